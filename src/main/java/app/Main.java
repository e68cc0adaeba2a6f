package app;

import app.draft.ui.DraftDialog;
import app.generator.PlayerGenerator;
import app.report.ui.ReportPanel;
import app.specialevents.SpecialEventOptionsDialog;
import app.ui.AboutDialog;
import app.ui.AgingOptionsPage;
import app.ui.BallparkEditor;
import app.ui.BattingTab;
import app.ui.CareerStatsPanel;
import app.ui.ContactOptionsDialog;
import app.ui.DaysOffDialog;
import app.ui.GamePanel;
import app.ui.ImportDialog;
import app.ui.ImportDialog2;
import app.ui.ImportPlayersDialog;
import app.ui.LeagueAveragesTab;
import app.ui.LeagueManagerPanel;
import app.ui.LibraryDialog;
import app.ui.MainPanel;
import app.ui.NewScheduleDialog;
import app.ui.NormalizationDialog;
import app.ui.OtherTab;
import app.ui.PitcherFatigueTab;
import app.ui.PitchingTab;
import app.ui.PlayerPicPage;
import app.ui.PlayerStatsPanel;
import app.ui.PositionCountDialog;
import app.ui.PrimaryPositionOptionsDialog;
import app.ui.ProgressDialog;
import app.ui.TeamDialog;
import app.ui.UsageLimitsPage;
import app.ui.dialog.OpeningDayRosterDialog;
import app.ui.dialog.TransactionPanel;
import app.ui.pitching.GlobalTendencyDialog;
import app.ui.pitching.TeamProfileDialog;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The main window of Digital Diamond Baseball; main() starts the program.
 */
public final class Main extends JFrame {
    /** The main window (one object under three names). */
    public static Main instance, application, frame;

    /** The open library (set by LibraryLoader when a library is opened). */
    static LeagueLibrary library;

    /** Whether a valid product key was checked at start-up. */
    private static boolean fullVersion = false;

    private JMenuBar menuBar = new JMenuBar();
    private JTabbedPane tabs = new JTabbedPane();
    private GamePanel gamePanel;
    private PlayerStatsPanel playersPanel;
    private CareerStatsPanel careerPanel;
    private LeagueManagerPanel leagueManagerPanel;
    private TransactionPanel transactionPanel;
    private ReportPanel reportPanel;

    /** The scheduled games of the library, in schedule order. */
    private DefaultListModel gameListModel = new DefaultListModel();

    /** Cached result of countSpareSlots(), -1 when it must be counted again. */
    private int spareSlots = -1;

