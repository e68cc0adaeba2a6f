package bb.gameplay;

import app.Main;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.PitcherRecord;
import baseball.models.ScheduledGame;
import app.util.GameUtils;

import java.awt.Cursor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;

/**
 * Imports boxscore files.
 */
public final class BoxscoreImporter {
  /**
   * The scores, game id and starter rotation values come from the second line of the schedule tag.
   */
  private int awayScore;

  private int homeScore;

  private String boxscoreVersion;

  private Player winningPitcher;

  private Player losingPitcher;

  private Player savePitcher;

  private int visitorStarterRot;

  private int homeStarterRot;

  private int gameId;

  private String specialEvents;

  private List batterList;

  private List pitcherList;

  /** JFileChooser used to find game files. */
  private JFileChooser fileChooser;

  /** App singleton instance. */
  private static BoxscoreImporter instance;

  /**
   * Gets the BoxscoreImporter app singleton instance.
   *
   * @return app singleton instance
   */
  public static BoxscoreImporter getInstance() {
    // Created on first call. Its chooser opens in the library folder.
    if (instance == null) {
      instance = new BoxscoreImporter();
    }

    return instance;
  }

  /**
   * Used to filter game files by name.
   */
  private ExportFileFilter boxscoreFilter;

  /**
   * The accept-all filter is turned off, so the chooser lists only files that the export filter
   * passes.
   */
  private BoxscoreImporter() {
    batterList = new ArrayList();
    pitcherList = new ArrayList();
    fileChooser = new JFileChooser(Main.getLibrary().getFolderPath());
    GameUtils.disableFirstTextField(fileChooser);
    boxscoreFilter = new ExportFileFilter();
    fileChooser.addChoosableFileFilter(boxscoreFilter);
    fileChooser.setAcceptAllFileFilterUsed(false);
  }

  public void importBoxscore(ScheduledGame game) {
    // set defaults for the dialog
    boxscoreFilter.setDateKey(String.format("%s-%s-%s", game.getMonth() + 1, game.getDay(), game.getYear()));
    // A file is matched on the away team, the home team and the date in its name.
    boxscoreFilter.setTeamKey(game.getAwayTeam().toString());
    boxscoreFilter.setOpponentKey(game.getHomeTeam().toString());

    // show the dialog
    int returnVal = fileChooser.showDialog(Main.instance, "Import Game");

    // Cancelling returns before anything is read or changed.
    if (returnVal != JFileChooser.APPROVE_OPTION) {
      // the user cancelled
      return;
    }

    // now we have to unzip the file and figure out what pop file to load
    try {
      // The finally block restores the cursor even if loading throws. Both helpers also catch and
      // report their own errors, so loading still runs after a failed extraction.
      Main.instance.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // show spinny
                                                              // cursor

      File selectedFile = fileChooser.getSelectedFile();
      extractZip(selectedFile);

      String pop;
      // The boxscore name comes from the archive name, e.g. "EXPORT_x.zip" becomes "BOX_x.html".
      // replace changes every occurrence.
      pop = selectedFile.getName().replace(".zip", ".html");
      pop = pop.replace("EXPORT", "BOX");

      // The folder path is joined without a separator, so it must already end with one.
      loadBoxscore(game, Main.getLibrary().getFolderPath() + pop);
    } finally {
      Main.instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // show normal
                                                                 // cursor
    }
  }

  /**
   * Unzips the boxscore file.
   *
   * @param selectedFile
   *              the file to unzip
   */
  private static void extractZip(File selectedFile) {
    // used to unzip the file
    java.util.zip.ZipEntry entry;
    java.util.zip.ZipFile zipfile;
    java.util.Enumeration e;
    BufferedInputStream is;
    int BUFFER = 2048;
    BufferedOutputStream dest = null;

    try {
      zipfile = new ZipFile(selectedFile);
      e = zipfile.entries();
      // The base is made absolute and normalized so that entries containing ".." are compared
      // against the real folder.
      Path baseDir = Paths.get(Main.getLibrary().getFolderPath()).toAbsolutePath().normalize();

      while (e.hasMoreElements()) {
        entry = (ZipEntry) e.nextElement();
        System.out.println("Extracting: " + entry);

        // skip entries that would be written outside the library folder
        if (!baseDir.resolve(entry.getName()).normalize().startsWith(baseDir)) {
          continue;
        }

        is = new BufferedInputStream(zipfile.getInputStream(entry));
        int count;
        byte data[] = new byte[BUFFER];
        // write the files to the disk
        FileOutputStream fos = new FileOutputStream(Main.getLibrary().getFolderPath() + entry.getName());
        dest = new BufferedOutputStream(fos, BUFFER);

        // read returns -1 at end of entry. Only count bytes are written, because the last chunk is
        // usually partial.
        while ((count = is.read(data, 0, BUFFER)) != -1) {
          dest.write(data, 0, count);
        }

        // close the file
        dest.flush();
        dest.close();
        is.close();
      }
    } catch (Exception ex) {
      ex.printStackTrace();

      GameUtils.showError(ex, "Error importing boxscore.");
    }
  }

