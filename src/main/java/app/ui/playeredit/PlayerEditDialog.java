package app.ui.playeredit;

import app.Main;
import app.ui.PlayerPicLabel;
import app.ui.StatsListCellRenderer;
import app.ui.field.ColoredComboBox;
import app.ui.field.DecimalField;
import app.ui.field.NoValidationField;
import app.ui.field.ValidatedTextField;
import app.ui.field.ValidationException;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.NormalizedBatterStats;
import baseball.models.NormalizedSeasonBatterStats;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.PositionList;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that edits a player's name, age, team, year, combined batting and pitching stats
 * and fielding positions. isSaved is true only after OK passes validation.
 */
public final class PlayerEditDialog extends JDialog implements ActionListener {

    private boolean saved = false;
    private JButton okButton, cancelButton, addButton, removeButton, reloadButton;

    private Player player;
    private PositionList positionList;

    //Player Data
    private JTextField firstNameField, lastNameField, leagueAveFileField;
    private ValidatedTextField ageField;
    private JComboBox teamBox;
    private PlayerPicLabel lookupPanel;

    //Batting Stats
    private JComboBox batsBox;
    private ValidatedTextField battingG, battingAB, battingSO, battingBB, battingH,
            battingDoubles, battingTriples, battingHomeRuns, battingRuns, battingSteals,
            battingCaughtStealing, battingSacHits;

    //Pitching Stats
    private JComboBox throwsBox;
    private ValidatedTextField pitchingG, pitchingGS, pitchingCG, pitchingSO,
            pitchingBB, pitchingH, pitchingHR, pitchingR, pitchingER, pitchingSV;
    private DecimalField pitchingIP;

    //Fielding Stats
    FieldingTableModel fieldingModel;
    private JTable fieldingTable;
    private JComboBox positionBox;

    public PlayerEditDialog(Window parent, Player player) throws ClassNotFoundException, SQLException {

        super(parent);
        this.setTitle("Edit Player");
        setModal(true);
        this.player = player;
        this.positionList = new PositionList();

        final Color basicColor = GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground");
        final Color headerColor = GameUtils.getNimbusColor("textHighlightText");

        //Player Data
        firstNameField = createTextField(15, "First Name");
        lastNameField = createTextField(15, "Last Name");
        ageField = createStatField(2, "Age");
        leagueAveFileField = createTextField(10, "Year");
        teamBox = createTeamBox();

        //Batting Stats
        batsBox = new ColoredComboBox(new String[]{"R", "L", "S"});
        GameUtils.setFontSize(batsBox, 12);
        battingG = createStatField(3, "G");
        battingAB = createStatField(3, "AB");
        battingSO = createStatField(3, "SO");
        battingBB = createStatField(3, "BB");
        battingH = createStatField(3, "H");
        battingDoubles = createStatField(3, "2B");
        battingTriples = createStatField(3, "3B");
        battingHomeRuns = createStatField(3, "HR");
        battingRuns = createStatField(3, "R");
        battingSteals = createStatField(3, "SB");
        battingCaughtStealing = createStatField(3, "CS");
        battingSacHits = createStatField(3, "SH");

        //Pitching Stats
        throwsBox = new ColoredComboBox(new String[]{"R", "L"});
        GameUtils.setFontSize(throwsBox, 12);
        pitchingG = createStatField(3, "G");
        pitchingGS = createStatField(3, "GS");
        pitchingCG = createStatField(3, "CG");
        pitchingIP = new DecimalField(3, "IP", true);
        GameUtils.setFontSize(pitchingIP, 12);
        pitchingSO = createStatField(3, "SO");
        pitchingBB = createStatField(3, "BB");
        pitchingH = createStatField(3, "H");
        pitchingHR = createStatField(3, "HR");
        pitchingR = createStatField(3, "R");
        pitchingER = createStatField(3, "ER");
        pitchingSV = createStatField(3, "SV");

        //Fielding Stats
        positionBox = new JComboBox();
        // The same positionBox goes to the model and becomes the position column's editor, so the
        // model's narrowing changes what the editor offers.
        fieldingModel = new FieldingTableModel(positionBox);
        // The model is filled before the table is built on it.
        fieldingModel.loadPlayer(player);
        fieldingTable = new JTable(fieldingModel);
        TableColumn posColumn = fieldingTable.getColumnModel().getColumn(0);
        posColumn.setCellEditor(new DefaultCellEditor(positionBox));
        // The model hears when a position edit stops, so it can narrow the box around the chosen
        // value.
        posColumn.getCellEditor().addCellEditorListener(fieldingModel);
        positionBox.setRenderer(new StatsListCellRenderer());

        //Set up the dialog
        getRootPane().setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        setLayout(new BorderLayout());
        if (player != null) initPlayer(player);

        //Layout the components

        //Player attributes

        Box namePanel = Box.createHorizontalBox();
        namePanel.add(createLabeledRow("First:", firstNameField, headerColor, 12));
        namePanel.add(Box.createHorizontalStrut(10));
        namePanel.add(createLabeledRow("Last:", lastNameField, headerColor, 12));
        namePanel.add(Box.createHorizontalStrut(10));
        namePanel.add(createLabeledRow("Age (without aging):", ageField, headerColor, 12));
        namePanel.add(Box.createHorizontalStrut(10));
        namePanel.add(createLabeledRow("League Ave File:", leagueAveFileField, headerColor, 12));

        Box teamPanel = Box.createHorizontalBox();
        teamPanel.add(Box.createHorizontalStrut(10));
        teamPanel.add(createLabeledRow("Team:", teamBox, headerColor,12));

        Box info = Box.createVerticalBox();
        info.setOpaque(true);
        info.setBackground(basicColor);
        info.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black, 1), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        info.add(namePanel);
        info.add(Box.createVerticalStrut(10));
        info.add(teamPanel);
        add(info, BorderLayout.NORTH);

