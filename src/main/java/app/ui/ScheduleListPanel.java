package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.ScheduledGame;
import bb.gameplay.BoxscoreImporter;
import bb.gameplay.GameExporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * ScheduleListPanel shows the scheduled games stored in the library.
 * The toolbar buttons allow the user to add, edit and delete scheduled
 * game items, and to start a normal or fast play of a selected game.
 * A popup menu on the list offers showing the boxscore of a played game,
 * importing a game and exporting the selected games.
 *
 */

public final class ScheduleListPanel extends JPanel implements ActionListener, ListSelectionListener {
    /**
     * The list shows this model's contents; reloadGames rebuilds it from the library.
     */
    private DefaultListModel gameListModel = new DefaultListModel();

    JList           gameList                = new JList(gameListModel);
    private JButton newButton               = new JButton("New...");
    private JButton editButton              = new JButton("Edit...");
    private JButton deleteButton            = new JButton("Delete");
    private JButton playButton              = new JButton("Play");
    private JButton fastPlayButton          = new JButton("Fast Play");
    private JToolBar manageToolBar          = new JToolBar();
    private JToolBar playToolBar            = new JToolBar();

    JPopupMenu popupMenu                    = new JPopupMenu();
    JMenuItem   boxscoreItem                = new JMenuItem("Show Boxscore/Play-By-Play...");
    JMenuItem   importItem                  = new JMenuItem("Import Game...");
    JMenuItem   exportItem                  = new JMenuItem("Export Game(s)...");

    private GameSetupPanel owner                = null;
    private GameState      schedule             = null;

    public ScheduleListPanel(GameSetupPanel owner, GameState schedule) {
        this.schedule       = schedule;
        this.owner          = owner;

        setLayout(new BorderLayout());

        newButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        playButton.addActionListener(this);
        fastPlayButton.addActionListener(this);

        newButton.setToolTipText("New");
        newButton.setMnemonic(KeyEvent.VK_N);
        editButton.setToolTipText("Edit");
        editButton.setMnemonic(KeyEvent.VK_E);
        deleteButton.setToolTipText("Delete");
        deleteButton.setMnemonic(KeyEvent.VK_D);
        playButton.setToolTipText("Play");
        playButton.setMnemonic(KeyEvent.VK_Y);
        fastPlayButton.setToolTipText("Fast Play");
        fastPlayButton.setMnemonic(KeyEvent.VK_F);

        gameList.addListSelectionListener(this);
        gameList.addMouseListener(new ScheduleMouseListener(this));

        setMinimumSize(new Dimension(20, 0));

        manageToolBar.setBackground(new Color(180, 180, 180));
        manageToolBar.setOpaque(true);
        manageToolBar.setFloatable(false);
        manageToolBar.add(newButton);
        manageToolBar.add(editButton);
        manageToolBar.add(deleteButton);

        playToolBar.setBackground(new Color(180, 180, 180));
        playToolBar.setOpaque(true);
        playToolBar.setFloatable(false);
        playToolBar.add(playButton);
        playToolBar.add(fastPlayButton);

        Box buttonBox = Box.createVerticalBox();

        buttonBox.add(manageToolBar);
        buttonBox.add(playToolBar);

        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        playButton.setEnabled(false);

        gameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        gameList.setCellRenderer(new GameCellRenderer());

        add(buttonBox, BorderLayout.NORTH);
        add(new JScrollPane(gameList), BorderLayout.CENTER);
        
        popupMenu.add(boxscoreItem);
        boxscoreItem.addActionListener(this);
        popupMenu.add(importItem);
        importItem.addActionListener(this);
        popupMenu.add(exportItem);
        exportItem.addActionListener(this);
        
        // This replaces the single selection mode set earlier, so several games can be selected
        // for export.
        gameList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        //
        // Retrieve list of games
        //

        reloadGames();
    }

    /**
     * This method is the event-handler for the selection of schedule-items
     * from the list.  Selecting a schedule item will enable the edit, delete
     * and play buttons depending on the state of the item.
     */

    public final void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            // The option must be exactly "true" to allow games out of order; a missing option
            // counts as false.
            boolean timeOutOfOrder = LibraryOptions.getStringOrDefault("generalplay.other.allowGamesOutOfOrder", "false").equals("true") ? true : false;
            // single guards every use of game below: when it is false, game may be null and is
            // never dereferenced.
            boolean single         = gameList.getSelectedValues().length == 1;
            ScheduledGame game     = (ScheduledGame)gameList.getSelectedValue();

            editButton.setEnabled(single && !game.isPlayed());
            deleteButton.setEnabled(single && !game.isPlayed());

