package baseball.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.util.Database;
import bb.transactions.Transaction;

import java.sql.Connection;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

class LeagueLibraryTest {

    @Test
    void aNewLibraryIsUpgradedAndReadsBackWhatWasWrittenToIt() throws Exception {
        // The template is version 1; creating the library must upgrade it to 17.
        assertEquals(1, version("default.db"));
        // The default locale is JVM-wide, so it is restored in finally.
        final Locale locale = Locale.getDefault();
        // a decimal comma must not reach the SQL
        Locale.setDefault(Locale.GERMANY);
        final Map<String, String> written;
        try {
            // The written values are formatted under the German locale and the read ones under the
            // original locale. A 7.5 that became 7,5 in the SQL would therefore make the maps
            // differ.
            written = write(TestLibrary.create("Core"));
        }
        finally {
            Locale.setDefault(locale);
        }

        // A new instance reads from the database rather than from the objects that wrote it.
        final LeagueLibrary library = new LeagueLibrary("Core");
        TestLibrary.open(library);
        assertEquals(17, version(library.getDatabasePath()));
        final Player player = only(library.getPlayers());
        // The apostrophe must survive SQL quoting.
        assertEquals("O'Neill", player.getLastName());
        final Map<String, String> read = new LinkedHashMap<String, String>();
        read.put("team", values(library.getTeam(1), 12));
        read.put("player", values(player, 19));
        read.put("batting", values(library.getBatterStats(player.getCombinedBatStatsId()), 13));
        read.put("pitching", values(library.getPitcherStats(player.getCombinedPitStatsId()), 12));
        read.put("season batting", values(library.getGameBatStats(player.getGameBatStatsId()), 21));
        read.put("season pitching", values(library.getGamePitStats(player.getGamePitStatsId()), 20));
        read.put("career batting", values(library.getCareerBatStats(player.getCareerBatStatsId()), 21));
        read.put("career pitching", values(library.getCareerPitStats(player.getCareerPitStatsId()), 20));
        read.put("positions", library.getPositionsFor(player).toString());
        read.put("game", values(LeagueLibraryTest.<DbRecord>only(library.getScheduledGames()), 56));
        read.put("transaction", values(LeagueLibraryTest.<DbRecord>only(library.getTransactions()), 9));
        // Map equality ignores order; the LinkedHashMap only keeps a failure message readable.
        assertEquals(written, read);
    }

    @Test
    void aGameSavedWithoutANoteHasNoNoteWhenTheScheduleIsReloaded() throws Exception {
        final LeagueLibrary library = TestLibrary.create("Schedule");
        final ScheduledGame game = new ScheduledGame(library.createTeam("BOS", "2010", 3, 5, 6, 7, 8, ""),
                library.createTeam("NYA", "2010", 2, 1, 2, 3, 4, ""), 2010, 3, 5);
        game.setPlayed(true);
        game.insert(Database.openConnection(library.getDatabasePath()));
        library.reloadSchedule();
        final ScheduledGame read = only(library.getScheduledGames());
        assertEquals("", read.getSpecial());
        assertFalse(read.toString().contains("!"), read.toString());
    }

