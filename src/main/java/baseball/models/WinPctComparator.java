package baseball.models;

import java.util.Comparator;

/**
 * Sorts by win percentage, highest first; equal percentages return 0 and keep their relative order
 * in a stable sort.
 */
public final class WinPctComparator implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      Team team1 = (Team)a;
      Team team2 = (Team)b;
      if (team1.getWinPct() > team2.getWinPct()) {
         return -1;
      } else if (team1.getWinPct() < team2.getWinPct()) {
         return 1;
      } else {
         return 0;
      }
   }
}
