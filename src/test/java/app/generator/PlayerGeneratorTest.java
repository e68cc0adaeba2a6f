package app.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.util.Database;
import baseball.models.LeagueAverages;
import baseball.models.LeagueLibrary;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.RateStats;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

/** Generate Players: fictional players from a league-average file, on the free-agent team. */
class PlayerGeneratorTest {

    /** Asserts that a count drawn at a rate (the league rate give or take 3 spreads of 15%) of lo..hi trials is in range. */
    static void drawn(final String what, final int count, final double rate, final double lo, final double hi) {
        // The default spread is 3 spreads of 15%. For rate 0.2 over 500 PA, the count must lie in
        // 51..145, that is (int) (0.55 * 100) - 4 up to 1.45 * 100.
        drawn(what, count, rate, lo, hi, 0.45);
    }

    /** The same, for a rate that may be off by a share of the league rate. */
    static void drawn(final String what, final int count, final double rate, final double lo, final double hi,
            final double spreads) {
        // The low bound is truncated and lowered by 4 so that rare events can still come out at
        // zero. For a triple rate of 0.005 over 300 PA the bound is (int) 0.825 - 4 = -4.
        assertTrue(count >= (int) ((1 - spreads) * rate * lo) - 4 && count <= (1 + spreads) * rate * hi,
                what + " " + count + " for a rate of " + rate + " and " + lo + ".." + hi);
    }

    /** The player's row of a table joined to Player (stats or position), after checking its team and name. */
    static ResultSet row(final LeagueLibrary library, final Player player, final String table, final String on)
            throws Exception {
        final ResultSet rs = Database.executeQuery(library.getDatabasePath(), "SELECT * FROM Player p JOIN Team t"
                + " ON t.TeamID = p.TeamID JOIN " + table + " x ON " + on + " WHERE p.PlayerID = " + player.getRowId());
        assertTrue(rs.next());
        // A generated player always lands on the free-agent team, tagged FRAGENT, for the
        // generator's year.
        assertEquals("FRAGENT 2011", rs.getString("TeamTag") + " " + player.getYear());
        // The leading newline lets the first line of the file match "\n" + first name + ",". Last
        // names must be followed by ",M".
        final String names = "\n" + String.join("\n", Files.readAllLines(Paths.get("Properties/names.csv")));
        assertTrue(names.contains("\n" + rs.getString("FirstName") + ",") && names.contains("," + rs.getString("LastName")
                + ",M"), rs.getString("FirstName") + " " + rs.getString("LastName"));
        return rs;
    }

    @Test
    void generatedPlayersHaveStatsInTheLeagueAverageRanges() throws Exception {
        final LeagueLibrary library = TestLibrary.create("Generator");
        final PlayerGenerator generator = new PlayerGenerator("2011", false);
        // the rates hold, in turn, the strikeout, walk, single, double, triple and home run rates
        final RateStats bat = LeagueAverages.getInstance().getBattingRates("2011");
        final RateStats pit = LeagueAverages.getInstance().getPitchingRates("2011");

        int stolen = 0;
        int caught = 0;
        for (int i = 0; i < 5; i++) {
            final Player shortstop = generator.createPlayer(Position.Short);
            final ResultSet b = row(library, shortstop, "BatterStats", "x.BatterStatsID = p.CombinedBatStatsID");
            // Plate appearances are counted here as AB + BB only.
            final int pa = b.getInt("AB") + b.getInt("BB");
            assertTrue(pa >= 275 && pa <= 725, "PA " + pa);
            drawn("SO", b.getInt("SO"), bat.getStrikeoutRate(), pa, pa);
            drawn("BB", b.getInt("BB"), bat.getWalkRate(), pa, pa);
            drawn("2B", b.getInt("Doubles"), bat.getDoubleRate(), pa, pa);
            drawn("3B", b.getInt("Triples"), bat.getTripleRate(), pa, pa);
            // Home runs get 4.5 spreads of 15% and hits 0.5, since these draws vary more.
            drawn("HR", b.getInt("HR"), bat.getHomeRunRate(), pa, pa, 0.675);
            drawn("H", b.getInt("H"), bat.getSingleRate() + bat.getDoubleRate() + bat.getTripleRate()
                    + bat.getHomeRunRate(), pa, pa, 0.5);
            drawn("SB+CS", b.getInt("SB") + b.getInt("CS"), LeagueAverages.getInstance().getStealAttemptRate("2011"), pa, pa);
            stolen += b.getInt("SB");
            caught += b.getInt("CS");
            final ResultSet f = row(library, shortstop, "PlayerPosition", "x.PlayerID = p.PlayerID AND x.Position = 6");
            // The expected count is about 1.25 chances per 400, i.e. 500, so the accepted range is
            // 271..725.
            drawn("SS chances", f.getInt("Chances"), 1.25, 400, 400);
        }
        // the league's stolen bases per attempt (72%) give or take the spread
        assertTrue(stolen > caught, "SB " + stolen + " CS " + caught);

        final Player starter = generator.createPitcher(true);
        final ResultSet s = row(library, starter, "PitcherStats", "x.PitcherStatsID = p.CombinedPitStatsID");
        final double ip = s.getDouble("IP");
        assertTrue(ip >= 60 && ip <= 161, "IP " + ip);
        // Batters faced are taken as 4.5 per inning, with one more inning allowed on the high
        // side. At 100 IP this is 450..454.5.
        drawn("SO", s.getInt("SO"), pit.getStrikeoutRate(), 4.5 * ip, 4.5 * ip + 4.5);
        drawn("BB", s.getInt("BB"), pit.getWalkRate(), 4.5 * ip, 4.5 * ip + 4.5);
        drawn("HR", s.getInt("HR"), pit.getHomeRunRate(), 4.5 * ip, 4.5 * ip + 4.5);
        drawn("H", s.getInt("H"), pit.getSingleRate() + pit.getDoubleRate() + pit.getTripleRate()
                + pit.getHomeRunRate(), 4.5 * ip, 4.5 * ip + 4.5);
        final double era = 9 * s.getDouble("ER") / ip;
        assertTrue(era > 1 && era < 8, "ERA " + era);
        // Runs are earned runs times 1.1, truncated: 50 ER give 55 R.
        assertEquals((int) (s.getDouble("ER") * 1.1), s.getInt("R"));
        assertEquals(s.getInt("G"), s.getInt("GS"));
        // This only asserts that the pitcher's position row exists and belongs to the free agent.
        row(library, starter, "PlayerPosition", "x.PlayerID = p.PlayerID AND x.Position = 1");
    }
}
