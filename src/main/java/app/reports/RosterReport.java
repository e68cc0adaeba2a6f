package app.reports;

import app.Main;
import app.util.GameUtils;
import app.util.PlayRatings;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds one table per roster slot from the team's players held in memory. The section queries
 * only select blank columns, so they shape the tables but supply no player data.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class RosterReport extends Report
{
	private String boldRowFormat = "\t<tr class='tableRow%dBold'>%s</tr>\n";
	private String italicRowFormat = "\t<tr class='tableRow%dItalic'>%s</tr>\n";
	private String boldItalicRowFormat = "\t<tr class='tableRow%dBoldItalic'>%s</tr>\n";

	private RosterReport(String title)
	{
		super(title);
		columns = 1;

		// Removes any sections the parent added, so only the eleven sections below exist.
		sections.clear();
		// Addition order matters here: runQueries fills the sections by index
		addPitcherSection("Starting Pitchers");
		addPitcherSection("Relief Pitchers");
		addBatterSection("Catchers");
		addBatterSection("First Base");
		addBatterSection("Second Base");
		addBatterSection("Third Base");
		addBatterSection("Shortstop");
		addBatterSection("Left Field");
		addBatterSection("Center Field");
		addBatterSection("Right Field");
		addBatterSection("DH");
	}

	public RosterReport()
	{
		this("Team Roster Report");
	}

	protected final void computeStats() { }
	public final boolean isEditable() {	return false; }
	public final boolean isFilterable() { return false; }
	public final boolean isGroupable() { return true; }
	public final boolean hasSummary() { return false; }

	@Override
	public final boolean hasTotalRow()
	{
		return false;
	}

	@Override
	protected final boolean hidesEmptySections()
	{
		return false;
	}
	
	// Exceptions from the parent's queries propagate to the caller. Failures after that are shown
	// to the user and not rethrown, and sections filled before the failure keep their rows. With
	// no team selected, the sections keep whatever the parent produced.
	protected final void runQueries() throws ClassNotFoundException, SQLException
	{
		super.runQueries();
		try
		{
			if(getTeam() != null)
			{
				Team t = getTeam();
				List allPlayers = Main.getLibrary().getPlayers(t, true);
				// One scratch list is reused for every section. It is cleared before each refill.
				List players = new ArrayList();

				// PITCHING ROTATION
				PlayerFilter rotationFilter = new PlayerFilter();
				rotationFilter.addRequiredCategory(Position.Pitcher);
				rotationFilter.requireActiveOnly();
				rotationFilter.allowZeroGames();

				rotationFilter.filterInto(allPlayers, players);
				Collections.sort(players, new PlayerComparator(PlayerSortKey.ISPRIMARYPOS, Position.Pitcher));

				sections.get(0).getRows().clear();
				for(int i = 0; i < players.size(); i++)
				{
					Player pitcher = (Player)(players.get(i));
					String rowFormat = "";

					// Bold marks a pitcher who is not a reliever, and italic marks getActive() ==
					// 0. Any active value other than 0 or 1 keeps the plain format.
					if(!pitcher.isReliever() && pitcher.getActive() == 0)
					{
						rowFormat = boldItalicRowFormat;
					}
					else if(!pitcher.isReliever() && pitcher.getActive() == 1)
					{
						rowFormat = boldRowFormat;
					}
					else if(pitcher.getActive() == 0)
					{
						rowFormat = italicRowFormat;
					}
					else if(pitcher.getActive() == 1)
					{
						rowFormat = "";
					}

					// The section was cleared just above, so i equals the section's current row
					// count, as addPlayerRow requires.
					addPlayerRow(pitcher, i, 0, rowFormat);
				} // 	for(... players ...)
				
				// BULLPEN
				players.clear();

				PlayerFilter bullpenFilter = new PlayerFilter();
				bullpenFilter.addRequiredCategory(Position.Pitcher);
				// The bullpen takes the pitchers that the rotation filter left out.
				bullpenFilter.excludeActiveOnly();
				bullpenFilter.allowZeroGames();

				bullpenFilter.filterInto(allPlayers, players);
				Collections.sort(players, new PlayerComparator(PlayerSortKey.ISPRIMARYPOS, Position.Pitcher));

				sections.get(1).getRows().clear();
				for(int i = 0; i < players.size(); i++)
				{
					Player pitcher = (Player)(players.get(i));
					String rowFormat = "";

					// In the bullpen, bold marks a pitcher who is not a starter rather than one
					// who is not a reliever.
					if(!pitcher.isStarter() && pitcher.getActive() == 0)
					{
						rowFormat = boldItalicRowFormat;
					}
					else if(!pitcher.isStarter() && pitcher.getActive() == 1)
					{
						rowFormat = boldRowFormat;
					}
					else if(pitcher.getActive() == 0)
					{
						rowFormat = italicRowFormat;
					}
					else if(pitcher.getActive() == 1)
					{
						rowFormat = "";
					}
					addPlayerRow(pitcher, i, 1, rowFormat);
				} // 	for(... players ...)

				// The scratch list is passed in only as space to fill. addPositionRows clears it
				// first.
				addPositionRows(2, allPlayers, players, Position.Catcher);
				addPositionRows(3, allPlayers, players, Position.First);
				addPositionRows(4, allPlayers, players, Position.Second);
				addPositionRows(5, allPlayers, players, Position.Third);
				addPositionRows(6, allPlayers, players, Position.Short);
				addPositionRows(7, allPlayers, players, Position.Left);
				addPositionRows(8, allPlayers, players, Position.Center);
				addPositionRows(9, allPlayers, players, Position.Right);
				addPositionRows(10, allPlayers, players, Position.DH);
				
			} // if(getTeam() != null)
			
		} // try
		catch(Exception e)
		{
			GameUtils.showError(e, "Error loading rosters.");
		}
	}

	// The column order here must match the cell order in addPlayerRow. Both have 17 entries, and a
	// mismatch shifts every value into the wrong column.
	private void addPitcherSection(String title)
	{
		List cols = new ArrayList();
		cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
		cols.add(ColumnRegistry.getInstance().getColumn("First", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Throws", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Usage", true));
		cols.add(ColumnRegistry.getInstance().getColumn("IP", true));
		cols.add(ColumnRegistry.getInstance().getColumn("GS", true));
		cols.add(ColumnRegistry.getInstance().getColumn("SV", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DRAT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DUR", true));
		cols.add(ColumnRegistry.getInstance().getColumn("OUTPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("SOPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("BBPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("SINGLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DOUBLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("TRIPLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("HRPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("FLD", true));

		// Every column is an empty literal. The rows this yields are cleared in runQueries before
		// the players are added.
		String query = "SELECT '' AS Last, '' AS First, '' AS Throws, '' AS Usage, '' AS IP, '' AS GS, '' AS SV, '' AS DRAT, '' AS DUR, '' AS OUTPCT, '' AS SOPCT, '' AS BBPCT, '' AS SINGLEPCT, '' AS DOUBLEPCT, '' AS TRIPLEPCT, '' AS HRPCT, '' AS FLD";
		LeaderTable pitcherTable = new LeaderTable(title, new ColumnList(cols), 0, true);
		sections.add(pitcherTable);
		sectionQueries.put(pitcherTable, query);
	}

	// The column order must match the cells added in addPositionRows. Both have 17 entries.
	private void addBatterSection(String title)
	{
		List cols = new ArrayList();
		cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
		cols.add(ColumnRegistry.getInstance().getColumn("First", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Bats", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Usage", true));
		cols.add(ColumnRegistry.getInstance().getColumn("AB", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DRAT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("OUTPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("SOPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("BBPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("SINGLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("DOUBLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("TRIPLEPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("HRPCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("LD", true));
		cols.add(ColumnRegistry.getInstance().getColumn("STL", true));
		cols.add(ColumnRegistry.getInstance().getColumn("BNT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("FLD", true));

		String query = "SELECT '' AS Last, '' AS First, '' AS Bats, '' AS Usage, '' AS AB, '' AS DRAT, '' AS OUTPCT, '' AS SOPCT, '' AS BBPCT, '' AS SINGLEPCT, '' AS DOUBLEPCT, '' AS TRIPLEPCT, '' AS HRPCT, '' AS LD, '' AS STL, '' AS BNT, '' AS FLD";
		LeaderTable batterTable = new LeaderTable(title, new ColumnList(cols), 0, true);
		sections.add(batterTable);
		sectionQueries.put(batterTable, query);
	}

	// The row argument must equal the section's row count before the add, because get(row)
	// addresses the row just appended. Any other value writes into a different row or throws.
	private void addPlayerRow(Player player, int row, int sectionIndex, String rowFormat)
	{
		sections.get(sectionIndex).getRows().add(new ReportRow(rowFormat));
		sections.get(sectionIndex).getRows().get(row).addCell(player.getLastName());
		sections.get(sectionIndex).getRows().get(row).addCell(player.getFirstName());
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getThrows());
		sections.get(sectionIndex).getRows().get(row).addCell(player.getUsage() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getInningsPitched() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getGamesStarted() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getSaves() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitchingRating() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getDurabilityText());
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getOutRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getStrikeoutRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getWalkRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getSingleRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getDoubleRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getTripleRate() + "");
		sections.get(sectionIndex).getRows().get(row).addCell(player.getPitStats().getHomeRunRate() + "");
		// Every pitcher's fielding value is taken at the pitcher position. Dividing by 1000.0
		// scales it, so 950 shows as 0.95.
		sections.get(sectionIndex).getRows().get(row).addCell((Player.getSharedCache().fieldingProbability(player, Position.Pitcher)/1000.0) + "");
	}
	
	// The filter has no active-only rule, so both active and inactive players are listed. Italic
	// marks the inactive ones.
	private void addPositionRows(int sectionIndex, List roster, List searchResult, Position selectedPosition)
	{
        searchResult.clear();
        
        PlayerFilter filter = new PlayerFilter();
        filter.addRequiredCategory(selectedPosition);
        filter.allowZeroGames();
        
        filter.filterInto(roster, searchResult);
        Collections.sort(searchResult, new PlayerComparator(PlayerSortKey.ISPRIMARYPOS, selectedPosition));

        sections.get(sectionIndex).getRows().clear();
        // The section was cleared just above, so row i is always the row added in this iteration.
        for(int i = 0; i < searchResult.size(); i++)
        {
        	Player pl = (Player)(searchResult.get(i));
        	Position primary = GameUtils.getPrimaryPosition(pl);	// HAS to be an exact match.

			String rowFormat = "";
			if(primary == selectedPosition && pl.getActive() == 0)
			{
				rowFormat = boldItalicRowFormat;
			}
			else if(primary == selectedPosition && pl.getActive() == 1)
			{
				rowFormat = boldRowFormat;
			}
			else if(primary != selectedPosition && pl.getActive() == 0)
			{
				rowFormat = italicRowFormat;
			}
			else if(primary != selectedPosition && pl.getActive() == 1)
			{
				rowFormat = "";
			}

        	sections.get(sectionIndex).getRows().add(new ReportRow(rowFormat));
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getLastName());
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getFirstName());
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getBats());
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getUsage() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getAtBats() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBattingRating() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getOutRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getStrikeoutRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getWalkRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getSingleRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getDoubleRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getTripleRate() + "");
            sections.get(sectionIndex).getRows().get(i).addCell(pl.getBatStats().getHomeRunRate() + "");
            // These per-mille values are scaled like fielding, so 875 shows as 0.875.
            sections.get(sectionIndex).getRows().get(i).addCell((PlayRatings.goodJumpProbability(pl, null)/1000.0) + "");
            sections.get(sectionIndex).getRows().get(i).addCell((Player.getSharedCache().stealProbability(pl, false, null)/1000.0) + "");
            sections.get(sectionIndex).getRows().get(i).addCell((PlayRatings.buntProbability(pl, (GameState)null)/1000.0) + "");
            sections.get(sectionIndex).getRows().get(i).addCell((Player.getSharedCache().fieldingProbability(pl, selectedPosition)/1000.0) + "");
        } // for(int i = 0; i < searchResult.size(); i++)
	}
	
}
