/*
 * Tests for the game engine, played on a two-team library that is built once for the whole class.
 * Before each test, newGame gives a fresh GameState, AtBatContext and Log, with default lineups
 * and zeroed per-player stat caches. play() runs a play through resolvePlay and then finishPlay,
 * so each test can script a game one play at a time; the first test lets an EngineThread play a
 * whole game on its own. Tests that change library rows or options put them back in a finally
 * block, because the library and its options stay shared across every test.
 */
package bb.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.ui.CardPanel;
import app.ui.ImportCallback;
import app.ui.PlayEvent;
import app.util.PlayerFilter;
import baseball.models.BattingStat;
import baseball.models.GameBatStats;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.PitcherRecord;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.StateListener;
import baseball.models.Team;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * Plays games with the engine on a library of two teams: HOM (team 1, players 1-15) at home against VIS (team 2,
 * players 21-35). Without a product key a game lasts 3 innings.
 */
@Timeout(300)
class GameEngineTest {
    /**
     * Shared by all tests and closed after the last one; tests that check it expect its messages
     * list to be empty, meaning no dialog text was recorded.
     */
    private static Dialogs dialogs;

    /**
     * Per-test game objects, replaced on each call of newGame(boolean); a test that calls newGame
     * again drops the earlier game.
     */
    private AtBatContext context;
    private GameState game;
    private Log log;

    @BeforeAll
    static void library() throws Exception {
        // Built once for the class, so rows changed by a test stay changed for later tests unless
        // that test restores them.
        final LeagueLibrary library = TestLibrary.create("EngineTest");
        final List<String> sql = new ArrayList<String>(TestLibrary.roster(1, "HOM"));
        sql.addAll(TestLibrary.roster(2, "VIS"));
        // the league averages of the shipped era
        sql.add("UPDATE Version SET ERAYear = '2011'");
        TestLibrary.sql(library, sql.toArray(new String[0]));
        // Runs after the SQL, so no cached league averages from before the ERAYear update stay in
        // use.
        LeagueAverages.getInstance().clearCaches();
        TestLibrary.mainWindow();
        // Both delays are zero so that engine and sound calls do not pause;
        // aMissingSoundFileIsSilent raises them briefly and sets them back to zero.
        LibraryOptions.setInt("generalplay.other.animationDelay", 0);
        LibraryOptions.setInt("generalplay.other.playByPlayDelay", 0);
        dialogs = new Dialogs();
    }

    @AfterAll
    static void close() throws Exception {
        dialogs.close();
    }

    @BeforeEach
    void newGame() throws Exception {
        // Every test starts with a game that has no computer managers; tests that need managers or
        // a clean restart call newGame themselves.
        newGame(false);
    }

    /** Sets up a game as the Play Ball tab does, with default lineups and, if asked, computer managers. */
    private void newGame(final boolean managed) throws Exception {
        game = new GameState();
        context = new AtBatContext(game);
        // Gives every library player a new, empty PitcherRecord, so the stats of earlier tests'
        // games never reach the sums and per-player assertions of this one.
        for (final Object player : Main.getLibrary().getPlayers()) {
            ((Player) player).setStatCache(new PitcherRecord((Player) player, false));
        }
        final Team home = team(1);
        final Team visitors = team(2);
        final Player homeStarter = Main.getLibrary().getPlayer(1);
        final Player visitorStarter = Main.getLibrary().getPlayer(21);
        final LineupModel homeLineup = lineup(home, homeStarter);
        final LineupModel visitorLineup = lineup(visitors, visitorStarter);
        // Visitors get the secondary handler and home the primary; both managers share the same
        // context as the engine and the Log.
        if (managed) {
            game.setSecondaryHandler(new ComputerManager(visitors, context));
            game.setPrimaryHandler(new ComputerManager(home, context));
        }
        game.getAwaySide().loadFrom(visitorLineup, game);
        game.getHomeSide().loadFrom(homeLineup, game);
        // Home is passed before visitors here, while the lineups were loaded away side first.
        game.setMatchup(home, visitors, homeStarter, visitorStarter);
        // Built last, because the Log registers itself as a listener on the game it takes from the
        // context.
        log = new Log(context);
    }

