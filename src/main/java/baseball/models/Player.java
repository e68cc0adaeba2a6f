package baseball.models;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import app.util.PlayRatings;
import app.util.PlayerRole;
import bb.gameplay.NameMatcher;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

/**
 * A player row in the Player table. Stat record IDs start at -1 and both names at "Unknown" until
 * set or loaded. Comparable is raw, so compareTo takes any Object.
 */
public class Player extends DbRecord implements NameMatcher, Comparable {
    private int teamId = -1;

    private int combinedBatStatsId = -1;

    private int rightyBatStatsId = -1;

    private int leftyBatStatsId = -1;

    private int combinedPitStatsId = -1;

    private int rightyPitStatsId = -1;

    private int leftyPitStatsId = -1;

    private int gameBatStatsId = -1;

    private int gamePitStatsId = -1;

    private int careerBatStatsId = -1;

    private int careerPitStatsId = -1;

    private String year = "0";

    private String firstName = "Unknown";

    private String lastName = "Unknown";

    private int active = 1;

    private PitcherStats pitchingSplits;

    private BatterStats battingSplits;

    private GamePitStats fieldingStats;

    private GameBatStats batRecords;

    private CareerPitStats catcherStats;

    private CareerBatterStats pitcherStats;

    private static PlayRatings shared = new PlayRatings();

    private PitcherRecord lookup = null;

    private int openingDay = 1;

    private int age = 0;

    private int sims = 0;

    private int retired = 0;

    private LeagueLibrary library = null;

    public Player() {
        // Insert template, update template, table name. Both templates take the same 19 values in
        // the order prepareSql passes them; the insert's leading null is the row ID. Adding or
        // moving a column means changing all three together.
        super(
                "(null, %d, %d, %d, %d, %d, %d, %d, '%s', '%s', '%s', %d, %d, %d, %d, %d, %d, %d, %d, %d)",
                "TeamID = %d, CombinedBatStatsID = %d, RightyBatStatsID = %d, LeftyBatStatsID = %d, "
                        + "CombinedPitStatsID = %d, RightyPitStatsID = %d, LeftyPitStatsID = %d, Year = '%s', "
                        + "FirstName = '%s', LastName = '%s', GameBatStatsID = %d, GamePitStatsID = %d, Active = %d, "
                        + "OpeningDay = %d, CareerBatStatsID = %d, CareerPitStatsID = %d, Age = %d, Sims = %d, retired = %d ",
                "Player");

        // Per-instance fallbacks, returned by the stat getters when the library has no record for
        // the stored ID.
        this.pitchingSplits = new PitcherStats(this);
        this.battingSplits = new BatterStats(this);
        this.fieldingStats = new GamePitStats(this);

        this.batRecords = new GameBatStats(this);
        this.catcherStats = new CareerPitStats(this);
        this.pitcherStats = new CareerBatterStats(this);
    }

    /**
     * Created on first use; setting null makes the next call build a fresh one.
     */
    public final PitcherRecord getStatCache() {
        if (this.lookup == null) {
            this.lookup = new PitcherRecord(this);
        }

        return this.lookup;
    }

    public final void setStatCache(PitcherRecord lookup) {
        this.lookup = lookup;
    }

    public static PlayRatings getSharedCache() {
        return shared;
    }

    public final int getTeamId() {
        return this.teamId;
    }

    public final int getCombinedBatStatsId() {
        return this.combinedBatStatsId;
    }

    public final int getCombinedPitStatsId() {
        return this.combinedPitStatsId;
    }

