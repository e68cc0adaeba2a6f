package baseball.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bb.transactions.Transaction;
import bb.transactions.TransactionType;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

class LeagueLibraryTransactionTest {

    private LeagueLibrary library;

    /** Smith has an active record on NYA and an inactive one on BOS; Jones plays for NYA. */
    @BeforeEach
    void twoTeams() throws Exception {
        // A new library for each test, since @BeforeEach runs per test.
        library = TestLibrary.create("Transactions");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 2));
        // Smith has two player rows; a trade switches their Active flags rather than moving a row.
        TestLibrary.sql(library, TestLibrary.player(2, 2, "Smith", 2));
        TestLibrary.sql(library, TestLibrary.player(3, 1, "Jones", 1));
        TestLibrary.sql(library, "UPDATE Player SET Active = 0 WHERE PlayerID = 2");
    }

    @Test
    void tradeMovesThePlayerAndUndoMovesHimBack() throws Exception {
        final Transaction trade = new Transaction(date(5), 1, library.getTeam(1), library.getTeam(2), "");
        library.addTransaction(trade);

        library.executeTransaction(trade.getRowId());
        library.upgradeDatabase();
        // After the trade, the NYA record is inactive and the BOS record active.
        assertEquals("0 1", status());
        assertTrue(library.getTransaction(trade.getRowId()).isExecuted());

        library.undoTransaction(trade.getRowId());
        library.upgradeDatabase();
        assertEquals("1 0", status());
        assertFalse(library.getTransaction(trade.getRowId()).isExecuted());
    }

    @Test
    void transactionDueBeforeAGameIsExecutedWhenItIsPlayed() throws Exception {
        // Jones's deactivation is due April 4, after the April 3 game and before the April 5 game.
        final Transaction due = new Transaction(date(4), TransactionType.deactivate, 3, library.getTeam(1), "");
        // Due April 9, after the game, so it stays pending and Smith's flags stay "1 0".
        final Transaction later = new Transaction(date(9), 1, library.getTeam(1), library.getTeam(2), "");
        library.addTransaction(due);
        library.addTransaction(later);
        final ScheduledGame before = new ScheduledGame(library.getTeam(2), library.getTeam(1), 2010, Calendar.APRIL, 3);
        final ScheduledGame game = new ScheduledGame(library.getTeam(2), library.getTeam(1), 2010, Calendar.APRIL, 5);

        assertFalse(library.hasPendingTransactions(before));
        assertTrue(library.hasPendingTransactions(game));
        library.executePendingTransactions(game);

        assertTrue(due.isExecuted());
        assertEquals(0, library.getPlayer(3).getActive());
        assertFalse(later.isExecuted());
        assertEquals("1 0", status());
        // Once executed, a transaction no longer counts as pending.
        assertFalse(library.hasPendingTransactions(game));
    }

    /** The Active flags of Smith's NYA and BOS records. */
    private String status() {
        return library.getPlayer(1).getActive() + " " + library.getPlayer(2).getActive();
    }

    private static Date date(final int day) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(2010, Calendar.APRIL, day, 15, 0);
        return calendar.getTime();
    }
}