        //Batting stats

        final JPanel innerBattingStats = new JPanel(new GridLayout(1, 13, 2, 0));
        final JPanel battingStats = innerBattingStats;
        battingStats.add(createLabeledField("B:", batsBox));
        battingStats.add(createLabeledField("G:", battingG));
        battingStats.add(createLabeledField("AB:", battingAB));
        battingStats.add(createLabeledField("R:", battingRuns));
        battingStats.add(createLabeledField("H:", battingH));
        battingStats.add(createLabeledField("2B:", battingDoubles));
        battingStats.add(createLabeledField("3B:", battingTriples));
        battingStats.add(createLabeledField("HR:", battingHomeRuns));
        battingStats.add(createLabeledField("SO:", battingSO));
        battingStats.add(createLabeledField("BB:", battingBB));
        battingStats.add(createLabeledField("SB:", battingSteals));
        battingStats.add(createLabeledField("CS:", battingCaughtStealing));
        battingStats.add(createLabeledField("SH:", battingSacHits));
        battingStats.setBorder(GameUtils.createTitledBorder("Batting Stats"));

        //Pitching stats

        final JPanel innerPitchingStats = new JPanel(new GridLayout(1, 11, 2, 0));
        final JPanel pitchingStats = innerPitchingStats;
        pitchingStats.add(createLabeledField("T:", throwsBox));
        pitchingStats.add(createLabeledField("G:", pitchingG));
        pitchingStats.add(createLabeledField("GS:", pitchingGS));
        pitchingStats.add(createLabeledField("CG:", pitchingCG));
        pitchingStats.add(createLabeledField("IP:", pitchingIP));
        pitchingStats.add(createLabeledField("R:", pitchingR));
        pitchingStats.add(createLabeledField("ER:", pitchingER));
        pitchingStats.add(createLabeledField("H:", pitchingH));
        pitchingStats.add(createLabeledField("BB:", pitchingBB));
        pitchingStats.add(createLabeledField("SO:", pitchingSO));
        pitchingStats.add(createLabeledField("HR:", pitchingHR));
        pitchingStats.add(createLabeledField("SV:", pitchingSV));
        pitchingStats.setBorder(GameUtils.createTitledBorder("Pitching Stats"));

        //Fielding positions
        TableColumn posCol = fieldingTable.getColumnModel().getColumn(0);
        // Each column gets its own renderer. Each one reads fieldingModel through this dialog to
        // decide the row color.
        posCol.setCellRenderer(new FieldingCellRenderer(this));
        TableColumn chanceCol = fieldingTable.getColumnModel().getColumn(1);
        chanceCol.setCellRenderer(new FieldingCellRenderer(this));
        TableColumn errorsCol = fieldingTable.getColumnModel().getColumn(2);
        errorsCol.setCellRenderer(new FieldingCellRenderer(this));
        final JScrollPane fieldingPane = new JScrollPane(fieldingTable);
        fieldingTable.setFillsViewportHeight(true);
        // Column widths stay fixed, and the scroll pane scrolls sideways when the columns are
        // wider than the view.
        fieldingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fieldingTable.setRowHeight(25);

