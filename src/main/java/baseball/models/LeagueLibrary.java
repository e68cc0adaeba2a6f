package baseball.models;

import app.Main;
import bb.transactions.Transaction;
import bb.transactions.TransactionType;
import app.ui.ProgressDialog;
import app.util.Database;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import lombok.SneakyThrows;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Represents a league library on disk. These exist in the <b>Libraries</b> folder under the working directory.
 */
public final class LeagueLibrary
{
    /** The name of the library. */
    private String name;

    /** The database version. */
    private int version = -1;

    /** The record handler. */
    private RecordHandler listener = null;
    
    /** Players loaded in the library. */
    private Map<Integer, Player> players = new HashMap<Integer, Player>();

    /** Teams loaded in the library. */
    private Map<Integer, Team> teams = new HashMap<Integer, Team>();

    /** Ballparks loaded in the library. */
    private Map<Integer, Ballpark> ballparks = new HashMap<Integer, Ballpark>();

    /** Available years. */
    private List<String> years = new ArrayList<String>();
    
    /** Batter stats. */
    private Map<Integer, BatterStats> batterStats = new HashMap<Integer, BatterStats>();
    
    /** Pitcher stats. */
    private Map<Integer, PitcherStats> pitcherStats = new HashMap<Integer, PitcherStats>();
    
    /** Game batter stats. */
    private Map<Integer, GameBatStats> gameBatStats = new HashMap<Integer, GameBatStats>();
    
    /** Game pitcher stats. */
    private Map<Integer, GamePitStats> gamePitStats = new HashMap<Integer, GamePitStats>();
    
    /** Career batter stats. */
    private Map<Integer, CareerBatterStats> careerBatStats = new HashMap<Integer, CareerBatterStats>();
    
    /** Career pitcher stats. */
    private Map<Integer, CareerPitStats> careerPitStats = new HashMap<Integer, CareerPitStats>();
    
    /** Player positions. */
    private Map<Integer, PositionList> positions = new HashMap<Integer, PositionList>();
    
    /** Leagues. */
    private Map<Integer, League> leagues = new HashMap<Integer, League>();
    
    /** Divisions. */
    private Map<Integer, Division> divisions = new HashMap<Integer, Division>();

    /** Schedules. */
    private Map<Integer, ScheduledGame> schedules = new HashMap<Integer, ScheduledGame>();

    /** Transactions. */
    private Map<Integer, Transaction> transactions = new HashMap<Integer, Transaction>();
    
    /** Games in season. */
    private int seasonGames = 0;

    /** Settings for player pictures. */
    private PhotoOptions picSettings = new PhotoOptions();
    
    /**
     * Loads a library list for the user to select a library.
     * 
     * @param libs The list.
     */
    public static void listLibraries(List libs)
    {
    	libs.clear();
    	
        File f = new File(System.getProperty("user.dir") + "/Libraries/");
        File[] files = f.listFiles();
        
        for (File child : files) 
        {
        	// Only subfolders count; plain files and names starting with "." are skipped. Each
        	// name found can be passed to the constructor.
        	if (child.isDirectory() && !child.getName().startsWith("."))
        		libs.add(child.getName());
        }
    }
    
    /**
     * Constructor.
     * 
     * @param n The name of the library.
     * 
     * @throws java.io.IOException
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public LeagueLibrary(String n) throws IOException, ClassNotFoundException, SQLException
    {
        name = n;

        // Any connection Database holds is closed before this library's path is used, and again
        // once loading has finished.
        Database.closeConnection();
        
        File f = new File(getFolderPath());

        // A missing folder is created and seeded with default.db, which upgradeDatabase then
        // brings to the current schema.
        if (!f.exists())
        {
            f.mkdir();
            GameUtils.copyFile("default.db", getDatabasePath());
            upgradeDatabase();
        }

        upgradeDatabase();

        Database.closeConnection();
    }

    /**
     * Sets the record listener. The passed listener is currently ignored and the listener is always cleared.
     * 
     * @param l The record listener.
     */
    public final void setRecordHandler(RecordHandler l)
    {
        listener = null;
    }

    /**
     * Gets the name of the library.
     * 
     * @return The name of the library.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Gets all players currently loaded in the library.
     * 
     * @return A collection of Player objects.
     */
    public final Collection getPlayers()
    {
        // The returned view is backed by the current map. Load and clear methods empty the old map
        // before installing a new one, so a view taken earlier turns empty instead of showing
        // reloaded players.
        return players.values();
    }

    /**
     * Gets a batter stats by its row id.
     * 
     * @param i The batter stats id.
     * 
     * @return The BatterStats object with the given id.
     */
    public final BatterStats getBatterStats(int i)
    {
        return (BatterStats)batterStats.get(i);
    }

    /**
     * Adds a batting stats object to the map in memory.
     * 
     * @param st The BatterStats object to add.
     */
    public final void addBatterStats(BatterStats st)
    {
        batterStats.put(st.getRowId(), st);
    }

    /**
     * Gets a game batting stats by its row id.
     * 
     * @param i The game batter stats id.
     * 
     * @return The GameBatStats object with the given id.
     */
    public final GameBatStats getGameBatStats(int i)
    {
        return (GameBatStats)gameBatStats.get(i);
    }


    /**
     * Adds a game batting stats object to the map in memory.
     * 
     * @param st The GameBatStats object to add.
     */
    public final void addGameBatStats(GameBatStats st)
    {
        gameBatStats.put(st.getRowId(), st);
    }

    /**
     * Gets a game pitching stats by its row id.
     * 
     * @param i The game pitcher stats id.
     * 
     * @return The GamePitStats object with the given id.
     */
    public final GamePitStats getGamePitStats(int i)
    {
        return (GamePitStats)gamePitStats.get(i);
    }

    /**
     * Adds a game pitching stats object to the map in memory.
     * 
     * @param st The GamePitStats object to add.
     */
    public final void addGamePitStats(GamePitStats st)
    {
        gamePitStats.put(st.getRowId(), st);
    }

    /**
     * Gets a career batter stats by its row id.
     * 
     * @param i The career batter stats id.
     * 
     * @return The CareerBatterStats object with the given id.
     */
    public final CareerBatterStats getCareerBatStats(int i)
    {
        return (CareerBatterStats)careerBatStats.get(i);
    }

    /**
     * Adds a career batting stats object to the map in memory.
     * 
     * @param st The CareerBatterStats object to add.
     */
    public final void addCareerBatStats(CareerBatterStats st)
    {
        careerBatStats.put(st.getRowId(), st);
    }

    /**
     * Gets a career pitching stats by its row id.
     * 
     * @param i The career pitcher stats id.
     * 
     * @return The CareerPitStats object with the given id.
     */
    public final CareerPitStats getCareerPitStats(int i)
    {
        return (CareerPitStats)careerPitStats.get(i);
    }

    /**
     * Adds a career pitching stats object to the map in memory.
     * 
     * @param st The CareerPitStats object to add.
     */
    public final void addCareerPitStats(CareerPitStats st)
    {
        careerPitStats.put(st.getRowId(), st);
    }

    /**
     * Gets a pitcher stats by its row id.
     * 
     * @param i The pitcher stats id.
     * 
     * @return The PitcherStats object with the given id.
     */
    public final PitcherStats getPitcherStats(int i)
    {
        return (PitcherStats)pitcherStats.get(i);
    }

    /**
     * Adds a pitcher stats object to the map in memory.
     * 
     * @param st The PitcherStats object to add.
     */
    public final void addPitcherStats(PitcherStats st)
    {
        pitcherStats.put(st.getRowId(), st);
    }

    /**
     * Gets position statistics for the given player.
     * 
     * @param p The Player whose positions will be loaded.
     * 
     * @return The PositionList object associated with player P.
     */
    public final PositionList getPositionsFor(Player p)
    {
        PositionList pos = positions.get(p.getRowId());
        
        // A missing entry, or a player not yet saved (row id -1), gets a fresh empty PositionList
        // stored under its id. For -1 each call replaces the stored list, so one unsaved player's
        // list is not handed to another.
        if (pos == null || p.getRowId() == -1)
        {
        	pos = new PositionList();
        	positions.put(p.getRowId(), pos);
        }
        
        return pos;
    }

    /**
     * Gets a list of years available in the league.
     * 
     * @return Collection of years represented by strings.
     */
    public final Collection getYears()
    {
        // This returns the list itself. A reload clears it and installs a new list, so a reference
        // kept from before ends up empty.
        return years;
    }

    /**
     * Gets a team which Player P is rostered on.
     * 
     * @param p The player.
     * 
     * @return The team associated with player p.
     */
    public final Team getPlayerTeam(Player p)
    {
        return getTeam(p.getTeamId());
    }

    /**
     * Gets a team from the library.
     * 
     * @param i The unique id of the team to be retrieved.
     * 
     * @return The Team with the given i as the row id.
     */
    public final Team getTeam(int i)
    {
        return (Team)teams.get(i);
    }

    /**
     * Gets a ballpark from the library, falling back to a neutral ballpark if the id is not found.
     * 
     * @param i The unique id of the ballpark to be retrieved.
     * 
     * @return The Ballpark with the given i as the row id, or a neutral ballpark.
     */
    public final Ballpark getBallpark(int i)
    {
    	// An unknown id falls back to a ballpark whose upper-cased name starts with "NEUTRAL". If
    	// there are several, the pick follows HashMap iteration order. If there are none, the
    	// result is null.
    	Ballpark b = ballparks.get(i);
    	
    	if (b==null)
    	    for (Ballpark temp : ballparks.values())    	    
    	        if (temp.getName().toUpperCase().startsWith("NEUTRAL"))
    	        {
    	            b = temp;
    	            break;
    	        }
    	
        return b;
    }

    /**
     * Gets all of the teams currently loaded in the library.
     * 
     * @return A collection of Team objects.
     */
    public final Collection getTeams()
    {
        return teams.values();
    }

