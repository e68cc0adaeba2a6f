package app.ui;

import baseball.models.Team;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener for selections in the team box.
 */
final class TeamSelectListener implements ActionListener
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
	TeamSelectListener(TeamPanel owner)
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
		// An empty team model is skipped, since its selected item would be null.
		if (owner.teamModel.getSize() > 0)
		{
			Team t = (Team)owner.teamBox.getSelectedItem();
			owner.relieverPanel.setTeam(t);
			
			// When the panel's current flag is set, only the reliever panel follows the selection.
			// Starters and lineup are left as they are.
			if (!owner.current)
			{
				owner.populateStarters();
				owner.lineupTable.loadTeam(t, true);
			}
		}
	}
}
