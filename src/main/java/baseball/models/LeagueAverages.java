package baseball.models;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import app.util.GameUtils;

/**
 * The league averages of the league-average files in the era folder (./&lt;era.folder&gt;/&lt;name&gt;.properties).
 * A name is the file name without ".properties"; names without the "ML" prefix get it, and a name with no file
 * reads the file of the library's era year, or else the newest file of the era folder.
 */
public final class LeagueAverages {
    /**
     * Created on the first getInstance call and kept for the life of the program.
     */
    private static LeagueAverages instance = null;

    /**
     * Keyed by the name as passed, before the ML prefix and fallbacks. Two names that reach the
     * same file are read and cached apart. A name with no file caches an empty Properties, so its
     * values read 0 until clearCaches.
     */
    private final Map<String, Properties> files = new HashMap<String, Properties>();
    /**
     * Keyed by prefix plus name, so "batter." and "pitcher." rates of one league are cached apart.
     */
    private final Map<String, RateStats> rates = new HashMap<String, RateStats>();

    private LeagueAverages() {
    }

    public static LeagueAverages getInstance() {
        if (instance == null) {
            instance = new LeagueAverages();
        }
        return instance;
    }

    /**
     * Forgets every file read so far, so changed files are read again.
     */
    public final void clearCaches() {
        files.clear();
        rates.clear();
    }

    /** @return the rates of all batters of the league. */
    public final RateStats getBattingRates(final String name) {
        return getRates(name, "batter.");
    }

    /** @return the rates of the pitchers as batters. */
    public final RateStats getPitcherBattingRates(final String name) {
        return getRates(name, "pitcher.batting.");
    }

    /** @return the rates allowed by the pitchers of the league. */
    public final RateStats getPitchingRates(final String name) {
        return getRates(name, "pitcher.");
    }

    /** @return the league batter shown beside a batter's card. */
    public final RateStats getBattingRateView(final String name) {
        return getBattingRates(name);
    }

    /** @return the league pitcher shown beside a pitcher's card. */
    public final RateStats getPitchingRateView(final String name) {
        return getPitchingRates(name);
    }

    /** @return the rates of the league's batters. */
    public final RateStats getBattingAverages(final String name) {
        return getBattingRates(name);
    }

    public final int getStolenBases(final String name) {
        // The cast drops any fraction, so "12.7" gives 12.
        return (int)getValue(name, "batter.SB");
    }

    public final int getCaughtStealing(final String name) {
        return (int)getValue(name, "batter.CS");
    }

    public final double getHits(final String name) {
        return getValue(name, "batter.H");
    }

    public final double getDoubles(final String name) {
        return getValue(name, "batter.2B");
    }

    public final double getTriples(final String name) {
        return getValue(name, "batter.3B");
    }

    /**
     * @param position The name() of a Position.
     */
    public final double getChances(final String name, final String position) {
        return getValue(name, "fielder." + position + ".chances");
    }

    /**
     * @param position The name() of a Position.
     */
    public final double getErrors(final String name, final String position) {
        return getValue(name, "fielder." + position + ".errors");
    }

    /** @return errors per chance at the position. */
    public final double getErrorRate(final String name, final String position) {
        return ratio(getErrors(name, position), getChances(name, position));
    }

    /** @return steal attempts (SB + CS) per at bat. */
    public final double getStealAttemptRate(final String name) {
        // Uses the truncated SB and CS counts. An AB of 0 gives 0.
        return ratio(getStolenBases(name) + getCaughtStealing(name), getValue(name, "batter.AB"));
    }

    /** @return stolen bases per steal attempt. */
    public final double getStealSuccessRate(final String name) {
        // With no attempts this gives 0, not NaN.
        return ratio(getStolenBases(name), getStolenBases(name) + getCaughtStealing(name));
    }

    /** @return sacrifice hits per at bat. */
    public final double getSacrificeRate(final String name) {
        return ratio(getValue(name, "batter.SH"), getValue(name, "batter.AB"));
    }

    private RateStats getRates(final String name, final String prefix) {
        final String key = prefix + name;
        RateStats result = rates.get(key);
        if (result == null) {
            // Only the exact "pitcher." prefix uses the pitching formula. "pitcher.batting."
            // starts the same but falls through to the batting formula with its own keys.
            if (prefix.equals("pitcher.")) {
                result = pitchingRates(name);
            } else {
                result = battingRates(name, prefix);
            }
            rates.put(key, result);
        }
        return result;
    }

    // rates per plate appearance (AB + BB + SH), in the order the stats classes keep them
    private RateStats battingRates(final String name, final String prefix) {
        // For example, AB 500, BB 50 and SH 10 give 560 plate appearances. With H 130, 2B 25, 3B 5
        // and HR 10, the single rate is 90 / 560.
        final double plateAppearances = getValue(name, prefix + "AB") + getValue(name, prefix + "BB")
            + getValue(name, prefix + "SH");
        final double hits = getValue(name, prefix + "H");
        final double doubles = getValue(name, prefix + "2B");
        final double triples = getValue(name, prefix + "3B");
        final double homeRuns = getValue(name, prefix + "HR");
        return new Rates(ratio(getValue(name, prefix + "SO"), plateAppearances),
                         ratio(getValue(name, prefix + "BB"), plateAppearances),
                         ratio(hits - doubles - triples - homeRuns, plateAppearances),
                         ratio(doubles, plateAppearances),
                         ratio(triples, plateAppearances),
                         ratio(homeRuns, plateAppearances));
    }

