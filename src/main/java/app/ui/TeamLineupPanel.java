package app.ui;

import baseball.models.GameState;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

import app.util.GameUtils;

/**
 * The team lineup panel is an extension of <code>JPanel</code> that organizes and displays the
 * lineup for a given team. This will present the team name as a border title, and have primary
 * information presented as a table, with the team's pitcher shown in a list below it. The table
 * for the lineup can be accessed through {@link #getTable()}.
 */
public class TeamLineupPanel extends JPanel implements MouseListener, ListSelectionListener, TableModelListener {

   private JTable table = null;
   /**
    * These fields are package-private so LineupCellRenderer can read them on every render.
    */
   LineupModel team = null;
   private JList playerList;
   private DefaultListModel playerListModel = new DefaultListModel();
   GameState matchup = null;
   boolean showTooltips = false;
   /**
    * The renderer only keeps this reference here. It reads the fields later, when the table
    * paints.
    */
   private LineupCellRenderer cellRenderer = new LineupCellRenderer(this);

   /**
    * Creates a <code>TeamLineupPanel</code> that will display the given team's lineup for the
    * given game. The panel holds the lineup table in a scroll pane and a list with the team's
    * pitcher. Selection and mouse listeners are only added when tooltips are not shown.
    * @param matchup The game that this lineup is displayed for.
    * @param team The team to display the lineup of.
    * @param showToolTips Whether or not tooltips should be displayed.
    */
   public TeamLineupPanel(final GameState matchup, final LineupModel team, final boolean showToolTips) {

      this.setLayout(new BorderLayout());
      this.matchup = matchup;
      this.showTooltips = showToolTips;
      this.setBorder(GameUtils.createTitledBorder(""));
      if (this.team != null) {
         String title = matchup.getHomeSide() == this.team
               ? "Home Team: " : "Away Team: ";
         ((TitledBorder) this.getBorder()).setTitle(title + this.team.getTeam());
      }
      // The list holds at most one element, the team's pitcher.
      this.playerList = new JList(this.playerListModel);
      this.playerList.setCellRenderer(new TiredPlayerRenderer(matchup));
      this.add(this.playerList, BorderLayout.SOUTH);

      // table
      this.team = team;
      // The lineup model is the table model itself. Its column classes choose the renderers set
      // below.
      this.table = new JTable(this.team);
      this.table.getTableHeader().setReorderingAllowed(false);
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.setFillsViewportHeight(true);
      // config
      int[] widths = { 20, 200, 40 };
      TableColumn col = null;
      for (int i = 0; i < this.table.getColumnCount(); i++) {
         col = this.table.getColumnModel().getColumn(i);
         col.setPreferredWidth(widths[i]);
      }
      this.table.setFillsViewportHeight(true);
      // With auto resize off, the widths above are kept and the scroll pane scrolls sideways when
      // needed.
      this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.table.setAutoCreateRowSorter(false);
      this.table.setRowHeight(20);
      // The size is computed from the table, so this must follow the width and row height
      // settings.
      this.setPreferredSize(new Dimension((int) this.table.getPreferredSize().getWidth() + 20,
            (int) this.table.getPreferredSize().getHeight()));
      this.add(new JScrollPane(this.table), BorderLayout.CENTER);
      // renderer
      this.table.setDefaultRenderer(Player.class, this.cellRenderer);
      this.table.setDefaultRenderer(Position.class, this.cellRenderer);
      this.table.setDefaultRenderer(Integer.class, this.cellRenderer);

      // model
      this.team.addTableModelListener(this);

      this.refresh();
      // With tooltips shown, the owner of this panel handles selection and clicks.
      if (!this.showTooltips) {
         this.table.getSelectionModel().addListSelectionListener(this);
         this.table.addMouseListener(this);
         this.playerList.getSelectionModel().addListSelectionListener(this);
         this.playerList.addMouseListener(this);
      }
   }

   /**
    * The {@link TableModelListener} interface's <code>tableChanged</code> method. This will
    * set the title of the border to the team and its color from the team's colors, then
    * refresh the panel. If the team is not set, the panel will go unchanged.
    * @param e The table event that indicates the table has changed.
    */
   @Override
   public void tableChanged(final TableModelEvent e) {
      // Home or away is decided by the identity of this model with the matchup's home side, and
      // the title colors follow from that choice.
      if (this.team != null && this.team.getTeam() != null) {
         String title = matchup.getHomeSide() == this.team
               ? "Home Team: " : "Away Team: ";
         ((TitledBorder) this.getBorder()).setTitle(title + this.team.getTeam());
         Color bg, fg;
         if (title.contains("Home")) {
            bg = new Color(this.team.getTeam().getHomeBgColor());
            fg = new Color(this.team.getTeam().getHomeFgColor());
         }
         else {
            bg = new Color(this.team.getTeam().getAwayBgColor());
            fg = new Color(this.team.getTeam().getAwayFgColor());
         }
         ((TitledBorder) this.getBorder()).setTitleColor(GameUtils.darkerColor(bg, fg));
         // The panel is invalidated and repainted so the new border title and color are laid out
         // and drawn.
         this.invalidate();
         this.repaint();
         this.refresh();
      }
   }

