package app.draft;

import app.Main;
import app.util.Database;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Makes draft picks for a team, tracking how well each position is filled
 */
public final class Drafter
{
    /**
     * A Team object representing the team we make a pick for
     */
    private Team team = null;

    /**
     * The number of starting pitchers drafted for the team
     */
    private int starterCount = 0;

    /**
     * The number of relief pitchers drafted for the team
     */
    private int reliefCount = 0;
    
    /**
     * The number of batters drafted for the team
     */
    private int batterCount = 0;
    
    /**
     * The number of catchers drafted for the team
     */
    private int catcherCount = 0;
    
    /**
     * Maps every DraftPosition to its PositionTracker. The constructor fills all ten entries, so
     * the casts after get() never see null for a DraftPosition key.
     */
    private Map trackers = new HashMap();
    
    /**
     * Holds the players this drafter has actually assigned. A pick that finds nobody does not grow
     * it, and its size decides between the opening mix and need-based drafting.
     */
    private List draftedPlayers = new ArrayList();
    
    /**
     * A team to represent the league and players taken from it
     */
    private Team league = null;

    /**
     * Shared by all drafters, so the opening picks of every team draw from one sequence.
     */
    private static Random random = new Random();

    /**
     * Creates a new instance of Drafter
     * @param team A Team object representing the team we make a pick for
     */
    public Drafter(Team team)
    {
        this.team = team; 
        
        trackers.clear();

        // SP and Right are the first and last constants, so this range covers every position.
        for (DraftPosition p: EnumSet.range(DraftPosition.SP, DraftPosition.Right))
            trackers.put(p, new PositionTracker(p));
    }

    /**
     * Make a single pick in a draft
     * @param pickNumber The pick number
     * @param from The team we pick from
     * @throws ClassNotFoundException if the database driver is missing
     * @throws SQLException if a database error occurs
     * @return A Player representing the pick, or null if nobody is left
     */
    public final Player makePick(int pickNumber, Team from) throws ClassNotFoundException, SQLException
    {
        System.out.println(String.format("Team %s making pick #%d with tracker %s", team.toString(), draftedPlayers.size(), trackers.toString()));
        
        Player best = null;
            
        // This must be set before pickBatter runs, because pickBatter reads its players from
        // this.league.
        this.league = from;
            
        // The first three successful picks (sizes 0 to 2) use the random mix below. Every later
        // pick goes to the least-filled position.
        if (draftedPlayers.size() > 2)
        {
            System.out.println("Drafting based on need...");

            List available = Main.getLibrary().getPlayers(this.league, false);

            List available2 = new ArrayList(trackers.values());

            // Sorts ascending by fill ratio, as mostNeeded requires, so the least-filled trackers
            // come first.
            Collections.sort(available2);

            System.out.println(String.format("sorted tracker %s", available2.toString()));

            DraftPosition most = PositionTracker.mostNeeded(available2);

            // Prefer a catcher over an outfielder until two catchers have been drafted
            if (most == DraftPosition.Left || most == DraftPosition.Center || most == DraftPosition.Right)
                if (catcherCount < 2)
                    most = DraftPosition.C;

            DraftPosition most2 = most;

            Position pos2 = PositionTracker.toPosition(most2);

            System.out.println("Most needed position is: " + pos2 + " " + most2);

            // Both SP and RP map to Position.Pitcher. This flag is the only thing that tells
            // filterOutPrimary which kind of pitcher to keep.
            boolean starter = (most == DraftPosition.SP);

            List filtered = filterOutPrimary(available, pos2, starter);

            PlayerSortKey psk = PlayerSortKey.BDFRAT;

            // Pitchers and batters are ranked by different sort keys, and the best one lands at
            // index 0.
            if (pos2 == Position.Pitcher)
                psk = PlayerSortKey.PDFRAT;

            Collections.sort(filtered, new PlayerComparator(psk));

            if (filtered.size() > 0)
                best = (Player) filtered.get(0);

            if (best == null)
                System.out.println("Needed player not found!");
            else
            {
                System.out.println(String.format("Best player is %s", best));

                // Pitcher usage is an estimated pitch count while batter usage is plate
                // appearances, which matches the larger pitcher capacities in PositionTracker.
                if (most == DraftPosition.SP)
                {
                    ((PositionTracker) trackers.get(most)).addUsage(best.getPitStats().estimatePitchCount());
                    ++starterCount;
                }
                else if (most == DraftPosition.RP)
                {
                    ((PositionTracker) trackers.get(most)).addUsage(best.getPitStats().estimatePitchCount());
                    ++reliefCount;
                }
                else
                {
                    // Usage is credited to the needed position, not to trackerFor(best).
                    PositionTracker found = (PositionTracker) trackers.get(most);

                    found.addUsage(best.getBatStats().getPlateAppearances());

                    ++batterCount;

                    if (most == DraftPosition.C)
                        ++catcherCount;
                }
            }
        }
        else
        {
            // Mix selection, 2/3 of the time choose starter and 1/3 choose batter

            int where = random.nextInt(3);

            // nextInt(3) yields 0, 1 or 2, so a batter is tried one time in three and a starter
            // two times in three.
            if (where == 0)
                best = this.pickBatter(false);
            else
            {
                System.out.println("Drafting best starter...");

                List available = Main.getLibrary().getPlayers(this.league);

                List filtered = filterOutPrimary(available, Position.Pitcher, true);

                PlayerSortKey psk = PlayerSortKey.PDFRAT;

                Collections.sort(filtered, new PlayerComparator(psk));

                if (filtered.size() > 0)
                    best = (Player) filtered.get(0);

                if (best == null)
                    System.out.println("No starters!");
                else
                {
                    System.out.println(String.format("Best starter is %s", best));

                    ((PositionTracker) trackers.get(DraftPosition.SP)).addUsage(best.getPitStats().estimatePitchCount());
                    ++starterCount;
                }
            }
        }

        // This runs when either branch found nobody. The forced batter pick considers all eight
        // field positions, and only if that also fails is any remaining player taken.
        if (best == null && (best = this.pickBatter(true)) == null)
        {
            // OK, anything goes, draft some one

            System.out.println("OK, last ditch effort, is there anyone home??");

            List available = Main.getLibrary().getPlayers(this.league);

            // Takes the first player in library order. No tracker or count is updated for this
            // pick.
            if (available.size() > 0)
                best = (Player) available.get(0);
        }

        if (best != null)
        {
            try
            {
                // The team id is set before update so that the stored row carries the new team.
                best.setTeamId(this.team.getId());
                best.update(Database.open(Main.getLibrary().getDatabasePath()));
                draftedPlayers.add(best);
            }
            finally
            {
                // Closing in finally releases the database even when update throws. draftedPlayers
                // grows only after a successful update, but the tracker counts were already raised
                // above.
                Database.close();
            }
        }
        else
            System.out.println("Nobody left to draft!!");

        return best;
    }
    
