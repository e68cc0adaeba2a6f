package baseball.models;

import app.Main;
import app.util.Database;
import app.util.GameUtils;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Options for the current library
 */
public class LibraryOptions {
  /**
   * Shared by every caller. loadDefaults and loadCurrent replace this object outright, so never
   * hold a reference to it outside this class.
   */
  private static RehashingProperties settings = new RehashingProperties();
  private static final Set dbExcludedKeys = new HashSet();
  /**
   * Null means caching is off. Only getInt and getIntOrDefault read it. Entries are not updated by
   * setInt or by a reload; they stay until disableCache drops the map.
   */
  private static HashMap cache = null;

  /**
   * Keys that are never written to the library database.
   */
  static {
    // Machine-local keys. saveSettings writes them only to current.properties, never to the
    // LibOptions table.
    dbExcludedKeys.add("generalplay.other.animationDelay");
    dbExcludedKeys.add("generalplay.other.holdRunnerDefault");
    dbExcludedKeys.add("generalplay.other.playByPlayDelay");
    dbExcludedKeys.add("generalplay.other.fielderNameFontSize");
    dbExcludedKeys.add("generalplay.other.playByPlayFontSize");
    dbExcludedKeys.add("generalplay.other.playByPlayFG");
    dbExcludedKeys.add("generalplay.other.playByPlayBG");
    dbExcludedKeys.add("generalplay.other.statsTableFontSize");
    dbExcludedKeys.add("generalplay.other.homeTeamFielderFGColor");
    dbExcludedKeys.add("generalplay.other.homeTeamFielderBGColor");
    dbExcludedKeys.add("generalplay.other.awayTeamFielderFGColor");
    dbExcludedKeys.add("generalplay.other.awayTeamFielderBGColor");
    dbExcludedKeys.add("generalplay.other.roll");
    dbExcludedKeys.add("generalplay.other.enablePopUps");
    dbExcludedKeys.add("generalplay.other.batterDisplayStat");
    dbExcludedKeys.add("generalplay.other.pitcherDisplayStat");
    dbExcludedKeys.add("generalplay.other.enableSounds");
    dbExcludedKeys.add("productkey");
    dbExcludedKeys.add("state.EULAAccepted");
    dbExcludedKeys.add("state.maximized");
    dbExcludedKeys.add("state.width");
    dbExcludedKeys.add("state.height");
    dbExcludedKeys.add("state.library");
    dbExcludedKeys.add("themeColor");
  }

  /**
   * Exports all of the settings to the supplied properties.
   */
  public static void exportTo(Properties outProperties) {
    for (Object key : settings.keySet()) {
      outProperties.put(key, settings.get(key));
    }
  }

  /**
   * Imports all of the settings from the supplied properties.
   */
  public static void importFrom(Properties inProperties) {
    for (Object key : inProperties.keySet()) {
      settings.put(key, inProperties.get(key));
    }
  }

  /**
   * Loads default settings.
   */
  public static void loadDefaults() throws IOException, ClassNotFoundException, SQLException {
    // The object is replaced, so keys set before this call do not survive.
    settings.clear();
    settings = null;
    settings = new RehashingProperties();
    FileReader fReader = null;
    try {
      fReader = new FileReader("Properties/default.properties");
      settings.load(fReader);

      // era.year comes from the open library rather than from the defaults file.
      if (Main.getLibrary() != null) {
        setString("era.year", Main.getLibrary().getEraYear());
      }
    }
    finally {
      if (fReader != null) { fReader.close(); }
    }
  }

  /**
   * Loads current app settings.
   */
  public static void loadCurrent() throws IOException, ClassNotFoundException, SQLException {
    settings.clear();
    settings = null;
    settings = new RehashingProperties();

    // Order sets precedence: default.properties, then current.properties, then the library's
    // era.year, then database rows. Each later source overwrites the earlier ones.
    loadDefaults();
    FileReader fReader = null;
    try {
      try {
        fReader = new FileReader("Properties/current.properties");
        settings.load(fReader);

        if (Main.getLibrary() != null) {
          setString("era.year", Main.getLibrary().getEraYear());
        }

        loadFromDatabase();
      }
      catch (OutOfMemoryError err) {
        GameUtils.showErrorMessage("Out of memory error.");
        // The message is shown, and the error still propagates to the caller.
        throw err;
      }
    }
    finally {
      if (fReader != null) { fReader.close(); }
    }
  }

  /**
   * Saves all app settings.
   */
  public static void saveAll() throws IOException, ClassNotFoundException, SQLException {
    saveSettings(true);
  }

