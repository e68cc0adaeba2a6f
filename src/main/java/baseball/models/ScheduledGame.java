package baseball.models;

import app.Main;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;

/**
 * This class stores a scheduled baseball game: date, teams, score, pitchers
 * and batting orders.
 *
 */
public final class ScheduledGame extends DbRecord implements Comparable
{
	/**
	 * month goes straight into Calendar.set, where months count from 0, so 6 is July in toString
	 * and compareTo.
	 */
	private int year, month, day;
	private int awayTeamId, homeTeamId;

	/**
	 * The ID of the visitor pitcher at game start.
	 */
	private int vPitcher = -1;

	/**
	 * The ID of the home pitcher at game start.
	 * A set value marks the game with '*'.
	 */
	private int hPitcher = -1;

	/**
	 * The ID of the visitor pitcher presently pitching
	 */
	private int vActualPitcher = -1;

	/**
	 * The pitcher ID of the home pitcher presently pitching
	 */
	private int hActualPitcher = -1;

	/**
	 * The visitor batting order IDs.
	 */
	private int[] visitorBatterIds = new int[9];
	/**
	 * Scorer's position codes parallel to visitorBatterIds. Slot 0 is saved as vb1/vb1pos and slot
	 * 8 as vb9/vb9pos.
	 */
	private int[] visitorBatterPositions = new int[9];

	/**
	 * The home batting order IDs.
	 */
	private int[] homeBatterIds = new int[9];
	/**
	 * Same layout for the home side, saved as hb1 to hb9.
	 */
	private int[] homeBatterPositions = new int[9];

	/**
	 * Can become null through loadFrom; getSpecial turns null into an empty string.
	 */
	private String special = "";
	/**
	 * -1 is the unset value of these pitcher IDs. It is set here and again by the two-team
	 * constructor.
	 */
	private int winningPitcherId = -1;
	private int losingPitcherId = -1;
	private int savePitcherId = -1;
	private int vActualPitcherObj = -1;
	private int hActualPitcherObj = -1;
	/**
	 * Nine is the regular length. For an unplayed game, any other value appears in toString, e.g.
	 * 7 as "(7inn)".
	 */
	private int innings = 9;

	/**
	 * True for a day game, false for a night game.
	 *
	 */
	private boolean dayGame;

	/**
	 * Flag indicating whether this game has been played.
	 *
	 */
	private boolean played;
	private int awayScore, homeScore;
	/**
	 * Neither written by prepareSql nor read by loadFrom, so a game loaded from the database
	 * starts with pending false.
	 */
	private boolean pending;

