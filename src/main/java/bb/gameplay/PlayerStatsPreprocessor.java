package bb.gameplay;

import app.Main;
import app.util.Database;
import app.util.StatsFileReader;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.LeagueLibrary;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.PositionList;
import baseball.models.RecordHandler;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Class used to process players prior to actual import, combining the
 * batting, pitching and fielding stats of players that appear on 
 * multiple teams in a given year into a single player record.
 *
 */
public final class PlayerStatsPreprocessor extends StatsImporter {
	
	// maps to indicate that a player and stats line of some type has been counted:
	private Map battingSeen = new HashMap();
	private Map pitchingSeen = new HashMap();
	private Map defenseInitialized = new HashMap();
	/**
	 * Keys join the player id to the position's text, e.g. id 12 with text P gives "12P". Each
	 * position of a player is therefore tracked apart.
	 */
	private Map fieldingSeen = new HashMap();
	/**
	 * Active players met in any stats line; onFinish deactivates the library's active players
	 * missing from it.
	 */
	private HashSet firstAppearancePlayers = new HashSet();
	
	/**
	 * Constructor for the PlayerStatsPreprocessor.
	 *
	 * @param library
	 * @param rHandler
	 */
	public PlayerStatsPreprocessor(LeagueLibrary library,  RecordHandler rHandler) {
		
		// chain up:
		super(library, rHandler);
		
		// create the import log:
		this.importLog = new StatsFileReader(false);
	
	}	// end constructor
	
	
	/** 
	 * Overrides parent. 
	 */
	@Override
	protected final List findPlayerIds(Player player, boolean affiliated) {
		// Ids are looked up across teams, so lines for one player on several teams in a year
		// resolve to one record.
		return findPlayerIdsAcrossTeams(player, affiliated);
	}

	
	/**
	 * Overrides accessor method of parent, only to use or create a single
	 * player record for players that appear on multiple teams in a given
	 * year.
	 * 
	 * @param playerId
	 * @param stats
	 * 
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	@Override
	protected final void updateBattingStats(int playerId, BatterStats stats)
	throws ClassNotFoundException, SQLException 
	{			
		Player player = getPlayer(playerId);
		
		// check for query record already in table:
		if (!battingSeen.containsKey(playerId)) {
									
			// remember active players on their first appearance:
			if (player.getActive() == 1) {
				this.firstAppearancePlayers.add(player);
			}
			
			// The first line per id goes to the parent; later lines are summed into the stored
			// totals instead. The id is marked before the parent call.
			battingSeen.put(playerId, true);
			
			player.update(Database.connect(this.getLibraryName()));
			
			// process with the parent:
			super.updateBattingStats(playerId, stats);
			
			return;
		}
		else {			
			// report progress:
			this.reportProgress(String.format("Updating %s, %s with new combined batting stats.", 
					player.getLastName(), player.getFirstName()));
	
			// if the player has a value to total stats, the reassign members:
			if (player.getCombinedBatStatsId() >= 0) {								
				
				// Reached only with a combined id of 0 or more; with a negative id the line is not
				// added anywhere.
				BatterStats cumStats = player.getBatStats();				
				cumStats.add(stats);
				cumStats.update(Database.connect(this.getLibraryName()));
				player.update(Database.connect(this.getLibraryName()));
			}
		}
	

		return;
		
	}	// end updateBattingStats method

	
	/**
	 * Overridden to combine the pitching stats of players on multiple teams.
	 * 
	 * @param playerId
	 * @param stats
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	@Override
	protected final void updatePitchingStats(int playerId, PitcherStats stats) 
	throws ClassNotFoundException, SQLException 
	{
		Player player = getPlayer(playerId);
		
		// check for query record already in table:
		if (!pitchingSeen.containsKey(playerId)) {
			
			// remember active players on their first appearance:
			if (player.getActive() == 1) {this.firstAppearancePlayers.add(player); }

			// Same scheme as batting: the first line per id goes to the parent, and later lines
			// are added to getPitStats when the combined id is 0 or more.
			pitchingSeen.put(playerId, true);
			player.update(Database.connect(this.getLibraryName()));

			// process with the parent:
			super.updatePitchingStats(playerId, stats);
			
			return;
		}
		else {			
			// report progress:
			this.reportProgress(String.format("Updating %s, %s with new combined pitching stats.", 
					player.getLastName(), player.getFirstName()));
			
			// if the player had a value to total stats, the reassign members:
			if (player.getCombinedPitStatsId() >= 0) {
				player.getPitStats().add(stats);
				player.getPitStats().update(Database.connect(this.getLibraryName()));
				player.update(Database.connect(this.getLibraryName()));			
			}
		}
		
		return;				
	}	// end overridden method

	
	/**
	 * Overridden to reset a player's positions on first pass (keeping any DH
	 * position), then to add each position's fielding stats once and merge
	 * repeated ones.
	 * 
	 * @param playerId
	 * @param stats
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 */
	@Override
	protected final void updateFieldingStats(int playerId, FieldingStats stats) 
	throws ClassNotFoundException, SQLException 
	{	
		Player player = getPlayer(playerId);
		
		// on first pass, strip old position rows after capturing any DH traits:
		if (!defenseInitialized.containsKey(playerId)) { 
			
			// get the set:
			PositionList traits = player.getPositions();

			// first we need to obtain the DH status of the record, if one exists:
			boolean hasDh = traits.hasPosition(Position.DH);
			
			// delete the positions from the table:
			PositionList.deletePositions(Database.connect(Main.getLibrary().getDatabasePath()), playerId);
			// hasDh is read before this clear, because the clear drops any DH entry. The old rows
			// are removed only once per player, on his first fielding line.
			traits.getPositions().clear();

			// keep the DH position:
			if (hasDh) {
				// Only the DH entry is rebuilt here; every other position comes back through the
				// fielding lines that follow.
				FieldingStats fStats = new FieldingStats(12, 0, 0);
				traits.getPositions().add(fStats);
			}		
			
			// re-save them:
			traits.savePositions(Database.connect(this.getLibraryName()), player.getRowId());
			
			player.update(Database.connect(this.getLibraryName()));
			
			// set the mark:
			defenseInitialized.put(playerId, true);
		}
				
		// check for query record already in table:
		if (!fieldingSeen.containsKey(playerId + stats.getPosition().toString())) {
			// remember active players on their first appearance:
			if (player.getActive() == 1) { this.firstAppearancePlayers.add(player); }
			
			// The reset above runs before this check, so a player's first line passes both: his
			// rows are cleared, then the position goes to the parent.
			fieldingSeen.put(playerId + stats.getPosition().toString(), true); 

			// process with the parent:
			super.updateFieldingStats(playerId, stats);
			
			return;			
		}
		else {
			
			// report progress:
			this.reportProgress(String.format("Updating %s, %s with new fielding stats.", 
					player.getLastName(), player.getFirstName()));
		
			// merge the stats into the player's positions:			
			PositionList traits = player.getPositions();
			// A repeated player and position pair is merged into the existing entry, and the whole
			// list is saved again.
			traits.mergePosition(stats);
			traits.savePositions(Database.connect(this.getLibraryName()), player.getRowId());
			
			player.update(Database.connect(this.getLibraryName()));
			
			return;
		}
		
	}	// end updateFieldingStats method 
	


