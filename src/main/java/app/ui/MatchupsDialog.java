package app.ui;

import app.Main;
import baseball.models.BatterTableModel2;
import baseball.models.GameState;
import baseball.models.PitcherTableModel2;
import baseball.models.Player;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The matchups dialog is a modal dialog that shows the lineup, bench and bullpen of both teams
 * next to a detail panel. Selecting a batter and a pitcher from the lists updates the batter,
 * pitcher and combined cards of the detail panel. The selections and whether the user pressed
 * OK can be read after the dialog has closed.
 */
public final class MatchupsDialog extends JDialog implements ActionListener, ListSelectionListener {

   /**
    * The Starter fields hold the chosen batter, from a lineup row or a bench. The Selected fields
    * hold the chosen pitcher, from a lineup's pitcher list or a bullpen.
    */
   private JButton okButton = new JButton("OK");
   private JButton cancelButton = new JButton("Cancel");
   private TeamLineupPanel awayLineup, homeLineup;
   private StatsTablePanel2 awayBench, homeBench;
   private StatsTablePanel awayBullpen, homeBullpen;
   private boolean confirmed = false;
   private CardPanel detailPanel = null;
   private Player awaySelected = null, awayStarter = null;
   private Player homeSelected = null, homeStarter = null;

   private GameState matchup = null;

   /**
    * Construct and initialize a new <code>MatchupsDialog</code> with the given combatants.
    * This will create the matchups panels, add the selection information to the panels, and
    * add them to the overall dialog.
    * @param away The away team.
    * @param home The home team.
    * @param matchup The matchup that contains who will be facing off.
    */
   public MatchupsDialog(Team away, Team home, final GameState matchup) {
      super(Main.instance, "Matchups");
      // The dialog is modal, so showing it blocks until OK, Cancel or close, and the getters are
      // read after that.
      this.setModal(true);
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // format layout
      this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.setLayout(new BorderLayout());
      
      this.matchup = matchup;
      // Passing true shows tooltips, so the lineup panels add no listeners of their own and this
      // dialog handles every selection.
      this.awayLineup = new TeamLineupPanel(matchup, matchup.getAwaySide(), true);
      this.homeLineup = new TeamLineupPanel(matchup, matchup.getHomeSide(), true);

      this.awayBench = new StatsTablePanel2(
            new BatterTableModel2(matchup.getAwaySide()), away + " - Bench", true);
      this.homeBench = new StatsTablePanel2(
            new BatterTableModel2(matchup.getHomeSide()), home + " - Bench", true);

      this.awayBullpen = new StatsTablePanel(
            new PitcherTableModel2(matchup.getAwaySide()), away + " - Bullpen", true);
      this.homeBullpen = new StatsTablePanel(
            new PitcherTableModel2(matchup.getHomeSide()), home + " - Bullpen", true);

      // Each lineup gives two sources, its table for batters and the pitcher list below it.
      this.awayLineup.getTable().getSelectionModel().addListSelectionListener(this);
      this.awayLineup.getList().getSelectionModel().addListSelectionListener(this);
      this.homeLineup.getTable().getSelectionModel().addListSelectionListener(this);
      this.homeLineup.getList().getSelectionModel().addListSelectionListener(this);
      
      this.awayBench.getTable().getSelectionModel().addListSelectionListener(this);
      this.homeBench.getTable().getSelectionModel().addListSelectionListener(this);
      this.awayBullpen.getTable().getSelectionModel().addListSelectionListener(this);
      this.homeBullpen.getTable().getSelectionModel().addListSelectionListener(this);

      JTabbedPane awayPanel = new JTabbedPane();
      JTabbedPane homePanel = new JTabbedPane();

      awayPanel.addTab(away + " - Lineup", this.awayLineup);
      awayPanel.addTab("Bench", this.awayBench);
      awayPanel.addTab("Bullpen", this.awayBullpen);
      awayPanel.setPreferredSize(new Dimension(300, 600));

      homePanel.addTab(home + " - Lineup", this.homeLineup);
      homePanel.addTab("Bench", this.homeBench);
      homePanel.addTab("Bullpen", this.homeBullpen);
      homePanel.setPreferredSize(new Dimension(300, 600));

      // The detail panel must exist before the initial selections below, because their events fill
      // its cards.
      this.detailPanel = new CardPanel(matchup, false);

      // main panel: away tabs, details, home tabs
      JPanel buttonPanel = new JPanel(new GridLayout(1, 3));
      buttonPanel.add(awayPanel);
      buttonPanel.add(this.detailPanel);
      buttonPanel.add(homePanel);

      Box buttons;

      // Buttons
      buttons = Box.createHorizontalBox();
      buttons.add(Box.createGlue());
      buttons.add(this.okButton);
      buttons.add(Box.createHorizontalStrut(10));
      buttons.add(this.cancelButton);
      this.add(buttons, BorderLayout.SOUTH);
      this.okButton.setToolTipText("OK");
      this.okButton.setMnemonic(KeyEvent.VK_O);
      this.cancelButton.setToolTipText("Cancel");
      this.cancelButton.setMnemonic(KeyEvent.VK_C);
      // add things w position
      this.add(buttonPanel, BorderLayout.CENTER);

      this.cancelButton.addActionListener(this);
      this.okButton.addActionListener(this);

      // The fielding side's pitcher (list index 0) and the batting side's current batter are
      // selected. This must come after the listeners are added, so these selections fire
      // valueChanged and the cards open on the live matchup.
      if (matchup.getFieldingSide() == matchup.getAwaySide()) {
         this.awayLineup.getList().setSelectedIndex(0);
         // Nothing is selected if the current batter is not in the first nine lineup rows.
         this.homeLineup.selectPlayer(matchup.getBattingSide().getCurrentBatter());
      }
      else {
         this.homeLineup.getList().setSelectedIndex(0);
         this.awayLineup.selectPlayer(matchup.getBattingSide().getCurrentBatter());
      }      
      this.pack();
      this.setLocationRelativeTo(this.getRootPane());
   }