    /** Writes a player of team 1 with all his stats, a game and a trade as the program does; returns their values. */
    private static Map<String, String> write(final LeagueLibrary library) throws Exception {
        final Team nya = library.createTeam("NYA", "2010", 2, 1, 2, 3, 4, "./Logos/nya.gif");
        final Team bos = library.createTeam("BOS", "2010", 3, 5, 6, 7, 8, "");
        final Player player = new Player();
        player.setFirstName("Paul");
        player.setLastName("O'Neill");
        player.setYear("2010");
        player.setAge(31);
        final BatterStats bat = player.getBatStats();
        bat.setAtBats(500);
        bat.setRuns(70);
        bat.setHits(150);
        bat.setDoubles(30);
        bat.setTriples(2);
        bat.setWalks(60);
        bat.setStrikeouts(80);
        bat.setStolenBases(5);
        bat.setCaughtStealing(3);
        bat.setSacrificeHits(1);
        bat.setHomeRuns(25);
        bat.setBats("L");
        bat.setGames(150);
        final PitcherStats pitch = player.getPitStats();
        pitch.setGamesStarted(3);
        pitch.setCompleteGames(1);
        pitch.setSaves(2);
        pitch.setInningsPitched(7.5);
        pitch.setEarnedRuns(20.1);
        pitch.setThrows("L");
        pitch.setGames(4);
        library.assignPlayerToTeam(player, nya);
        // Two positions, so the list read back must keep both.
        player.getPositions().addPosition(new FieldingStats(9, 280, 4));
        player.getPositions().addPosition(new FieldingStats(3, 40, 1));

        // one game's events, each counted a different number of times
        final PitcherRecord events = new PitcherRecord(player);
        // Each stat is counted ordinal + 1 times (1, 2, 3, …), so a value written to the wrong
        // column shows up as a mismatch.
        for (final BattingStat stat : BattingStat.values()) {
            for (int i = 0; i <= stat.ordinal(); i++) {
                events.increment(stat);
            }
        }
        for (final PitchingStat stat : PitchingStat.values()) {
            for (int i = 0; i <= stat.ordinal(); i++) {
                events.increment(stat);
            }
        }
        final Connection connection = Database.openConnection(library.getDatabasePath());
        final GameBatStats seasonBatting = new GameBatStats(player);
        final CareerBatterStats careerBatting = new CareerBatterStats(player);
        final GamePitStats seasonPitching = new GamePitStats(player);
        final CareerPitStats careerPitching = new CareerPitStats(player);
        seasonBatting.addStats(events);
        // Career stats get the game twice and season stats once, so swapped season and career ids
        // would show.
        careerBatting.addStats(events);
        careerBatting.addStats(events);
        seasonPitching.addGame(events);
        careerPitching.addGame(events);
        careerPitching.addGame(events);
        // insert assigns the row ids that the player is given next, so it must come before
        // savePlayer.
        for (final DbRecord stats : new DbRecord[] {seasonBatting, careerBatting, seasonPitching, careerPitching}) {
            stats.insert(connection);
        }
        player.setGameBatStatsId(seasonBatting.getRowId());
        player.setCareerBatStatsId(careerBatting.getRowId());
        player.setGamePitStatsId(seasonPitching.getRowId());
        player.setCareerPitStatsId(careerPitching.getRowId());
        library.savePlayer(player);

        final ScheduledGame game = new ScheduledGame(bos, nya, 2010, 3, 5);
        game.setPlayed(true);
        game.setAwayScore(3);
        game.setHomeScore(5);
        game.setVPitcher(player.getRowId());
        game.setHomeBatterId(8, player.getRowId());
        game.setHomeBatterPosition(8, 9);
        game.setWinningPitcherId(player.getRowId());
        // An apostrophe in the note is quoted like the one in the name.
        game.setSpecial("O'Neill's 3rd hit");
        game.setInnings(7);
        game.insert(Database.openConnection(library.getDatabasePath()));
        final Transaction trade = new Transaction(new Date(), player.getRowId(), nya, bos, "O'Neill to BOS");
        library.addTransaction(trade);

        final Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("team", values(nya, 12));
        values.put("player", values(player, 19));
        values.put("batting", values(bat, 13));
        values.put("pitching", values(pitch, 12));
        values.put("season batting", values(seasonBatting, 21));
        values.put("season pitching", values(seasonPitching, 20));
        values.put("career batting", values(careerBatting, 21));
        values.put("career pitching", values(careerPitching, 20));
        values.put("positions", player.getPositions().toString());
        values.put("game", values(game, 56));
        values.put("transaction", values(trade, 9));
        return values;
    }

    /** @return the row id and the values that a record writes to its table */
    private static String values(final DbRecord record, final int count) {
        // count must equal the number of values the record's prepareSql fills, for example 12 for
        // a team.
        return record.getRowId() + ": " + record.prepareSql(String.join(", ", Collections.nCopies(count, "%s")));
    }

    @SuppressWarnings("unchecked")
    private static <T> T only(final Collection<?> items) {
        // Fails unless there is exactly one item; the cast is unchecked.
        assertEquals(1, items.size());
        return (T) items.iterator().next();
    }

    private static int version(final String path) throws Exception {
        // The connection is closed even if the query throws, so the next path opens its own.
        try {
            return Database.executeQuery(path, "SELECT vnum FROM Version").getInt(1);
        }
        finally {
            Database.closeConnection();
        }
    }
}
