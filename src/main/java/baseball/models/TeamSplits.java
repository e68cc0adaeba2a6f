package baseball.models;

import app.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TeamSplits {
   private Team team;
   private WinLossRecord last10;
   private WinLossRecord streak;
   private WinLossRecord home;
   private WinLossRecord away;
   private WinLossRecord vsOpponent;
   private WinLossRecord vsDivision;
   private List games;

   public TeamSplits() {
      this.last10 = new WinLossRecord(this, 0, 0);
      this.streak = new WinLossRecord(this, 0, 0);
      this.home = new WinLossRecord(this, 0, 0);
      this.away = new WinLossRecord(this, 0, 0);
      this.vsOpponent = new WinLossRecord(this, 0, 0);
      this.vsDivision = new WinLossRecord(this, 0, 0);
   }

   /**
    * Must run before computeSplits. Works on a sorted copy, so later schedule changes are not seen
    * until the next call.
    */
   public final void loadGames() {
      this.games = new ArrayList(Main.getLibrary().getScheduledGames());
      Collections.sort(this.games);
   }

   public final void setTeam(Team team) {
      this.team = team;
   }

   public final WinLossRecord getLast10() {
      return this.last10;
   }

   public final WinLossRecord getStreak() {
      return this.streak;
   }

   public final WinLossRecord getHome() {
      return this.home;
   }

   public final WinLossRecord getAway() {
      return this.away;
   }

   /**
    * Needs loadGames and setTeam first. Teams are matched by reference, so the schedule must hold
    * the same Team instances. If no game has been played, every split stays 0-0.
    */
   public final void computeSplits() {
      this.last10.wins = 0;
      this.last10.losses = 0;
      this.streak.wins = 0;
      this.streak.losses = 0;
      this.home.wins = 0;
      this.home.losses = 0;
      this.away.wins = 0;
      this.away.losses = 0;
      this.vsOpponent.wins = 0;
      this.vsOpponent.losses = 0;
      this.vsDivision.wins = 0;
      this.vsDivision.losses = 0;
      int i = this.games.size() - 1;

      while(true) {
         ScheduledGame current;
         // Walk back to the latest played game, then count from there to the start.
         for(; i >= 0; --i) {
            if ((current = (ScheduledGame)this.games.get(i)).isPlayed()) {
               int count = 0;
               boolean expiredStreak = false;

               for(int j = i; j >= 0; --j) {
                  ScheduledGame g = (ScheduledGame)this.games.get(j);
                  // Last ten means the ten latest games involving this team, counting back from
                  // the latest played game.
                  if (count < 10) {
                     if (this.involvesTeam(g) && this.isHomeGame(g)) {
                        ++count;
                        if (isWin(g)) {
                           ++this.last10.wins;
                        } else {
                           ++this.last10.losses;
                        }
                     } else if (this.involvesTeam(g) && this.isAwayGame(g)) {
                        // Away games are flipped: a home-team loss is a win for this team. A tie
                        // counts as a loss home or away.
                        ++count;
                        if (isLoss(g)) {
                           ++this.last10.wins;
                        } else {
                           ++this.last10.losses;
                        }
                     }
                  }

                  // The streak grows while results match the most recent one and stops at the
                  // first different result.
                  if (!expiredStreak) {
                     if (this.involvesTeam(g) && this.isHomeGame(g)) {
                        if (isWin(g) && this.streak.losses == 0) {
                           ++this.streak.wins;
                        } else if (!isWin(g) && this.streak.wins == 0) {
                           ++this.streak.losses;
                        } else {
                           expiredStreak = true;
                        }
                     } else if (this.involvesTeam(g) && this.isAwayGame(g)) {
                        if (isLoss(g) && this.streak.losses == 0) {
                           ++this.streak.wins;
                        } else if (!isLoss(g) && this.streak.wins == 0) {
                           ++this.streak.losses;
                        } else {
                           expiredStreak = true;
                        }
                     }
                  }

                  // Home and away totals cover every game from the latest played one back to the
                  // start of the schedule.
                  if (this.involvesTeam(g) && this.isHomeGame(g)) {
                     if (isWin(g)) {
                        ++this.home.wins;
                     } else {
                        ++this.home.losses;
                     }
                  } else if (this.involvesTeam(g) && this.isAwayGame(g)) {
                     if (isLoss(g)) {
                        ++this.away.wins;
                     } else {
                        ++this.away.losses;
                     }
                  }
               }

               return;
            }
         }

         return;
      }
   }

   private boolean involvesTeam(ScheduledGame game) {
      return game.getHomeTeam() == this.team || game.getAwayTeam() == this.team;
   }

   private boolean isHomeGame(ScheduledGame game) {
      return game.getHomeTeam() == this.team;
   }

   private boolean isAwayGame(ScheduledGame game) {
      return game.getAwayTeam() == this.team;
   }

   private static boolean isWin(ScheduledGame game) {
      return game.getHomeScore() > game.getAwayScore();
   }

   private static boolean isLoss(ScheduledGame game) {
      return game.getHomeScore() < game.getAwayScore();
   }
}
