package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.OutputFormat;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.Ballpark;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LineupEntry;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * Read-only plain-text box score for one game, rebuilt from the held GameState each time refresh()
 * runs. The Save button writes whatever text is currently shown.
 */
public final class TextBoxScorePanel extends JPanel implements ActionListener {

	private JButton saveButton = new JButton("Save...");
	private JEditorPane textPane = new JEditorPane();
	private GameState game = null;
	
	private String lineSeparator = System.getProperty("line.separator");
	/**
	 * Each "%-N.Ns" / "%N.Ns" pattern both pads and truncates to N characters, so every column
	 * lines up. Longer text is cut: "%4.4s" prints "12" as "  12" and "12345" as "1234".
	 */
	private String nameFormat = "%-27.27s";
	private String shortFormat = "%4.4s";
	private String ipFormat = "%5.5s";
	private String playerFormat = "%-20.20s";
	private String inningFormat = "%3.3s";
	private String aveFormat = "%6.5s";
	private String eraFormat = "%6.5s";
	/**
	 * ".000" drops the leading zero, so 0.3 prints as ".300". "0.00" keeps it, so 3.5 prints as
	 * "3.50".
	 */
	private DecimalFormat threeDigitFormat = new DecimalFormat(".000");
	private DecimalFormat twoDigitFormat = new DecimalFormat("0.00");

	public TextBoxScorePanel(GameState game) {
		
		this.game = game;
		
		setLayout(new BorderLayout());
		
		EditorKit kit = textPane.getEditorKitForContentType("text");
		textPane.setEditorKit(kit);
		textPane.setEditable(false);
		
		JToolBar tb = new JToolBar();
		tb.setBackground(new Color(180, 180, 180));
		tb.setOpaque(true);
		tb.setFloatable(false);
		tb.add(saveButton);
		saveButton.addActionListener(this);
		add(tb, BorderLayout.NORTH);
		saveButton.setToolTipText("Save...");
		saveButton.setMnemonic(KeyEvent.VK_S);
		
		JScrollPane textScr = new JScrollPane(textPane);
		add(textScr, BorderLayout.CENTER);
		
		// The columns only line up in a fixed-width font, which is why both the pane and the panel
		// are set to Courier.
		GameUtils.setFontWithFamily(textPane, Font.PLAIN, 14, "Courier");
		GameUtils.setFontWithFamily(this, Font.PLAIN, 14, "Courier");
	}
	
	/**
	 * Rebuilds the whole document from scratch. The sections are appended in the order they appear
	 * on screen.
	 */
	public final void refresh() {
		
		// Initialize the panel.
		EditorKit kit = textPane.getEditorKitForContentType("text");
		// Installing the kit again replaces the pane's document before the new text is set.
		textPane.setEditorKit(kit);
		textPane.setEditable(false);
		
		GameState game = this.game;
		
		// Create a string buffer that we will use to create 
		// the text doc that will be displayed in the jeditorpane.
		StringBuffer strBuff = new StringBuffer();
	
		// Create batting arrays.
		ArrayList allAwayBatters = new ArrayList();
		ArrayList allHomeBatters = new ArrayList(); 
		
		PlayerFilter filter = new PlayerFilter();
		
		// Filter all batters to an away arraylist. 
		filter.setTeam(game.getAwaySide().getTeam());
		// One filter is reused for both teams. setTeam switches it to the home team before the
		// second pass. The lists hold every library player of each team, and the formatters skip
		// those who did not take part.
		filter.filterInto(Main.getLibrary().getPlayers(), allAwayBatters);
		
		// Filter all batters to a home arraylist.
		filter.setTeam(game.getHomeSide().getTeam());
		filter.filterInto(Main.getLibrary().getPlayers(), allHomeBatters);
	
		String curDate = "";
		// With no fielding data the date prefix stays empty. The month is printed plus one, so a
		// stored month of 0 prints as 1.
		if (game.getFielding() != null) {
			curDate = (game.getFielding().getMonth() + 1) + "-" + game.getFielding().getDay() + "-" + game.getFielding().getYear() + " ";
		}
		
		String matchup = curDate + game.getAwaySide().getTeam() + " vs. " + game.getHomeSide().getTeam();
		strBuff.append(matchup + lineSeparator + lineSeparator);
		
		// First we deal with the line score. 
		// This is the top part of the boxscore which shows the scores for the game.  
		strBuff.append(this.formatLineScore());
		
		// We now create the heading for the batting side of the boxscore.  
		strBuff.append(this.formatBatting(allAwayBatters, game.getAwaySide().getTeam()));
		// The flag chooses which side's DP/LOB counters formatNotes reads: false for away, true
		// for home.
		strBuff.append(this.formatNotes(allAwayBatters, false));
		
		// Now we can go ahead and populate the home batting side of the boxscore article. 
		strBuff.append(this.formatBatting(allHomeBatters, game.getHomeSide().getTeam()));
		strBuff.append(this.formatNotes(allHomeBatters, true));
			
		// Now we create the heading for the pitching side of the boxscore.  
		strBuff.append(this.formatPitching(allAwayBatters, game.getAwaySide().getTeam()));
		strBuff.append(this.formatPitching(allHomeBatters, game.getHomeSide().getTeam()));
		strBuff.append(this.addBallpark());
		
		// Add a note in case the game was scheduled for a different innings length.
		if (game.getFielding() != null && game.getFielding().getInnings() != 9) {
			strBuff.append("NOTE: Game was scheduled for " + game.getFielding().getInnings() + " innings.");
		}
		
		// Place the completed doc in the editor pane and show it.
		textPane.setText(strBuff.toString());
	}
	
