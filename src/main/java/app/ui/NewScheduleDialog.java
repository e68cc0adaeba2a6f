package app.ui;

import app.Main;
import baseball.models.League;
import baseball.models.Division;
import baseball.models.ScheduledGame;
import baseball.models.ScheduleGenerator;
import baseball.models.Team;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Modal dialog offering three exclusive ways to fill the game list: generate a full season per
 * league, build one playoff series between two teams, or import a schedule file. Callers check
 * isScheduleConfirmed() before using getGames().
 */
public final class NewScheduleDialog extends JDialog implements ActionListener {
    private boolean             scheduleConfirmed  = false;
    private JButton             okButton           = new JButton("OK");
    private JButton             cancelButton       = new JButton("Cancel");
    private JRadioButton        fullSeasonRadio    = new JRadioButton("Generate Full Season Schedule");
    private JRadioButton        playoffRadio       = new JRadioButton("Generate Playoff");
    private JRadioButton        importRadio        = new JRadioButton("Import Schedule");
    private JPanel              fullSeasonPanel    = new JPanel();
    private JPanel              playoffPanel       = new JPanel();
    private JPanel              importPanel        = new JPanel();
    private JTextField          gameCountField     = new JTextField(6);
    private SpinnerDateModel    startDateModel;
    private JSpinner            startDateSpinner;
    private FileChooserPanel    importFileField    = null;
    private JCheckBox           importAsPlayedBox  = new JCheckBox();
    private DefaultComboBoxModel gameCountModel     = new DefaultComboBoxModel();
    private JComboBox           gameCountCombo     = new JComboBox(gameCountModel);
    private DefaultComboBoxModel team2Model        = new DefaultComboBoxModel();
    private JComboBox           team2Combo         = new JComboBox(team2Model);
    private DefaultComboBoxModel team1Model        = new DefaultComboBoxModel();
    private JComboBox           team1Combo         = new JComboBox(team1Model);
    private List<ScheduledGame> games              = new ArrayList<ScheduledGame>();
    /**
     * Only leagues with at least one team get an entry, so empty leagues are skipped by both
     * validation and generation.
     */
    private Map<League, List<Team>> teamsByLeague   = new HashMap<League, List<Team>>();

    public NewScheduleDialog() {
        super(Main.instance, "Generate New Schedule");

        this.setModal(true);
        // Must run before validation or generation, which both read teamsByLeague. It is built
        // once, so library changes made while the dialog is open are not seen.
        this.buildTeamsByLeague();

        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new BorderLayout());

        this.createButtons();
        JPanel basicRow = this.createBasicSchedulePanel();
        JPanel playoffRow = this.createPlayoffPanel();
        JPanel importRow = this.createScheduleImportPanel();

        // actionPerformed matches these strings: "5" selects the five-game layout, anything else
        // the seven-game one.
        this.gameCountModel.addElement("5");
        this.gameCountModel.addElement("7");
        this.gameCountCombo.setSelectedIndex(0);

        this.addComponents(basicRow, playoffRow, importRow);

        // Both combos receive the same sorted Team instances, which lets the playoff check compare
        // selections by identity.
        this.populateTeamCombos();