    private LineupModel lineup(final Team team, final Player starter) {
        final LineupModel lineup = new LineupModel(false, game, false);
        lineup.setPitcher(starter);
        lineup.setTeam(team);
        // A lineup that cannot be filled fails the test during setup rather than later in play.
        assertTrue(lineup.fillLineup(starter, Main.getLibrary().getPlayers(team, false)));
        return lineup;
    }

    private static Team team(final int id) {
        return Main.getLibrary().getTeam(id);
    }

    /** Resolves a play and finishes it, as the engine does. */
    private void play(final BaseRunner play) {
        play.resolvePlay();
        // Finishing takes the same Log that the play was built with, so the play-by-play ends up
        // in log.text.
        context.finishPlay(log, play);
    }

    private void strikeOuts(final int count) {
        for (int i = 0; i < count; i++) {
            play(new StrikeoutPlay(log, context, game));
        }
    }

    /** @return the sum of a stat over the stat caches of a team's players */
    private static int sum(final int team, final Object stat) {
        int total = 0;
        // Reads the stat caches set in newGame, so a total covers only the current game; a team
        // with no players gives 0.
        for (final Object o : Main.getLibrary().getPlayers(team(team), true)) {
            final PitcherRecord cache = ((Player) o).getStatCache();
            // Any stat that is not a BattingStat is cast to PitchingStat, so only those two enum
            // types may be passed.
            total += stat instanceof BattingStat ? cache.getStat((BattingStat) stat) : cache.getStat((PitchingStat) stat);
        }
        return total;
    }

    @Test
    void twoComputerManagersPlayAGameToItsEnd() throws Exception {
        newGame(true);
        final EngineThread engine = new EngineThread(log, context);
        // Set before start, because Log.backToThePitch calls engine.setEngineState when a
        // manager's call is carried out.
        log.engine = engine;
        engine.start();
        // Waits at most 240 seconds, inside the class's 300-second timeout; the next assertion
        // fails if the game did not finish in time.
        engine.join(240000);

        assertFalse(engine.isAlive());
        assertTrue(game.shouldEndHalfInning());
        // Index 0 is the visitors' scoreboard row and index 1 the home team's.
        final int visitorRuns = game.getScoreboard().getRuns(0);
        final int homeRuns = game.getScoreboard().getRuns(1);
        // the count stays at the last half-inning played: after a bottom half the leader wins, after a top half the home team
        assertTrue(game.getInning() >= 5);
        assertTrue(game.getInning() % 2 == 0 ? visitorRuns != homeRuns : homeRuns > visitorRuns);
        // Each side's runs must agree three ways: scoreboard, its batters' runs, and the runs
        // charged to the other side's pitchers.
        assertEquals(visitorRuns, sum(2, BattingStat.r));
        assertEquals(visitorRuns, sum(1, PitchingStat.r));
        assertEquals(homeRuns, sum(1, BattingStat.r));
        assertEquals(homeRuns, sum(2, PitchingStat.r));
        final String text = log.text.toString();
        // Keeps only the text after the last "Game Over"; if the text is missing, lastIndexOf
        // gives -1 and substring throws.
        final String last = text.substring(text.lastIndexOf("Game Over"));
        assertTrue(last.contains(team(2) + " " + visitorRuns) && last.contains(team(1) + " " + homeRuns), last);
        assertEquals(new ArrayList<String>(), dialogs.messages());
    }