        addButton = new JButton("+");
        addButton.addActionListener(this);
        removeButton = new JButton("-");
        removeButton.addActionListener(this);
        Box fieldingButtons = Box.createHorizontalBox();
        fieldingButtons.add(addButton);
        fieldingButtons.add(Box.createHorizontalStrut(10));
        fieldingButtons.add(removeButton);
        fieldingButtons.add(Box.createGlue());

        final Box fieldingPanel = Box.createVerticalBox();
        fieldingPanel.add(fieldingPane);
        fieldingPanel.add(Box.createVerticalStrut(10));
        fieldingPanel.add(fieldingButtons);
        fieldingPanel.setBorder(GameUtils.createTitledBorder("Fielding Stats"));
        fieldingPanel.setPreferredSize(new Dimension(800, 200));
        
        //Picture Lookup

        lookupPanel = new PlayerPicLabel(false);
        lookupPanel.setPlayer(player);
        reloadButton = new JButton("Reload");
        reloadButton.addActionListener(this);
        Box picPanel = Box.createHorizontalBox();
        picPanel.add(fieldingPanel);
        picPanel.add(Box.createHorizontalStrut(10));
        Box picReloadPanel = Box.createVerticalBox();
        picReloadPanel.add(lookupPanel);
        picReloadPanel.add(Box.createVerticalStrut(10));
        picReloadPanel.add(reloadButton);
        picPanel.add(picReloadPanel);
        picReloadPanel.setBorder(BorderFactory.createLineBorder(Color.black));

        Box stats = Box.createVerticalBox();
        stats.add(Box.createVerticalStrut(10));
        stats.add(battingStats);
        stats.add(Box.createVerticalStrut(10));
        stats.add(pitchingStats);
        stats.add(Box.createVerticalStrut(10));
        Box picTest = Box.createHorizontalBox();
        picTest.add(picPanel);
        picTest.add(Box.createHorizontalGlue());
        stats.add(picTest);

        add(stats, BorderLayout.CENTER);