  /**
   * Saves all app settings.
   */
  public static void saveSettings(boolean refresh) throws IOException, ClassNotFoundException, SQLException {
    FileWriter fWriter = null;
    try {
      try {
        if (Main.getLibrary() != null) {
          //prepare the LibOptions table and save options to the open working library
          Database.execute(Main.getLibrary().getDatabasePath(), "DELETE FROM LibOptions");
          for (Object key : settings.keySet()) {
            String keyStr = key.toString();
            if (dbExcludedKeys.contains(keyStr) == false) {
              String sql = String.format("INSERT INTO LibOptions (Name, Value) VALUES ('%s', '%s')", keyStr.replace("'", "''"), LibraryOptions.getString(keyStr).replace("'", "''"));
              Database.execute(Main.getLibrary().getDatabasePath(), sql);
            }
          }
        }
      }
      finally {
        // Runs even if an INSERT fails, and before the properties file is touched.
        Database.close();
      }

      //save to current.properties
      fWriter = new FileWriter("Properties/current.properties");
      // Keys are collected first and removed afterwards, because removing during the keySet loop
      // would break the iteration. Only the excluded keys and era.year stay in memory and reach
      // current.properties. With no library open, every other key falls back to default.properties
      // on the reload below.
      List toRemove = new ArrayList();
      for (Object key : settings.keySet()) {
        if (dbExcludedKeys.contains(key) == false && key.equals("era.year") == false) {
          toRemove.add(key);
        }
      }
      for (Object key : toRemove) {
        settings.remove(key);
      }
      settings.store(fWriter, null);

      // The library gets the new year before loadCurrent, which reads era.year back from the
      // library.
      if (Main.getLibrary() != null && settings.containsKey("era.year")) {
        Main.getLibrary().setEraYear(LibraryOptions.getString("era.year"));
      }

      //reload current
      LibraryOptions.loadCurrent();
    }
    finally {
      if (fWriter != null) { fWriter.close(); }
    }

    //refresh views
    if (refresh) {
      Main.instance.refreshViews();
    }
  }

  /**
   * Turns on caching for library option access.
   */
  public static void enableCache() {
    System.gc();
    cache = new HashMap();
  }

  /**
   * Disables caching for library options.
   */
  public static void disableCache() {
    cache = null;
    System.gc();
  }

  /**
   * Retrieves an option.
   */
  public static int getInt(String key) {
    if (cache != null) {
      if (cache.containsKey(key) == false) {
        // Throws IllegalStateException when the key is missing, and NumberFormatException when the
        // value is not a number. Nothing is cached in either case.
        int value = parseRequiredInt(key);
        cache.put(key, value);
      }
      return ((Integer)cache.get(key)).intValue();
    }
    return parseRequiredInt(key);
  }

  /**
   * Retrieves an option.  If the option does not exists, it is created automatically
   * with the default specified value.
   */
  public static int getIntOrDefault(String key, int defaultValue) {
    if (cache != null) {
      if (cache.containsKey(key) == false) {
        // A missing key is written with the default, so the next save persists it.
        int value = getIntAndStore(key, defaultValue);
        cache.put(key, value);
      }
      return ((Integer)cache.get(key)).intValue();
    }
    return getIntAndStore(key, defaultValue);
  }

  private static int parseRequiredInt(String key) {
    String value;
    if ((value = settings.getProperty(key)) == null) {
      throw new IllegalStateException(String.format("Poperty (%s) not found.", key));
    }
    return Integer.parseInt(value.trim());
  }

  private static int getIntAndStore(String key, int defaultValue) {
    String value = settings.getProperty(key, defaultValue + "");
    if (settings.getProperty(key) == null) {
      settings.setProperty(key, defaultValue + "");
    }
    return Integer.parseInt(value.trim());
  }

  /**
   * Sets an option.
   */
  public static void setInt(String key, int value) {
    // The batter., pitcher. and fielder. prefixes are rejected only when assertions are enabled.
    assert key.startsWith("batter.") == false && key.startsWith("pitcher.") == false && key.startsWith("fielder.") == false;
    settings.setProperty(key, value + "");
  }

  /**
   * Retrieves an option.
   */
  public static String getString(String key) {
    assert key.startsWith("batter.") == false && key.startsWith("pitcher.") == false && key.startsWith("fielder.") == false;
    String value;
    if ((value = settings.getProperty(key)) == null) {
      throw new IllegalStateException(String.format("Poperty (%s) not found.", key));
    }
    return settings.getProperty(key).trim();
  }

  /**
   * Retrieves an option.  If the option does not exists, it is created automatically
   * with the default specified value.
   */
  public static String getStringOrDefault(String key, String defaultValue) {
    assert key.startsWith("batter.") == false && key.startsWith("pitcher.") == false && key.startsWith("fielder.") == false;
    String value = settings.getProperty(key, defaultValue);
    assert value != null;

    if (settings.getProperty(key) == null) {
      settings.setProperty(key, defaultValue);
    }

    return value.trim();
  }

