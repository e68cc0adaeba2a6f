package bb.gameplay;

import app.Main;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import app.ui.BatterOutcomeProbabilities;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Picks relief pitchers for one team from the library's players. Every pick first rebuilds the
 * candidate list, so current fatigue and activity are always used.
 */
public class ThrowTargetPicker
{
    private Team m_team;

    /**
     * Raw list of Player, rebuilt by refreshCandidates and sorted by pitching talent, so each pick
     * method takes the most talented match first.
     */
    private List m_candidates = new ArrayList();

    private static final PlayerComparator pitTalentRating = new PlayerComparator(PlayerSortKey.PITTALENTFACTOR);

    private static final PlayerComparator usageRating = new PlayerComparator(PlayerSortKey.USAGE);

    private int m_threshold = 0;

    public ThrowTargetPicker(Team team, int threshold)
    {
        super();
        m_team = team;
        m_threshold = threshold;
    }

    public boolean hasCloser()
    {
        return true;
    }

    /**
     * Picks a pitcher for the given phase against the given batter. Falls back
     * to the given player when no pick is found or the pick fails.
     *
     * @param phase the pitching phase
     * @param player the player to be replaced
     * @param runner the batter being pitched to
     * @param force if <code>false</code>, the pick is compared against the
     *            given player and the better one is kept
     * @return the picked player, never <code>null</code>
     */
    public final Player pickReliever(PlayPhase2 phase, Player player, Player runner, boolean force)
    {
        Player returnValue = null;

        try
        {
            switch (phase)
            {
                case LONG:
                    returnValue = pickLongThrow(player, runner);
                    break;
                case MIDDLE:
                    returnValue = pickMiddleThrow(player, runner);
                    break;
                case SETUP:
                    // The hand check splits each role so that subclasses can override the two
                    // methods separately. Any hand other than "R" takes the second method.
                    if (runner.getBatStats().getBats().equals("R"))
                    {
                        returnValue = pickSetupThrow(player, runner);
                    }
                    else
                    {
                        returnValue = pickSecondaryThrow(player, runner);
                    }
                    break;
                case CLOSER:
                    if (runner.getBatStats().getBats().equals("R"))
                    {
                        returnValue = pickCloserThrow(player, runner);
                    }
                    else
                    {
                        returnValue = pickFinalThrow(player, runner);
                    }
                    break;
            }

            // A null pick keeps the replaced player. Without force, the pick still has to beat
            // that player in pickBetterThrow, which keeps the first argument on a tie.
            if (returnValue == null)
            {
                returnValue = player;
            }
            else
            {
                if (!force)
                {
                    returnValue = pickBetterThrow(player, returnValue, runner);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception during the pick leaves the replaced player in place.
            returnValue = player;
        }

        assert returnValue != null;

        if (returnValue.getRoles() != m_team)
        {
            System.out.println("Yikes 1!");
        }

        if (returnValue.getRoles().getRowId() != m_team.getRowId())
        {
            System.out.println("Yikes 2!");
        }

        return returnValue;
    }

    public final boolean hasTarget()
    {
        Player pickDefault = pickDefault();
        boolean returnValue = pickDefault != null;
        return returnValue;
    }

    public final boolean isTired(Player player, GameState gameState)
    {
        boolean returnValue = player.shouldPull(gameState);

        if (returnValue)
        {
            int inningsRemaining = player.getInningsRemaining();
            if (inningsRemaining > m_threshold)
            {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * @return Returns the team.
     */
    protected final Team getTeam()
    {
        return m_team;
    }

    /**
     * Picks the first active candidate with an endurance of at least 12 (then
     * lower, down to 0), no usage and a combined rating above 0.5. Falls back
     * to {@link #pickMiddleThrow(Player, Player)}.
     */
    protected Player pickLongThrow(Player player, Player runner)
    {
        refreshCandidates();

        Player returnValue = null;
        // Endurance demands loosen from 12 down to 0. A candidate with durability 9 is only
        // reached once ii drops to 9, and only if nobody better placed passed before.
        for (int ii = 12; (returnValue == null) && (ii >= 0); ii--)
        {
            Player temp = null;

            for (Iterator it = m_candidates.iterator(); (returnValue == null) && (it.hasNext());)
            {
                temp = (Player) it.next();

                // Out rate plus strikeout rate must exceed 0.5. Example: 0.40 + 0.15 = 0.55
                // passes.
                double pitAbility = temp.getPitStats().getOutRate() + temp.getPitStats().getStrikeoutRate();

                // Fatigue is checked again because refreshCandidates' fallback steps can let
                // fatigued pitchers back in.
                if ((temp.getActive() == 1) && (temp.getPitStats().getStarterDurability() >= ii) && temp.getFieldingStats().getFatigue() == 0 && (pitAbility > 0.5))
                {
                    returnValue = temp;
                    break;
                }
            }
        }

        if (returnValue == null)
        {
            returnValue = pickMiddleThrow(player, runner);
        }
        return returnValue;
    }

    protected Player pickMiddleThrow(Player player, Player runner)
    {
        refreshCandidates();

        Player returnValue = null;
        for (int ii = 6; (returnValue == null) && (ii >= 0); --ii)
        {
            Player temp = null;
            for (Iterator it = m_candidates.iterator(); (returnValue == null) && it.hasNext();)
            {
                temp = (Player) it.next();

                double pitAbility = temp.getPitStats().getOutRate() + temp.getPitStats().getStrikeoutRate();

                // Durability 12 or more is left to the long role. Starting at 6, every durability
                // from 6 to 11 already passes on the first round.
                if ((temp.getActive() == 1) && (temp.getPitStats().getStarterDurability() < 12) && (temp.getPitStats().getStarterDurability() >= ii) && temp.getFieldingStats().getFatigue() == 0
                        && (pitAbility > 0.5))
                {
                    returnValue = temp;
                    break;
                }
            }
        }

        if (returnValue == null)
        {
            returnValue = pickFallback(player, runner);
        }

        return returnValue;
    }

    protected Player pickSetupThrow(Player player, Player runner)
    {
        return pickFallback(player, runner);
    }

    protected Player pickSecondaryThrow(Player player, Player runner)
    {
        return pickFallback(player, runner);
    }

    protected Player pickCloserThrow(Player player, Player runner)
    {
        return pickDefault();
    }

    protected Player pickFinalThrow(Player player, Player runner)
    {
        return pickDefault();
    }

    /**
     * Picks the first active candidate with an endurance below 6 and a usage
     * of at most 10 (then higher, up to 19). Falls back to
     * {@link #pickDefault()}.
     */
    private Player pickFallback(Player player, Player runner)
    {
        refreshCandidates();

        Player returnValue = null;

        // The fatigue limit loosens from 10 to 19. After the first round, each later round can
        // only add a candidate with fatigue exactly k.
        for (int k = 10; ((returnValue == null) && (k < 20)); k++)
        {
            Player p = null;

            for (Iterator i = m_candidates.iterator(); (returnValue == null) && i.hasNext();)
            {
                p = (Player) i.next();

                if ((p.getActive() == 1) && (p.getPitStats().getStarterDurability() < 6) && (p.getFieldingStats().getFatigue() <= k))
                {
                    returnValue = p;
                    break;
                }
            }
        }

        if (returnValue == null)
        {
            returnValue = pickDefault();
        }
        return returnValue;
    }

    /**
     * Picks the first active candidate with a usage of at least 20 (then
     * lower, down to 0).
     *
     * @return The picked pitcher. Returns <code>null</code> if no active
     *         candidate could be found.
     */
    private Player pickDefault()
    {
        refreshCandidates();

        Player returnValue = null;

        // Candidates with fatigue 20 or more are preferred. The last round, at 0, accepts any
        // active candidate with fatigue of 0 or more.
        for (int ii = 20; (returnValue == null) && (ii >= 0); --ii)
        {
            Player temp = null;
            for (Iterator it = m_candidates.iterator(); (returnValue == null) && (it.hasNext());)
            {
                temp = (Player) it.next();
                if ((temp.getActive() == 1) && (temp.getFieldingStats().getFatigue() >= ii))
                {
                    if (temp.getActive() == 1)
                    {
                        returnValue = temp;
                        break;
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Reloads the candidates, keeping only players without fatigue that are
     * not over their usage limit. When none remain, the candidates are reloaded
     * with less strict filters. The result is sorted by pitching talent and
     * limited to active players of the team.
     */
    private void refreshCandidates()
    {
        // Each fallback step reloads from scratch with a looser margin of durability over fatigue:
        // 7, then 4, then 2. Example: durability 8 and fatigue 3 give a margin of 5, which fails
        // the first step and passes the second.
        loadCandidates();

        List valid = new ArrayList(m_candidates);
        // Exclude fatigued players and players over their usage limit
        for (Iterator i = valid.iterator(); i.hasNext();)
        {
            Player p = (Player) i.next();
            if (p.getFieldingStats().getFatigue() > 0 || GameUtils.isOverUsageLimit(p))
            {
                i.remove();
            }
        }
        m_candidates = valid;

        if (m_candidates.size() == 0)
        {
            removeWeakCandidates();
        }

        if (m_candidates.size() == 0)
        {
            removeMediumCandidates();
        }

        if (m_candidates.size() == 0)
        {
            removeLightCandidates();
        }
        Collections.sort(m_candidates, pitTalentRating);

        if (m_candidates.size() == 0)
        {

            // Last resort: every loaded pitcher, unfiltered. The sort by talent below replaces the
            // usage order.
            loadCandidates();
            Collections.sort(m_candidates, usageRating);
        }

        Collections.sort(m_candidates, pitTalentRating);

        // Remove inactive players and players of other teams
        for (int ii = 0; ii < m_candidates.size(); ++ii)
        {
            Player temp = (Player) m_candidates.get(ii);
            // This runs after every fallback, so the list can still end up empty. The pick methods
            // then reach pickDefault, which returns null.
            if ((temp.getActive() == 0) || (temp.getTeamId() != m_team.getRowId()))
            {
                m_candidates.remove(temp);
                // Stepping back keeps the index on the element that shifted into the removed one's
                // place.
                --ii;
            }
        }
    }

    /**
     * Reloads the candidates and keeps those whose endurance exceeds their
     * fatigue by at least 7 and that are not over their usage limit.
     */
    private void removeWeakCandidates()
    {
        loadCandidates();

        List copy = new ArrayList(m_candidates);
        for (Iterator i = copy.iterator(); i.hasNext();)
        {
            Player p = (Player) i.next();

            if (p.getPitStats().getStarterDurability() - p.getFieldingStats().getFatigue() >= 7 && !GameUtils.isOverUsageLimit(p))
            {
                continue;
            }
            i.remove();
        }

        m_candidates = copy;
    }

    /**
     * Reloads the candidates and keeps those whose endurance exceeds their
     * fatigue by at least 4 and that are not over their usage limit.
     */
    private void removeMediumCandidates()
    {
        loadCandidates();

        List copy = new ArrayList(m_candidates);
        for (Iterator i = copy.iterator(); i.hasNext();)
        {
            Player p = (Player) i.next();

            if (p.getPitStats().getStarterDurability() - p.getFieldingStats().getFatigue() >= 4 && !GameUtils.isOverUsageLimit(p))
            {
                continue;
            }
            i.remove();
        }

        m_candidates = copy;
    }

    /**
     * Reloads the candidates and keeps those whose endurance exceeds their
     * fatigue by at least 2 and that are not over their usage limit.
     */
    private void removeLightCandidates()
    {
        loadCandidates();

        for (Iterator i = m_candidates.iterator(); i.hasNext();)
        {
            Player p = (Player) i.next();
            if (p.getPitStats().getStarterDurability() - p.getFieldingStats().getFatigue() >= 2 && !GameUtils.isOverUsageLimit(p))
            {
                continue;
            }
            i.remove();
        }
    }

    /**
     * Fills the candidates with the team's pitchers that pass the player
     * filter.
     */
    private void loadCandidates()
    {
        // Cleared first because the filter adds into the existing list.
        m_candidates.clear();

        PlayerFilter filter = new PlayerFilter();
        filter.addRequiredCategory(Position.Pitcher);
        filter.setTeam(m_team);
        filter.requireHOnly();
        filter.excludeActiveOnly();
        filter.excludeFlaggedG();
        filter.excludeFlaggedIH();
        filter.filterInto(Main.getLibrary().getPlayers(), m_candidates);
    }

    /**
     * Picks the better of two pitchers against the given batter.
     *
     * @param first
     * @param second
     * @param runner the batter
     * @return the pitcher with the lower outcome score, or the non-null one
     */
    protected static Player pickBetterThrow(Player first, Player second, Player runner)
    {
        Player returnValue = null;

        if (first == null && second != null)
        {
            returnValue = second;
        }
        else if (second == null && first != null)
        {
            returnValue = first;
        }
        else if (first == null && second == null)
        {
            returnValue = null;
        }
        else
        {
            try
            {
                // The pitcher who allows the batter the lower on-base percentage wins, and a tie
                // keeps first. Any exception keeps second.
                BatterOutcomeProbabilities result = new BatterOutcomeProbabilities(null, true);

                result.setMatchup(runner.getBatStats(), first.getPitStats());
                double s1 = result.getOnBasePct();

                result.setMatchup(runner.getBatStats(), second.getPitStats());
                double s2 = result.getOnBasePct();

                if (s1 <= s2)
                {
                    returnValue = first;
                }
                else
                {
                    returnValue = second;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                returnValue = second;
            }
        }
        return returnValue;
    }
}
