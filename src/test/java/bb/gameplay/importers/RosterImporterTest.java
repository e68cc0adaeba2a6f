package bb.gameplay.importers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.LeagueLibrary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.TestLibrary;

class RosterImporterTest {

    @TempDir
    Path dir;

    @Test
    void importSetsOpeningDayStatusAndASeasonResetAppliesIt() throws Exception {
        final LeagueLibrary library = TestLibrary.create("Rosters");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 2));
        TestLibrary.sql(library, TestLibrary.player(2, 1, "Jones", 1));
        TestLibrary.sql(library, TestLibrary.player(3, 2, "Brown", 1));
        TestLibrary.sql(library, "UPDATE Player SET Active = 0 WHERE PlayerID = 1");
        // The file has a header row. "Smith, Joe" is last name then first. Jones and Brown appear
        // only on 2009 lines, and the import is for 2010.
        final Path file = Files.write(dir.resolve("r.csv"), List.of("Year,Team,Player", "2010,NYA,\"Smith, Joe\"",
                "2009,NYA,Joe Jones", "2009,BOS,Joe Brown"));

        new RosterImporter().importRosters(null, file.toString(), "2010");
        library.upgradeDatabase();
        // Pairs are OpeningDay/Active. The import sets Smith's opening day but leaves him
        // inactive. Jones, with no 2010 line, gets opening day 0.
        assertEquals("1/0 0/1 1/1", status(library));

        // The reset copies opening day into Active: Smith becomes active, Jones inactive.
        library.resetSeason();
        library.upgradeDatabase();
        assertEquals("1/1 0/0 1/1", status(library));
    }

    @Test
    void aNameWithATrailingCommaMatchesAPlayerWithoutAFirstName() throws Exception {
        final LeagueLibrary library = TestLibrary.create("RostersLast");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 2));
        TestLibrary.sql(library, TestLibrary.player(2, 1, "Jones", 1));
        TestLibrary.sql(library, "UPDATE Player SET FirstName = '' WHERE PlayerID = 1");
        // This file has no header, yet its one line is still read. "Smith," means last name Smith
        // with an empty first name.
        final Path file = Files.write(dir.resolve("r.csv"), List.of("2010,NYA,\"Smith,\""));

        new RosterImporter().importRosters(null, file.toString(), "2010");
        library.upgradeDatabase();
        assertEquals("1 0", library.getPlayer(1).getOpeningDay() + " " + library.getPlayer(2).getOpeningDay());
    }

    /** OpeningDay/Active of players 1 to 3. */
    private static String status(final LeagueLibrary library) {
        String s = "";
        for (int id = 1; id <= 3; id++) {
            s += (id > 1 ? " " : "") + library.getPlayer(id).getOpeningDay() + "/" + library.getPlayer(id).getActive();
        }
        return s;
    }
}
