package app.ui;

import baseball.models.BatterStats;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;
import app.util.GameUtils;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This panel is a container panel for displaying matchup statistics.
 * 
 *
 */
public final class MatchupPanel extends StatsPanelBase
{
	private static ImageIcon bonusIcon = new ImageIcon("Images/bonus.gif");
	private static ImageIcon penaltyIcon = new ImageIcon("Images/penalty.gif");
	private static ImageIcon blankIcon = new ImageIcon("Images/blanki.gif");
   private JLabel pitcherLabel;
   private JLabel versusLabel;
   private JLabel splitsLabel;
	private JLabel iconLabel;
   
   /**
    * Constructor
    */
   @SuppressWarnings("unused")
   public MatchupPanel(String text, Color mode, BatterOutcomeProbabilities pitcherCard, 
      CombinedBatterCard batterCard)
   {
   	// The mode argument is never used, which is why unused warnings are suppressed.
   	super(text, pitcherCard, batterCard);
   }
   
   @Override
   protected final void buildHeader()
   {
      super.buildHeader();
      
      // Hook up the header panel with a few more fields
      
      this.splitsLabel = new JLabel();
		this.iconLabel = new JLabel();
      this.pitcherLabel = new JLabel();
      this.versusLabel = new JLabel(" vs. ");
      // These labels follow whatever super.buildHeader already placed in the header, in this
      // order.
      this.headerPanel.add(this.splitsLabel);
		this.headerPanel.add(this.iconLabel);
      this.headerPanel.add(this.versusLabel);
      this.headerPanel.add(this.pitcherLabel);
      
      // For this panel, the name label is hidden
      
      this.nameLabel.setVisible(false);
      
      // Colors are applied here because the earlier updateUI calls ran before these labels
      // existed.
      this.applyColors();
   }

