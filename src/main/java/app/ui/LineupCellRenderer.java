package app.ui;

import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.util.GameUtils;

/**
 * The <code>LineupCellRenderer</code> is a table cell renderer for the lineup table of a
 * {@link TeamLineupPanel}. It highlights the row of the current batter and renders the player,
 * position and other columns of the lineup.
 */
public final class LineupCellRenderer extends JLabel implements TableCellRenderer {

   /**
    * The panel supplies the team, the matchup and the tooltip flag, and all three are read again
    * on every render.
    */
   private TeamLineupPanel lineupPanel;

   /**
    * Constructor for a renderer that is displayed inside a table for the given parent panel.
    * @param lineup The team lineup panel that contains in a table of rendered cells.
    */
   public LineupCellRenderer(TeamLineupPanel lineup) {
      this.lineupPanel = lineup;
   }

   /**
    * Implements the method in <code>TableCellRenderer</code> to return this component.
    * @param table The table being rendered.
    * @param value The current value for the given cell.
    * @param isSelected Whether or not the cell is currently selected.
    * @param hasFocus Whether or not the cell has the keyboard focus.
    * @param row The row in the table of the cell being rendered.
    * @param column The column in the table of the cell being rendered.
    * @return The rendered component of this player's name
    */
   @Override
   public final Component getTableCellRendererComponent(final JTable table, final Object value,
         final boolean isSelected,
         final boolean hasFocus, final int row, final int column) {
      // The font size is read from the options on each call, so a changed setting applies at the
      // next repaint.
      GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));

      // The current batter is drawn in blue while this team fields and in red while this team
      // bats.
      Color shade = GameUtils.getNimbusColor("nimbusInfoBlue");
      if (this.lineupPanel.matchup.getBattingSide() == this.lineupPanel.team) {
         shade = GameUtils.getNimbusColor("nimbusRed");
      }

      Player currentBatter = this.lineupPanel.team.getCurrentBatter();
      // The player always comes from column 1, whatever column is being drawn, so every cell of
      // the current batter's row is highlighted.
      Player player = (Player) table.getValueAt(row, 1);
      if (player == currentBatter) {
         this.setForeground(shade);
      }
      else {
         this.setForeground(GameUtils.getNimbusColor("Table.textForeground"));
      }
      this.setOpaque(true);
      // Selection colors are set after the batter highlight, so a selected row shows no highlight.
      if (isSelected) {
         this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
         this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
      }
      else {
         // Even rows (0, 2, 4, ...) get the alternate color.
         if (row % 2 == 0) {
            this.setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
         }
         else {
            this.setBackground(GameUtils.getNimbusColor("Table:\"Table.cellRenderer\".background"));
         }
      }
      if (column == 1) {
         this.setText(GameUtils.batterDisplayLine(player));
      }
      else if (column == 2) {
         this.setText(((Position) value).toString());
      }
      else {
         this.setText(value.toString());
      }

      if (this.lineupPanel.showTooltips) {
         String str = GameUtils.formatTodayLine(player, this.lineupPanel.matchup);
         str = str.trim();
         // An empty line becomes null, which removes the tooltip rather than showing an empty one.
         if (str.length() == 0) {
            str = null;
         }
         this.setToolTipText(str);
      }
      // One label is reused for every cell, so each property set above must be set again on every
      // call.
      return this;
   }

}
