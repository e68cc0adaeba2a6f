package app.ui;

import static bb.ui.RollOutcome.R2B;
import static bb.ui.RollOutcome.RBB;
import static bb.ui.RollOutcome.RHR;
import static bb.ui.RollOutcome.RSO;
import bb.ui.RollOutcome;

import baseball.models.RateStats;
import baseball.models.Range;
import app.util.GameUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays the ranges held by a baseball player. Tells what roll values correspond to target hit results. For example, it may inform you that a hit has occurred for any dice roll from 21 to 35.
 */
public abstract class StatRangePanel extends JPanel
{
	/**
	 * Set to true by showRoll and cleared by RollAnimator.done.
	 */
	boolean animating = false;

	private static final Color BACKGROUND_COLOR = new Color(247, 227, 200);

	static final Color GREEN = new Color(42, 129, 63);
	static final Color YELLOW = new Color(255, 255, 51);

	/**
	 * The range data that is shown in the UI based on the hit values produced by the selected player
	 */
	Range[] ranges = new Range[7];

	JLabel[] valueLabels; // outcome names
	private JLabel[] percentLabels; // "min - max (xx.x%)" format
	private JLabel summaryLabel; // OBP, EBP

	private JPanel valuePanel; // outcome names
	private JPanel percentPanel; // "min - max (xx.x%)" format

	/**
	 *  A randomly-sequenced list of the values 0-6. Used when a list of numbers need to be randomly sequenced during an animation
	 */
	List<Integer> rollOrder = new ArrayList<Integer>();

	private RateStats player = null;

	/**
	 * When set, the range and total labels are not filled in
	 */
	private boolean statsHidden;

	/**
	 * Creates the panel; if statsHidden is set, the range and total labels stay empty
	 */
	public StatRangePanel(boolean statsHidden)
	{
		this.setBackground(BACKGROUND_COLOR);

		this.statsHidden = statsHidden;

		// Initialize random sequence list for animation
		int[] r = new int[] { 0, 1, 2, 3, 4, 5, 6 };
		for (int i : r)
		{
			rollOrder.add(i);
		}

		// Set up the ranges object, which will be used to display consistent results between roll ranges, percentages, and totals
		for (RollOutcome outcome : EnumSet.range(RSO, RHR))
		{
			this.ranges[outcome.getIndex()] = new Range();
		}

		// Initialize variables, one label per roll outcome
		this.valueLabels = new JLabel[7];
		this.percentLabels = new JLabel[7];
		this.summaryLabel = new JLabel("--");

		this.valuePanel = new JPanel(new GridLayout(7, 1));
		this.percentPanel = new JPanel(new GridLayout(7, 1));

		// Initialize the labels before adding them to the panels
		initLabels();

		// Add the ranges to the layout
		for (RollOutcome outcome : EnumSet.range(RSO, RHR))
		{
			this.percentPanel.add(this.percentLabels[outcome.getIndex()]);
			this.valuePanel.add(this.valueLabels[outcome.getIndex()]);
		}

		// Set remaining UI options
		GameUtils.setFontStyleAndSize(this.summaryLabel, Font.PLAIN, 11);

		// ----- Create the layout  ----------------------------------------------------------------

		// Dice roll value portion
		Box b3v = Box.createHorizontalBox();
		b3v.add(Box.createGlue());
		b3v.add(this.valuePanel);
		b3v.add(this.percentPanel);
		b3v.add(Box.createGlue());

		// Summary portion
		Box b4v = Box.createHorizontalBox();
		b4v.add(Box.createGlue());
		b4v.add(this.summaryLabel);
		b4v.add(Box.createGlue());

		// Assemble the main box from the previous sections
		Box mainV = Box.createVerticalBox();
		mainV.add(b3v);
		mainV.add(Box.createVerticalStrut(2));
		mainV.add(b4v);
		mainV.add(Box.createGlue());

		this.add(mainV);

		// Reset the value range so the screen doesn't look grungy on load
		reset();
	}

	public final boolean isShowingRoll()
	{
		return this.animating;
	}

	/**
	 * Resets all values on the screen to -- or empty
	 */
	public final void reset()
	{
		for (RollOutcome outcome : EnumSet.range(RSO, RHR))
		{
			this.percentLabels[outcome.getIndex()].setText("--");
		}

		this.summaryLabel.setText("--");

		GameUtils.setColors(this.valueLabels[0], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[1], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[2], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[3], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[4], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[5], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[6], Color.black,	this.getBackground());
	}