    public final String getYear() {
        return this.year;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    // "First Last"
    public final String getName() {
        return this.firstName + " " + this.lastName;
    }

    public final int getGameBatStatsId() {
        return this.gameBatStatsId;
    }

    public final int getGamePitStatsId() {
        return this.gamePitStatsId;
    }

    public final int getCareerBatStatsId() {
        return this.careerBatStatsId;
    }

    public final int getCareerPitStatsId() {
        return this.careerPitStatsId;
    }

    public final int getActive() {
        return this.active;
    }

    public final int getOpeningDay() {
        return this.openingDay;
    }

    public final int getAge() {
        return this.age;
    }

    public final int getSimCount() {
        return this.sims;
    }

    public final int getAgeAndSims() {
        return this.age + this.sims;
    }

    public final int getRetired() {
        return this.retired;
    }

    public final void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public final void setCombinedBatStatsId(int statsId) {
        this.combinedBatStatsId = statsId;
    }

    /**
     * Always resets to -1 and ignores the argument, as do the other three clear methods.
     */
    public final void clearRightyBatStatsId(int statsId) {
        this.rightyBatStatsId = -1;
    }

    public final void clearLeftyBatStatsId(int statsId) {
        this.leftyBatStatsId = -1;
    }

    public final void setCombinedPitStatsId(int statsId) {
        this.combinedPitStatsId = statsId;
    }

    public final void clearRightyPitStatsId(int statsId) {
        this.rightyPitStatsId = -1;
    }

    public final void clearLeftyPitStatsId(int statsId) {
        this.leftyPitStatsId = -1;
    }

    public final void setYear(String year) {
        this.year = year;
    }

    /**
     * Trims, so null throws NullPointerException; load() stores names untrimmed.
     */
    public final void setFirstName(String firstName) {
        this.firstName = firstName.trim();
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName.trim();
    }

    public final void setGameBatStatsId(int statsId) {
        this.gameBatStatsId = statsId;
    }

    public final void setGamePitStatsId(int statsId) {
        this.gamePitStatsId = statsId;
    }

    public final void setCareerBatStatsId(int statsId) {
        this.careerBatStatsId = statsId;
    }

    public final void setCareerPitStatsId(int statsId) {
        this.careerPitStatsId = statsId;
    }

    public final void setActive(int value) {
        this.active = value;
    }

    public final void setOpeningDay(int value) {
        this.openingDay = value;
    }

    public final void setAge(int value) {
        this.age = value;
    }

    public final void setSims(int value) {
        this.sims = value;
    }

    public final void setRetired(int value) {
        this.retired = value;
    }

    /**
     * Library record for the stored ID, else this player's own default object; the three getters
     * below follow the same pattern.
     */
    public final GamePitStats getFieldingStats() {
        GamePitStats stats;
        if ((stats = this.getStatsContext().getGamePitStats(this.gamePitStatsId)) == null) {
            stats = this.fieldingStats;
        }

        return stats;
    }

    public final GameBatStats getBatRecords() {
        GameBatStats stats;
        if ((stats = this.getStatsContext().getGameBatStats(this.gameBatStatsId)) == null) {
            stats = this.batRecords;
        }

        return stats;
    }

    public final CareerPitStats getCatcherStats() {
        CareerPitStats stats;
        if ((stats = this.getStatsContext().getCareerPitStats(this.careerPitStatsId)) == null) {
            stats = this.catcherStats;
        }

        return stats;
    }

    public final CareerBatterStats getPitcherStats() {
        CareerBatterStats stats;
        if ((stats = this.getStatsContext().getCareerBatStats(this.careerBatStatsId)) == null) {
            stats = this.pitcherStats;
        }

        return stats;
    }

    /**
     * Without a library record the fallback is returned and re-owned by this player. A record that
     * is not yet a NormalizedBatterStats is wrapped, and the wrapper is registered with the
     * library before it is returned.
     */
    public final BatterStats getBatStats() {
        BatterStats stats;
        if ((stats = this.getStatsContext().getBatterStats(this.combinedBatStatsId)) == null) {
            stats = this.battingSplits;
            stats.setOwner(this);
        } else if (!(stats instanceof NormalizedBatterStats)) {
            stats = new NormalizedBatterStats(stats);
            this.getStatsContext().addBatterStats(stats);
        }

        return stats;
    }

    /**
     * Always throws, as do the other three static split getters.
     */
    public static BatterStats getLeftSplitStats() {
        throw new UnsupportedOperationException("Split stats not supported yet");
    }

    public static BatterStats getRightSplitStats() {
        throw new UnsupportedOperationException("Split stats not supported yet");
    }

    /**
     * Same as getBatStats, with NormalizedSeasonBatterStats as the wrapper.
     */
    public final PitcherStats getPitStats() {
        PitcherStats stats;
        if ((stats = this.getStatsContext().getPitcherStats(this.combinedPitStatsId)) == null) {
            stats = this.pitchingSplits;
            stats.setOwner(this);
        } else if (!(stats instanceof NormalizedSeasonBatterStats)) {
            stats = new NormalizedSeasonBatterStats(stats);
            this.getStatsContext().addPitcherStats(stats);
        }

        return stats;
    }

    public static PitcherStats getLeftSplitPitStats() {
        throw new UnsupportedOperationException("Split stats not supported yet");
    }

    public static PitcherStats getRightSplitPitStats() {
        throw new UnsupportedOperationException("Split stats not supported yet");
    }

    // Usage as a percentage of the (optionally season-normalized) allowance, capped at 999.
    public final int getUsage() {
        int seasonGames = Main.getLibrary().getSeasonGames();
        int spacers = Main.instance.countSpareSlots();
        // The option defaults to "true" and is compared case-insensitively. The cast keeps the
        // fraction: 81 spare slots over 162 games gives 0.5.
        double modifier = 1.0;
        if (LibraryOptions.getStringOrDefault(
                "generalplay.other.normalizeUsage", "true")
                .equalsIgnoreCase("true")) {
            modifier = (double) spacers / seasonGames;
        }

        int current;
        int existing;
        // Anyone who is not a starter, reliever or playable pitcher is measured by at-bats and
        // batting usage; everyone else by estimated pitches and pitching usage.
        if (!this.isStarter() && !this.isReliever()
                && !this.getPositions().hasPlayablePosition(Position.Pitcher)) {
            current = this.getBatStats().getAtBats();

            existing = this.getBatRecords().getRawUsage();
        } else {
            current = this.getPitStats().estimatePitchCount();

            existing = this.getFieldingStats().getRawUsage();
        }

        int adjusted;
        // Truncated to int and floored at 1 so the division below never divides by zero.
        if ((adjusted = (int) ((double) current * modifier)) == 0) {
            adjusted = 1;
        }

        int oldValue;
        // E.g. current 300 at 0.5 gives 150; existing 120 gives 120 / 150 * 100 = 80. The result
        // is truncated and capped at 999.
        if ((oldValue = (int) ((double) existing / adjusted * 100.0D)) > 999) {
            oldValue = 999;
        }

        return oldValue;
    }

    public final PositionList getPositions() {
        return this.getStatsContext().getPositionsFor(this);
    }

    public final Team getRoles() {
        return this.getStatsContext().getPlayerTeam(this);
    }

    public final boolean isStarter() {
        return this.getPitStats().getGamesStarted() >= LibraryOptions
                .getInt("generalplay.pitching.minStartsForStarters") ? true
                : false;
    }

    /**
     * Needs more games than starts and at least the configured minimum of games.
     */
    public final boolean isReliever() {
        return this.getPitStats().getGames() > this.getPitStats()
                .getGamesStarted()
                && this.getPitStats().getGames() >= LibraryOptions
                        .getInt("generalplay.pitching.minGamesForReliever") ? true
                : false;
    }

    /**
     * (H + BB - CS) * (total bases + 0.55 * SB) / (AB + BB), plus 50 at 450 or more AB + BB, never
     * below 0. E.g. H 150, BB 50, CS 5, 1B 100, 2B 30, 3B 5, HR 15, SB 20, AB 550: 195 * 246 / 600
     * = 79.95, plus 50 = 129.95.
     */
    public final double getBattingRating() {
        double val1 = this.getBatStats().getHits()
                + this.getBatStats().getWalks()
                - this.getBatStats().getCaughtStealing();
        double val2 = (double) this.getBatStats().getSingles()
                + 2.0D
                * this.getBatStats().getDoubles()
                        + 3.0D
                        * this.getBatStats().getTriples()
                                + 4.0D
                                * this.getBatStats().getHomeRuns()
                                        + 0.55D
                                        * this.getBatStats().getStolenBases();

        double val3;
        double rating;
        if ((val3 = this.getBatStats().getAtBats()
                + this.getBatStats().getWalks()) == 0.0D) {
            rating = 0.0D;
        } else {
            rating = val1 * val2 / val3;
        }

        if (val3 >= 450.0D) {
            rating += 50.0D;
        }

        if (rating <= 0.0D) {
            rating = 0.0D;
        }

        return rating;
    }

    /**
     * (13 * HR + 3 * BB - 2 * K) / IP + 3.1, plus 10 when the estimated pitch count is below the
     * minimum batters faced; zero innings returns 100. E.g. HR 20, BB 60, K 180, IP 200: 80 / 200
     * + 3.1 = 3.5.
     */
    public final double getPitchingRating() {
        double val1 = 13.0D * this.getPitStats().getHomeRuns();
        double val2 = 3.0D * this.getPitStats().getWalks();
        double val3 = 2.0D * this.getPitStats().getStrikeouts();
        double deno;
        if ((deno = this.getPitStats().getInningsPitched()) == 0.0D) {
            return 100.0D;
        }

        double rating = (val1 + val2 - val3) / deno + 3.1D;
        if (this.getPitStats().estimatePitchCount() < this.getPitStats()
                .getMinBattersFaced()) {
            rating += 10.0D;
        }

        return rating;
    }

    // A starter is never pulled before the configured number of innings; otherwise
    // the pitcher is pulled once his remaining durability is used up.
    public final boolean shouldPull(GameState gameState) {
        boolean isStarter = this.getStatCache().getFirstSlot() == 0;
        int inningsWarning = LibraryOptions
                .getInt("generalplay.pitching.inningsBeforeStarterGetsTired");
        // First slot 0 marks the starter; the setting counts innings, 3 outs each, so 6 means 18
        // outs.
        boolean manyOuts = this.getStatCache().getStat(
                PitchingStat.out) >= inningsWarning * 3;
        int pitchCount = isStarter ? this.getStatCache()
                .getStarterDurability() : this.getStatCache()
                .getRelieverDurability();

        // Role durability from the cache plus season durability from pitching stats.
        pitchCount += this.getPitStats().getDurability();

        int durability = this.getStatCache().getBaseDurability();
        if (isStarter && !manyOuts) {
            return false;
        } else if (gameState == null) {
            return durability - pitchCount > 0;
        } else {
            boolean canPullNow;
            if ((canPullNow = durability - pitchCount > 0)
                    && this.getStatCache().isWarmedUp()) {
                return true;
            } else if (canPullNow && !this.getStatCache().isWarmedUp()
                    && !gameState.isPitchBonusPending()) {
                this.getStatCache().setWarmedUp();
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Subtracts season durability only, not the role durability shouldPull adds. A starter short
     * of the out threshold gets -20.
     */
    public final int getInningsRemaining() {
        int pitchCount = this.getPitStats().getDurability();
        int durability = this.getStatCache().getBaseDurability();
        boolean isStarter = this.getStatCache().getFirstSlot() == 0;
        int inningsWarning = LibraryOptions
                .getInt("generalplay.pitching.inningsBeforeStarterGetsTired");
        boolean manyOuts = this.getStatCache().getStat(
                PitchingStat.out) >= inningsWarning * 3;
        return isStarter && !manyOuts ? -20 : durability - pitchCount;
    }

    @Override
    public final String toString() {
        return GameUtils.formatPlayerLine(this, PlayerRole.Unknown);
    }

    public final String format(PlayerRole role) {
        return GameUtils.formatPlayerLine(this, role);
    }

    /**
     * The 19 values must stay in the order of both constructor templates. Names are escaped; the
     * year goes into its quotes as it is.
     */
    @Override
    protected final String prepareSql(String sql) {
        return String.format(sql, new Object[]{
                Integer.valueOf(this.teamId),
                Integer.valueOf(this.combinedBatStatsId),
                Integer.valueOf(this.rightyBatStatsId),
                Integer.valueOf(this.leftyBatStatsId),
                Integer.valueOf(this.combinedPitStatsId),
                Integer.valueOf(this.rightyPitStatsId),
                Integer.valueOf(this.leftyPitStatsId), this.year,
                Database.escape(this.firstName),
                Database.escape(this.lastName),
                Integer.valueOf(this.gameBatStatsId),
                Integer.valueOf(this.gamePitStatsId),
                Integer.valueOf(this.active),
                Integer.valueOf(this.openingDay),
                Integer.valueOf(this.careerBatStatsId),
                Integer.valueOf(this.careerPitStatsId),
                Integer.valueOf(this.age), Integer.valueOf(this.sims),
                Integer.valueOf(this.retired)});
    }

    /**
     * Reads every column by name, the row ID from PlayerID; names are kept as read, without the
     * setters' trim.
     */
    public final void load(ResultSet rs) throws SQLException {
        this.setRowId(rs.getInt("PlayerID"));
        this.teamId = rs.getInt("TeamID");
        this.combinedBatStatsId = rs.getInt("CombinedBatStatsID");
        this.rightyBatStatsId = rs.getInt("RightyBatStatsID");
        this.leftyBatStatsId = rs.getInt("LeftyBatStatsID");
        this.combinedPitStatsId = rs.getInt("CombinedPitStatsID");
        this.rightyPitStatsId = rs.getInt("RightyPitStatsID");
        this.leftyPitStatsId = rs.getInt("LeftyPitStatsID");
        this.year = rs.getString("Year");
        this.firstName = rs.getString("FirstName");
        this.lastName = rs.getString("LastName");
        this.gameBatStatsId = rs.getInt("GameBatStatsID");
        this.gamePitStatsId = rs.getInt("GamePitStatsID");
        this.active = rs.getInt("Active");
        this.openingDay = rs.getInt("OpeningDay");
        this.careerBatStatsId = rs.getInt("CareerBatStatsID");
        this.careerPitStatsId = rs.getInt("CareerPitStatsID");
        this.age = rs.getInt("Age");
        this.sims = rs.getInt("Sims");
        this.retired = rs.getInt("Retired");
    }

    /**
     * No library set means the global one from Main; setting null restores that.
     */
    private LeagueLibrary getStatsContext() {
        return this.library == null ? Main.getLibrary() : this.library;
    }

    public final void setStatsContext(LeagueLibrary library) {
        this.library = library;
    }

    /**
     * Tiers: 10 for last and first name prefixes, 5 for a last-name prefix, then 3, 2 or 1 when
     * the first three, two or one letters of the queried last name start the player's. Null or
     * empty gives 0. E.g. "SMYTHE" against Smith scores 2.
     */
    @Override
    public final int matchScore(String name) {
        int score = 0;
        if (name != null) {
            name = name.toUpperCase();
        }

        if (name != null && name.length() != 0) {
            NameQuery query = parseName(name);
            if (this.lastName.toUpperCase().startsWith(
                    query.lastName.toUpperCase())
                    && this.firstName.toUpperCase().startsWith(
                            query.firstName.toUpperCase())) {
                score = 10;
            } else if (this.lastName.toUpperCase().startsWith(
                    query.lastName.toUpperCase())) {
                score = 5;
            } else if (query.lastName.length() >= 3
                    && this.lastName.toUpperCase().startsWith(
                            query.lastName.toUpperCase().substring(0, 3))) {
                score = 3;
            } else if (query.lastName.length() >= 2
                    && this.lastName.toUpperCase().startsWith(
                            query.lastName.toUpperCase().substring(0, 2))) {
                score = 2;
            } else if (this.lastName.toUpperCase().startsWith(
                    query.lastName.toUpperCase().substring(0, 1))) {
                score = 1;
            }
        }

        return score;
    }

    // Accepts "First Last", "Last, First" or an 8-character code whose first four
    // characters are the last name and whose fifth is the first initial.
    private static NameQuery parseName(String name) {
        NameQuery result = new NameQuery();
        // Default: the whole input, untrimmed, is the last name and the first name is empty.
        result.lastName = name;
        result.firstName = "";
        // Tried only with no space or comma: "ABCDEFGH" gives last "ABCD", first "E".
        if (!name.contains(" ") && !name.contains(",") && name.length() == 8) {
            result.firstName = name.substring(4, 5).trim();
            result.lastName = name.substring(0, 4).trim();
        } else {
            StringTokenizer parts;
            // A comma wins over a space; a query of only commas makes nextToken throw
            // NoSuchElementException.
            if (name.contains(",")) {
                parts = new StringTokenizer(name, ",");
                result.lastName = parts.nextToken().trim();
                result.firstName = parts.hasMoreTokens() ? parts.nextToken().trim() : "";
            } else if (name.contains(" ")) {
                // Only the first two words count: "Mary Ann Smith" gives first "Mary", last "Ann".
                // A single word becomes the last name.
                parts = new StringTokenizer(name, " ");
                result.firstName = parts.nextToken().trim();
                if (parts.hasMoreTokens()) {
                    result.lastName = parts.nextToken().trim();
                } else {
                    result.lastName = result.firstName;
                    result.firstName = "";
                }
            }
        }

        return result;
    }

    /**
     * A one-letter first name matches by prefix on both names; anything else needs
     * case-insensitive equality of both, so a bare last name matches only a player with an empty
     * first name. A null name throws NullPointerException in parseName.
     */
    @Override
    public final boolean matches(String name) {
        boolean result = false;
        NameQuery query;
        if ((query = parseName(name)).firstName.length() == 1) {
            if (this.lastName.toUpperCase().startsWith(
                    query.lastName.toUpperCase())
                    && this.firstName.toUpperCase().startsWith(
                            query.firstName.toUpperCase())) {
                result = true;
            }
        } else if (this.lastName.toUpperCase().equals(
                query.lastName.toUpperCase())
                && this.firstName.toUpperCase().equals(
                        query.firstName.toUpperCase())) {
            result = true;
        }

        return result;
    }

    /**
     * Compares last and first name joined with no separator, case-sensitively, so Zed Smith sorts
     * after Bob Smithe because 'z' follows 'e'. A non-Player argument throws ClassCastException.
     */
    @Override
    public final int compareTo(Object other) {
        Player otherPlayer = (Player) other;
        return (this.lastName + this.firstName).compareTo(otherPlayer
                .lastName + otherPlayer.firstName);
    }
}
