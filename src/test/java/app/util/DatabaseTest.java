package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;

import java.io.File;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

class DatabaseTest {

    /** A library file of the first version that has no Version table yet is upgraded all the same. */
    @Test
    void aMissingTableRaisesSQLExceptionAndTheUpgradeCreatesTheVersionTable() throws Exception {
        // The calls below pass the file path, so they work without an open library.
        TestLibrary.open(null);
        LibraryOptions.loadDefaults();
        // Closes any connection left from opening the test library before its directory is deleted
        // and rebuilt.
        Database.closeConnection();
        GameUtils.deleteRecursively(new File("Libraries/NoVersion"));
        new File("Libraries/NoVersion").mkdirs();
        final String path = "Libraries/NoVersion/NoVersion.db";
        GameUtils.copyFile("default.db", path);
        // Dropping the table makes the copy look like a first-version library; the assertThrows
        // below checks that it is gone.
        Database.executeUpdate(path, "DROP TABLE Version");
        assertThrows(SQLException.class, () -> Database.executeQuery(path, "SELECT vnum FROM Version"));

        // Constructing the library runs the upgrade, which must add the Version table even though
        // the version query failed.
        new LeagueLibrary("NoVersion");
        try {
            assertEquals(17, Database.executeQuery(path, "SELECT vnum FROM Version").getInt(1));
        }
        finally {
            Database.closeConnection();
        }
    }

    /** The commit that ends fast play puts the connection back in auto-commit mode, so a later change is kept. */
    @Test
    void aChangeMadeAfterTheFastPlayCommitIsKept() throws Exception {
        final String path = TestLibrary.create("AfterBatch").getDatabasePath();
        Database.setBatchMode(true);
        // Auto-commit is turned off as fast play does, so the insert stays in an open transaction
        // until the commit below.
        Database.openConnection(path).setAutoCommit(false);
        Database.executeUpdate(path, "INSERT INTO League (LeagueID, LeagueTag, LeagueName) VALUES (7, 'L', 'L')");
        Database.setBatchMode(false);
        // The commit must turn auto-commit back on; otherwise the UPDATE below stays uncommitted
        // and is lost when the connection closes.
        Database.commit();
        Database.executeUpdate(path, "UPDATE League SET LeagueTag = 'K' WHERE LeagueID = 7");
        // Closing first makes the query below read through a new connection, so it sees only
        // committed data.
        Database.closeConnection();
        try {
            assertEquals("K", Database.executeQuery(path, "SELECT LeagueTag FROM League WHERE LeagueID = 7").getString(1));
        }
        finally {
            Database.closeConnection();
        }
    }
}