  /**
   * Stats are saved only if every section parses. Fields set on s before a failure stay set, and
   * the error is shown instead of thrown.
   */
  private void loadBoxscore(ScheduledGame s, String bsFn) {
    try {
      GameState state = new GameState();
      state.reset();
      StringBuffer buf = new StringBuffer();
      BufferedReader reader = new BufferedReader(new FileReader(bsFn));
      String line = null;

      while ((line = reader.readLine()) != null) {
        // readLine drops line terminators. They are added back because each section is split on
        // "\n".
        buf.append(line + "\n");
      }

      String bs = buf.toString();

      String version = extractTag(bs, "version", true);

      boxscoreVersion = version;

      // Only version "1" is accepted. A missing version tag has already thrown in extractTag.
      if (!boxscoreVersion.equals("1")) {
        throw new Exception(String.format("Boxscore version %s is not supported.", boxscoreVersion));
      }

      // Win and loss are required. Save is optional and stays null when its tag is absent.
      winningPitcher = findPlayerByTag(bs, "win", true);
      losingPitcher = findPlayerByTag(bs, "loss", true);
      savePitcher = findPlayerByTag(bs, "save", false);
      specialEvents = extractTag(bs, "specialevents", false);

      // A missing specialevents tag is saved as an empty string.
      if (specialEvents == null) {
        specialEvents = "";
      }

      String schedule = extractTag(bs, "schedule", true);
      StringTokenizer tkn = new StringTokenizer(schedule, "\n");
      // StringTokenizer skips empty lines, so this first token is the header row. The data is on
      // the next line.
      String gameData = tkn.nextToken();

      if (gameData == null) {
        throw new Exception("Invalid schedule tag.");
      }

      // Any missing or non-numeric field is rethrown as an invalid schedule tag, with the cause
      // attached.
      try {
        gameData = tkn.nextToken();
        tkn = new StringTokenizer(gameData, ",");
        gameId = Integer.parseInt(tkn.nextToken());
        awayScore = Integer.parseInt(tkn.nextToken());
        homeScore = Integer.parseInt(tkn.nextToken());
        // The fourth and fifth fields must be consumed so that the rotation values are read from
        // the sixth and seventh.
        Main.getLibrary().getPlayer((Integer.parseInt(tkn.nextToken())));
        Main.getLibrary().getPlayer(Integer.parseInt(tkn.nextToken()));
        visitorStarterRot = Integer.parseInt(tkn.nextToken());
        homeStarterRot = Integer.parseInt(tkn.nextToken());
      } catch (Exception e) {
        throw new Exception("Invalid schedule tag.", e);
      }

      // make sure we have the right one
      if (s.getId() != gameId) {
        throw new Exception("Scheduled game does not match game being imported.");
      }

      // Scoreboard index 0 is the away side and index 1 is the home side.
      state.getScoreboard().setRuns(awayScore, 0);
      state.getScoreboard().setRuns(homeScore, 1);
      state.getAwaySide().setTeam(s.getAwayTeam());
      state.getHomeSide().setTeam(s.getHomeTeam());
      s.setVActualPitcher(visitorStarterRot);
      s.setHActualPitcher(homeStarterRot);
      s.setWinningPitcherId(winningPitcher.getId());
      s.setLosingPitcherId(losingPitcher.getId());

      if (savePitcher != null) {
        s.setSavePitcherId(savePitcher.getId());
      } else {
        // -1 records that there was no save.
        s.setSavePitcherId(-1);
      }

      state.setFielding(s);

      // now load batters and pitchers
      loadBatters(bs);
      loadPitchers(bs, s);

      GameUtils.saveGameStats(false, state, winningPitcher, losingPitcher, savePitcher, specialEvents);
      state.reset();
    } catch (Exception e) {
      e.printStackTrace();

      GameUtils.showError(e, "Error importing boxscore.");
    }
  }

