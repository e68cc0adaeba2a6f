package app.draft.ui;

import app.Main;
import app.draft.PositionTracker;
import app.draft.DraftPosition;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import app.ui.StatsListCellRenderer;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * GUI dialog box used to prompt a user to select a player from a list.
 */
public final class DraftPickDialog extends JDialog implements ActionListener {

    private Player selectedPlayer;
    private JButton okButton, cancelButton;
    private boolean confirmed;
    private DefaultListModel listModel;
    private JList playerList;
    private JButton suggestButton, findButton, clearButton;
    private JTextField nameField;
    private java.util.List allPlayers;
    private Team team;
    /**
     * Constructor that sets up a modal dialog box to let a user draft
     * a free agent for the given team.  The dialog is displayed
     * before the constructor returns.
     *
     * @param  team  The team whose turn it is to draft.
     */
    public DraftPickDialog(final Team team) throws ClassNotFoundException, SQLException {
        // Main.instance owns the dialog, so it is centred and blocks against the main window.
        super(Main.instance, team.getTeamTag() + "'s Turn to Draft");

        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        listModel = new DefaultListModel<>();
        playerList = new JList<>(listModel);
        suggestButton = new JButton("Suggest...");
        findButton = new JButton("Find");
        clearButton = new JButton("Clear");
        nameField = new JTextField(20);

        setLayout(new BorderLayout());
        setModal(true);
        
        this.team = team;

        okButton.setToolTipText("OK");
        okButton.setMnemonic(KeyEvent.VK_O);
        cancelButton.setToolTipText("Cancel");
        cancelButton.setMnemonic(KeyEvent.VK_C);
        suggestButton.setToolTipText("Suggest...");
        suggestButton.setMnemonic(KeyEvent.VK_S);
        findButton.setToolTipText("Find");
        findButton.setMnemonic(KeyEvent.VK_F);
        clearButton.setToolTipText("Clear");
        clearButton.setMnemonic(KeyEvent.VK_C);
        
        suggestButton.addActionListener(this);
        
        Box b1 = Box.createHorizontalBox();
        b1.add(new JLabel("Last Name:"));
        b1.add(Box.createHorizontalStrut(10));
        b1.add(nameField);
        b1.add(Box.createHorizontalStrut(10));
        b1.add(findButton);
        b1.add(Box.createHorizontalStrut(10));
        b1.add(clearButton);
        
        findButton.addActionListener(this);
        clearButton.addActionListener(this);

        Box b2 = Box.createHorizontalBox();
        b2.add(new JLabel("Select Free Agent:"));
        b2.add(Box.createHorizontalStrut(10));
        
        JScrollPane scrollPane = new JScrollPane(playerList);
        
        b2.add(scrollPane);
        
        playerList.setCellRenderer(new StatsListCellRenderer());
        
        Box b3 = Box.createVerticalBox();
        b3.add(b1);
        b3.add(Box.createVerticalStrut(10));
        b3.add(b2);
        b3.add(Box.createVerticalStrut(10));
        b3.add(suggestButton);
        
        add(b3, BorderLayout.CENTER);

        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalGlue());
        b.add(okButton);
        b.add(Box.createHorizontalStrut(10));
        b.add(cancelButton);
        add(b, BorderLayout.SOUTH);

        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        // Add a small amount of space around all sides in the dialog that
        // looks nice.
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // Loaded once and sorted by name. filterPlayers reads this field, so it must be set before
        // the first filterPlayers call below.
        allPlayers = Main.getLibrary().getPlayers(GameUtils.getFragentTeam());
        PlayerSortKey psk = PlayerSortKey.NAME;
        PlayerComparator pc = new PlayerComparator(psk);
        Collections.sort(allPlayers, pc);
        
        this.filterPlayers("");

        // The window close box does nothing. The dialog ends only through OK with a player
        // selected, or through Cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // Make the dialog as small as possible, while making sure all the
        // components are displayed.
        pack();

        // Position the dialog relative to its root pane.
        setLocationRelativeTo(this.getRootPane());

