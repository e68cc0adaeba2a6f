package app.ui;

import app.Main;
import app.ui.field.ValidatedTextField;
import app.ui.field.ValidationException;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Dialog allowing the user to enter a schedule game.
 * 
 * 
 */
public final class GameDialog extends JDialog implements ActionListener {
	private boolean accepted = false;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private DefaultComboBoxModel homeTeamModel = new DefaultComboBoxModel();
	private JComboBox homeTeamCombo = new JComboBox(homeTeamModel);
	private DefaultComboBoxModel awayTeamModel = new DefaultComboBoxModel();
	private JComboBox awayTeamCombo = new JComboBox(awayTeamModel);
	private JSpinner dateSpinner;
	private SpinnerDateModel dateModel;
	private JCheckBox dayGame = new JCheckBox("Day Game");
	private ValidatedTextField inningsField = new ValidatedTextField(2,
			"Innings", false);
	private JButton homeLineupButton = new JButton("Home As-Played Lineup...");
	private JButton awayLineupButton = new JButton("Away As-Played Lineup...");
	private ScheduledGame game;
	/**
	 * Shared by every dialog. It holds the date of the last accepted game, so the next new game
	 * opens on that date.
	 */
	private static Date lastDate = Calendar.getInstance(Locale.US).getTime();
	private LineupModel awayLineup;
	private LineupModel homeLineup;