        this.pack();
        this.setLocationRelativeTo(this.getRootPane());
    }

    private void addComponents(JPanel basicRow, JPanel playoffRow, JPanel importRow) {
        Box box = Box.createVerticalBox();

        box.add(basicRow);
        box.add(playoffRow);
        box.add(importRow);

        this.add(box, BorderLayout.CENTER);
    }

    private JPanel createScheduleImportPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Box box;
        Box box2;

        this.importRadio.setSelected(false);
        this.importRadio.addActionListener(this);

        this.importFileField = new FileChooserPanel("./Libraries/" + Main.getLibrary().getName());
        // Enabled only in import mode, through updateEnabledStates.
        this.importFileField.setEnabled(false);

        this.importAsPlayedBox.setEnabled(false);

        box = Box.createVerticalBox();
        box2 = Box.createHorizontalBox();
        box2.add(this.importRadio);
        box2.add(Box.createHorizontalGlue());
        box.add(box2);
        BorderFactory.createLineBorder(Color.BLACK);
        this.importPanel.setBorder(GameUtils.createTitledBorder("Import Schedule"));

        Box vBox = Box.createVerticalBox();

        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Schedule Import File: "));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.importFileField);
        box2.add(Box.createHorizontalGlue());
        vBox.add(box2);

        box2 = Box.createHorizontalBox();
        this.importAsPlayedBox.setText("Import 'as played' lineups if they exist");
        box2.add(this.importAsPlayedBox);
        box2.add(Box.createHorizontalGlue());
        vBox.add(box2);

        this.importPanel.add(vBox);

        box.add(this.importPanel);
        panel.add(box);

        // One group across all three radios keeps the modes exclusive. The full-season radio is
        // preselected, and the playoff and import controls start disabled to match it.
        ButtonGroup group = new ButtonGroup();
        group.add(this.fullSeasonRadio);
        group.add(this.playoffRadio);
        group.add(this.importRadio);

        return panel;
    }

    private JPanel createPlayoffPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Box box;
        Box box2;

        // Disabled until the playoff radio is picked; updateEnabledStates toggles them.
        this.gameCountCombo.setEnabled(false);
        this.team1Combo.setEnabled(false);
        this.team2Combo.setEnabled(false);

        box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(10));
        box2 = Box.createHorizontalBox();
        box2.add(this.playoffRadio);
        box2.add(Box.createHorizontalGlue());
        box.add(box2);
        box.add(Box.createVerticalStrut(5));
        this.playoffRadio.setSelected(false);
        this.playoffRadio.addActionListener(this);
        BorderFactory.createLineBorder(Color.BLACK);
        this.playoffPanel.setBorder(GameUtils.createTitledBorder("Playoff"));
        Box vBox = Box.createVerticalBox();
        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Number of games:"));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.gameCountCombo);
        vBox.add(Box.createVerticalStrut(5));
        vBox.add(box2);

        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Team 1:"));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.team1Combo);
        vBox.add(Box.createVerticalStrut(5));
        vBox.add(box2);
        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Team 2 (home field advantage):"));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.team2Combo);
        vBox.add(Box.createVerticalStrut(5));
        vBox.add(box2);
        this.playoffPanel.add(vBox);
        box.add(this.playoffPanel);
        panel.add(box);

        return panel;
    }

    private void createButtons() {
        Box box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(this.okButton);
        box.add(Box.createHorizontalStrut(10));
        box.add(this.cancelButton);

        this.okButton.setToolTipText("OK");
        this.okButton.setMnemonic(KeyEvent.VK_O);
        this.cancelButton.setToolTipText("Cancel");
        this.cancelButton.setMnemonic(KeyEvent.VK_C);
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);

        this.add(box, BorderLayout.SOUTH);
    }

    private JPanel createBasicSchedulePanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        Box box;
        Box box2;

        // No lower or upper bound; the arrow keys step the year. Starts at today.
        this.startDateModel = new SpinnerDateModel(new Date(), null, null, Calendar.YEAR);
        this.startDateSpinner = new JSpinner(this.startDateModel);
        this.startDateSpinner.setEditor(new JSpinner.DateEditor(this.startDateSpinner,
                                                                "MM/dd/yyyy"));
        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Schedule Start Date:"));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.startDateSpinner);
        box2.add(Box.createHorizontalGlue());

        box = Box.createVerticalBox();
        box.add(box2);
        box.add(Box.createVerticalStrut(15));
        box2 = Box.createHorizontalBox();
        box2.add(this.fullSeasonRadio);
        box2.add(Box.createHorizontalGlue());
        box.add(box2);
        box.add(Box.createVerticalStrut(5));
        this.fullSeasonRadio.setSelected(true);
        this.fullSeasonRadio.addActionListener(this);
        BorderFactory.createLineBorder(Color.BLACK);
        this.fullSeasonPanel.setBorder(GameUtils.createTitledBorder("Full Season Schedule"));
        box2 = Box.createHorizontalBox();
        box2.add(new JLabel("Number of games: (must be even)"));
        box2.add(Box.createHorizontalStrut(5));
        box2.add(this.gameCountField);
        box2.add(Box.createHorizontalGlue());
        this.fullSeasonPanel.add(box2);
        box.add(this.fullSeasonPanel);
        panel.add(box);

        return panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.okButton) {
            // validateInput shows its own message, so a false return just leaves the dialog open.
            if (this.validateInput()) {
                if (this.fullSeasonRadio.isSelected()) {
                    try {
                        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                        // On failure the dialog stays open with scheduleConfirmed false, so the
                        // user can adjust and retry.
                        this.generateSchedule();
                        this.scheduleConfirmed = true;
                        this.setVisible(false);
                        this.dispose();
                    } catch (Exception ex) {
                        this.scheduleConfirmed = false;
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        GameUtils.showError(ex, "Error while creating a new season.");
                    } finally {
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else if (this.playoffRadio.isSelected()) {
                    try {
                        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                        // The series starts on the spinner date. Each game reads year, month and
                        // day from this calendar; Calendar.MONTH is zero-based, so January is 0.
                        Calendar calendar = Calendar.getInstance(Locale.US);
                        ScheduledGame game;

                        calendar.setTime(this.startDateModel.getDate());

                        // Five games: team1 is listed first in games 1, 2 and 5 and team2 in games
                        // 3 and 4. The gaps are +1, +2, +1 and +2 days, so a series starting on
                        // the 1st has games on the 1st, 2nd, 4th, 5th and 7th. Only the first is a
                        // day game.
                        if (this.gameCountCombo.getSelectedItem().toString().equals("5")) {
                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            game.setDayGame(true);
                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);

                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 2);

                            game = new ScheduledGame(((Team)this.team2Combo.getSelectedItem()),
                                                     ((Team)this.team1Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);

                            game = new ScheduledGame(((Team)this.team2Combo.getSelectedItem()),
                                                     ((Team)this.team1Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 2);

                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                        } else {
                            // Seven games in a 2-3-2 pattern: team1 is listed first in games 1, 2,
                            // 6 and 7 and team2 in games 3 to 5. The gaps are +1, +2, +1, +1, +2
                            // and +1 days, so a series starting on the 1st has games on the 1st,
                            // 2nd, 4th, 5th, 6th, 8th and 9th. Only the first is a day game.
                            ScheduledGame game2 = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                                    ((Team)this.team2Combo.getSelectedItem()),
                                                                    calendar.get(Calendar.YEAR),
                                                                    calendar.get(Calendar.MONTH),
                                                                    calendar.get(Calendar.DAY_OF_MONTH));

                            game2.setDayGame(true);
                            this.games.add(game2);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 2);
                            game = new ScheduledGame(((Team)this.team2Combo.getSelectedItem()),
                                                     ((Team)this.team1Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            game = new ScheduledGame(((Team)this.team2Combo.getSelectedItem()),
                                                     ((Team)this.team1Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            game = new ScheduledGame(((Team)this.team2Combo.getSelectedItem()),
                                                     ((Team)this.team1Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 2);
                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                            calendar.add(Calendar.DAY_OF_MONTH, 1);
                            game = new ScheduledGame(((Team)this.team1Combo.getSelectedItem()),
                                                     ((Team)this.team2Combo.getSelectedItem()),
                                                     calendar.get(Calendar.YEAR),
                                                     calendar.get(Calendar.MONTH),
                                                     calendar.get(Calendar.DAY_OF_MONTH));

                            this.games.add(game);
                        }

                        this.scheduleConfirmed = true;
                        this.setVisible(false);
                        this.dispose();
                    } finally {
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                } else if (this.importRadio.isSelected()) {
                    try {
                        // A fresh list for each attempt, so a rejected import keeps no games from
                        // an earlier try.
                        this.games.clear();
                        this.games = null;
                        this.games = new ArrayList<ScheduledGame>();
                        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                        String[] headers = {"DATE",
                                            "AWAYTEAM",
                                            "HOMETEAM",
                                            "VPITCHER",
                                            "HPITCHER",
                                            "VB1",
                                            "VBPOS1",
                                            "VB2",
                                            "VBPOS2",
                                            "VB3",
                                            "VBPOS3",
                                            "VB4",
                                            "VBPOS4",
                                            "VB5",
                                            "VBPOS5",
                                            "VB6",
                                            "VBPOS6",
                                            "VB7",
                                            "VBPOS7",
                                            "VB8",
                                            "VBPOS8",
                                            "VB9",
                                            "VBPOS9",
                                            "HB1",
                                            "HBPOS1",
                                            "HB2",
                                            "HBPOS2",
                                            "HB3",
                                            "HBPOS3",
                                            "HB4",
                                            "HBPOS4",
                                            "HB5",
                                            "HBPOS5",
                                            "HB6",
                                            "HBPOS6",
                                            "HB7",
                                            "HBPOS7",
                                            "HB8",
                                            "HBPOS8",
                                            "HB9",
                                            "HBPOS9"
                                           };
                        List<String> headerList = new ArrayList<String>();
                        Collections.addAll(headerList, headers);

                        ScheduleGenerator generator = new ScheduleGenerator();

                        // loadSchedule fills this.games, and its result decides whether the dialog
                        // closes. On false it stays open so another file can be chosen.
                        this.scheduleConfirmed = generator.loadSchedule(this.importFileField.getPath2(),
                                                                        this.importAsPlayedBox.isSelected(),
                                                                        new ArrayList<Team>(Main.getLibrary().getTeams()),
                                                                        this.games);

                        if (this.scheduleConfirmed) {
                            this.setVisible(false);
                            this.dispose();
                        }
                    } catch (Exception ex) {
                        GameUtils.showError(ex, "Error importing schedule");
                    } finally {
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        } else if (e.getSource() == this.cancelButton) {
            this.scheduleConfirmed = false;
            this.setVisible(false);
            this.dispose();
        } else if (e.getSource() == this.fullSeasonRadio) {
            this.updateEnabledStates();
        } else if (e.getSource() == this.playoffRadio) {
            this.updateEnabledStates();
        } else if (e.getSource() == this.importRadio) {
            this.updateEnabledStates();
        }
    }

    public final boolean isScheduleConfirmed() { return this.scheduleConfirmed; }
    public final List<ScheduledGame> getGames() { return this.games; }

    private boolean validateInput() {
        try {
            if (this.fullSeasonRadio.isSelected()) {
                // Empty or non-numeric text throws NumberFormatException, which the catch at the
                // end handles.
                int            count = Integer.parseInt(this.gameCountField.getText());
                boolean         valid = false;
                String          error = "";

                // In Java a negative odd count leaves remainder -1, so it passes this test and is
                // caught by the next one.
                if (count % 2 > 0) {
                    GameUtils.showErrorMessage("Please specify an even number of games.");
                } else if (count < 0){
                    GameUtils.showErrorMessage("Please specify a positive number of games.");
                } else if (count > 250) {
                    GameUtils.showErrorMessage("Schedules are limited to 250 games.");
                } else {
                    // Each league is checked against the same game count. For example, 12 games
                    // fails for a 14-team league. A count of 0 always fails here, because every
                    // league in the map has at least one team. The size error stops the loop, but
                    // the fewer-than-two-teams error does not, so a later size error replaces it.
                    for (Iterator leagues = this.teamsByLeague.keySet().iterator(); leagues.hasNext();) {
                        League league = (League)leagues.next();
                        int teamCount = this.teamsByLeague.get(league).size();
                        if (count < teamCount) {
                            error = "You must have at least as many games as you have teams in a league.";
                            break;
                        } else if (teamCount < 2) {
                            error = "You must have at least two teams in a league in your organization.";
                        }
                    }

                    if (error.isEmpty()) {
                        valid = true;
                    } else {
                        GameUtils.showErrorMessage(error);
                    }
                }

                return valid;
            } else if (this.playoffRadio.isSelected()) {
                // Identity comparison works because both combos hold the same Team objects.
                boolean valid = this.team2Combo.getSelectedItem() != this.team1Combo.getSelectedItem();

                if (!valid) {
                    GameUtils.showErrorMessage("Please select two differen teams.");
                }

                return valid;
            } else if (this.importRadio.isSelected()) {
                // Only existence is checked here; whether the content parses is left to
                // loadSchedule.
                File file = new File(this.importFileField.getPath2());
                boolean valid = file.exists();

                if (!valid) {
                    GameUtils.showErrorMessage("Import file does not exist.");
                }

                return valid;
            }
        } catch (NumberFormatException e) {
            GameUtils.showErrorMessage("Please specify a valid integer for the number of games.");
        }

        // Reached on a parse failure or when no radio is selected.
        return false;
    }

    private void generateSchedule() {
        boolean         hasValid = false;
        ScheduleGenerator store = new ScheduleGenerator();

        for (Iterator leagues = this.teamsByLeague.keySet().iterator(); leagues.hasNext();) {
            League league = (League)leagues.next();
            // Each league gets its own calendar set to the same start date, so every league's
            // schedule begins that day. All games go into the one shared list.
            Calendar calendar = Calendar.getInstance(Locale.US);

            calendar.setTime(this.startDateModel.getDate());
            // Once true it stays true: the result is false only while it is still false and the
            // current league has at most one team. It ends true if any league has two or more
            // teams.
            hasValid = !hasValid && (this.teamsByLeague.get(league).size() <= 1) ? false
                                                                                :  true;
            store.generateSchedule(calendar,
                                   this.teamsByLeague.get(league),
                                   Integer.parseInt(this.gameCountField.getText()),
                                   games);
        }

        if (!hasValid) {
            JOptionPane.showMessageDialog(this,
                                          "You must have at least two teams in a league in your organization.\nPlease populate your organization using the Organization Tab.",
                                          "Organization Not Populated",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }

    private void buildTeamsByLeague() {
        for (Iterator leagues = Main.getLibrary().getLeagues().iterator(); leagues.hasNext();) {
            League league = (League)leagues.next();

            for (Iterator divisions = Main.getLibrary().getDivisions().iterator(); divisions.hasNext();) {
                Division division = (Division)divisions.next();

                // A team reaches a league only through its division, matching team to division by
                // division id and division to league by league id. A team whose division matches
                // no league is left out.
                if (division.getLeagueId() == league.getRowId()) {
                    for (Iterator teams = Main.getLibrary().getTeams().iterator(); teams.hasNext();) {
                        Team team = (Team)teams.next();

                        if (team.getDivisionId() == division.getRowId()) {
                            if (!this.teamsByLeague.containsKey(league))
                                this.teamsByLeague.put(league, new ArrayList<Team>());

                            this.teamsByLeague.get(league).add(team);
                        }
                    }
                }
            }
        }
    }

    private void populateTeamCombos() {
        List<Team> teams = new ArrayList<Team>();
        teams.addAll(Main.getLibrary().getTeams());
        // Team's natural ordering gives the order of both combos.
        Collections.sort(teams);

        for (Team team : teams) {
            this.team1Model.addElement(team);
        }

        for (Team team : teams) {
            this.team2Model.addElement(team);
        }
    }

    private void updateEnabledStates() {
        // Both generated modes use the start date; the import does not.
        this.startDateSpinner.setEnabled(!this.importRadio.isSelected());
        this.gameCountField.setEnabled(this.fullSeasonRadio.isSelected());
        this.gameCountCombo.setEnabled(this.playoffRadio.isSelected());
        this.team2Combo.setEnabled(this.playoffRadio.isSelected());
        this.team1Combo.setEnabled(this.playoffRadio.isSelected());
        this.importFileField.setEnabled(this.importRadio.isSelected());
        this.importAsPlayedBox.setEnabled(this.importRadio.isSelected());
    }
}