   public final Player getHomeSelected() {
      return this.homeSelected;
   }

   public final Player getAwaySelected() {
      return this.awaySelected;
   }

   public final Player getHomeStarter() {
      return this.homeStarter;
   }

   public final Player getAwayStarter() {
      return this.awayStarter;
   }

   /**
    * This is true only after OK. Cancel and closing the window both leave it false.
    */
   public final boolean isConfirmed() {
      return this.confirmed;
   }

   /**
    * If <code>OK</code> is clicked, {@link #isConfirmed} will return true; if the
    * Cancel button is clicked, it will return false. In both cases the dialog is
    * hidden and disposed.
    * 
    * @param evt
    *            An <code>ActionEvent</code> informing the dialog if the user
    *            pressed the <code>OK</code> or <code>Cancel</code> buttons.
    */
   @Override
   public final void actionPerformed(final ActionEvent evt) {
      if (evt.getSource() == this.cancelButton) {
         this.confirmed = false;
         this.setVisible(false);
         this.dispose();
      }
      else if (evt.getSource() == this.okButton) {
         this.confirmed = true;
         this.setVisible(false);
         this.dispose();
      }
   }

   @Override
   public final void valueChanged(final ListSelectionEvent arg0) {
      // Adjusting events are skipped, so one drag of the mouse gives a single update.
      if (!arg0.getValueIsAdjusting()) {
         ListSelectionModel selectionModel = (ListSelectionModel) arg0.getSource();
         // The clearSelection calls below fire this listener again with an empty selection, and
         // this return stops those calls from re-entering.
         if (selectionModel.isSelectionEmpty()) {
            return; //ignore if it's a change to empty selection
         }
         // Picking a batter clears that team's other batter sources and its pitcher, and clears
         // the other team's batter sources. The other team's pitcher is kept, so batter and
         // pitcher always belong to opposite teams.
         if (selectionModel == this.awayLineup.getTable().getSelectionModel()) {
            this.awayStarter = this.awayLineup.getSelectedPlayer();
            this.homeStarter = null;
            this.awaySelected = null;
            this.awayBench.clearSelection7();
            this.awayBullpen.clearSelection2();
            this.awayLineup.getList().getSelectionModel().clearSelection();
            this.homeBench.clearSelection7();
            this.homeLineup.clearSelection4();
         }
         else if (selectionModel == this.awayBench.getTable().getSelectionModel()) {
            this.awayStarter = this.awayBench.getSelectedPlayer();
            this.homeStarter = null;
            this.awaySelected = null;
            this.awayBullpen.clearSelection2();
            this.awayLineup.clearSelection4();
            this.awayLineup.getList().getSelectionModel().clearSelection();
            this.homeBench.clearSelection7();
            this.homeLineup.clearSelection4();
         }
         else if (selectionModel == this.awayBullpen.getTable().getSelectionModel()) {
            this.awaySelected = this.awayBullpen.getSelectedPlayer();
            this.homeSelected = null;
            this.awayStarter = null;
            this.awayBench.clearSelection7();
            this.awayLineup.clearSelection4();
            this.awayLineup.getList().getSelectionModel().clearSelection();
            this.homeBullpen.clearSelection2();
            this.homeLineup.getList().getSelectionModel().clearSelection();
         }
         else if (selectionModel == this.awayLineup.getList().getSelectionModel()) {
            this.awaySelected = this.awayLineup.getListSelection();
            this.homeSelected = null;
            this.awayStarter = null;
            this.awayBench.clearSelection7();
            this.awayLineup.clearSelection4();
            this.awayBullpen.clearSelection2();
            this.homeBullpen.clearSelection2();
            this.homeLineup.getList().getSelectionModel().clearSelection();
         }
         else if (selectionModel == this.homeLineup.getTable().getSelectionModel()) {
            this.homeStarter = this.homeLineup.getSelectedPlayer();
            this.awayStarter = null;
            this.homeSelected = null;
            this.homeBench.clearSelection7();
            this.homeBullpen.clearSelection2();
            this.homeLineup.getList().getSelectionModel().clearSelection();
            this.awayBench.clearSelection7();
            this.awayLineup.clearSelection4();
         }
         else if (selectionModel == this.homeBench.getTable().getSelectionModel()) {
            this.homeStarter = this.homeBench.getSelectedPlayer();
            this.awayStarter = null;
            this.homeSelected = null;
            this.homeBullpen.clearSelection2();
            this.homeLineup.clearSelection4();
            this.homeLineup.getList().getSelectionModel().clearSelection();
            this.awayBench.clearSelection7();
            this.awayLineup.clearSelection4();
         }
         else if (selectionModel == this.homeBullpen.getTable().getSelectionModel()) {
            this.homeSelected = this.homeBullpen.getSelectedPlayer();
            this.awaySelected = null;
            this.homeStarter = null;
            this.homeBench.clearSelection7();
            this.homeLineup.clearSelection4();
            this.homeLineup.getList().getSelectionModel().clearSelection();
            this.awayBullpen.clearSelection2();
            this.awayLineup.getList().getSelectionModel().clearSelection();
         }
         else if (selectionModel == this.homeLineup.getList().getSelectionModel()) {
            this.homeSelected = this.homeLineup.getListSelection();
            this.awaySelected = null;
            this.homeStarter = null;
            this.homeBench.clearSelection7();
            this.homeLineup.clearSelection4();
            this.homeBullpen.clearSelection2();
            this.awayBullpen.clearSelection2();
            this.awayLineup.getList().getSelectionModel().clearSelection();
         }
         // Each branch nulls the other team's field of the same kind, so at most one Starter and
         // one Selected is non-null.
         Player batter = (this.awayStarter == null ? this.homeStarter : this.awayStarter);
         Player pitcher = (this.awaySelected == null ? this.homeSelected : this.awaySelected);
         
         // A card with no selection is reset. The combined card needs both a batter and a pitcher.
         if (batter != null) {
            detailPanel.getBatterCard().updateBatter(batter.getBatStats(), this.matchup);
         }
         else {
            detailPanel.getBatterCard().reset();
         }
         if (pitcher != null) {
            detailPanel.getPitcherCard().setPitcher(pitcher.getPitStats());
         }
         else {
            detailPanel.getPitcherCard().reset();
         }
         if (pitcher != null && batter != null) {
            detailPanel.getCombinedCard().setMatchup(batter.getBatStats(), 
                  pitcher.getPitStats(), this.matchup);
         }
         else {
            detailPanel.getCombinedCard().reset();
         }
      }
   }

}
