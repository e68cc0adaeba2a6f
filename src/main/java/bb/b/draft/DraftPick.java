package bb.b.draft;

import baseball.models.Player;
import baseball.models.Team;

public final class DraftPick
{
	/**
	 * Package-private so DraftTableModel.copyFrom can read team and manager directly.
	 */
	Team team;

	String manager;

	/**
	 * Null until a player is set for this pick.
	 */
	private Player player;

	public DraftPick(DraftTableModel dm, Team team, String manager)
	{
		this.team = team;
		this.manager = manager;
	}

	public final Team getTeam()
	{
		return this.team;
	}

	public final String getManager()
	{
		return this.manager;
	}

	public final void setManager(String manager)
	{
		this.manager = manager;
	}

	public final Player getPlayer()
	{
		return this.player;
	}

	public final void setPlayer(Player p)
	{
		this.player = p;
	}
}
