package app.ui.dialog;

import app.Main;
import app.util.GameUtils;
import app.ui.StatsListCellRenderer;
import baseball.models.Player;
import baseball.models.Team;
import bb.transactions.Transaction;
import bb.transactions.TransactionType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerDateModel;

import lombok.SneakyThrows;

/**
 * Dialog for editing transactions
 */
public final class TransactionDialog
    extends JDialog
    implements ActionListener {

    /** Confirmed flag */
    private boolean confirmed = false;
    /** Ok button */
    private JButton okButton = new JButton("OK");
    /** Cancel button */
    private JButton cancelButton = new JButton("Cancel");
    /** Date spinner */
    private JSpinner dateSpinner;
    /** Date spinner model */
    private SpinnerDateModel dateModel;
    /** Transaction type model */
    private DefaultComboBoxModel transactionTypeModel = new DefaultComboBoxModel();
    /** Transaction type combo */
    private JComboBox transactionTypeCombo = new JComboBox(transactionTypeModel);
    /** From team model */
    private DefaultComboBoxModel fromTeamModel = new DefaultComboBoxModel();
    /** From team combo */
    private JComboBox fromTeamCombo = new JComboBox(fromTeamModel);
    /** To team model */
    private DefaultComboBoxModel toTeamModel = new DefaultComboBoxModel();
    /** To team combo */
    private JComboBox toTeamCombo = new JComboBox(toTeamModel);
    /** Player model */
    private DefaultComboBoxModel playerModel = new DefaultComboBoxModel();
    /** Player combo */
    private JComboBox playerCombo = new JComboBox(playerModel);
    /** Details text area */
    private JTextArea detailsArea = new JTextArea(5, 50);
    /** The transaction */
    private Transaction transaction;
    /** The last date */
    private static Date lastDate = Calendar.getInstance(Locale.US).getTime();

    /**
     * Constructor
     * @param dialogTitle The dialog title
     * @param curTransaction The transaction (if null a new one will be allocated)
     */
    public  TransactionDialog(String dialogTitle, Transaction curTransaction) {

        super(Main.instance, dialogTitle);
        setModal(true);          // modal
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // set up layout
        setLayout(new BorderLayout());

        // set up ok and cancel buttons
        Box     box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(okButton);
        box.add(Box.createHorizontalStrut(10));
        box.add(cancelButton);
        add(box, BorderLayout.SOUTH);
        okButton.setToolTipText("OK");
        okButton.setMnemonic('O');
        cancelButton.setToolTipText("Cancel...");
        cancelButton.setMnemonic('C');

        // create the spinner
        dateModel = new SpinnerDateModel(lastDate, null, null, Calendar.YEAR);
        dateSpinner = new JSpinner(dateModel);
        dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "MM/dd/yyyy"));

        // date
        Box datePanel = Box.createHorizontalBox();
        datePanel.add(new JLabel("Date: "));
        datePanel.add(dateSpinner);

        // transaction types
        Box typePanel = Box.createHorizontalBox();
        typePanel.add(new JLabel("Transaction Type: "));
        typePanel.add(transactionTypeCombo);

        // from and to teams
        Box teamPanel = Box.createHorizontalBox();
        teamPanel.add(new JLabel("Team (From): "));
        teamPanel.add(fromTeamCombo);
        teamPanel.add(Box.createHorizontalStrut(5));
        teamPanel.add(new JLabel("Team (To): "));
        teamPanel.add(toTeamCombo);

        // player
        Box playerPanel = Box.createHorizontalBox();
        playerPanel.add(new JLabel("Player: "));
        playerPanel.add(playerCombo);
        playerPanel.add(Box.createHorizontalStrut(5));

        // details
        Box detailsPanel = Box.createHorizontalBox();
        detailsPanel.add(new JLabel("Details: "));
        detailsPanel.add(Box.createHorizontalGlue());

        // put all of the panels into the main panel
        Box options = Box.createVerticalBox();
        options.add(datePanel);
        options.add(Box.createVerticalStrut(5));
        options.add(typePanel);
        options.add(Box.createVerticalStrut(5));
        options.add(teamPanel);
        options.add(Box.createVerticalStrut(5));
        options.add(playerPanel);
        options.add(Box.createVerticalStrut(5));
        options.add(detailsPanel);
        options.add(Box.createVerticalStrut(5));
        options.add(detailsArea);
        options.add(Box.createVerticalStrut(30));

        // add the options panel to the center of the layout
        add(options, BorderLayout.CENTER);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        fromTeamCombo.setRenderer(new StatsListCellRenderer());
        toTeamCombo.setRenderer(new StatsListCellRenderer());
        transactionTypeCombo.setRenderer(new StatsListCellRenderer());
        // populateTeams must run before updatePlayers. The first team added becomes the selected
        // from team, and the player list is built from it. The combo listeners are registered only
        // afterwards, so this first fill fires no events.
        populateTeams();
        updatePlayers();
        // activate is added first and so becomes the default selection, which is why the to-team
        // combo starts disabled.
        transactionTypeModel.addElement(TransactionType.activate);
        transactionTypeModel.addElement(TransactionType.deactivate);
        transactionTypeModel.addElement(TransactionType.trade);
        toTeamCombo.setEnabled(false);
        transactionTypeCombo.addActionListener(this);
        fromTeamCombo.addActionListener(this);

        pack();
        setLocationRelativeTo(getRootPane());

        // if we are passed a non-null transaction, then we update it instead of creating a new one
        if (curTransaction != null) {
            // These selections fire the listeners registered above. The type is set before the to
            // team, because a non-trade type resets the to team to the blank entry. The from team
            // is set before the player, because changing it rebuilds the player list.
            dateModel.setValue(curTransaction.getDate());
            transactionTypeCombo.setSelectedItem(curTransaction.getType());
            fromTeamCombo.setSelectedItem(curTransaction.getFromTeam());
            toTeamCombo.setSelectedItem(curTransaction.getToTeam());
            playerCombo.setSelectedItem(Main.getLibrary().getPlayer(curTransaction.getPlayerId()));
            detailsArea.setText(curTransaction.getInfo());
            this.transaction = curTransaction;
        }

        // if the transaction is null, then use the defaults during initialization
        else {
            dateModel.setValue(lastDate);
            // Selects the blank first entry of the to-team list.
            toTeamCombo.setSelectedItem("");
            fromTeamCombo.setSelectedItem("");

            // set up the defaults for a new transaction
            this.transaction = new Transaction(lastDate, TransactionType.activate, -1, (Team) null, "");
        }

    }

    /**
     * Action handler
     * @param   evt   The event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {

        // from team changed?
        if (evt.getSource() == fromTeamCombo) {
            updatePlayers();
            return;
        }

        // transaction type changed?
        else if (evt.getSource() == transactionTypeCombo) {

            // if the selected type is "trade" then the user must select a from and a to team
            if (transactionTypeCombo.getSelectedItem().toString().equals("trade")) {
                toTeamCombo.setEnabled(true);
            }

            // else, there is no need to pick a to team, so disable it
            else {
                // Index 0 is the blank entry added in populateTeams, so non-trade types carry no
                // destination.
                toTeamCombo.setSelectedIndex(0);
                toTeamCombo.setEnabled(false);
            }

        }

        // ok button?
        else if (evt.getSource() == okButton) {

            // execute some common checks between all trades
            boolean valid = true;

            // transaction type
            TransactionType curType = (TransactionType) transactionTypeCombo.getSelectedItem();

            // from team
            Team curFromTeam = (Team) fromTeamModel.getSelectedItem();

            // if this is a trade, then a destination is required and the to and from team cannot be the same
            if (curType == TransactionType.trade) {
                // Index 0 is the blank entry and -1 means nothing is selected; both count as no
                // destination.
                if (toTeamCombo.getSelectedIndex() <= 0) {
                    valid = false;
                    GameUtils.showErrorMessage("Please select the destination team.");
                }

                else if (curFromTeam == (Team) toTeamModel.getSelectedItem()) {
                    valid = false;
                    GameUtils.showErrorMessage("Trade from/to teams cannot be the same.");
                }

            }

            // make sure the user selected a player
            if (valid) {
                // A non-empty list always has a selection, because the model selects the first
                // element added after removeAllElements. The cast below therefore sees a Player.
                if (playerModel.getSize() == 0) {
                    valid = false;
                    GameUtils.showErrorMessage("No player selected.");
                }
            }

            if (valid) {
                transaction.setDate(dateModel.getDate());
                transaction.setTeam1((Team) fromTeamCombo.getSelectedItem());
                if (toTeamCombo.getSelectedIndex() > 0) {
                    transaction.setTeam2((Team) toTeamCombo.getSelectedItem());
                }
                else {
                    transaction.setTeam2((Team) null);
                }
                transaction.setPlayerId(((Player) playerCombo.getSelectedItem()).getRowId());
                transaction.setType((TransactionType) transactionTypeCombo.getSelectedItem());
                transaction.setInfo(detailsArea.getText());

                // save this date for the next time
                lastDate = dateModel.getDate();
                confirmed = true;
                setVisible(false);
                dispose();
            }
        }

        // cancel button?
        else {

            confirmed = false;
            setVisible(false);
            dispose();

        }

    }

    /**
     * Confirm accessor
     * @return  True if ok, false if not
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The transaction getter
     * @return Transaction
     */
    public final Transaction getTransaction() {
        return transaction;
    }

    /**
     * Populate the combo boxes with team names
     */
    @SneakyThrows
    private void populateTeams() {

        // fill in the teams
        List<Team> teams = new ArrayList<Team>();
        teams.addAll(Main.getLibrary().getTeams());
        if (teams.size() == 0) {
            // @SneakyThrows lets this checked exception escape the constructor unchecked, so an
            // empty library aborts building the dialog.
            throw new Exception("There are no teams in this library.");
        }
        Collections.sort(teams);

        // add a blank team to the to list
        toTeamModel.addElement("");

        // populate the lists
        for (Team team : teams) {
            fromTeamModel.addElement(team);
        }
        for (Team team : teams) {
            toTeamModel.addElement(team);
        }

    }

    /**
     * Update the player combo to list players for the set team
     */
    private void updatePlayers() {

        // populate the players combo with the from team players
        playerModel.removeAllElements();
        Team curTeam = (Team) fromTeamCombo.getSelectedItem();
        List<Player> players = new ArrayList<Player>();
        players.addAll(Main.getLibrary().getPlayers(curTeam, true));
        Collections.sort(players);
        for (Player player : players) {
            playerModel.addElement(player);
        }
    }

}
