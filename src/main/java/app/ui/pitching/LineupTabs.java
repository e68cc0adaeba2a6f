package app.ui.pitching;

import baseball.models.Team;

import java.awt.BorderLayout;
import java.util.Properties;

import javax.swing.JTabbedPane;

/**
 * The LineupTabs class handles the four different ways of looking
 * at lineups: versus a right handed pitcher (RHP), right handed
 * pitcher w/ DH (RHPDH), versus a left handed pitcher (LHP), and
 * left handed pitcher w/ DH (LHPDH).  This class handles the entering
 * of lineups for specific pitchers.
 */
public final class LineupTabs extends SettingsPanel {
    // the tab portions
    private LineupPanel rhpPanel, lhpPanel, rhpDhPanel, lhpDhPanel;
    private JTabbedPane tabs;

    // the instance of this panel
    private static LineupTabs instance;

    /**
     * Returns the instance of the LineupTabs.
     * @return the instance of the LineupTabs.
     */
    public static LineupTabs getInstance() {
        // create a new instance if the old instance was not initialized
        if (instance == null) {
            // Built on first call, and later calls return the same object. LineupPanel depends on
            // this to reach the other tabs when copying.
            instance = new LineupTabs();
        }

        // return the instance
        return instance;
    }

    /**
     * Private constructor that initializes the interface.
     */
    private LineupTabs() {
        super();

        setName("Lineups");

        // front end management
        setLayout(new BorderLayout());

        // add tabs for each of the pitchers
        tabs = new JTabbedPane();

        // add the RHP tab
        rhpPanel = new LineupPanel("RHP", PitcherType.RHP);
        // Tab titles come from the names given to each panel's constructor.
        tabs.addTab(rhpPanel.getName(), rhpPanel);

        // add the LHP tab
        lhpPanel = new LineupPanel("LHP", PitcherType.LHP);
        tabs.addTab(lhpPanel.getName(), lhpPanel);

        // add the RHP w/ DH tab
        rhpDhPanel = new LineupPanel("RHP w/ DH", PitcherType.RHPDH);
        tabs.addTab(rhpDhPanel.getName(), rhpDhPanel);

        // add the LHP w/ DH tab
        lhpDhPanel = new LineupPanel("LHP w/ DH", PitcherType.LHPDH);
        tabs.addTab(lhpDhPanel.getName(), lhpDhPanel);

        // add the tabs to this panel
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Returns the panel that corresponds to the specified pitcher type.
     * @param pt the pitcher type that we want the panel for.
     * @return The panel that corresponds to the specified pitcher type.
     */
    public final LineupPanel getPanel(PitcherType pt) {
        // Any other value, null included, falls through to the LHP w/ DH panel.
        if (pt == PitcherType.RHP) {
            return rhpPanel;
        }
        else if (pt == PitcherType.RHPDH) {
            return rhpDhPanel;
        }
        else if (pt == PitcherType.LHP) {
            return lhpPanel;
        }

        // return the only remaining option
        return lhpDhPanel;
    }

    /**
     * If any of the panels are marked as dirty, this panel is dirty
     * as well
     */
    @Override
    public final boolean isDirty() {
        // Dirty if at least one tab is dirty.
        if (rhpPanel.isDirty() || lhpPanel.isDirty() ||
                rhpDhPanel.isDirty() || lhpDhPanel.isDirty()) {
            return true;
        }

        // we are only clean when all the panels are clean
        return false;
    }

    /**
     * Tells each of the tabs to save their profile to the database if dirty.
     */
    @Override
    public final void save() {
        // save all tabs that are dirty
        if (rhpPanel.isDirty()) {
            // Only dirty tabs are saved. A successful save clears that tab's dirty flag.
            rhpPanel.save();
        }

        if (lhpPanel.isDirty()) {
            lhpPanel.save();
        }

        if (rhpDhPanel.isDirty()) {
            rhpDhPanel.save();
        }

        if (lhpDhPanel.isDirty()) {
            lhpDhPanel.save();
        }
    }

    /**
     * Tell each of the tabs to load its profile for the specified team.
     * @param team the team to load lineups for.
     */
    @Override
    public final void load(Team team) {
        // load all tabs
        rhpPanel.load(team);
        lhpPanel.load(team);
        rhpDhPanel.load(team);
        lhpDhPanel.load(team);
    }

    /**
     * An event from the library settings panel, passed on to each tab.
     * @param toggle what settings were changed
     */
    @Override
    public final void onSettingsChanged(Toggle toggle) {
        // notify each tab of the change
        rhpPanel.onSettingsChanged(toggle);
        // Each tab replaces all its lineups with one generated lineup.
        lhpPanel.onSettingsChanged(toggle);
        rhpDhPanel.onSettingsChanged(toggle);
        lhpDhPanel.onSettingsChanged(toggle);
    }

    @Override
    public final void resetToDefaults() {
        // reset all tabs to defaults
        rhpPanel.resetToDefaults();
        lhpPanel.resetToDefaults();
        rhpDhPanel.resetToDefaults();
        lhpDhPanel.resetToDefaults();
    }

    /**
     * Writes out the lineup profile information to the given properties
     * object.
     * @param props the properties object to add the profile information to.
     */
    @Override
    public final void writeProperties(Properties props) {
        // write out the profiles
        rhpPanel.writeProperties(props);
        // Keys include the pitcher type, so the four tabs write to separate keys in the same
        // object.
        lhpPanel.writeProperties(props);
        rhpDhPanel.writeProperties(props);
        lhpDhPanel.writeProperties(props);
    }

    /**
     * Populates the profile based on the properties file passed.
     * @param props the properties object to read the profile information
     *              from.
     */
    @Override
    public final void readProperties(Properties props) {
        // read in the profiles
        rhpPanel.readProperties(props);
        // Each tab builds its key prefix from the team set by load, so load must have run first.
        lhpPanel.readProperties(props);
        rhpDhPanel.readProperties(props);
        lhpDhPanel.readProperties(props);
    }

    @Override
    public final void setReadOnly(boolean readOnly) {

    }
}
