package app.ui;

import app.Main;
import app.ui.playeredit.PlayerEditDialog;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueAverages;
import baseball.models.LeagueLibrary;
import baseball.models.PlayerOptions;
import baseball.models.Player;
import baseball.models.FieldingStats;
import baseball.models.Team;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class PlayerListPanel extends JPanel
    implements ActionListener, ListSelectionListener {
    
    
    /**
     * Shared default for getSecondarySelectedPlayers(), so callers can call size() and iterate
     * without a null check when a subclass has no secondary table.
     */
    private static final List emptyList = new ArrayList();

    private JButton batterFilterButton = new JButton("Filter"); 
    private JButton pitcherFilterButton = new JButton("Filter");
    private JButton clearBatterFilterButton = new JButton("Clear Filter"); 
    private JButton clearPitcherFilterButton = new JButton("Clear Filter"); 
    private JButton tradeButton = new JButton("Trade");
    private JButton tradeOtherButton = new JButton("Trade");
    private JButton moveButton = new JButton("Move");
    private JButton moveOtherButton = new JButton("Move");
    private JButton activateButton = new JButton("Activate");
    private JButton activateOtherButton = new JButton("Activate");
    private JButton deactivateButton = new JButton("Deactivate");
    private JButton deactivateOtherButton = new JButton("Deactivate");
    private JButton retireButton = new JButton("Retire");
    private JButton retireOtherButton = new JButton("Retire");
    private JButton unretireButton = new JButton("Un-Retire");
    private JButton unretireOtherButton = new JButton("Un-Retire");
    private JButton editLeagueAverageButton = new JButton("Edit LgAvFile");
    private JButton editLeagueAverageOtherButton = new JButton("Edit LgAvFile");
    private JButton deleteButton = new JButton("Delete");
    private JButton deleteOtherButton = new JButton("Delete");
    private JButton newButton = new JButton("New");
    private JButton newOtherButton = new JButton("New");
    private JButton editButton = new JButton("Edit");
    private JButton editOtherButton = new JButton("Edit");

    protected Player tertiarySelectedPlayer = null;
    protected Player primarySelectedPlayer = null;

    /**
     * Used as the single selected player of the primary table, and passed to editPlayer when
     * exactly one row is selected there.
     */
    protected abstract Player isReady();
    /**
     * Treated as the current selection of the primary table. An empty list disables the primary
     * actions, and a size of exactly one enables Edit.
     */
    protected abstract List buildHeader();

    protected abstract void applyColors();

    protected abstract Player getTertiarySelectedPlayer();
    protected abstract List getTertiarySelectedPlayers();

    protected abstract PlayerOptions getPrimaryFilter();
    protected abstract PlayerOptions getTertiaryFilter();

    protected abstract void applyPrimaryFilter(PlayerOptions options,
                                               boolean updateSelection);
    protected abstract void applyTertiaryFilter(PlayerOptions options,
                                                boolean updateSelection);

    protected abstract JTable getPrimaryTable();

    /**
     * Defaults for subclasses with no secondary table: no selection, no table and no filter.
     * valueChanged and reset() both check for the null table and filter.
     */
    protected Player getSecondarySelectedPlayer() { return null; }
    protected List getSecondarySelectedPlayers() { return emptyList; }

    protected void onPrimarySelectionChanged() { }
    protected JTable getSecondaryTable() { return null; }
    protected PlayerOptions getSecondaryFilter() { return null; }
    protected void applySecondaryFilter(PlayerOptions options, boolean update) { }

    /**
     * Every action that works on a selection starts disabled until valueChanged sees a finished
     * selection. Filter, Clear Filter and New stay enabled from the start.
     */
    protected PlayerListPanel() {
        super();

        this.tradeButton.setEnabled(false);
        this.tradeOtherButton.setEnabled(false);

        this.moveButton.setEnabled(false);
        this.moveOtherButton.setEnabled(false);

        this.activateButton.setEnabled(false);
        this.activateOtherButton.setEnabled(false);
        
        this.deactivateButton.setEnabled(false);
        this.deactivateOtherButton.setEnabled(false);

        this.retireButton.setEnabled(false);
        this.retireOtherButton.setEnabled(false);
                
        this.unretireButton.setEnabled(false);
        this.unretireOtherButton.setEnabled(false);
                
        this.editLeagueAverageButton.setEnabled(false);
        this.editLeagueAverageOtherButton.setEnabled(false);
        
        this.deleteButton.setEnabled(false);
        this.deleteOtherButton.setEnabled(false);
        
        this.editButton.setEnabled(false);
        this.editOtherButton.setEnabled(false);

        // Each filter button gets a different mnemonic key (F, I, C, A) so the Alt shortcuts of
        // the two toolbars do not collide.
        this.batterFilterButton.setToolTipText("Filter");
        this.batterFilterButton.setMnemonic(KeyEvent.VK_F);

        this.pitcherFilterButton.setToolTipText("Filter");
        this.pitcherFilterButton.setMnemonic(KeyEvent.VK_I);
        this.clearBatterFilterButton.setToolTipText("Clear Filter");
        this.clearBatterFilterButton.setMnemonic(KeyEvent.VK_C);

        this.clearPitcherFilterButton.setToolTipText("Clear Filter");
        this.clearPitcherFilterButton.setMnemonic(KeyEvent.VK_A);

        // Every button routes to this panel's actionPerformed, which tells them apart by event
        // source.
        this.batterFilterButton.addActionListener(this);
        this.pitcherFilterButton.addActionListener(this);
        this.clearBatterFilterButton.addActionListener(this);
        this.clearPitcherFilterButton.addActionListener(this);
        this.tradeButton.addActionListener(this);
        this.tradeOtherButton.addActionListener(this);
        this.moveButton.addActionListener(this);
        this.moveOtherButton.addActionListener(this);
        this.activateButton.addActionListener(this);
        this.deactivateButton.addActionListener(this);
        this.activateOtherButton.addActionListener(this);
        this.deactivateOtherButton.addActionListener(this);
        this.retireButton.addActionListener(this);
        this.retireOtherButton.addActionListener(this);
        this.unretireButton.addActionListener(this);
        this.unretireOtherButton.addActionListener(this);
        this.editLeagueAverageButton.addActionListener(this);
        this.editLeagueAverageOtherButton.addActionListener(this);
        this.deleteButton.addActionListener(this);
        this.deleteOtherButton.addActionListener(this);
        this.newButton.addActionListener(this);
        this.newOtherButton.addActionListener(this);
        this.editButton.addActionListener(this);
        this.editOtherButton.addActionListener(this);
    }

    /**
     * Holds the batter-side filter buttons and, if showAdminButtons is set, the unsuffixed action
     * buttons. These act on the primary or the secondary table.
     */
    protected final JToolBar createPrimaryToolBar(boolean showAdminButtons) {
        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(new Color(180, 180, 180));
        toolBar.setOpaque(true);
        toolBar.add(this.batterFilterButton);
        toolBar.addSeparator();
        toolBar.add(this.clearBatterFilterButton);
        
        if (showAdminButtons) {
            toolBar.addSeparator();
            toolBar.add(this.newButton);
            toolBar.addSeparator();
            toolBar.add(this.editButton);
            toolBar.addSeparator();
            toolBar.add(this.deleteButton);
            toolBar.addSeparator();
            toolBar.add(this.tradeButton);
            toolBar.addSeparator();
            toolBar.add(this.moveButton);
            toolBar.addSeparator();        
            toolBar.add(this.editLeagueAverageButton);
            toolBar.addSeparator();
            toolBar.add(this.activateButton);
            toolBar.addSeparator();
            toolBar.add(this.deactivateButton);
            toolBar.addSeparator();
            toolBar.add(this.retireButton);
            toolBar.addSeparator();
            toolBar.add(this.unretireButton);
        }

        toolBar.setFloatable(false);

        return toolBar;
    }

    /**
     * Holds the pitcher-side filter buttons and, if showAdminButtons is set, the "Other" action
     * buttons. These act only on the tertiary selection.
     */
    protected final JToolBar createSecondaryToolBar(boolean showAdminButtons) {
        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(new Color(180, 180, 180));
        toolBar.setOpaque(true);
        toolBar.add(this.pitcherFilterButton);
        toolBar.addSeparator();
        toolBar.add(this.clearPitcherFilterButton);

        if (showAdminButtons) {
            toolBar.add(this.newOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.editOtherButton);
            toolBar.addSeparator();
            toolBar.addSeparator();
            toolBar.add(this.deleteOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.tradeOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.moveOtherButton);
            toolBar.addSeparator();        
            toolBar.add(this.editLeagueAverageOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.activateOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.deactivateOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.retireOtherButton);
            toolBar.addSeparator();
            toolBar.add(this.unretireOtherButton);
        }

        toolBar.setFloatable(false);

        return toolBar;
    }

    @Override
	public void valueChanged(ListSelectionEvent event) {
        // Skips events while the user is still dragging a selection, so the buttons and selected
        // players update once per finished selection.
        if (!event.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel)event.getSource();

            // Selection in the primary table drives the unsuffixed buttons. Activate and
            // Deactivate need every selected player to share the same getActive() value; Retire
            // and Un-Retire need the same for getRetired().
            if (lsm == this.getPrimaryTable().getSelectionModel()) {
                this.tradeButton.setEnabled(this.buildHeader().size() > 0);
                this.moveButton.setEnabled(this.buildHeader().size() > 0);
                this.activateButton.setEnabled(this.buildHeader().size() > 0 &&
                                               allHaveStatus(this.buildHeader(),
                                                             0));

                this.deactivateButton.setEnabled(this.buildHeader().size() > 0 &&
                                                 allHaveStatus(this.buildHeader(),
                                                               1));

                this.retireButton.setEnabled(this.buildHeader().size() > 0 &&
                                             allHaveRetiredStatus(this.buildHeader(),
                                                                  0));
			
                this.unretireButton.setEnabled(this.buildHeader().size() > 0 &&
                                               allHaveRetiredStatus(this.buildHeader(),
                                                                    1));
            
                this.editLeagueAverageButton.setEnabled(this.buildHeader().size() > 0);
                this.deleteButton.setEnabled(this.buildHeader().size() > 0);
                this.editButton.setEnabled(this.buildHeader().size() == 1);
                this.primarySelectedPlayer = this.isReady();
                // This hook fires only for the primary table; the secondary branch calls
                // applyColors() instead.
                this.onPrimarySelectionChanged();
            }
            else if (this.getSecondaryTable() != null &&
                     lsm == this.getSecondaryTable().getSelectionModel()) {
                this.tradeButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0);
                this.moveButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0);
                this.activateButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0 &&
                                               allHaveStatus(this.getSecondarySelectedPlayers(),
                                                             0));

                this.deactivateButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0 &&
                                                 allHaveStatus(this.getSecondarySelectedPlayers(),
                                                               1));

                this.retireButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0 &&
                                             allHaveRetiredStatus(this.getSecondarySelectedPlayers(),
                                                                  0));
			
                this.unretireButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0 &&
                                               allHaveRetiredStatus(this.getSecondarySelectedPlayers(),
                                                                    1));
                this.editLeagueAverageButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0);
                this.deleteButton.setEnabled(this.getSecondarySelectedPlayers().size() > 0);
                this.editButton.setEnabled(this.getSecondarySelectedPlayers().size() == 1);
                this.primarySelectedPlayer = this.getSecondarySelectedPlayer();
                this.applyColors();
            }
            else {
                this.tradeOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0);
                this.moveOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0);
                this.activateOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0 &&
                                                    allHaveStatus(this.getTertiarySelectedPlayers(),
                                                                  0));

                this.deactivateOtherButton.setEnabled(
                    this.getTertiarySelectedPlayers().size() > 0 &&
                    allHaveStatus(this.getTertiarySelectedPlayers(),
                                  1));

                this.retireOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0 &&
                                                   allHaveRetiredStatus(this.getTertiarySelectedPlayers(),
                                                                        0));
			
                this.unretireOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0 &&
                                                    allHaveRetiredStatus(this.getTertiarySelectedPlayers(),
                                                                         1));
                this.editLeagueAverageOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0);
                this.deleteOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() > 0);
                this.editOtherButton.setEnabled(this.getTertiarySelectedPlayers().size() == 1);
                this.tertiarySelectedPlayer = this.getTertiarySelectedPlayer();
            }
        }
    }

    @Override
	public void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.batterFilterButton) {
            FielderFilterDialog dialog = new FielderFilterDialog("Filter Batters/Fielders", 
                                                                 this.getPrimaryFilter());
            dialog.setVisible(true);

            // The chosen options go to both the primary and the secondary filter. updateSelection
            // is false here, unlike the reset path.
            if (dialog.isConfirmed()) {
                PlayerOptions options = dialog.getOptions();
                this.applyPrimaryFilter(options, false);
                // For subclasses without a secondary table this is the no-op default.
                applySecondaryFilter(options, false);
            }
        }
        else if (event.getSource() == this.pitcherFilterButton) {
            PitcherTypeDialog dialog = new PitcherTypeDialog("Filter Pitcher", this.getTertiaryFilter());
            dialog.setVisible(true);

            if (dialog.isConfirmed()) {
                this.applyTertiaryFilter(dialog.getOptions(), false);
            }
        }
        else if (event.getSource() == this.clearBatterFilterButton) {
            this.reset();
        }
        else if (event.getSource() == this.clearPitcherFilterButton) {
            this.lock();
        }
        else if (event.getSource() == this.tradeButton) {
            try {
                // When both have a selection, the primary table wins over the secondary table.
                // With no selection in either, nothing happens and no dialog opens.
                if (this.buildHeader().size() > 0) {
                    tradePlayers(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    tradePlayers(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error trading player.");
            }
        }
        else if (event.getSource() == this.tradeOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    tradePlayers(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error trading player.");
            }
        }
        else if (event.getSource() == this.moveButton) {
            try {
                if (this.buildHeader().size() > 0) {
                    movePlayers(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    movePlayers(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error moving player.");
            }
        }
        else if (event.getSource() == this.moveOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    movePlayers(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error moving player.");
            }
        }
        else if (event.getSource() == this.activateButton) {
            try {
                // Unlike trade and move, this calls through even with an empty list. The loop then
                // does nothing, but the views are still refreshed.
                activatePlayers(this.buildHeader().size() > 0 ? this.buildHeader() : this.getSecondarySelectedPlayers());
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error activating player.");
            }
        }
        else if (event.getSource() == this.activateOtherButton) {
            try {
                activatePlayers(this.getTertiarySelectedPlayers());
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error activating player.");
            }
        }
        else if (event.getSource() == this.retireButton) {
            try {
                retirePlayers(this.buildHeader().size() > 0 ? this.buildHeader() : this.getSecondarySelectedPlayers());
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error retiring player.");
            }
        }
        else if (event.getSource() == this.retireOtherButton) {
            try {
                retirePlayers(this.getTertiarySelectedPlayers());
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error retiring player.");
            }
        }
        else if (event.getSource() == this.deactivateButton) {
            try {
                if (this.buildHeader().size() > 0) {
                    deactivatePlayers(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    deactivatePlayers(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error deactivating player.");
            }
        }
        else if (event.getSource() == this.deactivateOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    deactivatePlayers(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error deactivating player.");
            }
        }
        else if (event.getSource() == this.unretireButton) {
            try {
                if (this.buildHeader().size() > 0) {
                    unretirePlayers(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    unretirePlayers(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error unretiring player.");
            }
        }
        else if (event.getSource() == this.unretireOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    unretirePlayers(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error unRetiring player.");
            }
        }
        else if (event.getSource() == this.editLeagueAverageButton) {
            try {
                if (this.buildHeader().size() > 0) {
                    editLeagueAverages(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    editLeagueAverages(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error editing player.");
            }
        }
        else if (event.getSource() == this.editLeagueAverageOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    editLeagueAverages(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error editing player.");
            }
        }
        else if (event.getSource() == this.deleteButton) {
            try {
                if (this.buildHeader().size() > 0) {
                    deletePlayers(this.buildHeader());
                }
                else if (this.getSecondarySelectedPlayers().size() > 0) {
                    deletePlayers(this.getSecondarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error deleting player.");
            }
        }
        else if (event.getSource() == this.deleteOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() > 0) {
                    deletePlayers(this.getTertiarySelectedPlayers());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error deleting player.");
            }
        }
        else if (event.getSource() == this.editButton) {
            try {
                // Edit needs exactly one selected row. The single player is then taken from
                // isReady() or getSecondarySelectedPlayer(), not from the list.
                if (this.buildHeader().size() == 1) {
                    editPlayer((Player)this.isReady());
                }
                else if (this.getSecondarySelectedPlayers().size() == 1) {
                    editPlayer((Player)this.getSecondarySelectedPlayer());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error editing player.");
            }
        }
        else if (event.getSource() == this.editOtherButton) {
            try {
                if (this.getTertiarySelectedPlayers().size() == 1) {
                    editPlayer((Player)this.getTertiarySelectedPlayer());
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error editing player.");
            }
        }
        else if (event.getSource() == this.newButton ||
                 event.getSource() == this.newOtherButton) {
            // The outer try reports any failure, and the inner finally closes the database even
            // when the dialog is cancelled or saving throws.
            try {
                try {
                    
                    List teams = new ArrayList(Main.getLibrary().getTeams());
                    // A new player needs a team id, so creation is refused while the library has
                    // no teams.
                    if (teams.size() == 0) {
                        GameUtils.showErrorMessage("You must create a team before you can create a player.");
                    }
                    else {
                        Player newPlayer = new Player();
                        // The new player is placed on the first team in the order getTeams()
                        // returns; the dialog can change this before saving.
                        newPlayer.setTeamId(((Team)teams.get(0)).getRowId()); 
                        newPlayer.setYear("2012");
            
                        PlayerEditDialog dialog = new PlayerEditDialog(Main.instance, newPlayer);

                        dialog.setVisible(true);

                        // Nothing is written unless the dialog was saved. A cancelled dialog
                        // leaves the library untouched.
                        if (dialog.isSaved()) {
                            Main.getLibrary().assignPlayerToTeam(newPlayer,
                                                                 newPlayer.getRoles());
                    
                            // The player's positions are replaced by the dialog's fielding
                            // records, not merged with them, so a position removed in the dialog
                            // is not kept.
                            newPlayer.getPositions().getPositions().clear();
                            
                            for (Iterator pos = dialog.getFieldingRecords().getPositions().iterator();
                                 pos.hasNext();) {
                                newPlayer.getPositions().getPositions().add((FieldingStats)pos.next());
                            }

                            // Positions are saved after the player is assigned to a team and are
                            // keyed by newPlayer.getRowId().
                            newPlayer.getPositions().savePositions(Database.connect(Main.getLibrary().getDatabasePath()),
                                                            newPlayer.getRowId());
                            
                            Database.close();
                            Main.instance.refreshViews();
                        }
                    }
                }
                finally {
                    Database.close();
                }
            }
            catch (Exception ex) {
                GameUtils.showError(ex, "Error editing player.");
            }
        }
        
        // Runs after every action, including ones that changed nothing.
        this.repaint();
    }

    /**
     * Applies both clear paths, so the primary, secondary and tertiary filters all drop back to
     * their hidden and locked settings only.
     */
    public final void reapplyAllFilters() {
        this.reset();
        this.lock();
    }

    /**
     * Sets the year field of every player to the entered value. A cancelled prompt returns null
     * and changes nothing.
     */
    private static void editLeagueAverages(List players) throws ClassNotFoundException, SQLException{
        try {
            String id = JOptionPane.showInputDialog(Main.instance, "League Average File:");
            if (id != null) {
                for (Iterator pos = players.iterator(); pos.hasNext(); ) {
                    Player p = (Player)pos.next();
                    p.setYear(id);
                    // Each player is written on its own. If one update throws, earlier players
                    // stay changed, the caches are not cleared and the views are not refreshed.
                    p.update(Database.connect(Main.getLibrary().getDatabasePath()));
                }
                // The cached league averages are dropped after the updates so that later reads use
                // the newly assigned files.
                LeagueAverages.getInstance().clearCaches();
                Main.instance.refreshViews();
            }
        }
        finally {
            Database.close();
        }
    }


    /**
     * Moves each player with LeagueLibrary.transferPlayer. movePlayers uses setPlayerTeam with the
     * same dialog instead.
     */
    private static void tradePlayers(List players) throws ClassNotFoundException, SQLException{
        try {
            TeamDialog dialog = new TeamDialog(false, true);
            dialog.setVisible(true);

            if (dialog.isAccepted()) {
                Team t = dialog.getSelectedTeam();
                for (Iterator pos = players.iterator(); pos.hasNext();) {
                    Player player = (Player)pos.next();
                    LeagueLibrary.transferPlayer(player, t);
                }

                Main.instance.refreshViews();
            }
            else if (dialog.isEdited()) {
                Main.instance.refreshViews();
            }
        }
        finally {
            Database.close();
        }
    }

    private static void movePlayers(List players) throws ClassNotFoundException, SQLException {
        try {
            TeamDialog dialog = new TeamDialog(false, true);
            dialog.setVisible(true);

            if (dialog.isAccepted()) {
                Team t = dialog.getSelectedTeam();
                for (Iterator pos = players.iterator(); pos.hasNext();) {
                    Player player = (Player)pos.next();
                    LeagueLibrary.setPlayerTeam(player, t);
                }

                Main.instance.refreshViews();
            }
            else if (dialog.isEdited()) {
                Main.instance.refreshViews();
            }
        }
        finally {
            Database.close();
        }
    }

    /**
     * Each player is changed through LeagueLibrary in turn. A failure part-way leaves earlier
     * players changed and skips the refresh. The same holds for the activate, retire and unretire
     * helpers below.
     */
    private static void deactivatePlayers(List players) throws ClassNotFoundException, SQLException {
        try {
            for (Iterator pos = players.iterator(); pos.hasNext();) {
                Player player = (Player)pos.next();
                LeagueLibrary.deactivatePlayer(player);
            }

            Main.instance.refreshViews();
        }
        finally {
            Database.close();
        }
    }

    private static void activatePlayers(List players) throws ClassNotFoundException, SQLException{
        try {
            for (Iterator pos = players.iterator(); pos.hasNext();) {
                Player player = (Player)pos.next();
                LeagueLibrary.activatePlayer(player);
            }

            Main.instance.refreshViews();
        }
        finally {
            Database.close();
        }
    }

    private static void retirePlayers(List players) throws ClassNotFoundException, SQLException{
        try {
            for (Iterator pos = players.iterator(); pos.hasNext();) {
                Player player = (Player)pos.next();
                LeagueLibrary.markPlayerRetired(player);
            }

            Main.instance.refreshViews();
        }
        finally {
            Database.close();
        }
    }

    private static void unretirePlayers(List players) throws ClassNotFoundException, SQLException{
        try {
            for (Iterator pos = players.iterator(); pos.hasNext();) {
                Player player = (Player)pos.next();
                LeagueLibrary.markPlayerActive(player);
            }

            Main.instance.refreshViews();
        }
        finally {
            Database.close();
        }
    }

    /**
     * Deletion only happens on an explicit Yes. No, or closing the dialog, leaves every player in
     * place.
     */
    private static void deletePlayers(List players) throws ClassNotFoundException, SQLException {
        try {
            int r = JOptionPane.showConfirmDialog(
                Main.instance,
                "Are you sure you want to delete the selected player(s)?\n\n" +
                "This will delete the players and all of their real-life\n" +
                "and simulated statistics.  This operation cannot be undone.",
                "Are You Sure?", JOptionPane.YES_NO_OPTION);
            
            if (r == JOptionPane.YES_OPTION) {
                for (Iterator pos = players.iterator(); pos.hasNext();) {
                    Main.getLibrary().deletePlayer((Player)pos.next());
                }

                Main.instance.refreshViews();
            }
        }
        finally {
            Database.close();
        }
    }

    /**
     * Only a saved dialog is written back with savePlayer. Otherwise the library is not touched.
     */
    private static void editPlayer(Player player) throws ClassNotFoundException, SQLException {
        try {
            PlayerEditDialog dialog = new PlayerEditDialog(Main.instance, player);

            dialog.setVisible(true);

            if (dialog.isSaved()) {
                Main.getLibrary().savePlayer(player);
                Main.instance.refreshViews();
            }
        }
        finally {
            Database.close();
        }
    }

    /**
     * Returns false for an empty list, so Activate and Deactivate stay disabled when nothing is
     * selected. Otherwise it returns true only if every player's getActive() equals status.
     */
    private static boolean allHaveStatus(List list, int status) {
        boolean b = list.size() > 0;

        for (Iterator pos = list.iterator(); pos.hasNext();) {
            Player p = (Player)pos.next();
            b = b && p.getActive() == status;
        }

        return b;
    }

    /**
     * Same rule as allHaveStatus, applied to getRetired(). An empty list gives false.
     */
    private static boolean allHaveRetiredStatus(List list, int status) {
        boolean b = list.size() > 0;

        for (Iterator pos = list.iterator(); pos.hasNext();) {
            Player p = (Player)pos.next();
            b = b && p.getRetired() == status;
        }

        return b;
    }

    /**
     * Builds fresh options that keep only isHidden with its roster and isLocked with its team,
     * then applies them with updateSelection set. The roster and team are copied only when their
     * flag is set.
     */
    private void reset() {
        PlayerOptions options = this.getPrimaryFilter();
        PlayerOptions secondary = this.getSecondaryFilter();

        PlayerOptions copy = new PlayerOptions();

        if (options.isHidden) {
            copy.isHidden = options.isHidden;
            copy.roster = options.roster;
        }

        if (options.isLocked) {
            copy.isLocked = options.isLocked;
            copy.team = options.team;
        }

        this.applyPrimaryFilter(copy, true);

        // The secondary filter is rebuilt the same way, but only when the subclass has one.
        if (secondary != null) {
            copy = new PlayerOptions();

            if (secondary.isHidden) {
                copy.isHidden = secondary.isHidden;
                copy.roster = secondary.roster;
            }

            if (secondary.isLocked) {
                copy.isLocked = secondary.isLocked;
                copy.team = secondary.team;
            }

            this.applySecondaryFilter(copy, true);
        }
    }

    /**
     * The tertiary version of reset(): it keeps only the hidden/roster and locked/team settings of
     * the tertiary filter.
     */
    private void lock() {
        PlayerOptions options = this.getTertiaryFilter();

        PlayerOptions copy = new PlayerOptions();

        if (options.isHidden) {
            copy.isHidden = options.isHidden;
            copy.roster = options.roster;
        }

        if (options.isLocked) {
            copy.isLocked = options.isLocked;
            copy.team = options.team;
        }

        this.applyTertiaryFilter(copy, true);
    }

}
