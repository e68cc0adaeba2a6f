package app.reports;

import app.Main;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists every scheduled game of the selected team in sorted order, and played games are shown in
 * bold. Game data comes from the in-memory library rather than the blank query.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ScheduleReport extends Report
{
	private ScheduleReport (String title)
	{
		super(title);
		columns = 1;

		sections.clear();
		List cols = new ArrayList();
		cols.add(ColumnRegistry.getInstance().getColumn("Date", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Result", true));
		cols.add(ColumnRegistry.getInstance().getColumn("AwayTeam", true));
		cols.add(ColumnRegistry.getInstance().getColumn("HomeTeam", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DayNight", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Win", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Loss", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Save", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Events", true));

		// This query only shapes the table, and its rows are replaced in runQueries.
		String query = "SELECT '' AS [Date], '' AS Result, '' AS Away, '' AS Home, '' AS DayNight, '' AS Win, '' AS Loss, '' AS Save, '' AS Events";
		ReportTable scheduleTable = new ReportTable("Team Schedule", new ColumnList(cols), 0, true);
		sections.add(scheduleTable);
		sectionQueries.put(scheduleTable, query);
	}

	public ScheduleReport()
	{
		this("Team Schedule Report");
	}

	protected final void computeStats() { }
	public final boolean isEditable() {	return false; }
	public final boolean isFilterable() { return false; }
	public final boolean isGroupable() { return true; }
	public final boolean hasSummary() { return false; }
	public final boolean hasTotalRow() { return true; }

	@Override
	protected final boolean hidesEmptySections()
	{
		return false;
	}
	
	protected final void runQueries() throws ClassNotFoundException, SQLException
	{
		super.runQueries();

    	final String boldRowFormat = "\t<tr class='tableRow%dBold'>%s</tr>\n";

		try
		{
			if(getTeam() != null)
			{
				Team t = getTeam();

				sections.get(0).getRows().clear();
				Object[] schedule = Main.getLibrary().getScheduledGames().toArray();
				// This sorts by natural ordering, so the elements must be Comparable. A
				// ClassCastException here is caught below.
				Arrays.sort(schedule);
				
				// x counts the rows added, not the games scanned, because get(x) must address the
				// row appended for this game.
				int x = 0;
				for(Object g : schedule)
				{
					ScheduledGame y = (ScheduledGame)g;
					
					// This compares references, so only the same Team instance counts as a match.
					if(y.getAwayTeam() == t || y.getHomeTeam() == t)
					{
						// Add game to list
						String rowFormat = "";
						if(y.isPlayed())
						{
							rowFormat = boldRowFormat;
						}

						// The day and month are padded to two digits. Month is zero-based, so 0
						// becomes "01" and 11 becomes "12", and day 7 becomes "07".
						String day = (y.getDay() < 10) ? "0" + y.getDay() : y.getDay() + "";
						String mon = (y.getMonth() + 1 < 10) ? "0" + (y.getMonth()+1) : (y.getMonth() + 1) + "";
						String awayTeam = y.getAwayTeam().getTeamTag();
						String homeTeam = y.getHomeTeam().getTeamTag();
						String gameResult = "-";
						String winPitcher = "-";
						String lossPitcher = "-";
						String savePitcher = "-";
						String specialEvents = "-";

						if(y.isPlayed())
						{
							awayTeam = String.format("%s (%d)", awayTeam, y.getAwayScore());
							homeTeam = String.format("%s (%d)", homeTeam, y.getHomeScore());

							// Equal scores fall to the "L" branch.
							if(t == y.getAwayTeam())
							{
								gameResult = (y.getAwayScore() > y.getHomeScore()) ? "W" : "L";
							}
							else
							{
								gameResult = (y.getHomeScore() > y.getAwayScore()) ? "W" : "L";
							}

							// A negative id means no pitcher was credited, so the cell keeps "-".
							if(y.getWinningPitcherId() >= 0)
							{
								Player wp = Main.getLibrary().getPlayer(y.getWinningPitcherId());
								winPitcher = wp.getLastName();
							}

							if(y.getLosingPitcherId() >= 0)
							{
								Player lp = Main.getLibrary().getPlayer(y.getLosingPitcherId());
								lossPitcher = lp.getLastName();
							}

							if(y.getSavePitcherId() >= 0)
							{
								Player sp = Main.getLibrary().getPlayer(y.getSavePitcherId());
								savePitcher = sp.getLastName();
							}

							if(y.getSpecial() != null)
							{
								specialEvents = y.getSpecial();
							}
						} // if(y.isPlayed())

						sections.get(0).getRows().add(new ReportRow(rowFormat));
						// The date is shown month first: month/day/year.
						sections.get(0).getRows().get(x).addCell(mon + "/" + day + "/" + y.getYear());
						sections.get(0).getRows().get(x).addCell(gameResult);
						sections.get(0).getRows().get(x).addCell(awayTeam);
						sections.get(0).getRows().get(x).addCell(homeTeam);
						sections.get(0).getRows().get(x).addCell(y.isDayGame() ? "Day" : "Night");
						sections.get(0).getRows().get(x).addCell(winPitcher);
						sections.get(0).getRows().get(x).addCell(lossPitcher);
						sections.get(0).getRows().get(x).addCell(savePitcher);
						sections.get(0).getRows().get(x).addCell(specialEvents);
						++x;
					} // if(y.getAwayTeam() == t || y.getHomeTeam() == t)
				} // for(Object g : schedule)				
			} // if(getTeam() != null)
			
		} // try
		catch(Exception e)
		{
			GameUtils.showError(e, "Error loading rosters.");
		}
	}	
}
