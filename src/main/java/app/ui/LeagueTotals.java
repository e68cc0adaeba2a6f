package app.ui;

/**
 * Accumulator for the Generate action in LeagueAveragesEditor. The package-private fields are
 * summed directly there, one per editor field from IP through RF errors.
 */
public class LeagueTotals {
	
	// Pitching
	int pitcherInnings;
	int pitcherStrikeouts;
	int pitcherWalks;
	int pitcherHits;
	int pitcherHomeRuns;
	
	// Batting
	int batterAtBats;
	int batterStrikeouts;
	int batterWalks;
	int batterHits;
	int batterDoubles;
	int batterTriples;
	int batterHomeRuns;
	int batterStolenBases;
	int batterCaughtStealing;
	int batterSacrifices;
	
	// Pitcher batting when they bat
	int pitcherBatterAtBats;
	int pitcherBatterStrikeouts;
	int pitcherBatterWalks;
	int pitcherBatterHits;
	int pitcherBatterDoubles;
	int pitcherBatterTriples;
	int pitcherBatterHomeRuns;
	int pitcherBatterStolenBases;
	int pitcherBatterCaughtStealing;
	int pitcherBatterSacrifices;
	
	// Fielding
	int pitcherChances;
	int pitcherErrors;
	int catcherChances;
	int catcherErrors;
	int firstBaseChances;
	int firstBaseErrors;
	int secondBaseChances;
	int secondBaseErrors;
	int thirdBaseChances;
	int thirdBaseErrors;
	int shortstopChances;
	int shortstopErrors;
	int leftFieldChances;
	int leftFieldErrors;
	int centerFieldChances;
	int centerFieldErrors;
	int rightFieldChances;
	int rightFieldErrors;
	
	/**
	 * Java already zeroes int fields, so these assignments only make the starting state explicit.
	 */
	public LeagueTotals() {
		
		// Initialize values
		pitcherInnings = 0;
		pitcherStrikeouts = 0;
		pitcherWalks = 0;
		pitcherHits = 0;
		pitcherHomeRuns = 0;
		
		batterAtBats = 0;
		batterStrikeouts = 0;
		batterWalks = 0;
		batterHits = 0;
		batterDoubles = 0;
		batterTriples = 0;
		batterHomeRuns = 0;
		batterStolenBases = 0;
		batterCaughtStealing = 0;
		batterSacrifices = 0;
		
		pitcherBatterAtBats = 0;
		pitcherBatterStrikeouts = 0;
		pitcherBatterWalks = 0;
		pitcherBatterHits = 0;
		pitcherBatterDoubles = 0;
		pitcherBatterTriples = 0;
		pitcherBatterHomeRuns = 0;
		pitcherBatterStolenBases = 0;
		pitcherBatterCaughtStealing = 0;
		pitcherBatterSacrifices = 0;
		
		pitcherChances = 0;
		pitcherErrors = 0;
		catcherChances = 0;
		catcherErrors = 0;
		firstBaseChances = 0;
		firstBaseErrors = 0;
		secondBaseChances = 0;
		secondBaseErrors = 0;
		thirdBaseChances = 0;
		thirdBaseErrors = 0;
		shortstopChances = 0;
		shortstopErrors = 0;
		leftFieldChances = 0;
		leftFieldErrors = 0;
		centerFieldChances = 0;
		centerFieldErrors = 0;
		rightFieldChances = 0;
		rightFieldErrors = 0;
		
	}
}