   /**
    * Accessor for the table used by this <code>TeamLineupPanel</code>. This can be useful for
    * support classes to query and change the lineup interface, for example if the user needs to
    * select a player from a lineup dialog to substitute.
    * @return The table used by this panel.
    */
   public final JTable getTable() {
      return this.table;
   }

   /**
    * Accessor for the player that is currently selected. This will be taken from the the
    * {@link #team} object, using the lead selection index of the list selection model. If the
    * selection is empty or the model has no rows, this will return <code>null</code>.
    * @return The currently selected player, or null if nothing is selected.
    */
   public final Player getSelectedPlayer() {
      Player result = null;
      if (!this.table.getSelectionModel().isSelectionEmpty()) {
         if (this.team.getRowCount() > 0) {
            int selectedIndex =
                  this.table.getSelectionModel().getLeadSelectionIndex();
            if (selectedIndex >= 0) {
               result = this.team.getPlayer(selectedIndex);
            }
         }
      }
      return result;
   }

   /**
    * Sets the given player as the selected player, if the given player is among the nine
    * lineup spots. This takes no action if the player is not in the lineup.
    * @param player The player to search for within the lineup.
    */
   public final void selectPlayer(final Player player) {
      // Only rows 0 to 8 are searched, and players are matched by identity.
      for (int num = 0; num < 9; num++) {
         Player oldPlayer = this.team.getPlayer(num);
         if (oldPlayer == player) {
            // This fires the table's selection listeners in the same way a user click would.
            this.table.setRowSelectionInterval(num, num);
            return;
         }
      }
   }

   /**
    * Clears the table's row selection, if any row is selected, so that no rows are selected.
    */
   public final void clearSelection4() {
      // An already empty selection is left alone, so no selection event is fired.
      if (this.table.getSelectedRow() != -1) {
         this.table.getSelectionModel().clearSelection();
      }
   }

   /**
    * Refills the list below the table with the team's pitcher, if there is one, and, when
    * tooltips are shown, sets the list's tooltip from the pitcher's line.
    */
   private void refresh() {
      this.playerListModel.clear();
      if (this.team.getPitcher() != null) {
         this.playerListModel.addElement(this.team.getPitcher());
         if (this.showTooltips) {
            String str = GameUtils.formatLine(this.team.getPitcher(), this.matchup);
            str = str.trim();
            // An empty line becomes null, which removes the list's tooltip.
            if (str.length() == 0) {
               str = null;
            }
            this.playerList.setToolTipText(str);
         }
      }      
   }
   
   public final JList getList() {
      return this.playerList;
   }
   
   public final Player getListSelection() {
      // Call this only while a list element is selected. With no selection the index is -1 and the
      // lookup fails.
      assert (this.playerListModel.size() > 0);
      return (Player) this.playerListModel.getElementAt(this.playerList.getSelectedIndex());
   }
   
   @Override
   public void mouseEntered(MouseEvent e) {
      
   }

   @Override
   public void mouseExited(MouseEvent e) {
      
   }

   @Override
   public void mousePressed(MouseEvent e) {
      
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      if (e.getSource() == this.playerList) {
         int selectedRow = this.playerList.getSelectedIndex();
         // Index 0 is the only element. Any other index, including -1 for no selection, is
         // ignored.
         if (selectedRow != 0) {
            return;
         }
         Object selectedValue = this.playerListModel.getElementAt(selectedRow);
         if (selectedValue == null) {
            return;
         }
         // A double click opens the popup, and a single click only updates its text.
         if (e.getClickCount() == 2) {
            PlayerPopupDialog.getInstance().showStatsText((Player) selectedValue, this.matchup);
         }
         else {
            PlayerPopupDialog.getInstance().setStatsText((Player) selectedValue, this.matchup);
         }
      }
      else {
         // In the table only double clicks act. The pitcher's row gets stats text and other rows
         // get player text.
         if (e.getClickCount() == 2) {
            Player p = this.getTableSelection();
            if (p == this.team.getPitcher()) {
               PlayerPopupDialog.getInstance().showStatsText(p, this.matchup);
            }
            else {
               PlayerPopupDialog.getInstance().showPlayerText(p, this.matchup);
            }
         }
      }
   }

   @Override
   public void mouseReleased(MouseEvent e) {
   }
   
   /**
    * Unlike getSelectedPlayer, this returns null unless exactly one row is selected.
    */
   private Player getTableSelection() {
      Player result = null;
      if (!this.table.getSelectionModel().isSelectionEmpty()) {
         if (this.table.getSelectedRowCount() == 1) {
            if (this.team.getRowCount() > 0) {
               int selectedIndex = this.table.getSelectionModel().getLeadSelectionIndex();
               if (selectedIndex >= 0) {
                  result = this.team.getPlayer(selectedIndex);
               }
            }
         }
      }
      return result;
   }
   
   @Override
   public void valueChanged(ListSelectionEvent e) {
      if (!e.getValueIsAdjusting()) {
         Player p = this.getTableSelection();
         // The team's pitcher, matched by identity, gets stats text. Every other row, or no
         // selection, gets player text.
         if (p == this.team.getPitcher()) {
            PlayerPopupDialog.getInstance().setStatsText(p, this.matchup);
         }
         else {
            PlayerPopupDialog.getInstance().setPlayerText(p, this.matchup);
         }
      }
   }

}
