package testutil;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.PitcherRecord;
import baseball.models.Player;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes libraries for tests: a new library from default.db under ./Libraries, opened as Main's library.
 */
public final class TestLibrary {

    private TestLibrary() {
    }

    /**
     * Creates the library anew, opens it as Main.getLibrary() and loads the default options.
     *
     * @param name the library name
     * @return the empty library
     */
    public static LeagueLibrary create(final String name) throws Exception {
        // The connection is closed before the directory is deleted, so no handle to the old
        // database stays open.
        Database.closeConnection();
        GameUtils.deleteRecursively(new File("Libraries/" + name));
        // Main's library is cleared before the directory is rebuilt. This keeps the deleted
        // library from being Main.getLibrary() while the new one is constructed.
        open(null);
        LibraryOptions.loadDefaults();
        final LeagueLibrary library = new LeagueLibrary(name);
        open(library);
        LibraryOptions.loadDefaults();
        return library;
    }

    /**
     * Makes a library the open one (Main.getLibrary()).
     *
     * @param library the library
     */
    public static void open(final LeagueLibrary library) throws Exception {
        // This sets a static field, so the target object is null.
        final Field field = Main.class.getDeclaredField("library");
        field.setAccessible(true);
        field.set(null, library);
    }

    /**
     * Runs SQL statements on the library's database, then loads the library again.
     *
     * @param library the library
     * @param statements the statements
     */
    public static void sql(final LeagueLibrary library, final String... statements) throws Exception {
        for (final String statement : statements) {
            Database.executeUpdate(library.getDatabasePath(), statement);
        }
        // Raw SQL bypasses the library, so it is upgraded again. The connection is then closed, so
        // the next access reopens it.
        library.upgradeDatabase();
        Database.closeConnection();
    }

    /**
     * SQL for a team of 2010.
     *
     * @param id the TeamID
     * @param tag the tag (also the name)
     * @param division the DivisionID, -1 for none (FRAGENT, TOT ...)
     * @return the statement
     */
    public static String team(final int id, final String tag, final int division) {
        return "INSERT INTO Team (TeamID, DivisionID, TeamTag, TeamName, Year) VALUES (" + id + ", " + division + ", '" + tag
                + "', '" + tag + "', '2010')";
    }

    /**
     * SQL for a player of 2010 with a season of batting and pitching stats (same ids as the player) and one position.
     *
     * @param id the PlayerID
     * @param team the TeamID
     * @param last the last name (first name "Joe")
     * @param position the position code (1 pitcher, 2 catcher ... 9 right field)
     * @return the statements
     */
    public static String[] player(final int id, final int team, final String last, final int position) {
        // A pitcher gets a 200-inning season; anyone else gets all-zero pitching stats and a full
        // batting season.
        final boolean pitcher = position == 1;
        return new String[] {
            "INSERT INTO BatterStats (BatterStatsID, AB, R, H, Doubles, Triples, BB, SO, SB, CS, SH, HR, Bats, G) VALUES (" + id
                    + (pitcher ? ", 60, 3, 10, 2, 0, 3, 25, 0, 0, 5, 0, 'R', 30)" : ", 500, 70, 140, 25, 3, 50, 90, 5, 3, 2, 15, 'R', 140)"),
            "INSERT INTO PitcherStats (PitcherStatsID, GS, SV, CG, R, H, HR, ER, IP, SO, BB, Throws, G) VALUES (" + id
                    + (pitcher ? ", 30, 0, 2, 90, 190, 20, 80, 200, 150, 60, 'R', 30)" : ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 'R', 0)"),
            "INSERT INTO Player (PlayerID, TeamID, CombinedBatStatsID, CombinedPitStatsID, Year, FirstName, LastName, Active) VALUES ("
                    + id + ", " + team + ", " + id + ", " + id + ", '2010', 'Joe', '" + last + "', 1)",
            "INSERT INTO PlayerPosition (PlayerID, Position, Chances, Errors) VALUES (" + id + ", " + position + ", 300, 5)"};
    }

