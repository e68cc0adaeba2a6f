package app.ui;

import bb.gameplay.events.GameState;
import baseball.models.Player;

/**
 * A game state that supplies the current game's starter.
 */
final class TeamSupplier extends GameState
{
	/**
	 * The team panel that owns this object.
	 */
	private TeamPanel owner;
	
	/**
	 * Instances this object.
	 * 
	 * @param owner
	 * The team panel that owns this object.
	 */
	TeamSupplier(TeamPanel owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Gets the starter of the owner's current game.
	 */
	public final Player getPitcher()
	{
		// Delegates on every call, so the pitcher always reflects the panel's current starter
		// selection.
		return owner.getStarter();
	}
}
