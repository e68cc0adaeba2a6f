package app.ui.pitching;

import app.Main;
import baseball.models.Player;
import baseball.models.ScheduledGame;
import baseball.models.Team;
import app.util.Database;
import app.util.GameUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Loads lineup, pitcher and tendency profiles for a team from the library database, and picks
 * pitchers and lineups from them.
 */
public class LineupBuilder {
    private static final LineupBuilder instance = new LineupBuilder();
    
    public static LineupBuilder getInstance() { return instance; }

    /**
     * Reads every lineup row for the team, whatever its type. No rows give an empty list.
     */
    public static List loadLineups(Team team, boolean invertHand) throws ClassNotFoundException, java.sql.SQLException {
        List lineups = new ArrayList();
        
        Lineup lineup;
        
        String sqlStmt = String.format("SELECT * FROM LineupProfile WHERE TeamID = %d ", team.getId());
        ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        while ( rs.next() ) { //there are more lineups to be loaded...
            lineup = new Lineup(team, PitcherType.RHP);
            lineup.loadFromResultSet(rs);
            lineups.add(lineup);
        }
        
        return lineups;
    }
    
    
    /**
     * With checkIfReady set, only lineups whose table validates are kept. The validation messages
     * are discarded.
     */
    public static List<Lineup> loadLineupsByType(Team team, PitcherType lineupType, boolean checkIfReady) throws ClassNotFoundException, java.sql.SQLException {
        List lineups = new ArrayList();
        
        Lineup lineup;
        
        String sqlStmt = String.format("SELECT * FROM LineupProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), lineupType.toString());
        ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        while ( rs.next() ) { //there are more lineups to be loaded...
                lineup = new Lineup(team, PitcherType.RHP);
                lineup.loadFromResultSet(rs);
                
                if (checkIfReady) {
                    StringBuffer sb = new StringBuffer();
                    if ( lineup.getLineupTable().validateLineup(sb, null) ) {
                        lineups.add(lineup);
                    }
                } else {
                    lineups.add(lineup);
                }
        }
        
        return lineups;
    }

    /**
     * Every row loads into the same table, which is the only output. No rows leave the table as it
     * was.
     */
    public static void loadPitcherProfiles(Team team, RotationType profileType, SlotTableModel table) throws java.sql.SQLException, ClassNotFoundException {
        
        String sqlStmt = String.format("SELECT * FROM PitcherProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), profileType.toString());
        ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        PitcherProfile pitcher;
        
        while ( rs.next() ) { //there are more profiles to be loaded...
            pitcher = new PitcherProfile(team, profileType, table);
            table.setTeam(team);
            pitcher.setSlotTable(table);
            pitcher.loadFromResultSet(rs);
        }
    }
    
    
    /**
     * spotTable is filled with ROTATION profiles and bullpenTable with SPOT profiles. If the
     * rotation table is ready, chooseNextPitcher makes the choice. Otherwise the first available
     * rotation row is taken.
     */
    public final Player chooseReliever(Team team, ScheduledGame scheduledGame, DefaultListModel linescores) throws ClassNotFoundException, java.sql.SQLException {
        SlotTableModel spotTable = new SlotTableModel(RotationType.ROTATION, null);
        SlotTableModel bullpenTable = new SlotTableModel(RotationType.SPOT, null);
        
        loadPitcherProfiles(team, RotationType.ROTATION, spotTable);
        loadPitcherProfiles(team, RotationType.SPOT, bullpenTable);
        
        spotTable.clearForeignPlayers();
        bullpenTable.clearForeignPlayers();
        
        if ( spotTable.isReady() ) { //okay, there are some reliever profiles for us to pick from...
            return chooseNextPitcher(team, scheduledGame, linescores, spotTable, bullpenTable);
        }
        
        //if we make it this far, then we haven't found a pitcher yet...
        Player pitcher = null; //set pitcher to null so we can back-fill it with something
        
        /* Pick the first available pitcher from the rotation table */
        int actualSlot = 0;
        for (int i = 0; i < spotTable.getRowCount(); i++) {
            Object obj = spotTable.getValueAt(i, 0);
            if (obj instanceof Player) {
                Player next = (Player)obj;
                // Available means fatigue below 6 (5 passes, 6 does not). The usage limit is
                // checked only when a scheduled game is given.
                if ( (next.getFieldingStats().getFatigue() < 6) && ((scheduledGame == null) || !GameUtils.isOverUsageLimit(next)) ) {
                    pitcher = next;
                    actualSlot = i;
                    break; //break out of the loop after finding the first available pitcher...
                }
            }
        }
        
        if (pitcher == null) {
            pitcher = chooseNextPitcher(team, scheduledGame, linescores, spotTable, bullpenTable);
        } else { //we didn't use chooseNextPitcher, so update the game object ourselves.
            //update the 'active' pitcher so we don't get the same pitcher returned multiple times
            if (scheduledGame != null && scheduledGame.getHomeTeam() == team) {
                // The row index is stored as this side's actual pitcher, so the next call can
                // carry on from there.
                scheduledGame.setHActualPitcher(actualSlot);
            } else if (scheduledGame != null) {
                scheduledGame.setVActualPitcher(actualSlot);
            }
        }
        
        return pitcher;
    }
    
    /** Picks the first visible pitcher without usage, else the visible pitcher with the most stamina left. */
    public final Player pickBestPitcher(Team team, RotationType profileType) throws ClassNotFoundException, java.sql.SQLException {
        Player pitcher = null; //create a null object we can set later
        int pitchingStamina = 0;
        Player firstPitcher = null;
        
        SlotTableModel table = new SlotTableModel(profileType, null);
        loadPitcherProfiles(team, profileType, table);
        
        table.clearForeignPlayers();
        
        for (int i = 0; i < table.getRowCount(); i++) {
            Object obj = table.getValueAt(i, 0);
            if (obj instanceof Player) {
                Player next = (Player)obj;
                //find the pitcher with the highest stamina...
                if ( ! next.getStatCache().isHidden() ) { //the pitcher is not hidden...
                    // Remaining stamina is starter durability minus fatigue, e.g. 7 - 2 = 5. With
                    // >=, ties go to the later row. Since stamina starts at 0, a negative value
                    // never qualifies, and the result can be null.
                    if ( (next.getPitStats().getStarterDurability() - next.getFieldingStats().getFatigue()) >= pitchingStamina ) {
                        firstPitcher = next;
                        pitchingStamina = next.getPitStats().getStarterDurability() - next.getFieldingStats().getFatigue();
                    }
                }
                
                if ( ! next.getStatCache().isHidden() && (next.getFieldingStats().getFatigue() == 0) ) {
                    pitcher = next;
                    break; //break out of the loop after finding the first unused pitcher...
                }
            }
        }
        
        if (pitcher == null) { //no unused pitcher was found,
        //so just use whichever pitcher has the highest stamina
            pitcher = firstPitcher;
        }
        
        return pitcher;
    }

    public final List getLineupFor(Team team, boolean usingDH, boolean rhp) throws ClassNotFoundException, java.sql.SQLException {
        /* load lineups into a list */
        PitcherType lineupType;
        
        // Builds one of four keys, e.g. rhp and usingDH give "RHPDH". Only lineups that validate
        // are returned.
        String type = (rhp ? "RHP" : "LHP") + (usingDH ? "DH" : "");
        
        List lineups = null;
        
        if (type.equals("RHP")) {
            lineupType = PitcherType.RHP;
            lineups = loadLineupsByType(team, lineupType, true);
        } else if ( type.equals("RHPDH") ) {
            lineupType = PitcherType.RHPDH;
            lineups = loadLineupsByType(team, lineupType, true);
        } else if ( type.equals("LHP") ) {
            lineupType = PitcherType.LHP;
            lineups = loadLineupsByType(team, lineupType, true);
        } else if ( type.equals("LHPDH") ) {
            lineupType = PitcherType.LHPDH;
            lineups = loadLineupsByType(team, lineupType, true);
        }
        return lineups;
    }
    
    /**
     * An empty list gives null. A single lineup is returned without a draw.
     */
    public static Lineup pickWeightedLineup(List lineups) {
        int totalWeights = 0;
        for (Iterator itr = lineups.iterator(); itr.hasNext();) {
            Lineup lineup = (Lineup)itr.next();
            totalWeights = totalWeights + lineup.getFrequency();
        }
        
        //default value: pick the first lineup...
        Lineup lineup = lineups.size() > 0 ? (Lineup)lineups.get(0) : null;
        
        //if there's more than one lineup, pick one weighted by its frequency...
        if ( lineups.size() > 1 ) {
            // If every weight is 0, the total is forced to 1. No threshold then exceeds the draw,
            // so the first lineup stays.
            if ( totalWeights == 0 ) {
                totalWeights = 1;
            }
            
            int lineupSelection = GameUtils.randomInt(totalWeights);
            int threshold = 0;
            
            for (Iterator itr = lineups.iterator(); itr.hasNext();) {
                Lineup nextLineup = (Lineup)itr.next();
                threshold += nextLineup.getFrequency();
                
                // The first lineup whose running total exceeds the draw wins. Example: weights 1
                // and 3 give thresholds 1 and 4, so a draw of 0 picks the first and draws 1 to 3
                // pick the second.
                if ( lineupSelection < threshold ) {
                    lineup = nextLineup;
                    break;
                }
            }
        }
        return lineup;
    }
    
    /**
     * Loads the team's tendency profiles into the given objects.
     *
     * @param team The current team object
     * @param stealsTendency A tendency object for steal attempts
     * @param buntTendency A tendency object for bunt attempts
     * @param pinchHitTendency A tendency object for pinch hitting
     * @param reliefUsageTendency A tendency object for relief usage
     * @param reliefRestTendency A tendency object for bullpen rest
     * @param hitAndRunTendency A tendency object for hit and run
     * @param infieldInTendency A tendency object for bringing the infield in
     * @param holdRunnersTendency A tendency object for holding runners
     * @param ibbTendency A tendency object for intentional walks
     * @throws java.lang.ClassNotFoundException
     * @throws java.sql.SQLException
     */
    public static void loadTendencies(Team team, Tendency stealsTendency, Tendency buntTendency, Tendency pinchHitTendency, Tendency reliefUsageTendency, Tendency reliefRestTendency, Tendency hitAndRunTendency, Tendency infieldInTendency, Tendency holdRunnersTendency, Tendency ibbTendency) throws java.lang.ClassNotFoundException, java.sql.SQLException {
        // One query per tendency type. The team is set even when no row exists, and only the first
        // row is loaded.
        String sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.STEAL.toString());
        ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        stealsTendency.setTeam(team);
        if (rs.next()) {
            stealsTendency.loadFromResultSet(rs);
        }
        
        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.BUNT.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        buntTendency.setTeam(team);
        if (rs.next()) {
            buntTendency.loadFromResultSet(rs);
        }
        
        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.PH.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        pinchHitTendency.setTeam(team);
        if (rs.next()) {
            pinchHitTendency.loadFromResultSet(rs);
        }
        
        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.RELIEFUSAGE.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        reliefUsageTendency.setTeam(team);
        if (rs.next()) {
            reliefUsageTendency.loadFromResultSet(rs);
        }

        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.RELIEFREST.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        reliefRestTendency.setTeam(team);
        if (rs.next()) {
            reliefRestTendency.loadFromResultSet(rs);
        }

        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.HITANDRUN.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        hitAndRunTendency.setTeam(team);
        if (rs.next()) {
            hitAndRunTendency.loadFromResultSet(rs);
        }

        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.INFIELDIN.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        infieldInTendency.setTeam(team);
        if (rs.next()) {
            infieldInTendency.loadFromResultSet(rs);
        }

        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.HOLDRUNNERS.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        holdRunnersTendency.setTeam(team);
        if (rs.next()) {
            holdRunnersTendency.loadFromResultSet(rs);
        }
        
        sqlStmt = String.format("SELECT * FROM TendencyProfile WHERE TeamID = %d AND Type = '%s'",
                team.getId(), TendencyType.IBB.toString());
        rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), sqlStmt);
        
