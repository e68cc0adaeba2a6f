package baseball.models;

import java.sql.ResultSet;
import java.sql.SQLException;

import app.util.GameUtils;

public class GamePitStats extends DbRecord {
   private int outs;
   private int walks;
   private int strikeouts;
   private int hits;
   private int doubles;
   private int triples;
   private int homeRuns;
   private int runs;
   private int earnedRuns;
   private int fatigue;
   private int wins;
   private int losses;
   private int saves;
   private int games;
   private int gamesStarted;
   private int hitBatters;
   private int wildPitches;
   private int intentionalWalks;
   private int completeGames;
   private int rawUsage;
   private Player player;
   private String tableName3;

   /**
    * The table name sets both the SQL target and the ID column that load reads, e.g.
    * "GamePitStatsID". Both SQL templates list the 20 stats in the same order as prepareSql.
    */
   protected GamePitStats(Player player, String tableName) {
      super("(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d)", "OUTS = %d, BB = %d, SO = %d, H = %d, Doubles = %d, Triples = %d, HR = %d, R = %d, ER = %d, DUR = %d, W = %d, L = %d, SV = %d, G = %d, GS = %d, HBP = %d, WP = %d, IBB = %d, CG = %d, RawUsage = %d ", tableName);
      this.tableName3 = tableName;
      this.player = player;
   }

   public GamePitStats(Player player) {
      this(player, "GamePitStats");
   }

   /**
    * The copy keeps the source's table name and all counters but belongs to the given player.
    */
   public GamePitStats(Player player, GamePitStats toCopy) {
      this(player, toCopy.tableName3);
      this.outs = toCopy.outs;
      this.walks = toCopy.walks;
      this.strikeouts = toCopy.strikeouts;
      this.hits = toCopy.hits;
      this.doubles = toCopy.doubles;
      this.triples = toCopy.triples;
      this.homeRuns = toCopy.homeRuns;
      this.runs = toCopy.runs;
      this.earnedRuns = toCopy.earnedRuns;
      this.fatigue = toCopy.fatigue;
      this.wins = toCopy.wins;
      this.losses = toCopy.losses;
      this.saves = toCopy.saves;
      this.games = toCopy.games;
      this.gamesStarted = toCopy.gamesStarted;
      this.hitBatters = toCopy.hitBatters;
      this.wildPitches = toCopy.wildPitches;
      this.intentionalWalks = toCopy.intentionalWalks;
      this.completeGames = toCopy.completeGames;
      this.rawUsage = toCopy.rawUsage;
   }

   /**
    * Returns 0 rather than dividing by zero when no outs have been recorded.
    */
   public final double getWhip() {
      if (this.getInningsPitched() == 0.0D) {
         return 0.0D;
      } else {
         // Innings are written with .1 and .2 for one and two extra outs.
         double innings = (double)((int)this.getInningsPitched());
         if ((this.getInningsPitched() + "").endsWith(".1")) {
            innings += 0.333D;
         } else if ((this.getInningsPitched() + "").endsWith(".2")) {
            innings += 0.666D;
         }

         // For example, 6.2 innings becomes 6.666; 8 hits plus walks over that gives about 1.2.
         return (double)(this.hits + this.walks) / innings;
      }
   }

   public final int getWalks() {
      return this.walks;
   }

   public final int getStrikeouts() {
      return this.strikeouts;
   }

   public final int getHits() {
      return this.hits;
   }

   public final int getDoubles() {
      return this.doubles;
   }

   public final int getTriples() {
      return this.triples;
   }

   public final int getHomeRuns() {
      return this.homeRuns;
   }

   public final int getRuns() {
      return this.runs;
   }

   public final int getEarnedRuns() {
      return this.earnedRuns;
   }

   public final int getFatigue() {
      return this.fatigue;
   }

   public final int getWins() {
      return this.wins;
   }

   public final int getLosses() {
      return this.losses;
   }

   public final int getSaves() {
      return this.saves;
   }

   public final int getGames() {
      return this.games;
   }

   public final int getGamesStarted() {
      return this.gamesStarted;
   }

   public final int getHitBatters() {
      return this.hitBatters;
   }

   public final int getWildPitches() {
      return this.wildPitches;
   }

   public final int getIntentionalWalks() {
      return this.intentionalWalks;
   }

   public final int getCompleteGames() {
      return this.completeGames;
   }

   public final int getRawUsage() {
      return this.rawUsage;
   }

   public final double getInningsPitched() {
      return Double.parseDouble(GameUtils.formatInnings(this.outs));
   }

   public final double getEra() {
      return GameUtils.calculateEra(this.earnedRuns, this.getInningsPitched());
   }

   /**
    * Counts only outs, hits and walks; hit batters are not included, and rawUsage is tracked
    * separately.
    */
   public final int getBattersFaced() {
      return this.outs + this.hits + this.walks;
   }