	/**
	 * Overridden to exclude a player whose team is the 'TOT' team of his
	 * year, or for whom no player id is found across teams.
	 */
	@Override
	protected final boolean isPlayerExcluded(Player player) 
	throws ClassNotFoundException, SQLException 
	{
		// fields:
		boolean excluded = false;
			
		// first case:
		int totId = Database.findId("TOT", player.getYear());
		// The -1 check keeps a year with no TOT team from excluding players whose team id is also
		// -1.
		if (player.getTeamId() == totId && totId != -1) {
			excluded = true;
		}
		else {
			// no player id found across teams:
			if (((Integer) findPlayerIdsAcrossTeams(player, true).get(0)).intValue() == -1) {
				// A first id of -1 means no match was found across teams.
				excluded = true;
			}
		}

		return excluded; 
	}	// end isPlayerExcluded method

	
	/**
	 * Overridden to report the pre-processing step, deactivate the players that the import did not name and clear the
	 * tracking collections.
	 */
	@Override
	public final void onFinish() throws ClassNotFoundException, SQLException {
		this.reportProgress("Pre-processing  players.");
		
		// deactivate the active players that the import files did not name:
		if (!this.firstAppearancePlayers.isEmpty()) {
			// Runs only when at least one active player was met, so an import naming none
			// deactivates nobody.
			for (Object player : Main.getLibrary().getPlayers()) {
				if (((Player) player).getActive() == 1 && !this.firstAppearancePlayers.contains(player)) {
					LeagueLibrary.deactivatePlayer((Player) player);
				}
			}
		}
		
		// free up some memory:
		this.battingSeen.clear();
		// All tracking is cleared so that a reused instance starts the next run with nothing
		// marked.
		this.pitchingSeen.clear();
		this.defenseInitialized.clear();
		this.fieldingSeen.clear();
		this.firstAppearancePlayers.clear();
		
	}	// end overriden methods

	
}	// end PlayerStatsPreprocessor class