	// purpose: creates the linescore. 
	// returns: the linescore text. 
	private String formatLineScore() {
		StringBuffer output = new StringBuffer();
		
		GameState game = this.game;
		
		// Column 0 of scoreboard rows 0 and 1 holds the away and home Team objects.
		Team awaySide = (Team) game.getScoreboard().getValueAt(0, 0);
		Team homeSide = (Team) game.getScoreboard().getValueAt(1, 0);
		
		// If both tags are equal they cannot tell the rows apart, so each row keeps its own cell
		// text instead.
		boolean sameSides = awaySide.getTeamTag().equals(homeSide.getTeamTag());
		
		// Form the linescore header.
		
		output.append(String.format(playerFormat, ""));
		
		// The last three scoreboard columns are R, H and E. With 13 columns the header numbers
		// columns 1 to 9.
		for (int col = 1; col < game.getScoreboard().getColumnCount() - 3; col++) {
							
			output.append(String.format(inningFormat, (col) + ""));	
		}
		
		output.append(" ");
		output.append(String.format(inningFormat, "R"));
		output.append(String.format(inningFormat, "H"));
		output.append(String.format(inningFormat, "E"));
		output.append(lineSeparator);
		
		// Form each row of the linescore now
		
		for (int row = 0; row < 2; row++) {
			
			for (int col = 0; col < game.getScoreboard().getColumnCount(); col++) {
				
				// The extra space in front of the R column matches the single space added in the
				// header.
				if (col == game.getScoreboard().getColumnCount() - 3) {
					output.append(" ");
				}
				
				// Empty cells are shown as zero.
				String valStr = (game.getScoreboard().getValueAt(row, col).toString().length() > 0) ?
					game.getScoreboard().getValueAt(row, col).toString() : "0"; 
					
				if (col == 0 && row == 0 && !sameSides) {
					
					valStr = awaySide.getTeamTag();
				}
				else if (col == 0 && row == 1 && !sameSides) {
					
					valStr = homeSide.getTeamTag();
				}
				
				// If the game is ending at the middle of the inning, 
				// we need to set the lower offensive half to 'x'.
	
				if (game.shouldEndHalfInning() && col == 9 && row == 1) {
					
					if (game.getScoreboard().getColumnCount() == 13) { // Only applies to a nine-inning line score.
						
						if (game.getScoreboard().getRuns(1) > game.getScoreboard().getRuns(0)) {
							
							if (game.getScoreboard().getValueAt(1, 9).toString().equals("0"))
								valStr = "x";
						}
					}
				}
				
				// Column 0 uses the 20-wide player format so it sits under the blank 20-wide
				// header prefix.
				if (col == 0) {
				
					output.append(String.format(playerFormat, valStr));
				}
				else {
					
					output.append(String.format(inningFormat, valStr));	
				}
			}
			
			output.append(lineSeparator);
		}
		
		output.append(lineSeparator);
		return output.toString();
	}
	
