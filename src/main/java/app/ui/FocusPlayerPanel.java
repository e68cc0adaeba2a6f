package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.GameBatStats;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.GamePitStats;
import baseball.models.PitcherRecord;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.StateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.EditorKit;

/**
 * Shows the current batter when `team` is at bat, otherwise the fielding side's pitcher,
 * rebuilding the whole HTML view on every game state change.
 */
@SuppressWarnings("serial")
public final class FocusPlayerPanel extends JPanel implements StateListener, MouseListener {
    /**
     * Static, so one setSuppressed(true) call silences refreshes in every instance at once.
     */
    private static boolean suppressed = false;
        private LineupModel team;
        private GameState game;
        private JEditorPane editorPane = new JEditorPane();
        private JScrollPane scrollPane;
    
    /**
     * Drops the leading zero the way batting averages are usually shown: 0.2857 prints as ".286",
     * 1.0 as "1.000".
     */
    private static DecimalFormat avgFormat = new DecimalFormat(".000");
    /**
     * Rounds to a whole number with no grouping, e.g. 12.0 prints as "12".
     */
    private static DecimalFormat countFormat = new DecimalFormat("0");

    public FocusPlayerPanel(GameState game, LineupModel team) {
        setLayout(new BorderLayout());

        EditorKit kit = editorPane.getEditorKitForContentType("text/html");
        editorPane.setEditorKit(kit);
        editorPane.setEditable(false);
        editorPane.addMouseListener(this);
        scrollPane = new JScrollPane(editorPane);
        add(scrollPane, BorderLayout.CENTER);
        setOpaque(true);
        setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        this.game = game;
        this.team = team;

        // With a null game the panel never registers, so onStateChanged is never called by it and
        // the pane stays empty.
        if (this.game != null) {
            this.game.addListener(this);
        }
    }

    public static void setSuppressed(boolean suppress) {
        suppressed = suppress;
    }

