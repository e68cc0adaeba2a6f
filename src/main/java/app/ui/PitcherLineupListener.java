package app.ui;

import app.Main;
import baseball.models.Position;
import baseball.models.Player;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The listener for selections in the starting pitcher box.
 */
final class PitcherLineupListener implements ActionListener
{
	/**
	 * The team panel that owns this listener.
	 */
	private TeamPanel owner;
	
	/**
	 * Instances this action listener.
	 * 
	 * @param owner
	 * The team panel that owns this listener.
	 */
	PitcherLineupListener(TeamPanel owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Called when an option is selected.
	 * 
	 * @param e
	 * The corresponding action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// The table and the stats popup both follow the new selection before the user is asked
		// anything.
		owner.lineupTable.setPlayer((Player)owner.starterBox.getSelectedItem());
		PlayerPopupDialog.getInstance().setStatsText(
				(Player)owner.starterBox.getSelectedItem(), owner.gameState);
		int result;
		// The prompt is shown only when this side flag is false; otherwise the lineup is left
		// unchanged.
		if (!owner.gameState.getSideFlag(owner.workingLineup.getTeam()))
		{
			result = JOptionPane.showConfirmDialog(Main.instance,
					"Place pitcher in the lineup?\n\nChoose 'No' if you would prefer to place the pitcher in the lineup manually\n" +
					"or perform a double switch.", "Update Lineup?", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.YES_OPTION)
			{
				boolean found = false;
				
				// Searches the nine batting slots. Column 2 holds the position and column 1 the
				// player. The first row marked Pitcher gets the new player.
				for (int i = 0; i < 9; i++)
				{
					Object pos = owner.lineupTable.getModel().getValueAt(i, 2);
					if (pos instanceof Position && (Position)pos == Position.Pitcher)
					{
						owner.lineupTable.getModel().setValueAt(owner.starterBox.getSelectedItem(), i, 1);
						owner.lineupTable.getModel().setValueAt(Position.Pitcher, i, 2);
						found = true;
						break;
					}
				}
				
				if (!found)
				{
					boolean subbed = false;
					// With no pitcher row, the first pinch-hitter slot is taken over and marked
					// Pitcher.
					for (int i = 0; i < 9; i++)
					{
						Object pos = owner.lineupTable.getModel().getValueAt(i, 2);
						if (pos instanceof Position && (Position)pos == Position.PH)
						{
							owner.lineupTable.getModel().setValueAt(owner.starterBox.getSelectedItem(), i, 1);
							owner.lineupTable.getModel().setValueAt(Position.Pitcher, i, 2);
							subbed = true;
							break;
						}
					}

					if (!found && !subbed)
					{
						// Last resort: row 8, the ninth batting slot, is overwritten with the
						// pitcher.
						owner.lineupTable.getModel().setValueAt(owner.starterBox.getSelectedItem(), 8, 1);
						owner.lineupTable.getModel().setValueAt(Position.Pitcher, 8, 2);
					}
				}
			}
		}
	}
}