            // While a game is set up the button reads "Cancel" and stays enabled, so the setup can
            // always be cancelled.
            if (playButton.getText().equals("Play")) {
                playButton.setEnabled(single && !game.isPlayed() && (game.isNextToPlay() || timeOutOfOrder));
            } else {
                playButton.setEnabled(true);
            }
        }
    }

    /**
     * actionPerformed is the event-handler for the buttons and the popup
     * menu items.  The new and edit buttons will display the
     * ScheduleItemDialog for the user to enter a schedule item.  The delete
     * button will prompt the user for confirmation before deleting the
     * item.
     */

    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == newButton) {

            //
            // Handle creating a new scheduled item
            //

            GameDialog dialog = null;
            ScheduledGame      game   = null;

            try {
                try {
                    dialog = new GameDialog("Create Schedule Item", null);
                    dialog.setVisible(true);

                    if (dialog.isAccepted()) {
                        game = dialog.getGame();
                        // The insert is followed by reloading the library schedule, refreshing the
                        // views and rebuilding the list, so they all show the new game.
                        game.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                        Main.getLibrary().reloadSchedule();
                        Main.instance.refreshViews();

                        reloadGames();
                    }
                } 
                finally {
                    // The connection is closed whether or not the dialog was accepted or the
                    // insert failed.
                    Database.closeConnection();
                }
            } 
            catch(Exception e) {
                GameUtils.showError(e, "Error adding game to the schedule.");
            } 
        } else if (event.getSource() == deleteButton) {

            //
            // Handle deleting a scheduled item... prompt for confirmation
            //

            ScheduledGame game   = null;

            try {
                try {
                    if (gameList.getSelectedValue() != null) {
                        int result = JOptionPane.showConfirmDialog(Main.instance, "Are you sure you want to delete this game?",
                                                                   "Are You Sure?", JOptionPane.YES_NO_OPTION);

                        if (result == JOptionPane.YES_OPTION) {
                            game = (ScheduledGame)gameList.getSelectedValue();
                            // The game leaves the model before the database delete; reloadGames
                            // rebuilds the list afterwards.
                            gameListModel.removeElement(game);
                            game.delete(Database.getConnection(Main.getLibrary().getDatabasePath()));
                            Main.getLibrary().reloadSchedule();
                            Main.instance.refreshViews();

                            reloadGames();
                        }
                    }
                } 
                finally {
                    Database.closeConnection();
                }
            } 
            catch(Exception e) {
                GameUtils.showError(e, "Error adding game from the schedule.");
            } 
        } else if (event.getSource() == editButton) {

            //
            // Handle editing of a schedule item
            //

            ScheduledGame      game   = null;
            GameDialog dialog = null;

            try {
                try {
                    game   = (ScheduledGame)gameList.getSelectedValue();
                    dialog = new GameDialog("Edit Schedule Item", game);
                    dialog.setVisible(true);
        
                    if (dialog.isAccepted()) {
                        game = dialog.getGame();
                        game.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
                        Main.getLibrary().reloadSchedule();
                        Main.instance.refreshViews();
        
                        reloadGames();
                    }
                } 
                finally {
                    Database.closeConnection();
                }
            } 
            catch(Exception e) {
                GameUtils.showError(e, "Error editing game in the schedule.");
            } 
        } else if (event.getSource() == playButton) {
            try {

            	//
                // Handle playing of a scheduled game
                //
                
                if (playButton.getText().equals("Play") && gameList.getSelectedValue() != null) {
                    ScheduledGame game = (ScheduledGame)gameList.getSelectedValue();
                    
                    if (Main.getLibrary().hasPendingTransactions(game)) {
                        int result;
                        
                        result = JOptionPane.showConfirmDialog(Main.instance, 
                                                               "There are pending player transactions.  Would you like to execute them before this game is played?",
                                                               "Transactions Pending",
                                                               JOptionPane.YES_NO_CANCEL_OPTION);

                        // Only Cancel aborts. No, or closing the dialog, continues without running
                        // the transactions.
                        if (result == JOptionPane.CANCEL_OPTION) {
                            return;
                        } else if (result == JOptionPane.YES_OPTION) {
                            Main.getLibrary().executePendingTransactions(game);
                            JOptionPane.showMessageDialog(Main.instance, 
                                                          "Pending transactions have been executed.  You may proceed with the game.",
                                                          "Transactions Executed",
                                                          JOptionPane.INFORMATION_MESSAGE);
                        }
                    } 
    
                    // The game must be stored here first, because the day-game flag below is read
                    // back from it.
                    schedule.setFielding(game);
                    
                    owner.getAwayTeam().setTeam(game.getAwayTeam());
                    owner.getAwayTeam().setSelectionEnabled(false);
                    
                    owner.getHomeTeam().setTeam(game.getHomeTeam());
                    owner.getHomeTeam().setSelectionEnabled(false);
                    
                    // The team and day-game choices are locked to the scheduled game until the
                    // setup is cancelled.
                    owner.setDayGameEnabled(false);
                    owner.setDayGame(schedule.getFielding().isDayGame());
    
                    // The text "Cancel" is what the next click and valueChanged use to tell setup
                    // mode from normal mode.
                    playButton.setText("Cancel");
                    newButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    editButton.setEnabled(false);
                } else {
                    // The cancel path undoes the setup above: it unlocks the choices, clears the
                    // stored game and restores "Play".
                    gameList.clearSelection();
    
                    owner.getAwayTeam().setSelectionEnabled(true);
                    owner.getHomeTeam().setSelectionEnabled(true);
                    owner.setDayGameEnabled(true);
                    owner.setDayGame(false);
    
                    schedule.setFielding((ScheduledGame)null);
    
                    playButton.setText("Play");
                    playButton.setEnabled(false);
                    deleteButton.setEnabled(false);
                    editButton.setEnabled(false);
                    newButton.setEnabled(true);
                }
            }
            catch(Exception e) {
                GameUtils.showError(e, "Error starting scheduled game.");
            }
        } else if (event.getSource() == fastPlayButton) {
            try {

                //
                // Handle fast-play of a scheduled game
                //

                ScheduledGame game = null;

                // game stays null unless exactly one game is selected, and FastPlayDialog receives
                // it either way.
                if (gameList.getSelectedValues().length == 1) {
                    game = (ScheduledGame)gameList.getSelectedValue();
                }

                FastPlayDialog dialog = new FastPlayDialog(game);

                dialog.setVisible(true);

                // The play state is reset once the dialog call returns, clearing any game chosen
                // with Play.
                resetPlayState();
            }
            catch(Exception e) {
                GameUtils.showError(e, "Error starting fast play for game.");
            }
        } else if (event.getSource() == boxscoreItem) {

            //
            // Show the boxscore/play-by-play
            //

            if (gameList.getSelectedValue() != null) {
                ScheduledGame game = (ScheduledGame)gameList.getSelectedValue();

                // A boxscore only exists for played games, so nothing happens for an unplayed one.
                if (game.isPlayed()) {
                    ReportViewerDialog dialog = new ReportViewerDialog(game);

                    dialog.setVisible(true);
                }
            }
        } else if (event.getSource() == importItem) {

            //
            // Import game results
            //

            if (gameList.getSelectedValue() != null) {
                ScheduledGame game       = (ScheduledGame)gameList.getSelectedValue();

                BoxscoreImporter.getInstance().importBoxscore(game);
                // The list is repainted so the imported result shows without rebuilding the model.
                gameList.revalidate();
                gameList.repaint();
            }
        } else if (event.getSource() == exportItem) {
            if (gameList.getSelectedValues().length > 0) {
                GameExporter.getInstance().exportGames(gameList.getSelectedValues());
            }
        }
    }

    public final void addToLibrary(List games) throws ClassNotFoundException, SQLException {
        ProgressDialog dialog = new ProgressDialog("Adding Schedule to Library"); 
        AddScheduleWorker worker = new AddScheduleWorker(this, games, dialog);

        worker.execute();
        // The worker's done() hides and disposes this dialog. The reload below only sees the new
        // games if setVisible blocks until then.
        dialog.setVisible(true);
        Main.getLibrary().reloadSchedule();
        reloadGames();
    }

    public final DefaultListModel getGameListModel() {
        return gameListModel;
    }

    public final void resetLibrarySchedule() throws ClassNotFoundException, SQLException {
        ProgressDialog dialog = new ProgressDialog("Resetting Schedule in Library"); 
        ResetScheduleWorker worker = new ResetScheduleWorker(this, dialog);

        worker.execute();
        dialog.setVisible(true);
        // Unlike addToLibrary, this does not rebuild the list model.
        Main.getLibrary().reloadSchedule();
    }
    
    private void reloadGames() {
        // The renderer is removed while the model is emptied and refilled, then replaced with a
        // new one.
        gameList.setCellRenderer(null);
        gameListModel.removeAllElements();
        Object[] games = Main.getLibrary().getScheduledGames().toArray();
        // Sorting needs the scheduled games to be mutually comparable; otherwise Arrays.sort
        // throws ClassCastException.
        Arrays.sort(games);
        for (Object item : games) {
            gameListModel.addElement(item);
        }
        gameList.setCellRenderer(new GameCellRenderer());
    }
    
    /**
     * Returns the panel to its normal mode: no selection, team choices unlocked, no stored game,
     * and "Play" on the button.
     */
    public final void resetPlayState() {
        gameList.clearSelection();

        owner.getAwayTeam().setSelectionEnabled(true);
        owner.getHomeTeam().setSelectionEnabled(true);

        schedule.setFielding((ScheduledGame)null);

        playButton.setText("Play");
        newButton.setEnabled(true);
        deleteButton.setEnabled(true);
        editButton.setEnabled(false);
        
        reloadGames();

        gameList.repaint();
    }
}