   /**
    * Rests a pitcher for gamesMissed games. Starter or reliever is decided by the player's starts
    * in getPitStats(), not by the reliever flag, and the rest per game scales with that
    * durability. Defaults give 0.2 of durability for a starter and 1.1 for a reliever.
    */
   public final void applyRest(int gamesMissed, boolean reliever) {
      double starterRestPct = (double)LibraryOptions.getIntOrDefault("generalplay.pitching.pctStarterRest", 200) / 1000.0D;
      double relieverRestPct = (double)LibraryOptions.getIntOrDefault("generalplay.pitching.pctRelieverRest", 1100) / 1000.0D;
      int minStarts = LibraryOptions.getInt("generalplay.pitching.minStartsForStarters");
      int gameCount = this.player.getPitStats().getDurability();
      int amount;
      if (this.player.getPitStats().getGamesStarted() >= minStarts) {
         // A starter carries no more than one durability's worth of fatigue into the rest.
         if (this.fatigue > gameCount) {
            this.fatigue = gameCount;
         }

         // For example, durability 10 gives ceil(0.2 * 10) = 2 per missed game, so 3 missed games
         // remove 6. At least 1 per game is always removed.
         amount = (int)Math.ceil(starterRestPct * (double)gameCount);
         if (amount <= 0) {
            amount = 1;
         }

         this.fatigue -= gamesMissed * amount;
         if (this.fatigue > gameCount + 5) {
            this.fatigue = gameCount + 5;
         }
      } else {
         // When the roll is at or above relieverRestChance, one missed game does not count for a
         // reliever. gamesMissed never goes below 0.
         int number = GameUtils.randomInt(1000);
         if (reliever && number >= LibraryOptions.getInt("generalplay.pitching.relieverRestChance")) {
            --gamesMissed;
            if (gamesMissed < 0) {
               gamesMissed = 0;
            }
         }

         // For example, durability 10 gives ceil(1.1 * 10) = 11 per missed game.
         amount = (int)Math.ceil(relieverRestPct * (double)gameCount);
         if (amount <= 0) {
            amount = 1;
         }

         this.fatigue -= gamesMissed * amount;
         // Reliever fatigue is capped at durability + 3.
         if (this.fatigue > gameCount + 3) {
            this.fatigue = gameCount + 3;
         }
      }

      // Fatigue never ends below 0, however many games were missed.
      if (this.fatigue < 0) {
         this.fatigue = 0;
      }

   }

   public final void addGame(PitcherRecord update) {
      this.outs += update.getStat(PitchingStat.out);
      this.walks += update.getStat(PitchingStat.bb);
      this.strikeouts += update.getStat(PitchingStat.so);
      // Hits is the sum of singles, doubles, triples and home runs; the extra-base counts are also
      // kept on their own.
      this.hits += update.getStat(PitchingStat.s) + update.getStat(PitchingStat.d) + update.getStat(PitchingStat.t) + update.getStat(PitchingStat.hr);
      this.doubles += update.getStat(PitchingStat.d);
      this.triples += update.getStat(PitchingStat.t);
      this.homeRuns += update.getStat(PitchingStat.hr);
      this.runs += update.getStat(PitchingStat.r);
      this.earnedRuns += update.getStat(PitchingStat.er);
      // Fatigue grows by the game's base durability; applyRest takes it back off.
      this.fatigue += update.getBaseDurability();
      this.wins += update.getStat(PitchingStat.w);
      this.losses += update.getStat(PitchingStat.l);
      this.saves += update.getStat(PitchingStat.sv);
      this.games += update.getStat(PitchingStat.g);
      this.gamesStarted += update.getStat(PitchingStat.gs);
      this.hitBatters += update.getStat(PitchingStat.hbp);
      this.wildPitches += update.getStat(PitchingStat.wp);
      this.intentionalWalks += update.getStat(PitchingStat.ibb);
      this.completeGames += update.getStat(PitchingStat.cg);
      this.rawUsage += update.getStat(PitchingStat.bf);
   }

   @Override
   protected final String prepareSql(String sql) {
      // Argument order must match the placeholders of both templates passed to the constructor.
      // Adding a stat means changing all three.
      return String.format(sql, this.outs, this.walks, this.strikeouts, this.hits, this.doubles, this.triples, this.homeRuns, this.runs, this.earnedRuns, this.fatigue, this.wins, this.losses, this.saves, this.games, this.gamesStarted, this.hitBatters, this.wildPitches, this.intentionalWalks, this.completeGames, this.rawUsage);
   }

   public final void load(ResultSet rs) throws SQLException {
      this.setRowId(rs.getInt(this.tableName3 + "ID"));
      this.outs = rs.getInt("OUTS");
      this.walks = rs.getInt("BB");
      this.strikeouts = rs.getInt("SO");
      this.hits = rs.getInt("H");
      this.doubles = rs.getInt("Doubles");
      this.triples = rs.getInt("Triples");
      this.homeRuns = rs.getInt("HR");
      this.runs = rs.getInt("R");
      this.earnedRuns = rs.getInt("ER");
      this.fatigue = rs.getInt("dur");
      this.wins = rs.getInt("W");
      this.losses = rs.getInt("L");
      this.saves = rs.getInt("SV");
      this.games = rs.getInt("G");
      this.gamesStarted = rs.getInt("GS");
      this.hitBatters = rs.getInt("HBP");
      this.wildPitches = rs.getInt("WP");
      this.intentionalWalks = rs.getInt("IBB");
      this.completeGames = rs.getInt("CG");
      this.rawUsage = rs.getInt("RawUsage");
   }
}