  /**
   * Sets an option.
   */
  public static void setString(String key, String value) {
    assert key.startsWith("batter.") == false && key.startsWith("pitcher.") == false && key.startsWith("fielder.") == false;
    settings.setProperty(key, value);
  }

  /**
   * Returns the correct splits factor for the supplied batter and pitcher.
   */
  public static int getSplitsFactor(String category, PitcherStats pitcher, BatterStats batter) {
    int result = 0;

    String throwStr = pitcher.getThrows().toUpperCase();
    String batsStr = batter.getBats().toUpperCase();

    //check for "?"
    if (batsStr.equals("?")) {
      // Unknown handedness is treated as right-handed. Switch hitters (S) skip the lookup and get
      // 0.
      batsStr = "R";
    }
    if (throwStr.equals("?")) {
      throwStr = "R";
    }

    if (batsStr.equals("S") == false) {
      String splitsVal = LibraryOptions.getStringOrDefault("generalplay.hitting.lastSplitsSet", "");
      if (splitsVal.length() > 0) {
        splitsVal = "." + splitsVal;
      }

      // Example: category x, bats L, throws R, set 1990s gives
      // generalplay.hitting.x.LR.1990s.simulatedSplitsFactor. With no set it gives
      // generalplay.hitting.x.LR.simulatedSplitsFactor. A missing key throws.
      String key = "generalplay.hitting." + category + "." + batsStr + throwStr + splitsVal + ".simulatedSplitsFactor";
      result = LibraryOptions.getInt(key);
    }

    return result;
  }

  /**
   * List the names of each split set stored in this library.
   */
  public static List listSplitSets() {
    List result = new ArrayList();

    result.add("");
    for (Object key : settings.keySet()) {
      String st = key.toString();
      if (st.endsWith("simulatedSplitsFactor")) {
        // Only sets that have an RR key are found. start + 2 lands on the dot before the set name,
        // so the default set yields "". For example, .RR.1990s.simulatedSplitsFactor gives .1990s,
        // then 1990s.
        int start = st.indexOf("RR.");
        int end = st.indexOf(".simulatedSplitsFactor");
        if (start >= 0 && end >= 0) {
          String name = st.substring(start + 2, end);
          if (name.startsWith(".")) {
            name = name.substring(1, name.length());
          }
          if (result.contains(name) == false) {
            result.add(name);
          }
        }
      }
    }

    // The default set "" always sorts first.
    Collections.sort(result);

    return result;
  }

  /**
   * List the names of each minChances set stored in this library.
   */
  public static List<String> listMinChancesSets() {
    List result = new ArrayList();

    result.add("");
    for (Object key : settings.keySet()) {
      String st = key.toString();
      if (st.endsWith("minChancesPrimary")) {
        // Only sets that have a 1B key are found; names are extracted as in listSplitSets.
        int start = st.indexOf("1B.");
        int end = st.indexOf(".minChancesPrimary");
        if (start >= 0 && end >= 0) {
          String name = st.substring(start + 2, end);
          if (name.startsWith(".")) {
            name = name.substring(1, name.length());
          }
          if (result.contains(name) == false) {
            result.add(name);
          }
        }
      }
    }

    Collections.sort(result);

    return result;
  }

  /**
   * Retrieves the appropriate minChances primary value based on the last set
   * selected by the user.
   */
  public static int getMinChancesPrimary(Position pos) {
    String lastSet = getStringOrDefault("generalplay.fielding.minChancesPrimaryLastSet", "");
    if (lastSet.length() > 0) {
      lastSet = "." + lastSet;
    }

    String key = "generalplay.fielding." + pos + lastSet + ".minChancesPrimary";
    int result;
    try {
      result = getInt(key);
    }
    catch (Exception e) {
      result = 0;
    }
    return result;
  }

  /**
   * Removes all properties which end with the given suffix.
   */
  public static void removeKeysEndingWith(String suffix) {
    List toRemove = new ArrayList();

    for (Object key : settings.keySet()) {
      String st = key.toString();
      if (st.endsWith(suffix)) {
        toRemove.add(st);
      }
    }

    for (String st : (List<String>)toRemove) {
      settings.remove(st);
    }
  }

  /**
   * Loads options from the currently open library database.
   */
  private static void loadFromDatabase() throws ClassNotFoundException, SQLException {
    try {
      if (Main.getLibrary() != null) {
        String sql = "SELECT Name, Value FROM LibOptions WHERE Value IS NOT NULL";
        ResultSet rs = Database.query(Main.getLibrary().getDatabasePath(), sql);
        while (rs.next()) {
          // Rows pass through setString, so its prefix assertion applies to database keys too.
          setString(rs.getString("Name"), rs.getString("Value"));
        }
      }
    }
    finally {
      // Always closed, even when the query fails.
      Database.close();
    }
  }
}
