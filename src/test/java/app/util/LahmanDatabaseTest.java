package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.LeagueLibrary;
import baseball.models.Position;
import bb.gameplay.StatsImporter;
import bb.gameplay.StatsImporterTest;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.EnumSet;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.TestLibrary;

/** Generate Import Files (Lahman DB): the files written from a Lahman database import back to its players. */
class LahmanDatabaseTest {

    @TempDir
    Path dir;

    @Test
    void generatedFilesImportBackToTheSamePlayers() throws Exception {
        // The generated layout and CSV files are written next to this database, which is where the
        // importer below reads them.
        final String db = dir.resolve("lahman.sqlite").toString();
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
            // Only the columns the generator reads are created, and without types, which SQLite
            // accepts.
            for (final String sql : new String[] {
                "CREATE TABLE People (playerID, nameFirst, nameLast, birthYear, bats, throws)",
                "CREATE TABLE Teams (yearID, lgID, teamID)",
                "CREATE TABLE Batting (playerID, yearID, stint, teamID, G, AB, R, H, \"2B\", \"3B\", HR, SB, CS, BB, SH, SO)",
                "CREATE TABLE Pitching (playerID, yearID, stint, teamID, G, GS, CG, SHO, SV, IPouts, H, ER, HR, BB, SO, R)",
                "CREATE TABLE Fielding (playerID, yearID, stint, teamID, POS, PO, A, E)",
                "INSERT INTO People VALUES ('smithjo', 'John', 'Smith', 1982, 'B', 'R'), ('jonesbo', 'Bob', 'Jones', 1980, 'L', 'L')",
                "INSERT INTO Teams VALUES (2009, 'AL', 'NYY'), (2010, 'AL', 'NYY'), (2010, 'AL', 'BOS')",
                // Smith's two stints are added up; his CS and SO are missing (estimated below)
                "INSERT INTO Batting VALUES ('smithjo', 2010, 1, 'NYY', 100, 350, 50, 100, 20, 3, 12, 6, NULL, 40, 1, NULL),"
                        + " ('smithjo', 2010, 2, 'NYY', 50, 200, 30, 60, 10, 2, 8, 4, NULL, 20, 1, NULL),"
                        + " ('jonesbo', 2010, 1, 'BOS', 32, 60, 3, 10, 2, 0, 0, 0, 0, 3, 5, 25),"
                        + " ('smithjo', 2009, 1, 'NYY', 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9)",
                "INSERT INTO Pitching VALUES ('jonesbo', 2010, 1, 'BOS', 32, 31, 2, 1, 1, 631, 190, 80, 20, 60, 180, 90)",
                "INSERT INTO Fielding VALUES ('smithjo', 2010, 1, 'NYY', 'SS', 250, 400, 15),"
                        + " ('jonesbo', 2010, 1, 'BOS', 'P', 20, 30, 2)"}) {
                // Smith's 2009 row, all 9s, must stay out of the 2010 files, or it would change
                // his totals.
                s.executeUpdate(sql);
            }
        }

        final LahmanDatabase lahman = new LahmanDatabase();
        final DefaultComboBoxModel years = new DefaultComboBoxModel();
        final DefaultComboBoxModel teams = new DefaultComboBoxModel();
        lahman.loadYears(db, years);
        lahman.loadTeams(db, "2010", teams);
        // Years come newest first, and the teams are only those of 2010, in alphabetical order.
        assertEquals(Arrays.asList("2010", "2009", "BOS", "NYY"), Arrays.asList(years.getElementAt(0),
                years.getElementAt(1), teams.getElementAt(0), teams.getElementAt(1)));

        // what ImportWorker writes for all teams of a year, with "Estimate CS and SO" (SB per CS 3, AB per SO 5.5)
        lahman.generateBattingFile(db, "2010", "", 5.5, 3);
        lahman.generatePitchingFile(db, "2010", "", 5.5);
        // One fielding file per position, named by Position.toString(), as the import loop below
        // expects.
        for (final Position pos : EnumSet.range(Position.Pitcher, Position.Right)) {
            lahman.generateFieldingFile(db, "2010", "", pos.toString());
        }
        // The combined outfield file is written too, but only the per-position files are imported.
        lahman.generateFieldingFile(db, "2010", "", "OF");
        lahman.disconnect();

        // and what Import Statistics reads from them
        final LeagueLibrary library = TestLibrary.create("LahmanImport");
        final StatsImporter importer = new StatsImporter(library, null);
        importer.importBatting(dir.resolve("Lahman-Batting-Layout.txt").toString(),
                dir.resolve("Lahman-2010-Batting.csv").toString(), "", "");
        importer.importPitching(dir.resolve("Lahman-Pitching-Layout.txt").toString(),
                dir.resolve("Lahman-2010-Pitching.csv").toString(), "", "");
        for (final Position pos : EnumSet.range(Position.Pitcher, Position.Right)) {
            importer.importFielding(dir.resolve("Lahman-Fielding-Layout.txt").toString(),
                    dir.resolve("Lahman-2010-Fielding-" + pos + ".csv").toString(), "", "", pos.getCode());
        }
        library.upgradeDatabase();

        // The expected library is the same one StatsImporterTest builds, so both import routes
        // must give identical players.
        assertEquals(StatsImporterTest.IMPORTED, StatsImporterTest.library(library));
    }
}
