package app.ui;

import static app.util.GameUtils.getNimbusColor;

import app.Main;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.ScheduledGame;

import java.awt.Component;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import app.util.GameUtils;

/**
 * Renders scheduled games in a list, coloring each by its play state and attaching a tooltip.
 */
public class GameCellRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The superclass call sets the text and the default selection colors first, and the code
		// below then overrides them.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));

		// Every list element must be a ScheduledGame, and the list model must be a
		// DefaultListModel, or these casts throw ClassCastException.
		ScheduledGame game = (ScheduledGame)value;

		DefaultListModel model = (DefaultListModel)list.getModel();
		boolean priorGamePlayed = true;

		// indexOf matches by equals and returns the first match. If the game is not in the model
		// it returns -1, the loop never runs, and priorGamePlayed stays true.
		int t = model.indexOf(game);

		// Only the date fields are set. The time of day stays whatever the instance was created
		// with.
		Calendar gameDate = Calendar.getInstance(Locale.US);
		gameDate.set(game.getYear(), game.getMonth(), game.getDay());
		// Walks upward from this game to the first entry whose date is strictly earlier and takes
		// that game's played flag. Games on the same date are skipped. If no earlier game exists,
		// the game counts as playable.
		for (int i = t; i >= 0; i--)
		{
			assert model.size() > 0;
			ScheduledGame currentIteratedGame = (ScheduledGame)model.getElementAt(i);

			// Make sure the date is before the game selected
			Calendar currentGameDate = Calendar.getInstance(Locale.US);
			currentGameDate.set(currentIteratedGame.getYear(), currentIteratedGame.getMonth(), currentIteratedGame.getDay());
			if (currentGameDate.before(gameDate) == true)
			{
				priorGamePlayed = currentIteratedGame.isPlayed();
				break;
			}
		}

		// Any value other than exactly "true" means games must be played in order.
		boolean gamesMustBePlayedInOrder = LibraryOptions.getStringOrDefault("generalplay.other.allowGamesOutOfOrder", "false").equals("true") == false;

		// If the cell is selected then set it to the selected color
		if (isSelected)
		{
			this.setBackground(getNimbusColor("Table[Enabled+Selected].textBackground"));
			this.setForeground(getNimbusColor("Table[Enabled+Selected].textForeground"));
		}
		// Else color by play state: played games red, games that must wait for an earlier game disabled, the rest normal and pending
		else
		{
			// Rendering also updates the game's pending flag: only an unplayed game whose order
			// rule allows it becomes pending. A selected cell skips this block and keeps its
			// previous pending flag.
			if (game.isPlayed() == true)
			{
				this.setForeground(getNimbusColor("nimbusRed"));
				game.setPending(false);
			}
			else if (priorGamePlayed == false && gamesMustBePlayedInOrder == true)
			{
				this.setForeground(getNimbusColor("List.disabledText"));
				game.setPending(false);
			}
			else
			{
				this.setForeground(getNimbusColor("List.foreground"));
				game.setPending(true);
			}
		}

		// Set the tool tip for each game
		int homePitcherNumId = game.getHPitcher();
		int visitorPitcherNumId = game.getVPitcher();

		Player homeStartPitcher = Main.getLibrary().getPlayer(homePitcherNumId);
		Player visitorStartPitcher = Main.getLibrary().getPlayer(visitorPitcherNumId);

		// The lineup tooltip needs both starters and both teams to resolve. Otherwise an unplayed
		// game shows only its name.
		boolean uninitializedGame = homeStartPitcher == null || visitorStartPitcher == null || game.getHomeTeam() == null || game.getAwayTeam()== null;
		if (game.isPlayed() == false && uninitializedGame == false)
		{
			String tooltip = "";
			if (game.getHomeTeam() == null && game.getAwayTeam()== null)
			{
				setToolTipText("");
			}
			else
			{
				String starterString = "";
				Player startingPitcher4This = Main.getLibrary().getPlayer(game.getHPitcher());
				Player startingPitcher4Other = Main.getLibrary().getPlayer(game.getVPitcher());
				if (startingPitcher4This != null && startingPitcher4Other != null)
				{
					String format = "<p><b>%s</b></p>" +
					 	 	 	 	"<br/><p><b>As-Played Starters:</b></p>" +
					 	 	 	 	"<p>&nbsp;&nbsp;%s: %s %.2f ERA</p>" +
					 	 	 	 	"<p>&nbsp;&nbsp;%s: %s %.2f ERA</p><br/>";
					// The away starter is listed first, then the home starter, each with an ERA to
					// two decimals.
					starterString = String.format(format,
												  game.toString(),
												  game.getAwayTeam(), startingPitcher4Other.toString(), startingPitcher4Other.getPitStats().getEra(),
												  game.getHomeTeam(), startingPitcher4This.toString(), startingPitcher4This.getPitStats().getEra());
				}

				String visitorBatterString = "";
				String homeBatterString = "";
				// Lineup slots 0 to 8 are read. If any of the nine players fails to resolve, that
				// team's column stays empty.
				Player visitorBatter1 = Main.getLibrary().getPlayer(game.getVisitorBatterId(0));
				Player visitorBatter2 = Main.getLibrary().getPlayer(game.getVisitorBatterId(1));
				Player visitorBatter3 = Main.getLibrary().getPlayer(game.getVisitorBatterId(2));
				Player visitorBatter4 = Main.getLibrary().getPlayer(game.getVisitorBatterId(3));
				Player visitorBatter5 = Main.getLibrary().getPlayer(game.getVisitorBatterId(4));
				Player visitorBatter6 = Main.getLibrary().getPlayer(game.getVisitorBatterId(5));
				Player visitorBatter7 = Main.getLibrary().getPlayer(game.getVisitorBatterId(6));
				Player visitorBatter8 = Main.getLibrary().getPlayer(game.getVisitorBatterId(7));
				Player visitorBatter9 = Main.getLibrary().getPlayer(game.getVisitorBatterId(8));

				if (visitorBatter1 != null && visitorBatter2 != null && visitorBatter3 != null && visitorBatter4 != null && visitorBatter5 != null &&
					visitorBatter6 != null && visitorBatter7 != null && visitorBatter8 != null && visitorBatter9 != null)
				{
					String format = "<p><b>%s</b></p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>";
					visitorBatterString = String.format(format,
														game.getAwayTeam().toString(),
														game.getVisitorBatterPosition(0), GameUtils.getPlayerShortName(visitorBatter1),
														game.getVisitorBatterPosition(1), GameUtils.getPlayerShortName(visitorBatter2),
														game.getVisitorBatterPosition(2), GameUtils.getPlayerShortName(visitorBatter3),
														game.getVisitorBatterPosition(3), GameUtils.getPlayerShortName(visitorBatter4),
														game.getVisitorBatterPosition(4), GameUtils.getPlayerShortName(visitorBatter5),
														game.getVisitorBatterPosition(5), GameUtils.getPlayerShortName(visitorBatter6),
														game.getVisitorBatterPosition(6), GameUtils.getPlayerShortName(visitorBatter7),
														game.getVisitorBatterPosition(7), GameUtils.getPlayerShortName(visitorBatter8),
														game.getVisitorBatterPosition(8), GameUtils.getPlayerShortName(visitorBatter9));
				}

				homeBatterString = "";
				Player homeBatter1 = Main.getLibrary().getPlayer(game.getHomeBatterId(0));
				Player homeBatter2 = Main.getLibrary().getPlayer(game.getHomeBatterId(1));
				Player homeBatter3 = Main.getLibrary().getPlayer(game.getHomeBatterId(2));
				Player homeBatter4 = Main.getLibrary().getPlayer(game.getHomeBatterId(3));
				Player homeBatter5 = Main.getLibrary().getPlayer(game.getHomeBatterId(4));
				Player homeBatter6 = Main.getLibrary().getPlayer(game.getHomeBatterId(5));
				Player homeBatter7 = Main.getLibrary().getPlayer(game.getHomeBatterId(6));
				Player homeBatter8 = Main.getLibrary().getPlayer(game.getHomeBatterId(7));
				Player homeBatter9 = Main.getLibrary().getPlayer(game.getHomeBatterId(8));

				if (homeBatter1 != null && homeBatter2 != null && homeBatter3 != null && homeBatter4 != null && homeBatter5 != null &&
					homeBatter6 != null && homeBatter7 != null && homeBatter8 != null && homeBatter9 != null)
				{
					String format = "<p><b>%s</b></p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>" +
									 "<p>&nbsp;&nbsp;%s - %s</p>";

					homeBatterString = String.format(format,
													 game.getHomeTeam().toString(),
													 game.getHomeBatterPosition(0), GameUtils.getPlayerShortName(homeBatter1),
													 game.getHomeBatterPosition(1), GameUtils.getPlayerShortName(homeBatter2),
													 game.getHomeBatterPosition(2), GameUtils.getPlayerShortName(homeBatter3),
													 game.getHomeBatterPosition(3), GameUtils.getPlayerShortName(homeBatter4),
													 game.getHomeBatterPosition(4), GameUtils.getPlayerShortName(homeBatter5),
													 game.getHomeBatterPosition(5), GameUtils.getPlayerShortName(homeBatter6),
													 game.getHomeBatterPosition(6), GameUtils.getPlayerShortName(homeBatter7),
													 game.getHomeBatterPosition(7), GameUtils.getPlayerShortName(homeBatter8),
													 game.getHomeBatterPosition(8), GameUtils.getPlayerShortName(homeBatter9));
				}

				// The starters go on top, with the visitor and home lineups as two table cells
				// side by side.
				String format = "<html>%s" +
			 					 "<table>" +
			 					 "<tr>" +
			 					 "<td>%s</td>" +
			 					 "<td>%s</td>" +
			 					 "</html>";

				tooltip = String.format(format, starterString, visitorBatterString, homeBatterString);
				setToolTipText(tooltip);
			}
		}
		else if (game.isPlayed() == false)
		{
			this.setToolTipText("<html><b>" + game.toString() + "</b></html>");
		}
		else
		{
			String startingPitchers = "";
			// For a played game, the home actual pitcher is listed under the home team and the
			// visitor's under the away team.
			int winnerPitcherNumId = game.getHActualPitcherObj();
			int loserPitcherNumId = game.getVActualPitcherObj();

			Player winPitcher = Main.getLibrary().getPlayer(winnerPitcherNumId);
			Player losePitcher = Main.getLibrary().getPlayer(loserPitcherNumId);

			if (winPitcher != null && losePitcher != null && game.getHomeTeam() != null && game.getAwayTeam()!= null)
			{
				String format = "<br/><br/><b>Starters:</b><br/>&nbsp;&nbsp;%s: %s</p><p>&nbsp;&nbsp;%s: %s";
				startingPitchers = String.format(format, game.getAwayTeam().toString(), losePitcher.toString(), game.getHomeTeam(), winPitcher.toString());
			}

			String specialEvents = "";
			// An empty special text or the literal text "null" means no events. Each ". " starts a
			// new indented line, so "Rain delay. Injury." shows as two lines.
			if (game.getSpecial().length() > 0 && game.getSpecial().equals("null") == false)
			{
				specialEvents = "<br/><br/><b>Special Events:</b><br/>&nbsp;&nbsp;" + game.getSpecial().replaceAll("\\. ", ".<br/>&nbsp;&nbsp;");
			}

			String winPitcherText = "";

			// A negative id means no pitcher is recorded for this role.
			if (game.getWinningPitcherId() >= 0 && Main.getLibrary().getPlayer(game.getWinningPitcherId()) != null)
			{
				winPitcherText = "<br/><br/><b>Winning Pitcher:</b> " + Main.getLibrary().getPlayer(game.getWinningPitcherId()).toString();
			}

			String losePitcherText = "";
			if (game.getLosingPitcherId() >= 0 && Main.getLibrary().getPlayer(game.getLosingPitcherId()) != null)
			{
				losePitcherText = "<br/><b>Losing Pitcher:</b> " + Main.getLibrary().getPlayer(game.getLosingPitcherId()).toString();
			}

			String save = "";
			if (game.getSavePitcherId() >= 0 && Main.getLibrary().getPlayer(game.getSavePitcherId()) != null)
			{
				save = "<br/><b>Save:</b> " + (game.getSavePitcherId() >= 0 ? Main.getLibrary().getPlayer(game.getSavePitcherId()).toString() : "");
			}

			setToolTipText("<html><b>" + game.toString() + "</b>" + startingPitchers + winPitcherText + losePitcherText + save + specialEvents + "</html>");
		}

		// The cell text is always the game's toString, whatever the tooltip branch was.
		this.setText(game.toString());
		return this;
	}
}
