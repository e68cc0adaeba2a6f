package app.reports;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.Division;
import baseball.models.League;
import baseball.models.Team;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Base report implementation that coordinates queries, sections, and output formatting.
 */
public abstract class Report implements Report2
{
	private String name;

	private League league;

	private Division division;

	private Team team;

	protected int columns = 1;

	protected List<ReportTable> sections;

	protected Map<ReportTable, String> sectionQueries;

	protected int rowLimit;

	protected int sortIndex;

	public Report(String name)
	{
		this.name = name;
		this.sections = new ArrayList();
		this.sectionQueries = new HashMap();
	}

	public final void runQuery() throws ClassNotFoundException, SQLException
	{
		// With no sections, neither runQueries() nor computeStats() runs.
		if (sections.size() == 0) return;

		((ReportTable) this.sections.get(0)).setSortIndex(getRowLimit());
		((ReportTable) this.sections.get(0)).setAscending(isReady());

		// The rows must be filled before computeStats() runs.
		runQueries();
		computeStats();
	}

	/**
	 * Builds the HTML page, placing `columns` tables in each row and skipping empty ones when
	 * hidesEmptySections() is true.
	 */
	public final String getName()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<table class='mainReportTable'>\n");

		// section always equals the number of tables the iterator has passed, so
		// sections.get(section) is the table next() will return.
		int section = 0;

		Iterator<?> tableIterator = this.sections.iterator();

		while (tableIterator.hasNext())
		{
            if (hidesEmptySections() && ((ReportTable) this.sections.get(section)).getRows().isEmpty())
            {
                tableIterator.next();
                section++;
            }
            else
            {
                buffer.append("<tr>\n");

                // The column loop also stops at the last table. For example, with 2 columns and 3
                // tables, the second row holds only the third table.
                for (int col = 0; (col < this.columns) && (section < sections.size()); col++)
                {
                    if (hidesEmptySections() && ((ReportTable) this.sections.get(section)).getRows().isEmpty())
                    {
                        tableIterator.next();
                        section++;
                    }
                    else
                    {
                        buffer.append("<td valign='top'>\n");
                        if (tableIterator.hasNext())
                        {
							buffer.append(((ReportTable) tableIterator.next()).toHtml());
							section++;
                        }
                        else
                        {
                            buffer.append(" ");
                        }
                        buffer.append("</td>\n");
                    }
                }
                buffer.append("</tr>\n");
            }
		}

		String page =
				String.format(
						"<html>\n<head>\n<style type='text/css'>\n%s</style>\n</head>\n<body>\n<h1 class='reportTitle'>%s</h1>\n%s</body\n</html>",
						"body {font-family:'Arial', Helvetica, sans-serif;}\n"
								+ ".mainReportTable {padding: 5px; border-collapse:collapse;}\n"
								+ ".mainReportTable th {padding: 5px;}\n"
								+ ".mainReportTable td {padding: 5px;}\n"
								+ ".reportTable {border-collapse:collapse; width: 100%;}\n"
								+ ".tableTitle {margin : 0px; }\n"
								+ ".tableRow0 {background-color: white}\n"
								+ ".tableRow1 {background-color: #DDDDDD}\n"
								+ ".tableRow2 {background-color: #888888}\n"
								+ ".tableRow0Bold {background-color: white; font-weight: bold;}\n"
								+ ".tableRow1Bold {background-color: #DDDDDD; font-weight: bold;}\n"
								+ ".tableRow2Bold {background-color: #888888; font-weight: bold;}\n"
								+ ".tableRow0Italic {background-color: white; font-style: italics; color:gray}\n"
								+ ".tableRow1Italic {background-color: #DDDDDD; font-style: italics; color:gray}\n"
								+ ".tableRow2Italic {background-color: #888888; font-style: italics; color:gray}\n"
								+ ".tableRow0BoldItalic {background-color: white; font-style: italics; font-weight: bold; color:gray}\n"
								+ ".tableRow1BoldItalic {background-color: #DDDDDD; font-style: italics; font-weight: bold; color:gray}\n"
								+ ".tableRow2BoldItalic {background-color: #888888; font-style: italics; font-weight: bold; color:gray}\n"
								+ ".tableRow0Red {background-color: white; color: red}\n"
								+ ".tableRow1Red {background-color: #DDDDDD; color: red}\n"
								+ ".tableRow2Red {background-color: #888888; color: red}\n"
								+ ".tableIntegerCell {text-align: right}\n"
								+ ".tableDecimalCell {text-align: right}\n"
								+ ".tableTextCell {text-align: left}\n"
								+ ".tableTotalsRow td {background-color: #888888; font-weight:bold;}\n"
								+ ".col {}\n"
								+ ".colSortedNum {font-size: 105%; color:blue; text-align:right}\n"
								+ ".colSortedText {font-size: 105%; color:blue; text-align:left}\n"
								+ ".colNum {text-align:right}\n"
								+ ".colText {text-align:left}\n"
								+ ".winColor {color:green}\n" + ".lossColor {color:red}\n"
								+ ".overUse {color:red}\n"
								+ ".columnShade {color: #BC008D;}\n"
								+ ".executedColor {color:red}\n", buildTitle(), buffer
								.toString());

