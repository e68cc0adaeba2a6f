package app.ui.pitching;

import app.Main;
import bb.gameplay.Validatable;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import app.util.Database;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The LineupPanel class is the panel users enter their lineup information
 * into the application.
 */
public class LineupPanel extends SettingsPanel implements Validatable,
        ActionListener, ListSelectionListener {
    // the category of the lineup
    private PitcherType pitcherType = null;

    // the team that lineups are generated for
    private Team team = null;

    // the table where lineups are entered
    private app.ui.LineupPanel table;

    // the main control buttons
    private JButton newButton, editButton, deleteButton, copyButton,
            defaultButton;

    // the list model that stores all the lineups for the category and the
    // list used to render the model
    private JList lineupList;

    /**
     * Holds only Lineup objects; every reader casts elements to Lineup.
     */
    private DefaultListModel listModel;

    // the error label used to display validation messages
    private JLabel errorLabel;

    // flag to determine when the selected value is being programatically
    // changed versus the user changing it themselves
    private boolean updatingSelection = false;

    // the label used to display the total frequency of each lineup
    private JLabel totalLabel;

    private ModelSelector modelFactory = new ModelSelector();

    /**
     * Constructor that initializes the panel with a given category and sets
     * up the ui for entering a lineup.
     * @param name the name to display on corresponding tab
     * @param pitcherType the type of lineup this panel manages
     */
    public LineupPanel(String name, PitcherType pitcherType) {
        // set the category
        this.pitcherType = pitcherType;

        // set the name and clean state
        setName(name);
        // A freshly built panel counts as clean until something changes.
        setDirty(false);

        // establish the layout
        setLayout(new BorderLayout());

        // set the panel containing the data entry table
        JPanel panel = new JPanel(new BorderLayout());

        LineupModel table = new LineupModel(modelFactory.modelFor(this.pitcherType), false);

        // DH columns are shown only for the two DH pitcher types.
        this.table = new app.ui.LineupPanel(this, table, true, this.pitcherType ==
                PitcherType.LHPDH || this.pitcherType == PitcherType.RHPDH,
                true);
        panel.add(this.table, BorderLayout.CENTER);

        // create the error label
        errorLabel = new JLabel();
        errorLabel.setForeground(Color.red);
        GameUtils.setFontStyle(errorLabel, Font.BOLD);

        // add the error label to the panel
        panel.add(errorLabel, BorderLayout.SOUTH);

        // add the data entry panel to this panel
        add(panel, BorderLayout.CENTER);

        // create the management panel and add it to the main panel
        panel = new JPanel(new BorderLayout());

        // initialize the new, delete and edit buttons
        newButton = new JButton("New");
        deleteButton = new JButton("Delete");
        editButton = new JButton("Edit");
        copyButton = new JButton("Copy");
        defaultButton = new JButton("Default");

        // add the keyboard mnemonics to the buttons
        newButton.setToolTipText("New");
        newButton.setMnemonic(KeyEvent.VK_N);

        deleteButton.setToolTipText("Delete");
        // L is used because D is already taken by the Default button.
        deleteButton.setMnemonic(KeyEvent.VK_L);

        editButton.setToolTipText("Edit");
        editButton.setMnemonic(KeyEvent.VK_E);

        copyButton.setToolTipText("Copy");
        copyButton.setMnemonic(KeyEvent.VK_C);

        defaultButton.setToolTipText("D");
        defaultButton.setMnemonic(KeyEvent.VK_D);

        // create and set the total frequency of all the lineups
        totalLabel = new JLabel();
        GameUtils.setFontStyle(totalLabel, Font.BOLD);

        // set the tool bar for the data entry buttons
        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(new Color(180, 180, 180));
        toolBar.setOpaque(true);
        toolBar.setFloatable(false);

        // add the buttons to the toolbar
        toolBar.add(newButton);
        newButton.addActionListener(this);
        toolBar.addSeparator();
        toolBar.add(editButton);
        editButton.addActionListener(this);
        toolBar.addSeparator();
        toolBar.add(deleteButton);
        deleteButton.addActionListener(this);
        toolBar.addSeparator();
        toolBar.add(copyButton);
        copyButton.addActionListener(this);
        toolBar.addSeparator();
        toolBar.add(defaultButton);
        defaultButton.addActionListener(this);

        // initialize the default model and the list used to render it
        listModel = new DefaultListModel();
        lineupList = new JList(listModel);
        lineupList.addListSelectionListener(this);
        lineupList.setPreferredSize(new Dimension(100, 100));

        // set the cell renderer
        lineupList.setCellRenderer(new LineupCellRenderer(this));

        // add the components to the panel
        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(lineupList, BorderLayout.CENTER);
        panel.add(totalLabel, BorderLayout.SOUTH);

        // add the panel to this panel
        add(new JScrollPane(panel), BorderLayout.WEST);
    }

    /**
     * Validate the lineup model then make sure the update is not being
     * programatically updated through a list selection event.  If not,
     * the panel is marked as dirty. Also, update the total frequency label
     * @return true if the model is valid; false otherwise.
     */
    @Override
    public final boolean checkValid() {
        // use the support method to validate each player in the model
        StringBuffer message = new StringBuffer();

        // validateLineup writes its error text into the buffer; that text is shown only when the
        // lineup is invalid.
        boolean valid = table.getModel().validateLineup(message, null);

        // if there was an error, display the message
        if (!valid) {
            errorLabel.setText(message.toString());
        }
        else {
            errorLabel.setText("");
        }

        // don't dirty the panel if we're only updating the panel based on a
        // list selection change
        if (!updatingSelection) {
            // checkValid also runs when a list selection swaps the table's model. That must not
            // count as a user edit.
            setDirty(true);
        }

        // update the total frequency label
        updateTotalLabel();

        return valid;
    }

    /**
     * Handle all action events that occur on this panel.
     * @param e the action event that occurred.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // the new button
        if (e.getSource() == newButton) {
            // create and display the lineup dialog with an associated entry
            // for data entry
            LineupDialog dialog = new LineupDialog(Main.instance,
                    "Edit Lineup", this, new Lineup(team,
                    pitcherType));
            dialog.setVisible(true);

            // if the user confirmed the enter action after editing the data
            if (dialog.isConfirmed()) {
                // add the new lineup to the end of the list then select show it
                Lineup lineup = dialog.commit();
                // Whatever the dialog did, the lineup is forced to this panel's type.
                lineup.setPitcherType(pitcherType);
                listModel.addElement(lineup);
                // Selecting fires valueChanged, which puts the new lineup's table into the view.
                lineupList.setSelectedIndex(listModel.getSize() - 1);

                // update the total frequency label
                updateTotalLabel();

                // set the panel to be dirty
                setDirty(true);
            }
        }
        // the edit button
        else if (e.getSource() == editButton) {
            // get the index of the selected lineup
            int index = lineupList.getSelectedIndex();

            // if there is a legit selection
            if (index >= 0) {
                assert listModel.size() > 0;

                // get the lineup at the selected index
                Lineup lineup = (Lineup) listModel.getElementAt(index);

                // create and display the lineup dialog with an associated entry
                // for data entry
                LineupDialog dialog = new LineupDialog(Main.instance,
                        "Edit Lineup", this, lineup);
                dialog.setVisible(true);

                // if the user confirmed the enter action after editing the data
                if (dialog.isConfirmed()) {
                    // commit the changes
                    dialog.commit();

                    // repaint the list
                    lineupList.repaint();

                    // update the total frequency label
                    updateTotalLabel();

                    // mark the panel as dirty
                    setDirty(true);
                }
            }
        }
        // the delete button
        else if (e.getSource() == deleteButton) {
            // get the index of the selected lineup
            int index = lineupList.getSelectedIndex();

            if (index >= 0) {
                // remove the lineup from the list
                listModel.remove(index);
                // The neighbour before the removed one is selected. Removing index 3 of 5 selects
                // index 2, and removing index 0 selects the lineup that moved into index 0.
                lineupList.repaint();

                // if the list is not empty
                if (listModel.size() > 0) {
                    // select the neighbouring lineup
                    if (index == 0) {
                        lineupList.setSelectedIndex(0);
                    }
                    else {
                        lineupList.setSelectedIndex(index - 1);
                    }
                }
                // if the list is empty
                else {
                    // completely clear the lineup table and reset it
                    LineupModel table = new LineupModel(true,
                            modelFactory.modelFor(pitcherType), false);
                    // With nothing selected, the view would keep showing the removed lineup's
                    // table, so it gets a fresh one.
                    this.table.setModel(table);
                }

                // update the total frequency label
                updateTotalLabel();

                // mark the panel as dirty
                setDirty(true);
            }
        }
        // the copy button
        else if (e.getSource() == copyButton) {
            // get the index of the selected lineup
            int index = lineupList.getSelectedIndex();

            if (index >= 0) {
                assert listModel.size() > 0;

                // get the selected lineup
                Lineup lineup = (Lineup) listModel.getElementAt(index);

                // copy the lineup
                Lineup copy = lineup.copy();

                // ask which category to add to
                Object[] options = {PitcherType.RHP, PitcherType.LHP,
                        PitcherType.RHPDH, PitcherType.LHPDH};

                // Returns null on cancel. The current type is preselected.
                Object selection = JOptionPane.showInputDialog(Main.instance,
                        "Where do you want to copy this lineup to?",
                        "Lineup Category", JOptionPane.QUESTION_MESSAGE,
                        null, options, pitcherType);

                // if a selection was made
                if (selection != null) {
                    // store the pitcher type
                    PitcherType type = (PitcherType) selection;

                    // set the type for the copy
                    copy.setPitcherType(type);

                    // add the lineup to the appropriate list and select it
                    // for viewing
                    LineupPanel dest = LineupTabs.getInstance().getPanel(type);

                    // dest is this same panel when the current type is chosen, so the copy then
                    // lands in this list.
                    dest.listModel.addElement(copy);
                    dest.lineupList.setSelectedIndex(dest.listModel.getSize() -
                            1);

                    // update the destination total frequency label
                    dest.updateTotalLabel();

                    // mark the destination as dirty
                    dest.setDirty(true);

                    // mark this panel as dirty
                    setDirty(true);
                }
            }
        }
        // the default button
        else if (e.getSource() == defaultButton) {
            // get the index of the selected lineup
            int index = lineupList.getSelectedIndex();

            if (index >= 0) {
                assert listModel.size() > 0;

                // get the selected lineup
                Lineup lineup = (Lineup) listModel.getElementAt(index);

                // generate and assign a new lineup to it
                lineup.getLineupTable().fillLineup(null,
                        Main.getLibrary().getPlayers(team, true));

                // Only the slots change, not the frequency, so the total label needs no update.
                setDirty(true);
            }
        }
    }

    /**
     * Store each individual lineup to the lineup profile for
     * the team/category.
     */
    @Override
    public final void save() {
        // All rows for this team and type are deleted, then every listed lineup is inserted. The
        // database then holds exactly the list, in list order.
        try {
            // delete previous content
            String sql = String.format("DELETE FROM LineupProfile WHERE " +
                    "TeamID = %d AND Type = '%s'", team.getRowId(),
                    pitcherType.toString());

            Database.executeUpdate(Main.getLibrary().getDatabasePath(), sql);

            // insert each lineup
            for (int i = 0; i < listModel.size(); i++) {
                assert listModel.size() > 0;

                // get the lineup
                Lineup l = (Lineup) listModel.getElementAt(i);

                // insert the lineup
                l.insert(Database.createStatement(Main.getLibrary().getDatabasePath()));
            }

            // Reached only when every insert succeeded. On an exception the panel stays dirty.
            setDirty(false);

            updateTotalLabel();
        }
        catch (Exception e) {
            GameUtils.showError(e, "Error saving Lineup");
        }
        finally {
            // Runs on failure as well as success.
            Database.close();
        }
    }

    /**
     * Load all lineups for the team and category from the database.
     * @param team the team to load the lineups for
     */
    @Override
    public final void load(Team team) {
        try {
            // clear the list as we will be repopulating it with lineups
            // for the new team
            listModel.clear();

            // store the team and update the tables to reflect the correct
            // team roster
            this.team = team;
            table.loadTeam(this.team, true);

            // load all lineups for the team and pitcher type
            for (Lineup l : LineupBuilder.loadLineupsByType(this.team, pitcherType,
                    false)) {

                // add the lineup to the list
                listModel.addElement(l);
            }

            // if there are no lineups, start from scratch
            if (listModel.size() == 0) {
                // completely clear the lineup table and reset it
                LineupModel table = new LineupModel(true,
                        modelFactory.modelFor(pitcherType), false);
                // With no lineup to select, the view would keep the previous team's table, so it
                // is replaced.
                this.table.setModel(table);
            }
            // initialize selection to be viewing the first lineup in the list
            else {
                // Selecting fires valueChanged, which shows the first lineup and its team.
                lineupList.setSelectedIndex(0);
            }

            // the panel is clean now!
            setDirty(false);

            // update the total frequency label
            updateTotalLabel();
        }
        catch (Exception e) {
            // On failure the list may hold only the lineups added before the error.
            GameUtils.showError(e, "Error loading lineup profile.");
        }
    }

    /**
     * Determine if the value of the lineup list is changing, if so,
     * update the lineup table to reflect it.
     * @param e the list selection event data.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // if the value isn't adjusting
        if (!e.getValueIsAdjusting()) {
            // check if the selection changed
            int index = lineupList.getSelectedIndex();

            // The model swap below fires checkValid, and the flag keeps that from dirtying the
            // panel.
            if (index >= 0) {
                // tell everyone that we don't want to dirty the panel
                // during this update
                updatingSelection = true;

                assert listModel.size() > 0;

                // retrieve the lineup to view
                Lineup temp = (Lineup) listModel.getElementAt(index);

                // update the lineup table and the roster display to match
                // the lineup that is being viewed
                table.setModel(temp.getLineupTable());
                table.loadTeam(temp.getTeam(), false);

                // we're done updating, now we go back to dirtying the panel
                // on changes
                updatingSelection = false;
            }

            // update the button states
            newButton.setEnabled(true);
            // New is always available; the others need a selected lineup.
            editButton.setEnabled(lineupList.getSelectedIndex() >= 0);
            deleteButton.setEnabled(lineupList.getSelectedIndex() >= 0);
            defaultButton.setEnabled(lineupList.getSelectedIndex() >= 0);
            copyButton.setEnabled(lineupList.getSelectedIndex() >= 0);
        }
    }

    /**
     * An event from the library settings panel.  Replaces all lineups
     * with a single generated lineup at full frequency.
     * @param toggle what settings were changed
     */
    @Override
    public final void onSettingsChanged(Toggle toggle) {
        try {
            // temporarily block events from the lineup table
            table.setQuiet(true);

            // clear all the lineups
            listModel.clear();

            // build the lineup
            Lineup test = new Lineup(team, pitcherType);

            // 100% keeps the single generated lineup's total from showing red.
            test.setFrequency(100);
            test.setName("Generated");
            test.setPitcherType(pitcherType);

            listModel.addElement(test);
            // Selecting runs valueChanged synchronously, which puts the generated lineup's table
            // in the view. The fill below goes through the view's model, so this must come first.
            lineupList.setSelectedIndex(listModel.getSize() - 1);
            updateTotalLabel();

            // fill the lineup
            table.getLineupModel().fillLineup(null, Main.getLibrary().getPlayers(team,
                    toggle.getEnabled()));

            // dirty panel
            setDirty(true);
        }
        finally {
            // The table is un-quieted even if building or filling throws.
            table.setQuiet(false);
        }
    }

    /**
     * Remove all the lineups and reset the table.
     */
    @Override
    public final void resetToDefaults() {
        listModel.clear();
        // The list is empty now, so the table no longer belongs to any lineup and is reset in
        // place.
        table.getLineupModel().reset();

        // dirty panel
        updateTotalLabel();
        setDirty(true);
    }

    /**
     * Gets the sum of the lineup frequencies.
     * @return the sum of the lineup frequencies.
     */
    public final int getTotalFrequency() {
        // The sum is not capped; three lineups at 50% give 150.
        int total = 0;

        // sum the frequency values of all the lineups
        for (int i = 0; i < listModel.size(); i++) {
            assert listModel.size() > 0;

            total += ((Lineup) listModel.getElementAt(i)).getFrequency();
        }

        return total;
    }

    /**
     * Update the displayed total frequency label for the lineup type.
     */
    private void updateTotalLabel() {
        // set the total label and color it red if the frequencies being used
        // add up to less than 100
        totalLabel.setText("Total frequency = " + getTotalFrequency() + "%");

        // Only a total under 100 is flagged. Totals over 100 show in black.
        if (getTotalFrequency() < 100) {
            totalLabel.setForeground(Color.red);
        }
        else {
            totalLabel.setForeground(Color.black);
        }
    }

    /**
     * Keys look like "7.profile.lineup.RHP.0.name" for team 7, pitcher type RHP and list index 0.
     * Indices run from 0 without gaps, as readProperties stops at the first missing one.
     */
    @Override
    public final void writeProperties(Properties props) {
        // write out each lineup
        for (int i = 0; i < listModel.getSize(); i++) {
            Lineup c = ((Lineup) listModel.getElementAt(i));

            // grab the necessary info
            String name = c.getName();
            // The key uses each lineup's own team and type. readProperties builds its prefix from
            // the panel's team and type, so both must agree for a lineup to be read back.
            int teamId = c.getTeam().getRowId();
            PitcherType pt = c.getPitcherType();
            int freq = c.getFrequency();
            LineupModel model = c.getLineupTable();

            // create the heading
            String heading = String.format("%d.profile.lineup.%s.%d", teamId, pt.toString
                    (), i);

            // write out the lineup heading info
            props.put(heading + ".name", name);
            props.put(heading + ".frequency", freq + "");

            // write the lineup slot info
            for (int j = 0; j < model.getRowCount(); j++) {
                Player p = model.getPlayer(j);
                // The position is looked up from the player, not read from the slot.
                Position position = model.positionOf(p);

                // if the player is empty, put -1 (i.e., unavailable)
                if (p == null) {
                    // -1 marks an empty slot, as in the database.
                    props.put(heading + ".player." + j, "-1");
                    props.put(heading + ".position." + j, position == null? "--" :
                            position.toString());
                }
                else {
                    props.put(heading + ".player." + j, p.getRowId() + "");
                    props.put(heading + ".position." + j, position == null? "--" :
                            position.toString());
                }
            }
        }
    }

    /**
     * Lineups are read from index 0 upward until "<prefix>.<i>.player.0" is missing. Each found
     * lineup must have a name, a frequency and all nine player and position keys. A missing key
     * throws NullPointerException, and a non-numeric value throws NumberFormatException.
     */
    @Override
    public final void readProperties(Properties props) {
        // clear out all currently loaded values
        listModel.clear();

        // build the key prefix
        String prefix = String.format("%d.profile.lineup.%s", team.getRowId(),
                pitcherType.toString());
        int i = 0;

        // test if there are any values with the index
        String test = prefix + "." + i + ".player.0";

        // loop while a lineup exists at the current index
        while (props.containsKey(test)) {
            // extract necessary values
            String name = props.get(prefix + "." + i + ".name").toString();
            int freq = Integer.parseInt(props.get(prefix + "." + i + ".frequency").toString());

            // Created with the panel's team and type, not values read from the properties.
            Lineup current = new Lineup(team, pitcherType);

            current.setName(name);
            current.setFrequency(freq);

            // load the lineup slot info
            for (int j = 0; j < 9; j++) {
                // parse the player Id and position
                int playerId = Integer.parseInt(props.get(prefix + "." + i
                        + ".player." + j).toString());

                Position pos = GameUtils.parsePosition(props.get(prefix
                        + "." + i + ".position." + j).toString());

                // retrieve the player
                Player p = Main.getLibrary().getPlayer(playerId);

                // add the player to the slot
                current.getLineupTable().setValueAt(p, j, 1);
                current.getLineupTable().setValueAt(pos, j, 2);
            }

            // update the heading and place it in the list model
            i++;
            test = prefix + "." + i + ".player.0";

            listModel.addElement(current);
            // Each added lineup is selected in turn, so the last one read ends up shown.
            lineupList.setSelectedIndex(listModel.getSize() - 1);

            // updatingSelection is false by now, so this marks the panel dirty after a read.
            checkValid();
        }
    }

    @Override
    public final void setReadOnly(boolean readOnly) {

    }
}