    /**
     * Gets all of the ballparks currently loaded in the library.
     * 
     * @return A collection of Ballpark objects.
     */
    public final Collection getBallparks()
    {
        return ballparks.values();
    }

    /**
     * Returns a collection of teams in the library that are not assigned to a {@link Division}.
     * 
     * @return A collection of Team objects not assigned to divisions.
     */
    public final Collection getUnaffiliatedTeams()
    {
    	Set teamSet = new HashSet();
    	
    	for (Team t : teams.values())
    	{
            // A division id of -1 marks a team that is outside any division.
            if (t.getDivisionId() == -1)
            	teamSet.add(t);
    	}
    	
        return teamSet;
    }

    /**
     * Returns a collection of teams in the library that are assigned to a {@link Division}.
     * 
     * @return A collection of Team objects assigned to divisions.
     */
    public final Collection getAffiliatedTeams()
    {
    	Set teamSet = new HashSet();
    	
    	for (Team t : teams.values())
    	{
            // Any id other than -1 counts here, even one that names no loaded division.
            // getLeagueTeams, by contrast, drops teams whose division is not in the map.
            if (t.getDivisionId() != -1)
            	teamSet.add(t);
    	}
    	
        return teamSet;
    }

    /**
     * Returns a collection of teams in the library that are assigned to a {@link Division} in the passed {@link League}.
     * 
     * @param league The league to derive teams from.
     * 
     * @return A collection of Team objects assigned to divisions in the given league.
     */
    public final Collection getLeagueTeams(League league)
    {
    	Set teamSet = new HashSet();
    	
    	for (Team t : teams.values())
    	{
    		Division div = divisions.get(t.getDivisionId());
    		
            // Teams whose division id is -1 or unknown are skipped, because the division lookup
            // returns null.
            if (div != null && div.getLeagueId() == league.getRowId())
            	teamSet.add(t);
    	}
    	
        return teamSet;
    }

    /**
     * Gets a collection of league objects registered with the library.
     *
     * @return A collection of League objects.
     */
    public final Collection getLeagues()
    {
        return leagues.values();
    }

    /**
     * Gets a league.
     *
     * @param id the database id
     * 
     * @return A League object.
     */
    public final League getLeague(int id)
    {
        return (League)leagues.get(id);
    }

    /**
     * Gets a collection of division objects registered with the library.
     *
     * @return A collection of Division objects.
     */
    public final Collection getDivisions() 
    {
        return divisions.values();
    }

    /**
     * Gets a division.
     *
     * @param id the database id
     * 
     * @return A Division object.
     */
    public final Division getDivision(int id)
    {
        return (Division)divisions.get(id);
    }

    /**
     * Gets the set of scheduled games from the schedule.
     *
     * @return A collection of ScheduledGame objects.
     */
    public final Collection getScheduledGames()
    {
        return schedules.values();
    }

    /**
     * Gets the set of transactions from the transaction table.
     *
     * @return A collection of Transaction objects.
     */
    public final Collection getTransactions()
    {
        return transactions.values();
    }

    /**
     * Gets information for a player.
     * 
     * @param i The player id.
     * 
     * @return The Player with the given i as the row id.
     */
    public final Player getPlayer(int i)
    {
        return (Player)players.get(i);
    }

    /**
     * Gets the Transaction with the given id.
     * 
     * @param i The Transaction id.
     * 
     * @return The Transaction with the given i as the row id.
     */
    public final Transaction getTransaction(int i)
    {
        return (Transaction)transactions.get(i);
    }

    /**
     * Finds players on a team whose names start with the given prefixes.
     * 
     * @param team The team the player is rostered on.
     * @param last The start of the last name for the player.
     * @param first The start of the first name for the player.
     * @param rost A list to receive entries from the search.
     */
    private static void findPlayersByName(Team team, String last, String first, List rost)
    {
        for (Iterator li = Main.getLibrary().getPlayers().iterator(); li.hasNext();)
        {
            Player p = (Player)li.next();

            if (p.getTeamId() == team.getRowId() && p.getLastName().toUpperCase().startsWith(last.toUpperCase()))
                if (p.getFirstName().toUpperCase().startsWith(first.toUpperCase()))
                    rost.add(p);
        }
    }

    /**
     * Sets the position stats for a player.
     * 
     * @param playerId The id of the player.
     * @param positions A set of PositionList objects.
     */
    public final void setPositions(int playerId, PositionList positions)
    {
        // Negative ids, including the unsaved -1, are not stored.
        if (playerId >= 0)
            this.positions.put(playerId, positions);
    }
    
    /**
     * Loads all season statistic information.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void loadSeasonStats() throws ClassNotFoundException, SQLException
    {
        reportProgress(2, 1, "Loading Batting Season Stats.");

        // Emptying the old map first means views handed out earlier do not keep the previous
        // entries.
        gameBatStats.clear();
        gameBatStats = null;
        gameBatStats = new HashMap();

        String sql = String.format("SELECT Player.PlayerID, GameBatStats.* from Player, GameBatStats where Player.GameBatStatsID = GameBatStats.GameBatStatsID;");
        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

        // Only GameBatStats rows that a player's GameBatStatsID points at are loaded.
        while (rs.next())
        {
            Player p = (Player) players.get(rs.getInt(1));

            GameBatStats statBat = new GameBatStats(p);
            statBat.readFrom(rs);
            gameBatStats.put(statBat.getRowId(), statBat);
        }

        reportProgress(2, 2, "Loading Pitching Season Stats.");

        gamePitStats.clear();
        gamePitStats = null;
        gamePitStats = new HashMap();

        String sql2 = String.format("SELECT Player.PlayerID, GamePitStats.* from Player, GamePitStats where Player.GamePitStatsID = GamePitStats.GamePitStatsID;");
        ResultSet rs2 = Database.executeQuery(getDatabasePath(), sql2);

        while (rs2.next())
        {
            Player p = (Player) players.get(rs2.getInt(1));

            GamePitStats statPit = new GamePitStats(p);
            statPit.load(rs2);
            gamePitStats.put(statPit.getRowId(), statPit);
        }
    }

    /**
     * Loads all career statistic information.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    private void loadCareerStats() throws ClassNotFoundException, SQLException
    {
        reportProgress(2, 1, "Loading Batting Career Stats.");

        careerBatStats.clear();
        careerBatStats = null;
        careerBatStats = new HashMap();

        // Same rule as the season stats: only career rows linked from a Player row are loaded.
        String sql = String.format("SELECT Player.PlayerID, CareerBatStats.* from Player, CareerBatStats where Player.CareerBatStatsID = CareerBatStats.CareerBatStatsID;");
        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
            Player p = (Player) players.get(rs.getInt(1));

            CareerBatterStats statBat = new CareerBatterStats(p);
            statBat.readFrom(rs);
            careerBatStats.put(statBat.getRowId(), statBat);
        }

        reportProgress(2, 2, "Loading Pitching Career Stats.");

        careerPitStats.clear();
        careerPitStats = null;
        careerPitStats = new HashMap();

        String sql2 = String.format("SELECT Player.PlayerID, CareerPitStats.* from Player, CareerPitStats where Player.CareerPitStatsID = CareerPitStats.CareerPitStatsID;");
        ResultSet rs2 = Database.executeQuery(getDatabasePath(), sql2);

        while (rs2.next())
        {
            Player p = (Player) players.get(rs2.getInt(1));

            CareerPitStats statPit = new CareerPitStats(p);
            statPit.load(rs2);
            careerPitStats.put(statPit.getRowId(), statPit);
        }
    }

    /**
     * Loads the leagues/divisions from the database.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void loadLeagues() throws ClassNotFoundException, SQLException
    {
        reportProgress(2, 1, "Loading leagues.");

        leagues.clear();
        leagues = null;
        leagues = new HashMap();

        String sql = String.format("SELECT * FROM League;");
        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
            League league = new League("","");
            league.loadFromResultSet(rs);
            leagues.put(league.getRowId(), league);
        }

        reportProgress(2, 2, "Loading leagues.");

        divisions.clear();
        divisions = null;
        divisions = new HashMap();

        String sql2 = String.format("SELECT * FROM Division;");
        ResultSet rs2 = Database.executeQuery(getDatabasePath(), sql2);

        while (rs2.next())
        {
            Division division = new Division("", "", -1);
            division.readFrom(rs2);
            divisions.put(division.getRowId(), division);
        }
    }

    /**
     * Loads the scheduled games from the database.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void reloadSchedule() throws ClassNotFoundException, SQLException
    {
        reportProgress(1, 1, "Loading Schedules.");
        schedules.clear();
        schedules = null;
        schedules = new HashMap();

        String sql = String.format("SELECT * FROM Schedule;");
        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
        	ScheduledGame sched = new ScheduledGame(null, null, -1, -1, -1);
            sched.loadFrom(rs);
            schedules.put(sched.getRowId(), sched);
        }
    }

    /**
     * Loads the transaction schedule items from the database.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    private void loadTransactions() throws ClassNotFoundException, SQLException
    {
        reportProgress(1, 1, "Loading Transactions.");
        transactions.clear();
        transactions = null;
        transactions = new HashMap();

        String sql = String.format("SELECT * FROM Trans");
        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
        	Transaction t = new Transaction(null, TransactionType.activate, -1, null, "");
            t.loadFromResultSet(rs, this);
            transactions.put(t.getRowId(), t);
        }
    }

    /**
     * Adds a player to the library.
     * 
     * @param player The player to add.
     */
    public final void addPlayer(Player player)
    {
        players.put(player.getRowId(), player);
    }