    /**
     * Picks the best batter among field positions whose tracker has no usage yet, or among all of
     * them when force is true. Returns null when nothing matches, and counters change only when a
     * player is picked.
     */
    private Player pickBatter(boolean force)
    {
        Player best = null;
        
        System.out.println("Drafting best batter...");
        
        List available = Main.getLibrary().getPlayers(this.league, false);

        List positions = new ArrayList();

        // A ratio of exactly 0 means no usage has been credited, since capacity is never 0.
        if (((PositionTracker) trackers.get(DraftPosition.C)).getFillRatio() == 0 || force)
            positions.add(Position.Catcher);
        if (((PositionTracker) trackers.get(DraftPosition.First)).getFillRatio() == 0 || force)
            positions.add(Position.First);
        if (((PositionTracker) trackers.get(DraftPosition.Second)).getFillRatio() == 0 || force)
            positions.add(Position.Second);
        if (((PositionTracker) trackers.get(DraftPosition.Third)).getFillRatio() == 0 || force)
            positions.add(Position.Third);
        if (((PositionTracker) trackers.get(DraftPosition.Short)).getFillRatio() == 0 || force)
            positions.add(Position.Short);
        if (((PositionTracker) trackers.get(DraftPosition.Left)).getFillRatio() == 0 || force)
            positions.add(Position.Left);
        if (((PositionTracker) trackers.get(DraftPosition.Center)).getFillRatio() == 0 || force)
            positions.add(Position.Center);
        if (((PositionTracker) trackers.get(DraftPosition.Right)).getFillRatio() == 0 || force)
            positions.add(Position.Right);

        List filtered = filterOutPositions(available, positions, false);

        PlayerSortKey psk = PlayerSortKey.BDFRAT;

        Collections.sort(filtered, new PlayerComparator(psk));

        if (filtered.size() > 0)
            best = (Player) filtered.get(0);

        if (best == null)
            System.out.println("No batters!");
        else
        {
            System.out.println(String.format("Best batter is %s", best));

            // This may be null when the primary position has no tracker. The player still counts
            // in batterCount.
            DraftPosition pos = PositionTracker.trackerFor(best);

            if (pos != null)
                ((PositionTracker) trackers.get(pos)).addUsage(best.getBatStats().getPlateAppearances());

            ++batterCount;

            if (pos == DraftPosition.C)
                ++catcherCount;
        }
        
        return best;
    }
    
    /**
     * Filter out players to only include a specific primary position
     * @param list A list of available players
     * @param desired A desired position
     * @param starter Whether a starting pitcher is wanted
     * @return A filtered list of players
     */
    private static List filterOutPrimary(List list, Position desired, boolean starter)
    {
        System.out.println("filtering out primary " + desired.toString());
        
        PlayerFilter pf = new PlayerFilter();
        pf.setToCategory(desired);
        
        // Narrow pitchers further depending on whether a starter is wanted
        
        if (desired == Position.Pitcher && starter)
        {
            pf.requireActiveOnly();
            pf.restrictToQualified(100.0);
        }
        else if (desired == Position.Pitcher && !starter)
            pf.excludeActiveOnly();
        
        List result = new ArrayList();
        
        pf.filterInto(list, result);
        
        // If we get zero back, then we need to broaden our search
        
        if (result.size() == 0)
        {
            // The narrow filter matched nobody, so a fresh filter without the pitcher restrictions
            // retries into the same, still empty, result list.
            pf = new PlayerFilter();
            pf.setFromCategory(desired);
        
            pf.filterInto(list, result);
        }
        
        System.out.println("after primary filter " + result);

        return result;
    }
    
    /**
     * Filter out players to only include a set of specific primary position
     * @param list A list of available players
     * @param desired A list of positions we filter out
     * @param starter Whether a starting pitcher is wanted
     * @return A filtered list of players
     */
    private static List filterOutPositions(List list, List desired, boolean starter)
    {
        System.out.println("filtering out " + desired.toString());
            
        PlayerFilter pf = new PlayerFilter();
        
        for (Iterator next = desired.iterator(); next.hasNext();)
            pf.addRequiredCategory((Position) next.next());
        
        if (desired.contains(Position.Pitcher))
            pf.excludeActiveOnly();
        
        List result = new ArrayList();
        
        pf.filterInto(list, result);
        
        System.out.println("after filter " + result);

        return result;
    }
}
