package baseball.models;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GameBatStats extends DbRecord {
    private int atBats, walks, strikeouts, hits, doubles, triples, homeRuns, rbi, runs;
    private int sacrificeHits, sacrificeFlies, stolenBases, caughtStealing, errors;
    private int games, hitByPitch, passedBalls, hitStreak, intentionalWalks, maxHitStreak, rawUsage;
    private String tableName2 = "";

    public GameBatStats(final Player owner, final GameBatStats stats2) {
        // The copy keeps the source's table name, so it reads and writes the same table.
        this(owner, stats2.tableName2);

        this.atBats = stats2.atBats;
        this.walks = stats2.walks;
        this.strikeouts = stats2.strikeouts;
        this.hits = stats2.hits;
        this.doubles = stats2.doubles;
        this.triples = stats2.triples;
        this.homeRuns = stats2.homeRuns;
        this.rbi = stats2.rbi;
        this.runs = stats2.runs;
        this.sacrificeHits = stats2.sacrificeHits;
        this.sacrificeFlies = stats2.sacrificeFlies;
        this.stolenBases = stats2.stolenBases;
        this.caughtStealing = stats2.caughtStealing;
        this.errors = stats2.errors;
        this.games = stats2.games;
        this.hitByPitch = stats2.hitByPitch;
        this.passedBalls = stats2.passedBalls;
        this.hitStreak = stats2.hitStreak;
        this.intentionalWalks = stats2.intentionalWalks;
        this.maxHitStreak = stats2.maxHitStreak;
        this.rawUsage = stats2.rawUsage;
    }

    public GameBatStats(final Player owner) {
        this(owner, "GameBatStats");
    }

    protected GameBatStats(final Player owner, final String tableName) {
        // Both templates take the same 21 counters in one order, and prepareSql passes them in
        // that order. A new stat has to be added to both strings and to the format call together.
        super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d)", 
              "AB = %d, BB = %d, SO = %d, H = %d, Doubles = %d, Triples = %d, HR = %d, RBI = %d, R = %d, SH = %d, " + 
              "SF = %d, SB = %d, CS = %d, E = %d, G = %d, HBP = %d, PB = %d, HitStreak = %d, IBB = %d, MaxHitStreak = %d, " +
              "RawUsage = %d ", tableName);
        // The table name is kept so readFrom can find the key column, e.g. "GameBatStatsID".
        this.tableName2 = tableName;
        
        // stats start out zeroed
    }

    public final int getAtBats() { return atBats; }
    public final int getWalks() { return walks; }
    public final int getStrikeouts() { return strikeouts; }
    public final int getHits() { return hits; }
    public final int getDoubles() { return doubles; }
    public final int getTriples() { return triples; }
    public final int getHomeRuns() { return homeRuns; }
    public final int getRbi() { return rbi; }
    public final int getRuns() { return runs; }
    public final int getSacrificeHits() { return sacrificeHits; }
    public final int getSacrificeFlies() { return sacrificeFlies; }
    public final int getStolenBases() { return stolenBases; }
    public final int getCaughtStealing() { return caughtStealing; }
    public final int getErrors() { return errors; }
    public final int getGames() { return games; }
    public final int getHitByPitch() { return hitByPitch; }
    public final int getPassedBalls() { return passedBalls; }
    public final int getIntentionalWalks() { return intentionalWalks; }
    public final int getRawUsage() { return rawUsage; }

    public final double battingAverage() {
        if (atBats > 0) {
            // With no at-bats this returns 0 rather than dividing by zero. Example: 30 hits in 100
            // at-bats gives .300.
            return (double)hits / atBats;
        } else {
            return 0;
        }
    }

    public final double onBasePercentage() {
        if (plateAppearances() == 0) {
            return 0;
        } else {
            // Example: 30 H, 10 BB and 2 HBP over 117 plate appearances gives 42/117, about .359.
            // With zero plate appearances it returns 0.
            return (double)(hits+walks+hitByPitch)/plateAppearances();
        }
    }

    public final double sluggingPercentage() {
        if (atBats == 0) {
            return 0;
        }

        // count singles (total hits - extra base hits)
        final int singles = hits - doubles - triples - homeRuns;

        // count total bases from extra base hits
        int totalBases = singles;
        totalBases += 2*doubles;
        totalBases += 3*triples;
        totalBases += 4*homeRuns;

        return (double)totalBases / (double)atBats;
    }

    public final double onBasePlusSlugging() {
        return onBasePercentage() + sluggingPercentage();
    }

    public final int plateAppearances() {
        // Example: 100 AB, 10 BB, 2 SH, 3 SF and 2 HBP make 117.
        return atBats
            + walks
            + sacrificeHits
            + sacrificeFlies
            + hitByPitch;
    }

    public final int getHitStreak() { return hitStreak; }
    public final int getMaxHitStreak() { return maxHitStreak; }

    /**
     * Each call is one step of the hit streak, so records must be added in game order. Hits are
     * rebuilt from singles, doubles, triples and home runs.
     */
    public final void addStats(final PitcherRecord stats) {
        final int hits = stats.getStat(BattingStat.s) + stats.getStat(BattingStat.d) + 
            stats.getStat(BattingStat.t) + stats.getStat(BattingStat.hr);
        this.atBats += stats.getStat(BattingStat.ab);
        this.walks += stats.getStat(BattingStat.bb);
        this.strikeouts += stats.getStat(BattingStat.so);
        this.hits += hits;
        this.doubles += stats.getStat(BattingStat.d);
        this.triples += stats.getStat(BattingStat.t);
        this.homeRuns += stats.getStat(BattingStat.hr);
        this.rbi += stats.getStat(BattingStat.rbi);
        this.runs += stats.getStat(BattingStat.r);
        this.sacrificeHits += stats.getStat(BattingStat.sh);
        this.sacrificeFlies += stats.getStat(BattingStat.sf);
        this.stolenBases += stats.getStat(BattingStat.sb);
        this.caughtStealing += stats.getStat(BattingStat.cs);
        this.errors+= stats.getStat(BattingStat.e);
        this.games += stats.getStat(BattingStat.g);
        this.hitByPitch += stats.getStat(BattingStat.hbp);
        this.passedBalls += stats.getStat(BattingStat.pb);
        // Any game with a hit extends the streak, and a hitless game resets it to 0.
        this.hitStreak = hits > 0 ? hitStreak+1 : 0;
        this.intentionalWalks += stats.getStat(BattingStat.ibb);
        // rawUsage grows by the same at-bat count as atBats.
        this.rawUsage += stats.getStat(BattingStat.ab);
        // This must run after the streak update so the current game can set a new maximum.
        this.maxHitStreak = hitStreak > maxHitStreak ? hitStreak : maxHitStreak;
    }

    @Override
    protected final String prepareSql(final String sql) {
        return String.format(sql, atBats, walks, strikeouts, hits, doubles, triples, homeRuns, 
                             rbi, runs, sacrificeHits, sacrificeFlies, stolenBases, 
                             caughtStealing, errors, games, hitByPitch, passedBalls, 
                             hitStreak, intentionalWalks, maxHitStreak, rawUsage);
    }
    /**
     * Every counter is overwritten from the row, and nothing is accumulated.
     */
    public final void readFrom(final ResultSet set) throws SQLException {
        setRowId(set.getInt(this.tableName2+"ID"));
        atBats = set.getInt("AB");
        walks = set.getInt("BB");
        strikeouts = set.getInt("SO");
        hits = set.getInt("H");
        doubles = set.getInt("Doubles");
        triples = set.getInt("Triples");
        homeRuns = set.getInt("HR");
        rbi = set.getInt("RBI");
        runs = set.getInt("R");
        sacrificeHits = set.getInt("SH");
        sacrificeFlies = set.getInt("SF");
        stolenBases = set.getInt("SB");
        caughtStealing = set.getInt("CS");
        errors = set.getInt("E");
        games = set.getInt("G");
        hitByPitch = set.getInt("HBP");
        passedBalls = set.getInt("PB");
        intentionalWalks = set.getInt("IBB");
        hitStreak = set.getInt("HitStreak");
        maxHitStreak = set.getInt("MaxHitStreak");
        rawUsage = set.getInt("RawUsage");
    }
}