	// var: pitchingArray -> list of players to process.
	// purpose: creates the pitching section of the boxscore.  
	// returns: the pitching section text. 
	private String formatPitching(List pitchingArray, Team teamName) {
		
		// Create totals array.
		double[] totals = new double[9];
		
		StringBuffer output = new StringBuffer();
		
		// Add the pitching heading of the boxscore document.
		
		Collections.sort(pitchingArray, new PlayerComparator(PlayerSortKey.POINT_IN_GAME));
		
		output.append(String.format(nameFormat, teamName));
		output.append(String.format(ipFormat, "IP"));
		output.append(String.format(shortFormat, "H"));
		output.append(String.format(shortFormat, "R"));
		output.append(String.format(shortFormat, "ER"));
		output.append(String.format(shortFormat, "BB"));
		output.append(String.format(shortFormat, "SO"));
		output.append(String.format(shortFormat, "HR"));
		
		// The ERA header appears under the same condition as the ERA cells, which keeps the
		// columns aligned.
		if (game.getFielding() != null && game.getFielding().isPlayed()) {
		
			output.append(String.format(eraFormat, "ERA"));
		}
		
		output.append(lineSeparator);
					
		//Now write out each pitcher in the boxscore. 
		
		for (int player = 0; player < pitchingArray.size(); player++) {
			
			Player pitcher = (Player)pitchingArray.get(player);
	
			int hits = pitcher.getStatCache().getStat(PitchingStat.s) 
				+ pitcher.getStatCache().getStat(PitchingStat.d) 
				+ pitcher.getStatCache().getStat(PitchingStat.t) 
				+ pitcher.getStatCache().getStat(PitchingStat.hr);
			
			// Batters faced > 0 drops teammates who did not pitch, since the list holds the whole
			// team.
			if (pitcher.getStatCache().getStat(PitchingStat.bf) > 0) {
				
				// Get the winning, losing and saving pitchers.
				Player winning = this.game.getScoreboard().getWinningPitcher();
				Player losing = this.game.getScoreboard().getLosingPitcher();
				Player save = GameUtils.pickReliever(this.game);
				
				// Establish if this pitcher is one of them.
				String wl = "";
				
				// Compared by reference. The win is checked first, then the loss, then the save,
				// so a pitcher gets at most one tag.
				if (pitcher == winning) {
					
					wl = "(W";
					
					if (winning != null && this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
					
						// Season records are added only for played games.
						wl += String.format(", %d-%d", winning.getFieldingStats().getWins(), winning.getFieldingStats().getLosses());
					}
					
					wl += ")";
				}
				else if (pitcher == losing) {
					
					wl = "(L";
					
					if (losing != null && this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
						
						wl += String.format(", %d-%d", losing.getFieldingStats().getWins(), losing.getFieldingStats().getLosses());
					}
					
					wl += ")";
				}
				else if (pitcher == save) {
					
					wl = "(S";
					
					if (save != null && this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
						
						wl += String.format(", %d", save.getFieldingStats().getSaves());		
					}
					
					wl += ")";
				}
				
				// The first name must be non-empty for charAt(0). The name plus its tag is cut at
				// 27 characters.
				output.append(String.format(nameFormat, pitcher.getFirstName().charAt(0) + ". " + pitcher.getLastName() + wl));
				output.append(String.format(ipFormat, GameUtils.formatInnings(pitcher.getStatCache().getStat(PitchingStat.out))));	
				totals[0] += pitcher.getStatCache().getStat(PitchingStat.out);	
				output.append(String.format(shortFormat, hits + ""));
				totals[1] += hits;
				output.append(String.format(shortFormat, pitcher.getStatCache().getStat(PitchingStat.r) + ""));	
				totals[2] += pitcher.getStatCache().getStat(PitchingStat.r);	
				output.append(String.format(shortFormat, pitcher.getStatCache().getStat(PitchingStat.er) + ""));
				totals[3] += pitcher.getStatCache().getStat(PitchingStat.er);
				output.append(String.format(shortFormat, pitcher.getStatCache().getStat(PitchingStat.bb) + ""));
				totals[4] += pitcher.getStatCache().getStat(PitchingStat.bb);	
				output.append(String.format(shortFormat, pitcher.getStatCache().getStat(PitchingStat.so) + ""));
				totals[5] += pitcher.getStatCache().getStat(PitchingStat.so);	
				output.append(String.format(shortFormat, pitcher.getStatCache().getStat(PitchingStat.hr) + ""));
				totals[6] += pitcher.getStatCache().getStat(PitchingStat.hr);	
				
				if (this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
				
					output.append(String.format(eraFormat, twoDigitFormat.format(pitcher.getFieldingStats().getEra())));			
				}
				
				output.append(lineSeparator);
			}
		}
		
		output.append(String.format(nameFormat, ""));
		
		// Column 0 is innings pitched, turned back from outs. Columns 1 to 6 are plain counts.
		for (int col = 0; col < 7; col++) {
			
			if (col == 0) {
				
				output.append(String.format(ipFormat, GameUtils.formatInnings((int)totals[col])));
			}
			else {
				
				output.append(String.format(shortFormat, (int)totals[col] + ""));
			}
		}

		output.append(lineSeparator + lineSeparator);
		return output.toString();
	}
	
