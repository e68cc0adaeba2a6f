package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.LeagueLibrary;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** The Career tab: the career rows of the library, and the column order kept on exit. */
@Timeout(120)
class CareerStatsPanelTest {

    @Test
    void careerTablesShowTheSummedSeasonsAndKeepTheColumnOrder() throws Exception {
        // This uses the library of PlayerStatsPanelTest, whose players Alpha (1) and Gamma (3) are
        // looked up by name.
        final LeagueLibrary library = PlayerStatsPanelTest.library("CareerTest");
        // two simulated seasons of Alpha (1) and Gamma (3): this season's rows and the career rows (both seasons)
        TestLibrary.sql(library,
                "INSERT INTO GameBatStats (GameBatStatsID, AB, BB, SO, H, Doubles, Triples, HR, RBI, R, SH, SF, SB, CS, E, G)"
                        + " VALUES (1, 100, 10, 20, 30, 5, 1, 4, 15, 12, 1, 1, 2, 1, 3, 25)",
                "INSERT INTO CareerBatStats (CareerBatStatsID, AB, BB, SO, H, Doubles, Triples, HR, RBI, R, SH, SF, SB, CS, E, G)"
                        + " VALUES (1, 400, 40, 80, 120, 20, 4, 16, 60, 48, 4, 4, 8, 4, 12, 100)",
                "INSERT INTO CareerPitStats (CareerPitStatsID, OUTS, BB, SO, H, Doubles, Triples, HR, R, ER, DUR, W, L, SV, G, GS)"
                        + " VALUES (3, 600, 60, 150, 190, 30, 5, 20, 90, 80, 0, 12, 8, 1, 30, 28)",
                "UPDATE Player SET GameBatStatsID = 1, CareerBatStatsID = 1 WHERE PlayerID = 1",
                "UPDATE Player SET CareerPitStatsID = 3 WHERE PlayerID = 3");
        // The array carries the panel out of the Swing thread.
        final CareerStatsPanel[] tab = new CareerStatsPanel[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new CareerStatsPanel());
        final JTable batting = Dialogs.find(tab[0], BatterTablePanel.class, null).getTable();
        // Only the career row counts: AVG is 120 / 400 = .300, not the season's 30 / 100.
        assertEquals(Arrays.asList(100, 400, 48, 120, 20, 4, 16, 60, 40, 80, 0.3),
                Arrays.asList("G", "AB", "R", "H", "2B", "3B", "HR", "RBI", "BB", "SO", "AVG").stream()
                        .map(h -> PlayerStatsPanelTest.value(batting, "Alpha", h)).collect(Collectors.toList()));
        final JTable pitching = Dialogs.find(tab[0], PitcherTablePanel.class, null).getTable();
        // IP is 600 outs / 3 = 200.0, and ERA is 9 * 80 / 200 = 3.6.
        assertEquals(Arrays.asList(12, 8, 1, 200.0, 3.6, 150),
                Arrays.asList("W", "L", "SV", "IP", "ERA", "SO").stream()
                        .map(h -> PlayerStatsPanelTest.value(pitching, "Gamma", h)).collect(Collectors.toList()));

        // what Main does on exit
        SwingUtilities.invokeAndWait(() -> {
            // Moving column 2, Name, to the front must be written as the first line. The pitcher
            // table, left as it was, keeps ID first.
            batting.moveColumn(2, 0);
            tab[0].lock();
        });
        assertEquals("Name", Files.readAllLines(Paths.get("Properties/CareerBatterTableColumns.properties")).get(0));
        assertEquals("ID", Files.readAllLines(Paths.get("Properties/CareerPitcherTableColumns.properties")).get(0));
    }
}
