package baseball.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The end of a game (the engine's plays are in bb.gameplay.GameEngineTest). Score: team 0 the visitors, 1 the home
 * team.
 */
class GameStateTest {

    /**
     * A new GameState for each test, since JUnit makes a new instance per test method.
     */
    private final GameState game = new GameState();

    /** Plays half-innings of three outs (runners caught stealing: the batter does not change). */
    private void halfInnings(final int count) {
        // Three outs end a half-inning, so count half-innings take 3 * count outs.
        for (int i = 0; i < count * 3; i++) {
            game.recordSingleOut(false);
        }
    }

    @Test
    void anExtraInningEndsTheGameWhenTheVisitorsLeadAfterIt() {
        // Without a product key the game lasts three innings. getInning counts half-innings from
        // 1, so after 6 half-innings it is 7, the top of the 4th.
        assertFalse(Main.isFullVersion());
        halfInnings(6);
        assertEquals(7, game.getInning());
        // Gives the visitors the lead in the extra inning.
        game.getScoreboard().setRuns(1, 0);
        halfInnings(1);
        // After the top of the inning the home team still bats.
        assertFalse(game.shouldEndHalfInning());
        halfInnings(1);
        assertTrue(game.shouldEndHalfInning());
        // the line score shows no cell for a next half-inning
        assertEquals("", game.getScoreboard().getValueAt(0, 5));
    }

    /** Sets what Main keeps of the product key check, as a valid key would. */
    private static void fullVersion(final boolean full) throws Exception {
        // The field is static, so every test that sets it restores it in finally; otherwise other
        // tests would see the full version, which the first test asserts is off.
        final Field field = Main.class.getDeclaredField("fullVersion");
        field.setAccessible(true);
        field.set(null, full);
    }

    @Test
    void withAProductKeyTheGameLastsTheScheduledInnings() throws Exception {
        fullVersion(true);
        try {
            // With the key, the scheduled game's seven innings replace the three-inning limit.
            final ScheduledGame scheduled = new ScheduledGame(null, null, 2010, 3, 5);
            scheduled.setInnings(7);
            game.setFielding(scheduled);
            game.getScoreboard().setRuns(1, 0);
            // the visitors lead after 3 innings and after the top of the 7th: the home team bats
            halfInnings(13);
            assertFalse(game.shouldEndHalfInning());
            halfInnings(1);
            assertTrue(game.shouldEndHalfInning());
        }
        finally {
            fullVersion(false);
        }
    }

    @Test
    void withAProductKeyAGameNotScheduledLastsTheOptionsInnings() throws Exception {
        fullVersion(true);
        // Options are shared by all tests, so finally puts back 9.
        LibraryOptions.setInt("generalplay.other.inningsInGame", 2);
        try {
            game.getScoreboard().setRuns(1, 0);
            // Three half-innings reach the top of the 2nd, where the trailing home team still
            // bats.
            halfInnings(3);
            assertFalse(game.shouldEndHalfInning());
            halfInnings(1);
            assertTrue(game.shouldEndHalfInning());
        }
        finally {
            fullVersion(false);
            LibraryOptions.setInt("generalplay.other.inningsInGame", 9);
        }
    }
}
