package app.util;

import app.Main;
import app.specialevents.SpecialEvent;
import app.specialevents.SpecialEventRegistry;
import app.ui.EulaDialog;
import app.ui.StatsHtmlBuilder;
import baseball.models.BattingStat;
import baseball.models.CareerBatterStats;
import baseball.models.CareerPitStats;
import baseball.models.FieldingStats;
import baseball.models.GameBatStats;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.LineupEntry;
import baseball.models.LineupModel;
import baseball.models.GamePitStats;
import baseball.models.PitcherRecord;
import baseball.models.PitcherStats;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.JTableHeader;

public class GameUtils {
	private static Random random = new Random();
	private static boolean debugMode = false;

	public static boolean isDebugMode() {
		return debugMode;
	}
	public static void setDebugMode(boolean debugMode) {
		GameUtils.debugMode = debugMode;
	}
	
	public static double roundDecimals(double d) {
	        return roundToDecimals(d,3);
	}
	/**
	 * Scales by 10^dec, rounds half up, then scales back. For example, 2.34567 at dec 3 gives
	 * 2.346. The scale factor is held as a float.
	 */
	public static double roundToDecimals(double d, int dec) {
        // round to the given number of decimal places
        float c = (float) Math.pow(10, dec);
        d = d * c;

        d = Math.round(d);
        
        return d / c;
	}
	
