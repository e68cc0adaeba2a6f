package app.ui;

import baseball.models.GameState;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The cards column of the game screen: the batter's card, the pitcher's card and the matchup
 * card, whose roll table decides each at-bat.
 */
@SuppressWarnings("serial")
public final class CardPanel extends JPanel
{
	private BatterInfoPanel batterCard;
	private PitcherInfoPanel pitcherCard;
	private MatchupPanel combinedCard;
	private BatterOutcomeProbabilities pitchConverter;

	/**
	 * Creates the three cards for the game; if statsHidden is set, the cards show no ranges
	 */
	public CardPanel(GameState game, boolean statsHidden)
	{
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Each info panel gets its own pair of PlayerCardPanels, because a Swing component can
		// have only one parent.
		this.batterCard = new BatterInfoPanel("Batter", Color.black,
				new PlayerCardPanel(statsHidden), new PlayerCardPanel(statsHidden));
		this.pitcherCard = new PitcherInfoPanel("Pitcher", Color.black,
				new PlayerCardPanel(statsHidden), new PlayerCardPanel(statsHidden));
		// This is created before the matchup panel that shows it, so getPitchConverter returns the
		// same instance that is displayed.
		this.pitchConverter = new BatterOutcomeProbabilities(game, statsHidden);
		this.combinedCard = new MatchupPanel("Matchup", Color.black,
				this.pitchConverter, new CombinedBatterCard(statsHidden));
		// BoxLayout.Y_AXIS stacks the cards in the order they are added: batter, pitcher, then
		// matchup.
		this.add(this.batterCard);
		this.add(this.pitcherCard);
		this.add(this.combinedCard);
	}

	public final BatterInfoPanel getBatterCard()
	{
		return this.batterCard;
	}

	public final PitcherInfoPanel getPitcherCard()
	{
		return this.pitcherCard;
	}

	public final MatchupPanel getCombinedCard()
	{
		return this.combinedCard;
	}

	/**
	 * The matchup card that turns a roll into the outcome of the at-bat
	 */
	public final BatterOutcomeProbabilities getPitchConverter()
	{
		return this.pitchConverter;
	}
}
