package app.util;

import baseball.models.Player;
import baseball.models.Position;
import baseball.models.PositionList;
import baseball.models.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Each enabled flag removes players in its own pass over the list. Passes only remove, so their
 * order does not change the result.
 */
public final class PlayerFilter {
	private Team team;
	private List requiredCategories;
	private boolean eligibleOnly;
	private Position fromCategory;
	private Position toCategory;
	private boolean excludeInjured;
	private boolean excludeWithStats;
	private boolean requireStats;
	private boolean excludeHidden;
	private boolean excludeBenched;
	private boolean requireActive;
	private boolean excludeActive;
	private boolean requireReliever;
	private boolean requireRoleBit;
	private boolean requireRostered;
	private boolean requireProspects;
	private boolean requireVeterans;
	private boolean allowZeroGames;
	private boolean excludeSuspended;
	private boolean allowPrimaryRole;
	/**
	 * -1.0 means no innings threshold.
	 */
	private double minimumRatio;

	/**
	 * Players whose innings pitched are at or below ratio are dropped. For example, ratio 50 drops
	 * 50.0 and keeps 50.1. Passing -1.0 turns the check off.
	 */
	public final void restrictToQualified(double ratio) {
		this.minimumRatio = ratio;
	}

	public PlayerFilter() {
		this.team = null;
		this.requiredCategories = new ArrayList();
		this.eligibleOnly = false;
		this.fromCategory = null;
		this.toCategory = null;
		this.excludeInjured = false;
		this.excludeWithStats = false;
		this.requireStats = false;
		this.excludeHidden = false;
		this.excludeBenched = false;
		this.requireActive = false;
		this.excludeActive = false;
		this.requireReliever = false;
		this.requireRoleBit = false;
		this.requireRostered = false;
		this.requireProspects = false;
		this.requireVeterans = false;
		// By default, players with active 0 and retired players are dropped. allowZeroGames() and
		// allowPrimaryRoleOnly() turn those passes off.
		this.allowZeroGames = true;
		this.excludeSuspended = false;
		this.allowPrimaryRole = true;
		this.minimumRatio = -1.0;
	}

	public final void setTeam(Team team) {
		this.team = team;
	}

	public final void addRequiredCategory(Position category) {
		this.requiredCategories.add(category);
	}

	public final void setEligibleOnly() {
		this.eligibleOnly = true;
	}

	public final void setFromCategory(Position category) {
		this.fromCategory = category;
	}

	public final void setToCategory(Position category) {
		this.toCategory = category;
	}

	/**
	 * Keeps players whose active flag is 0; these are otherwise dropped.
	 */
	public final void allowZeroGames() {
		this.allowZeroGames = false;
	}

	/**
	 * Keeps retired players; these are otherwise dropped.
	 */
	public final void allowPrimaryRoleOnly() {
		this.allowPrimaryRole = false;
	}

	public final void requireActiveOnly() {
		this.requireActive = true;
	}

	/**
	 * Drops starters. Together with requireActiveOnly, the result is always empty.
	 */
	public final void excludeActiveOnly() {
		this.excludeActive = true;
	}

	public final void requireRelieverOnly() {
		this.requireReliever = true;
	}

	public final void excludeInjuredPlayers() {
		this.excludeInjured = true;
	}

	public final void excludeSuspendedPlayers() {
		this.excludeSuspended = true;
	}

	public final void excludeWithGames() {
		this.excludeWithStats = true;
	}

	/**
	 * Together with excludeWithGames, every player is dropped.
	 */
	public final void requireWithGames() {
		this.requireStats = true;
	}

	public final void excludeBenchedPlayers() {
		this.excludeBenched = true;
	}

	/** Leaves out the players who are already in this game (flagged in their stat cache). */
	public final void excludeFlaggedG() {
		this.requireProspects = true;
	}

	/** Leaves out the players flagged injured or hidden in their stat cache. */
	public final void excludeFlaggedIH() {
		this.excludeHidden = true;
	}

	/** Leaves out the pitchers. */
	public final void excludeFlaggedP() {
		this.requireVeterans = true;
	}

	/** Keeps only the relievers. */
	public final void requireHOnly() {
		this.requireReliever = true;
	}

	/** Keeps only the players who are rested and under their usage limit. */
	public final void requireAvailable() {
		this.requireRostered = true;
	}

	public final void filterInto(Collection source, List players) {
		// Source entries are appended, so anything already in players is filtered too. Every
		// element must be a Player or the cast throws.
		players.addAll(source);
		Iterator iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.allowZeroGames && player.getActive() == 0) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.allowPrimaryRole && player.getRetired() == 1) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.minimumRatio != -1.0 && player.getPitStats().getInningsPitched() <= this.minimumRatio) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			Team playerTeam = player.getRoles();
			// With a team set, players whose getRoles() team is null or has another row id are
			// dropped.
			if (this.team != null && (playerTeam == null || playerTeam.getRowId() != this.team.getRowId())) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		// a player is kept when any of the required categories matches
		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			boolean missing = true;
			for (Object category : this.requiredCategories) {
				PositionList positions;
				if ((positions = player.getPositions()) != null && positions.hasPosition((Position)category)) {
					missing = false;
					break;
				}
			}

			// An empty category list keeps everyone. When categories are given, a player with no
			// position list is dropped.
			if (this.requiredCategories.size() > 0 && missing) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			PositionList positions = player.getPositions();
			// Players with no position list pass this check.
			if (this.eligibleOnly && positions != null && !positions.hasPositions()) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.excludeInjured && player.getStatCache().isInjured()) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			// This pass also drops injured players, not only hidden ones.
			if (this.excludeHidden && (player.getStatCache().isInjured() || player.getStatCache().isHidden())) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.excludeSuspended && player.getStatCache().isSuspended()) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.excludeWithStats && player.getFieldingStats().getGames() > 0) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.requireStats && player.getFieldingStats().getGames() == 0) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			// Reserved players count as benched here.
			if (this.excludeBenched && (player.getStatCache().isBenched() || player.getStatCache().isReserved())) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.requireActive && !player.isStarter()) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.requireReliever && !player.isReliever()) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.excludeActive && player.isStarter()) {
				iterator.remove();
			}
		}

		for (Object player : players) {
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			// Any fatigue above zero, or being over the usage limit, removes the player.
			if (this.requireRostered && (player.getFieldingStats().getFatigue() > 0 || GameUtils.isOverUsageLimit(player))) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			if (this.requireProspects && (player.getStatCache().isFinishedFlag() || player.getStatCache().isExitedFlag()
					|| player.getStatCache().isPitcherSetFlag())) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			// Players with no position list are kept.
			if (this.requireVeterans && player.getPositions() != null && player.getPositions().hasPosition(Position.Pitcher)) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			PositionList positions = player.getPositions();
			if (this.fromCategory != null && positions != null && !positions.hasPosition(this.fromCategory)) {
				iterator.remove();
			}
		}

		iterator = players.iterator();

		while (iterator.hasNext()) {
			Player player = (Player)iterator.next();
			PositionList positions = player.getPositions();
			// The source category is checked with hasPosition, the target with
			// hasPlayablePosition. In both passes a null position list keeps the player.
			if (this.toCategory != null && positions != null && !positions.hasPlayablePosition(this.toCategory)) {
				iterator.remove();
			}
		}

	}
}