        ibbTendency.setTeam(team);
        if (rs.next()) {
            ibbTendency.loadFromResultSet(rs);
        }
    }
    
    /**
     * Chooses a pitcher to come in relief.
     *
     * @param team The team for which the pitcher is coming in to relieve
     * @param scheduledGame The currently active ScheduledGame
     * @param linescores The list of scheduled games
     * @param spotTable The rotation profile table
     * @param bullpenTable The spot profile table
     * @return The Player object for the pitcher who will relieve
     */
    private Player chooseNextPitcher(Team team, ScheduledGame scheduledGame, DefaultListModel linescores, SlotTableModel spotTable, SlotTableModel bullpenTable) {
        //go back through the scheduled games looking for the last slot this team used
        ScheduledGame sg;
        // Both stay -1 when there is no scheduled game, or when it is not found in the list. The
        // scan then starts at row 0.
        int lastSlot = -1;
        int findEntry = -1;
        
        if (scheduledGame != null) {
            //jump to the current game
            for (int i = linescores.size() - 1; i >= 0; --i) {
                assert (linescores.size() > 0);
                sg = (ScheduledGame) linescores.getElementAt(i);
                if (sg == scheduledGame) {
                    findEntry = i - 1;
                    break;
                }
            }
            //search backwards from 'findEntry' for the last game of this team
            for (int i = findEntry; i >= 0; --i) {
                assert (linescores.size() > 0);
                sg = (ScheduledGame) linescores.getElementAt(i);
                if (sg.getHomeTeam() == team) {
                    lastSlot = sg.getHActualPitcher();
                    break;
                    
                } else if (sg.getAwayTeam() == team) {
                    lastSlot = sg.getVActualPitcher();
                    break;
                }
            }
        }
        
        // The next slot follows the last one and wraps around. Example: last slot 4 in a 5-row
        // table gives 5, which becomes 0.
        int j = lastSlot + 1;
        
        //if we are out of the range of the spot table, then we start completely over
        if (j >= spotTable.getRowCount()) {
            j = 0;
        }
        
        int relieverChance =  0;
        Player pitcher = null;
        /* Pick the next available pitcher from the rotation table */
        for (int i = 0; i < spotTable.getRowCount(); i++) {
            if (spotTable.getValueAt(j, 0) instanceof Player
                    && ((Player)spotTable.getValueAt(j, 0)).getFieldingStats().getFatigue() < 6
                    && ((scheduledGame == null) || !GameUtils.isOverUsageLimit((Player)spotTable.getValueAt(j, 0)))) {
                Player next = (Player)spotTable.getValueAt(j, 0);
                relieverChance = ((Integer)spotTable.getValueAt(j, 1)).intValue();
                pitcher = next;
                break; //break out of the loop after finding the first available pitcher...
            }
            j++;
            if (j >= spotTable.getRowCount()) {
                j = 0;
            }
        }
        
        int randomChance = GameUtils.randomInt(100);
        
        // A chance of 30 sends draws 0 to 29 to the bullpen table. If that yields nobody, the
        // rotation pitcher is kept.
        if ( (pitcher == null) || randomChance < relieverChance ) {
            //choose a pitcher from the spot table instead
            Player tempPitcher = pickFromTable(scheduledGame, bullpenTable);
            
            if (tempPitcher != null) {
                pitcher = tempPitcher;
            }
        }
        
        //if we've still not found a pitcher,
        //then choose pitchers from the rotation table, one by one...
        if (pitcher == null) {
            
            // Last resort: ignores fatigue and usage. When the first scan found nobody, j has come
            // full circle, so the search starts one row past the first row tried.
            j++;
            //if we are out of the range of the table, then we start completely over
            if (j >= spotTable.getRowCount()) {
                j = 0;
            }
            
            //iterate through the designated pitchers and pick the first one...
            for (int i = 0; i < spotTable.getRowCount(); i++) {
                if (spotTable.getValueAt(j, 0) instanceof Player) {
                    pitcher = (Player)spotTable.getValueAt(j, 0);
                    break;
                } else {
                    j++;
                    if (j >= spotTable.getRowCount()) {
                        j = 0;
                    }
                }
            }
        }
        
        //update the game with the chosen actual pitcher
        if (pitcher != null) {
            if (scheduledGame != null && scheduledGame.getHomeTeam() == team) {
                scheduledGame.setHActualPitcher(j);
            } else if (scheduledGame != null) {
                scheduledGame.setVActualPitcher(j);
            }
        }
        
        return pitcher;
    }
    
    /**
     * One draw is made against the running total of column 1. If the matched pitcher is tired or
     * over the usage limit, the total only grows, so the next player row is tried. Example:
     * chances 20, 30, 50 and a draw of 35 pick row two, or row three if row two is unavailable.
     * Null is returned when no available row is reached.
     */
    private static Player pickFromTable(ScheduledGame scheduledGame, SlotTableModel bullpenTable) {
        Player pitcher = null;
        //choose a relieving pitcher weighted by the table's chances
        int relieverChance = 0;
        int randomChance = GameUtils.randomInt(100);
        for (int i = 0; i < bullpenTable.getRowCount(); i++) {
            if (bullpenTable.getValueAt(i, 0) instanceof Player) {
                relieverChance += ((Integer)bullpenTable.getValueAt(i, 1)).intValue();
                if (randomChance < relieverChance) {
                    pitcher = (Player)bullpenTable.getValueAt(i, 0);
                    if ( (pitcher.getFieldingStats().getFatigue() < 6) && ((scheduledGame == null) || !GameUtils.isOverUsageLimit(pitcher)) ) {
                        break; //break out of the loop after finding an available pitcher...
                    } else {
                        pitcher = null;
                    }
                }
            }
        }
        return pitcher;
    }
}
