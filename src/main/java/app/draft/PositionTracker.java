package app.draft;

import app.Main;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A Tracker object is used during a draft. Used to track the requirement for a player at a position
 */
public final class PositionTracker implements Comparable
{
    /**
     * The Position we're tracking
     */
    private DraftPosition position = null;
    
    /**
     * The capacity for the position
     */
    private int capacity = 0;
    
    /**
     * The position's usage
     */
    private int usage = 0;
    
    /**
     * Shared across trackers and used only to break ties in mostNeeded.
     */
    private static Random random = new Random();

    /**
     * Creates a new PositionTracker for the specified position
     * @param p The position we're tracking
     */
    public PositionTracker(DraftPosition p)
    {
        position = p;
        
        usage = 0;
        
        // Capacity is 600 for each field position, 3200 for SP and 3000 for RP. It is never 0, so
        // getFillRatio cannot divide by zero. For example, a catcher with 450 plate appearances
        // fills 450 / 600 = 0.75.
        int cap = 600;
        
        if (p == DraftPosition.SP)
            cap = 3200;
        else if (p == DraftPosition.RP)
            cap = 3000;
        
        capacity = cap; 
    }
    
    /**
     * The fill ratio for the position
     * @return The ratio for the position
     */
    public final double getFillRatio() { return (double) this.usage / (double) this.capacity; }
    
    /**
     * Add usage to the position
     * @param plusUsage The usage to add
     */
    public final void addUsage(int plusUsage) { this.usage += plusUsage; }
    
    /**
     * Get a string representation of this object
     * @return A string representation of the object
     */
    @Override
    public final String toString()
    {
        String result = "%s : %d/%d = %f";
        
        // Produces output such as "SP : 1600/3200 = 0.500000".
        result = String.format(result, position.toString(), usage, capacity, this.getFillRatio());
        
        return result;
    }
    
    /**
     * Build all trackers for a specified team
     * @param league A Team object representing a specified team
     * @return A map collection of all trackers
     */
    public static Map buildTrackers(Team league)
    {
        Map trackers = new HashMap();

        for (DraftPosition p: EnumSet.range(DraftPosition.SP, DraftPosition.Right))
            trackers.put(p, new PositionTracker(p));
        
        Player player = null;

        // OK, next we look at what is already assigned
        
        DraftPosition pos = null;
        
        // Credits players already on the given team: pitchers by estimated pitch count, everyone
        // else by plate appearances. Players that trackerFor maps to null add nothing.
        for (Iterator next = Main.getLibrary().getPlayers(league).iterator(); next.hasNext();)
        {
            player = (Player) next.next();
            
            if ((pos = trackerFor(player)) != null && (pos == DraftPosition.SP || pos == DraftPosition.RP))
                ((PositionTracker) trackers.get(pos)).addUsage(player.getPitStats().estimatePitchCount());
            else
            {
                if (pos != null)
                    ((PositionTracker) trackers.get(pos)).addUsage(player.getBatStats().getPlateAppearances());
            }
        }
        
        return trackers;
    }
    
    /**
     * Maps a player's primary position to its tracker, or to null for a position the switch does
     * not list.
     */
    public static DraftPosition trackerFor(Player player)
    {
        DraftPosition result = null;
        
        switch (GameUtils.getPrimaryPosition(player))
        {
            case Pitcher:

                // A pitcher counts as SP only if flagged as a starter, with at least 15 earned
                // runs and at most one game not started. For example, 30 games with 29 starts
                // qualifies, but 30 games with 28 starts does not. Every other pitcher is RP.
                if (player.isStarter() && player.getPitStats().getEarnedRuns() >= 15 && (player.getPitStats().getGames() - player.getPitStats().getGamesStarted()) < 2)
                    result = DraftPosition.SP;
                else
                    result = DraftPosition.RP;

                break;

            case Catcher:

                result = DraftPosition.C;
                
                break;

            case First:

                result = DraftPosition.First;
                
                break;

            case Second:

                result = DraftPosition.Second;
                
                break;

            case Third:

                result = DraftPosition.Third;
                
                break;

            case Short:

                result = DraftPosition.Short;
                
                break;

            case Left:

                result = DraftPosition.Left;
                
                break;

            case Center:

                result = DraftPosition.Center;
                
                break;

            case Right:

                result = DraftPosition.Right;
                
                break;
        }
        
        return result;
    }
    
    /**
     * Both pitcher trackers map to Position.Pitcher. Every DraftPosition is listed, so a non-null
     * input never yields null.
     */
    public static Position toPosition(DraftPosition pos)
    {
        Position result = null;
        
        switch (pos)
        {
            case SP:
            case RP:
                result = Position.Pitcher;
                break;

            case C:
                result = Position.Catcher;
                break;

            case First:
                result = Position.First;
                break;

            case Second:
                result = Position.Second;
                break;

            case Third:
                result = Position.Third;
                break;

            case Short:
                result = Position.Short;
                break;

            case Left:
                result = Position.Left;
                break;

            case Center:
                result = Position.Center;
                break;

            case Right:
                result = Position.Right;
                break;
        }
        
        return result;
    }
    
    /**
     * Pick at random among the leading trackers of a sorted list that share the first tracker's fill ratio
     * @param trackers A list of trackers sorted by fill ratio
     * @return The position of the chosen tracker
     */
    public static DraftPosition mostNeeded(List trackers)
    {
        List mostNeeded = new ArrayList();
        
        // Expects a non-empty list sorted ascending by fill ratio.
        PositionTracker tracker = (PositionTracker) trackers.get(0);
        
        double ratio = tracker.getFillRatio();
        
        // Collects the leading trackers whose ratio exactly equals the first one's, at most nine.
        // The lookahead reads up to index 9, so the list needs all ten trackers when the first
        // nine tie.
        for (int i = 0; tracker.getFillRatio() == ratio && i < 9; ++i)
        {       
            mostNeeded.add(tracker);
            
            tracker = (PositionTracker) trackers.get(i + 1);  
        }
        
        // Random choice among the tied trackers.
        tracker = (PositionTracker) mostNeeded.get(random.nextInt(mostNeeded.size()));
        
        return tracker.position;
    }
    
    /**
     * Method to compare two PositionTracker objects by their fill ratio
     * @return A negative, zero or positive result of the comparison
     */
    @Override
    public final int compareTo(Object other)
    {
        PositionTracker otherTracker = (PositionTracker) other;
        
        Double objectRatio = new Double(this.getFillRatio());
        
        Double otherRatio = new Double(otherTracker.getFillRatio());
        
        // Orders ascending by fill ratio. Equal ratios compare as 0, so sorting keeps their
        // incoming order.
        return objectRatio.compareTo(otherRatio);
    }
}
