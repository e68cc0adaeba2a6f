package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.PlayerFilter;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.PitcherRecord;
import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.AtBatContext;
import bb.gameplay.ComputerManager;
import bb.gameplay.PlayRule;
import bb.gameplay.Validatable;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One button walks the user through the four cards; `step` is the index of the card shown in
 * tabNames.
 */
@SuppressWarnings("serial")
public final class GamePanel extends JPanel implements Validatable, ActionListener {
    private JButton playButton = new JButton("Play Ball!");
    private GameSetupPanel teamSelectPanel = null;
    private PlayPanel playerPanel = null;
    private BoxscorePanel boxScorePanel = null;
    private TextBoxScorePanel textBoxScorePanel = null;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private PlayByPlayPanel playByPlayPanel = null;
    
        /**
         * These strings are both the CardLayout keys and the bound for `step`, so add or reorder
         * them together.
         */
        private String[] tabNames = new String[] {
                "Create Lineup",
                "Play Ball",
                "Box Score",
                "Play By Play Account"
        };
        
        /**
         * 0 = lineup setup, which is reached only on construction or reset(); after the first
         * press it cycles 1, 2, 3.
         */
        private int step = 0;
        private JPanel cardPanel = null;
        private AtBatContext session = null;

    public GamePanel() {
        setLayout(new BorderLayout());

        session = new AtBatContext(new GameState());
        teamSelectPanel = new GameSetupPanel(this, session.getGame());
        playerPanel = new PlayPanel(this, session);
        boxScorePanel = new BoxscorePanel(session.getGame());
        GameUtils.setFontWithFamily(boxScorePanel, Font.PLAIN, 14, "Courier");
        textBoxScorePanel = new TextBoxScorePanel(session.getGame());
        tabbedPane = new JTabbedPane();
        tabbedPane.addTab("HTML Boxscore", boxScorePanel);
        tabbedPane.addTab("Text Boxscore", textBoxScorePanel);
        playByPlayPanel = new PlayByPlayPanel(session.getGame());
        
        
        cardPanel = new JPanel(new CardLayout());
        cardPanel.add(teamSelectPanel, tabNames[0]);
        cardPanel.add(playerPanel, tabNames[1]);
        cardPanel.add(tabbedPane, tabNames[2]);
        cardPanel.add(playByPlayPanel, tabNames[3]);
        
        add(cardPanel, BorderLayout.CENTER);
        add(playButton, BorderLayout.SOUTH);
        playButton.setBackground(new Color(130, 130, 130));
        playButton.setEnabled(false);
        playButton.addActionListener(this);
        playButton.setMnemonic(KeyEvent.VK_P);
    }

    /**
     * Play is enabled only when both sides are valid and picked different teams. While either side
     * is null the button keeps its previous state.
     */
    @Override
    public final boolean checkValid() {
		if (teamSelectPanel != null && teamSelectPanel.getHomeTeam() != null &&
				teamSelectPanel.getAwayTeam() != null) {
            playButton.setEnabled(
				teamSelectPanel.getHomeTeam().checkValid() &&
				teamSelectPanel.getAwayTeam().checkValid() &&
				!teamSelectPanel.getHomeTeam().getSelectedTeam().equals(
						teamSelectPanel.getAwayTeam().getSelectedTeam()));
		}
		return playButton.isEnabled();
    }
    