    /**
     * Nothing is written when the game or the player is null, so the pane keeps whatever it showed
     * last. The side test is by reference, not equals().
     */
    @Override
    public final void onStateChanged() {
        if (suppressed) {
            return;
        }

        boolean batting = false;
        Player player = null;

        if (game != null) {
            if (team == game.getBattingSide()) {
                player = game.getBattingSide().getCurrentBatter();
                batting = true;
            } else {
                player = game.getFieldingSide().getPitcher();
            }
			
			if (player != null) {
                // The title bar background follows the Nimbus selected-row colour so it matches
                // table selections.
                Color uiColor = GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground");
				String colorString = String.format(
					"rgb(%d,%d,%d)", uiColor.getRed(), uiColor.getGreen(), uiColor.getBlue());
                String picPath = PlayerPicLabel.findPicturePath(player);

                // The seven %s slots are filled in this order: style, role text plus logo, title,
                // photo, real-life stats, season stats, today's line. Keep the format call at the
                // bottom in step with it.
                String template =
                        "<html><head><style>%s</style></head><body><h1>%s%s</h1>"
                                + "<table><tr><td class='stats'>%s</td> <td><table><tr><td>%s</td><td>%s</td></tr></table>"
								+ "</td></tr></table>"
                                + "<p>%s</p></body></html>";
                String style =
                    "body {margin:5px 5px; background-color:rgb(247,227,200); font-family:'Arial', Arial, sans-serif; }\n"
						+ "h1 { font-size:12px; color:black; background-color:"
						+ colorString
						+ "; margin: 0px; padding:3px;}\n"
                        + "p { color:blue; font-size:10px;}\n"
                        + "span { color:black; font-size:10px;}\n"
                        + "table {background-color: rgb(247,227,200); width:100%%;}\n"
                        + "img {vertical-align:text-bottom; float:right;}\n" + "";

                // Stays empty when no picture file is found, so the image cell renders blank.
                String picLine = "";

                if (picPath != null) {
                    picLine =
							"<img border='2' src='file:"
                            + picPath
                            + "' "
                            + "width='"
                            + Main.getLibrary().getPhotoSize().width
                            + "' height='"
                            + Main.getLibrary().getPhotoSize().height
                            + "'/>";
                }
				String headshotPic = "";
				String roleText = "";
				// A non-empty logo path shows the logo image; otherwise the role name is shown as
				// text. getLogoPath() is dereferenced, so it must not return null.
				if (player.getRoles().getLogoPath().length() > 0) {
					headshotPic =
							"<img align='middle' src='file:"
							+ player.getRoles().getLogoPath()
							+ "' alt='" + player.getRoles().toString() + "' "
							+ "width='50' height='50'/>&nbsp;";
				} else {
					roleText = player.getRoles().toString() + "<br/>";
				}
                String title = "";
				String realLifeStats = "";
				String seasonStats = "";
				
                if (batting) {
                    Position pos = game.getBattingSide().positionOf(player);
                    // indexOfPlayer is zero-based, so the leadoff hitter at index 0 is titled
                    // "1-...".
                    int battingOrder = game.getBattingSide().indexOfPlayer(player) + 1;

                    title = String.format("%d-%s %s %s (%s)", 
					                      battingOrder,
                                          pos.toString(),
                                          player.getFirstName(),
                                          player.getLastName(),
                                          player.getRoles().getName());
					
					// The test is case-sensitive: only the exact value "true", or an unset option,
					// shows HR/SO/BB. The popup dialog's option is compared ignoring case.
					if (LibraryOptions.getStringOrDefault("generalplay.other.showExtendedFocusStats",
					                                      "true").equals("true")) {
						realLifeStats = String.format(
							"<p><b>Real-Life Stats</b></p><p><span>AVE:</span> %s</p>" +
							"<p><span>OBP:</span> %s</p><p><span>SLG:</span> %s</p>" +
							"<p><span>OPS:</span> %s</p>" +
							"<p><span>HR:</span> %s</p><p><span>SO:</span> %s</p>" +
							"<p><span>BB:</span> %s</p>",
							avgFormat.format(player.getBatStats().getBattingAverage()),
							avgFormat.format(player.getBatStats().getOnBasePct()),
							avgFormat.format(player.getBatStats().getSluggingPct()),
							avgFormat.format(player.getBatStats().getOps()),
							countFormat.format(player.getBatStats().getHomeRuns()),
							countFormat.format(player.getBatStats().getStrikeouts()),
							countFormat.format(player.getBatStats().getWalks()));
					} else {
						realLifeStats = String.format(
							"<p><b>Real-Life Stats</b></p><p><span>AVE:</span> %s</p>"
							+ "<p><span>OBP:</span> %s</p><p><span>SLG:</span> %s</p>"
							+ "<p><span>OPS:</span> %s</p>",
							avgFormat.format(player.getBatStats().getBattingAverage()),
							avgFormat.format(player.getBatStats().getOnBasePct()),
							avgFormat.format(player.getBatStats().getSluggingPct()),
							avgFormat.format(player.getBatStats().getOps()));
					}
					if (game != null) {
						if (player.getBatRecords() != null) {
							// Season line = stored cumulative record plus today's stat cache,
							// totalled in a GameBatStats built fresh on each refresh.
							GameBatStats cumulativeBatStats = player.getBatRecords();
							PitcherRecord todayRecord = player.getStatCache();
							GameBatStats temp = new GameBatStats(player, cumulativeBatStats);
						
							temp.addStats(todayRecord);
														
							if (LibraryOptions.getStringOrDefault(
								"generalplay.other.showExtendedFocusStats", "true").equals("true")) {
								seasonStats = String.format(
									"<p><b>Season Stats</b></p><p><span>AVE:</span> %s</p>"
									+ "<p><span>OBP:</span> %s</p><p><span>SLG:</span> %s</p>"
									+ "<p><span>OPS:</span> %s</p>"
									+ "<p><span>HR:</span> %s</p><p><span>SO:</span> %s</p>"
									+ "<p><span>BB:</span> %s</p>",
									avgFormat.format(temp.battingAverage()),
									avgFormat.format(temp.onBasePercentage()),
									avgFormat.format(temp.sluggingPercentage()),
									avgFormat.format(temp.onBasePlusSlugging()),
									countFormat.format(temp.getHomeRuns()),
									countFormat.format(temp.getStrikeouts()),
									countFormat.format(temp.getWalks()));
							} else {
								seasonStats = String.format(
									"<p><b>Season Stats</b></p><p><span>AVE:</span> %s</p>"
									+ "<p><span>OBP:</span> %s</p><p><span>SLG:</span> %s</p>"
									+ "<p><span>OPS:</span> %s</p>",
									avgFormat.format(temp.battingAverage()),
									avgFormat.format(temp.onBasePercentage()),
									avgFormat.format(temp.sluggingPercentage()),
									avgFormat.format(temp.onBasePlusSlugging()));
							}
						}
					} 
                } else {
                    title = String.format("P %s %s (%s)",
                                          player.getFirstName(),
                                          player.getLastName(),
                                          player.getRoles().getTeamTag());
					
					// The per-nine rates divide by innings pitched, so with 0 innings the
					// real-life block is skipped and left empty. Example: 45 SO in 60 IP gives
					// 9*45/60 = 6.75 SO/9.
					if (player.getPitStats().getInningsPitched() > 0.0) {
						if (LibraryOptions.getStringOrDefault(
							"generalplay.other.showExtendedFocusStats", "true").equals("true")) {
							realLifeStats = String.format(
								"<p><b>Real-Life Stats</b></p>"
								+ "<p><span>ERA:</span> %.2f</p>"
								+ "<p><span>WHIP:</span> %.2f</p>"
								+ "<p><span>SO/9:</span> %.2f</p>"
								+ "<p><span>BB/9:</span> %.2f</p>"
								+ "<p><span>HR:</span> %s</p>"
								+ "<p><span>SO:</span> %s</p>"
								+ "<p><span>BB:</span> %s</p>",
								player.getPitStats().getEra(),
								player.getPitStats().getWhip(),
								((double)9*player.getPitStats().getStrikeouts()) /
								player.getPitStats().getInningsPitched(),
								((double)9*player.getPitStats().getWalks()) /
								player.getPitStats().getInningsPitched(),
								countFormat.format(player.getPitStats().getHomeRuns()),
								countFormat.format(player.getPitStats().getStrikeouts()),
								countFormat.format(player.getPitStats().getWalks()));
						} else {
							realLifeStats = String.format(
								"<p><b>Real-Life Stats</b></p>"
								+ "<p><span>ERA:</span> %.2f</p>"
								+ "<p><span>WHIP:</span> %.2f</p>"
								+ "<p><span>SO/9:</span> %.2f</p>" 
								+ "<p><span>BB/9:</span> %.2f</p>",
								player.getPitStats().getEra(),
								player.getPitStats().getWhip(),
								((double)9*player.getPitStats().getStrikeouts()) /
								player.getPitStats().getInningsPitched(),
								((double)9*player.getPitStats().getWalks()) /
								player.getPitStats().getInningsPitched());
						}
					}
					if (game != null) {
						if (player.getFieldingStats() != null) {
							GamePitStats cRecord = player.getFieldingStats();
							PitcherRecord todayRecord = player.getStatCache();
							GamePitStats temp = new GamePitStats(player, cRecord);

							temp.addGame(todayRecord);
														
							// Zero season innings show 0 for SO/9 and BB/9 instead of calling
							// calculateEra with a zero divisor.
							if (LibraryOptions.getStringOrDefault(
								"generalplay.other.showExtendedFocusStats", "true").equals("true")) {
								seasonStats = String.format(
									"<p><b>Season Stats</b></p>"
									+ "<p><span>ERA:</span> %.2f</p>"
									+ "<p><span>WHIP:</span> %.2f</p>"
									+ "<p><span>SO/9:</span> %.2f</p>" +
									"<p><span>BB/9:</span> %.2f</p>"
									+ "<p><span>HR:</span> %s</p>"
									+ "<p><span>SO:</span> %s</p>"
									+ "<p><span>BB:</span> %s</p>",
									temp.getEra(),
									temp.getWhip(),
									temp.getInningsPitched() == 0 ? 0 :
									GameUtils.calculateEra(temp.getStrikeouts(), temp.getInningsPitched()),
									temp.getInningsPitched() == 0 ? 0 :
									GameUtils.calculateEra(temp.getWalks(), temp.getInningsPitched()),
									countFormat.format(temp.getHomeRuns()),
									countFormat.format(temp.getStrikeouts()),
									countFormat.format(temp.getWalks()));
							} else {
								seasonStats = String.format(
									"<p><b>Season Stats</b></p>"
									+ "<p><span>ERA:</span> %.2f</p>"
									+ "<p><span>WHIP:</span> %.2f</p>"
									+ "<p><span>SO/9:</span> %.2f</p>"
									+ "<p><span>BB/9:</span> %.2f</p>",
									temp.getEra(),
									temp.getWhip(),
									temp.getInningsPitched() == 0 ? 0 :
									GameUtils.calculateEra(temp.getStrikeouts(), temp.getInningsPitched()),
									temp.getInningsPitched() == 0 ? 0 :
									GameUtils.calculateEra(temp.getWalks(), temp.getInningsPitched()));
							}
						}
					}
                }
				
                // The batter gets formatPlayerLine and the pitcher gets battingSummary; both
                // follow the same label.
                String todayText = "<span>So far today:</span> ";
                if (batting) {
                    todayText += GameUtils.formatPlayerLine(player, app.util.PlayerRole.Unknown);
                } else {
                    todayText += GameUtils.battingSummary(player);
                }
				
                String html = String.format(template, style, roleText + headshotPic, 
											title, picLine, realLifeStats, 
											seasonStats, todayText);
                
                // Replaces the whole document, so no state from the previous player carries over.
                editorPane.setText(html);
            }
        }
    }

	/**
	 * Resolves the same player as onStateChanged. One click only updates the popup text; two
	 * clicks also make the popup visible. A double click arrives as a count-1 event followed by a
	 * count-2 event, so both branches run. Counts above 2 do nothing.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
	    Player player = null;
	    boolean batting = false;
	    if (game != null) {
            if (team == game.getBattingSide()) {
            	player = game.getBattingSide().getCurrentBatter();
            	batting = true;
            } else {
            	player = game.getFieldingSide().getPitcher();
            }
        }
	    
	    if (player != null) {
          	if (e.getClickCount() == 2 && batting == false) {
          		PlayerPopupDialog.getInstance().showStatsText(player, game);
          	} else if (e.getClickCount() == 2 && batting == true) {
          		PlayerPopupDialog.getInstance().showPlayerText(player, game);
          	} else if (e.getClickCount() == 1 && batting == false) {
          		PlayerPopupDialog.getInstance().setStatsText(player, game);
          	} else if (e.getClickCount() == 1 && batting == true) {
          		PlayerPopupDialog.getInstance().setPlayerText(player, game);
          	}
          }
    }

	@Override
	public final void mouseEntered(MouseEvent e) {
	}

	@Override
	public final void mouseExited(MouseEvent e) {
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
