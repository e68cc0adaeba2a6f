package app.ui;

import static bb.ui.RollOutcome.RHR;
import static bb.ui.RollOutcome.RSO;
import bb.ui.RollOutcome;

import app.Main;
import baseball.models.LibraryOptions;

import java.awt.Color;
import java.awt.Cursor;
import java.util.Collections;
import java.util.EnumSet;

import javax.swing.SwingWorker;
import app.util.GameUtils;

/**
 * A SwingWorker class that animates the dice roll without causing the UI to lock up
 */
public final class RollAnimator extends SwingWorker<Object, Object>
{
	private int roll;
	private StatRangePanel panel;

	public RollAnimator(StatRangePanel statRangePanel, ImportCallback gamePanelCallback, int roll)
	{
		// The callback argument is not stored.
		this.panel = statRangePanel;
		this.roll = roll;
	}

	@Override
	protected final Object doInBackground()
	{
		try
		{
			// Set the cursor to busy
			Cursor waitCursor;
			waitCursor = new Cursor(Cursor.WAIT_CURSOR);
			Main.instance.setCursor(waitCursor);

			int offset = 0;
			// offset counts outcomes in enum order up to the first non-empty range whose max
			// reaches the roll. It is then used as a label index, so it relies on the RSO to RHR
			// indexes running 0 to 6 in that order.
			for (RollOutcome outcome : EnumSet.range(RSO, RHR))
			{
				if (!this.panel.ranges[outcome.getIndex()].isZero() && this.roll <= this.panel.ranges[outcome.getIndex()].getMax())
				{
					break;
				}
				else
					offset++;
			}

			// offset reaches 7 only when no range matches the roll.
			if (offset > 6)
			{
				throw new IllegalStateException("Invalid roll does not match range, roll " + this.roll);
			}

			// Animate the value
			Collections.shuffle(this.panel.rollOrder);
			// There are ten flashes over a shuffled order of seven labels, so the first three
			// labels in that order flash twice.
			for (int i = 0; i < 10; i++)
			{
				// Highlight each hit type
				Color fore = this.panel.valueLabels[this.panel.rollOrder.get(i % 7)].getForeground();
				this.panel.valueLabels[this.panel.rollOrder.get(i % 7)].setForeground(GameUtils.getNimbusColor("nimbusRed"));
				this.panel.valueLabels[this.panel.rollOrder.get(i % 7)].setBackground(StatRangePanel.YELLOW);

				Thread.sleep(LibraryOptions.getInt("generalplay.other.animationDelay"));

				this.panel.valueLabels[this.panel.rollOrder.get(i % 7)].setForeground(fore);
				this.panel.valueLabels[this.panel.rollOrder.get(i % 7)].setBackground(this.panel.getBackground());
			}

			// Highlight actual hit
			for (int i = 0; i < 3; i++)
			{
				Color fore = this.panel.valueLabels[offset].getForeground();
				this.panel.valueLabels[offset].setForeground(GameUtils.getNimbusColor("nimbusRed"));
				this.panel.valueLabels[offset].setBackground(StatRangePanel.YELLOW);

				Thread.sleep(LibraryOptions.getInt("generalplay.other.animationDelay"));

				this.panel.valueLabels[offset].setForeground(fore);
				this.panel.valueLabels[offset].setBackground(this.panel.getBackground());

				Thread.sleep(LibraryOptions.getInt("generalplay.other.animationDelay"));
			}

			return null;
		}
		catch(Exception ex)
		{
			GameUtils.showError(ex, "Error in animation.");
			ex.printStackTrace();
			return null;
		}
		finally
		{
			// Set the cursor back to normal
			Cursor normalCursor;
			normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
			Main.instance.setCursor(normalCursor);
		}
	}

	@Override
	protected final void done()
	{
		// This runs after doInBackground returns, including after an error, so isShowingRoll turns
		// false again.
		this.panel.animating = false;
	}
}
