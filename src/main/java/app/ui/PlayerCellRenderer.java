package app.ui;

import baseball.models.LibraryOptions;
import baseball.models.Team;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.util.GameUtils;

/**
 * The player cell renderer is a table cell renderer for use in the game header for cells that
 * hold a team. The cell shows the team tag (only when both teams have different tags), has a
 * tooltip with the team name and its record, and is colored using the team's home or away colors.
 */
final class PlayerCellRenderer extends DefaultTableCellRenderer {

   /**
    * The header panel supplies the game, which decides home or away colors and whether tags are
    * shown.
    */
   private GameHeaderPanel matchup;

   /**
    * Creates a PlayerCellRenderer for use with the given matchup.
    * @param matchup The matchup to determine cell rendering for.
    */
   PlayerCellRenderer(final GameHeaderPanel matchup) {
      super();
      this.matchup = matchup;
   }

   /**
    * Implements the method defined by TableCellRenderer. This makes the cell opaque to ensure
    * coloring can be properly managed, adds a tooltip holding the team name and record, sets the
    * colors from the team's colors and, if the two teams have different tags, shows the team tag.
    * @param table The table being painted.
    * @param value The team to be placed in the cell. 
    * @param isSelected Indicates if this cell is currently selected.
    * @param hasFocus Indicates if this cell has the keyboard focus.
    * @param row The number of the row to render.
    * @param column The number of the column to render.
    * @return The component used for drawing the table cell. 
    */
   @Override
   public final Component getTableCellRendererComponent(final JTable table, final Object value,
         final boolean isSelected, final boolean hasFocus,
         final int row, final int column) {

      JLabel result = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);
      result.setOpaque(true);
      result.setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
      GameUtils.setFontStyle(result, Font.BOLD);

      // Every cell of this column must hold a non-null Team.
      final Team team = (Team) value;
      result.setToolTipText(String.format("%s (%d-%d)",
            team.getName(), team.getWins(), team.getLosses()));
      GameUtils.setFontSize(result, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
      Color bg, fg;
      // Identity comparison means home colors are used only for the exact Team instance of the
      // home side.
      boolean isHome = team == this.matchup.game.getHomeSide().getTeam();
      if (isHome) {
         bg = new Color(team.getHomeBgColor());
         fg = new Color(team.getHomeFgColor());
      }
      else {
         bg = new Color(team.getAwayBgColor());
         fg = new Color(team.getAwayFgColor());
      }
      // Only the darker of the team's two colors is used. The background passed is the
      // alternate-row color set above, not the team color.
      GameUtils.setColors(result, GameUtils.darkerColor(bg, fg), result.getBackground());
      Team homeTeam = this.matchup.game.getHomeSide().getTeam();
      Team visitorTeam = this.matchup.game.getAwaySide().getTeam();
      // When both teams share a tag, the text stays as the default renderer set it from the value.
      if (!homeTeam.getTeamTag().equals(visitorTeam.getTeamTag())) {
         result.setText(team.getTeamTag());
      }
      // The renderer is reused, so alignment is set on every call.
      result.setHorizontalAlignment(SwingConstants.LEFT);

      return result;
   }


}
