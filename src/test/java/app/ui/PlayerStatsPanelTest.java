package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Main;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import bb.gameplay.StatsImporter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import testutil.Dialogs;
import testutil.TestLibrary;

/** The Players tab: season tables, filters and roster actions through its own buttons. */
@Timeout(120)
class PlayerStatsPanelTest {

    /** Teams AAA (1) and BBB (2); batters Alpha (1, AAA) and Beta (2, BBB), pitcher Gamma (3, AAA). */
    static LeagueLibrary library(final String name) throws Exception {
        // Stats come from TestLibrary.player. The two League rows give the filter dialog leagues
        // to offer.
        final LeagueLibrary library = TestLibrary.create(name);
        final List<String> sql = new ArrayList<String>(Arrays.asList(TestLibrary.team(1, "AAA", -1),
                TestLibrary.team(2, "BBB", -1), "INSERT INTO League VALUES (1, 'AL', 'AL')",
                "INSERT INTO League VALUES (2, 'NL', 'NL')"));
        sql.addAll(Arrays.asList(TestLibrary.player(1, 1, "Alpha", 6)));
        sql.addAll(Arrays.asList(TestLibrary.player(2, 2, "Beta", 2)));
        sql.addAll(Arrays.asList(TestLibrary.player(3, 1, "Gamma", 1)));
        TestLibrary.sql(library, sql.toArray(new String[0]));
        TestLibrary.mainWindow();
        return library;
    }

    /** The values of a column of a table, in row order. */
    static List<Object> column(final JTable table, final String header) {
        // Looks columns up by header text, so the tests do not depend on column order.
        final int column = GameUtils.findColumnIndex(table.getTableHeader(), header);
        final List<Object> values = new ArrayList<Object>();
        for (int row = 0; row < table.getRowCount(); row++) {
            values.add(table.getValueAt(row, column));
        }
        return values;
    }

    /** The value of a column in the row of the player with a last name. */
    static Object value(final JTable table, final String last, final String header) {
        // Names show as "Joe " plus the last name. For a missing player indexOf gives -1 and get
        // throws.
        return column(table, header).get(column(table, "Name").indexOf("Joe " + last));
    }

    @Test
    void seasonTablesShowTheStatsAndFilterByTeam() throws Exception {
        library("StatsTabTest");
        final PlayerStatsPanel[] tab = new PlayerStatsPanel[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new PlayerStatsPanel(true, false, false));
        final JTable batting = tab[0].getPrimaryTable();
        assertEquals(Arrays.asList(500, 70, 140, 25, 3, 15, 50, 90, 5, 3, 2, 140),
                Arrays.asList("AB", "R", "H", "2B", "3B", "HR", "BB", "SO", "SB", "CS", "SH", "G").stream()
                        .map(h -> value(batting, "Alpha", h)).collect(java.util.stream.Collectors.toList()));
        final JTable pitching = Dialogs.find(tab[0], PitcherTablePanel2.class, null).getTable();
        // ERA is ER * 9 / IP. For example, 80 * 9 / 200 = 3.6.
        assertEquals(Arrays.asList(30, 30, 200.0, 190, 90, 80, 20, 60, 150, 3.6, 2, 0),
                Arrays.asList("G", "GS", "IP", "H", "R", "ER", "HR", "BB", "SO", "ERA", "CG", "SV").stream()
                        .map(h -> value(pitching, "Gamma", h)).collect(java.util.stream.Collectors.toList()));

        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Filter Batters/Fielders", d -> {
                // The second combo box of the filter dialog picks the team.
                Dialogs.all(d, JComboBox.class).get(1).setSelectedItem(Main.getLibrary().getTeam(2));
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Filter"));
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        assertEquals(Arrays.asList("Joe Beta"), column(batting, "Name"));
        // The team filter applies to the secondary table as well.
        assertEquals(Arrays.asList("Joe Beta"), column(tab[0].getSecondaryTable(), "Name"));
    }

    @Test
    void battingTableShowsAnImportedPlayersStats(@TempDir final Path dir) throws Exception {
        final LeagueLibrary library = TestLibrary.create("StatsTabImport");
        final Path layout = Files.write(dir.resolve("b.txt"), Arrays.asList(
                "Year Team FirstName LastName Age Pos Bats G AB R H Doubles Triples HR SB CS BB SH SO".split(" ")));
        // The first line is a header. The mapping shows in the data line: G is 150, AB 550, SB 10,
        // CS 3, BB 60, SH 2, SO 100.
        final Path data = Files.write(dir.resolve("b.csv"), Arrays.asList("Year,Team,First,Last,...",
                "2010,NYY,John,Smith,28,SS,S,150,550,80,160,30,5,20,10,3,60,2,100"));
        new StatsImporter(library, null).importBatting(layout.toString(), data.toString(), "", "");
        library.upgradeDatabase();
        TestLibrary.mainWindow();
        final PlayerStatsPanel[] tab = new PlayerStatsPanel[1];
        SwingUtilities.invokeAndWait(() -> tab[0] = new PlayerStatsPanel(true, false, false));
        final JTable batting = tab[0].getPrimaryTable();
        final int row = column(batting, "Name").indexOf("John Smith");
        // Expected values are in the table's column order, not the file's. The Team column shows
        // the file's NYY.
        assertEquals(Arrays.asList(550, 80, 160, 30, 5, 20, 60, 100, 10, 3, 2, 150, "NYY"),
                Arrays.asList("AB", "R", "H", "2B", "3B", "HR", "BB", "SO", "SB", "CS", "SH", "G", "Team").stream()
                        .map(h -> column(batting, h).get(row)).collect(java.util.stream.Collectors.toList()));
    }

