package bb.gameplay.events;

import baseball.models.LibraryOptions;
import app.util.GameUtils;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Builds play-by-play text. It picks a template for an outcome by rarity tier, then fills its
 * ~TAG~ placeholders from the game state.
 */
public final class Narrator {
    /**
     * Order matters: Tab must run before Velocity, because Velocity's leading-space trim expects
     * the two spaces that ~TAB~ leaves.
     */
    private Replacer[] replacers = {
            Replacer.forKey(ReplacerKey.tab),
            Replacer.forKey(ReplacerKey.velocity),
            Replacer.forKey(ReplacerKey.contact),
            Replacer.forKey(ReplacerKey.location),
            Replacer.forKey(ReplacerKey.fielder1),
            Replacer.forKey(ReplacerKey.fielder2),
            Replacer.forKey(ReplacerKey.fielder3),
            Replacer.forKey(ReplacerKey.batter),
            Replacer.forKey(ReplacerKey.pitcher),
            Replacer.forKey(ReplacerKey.runnerOnFirst),
            Replacer.forKey(ReplacerKey.runnerOnSecond),
            Replacer.forKey(ReplacerKey.runnerOnThird),
            Replacer.forKey(ReplacerKey.numberOfOuts),
            Replacer.forKey(ReplacerKey.inning),
            Replacer.forKey(ReplacerKey.homeScore),
            Replacer.forKey(ReplacerKey.awayScore),
            Replacer.forKey(ReplacerKey.homeTeam),
            Replacer.forKey(ReplacerKey.awayTeam),
            Replacer.forKey(ReplacerKey.winTeam),
            Replacer.forKey(ReplacerKey.roll),
            Replacer.forKey(ReplacerKey.chance),
            Replacer.forKey(ReplacerKey.runner),
            Replacer.forKey(ReplacerKey.catcher),
            Replacer.forKey(ReplacerKey.currentGameStats),
            Replacer.forKey(ReplacerKey.currentSeasonStats),
            Replacer.forKey(ReplacerKey.numberOfKs),
            Replacer.forKey(ReplacerKey.numberOfHRs)
    };

    private static Narrator instance = new Narrator();

    public static Narrator getInstance() {
        return instance;
    }

    private Properties properties;

    private Map templates = new HashMap();

    public Narrator() {
        FileReader stream = null;

        try {
            properties = new Properties();
            stream = new FileReader("Properties/systemPBP.properties");
            properties.load(stream);
            stream.close();
            // the user property file is optional
            try {
                // This file loads second, so any key that is also in the system file takes the
                // user's value.
                stream = new FileReader("Properties/userPBP.properties");
                properties.load(stream);
            } catch (IOException e) {
                // should some sort of warning be displayed here?
            }
            stream.close();
            loadTemplates();
        } catch (Exception e) {
            // Any failure is reported here, including a property key without a dot. Templates keep
            // whatever had loaded, and narrate falls back to the outcome's string.
            GameUtils.showError(e, "Play by Play file could not be located.");
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }

    }

    public final String narrate(PlayOutcome o, GameState g) {
        String template;
        // With sel in 0..99, the split is 60% often, 30% likely, 7% unlikely and 3% rare. A
        // missing tier falls back to the next more common one.
        int sel = GameUtils.randomInt(100);
        if (sel < 60) {
            template = pickTemplate(o, "often");
        } else if (sel < 90) {
            template = pickTemplate(o, "likely");
            if (template == null) {
                template = pickTemplate(o, "often");
            }
        } else if (sel < 97) {
            template = pickTemplate(o, "unlikely");
            if (template == null) {
                template = pickTemplate(o, "likely");
            }
            if (template == null) {
                template = pickTemplate(o, "often");
            }
        } else {
            template = pickTemplate(o, "rare");
            if (template == null) {
                template = pickTemplate(o, "unlikely");
            }
            if (template == null) {
                template = pickTemplate(o, "likely");
            }
            if (template == null) {
                template = pickTemplate(o, "often");
            }
        }

        // When no tier has a template, the outcome's own string is narrated.
        if (template == null) template = o.toString();


        // drop the roll/chance annotation unless the option asks to show it.
        if (LibraryOptions.getStringOrDefault("generalplay.other.roll", "Never").equalsIgnoreCase("Never")) {
            // This runs before the replacers because it matches the raw ~ROLL~ and ~CHANCE~ tags,
            // including the leading space.
            template = template.replaceAll(" \\(\\~ROLL\\~ \\< \\~CHANCE\\~\\)", "");
            template = template.replaceAll(" \\(\\~ROLL\\~ not \\< \\~CHANCE\\~\\)", "");
        }

        String ret = template;
        for (Replacer r : replacers) {
            ret = r.apply(ret, g);
        }

        return ret;
    }

    /**
     * Returns a random template for the outcome and tier, or null when none exist or all were
     * blank.
     */
    private String pickTemplate(PlayOutcome key, String chance) {
        if (templates.get(key.toString()) == null) return null;
        if (((Map) templates.get(key.toString())).get(chance) == null) return null;
        int size = ((List) ((Map) templates.get(key.toString())).get(chance)).size();
        if (size == 0) return null;
        int value = GameUtils.randomInt(size);
        return (String) ((List) ((Map) templates.get(key.toString())).get(chance)).get(value);
    }

    private void loadTemplates() {
        // loop over all the properties
        // for each property, split it into the 2 key values, and add the property value to the end of the list
        Set s = properties.keySet();
        for (Object aS : s) {
            // Property keys have the form outcome.tier, and any tokens after the second are
            // ignored.
            StringTokenizer st = new StringTokenizer(aS.toString(), ".");
            if (st.hasMoreTokens()) {
                String outcome = st.nextToken();
                // A key with no dot makes nextToken throw, which aborts the load into the
                // constructor's catch.
                String chance = st.nextToken();
                if (templates.get(outcome) == null) {
                    templates.put(outcome, new HashMap());
                }
                if (((Map) templates.get(outcome)).get(chance) == null) {
                    ((Map) templates.get(outcome)).put(chance, new ArrayList());
                }
                // Blank values still create the tier's list, but an empty list makes pickTemplate
                // return null.
                if (!properties.getProperty(aS.toString()).trim().isEmpty()) {
                    ((List) ((Map) templates.get(outcome)).get(chance)).add(properties.getProperty(aS.toString()));
                }
            }
        }
    }
}
