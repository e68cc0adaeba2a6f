package bb.gameplay.importers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.LeagueLibrary;
import bb.transactions.Transaction;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.TestLibrary;

class TransactionImporterTest {

    private LeagueLibrary library;

    @TempDir
    Path dir;

    /** Smith (1) and Jones (3) play for NYA, Smith (2) for BOS. */
    @BeforeEach
    void twoTeams() throws Exception {
        // Each test gets a new library. Two players named Smith on different teams mean a name
        // alone does not pick the player.
        library = TestLibrary.create("TransImport");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 2));
        TestLibrary.sql(library, TestLibrary.player(2, 2, "Smith", 2));
        TestLibrary.sql(library, TestLibrary.player(3, 1, "Jones", 1));
    }

    @Test
    void simpleFormatAddsTheLinesInTheDateRange() throws Exception {
        // The lines of March 31 and July 1 fall outside the range. An empty ToTeam is shown as
        // "-".
        assertEquals("0405 deactivate 3 NYA - DL, 0501 trade 1 NYA BOS cash", imported(new SimpleTransactionImporter(),
                "Date,Type,Player,Team,ToTeam,Info", "20100405,deactivate,Joe Jones,NYA,,DL",
                "20100331,activate,Joe Jones,NYA", "20100501,trade,\"Smith, Joe\",NYA,BOS,cash",
                "20100701,activate,Joe Jones,NYA"));
    }

    @Test
    void baseballGoodiesFormatAddsTheLinesInTheDateRange() throws Exception {
        // Type comes from the teams: no ToTeam gives deactivate, no FromTeam gives activate, both
        // give trade. The activate line names NYA only as ToTeam, yet reads back with NYA as
        // from-team and no to-team. The trade has no info, so the line ends in a space. Its "Joe
        // Smith" is player 1, the Smith on NYA.
        assertEquals("0405 deactivate 3 NYA - DL, 0420 activate 3 NYA - back, 0501 trade 1 NYA BOS ",
                imported(new DefaultTransactionImporter(), "Date,Player,FromTeam,ToTeam,Info",
                        "20100405,Joe Jones,NYA,,DL", "20100420,Joe Jones,,NYA,back", "20100501,Joe Smith,NYA,BOS",
                        "20100301,Joe Smith,NYA,BOS", "20100702,Joe Jones,NYA,,"));
    }

    @Test
    void retrosheetFormatAddsTheLinesInTheDateRange() throws Exception {
        // No header line. The March 2 and August 1 lines fall outside the range.
        assertEquals("0501 trade 1 NYA BOS Retrosheet T", imported(new RetroTransactionImporter(),
                "\"20100501\",\"\",\"\",\"\",\"\",11,\"smitj001\",\"T\",\"NYA\",\"AL\",\"BOS\",\"AL\",\"\",\"\",\"\",\"\"",
                "\"20100302\",\"\",\"\",\"\",\"\",12,\"jonej001\",\"R\",\"NYA\",\"AL\",\"\",\"\",\"\",\"\",\"\",\"\"",
                "\"20100801\",\"\",\"\",\"\",\"\",13,\"smitj001\",\"T\",\"BOS\",\"AL\",\"NYA\",\"AL\",\"\",\"\",\"\",\"\""));
    }

    /** Imports the lines for April to June 2010 and describes the transactions added (date type player from to info). */
    private String imported(final TransactionImporter importer, final String... lines) throws Exception {
        // set() changes only the date, so both bounds keep the time of day the test runs at. No
        // line falls on April 1 or June 30.
        final Calendar start = Calendar.getInstance();
        start.set(2010, Calendar.APRIL, 1);
        final Calendar end = Calendar.getInstance();
        end.set(2010, Calendar.JUNE, 30);
        importer.importTransactions(Files.write(dir.resolve("t.csv"), List.of(lines)).toString(), "2010", start.getTime(),
                end.getTime());

        final List<Transaction> added = new ArrayList<Transaction>(library.getTransactions());
        Collections.sort(added);
        final List<String> result = new ArrayList<String>();
        for (Transaction t : added) {
            result.add(new SimpleDateFormat("MMdd").format(t.getDate()) + " " + t.getType() + " " + t.getPlayerId() + " "
                    + t.getFromTeam().getTeamTag() + " " + (t.getToTeam() == null ? "-" : t.getToTeam().getTeamTag()) + " "
                    + t.getInfo());
        }
        return String.join(", ", result);
    }
}