    // rates per batter faced, estimated as PitcherStats.estimatePitchCount does; the kinds of hits follow the batters
    private RateStats pitchingRates(final String name) {
        // The option is in tenths: the default 30 gives 3.0 batters per inning. IP 200, H 180 and
        // BB 60 give 200 * 3.0 + 180 + 60 = 840 batters faced.
        final int multiplier = LibraryOptions.getIntOrDefault("generalplay.pitching.battersFacedPerInning2", 30);
        final double hits = getValue(name, "pitcher.H");
        final double walks = getValue(name, "pitcher.BB");
        final double homeRuns = getValue(name, "pitcher.HR");
        final double battersFaced = getValue(name, "pitcher.IP") * (multiplier / 10.0) + hits + walks;
        // The double and triple shares of the pitchers' hits come from the batter keys of the same
        // file (2B/H and 3B/H), not from pitcher keys.
        final double doubles = hits * ratio(getDoubles(name), getHits(name));
        final double triples = hits * ratio(getTriples(name), getHits(name));
        return new Rates(ratio(getValue(name, "pitcher.SO"), battersFaced),
                         ratio(walks, battersFaced),
                         ratio(hits - doubles - triples - homeRuns, battersFaced),
                         ratio(doubles, battersFaced),
                         ratio(triples, battersFaced),
                         ratio(homeRuns, battersFaced));
    }

    private static double ratio(final double part, final double whole) {
        // A zero whole gives 0 rather than NaN or Infinity, so a missing or empty file yields
        // all-zero rates.
        return whole == 0 ? 0.0 : part / whole;
    }

    private double getValue(final String name, final String key) {
        final String value = getFile(name).getProperty(key);
        // A missing or blank key reads as 0. A value that is not a number throws
        // NumberFormatException.
        if (value == null || value.trim().isEmpty()) {
            return 0.0;
        }
        return Double.parseDouble(value.trim());
    }

    private Properties getFile(final String name) {
        Properties result = files.get(name);
        if (result == null) {
            result = new Properties();
            final File file = findFile(name);
            // When no file is found, the empty Properties is still cached below.
            if (file.exists()) {
                FileReader reader = null;
                try {
                    reader = new FileReader(file);
                    result.load(reader);
                } catch (IOException err) {
                    // After a read error, whatever was loaded before it is kept and cached.
                    GameUtils.showError(err, "Error reading league averages.");
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException err) {
                    }
                }
            }
            files.put(name, result);
        }
        return result;
    }

    private static File findFile(final String name) {
        File file = eraFile(name);
        if (!file.exists()) {
            // The era year also passes through eraFile, so it gets the ML prefix too.
            file = eraFile(LibraryOptions.getString("era.year"));
        }
        if (!file.exists()) {
            // no file for that era: the newest league-average file that ships in the era folder
            final List names = GameUtils.listLibraryNames();
            // Names sort as strings, and the last one is taken as the newest. The sort reorders
            // the list that listLibraryNames returned.
            Collections.sort(names);
            if (!names.isEmpty()) {
                // This name also gets the ML prefix if it lacks one. If the list is empty, the
                // missing era-year file is returned, and getFile treats it as empty.
                file = eraFile((String) names.get(names.size() - 1));
            }
        }
        return file;
    }

    private static File eraFile(final String name) {
        // "1985" becomes "ML1985", and "ML1985" stays as it is. A null name gives the file
        // "./<era.folder>/.properties".
        final String fileName = name == null ? "" : name.startsWith("ML") ? name : "ML" + name;
        return new File("./" + LibraryOptions.getString("era.folder") + "/" + fileName + ".properties");
    }

    /**
     * A league's rates, in the order the stats classes keep them
     * (strikeout, walk, single, double, triple and home run rate).
     */
    private static final class Rates implements RateStats {
        private final double[] values;

        Rates(final double... values) {
            // The array is kept as passed. Index 0 to 5 must follow the getter order below.
            this.values = values;
        }

        @Override
        public final Player getPlayer() { return null; }

        @Override
        public final double getStrikeoutRate() { return values[0]; }

        @Override
        public final double getWalkRate() { return values[1]; }

        @Override
        public final double getSingleRate() { return values[2]; }

        @Override
        public final double getDoubleRate() { return values[3]; }

        @Override
        public final double getTripleRate() { return values[4]; }

        @Override
        public final double getHomeRunRate() { return values[5]; }

        @Override
        public final double getOutRate() {
            // The out rate is whatever the six rates leave, rounded. All-zero rates give an out
            // rate of 1.
            return GameUtils.roundDecimals(1 - (values[0] + values[1] + values[2] + values[3] + values[4] + values[5]));
        }
    }
}
