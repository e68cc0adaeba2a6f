package baseball.models;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import app.util.GameUtils;

public final class SeasonBatterColumns {
   private static SeasonBatterColumns instance = null;
   private List<BatterColumn2> columns = new ArrayList();

   /**
    * One shared instance, built and read from disk on first call.
    */
   public static SeasonBatterColumns getInstance() {
      if (instance == null) {
         instance = new SeasonBatterColumns();
      }

      return instance;
   }

   private SeasonBatterColumns() {
      this.loadColumns();
   }

   private BatterColumn2 getColumn4(int index) {
      return (BatterColumn2)this.columns.get(index);
   }

   public final int getColumnCount() {
      return this.columns.size();
   }

   public final String getColumnName(int i) {
      return this.getColumn4(i).getName();
   }

   public final Object getValue(int i, Player s) {
      return this.getColumn4(i).getValue(s);
   }

   public final int getColumnWidth(int i) {
      return this.getColumn4(i).getWidth();
   }

   /**
    * Reads one column name per line in display order. Unknown names and blank lines are dropped.
    * If the file cannot be read, every column from ID through MaxHitStreak is used in declaration
    * order.
    */
   private void loadColumns() {
      BufferedReader ins = null;

      try {
         for(String s = (ins = new BufferedReader(new FileReader("Properties/SeasonBatterTableColumns.properties"))).readLine(); s != null; s = ins.readLine()) {
            BatterColumn2 col;
            if ((col = parseColumn(s)) != null) {
               this.columns.add(col);
            }
         }
      } catch (IOException e) {
         this.addDefaultColumns();
      } finally {
         try {
            if (ins != null) {
               ins.close();
            }
         } catch (IOException ignored) {
         }

      }

      // Required columns missing from the saved order are put back at their default positions.
      if (!this.columns.contains(BatterColumn2.ID)) {
         // ID goes in first so Year's fixed index 1 always exists. Each later insert is clamped to
         // the list size, and the checks run in order, so earlier inserts shift the later
         // positions.
         this.columns.add(0, BatterColumn2.ID);
      }

      if (!this.columns.contains(BatterColumn2.Year)) {
         this.columns.add(1, BatterColumn2.Year);
      }

      if (!this.columns.contains(BatterColumn2.Age)) {
         this.columns.add(Math.min(4, this.columns.size()), BatterColumn2.Age);
      }

      if (!this.columns.contains(BatterColumn2.Usage)) {
         this.columns.add(Math.min(7, this.columns.size()), BatterColumn2.Usage);
      }

      if (!this.columns.contains(BatterColumn2.SLG)) {
         this.columns.add(Math.min(10, this.columns.size()), BatterColumn2.SLG);
      }

      if (!this.columns.contains(BatterColumn2.OBP)) {
         this.columns.add(Math.min(11, this.columns.size()), BatterColumn2.OBP);
      }

      if (!this.columns.contains(BatterColumn2.OPS)) {
         this.columns.add(Math.min(12, this.columns.size()), BatterColumn2.OPS);
      }

      if (!this.columns.contains(BatterColumn2.IBB)) {
         this.columns.add(Math.min(17, this.columns.size()), BatterColumn2.IBB);
      }

      if (!this.columns.contains(BatterColumn2.HitStreak)) {
         this.columns.add(Math.min(31, this.columns.size()), BatterColumn2.HitStreak);
      }

      if (!this.columns.contains(BatterColumn2.MaxHitStreak)) {
         this.columns.add(Math.min(32, this.columns.size()), BatterColumn2.MaxHitStreak);
      }

   }

   /**
    * Matches by name, ignoring case and surrounding spaces, across the declared range ID to
    * MaxHitStreak inclusive. Returns null when nothing matches.
    */
   private static BatterColumn2 parseColumn(String col) {
      BatterColumn2 result = null;
      Iterator iterator = EnumSet.range(BatterColumn2.ID, BatterColumn2.MaxHitStreak).iterator();

      String c;
      while(iterator.hasNext()) {
         BatterColumn2 bs = (BatterColumn2)iterator.next();
         if ((c = bs.getName().toUpperCase()).equals(col.trim().toUpperCase())) {
            result = bs;
            break;
         }
      }

      return result;
   }

   private void addDefaultColumns() {
      Iterator iterator = EnumSet.range(BatterColumn2.ID, BatterColumn2.MaxHitStreak).iterator();

      while(iterator.hasNext()) {
         BatterColumn2 batterstatstablecolumn = (BatterColumn2)iterator.next();
         this.columns.add(batterstatstablecolumn);
      }

   }

   /**
    * Writes the header text in current view order. loadColumns reads it back by name, so header
    * text must equal each column's getName.
    */
   public static void saveColumnOrder(JTable table) {
      BufferedWriter out = null;

      try {
         out = new BufferedWriter(new FileWriter("Properties/SeasonBatterTableColumns.properties"));

         for(int i = 0; i < table.getTableHeader().getColumnModel().getColumnCount(); ++i) {
            out.write(table.getTableHeader().getColumnModel().getColumn(i).getHeaderValue().toString());
            out.newLine();
         }
      } catch (IOException e) {
         GameUtils.showError(e, "Error saving the season batter stats column order.");
         return;
      } finally {
         try {
            if (out != null) {
               out.close();
            }
         } catch (IOException ignored) {
         }

      }

   }
}