        // The dialog is modal, so this call blocks until dispose; a caller can read isConfirmed
        // and getSelectedPlayer as soon as the constructor returns.
        setVisible(true);
    }   // end constructor

    @Override
    public final void actionPerformed(final ActionEvent evt) {

        if (evt.getSource() == cancelButton) {
            confirmed = false;
            setVisible(false);
            dispose();
            return;
        }   // end if
        if (evt.getSource() == okButton) {
            selectedPlayer = (Player) playerList.getSelectedValue();
            // With no selection, OK leaves the dialog open and isConfirmed stays false.
            if (selectedPlayer != null) {
                confirmed = true;
                setVisible(false);
                dispose();
                return;
            }   // end if
        } else if (evt.getSource() == suggestButton) {
            try {
                // Reset the name filter so that all players are listed.
                nameField.setText("");
                filterPlayers("");
                
                Object[] positions = {"Best Pick For This Team", "All Batters", "All Pitchers", "Starter", "Reliever", "Infield", "Outfield", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF" };
                String possibleValue = "All";

                String pickedValue = (String) JOptionPane.showInputDialog(
                    Main.instance, "What position would you like to fill?",
                    "Suggest Player", JOptionPane.PLAIN_MESSAGE, null,
                    positions, possibleValue);
                
                // Null means the user dismissed the position prompt, so nothing changes.
                if (pickedValue != null) {
                	
                	nameField.setText("");
                	filterPlayers("");
                	
                	// This shadows the field with a fresh, unsorted copy; the suggestion is drawn
                	// from it, not from the name-sorted list.
                	java.util.List allPlayers = Main.getLibrary().getPlayers(GameUtils.getFragentTeam());
                    PlayerFilter pf = new PlayerFilter();
                    // Stays null for the group choices, so those get no fallback search.
                    PlayerFilter pf2 = null;
                    // Every option below assigns a key, so the sort never runs with a null key.
                    PlayerSortKey psk = null;
                    java.util.List sortedList = new ArrayList<>();
                    
                    // Group choices add several categories to one filter. Batter groups sort by
                    // BDFRAT and pitcher groups by PDFRAT.
                    if (pickedValue.equals("All Batters")) {
                    	
                    	pf.addRequiredCategory(Position.DH);
                    	pf.addRequiredCategory(Position.Catcher);
                    	pf.addRequiredCategory(Position.First);
                    	pf.addRequiredCategory(Position.Second);
                    	pf.addRequiredCategory(Position.Third);
                    	pf.addRequiredCategory(Position.Short);
                    	pf.addRequiredCategory(Position.Left);
                    	pf.addRequiredCategory(Position.Center);
                    	pf.addRequiredCategory(Position.Right);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("All Pitchers")) {
                    	
                    	pf.addRequiredCategory(Position.Pitcher);
                    	psk = PlayerSortKey.PDFRAT;
                    	
                    } else if (pickedValue.equals("Starter")) {
                    	
                    	pf.addRequiredCategory(Position.Pitcher);
                    	pf.requireActiveOnly();
                    	psk = PlayerSortKey.PDFRAT;
                    	
                    } else if (pickedValue.equals("Reliever")) {
                    	
                    	pf.addRequiredCategory(Position.Pitcher);
                    	pf.requireHOnly();
                    	psk = PlayerSortKey.PDFRAT;
                    	
                    } else if (pickedValue.equals("Infield")) {
                    	
                    	pf.addRequiredCategory(Position.First);
                    	pf.addRequiredCategory(Position.Second);
                    	pf.addRequiredCategory(Position.Third);
                    	pf.addRequiredCategory(Position.Short);
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("Outfield")) {
                    	
                    	pf.addRequiredCategory(Position.Left);
                    	pf.addRequiredCategory(Position.Center);
                    	pf.addRequiredCategory(Position.Right);
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("C")) {

                    	// Single positions try the setToCategory filter first; pf2, using
                    	// addRequiredCategory, is the fallback when that finds nobody.
                    	pf.setToCategory(Position.Catcher);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Catcher);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("1B")) {

                    	pf.setToCategory(Position.First);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.First);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("2B")) {

                    	pf.setToCategory(Position.Second);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Second);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("3B")) {

                    	pf.setToCategory(Position.Third);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Third);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("SS")) {

                    	pf.setToCategory(Position.Short);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Short);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("LF")) {

                    	pf.setToCategory(Position.Left);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Left);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("CF")) {

                    	pf.setToCategory(Position.Center);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Center);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("RF")) {

                    	pf.setToCategory(Position.Right);

                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(Position.Right);
                    	
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    } else if (pickedValue.equals("Best Pick For This Team")) {
                    	// Works out which position the team needs most and then searches as if the
                    	// user had picked it.
                    	Map trackers = PositionTracker.buildTrackers(team);
                    	ArrayList trackerList = new ArrayList(trackers.values());
                    	
                    	Collections.sort(trackerList);
                    	
                    	System.out.println("Tracker: " + trackerList);
                    	
                    	// Find the most needed position on the team.
                    	DraftPosition pos = PositionTracker.mostNeeded(trackerList);
                    	psk = PlayerSortKey.BDFRAT;
                    	
                    	pf.setToCategory(PositionTracker.toPosition(pos));
                    	pf2 = new PlayerFilter();
                    	pf2.addRequiredCategory(PositionTracker.toPosition(pos));
                    	
                    	// Renaming the choice to "Starter" turns on the games-started scan below.
                    	// The 100.0 qualifying limit applies only to the first filter, so the
                    	// fallback can still return starters that fail it.
                    	if (pos == DraftPosition.SP) {
                    		pickedValue = "Starter";
                        	psk = PlayerSortKey.PDFRAT;
                        	pf.requireActiveOnly();
                        	pf.restrictToQualified(100.0);
                        	pf2.requireActiveOnly();
                    	} else if (pos == DraftPosition.RP) {
                        	psk = PlayerSortKey.PDFRAT;
                        	// Relievers are found by excluding active-only pitchers on both
                        	// filters.
                        	pf.excludeActiveOnly();
                        	pf2.excludeActiveOnly();
                    	}
                    	
                    	System.out.println("Looking for POS: " + pos);
                    }
                    
                	// sortedList starts empty. The fallback runs only when this pass added
                	// nothing, so the two results never mix.
                	pf.filterInto(allPlayers, sortedList);
                	
                	// Fall back to the wider filter when the strict one finds nobody.
                	if (sortedList.size() == 0 && pf2 != null) {
                		pf2.filterInto(allPlayers, sortedList);
                	}
                	
                    Collections.sort(sortedList, new PlayerComparator(psk));

                    if (sortedList.size() > 0) {
                    	Player selectedPlayer = (Player) sortedList.get(0);
                    	
                    	if (pickedValue.equals("Starter")) {
                    		// Take the first starter with at least 15, else the last one.
                    		int index = 0;
                    		while (index < sortedList.size()) {
                    			selectedPlayer = (Player) sortedList.get(index);
                    			
                    			if (selectedPlayer.getPitStats().getGamesStarted() >= 15) {
                    				break;
                    			}
                    			
                    			index++;
                    		}
                    	}
                    	
                        // This only selects and scrolls to the player; the pick still needs OK.
                        playerList.setSelectedValue(selectedPlayer, true);
                    } else {
                        JOptionPane.showMessageDialog(Main.instance, "There are no players that meet the criteria.");
                    }
                }
                
                return;

            } catch (Exception e) {
            	// Catches any failure, including a library load error; the dialog stays open.
            	GameUtils.showError(e, "Error suggesting a draft pick!");

                return;
            }
        } else if (evt.getSource() == findButton) {
            
        	// Matching is by last-name prefix, ignoring case.
        	this.filterPlayers(nameField.getText());
        	
        	return;
        	
        } else if (evt.getSource() == clearButton) {
            
        	nameField.setText("");
        	this.filterPlayers("");
        	
        	return;
        	
        }   // end if-else
        
    }   // end actionPerformed()

    /**
     * Accessor method used to determine if the user tried to select a
     * player from the list.
     *
     * @return  True if the user did select a player.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }   // end isConfirmed()

    /**
     * Accessor used to get the player selected by the user.
     *
     * @return  The selected player.  This is only valid if
     *          {@link #isConfirmed()} returns true.
     */
    public final Player getSelectedPlayer() {
        return selectedPlayer;
    }   // end getSelectedPlayer()
    
    /**
     * Rebuilds the list from allPlayers. Blank or whitespace-only text lists everyone; other text
     * keeps the players whose last name starts with it, ignoring case.
     */
    private void filterPlayers(String lastName) {
        // Cleared first so repeated calls don't pile up duplicate entries.
        listModel.clear();
        
        for (Object next : allPlayers) {
            Player nextPlayer = (Player) next;
            
            if (lastName.trim().isEmpty() == false) {
            
            	if (nextPlayer.getLastName().toUpperCase().startsWith(lastName.toUpperCase())) {
            		listModel.addElement(nextPlayer);
            	}
            	
            } else {
            	
            	listModel.addElement(nextPlayer);
            	
            }
        }
    }

}   // end class DraftPickDialog
