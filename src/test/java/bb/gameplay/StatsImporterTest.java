package bb.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.util.Database;
import baseball.models.LeagueLibrary;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.TestLibrary;

/** Import Statistics: layout + data files for batting, pitching and fielding (basic and draft import). */
public class StatsImporterTest {

    /**
     * Layouts list column names separated by spaces. file() writes them one name a line.
     */
    static final String BATTING = "Year Team FirstName LastName Age Pos Bats G AB R H Doubles Triples HR SB CS BB SH SO";
    static final String PITCHING = "Year Team FirstName LastName Age Throws G GS CG SHO SV IP H R ER HR BB SO";
    static final String FIELDING = "Year Team FirstName LastName PO Assists Errors";

    @TempDir
    Path dir;

    /** Writes a file of lines; a layout string (no comma) gets one column name a line. */
    String file(final String name, final String... lines) throws Exception {
        // A single line with no comma is taken as a layout. Any other lines, even a one-line data
        // file with a comma, are written as given.
        final List<String> all = lines.length == 1 && !lines[0].contains(",") ? Arrays.asList(lines[0].split(" "))
                : Arrays.asList(lines);
        return Files.write(dir.resolve(name), all).toString();
    }

    /** The rows of a query, each row its columns joined by spaces. */
    public static List<String> rows(final LeagueLibrary library, final String sql) throws Exception {
        final ResultSet rs = Database.executeQuery(library.getDatabasePath(), sql);
        final List<String> rows = new ArrayList<String>();
        while (rs.next()) {
            final StringBuilder row = new StringBuilder();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // JDBC columns count from 1. A null value appears as "null".
                row.append(i > 1 ? " " : "").append(rs.getString(i));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** What the import of the files below gives, as {@link #library} reads it. */
    public static final List<String> IMPORTED = Arrays.asList("Jones BOS 2010 30 1", "Smith NYY 2010 28 1",
            "Jones L 32 60 3 10 2 0 0 0 0 3 5 25", "Smith S 150 550 80 160 30 5 20 10 3 60 2 100",
            "Jones L 32 31 2 1 210.1 190 90 80.0 20 60 180", "Jones 1 50 2", "Smith 6 650 15", "2", "1", "2");

    /** The players with team, age and Active, their season stats and positions, read from the library's database. */
    public static List<String> library(final LeagueLibrary library) throws Exception {
        final List<String> all = new ArrayList<String>();
        all.addAll(rows(library, "SELECT p.LastName, t.TeamTag, t.Year, p.Age, p.Active FROM Player p JOIN Team t"
                + " ON t.TeamID = p.TeamID ORDER BY p.LastName"));
        all.addAll(rows(library, "SELECT p.LastName, b.Bats, b.G, b.AB, b.R, b.H, b.Doubles, b.Triples, b.HR, b.SB,"
                + " b.CS, b.BB, b.SH, b.SO FROM Player p JOIN BatterStats b ON b.BatterStatsID = p.CombinedBatStatsID"
                + " ORDER BY p.LastName"));
        all.addAll(rows(library, "SELECT p.LastName, s.Throws, s.G, s.GS, s.CG, s.SV, ROUND(s.IP, 1), s.H, s.R,"
                + " ROUND(s.ER), s.HR, s.BB, s.SO FROM Player p JOIN PitcherStats s"
                + " ON s.PitcherStatsID = p.CombinedPitStatsID ORDER BY p.LastName"));
        all.addAll(rows(library, "SELECT p.LastName, x.Position, x.Chances, x.Errors FROM Player p JOIN PlayerPosition x"
                + " ON x.PlayerID = p.PlayerID ORDER BY p.LastName, x.Position"));
        all.addAll(rows(library, "SELECT COUNT(*) FROM BatterStats UNION ALL SELECT COUNT(*) FROM PitcherStats"
                + " UNION ALL SELECT COUNT(*) FROM Team"));
        return all;
    }

    void importFiles(final StatsImporter importer) throws Exception {
        // The header row and the empty line add no player.
        importer.importBatting(file("b.txt", BATTING), file("b.csv", "Year,Team,First,Last,Age,Pos,B,G,AB,R,H,2B,3B,HR,SB,CS,BB,SH,SO",
                "2010,NYY,John,Smith,28,SS,S,150,550,80,160,30,5,20,10,3,60,2,100",
                "",
                "2010,BOS,Bob,Jones,30,1,L,32,60,3,10,2,0,0,0,0,3,5,25"), "", "");
        importer.importPitching(file("p.txt", PITCHING), file("p.csv", "Year,Team,First,Last,Age,T,G,GS,CG,SHO,SV,IP,H,R,ER,HR,BB,SO",
                "2010,BOS,Bob,Jones,30,L,32,31,2,1,1,210.1,190,90,80,20,60,180"), "", "");
        // The last argument is the position stored for the file: 6 for Smith, 1 for Jones.
        importer.importFielding(file("f.txt", FIELDING), file("ss.csv", "h", "2010,NYY,John,Smith,250,400,15"), "", "", 6);
        importer.importFielding(file("f.txt", FIELDING), file("pf.csv", "h", "2010,BOS,Bob,Jones,20,30,2"), "", "", 1);
    }

    @Test
    void basicImportMakesThePlayersAndTeamsAndAgainUpdatesThem() throws Exception {
        final LeagueLibrary library = TestLibrary.create("StatsImport");
        importFiles(new StatsImporter(library, null));
        library.upgradeDatabase();

        assertEquals(IMPORTED, library(library));

        // A second import of the same files matches the same players and teams. Counts stay at 2,
        // 1 and 2.
        importFiles(new StatsImporter(library, null));
        library.upgradeDatabase();
        assertEquals(IMPORTED, library(library));
    }

    @Test
    void pitchingFileWithoutAgeKeepsTheAgeSoAReimportFindsThePlayer() throws Exception {
        final LeagueLibrary library = TestLibrary.create("StatsImportAge");
        // In the second round the player is found again, not added, so one row remains with age
        // 30.
        for (int i = 0; i < 2; i++) {
            final StatsImporter importer = new StatsImporter(library, null);
            importer.importBatting(file("b.txt", "Year Team FirstName LastName Age G"),
                    file("b.csv", "h", "2010,BOS,Bob,Jones,30,32"), "", "");
            importer.importPitching(file("p.txt", "Year Team FirstName LastName G"),
                    file("p.csv", "h", "2010,BOS,Bob,Jones,32"), "", "");
            importer.importFielding(file("f.txt", FIELDING), file("pf.csv", "h", "2010,BOS,Bob,Jones,20,30,2"), "", "", 1);
        }
        assertEquals(Arrays.asList("Jones 30"), rows(library, "SELECT LastName, Age FROM Player"));
    }

    @Test
    void unknownLayoutColumnIsRefused() throws Exception {
        final LeagueLibrary library = TestLibrary.create("StatsImportBad");
        final String layout = file("b.txt", "Year Team LastName Homers");

        // A layout column the importer does not know stops the import, with the column named in
        // the message.
        final Exception e = assertThrows(IllegalStateException.class, () -> new StatsImporter(library, null)
                .importBatting(layout, file("b.csv", "h", "2010,NYY,Smith,20"), "", ""));
        assertEquals("Illegal batting field (Homers)", e.getMessage());
    }

    @Test
    void draftImportUpdatesThePlayersAcrossTeamsAndDeactivatesTheOthers() throws Exception {
        final LeagueLibrary library = TestLibrary.create("StatsImportDraft");
        final List<String> sql = new ArrayList<String>(Arrays.asList(TestLibrary.team(1, "AAA", -1)));
        sql.addAll(Arrays.asList(TestLibrary.player(1, 1, "Smith", 6)));
        sql.addAll(Arrays.asList(TestLibrary.player(2, 1, "Other", 2)));
        TestLibrary.sql(library, sql.toArray(new String[0]));

        // Joe Smith played for two teams: his one library player gets the sum of both lines
        final PlayerStatsPreprocessor importer = new PlayerStatsPreprocessor(library, null);
        importer.onFinish();
        importer.importBatting(file("b.txt", "Year Team FirstName LastName G AB H"),
                file("b.csv", "h", "2010,NYY,Joe,Smith,100,300,90", "2010,BOS,Joe,Smith,50,200,60"), "", "");
        // The draft sums give 100 + 50 = 150 G, 300 + 200 = 500 AB and 90 + 60 = 150 H. No team is
        // made for NYY or BOS.
        importer.onFinish();
        library.upgradeDatabase();

        assertEquals(Arrays.asList("Other 0", "Smith 1"),
                rows(library, "SELECT LastName, Active FROM Player ORDER BY LastName"));
        assertEquals(Arrays.asList("150 500 150"), rows(library, "SELECT G, AB, H FROM BatterStats WHERE BatterStatsID = 1"));
        assertEquals(Arrays.asList("1"), rows(library, "SELECT COUNT(*) FROM Team"));
    }
}
