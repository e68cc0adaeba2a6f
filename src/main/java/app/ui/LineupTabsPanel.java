package app.ui;

import baseball.models.BatterTableModel2;
import baseball.models.GameState;
import baseball.models.PitcherTableModel2;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The <code>LineupTabsPanel</code> class shows, for each team of a game, a tabbed pane with
 * the lineup, a player panel, the bench and the bullpen. The two tabbed panes are stacked
 * vertically.
 */
public final class LineupTabsPanel extends JPanel {

   /**
    * The models are kept as fields so that refresh() can reach them after construction.
    */
   private TeamLineupPanel awayLineup = null;
   private TeamLineupPanel homeLineup = null;
   private BatterTableModel2 awayBenchModel = null;
   private BatterTableModel2 homeBenchModel = null;
   private PitcherTableModel2 awayBullpenModel = null;
   private PitcherTableModel2 homeBullpenModel = null;
   private FocusPlayerPanel awayPlayerPanel = null;
   private FocusPlayerPanel homePlayerPanel = null;

   /**
    * Creates a <code>LineupTabsPanel</code> for the given matchup. The team lineup panels
    * will be created, the stats table models will be created for the team, and the table
    * panels will be created and interface assembled from other components.
    * @param matchup The game state that holds both teams.
    */
   public LineupTabsPanel(GameState matchup) {
      this.setLayout(new BorderLayout());
      
      // Passing false means no tooltips, so each lineup panel adds its own selection and mouse
      // listeners and opens the player popup itself.
      this.awayLineup = new TeamLineupPanel(matchup, matchup.getAwaySide(), false);
      this.homeLineup = new TeamLineupPanel(matchup, matchup.getHomeSide(), false);

      this.awayBenchModel = new BatterTableModel2(matchup.getAwaySide());
      this.homeBenchModel = new BatterTableModel2(matchup.getHomeSide());
      this.awayBullpenModel = new PitcherTableModel2(matchup.getAwaySide());
      this.homeBullpenModel = new PitcherTableModel2(matchup.getHomeSide());
      this.awayPlayerPanel = new FocusPlayerPanel(matchup, matchup.getAwaySide());
      this.homePlayerPanel = new FocusPlayerPanel(matchup, matchup.getHomeSide());

      StatsTablePanel2 awayBenchPanel = new StatsTablePanel2(
            this.awayBenchModel, "Bench", false);
      StatsTablePanel2 homeBenchPanel = new StatsTablePanel2(
            this.homeBenchModel, "Bench", false);

      StatsTablePanel awayBullpenPanel = new StatsTablePanel(
            this.awayBullpenModel, "Bullpen", false);
      StatsTablePanel homeBullpenPanel = new StatsTablePanel(
            this.homeBullpenModel, "Bullpen", false);
      
      JTabbedPane awayTabbedPane = new JTabbedPane();
      awayTabbedPane.addTab("Lineup", this.awayLineup);
      awayTabbedPane.addTab("Player", this.awayPlayerPanel);
      // Bench and bullpen are wrapped in scroll panes. The lineup tab is not, because
      // TeamLineupPanel already puts its table in one.
      awayTabbedPane.addTab("Bench", new JScrollPane(awayBenchPanel));
      awayTabbedPane.addTab("Bullpen", new JScrollPane(awayBullpenPanel));

      JTabbedPane homeTabbedPane = new JTabbedPane();
      homeTabbedPane.addTab("Lineup", this.homeLineup);
      homeTabbedPane.addTab("Player", this.homePlayerPanel);
      homeTabbedPane.addTab("Bench", new JScrollPane(homeBenchPanel));
      homeTabbedPane.addTab("Bullpen", new JScrollPane(homeBullpenPanel));
      
      JPanel panelUp = new JPanel(new BorderLayout());
      panelUp.add(awayTabbedPane, BorderLayout.CENTER);
      
      JPanel panelDn = new JPanel(new BorderLayout());
      panelDn.add(homeTabbedPane, BorderLayout.CENTER);

      // A 2 x 1 grid gives the away pane (top) and the home pane (bottom) equal halves of the
      // height.
      JPanel panelTab = new JPanel(new GridLayout(2, 1));
      panelTab.add(panelUp);
      panelTab.add(panelDn);
      this.add(panelTab, BorderLayout.CENTER);
   }

   /**
    * Calls the refresh method on each of this panel's bench and bullpen table models.
    */
   public final void refresh() {
      // Only bench and bullpen are refreshed here. The lineup panels update themselves by
      // listening to their lineup models.
      this.awayBenchModel.refreshPlayers();
      this.homeBenchModel.refreshPlayers();
      this.awayBullpenModel.refreshPitchers();
      this.homeBullpenModel.refreshPitchers();
   }

}
