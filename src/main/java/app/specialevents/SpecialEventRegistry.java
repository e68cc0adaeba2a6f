package app.specialevents;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton containing all of the special case checks.
 * 
 */
public final class SpecialEventRegistry {

	/** singleton instance */
	private static SpecialEventRegistry instance;

	/** list of player events */
	private List events = new ArrayList();

	/** list of all Team Events */
	private List teamEvents;

	/**
	 * @return instance of SpecialEventRegistry
	 */
	public static SpecialEventRegistry getInstance() {

		// Created on first call; the events it collects are the same shared singletons the options
		// dialog edits.
		if (instance == null) {
			instance = new SpecialEventRegistry();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public SpecialEventRegistry() {

		// batter events
		events.add(BatterHomeRuns.getInstance());
		// Player events hold the batter, fielder and pitcher describers. Callers receive them in
		// this insertion order.
		events.add(BatterStolenBases.getInstance());
		events.add(BatterRbi.getInstance());
		events.add(BatterCycle.getInstance());
		events.add(FielderErrors.getInstance());
		events.add(BatterHits.getInstance());
		events.add(BatterRuns.getInstance());

		// pitcher events
		events.add(PitcherStrikeouts.getInstance());
		events.add(PitcherNoHitter.getInstance());
		events.add(PitcherCompleteGame.getInstance());

		// team events
		teamEvents = new ArrayList();
		// Team events look at the whole game and ignore the player argument.
		teamEvents.add(GameInnings.getInstance());
		teamEvents.add(TeamHits.getInstance());
		teamEvents.add(TeamErrors.getInstance());
		teamEvents.add(TeamRuns.getInstance());
		teamEvents.add(LeftOnBase.getInstance());
		teamEvents.add(DoublePlays.getInstance());

		// Each event reads its stored threshold once here. Later changes reach these events
		// through setThreshold on the shared singletons, not through another load.
		for (SpecialEvent event : (List<SpecialEvent>) events) {
			event.load();
		}

		for (SpecialEvent event : (List<SpecialEvent>) teamEvents) {
			event.load();
		}
	}

	/**
	 * @return the player events
	 */
	public final List getEvents() {
		// Returns the live list, so changes made by callers affect the registry itself.
		return events;
	}

	/**
	 * @return the team events
	 */
	public final List getTeamEvents() {
		return teamEvents;
	}
}