	/**
	 * Returns the name of the outcome given the specified dice roll.
	 */
	public final String lookup(int roll)
	{
		String outcome = null;

		// The ranges are recomputed first, so the lookup always reflects the current chances
		// rather than the last display.
		updateRanges();

		// Find the first non-empty range that contains the roll
		for (RollOutcome o : EnumSet.range(RSO, RHR))
		{
			// The ranges ascend, so the first non-empty range whose max is at least the roll wins.
			// A roll below the first minimum still maps to the first non-empty range. Only a roll
			// above the last max throws.
			if (!this.ranges[o.getIndex()].isZero() && roll <= this.ranges[o.getIndex()].getMax())
			{
				outcome = this.valueLabels[o.getIndex()].getText();
				break;
			}

		}

		// Shouldn't ever occur, if it does something went wrong
		if (outcome == null)
		{
			throw new IllegalStateException("No range matches the roll = " + roll);
		}
		// Else found -- return
		else
		{
			// The label text has the form "Name: ", and it is stripped to "Name".
			outcome = outcome.replace(":", "");
			outcome = outcome.trim();
			return outcome;
		}
	}

	/**
	 * Animates the specified dice roll in the background.
	 */
	public final void showRoll(int roll, ImportCallback gamePanelCallback)
	{
		if (this.statsHidden)
			return; // a card that shows no stats is not on screen (fast play): no roll to animate
		RollAnimator animator = new RollAnimator(this, gamePanelCallback, roll);

		try {
			// Mark the panel busy and start the animation
			this.animating = true;
			animator.execute();
		}
		catch (Exception ex)
		{
			GameUtils.showError(ex, "Error in animation.");
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the OBP (batting) that corresponds to the current dice roll values, rounded to three decimals. Used for display.
	 */
	public final double getOnBasePct()
	{
		double oBP = 0.0d;
		// Sums the shares of every outcome from RBB through RHR in enum order. The running total
		// is rounded after each addition, so 0.1004 becomes 0.100 before the next share is added.
		for (RollOutcome outcome : EnumSet.range(RBB, RHR))
		{
			oBP += this.ranges[outcome.getIndex()].getPercent();
			oBP = GameUtils.roundToDecimals(oBP, 3);
		}
		return oBP;
	}

	/**
	 * Returns one minus the share of the RSO range.
	 */
	public final double getOutPct()
	{
		// Example: an RSO share of 0.35 gives 0.65.
		double oUT = 1-this.ranges[RollOutcome.RSO.getIndex()].getPercent();
		return oUT;
	}

	/**
	 * Returns the EBP that corresponds to the current dice roll values, rounded to three decimals. Used for display.
	 */
	public final double getExtraBasePct()
	{
		double eBP = 0.0d;
		// Same running rounding as getOnBasePct, over R2B through RHR.
		for (RollOutcome outcome : EnumSet.range(R2B, RHR))
		{
			eBP += this.ranges[outcome.getIndex()].getPercent();
			eBP = GameUtils.roundToDecimals(eBP, 3);
		}
		return eBP;
	}

	/**
	 * Returns the share of the home run range.
	 */
	public final double getHomeRunPct()
	{
		double homerPct = this.ranges[RollOutcome.RHR.getIndex()].getPercent();
		return homerPct;
	}

	protected abstract double getSingleChance();

	protected abstract double getOutChance();

	protected abstract double getDoubleChance();

	protected abstract double getTripleChance();

	protected abstract double getHomeRunChance();

	protected abstract double getWalkChance();

	protected abstract double getHitByPitchChance();

	protected final RateStats getBatter()
	{
		return this.player;
	}

	protected final void setPlayer(RateStats newPlayer)
	{
		this.player = newPlayer;
	}

	private void initLabels()
	{
		for (RollOutcome outcome : EnumSet.range(RSO, RHR))
		{
			this.valueLabels[outcome.getIndex()] = new JLabel(outcome.getLabel() + ": ");
			this.percentLabels[outcome.getIndex()] = new JLabel("*");

			GameUtils.setColors(this.percentLabels[outcome.getIndex()], outcome.getColor(), this.getBackground());

			GameUtils.setFontStyleAndSize(this.valueLabels[outcome.getIndex()], Font.BOLD, 11);
			GameUtils.setFontStyleAndSize(this.percentLabels[outcome.getIndex()], Font.PLAIN, 11);
		}
	}

	/**
	 * Update the ranges from the current chances, and the range labels unless the stats are hidden
	 */
	protected final void updateRanges()
	{
		// Each range starts after the previous one, so they must be updated in this order
		this.ranges[0].update(null, getOutChance());
		this.ranges[1].update(this.ranges[0], getSingleChance());
		this.ranges[2].update(this.ranges[1], getDoubleChance());
		this.ranges[3].update(this.ranges[2], getTripleChance());
		this.ranges[4].update(this.ranges[3], getHomeRunChance());
		this.ranges[5].update(this.ranges[4], getWalkChance());
		this.ranges[6].update(this.ranges[5], getHitByPitchChance());

		// Only populate the labels which show the percentages if the stats are not hidden
		if (!this.statsHidden)
		{
			for (RollOutcome outcome : EnumSet.range(RSO, RHR))
			{
				JLabel label = this.percentLabels[outcome.getIndex()];
				Range range = this.ranges[outcome.getIndex()];

				double min = range.getMin();
				double max = range.getMax();

				String text;
				if (range.isZero())
				{
					// Empty ranges show placeholders instead of numbers.
					text = "*** - *** (0.0%)";
				}
				else
				{
					// Example: min 1, max 35 and a share of 0.35 give "1 - 35 (35.0%)".
					text = String.format("%.0f - %.0f (%.1f%%)", min, max, (range.getPercent() * 100.0d));
				}

				label.setText(text);

				range.getPercent();
			}
		}
	}

	/**
	 * Colors red each outcome label of this panel whose chance is higher than in the other panel.
	 */
	public final void markBetterStats(StatRangePanel g)
	{
		// Every label is reset to black first, so labels marked red for an earlier comparison are
		// cleared.
		GameUtils.setColors(this.valueLabels[0], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[1], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[2], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[3], Color.black,	this.getBackground());
		GameUtils.setColors(this.valueLabels[4], Color.black, 	this.getBackground());
		GameUtils.setColors(this.valueLabels[5], Color.black, 	this.getBackground());
		GameUtils.setColors(this.valueLabels[6], Color.black,  	this.getBackground());

		// Nothing is compared unless both panels have a player. Ties are never marked.
		if (g != null && this.player != null && g.player != null)
		{
			if (this.getOutChance() > g.getOutChance())
				GameUtils.setColors(this.valueLabels[0], Color.red,	this.getBackground());

			if (this.getSingleChance() > g.getSingleChance())
				GameUtils.setColors(this.valueLabels[1], Color.red, this.getBackground());

			if (this.getDoubleChance() > g.getDoubleChance())
				GameUtils.setColors(this.valueLabels[2], Color.red, this.getBackground());

			if (this.getTripleChance() > g.getTripleChance())
				GameUtils.setColors(this.valueLabels[3], Color.red,	this.getBackground());

			if (this.getHomeRunChance() > g.getHomeRunChance())
				GameUtils.setColors(this.valueLabels[4], Color.red, this.getBackground());

			if (this.getWalkChance() > g.getWalkChance())
				GameUtils.setColors(this.valueLabels[5], Color.red, this.getBackground());

			if (this.getHitByPitchChance() > g.getHitByPitchChance())
				GameUtils.setColors(this.valueLabels[6], Color.red,	this.getBackground());
		}
	}

	/**
	 * Displays the OBP and EBP for this panel's batter at the bottom of the panel
	 */
	public final void showTotals()
	{
		// With hidden stats the summary keeps its "--" text.
		if (this.statsHidden)
		{
			return;
		}

		double oBP = getOnBasePct();
		double eBP = getExtraBasePct();
		this.summaryLabel.setText(String.format("(OBP:%.1f%%, EBP:%.1f%%)", oBP * 100, eBP * 100));
	}

	/**
	 * Updates the ranges and shows the totals of this panel's player
	 */
	public final void refresh()
	{
		// The totals read the range percentages, so the ranges must be updated first.
		updateRanges();
		showTotals();
	}

	/**
	 * Displays the OBP and EBP for this panel's batter at the bottom of the panel, and compares the OBP and EBP to the OBP and EBP of the batter in the second game panel
	 */
	public final void showTotalsComparedTo(StatRangePanel g)
	{
		// g is dereferenced without a null check.
		if (this.statsHidden)
			return;

		double oBP = getOnBasePct();
		double eBP = getExtraBasePct();
		// The both-better case must come first. The later branches each mark only one figure, and
		// a figure must be strictly greater to be marked.
		if (oBP > g.getOnBasePct() && eBP > g.getExtraBasePct())
			this.summaryLabel.setText(String.format("<html>(<font color='red'>OBP:</font>%.1f%%, <font color='red'>EBP:</font>%.1f%%)</html>", oBP * 100, eBP * 100));
		else if (oBP > g.getOnBasePct())
			this.summaryLabel.setText(String.format("<html>(<font color='red'>OBP:</font>%.1f%%, EBP:%.1f%%)</html>", oBP * 100, eBP * 100));
		else if (eBP > g.getExtraBasePct())
			this.summaryLabel.setText(String.format("<html>(OBP:%.1f%%, <font color='red'>EBP:</font>%.1f%%)</html>", oBP * 100, eBP * 100));
		else
			this.summaryLabel.setText(String.format("(OBP:%.1f%%, EBP:%.1f%%)", oBP * 100, eBP * 100));
	}
}
