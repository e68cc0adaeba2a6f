package bb.gameplay;

import app.ui.pitching.RotationType;
import app.ui.pitching.LineupBuilder;
import app.ui.pitching.SlotTableModel;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.Team;

import java.sql.SQLException;

/**
 * When called, this will attempt to determine the appropriate relief pitcher
 * to perform an action in a typical reliever usage scheme. This is used by the
 * computer automatically.
 */
public final class DefenseAlignment extends ThrowTargetPicker {
	/** Whether this alignment has a closer. */
	private boolean closerFirst = true;
	
	/**
	 * These defaults are always overwritten by the constructor. findReliever compares a limit with
	 * innings pitched using <=. With longLimit 9, a long reliever with 9 innings is still usable
	 * and one with 10 is not.
	 */
	private int longLimit = 9;
	private int middleLimit = 4;
	private int setupLimit = 2;
	private int closerLimit = 2;
	
	/**
	 * One slot model per role and handedness. The constructor fills each one from the team's
	 * pitcher profiles.
	 */
	private SlotTableModel longRelief = new SlotTableModel(
			RotationType.LONG, null);
	private SlotTableModel middleRelief = new SlotTableModel(
			RotationType.MIDDLE, null);
	private SlotTableModel setupRight = new SlotTableModel(
			RotationType.SETUPRHB, null);
	private SlotTableModel setupLeft = new SlotTableModel(
			RotationType.SETUPLHB, null);
	private SlotTableModel closerRight = new SlotTableModel(
			RotationType.CLOSERRHB, null);
	private SlotTableModel closerLeft = new SlotTableModel(
			RotationType.CLOSERLHB, null);

	/**
	 * Creates a reliever map.
	 * 
	 * @param team Team to create this alignment for.
	 * @param throwChance How likely the defense is to throw when it has the option.
	 * @param longLimit Maximum usage of a long pitcher.
	 * @param middleLimit Maximum usage of a middle pitcher.
	 * @param setupLimit Maximum usage of a setup man.
	 * @param closerLimit Maximum usage of a closer.
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public DefenseAlignment(Team team, int throwChance, int longLimit, int middleLimit,
			int setupLimit, int closerLimit) throws ClassNotFoundException,
			SQLException {
		super(team, throwChance);
		
		this.longLimit = longLimit;
		this.middleLimit = middleLimit;
		this.setupLimit = setupLimit;
		this.closerLimit = closerLimit;

		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.LONG,
				longRelief);
		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.MIDDLE,
				middleRelief);
		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.SETUPRHB,
				setupRight);
		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.SETUPLHB,
				setupLeft);
		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.CLOSERRHB,
				closerRight);
		LineupBuilder.loadPitcherProfiles(this.getTeam(), RotationType.CLOSERLHB,
				closerLeft);

		longRelief.clearForeignPlayers();
		middleRelief.clearForeignPlayers();
		setupLeft.clearForeignPlayers();
		setupRight.clearForeignPlayers();
		closerRight.clearForeignPlayers();
		closerLeft.clearForeignPlayers();

		// Only the left-handed closer slot decides whether the team has a closer. The right-handed
		// slot is not consulted.
		closerFirst = closerLeft.isReady();
	}


	/**
	 * Returns true if this team uses a closer.
	 * 
	 * @return true if the team has rotations set up for a closer.
	 */
	@Override
	public final boolean hasCloser() {
		return closerFirst;
	}

	/*
	 * Long relief: If there's a long reliever; always prefer that. If not;
	 * prefer middle relief. If not that, setup man, then closer. If all the
	 * closers are burnt out, fall back to the default pick.
	 */
	@Override
	protected final Player pickLongThrow(Player starter, Player current) {
		// The setup and closer pairs are tried left before right here. pickMiddleThrow tries them
		// right before left.
		Player best = null;
		best = findReliever(longRelief);

		if (best == null) {
			best = findReliever(middleRelief);
		}

		if (best == null) {
			best = findReliever(setupLeft);
		}

		if (best == null) {
			best = findReliever(setupRight);
		}

		if (best == null) {
			best = findReliever(closerLeft);
		}

		if (best == null) {
			best = findReliever(closerRight);
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickLongThrow(starter, current);
		}

		return best;
	}

	/*
	 * Middle relief: If there's a middle reliever, always prefer that. If not,
	 * prefer setup man. Otherwise long relief, then closer, then the default
	 * pick.
	 */
	@Override
	protected final Player pickMiddleThrow(Player starter, Player current) {
		Player best = null;
		best = findReliever(middleRelief);

		if (best == null) {
			best = findReliever(setupRight);
		}

		if (best == null) {
			best = findReliever(setupLeft);
		}

		if (best == null) {
			best = findReliever(longRelief);
		}

		if (best == null) {
			best = findReliever(closerLeft);
		}

		if (best == null) {
			best = findReliever(closerRight);
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickMiddleThrow(starter, current);
		}

		return best;
	}