	public static void setColors(JComponent c, Color fore, Color back) {
		c.setOpaque(true);
		c.setForeground(fore);
		c.setBackground(back);
	}
	public static void setFontStyle(JComponent c, int newStyle) {
		try {
    		c.setFont(new Font(c.getFont().getFamily(), newStyle, c.getFont().getSize()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setFontSize(JComponent c, int newSize) {
		try {
    		c.setFont(new Font(c.getFont().getFamily(), c.getFont().getStyle(), newSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setFontStyleAndSize(JComponent c, int newStyle, int newSize) {
		try {
    		c.setFont(new Font(c.getFont().getFamily(), newStyle, newSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setFontWithFamily(JComponent c, int newStyle, int newSize, String family) {
		try {
    		c.setFont(new Font(family, Font.PLAIN, newSize));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * When the option says the user enters rolls, this prompts until an integer from 0 to 999 is
	 * given. Cancel returns null and keeps the prompt open. Otherwise the roll is random.
	 */
	public static int getUserRoll(String title, int nexact, int dummy) {
    	
    	String rollBy = LibraryOptions.getString("generalplay.other.roll");
    	
    	// The option value must be exactly this text for the prompt to be used. Any other value
    	// falls through to a random roll.
    	if (rollBy.equals("Entered by user")) {
        	int n = 0;
        	
        	String m;
        	if (nexact > 0) {
            	m = String.format("You must roll less than %d.  Enter the roll (0-%d):", (nexact), 999);
        	} else {
            	m = String.format("Enter the roll (0-%d):", 999);    		
        	}
    		String s = null;
    		
    		do {
    			s = JOptionPane.showInputDialog(Main.instance, m, title, JOptionPane.PLAIN_MESSAGE);
    			try {
        			if (s != null) {
        				n = Integer.parseInt(s.trim());
        			}
    			} catch (NumberFormatException e) {
    				s = null;
    			}
    		} while (s == null ||
    				(n < 0 || n > 999));
        	return n;
    		
    	} else {
    		// nextInt(999) yields 0 through 998.
    		return random.nextInt(999);
    	}

	}
	
	public static int randomRoll() {
		return random.nextInt(999);
	}
	public static int randomInt(int n) {
		return random.nextInt(n);
	}
	
	/**
	 * Only 1, 2 and 3 get st, nd and rd. All other values get th.
	 */
	public static String ordinalSuffix(int n) {
        String ordinalValue = "";

        switch (n) {
            case 1:  ordinalValue = "st"; break;
            case 2:  ordinalValue = "nd"; break;
            case 3:  ordinalValue = "rd"; break;
            default: ordinalValue = "th";
        }
        return ordinalValue;
	}

	/**
	 * Returns "Last,F". The first name must not be empty.
	 */
	public static String getPlayerShortName(Player p) {
		if (p == null) return "";
		
		return p.getLastName() + "," + p.getFirstName().substring(0,1);
	}
	
	/**
	 * Steal probability is in tenths of a percent, so dividing by ten gives a whole percent. A
	 * runner on second uses the second variant of the probability, and runners on first and third
	 * use the first variant. A player not on base gets only the name.
	 */
	public static String getPlayerLabelWithPercent(Player p, GameState gs) {
		if (p == null) return "";
		
		double pct = PlayRatings.stealProbability(p, false, gs) / 10.0;
		double pct2 = PlayRatings.stealProbability(p, true, gs) / 10.0;
		
		if (gs.getFirstBaseRunner() == p) {
			return String.format("%s (%.0f%%)", getPlayerShortName(p), pct);
		} else if (gs.getSecondBaseRunner() == p) {
			return String.format("%s (%.0f%%)", getPlayerShortName(p), pct2);
		} else if (gs.getThirdBaseRunner() == p) {
			return String.format("%s (%.0f%%)", getPlayerShortName(p), pct);
		} else {
			return String.format("%s", getPlayerShortName(p));
		}
	}
	
	public static String getPlayerPositionRating(Player p, Position pos) {
		if (p == null) return "";
		
		if (pos == Position.Pitcher) {
			return String.format("%s (%.0f) [%d/%d]", getPlayerShortName(p), Player.getSharedCache().fieldingProbability(p, pos) / 10.0, p.getPitStats().getDurability(), p.getStatCache().getBaseDurability());
		} else {
			return String.format("%s (%.0f)", getPlayerShortName(p), Player.getSharedCache().fieldingProbability(p, pos) / 10.0);			
		}
	}
	
	/**
	 * Overwrites the target. Errors while closing either stream are ignored after the copy.
	 */
	public static void copyFile(String filename1, String filename2) throws IOException {
		File f_in = new File(filename1);
		File f_out = new File(filename2);
		
		FileInputStream in = null;
		FileOutputStream out = null;
		   
		int bytesRead;
		byte[] buf = new byte[4096];
	    
		try {
			in = new FileInputStream(f_in);
			out = new FileOutputStream(f_out);
			
			while ((bytesRead = in.read(buf)) != -1) {
				out.write(buf, 0, bytesRead);
			}
		} finally {
			if (in != null) {
				try {
		    		in.close();
				} catch (IOException ioe) {}
			}
			
			if (out != null) {
				try {
		    		out.close();
				} catch (IOException ioe) {}
			}
		}
	}
	
	/**
	 * Returns league doubles per hit for the year, or 0 when there are no hits.
	 */
	public static double getFirstRate(String yearKey) {
		double resp = 0.0;
		
		double H = LeagueAverages.getInstance().getHits(yearKey);
		double D = LeagueAverages.getInstance().getDoubles(yearKey);
		
		if (H > 0) {
			resp = D / H;
		}
		
		return resp;
	}
	
	/**
	 * Returns league triples per hit for the year, or 0 when there are no hits.
	 */
	public static double getSecondRate(String yearKey) {
		double resp = 0.0;
		
		double H = LeagueAverages.getInstance().getHits(yearKey);
		double T = LeagueAverages.getInstance().getTriples(yearKey);
		
		if (H > 0) {
			resp = T / H;
		}
		
		return resp;
	}
    
    /**
     * Counts the lines read. An empty file gives 0.
     */
    public static int countLines(String filename) throws IOException {
        BufferedReader reader =  new BufferedReader(new FileReader(filename));
        int  nrLines = 0;
        try {
            String  line = reader.readLine();
            while (line != null) {
                line = reader.readLine();
                nrLines++;
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return  nrLines;
    }
	
	/**
	 * rc begins as a format template with three %s slots for hand, last name and first name, which
	 * are filled in at the end. Text appended in between is therefore part of the format string.
	 */
	public static String formatPlayerLine(Player p, PlayerRole pr) {
		if (p == null) return "";
		
		String s = "";
		String rc = "(%s) %s, %s ";
		
		// An Unknown role becomes AsPitcher for starters or relievers and AsBatter for everyone
		// else.
		if (pr == PlayerRole.Unknown && (p.isReliever() || p.isStarter()))
			pr = PlayerRole.AsPitcher;
		else if (pr == PlayerRole.Unknown)
			pr = PlayerRole.AsBatter;
		
		for (FieldingStats fs: (List<FieldingStats>) p.getPositions().getPositions()) {
			if (fs.getPosition() == Position.Pitcher && p.isStarter())
			{
				rc += "SP";
				if (p.isReliever())
					rc += "/RP";
			} else if (fs.getPosition() == Position.Pitcher && p.isReliever())
			{
				rc += "RP";
			} else {
				rc += fs.getPosition().toString();
			}
			
			if (fs.getPosition() == Position.DH) {
				rc += s + ", ";
			} else 
			if (fs.getPosition() == Position.Pitcher)
			{
				// Current fatigue is shown for AsPitcher. For AsPitcherRested it is shown only
				// outside debug mode. Otherwise 0 is shown.
				if (pr == PlayerRole.AsPitcher || (pr == PlayerRole.AsPitcherRested && !debugMode))
					rc += String.format("(%s/%d)", p.getPitStats().getDurabilityText(), p.getFieldingStats().getFatigue()) + s + ", ";
				else
					rc += String.format("(%s/%d)", p.getPitStats().getDurabilityText(), 0) + s + ", ";
			}
			else
				rc += String.format("%.0f", Player.getSharedCache().fieldingProbability(p,fs.getPosition())/10.0) + s + ", ";
			s = "";
		}

		// Removes the trailing ", " left by the last position.
		rc = rc.trim();

		if (rc.endsWith(",")) {
			rc=rc.substring(0, rc.lastIndexOf(","));
		}
		
		if (pr == PlayerRole.AsBatter) {
			rc = String.format(rc, p.getBatStats().getBats(), p.getLastName(), p.getFirstName());
		} else {
			rc = String.format(rc, p.getPitStats().getThrows(), p.getLastName(), p.getFirstName());			
		}

		return rc;
	}
	
	public static String formatTodayLine(Player p, GameState gs) {
		return StatsHtmlBuilder.getInstance().buildBatterPopup(p, gs);
	}
	
	public static String formatLine(Player p, GameState gs) {
		return StatsHtmlBuilder.getInstance().buildPitcherPopup(p, gs);
	}
	
	public static String todayBattingSummary(Player p) {
		if (p == null) return "";
		
		StringBuffer b = new StringBuffer();
		PitcherRecord pr = null;


		
		pr = p.getStatCache();
		
		if (pr.getStat(BattingStat.ab) > 0) {
			b.append("\n  So far today he is ");
			b.append(pr.getStat(BattingStat.s) + pr.getStat(BattingStat.d) + pr.getStat(BattingStat.t) + pr.getStat(BattingStat.hr));
			b.append(" for ");
			b.append(pr.getStat(BattingStat.ab));
			
			if (pr.getStat(BattingStat.hr) > 0 || pr.getStat(BattingStat.rbi) > 0) {
				b.append(" with ");
			}
			
			if (pr.getStat(BattingStat.hr) > 0) {
				b.append(pr.getStat(BattingStat.hr));
				b.append(" HR");
				if (pr.getStat(BattingStat.rbi) > 0) {
					b.append(" and ");
				}
			}
			
			if (pr.getStat(BattingStat.rbi) > 0) {
				b.append(pr.getStat(BattingStat.rbi));
				b.append(" RBI");
			}
			
			b.append(".");	
		}

		return b.toString();
	}
	
	
	public static String battingSummary(Player p) {
		if (p == null) return "";
		
		StringBuffer b = new StringBuffer();
		PitcherRecord pr = null;
		
		pr = p.getStatCache();

		b.append("(");
		b.append(pr.getStat(BattingStat.s) + pr.getStat(BattingStat.d) + pr.getStat(BattingStat.t) + pr.getStat(BattingStat.hr));
		b.append(" for ");
		b.append(pr.getStat(BattingStat.ab) + ")");
		
		if (pr.getStat(BattingStat.hr) > 0) {
			b.append(" " + pr.getStat(BattingStat.hr));
			b.append("HR");
		}
		
		if (pr.getStat(BattingStat.rbi) > 0) {
			b.append(" " + pr.getStat(BattingStat.rbi));
			b.append("RBI");
		}
		
		return b.toString();
	}
	
	public static String pitchingSummary(Player p) {
		if (p == null) return "";
		
		StringBuffer b = new StringBuffer();
		PitcherRecord pr = null;
		
		pr = p.getStatCache();
		
		b.append(formatInnings(pr.getStat(PitchingStat.out)));
		b.append("IP ");
		
		if (pr.getStat(PitchingStat.r) > 0) {
			b.append(" " + pr.getStat(PitchingStat.r));
			b.append("R");
		}

		if (pr.getStat(PitchingStat.s) + pr.getStat(PitchingStat.d) + pr.getStat(PitchingStat.t) + pr.getStat(PitchingStat.hr) > 0) {
			b.append(" " + (pr.getStat(PitchingStat.s) + pr.getStat(PitchingStat.d) + pr.getStat(PitchingStat.t) + pr.getStat(PitchingStat.hr)));
			b.append("H");
		}

		if (pr.getStat(PitchingStat.so) > 0) {
			b.append(" " + pr.getStat(PitchingStat.so));
			b.append("K");
		}

		if (pr.getStat(PitchingStat.hr) > 0) {
			b.append(" " + pr.getStat(PitchingStat.hr));
			b.append("HR");
		}
		
		return b.toString();
	}
	
	public static String entryBattingSummary(GameState gs, Player p) {
		if (p == null) return "";
		
		StringBuffer b = new StringBuffer();
		GameBatStats bs = p.getBatRecords();

		if (gs.getFielding() != null && bs.getAtBats() > 0) {
			b.append("\n  He entered the game batting ");
			b.append(new DecimalFormat(".000").format(bs.getHits() / (double) bs.getAtBats()));

			if (bs.getHomeRuns() > 0 || bs.getRbi() > 0) {
				b.append(" with ");
			}
			
			if (bs.getHomeRuns() > 0) {
				b.append(bs.getHomeRuns());
				b.append(" HR");
				if (bs.getRbi() > 0) {
					b.append(" and ");
				}
			}
			
			if (bs.getRbi() > 0) {
				b.append(bs.getRbi());
				b.append(" RBI");
			}
			
			b.append(".");
		}
		return b.toString();
	}
	
	/**
	 * Once the player has pitch entries in the stat cache, the numeric durability is shown. Before
	 * that, the durability text is shown.
	 */
	public static String pitcherDisplayLine(Player p) {
		String dur = "";
		if (p.getStatCache().getPitchEntries().size() > 0)
			dur = p.getPitStats().getDurability() + "";
		else 
			dur = p.getPitStats().getDurabilityText();
		
		String ln = String.format("%s, %s (Dur:%s/%d) ", p.getLastName(), p.getFirstName(), dur, p.getStatCache().getBaseDurability(), p.getPitStats().getEra());
		
		StringBuffer b = new StringBuffer(ln);
		
		// Only the four listed values change the output. Any other value, including the default,
		// appends the in-game pitching summary.
		String opt = LibraryOptions.getStringOrDefault("generalplay.other.pitcherDisplayStat", "Real-Life OPS");
		
		if (opt.equals("Real-Life ERA")) {
			b.append(String.format("(%.2f ERA)", p.getPitStats().getEra()));
		} else
		if (opt.equals("Real-Life WHIP")) {
			b.append(String.format("(%.3f WHIP)", p.getPitStats().getWhip()));			
		}
		else
		if (opt.equals("Simulated ERA")) {
			b.append(String.format("(%.2f ERA)", p.getFieldingStats().getEra()));
		} else
		if (opt.equals("Simulated WHIP")) {
			b.append(String.format("(%.3f WHIP)", p.getFieldingStats().getWhip()));			
		} else {
			b.append(pitchingSummary(p));
		}

		return b.toString();
	}

	public static String batterDisplayLine(Player p) {
		if (p == null) return "";
		
		StringBuffer b = new StringBuffer();
		
		b.append("(");
		b.append(p.getBatStats().getBats());
		b.append(") ");
		b.append(p.getFirstName());
		b.append(" ");
		b.append(p.getLastName());
		b.append(" ");

		// Any value not listed, including an empty one, appends the in-game batting summary.
		String opt = LibraryOptions.getStringOrDefault("generalplay.other.batterDisplayStat", "Real-Life OPS");
		
		if (opt.equals("Real-Life AVE")) {
			b.append(String.format("(%.3f AVE)", p.getBatStats().getBattingAverage()));
		} else
		if (opt.equals("Real-Life OBP")) {
			b.append(String.format("(%.3f OBP)", p.getBatStats().getOnBasePct()));
		} else
		if (opt.equals("Real-Life SLG")) {
			b.append(String.format("(%.3f SLG)", p.getBatStats().getSluggingPct()));
		} else
		if (opt.equals("Real-Life OPS")) {
			b.append(String.format("(%.3f OPS)", p.getBatStats().getOps()));
		}
		else
		if (opt.equals("Simulated AVE")) {
			b.append(String.format("(%.3f AVE)", p.getBatRecords().battingAverage()));
		} else
		if (opt.equals("Simulated OBP")) {
			b.append(String.format("(%.3f OBP)", p.getBatRecords().onBasePercentage()));
		} else
		if (opt.equals("Simulated SLG")) {
			b.append(String.format("(%.3f SLG)", p.getBatRecords().sluggingPercentage()));
		}
		else
		if (opt.equals("Simulated OPS")) {
			b.append(String.format("(%.3f OPS)", p.getBatRecords().onBasePlusSlugging()));
		}
		else {
			b.append(battingSummary(p));
		}

		return b.toString();
	}


	/**
	 * Converts outs to innings.thirds notation, where the digit after the point is the leftover
	 * outs, not a decimal fraction. For example, 10 outs gives "3.1".
	 */
	public static String formatInnings(int i) {
		String s = ((int)(i/3.0)) + "";
	
		return s + "." + i % 3;
	}
	/**
	 * This is the inverse of formatInnings: 3.2 gives 11 outs. Rounding the fractional part times
	 * ten guards against floating-point noise such as 0.19999.
	 */
	public static int inningsToOuts(double inn) {
		return (((int)inn) * 3) + (int) Math.round((inn - (int)inn) * 10);
	}
	/**
	 * i is in innings.thirds notation, so .1 and .2 are turned into 1/3 and 2/3 before applying 9
	 * * runs / innings. For example, 2 runs over 6.1 gives about 2.84. Zero innings returns 0.0.
	 */
	public static double calculateEra(double r, double i) {
		double d = i;
		double ii = i;
		
		int i_int = (int) ii;
		
		// Rounding to one place makes the exact comparisons with 0.1 and 0.2 below work.
		double dec = roundToDecimals(ii - i_int,1);
		
		if (dec == 0) {
			d = i_int + 0/3.0;
		} else
		if (dec == 0.1) {
			d = i_int + 1/3.0;
		} else
		if (dec == 0.2) {
			d = i_int + 2/3.0;
		}
		else{
			assert(false);
		}
		
		if (d > 0) {
			return (9*r) / d;
		}
		else return  0.0;
	}

	/**
	 * i counts outs in the whole game, six per inning, with the first three in the top half. For
	 * example, 4 gives "1B" and 7 gives "2T".
	 */
	public static String inningLabel(int i) {
		
		boolean top = ((i % 6) < 3);
		
		int cur = (int) (i/6) + 1;
		
		
		return cur + (top ? "T" : "B");
	}

	/**
	 * Returns a per-mille chance, capped at 1000. On a hit-and-run the option value is returned as
	 * is, with no bonuses and no speed scaling.
	 */
	public static int extraBaseChance(Player p, Position thrower, GameState gs) {
		if (gs.canLeadRunnerAdvance()) {
			return LibraryOptions.getIntOrDefault("generalplay.running.chanceForExtraBaseOnHitAndRun", 900);
		}
		
		int c = LibraryOptions.getInt("generalplay.running.chanceForExtraBase");
		
		if (gs.getFirstBaseRunner() != null && gs.getSecondBaseRunner() == null &&
				thrower == Position.Right)
		{
			c += LibraryOptions.getInt("generalplay.running.bonusFor1BTo3BWhenHitToRF");
		}
		
		if (gs.getOuts() == 2) {
			c += LibraryOptions.getInt("generalplay.running.bonusForExtraBaseWith2Outs");
		}
		
		if (p != null) {
			double speedRating = PlayRatings.stealProbability(p, false, null);
			
			if (p == gs.getFirstBaseRunner()) {
				speedRating = PlayRatings.stealProbability(p, false, gs);
			}
			
			// Scales by the runner's speed relative to the configured base rating. For example,
			// 500 with speed 600 over a base of 500 gives 600. Only a runner on first gets the
			// game-state-aware rating.
			c = (int) (c * (((double)speedRating) / LibraryOptions.getInt("generalplay.running.baseSpeedRatingForExtraBase")));
		}
		
		if (c > 1000) c = 1000;
		
		return c;
	}
	
	/**
	 * Pads only values under 10: 7 gives "07" and 12 gives "12".
	 */
	public static String padTwoDigits(int i) {
		return (i < 10 ? "0" + i : (i + ""));
	}

	/**
	 * Credits a run to the scoring runner p and to the pitcher recorded for him. It then clears
	 * that runner's pitcher and out flag, and credits an RBI to the current batter unless his out
	 * flag is set or the run is unearned.
	 */
	public static void recordOutcome(Player p, GameState gstate, boolean unearned) {
		// Maps the half-inning counter to a full inning, rounding up: 3 becomes 2.
		int inning = (int) Math.ceil(gstate.getInning()/2.0);
		int who = (gstate.isTopHalf() ? 0 : 1);
		
		p.getStatCache().increment(BattingStat.r);
		
		Player sp = p.getStatCache().getPitcher();
		
		if (sp == null)
			System.out.println("null pitcher");
		else {
		sp.getStatCache().increment(PitchingStat.r);
		// The run counts as earned only when the runner's out flag is clear and getSequence() plus
		// getOuts() is below 3.
		if (!p.getStatCache().isOutFlag() && (gstate.getSequence() + gstate.getOuts()) < 3) {
			sp.getStatCache().increment(PitchingStat.er);
		}
		}
		
		gstate.getScoreboard().recordPlay(who, inning, p);
		
		// Clear the runner's per-trip state so it does not carry over to his next time on base.
		p.getStatCache().setPitcher(null);
		p.getStatCache().setOutFlag(false);
		
		Player rbiPlayer = gstate.getBattingSide().getCurrentBatter();
		
		if (!rbiPlayer.getStatCache().isOutFlag() && !unearned) {
			rbiPlayer.getStatCache().increment(BattingStat.rbi);
		}
	}
	
	/**
	 * The extension for the requested format is appended when it is missing. An existing file is
	 * replaced only after the user confirms.
	 */
	public static void saveReport(String output, String path, OutputFormat format) throws IOException {
        JFileChooser c = new JFileChooser(path);
        FileNameExtensionFilter filter =
            new FileNameExtensionFilter("HTML/Text/CSV (Boxscores, Reports, and PAC)", "html", "txt", "csv");
        c.setFileFilter(filter);

        
        int rVal = c.showSaveDialog(Main.instance);
        if (rVal == JFileChooser.APPROVE_OPTION) {
        	String fileName = c.getSelectedFile().getAbsolutePath();
        	
        	if (format == OutputFormat.Text) {
        		if (!fileName.endsWith(".txt")) {
        			fileName += ".txt";
        		}
        	} else if (format == OutputFormat.HTML) {
        		if (!fileName.endsWith(".html")) {
        			fileName += ".html";
        		}
        	} else if (format == OutputFormat.CSV) {
        		if (!fileName.endsWith(".csv")) {
        			fileName += ".csv";
        		}        		
        	}
        	
        	File f = new File(fileName);
        	
        	int resp = JOptionPane.YES_OPTION;
        	if (f.exists()) {
        		resp = JOptionPane.showConfirmDialog(Main.instance, "The file already exists.  Are you sure you want to replace this file?", "Are You Sure?", JOptionPane.YES_NO_OPTION);
        	}
        	
        	if (resp == JOptionPane.YES_OPTION) {

	        	FileWriter writer = new FileWriter(f);
	        	try {
	        		writer.write(output);
	        	} finally {
	        		writer.close();
	        	}	        	
        	}            
        }
    }
    
    public static void writeFile(String path, String content) throws IOException {    	
        FileWriter writer = new FileWriter(path);
        try {
        	writer.write(content);
        } finally {
        	writer.close();
        }
    }
    public static String readFile(String path) throws IOException {    	
        StringBuffer buffer = new StringBuffer();
        
        BufferedReader reader = null;
        try {
        	reader = new BufferedReader(new FileReader(path));
        	for (String s = reader.readLine(); s != null; s = reader.readLine()) {
        		buffer.append(s + "\n");
        	}
        } finally {
        	if (reader != null) reader.close();
        }
        
        return buffer.toString();
    }
    
    /**
     * The color is copied into a plain Color so the result is not treated as a UIResource value.
     * When the key has no UI color, built-in values are used, and unknown keys get info blue.
     */
    public static Color getNimbusColor(String str) {
    	if (UIManager.getColor(str) != null) {
        	Color base = new Color(
            		UIManager.getColor(str).getRed(), 
            		UIManager.getColor(str).getGreen(), 
            		UIManager.getColor(str).getBlue());
        	
        	return base;
    	} else {
        	if (str.equals("Table[Enabled+Selected].textBackground")) {
        		return new Color(57, 105, 138);
        	} else
        	if (str.equals("Table[Enabled+Selected].textForeground")) {
        		return new Color(255, 255, 255);
        	} else
        	if (str.equals("Table.alternateRowColor")) {
        		return new Color(242, 242, 242);
        	} else
        	if (str.equals("Table:\"Table.cellRenderer\".background")) {
        		return new Color(255, 255, 255);
        	} else
        	if (str.equals("textHighlightText")) {
        		return new Color(57, 105, 138);
        	} else
        	if (str.equals("Table.textForeground")) {
        		return new Color(35, 35, 36);
        	} else
        	if (str.equals("nimbusRed")) {
        		return new Color(169, 46, 34);
        	}
        	if (str.equals("nimbusGreen")) {
        		return new Color(176, 179, 50);
        	} else
        	if (str.equals("nimbusInfoBlue")) {
        		return new Color(47, 92, 180);
        	} else {
            	System.out.println("Unknown numbus color request: " + str);
            	System.out.println("Returning infoBlue");	
        	}
        	return new Color(47, 92, 180);
    	}
	}
    

    /**
     * Lists base names of files starting with "ML" that contain ".properties". The era folder must
     * exist, since listFiles returns null otherwise.
     */
    public static List listLibraryNames() {
    	String eraFolder = System.getProperty("user.dir") + "/" + LibraryOptions.getString("era.folder") + "/";
    	List files = new ArrayList();
    	
    	File folder = new File(eraFolder);
    	for (File f: folder.listFiles()) {
    		String fileName = f.getName();
    		
    		int pos = fileName.indexOf(".properties");
    		
    		if (pos >= 0 && fileName.startsWith("ML")) {
    			files.add(fileName.substring(0, pos));
    		}
    	}
    	
    	return files;
    }

	/**
	 * Returns the defense's last pitcher only at the end of a half-inning, and only if he is not
	 * the winning pitcher, has recorded at least one out, and is in a situation that calls for
	 * relief. Otherwise it returns null.
	 */
	public static Player pickReliever(GameState gstate) {
		Player reliever = null;
		
		if (gstate.shouldEndHalfInning()) {
			boolean necessary = false;
			
			if (gstate.getScoreboard().isFirstTeamUp()) {
				reliever = gstate.getHomeSide().getLastPitcher();
			} else {
				reliever = gstate.getAwaySide().getLastPitcher();
			}
			
			if (reliever != null && reliever == gstate.getScoreboard().getWinningPitcher()) {
				reliever = null;
			}
			
			if (reliever != null && reliever.getStatCache().getStat(PitchingStat.out) == 0) {
				reliever = null;
			}
			
			// The && binds tighter than ||. The three triggers are a tight spot with at least 3
			// outs, a save situation, or a blowout with at least 9 outs.
			if (reliever != null && (reliever.getStatCache().isTightSpot() && reliever.getStatCache().getStat(PitchingStat.out) >= 3 ||
					reliever.getStatCache().isSaveSituation() || (reliever.getStatCache().isBlowout() && reliever.getStatCache().getStat(PitchingStat.out) >= 9))) {
				necessary = true;
			}
			
			if (!necessary) {
				reliever = null;
			}
		}
					
		return reliever;
	}
	
	/**
	 * Deletes only .html and .txt files whose names contain -BOX- or -PAC-, the markers used by
	 * the box score and PAC path builders.
	 */
	public static void deleteReports(String dir) {
		File folder = new File(dir);
		
		for (File f: folder.listFiles()) {
			if ((f.getName().endsWith(".html") || 
				f.getName().endsWith(".txt")) &&
				(f.getName().contains("-BOX-") || f.getName().contains("-PAC-"))) {
				f.delete();
			}
		}
	}

	/**
	 * Matches by toString across Pitcher through DH. Returns null when nothing matches.
	 */
	public static Position parsePosition(String string) {
        for (Position p : EnumSet.range(Position.Pitcher, Position.DH)) {
        	if (string.equals(p.toString())) {
        		return p;
        	}
        }
        
        return null;
	}

	/**
	 * The stored key is checked first. Otherwise the user is prompted until a valid key is entered
	 * or Cancel is pressed. Only a valid entered key is saved.
	 */
	public static boolean checkProductKey() {
    	String key = "";
    	
    	boolean valid = false;
    	
    	try {
    		key = LibraryOptions.getString("productkey");
    	} catch (IllegalStateException e) {}
        
        RecordChecker checker = new RecordChecker();
        
        if (checker.isValidRecord(new StringBuffer(key.trim())))
        {
        		// play game
        		valid = true;
        }
        else
        {        	
        	
        	String str = null;
        	while ((str = JOptionPane.showInputDialog(null, "Enter your product key (hit cancel to play the free version):", "")) != null)
        	{
        		if (checker.isValidRecord(new StringBuffer(str.trim())))
        		{
        			break;
        		}
        	}
        	
        	if (str != null && checker.isValidRecord(new StringBuffer(str.trim())))
        	{
        		valid = true;
        	}
        	
        	if (valid)
        	{
        		LibraryOptions.setString("productkey",  str);
        	}
        }
        
        if (!valid)
        {
        	JOptionPane.showMessageDialog(null,
        		"Welcome to the free version!  This version is fully\n" +
        		"functional except all games are limited to 3 innings.  To purchase the full \n" +
        		"version please visit www.pennantsim.example\n\n" +
        		"Be sure to visit http://www.replaycommunity.example/ to download free customer\n" +
        		"generated player libraries for Pennant Sim!\n",
        	        						"Free Version", JOptionPane.INFORMATION_MESSAGE);
        }
    	
    	return valid;
	}


	/**
	 * The choice is saved either way. Only a stored "true" skips the dialog, so a decline brings
	 * it back next time.
	 */
	public static boolean checkEula() {
		String key = "";
    	boolean accepted = false;
    	
    	try {
        	key = LibraryOptions.getString("state.EULAAccepted");
        	accepted = key.equals("true");
    	} catch (IllegalStateException e) {}
    	
    	if (!accepted) {
    		EulaDialog dlg = new EulaDialog();
    		
    		dlg.setVisible(true);
    		
    		accepted = dlg.isAccepted();
    		
    		if (accepted) {
        		LibraryOptions.setString("state.EULAAccepted", "true");
    		} else {
        		LibraryOptions.setString("state.EULAAccepted", "false");    			
    		}
    	}    	

		return accepted;
	}

	public static void showError(Exception e, String message) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(Main.instance, 
				message + "  \n" +
				"\r\n------\r\n" +
				e.getMessage() +
				"\r\n------\r\n", 
				"Error!", JOptionPane.ERROR_MESSAGE);
	}
	public static void showErrorMessage(String message) {
		JOptionPane.showMessageDialog(Main.instance, 
				message,
				"Error!", JOptionPane.ERROR_MESSAGE);
	}

	public static void saveGameStats(boolean quiet, GameState gS, Player w, Player l, Player save, String special) throws ClassNotFoundException, SQLException {
		Connection cnn = null;
		Statement stmt = null;
		
		try {
		
			cnn = Database.connect(Main.getLibrary().getDatabasePath());

			// With auto-commit off, the team, schedule and stat rows written below are kept or
			// discarded together.
			cnn.setAutoCommit(false);
			
			stmt = cnn.createStatement();
	                
	        int awayRuns = gS.getScoreboard().getRuns(0);
	        int homeRuns = gS.getScoreboard().getRuns(1);
	        
	        Team away = gS.getAwaySide().getTeam();
	        Team home = gS.getHomeSide().getTeam();
	        
	        boolean calcSummary = false;
	        
	        // A null special means the summary text is built here from the registered events. A
	        // non-null value is stored exactly as given.
	        if (special == null) {
	            special = "";
	            calcSummary = true;
	        }
	        
	        w.getStatCache().increment(PitchingStat.w);
	        l.getStatCache().increment(PitchingStat.l);
	        if (save != null) {
	        	save.getStatCache().increment(PitchingStat.sv);
	        }
	        
	        if (awayRuns > homeRuns) {
	            away.addWin();
	            home.addLoss();
	        } else {
	            home.addWin();
	            away.addLoss();
	        }
	        
	        away.update(stmt);
	        home.update(stmt);
	        
	        
	        ScheduledGame fielding = gS.getFielding();
	        
	        fielding.setAwayScore(awayRuns);
	        fielding.setHomeScore(homeRuns);
	        fielding.setPlayed(true);
	        fielding.setWinningPitcherId(w.getRowId());
	        fielding.setLosingPitcherId(l.getRowId());
	        fielding.setSavePitcherId((save == null ? -1 : save.getRowId()));
	        
	        fielding.update(stmt);
	
	        int awayRest, homeRest;
	        ArrayList<ScheduledGame> games = new ArrayList<ScheduledGame>();
	        games.addAll(Main.getLibrary().getScheduledGames());
	        // The sort works on a copy of the schedule, in the order defined by ScheduledGame, so
	        // daysOfRest can scan forward from the current game's index.
	        Collections.sort(games);

	        awayRest = daysOfRest(games, fielding.getAwayTeam(), fielding);
	        homeRest = daysOfRest(games, fielding.getHomeTeam(), fielding);
	        		
	        for (Team t: new Team[]{fielding.getAwayTeam(), fielding.getHomeTeam()}) {
	        	List players = new ArrayList();
	        	PlayerFilter rf = new PlayerFilter();
	        	rf.setTeam(t);
	        	rf.filterInto(Main.getLibrary().getPlayers(), players);
	        
	        	for (Iterator i=players.iterator(); i.hasNext();) {
	        		Player p = (Player) i.next();
	        		
	        		// Batting rows are written only for players flagged as finished, exited or
	        		// pitcher-set. The pitching rows below are checked for every player on the
	        		// team.
	        		if ((p.getStatCache().isFinishedFlag() || p.getStatCache().isExitedFlag() || p.getStatCache().isPitcherSetFlag())) {
	        			if (calcSummary) {
	        				List ses = SpecialEventRegistry.getInstance().getEvents();
	        				for (Iterator j = ses.iterator(); j.hasNext();) {
	        					SpecialEvent se = (SpecialEvent) j.next();
	        					
	        					special += se.describe(gS, p);
	        				}
	        			}
	        			
						GameBatStats ibs = Main.getLibrary().getGameBatStats(p.getGameBatStatsId());
						
	        			if (ibs == null) {
        					GameBatStats tibs = new GameBatStats(p);
        					tibs.addStats(p.getStatCache());
        					tibs.insert(stmt);
	        				p.setGameBatStatsId(tibs.getRowId());
	        				p.update(stmt);
        					Main.getLibrary().addGameBatStats(tibs);
	        			} else
    					{
    						ibs.addStats(p.getStatCache());
    						ibs.update(stmt);
    					}

	        			CareerBatterStats ibs2 = Main.getLibrary().getCareerBatStats(p.getCareerBatStatsId());
						
	        			if (ibs2 == null) {
        					CareerBatterStats tibs = new CareerBatterStats(p);
        					tibs.addStats(p.getStatCache());
        					tibs.insert(stmt);
	        				p.setCareerBatStatsId(tibs.getRowId());
	        				p.update(stmt);
        					Main.getLibrary().addCareerBatStats(tibs);
	        			} else
    					{
    						ibs2.addStats(p.getStatCache());
    						ibs2.update(stmt);
    					}
	        		}
	        		
        			GamePitStats pgs = Main.getLibrary().getGamePitStats(p.getGamePitStatsId());
        			if (pgs == null) {
        				GamePitStats pgs2 = new GamePitStats(p);
        				if (p.getStatCache().isFinishedFlag()) {
        					pgs2.addGame(p.getStatCache());
        				}
	        			
	        			// Rest is applied to anyone who finished the game or can pitch. A row is
	        			// inserted only in that case, so position players without a pitching row
	        			// get none.
	        			if (p.getStatCache().isFinishedFlag() || p.getPositions().hasPosition(Position.Pitcher)) {
	        				pgs2.applyRest(t == fielding.getAwayTeam() ? awayRest : homeRest, p.getStatCache().isFinishedFlag());
	        				pgs2.insert(stmt);
	        				p.setGamePitStatsId(pgs2.getRowId());
	        				p.update(stmt);
	        				Main.getLibrary().addGamePitStats(pgs2);
	        			}
        			} else
        			{
        				if (p.getStatCache().isFinishedFlag()) {
            				pgs.addGame(p.getStatCache());
        				}
	        			
	        			if (p.getStatCache().isFinishedFlag() || p.getPositions().hasPosition(Position.Pitcher)) {
	        				pgs.applyRest(t == fielding.getAwayTeam() ? awayRest : homeRest, p.getStatCache().isFinishedFlag());
	            			pgs.update(stmt);
	        			}
        			}
					
					CareerPitStats pgs1 = Main.getLibrary().getCareerPitStats(p.getCareerPitStatsId());
        			
        			if (pgs1 == null) {
        				CareerPitStats pgs2 = new CareerPitStats(p);
	        			
        				// A career pitching row is created only once the player has finished a
        				// game.
        				if (p.getStatCache().isFinishedFlag()) {
	        				pgs2.addGame(p.getStatCache());
	        				pgs2.insert(stmt);
	        				p.setCareerPitStatsId(pgs2.getRowId());
	        				p.update(stmt);
	        				Main.getLibrary().addCareerPitStats(pgs2);
        				}
        			} else
        			{
        				if (p.getStatCache().isFinishedFlag()) {
            				pgs1.addGame(p.getStatCache());
            				pgs1.update(stmt);
        				}
        			}
	        	}
	        }

	        if (calcSummary) {
    			List ses = SpecialEventRegistry.getInstance().getTeamEvents();
    			
    			for (Iterator i = ses.iterator(); i.hasNext();) {
    				SpecialEvent se = (SpecialEvent) i.next();
    				
    				special += se.describe(gS, null);
    			}
	        }

	        if (special != null) {
	            fielding.setSpecial(special);
	            fielding.update(stmt);
	        }
	        
	        if (!quiet) {
	        	JOptionPane.showMessageDialog(Main.instance, String.format("Game statistics have been recorded successfully.\nHome team granted %d day(s) of rest\nAway team granted %d day(s) of rest.", homeRest, awayRest), "Success", JOptionPane.INFORMATION_MESSAGE);
	        }
		} catch (Exception e) {
			// Roll back and drop the connection reference so the finally block does not commit a
			// failed batch. The exception is then rethrown to the caller.
			if (cnn != null) cnn.rollback();
			cnn = null;
			throw e;
		} finally {
			// The connection is still set only when no exception occurred, so the commit runs only
			// on success. Every update in this method shares one transaction because auto-commit
			// is off.
			if (cnn != null) {
				cnn.commit();
			}
			if (stmt != null) stmt.close();
			Database.close();
		}
	}

	/**
	 * Player events come first, in list order, followed by team events, which receive a null
	 * player.
	 */
	public static String buildGameSummary(GameState gstate, List playersToRecord)
	{
        String special = "";
        
        SpecialEventRegistry registry = SpecialEventRegistry.getInstance();
        
        for (Iterator i = playersToRecord.iterator(); i.hasNext();)
        {
        	Player p = (Player)i.next();

			for (Iterator j = registry.getEvents().iterator(); j.hasNext(); )
			{
				SpecialEvent se = (SpecialEvent) j.next();
				
				special += se.describe(gstate, p);
			}
        }
              
        for (Iterator j = registry.getTeamEvents().iterator(); j.hasNext(); )
		{
			SpecialEvent se = (SpecialEvent) j.next();
			
			special += se.describe(gstate, null);
		}

        return special;
	}

	/**
	 * Returns the whole days between curGame and this team's next game on a later date in the
	 * sorted list, or 0 if there is none. Games on the same date are skipped by the after() test.
	 * For example, a game on the 5th followed by one on the 8th gives 3.
	 */
	private static int daysOfRest(List games, Team t, ScheduledGame curGame)
	{
		int index = games.indexOf(curGame);

		Calendar gameCal = Calendar.getInstance(Locale.US);
		
		assert(curGame.getAwayTeam() == t || curGame.getHomeTeam() == t);
		
		gameCal.set(curGame.getYear(), curGame.getMonth(), curGame.getDay());
		
		int rest = 0;
		
		for(int i=index+1; i < games.size(); i++) {
			// see if this team is in this game
			ScheduledGame game = (ScheduledGame)games.get(i);
			
			Calendar currentCal = Calendar.getInstance(Locale.US);
			currentCal.set(game.getYear(), game.getMonth(), game.getDay());
			
        	if (currentCal.after(gameCal)) {
        		if (game.getHomeTeam() == t || game.getAwayTeam() == t) {
        			long mil1 = gameCal.getTimeInMillis();
        			long mil2 = currentCal.getTimeInMillis();
        			long millisDiff = mil2 - mil1;
        			// Integer division by the milliseconds in one day truncates any part day.
        			long daysDiff = millisDiff / (24 * 60 * 60 * 1000);

        			rest = (int) daysDiff;
        			break;
        		}
        	}
		}
		
		return rest;
	}
	
	/**
	 * Works in three passes. The first takes the first fully rested starter with at least 5 starts
	 * and starter durability of at least 12. The second takes the least fatigued of those same
	 * starters. The third takes the least fatigued candidate of any kind, with no usage check.
	 */
	public static Player choosePitcher(List candidates, GameState gs) {
		Player p = null;
		
		// The usage limit is enforced only when a scheduled game is attached to the state.
		boolean lastHitter = gs.getFielding() != null;
		
		for (int i=0; i < candidates.size(); i++) {
			Player t = (Player) candidates.get(i);
			
			GamePitStats pgs = t.getFieldingStats();
			PitcherStats pstats = t.getPitStats();
		
			int fatigue = pgs.getFatigue();
			
			if (fatigue <= 0 &&
				pstats.getGamesStarted() >= 5 &&
				pstats.getStarterDurability() >= 12) {
					if (!lastHitter || !isOverUsageLimit(t)) {
						p = t;
						break;
					}
			}
		}
		
		if (p == null) {
			int low = Integer.MAX_VALUE;
			
			for (int i=0; i < candidates.size(); i++) {
				Player t = (Player) candidates.get(i);
				
				GamePitStats pgs = t.getFieldingStats();
				PitcherStats pstats = t.getPitStats();

				int fatigue = pgs.getFatigue();
				
				if (fatigue < low &&
					pstats.getGamesStarted() >= 5 &&
					pstats.getStarterDurability() >= 12) {
						if (!lastHitter || !isOverUsageLimit(t)) {
							p = t;
							low = fatigue;
						}
				}
			}			
		}
		
		if (p == null) {
			int low = Integer.MAX_VALUE;
			
			for (int i=0; i < candidates.size(); i++) {
				Player t = (Player) candidates.get(i);
				
				GamePitStats pgs = t.getFieldingStats();
			
				int fatigue = pgs.getFatigue();
				
				if (fatigue < low) {
					p = t;
					low = fatigue;
				}
			}			
		}
		
		// An empty candidate list leaves p null. The assert catches this only when assertions are
		// enabled.
		assert(p != null);
			
		return p;
	}

	/**
	 * With the Morey option on, this delegates to calculateMeanAverage. Otherwise it applies an
	 * odds-ratio formula: equal inputs of 0.3 return 0.3.
	 */
	public static double moreyAdjust(double winsOffense, double loseOffense, double winsDefense, double loseDefense) {
		boolean useMorey = LibraryOptions.getStringOrDefault("normalize.useMoreyMethod", "true").equalsIgnoreCase("true");
		
		if (useMorey) {
			return calculateMeanAverage(winsOffense, loseDefense, loseOffense, winsDefense);
		} else
		{
	        double main = (winsOffense * loseOffense) / winsDefense;
	        
	        double main2 = main + ((1.0 - winsOffense) * (1.0 - loseOffense) / (1.0 - winsDefense));
	
	        double d = main / main2;
	
	        // A winsDefense of 0 or 1 divides by zero. A NaN result is returned as 0.
	        if ((d + "").equals("NaN")) {
	            d = 0.0;
	        }
	                
	        return d;			
		}
		
	}

	// Sums the deviations A-B and C-D, each divided by the standard deviation of its base,
	// and maps the result back around the mean of B and D.
	private static double calculateMeanAverage(double valueA, double valueB, double valueC, double valueD) {
		double valueAVGAB = valueA - valueB;
		double valueCVGCD = valueC - valueD;

		// These are binomial standard deviations, sqrt(p(1-p)). A zero value is replaced by 0.001
		// below to avoid dividing by zero.
		double valueAVGAB_SD = Math.sqrt(valueB * (1 - valueB));
		double valueCVGCD_SD = Math.sqrt(valueD * (1 - valueD));
		
		double mean = (valueB + valueD) / 2.0;
		
		double mean_SD = Math.sqrt(mean*(1-mean));
		
		// The option is stored in thousandths, so the default 1500 means 1.5. For example, A=0.30,
		// B=0.25, C=0.28, D=0.25 gives about 0.315.
		double valueGoldilocks = LibraryOptions.getIntOrDefault("normalize.moreyGoldilocksNumber", 1500)/1000.0;
		
		double valueZ = (valueAVGAB / (valueAVGAB_SD == 0.0 ? 0.001 : valueAVGAB_SD) + valueCVGCD / (valueCVGCD_SD == 0.0 ? 0.001 : valueCVGCD_SD)) / Math.sqrt(valueGoldilocks);
		
		double valueZA = mean + valueZ * mean_SD;
		
		return valueZA;
	}

	/**
	 * Finds the team tagged FRAGENT, creating it if it is absent. A default team code of "0" is
	 * stored as empty.
	 */
	public static Team getFragentTeam() throws ClassNotFoundException, SQLException
	{
		Team t = null;
		
		for (Iterator i=Main.getLibrary().getTeams().iterator(); i.hasNext();) {
			Team t1 = (Team) i.next();
			
			if (t1.getTeamTag().equals("FRAGENT")) {
				t = t1;
				break;
			}
		}
		
		if (t == null) {
			String code = Main.getLibrary().getDefaultTeamCode();
			
			if (code.equals("0")) {
				code = "";
			}
			
			t = Main.getLibrary().createTeam("FRAGENT", code, -1, 0xFFFFFF, 0x000000, 0xFFFF00, 0x000000, "");
		}
		
		return t;
	}
	/**
	 * Finds the team tagged TOT, creating it if it is absent. A default team code of "0" is stored
	 * as empty.
	 */
	public static Team getTotalTeam() throws ClassNotFoundException, SQLException
	{
		Team t = null;
		
		for (Iterator i=Main.getLibrary().getTeams().iterator(); i.hasNext();) {
			Team t1 = (Team) i.next();
			
			if (t1.getTeamTag().equals("TOT")) {
				t = t1;
				break;
			}
		}
		
		if (t == null) {
			String code = Main.getLibrary().getDefaultTeamCode();
			
			if (code.equals("0")) {
				code = "";
			}
			
			t = Main.getLibrary().createTeam("TOT", code, -1, 0xFFFFFF, 0x000000, 0xFFFF00, 0x000000, "");
		}
		
		return t;
	}
	/**
	 * Finds the team tagged DUP, creating it if it is absent. The default team code is passed
	 * through unchanged.
	 */
	public static Team getDupTeam() throws ClassNotFoundException, SQLException
	{
		Team t = null;
		
		for (Iterator i=Main.getLibrary().getTeams().iterator(); i.hasNext();) {
			Team t1 = (Team) i.next();
			
			if (t1.getTeamTag().equals("DUP")) {
				t = t1;
				break;
			}
		}
		
		if (t == null) {
			t = Main.getLibrary().createTeam("DUP", Main.getLibrary().getDefaultTeamCode(), -1, 0xFFFFFF, 0x000000, 0xFFFF00, 0x000000, "");
		}
		
		return t;
	}

	// Deletes all files and subdirectories under dir.
    // Returns true if all deletions were successful.
    // If a deletion fails, the method stops attempting to delete and returns false.
    static public boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i=0; i<children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }
    
	public static int findColumnIndex(JTableHeader header,
			String columnName) {
		int index = -1;
		for (int i=0; i < header.getColumnModel().getColumnCount(); i++) {
			if (header.getColumnModel().getColumn(i).getHeaderValue().equals(columnName)) {
				index = i;
				break;
			}
		}
		
		return index;
	}

	public static TitledBorder createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(title);
    }

	/**
	 * Returns the first listed position, or First when the player has none.
	 */
	public static Position getPrimaryPosition(Player p) {
		
		Position pos = Position.First;
		if (p.getPositions().getPositions().size() > 0)
		{
			pos = ((FieldingStats) p.getPositions().getPositions().get(0)).getPosition();
		}
		
		return pos;
	}

	/**
	 * Searches depth first and disables only the first JTextField found. Returns true if one was
	 * found.
	 */
	public static boolean disableFirstTextField(Container container) {
	    Component [] components = container.getComponents();
		for (Component comp : components) {
			if (comp instanceof JTextField) {
				((JTextField)comp).setEnabled(false);
				return true;
			}
			else if (comp instanceof Container) {
				if (disableFirstTextField((Container)comp)) {
					return true;
			    }
			}
		}
		return false;
	}

	/**
	 * Characters that cannot be encoded in ASCII become '?'. Every '?' is then turned into a
	 * space, including any that were in the input.
	 */
	public static String toAscii(String str) {
		  byte[] pre_bytes = str.getBytes();
		  byte[] bytes = pre_bytes;
		  try {
			bytes = str.getBytes( "US-ASCII" );
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		  String bar = new String( bytes );
		  
		  return bar.replace("?", " ");
	}

	/**
	 * For each lineup player at or over the usage limit, this swaps in a backup at column 1 when
	 * the backup's usage is lower. Column 2 is read as the row's position. It always returns true.
	 */
	public static boolean autoAssignPitchers(LineupModel model) {
		
		List inGame = new ArrayList();

		for (int i=0; i < model.getRowCount(); i++) {
			inGame.add(model.getPlayer(i));
		}
		
		for (int i=0; i < model.getRowCount(); i++) {
			Player p = model.getPlayer(i);
			
			if (p !=  null)
			{
				if (isOverUsageLimit(p))
				{
					Position pos = (Position)model.getValueAt(i, 2);
					Player backup = pickBackup(Main.getLibrary().getPlayers(model.getTeam()),  inGame, pos, p.getUsage());
					
					if (backup != null && backup.getUsage() < p.getUsage())
					{
						model.setValueAt(backup, i, 1);
						p.getStatCache().setInGameFlag(true);
					}
					// The chosen backup, which may be null, is added to inGame so later rows
					// cannot pick the same player.
					inGame.add(backup);
				}
			}
		}
		
		return true;
		
	}

	/**
	 * Usage counts as over the limit at or above the option value, which defaults to 110. If
	 * limits are disabled, this always returns false.
	 */
	public static boolean isOverUsageLimit(Player p) {
		boolean tooMuch = false;

		String str = LibraryOptions.getStringOrDefault("generalplay.other.enableUsageLimits", "true");
		
		if (str.equalsIgnoreCase("true"))
		{		
			int limit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
					
			int usage = p.getUsage();

			if (usage >= limit)
			{
				tooMuch = true;
			}
		}
		
		return tooMuch;		
	}

	/**
	 * Removes players with no games from allP in place, which changes the caller's list. It then
	 * tries three times: an exact position match under the usage limit; a wider pool of related
	 * positions under the limit; and finally any player from the last filtered list whose usage is
	 * below maxUsage.
	 */
	private static Player pickBackup(List allP, List inG, Position pos, int maxUsage) 
	{
		Player player = null;
		
		for (Iterator iter = allP.iterator(); iter.hasNext(); )
		{
			Player x = (Player) iter.next();
			if (x.getBatStats().getGames() == 0)
			{
				iter.remove();
			}
		}
		
		if (allP.size() == 0)
		{
			return null;
		}
		
		Set pool = new HashSet();
		
		// A DH can be replaced by any non-pitcher position.
		if (pos == Position.DH)
		{
			pool.add(Position.Catcher);
			pool.add(Position.First);
			pool.add(Position.Second);
			pool.add(Position.Third);
			pool.add(Position.Short);
			pool.add(Position.Left);
			pool.add(Position.Center);
			pool.add(Position.Right);
			pool.add(Position.DH);
		}
		else
		{
			pool.add(pos);
		}
		
		List pitchers = filterPlayers(allP, pool, false);
		 
		PlayerSortKey key = PlayerSortKey.BDFRAT;
		
		// Pitchers are sorted by pitching rating and everyone else by batting rating.
		if (pool.contains(Position.Pitcher))
		{
			key = PlayerSortKey.PDFRAT;
		}
		
		Collections.sort(pitchers, new PlayerComparator(key));

		int limit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);

		for (Iterator p1 = pitchers.iterator(); p1.hasNext();)
		{
			Player p2 = (Player)p1.next();
			
			if (inG.contains(p2))
			{
				continue;
			}
			
			int usage = p2.getUsage();
			
			if (usage < limit)
			{
				player = p2;
				break;
			}
		}	
		
		if (player == null)
		{
			if (pos == Position.Left || pos == Position.Center || pos == Position.Right)
			{
				pool.add(Position.Left);
				pool.add(Position.Center);
				pool.add(Position.Right);		
			}
			else if (pos == Position.Short || pos == Position.Second || pos == Position.Third)
			{
				pool.add(Position.Short);
				pool.add(Position.Second);
				pool.add(Position.Third);		
			}
			else if (pos == Position.First)
			{
				pool.add(Position.Second);
				pool.add(Position.Short);
				pool.add(Position.Third);
				pool.add(Position.Left);
				pool.add(Position.Center);
				pool.add(Position.Right);
				pool.add(Position.Catcher);
			}
			
			pitchers = filterPlayers(allP, pool, false);
			 
			key = PlayerSortKey.BDFRAT;
			
			if (pool.contains(Position.Pitcher))
			{
				key = PlayerSortKey.PDFRAT;
			}
			
			Collections.sort(pitchers, new PlayerComparator(key));

			for (Iterator p1 = pitchers.iterator(); p1.hasNext();)
			{
				Player p2 = (Player)p1.next();
				
				if (inG.contains(p2))
				{
					continue;
				}
				
				int usage = p2.getUsage();
				
				if (usage < limit)
				{
					player = p2;
					break;
				}
			}	
			
			
		}
		
		
		// This fallback reuses the list from the widened pass and compares against the replaced
		// player's usage instead of the option limit.
		if (player == null)
		{
			for (Iterator p1 = pitchers.iterator(); p1.hasNext();)
			{
				Player p2 = (Player)p1.next();
				
				if (inG.contains(p2))
				{
					continue;
				}
				
				int usage = p2.getUsage();
				
				if (usage < maxUsage)
				{
					player = p2;
					break;
				}
			}	
		}
		
		return player;
	}

	/**
	 * Picks the highest batting rating at pos, skipping over-limit players when a scheduled game
	 * is attached. A rating must be above 0 to count. Failing that, it picks the least-used player
	 * at pos. Failing that, it sorts bestPlayers in place and takes the first. An empty list
	 * returns null.
	 */
	public static LineupEntry pickBestAtPosition(List bestPlayers, Position pos, GameState gs) 
    {
        Player player;
        if (bestPlayers.size() == 0)
        {
            return null;
        }
        
        double bestRating = 0;
        LineupEntry entry = new LineupEntry();
        
        for (Iterator p1 = bestPlayers.iterator(); p1.hasNext();)
        {
            player = (Player)p1.next();
            if ((player.getPositions().hasPosition(pos)))
            {
                if (gs.getFielding() != null && isOverUsageLimit(player))
                {
                    // see if maybe we need to give someone else
                    // a chance
                    continue;
                }
                double rating = player.getBattingRating();
                if (rating > bestRating)
                {
                    bestRating = rating;
                    entry.player = player;
                    entry.position = pos;
                }
            }
        }
        
        if (entry.player == null)
        {
            for (Iterator p1 = bestPlayers.iterator(); p1.hasNext();)
            {
                player = (Player)p1.next();
                
                
                if ((player.getPositions().hasPosition(pos)))
                {
                	if (gs.getFielding() != null && isOverUsageLimit(player))
                    {
                        // see if maybe we need to give someone else
                        // a chance
                        continue;
                    }
                	
                    double rating = player.getBattingRating();
    
                    if (rating > bestRating)
                    {
                        bestRating = rating;
                        entry.player = player;
                        entry.position = pos;
                    }
                }
            }
        }
    
        int weakest = Integer.MAX_VALUE;
        
        if (entry.player == null)
        {
            for (Iterator p1 = bestPlayers.iterator(); p1.hasNext();)
            {
                player = (Player)p1.next();
                
                if ((player.getPositions().hasPosition(pos)))
                {
                    int t = player.getUsage();
    
                    if (t < weakest)
                    {
                        weakest = t;
                        entry.player = player;
                        entry.position = pos;
                    }
                }
            }
        }
        
        if (entry.player == null)
        {
            for (Iterator p1 = bestPlayers.iterator(); p1.hasNext();)
            {
                player = (Player)p1.next();
                
                if ((player.getPositions().hasPosition(pos)))
                {
                    int t = player.getUsage();
    
                    if (t < weakest)
                    {
                        weakest = t;
                        entry.player = player;
                        entry.position = pos;
                    }
                }
            }
        }
    
        if (entry.player == null)
        {
            // This sort reorders the caller's list.
            Collections.sort(bestPlayers, new PlayerComparator(PlayerSortKey.BATPBEXTRA));
            entry.player = (Player)bestPlayers.get(0);
            entry.position = pos;
        }
    
        return entry;
    }

	/**
	 * Compares relative luminance using the 0.2126/0.7152/0.0722 weights. On a tie, b is returned.
	 */
	public static Color darkerColor(Color a, Color b) 
	{
		return 0.2126*a.getRed() + 0.7152*a.getGreen() + 0.0722*a.getBlue() <
	    0.2126*b.getRed() + 0.7152*b.getGreen() + 0.0722*b.getBlue() ? a : b ;
	}

	public static String getBoxScoreHtmlPath(ScheduledGame game, boolean checkSplitRestrictions) {
		return getBoxScorePath(game, ".html", checkSplitRestrictions);
	}
	public static String getBoxScoreTextPath(ScheduledGame game, boolean checkSplitRestrictions) {
		return getBoxScorePath(game, ".txt", checkSplitRestrictions);
	}
	
	public static String getPacPath(ScheduledGame game, boolean checkSplitRestrictions) {
		// This follows the same naming and lookup rules as getBoxScorePath, with -PAC- in place of
		// -BOX- and html as the only extension.
		String filenameOld = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d-%d-%d-PAC-%s@%s", 
				game.getMonth() + 1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getHomeTeam());

		String filenameOld2 = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d-%d-%d-PAC-%s(SP%s)@%s(SP%s).html", 
				game.getMonth() + 1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getVActualPitcher(), game.getHomeTeam(), game.getHActualPitcher());
		
		String filename = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d_%d-%d-%d-PAC-%s(SP%s)@%s(SP%s).html", 
				game.getRowId(), game.getMonth()+1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getVActualPitcher(), game.getHomeTeam(), game.getHActualPitcher());
		
		if (checkSplitRestrictions) {
			File f = new File(filenameOld);
			if (f.exists()) {
				filename = filenameOld;
			} else {
				f = new File(filenameOld2);
				if (f.exists()) {
					filename = filenameOld2;
				} else {
					String prefix = game.getRowId() + "_";

					File folder = new File(System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/");
					for (String f2: folder.list()) {
						if (f2.startsWith(prefix) && f2.contains("-PAC-") && f2.endsWith("html")) {
							filename = folder.getPath() + "/" + f2;
							break;
						}
					}
				}
			}
		}
		
		return filename;
	}
	
	public static String getExportPath(ScheduledGame game, String folder) {
		String filename = folder + "/" + String.format("%d_%d-%d-%d-EXPORT-%s(SP%s)@%s(SP%s).zip", 
				game.getRowId(), game.getMonth()+1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getVActualPitcher(), game.getHomeTeam(), game.getHActualPitcher());

		return filename;
	}

	/**
	 * Three naming schemes exist. With checkSplitRestrictions, an existing file under the oldest
	 * name, which has no extension, or the second name is preferred. Next, any file in the folder
	 * starting with "rowId_" is used. Otherwise the current row-id-prefixed name is returned,
	 * whether or not it exists.
	 */
	private static String getBoxScorePath(ScheduledGame game, String ext, boolean checkSplitRestrictions) {
		// Month is zero-based, like Calendar.MONTH, so one is added for the file name.
		String filenameOld = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d-%d-%d-BOX-%s@%s", 
				game.getMonth() + 1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getHomeTeam());

		String filenameOld2 = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d-%d-%d-BOX-%s(SP%s)@%s(SP%s)" + ext, 
				game.getMonth() + 1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getVActualPitcher(), game.getHomeTeam(), game.getHActualPitcher());
		
		String filename = System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/" + String.format("%d_%d-%d-%d-BOX-%s(SP%s)@%s(SP%s)" + ext, 
				game.getRowId(), game.getMonth()+1, game.getDay(), game.getYear(), game.getAwayTeam(), game.getVActualPitcher(), game.getHomeTeam(), game.getHActualPitcher());
		
		if (checkSplitRestrictions) {
			File f = new File(filenameOld);
			if (f.exists()) {
				filename = filenameOld;
			} else {
				f = new File(filenameOld2);
				if (f.exists()) {
					filename = filenameOld2;
				} else {
					String prefix = game.getRowId() + "_";

					File folder = new File(System.getProperty("user.dir") + "/Libraries/" + Main.getLibrary().getName() + "/");
					for (String f2: folder.list()) {
						if (f2.startsWith(prefix) && f2.contains("-BOX-") && f2.endsWith(ext)) {
							filename = folder.getPath() + "/" + f2;
							break;
						}
					}
				}
			}
		}
		
		return filename;
	}

	/**
	 * Returns a per-mille rating shift. Past the peak age, the value is negative and grows with
	 * years past the later of the peak age and the player's age. Otherwise it is positive and
	 * grows with the sim count. With peak 28 and increment 1: ageSim 31 and age 26 give -0.003;
	 * age 30 gives -0.001; a young player with 2 sims gives +0.002.
	 */
	public static double getAgeAdjustment(Player p) {
		double rc = 0.0;
		
		boolean adjust = LibraryOptions.getStringOrDefault("fictional.adjustStatsForAge", "true").equalsIgnoreCase("true");
		
		if (adjust) {
			int age = p.getAge();
			int ageSim = p.getAgeAndSims();
			int sims = p.getSimCount();
			int peak = LibraryOptions.getIntOrDefault("fictional.peakAge", 28);
			int inc = LibraryOptions.getIntOrDefault("fictional.adjustStatsInc", 1);
			
			if (ageSim > (peak)) {
				rc = -1 * ((inc / 1000.0) * (ageSim - (age < (peak) ? (peak-0) : age)));
			} else {
				rc = 1 * ((inc / 1000.0) * sims);
			}
		}
		
		return rc;
	}

	public static double getScaledAgeAdjustment(Player p) {
		return 3 * getAgeAdjustment(p);
	}
	public static double getScaledAgeAdjustmentAlt(Player p) {
		return 3 * getAgeAdjustment(p);
	}

	/**
	 * Compares calendar dates only, ignoring the time of day. Equal dates return false.
	 */
	public static boolean isBefore(Calendar left, Calendar right) {
		int month1 = left.get(Calendar.MONTH);
		int year1 = left.get(Calendar.YEAR);
		int day1 = left.get(Calendar.DAY_OF_MONTH);

		int month2 = right.get(Calendar.MONTH);
		int year2 = right.get(Calendar.YEAR);
		int day2 = right.get(Calendar.DAY_OF_MONTH);
		
		boolean before = false;
		
		if (year1 < year2) before = true;
		else if (year1 == year2 && month1 < month2) before = true;
		else if (year1 == year2 && month1 == month2 && day1 < day2) before = true;
		
		return before;
	}

	/**
	 * Sums the width of each character, so kerning is not applied.
	 */
	public static int stringWidth(String s, FontMetrics f) {
		int rc = 0;
		for (char c: s.toCharArray()) {
			rc += f.charWidth(c);
		}
		
		return rc;
	}

	public static int stringHeight(String s, FontMetrics f, Graphics g) {
		return (int) f.getLineMetrics(s, g).getHeight();
	}

	/**
	 * curs holds the drawing position, with width as x and height as y. The background is drawn
	 * only for non-empty text. The text is centered within w and its baseline sits one pixel above
	 * the bottom of the row.
	 */
	public static void drawLabel(Graphics g, int w, Color back, Color text,
			Dimension curs, String s, FontMetrics f, int left, int top) {
		int sw = stringWidth(s, f);
		
		if (!s.isEmpty())
		{
			g.setColor(back);
			g.fillRoundRect((int)curs.getWidth(), (int)curs.getHeight(), w, stringHeight(s, f, g),
					 0, 0);
		}
		g.setColor(text);

		g.drawString(s,  (int)curs.getWidth() + (w - sw)/2,  (int) curs.getHeight() + stringHeight(s, f, g) - 1);
	}

	private static List filterPlayers(List allP, Collection pool, boolean onTeamOnly) {
        PlayerFilter filter = new PlayerFilter();

        Iterator t = pool.iterator();
        
        while (t.hasNext())
        {
            filter.addRequiredCategory((Position)t.next());
        }
        
        pool.contains(Position.Pitcher);

        // A pool that contains Pitcher also applies excludeActiveOnly to the filter.
        if (pool.contains(Position.Pitcher))
        {
            filter.excludeActiveOnly();
        }

        List rc = new ArrayList();
        filter.filterInto(allP, rc);
		
		return rc;
	}

	/**
	 * Maps a 0–1 rating to grades 0–6 in steps of about 1/15. For example, 0.75 gives 3, and
	 * anything below 0.5667 gives 0.
	 */
	public static int toGrade(double rating) {
		int grade = 0;
		if (rating >= 0.9) grade = 6;
		else
		if (rating >= 0.8333) grade = 5;
		else
		if (rating >= 0.7667) grade = 4;
		else
		if (rating >= 0.7) grade = 3;
		else
		if (rating >= 0.6334) grade = 2;
		else
		if (rating >= 0.5667) grade = 1;
		else
			grade = 0;
		
		return grade;
	}
	
	
}