   /**
    * Sets the data for this matchup
    * 
    * @param batterStats
    * @param pitcherStats
    * @param gameState
    */
   public final void setMatchup(BatterStats batterStats, PitcherStats pitcherStats,
      GameState gameState)
   {
   	// A null batter clears the panel. Whenever batterStats is non-null, pitcherStats must be
   	// non-null too, since it is dereferenced below.
   	if (batterStats == null)
   	{
   		this.reset();
   		return;
   	}
   	
      this.leftCard.setMatchup(batterStats, pitcherStats);
      this.rightCard.setMatchup(pitcherStats, batterStats);

      // Link the two cards together for final display
      
      this.leftCard.showTotalsComparedTo(this.rightCard);
      // Order matters here. Both cards get the matchup first, then the left card is compared
      // against the right, and only then is the right card refreshed.
      this.leftCard.markBetterStats(this.rightCard);

      // Recalculate the row values of the right card
      
      this.rightCard.refresh();

      // Set the tooltip message.
      
      String mesg = 
         String.format("<html><b>Pitcher's League Average File:</b> %s<br>" +
                       "<html><b>Batter's League Average File:</b> %s<br>" +
                       "<b>Average Pitcher's League Average File:</b> %s<br>" +
                       "<b>Average Batter's League Average File:</b> %s<br>" +
                       "<b>Fielding Normalization Year:</b> %s</html>",
            pitcherStats.getPlayer().getYear(),
            batterStats.getPlayer().getYear(),
            pitcherStats.getPlayer().getYear(),
            batterStats.getPlayer().getYear(),
            LibraryOptions.getString("era.year"));
      this.setToolTipText(mesg);
      this.nameLabel.setVisible(false);
      String batterString = String.format("(%s) %s", 
         GameUtils.getPrimaryPosition(batterStats.getPlayer()), batterStats.getPlayer().getName());
      this.valueLabel.setText(batterString);
      String extra = 
         (pitcherStats.getPlayer().shouldPull(gameState)) ? "<font color='red'>(Tired)</font>" : "";
      String pitcherString = 
         String.format("<html>(%s) %s %s</html>", pitcherStats.getRole(), 
            pitcherStats.getPlayer().getName(), extra);
      this.pitcherLabel.setText(pitcherString);

      // Gather the adjustment factors
      
      double fStatus = ((BatterOutcomeProbabilities)this.leftCard).getMatchupAdjustment() * 100.0;
      double averagePct = ((BatterOutcomeProbabilities)this.leftCard).getLabeledOutcomeAdjustment() * 100.0;
      // The Pitcher Fatigue tooltip entry takes its value from initLabels().
      double pitcherFatiguePct = 
         ((BatterOutcomeProbabilities)this.leftCard).initLabels() * 100.0;
      double runnerHeldPct = ((BatterOutcomeProbabilities)this.leftCard).getBattingBonusAdjustment() * 100.0;
      double infieldInPct = ((BatterOutcomeProbabilities)this.leftCard).getInfieldBonusAdjustment() * 100.0;
      double ballparkPct = ((BatterOutcomeProbabilities)this.leftCard).getBallparkAdjustment() * 100.0;
      double batterUsagePct = ((BatterOutcomeProbabilities)this.leftCard).getBatterUsageAdjustment() * 100.0;
      double pitcherUsagePct = ((BatterOutcomeProbabilities)this.leftCard).getPitcherUsageAdjustment() * 100.0;
      double hitAdj = ((BatterOutcomeProbabilities)this.leftCard).getHitAdjustmentSum() * 100.0;
      
      // Set the actual value

      String sPct = String.format("%.2f%%", hitAdj);
      
		String tooltipText = String.format("<html><b>Splits Factor:</b> %.1f%% <br>" +
         "<b>Matchup:</b> %.1f%% <br>" +
         "<b>Pitcher Fatigue:</b> %.1f%%<br>" +
         "<b>Runner Held:</b> %.1f%%<br>" +
         "<b>Infield In:</b> %.1f%%<br>" +
         "<b>Ballpark:</b> %.1f%%<br>" +
         "<b>Batter Usage:</b> %.1f%%<br>" +
         "<b>Pitcher Usage:</b> %.1f%%</html>", averagePct, fStatus,
         pitcherFatiguePct, runnerHeldPct, infieldInPct, ballparkPct, batterUsagePct, pitcherUsagePct);
      // Only the icon depends on the sign of hitAdj: bonus above zero, penalty below, blank at
      // exactly zero. All branches make both labels visible again after reset.
      if (hitAdj > 0.0)
      {
         this.splitsLabel.setVisible(true);
      	this.iconLabel.setVisible(true);
         this.splitsLabel.setText(sPct);
      	this.iconLabel.setIcon(MatchupPanel.bonusIcon);
         this.iconLabel.setToolTipText(tooltipText);
			this.splitsLabel.setToolTipText(tooltipText);
      }
      else if (hitAdj < 0.0)
      {
         this.splitsLabel.setVisible(true);
			this.iconLabel.setVisible(true);
         this.splitsLabel.setText(sPct);
			this.iconLabel.setIcon(MatchupPanel.penaltyIcon);
         this.iconLabel.setToolTipText(tooltipText);
			this.splitsLabel.setToolTipText(tooltipText);
      }
      else
      {
         this.splitsLabel.setVisible(true);
		   this.iconLabel.setVisible(true);
         this.splitsLabel.setText(sPct);
		   this.iconLabel.setIcon(MatchupPanel.blankIcon);
         this.iconLabel.setToolTipText(tooltipText);
			this.splitsLabel.setToolTipText(tooltipText);
      }
   }
   
   /**
    * Hides the splits text and icon until the next non-null matchup.
    */
   public final void reset()
   {
   	super.reset();
   	
   	this.pitcherLabel.setText("--");
   	this.splitsLabel.setText("");
   	this.splitsLabel.setVisible(false);
		this.iconLabel.setIcon(MatchupPanel.blankIcon);
		this.iconLabel.setVisible(false);
   }

   
   @Override
   public final void updateUI()
   {
   	super.updateUI();
		this.applyColors();
   }
   
   private void applyColors()
   {
   	// JPanel's constructor calls updateUI before buildHeader creates the labels. This guard skips
   	// coloring until the labels exist.
   	if (this.splitsLabel != null)
   	{
      	Color cb = GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground");
      	GameUtils.setColors(this.splitsLabel, GameUtils.getNimbusColor("textHighlightText"), cb);
			GameUtils.setColors(this.pitcherLabel, GameUtils.getNimbusColor("textHighlightText"), cb);
			GameUtils.setColors(this.versusLabel, GameUtils.getNimbusColor("textHighlightText"), cb);
   		GameUtils.setFontStyle(this.pitcherLabel, Font.BOLD);
   	}
   }
}
