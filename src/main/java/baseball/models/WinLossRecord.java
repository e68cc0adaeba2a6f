package baseball.models;

/**
 * Counters are public and are reset and incremented directly by TeamSplits. toString gives e.g.
 * "7-3".
 */
public final class WinLossRecord {
   public int wins;
   public int losses;

   public WinLossRecord(TeamSplits splits, int wins, int losses) {
      this.wins = 0;
      this.losses = 0;
   }

   @Override
   public final String toString() {
      return String.format("%s-%s", this.wins, this.losses);
   }
}