	// var: battingArray -> list of players to process.
	// purpose: creates the batting section of a boxscore. 
	// returns: the batting section text. 
	private String formatBatting(List battingArray, Team teamID) {
		
		StringBuffer output = new StringBuffer();
		// Only the first six slots are used: AB, R, H, RBI, BB, SO.
		int[] totals = new int[14];
		
		// First, sort by innings, now sort by spot.
		
		Collections.sort(battingArray, new PlayerComparator(PlayerSortKey.INN));
		Collections.sort(battingArray, new PlayerComparator(PlayerSortKey.SPOT));

		// Print out the header string. 
		
		output.append(String.format(nameFormat, teamID));
		output.append(String.format(shortFormat, "AB"));
		output.append(String.format(shortFormat, "R"));
		output.append(String.format(shortFormat, "H"));
		output.append(String.format(shortFormat, "RBI"));
		output.append(String.format(shortFormat, "BB"));
		output.append(String.format(shortFormat, "SO"));
		
		if (this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
		
			output.append(String.format(aveFormat, "AVE"));	
		}
		
		output.append(lineSeparator);
			
		// Go through each player in batting array.
		
		for (int player = 0; player < battingArray.size(); player++) {
							
			Player batter = (Player)battingArray.get(player);
			
			// Only write players who played in the game.
			if (batter.getStatCache().getLineupEntries().size() > 0) {
					
				if (batter.getStatCache().hasBatted() ||
					batter.getStatCache().hasPitched() ||
					batter.getStatCache().hasFielded()) {
					
					// Get base hits.
					int hits = batter.getStatCache().getStat(BattingStat.s) 
						+ batter.getStatCache().getStat(BattingStat.d) 
						+ batter.getStatCache().getStat(BattingStat.t) 
						+ batter.getStatCache().getStat(BattingStat.hr);
					
					String line = "";
					String positions = "";

					boolean skipPitcher = false;
					
					// Now loop through each of the players positions. 
				
					Iterator lineupIterator = batter.getStatCache().getLineupEntries().iterator();
					while (lineupIterator.hasNext()) {
						
						LineupEntry entry = (LineupEntry)lineupIterator.next();
						
						// Pitchers are left out of the batting lines for this side.
						skipPitcher = this.game.getSideFlag(teamID) && entry.getPosition() == Position.Pitcher;
						if (skipPitcher) {
							break;
						}
						
						// Indent the name when a position has a non-zero slot.
						if (entry.getSlot() > 0) {
							line = " ";
						}
						
						// Slot "1T" prints "(position)". Any other slot prints
						// "(position-slotName)".
						if (entry.getSlotName().equals("1T")) {
							
							// Single spot.
							positions = positions + String.format("(%1$s)", entry.getPosition()) + " ";
						}
						else {
							
							// Multispot
							positions = positions + String.format("(%1$s-%2$s)", entry.getPosition(), entry.getSlotName()) + " ";
						}
					}
					
					if (skipPitcher) {
						continue;
					}
					
					// The indent, name and positions all share the 27-character column, so the
					// tail is cut when too long.
					output.append(String.format(nameFormat, line + batter.getFirstName().charAt(0) + ". " + batter.getLastName() + " " + positions));
					output.append(String.format(shortFormat, batter.getStatCache().getStat(BattingStat.ab) + ""));	
					totals[0] += batter.getStatCache().getStat(BattingStat.ab);	
					output.append(String.format(shortFormat, batter.getStatCache().getStat(BattingStat.r) + ""));
					totals[1] += batter.getStatCache().getStat(BattingStat.r);
					output.append(String.format(shortFormat, hits + ""));
					totals[2] += hits;
					output.append(String.format(shortFormat, batter.getStatCache().getStat(BattingStat.rbi) + ""));
					totals[3] += batter.getStatCache().getStat(BattingStat.rbi);
					output.append(String.format(shortFormat, batter.getStatCache().getStat(BattingStat.bb) + ""));
					totals[4] += batter.getStatCache().getStat(BattingStat.bb);
					output.append(String.format(shortFormat, batter.getStatCache().getStat(BattingStat.so) + ""));
					totals[5] += batter.getStatCache().getStat(BattingStat.so);
					
					if (this.game.getFielding() != null && this.game.getFielding().isPlayed()) {
					
						// AVE comes from the batter's season records, not from this game's line.
						output.append(String.format(aveFormat, threeDigitFormat.format(batter.getBatRecords().battingAverage())));
					}
					
					output.append(lineSeparator);
				}
			}
		}
			
		output.append(String.format(nameFormat, ""));
		
		for (int col = 0; col < 6; col++) {

			output.append(String.format(shortFormat, totals[col] + ""));
		}
		
		output.append(lineSeparator + lineSeparator);
		return output.toString();
	}
	