        //Compile the buttons

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(getRootPane());
    }

    /**
     * Fills the fields from the player. If the library has no combined batting or pitching stats
     * under the player's id, a new record is built from the player, inserted into the database,
     * its row id stored on the player and added to the library. This happens while the dialog
     * opens, whether or not OK is later pressed.
     */
    private void initPlayer(Player player) throws ClassNotFoundException, SQLException {
        firstNameField.setText(player.getFirstName());
        lastNameField.setText(player.getLastName());
        ageField.setText(player.getAge() + "");
        teamBox.setSelectedItem(player.getRoles());
        leagueAveFileField.setText(player.getYear());
        BatterStats bs = Main.getLibrary().getBatterStats(player.getCombinedBatStatsId());
        if (bs == null) {
            bs = new BatterStats(player);
            bs.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
            player.setCombinedBatStatsId(bs.getRowId());
            Main.getLibrary().addBatterStats(bs);
        }
        batsBox.setSelectedItem(bs.getBats());
        battingG.setText(bs.getGames() + "");
        battingAB.setText(bs.getAtBats() + "");
        battingSO.setText(bs.getStrikeouts() + "");
        battingBB.setText(bs.getWalks() + "");
        battingH.setText(bs.getHits() + "");
        battingDoubles.setText(bs.getDoubles() + "");
        battingTriples.setText(bs.getTriples() + "");
        battingHomeRuns.setText(bs.getHomeRuns() + "");
        battingRuns.setText(bs.getRuns() + "");
        battingSteals.setText(bs.getStolenBases() + "");
        battingCaughtStealing.setText(bs.getCaughtStealing() + "");
        battingSacHits.setText(bs.getSacrificeHits() + "");
        PitcherStats ps = Main.getLibrary().getPitcherStats(player.getCombinedPitStatsId());
        if (ps == null) {
            ps = new PitcherStats(player);
            ps.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
            player.setCombinedPitStatsId(ps.getRowId());
            Main.getLibrary().addPitcherStats(ps);
        }
        throwsBox.setSelectedItem(ps.getThrows());
        pitchingG.setText(ps.getGames() + "");
        pitchingGS.setText(ps.getGamesStarted() + "");
        pitchingCG.setText(ps.getCompleteGames() + "");
        pitchingIP.setText(ps.getInningsPitched() + "");
        pitchingSO.setText(ps.getStrikeouts() + "");
        pitchingBB.setText(ps.getWalks() + "");
        pitchingH.setText(ps.getHits() + "");
        pitchingHR.setText(ps.getHomeRuns() + "");
        pitchingR.setText(ps.getRuns() + "");
        // Earned runs are shown as a whole number. OK reads them back with Integer.parseInt.
        pitchingER.setText((int)ps.getEarnedRuns() + "");
        pitchingSV.setText(ps.getSaves() + "");
    }

    private JComponent createLabeledField(String label, JComponent field) {
        return createLabeledRow(label, field, Color.black, 12);
    }
    
    /**
     * Builds a horizontal row: a bold 12pt label in labelColor, a 5px gap, then the field.
     */
    private static JComponent createLabeledRow(String label, JComponent field, Color labelColor, int fontSize) {
        Box row = Box.createHorizontalBox();
        JLabel fieldLabel = new JLabel(label);
        fieldLabel.setForeground(labelColor);
        GameUtils.setFontStyleAndSize(fieldLabel, Font.BOLD, 12);
        row.add(fieldLabel);
        row.add(Box.createHorizontalStrut(5));
        row.add(field);
        return row;
    }

    /**
     * Team choices come from the library, sorted by Team's natural order.
     */
    private static JComboBox createTeamBox() {
        JComboBox tb = new JComboBox();
        List<Team> teams = new ArrayList<Team>(Main.getLibrary().getTeams());
        Collections.sort(teams);
        for (Team team : teams) {
            tb.addItem(team);
        }
        return tb;
    }

    private static JTextField createTextField(int size, String label) {
        NoValidationField f = new NoValidationField(size, label, true);
        GameUtils.setFontSize(f, 12);
        return f;
    }

    private static ValidatedTextField createStatField(int size, String label) {
        ValidatedTextField f = new ValidatedTextField(size, label, true);
        GameUtils.setFontSize(f, 12);
        return f;
    }

    public final boolean isSaved() {
        return saved;
    }

    /**
     * Filled only on OK when the player's row id is negative. For other players the positions are
     * written to the player itself.
     */
    public final PositionList getFieldingRecords() {
        return positionList;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // If validation fails, an error message is shown and the dialog stays open with
            // nothing written.
            if (validateInput()) {

                //Player Attributes

                player.setFirstName(firstNameField.getText());
                player.setLastName(lastNameField.getText());
                // parseInt relies on validateValue having accepted the text during validateInput.
                player.setAge(Integer.parseInt(ageField.getText()));
                player.setYear(leagueAveFileField.getText());

                Team team = (Team) teamBox.getSelectedItem();
                player.setTeamId(team.getRowId());

                //Batting Stats

                getBattingStats(player).setBats(batsBox.getSelectedItem().toString());
                getBattingStats(player).setGames(Integer.parseInt(battingG.getText()));
                getBattingStats(player).setAtBats(Integer.parseInt(battingAB.getText()));
                getBattingStats(player).setStrikeouts(Integer.parseInt(battingSO.getText()));
                getBattingStats(player).setWalks(Integer.parseInt(battingBB.getText()));
                getBattingStats(player).setHits(Integer.parseInt(battingH.getText()));
                getBattingStats(player).setDoubles(Integer.parseInt(battingDoubles.getText()));
                getBattingStats(player).setTriples(Integer.parseInt(battingTriples.getText()));
                getBattingStats(player).setHomeRuns(Integer.parseInt(battingHomeRuns.getText()));
                getBattingStats(player).setRuns(Integer.parseInt(battingRuns.getText()));
                getBattingStats(player).setStolenBases(Integer.parseInt(battingSteals.getText()));
                getBattingStats(player).setCaughtStealing(Integer.parseInt(battingCaughtStealing.getText()));
                getBattingStats(player).setSacrificeHits(Integer.parseInt(battingSacHits.getText()));

                //Pitching Stats

                getPitchingStats(player).setThrows(throwsBox.getSelectedItem().toString());
                getPitchingStats(player).setGames(Integer.parseInt(pitchingG.getText()));
                getPitchingStats(player).setGamesStarted(Integer.parseInt(pitchingGS.getText()));
                getPitchingStats(player).setCompleteGames(Integer.parseInt(pitchingCG.getText()));
                // Innings pitched come from a DecimalField, so they are parsed as a double.
                getPitchingStats(player).setInningsPitched(Double.parseDouble(pitchingIP.getText()));
                getPitchingStats(player).setStrikeouts(Integer.parseInt(pitchingSO.getText()));
                getPitchingStats(player).setWalks(Integer.parseInt(pitchingBB.getText()));
                getPitchingStats(player).setHits(Integer.parseInt(pitchingH.getText()));
                getPitchingStats(player).setHomeRuns(Integer.parseInt(pitchingHR.getText()));
                getPitchingStats(player).setRuns(Integer.parseInt(pitchingR.getText()));
                getPitchingStats(player).setEarnedRuns(Integer.parseInt(pitchingER.getText()));
                getPitchingStats(player).setSaves(Integer.parseInt(pitchingSV.getText()));
                // The edited stats are wrapped again and handed to the library.
                Main.getLibrary().addBatterStats(new NormalizedBatterStats(getBattingStats(player)));
                Main.getLibrary().addPitcherStats(new NormalizedSeasonBatterStats(getPitchingStats(player)));

                //Fielding Stats

                if (player.getRowId() >= 0) {
                    player.getPositions().getPositions().clear();
                } else {
                    positionList.getPositions().clear();
                }
                
                for (int i = 0; i < fieldingModel.getRowCount(); i++) {
                    Position position = (Position) fieldingModel.getValueAt(i, 0);
                    int chances = (Integer) fieldingModel.getValueAt(i, 1);
                    int errors = (Integer) fieldingModel.getValueAt(i, 2);
                    // A new FieldingStats is built for each row from the model's current cell
                    // values.
                    FieldingStats fs = new FieldingStats(position.getCode(), chances, errors);
                    if (player.getRowId() >= 0) {
                        player.getPositions().addPosition(fs);
                    } else {
                        positionList.addPosition(fs);
                    }
                }

                saved = true;
                // saved stays true after dispose, so the caller can still read it.
                dispose();
                return;
            }
        } else if (e.getSource() == cancelButton) {
            saved = false;
            setVisible(false);
            dispose();
            return;
        } else if (e.getSource() == addButton) {
            fieldingModel.addDefaultRow();
            return;
        } else if (e.getSource() == removeButton) {
            // Does nothing unless a row is selected. An active cell edit is cancelled first, so
            // its pending value is dropped rather than written back to a row index that now holds
            // a different row.
            if (fieldingTable.getSelectedRow() >= 0) {
                if (fieldingTable.getCellEditor() != null) {
                    fieldingTable.getCellEditor().cancelCellEditing();
                }
                // No sorter is set on the table, so the selected view row is also the model row.
                fieldingModel.removeFieldingRow(fieldingTable.getSelectedRow());
                return;
            }
        }
        else if (e.getSource() == reloadButton)
        {
            // Loads the picture from the names typed so far and the tag of the team selected now,
            // not from the stored player.
            lookupPanel.clearPlayer();
            Team team = (Team) teamBox.getSelectedItem();
            lookupPanel.loadPicture(firstNameField.getText(), lastNameField.getText(), team.getTeamTag());
        }
    }

    /**
     * Checks run in this order, and only the first failure is reported.
     */
    private boolean validateInput() {
        try {
            if (firstNameField.getText().trim().length() <= 0) throw new ValidationException("Enter a first name.");
            if (lastNameField.getText().trim().length() <= 0) throw new ValidationException("Enter a last name.");
            if (leagueAveFileField.getText().trim().length() <= 0) throw new ValidationException("Enter a league average file.");
            ageField.validateValue();
            battingG.validateValue();
            battingAB.validateValue();
            battingSO.validateValue();
            battingBB.validateValue();
            battingH.validateValue();
            battingDoubles.validateValue();
            battingTriples.validateValue();
            battingHomeRuns.validateValue();
            battingRuns.validateValue();
            battingSteals.validateValue();
            battingCaughtStealing.validateValue();
            battingSacHits.validateValue();
            pitchingG.validateValue();
            pitchingGS.validateValue();
            pitchingCG.validateValue();
            pitchingIP.validateValue();
            pitchingSO.validateValue();
            pitchingBB.validateValue();
            pitchingH.validateValue();
            pitchingHR.validateValue();
            pitchingR.validateValue();
            pitchingER.validateValue();
            pitchingSV.validateValue();
            // Commits an in-progress fielding edit first, so the value being typed is validated
            // and then saved by OK. This also fires editingStopped on the model.
            if (fieldingTable.getCellEditor() != null) fieldingTable.getCellEditor().stopCellEditing();
            fieldingModel.validateRows();
        } catch (ValidationException ex) {
            GameUtils.showErrorMessage(ex.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Throws ClassCastException unless the player's batting stats are a NormalizedBatterStats.
     */
    private static BatterStats getBattingStats(Player player) {
        NormalizedBatterStats normal = (NormalizedBatterStats) player.getBatStats();
        return (BatterStats) normal.getStats();
    }

    /**
     * Throws ClassCastException unless the player's pitching stats are a
     * NormalizedSeasonBatterStats and calcEndurance returns a PitcherStats.
     */
    private static PitcherStats getPitchingStats(Player player) {
        NormalizedSeasonBatterStats normal = (NormalizedSeasonBatterStats) player.getPitStats();
        return (PitcherStats) normal.calcEndurance();
    }
}