    @Test
    void walksForceOnlyTheForcedRunners() {
        // The visitors bat first, so this is their leadoff man.
        final Player first = game.getBattingSide().getCurrentBatter();
        play(new WalkPlay(log, context, game));
        // first moves up on his own: the next walk does not force him
        game.setSecondBaseRunner(first);
        game.setFirstBaseRunner(null);
        play(new WalkPlay(log, context, game));
        assertSame(first, game.getSecondBaseRunner());
        assertNull(game.getThirdBaseRunner());

        // After the second walk the batter stands on first, with the first runner still on second.
        final Player second = game.getFirstBaseRunner();
        play(new WalkPlay(log, context, game));
        final Player third = game.getFirstBaseRunner();
        // The third walk loads the bases, with every runner forced up one base and no run scored.
        assertSame(first, game.getThirdBaseRunner());
        assertSame(second, game.getSecondBaseRunner());
        assertEquals(0, game.getScoreboard().getRuns(0));

        final Player batter = game.getBattingSide().getCurrentBatter();
        play(new WalkPlay(log, context, game));
        assertSame(batter, game.getFirstBaseRunner());
        assertSame(third, game.getSecondBaseRunner());
        assertSame(second, game.getThirdBaseRunner());
        // A bases-loaded walk forces the man on third home: the visitors get 1 run, the batter
        // gets 1 RBI.
        assertEquals(1, game.getScoreboard().getRuns(0));
        assertEquals(1, first.getStatCache().getStat(BattingStat.r));
        assertEquals(1, batter.getStatCache().getStat(BattingStat.rbi));
        // Player 1 is the home starter who is pitching, so the run is charged to him.
        assertEquals(1, Main.getLibrary().getPlayer(1).getStatCache().getStat(PitchingStat.r));
    }

    @Test
    void threeOutsEndTheHalfInning() {
        // The walk puts a runner on, so the later check shows that the bases are cleared when the
        // half-inning changes.
        play(new WalkPlay(log, context, game));
        strikeOuts(2);
        assertEquals(1, game.getInning());
        assertEquals(2, game.getOuts());

        strikeOuts(1);
        // The inning counter counts half-innings: 1 is the top of the 1st and 2 the bottom.
        assertEquals(2, game.getInning());
        assertEquals(0, game.getOuts());
        assertFalse(game.hasRunners());
        assertSame(game.getHomeSide(), game.getBattingSide());
        assertEquals(team(1), game.getBattingSide().getTeam());
        assertTrue(log.text.toString().contains("*** Bottom of the 1st ***"));
    }

    @Test
    void aWalkOffHomeRunEndsTheThirdInning() {
        // 15 outs are 5 half-innings, so the counter goes from 1 to 6, the bottom of the 3rd, with
        // the score tied 0-0.
        strikeOuts(15);
        assertEquals(6, game.getInning());
        assertFalse(game.shouldEndHalfInning());

        final Player runner = game.getBattingSide().getCurrentBatter();
        play(new WalkPlay(log, context, game));
        // A walk and a home run give the home team 2 runs, which puts it ahead in the last
        // scheduled half-inning.
        play(new HomeRun(log, context, game));
        assertEquals(2, game.getScoreboard().getRuns(1));
        assertEquals(1, runner.getStatCache().getStat(BattingStat.r));
        assertTrue(game.shouldEndHalfInning());
    }

    @Test
    void aTieAfterThreeInningsGoesOnAndAHomeLeadSkipsTheLastBottomHalf() throws Exception {
        // 18 outs at 0-0 finish all 3 innings, and the counter moves on to 7, the top of the 4th.
        strikeOuts(18);
        assertEquals(7, game.getInning());
        assertFalse(game.shouldEndHalfInning());

        newGame(false);
        strikeOuts(3);
        // The home team leads 1-0 in the bottom of the 1st.
        play(new HomeRun(log, context, game));
        // These 12 outs cover the bottom of the 1st through the top of the 3rd; with the home team
        // ahead, the counter stays at 5 instead of moving to 6.
        strikeOuts(12);
        assertEquals(5, game.getInning());
        assertTrue(game.shouldEndHalfInning());
    }

    @Test
    void aPinchRunnersRunIsSaved() {
        play(new WalkPlay(log, context, game));
        // Player 12 belongs to the home team and 32 to the visitors, picked by whichever side is
        // batting, which is the visitors at the start of a game.
        final Player runner = Main.getLibrary().getPlayer(game.getBattingSide().getTeam() == team(1) ? 12 : 32);
        game.getBattingSide().pinchRunAtBase(runner, Position.First);
        play(new HomeRun(log, context, game));
        final PitcherRecord cache = runner.getStatCache();
        assertEquals(1, cache.getStat(BattingStat.r));
        // GameUtils.saveGameStats saves the stats of a player with one of these flags
        assertTrue(cache.isFinishedFlag() || cache.isExitedFlag() || cache.isPitcherSetFlag());
        // and the pinch hitter and pinch runner dialogs no longer offer him
        final PlayerFilter filter = new PlayerFilter();
        filter.setTeam(game.getBattingSide().getTeam());
        // With the ...G flag filter set, the runner who has been replaced must not appear among
        // the team's offered players.
        filter.excludeFlaggedG();
        final List<Player> offered = new ArrayList<Player>();
        filter.filterInto(Main.getLibrary().getPlayers(), offered);
        assertFalse(offered.contains(runner));
    }