	/**
	 * One line per stat that anyone has, followed by DP and LOB when above zero, then a blank
	 * line.
	 */
	private String formatNotes(List playerArray, boolean isHome) {
		
		StringBuffer output = new StringBuffer();
		
		appendStatList(playerArray, output, "2B:", BattingStat.d);
		appendStatList(playerArray, output, "3B:", BattingStat.t);
		appendStatList(playerArray, output, "HR:", BattingStat.hr);
		appendStatList(playerArray, output, "SH:", BattingStat.sh);
		appendStatList(playerArray, output, "SF:", BattingStat.sf);
		appendStatList(playerArray, output, "SB:", BattingStat.sb);
		appendStatList(playerArray, output, "CS:", BattingStat.cs);
		appendStatList(playerArray, output, "E: ", BattingStat.e);
		appendStatList(playerArray, output, "PB: ", BattingStat.pb);
		appendStatList(playerArray, output, "HBP: ", BattingStat.hbp);
		
		// The home side reads the top-half counters and the away side the bottom-half ones. A zero
		// omits the line.
		int dp = (isHome) ? this.game.getTopHalfCount() : this.game.getBottomHalfCount();
		if (dp > 0) {
			output.append("DP: " + dp + lineSeparator);
		}
		
		int lob = (isHome) ? this.game.getTopRunnerCount() : this.game.getBottomRunnerCount();
		if (lob > 0) {
			output.append("LOB: " + lob + lineSeparator);
		}
		
		output.append(lineSeparator);
		return output.toString();
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae) {
	
		try {
			// Saves into the library's folder under "Libraries/". A failure is shown as an error
			// dialog and not rethrown.
			GameUtils.saveReport(this.textPane.getText(), "Libraries/" + Main.getLibrary().getName(), OutputFormat.Text);
		}
		catch (IOException e) {
		
			GameUtils.showError(e, "Error saving boxscore.");
		}
	}
	
	/**
	 * Stadium name and city come from the home team's ballpark. If that ballpark is not found
	 * nothing is added. The city is left out when it is null or empty.
	 */
	private String addBallpark() {
		
		GameState game = this.game;
		StringBuffer output = new StringBuffer();
		
		Ballpark ballpark = Main.getLibrary().getBallpark(game.getHomeSide().getTeam().getBallparkId());
	
		if (ballpark != null) {
		
			String stadium = ballpark.getName();
			String city = ballpark.getCity();
			
			output.append("\n" + stadium);
			
			if (city != null && !city.isEmpty()) {
			
				output.append(", " + city);
			}
			
			output.append("\n");
		}
		
		return output.toString();
	}
	
	public final void save() throws IOException {
		
		// Refreshes first so the saved file matches the current game state rather than a stale
		// display.
		this.refresh();
		
		String savePath = GameUtils.getBoxScoreTextPath(this.game.getFielding(), false);
		GameUtils.writeFile(savePath, this.textPane.getText());
	}
	
	/**
	 * The label is written once, before the first name, and later names follow ", ". A count
	 * appears only above 1. Example: counts 1 and 2 give "2B: A. Aa, B. Bb(2)". The line is ended
	 * only if something was written.
	 */
	private void appendStatList(List playerArray, StringBuffer buffer, String notation, BattingStat stat) {
		
		boolean hasAppended = false;
		
		for (int player = 0; player < playerArray.size(); player++) {
			
			Player batter = (Player)playerArray.get(player);
			
			if (batter.getStatCache().getLineupEntries().size() > 0) {
				
				if (batter.getStatCache().hasBatted() ||
					batter.getStatCache().hasPitched() ||
					batter.getStatCache().hasFielded()) {
					
					if (batter.getStatCache().getStat(stat) > 0) {
						
						String prefix = "";
						
						if (!hasAppended) { 
							
							buffer.append(notation + " ");
						}
						else {
							
							prefix = ", ";
						}
						
						hasAppended = true;
						
						buffer.append(prefix + batter.getFirstName().charAt(0) + ". " + batter.getLastName());
						if (batter.getStatCache().getStat(stat) > 1) {
							
							buffer.append("(" + batter.getStatCache().getStat(stat) + ")");
						}
					}
				}
			}
		}

		if (hasAppended) {
			
			buffer.append(lineSeparator);
		}
	}
}
