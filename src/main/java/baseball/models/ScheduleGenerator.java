package baseball.models;

import app.Main;
import app.util.CsvReader;
import bb.gameplay.DialogResult;
import bb.gameplay.ItemMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class ScheduleGenerator
{
	public final boolean loadSchedule(String FN, boolean fullStats, List teams, List<ScheduledGame> schedule)
	{
		boolean success = true;
		int dateErrors = 0;
		int teamErrors = 0;
		int dateItem;
		int awayItem, homeItem;
		List line;
		CsvReader c = new CsvReader(FN);
		HashMap teamMapper = new HashMap();
		HashMap<Team, Map> playerMappers = new HashMap<Team, Map>();
		// The caller's list is sorted in place, so its elements must be mutually comparable.
		Collections.sort(teams);
		ItemMapper tMap = new ItemMapper(Main.instance, teams, teamMapper);
		while (c.hasMoreLines() && success)
		{
			/*
			 * (YYYYMMDD, VTEAM, HTEAM), (YYYYMMDD, VTEAM, HTEAM, D/N) or a 161-column game log
			 */
			line = c.readLine();
			if (line.size() == 3)
			{
				awayItem = 1;
				homeItem = 2;
				dateItem = -1;
			}
			else if (line.size() == 4)
			{
				awayItem = 1;
				homeItem = 2;
				dateItem = 3;
			}
			else if (line.size() == 161)
			{
				awayItem = 3;
				homeItem = 6;
				dateItem = 12;
			}
			else
			{
				// The checked exception reaches callers without being declared.
				throw sneakyThrow(new Exception("Unknown schedule format.  Please use the retro sheet game logs,\nor (YYYYMMDD, VTEAM, HTEAM) or (YYYYMMDD, VTEAM, HTEAM, D/N)"));
			}
			Team homeTeam, awayTeam;
			ScheduledGame game = new ScheduledGame();
			/* Date: YYYYMMDD */
			String date = (String)line.get(0);
			// Dates shorter than 8 characters or with non-digit characters throw unchecked
			// exceptions out of this method.
			int year = Integer.parseInt(date.substring(0, 4));
			int month = Integer.parseInt(date.substring(4, 6));
			game.setDay(Integer.parseInt(date.substring(6, 8)));
			// The month is stored zero-based, matching Calendar.MONTH in generateSchedule. A month
			// field of "00" becomes -1, and addIfValid drops that game.
			game.setMonth(month - 1);
			game.setYear(year);

			Map m1 = null;
			Map m2 = null;
			/* visiting team */
			String a = (String)line.get(awayItem);
			awayTeam = (Team)tMap.resolveItem(a);
			if (tMap.getResult() == DialogResult.skip)
			{
				/*
				 * go to next shedule line
				 */
				continue;
			}
			else if (tMap.getResult() == DialogResult.cancel)
			{
				/*
				 * bail
				 */
				break;
			}
			else
			{
				game.setAwayTeam(awayTeam);
				// One map per team is reused for every game in the file that involves that team.
				m1 = (Map)playerMappers.get(awayTeam);
				if (m1 == null)
				{
					m1 = new HashMap();
					playerMappers.put(awayTeam, m1);
				}
			}
			ItemMapper pMap = new ItemMapper(Main.instance, new ArrayList<Player>(Main.getLibrary().getPlayers(awayTeam, true)), m1);
			/* home team */
			a = (String)line.get(homeItem);
			homeTeam = (Team)tMap.resolveItem(a);
			if (tMap.getResult() == DialogResult.skip)
			{
				/*
				 * go to next shedule line
				 */
				continue;
			}
			else if (tMap.getResult() == DialogResult.cancel)
			{
				/*
				 * bail
				 */
				break;
			}
			else
			{
				game.setHomeTeam(homeTeam);
				m2 = (Map)playerMappers.get(homeTeam);
				if (m2 == null)
				{
					m2 = new HashMap();
					playerMappers.put(homeTeam, m2);
				}
			}
			ItemMapper pMap2 = new ItemMapper(Main.instance, new ArrayList<Player>(Main.getLibrary().getPlayers(homeTeam, true)), m2);

			/* day/night game (if any) */
			if (dateItem != -1)
			{
				String gType = (String)line.get(dateItem);
				// The comparison is case-sensitive, and any other value marks a night game.
				game.setDayGame(gType.equals("D"));
			}
			if (fullStats && line.size() == 161)
			{
				/*
				 * get full stats
				 */
				/* visiting pitcher */
				Player visPitcher = (Player)pMap.resolveItem((String)line.get(102));
				if (pMap.getResult() == DialogResult.skip)
				{
					/*
					 * go to next shedule line
					 */
					addIfValid(schedule, true, game);
					continue;
				}
				else if (pMap.getResult() == DialogResult.cancel)
				{
					/*
					 * bail
					 */
					return false;
				}
				else
				{
					game.setVPitcher(visPitcher.getRowId());
				}
				/* home pitcher */
				Player homePitcher = (Player)pMap2.resolveItem((String)line.get(104));
				if (pMap2.getResult() == DialogResult.skip)
				{
					/*
					 * go to next shedule line
					 */
					addIfValid(schedule, true, game);
					continue;
				}
				else if (pMap2.getResult() == DialogResult.cancel)
				{
					/*
					 * bail
					 */
					return success;
				}
				else
				{
					game.setHPitcher(homePitcher.getRowId());
				}

				/* visiting batters */
				for (int i = 0; i < 9 && success; i++)
				{
					// Each batter takes three columns: player, then position. Visiting batter 2
					// reads columns 112 and 113.
					Player b = (Player)pMap.resolveItem((String)line.get(106 + i * 3));
					if (pMap.getResult() == DialogResult.skip)
					{
						/*
						 * keep the game and go to the next batter
						 */
						continue;
					}
					else if (pMap.getResult() == DialogResult.cancel)
					{
						/*
						 * bail
						 */
						success = false;
						break;
					}
					else
					{
						game.setVisitorBatterId(i, b.getRowId());
						String position = (String)line.get(106 + i * 3 + 1);
						int ix = Integer.parseInt(position);
						if (ix == 10)
						{
							/* DH -> Sub */
							ix = 12;
						}
						game.setVisitorBatterPosition(i, ix);
					}
				}

				/* home batters */
				for (int i = 0; i < 9 && success; i++)
				{
					Player b = (Player)pMap2.resolveItem((String)line.get(133 + i * 3));
					if (pMap2.getResult() == DialogResult.skip)
					{
						/*
						 * keep the game and go to the next batter
						 */
						continue;
					}
					else if (pMap2.getResult() == DialogResult.cancel)
					{
						/*
						 * bail
						 */
						success = false;
						break;
					}
					else
					{
						game.setHomeBatterId(i, b.getRowId());
						String position = (String)line.get(133 + i * 3 + 1);
						int ix = Integer.parseInt(position);
						if (ix == 10)
						{
							/* DH -> Sub */
							ix = 12;
						}
						game.setHomeBatterPosition(i, ix);
					}
				}
			}
			addIfValid(schedule, success, game);
		}
		return success;
	}

	/**
	 * Generates a pseudorandom schedule, placing series round by round until
	 * every pairing in the grid has played all its games.
	 *
	 * @param date the first day of the schedule; advanced as games are placed
	 * @param teams a list of teams to include
	 * @param gamesPerSeries passed to the schedule grid
	 * @param schedule a list of GameDate objects representing the games generated
	 */
	public final void generateSchedule(Calendar date, List teams, int gamesPerSeries,
		List<ScheduledGame> schedule)
	{
		/*
		 * Series lengths to cycle through; 0 is an off day.
		 */
		int[] days =
		{
			4, 3, 3, 3, 0
		};

		Map<Team, Integer> allTeamGames = new HashMap<Team, Integer>();
		for (Object t : teams)
		{
			allTeamGames.put((Team)t, 0);
		}
		ScheduleGrid grid = new ScheduleGrid(teams);
		grid.schedule(gamesPerSeries);
		/*
		 * pairings that still have games to play
		 */
		List<TeamRivalry> rivalries = new ArrayList<TeamRivalry>();
		buildPairings(grid, teams, rivalries);

		int dowPosition = 0;
		// The Random is unseeded, so each run can produce a different schedule.
		Random rnd = new Random();
		int day = 1;
		while (grid.totalGames() > 0)
		{
			int maxGamesPlayedToday = 0;
			int scheduledGames = days[dowPosition];
			/*
			 * Pick a random pairing among the leading ones of equal count
			 */
			while (rivalries.size() > 0)
			{
				TeamRivalry series = rivalries.get(rnd.nextInt(countEqualPriority(rivalries)));
				List<TeamRivalry> temp = new ArrayList<TeamRivalry>();
				temp.addAll(rivalries);
				/*
				 * drop every pairing that shares a team with the chosen one
				 */
				for (int i = 0; i < rivalries.size(); i++)
				{
					TeamRivalry s2 = rivalries.get(i);
					// The chosen pairing matches itself, so it is dropped too. Each team then
					// plays at most one series per round.
					boolean dupe = s2.teamA.equals(series.teamA) || s2.teamB.equals(series.teamB) || s2.teamA.equals(series.teamB) || s2.teamB.equals(series.teamA);
					if (dupe)
					{
						temp.remove(rivalries.get(i));
					}
				}
				rivalries = temp;
				/*
				 * Assure equal games for both teams
				 */
				int at = allTeamGames.get(series.teamA);
				int bt = allTeamGames.get(series.teamB);
				Team awayTeam = at > bt ? series.teamB : series.teamA;
				Team homeTeam = awayTeam == series.teamB ? series.teamA : series.teamB;

				int gamesPlayed = 0;
				int seriesSize = scheduledGames;
				for (int i = 0; i < seriesSize; i++)
				{
					/*
					 * Generate games between the two teams!
					 */
					if (grid.getCell(series.teamA, series.teamB) > 0)
					{
						gamesPlayed++;
						allTeamGames.put(awayTeam, allTeamGames.get(awayTeam) + 1);
						ScheduledGame game = new ScheduledGame(awayTeam, homeTeam, date.get(Calendar.YEAR),
							date.get(Calendar.MONTH),
							date.get(Calendar.DAY_OF_MONTH));
						// The day variable counts rounds, not calendar days, so every seventh
						// round's games are marked as day games.
						if (day % 7 == 0)
						{
							game.setDayGame(true);
						}
						schedule.add(game);
						grid.removeGames(series.teamA, series.teamB, 1);
						date.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				// Rewinding by the games just placed lets the next series in this round start on
				// the same first day. A 3-game series from day d fills d, d+1 and d+2, then the
				// date returns to d.
				date.add(Calendar.DAY_OF_MONTH, -gamesPlayed);
				/*
				 * sort rivalries again and pick another one!
				 */
				Collections.sort(rivalries);
				maxGamesPlayedToday = gamesPlayed > maxGamesPlayedToday ? gamesPlayed : maxGamesPlayedToday;
			}
			// An off-day round still empties the pairings without placing games, so only this
			// single day is added.
			if (scheduledGames == 0)
			{
				date.add(Calendar.DATE, 1);
			}
			day++;
			/*
			 * advance past the longest series placed this round
			 */
			date.add(Calendar.DATE, maxGamesPlayedToday);
			buildPairings(grid, teams, rivalries);
			dowPosition = dowPosition == days.length - 1 ? 0 : dowPosition + 1;
		}
		Collections.sort(schedule);
		for (ScheduledGame g : schedule)
		{
			System.out.println(g);
		}
	}

	private static void buildPairings(ScheduleGrid grid, List teams, List<TeamRivalry> store)
	{
		List<Team> remainingTeams = new ArrayList<Team>();
		remainingTeams.addAll(teams);
		for (Object aa : teams)
		{
			Team a = (Team)aa;
			// Removing a before pairing it means each unordered pair is added once, with a as
			// teamA.
			remainingTeams.remove(a);
			for (Team b : remainingTeams)
			{
				int gamesToPlay = grid.getCell(a, b);
				if (gamesToPlay > 0)
				{
					store.add(new TeamRivalry(a, b, gamesToPlay));
				}
			}
		}
		// Entries are appended without clearing the store. The round loop only calls this once the
		// list is already empty.
		Collections.sort(store);
	}

	private static void addIfValid(List<ScheduledGame> schedule, boolean success, ScheduledGame game)
	{
		if (success)
		{
			/*
			 * only add games with both teams and a valid date
			 */
			if (game != null && game.getHomeTeam() != null && game.getAwayTeam() != null && game.getYear() >= 0 && game.getMonth() >= 0 && game.getDay() >= 0)
			{
				// A game is added only when success is true, both teams are set and the year,
				// month and day are non-negative.
				schedule.add(game);
			}
		}
	}

	/**
	 * Counts the leading entries of a sorted list of series whose game
	 * counts are equal.
	 *
	 * @param order sorted list of series, low to high
	 * @return the number of leading entries with equal counts
	 */
	private static int countEqualPriority(List order)
	{
		// The list must not be empty. Neighbouring entries are compared, so counts 2, 2, 2, 5 give
		// 3. The result is at least 1, which keeps nextInt's bound positive.
		TeamRivalry prev = (TeamRivalry)order.get(0);
		TeamRivalry cmp = (TeamRivalry)order.get(0);
		int i = 0;
		while (cmp.count == prev.count)
		{
			i++;
			if (i == order.size())
			{
				break;
			}
			prev = cmp;
			cmp = (TeamRivalry)order.get(i);
		}
		return i;
	}

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
