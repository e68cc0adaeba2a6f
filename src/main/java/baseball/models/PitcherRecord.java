package baseball.models;

import app.util.GameUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

/**
 * The stat cache of a player for the game being played: his batting and pitching
 * events, his appearances (one {@link LineupEntry} per player and position he played),
 * the pitcher charged with him while he is on base, and the flags that decide what
 * gets saved when the game is made official.
 */
public final class PitcherRecord {
    private Player player = null;
    private boolean enabled = true;

    /**
     * Raw maps of Integer counts. An absent key counts as 0, so a map is empty only until its
     * first increment.
     */
    private EnumMap batting = new EnumMap(BattingStat.class);
    private EnumMap pitching = new EnumMap(PitchingStat.class);
    private List entries = new ArrayList();

    private Player pitcher = null;
    private int spot = 0;
    /**
     * Stays -1 until the player's first appearance as pitcher.
     */
    private int pointInGame = -1;

    /**
     * -1 means not drawn yet. Each bonus is drawn once per record and then reused.
     */
    private int starterDurability = -1;
    private int relieverDurability = -1;
    private boolean warmedUp = false;

    private boolean finishedFlag = false;
    private boolean outFlag = false;
    private boolean exitedFlag = false;
    private boolean pitcherSetFlag = false;
    private boolean inGameFlag = false;

    private boolean hidden = false;
    private boolean injured = false;
    private boolean suspended = false;
    private boolean benched = false;
    private boolean reserved = false;

    private boolean tightSpot = false;
    private boolean saveSituation = false;
    private boolean blowout = false;

    public PitcherRecord(Player player) {
        this(player, true);
    }

    /**
     * @param enabled whether stat caching is enabled for the player
     */
    public PitcherRecord(Player player, boolean enabled) {
        this.player = player;
        this.enabled = enabled;
    }

    public final Player getPlayer() {
        return this.player;
    }

    public final int getStat(BattingStat stat) {
        Integer count = (Integer)this.batting.get(stat);
        return count == null ? 0 : count.intValue();
    }

    public final int getStat(PitchingStat stat) {
        Integer count = (Integer)this.pitching.get(stat);
        return count == null ? 0 : count.intValue();
    }

    /** Counts one more batting event. */
    public final void increment(BattingStat stat) {
        this.batting.put(stat, Integer.valueOf(this.getStat(stat) + 1));
    }

    /** Counts one more pitching event. */
    public final void increment(PitchingStat stat) {
        this.pitching.put(stat, Integer.valueOf(this.getStat(stat) + 1));
    }

    public final int getEarnedRuns() {
        return this.getStat(PitchingStat.er);
    }

    /**
     * Records that the player entered the game (or moved) at a position.
     * The first appearance counts a game played; the first appearance as
     * pitcher counts a game pitched, and a game started when it comes before
     * the first pitch. An appearance as pitcher after the start notes whether
     * the pitcher entered in a save situation.
     *
     * @param p the player
     * @param position the position he plays
     * @param spot his spot in the batting order (-99 for a pitcher who does not bat)
     * @param state the game being played
     * @param moved true if the player was already in the game and only changed position
     */
    public final void addPitcherAppearance(Player p, Position position, int spot, GameState state, boolean moved) {
        // Outs played before this moment; inning 3 with 1 out gives (3 - 1) * 3 + 1 = 7. Top and
        // bottom halves share one count.
        int point = (state.getInning() - 1) * 3 + state.getOuts();

        // Checked before this appearance is added below, so only the first appearance sets the
        // spot. A player who only moved counts no game.
        if (this.entries.isEmpty()) {
            this.spot = spot;
            if (!moved) {
                this.increment(BattingStat.g);
            }
        }

        // Pitch entries are also read before the new entry is added, so only the first pitching
        // appearance counts g and gs.
        if (position == Position.Pitcher && this.getPitchEntries().isEmpty()) {
            this.pointInGame = point;
            this.increment(PitchingStat.g);
            Player current = state.getFieldingSide().getPitcher();
            // A game started needs point 0 and a fielding side with no current pitcher, or one not
            // yet marked unavailable. Otherwise the entry is treated as relief.
            if (point == 0 && (current == null || !current.getStatCache().isUnavailable())) {
                this.increment(PitchingStat.gs);
            } else {
                // Side 0 is away and 1 is home. The lead is the fielding side's runs minus the
                // other side's.
                int side = state.getFieldingSide() == state.getAwaySide() ? 0 : 1;
                int lead = state.getScoreboard().getRuns(side) - state.getScoreboard().getRuns(1 - side);
                this.blowout = lead > 0;
                this.tightSpot = lead > 0 && lead <= 3;
                // For example, a lead of 3 with 1 runner on sets tightSpot and saveSituation (3 <=
                // 1 + 2). A lead of 4 with 1 runner sets neither. A starter keeps all three flags
                // false.
                this.saveSituation = lead > 0 && lead <= state.countRunners() + 2;
            }
        }

        // The same point serves as the entry's slot and as its half-inning label.
        this.entries.add(new LineupEntry(p, position, point, GameUtils.inningLabel(point)));
    }

    /** @return the player's appearances, as {@link LineupEntry} objects in the order he made them */
    public final List getLineupEntries() {
        // Returns the record's own list, so changing it changes the record.
        return this.entries;
    }

    /** @return the player's appearances as pitcher */
    public final List getPitchEntries() {
        // Builds a new list on every call by scanning all entries.
        List list = new ArrayList();
        Iterator i = this.entries.iterator();
        while (i.hasNext()) {
            LineupEntry entry = (LineupEntry)i.next();
            if (entry.getPosition() == Position.Pitcher) {
                list.add(entry);
            }
        }
        return list;
    }

