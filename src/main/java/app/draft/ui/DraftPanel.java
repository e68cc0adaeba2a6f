package app.draft.ui;

import app.Main;
import app.draft.Drafter;
import baseball.models.LeagueLibrary;
import baseball.models.Player;
import baseball.models.Team;
import bb.b.draft.DraftTableModel;
import app.ui.PlayerStatsPanel;
import app.ui.ProgressDialog;
import app.ui.StartDraftDialog;
import app.util.Database;
import app.util.DuplicateCombiner;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

/**
 * Draft management tab. draftModel holds the draft settings and the current 1-based round;
 * roundModels holds one table model per round. These fields are package-visible for
 * ComputerDraftWorker and the renderers.
 */
public final class DraftPanel extends JPanel implements ActionListener {
    private PlayerStatsPanel draftManager;
    DraftTableModel draftModel = new DraftTableModel(true);
    /**
     * Index is round minus one: round 1 is at index 0.
     */
    List roundModels = new ArrayList();
    private JTable table;
    private JButton draftButton = new JButton("Draft Player(s)...");
    private JButton startButton;
    JComboBox roundSelector = new JComboBox();
    private PlayerCellRenderer2 choiceRenderer = new PlayerCellRenderer2();
    /**
     * Maps each computer-managed Team to its Drafter; rebuilt each time a draft starts.
     */
    private Map computerPlayers = new HashMap();
    private DraftDialog owner;