    @Test
    void aRelieverWhoEntersBeforeTheFirstOutDoesNotStart() {
        final Player starter = game.getFieldingSide().getPitcher();
        play(new WalkPlay(log, context, game));
        // Adds 10 to the starter's id, so the reliever comes from the same team's id range: player
        // 11 for home starter 1.
        final Player reliever = Main.getLibrary().getPlayer(starter.getRowId() + 10);
        game.getFieldingSide().replacePitcher(reliever);
        // The walk records no out, and the start stays credited to the starter only.
        assertEquals(1, starter.getStatCache().getStat(PitchingStat.gs));
        assertEquals(0, reliever.getStatCache().getStat(PitchingStat.gs));
        assertEquals(1, reliever.getStatCache().getStat(PitchingStat.g));
    }

    @Test
    void aRunnerTaggingUpFromSecondLeavesTheBatterAnAtBat() throws Exception {
        Player runner;
        Player batter;
        // The whole game is set up again on each pass, so every try begins from the same state:
        // one runner on second and nobody out.
        do {
            newGame(false);
            runner = game.getBattingSide().getCurrentBatter();
            play(new WalkPlay(log, context, game));
            game.setSecondBaseRunner(runner);
            game.setFirstBaseRunner(null);
            batter = game.getBattingSide().getCurrentBatter();
            final BaserunningPlay fly = new BaserunningPlay(log, context, game);
            fly.hitType = HitType.FB;
            fly.hitStrength = HitStrength.Hard;
            fly.hitPosition = Position.Right;
            // A hard fly to right with a runner on second and no run scoring is not a sacrifice
            // fly, so the batter is charged an at-bat.
            play(fly);
        } while (game.getFirstBaseRunner() != null); // a fielding error put the batter on first
        assertSame(runner, game.getThirdBaseRunner());
        assertEquals(0, batter.getStatCache().getStat(BattingStat.sf));
        assertEquals(1, batter.getStatCache().getStat(BattingStat.ab));
    }

    @Test
    void anIntentionalWalkAndAHitByPitchRaiseTheOnBasePercentage() {
        // The visitors' leadoff batter; a 9-man order brings him back up after every 8 other
        // batters.
        final Player batter = game.getBattingSide().getCurrentBatter();
        play(new IntentionalWalk(log, context, game));
        for (int i = 0; i < 8; i++) {
            play(new WalkPlay(log, context, game));
        }
        // He comes up again after the 8 walks: hit by pitch.
        play(new BasesAdvanceHitByPitch(log, context, game));
        for (int i = 0; i < 8; i++) {
            play(new WalkPlay(log, context, game));
        }
        // After 8 more walks he is up a third time and strikes out: 1 AB, 1 IBB, 1 HBP, 0 H, so
        // OBP = (0 + 1 + 1) / (1 + 1 + 0 + 0 + 1) = 2/3.
        strikeOuts(1);
        // saved as GameUtils.saveGameStats does: (H + BB + HBP) / (AB + BB + SH + SF + HBP), an IBB being a BB too
        final GameBatStats stats = new GameBatStats(batter);
        stats.addStats(batter.getStatCache());
        assertEquals(1, stats.getAtBats());
        assertEquals(2 / 3.0, stats.onBasePercentage(), 1e-9);
    }