	/*
	 * Pick the better of the setup pitchers (and of the closers too when the
	 * team has no closer). Failing that, middle relief, then long relief, then
	 * the closers when the team has one, then the default pick.
	 */
	@Override
	protected final Player pickSetupThrow(Player starter, Player current) {
		// Null candidates can reach pickBetterThrow when a slot has no usable reliever.
		Player best;
		if (closerFirst) {
			best = pickBetterThrow(findReliever(setupRight),
					findReliever(setupLeft), current);
		} else {
			best = pickBetterThrow(findReliever(setupRight),
					findReliever(setupLeft), current);
			best = pickBetterThrow(best, findReliever(closerRight), current);
			best = pickBetterThrow(best, findReliever(closerLeft), current);
		}

		if (best == null) {
			best = findReliever(middleRelief);
		}

		if (best == null) {
			best = findReliever(longRelief);
		}

		// Without a closer, both closers were already compared above, so they are only retried as
		// a fallback when the team has one.
		if (closerFirst) {
			if (best == null) {
				best = findReliever(closerLeft);
			}
			if (best == null) {
				best = findReliever(closerRight);
			}
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickSetupThrow(starter, current);
		}

		return best;
	}
	
	@Override
	protected final Player pickSecondaryThrow(Player starter, Player current) {
		// This is the same as pickSetupThrow except that the closer fallback tries right before
		// left.
		Player best;
		if (closerFirst) {
			best = pickBetterThrow(findReliever(setupRight),
					findReliever(setupLeft), current);
		} else {
			best = pickBetterThrow(findReliever(setupRight),
					findReliever(setupLeft), current);
			best = pickBetterThrow(best, findReliever(closerRight), current);
			best = pickBetterThrow(best, findReliever(closerLeft), current);
		}

		if (best == null) {
			best = findReliever(middleRelief);
		}

		if (best == null) {
			best = findReliever(longRelief);
		}

		if (closerFirst) {
			if (best == null) {
				best = findReliever(closerRight);
			}
			if (best == null) {
				best = findReliever(closerLeft);
			}
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickSecondaryThrow(starter, current);
		}

		return best;
	}

	/*
	 * If closer, choose the best. If not real closer, choose the best setup.
	 * Failing that, choose middle relief. Failing that, choose long relief.
	 * Failing that, go with the default pick.
	 */
	@Override
	protected final Player pickCloserThrow(Player starter, Player current) {
		Player best;
		// Both closers are compared even when hasCloser() is false. The setup fallback tries right
		// before left, the reverse of pickFinalThrow.
		best = pickBetterThrow(findReliever(closerLeft),
				findReliever(closerRight), current);
		if (best == null) {
			best = findReliever(setupRight);
		}

		if (best == null) {
			best = findReliever(setupLeft);
		}

		if (best == null) {
			best = findReliever(middleRelief);
		}

		if (best == null) {
			best = findReliever(longRelief);
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickCloserThrow(starter, current);
		}

		return best;
	}

	/*
	 * If closer, choose the best. If not real closer, choose the best setup.
	 * Failing that, choose middle relief. Failing that, choose long relief.
	 * Failing that, go with the default pick.
	 */
	@Override
	protected final Player pickFinalThrow(Player starter, Player current) {
		// The setup fallback tries left before right, the reverse of pickCloserThrow.
		Player best = pickBetterThrow(findReliever(closerLeft),
				findReliever(closerRight), current);
		if (best == null) {
			best = findReliever(setupLeft);
		}

		if (best == null) {
			best = findReliever(setupRight);
		}

		if (best == null) {
			best = findReliever(middleRelief);
		}

		if (best == null) {
			best = findReliever(longRelief);
		}

		// Still null? Just call the super version...
		if (best == null) {
			best = super.pickFinalThrow(starter, current);
		}

		return best;
	}

	/**
	 * Given a SlotTableModel, this will go through the list of possible
	 * pitchers and find a reliever that is both available and a reliever,
	 * is not over the usage limit, and has not pitched more than the
	 * threshold innings.
	 * 
	 * @param stm
	 *            rotation slots to search
	 * @return the first usable reliever, or null if there is none
	 */
	private Player findReliever(SlotTableModel stm) {
		// The first usable row wins, so row order in the slot model is the priority order.
		// Non-Player cells are skipped. An exception shows an error and returns null, because best
		// is only set just before the break.
		Player best = null;
			try {
				for (int i = 0; i < stm.getRowCount(); i++) {
					Player next = null;
					if (stm.getValueAt(i, 0) instanceof Player) {
						next = (Player) stm.getValueAt(i, 0);

						if (!next.getStatCache().isUnavailable()
								&& next.getActive() == 1) {
							int ip = next.getStatCache().getInningsPitched();
							// A model that is none of the six keeps a threshold of 0, so only
							// pitchers with 0 innings would qualify.
							int threshold = 0;
							
							// Get the highest threshold allowed for this group of pitchers
							if(stm==longRelief) {
								threshold = longLimit;
							} else if(stm==middleRelief) {
								threshold = middleLimit;
							} else if(stm==setupRight || stm==setupLeft) {
								threshold = setupLimit;
							} else if(stm==closerRight || stm==closerLeft) {
								threshold = closerLimit;
							}
						
							if (ip <= threshold && next.isReliever() && !GameUtils.isOverUsageLimit(next)) {
								best = next;
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				GameUtils.showError(e,
						"Error searching for reliever in team profile.");
			}
		// This only logs. The player is still returned.
		if (best != null && best.getRoles() != this.getTeam()) {
			System.out.println("Yikes 9!");
		}

		return best;
	}
}