    /** The values of the first row of the table that follows a title in a pop-up. */
    static List<String> popupRow(final String html, final String title) {
        // Searches only from the title onward. If the title is missing, indexOf returns -1 and
        // substring throws.
        final java.util.regex.Matcher m = java.util.regex.Pattern.compile("<td>([^<]*)</td>")
                .matcher(html.substring(html.indexOf(title)));
        final List<String> values = new ArrayList<String>();
        // Takes at most 12 cells, the width of one stats row.
        for (int i = 0; i < 12 && m.find(); i++) {
            values.add(m.group(1));
        }
        return values;
    }

    @Test
    void popupShowsTheRealLifeStatsInTheirColumns() throws Exception {
        library("PopupTest");
        // The batting pop-up row starts with G (140), then AB, R and H.
        assertEquals(Arrays.asList("140", "500", "70", "140", "25", "3", "15", "50", "90", "5", "3", "2"),
                popupRow(GameUtils.formatTodayLine(Main.getLibrary().getPlayer(1), null), "Real-life batting"));
        // In the pop-up, ERA is shown with two decimals, 3.60.
        assertEquals(Arrays.asList("3.60", "30", "30", "2", "0", "200.0", "190", "90", "80", "20", "60", "150"),
                popupRow(StatsHtmlBuilder.getInstance().buildPitcherPopup(Main.getLibrary().getPlayer(3), null),
                        "Real-life pitching"));
    }

    @Test
    void tradeMovesThePlayerInBothTabs() throws Exception {
        library("TradeTest");
        final PlayerStatsPanel[] tab = new PlayerStatsPanel[1];
        final CareerStatsPanel[] career = new CareerStatsPanel[1];
        try (Dialogs dialogs = new Dialogs()) {
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new PlayerStatsPanel(true, false, false);
                career[0] = new CareerStatsPanel();
                final JTable batting = tab[0].getPrimaryTable();
                final int row = column(batting, "Name").indexOf("Joe Alpha");
                batting.setRowSelectionInterval(row, row);
            });
            dialogs.answer("Select Team", d -> {
                Dialogs.find(d, JList.class, null).setSelectedValue(Main.getLibrary().getTeam(2), false);
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Trade"));
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        // what Main.refreshViews() does
        SwingUtilities.invokeAndWait(() -> {
            tab[0].reset();
            career[0].reset();
        });
        final JTable careerBatting = Dialogs.find(career[0], BatterTablePanel.class, null).getTable();
        for (final JTable table : new JTable[] {tab[0].getPrimaryTable(), careerBatting}) {
            // The traded player appears once, not once per team.
            assertEquals(1, Collections.frequency(column(table, "Name"), "Joe Alpha"));
            assertEquals("BBB", value(table, "Alpha", "Team"));
        }
    }

    @Test
    void retiredPlayerLeavesTheActiveFilter() throws Exception {
        library("RetireTest");
        final PlayerStatsPanel[] tab = new PlayerStatsPanel[1];
        try (Dialogs dialogs = new Dialogs()) {
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new PlayerStatsPanel(true, false, false);
                final JTable batting = tab[0].getPrimaryTable();
                final int row = column(batting, "Name").indexOf("Joe Beta");
                batting.setRowSelectionInterval(row, row);
                // Selecting, retiring and resetting run in one event-thread task, so the reset
                // sees the retirement.
                Dialogs.click(tab[0], "Retire");
                tab[0].reset();
            });
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        assertEquals(1, Main.getLibrary().getPlayer(2).getRetired());
        // The default filter hides retired players. Clearing it brings back all three.
        assertEquals(-1, column(tab[0].getPrimaryTable(), "Name").indexOf("Joe Beta"));
        SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Clear Filter"));
        assertEquals(3, tab[0].getPrimaryTable().getRowCount());
    }

    @Test
    void ctrlClickingOffTheSecondOfTwoPitchersLeavesTheFirstSelected() throws Exception {
        // Delta gives the season table a second pitcher.
        TestLibrary.sql(library("PitcherDeselect"), TestLibrary.player(4, 2, "Delta", 1));
        SwingUtilities.invokeAndWait(() -> {
            final PitcherTablePanel2 season = Dialogs.find(new PlayerStatsPanel(true, false, false), PitcherTablePanel2.class, null);
            // changeSelection with toggle true acts as a ctrl-click: rows 0 and 1 are added, then
            // row 1 is removed again.
            season.getTable().changeSelection(0, 0, true, false);
            season.getTable().changeSelection(1, 0, true, false);
            season.getTable().changeSelection(1, 0, true, false);
            assertEquals(column(season.getTable(), "Name").get(0), season.getSelectedPitcher().getName());
        });
    }
}