    /**
     * Initialize the panel and add components.
     *
     * @param draftManager associated player manager panel
     * @param owner parent dialog
     */
    public DraftPanel(final PlayerStatsPanel draftManager, final DraftDialog owner) {
        super();
        this.setLayout(new BorderLayout());

        // Initialize data fields
        this.draftManager = draftManager;
        this.owner = owner;

        // Prepare button toolbar
        this.startButton = new JButton("Start New Draft...");
        this.startButton.addActionListener(this);
        this.startButton.setToolTipText("Start New Draft...");
        this.startButton.setMnemonic(KeyEvent.VK_N);
        final JToolBar toolbar = new JToolBar();
        toolbar.setBackground(new Color(180, 180, 180));
        toolbar.setOpaque(true);
        toolbar.add(this.startButton);
        this.add(toolbar, BorderLayout.NORTH);

        // Construct first round model
        final DraftTableModel initialModel = new DraftTableModel(false);
        initialModel.showExtraColumn(4);
        this.roundModels.add(initialModel);
        this.table = new JTable(initialModel);
        this.table.setRowHeight(25);
        this.table.setDefaultRenderer(Object.class, new PlayerCellRenderer(this));
        this.roundSelector.addActionListener(this);
        this.roundSelector.setMaximumSize(new Dimension(100, 30));
        this.roundSelector.setRenderer(new RoundCellRenderer(this));
        this.draftButton.addActionListener(this);
        this.draftButton.setEnabled(false);
        this.draftButton.setToolTipText("Draft Player(s)...");
        this.draftButton.setMnemonic(KeyEvent.VK_D);
        this.roundSelector.setEnabled(false);

        // Build draft table
        final Box box = Box.createVerticalBox();
        final Box topBox = Box.createHorizontalBox();
        topBox.add(new JLabel("Round: "));
        topBox.add(Box.createHorizontalStrut(10));
        topBox.add(this.roundSelector);
        topBox.add(Box.createHorizontalStrut(10));
        topBox.add(this.draftButton);
        box.add(Box.createVerticalStrut(0));
        box.add(topBox);
        box.add(new JScrollPane(this.table));
        this.add(box, BorderLayout.CENTER);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {
        if (event.getSource() == this.draftButton) {
            try { // Make a player pick for the current round
                // Guards against the current round running past the last round model.
                if (this.draftModel.getCurrentPick() - 1 < this.roundModels.size()) {
                    DraftTableModel model = (DraftTableModel) this.roundModels.get(this.draftModel.getCurrentPick() - 1);
                    if (model.getCurrentManager().equals("Human")) {
                        // Prompt human user for a pick
                        final DraftPickDialog pickDialog = new DraftPickDialog(model.getCurrentTeam());
                        if (pickDialog.isConfirmed()) {
                            final Team owner = model.getCurrentTeam();
                            final Player player = pickDialog.getSelectedPlayer();
                            player.setTeamId(model.getCurrentTeam().getId());
                            // The pick is saved to the database before the table shows it.
                            player.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
                            model.setCurrentPlayer(player);
                            // True means the round is full, so the draft moves to the next round.
                            boolean endReached = model.advanceIndex();
                            if (endReached) {
                                this.draftModel.advancePick();
                                this.roundSelector.setSelectedItem(this.draftModel.getCurrentPick());
                            }
                            // After the last round no model is left; the button is disabled and
                            // the old model is only refreshed.
                            if (this.draftModel.getCurrentPick() - 1 < this.roundModels.size()) {
                                model = (DraftTableModel) this.roundModels.get(this.draftModel.getCurrentPick() - 1);
                            }
                            else
                                this.draftButton.setEnabled(false);

                            model.fireTableDataChanged();
                            JOptionPane.showMessageDialog(Main.instance, owner.getTeamTag() + " picks " + player.toString());
                        }
                    }
                    else { // Computer turn to draft
                        // The mode dialog is modal, so its answers are ready on the next line.
                        final DraftModeDialog modeDialog = new DraftModeDialog();
                        if (modeDialog.isConfirmed() && modeDialog.getSelectedMode() == DraftMode.PICK) {
                            // A single pick runs here on the event thread, without a worker.
                            if (this.draftComputerPick()) {
                                this.draftModel.advancePick();
                                this.roundSelector.setSelectedItem(this.draftModel.getCurrentPick());
                            }
                        }
                        else if (modeDialog.isConfirmed() && modeDialog.getSelectedMode() == DraftMode.ROUND) {
                            final ProgressDialog dialog = new ProgressDialog("Ther Computer is Drafting");
                            // The worker is started before the progress dialog is shown; the
                            // worker's done() hides and disposes it.
                            final SwingWorker worker = new ComputerDraftWorker(this, dialog, true);
                            worker.execute();
                            dialog.setVisible(true);
                        }
                        else if (modeDialog.isConfirmed() && modeDialog.getSelectedMode() == DraftMode.ALL) {
                            final ProgressDialog dialog = new ProgressDialog("Ther Computer is Drafting");
                            final SwingWorker worker = new ComputerDraftWorker(this, dialog, false);
                            worker.execute();
                            dialog.setVisible(true);
                        }
                    }
                }
                else
                    this.draftButton.setEnabled(false);

            }
            catch (final NoFreeAgentsException e0) {
                GameUtils.showErrorMessage("No free agents left to draft.");
            }
            catch (final Exception e0) {
                GameUtils.showError(e0, "Error making computer pick.");
            }
            finally {
                // Closes the database after every draft action, including failed ones.
                Database.close();
            }
        }
        else
            if (event.getSource() == this.roundSelector) {
                // The round list is emptied and refilled when a draft starts, which can fire this
                // with no selection.
                if ((this.roundSelector.getItemCount() > 0) && (this.roundSelector.getSelectedIndex() >= 0)) {
                    try {
                        // Items are round numbers starting at 1.
                        final int round = Integer.parseInt(this.roundSelector.getSelectedItem().toString());
                        this.table.setModel((DraftTableModel) this.roundModels.get(round - 1));
                        // Setting a new model rebuilds the table columns, so the manager column
                        // editor has to be installed again.
                        final TableColumn column = this.table.getColumnModel().getColumn(2);
                        final JComboBox choiceBox = new JComboBox();
                        choiceBox.setEditable(false);
                        // Manager choices
                        choiceBox.addItem("Computer");
                        choiceBox.addItem("Human");
                        choiceBox.setRenderer(this.choiceRenderer);
                        column.setCellEditor(new DefaultCellEditor(choiceBox));
                        // The editor is disabled, so managers cannot be changed from a round
                        // table.
                        choiceBox.setEnabled(false);
                        ((DraftTableModel) this.roundModels.get(round - 1)).fireTableDataChanged();
                        // Picks are allowed only while viewing the current round and before that
                        // round is full.
                        this.draftButton.setEnabled((round == this.draftModel.getCurrentPick()) && !((DraftTableModel) this.roundModels.get(this.draftModel.getCurrentPick() - 1)).isPastEnd());
                    }
                    catch (final Exception e) {
                        GameUtils.showError(e, "Error loading selected draft round.");
                    }
                }
            }
            else
                if (event.getSource() == this.startButton) {
                    try {
                        final StartDraftDialog dialog = new StartDraftDialog();
                        dialog.setVisible(true);
                        if (dialog.isConfirmed()) {
                            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            // The backup is taken before duplicates are merged or players are
                            // released.
                            if (dialog.isBackupSelected())
                                Main.instance.backupLibrary();

                            if (dialog.isCombineSelected()) {
                                final DuplicateCombiner combiner = new DuplicateCombiner();
                                combiner.mergeDuplicates(Main.getLibrary());
                            }

                            if (dialog.isReleaseSelected()) {
                                LeagueLibrary.resetPlayerTeams();
                                Main.instance.refreshViews();
                            }

                            // A fresh model is filled in by the setup dialog.
                            this.draftModel = new DraftTableModel(true);
                            final DraftSetupDialog setup = new DraftSetupDialog(this.owner, this.draftModel);
                            if (setup.isConfirmed()) {
                                // Establish draft round models
                                this.roundModels = new ArrayList();
                                // One round model per pick limit: a limit of 3 gives rounds 1, 2
                                // and 3.
                                for (int roundIndex = 0; roundIndex < this.draftModel.getPickLimit(); roundIndex++) {
                                    final DraftTableModel round = new DraftTableModel(false);
                                    round.copyFrom(this.draftModel);
                                    round.showExtraColumn(4);
                                    // Snake order: when isComplete is true, every second round
                                    // (index 1, 3, ...) runs in reverse.
                                    if (this.draftModel.isComplete() && ((roundIndex % 2) == 1))
                                        round.reverseOrder();

                                    this.roundModels.add(round);
                                }

                                this.table.setModel((DraftTableModel) this.roundModels.get(0));
                                final TableColumn column = this.table.getColumnModel().getColumn(2);
                                final JComboBox choiceBox = new JComboBox();
                                choiceBox.setEditable(false);
                                // Manager choices
                                choiceBox.addItem("Computer");
                                choiceBox.addItem("Human");
                                choiceBox.setRenderer(this.choiceRenderer);
                                column.setCellEditor(new DefaultCellEditor(choiceBox));
                                ((DraftTableModel) this.roundModels.get(0)).fireTableDataChanged();
                                // Column 2 holds the manager and column 1 the Team; only teams
                                // marked "Computer" get a Drafter.
                                this.computerPlayers.clear();

                                for (int teamIndex = 0; teamIndex < this.draftModel.getRowCount(); teamIndex++) {
                                    if (this.draftModel.getValueAt(teamIndex, 2).toString().equals("Computer")) {
                                        final Team team = (Team) this.draftModel.getValueAt(teamIndex, 1);
                                        this.computerPlayers.put(team, new Drafter(team));
                                    }
                                }

                                // The selector lists 1 to the pick limit, matching roundModels.
                                this.roundSelector.removeAllItems();
                                for (int round = 0; round < this.draftModel.getPickLimit(); round++) {
                                    this.roundSelector.addItem(round + 1);
                                }
                                this.draftButton.setEnabled(true);
                                this.roundSelector.setEnabled(true);
                                this.draftManager.reset();
                            }
                        }
                    }
                    catch (final Exception e) {
                        GameUtils.showError(e, "Error starting a draft.");
                    }
                    finally {
                        // The cursor is restored even when the setup fails or is cancelled.
                        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
    }

    /**
     * Produce a computer selection.
     * 
     * @return true if the end of the current round was reached
     * @throws NoFreeAgentsException if no free agents are left to draft
     */
    final boolean draftComputerPick() throws NoFreeAgentsException, ClassNotFoundException, SQLException, InterruptedException, InvocationTargetException {
        final DraftTableModel model = (DraftTableModel) this.roundModels.get(this.draftModel.getCurrentPick() - 1);
        boolean endReached = false;
        // The drafter is looked up by the current team of the current round.
        final Drafter drafter = (Drafter) this.computerPlayers.get(model.getCurrentTeam());
        final Player player = drafter.makePick(this.draftModel.getPickLimit(), GameUtils.getFragentTeam());
        if (player != null) {
            final DraftTableModel newModel = (DraftTableModel) this.roundModels.get(this.draftModel.getCurrentPick() - 1);
            // One-element array so the lambda can hand its result back.
            final boolean[] wrapped = new boolean[1];
            // The table paints this model: change it on the event thread (ComputerDraftWorker picks in the background)
            final Runnable pick = () -> {
                newModel.setCurrentPlayer(player);
                wrapped[0] = newModel.advanceIndex();
                newModel.fireTableDataChanged();
                this.draftButton.setEnabled(!wrapped[0]);
            };
            // invokeAndWait cannot be called on the event thread, so the pick runs directly there.
            if (SwingUtilities.isEventDispatchThread())
                pick.run();
            else
                SwingUtilities.invokeAndWait(pick);
            endReached = wrapped[0];
        }
        else {
            // A null pick means no player could be drafted.
            throw new NoFreeAgentsException(this);
        }
        return endReached;
    }
}
