package bb.gameplay;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter for picking game files.
 */
public final class GameFileFilter extends FileFilter {

  /** The date string filter. */
  private String dateKey = "";

  /** The team name filter. */
  private String teamKey = "";

  /** The opponent name filter. */
  private String opponentKey = "";

  public void setDateKey(String k) {
    this.dateKey = k;
  }

  public void setTeamKey(String k) {
    this.teamKey = k;
  }

  public void setOpponentKey(String k) {
    this.opponentKey = k;
  }

  @Override
  public boolean accept(File f) {
    // Directories are always accepted so the user can navigate folders.
    if (f.isDirectory()) {
      return true;
    }

    // The keys are matched anywhere in the full path, not only in the file name.
    return f.toString().contains(teamKey) && f.toString().contains(opponentKey) && f.toString().contains(dateKey);
  }

  @Override
  public String getDescription() {
    return "Game File";
  }
}
