package app.util;

import app.Main;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.PositionList;
import baseball.models.Team;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * A format file names one column per line, and the line order gives the column for each field
 * index passed to the parse methods. Batting, pitching and fielding formats are kept separately.
 */
public final class StatsFileReader {
    private List battingFormats;
    private List pitchingFormats;
    private List fieldingFormats;
    /**
     * An empty string means no forced year or team.
     */
    private String forcedYear;
    private String forcedTeamName;
    private boolean createMissingTeams;

    /**
     * createMissing lets a team name that is not found for the player's year be inserted as a new
     * team.
     */
    public StatsFileReader(boolean createMissing) {
        this.forcedYear = "";
        this.forcedTeamName = "";
        this.battingFormats = new ArrayList();
        this.pitchingFormats = new ArrayList();
        this.fieldingFormats = new ArrayList();
        this.createMissingTeams = createMissing;
    }

    public final void setForcedYear(String year) {
        this.forcedYear = year;
    }

    public final void setForcedTeamName(String teamName) {
        this.forcedTeamName = teamName;
    }

    /**
     * Replaces the batting format. Names match case-insensitively. An unknown name throws
     * IllegalStateException and leaves the columns read so far in place.
     */
    public final void loadBattingFormat(String path) throws IOException {
        this.battingFormats.clear();
        String line = null;
        BufferedReader bufferedReader = null;

        try {
            for(bufferedReader = new BufferedReader(new FileReader(path)); (line = bufferedReader.readLine()) != null; this.battingFormats.add(findBattingField(line))) {
                ;
            }
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

    }

    /**
     * Unlike the batting and fielding loaders, any failure here is reported through
     * GameUtils.showError and not rethrown. This covers an unknown column or a read error, and the
     * list keeps the columns read before it.
     */
    public final void loadPitchingFormat(String path) throws IOException {
        this.pitchingFormats.clear();
        String line = null;
        BufferedReader bufferedReader = null;

        try {
            for(bufferedReader = new BufferedReader(new FileReader(path)); (line = bufferedReader.readLine()) != null; this.pitchingFormats.add(findPitchingField(line))) {
                ;
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error loading pitching formats.");
            return;
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

    }

    public final void loadFieldingFormat(String path) throws IOException {
        this.fieldingFormats.clear();
        String line = null;
        BufferedReader bufferedReader = null;

        try {
            for(bufferedReader = new BufferedReader(new FileReader(path)); (line = bufferedReader.readLine()) != null; this.fieldingFormats.add(findFieldingField(line))) {
                ;
            }
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

    }

    /**
     * Only stat and position columns act here; name, team and year columns fall to default. There
     * is no bounds check, so an index past the format throws IndexOutOfBoundsException. A
     * non-numeric stat throws NumberFormatException.
     */
    public final void parseBattingValue(int index, BatterStats batting, PositionList positions, String value) {
        value = value.trim().replace("\"", "");
        BatterColumn column = (BatterColumn)this.battingFormats.get(index);
        switch(column) {
            case Skip:
            default:
                break;
            // Named codes map to standard scoring numbers: 2 catcher, 3 to 6 infield, 7 to 9
            // outfield. OF adds all three outfield spots, MI adds 4 and 6, and UT adds 2, 7 and 9.
            case Pos:
                if (value.equalsIgnoreCase("1B")) {
                    positions.addPosition(new FieldingStats(3, 0, 0));
                } else if (value.equalsIgnoreCase("2B")) {
                    positions.addPosition(new FieldingStats(4, 0, 0));
                } else if (value.equalsIgnoreCase("SS")) {
                    positions.addPosition(new FieldingStats(6, 0, 0));
                } else if (value.equalsIgnoreCase("3B")) {
                    positions.addPosition(new FieldingStats(5, 0, 0));
                } else if (value.equalsIgnoreCase("LF")) {
                    positions.addPosition(new FieldingStats(7, 0, 0));
                } else if (value.equalsIgnoreCase("CF")) {
                    positions.addPosition(new FieldingStats(8, 0, 0));
                } else if (value.equalsIgnoreCase("RF")) {
                    positions.addPosition(new FieldingStats(9, 0, 0));
                } else if (value.equalsIgnoreCase("C")) {
                    positions.addPosition(new FieldingStats(2, 0, 0));
                } else if (value.equalsIgnoreCase("OF")) {
                    positions.addPosition(new FieldingStats(7, 0, 0));
                    positions.addPosition(new FieldingStats(8, 0, 0));
                    positions.addPosition(new FieldingStats(9, 0, 0));
                } else if (value.equalsIgnoreCase("MI")) {
                    positions.addPosition(new FieldingStats(4, 0, 0));
                    positions.addPosition(new FieldingStats(6, 0, 0));
                } else if (value.equalsIgnoreCase("UT")) {
                    positions.addPosition(new FieldingStats(2, 0, 0));
                    positions.addPosition(new FieldingStats(7, 0, 0));
                    positions.addPosition(new FieldingStats(9, 0, 0));
                } else {
                    // position codes written as digits, e.g. "6/4*"
                    for(int pos = 0; pos < value.length(); ++pos) {
                        char symbol = value.charAt(pos);
                        // Matching here is case-sensitive. '+', '*' and '/' are ignored, 'O' adds
                        // 7, 8 and 9, 'D' or '0' adds 12, and a digit adds that number.
                        if (symbol != '+' && symbol != '*' && symbol != '/') {
                            if (symbol == 'O') {
                                positions.addPosition(new FieldingStats(7, 0, 0));
                                positions.addPosition(new FieldingStats(8, 0, 0));
                                positions.addPosition(new FieldingStats(9, 0, 0));
                            } else if (symbol != 'D' && symbol != '0') {
                                if (Character.isDigit(symbol)) {
                                    positions.addPosition(new FieldingStats(Integer.parseInt(symbol + ""), 0, 0));
                                } else {
                                    // Any other character skips itself and the next two, so "X56"
                                    // adds nothing.
                                    pos += 2;
                                }
                            } else {
                                positions.addPosition(new FieldingStats(12, 0, 0));
                            }
                        }
                    }
                }
                break;
            case G:
                batting.setGames(Integer.parseInt(value));
                break;
            case AB:
                batting.setAtBats(Integer.parseInt(value));
                break;
            case R:
                batting.setRuns(Integer.parseInt(value));
                break;
            case H:
                batting.setHits(Integer.parseInt(value));
                break;
            case Doubles:
                batting.setDoubles(Integer.parseInt(value));
                break;
            case Triples:
                batting.setTriples(Integer.parseInt(value));
                break;
            case HR:
                batting.setHomeRuns(Integer.parseInt(value));
                break;
            case SB:
                batting.setStolenBases(Integer.parseInt(value));
                break;
            case CS:
                batting.setCaughtStealing(Integer.parseInt(value));
                break;
            case BB:
                batting.setWalks(Integer.parseInt(value));
                break;
            case SH:
                batting.setSacrificeHits(Integer.parseInt(value));
                break;
            case SO:
                batting.setStrikeouts(Integer.parseInt(value));
                break;
            case Bats:
                // The hand code is stored as read, without checks.
                batting.setBats(value);
        }

    }

    /**
     * Handles name, team and year columns; stat columns are left to parseBattingValue. An index
     * past the format throws, reporting the one-based field count.
     */
    public final void parseBattingLine(int index, Player player, BatterStats batting, String value) throws ClassNotFoundException, SQLException {
        if (index >= this.battingFormats.size()) {
            throw new IllegalStateException(String.format("Stats file has more fields (%s) in it than  the format file (%s).", index + 1, this.battingFormats.size()));
        } else {
            BatterColumn column = (BatterColumn)this.battingFormats.get(index);
            value = value.trim().replace("\"", "");

            Team team;
            int teamId;
            switch(column) {
                case FullName:
                    // A '#' or '*' suffix on the name sets the batting hand; no suffix means R.
                    String bats = splitPlayerName(value, player);
                    batting.setBats(bats);
                    break;
                case FirstName:
                    player.setFirstName(value);
                    break;
                case LastName:
                    player.setLastName(value);
                    break;
                case Age:
                    try {
                        player.setAge(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        System.out.println("Error parsing age: " + value);
                    }
                    break;
                case Team:
                    // Without a forced year, the lookup uses the year already set, so a Year
                    // column must come before Team in the format. A team is created only when
                    // createMissing is on and no team is forced. If none is found or created, -1
                    // is stored.
                    if ((teamId = Database.findTeamId(value, player.getYear())) == -1 && this.createMissingTeams && this.forcedTeamName.isEmpty()) {
                        team = new Team(value, value, -1, player.getYear());
                        team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                        teamId = team.getRowId();
                    }

                    player.setTeamId(teamId);
                    break;
                case Year:
                    player.setYear(value);
                default:
            }

            // This runs after every field, so the forced year always wins over a Year column.
            if (!this.forcedYear.isEmpty()) {
                player.setYear(this.forcedYear);
            }

            // The forced team is looked up again on every field, using the forced year when one is
            // set. It overrides any Team column.
            if (!this.forcedTeamName.isEmpty()) {
                if ((teamId = Database.findTeamId(this.forcedTeamName, player.getYear())) == -1 && this.createMissingTeams) {
                    team = new Team(this.forcedTeamName, this.forcedTeamName, -1, player.getYear());
                    team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                    teamId = team.getRowId();
                }

                player.setTeamId(teamId);
            }

            // Every call ends by closing the shared Database connection.
            Database.closeConnection();
        }
    }

    /**
     * PO and Assists add to chances instead of setting it, so PO 120 then Assists 8 adds 128 to
     * the starting value. A later Chances column overwrites that sum. Errors are not added.
     */
    public final void parseFieldingValue(int index, FieldingStats fielding, String value) {
        value = value.trim().replace("\"", "");
        FieldingColumn column = (FieldingColumn)this.fieldingFormats.get(index);
        switch(column) {
            case Skip:
            default:
                break;
            case Chances:
                fielding.setChances(Integer.parseInt(value));
                break;
            case PO:
                fielding.setChances(fielding.getChances() + Integer.parseInt(value));
                break;
            case Assists:
                fielding.setChances(fielding.getChances() + Integer.parseInt(value));
                break;
            case Errors:
                fielding.setErrors(Integer.parseInt(value));
        }

    }

    /**
     * Same rules as parseBattingLine, except the hand code from a full name is discarded and there
     * is no Age column.
     */
    public final void parseFieldingLine(int index, Player player, String value) throws ClassNotFoundException, SQLException {
        if (index >= this.fieldingFormats.size()) {
            throw new IllegalStateException(String.format("Stats file has more fields (%s) in it than  the format file (%s).", index + 1, this.fieldingFormats.size()));
        } else {
            FieldingColumn column = (FieldingColumn)this.fieldingFormats.get(index);
            value = value.trim().replace("\"", "");

            Team team;
            int teamId;
            switch(column) {
                case FullName:
                    splitPlayerName(value, player);
                    break;
                case FirstName:
                    player.setFirstName(value);
                    break;
                case LastName:
                    player.setLastName(value);
                    break;
                case Year:
                    player.setYear(value);
                    break;
                case Team:
                    if ((teamId = Database.findTeamId(value, player.getYear())) == -1 && this.createMissingTeams && this.forcedTeamName.isEmpty()) {
                        team = new Team(value, value, -1, player.getYear());
                        team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                        teamId = team.getRowId();
                    }

                    player.setTeamId(teamId);
                    break;
                default:
                    break;
            }

            if (!this.forcedYear.isEmpty()) {
                player.setYear(this.forcedYear);
            }

            if (!this.forcedTeamName.isEmpty()) {
                if ((teamId = Database.findTeamId(this.forcedTeamName, player.getYear())) == -1 && this.createMissingTeams) {
                    team = new Team(this.forcedTeamName, this.forcedTeamName, -1, player.getYear());
                    team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                    teamId = team.getRowId();
                }

                player.setTeamId(teamId);
            }

            Database.closeConnection();
        }
    }

    /**
     * Same rules as parseBattingLine, except a full-name suffix sets the throwing hand.
     */
    public final void parsePitchingLine(int index, Player player, PitcherStats pitching, String value) throws ClassNotFoundException, SQLException {
        if (index >= this.pitchingFormats.size()) {
            throw new IllegalStateException(String.format("Pitching stats file has more fields (%s) in it than the format file (%s).", index + 1, this.pitchingFormats.size()));
        } else {
            PitcherColumn column = (PitcherColumn)this.pitchingFormats.get(index);
            value = value.trim().replace("\"", "");

            Team team;
            int teamId;
            switch(column) {
                case FullName:
                    String throwsHand = splitPlayerName(value, player);
                    pitching.setThrows(throwsHand);
                    break;
                case FirstName:
                    player.setFirstName(value);
                    break;
                case LastName:
                    player.setLastName(value);
                    break;
                case Age:
                    try {
                        player.setAge(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        System.out.println("Error parsing age: " + value);
                    }
                    break;
                case Team:
                    if ((teamId = Database.findTeamId(value, player.getYear())) == -1 && this.createMissingTeams && this.forcedTeamName.isEmpty()) {
                        team = new Team(value, value, -1, player.getYear());
                        team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                        teamId = team.getRowId();
                    }

                    player.setTeamId(teamId);
                    break;
                case Year:
                    player.setYear(value);
            }

            if (!this.forcedYear.isEmpty()) {
                player.setYear(this.forcedYear);
            }

            if (!this.forcedTeamName.isEmpty()) {
                if ((teamId = Database.findTeamId(this.forcedTeamName, player.getYear())) == -1 && this.createMissingTeams) {
                    team = new Team(this.forcedTeamName, this.forcedTeamName, -1, player.getYear());
                    team.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
                    teamId = team.getRowId();
                }

                player.setTeamId(teamId);
            }

            Database.closeConnection();
        }
    }

    /**
     * There is no bounds check on index here, unlike parsePitchingLine.
     */
    public final void parsePitchingValue(int index, PitcherStats pitching, String value) {
        PitcherColumn column = (PitcherColumn)this.pitchingFormats.get(index);
        value = value.trim().replace("\"", "");
        switch(column) {
            case Skip:
            default:
                break;
            case G:
                pitching.setGames(Integer.parseInt(value));
                break;
            case GS:
                pitching.setGamesStarted(Integer.parseInt(value));
                break;
            case CG:
                pitching.setCompleteGames(Integer.parseInt(value));
                break;
            case SV:
                pitching.setSaves(Integer.parseInt(value));
                break;
            case IP:
                // The decimal is stored as read, so "45.2" becomes 45.2.
                pitching.setInningsPitched(Double.parseDouble(value));
                break;
            case R:
                pitching.setRuns(Integer.parseInt(value));
                break;
            case H:
                pitching.setHits(Integer.parseInt(value));
                break;
            case ER:
                // Earned runs must be whole numbers; "3.0" throws NumberFormatException.
                pitching.setEarnedRuns((double) Integer.parseInt(value));
                break;
            case HR:
                pitching.setHomeRuns(Integer.parseInt(value));
                break;
            case BB:
                pitching.setWalks(Integer.parseInt(value));
                break;
            case SO:
                pitching.setStrikeouts(Integer.parseInt(value));
                break;
            case Throws:
                pitching.setThrows(value);
        }

    }

    /**
     * Searches only the constants from Skip through SO in declaration order, comparing toString
     * case-insensitively. The first match wins, and no match throws IllegalStateException.
     */
    private static BatterColumn findBattingField(String name) {
        BatterColumn found = null;
        Iterator iterator = EnumSet.range(BatterColumn.Skip, BatterColumn.SO).iterator();

        BatterColumn candidate;
        do {
            if (!iterator.hasNext()) {
                if (found == null) {
                    throw new IllegalStateException(String.format("Illegal batting field (%s)", name));
                }

                return found;
            }
        } while(!(candidate = (BatterColumn)iterator.next()).toString().equalsIgnoreCase(name));

        found = candidate;
        return found;
    }

    private static FieldingColumn findFieldingField(String name) {
        FieldingColumn found = null;
        // Only Skip through Assists can be named in a fielding format.
        Iterator iterator = EnumSet.range(FieldingColumn.Skip, FieldingColumn.Assists).iterator();

        FieldingColumn candidate;
        do {
            if (!iterator.hasNext()) {
                if (found == null) {
                    throw new IllegalStateException(String.format("Illegal fielding field (%s)", name));
                }

                return found;
            }
        } while(!(candidate = (FieldingColumn)iterator.next()).toString().equalsIgnoreCase(name));

        found = candidate;
        return found;
    }

    private static PitcherColumn findPitchingField(String name) {
        PitcherColumn found = null;
        // Only Skip through R can be named in a pitching format; a constant declared after R
        // cannot be selected.
        Iterator iterator = EnumSet.range(PitcherColumn.Skip, PitcherColumn.R).iterator();

        PitcherColumn candidate;
        do {
            if (!iterator.hasNext()) {
                if (found == null) {
                    throw new IllegalStateException(String.format("Illegal pitching field (%s)", name));
                }

                return found;
            }
        } while(!(candidate = (PitcherColumn)iterator.next()).toString().equalsIgnoreCase(name));

        found = candidate;
        return found;
    }

    // a trailing '#' marks a switch hitter, '*' a lefty; returns the hand code
    private static String splitPlayerName(String name, Player player) {
        String hand;
        // Only one marker is stripped, so "Doe#*" yields L with the name "Doe#".
        if (name.endsWith("#")) {
            name = name.substring(0, name.length() - 1);
            hand = "S";
        } else if (name.endsWith("*")) {
            name = name.substring(0, name.length() - 1);
            hand = "L";
        } else {
            hand = "R";
        }

        String firstName;
        String lastName;
        // A '.' that is not last splits after the last dot: "J.Doe" gives "J." and "Doe".
        // Otherwise the first space splits, and the first name keeps that space: "John Doe" gives
        // "John " and "Doe". A single word sets only the last name.
        if (name.contains(".") && !name.endsWith(".")) {
            firstName = name.substring(0, name.lastIndexOf(".") + 1);
            lastName = name.substring(name.lastIndexOf(".") + 1);
            player.setFirstName(firstName);
            player.setLastName(lastName);
        } else if (name.contains(" ")) {
            firstName = name.substring(0, name.indexOf(" ") + 1);
            lastName = name.substring(name.indexOf(" ") + 1);
            player.setFirstName(firstName);
            player.setLastName(lastName);
        } else {
            player.setLastName(name);
        }

        return hand;
    }
}