	@Override
	public final void actionPerformed(ActionEvent ae) {
        if (step == 0) {
            // The first %s takes the article with the schedule word, the second the era year.
            String playStr = "You are about to play %s game using %s fielding historical normalization.\n" +
					"Would you like to continue?";
            String message = "";
            
            if (session.getGame().hasFielding()) {
                message = String.format(playStr, "a SCHEDULED", LibraryOptions.getString("era.year"));
            } else {
                message = String.format(playStr, "an UNSCHEDULED", LibraryOptions.getString("era.year"));
            }
            
            int returnVal = JOptionPane.showConfirmDialog(
														Main.instance,
														message,
														"Are You Sure?",
														JOptionPane.YES_NO_OPTION);
			// Only an explicit No cancels; closing the dialog returns CLOSED_OPTION and the game
			// is built.
			if(returnVal == JOptionPane.NO_OPTION) {
				return;
			}

			try {
				GamePanel self = this;
				// For unscheduled games every player on both selected teams gets a new
				// PitcherRecord stat cache before play.
				if (!session.getGame().hasFielding()) {
					List players = new ArrayList();
					PlayerFilter filter = new PlayerFilter();

					filter.setTeam(self.teamSelectPanel.getHomeTeam().getSelectedTeam());
					filter.filterInto(Main.getLibrary().getPlayers(), players);
				   
					for (Object player : players) {
						Player cplayer = (Player)player;
						cplayer.setStatCache(new PitcherRecord(cplayer, false));
					}

					// Cleared and re-filtered so the away pass touches only away players.
					players.clear();
					filter = new PlayerFilter();
					filter.setTeam(self.teamSelectPanel.getAwayTeam().getSelectedTeam());
					filter.filterInto(Main.getLibrary().getPlayers(), players);
				   
					for (Object player : players) {
						Player cplayer = (Player)player;
						cplayer.setStatCache(new PitcherRecord(cplayer, false));
					}
				}

				LineupModel homeModel = self.teamSelectPanel.getHomeTeam().getWorkingLineup();
				LineupModel awayModel = self.teamSelectPanel.getAwayTeam().getWorkingLineup();

				// The away side maps to the secondary handler and the home side to the primary
				// one; null is set when the side is not computer-managed.
				if (self.teamSelectPanel.isAwayComputerManaged()) {
					session.getGame().setSecondaryHandler(new ComputerManager(self.teamSelectPanel.getAwayTeam().getSelectedTeam(), session));
				} else {
					session.getGame().setSecondaryHandler((PlayRule)null);
				}

				if (self.teamSelectPanel.isHomeComputerManaged()) {
					session.getGame().setPrimaryHandler(new ComputerManager(self.teamSelectPanel.getHomeTeam().getSelectedTeam(), session));
				} else {
					session.getGame().setPrimaryHandler((PlayRule)null);
				}
				session.getGame().getAwaySide().loadFrom(awayModel, session.getGame());
				session.getGame().getHomeSide().loadFrom(homeModel, session.getGame());
				session.getGame().setMatchup(
						self.teamSelectPanel.getHomeTeam().getSelectedTeam(),
						self.teamSelectPanel.getAwayTeam().getSelectedTeam(),
						self.teamSelectPanel.getHomeTeam().getStarter(),
						self.teamSelectPanel.getAwayTeam().getStarter());
												
				// Records each starter's row id as both the listed and the actual pitcher, home as
				// H and visitor as V.
				if (session.getGame().getFielding() != null) {
					session.getGame().getFielding().setHPitcher(
						self.teamSelectPanel.getHomeTeam().getStarter().getRowId());
					session.getGame().getFielding().setVPitcher(
						self.teamSelectPanel.getAwayTeam().getStarter().getRowId());
					session.getGame().getFielding().setHActualPitcherObj(self.teamSelectPanel.getHomeTeam().getStarter().getRowId());
					session.getGame().getFielding().setVActualPitcherObj(self.teamSelectPanel.getAwayTeam().getStarter().getRowId());
				}

				playerPanel.reloadSettings();

				// A side's flag stays set only when its lineup has a player at DH.
				if (session.getGame().getSideFlag(session.getGame().getHomeSide().getTeam())) {
					if (session.getGame().getHomeSide().getPlayerAt(Position.DH) == null) {
						session.getGame().setSideFlag(
							session.getGame().getHomeSide().getTeam(), false);
					}
				}

				if (session.getGame().getSideFlag(session.getGame().getAwaySide().getTeam())) {
					if (session.getGame().getAwaySide().getPlayerAt(Position.DH) == null) {
						session.getGame().setSideFlag(
							session.getGame().getAwaySide().getTeam(), false);
					}
				}

				Main.instance.setMenusEnabled(true);
			} catch (Exception ex) {
				GameUtils.showError(ex, "Error building game state.");
			}
        }
        
        playButton.setText("Box Score");
        playButton.setMnemonic(KeyEvent.VK_E);

        // Presses move 0→1 (play), 1→2 (box scores rendered), 2→3 (play-by-play rendered), 3→1.
        // The label names the card the next press opens.
        step++;

        // Reaching 4 wraps to 1, never 0, so setup is left for good until reset().
        if (step == tabNames.length) {
            step = 1;
            playButton.setText("Box Score");
            playButton.setMnemonic(KeyEvent.VK_E);
        } else if (step == 2) {
            playButton.setText("Play by Play Account");
            playButton.setMnemonic(KeyEvent.VK_P);
            boxScorePanel.render();
            textBoxScorePanel.refresh();
        } else if (step == 3) {
            playButton.setText("Play Ball!");
            playButton.setMnemonic(KeyEvent.VK_P);
            playByPlayPanel.render(playerPanel.getPlayByPlayText());
        }
        
        ((CardLayout)cardPanel.getLayout()).show(cardPanel, tabNames[step]);
        
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

    /**
     * The lineup screen is reset only while it is the card on show.
     */
    public final void refresh() {
        if (step == 0) {
            teamSelectPanel.reset();
        }
        
        playerPanel.reloadSettings();
    }
    
    public final void reset() {
    	teamSelectPanel.reset();
        session.getGame().reset();
        
        ((CardLayout)cardPanel.getLayout()).show(cardPanel, tabNames[0]);
        step = 0;
        
        playButton.setText("Play Ball!");
        playButton.setMnemonic(KeyEvent.VK_P);
    }
    
    public final void saveAll() throws IOException {
        playByPlayPanel.renderAndSave(playerPanel.getPlayByPlayText());
        boxScorePanel.saveToFile();
        textBoxScorePanel.save();
    }

    public final ScheduleListPanel getTeamSelection() {
        return teamSelectPanel.getLineupPanel();
    }
}