    /**
     * SQL for a team of 2010 without a division and its 15 players (ids 20 * (id - 1) + 1 to + 15): pitchers 1 and
     * 11-15, catcher 2 ... right fielder 9, a first baseman 10 on the bench.
     *
     * @param id the TeamID
     * @param tag the tag (also the name)
     * @return the statements
     */
    public static List<String> roster(final int id, final String tag) {
        final List<String> sql = new ArrayList<String>();
        sql.add(team(id, tag, -1));
        for (int n = 1; n <= 15; n++) {
            // For example, id 2 gives players 21 to 35, named tag1 to tag15. Numbers 1 and 11 to
            // 15 are pitchers (1), number 10 is a first baseman (3), and 2 to 9 play that
            // position. Ids 36 to 40 stay unused.
            sql.addAll(Arrays.asList(player(20 * (id - 1) + n, id, tag + n, n == 1 || n > 10 ? 1 : n == 10 ? 3 : n)));
        }
        return sql;
    }

    /**
     * Sets up a scheduled game of the library as the Play Ball tab does (new game stats for every player, default
     * lineups), for a test to record what happened (game.getScoreboard().setRuns(runs, 0 visitors / 1 home), a
     * player's getStatCache().increment(...)) and save it with GameUtils.saveGameStats.
     *
     * @param scheduled one of library.getScheduledGames()
     * @param visitorStarter the visitors' starting pitcher
     * @param homeStarter the home team's starting pitcher
     * @return the game
     */
    public static GameState game(final ScheduledGame scheduled, final Player visitorStarter, final Player homeStarter) {
        final GameState game = new GameState();
        // Every player in the library gets a fresh record, not just the two teams, so no earlier
        // game's stats carry over. The list holds Objects, hence the casts.
        for (final Object player : Main.getLibrary().getPlayers()) {
            ((Player) player).setStatCache(new PitcherRecord((Player) player, false));
        }
        final LineupModel[] lineups = new LineupModel[2];
        // Index 0 is the visitors and 1 the home team, as in scoreboard setRuns.
        final Team[] teams = {scheduled.getAwayTeam(), scheduled.getHomeTeam()};
        final Player[] starters = {visitorStarter, homeStarter};
        for (int i = 0; i < 2; i++) {
            lineups[i] = new LineupModel(false, game, false);
            lineups[i].setPitcher(starters[i]);
            lineups[i].setTeam(teams[i]);
            lineups[i].fillLineup(starters[i], Main.getLibrary().getPlayers(teams[i], false));
        }
        // the away side holds the visitors (see GameState)
        game.getAwaySide().loadFrom(lineups[0], game);
        game.getHomeSide().loadFrom(lineups[1], game);
        // setMatchup takes the home team and starter first, the reverse of the array order.
        game.setMatchup(teams[1], teams[0], homeStarter, visitorStarter);
        game.setFielding(scheduled);
        return game;
    }

    /**
     * Makes Main.instance a Main window object built as a plain hidden JFrame (so it can own dialogs), with the game
     * list that Main.refreshViews() fills and the menu bar that setMenusEnabled() turns off, for the actions that end
     * with Main.instance.refreshViews() (Main's tabs are not made: a test resets its own panels). Needs a display
     * (xvfb-run).
     *
     * @return the object
     */
    public static Main mainWindow() throws Exception {
        // Only JFrame's no-argument constructor runs. Main's own constructor and field
        // initializers do not, which is why the two fields below are set by hand. This uses the
        // JDK-internal sun.reflect API.
        final Main main = (Main) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(Main.class, javax.swing.JFrame.class.getDeclaredConstructor()).newInstance();
        final Field games = Main.class.getDeclaredField("gameListModel");
        games.setAccessible(true);
        games.set(main, new javax.swing.DefaultListModel());
        final Field menus = Main.class.getDeclaredField("menuBar");
        menus.setAccessible(true);
        menus.set(main, new javax.swing.JMenuBar());
        // Actions that end with Main.instance.refreshViews() reach this object.
        Main.instance = main;
        return main;
    }
}
