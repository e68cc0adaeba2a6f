package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.CareerPitcherColumns;
import baseball.models.PitchingStatsModel;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.StatGroup;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public final class PitcherTablePanel extends JPanel
   implements MouseListener, ListSelectionListener
{
   /**
    * A single renderer instance is shared by every pitcher table.
    */
   private static StatsCellRenderer3 cellRenderer = 
      new StatsCellRenderer3(true, false);

   private PitchingStatsModel tableModel = null;
   private JTable table = null;
   private PitcherRowFilter rowFilter = null;
   
   /**
    * 
    * @param source the statistics shown in the table
    */
   public PitcherTablePanel(StatGroup source)
   {
      super();
      this.setLayout(new GridLayout(1, 1));
      this.setBorder(GameUtils.createTitledBorder("Pitchers"));
      
      // Create the table
      
      this.tableModel = new PitchingStatsModel(source);
      this.table = new JTable(this.tableModel);
      
      // Add filtering logic
      
      this.rowFilter = new PitcherRowFilter(source, false, this.table);
      // Row counts on the table are taken after this filter, so the title shows only the visible
      // pitchers.
      TableRowSorter sorter = new TableRowSorter(this.tableModel);
      this.table.setRowSorter(sorter);
      sorter.setRowFilter(this.rowFilter);
      
      
      this.table.setSelectionMode(
         ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      // Get the column widths set from the options, and set the cell renderer
      
      for (int i = 0; i < CareerPitcherColumns.getInstance().
         getColumnCount(); i++)
      {
         // The table must have at least as many columns as CareerPitcherColumns reports, or
         // getColumn throws.
         TableColumn col = this.table.getColumnModel().getColumn(i);
         col.setPreferredWidth(
            CareerPitcherColumns.getInstance().getColumnWidth(i));
         col.setCellRenderer(cellRenderer);
      }
      this.table.setFillsViewportHeight(true);
      // With auto-resize off, the configured widths are kept and the scroll pane scrolls
      // horizontally instead.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.add(new JScrollPane(this.table));
      ((TitledBorder)this.getBorder()).setTitle("Pitchers - (" + 
         this.table.getRowCount() + ")");
      this.table.getSelectionModel().addListSelectionListener(this);
      this.table.addMouseListener(this);
   }
   
   public final Player getSelectedPitcher()
   {
      // Stays null unless exactly one row is selected.
      Player value = null;
      
      // Check if we have a selected row
      
      if (!this.table.getSelectionModel().isSelectionEmpty() &&
          this.table.getSelectedRowCount() == 1)
      {
         // Check that the selection is within the bounds of the table
         
         if (this.tableModel.getRowCount() > 0)
         {
            // Get the selected index
            
            int selectedRow = this.table.getSelectedRow();
            // getSelectedRow and table.getValueAt both use view indices, so sorting and filtering
            // do not misalign the lookup.
            if (selectedRow >= 0)
            {
               // Retrieve the value from the model
               
               int value_column = GameUtils.findColumnIndex(this.table.getTableHeader(),
                  "ID");
               // The ID column is found by header name, so reordered columns still work. A
               // non-numeric ID cell throws NumberFormatException.
               int playerID = 
                  Integer.parseInt(this.table.getValueAt(selectedRow, 
                     value_column).toString());
               value = Main.getLibrary().getPlayer(playerID);
            }
         }
      }
      
      return value;
   }

   public final List getSelectedPitchers()
   {
      List value = new ArrayList();
      
      // Check if we have a selected row
      ListSelectionModel sm = this.table.getSelectionModel();
      if (!sm.isSelectionEmpty() &&
          this.table.getSelectedRowCount() > 0)
      {
         // Check that the selection is within the bounds of the table
         
         if (this.tableModel.getRowCount() > 0)
         {
            // Get the selected index
            
            int minIndex = sm.getMinSelectionIndex();
            // Multi-interval selections can have gaps between min and max, so each index is
            // checked. Results come back in view order.
            int maxIndex = sm.getMaxSelectionIndex();
            for (int i = minIndex; i <= maxIndex; i ++)
            {
               if (sm.isSelectedIndex(i))
               {
                  int value_column = GameUtils.findColumnIndex(this.table.getTableHeader(),
                     "ID");
                  int playerID = 
                     Integer.parseInt(this.table.getValueAt(i, 
                        value_column).toString());
                  Player next = Main.getLibrary().getPlayer(playerID);
                  value.add(next);
               }
            }
         }
      }
      
      return value;
   }
   
   public final void addSelectionListener(ListSelectionListener listener)
   {
      this.table.getSelectionModel().addListSelectionListener(listener);
   }
   
   public final void refresh()
   {
      this.tableModel.reload();
      
      // Apply the filter again to update the row count
      
      setFilter(this.rowFilter.getOptions());
   }
   
   public final JTable getTable()
   {
      return this.table;
   }
   
   /**
    * Sets the filter for this panel.
    * 
    * @param data the filter options for this panel
    */
   public final void setFilter(PlayerOptions data)
   {
      // Set the filter in the row filter
      
      this.rowFilter.setOptions(data);
      
      // Fire the event to the sorter so that it can reapply the filter. 
      // We also need to set the row filter back onto the table.
      
      TableRowSorter sorter = (TableRowSorter)this.table.getRowSorter();
      // Resetting the filter makes the sorter re-filter. The full data-changed event also clears
      // the table's selection. The title is read afterwards so it shows the filtered count.
      sorter.setRowFilter(this.rowFilter);
      this.tableModel.fireTableDataChanged();
      
      // Set the title border on the panel
      
      ((TitledBorder)this.getBorder()).setTitle("Pitchers - (" + 
         this.table.getRowCount() + ")");
   }
   
   public final PlayerOptions getFilter()
   {
      return this.rowFilter.getOptions();
   }

   @Override
   public final void mouseEntered(MouseEvent e)
   {
   }

   @Override
   public final void mouseExited(MouseEvent e)
   {
   }

   @Override
   public final void mousePressed(MouseEvent e)
   {
   }

   @Override
   public final void valueChanged(ListSelectionEvent e)
   {
      // Updates the popup only once the selection has settled, not on every drag step.
      if (!e.getValueIsAdjusting())
      {
         PlayerPopupDialog.getInstance().setStatsText(this.getSelectedPitcher(), 
            null);
      }
   }

   @Override
   public final void mouseClicked(MouseEvent e)
   {
      // A double-click shows the popup for the single selected pitcher, or passes null when zero
      // or several rows are selected.
      if (e.getClickCount() == 2)
      {
         PlayerPopupDialog.getInstance().showStatsText(this.getSelectedPitcher(), 
            null);
      }
   }

   @Override
   public final void mouseReleased(MouseEvent e)
   {
   }
}