		return page;
	}

	/**
	 * Builds the plain-text form: the single-pass column loop puts each shown table in its own
	 * block.
	 */
	public final String getDescription()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("\r\n");

		int section = 0;
		Iterator<?> tableIterator = this.sections.iterator();

        while (tableIterator.hasNext())
        {
            if (hidesEmptySections() && ((ReportTable) sections.get(section)).getRows().isEmpty())
            {
                tableIterator.next();
                section++;
            }
            else
            {
                buffer.append("\r\n");

                for (int col = 0; col <= 0; col++)
                {
                    buffer.append("");
                    if (tableIterator.hasNext())
                    {
						buffer.append(((ReportTable) tableIterator.next()).toText());
						section++;
                    }
                    else
                    {
                        buffer.append(" ");
                    }
                    buffer.append("");
                }
                buffer.append("\r\n");
            }
		}

		return String.format("%s %s", buildTitle(), buffer.toString());
	}

	/**
	 * Builds the CSV form by joining the shown tables' CSV with no separator between them.
	 */
	public String getKey()
	{
		StringBuffer buffer = new StringBuffer();

		int section = 0;

		Iterator<?> tableIterator = this.sections.iterator();

        while (tableIterator.hasNext())
        {
            if (hidesEmptySections() && ((ReportTable) this.sections.get(section)).getRows().isEmpty())
            {
                tableIterator.next();
                section++;
            }
            else {
				for (int col = 0; col <= 0; col++) {
					buffer.append("");
					if (tableIterator.hasNext()) {
						buffer.append(((ReportTable) tableIterator.next()).toCsv());
						section++;
					} else
						buffer.append(" ");
					buffer.append("");
				}
			}
		}

		return buffer.toString();
	}

	public abstract boolean isEditable();

	public final void setTeam(Team t)
	{
		this.team = t;
	}

	public final void setDivision(Division d)
	{
		this.division = d;
	}

	public final void setLeague(League l)
	{
		this.league = l;
	}

	/**
	 * Sets the sort index on every table, while getRowLimit() reads it back from the first table
	 * only.
	 */
	public final void setLimit(int limit)
	{
		for (ReportTable curTable : (List<ReportTable>) this.sections)
			curTable.setSortIndex(limit);
	}

	public final void setSelectable(boolean selectable)
	{
		for (ReportTable curTable : (List<ReportTable>) this.sections)
			curTable.setAscending(selectable);
	}

	public final String getQuery()
	{
		return this.name;
	}

	public final Team getTeam()
	{
		return this.team;
	}

	public int getRowLimit()
	{
		// Returns 0 with no sections; likewise, isReady() returns true and getColumnList() returns
		// null.
		return this.sections.size() > 0 ? ((ReportTable) this.sections.get(0))
				.getSortIndex() : 0;
	}

	public final boolean isReady()
	{
		return this.sections.size() > 0 ? ((ReportTable) this.sections.get(0))
				.isAscending() : true;
	}

	public final ColumnList getColumnList()
	{
		return this.sections.size() > 0 ? ((ReportTable) this.sections.get(0))
				.getColumns() : null;
	}

	public final String toString()
	{
		return this.name;
	}

	public ColumnList buildColumns()
	{
		return null;
	}

	public final void export() throws IOException
	{
		if (getColumnList() == null) return;

		// The file name is the report name with spaces removed; for example, "Batting Leaders"
		// reads ./Reporting/BattingLeaders.txt.
		String includedColumns =
				GameUtils.readFile("./Reporting/" + this.name.replace(" ", "") + ".txt");
		List<TableColumn2> cols = new ArrayList<>();

		StringTokenizer columnsTokenizer = new StringTokenizer(includedColumns, "\n");
		while (columnsTokenizer.hasMoreElements())
		{
			String curCol = columnsTokenizer.nextToken();
			// Each line must hold "KEY,FLAG" with a comma; the column is sortable only when FLAG
			// is exactly "true".
			String key = curCol.substring(0, curCol.indexOf(","));
			String useCurCol = curCol.substring(curCol.indexOf(",") + 1);

			TableColumn2 current = getColumnList().findColumn(key);
			if (current != null)
			{
				current.setSortable((useCurCol != null) && (useCurCol.equals("true")));
				cols.add(current);
			}
		}

		// Only listed keys found in the column list are kept, in file order; the other columns are
		// replaced.
		getColumnList().replaceColumns(cols, true);
	}

	private String buildTitle()
	{
		String leagueName = "All Leagues";
		String divisionName = "All Divisions";
		String teamName = "All Teams";

		if (this.league != null) leagueName = this.league.getLeagueTag();

		if (this.division != null) divisionName = this.division.getTag();

		if (this.team != null) teamName = this.team.getTeamTag();

		// The result has the form "LIBRARY REPORT (All Leagues-All Divisions-All Teams)" when no
		// filter is set.
		return String.format("%s %s (%s-%s-%s)",
				Main.getLibrary().getName(), this.name,
				leagueName, divisionName, teamName);
	}

	protected String teamFilterClause()
	{
		String whereClause = "";

		// The team filter does not depend on isEditable(), unlike the league and division filters.
		if (this.team != null) whereClause =
				String.format(
						" AND Team.TeamID = %d ", team.getId());

		return whereClause;
	}

	protected void runQueries() throws ClassNotFoundException, SQLException
	{
		for (ReportTable vData : (List<ReportTable>) this.sections)
		{
			List<ReportRow> rows = new ArrayList<>();

			String query = getSectionQuery(vData);

			String filtersClause = "";
			String leagueClause = "";
			if ((this.league != null) && isEditable())
				leagueClause =
						String.format(
								" AND League.LeagueID = %d ", league.getId());

			String divisionClause = "";
			if ((this.division != null) && (isEditable()))
				divisionClause =
						String.format(
								" AND Division.DivisionID = %d ",
								division.getId());

			filtersClause += leagueClause;
			filtersClause += divisionClause;
			filtersClause += teamFilterClause();

			// Each clause starts with " AND ", so ~FILTERS~ must follow an existing WHERE
			// condition; with no filters it becomes empty.
			query = query.replace("~FILTERS~", filtersClause);

			// Without a team, any ~TEAMID~ stays in the query as it is.
			if (this.team != null)
			{
				String teamId = this.team.getId() + "";
				query = query.replace("~TEAMID~", teamId);
			}

			ResultSet rs =
					Database.executeQuery(Main.getLibrary().getDatabasePath(),
							query);
			while (rs.next())
			{
				ReportRow row = new ReportRow();
				for (TableColumn2 col : (Iterable<TableColumn2>) vData.getColumns())
				{
					// Cells are read by column key, so every column key must be a column label in
					// the query's result, and the cells keep the table's column order.
					String val = rs.getString(col.getKey());

					// Missing text values show as "-", and all other missing values show as "0".
					if ((val == null) && (col.getType() == ColumnType.text))
						val = "-";
					else if (val == null) val = "0";
					row.addCell(val);
				}
				rows.add(row);
			}

			vData.setRows(rows);
		}
	}

	protected String getSectionQuery(ReportTable vData) throws ClassNotFoundException, SQLException
	{
		// Subclasses register each section's query in sectionQueries; a section without one yields
		// null here.
		return (String) this.sectionQueries.get(vData);
	}

	protected abstract boolean hidesEmptySections();

	protected abstract void computeStats();
}