    /**
     * Upgrades the database schema to the current version and loads all library data.
     * 
     * @throws java.lang.ClassNotFoundException If a database class was not found.
     * @throws java.sql.SQLException
     */
    public final void upgradeDatabase() throws ClassNotFoundException, SQLException
    {   
        try
        {
            // Any failure to read the Version table is treated as a schema from before versioning.
            // The table is then created holding 1, so every upgrade step below runs from the
            // start. The version field stays -1 until the next read.
            ResultSet rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
            version = rs.getInt("vnum");
        }
        catch (Exception ignore)
        {
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE Version(vnum Number)");
            Database.executeUpdate(getDatabasePath(), "INSERT INTO Version VALUES (1)");
        }

        // 17 is the newest schema this class can upgrade to. A larger stored number means the file
        // belongs to a newer schema, so loading stops with an Error before any upgrade step can
        // change it.
        if (version > 17)
        {
            GameUtils.showErrorMessage("The library you are trying to open was created using a new version of the game.  You must upgrade to the latest version of the game to use this library. (library ver = " + version + ")");
            throw new Error("Library created with newer version (ver = " + version + ")");
        }            

        // Each step re-reads vnum after the previous step may have raised it. A library at version
        // 1 therefore runs every step in turn and reaches 17 in one call. Steps must stay in
        // ascending order, because later ones rely on tables and columns added earlier; step 16,
        // for example, alters the CareerBatStats table created in step 12.
        ResultSet rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");

        version = rs.getInt("vnum");

        if (version == 1)
        {
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vPitcher NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hPitcher NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb1 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb1pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb2 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb2pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb3 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb3pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb4 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb4pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb5 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb5pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb6 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb6pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb7 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb7pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb8 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb8pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb9 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vb9pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb1 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb1pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb2 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb2pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb3 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb3pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb4 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb4pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb5 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb5pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb6 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb6pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb7 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb7pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb8 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb8pos NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb9 NUMBER;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hb9pos NUMBER;");

            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 2");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        // The new Schedule pitcher columns default to -1 for rows already stored.
        if (version == 2)
        {
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [LineupProfile] ( [LineupProfileID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, [TeamID] NUMERIC  NOT NULL, [Name] TEXT NOT NULL, [Type] TEXT  NOT NULL, [Frequency] NUMERIC  NOT NULL, [Slot1Player] NUMERIC  NOT NULL, [Slot1Position] TEXT  NOT NULL, [Slot2Player] TEXT  NOT NULL, [Slot2Position] TEXT  NOT NULL, [Slot3Player] TEXT  NOT NULL, [Slot3Position] TEXT  NOT NULL, [Slot4Player] TEXT  NOT NULL, [Slot4Position] TEXT  NOT NULL, [Slot5Player] TEXT  NOT NULL, [Slot5Position] TEXT  NOT NULL, [Slot6Player] TEXT  NOT NULL, [Slot6Position] TEXT  NOT NULL, [Slot7Player] TEXT  NOT NULL, [Slot7Position] TEXT  NOT NULL, [Slot8Player] TEXT  NOT NULL, [Slot8Position] TEXT  NOT NULL, [Slot9Player] TEXT  NOT NULL, [Slot9Position] TEXT  NOT NULL )");
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [PitcherProfile] ( [PitcherProfileID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, [TeamID] NUMERIC  NOT NULL, [Type] TEXT  NOT NULL, [Strict] NUMERIC DEFAULT 1 NULL, [Slot1Player] NUMERIC DEFAULT -1 NULL, [Slot1Frequency] NUMERIC DEFAULT 0 NULL, [Slot2Player] NUMERIC DEFAULT -1 NULL, [Slot2Frequency] NUMERIC DEFAULT 0 NULL, [Slot3Player] NUMERIC DEFAULT -1 NULL, [Slot3Frequency] NUMERIC DEFAULT 0 NULL, [Slot4Player] NUMERIC DEFAULT -1 NULL, [Slot4Frequency] NUMERIC DEFAULT 0 NULL, [Slot5Player] NUMERIC DEFAULT -1 NULL, [Slot5Frequency] NUMERIC DEFAULT 0 NULL, [Slot6Player] NUMERIC DEFAULT -1 NULL, [Slot6Frequency] NUMERIC DEFAULT 0 NULL, [Slot7Player] NUMERIC DEFAULT -1 NULL, [Slot7Frequency] NUMERIC DEFAULT 0 NULL, [Slot8Player] NUMERIC DEFAULT -1 NULL, [Slot8Frequency] NUMERIC DEFAULT 0 NULL, [Slot9Player] NUMERIC DEFAULT -1 NULL, [Slot9Frequency] NUMERIC DEFAULT 0 NULL, [Slot10Player] NUMERIC DEFAULT -1 NULL, [Slot10Frequency] NUMERIC DEFAULT 0 NULL )");
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [TendencyProfile] ( [TendencyProfileID] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT, [TeamID] NUMERIC  NOT NULL, [Type] TEXT  NOT NULL, [Level] TEXT  NOT NULL)");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vActualPitcher NUMBER DEFAULT -1;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hActualPitcher NUMBER DEFAULT -1;");

            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 3");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 3)
        {
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD HBP NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD PB NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GamePitStats ADD HBP NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GamePitStats ADD WP NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD Special TEXT;");

            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 4");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 4)
        {
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [Ballpark] ( [BallparkID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [Name] TEXT NOT NULL, [DayImageFile] TEXT, [NightImageFile] TEXT, [DayLocFile] TEXT, [NightLocFile] TEXT, [Surface] TEXT, [RoofType] TEXT, [HRFactor] NUMERIC NULL, [A3BFactor] NUMERIC NULL, [A2BFactor] NUMERIC NULL, [A1BFactor] NUMERIC NULL, [BBFactor] NUMERIC NULL, [Nickname] TEXT NULL, [City] TEXT NULL, [YearOpened] TEXT NULL, [YearClosed] TEXT NULL, [Left] NUMERIC NULL, [LeftCenter] NUMERIC NULL, [Center] NUMERIC NULL, [RightCenter] NUMERIC NULL, [Right] NUMERIC NULL, [Capacity] NUMERIC NULL)");

            // Existing teams get BallparkID -1, which matches no ballpark. getBallpark then hands
            // them the neutral park.
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD BallparkID NUMBER DEFAULT -1;");

            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD HomeBGColor NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD HomeFGColor NUMBER DEFAULT 16777215;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD AwayBGColor NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD AwayFGColor NUMBER DEFAULT 16776960;");

            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 5");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 5)
        {
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD ERAYear TEXT;");
            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 6");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 6)
        {
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Team ADD Logo TEXT;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD winningPitcherID NUMBER DEFAULT -1;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD losingPitcherID NUMBER DEFAULT -1;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD savePitcherID NUMBER DEFAULT -1;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD HitStreak NUMBER DEFAULT 0;");

            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 7");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 7)
        {
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD PlayerPicFolder TEXT;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD PlayerPicTry1 TEXT;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD PlayerPicTry2 TEXT;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD PlayerPicHeight TEXT;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Version ADD PlayerPicWidth TEXT;");

        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD IBB NUMBER DEFAULT 0;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE GamePitStats ADD IBB NUMBER DEFAULT 0;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE GamePitStats ADD CG NUMBER DEFAULT 0;");
        	
            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 8");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 8)
        {
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD MaxHitStreak NUMBER DEFAULT 0;");
        	
            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 9");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 9)
        {
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD vActualPitcherObj NUMBER DEFAULT -1;");
        	Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD hActualPitcherObj NUMBER DEFAULT -1;");
            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 10");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 10)
        {
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [Trans] ( [TransID] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [Year] INTEGER NOT NULL, [Month] INTEGER NOT NULL, [Day] INTEGER NOT NULL, [Type] TEXT NOT NULL, [PlayerID] INTEGER NOT NULL, [Team1ID] INTEGER NOT NULL, [Team2ID] INTEGER NULL, [Info] TEXT NULL, [Executed] TEXT NULL)");
        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 11");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");
        
        if (version == 11)
        {
       	    // Existing players get OpeningDay 1, so refreshPlayerStatus makes them active.
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD OpeningDay NUMBER DEFAULT 1;");
            Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 12");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");
        
        if (version == 12)
        {
            // The career tables are created with the columns that steps 3, 6, 7 and 8 added to the
            // per-game tables (HBP, PB, HitStreak, IBB, MaxHitStreak, WP, CG). No later step has
            // to add those columns again.
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [CareerBatStats] ([CareerBatStatsID] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL, [AB] NUMERIC  NOT NULL, [BB] NUMERIC  NOT NULL, [SO] NUMERIC  NOT NULL, [H] NUMERIC  NOT NULL, [Doubles] NUMERIC  NOT NULL, [Triples] NUMERIC  NOT NULL, [HR] NUMERIC  NOT NULL, [RBI] NUMERIC  NOT NULL, [R] NUMERIC  NOT NULL, [SH] NUMERIC  NOT NULL, [SF] NUMERIC  NOT NULL, [SB] NUMERIC  NOT NULL, [CS] NUMERIC  NOT NULL, [E] NUMERIC  NOT NULL, [G] NUMERIC  NOT NULL, HBP NUMBER DEFAULT 0, PB NUMBER DEFAULT 0, HitStreak NUMBER DEFAULT 0, IBB NUMBER DEFAULT 0, MaxHitStreak NUMBER DEFAULT 0)");
       	    Database.executeUpdate(getDatabasePath(), "CREATE TABLE [CareerPitStats] ( [CareerPitStatsID] INTEGER  PRIMARY KEY AUTOINCREMENT NOT NULL, [OUTS] NUMERIC  NOT NULL, [BB] NUMERIC  NOT NULL, [SO] NUMERIC  NOT NULL, [H] NUMERIC  NOT NULL, [Doubles] NUMERIC  NOT NULL, [Triples] NUMERIC  NOT NULL, [HR] NUMERIC  NOT NULL, [R] NUMERIC  NOT NULL, [ER] NUMERIC  NOT NULL, [DUR] NUMERIC  NOT NULL, [W] NUMERIC  NOT NULL, [L] NUMERIC  NOT NULL, [SV] NUMERIC  NOT NULL, [G] NUMERIC  NOT NULL, [GS] NUMERIC  NOT NULL, HBP NUMBER DEFAULT 0, WP NUMBER DEFAULT 0, IBB NUMBER DEFAULT 0, CG NUMBER DEFAULT 0)");
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD CareerBatStatsID NUMBER;");
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD CareerPitStatsID NUMBER;");
        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 13");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 13)
        {
       	    // These columns have no default, so players stored before this step hold NULL in them
       	    // until a reset or save writes a value.
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD Age NUMBER;");
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD Sims NUMBER;");
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Player ADD Retired NUMBER;");
        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 14");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 14)
        {
       	    // Existing scheduled games get 9 innings.
       	    Database.executeUpdate(getDatabasePath(), "ALTER TABLE Schedule ADD Innings NUMBER DEFAULT 9;");
        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 15");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 15)
        {
            Database.executeUpdate(getDatabasePath(), "CREATE TABLE [LibOptions] ( [Name] TEXT NULL, [Value] TEXT NULL);");
       	    
            // Only a stored value of exactly 2 is rewritten to 50. Any other value is kept.
            int oldVal = LibraryOptions.getInt("generalplay.pitching.PBPerBF");
            
            if(oldVal == 2)
                LibraryOptions.setInt("generalplay.pitching.PBPerBF", 50);
            
        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 16");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        if (version == 16)
        {
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GameBatStats ADD RawUsage NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE GamePitStats ADD RawUsage NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE CareerBatStats ADD RawUsage NUMBER DEFAULT 0;");
            Database.executeUpdate(getDatabasePath(), "ALTER TABLE CareerPitStats ADD RawUsage NUMBER DEFAULT 0;");

            // RawUsage is back-filled for rows that existed before the column did. Batters get
            // their at-bats, and pitchers get outs plus hits plus walks. A pitcher row with 27
            // OUTS, 6 H and 2 BB gets 35.
            Database.executeUpdate(getDatabasePath(), "UPDATE GameBatStats set RawUsage = AB;");
            Database.executeUpdate(getDatabasePath(), "UPDATE GamePitStats set RawUsage = (OUTS + H + BB);");
            Database.executeUpdate(getDatabasePath(), "UPDATE CareerBatStats set RawUsage = AB;");
            Database.executeUpdate(getDatabasePath(), "UPDATE CareerPitStats set RawUsage = (OUTS + H + BB);");

        	Database.executeUpdate(getDatabasePath(), "update Version SET vnum = 17");
        }

        rs = Database.executeQuery(getDatabasePath(), "SELECT vnum FROM Version");
        version = rs.getInt("vnum");

        //upgrades are complete...
        
        Database.closeConnection();

        //now load the data...

        //leagues/divisions...
        loadLeagues();

    	//get the years...
        reportProgress(7, 1, "Loading years.");

        years.clear();
        years = null;
        years = new ArrayList();

        String sql = String.format("SELECT DISTINCT year FROM Player;");
        rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
            years.add(rs.getString("year"));
        }

        reportProgress(7, 2, "Loading teams.");

        teams.clear();		
        teams = null;
        teams = new HashMap();

        //teams
        sql = String.format("SELECT * FROM Team;");
        rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
        	Team t = new Team("", "", -1, "-1");
            t.load(rs);
            teams.put(t.getRowId(), t);
        }

        reportProgress(7, 3, "Loading Parks.");

        ballparks.clear();		
        ballparks = null;
        ballparks = new HashMap();

        //ballparks
        sql = String.format("SELECT * FROM Ballpark;");
        rs = Database.executeQuery(getDatabasePath(), sql);

        boolean hasNeutral = false;
        
        while (rs.next())
        {
        	Ballpark bp = new Ballpark("");
        	bp.loadFromResultSet(rs);
            
            if (bp.getName().toUpperCase().startsWith("NEUTRAL"))
                hasNeutral = true;
            
            ballparks.put(bp.getRowId(), bp);
        }
        
        // If no loaded ballpark name starts with "NEUTRAL" in any letter case, one named "Neutral
        // Ballpark" is inserted. getBallpark therefore has a fallback right after a load.
        if (!hasNeutral)
        {
            try
            {
                Ballpark mark = new Ballpark("Neutral Ballpark");
                mark.insert(Database.openConnection(getDatabasePath()));
                ballparks.put(mark.getRowId(), mark);
            }
            finally
            {
            	Database.closeConnection();
            }
        }

        // Schedule and transactions load before the player map is rebuilt.
        // Transaction.loadFromResultSet receives this library while players still holds the
        // previous load, which is empty on first open.
        reloadSchedule();
        loadTransactions();

        reportProgress(7, 4, "Loading players.");

        players.clear();
        players = null;
        players = new HashMap();
        
        //players
        sql = String.format("SELECT * FROM Player;");
        rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
            Player p = new Player();

            p.setStatsContext(this);
            
            p.load(rs);
            players.put(p.getRowId(), p);
        }

        // Batter, pitcher, season and career stats all find their owner through players.get on the
        // PlayerID in column 1. They must therefore load after the player map has been rebuilt. A
        // PlayerID missing from the map gives a null owner.
        reportProgress(7, 5, "Loading batting stats.");

        batterStats.clear();
        batterStats = null;
        batterStats = new HashMap();

        //batter stats...
        sql = String.format("SELECT Player.PlayerID, BatterStats.* from Player, BatterStats where Player.CombinedBatStatsID = BatterStats.BatterStatsID;");
        // The join keeps only stats rows that some Player links to through CombinedBatStatsID.
        // Rows no player points at stay in the table but never reach memory.
        rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
        	Player player = (Player)players.get(rs.getInt(1));
            BatterStats st = new BatterStats(player);
            st.loadFromResultSet(rs);
            batterStats.put(st.getRowId(), st);
        }

        reportProgress(7, 6, "Loading pitching stats.");

        pitcherStats.clear();
        pitcherStats = null;
        pitcherStats = new HashMap();

        //pitcher stats...
        sql = String.format("SELECT Player.PlayerID, PitcherStats.* from Player, PitcherStats where Player.CombinedPitStatsID = PitcherStats.PitcherStatsID;");
        rs = Database.executeQuery(getDatabasePath(), sql);

        while (rs.next())
        {
        	Player player = (Player)players.get(rs.getInt(1));
            PitcherStats st = new PitcherStats(player);
            st.loadRow(rs);
            pitcherStats.put(st.getRowId(), st);
        }

        //game and season stats...
        loadSeasonStats();

        //career stats...
        loadCareerStats();
        
        //positions...
        reportProgress(7, 7, "Loading positions.");

        positions.clear();        
        positions = null;
        positions = new HashMap();

        sql = String.format("SELECT * FROM PlayerPosition;");
        rs = Database.executeQuery(getDatabasePath(), sql);
        
        while (rs.next())
        {
            PositionList pos;
        	
            // PlayerPosition holds one row per player and position. Rows for the same PlayerID are
            // gathered into one PositionList.
            if (positions.containsKey(rs.getInt("PlayerID")))
                pos = (PositionList)positions.get(rs.getInt("PlayerID"));
            else
                pos = new PositionList();
            
            int g = rs.getInt("Chances");
            int pos2 = rs.getInt("Position");
            int e = rs.getInt("Errors");
            
            pos.addPosition(new FieldingStats(pos2, g, e));
            
            positions.put(rs.getInt("PlayerID"), pos);
        }

        // Called for its side effect: the resolved era year is written into LibraryOptions.
        getEraYear();
        
        // The season length is the highest G in BatterStats, not in GameBatStats. MAX over an
        // empty table yields NULL, which getInt reads as 0.
        String sql2 = String.format("SELECT MAX(G) AS MAXG FROM BatterStats;");
        ResultSet rs2 = Database.executeQuery(getDatabasePath(), sql2);

        if (rs2.next())
            seasonGames = rs2.getInt("MAXG");

        //pic settings...
        loadPicSettings();
    }

    /**
     * Gets the path of the library folder.
     * 
     * @return The library folder path.
     */
    public final String getFolderPath()
    {
        // The layout is <working dir>/Libraries/<name>/<name>.db. A library named "Classic" lives
        // in Libraries/Classic/Classic.db.
        return System.getProperty("user.dir") + "/Libraries/" + name + "/";
    }

    /**
     * Gets the complete path of the database file.
     * 
     * @return The complete path of the database file.
     */
    public final String getDatabasePath()
    {
        return getFolderPath() + name + ".db";
    }

    /**
     * Clears all the data from the library.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void clearData() throws ClassNotFoundException, SQLException
    {
    	// The progress total of 12 matches the twelve DELETE statements. Career stats, Ballpark,
    	// League and Division rows are not deleted, and their maps are kept.
    	reportProgress(12, 1, "Deleting batter stats.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM BatterStats;");
    	reportProgress(12, 2, "Deleting pitcher stats.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM PitcherStats;");
    	reportProgress(12, 3, "Deleting pitcher players.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM Player;");
    	reportProgress(12, 4, "Deleting player positions.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM PlayerPosition;");
    	reportProgress(12, 5, "Deleting teams.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM Team;");
    	reportProgress(12, 6, "Deleting season batting stats.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM GameBatStats;");
    	reportProgress(12, 7, "Deleting season pitching stats.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM GamePitStats;");
    	reportProgress(12, 8, "Deleting season schedule.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM Schedule;");
    	reportProgress(12, 9, "Deleting lineup profile.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM LineupProfile;");
    	reportProgress(12, 10, "Deleting pitcher profile.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM PitcherProfile;");
    	reportProgress(12, 11, "Deleting tendency profile.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM TendencyProfile;");
    	reportProgress(12, 12, "Deleting transactions.");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM Trans;");
        
        players.clear();
        players = null;
        players = new HashMap();

        batterStats.clear();
        batterStats = null;
        batterStats = new HashMap();

        pitcherStats.clear();
        pitcherStats = null;
        pitcherStats = new HashMap();

        teams.clear();		
        teams = null;
        teams = new HashMap();

        positions.clear();		
        positions = null;
        positions = new HashMap();
        
        years.clear();
        years = null;
        years = new ArrayList();

        gameBatStats.clear();
        gameBatStats = null;
        gameBatStats = new HashMap();

        gamePitStats.clear();
        gamePitStats = null;
        gamePitStats = new HashMap();

        schedules.clear();
        schedules = null;
        schedules = new HashMap();

        transactions.clear();
        transactions = null;
        transactions = new HashMap();
    }

    /**
     * Helper method for reporting library progress.
     * 
     * @param tasks The number of tasks.
     * @param task The task that was performed.
     * @param msg The message to report.
     */
    private void reportProgress(int tasks, int task, String msg)
    {
        // This does nothing without a listener. tasks is the total for the current phase and task
        // is its 1-based step.
        if (listener != null)
            listener.handleRecord(0, tasks, task, msg);
    }

    /**
     * Resets the stat cache of all players.
     */
    public final void refreshPlayers()
    {
        for (Player p : (Collection<Player>)players.values())
        {
        	// Each player gets a fresh PitcherRecord built from itself; nothing is read from the
        	// database.
        	p.setStatCache(new PitcherRecord(p));
        }
    }

    /**
     * Resets the stats for the library.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void resetGameStats() throws ClassNotFoundException, SQLException
    {
        Database.executeUpdate(getDatabasePath(), "DELETE FROM GameBatStats;");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM GamePitStats;");
        // Links are set to -1 both in the table and on each loaded Player, so the two agree before
        // loadSeasonStats runs. The reload then finds no joined rows and leaves both season maps
        // empty.
        Database.executeUpdate(getDatabasePath(), "UPDATE PLAYER SET GameBatStatsID = -1, GamePitStatsID = -1;");

        for (Player p : (Collection<Player>) getPlayers())
        {
            p.setGameBatStatsId(-1);
            p.setGamePitStatsId(-1);
            p.setStatCache(new PitcherRecord(p));
        }

        loadSeasonStats();
    }

    /**
     * Resets the career stats for the library.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void resetCareerStats() throws ClassNotFoundException, SQLException
    {
        Database.executeUpdate(getDatabasePath(), "DELETE FROM CareerBatStats;");
        Database.executeUpdate(getDatabasePath(), "DELETE FROM CareerPitStats;");
        // Besides unlinking career stats, Sims and retired are zeroed in the table, and the loop
        // below does the same in memory.
        Database.executeUpdate(getDatabasePath(), "UPDATE PLAYER SET CareerBatStatsID = -1, CareerPitStatsID = -1, Sims = 0, retired = 0;");

        for (Player p : (Collection<Player>) getPlayers())
        {
            p.setCareerBatStatsId(-1);
            p.setCareerPitStatsId(-1);
            p.setStatCache(new PitcherRecord(p));
            p.setSims(0);
            p.setRetired(0);
        }

        loadCareerStats();
    }

    /**
     * Resets the season and all subsequent data, but leaves career data intact.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public final void resetSeason() throws ClassNotFoundException, SQLException
    {
        //reset the games and stats...
        resetGameStats();

        //reset the team's games/win/loss...
        Database.executeUpdate(getDatabasePath(), "UPDATE Team SET Wins = 0, Losses = 0;");

        // Wins and losses are zeroed in memory too, so loaded Team objects match the table.
        for (Team t : (Collection<Team>)getTeams())
        {
            t.resetWins(0);
            t.resetLosses(0);
        }

        //reset the trans info...
        Database.executeUpdate(getDatabasePath(), "UPDATE Trans SET Executed = 'false';");
        // Executed was just written as the text 'false'. Reloading brings the in-memory flags into
        // line with that value. refreshPlayerStatus then sets each affiliated player's active flag
        // from OpeningDay.
        loadTransactions();
        
        //reload player data...
        refreshPlayerStatus();
    }

    /**
     * Grants league days off in a background worker while showing a progress dialog.
     * 
     * @param maxGames The number of games passed to the worker.
     * @param sign The team passed to the worker.
     */
    public final void grantLeagueDaysOff(int maxGames, Team sign)
    {
        ProgressDialog p = new ProgressDialog("Granting League Days Off");
        GrantDaysOffWorker mw = new GrantDaysOffWorker(this, p, maxGames, sign);
        // The worker is started before the dialog is shown. maxGames and sign are passed through
        // unchanged.
        mw.execute();
        p.setVisible(true);
    }

    /**
     * Adds a team to the <b>Teams</b> table.
     * 
     * @param tag The tag of the team.
     * @param year The team's year.
     * @param parkId The id of the team's ballpark.
     * @param co The home foreground color.
     * @param sc The home background color.
     * @param tc The away foreground color.
     * @param stc The away background color.
     * @param path The path to the logo.
     * 
     * @return The added team.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final Team createTeam(String tag, String year, int parkId, int co, int sc, int tc, int stc, String path) throws ClassNotFoundException, SQLException
    {
    	Team t = new Team(tag, tag, -1, year);
    	
        try
        {
        	t.setBallparkId(parkId);
        	t.setHomeFgColor(co);
        	t.setHomeBgColor(sc);
        	t.setAwayFgColor(tc);
        	t.setAwayBgColor(stc);
        	t.setLogoPath(path);
        	
            // insert assigns the row id, so the team enters the map only afterwards. If insert
            // throws, the team is not added and the finally block still closes the connection.
            t.insert(Database.openConnection(getDatabasePath()));
            teams.put(t.getRowId(), t);
        }
        finally
        {
            Database.closeConnection();
        }
        
        return t;
    }

    /**
     * Adds a ballpark to the <b>Ballparks</b> table.
     *
     * @param c The Ballpark object.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final Ballpark addBallpark(Ballpark c) throws ClassNotFoundException, SQLException
    {
        try
        {
            // The row id comes from insert, which is why the map put follows it.
            c.insert(Database.openConnection(getDatabasePath()));
            ballparks.put(c.getRowId(), c);
        }
        finally
        {
            Database.releaseConnection(getDatabasePath());
        }

        return c;
    }

    /**
     * Deletes the team sent in from the <b>Teams</b> table.
     * 
     * @param t The Team to delete.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void deleteTeam(Team t) throws ClassNotFoundException, SQLException
    {
        // Only the Team row is removed. Players keep their TeamID, so getPlayerTeam returns null
        // for them afterwards.
        String sql = "DELETE FROM Team WHERE Team.TeamID = " + t.getRowId();
        Database.executeUpdate(getDatabasePath(), sql);
        teams.remove(t.getRowId());
    }

    /**
     * Deletes the ballpark sent in from the <b>Ballparks</b> table.
     *
     * @param c The Ballpark to delete.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void removeBallpark(Ballpark c) throws ClassNotFoundException, SQLException
    {
        // Teams that pointed at this park fall back to the neutral park in getBallpark.
        String sql = "DELETE FROM Ballpark WHERE Ballpark.BallparkID = " + c.getRowId();
        Database.executeUpdate(getDatabasePath(), sql);
        ballparks.remove(c.getRowId());
    }

    /**
     * Gets the most recent year.
     * 
     * @return The year of the library.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final String getDefaultTeamCode() throws ClassNotFoundException, SQLException
    {
        String year = "0";
        
        // Descending order puts the largest Year first, and only that row is read. An empty Player
        // table returns "0", which getEraYear treats as its no-players marker.
        ResultSet rs = Database.executeQuery(getDatabasePath(), "SELECT Year AS Year from Player ORDER BY Year DESC;");

        if (rs.next())
            year = rs.getString("Year");
        
        return year;
    }

    /**
     * Gets the number of games in a season.
     *
     * @return The number of games in a season.
     */
    public final int getSeasonGames()
    {
        return seasonGames;
    }

    /**
     * Gets the maximum number of games played by any player in the season stats.
     *
     * @return The max number of games played by any player.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final int getMaxGames() throws ClassNotFoundException, SQLException
    {
    	try
    	{
	        // This reads GameBatStats, whereas seasonGames comes from BatterStats at load time, so
	        // the two values can differ.
	        String sql = "SELECT MAX(G) AS MAXG FROM GameBatStats";
	        ResultSet rs = Database.executeQuery(getDatabasePath(), sql);
	        return rs.getInt("MAXG");
    	}
    	finally
    	{
    		Database.closeConnection();
    	}
    }

    /**
     * Creates a copy of a player, including copies of its stats and positions.
     * 
     * @param p The player.
     * 
     * @return The newly created player.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    private Player loadPlayer(Player p) throws ClassNotFoundException, SQLException
    {
    	// This builds a new Player row from the stored row of p. It then copies the positions and
    	// each linked stats record into new rows owned by the copy. A link of -1 on p means that
    	// kind of stats is not copied.
    	Player np = null;
    	
        try
        {
            String sql = String.format("SELECT * FROM Player WHERE PlayerID = " + p.getRowId() + " ;");
            ResultSet rs = Database.executeQuery(getDatabasePath(), sql);

            if (rs.next())
            {
                np = new Player();
                np.load(rs);
                // insert gives np its own row id, and every record written afterwards is keyed by
                // that id, not by p's.
                np.insert(Database.openConnection(getDatabasePath()));
            }

            PositionList pos = new PositionList();
            
            for (FieldingStats st : (List<FieldingStats>) p.getPositions().getPositions())
            {
                pos.addPosition(st);
            }
            
            pos.savePositions(Database.openConnection(getDatabasePath()), np.getRowId());
            setPositions(np.getRowId(), pos);

            //load stats...
            if (p.getCombinedBatStatsId() != -1)
            {
                BatterStats bs = new BatterStats(np, p.getBatStats());
                bs.insert(Database.openConnection(getDatabasePath()));
                np.setCombinedBatStatsId(bs.getRowId());
                addBatterStats(bs);
            }

            if (p.getCombinedPitStatsId() != -1)
            {
                PitcherStats ps = new PitcherStats(np, p.getPitStats());
                ps.insert(Database.openConnection(getDatabasePath()));
                np.setCombinedPitStatsId(ps.getRowId());
                addPitcherStats(ps);
            }

            if (p.getGameBatStatsId() != -1)
            {
                GameBatStats gb = new GameBatStats(np, p.getBatRecords());
                gb.insert(Database.openConnection(getDatabasePath()));
                np.setGameBatStatsId(gb.getRowId());
                addGameBatStats(gb);
            }

            if (p.getGamePitStatsId() != -1)
            {
                GamePitStats gp = new GamePitStats(np, p.getFieldingStats());
                gp.insert(Database.openConnection(getDatabasePath()));
                np.setGamePitStatsId(gp.getRowId());
                addGamePitStats(gp);
            }

            if (p.getCareerBatStatsId() != -1)
            {
                CareerBatterStats cb = new CareerBatterStats(np, p.getPitcherStats());
                cb.insert(Database.openConnection(getDatabasePath()));
                np.setCareerBatStatsId(cb.getRowId());
                addCareerBatStats(cb);
            }

            if (p.getCareerPitStatsId() != -1)
            {
                CareerPitStats cp = new CareerPitStats(np, p.getCatcherStats());
                cp.insert(Database.openConnection(getDatabasePath()));
                np.setCareerPitStatsId(cp.getRowId());
                addCareerPitStats(cp);
            }

            //add player to library...
            players.put(np.getRowId(), np);
        }
        finally
        {
            Database.closeConnection();
        }
        
        //return the player...
        return np;
    }

    /**
     * Gets a list of players on the given team.
     * 
     * @param team The team to get players from.
     * 
     * @return A list of Player objects on the given team.
     */
    public final List getPlayers(Team team)
    {
    	// The default is the filtered, sorted roster. Pass true to get every record on the team
    	// regardless of position or roles.
    	return getPlayers(team, false);
    }

    /**
     * Gets a list of players on the given team.
     * 
     * @param team The team to get players from.
     * @param all true to include every player record of the team, false for the filtered and sorted roster.
     * 
     * @return A list of Player objects on the given team.
     */
    public final List getPlayers(Team team, boolean all)
    {
    	List roster = new ArrayList();

    	if (all)
    	{
			for (Iterator li = Main.getLibrary().getPlayers().iterator(); li.hasNext();)
			{
				Player p = (Player)li.next();
	
				if (p.getTeamId() == team.getRowId())
					roster.add(p);
			}
    	}
    	else
    	{
	        // The roster lists fielders first, then pitchers, each sorted by name. A player found
	        // by both filters appears once, among the pitchers, because pitchers are removed from
	        // the fielder part before being appended.
	        List pitchers = new ArrayList();
	    	List fielders = new ArrayList();
	    	
	        //find the fielders...
	    	PlayerFilter pf = new PlayerFilter();
	    	pf.setTeam(team);
	    	pf.addRequiredCategory(Position.Catcher);
	    	pf.addRequiredCategory(Position.First);
	    	pf.addRequiredCategory(Position.Second);
	    	pf.addRequiredCategory(Position.Short);
	    	pf.addRequiredCategory(Position.Third);
	    	pf.addRequiredCategory(Position.Left);
	    	pf.addRequiredCategory(Position.Right);
	    	pf.addRequiredCategory(Position.Center);
	    	pf.addRequiredCategory(Position.DH);
	    	pf.excludeFlaggedG();
	    	pf.filterInto(getPlayers(), fielders);
	    	
	        //find the pitchers...
	    	PlayerFilter pf1 = new PlayerFilter();
	    	pf1.setTeam(team);
	    	pf1.addRequiredCategory(Position.Pitcher);
	    	pf1.filterInto(getPlayers(), pitchers);
	    	
	    	Collections.sort(fielders, new PlayerComparator(PlayerSortKey.NAME));
	    	Collections.sort(pitchers, new PlayerComparator(PlayerSortKey.NAME));
	    	
	    	roster.addAll(fielders);
	    	roster.removeAll(pitchers);
	    	roster.addAll(pitchers);
	    	
			for (Iterator li = roster.iterator(); li.hasNext();)
			{
				Player p = (Player)li.next();
	
				// Players without roles, and any whose team id does not match, are dropped from
				// the result.
				if (p.getRoles() == null)
					li.remove();
				else if (p.getRoles() != null)
				{
				    if (team.getRowId() != p.getTeamId())
				        li.remove();
				}
			}
    	}
    	
        return roster;
    }

    /**
     * Deletes a player with all of its stats and positions.
     * 
     * @param player The player.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void deletePlayer(Player player) throws ClassNotFoundException, SQLException
    {
        // Each stats table is cleared by the id this player links to. The in-memory maps are
        // trimmed with the same ids only after all DELETEs have run.
        String sql = "DELETE FROM BatterStats WHERE BatterStatsID = " + player.getCombinedBatStatsId();
        String sql2 = "DELETE FROM PitcherStats WHERE PitcherStatsID = " + player.getCombinedPitStatsId();
        String sql3 = "DELETE FROM GameBatStats WHERE GameBatStatsID = " + player.getGameBatStatsId();
        String sql4 = "DELETE FROM GamePitStats WHERE GamePitStatsID = " + player.getGamePitStatsId();
        String sql5 = "DELETE FROM CareerBatStats WHERE CareerBatStatsID = " + player.getCareerBatStatsId();
        String sql6 = "DELETE FROM CareerPitStats WHERE CareerPitStatsID = " + player.getCareerPitStatsId();
        String sql7 = "DELETE FROM PlayerPosition WHERE PlayerID = " + player.getRowId();
        String sql8 = "DELETE FROM Player WHERE PlayerID = " + player.getRowId();

        Database.executeUpdate(getDatabasePath(), sql);
        Database.executeUpdate(getDatabasePath(), sql2);
        Database.executeUpdate(getDatabasePath(), sql3);
        Database.executeUpdate(getDatabasePath(), sql4);
        Database.executeUpdate(getDatabasePath(), sql5);
        Database.executeUpdate(getDatabasePath(), sql6);
        Database.executeUpdate(getDatabasePath(), sql7);
        Database.executeUpdate(getDatabasePath(), sql8);

        batterStats.remove(player.getCombinedBatStatsId());
        pitcherStats.remove(player.getCombinedPitStatsId());
        gameBatStats.remove(player.getGameBatStatsId());
        gamePitStats.remove(player.getGamePitStatsId());
        careerBatStats.remove(player.getCareerBatStatsId());
        careerPitStats.remove(player.getCareerPitStatsId());
        positions.remove(player.getRowId());
        players.remove(player.getRowId());
    }

    /**
     * Gets the currently selected year of the era.
     *
     * @return The year of the era.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final String getEraYear() throws ClassNotFoundException, SQLException
    {
        String era;
        String year;
        
        // Precedence is a non-blank Version.ERAYear first, then the highest Player year, then the
        // "era.year" option, with "2011" when that option is unset. With no players, the option at
        // "1998" and ERAYear blank, the result is "1998".
        if ((era = getDefaultTeamCode()).equals("0"))
            era = LibraryOptions.getStringOrDefault("era.year", "2011");

        ResultSet rs = Database.executeQuery(getDatabasePath(), "SELECT ERAYear FROM Version");

        if (rs.next())
        {
            year = rs.getString("ERAYear");
            
            if (year != null && !year.trim().isEmpty())
                era = year;
        }

        // The resolved value is written back on every call, so the option always follows what this
        // library currently resolves to.
        LibraryOptions.setString("era.year", era);
        
        return era;
    }

    /**
     * Sets the currently selected year of the era.
     *
     * @param year The year of the era.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void setEraYear(String year) throws ClassNotFoundException, SQLException
    {
        Database.executeUpdate(getDatabasePath(), "UPDATE Version SET ERAYear = '" + (year == null ? null : Database.escapeSql(year)) + "'");
    }
    
    /**
     * Deletes a transaction.
     *
     * @param id The unique id of the trans to be deleted.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void deleteTransaction(int id) throws ClassNotFoundException, SQLException
    {
        try
        {
        	Connection c = Database.openConnection(getDatabasePath());
        	
        	Transaction t = (Transaction)transactions.get(id);
        	// An unknown id does nothing. The entry leaves the map only after delete has run.
        	if (t != null)
        	{
        		t.delete(c);
        		transactions.remove(id);
        	}
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Adds a transaction.
     * 
     * @param t The transaction.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void addTransaction(Transaction t) throws ClassNotFoundException, SQLException
    {
        try
        {
        	Connection c = Database.openConnection(getDatabasePath());
            t.insert(c);
            // insert sets the row id used as the map key.
            transactions.put(t.getRowId(), t);
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Saves a player, its combined stats and its positions to the database.
     * 
     * @param p The player.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void savePlayer(Player p) throws ClassNotFoundException, SQLException
    {
        try
        {
            BatterStats bs = Main.getLibrary().getBatterStats(p.getCombinedBatStatsId());
            PitcherStats ps = Main.getLibrary().getPitcherStats(p.getCombinedPitStatsId());
            
            p.update(Database.openConnection(getDatabasePath()));
            bs.update(Database.openConnection(getDatabasePath()));
            ps.update(Database.openConnection(getDatabasePath()));
            
            //replace the stored positions...
            PositionList.deletePositions(Database.openConnection(getDatabasePath()), p.getRowId());
            // The stored positions were just deleted. Writing the current list back replaces them
            // whole, so positions removed in memory do not remain.
            p.getPositions().savePositions(Database.openConnection(getDatabasePath()), p.getRowId());
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Saves a player as a new record on the given team, together with its combined stats and positions.
     * 
     * @param p The player.
     * @param sign The {@link Team} to assign the player to.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void assignPlayerToTeam(Player p, Team sign) throws ClassNotFoundException, SQLException
    {
    	int teamId = sign.getRowId();
    	Player player = p;
    	LeagueLibrary l = this;
    	
        try
        {
        	Connection c = Database.openConnection(l.getDatabasePath());

            //player will get new id.
             BatterStats bs = player.getBatStats();
             PitcherStats ps = player.getPitStats();
            
            if (bs instanceof NormalizedBatterStats)
            	bs = (BatterStats)((NormalizedBatterStats)bs).getStats();
            
            if (ps instanceof NormalizedSeasonBatterStats)
            	ps = (PitcherStats)((NormalizedSeasonBatterStats)ps).calcEndurance();
            
            PositionList pos = player.getPositions();
            
            // an unknown batting hand is his throwing hand, read in the library he comes from
            bs.getBats();
            
            //set stats context...
            player.setStatsContext(l);
           
            //reset linking ids to -1...
            player.setGameBatStatsId(-1);
            // All season and career links are cleared, so the new record starts with none. Only
            // the combined batting and pitching stats follow the player.
            player.setGamePitStatsId(-1);
            player.setCareerBatStatsId(-1);
            player.setCareerPitStatsId(-1);
            
            //assign to new team...
            player.setTeamId(teamId);
            
            //save the player record...
            player.insert(c);
 
            //associate the original player's stats...
            bs.setOwner(player);
            // The player was inserted first so that it has the row id these stats are owned by.
            // The second player.update below is needed because the combined stats ids exist only
            // after their own inserts.
            ps.setOwner(player);
 
            //save the stats...
            bs.insert(c);
            ps.insert(c);
            
            //associate the stats...
            player.setCombinedBatStatsId(bs.getRowId());
            player.setCombinedPitStatsId(ps.getRowId());
            
            //save the player record again...
            player.update(c);
            
            //save the associated positions with the new id.
            pos.savePositions(c, player.getRowId());
            
            // Memory maps are updated only after every database write has succeeded.
            l.players.put(player.getRowId(), player);
            l.batterStats.put(bs.getRowId(), bs);
            l.pitcherStats.put(ps.getRowId(), ps);
            l.setPositions(player.getRowId(), pos);
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Sets the player picture settings for this library.
     * 
     * @param baseDir The base directory.
     * @param teamImageFile The first file name pattern to try.
     * @param playerImageFile The second file name pattern to try.
     * @param width The picture width.
     * @param height The picture height.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void savePhotoOptions(String baseDir, String teamImageFile, String playerImageFile, 
    		                        int width, int height)  throws ClassNotFoundException, SQLException
    {    	
    	String sql = "UPDATE Version SET PlayerPicFolder = '%s', PlayerPicTry1 = '%s', PlayerPicTry2 = '%s', PlayerPicHeight = %d, PlayerPicWidth = %d";
    	// height fills PlayerPicHeight and width fills PlayerPicWidth, matching the placeholder
    	// order. The three strings are trimmed and escaped before they are quoted.
    	sql = String.format(sql, Database.escapeSql(baseDir.trim()), 
    			                 Database.escapeSql(teamImageFile.trim()),
    			                 Database.escapeSql(playerImageFile.trim()),
    			                 height, width);
    	
        Database.executeUpdate(getDatabasePath(), sql);
        // Reloading makes picSettings show what was stored, including the defaults for any field
        // left empty.
        loadPicSettings();
    }

    /**
     * Gets the picture settings for this library.
     * 
     * @return The settings for this library.
     */
    public final PhotoOptions getPhotoOptions()
    {
    	return picSettings;
    }

    /**
     * Gets the size of the player pictures of this library.
     * 
     * @return The picture width and height.
     */
    public final Dimension getPhotoSize()
    {
    	// Dimension takes the width first.
    	return new Dimension(picSettings.imageWidth, picSettings.imageHeight);
    }

    /**
     * Copies a player to the destination team, activates the copy and deactivates the original.
     * 
     * @param p The player on the original team to be reassigned.
     * @param d The destination team for reassignment.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void transferPlayer(Player p, Team d) throws ClassNotFoundException, SQLException
    {
        try
        {
            // The copy gets the destination team and becomes active. The original stays on its
            // team but inactive, so the player ends up with one record per team. Trade
            // transactions rely on that: they require exactly one record on each side.
            Player np = Main.getLibrary().loadPlayer(p);
            np.setTeamId(d.getRowId());
            np.setActive(1);
            np.update(Database.openConnection(Main.getLibrary().getDatabasePath()));

            p.setActive(0);
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Reassigns a player to the given team WITHOUT duplication.
     *
     * @param p The original player.
     * @param d The destination team.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void setPlayerTeam(Player p, Team d) throws ClassNotFoundException, SQLException
    {
        try
        {
            // The same record is kept and only its team id changes.
            p.setTeamId(d.getRowId());
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Deactivates a player.
     * 
     * @param p The player to deactivate.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void deactivatePlayer(Player p) throws ClassNotFoundException, SQLException
    {
        try
        {
            p.setActive(0);
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Activates a player.
     *
     * @param p The player to activate.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void activatePlayer(Player p) throws ClassNotFoundException, SQLException
    {
        try
        {
            p.setActive(1);
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Marks a player retired.
     *
     * @param p The p to mark retired.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void markPlayerRetired(Player p) throws ClassNotFoundException, SQLException
    {
        try
        {
            p.setRetired(1);
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Marks a player as not retired.
     *
     * @param p The p to mark as not retired.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void markPlayerActive(Player p) throws ClassNotFoundException, SQLException
    {
        try
        {
            // Only the retired flag is cleared here; the active flag is not touched.
            p.setRetired(0);
            p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Activates all players.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void activateAllPlayers() throws ClassNotFoundException, SQLException
    {
    	Connection c = null;
    	Player p;
    	Statement stmt = null;

        try
        {
            c = Database.openConnection(Main.getLibrary().getDatabasePath());
            // All updates share one transaction. On an exception it is rolled back and c is set to
            // null so the finally block skips the commit; otherwise the finally block commits.
            c.setAutoCommit(false);
            stmt = c.createStatement();
            
            // Only players loaded in memory are updated.
            for (Iterator li = getPlayers().iterator(); li.hasNext();)
            {
            	p = (Player)li.next();
            	
                p.setActive(1);
                p.update(stmt);
            }
        }
        catch (Exception e)
        {
        	if (c != null) c.rollback();
        	c = null;
        	throw e;
        }
        finally
        {
        	if (c!=null)
        		c.commit();
        			
        	if (stmt != null)
        		stmt.close();
        	
            Database.closeConnection();
        }
    }

    /**
     * Deactivates all players.
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public final void deactivateAllPlayers() throws ClassNotFoundException, SQLException
    {
    	Connection c = null;
    	Player p;
    	Statement stmt = null;
    	
        try
        {
            c = Database.openConnection(Main.getLibrary().getDatabasePath());
            // Same transaction handling as activateAllPlayers: roll back and skip the commit on
            // failure, commit otherwise.
            c.setAutoCommit(false);
            stmt = c.createStatement();
            
            for (Iterator li = getPlayers().iterator(); li.hasNext();)
            {
            	p = (Player)li.next();
                p.setActive(0);
                p.update(stmt);
            }
        }
        catch (Exception e)
        {
        	if (c != null) c.rollback();
        	c = null;
        	throw e;
        }
        finally
        {
        	if (c!=null)
        		c.commit();
        			
        	if (stmt != null)
        		stmt.close();
        	
            Database.closeConnection();
        }
    }

    /**
     * Reassigns all players of the affiliated teams and of the total team to the Fragent team.
     * 
     * @throws ClassNotFoundException
     * @throws SQLException 
     */
    public static void resetPlayerTeams() throws ClassNotFoundException, SQLException
    {
        try
        {
        	//get the Fragent team...
        	Team fragent = GameUtils.getFragentTeam();
    		
        	Player p;
        	List roster;
        	
        	//transfer all affiliated players to the Fragent team...
            for (Iterator ti = Main.getLibrary().getAffiliatedTeams().iterator(); ti.hasNext();)
            {
            	Team affTeam = (Team)ti.next();
            	
            	// Affiliated teams give up every record, while the total team gives up only its
            	// filtered roster (getPlayers without true). All of them move to the Fragent team.
            	roster = Main.getLibrary().getPlayers(affTeam, true);
            	
            	for (Iterator ri = roster.iterator(); ri.hasNext();)
            	{
            		p = (Player)ri.next();
            		p.setTeamId(fragent.getRowId());
            		p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
            	}
            }
            
        	Team total = GameUtils.getTotalTeam();
        	
        	roster = Main.getLibrary().getPlayers(total);
        	
        	for (Iterator ri = roster.iterator(); ri.hasNext();)
        	{
        		p = (Player)ri.next();
        		p.setTeamId(fragent.getRowId());
        		p.update(Database.openConnection(Main.getLibrary().getDatabasePath()));
        	}
    	}
    	finally
    	{
    		Database.closeConnection();
    	}
    }

    /**
     * Checks whether there is an unexecuted transaction that is due for the date of the given game.
     * 
     * @param game The scheduled game.
     * 
     * @return true if a transaction is due.
     */
    public final boolean hasPendingTransactions(ScheduledGame game)
    {
        boolean due = false;
        
        Calendar gameDate = Calendar.getInstance(Locale.US);
        gameDate.set(game.getYear(), game.getMonth(), game.getDay(), 0, 0, 0);
        
        // The values are copied into a list because map values cannot be sorted. The scan stops at
        // the first due transaction.
        List list = new ArrayList(getTransactions());
        Collections.sort(list);
        
        for (Transaction t : (List<Transaction>) list)
        {
            Calendar transDate = Calendar.getInstance(Locale.US);
            transDate.setTime(t.getDate());
            transDate.set(Calendar.HOUR, 0);
            transDate.set(Calendar.MINUTE, 0);
            transDate.set(Calendar.SECOND, 0);
            
            // A transaction is due when it is not executed and GameUtils.isBefore does not report
            // the game date as earlier than the transaction date.
            if (!t.isExecuted() && !GameUtils.isBefore(gameDate, transDate))
            {
                due = true;
                break;
            }
        }
        
        return due;
    }

    /**
     * Executes all unexecuted transactions that are due for the date of the given game.
     * 
     * @param game The scheduled game.
     */
    public final void executePendingTransactions(ScheduledGame game)
    {
        Calendar gameDate = Calendar.getInstance(Locale.US);
        gameDate.set(game.getYear(), game.getMonth(), game.getDay(), 0, 0, 0);
        
        List list = new ArrayList(getTransactions());
        // Due transactions run in their natural sort order, one executeTransaction call each. An
        // exception from one propagates and stops the rest.
        Collections.sort(list);
        
        for (Transaction t : (List<Transaction>) list)
        {
            Calendar transDate = Calendar.getInstance(Locale.US);
            transDate.setTime(t.getDate());
            transDate.set(Calendar.HOUR, 0);
            transDate.set(Calendar.MINUTE, 0);
            transDate.set(Calendar.SECOND, 0);
            
            if (!t.isExecuted() && !GameUtils.isBefore(gameDate, transDate))
                executeTransaction(t.getRowId());
        }
    }

    /**
     * Executes a transaction that has not been executed yet.
     * 
     * @param id The unique id of the transaction.
     */
    @SneakyThrows
    public final void executeTransaction(int id)
    {
        // @SneakyThrows lets the checked exceptions from the static helpers and the trade checks
        // escape without a throws clause. The executed flag is stored only after the type-specific
        // step completes, so a throw leaves the transaction unexecuted.
        try
        {
            Transaction t = (Transaction)transactions.get(id);
            
            // Unknown ids and transactions already executed are ignored, so a repeated call has no
            // effect.
            if (t != null && !t.isExecuted())
            {
                if (t.getType() == TransactionType.activate)
                {
                    activatePlayer(getPlayer(t.getPlayerId()));
                }
                else if (t.getType() == TransactionType.deactivate)
                {
                    Player p = getPlayer(t.getPlayerId());
                    
                    if (p != null)
                        p.getFieldingStats().applyRest(10, false);
                    
                    deactivatePlayer(p);
                }
                else if (t.getType() == TransactionType.trade)
                {
                    Player p = getPlayer(t.getPlayerId());
                    List fromRecords = new ArrayList();
                    List toRecords = new ArrayList();
                    
                    // Records match by case-insensitive prefix of the last and first names on each
                    // team, so "Smith" also matches "Smithson". The trade needs exactly one match
                    // on each team, or an Exception is thrown.
                    findPlayersByName(t.getFromTeam(), p.getLastName(), p.getFirstName(), fromRecords);
                    findPlayersByName(t.getToTeam(), p.getLastName(), p.getFirstName(), toRecords);
                    
                    if (fromRecords.size() != 1 || toRecords.size() != 1)
                    {
                        if (fromRecords.size() > 1)
                            throw new Exception(String.format("More than one record for player %s exists on team %s",
                                    p, t.getFromTeam().getName()));
                        
                        if (toRecords.size() > 1)
                            throw new Exception(String.format("More than one record for player %s exists on team %s",
                                    p, t.getToTeam().getName()));
                        
                        throw new Exception(String.format("A record for player %s does not exist on team %s, so the trade cannot be made.\nThe player must have an inactive record on the 'from team' and an inactive record on the 'to team'.",
                                p, t.getToTeam().getName()));
                    }
                    
                    // Executing activates the destination record and deactivates the source
                    // record. undoTransaction does the reverse.
                    activatePlayer((Player)toRecords.get(0));
                    deactivatePlayer((Player)fromRecords.get(0));
                }
                
                // A type other than activate, deactivate or trade is simply marked executed.
                t.setExecuted(true);
                t.update(Database.openConnection(getDatabasePath()));
            }
        }
        finally
        {
            Database.closeConnection();
        }
    }

    /**
     * Reverts a transaction that has been executed.
     * 
     * @param id The unique id of the transaction.
     */
    @SneakyThrows
    public final void undoTransaction(int id)
    {
        try
        {
            Transaction t = (Transaction)transactions.get(id);
            
            // Only executed transactions are reverted; all others are left alone.
            if (t != null && t.isExecuted())
            {
                if (t.getType() == TransactionType.activate)
                {
                    deactivatePlayer(getPlayer(t.getPlayerId()));
                }
                else if (t.getType() == TransactionType.deactivate)
                {
                    activatePlayer(getPlayer(t.getPlayerId()));
                }
                else if (t.getType() == TransactionType.trade)
                {
                    Player p = getPlayer(t.getPlayerId());
                    List fromRecords = new ArrayList();
                    List toRecords = new ArrayList();
                    
                    findPlayersByName(t.getFromTeam(), p.getLastName(), p.getFirstName(), fromRecords);
                    findPlayersByName(t.getToTeam(), p.getLastName(), p.getFirstName(), toRecords);
                    
                    if (fromRecords.size() != 1 || toRecords.size() != 1)
                    {
                        if (fromRecords.size() > 1)
                            throw new Exception(String.format("More than one record for player %s exists on team %s",
                                    p, t.getFromTeam().getName()));
                        
                        if (toRecords.size() > 1)
                            throw new Exception(String.format("More than one record for player %s exists on team %s",
                                    p, t.getToTeam().getName()));
                        
                        throw new Exception(String.format("A record for player %s does not exist on team %s", p,
                                t.getToTeam().getName()));
                    }
                    
                    // This is the reverse of executeTransaction: the source record becomes active
                    // again and the destination record inactive.
                    activatePlayer((Player)fromRecords.get(0));
                    deactivatePlayer((Player)toRecords.get(0));
                }
                
                t.setExecuted(false);
                t.update(Database.openConnection(getDatabasePath()));
            }
        }
        finally
        {
            Database.closeConnection();
        }
    }
    
    /**
     * Refreshes the player status of the affiliated teams based on each player's opening day flag.
     * 
     * @throws java.sql.SQLException
     * @throws java.lang.ClassNotFoundException
     */
    public final void refreshPlayerStatus() throws ClassNotFoundException, SQLException
    {
    	Connection c = null;
    	Player p;
    	Statement stmt = null;

        try
        {
            c = Database.openConnection(Main.getLibrary().getDatabasePath());
            c.setAutoCommit(false);
            stmt = c.createStatement();
            
            for (Iterator li = getAffiliatedTeams().iterator(); li.hasNext();)
            {
            	List roster = getPlayers((Team)li.next(), true);
            	
            	for (Iterator ri = roster.iterator(); ri.hasNext();)
            	{
            		p = (Player)ri.next();
            		
            		// OpeningDay 1 activates and 0 deactivates. Any other value leaves the active
            		// flag as it was, but the row is still written. Only teams in a division are
            		// processed.
            		if (p.getOpeningDay() == 1)
            			p.setActive(1);
            		
            		if (p.getOpeningDay() == 0)
            			p.setActive(0);
            		
            		p.update(stmt);
            	}
            }
        }
        catch (Exception e)
        {
        	if (c != null) c.rollback();
        	c = null;
        	throw e;
        }
        finally
        {
        	if (c!=null)
        		c.commit();
        			
        	if (stmt != null)
        		stmt.close();
        	
            Database.closeConnection();
        }
    }
 
    /**
     * Gets the distinct years of the players in the library.
     * 
     * @return A list of all of the available years in the library.
     * 
     * @throws ClassNotFoundException
     * @throws SQLException 
     */
    public final List getSeasonYears() throws ClassNotFoundException, SQLException
    {
    	try
    	{
     		// This queries Player on every call and does not depend on the years list filled at
     		// load time.
     		List years = new ArrayList();
    		
            ResultSet rsYears = Database.executeQuery(getDatabasePath(), "SELECT DISTINCT Year FROM Player");
            
            while (rsYears.next())
            {
                years.add(rsYears.getString("Year"));
            }
            
            return years;
    	}
    	finally
    	{
    		Database.closeConnection();
    	}
    }

    /**
     * Loads the PlayerPicSettings for this library.
     * 
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException If there is an SQL error.
     */
    private void loadPicSettings()  throws ClassNotFoundException, SQLException
    {    	
        ResultSet rs = Database.executeQuery(getDatabasePath(), "SELECT * FROM Version");
   
        if (rs.next())
        {
        	// Missing or empty values fall back to defaults: no base folder,
        	// "first_last_team.jpg", "first_last.jpg", and 75 by 75. If the Version table has no
        	// row, picSettings is left unchanged.
        	String baseDir = rs.getString("PlayerPicFolder");
        	baseDir = baseDir == null ? "" : baseDir;
        	
        	String teamImageFile = rs.getString("PlayerPicTry1");
        	teamImageFile = teamImageFile == null || teamImageFile.isEmpty() ? "first_last_team.jpg" : teamImageFile;
        	
        	String playerImageFile = rs.getString("PlayerPicTry2");
        	playerImageFile = playerImageFile == null || playerImageFile.isEmpty() ? "first_last.jpg" : playerImageFile;
        	
        	String height = rs.getString("PlayerPicHeight");
        	height = height == null || height.isEmpty() ? "75" : height;
        	
        	String width = rs.getString("PlayerPicWidth");
        	width = width == null || width.isEmpty() ? "75" : width;
        	
        	picSettings.baseDir = baseDir;
        	picSettings.teamImageFile = teamImageFile;
        	picSettings.playerImageFile = playerImageFile;
        	// Height and width must hold integer text, or parseInt throws NumberFormatException.
        	picSettings.imageHeight = Integer.parseInt(height);
        	picSettings.imageWidth = Integer.parseInt(width);
        }
    }
}