    /**
     * Starts the program.
     *
     * @param args not used
     */
    public static void main(String[] args) {
        // Swing components must be created on the event dispatch thread, so all start-up work runs
        // there.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start();
            }
        });
    }

    private static void start() {
        try {
            // A look-and-feel failure is only printed, and the program goes on with the default
            // look.
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            LibraryOptions.loadCurrent();

            // If the EULA is declined, the program exits before any window is built.
            if (!GameUtils.checkEula()) {
                System.exit(0);
            }

            // The key is checked once here, and isFullVersion() reports this value for the rest of
            // the run.
            fullVersion = GameUtils.checkProductKey();

            new Main().setVisible(true);
        } catch (Exception e) {
            GameUtils.showError(e, "Error starting the program.");
            System.exit(1);
        }
    }

    /**
     * Creates the main window on the library named by the option state.library, or on DefaultLibrary.
     */
    private Main() throws IOException, ClassNotFoundException, SQLException {
        super("Digital Diamond Baseball");
        // All three static names point at this window, and they are set before createMenus() and
        // createTabs() so that components built there can reach it.
        instance = application = frame = this;

        // Closing the window must go through exit(), which saves the state and closes the database
        // before the JVM stops.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        createMenus();
        setJMenuBar(menuBar);

        getContentPane().add(tabs, BorderLayout.CENTER);

        // Creates the Libraries folder if it is missing; when it already exists, mkdir() just
        // returns false.
        new File(System.getProperty("user.dir") + "/Libraries").mkdir();

        String name = LibraryOptions.getStringOrDefault("state.library", "DefaultLibrary");
        // A saved library is only loaded when its NAME/NAME.db file exists.
        if (new File("Libraries/" + name + "/" + name + ".db").exists()) {
            loadLibrary(name);
        }
        // Falls back to DefaultLibrary when no saved library was loaded, so library is never null
        // after this block.
        if (library == null) {
            // The options are saved before the default library is created and loaded again after
            // it.
            LibraryOptions.saveSettings(false);
            library = new LeagueLibrary("DefaultLibrary");
            LibraryOptions.loadCurrent();
        }
        // The tabs are built only once library is set, and refreshViews() below needs it too.
        createTabs();

        setSize(LibraryOptions.getIntOrDefault("state.width", 1280), LibraryOptions.getIntOrDefault("state.height", 900));
        setLocationRelativeTo(null);
        // saveState() stores this flag as the text "true" or "false".
        if (LibraryOptions.getStringOrDefault("state.maximized", "false").equals("true")) {
            setExtendedState(MAXIMIZED_BOTH);
        }

        updateTitle(library.getName());
        refreshViews();
    }

    /** A menu item's work; its errors are shown to the user. */
    private interface MenuAction {
        void run() throws Exception;
    }

    /**
     * Every menu action runs through this wrapper, so its exceptions are shown instead of escaping
     * the event thread. For example, a failure in "Open Library..." is shown as "Error in Open
     * Library".
     */
    private void addItem(final JMenu menu, final String label, final MenuAction action) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    action.run();
                } catch (Exception ex) {
                    GameUtils.showError(ex, "Error in " + label.replace("...", ""));
                }
            }
        });
        menu.add(item);
    }

    private void createMenus() {
        JMenu fileMenu = new JMenu("File");
        addItem(fileMenu, "New Library...", () -> newLibrary());
        addItem(fileMenu, "Open Library...", () -> {
            LibraryDialog dlg = new LibraryDialog("Open Library", true);
            dlg.setVisible(true);
            if (dlg.isAccepted()) {
                openLibrary(dlg.getSelectedLibrary());
            }
        });
        // backupLibrary() closes the database before copying it.
        addItem(fileMenu, "Backup Library", () -> JOptionPane.showMessageDialog(this,
            "The library was copied to the library " + backupLibrary() + "."));
        addItem(fileMenu, "Delete Library...", () -> deleteLibrary());
        fileMenu.addSeparator();
        addItem(fileMenu, "Import Statistics...", () -> {
            ImportDialog2 dlg = new ImportDialog2("Import Statistics");
            dlg.setVisible(true);
            if (dlg.isImporting()) {
                refreshViews();
            }
        });
        addItem(fileMenu, "Generate Import Files (Lahman DB)...",
            () -> new ImportDialog("Generate Import Files").setVisible(true));
        addItem(fileMenu, "Import Players from Library...", () -> {
            LibraryDialog dlg = new LibraryDialog("Import Players from Library", true);
            dlg.setVisible(true);
            if (dlg.isAccepted()) {
                new ImportPlayersDialog("Import Players", new LeagueLibrary(dlg.getSelectedLibrary())).setVisible(true);
                refreshViews();
            }
        });
        fileMenu.addSeparator();
        addItem(fileMenu, "Exit", () -> exit());
        menuBar.add(fileMenu);

        JMenu teamsMenu = new JMenu("Teams");
        addItem(teamsMenu, "Add/Edit Teams...", () -> {
            new TeamDialog(false, false).setVisible(true);
            refreshViews();
        });
        addItem(teamsMenu, "Team Profile...", () -> new TeamProfileDialog(this).setVisible(true));
        addItem(teamsMenu, "Ballparks...", () -> new BallparkEditor().setVisible(true));
        addItem(teamsMenu, "Generate Players...", () -> generatePlayers());
        menuBar.add(teamsMenu);

        JMenu seasonMenu = new JMenu("Season");
        addItem(seasonMenu, "New Schedule...", () -> {
            NewScheduleDialog dlg = new NewScheduleDialog();
            dlg.setVisible(true);
            if (dlg.isScheduleConfirmed()) {
                // gamePanel exists because createTabs() runs in the constructor before any menu
                // can be used.
                gamePanel.getTeamSelection().addToLibrary(dlg.getGames());
                refreshViews();
            }
        });
        addItem(seasonMenu, "Reset Schedule", () -> {
            if (confirm("Mark every game of the schedule as not played?")) {
                gamePanel.getTeamSelection().resetLibrarySchedule();
                gamePanel.reset();
                refreshViews();
            }
        });
        addItem(seasonMenu, "Reset Current Season", () -> {
            if (confirm("Reset the season stats, standings and schedule, and apply the opening day rosters?")) {
                // The season data is reset first, then the schedule, then the report files, and
                // the views are refreshed last.
                library.resetSeason();
                gamePanel.getTeamSelection().resetLibrarySchedule();
                GameUtils.deleteReports(library.getFolderPath());
                gamePanel.reset();
                refreshViews();
            }
        });
        addItem(seasonMenu, "Reset Career Stats", () -> {
            if (confirm("Reset the career stats of every player?")) {
                library.resetCareerStats();
                refreshViews();
            }
        });
        addItem(seasonMenu, "Activate All Players", () -> {
            library.activateAllPlayers();
            refreshViews();
        });
        addItem(seasonMenu, "Deactivate All Players", () -> {
            library.deactivateAllPlayers();
            refreshViews();
        });
        addItem(seasonMenu, "Grant Days Off...", () -> {
            DaysOffDialog dlg = new DaysOffDialog("Grant Days Off", library);
            dlg.setVisible(true);
            if (dlg.isConfirmed()) {
                library.grantLeagueDaysOff(dlg.getDaysOff(), dlg.getSelectedTeam());
                refreshViews();
            }
        });
        addItem(seasonMenu, "Opening Day Rosters...", () -> {
            new OpeningDayRosterDialog().setVisible(true);
            refreshViews();
        });
        addItem(seasonMenu, "Draft...", () -> {
            new DraftDialog(this);
            refreshViews();
        });
        menuBar.add(seasonMenu);

        JMenu optionsMenu = new JMenu("Options");
        addItem(optionsMenu, "Running...", () -> new MainPanel("Running Options").setVisible(true));
        addItem(optionsMenu, "Batting...", () -> new BattingTab("Batting Options").setVisible(true));
        addItem(optionsMenu, "Pitching...", () -> new PitchingTab("Pitching Options").setVisible(true));
        addItem(optionsMenu, "Pitcher Fatigue...", () -> new PitcherFatigueTab("Pitcher Fatigue Options").setVisible(true));
        addItem(optionsMenu, "Other...", () -> new OtherTab("Other Options").setVisible(true));
        addItem(optionsMenu, "Playing Time Limits...", () -> new UsageLimitsPage("Playing Time Limits").setVisible(true));
        addItem(optionsMenu, "Aging and Retirement...", () -> new AgingOptionsPage("Aging and Retirement").setVisible(true));
        addItem(optionsMenu, "Player Pictures...", () -> new PlayerPicPage("Player Pictures").setVisible(true));
        addItem(optionsMenu, "League Averages...", () -> new LeagueAveragesTab("League Averages").setVisible(true));
        addItem(optionsMenu, "Normalization...", () -> new NormalizationDialog("Normalization Options").setVisible(true));
        addItem(optionsMenu, "Contact...", () -> new ContactOptionsDialog().setVisible(true));
        addItem(optionsMenu, "Primary Positions...", () -> new PrimaryPositionOptionsDialog().setVisible(true));
        addItem(optionsMenu, "Special Events...", () -> new SpecialEventOptionsDialog(this).setVisible(true));
        addItem(optionsMenu, "Global Manager Tendencies...", () -> new GlobalTendencyDialog());
        menuBar.add(optionsMenu);

        JMenu helpMenu = new JMenu("Help");
        addItem(helpMenu, "About...", () -> new AboutDialog().setVisible(true));
        menuBar.add(helpMenu);
    }

    /**
     * Builds the tabs on the open library.
     */
    private void createTabs() {
        // Rebuilding starts from an empty tab pane, so opening another library replaces the panels
        // instead of adding a second set.
        tabs.removeAll();
        gamePanel = new GamePanel();
        tabs.addTab("Play Ball", gamePanel);
        playersPanel = new PlayerStatsPanel(true, false, false);
        tabs.addTab("Players", playersPanel);
        careerPanel = new CareerStatsPanel();
        tabs.addTab("Career Stats", careerPanel);
        leagueManagerPanel = new LeagueManagerPanel();
        tabs.addTab("Library Organization", leagueManagerPanel);
        transactionPanel = new TransactionPanel();
        tabs.addTab("Transactions", transactionPanel);
        reportPanel = new ReportPanel();
        tabs.addTab("Reports", reportPanel);
    }

    /**
     * Loads a library behind a progress dialog; its .db must exist.
     *
     * @param name the library name
     */
    private void loadLibrary(final String name) {
        ProgressDialog progressDialog = new ProgressDialog("Loading Library");
        // The loader runs in the background while the progress dialog is shown.
        new LibraryLoader(this, progressDialog, name).execute();
        progressDialog.setVisible(true);
    }

    /**
     * Opens a library and shows it in every tab.
     *
     * @param name the library name
     */
    private void openLibrary(final String name) {
        // This is the same .db check as at start-up; a library folder without its database is
        // refused.
        if (!new File("Libraries/" + name + "/" + name + ".db").exists()) {
            GameUtils.showErrorMessage("The library " + name + " does not contain a valid database file.");
            return;
        }
        loadLibrary(name);
        // The tabs are rebuilt after loading so that the new panels are built on the new library.
        createTabs();
        refreshViews();
    }

    private void generatePlayers() throws IOException, ClassNotFoundException, SQLException {
        PositionCountDialog dlg = new PositionCountDialog("Generate Players");
        dlg.setVisible(true);
        if (!dlg.isConfirmed()) {
            return;
        }
        PlayerGenerator generator = new PlayerGenerator(dlg.getLeagueAverageFile(), false);
        // The first getStarters() pitchers are starters and the rest are relievers. For example,
        // with 5 starters and 7 relievers, i = 0..4 creates starters and i = 5..11 creates
        // relievers.
        for (int i = 0; i < dlg.getStarters() + dlg.getRelievers(); i++) {
            generator.createPitcher(i < dlg.getStarters());
        }
        // This array must list the positions in the order Catcher to Right, and it is indexed by
        // getCode() - 2. That only works if those positions have codes 2 to 9: Catcher maps to
        // counts[0] and Right (code 9) to counts[7].
        int[] counts = {dlg.getCatchers(), dlg.getFirstBasemen(), dlg.getSecondBasemen(), dlg.getThirdBasemen(),
            dlg.getShortstops(), dlg.getLeftFielders(), dlg.getCenterFielders(), dlg.getRightFielders()};
        for (Position position : EnumSet.range(Position.Catcher, Position.Right)) {
            for (int i = 0; i < counts[position.getCode() - 2]; i++) {
                generator.createPlayer(position);
            }
        }
        refreshViews();
    }

    private boolean confirm(final String question) {
        return JOptionPane.showConfirmDialog(this, question, "Confirm", JOptionPane.YES_NO_OPTION)
            == JOptionPane.YES_OPTION;
    }

    private void newLibrary() throws IOException, ClassNotFoundException, SQLException {
        String name = JOptionPane.showInputDialog(this, "Library name:", "New Library", JOptionPane.QUESTION_MESSAGE);
        // The dialog returns null on Cancel; a blank name is treated the same way.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        name = name.trim();
        // Any existing folder of that name blocks the new library, even one without a database.
        if (new File("Libraries/" + name).exists()) {
            GameUtils.showErrorMessage("A library named " + name + " already exists.");
            return;
        }
        // openLibrary() only opens the library if this constructor left a Libraries/NAME/NAME.db
        // file.
        new LeagueLibrary(name);
        openLibrary(name);
    }

    private void deleteLibrary() {
        LibraryDialog dlg = new LibraryDialog("Delete Library", false);
        dlg.setVisible(true);
        if (dlg.isAccepted() && confirm("Delete the library " + dlg.getSelectedLibrary() + " and all its files?")) {
            // The library's connection is closed before its folder is deleted.
            Database.closeConnection(dlg.getSelectedLibrary());
            GameUtils.deleteRecursively(new File("Libraries/" + dlg.getSelectedLibrary()));
        }
    }

    /**
     * Gets the open library.
     *
     * @return the library, null before the first one is opened
     */
    public static LeagueLibrary getLibrary() {
        return library;
    }

    /**
     * Gets whether a valid product key was checked; without one every game ends after 3 innings.
     *
     * @return true for the full version
     */
    public static boolean isFullVersion() {
        return fullVersion;
    }

    /**
     * Shows the library name in the title bar.
     *
     * @param name the library name
     */
    public void updateTitle(final String name) {
        // Posted to the event thread so that callers on any thread can use it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setTitle("Digital Diamond Baseball - " + name);
            }
        });
    }

    /**
     * Shows the library's data again after a change.
     */
    public void refreshViews() {
        // The season length may change with the schedule, so the cached count is dropped.
        spareSlots = -1;

        Object[] games = library.getScheduledGames().toArray();
        // Sorting uses the natural ordering of the scheduled games.
        Arrays.sort(games);
        gameListModel.removeAllElements();
        for (Object game : games) {
            gameListModel.addElement(game);
        }
        // The panels are null until createTabs() runs; all of them are created together, so one
        // check covers them all.
        if (leagueManagerPanel != null) {
            gamePanel.refresh();
            playersPanel.reset();
            careerPanel.reset();
            leagueManagerPanel.refreshColors();
            transactionPanel.refresh();
            reportPanel.reset();
        }
    }

    /**
     * Turns the menus that change the library or the options off while a game is running, and on again when it ends
     * (Help, the last menu, stays on).
     *
     * @param gameRunning true when a game starts, false when it ends
     */
    public void setMenusEnabled(final boolean gameRunning) {
        // Help is added last, so stopping one short of getMenuCount() keeps it enabled.
        for (int i = 0; i < menuBar.getMenuCount() - 1; i++) {
            menuBar.getMenu(i).setEnabled(!gameRunning);
        }
    }

    /**
     * Gets the scheduled games of the library, in schedule order.
     *
     * @return the list model of ScheduledGame objects
     */
    public DefaultListModel getPlayerListModel() {
        // This is always the same model object, which refreshViews() empties and refills.
        return gameListModel;
    }

    /**
     * Counts the games of the simulated season: the most scheduled games of any one team,
     * or the real-life season length when nothing is scheduled.
     *
     * @return the number of games in the season
     */
    public int countSpareSlots() {
        // A value of -1 means the count is stale. Once counted, the result is reused until
        // refreshViews() resets it.
        if (spareSlots < 0) {
            Map<Team, Integer> counts = new HashMap<Team, Integer>();
            int most = 0;
            for (Object o : library.getScheduledGames()) {
                ScheduledGame game = (ScheduledGame) o;
                for (Team t : new Team[] {game.getAwayTeam(), game.getHomeTeam()}) {
                    // Each team counts once per game, home or away. For example, the games A-B,
                    // A-C, B-C and A-B give A 3, B 3 and C 2, so the result is 3.
                    int n = counts.containsKey(t) ? counts.get(t) + 1 : 1;
                    counts.put(t, n);
                    most = Math.max(most, n);
                }
            }
            // When no games are scheduled, the library's season length is used instead.
            spareSlots = (most > 0) ? most : library.getSeasonGames();
        }
        return spareSlots;
    }

    /**
     * Copies the open library's database into a new library folder (NAME_backup_DATE), so that it can be opened.
     *
     * @return the name of the new library
     * @throws IOException if the copy fails
     */
    public String backupLibrary() throws IOException {
        // The name is stamped to the second, so two backups made in the same second get the same
        // name.
        String name = library.getName() + "_backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String folder = System.getProperty("user.dir") + "/Libraries/" + name;

        // The database is closed before its file is copied.
        Database.close();
        new File(folder).mkdir();
        // Only the .db file is copied, and it gets the NAME/NAME.db layout that openLibrary()
        // requires.
        GameUtils.copyFile(library.getDatabasePath(), folder + "/" + name + ".db");
        return name;
    }

    /**
     * Saves the window state and the options, closes the database and ends the program.
     */
    private void exit() {
        saveState();
        Database.close();
        System.exit(0);
    }

    /**
     * Saves the window size, the open library's name, the options and the career tables' column order.
     */
    void saveState() {
        try {
            // The size is stored only when the window is not maximized, so a restart keeps the
            // last unmaximized size.
            boolean maximized = (getExtendedState() & MAXIMIZED_BOTH) == MAXIMIZED_BOTH;
            LibraryOptions.setString("state.library", library.getName());
            LibraryOptions.setString("state.maximized", String.valueOf(maximized));
            if (!maximized) {
                LibraryOptions.setInt("state.width", getWidth());
                LibraryOptions.setInt("state.height", getHeight());
            }
            LibraryOptions.saveSettings(false);
            careerPanel.lock();
        } catch (Exception e) {
            // Errors are shown and swallowed, so exit() still closes the database and ends the
            // program.
            GameUtils.showError(e, "Error saving the options.");
        }
    }
}