	/**
	 * Empty constructor to create the SQL statements for loading/saving
	 */
	public ScheduledGame()
	{
		// The insert template opens with NULL for the row ID. Both templates take their values in
		// prepareSql's argument order, so a new column goes into both templates and into
		// prepareSql at the same place.
		super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, '%s', %d, %d, %d, %d, %d, %d)",
			  "Year = %d, Month = %d, Day = %d, AwayTeamID = %d, HomeTeamID = %d, Played = %d, DayGame = %d, AwayTeamScore = %d, HomeTeamScore = %d, vPitcher = %d, hPitcher = %d, "
			  + "vb1 = %d, vb1pos = %d, vb2 = %d, vb2pos = %d,vb3 = %d, vb3pos = %d, vb4 = %d, vb4pos = %d, vb5 = %d, vb5pos = %d, vb6 = %d, vb6pos = %d, vb7 = %d, vb7pos = %d, vb8 = %d, vb8pos = %d, vb9 = %d, vb9pos = %d, "
			  + "hb1 = %d, hb1pos = %d, hb2 = %d, hb2pos = %d,hb3 = %d, hb3pos = %d, hb4 = %d, hb4pos = %d, hb5 = %d, hb5pos = %d, hb6 = %d, hb6pos = %d, hb7 = %d, hb7pos = %d, hb8 = %d, hb8pos = %d, hb9 = %d, hb9pos = %d, "
			  + "vActualPitcher = %d, hActualPitcher = %d, "
			  + "Special = '%s', winningPitcherID = %d,losingPitcherID = %d, savePitcherID = %d, vActualPitcherObj = %d, hActualPitcherObj = %d, Innings = %d "
			  ,
			  "Schedule");
	}

	/**
	 * Constructs the ScheduledGame from two teams.
	 * All other fields initialized to default values.
	 *
	 */
	public ScheduledGame(Team awayTeam, Team homeTeam, int year, int month, int day)
	{
		// Runs the no-argument constructor so the SQL templates are in place.
		this();

		// A null team leaves its ID at 0.
		if (awayTeam != null)
		{
			awayTeamId = awayTeam.getRowId();
		}
		if (homeTeam != null)
		{
			homeTeamId = homeTeam.getRowId();
		}
		this.year = year;
		this.month = month;
		this.day = day;

		played = false;
		dayGame = false;

		awayScore = 0;
		homeScore = 0;
		pending = false;
		special = "";
		winningPitcherId = -1;
		losingPitcherId = -1;
		savePitcherId = -1;
		innings = 9;
	}

	/**
	 * A played game reads like "<date>: Away (3) @ Home (5) (n) *!", with the date in US short
	 * form. The result is empty when either team lookup gives null.
	 */
	public final String toString()
	{
		String value;

		if (getAwayTeam() != null && getHomeTeam() != null)
		{
			String a = getAwayTeam().getName();
			String h = getHomeTeam().getName();
			// With equal names, both sides switch to Team.toString.
			if (h.equals(a))
			{
				a = getAwayTeam().toString();
				h = getHomeTeam().toString();
			}
			Date gDate;
			// Only the date is formatted, so the time of day the Calendar keeps does not show.
			Calendar c = Calendar.getInstance(Locale.US);
			c.set(year, month, day);
			gDate = c.getTime();
			DateFormat d = DateFormat.getDateInstance(DateFormat.SHORT,
				Locale.US);
			// In a played game '*' needs hPitcher of 0 or more, and '!' needs a non-blank special.
			if (played)
			{
				value = String.format("%s: %s (%d) @ %s (%d) (%s) %s%s",
									  d.format(gDate),
									  a,
									  awayScore,
									  h,
									  homeScore,
									  dayGame ? "d" : "n",
									  hPitcher >= 0 ? "*" : "",
									  getSpecial().trim().length() > 0 ? "!" : "");
			}
			else
			{
				// In an unplayed game '*' needs hPitcher above 0.
				value = String.format("%s: %s @ %s (%s) %s %s",
									  d.format(gDate),
									  a,
									  h,
									  dayGame ? "d" : "n",
									  innings != 9 ? "(" + innings + "inn)" : "",
									  hPitcher > 0 ? "*" : "");
			}
		}
		else
		{
			value = "";
		}
		return value;
	}

	public final int getYear()
	{
		return year;
	}

	public final int getMonth()
	{
		return month;
	}

	public final int getDay()
	{
		return day;
	}

	public final Team getAwayTeam()
	{
		// Looked up in the library on every call, not held by this game.
		return Main.getLibrary().getTeam(awayTeamId);
	}

	public final Team getHomeTeam()
	{
		return Main.getLibrary().getTeam(homeTeamId);
	}

	public final boolean isPlayed()
	{
		return played;
	}

	public final boolean isDayGame()
	{
		return dayGame;
	}

	public final int getAwayScore()
	{
		return awayScore;
	}

	public final int getHomeScore()
	{
		return homeScore;
	}

	public final String getSpecial()
	{
		return special == null ? "" : special;
	}

	public final int getWinningPitcherId()
	{
		return winningPitcherId;
	}

	public final int getLosingPitcherId()
	{
		return losingPitcherId;
	}

	public final int getSavePitcherId()
	{
		return savePitcherId;
	}

	public final int getVPitcher()
	{
		return vPitcher;
	}

	public final int getHPitcher()
	{
		return hPitcher;
	}

	public final int getVActualPitcher()
	{
		return vActualPitcher;
	}

	public final int getHActualPitcher()
	{
		return hActualPitcher;
	}

	public final int getVActualPitcherObj()
	{
		return vActualPitcherObj;
	}

	public final int getHActualPitcherObj()
	{
		return hActualPitcherObj;
	}

	/**
	 * b is the 0-based slot from 0 to 8. Any other value throws ArrayIndexOutOfBoundsException, as
	 * in the other slot accessors.
	 */
	public final int getVisitorBatterId(int b)
	{
		return visitorBatterIds[b];
	}

	public final int getHomeBatterId(int b)
	{
		return homeBatterIds[b];
	}

	public final int getInnings()
	{
		return innings;
	}

	public final void setYear(int year)
	{
		this.year = year;
	}

	public final void setMonth(int month)
	{
		this.month = month;
	}

	public final void setDay(int day)
	{
		this.day = day;
	}

	/**
	 * Unlike the constructor, a null team throws NullPointerException here.
	 */
	public final void setAwayTeam(Team team)
	{
		awayTeamId = team.getRowId();
	}

	public final void setHomeTeam(Team team)
	{
		homeTeamId = team.getRowId();
	}

	/**
	 * Also sets pending to the opposite, so call setPending afterwards to choose it independently.
	 */
	public final void setPlayed(boolean played)
	{
		this.played = played;
		pending = !this.played;
	}

	public final void setDayGame(boolean dayGame)
	{
		this.dayGame = dayGame;
	}

	public final void setAwayScore(int awayScore)
	{
		this.awayScore = awayScore;
	}

	public final void setHomeScore(int homeScore)
	{
		this.homeScore = homeScore;
	}

	public final void setVPitcher(int a)
	{
		vPitcher = a;
	}

	public final void setHPitcher(int a)
	{
		hPitcher = a;
	}

	public final void setVActualPitcher(int a)
	{
		vActualPitcher = a;
	}

	public final void setHActualPitcher(int a)
	{
		hActualPitcher = a;
	}

	public final void setVActualPitcherObj(int a)
	{
		vActualPitcherObj = a;
	}

	public final void setHActualPitcherObj(int a)
	{
		hActualPitcherObj = a;
	}

	public final void setWinningPitcherId(int a)
	{
		winningPitcherId = a;
	}

	public final void setLosingPitcherId(int a)
	{
		losingPitcherId = a;
	}

	public final void setSavePitcherId(int a)
	{
		savePitcherId = a;
	}

	public final void setInnings(int a)
	{
		innings = a;
	}

	public final void setVisitorBatterId(int b, int id)
	{
		visitorBatterIds[b] = id;
	}

	public final void setHomeBatterId(int b, int id)
	{
		homeBatterIds[b] = id;
	}

	public final void setHomeBatterPosition(int b, int position)
	{
		homeBatterPositions[b] = position;
	}

	public final void setVisitorBatterPosition(int b, int position)
	{
		visitorBatterPositions[b] = position;
	}

	public final void setSpecial(String a)
	{
		special = a;
	}

	public final boolean isNextToPlay()
	{
		return pending;
	}

	public final void setPending(boolean pending)
	{
		this.pending = pending;
	}

	/**
	 * Only Pitcher through DH are searched, so codes 10 and 11 (PH, PR) and an unset 0 give null.
	 */
	public final Position getVisitorBatterPosition(int b)
	{
		Position position = null;
		for (Position p : EnumSet.range(Position.Pitcher, Position.DH))
		{
			if (p.getCode() == visitorBatterPositions[b])
			{
				position = p;
				break;
			}
		}
		return position;
	}

	public final Position getHomeBatterPosition(int b)
	{
		Position position = null;
		for (Position p : EnumSet.range(Position.Pitcher, Position.DH))
		{
			if (p.getCode() == homeBatterPositions[b])
			{
				position = p;
				break;
			}
		}
		return position;
	}

	/**
	 * Fills this game's values into the given SQL template.
	 *
	 * @param preparedSQL SQL with parameters pre-parsed, but no %d or %s substitutions made
	 * @return SQL formatted as desired
	 */
	protected final String prepareSql(String preparedSQL)
	{
		// Team IDs come from the library lookups, so both teams must resolve here. Booleans go out
		// as 1 and 0, matching loadFrom's test for 1.
		return String.format(preparedSQL, year, month, day,
							 getAwayTeam().getRowId(), getHomeTeam().getRowId(),
							 played ? 1 : 0, dayGame ? 1 : 0, awayScore, homeScore,
							 vPitcher, hPitcher,
							 visitorBatterIds[0], visitorBatterPositions[0], visitorBatterIds[1], visitorBatterPositions[1],
							 visitorBatterIds[2], visitorBatterPositions[2], visitorBatterIds[3], visitorBatterPositions[3],
							 visitorBatterIds[4], visitorBatterPositions[4], visitorBatterIds[5], visitorBatterPositions[5],
							 visitorBatterIds[6], visitorBatterPositions[6], visitorBatterIds[7], visitorBatterPositions[7],
							 visitorBatterIds[8], visitorBatterPositions[8],
							 homeBatterIds[0], homeBatterPositions[0], homeBatterIds[1], homeBatterPositions[1],
							 homeBatterIds[2], homeBatterPositions[2], homeBatterIds[3], homeBatterPositions[3],
							 homeBatterIds[4], homeBatterPositions[4], homeBatterIds[5], homeBatterPositions[5],
							 homeBatterIds[6], homeBatterPositions[6], homeBatterIds[7], homeBatterPositions[7],
							 homeBatterIds[8], homeBatterPositions[8],
							 vActualPitcher, hActualPitcher,
							 quoteLiteral(special), winningPitcherId, losingPitcherId, savePitcherId, vActualPitcherObj, hActualPitcherObj, innings);
	}

	/**
	 * Doubles single quotes so the text stays inside its SQL string literal.
	 */
	private static String quoteLiteral(String text)
	{
		// Example: it's becomes it''s. A null stays null.
		return text == null ? null : text.replace("'", "''");
	}


	/**
	 * Load the contents of this class from the given SQL resultSet.
	 *
	 * @param resultSet the SQL ResultSet
	 * @exception SQLException on error reading ResultSet
	 */
	public final void loadFrom(ResultSet resultSet) throws SQLException
	{
		// Column names must match those in the update template.
		setRowId(resultSet.getInt("ScheduleID"));

		year = resultSet.getInt("Year");
		month = resultSet.getInt("Month");
		day = resultSet.getInt("Day");
		awayTeamId = resultSet.getInt("AwayTeamID");
		homeTeamId = resultSet.getInt("HomeTeamID");
		// Any stored value other than 1 reads as false.
		played = resultSet.getInt("Played") == 1;
		dayGame = resultSet.getInt("DayGame") == 1;
		awayScore = resultSet.getInt("AwayTeamScore");
		homeScore = resultSet.getInt("HomeTeamScore");
		vPitcher = resultSet.getInt("vPitcher");
		hPitcher = resultSet.getInt("hPitcher");

		visitorBatterIds[0] = resultSet.getInt("vb1");
		visitorBatterPositions[0] = resultSet.getInt("vb1pos");
		visitorBatterIds[1] = resultSet.getInt("vb2");
		visitorBatterPositions[1] = resultSet.getInt("vb2pos");
		visitorBatterIds[2] = resultSet.getInt("vb3");
		visitorBatterPositions[2] = resultSet.getInt("vb3pos");
		visitorBatterIds[3] = resultSet.getInt("vb4");
		visitorBatterPositions[3] = resultSet.getInt("vb4pos");
		visitorBatterIds[4] = resultSet.getInt("vb5");
		visitorBatterPositions[4] = resultSet.getInt("vb5pos");
		visitorBatterIds[5] = resultSet.getInt("vb6");
		visitorBatterPositions[5] = resultSet.getInt("vb6pos");
		visitorBatterIds[6] = resultSet.getInt("vb7");
		visitorBatterPositions[6] = resultSet.getInt("vb7pos");
		visitorBatterIds[7] = resultSet.getInt("vb8");
		visitorBatterPositions[7] = resultSet.getInt("vb8pos");
		visitorBatterIds[8] = resultSet.getInt("vb9");
		visitorBatterPositions[8] = resultSet.getInt("vb9pos");

		homeBatterIds[0] = resultSet.getInt("hb1");
		homeBatterPositions[0] = resultSet.getInt("hb1pos");
		homeBatterIds[1] = resultSet.getInt("hb2");
		homeBatterPositions[1] = resultSet.getInt("hb2pos");
		homeBatterIds[2] = resultSet.getInt("hb3");
		homeBatterPositions[2] = resultSet.getInt("hb3pos");
		homeBatterIds[3] = resultSet.getInt("hb4");
		homeBatterPositions[3] = resultSet.getInt("hb4pos");
		homeBatterIds[4] = resultSet.getInt("hb5");
		homeBatterPositions[4] = resultSet.getInt("hb5pos");
		homeBatterIds[5] = resultSet.getInt("hb6");
		homeBatterPositions[5] = resultSet.getInt("hb6pos");
		homeBatterIds[6] = resultSet.getInt("hb7");
		homeBatterPositions[6] = resultSet.getInt("hb7pos");
		homeBatterIds[7] = resultSet.getInt("hb8");
		homeBatterPositions[7] = resultSet.getInt("hb8pos");
		homeBatterIds[8] = resultSet.getInt("hb9");
		homeBatterPositions[8] = resultSet.getInt("hb9pos");

		vActualPitcher = resultSet.getInt("vActualPitcher");
		hActualPitcher = resultSet.getInt("hActualPitcher");

		winningPitcherId = resultSet.getInt("winningPitcherID");
		losingPitcherId = resultSet.getInt("losingPitcherID");
		savePitcherId = resultSet.getInt("savePitcherID");
		// getString gives null for SQL NULL, and getSpecial covers that.
		special = resultSet.getString("Special");
		vActualPitcherObj = resultSet.getInt("vActualPitcherObj");
		hActualPitcherObj = resultSet.getInt("hActualPitcherObj");
		// An SQL NULL reads as 0 here, which toString then shows as "(0inn)".
		innings = resultSet.getInt("Innings");
	}

	/**
	 * Compares two dates for order
	 *
	 * @param o the Object "o" to be compared.
	 * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the
	 *         specified object.
	 * @throws ClassCastException if the specified object's type prevents it from being compared to this Object.
	 */
	public final int compareTo(Object o)
	{
		// Throws ClassCastException for another type and NullPointerException for null.
		ScheduledGame that = (ScheduledGame)o;
		ScheduledGame first = this;
		Calendar cFirst = Calendar.getInstance(Locale.US);
		cFirst.set(first.year, first.month, first.day);
		Calendar cSecond = (Calendar) cFirst.clone(); // the same time of day: games of one day compare equal
		cSecond.set(that.year, that.month, that.day);
		return cFirst.compareTo(cSecond);
	}
}