  /**
   * After a header row, each row holds: id, out, bb, so, s, d, t, hr, r, er, bf, three ignored
   * fields, g, gs, hbp, wp, then optional ibb and cg. cg is read only after ibb, so a cg column
   * needs an ibb column before it.
   */
  private void loadPitchers(String bs, ScheduledGame game) throws Exception {
    Player cur = null;
    String pitchers = extractTag(bs, "pitchers", true);
    StringTokenizer tm = new StringTokenizer(pitchers, "\n");

    try {
      tm.nextToken(); // skip the name row
      String ptr = null;

      while (tm.hasMoreTokens()) {
        ptr = tm.nextToken();
        StringTokenizer tn = new StringTokenizer(ptr, ",");
        String pid = tn.nextToken();
        cur = findPlayerById(pid);

        PitcherRecord prec = cur.getStatCache();
        prec.setFinishedFlag(true);

        // Each count is applied as repeated increments.
        addPitchingStat(prec, PitchingStat.out, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.bb, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.so, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.s, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.d, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.t, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.hr, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.r, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.er, Integer.parseInt(tn.nextToken()));

        int bf = Integer.parseInt(tn.nextToken());
        addPitchingStat(prec, PitchingStat.bf, bf);

        // read this stuff, but don't do anything with it
        tn.nextToken();
        tn.nextToken();
        tn.nextToken();
        addPitchingStat(prec, PitchingStat.g, Integer.parseInt(tn.nextToken())); // g

        int gs = Integer.parseInt(tn.nextToken());
        addPitchingStat(prec, PitchingStat.gs, gs);

        // gs of 1 marks the starter. The team is compared by reference with the away team.
        if (gs == 1) {
          if (cur.getRoles() == game.getAwayTeam()) {
            // away pitcher
            game.setVActualPitcherObj(cur.getId());
          } else {
            // home pitcher
            game.setHActualPitcherObj(cur.getId());
          }
        }

        addPitchingStat(prec, PitchingStat.hbp, Integer.parseInt(tn.nextToken()));
        addPitchingStat(prec, PitchingStat.wp, Integer.parseInt(tn.nextToken()));

        if (tn.hasMoreTokens()) {
          addPitchingStat(prec, PitchingStat.ibb, Integer.parseInt(tn.nextToken()));
        }

        if (tn.hasMoreTokens()) {
          addPitchingStat(prec, PitchingStat.cg, Integer.parseInt(tn.nextToken()));
        }

        pitcherList.add(cur);
      }
    } catch (Exception e) {
      throw new Exception(String.format("Error loading pitcher (%s).", cur), e);
    }
  }

  /**
   * After a header row, each row holds: id, ab, bb, so, s, d, t, hr, rbi, r, sh, sf, sb, cs, e, g,
   * hbp, pb, then an optional ibb.
   */
  private void loadBatters(String bs) throws Exception {
    Player cur = null;
    String batters = extractTag(bs, "batters", true);
    StringTokenizer tm = new StringTokenizer(batters, "\n");

    try {
      tm.nextToken(); // skip the name row
      String btr = null;

      while (tm.hasMoreTokens()) {
        btr = tm.nextToken();
        StringTokenizer tn = new StringTokenizer(btr, ",");
        String pid = tn.nextToken();
        cur = findPlayerById(pid);

        PitcherRecord brec = cur.getStatCache();
        brec.setFinishedFlag(true);

        addBattingStat(brec, BattingStat.ab, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.bb, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.so, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.s, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.d, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.t, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.hr, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.rbi, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.r, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.sh, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.sf, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.sb, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.cs, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.e, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.g, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.hbp, Integer.parseInt(tn.nextToken()));
        addBattingStat(brec, BattingStat.pb, Integer.parseInt(tn.nextToken()));

        if (tn.hasMoreTokens()) {
          addBattingStat(brec, BattingStat.ibb, Integer.parseInt(tn.nextToken()));
        }

        batterList.add(cur);
      }
    } catch (Exception e) {
      throw new Exception(String.format("Error loading batter (%s).", cur), e);
    }
  }

  /**
   * Adds count by incrementing once per unit, so zero or a negative count adds nothing.
   */
  private static void addBattingStat(PitcherRecord prec, BattingStat e, int count) {
    for (int i = 0; i < count; ++i) {
      prec.increment(e);
    }
  }

  private static void addPitchingStat(PitcherRecord prec, PitchingStat e, int count) {
    for (int i = 0; i < count; ++i) {
      prec.increment(e);
    }
  }

  /**
   * Takes the text between the first start tag and the first end tag. Returns null when an
   * optional tag is absent. An end tag that comes before the start tag makes substring throw.
   */
  private static String extractTag(String doc, String tag, boolean required) throws Exception {
    String startTag = "<" + tag + ">";
    String endTag = "</" + tag + ">";
    int start = doc.indexOf(startTag);
    int end = doc.indexOf(endTag);
    String value = null;

    if ((start == -1 || end == -1) && required) {
      throw new Exception(String.format("Tag '%s' missing from boxscore.", tag));
    }

    if ((start >= 0) && (end >= 0)) {
      value = doc.substring(start + startTag.length(), end);
    }

    return value;
  }

  /**
   * A non-numeric id is wrapped with the id in the message.
   */
  private static Player findPlayerById(String playerId) throws Exception {
    try {
      int pid = Integer.parseInt(playerId);

      return Main.getLibrary().getPlayer(pid);
    } catch (NumberFormatException e) {
      throw new Exception(String.format("Invalid player id (%s).", playerId), e);
    }
  }

  /**
   * A missing optional tag gives null. A required player that is not found in the library throws.
   */
  private Player findPlayerByTag(String bs, String key, boolean required) throws Exception {
    String pid = extractTag(bs, key, required);

    if ((pid == null) && !required) {
      return null;
    }

    Player player = findPlayerById(pid);

    if ((player == null) && required) {
      throw new Exception(String.format("Player id (%s) is not in this library.", pid));
    }

    return player;
  }
}
