package baseball.models;

public final class TeamRivalry implements Comparable {
   Team teamA;
   Team teamB;
   int count = 0;

   public TeamRivalry(Team teamA, Team teamB, int count) {
      this.teamA = teamA;
      this.teamB = teamB;
      this.count = count;
   }

   @Override
   public final String toString() {
      return String.format("%s - %s (%d)", this.teamA.getName(), this.teamB.getName(), this.count);
   }

   @Override
   public final int compareTo(Object other) {
      // Reversed comparison, so the rivalry with the higher count sorts first.
      TeamRivalry otherRivalry = (TeamRivalry)other;
      Integer a = new Integer(otherRivalry.count);
      Integer b = new Integer(this.count);
      return a.compareTo(b);
   }
}
