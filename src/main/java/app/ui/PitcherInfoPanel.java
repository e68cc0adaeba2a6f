package app.ui;

import app.util.GameUtils;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;

import java.awt.Color;

/**
 * Shows a pitcher's card next to the league-average card for the pitcher's year.
 */
public final class PitcherInfoPanel extends StatsPanelBase
{
	public PitcherInfoPanel(String name, Color color, PlayerCardPanel left, PlayerCardPanel right)
	{
		super(name, left, right);
	}
	
	public final void setPitcher(PitcherStats pitcher)
	{
		// A null pitcher clears the panel, including the durability label.
		if(pitcher == null)
		{
			this.reset();
			return;
		}

		// Both cards get their data before the comparison calls below, which read from rightCard.
		this.leftCard.setMatchup(pitcher, null);
		
		this.rightCard.setMatchup(LeagueAverages.getInstance().getPitchingRateView(pitcher.getPlayer().getYear()), null);
		
		this.leftCard.showTotalsComparedTo(rightCard);
		this.leftCard.markBetterStats(rightCard);
		this.rightCard.refresh();
		
		String text = pitcher.getPlayer().getLastName();
		String line = String.format("(%s) %s", pitcher.getRole(), pitcher.getPlayer().getFirstName());
		this.nameLabel.setText(line);
		
		this.valueLabel.setText(text);

		String dura;
		
		// Once the pitcher has pitch entries the numeric durability is shown; before that, the
		// text form is shown.
		if(pitcher.getPlayer().getStatCache().getPitchEntries().size() > 0)
		{
			dura = pitcher.getDurability() + "";
		}
		else
		{
			dura = pitcher.getDurabilityText();
		}
		
		this.statusLabel.setText(String.format("(Dur:%s/%d)", 
				dura,
				pitcher.getPlayer().getStatCache().getBaseDurability()));
		
		this.setToolTipText(String.format("<html><b>Pitcher's League Average File:</b> %s" + 
				"<br><b>Average Pitcher's League Average File:</b> %s" + 
				"<br><b>Fielding Normalization Year:</b> %s" + 
				"<br><b>Age Factor:</b> %.3f</html>",
				pitcher.getPlayer().getYear(),
				pitcher.getPlayer().getYear(),
				LibraryOptions.getString("era.year"),
				GameUtils.roundDecimals(GameUtils.getScaledAgeAdjustment(pitcher.getPlayer()))));
	}

	public final void reset()
	{
		super.reset();
		this.statusLabel.setText("");
	}
}
