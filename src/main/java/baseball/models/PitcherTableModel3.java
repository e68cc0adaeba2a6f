package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class PitcherTableModel3 extends AbstractTableModel {
   private List<Player> rows = new ArrayList();

   public PitcherTableModel3(StatGroup statGroup) {
      this.reload();
   }

   @Override
   public final int getColumnCount() {
      return PitcherTableColumns.getInstance().getColumnCount();
   }

   @Override
   public final int getRowCount() {
      return this.rows.size();
   }

   /**
    * An index outside the column range gives "Error" instead of throwing.
    */
   @Override
   public final String getColumnName(int index) {
      String result = "Error";

      for(int i = 0; i < PitcherTableColumns.getInstance().getColumnCount(); ++i) {
         if (i == index) {
            result = PitcherTableColumns.getInstance().getColumnName(i);
         }
      }

      return result;
   }

   @Override
   public final Object getValueAt(int row, int col) {
      String errorString = "Error";
      // With no rows every cell reads "Error"; getColumnClass then reports String.
      if (this.rows.size() == 0) {
         return errorString;
      } else {
         Player record = (Player)this.rows.get(row);
         if (record == null) {
            return "";
         } else {
            Object result = errorString;

            for(int i = 0; i < PitcherTableColumns.getInstance().getColumnCount(); ++i) {
               if (i == col) {
                  result = PitcherTableColumns.getInstance().getColumnValue(i, record);
                  break;
               }
            }

            if (result == null) {
               result = errorString;
            }

            // IP and ERA are handed over as Double so the table sorts them by number, not text.
            if (PitcherTableColumns.getInstance().getColumnName(col).equals("IP") || PitcherTableColumns.getInstance().getColumnName(col).equals("ERA")) {
               result = new Double(result.toString());
            }

            return result;
         }
      }
   }

   @Override
   public final Class getColumnClass(int columnIndex) {
      // The class comes from row 0, so it reflects the first player's value for each column.
      return this.getValueAt(0, columnIndex).getClass();
   }

   /**
    * Lists only pitchers in their primary role, including those with zero games, then tells
    * listeners the whole table changed.
    */
   public final void reload() {
      this.rows.clear();
      this.rows = new ArrayList();
      PlayerFilter filter = new PlayerFilter();
      filter.addRequiredCategory(Position.Pitcher);
      filter.allowZeroGames();
      filter.allowPrimaryRoleOnly();
      filter.filterInto(Main.getLibrary().getPlayers(), this.rows);
      this.fireTableDataChanged();
   }
}