    @Test
    void longReliefFallsBackToTheSetupManAgainstRightHanders() throws Exception {
        // two relievers, the one in the profile rated below the other
        TestLibrary.sql(Main.getLibrary(), "UPDATE PitcherStats SET GS = 0 WHERE PitcherStatsID IN (14, 15)",
                "UPDATE PitcherStats SET IP = 300 WHERE PitcherStatsID = 15",
                "INSERT INTO PitcherProfile (TeamID, Type, Slot1Player) VALUES (1, 'SETUPRHB', 15)");
        // The try covers both newGame and the pick, so the rows are put back even when the game
        // fails to set up.
        try {
            newGame(false);
            final DefenseAlignment picker = new DefenseAlignment(team(1), 0, 9, 4, 2, 2);
            assertSame(Main.getLibrary().getPlayer(15), picker.pickReliever(PlayPhase2.LONG, Main.getLibrary().getPlayer(1),
                    game.getBattingSide().getCurrentBatter(), true));
        }
        finally {
            // Deletes every PitcherProfile row and sets both pitchers to GS 30 and IP 200, the
            // values later tests run with.
            TestLibrary.sql(Main.getLibrary(), "DELETE FROM PitcherProfile",
                    "UPDATE PitcherStats SET GS = 30, IP = 200 WHERE PitcherStatsID IN (14, 15)");
        }
    }

    @Test
    void aLeftHandedBatterAtTheHighPullFactorHitsToAnInfielderEveryTime() throws Exception {
        // Makes the visitors' batters, players 21-35, left-handed.
        TestLibrary.sql(Main.getLibrary(), "UPDATE BatterStats SET Bats = 'L' WHERE BatterStatsID BETWEEN 21 AND 35");
        LibraryOptions.setString("generalplay.hitting.pullfactor", "High");
        try {
            newGame(false);
            // Every position returned for the visitors' current batter must be non-null.
            for (final Position position : new BaserunningPlay(log, context, game).pickFielders(game)) {
                assertTrue(position != null);
            }
        }
        finally {
            // Sets the pull factor to Med and the batters back to right-handed, even if the
            // assertion failed.
            LibraryOptions.setString("generalplay.hitting.pullfactor", "Med");
            TestLibrary.sql(Main.getLibrary(), "UPDATE BatterStats SET Bats = 'R' WHERE BatterStatsID BETWEEN 21 AND 35");
        }
    }

    @Test
    void aComputerManagerSqueezesWithRunnersOnSecondAndThirdAndNobodyOut() throws Exception {
        // the visitors' batters are good bunters, with few extra-base hits
        TestLibrary.sql(Main.getLibrary(), "UPDATE BatterStats SET SH = 20, Doubles = 5, Triples = 0, HR = 0 WHERE BatterStatsID BETWEEN 22 AND 30");
        try {
            newGame(false);
            // 48 outs are 16 half-innings, so the counter reaches 17.
            strikeOuts(48); // tied 0-0 to the top of the 9th
            final ComputerManager visitors = new ComputerManager(team(2), context);
            final List<Object> bunts = new ArrayList<Object>();
            // A proxy in place of the Log records the argument of each callBunt call and ignores
            // every other call, so no engine thread is needed.
            final ImportCallback calls = (ImportCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {ImportCallback.class}, (proxy, method, args) -> {
                        if (method.getName().equals("callBunt")) {
                            bunts.add(args[0]);
                        }
                        return null;
                    });
            // The runners are set after the half-inning has changed, so the bases hold exactly
            // second and third with no outs.
            game.setSecondBaseRunner(Main.getLibrary().getPlayer(22));
            game.setThirdBaseRunner(Main.getLibrary().getPlayer(23));
            // Asks the manager up to 50 times and stops at the first squeeze (a true argument), so
            // one call is not required to produce it.
            for (int i = 0; i < 50 && !bunts.contains(true); i++) {
                visitors.canApply(calls);
            }
            assertTrue(bunts.contains(true), bunts.toString());
        }
        finally {
            TestLibrary.sql(Main.getLibrary(), "UPDATE BatterStats SET SH = 2, Doubles = 25, Triples = 3, HR = 15 WHERE BatterStatsID BETWEEN 22 AND 30");
        }
    }

    @Test
    void aNarrationFillsTheTokensFromThePlay() {
        final BaseRunner play = new HomeRun(log, context, game);
        // In a new game the visitors bat first, so the home run leaves the score at 1-0 for them.
        play(play);
        final String text = Narrator.getInstance().narrate(PlayOutcome.scoreUpdate, play);
        assertTrue(text.endsWith("score: " + team(2) + " 1, " + team(1) + " 0."), text);
    }

