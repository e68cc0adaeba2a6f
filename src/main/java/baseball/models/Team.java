package baseball.models;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;

import bb.gameplay.NameMatcher;
import app.util.Database;

public class Team extends DbRecord implements NameMatcher, Comparable {
   private String teamTag = "";
   private String teamName = "";
   private String year = "-1";
   private int divisionId = -1;
   private int wins = 0;
   private int losses = 0;
   private int homeBgColor = 0;
   private int homeFgColor = 16777215;
   private int awayBgColor = 0;
   private int awayFgColor = 16776960;
   private int ballparkId = -1;
   private String logoPath = "";

   public Team(String tag, String name, int divId, String year) {
      super("(NULL, %d, '%s','%s', '%s', %d, %d, %d, %d, %d, %d, %d, '%s')", "DivisionID = %d, TeamTag = '%s', TeamName = '%s', Year = '%s', Wins = %d, Losses = %d, BallparkID = %d, HomeBGColor = %d, HomeFGColor = %d, AwayBGColor = %d, AwayFGColor = %d, Logo = '%s'", "Team");
      this.teamTag = tag;
      this.teamName = name;
      this.divisionId = divId;
      this.year = year;
   }

   public final String getTeamTag() {
      return this.teamTag;
   }

   public final String getName() {
      return this.teamName;
   }

   public final String getYear() {
      return this.year;
   }

   public final int getDivisionId() {
      return this.divisionId;
   }

   public final int getWins() {
      return this.wins;
   }

   public final int getLosses() {
      return this.losses;
   }

   /**
    * Returns 0 before any game is played; for example, 90-72 gives 90 / 162 = 0.556.
    */
   public final double getWinPct() {
      double pct = 0.0D;
      double total;
      if ((total = (double)(this.losses + this.wins)) > 0.0D) {
         pct = (double)this.wins / total;
      }

      return pct;
   }

   public final int getBallparkId() {
      return this.ballparkId;
   }

   public final int getHomeBgColor() {
      return this.homeBgColor;
   }

   public final int getHomeFgColor() {
      return this.homeFgColor;
   }

   public final int getAwayBgColor() {
      return this.awayBgColor;
   }

   public final int getAwayFgColor() {
      return this.awayFgColor;
   }

   /**
    * Gives an empty string when the path is null or no file exists there, so a missing logo file
    * is saved as empty too.
    */
   public final String getLogoPath() {
      if (this.logoPath == null) {
         return "";
      } else {
         File f = new File(this.logoPath);
         return f.exists() ? this.logoPath.trim() : "";
      }
   }

   public final void setTeamTag(String tag) {
      this.teamTag = tag;
   }

   public final void setTeamName(String name) {
      this.teamName = name;
   }

   public final void setYear(String year) {
      this.year = year;
   }

   public final void resetWins(int w) {
      this.wins = 0;
   }

   public final void resetLosses(int l) {
      this.losses = 0;
   }

   public final void addWin() {
      ++this.wins;
   }

   public final void addLoss() {
      ++this.losses;
   }

   public final void setDivisionId(int id) {
      this.divisionId = id;
   }

   public final void setBallparkId(int id) {
      this.ballparkId = id;
   }

   public final void setHomeBgColor(int color) {
      this.homeBgColor = color;
   }

   public final void setHomeFgColor(int color) {
      this.homeFgColor = color;
   }

   public final void setAwayBgColor(int color) {
      this.awayBgColor = color;
   }

   public final void setAwayFgColor(int color) {
      this.awayFgColor = color;
   }

   public final void setLogoPath(String path) {
      this.logoPath = normalizeLogoPath(path);
   }

   // Turns an absolute logo path into one relative to the working directory.
   private static String normalizeLogoPath(String truncated) {
      if (truncated != null && truncated.contains("/Logos/")) {
         // For example, "C:/Game/Logos/nyy.png" becomes "./Logos/nyy.png". Only forward slashes
         // are recognised, and null passes through.
         truncated = "." + truncated.substring(truncated.indexOf("/Logos/"), truncated.length());
      }

      return truncated;
   }

   @Override
   protected final String prepareSql(String sql) {
      // Text values are escaped before being placed inside the quotes of the templates. Argument
      // order must match both templates given to the constructor.
      return String.format(sql, this.divisionId, Database.escapeSql(this.teamTag), Database.escapeSql(this.teamName), this.year == null ? null : Database.escapeSql(this.year), this.wins, this.losses, this.ballparkId, this.homeBgColor, this.homeFgColor, this.awayBgColor, this.awayFgColor, Database.escapeSql(this.getLogoPath()));
   }

   public final void load(ResultSet rs) throws SQLException {
      this.setRowId(rs.getInt("TeamID"));
      this.teamTag = rs.getString("TeamTag");
      this.teamName = rs.getString("TeamName");
      this.year = rs.getString("Year");
      this.divisionId = rs.getInt("DivisionID");
      this.wins = rs.getInt("wins");
      this.losses = rs.getInt("losses");
      this.ballparkId = rs.getInt("BallparkID");
      this.homeBgColor = rs.getInt("HomeBGColor");
      this.homeFgColor = rs.getInt("HomeFGColor");
      this.awayBgColor = rs.getInt("AwayBGColor");
      this.awayFgColor = rs.getInt("AwayFGColor");
      // Paths read from the database are normalised the same way as through setLogoPath.
      this.logoPath = normalizeLogoPath(rs.getString("Logo"));
   }

   @Override
   public final String toString() {
      // Gives "1990-NYY" with a year, or just the tag when the year is null or blank.
      return this.year == null || this.year.trim().isEmpty() ? this.teamTag : this.year + "-" + this.teamTag;
   }

   /**
    * Scores how closely the tag fits the typed value. It gives 10 when the tag contains the value,
    * then 3, 2 or 1 for a match on its first three, two or one characters, and 0 for null or
    * empty. For example, tag "NYM" against "NYY" scores 2.
    */
   @Override
   public final int matchScore(String value) {
      int score;
      if (value != null) {
         value = value.toUpperCase();
      }

      if (value != null && value.length() != 0) {
         if (this.teamTag.toUpperCase().contains(value.toUpperCase())) {
            score = 10;
         } else if (value.length() >= 3 && this.teamTag.toUpperCase().startsWith(value.substring(0, 3))) {
            score = 3;
         } else if (value.length() >= 2 && this.teamTag.toUpperCase().startsWith(value.substring(0, 2))) {
            score = 2;
         } else if (this.teamTag.toUpperCase().startsWith(value.substring(0, 1))) {
            score = 1;
         } else {
            score = 0;
         }
      } else {
         score = 0;
      }

      return score;
   }

   @Override
   public final boolean matches(String value) {
      // Only an exact tag match, ignoring case, counts as a match.
      return this.teamTag.equalsIgnoreCase(value);
   }

   @Override
   public final int compareTo(Object b) {
      // Orders by name with the year appended, e.g. "Reds1975" before "Reds1990".
      Team b2 = (Team)b;
      String a1 = this.teamName + this.year;
      String b1 = b2.teamName + b2.year;
      return a1.compareTo(b1);
   }
}
