package app.ui;

import baseball.models.LibraryOptions;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import app.util.GameUtils;

/**
 * The plain cell renderer is a table cell renderer for use in the game header score table. Each
 * value is shown as a centered bold label on the selected-row background; a null value is shown
 * as empty text.
 */
final class PlainCellRenderer extends DefaultTableCellRenderer {
   
   /**
    * Creates a PlainCellRenderer.
    * @param app The game header panel this renderer is created for (not used).
    */
   PlainCellRenderer(final GameHeaderPanel app) {
      // Nothing from the panel is stored. The renderer depends only on the cell value and the
      // options.
      super();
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

      // The default renderer sets the selection and focus state first, and the lines below
      // overwrite alignment, background, font and text.
      JLabel result = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);
      result.setHorizontalAlignment(SwingConstants.CENTER);
      // The background is the selected-row color for every cell, whether or not the cell is
      // selected.
      result.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
      GameUtils.setFontStyle(result, Font.BOLD);
      // A null value shows as empty text instead of failing on toString.
      result.setText(value == null ? "" : value.toString());

      // The font size is read on every call, so a changed option applies at the next repaint.
      GameUtils.setFontSize(result, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
      return result;
   }
    

}