    @Test
    void aMissingSoundFileIsSilent() {
        // Raises both delays so that any pause in playSuspense would be slow enough to show.
        LibraryOptions.setInt("generalplay.other.animationDelay", 120);
        LibraryOptions.setInt("generalplay.other.playByPlayDelay", 500);
        try {
            final long start = System.currentTimeMillis();
            SoundPlayer.getInstance().playSuspense(game);
            // playSuspense must return within 5 seconds and record no dialog message.
            assertTrue(System.currentTimeMillis() - start < 5000);
            assertEquals(new ArrayList<String>(), dialogs.messages());
        }
        finally {
            LibraryOptions.setInt("generalplay.other.animationDelay", 0);
            LibraryOptions.setInt("generalplay.other.playByPlayDelay", 0);
        }
    }

    /**
     * The smallest callback a game needs: it keeps the play-by-play, carries out the managers' calls as the Play Ball
     * screen does, and keeps the matchup card (whose roll table decides each at-bat) on the batter at the plate.
     */
    static final class Log implements ImportCallback, StateListener {
        /**
         * Every status line and play-by-play line, each ending in a newline; tests search it for
         * headings and the final score.
         */
        final StringBuffer text = new StringBuffer();
        final AtBatContext context;
        final GameState game;
        final CardPanel cards;
        /**
         * Stays null unless a test attaches an EngineThread, and backToThePitch dereferences it,
         * so the manager calls that use it need a running engine.
         */
        EngineThread engine;

        Log(final AtBatContext context) {
            this.context = context;
            this.game = context.getGame();
            this.cards = new CardPanel(game, true);
            // Registers for state changes, so onStateChanged keeps the matchup card on the current
            // batter and pitcher.
            game.addListener(this);
        }

        @Override
        public void onStateChanged() {
            final Player batter = game.getBattingSide().getCurrentBatter();
            final Player pitcher = game.getFieldingSide().getPitcher();
            // Skipped while either side has no current batter or pitcher, since the card needs
            // both sets of stats.
            if (batter != null && pitcher != null) {
                cards.getCombinedCard().setMatchup(batter.getBatStats(), pitcher.getPitStats(), game);
            }
        }

        @Override
        public void setStatus(final String message) {
            add(message);
        }

        @Override
        public void add(final String message) {
            text.append(message).append('\n');
        }

        @Override
        public void startImport() {
        }

        @Override
        public void cancelImport() {
        }

        @Override
        public void resetImport() {
        }

        @Override
        public void finishImport() {
        }

        @Override
        public void showResult() {
        }

        @Override
        public void issueIntentionalWalk() {
            // Finishes the play at once and announces the situation with false, without going
            // through backToThePitch.
            context.finishPlay(this, context.startSteal(this));
            context.announceSituation(this, false);
        }

        @Override
        public void pinchHit(final Player player) {
            game.getBattingSide().pinchHit(player);
            add(Narrator.getInstance().narrate(PlayOutcome.pinchHitter, context));
            backToThePitch();
        }

        @Override
        public void callSteal(final boolean doubleSteal) {
            context.finishPlay(this, context.startFieldPlay(this, doubleSteal));
            backToThePitch();
        }

        @Override
        public void callBunt(final boolean squeeze) {
            context.finishPlay(this, context.startCatcherPlay(this, squeeze));
            backToThePitch();
        }

        @Override
        public void pinchRun(final Player player, final Position base) {
            game.getBattingSide().pinchRunAtBase(player, base);
            backToThePitch();
        }

        /**
         * Announces the situation, then notifies listeners (which also refreshes the card through
         * onStateChanged), then puts the engine back to PlayEvent.Pitch.
         */
        private void backToThePitch() {
            context.announceSituation(this, true);
            game.notifyListeners();
            engine.setEngineState(PlayEvent.Pitch);
        }

        @Override
        public void setHoldRunner(final boolean enabled) {
            game.setHoldRunnerFlag(enabled);
        }

        @Override
        public void setInfieldIn(final boolean enabled) {
            game.setPitchCalledFlag(enabled);
        }

        @Override
        public CardPanel getImportSource() {
            return cards;
        }
    }
}