	/**
	 * Constructor with game.
	 * 
	 * @param title
	 *            The dialog's title bar text.
	 * @param game
	 *            The game to edit.
	 */
	public GameDialog(String title, ScheduledGame game) {
		super(Main.instance, title);
		// Modal, so setVisible(true) blocks until the dialog closes; callers read isAccepted and
		// getGame afterwards.
		setModal(true);
		this.getRootPane().setBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.setLayout(new BorderLayout());
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(cancelButton);
		this.add(buttonBox, BorderLayout.SOUTH);

		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setToolTipText("Cancel...");
		cancelButton.setMnemonic(KeyEvent.VK_C);
		// No minimum or maximum date. Calendar.YEAR is the model's default step field.
		dateModel = new SpinnerDateModel(lastDate, null, null, Calendar.YEAR);
		dateSpinner = new JSpinner(dateModel);
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "MM/dd/yyyy"));
		Box dateBox = Box.createHorizontalBox();
		dateBox.add(new JLabel("Date: "));
		dateBox.add(dateSpinner);
		Box teamBox = Box.createHorizontalBox();
		teamBox.add(new JLabel("Away Team: "));
		teamBox.add(awayTeamCombo);
		teamBox.add(Box.createHorizontalStrut(5));
		teamBox.add(new JLabel("Home Team: "));
		teamBox.add(homeTeamCombo);
		teamBox.add(Box.createHorizontalStrut(5));
		teamBox.add(dayGame);

		Box miscBox = Box.createHorizontalBox();
		miscBox.add(new JLabel("Innings: "));
		miscBox.add(Box.createHorizontalStrut(5));
		miscBox.add(inningsField);
		miscBox.add(Box.createGlue());

		Box lineupButtonBox = Box.createHorizontalBox();
		lineupButtonBox.add(this.awayLineupButton);
		lineupButtonBox.add(Box.createHorizontalStrut(20));
		lineupButtonBox.add(this.homeLineupButton);

		this.awayLineupButton.addActionListener(this);
		this.homeLineupButton.addActionListener(this);

		Box b = Box.createVerticalBox();
		b.add(dateBox);
		b.add(Box.createVerticalStrut(5));
		b.add(teamBox);
		b.add(Box.createVerticalStrut(5));
		b.add(miscBox);
		b.add(Box.createVerticalStrut(5));
		b.add(lineupButtonBox);
		b.add(Box.createVerticalStrut(30));
		this.add(b, BorderLayout.CENTER);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		homeTeamCombo.setRenderer(new StatsListCellRenderer());
		awayTeamCombo.setRenderer(new StatsListCellRenderer());
		// Must run before setGame. A non-editable JComboBox only selects an item already in its
		// model, so the stored teams would not be selected otherwise.
		loadTeams();
		setGame(game);
		// Pack first so the size is known before the dialog is positioned.
		pack();
		setLocationRelativeTo(this.getRootPane());
	}

	/**
	 * Called when the action occurs.
	 * 
	 * @param event
	 *            The action event.
	 */
	public final void actionPerformed(ActionEvent event) {
		// Nothing is written into game unless validateInput passes, so a rejected OK leaves the
		// game untouched.
		if (event.getSource() == okButton) {
			// do validation
			if (validateInput()) {
				Calendar c = Calendar.getInstance(Locale.US);
				c.setTime(dateModel.getDate());
				game.setAwayTeam((Team) awayTeamCombo.getSelectedItem());
				game.setHomeTeam((Team) homeTeamCombo.getSelectedItem());
				game.setYear(c.get(Calendar.YEAR));
				// Calendar months are zero-based and are stored as-is; a date in March stores 2.
				// setGame reads the value back with the same convention.
				game.setMonth(c.get(Calendar.MONTH));
				game.setDay(c.get(Calendar.DAY_OF_MONTH));
				game.setDayGame(dayGame.isSelected());
				game.setInnings(Integer.parseInt(inningsField.getText()));
				// Remembered only on OK, so a cancelled dialog does not move the next default
				// date.
				lastDate = dateModel.getDate();

				// A lineup model exists only if its button was pressed. Otherwise the game's
				// stored batter ids and positions are left as they were.
				if (awayLineup != null) {
					Player player = null;
					if (awayLineup != null) {
						// Rows 0 to 8 are the nine batting slots; column 1 holds the player and
						// column 2 the position. A row without a Player, such as "Unknown", keeps
						// the game's previous id for that slot.
						for (int i = 0; i < 9; ++i) {
							if (awayLineup.getValueAt(i, 1) instanceof Player) {
								player = (Player) awayLineup.getValueAt(i, 1);
								game.setVisitorBatterId((i), player.getRowId());
								Object position = awayLineup
										.getValueAt(i, 2);
								if (position instanceof Position) {
									game.setVisitorBatterPosition((i), ((Position) position).getCode());
								}
							}
						}
					}
					if (awayLineup.getPitcher() instanceof Player) {
						player = (Player) awayLineup.getPitcher();
						game.setVPitcher(player.getRowId());
					}
				}
				if (homeLineup != null) {
					Player player = null;
					if (homeLineup != null) {
						for (int i = 0; i < 9; ++i) {
							if (homeLineup.getValueAt(i, 1) instanceof Player) {
								player = (Player) homeLineup.getValueAt(i, 1);
								game.setHomeBatterId((i), player.getRowId());
								Object position = homeLineup
										.getValueAt(i, 2);
								if (position instanceof Position) {
									game.setHomeBatterPosition((i), ((Position) position).getCode());
								}
							}
						}
					}
					if (homeLineup.getPitcher() instanceof Player) {
						player = (Player) homeLineup.getPitcher();
						game.setHPitcher(player.getRowId());
					}
				}
				this.accepted = true;
				this.setVisible(false);
				this.dispose();
			}
		} else if (event.getSource() == this.homeLineupButton) {
			// Built on first use from the game's stored ids. An id the library cannot resolve
			// leaves that slot empty. Later presses reuse the model so edits survive reopening,
			// but its team is re-synced with the current combo selection.
			if (homeLineup == null) {
				int i;
				GameState gameState = new GameState();
				gameState.setSideFlag((Team) homeTeamModel.getSelectedItem(), true);
				homeLineup = new LineupModel(gameState, false);
				homeLineup.setTeam((Team) homeTeamModel.getSelectedItem());
				homeLineup.setLocked(false);
				Player player = null;
				for (i = 0; i < 9; ++i) {
					if ((player = Main.getLibrary().getPlayer(
							game.getHomeBatterId((i)))) != null) {
						Position position = game.getHomeBatterPosition((i));
						homeLineup.setValueAt(player, i, 1);
						if (position != null) {
							homeLineup.setValueAt(position, i, 2);
						}
					}
				}
				if ((player = Main.getLibrary().getPlayer(game.getHPitcher())) != null) {
					homeLineup.setPitcher(player);
				}
			} else {
				homeLineup.setTeam((Team) homeTeamModel.getSelectedItem());
				homeLineup.setLocked(false);
			}
			
			SimpleLineupDialog dialog = new SimpleLineupDialog(
					"Edit Home As-Played Lineup",
					(Team) homeTeamModel.getSelectedItem(),
					homeLineup);
			dialog.setVisible(true);

		} else if (event.getSource() == this.awayLineupButton) {
			// Same lazy build as the home lineup, using the visitor ids and pitcher.
			if (this.awayLineup == null) {
				GameState state = new GameState();
				state.setSideFlag((Team) this.awayTeamModel.getSelectedItem(),
						true);
				this.awayLineup = new LineupModel(state, false);
				this.awayLineup
						.setTeam((Team) this.awayTeamModel.getSelectedItem());
				this.awayLineup.setLocked(false);
				Player player = null;
				for (int i = 0; i < 9; ++i) {
					if ((player = Main.getLibrary().getPlayer(
							game.getVisitorBatterId((i)))) != null) {
						Position position = game
								.getVisitorBatterPosition((i));
						this.awayLineup.setValueAt(player, i, 1);
						if (position != null) {
							this.awayLineup.setValueAt(position, i, 2);
						}
					}
				}
				if ((player = Main.getLibrary().getPlayer(game.getVPitcher())) != null) {
					this.awayLineup.setPitcher(player);
				}
			} else {
				this.awayLineup
						.setTeam((Team) this.awayTeamModel.getSelectedItem());
				this.awayLineup.setLocked(false);
			}
			SimpleLineupDialog dialog = new SimpleLineupDialog(
					"Edit Away As-Played Lineup",
					(Team) this.awayTeamModel.getSelectedItem(),
					this.awayLineup);
			dialog.setVisible(true);
		} else {
			// Cancel, or any other source. Lineup edits live only in the models, which are not
			// copied into game here.
			accepted = false;
			this.setVisible(false);
			this.dispose();
		}
	}

	/**
	 * @return Returns the accepted.
	 */
	public final boolean isAccepted() {
		return accepted;
	}

	/**
	 * @return Returns the game.
	 */
	public final ScheduledGame getGame() {
		return game;
	}


	/**
	 * Both combos get the same sorted Team instances. They use separate models because selecting
	 * in a shared model would change both combos.
	 */
	private void loadTeams() {
		List list = new ArrayList();
		list.addAll(Main.getLibrary().getTeams());
		Collections.sort(list);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Team element = (Team) iter.next();
			awayTeamModel.addElement(element);
		}
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Team element = (Team) iter.next();
			homeTeamModel.addElement(element);
		}
	}

	private boolean validateInput() {
		try {
			inningsField.validateValue();
		} catch (ValidationException ex) {
			GameUtils.showErrorMessage(inningsField.getError());
			return false;
		}
		// Identity comparison works because both models were filled from the same list of Team
		// objects.
		if (((Team) homeTeamModel.getSelectedItem() == (Team) awayTeamModel
				.getSelectedItem())) {
			GameUtils
					.showErrorMessage("Please select two different teams.  A team cannot play itself.");
			return false;
		}
		return true;
	}

	/**
	 * A null game yields a new ScheduledGame, so OK always has an object to fill and getGame does
	 * not return null.
	 */
	private void setGame(ScheduledGame game) {
		// Starts from the current moment, so the time of day is today's. Only year, month and day
		// are replaced.
		Calendar c = Calendar.getInstance(Locale.US);
		if (game != null) {
			c.set(Calendar.YEAR, game.getYear());
			c.set(Calendar.MONTH, game.getMonth());
			c.set(Calendar.DAY_OF_MONTH, game.getDay());
			dateModel.setValue(c.getTime());
			awayTeamCombo.setSelectedItem(game.getAwayTeam());
			homeTeamCombo.setSelectedItem(game.getHomeTeam());
			dayGame.setSelected(game.isDayGame());
			inningsField.setText(game.getInnings() + "");
			this.game = game;
		} else {
			dateModel.setValue(lastDate);
			awayTeamCombo.setSelectedItem("");
			homeTeamCombo.setSelectedItem("");
			dayGame.setSelected(false);
			// New games default to nine innings.
			inningsField.setText("9");
			this.game = new ScheduledGame(null, null, -1, -1, -1);
		}
	}
}