    /** @return the slot of the first appearance (0 for a starter), -1 if the player has not played */
    public final int getFirstSlot() {
        if (this.entries.isEmpty()) {
            return -1;
        }
        return ((LineupEntry)this.entries.get(0)).getSlot();
    }

    /** @return the point in the game (outs played) when the player entered */
    public final int getInning() {
        return this.getFirstSlot();
    }

    /** @return the point in the game (outs played) when the player began to pitch, else when he entered */
    public final int getPointInGame() {
        // Once set, the pitching point wins. A player who entered at another position and then
        // moved to the mound reports when he began to pitch.
        return this.pointInGame != -1 ? this.pointInGame : this.getFirstSlot();
    }

    /** @return the player's spot in the batting order when he entered */
    public final int getSpot() {
        return this.spot;
    }

    /** Sets the pitcher charged with this player while he is on base. */
    public final void setPitcher(Player pitcher) {
        this.pitcher = pitcher;
    }

    public final Player getPitcher() {
        return this.pitcher;
    }

    /** Sets the pitcher charged with a pinch runner; the flag marks him as entered, so his stats are saved. */
    public final void assignPitcher(final boolean flag, final Player pitcher) {
        this.pitcherSetFlag = flag;
        this.pitcher = pitcher;
    }

    /** @return true if the pitcher already pitched in this game; a pitcher who left cannot return */
    public final boolean isUnavailable() {
        // Any pitcher entry makes him unavailable. The game-started check in addPitcherAppearance
        // relies on this.
        return !this.getPitchEntries().isEmpty();
    }

    /** @return the whole innings pitched in this game */
    public final int getInningsPitched() {
        // Integer division: 7 outs give 2, and the partial inning is dropped.
        return this.getStat(PitchingStat.out) / 3;
    }

    /** @return the batters the pitcher faced in this game (his usage) */
    public final int getBaseDurability() {
        return this.getStat(PitchingStat.bf);
    }

    /** @return the durability bonus of a starter in this game, up to the option's maximum */
    public final int getStarterDurability() {
        if (this.starterDurability == -1) {
            // Drawn on the first call and kept for the rest of this game.
            this.starterDurability = GameUtils.randomInt(LibraryOptions.getInt("generalplay.pitching.starterDuraBonus") + 1);
        }
        return this.starterDurability;
    }

    /** @return the durability bonus of a reliever in this game, up to the option's maximum */
    public final int getRelieverDurability() {
        if (this.relieverDurability == -1) {
            this.relieverDurability = GameUtils.randomInt(LibraryOptions.getInt("generalplay.pitching.relieverDuraBonus") + 1);
        }
        return this.relieverDurability;
    }

    public final boolean isWarmedUp() {
        return this.warmedUp;
    }

    public final void setWarmedUp() {
        this.warmedUp = true;
    }

    /** The player took part in the game; his stats are saved. */
    public final void setFinishedFlag(boolean flag) {
        this.finishedFlag = flag;
    }

    public final boolean isFinishedFlag() {
        return this.finishedFlag;
    }

    /** The player reached base on an error; the runs he scores are unearned and bring no RBI. */
    public final void setOutFlag(boolean flag) {
        this.outFlag = flag;
    }

    public final boolean isOutFlag() {
        return this.outFlag;
    }

    /** The player entered the game as a pinch hitter; his stats are saved. */
    public final void setExitedFlag(boolean flag) {
        this.exitedFlag = flag;
    }

    public final boolean isExitedFlag() {
        return this.exitedFlag;
    }

    /** @return true if the player entered the game as a pinch runner (see assignPitcher) */
    public final boolean isPitcherSetFlag() {
        return this.pitcherSetFlag;
    }

    /** The player was taken out of a lineup to rest. */
    public final void setInGameFlag(boolean flag) {
        this.inGameFlag = flag;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** @return true if the player has a batting event in this game */
    public final boolean hasBatted() {
        return !this.batting.isEmpty();
    }

    /** @return true if the player has pitched in this game */
    public final boolean hasPitched() {
        // A pitcher entry alone counts as having pitched, even before any pitching event.
        return !this.pitching.isEmpty() || !this.getPitchEntries().isEmpty();
    }

    /** @return true if the player played a position other than pinch hitter or pinch runner */
    public final boolean hasFielded() {
        Iterator i = this.entries.iterator();
        while (i.hasNext()) {
            Position position = ((LineupEntry)i.next()).getPosition();
            // A player with no entries returns false.
            if (position != Position.PH && position != Position.PR) {
                return true;
            }
        }
        return false;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isHidden() {
        return this.hidden;
    }

    public final boolean isInLineup() {
        return !this.entries.isEmpty();
    }

    public final boolean isPlayingToday() {
        return this.finishedFlag;
    }

    public final boolean isStarter() {
        // An unplayed player has slot -1, not 0, so he is not a starter.
        return this.getFirstSlot() == 0;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isInjured() {
        return this.injured;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isSuspended() {
        return this.suspended;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isBenched() {
        return this.benched;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isReserved() {
        return this.reserved;
    }

    /** @return true if the pitcher entered with a lead of at most three runs */
    public final boolean isTightSpot() {
        return this.tightSpot;
    }

    /** @return true if the pitcher entered with the tying run on base, at bat or on deck */
    public final boolean isSaveSituation() {
        return this.saveSituation;
    }

    /** @return true if the pitcher entered with a lead */
    public final boolean isBlowout() {
        return this.blowout;
    }
}
