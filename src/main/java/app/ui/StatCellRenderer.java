package app.ui;

import baseball.models.LibraryOptions;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.util.GameUtils;

/**
 * The stat cell renderer is a table cell renderer for use in the game header score table. Each
 * score is shown as a centered label. The cell of the current half-inning is drawn in red, the
 * bottom cell of the current inning is left blank while the away side bats, and the last three
 * columns get a gray background.
 */
final class StatCellRenderer extends DefaultTableCellRenderer {
   
   /**
    * The header panel supplies the game, whose inning and batting side decide the highlighted and
    * blank cells.
    */
   private GameHeaderPanel matchup;
   
   /**
    * Creates a StatCellRenderer for use with the given panel.
    * @param matchup The game header panel to render scores for.
    */
   public StatCellRenderer(final GameHeaderPanel matchup) {
      super();
      this.matchup = matchup;
      this.setHorizontalAlignment(SwingConstants.CENTER);
   }

   /**
    * Implements the method defined by TableCellRenderer.
    * @param table The table being painted.
    * @param value The value to be placed in the cell. 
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
      // The inning counts half-innings. Odd is the top (row 0) and even is the bottom (row 1). The
      // column is the half-inning halved and rounded up: inning 5 gives row 0, column 3, and
      // inning 6 gives row 1, column 3.
      int inning = this.matchup.game.getInning();
      int rowComparison = (inning % 2 > 0) ? 0 : 1; 
      
      int lastColumn = (int) Math.ceil(inning / 2.0);
      if (column == lastColumn && row == rowComparison) { //current half-inning in red
         result.setForeground(GameUtils.getNimbusColor("nimbusRed"));
      }
      else {
         result.setForeground(GameUtils.getNimbusColor("Table.textForeground"));
      }
      
      result.setOpaque(true);
      result.setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
      result.setHorizontalAlignment(SwingConstants.CENTER);
      //leave the bottom of the current inning empty while the away side bats
      if (column == lastColumn && row == 1
            && this.matchup.game.getBattingSide() == this.matchup.game.getAwaySide()) {
         result.setText("");
      }
      else {
         // Every other cell must hold a non-null value.
         result.setText(value.toString());
      }
      GameUtils.setFontSize(result, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
      // This comes after the general background so that it overrides it. With 13 columns, columns
      // 10, 11 and 12 are gray.
      if (column >= table.getModel().getColumnCount() - 3) {
         result.setBackground(new Color(0xDDDDDD));
      }

      return result;
   }
    

}
