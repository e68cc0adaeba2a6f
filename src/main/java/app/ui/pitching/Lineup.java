package app.ui.pitching;

import app.Main;
import baseball.models.DbRecord;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import app.util.GameUtils;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The Lineup class represents a single lineup profile entry: a named
 * table of players and positions, the type of pitcher it is used
 * against and how often it is used.
 */
public final class Lineup extends DbRecord {
    // the team that the lineup belongs to
    private Team team;

    // the descriptive name of the lineup
    private String name;

    // the type of pitcher the lineup appears in versus
    private PitcherType pitcherType;

    // how often this lineup appears, in percent
    private int frequency;

    // the table of players and positions
    private LineupModel lineupTable;

    // selects the table rules for the pitcher type
    private ModelSelector modelFactory = new ModelSelector();

    /**
     * Constructor that initializes the Lineup with its team and the
     * pitcher type it is used against.
     * @param team the team the lineup belongs to.
     * @param pitcherType the type of pitcher the lineup appears versus.
     */
    public Lineup(Team team, PitcherType pitcherType) {
        // The insert and update formats take the same values in the same order: team id, name,
        // type, frequency, then nine player id and position pairs. prepareSql supplies exactly
        // that sequence, so a slot or column change must touch both strings and prepareSql.
        super("(null, %d, '%s','%s', %d,  %d, '%s',%d, '%s',%d, '%s',%d, " +
                        "'%s',%d, '%s',%d, '%s',%d, '%s',%d, '%s',%d, '%s')",
                "TeamID = %d, Name = '%s', " +
                        "Type = '%s', Frequency = %d, Slot1Player = %d, " +
                        "Slot1Position = '%s', Slot2Player = %d, " +
                        "Slot2Position = '%s', Slot3Player = %d, " +
                        "Slot3Position = '%s', Slot4Player = %d, " +
                        "Slot4Position = '%s', Slot5Player = %d, " +
                        "Slot5Position = '%s', Slot6Player = %d, " +
                        "Slot6Position = '%s', Slot7Player = %d, " +
                        "Slot7Position = '%s', Slot8Player = %d, " +
                        "Slot8Position = '%s', Slot9Player = %d, " +
                        "Slot9Position = '%s' ",
                "LineupProfile");

        // initialize the initial states
        this.pitcherType = pitcherType;
        // A new lineup starts at 0%. It adds nothing to its panel's total until a frequency is
        // set.
        this.frequency = 0;
        this.name = "Untitled";

        this.team = team;

        // get the lineup table
        this.lineupTable = new LineupModel(modelFactory.modelFor(pitcherType),
                false);
    }

    /**
     * Returns the team the Lineup belongs to.
     * @return the team the Lineup belongs to.
     */
    public final Team getTeam() {
        return team;
    }

    /**
     * Returns the descriptive name of the lineup.
     * @return the descriptive name of the lineup.
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets the descriptive name of the lineup.
     * @param n the descriptive name of the lineup.
     */
    public final void setName(String n) {
        name = n;
    }

    /**
     * Returns the type of pitcher which the lineup appears versus.
     * @return the type of pitcher which the lineup appears versus.
     */
    public final PitcherType getPitcherType() {
        return pitcherType;
    }

    /**
     * Sets the type of pitcher which the lineup appears versus.
     * @param pt the type of pitcher which the lineup appears versus.
     */
    public final void setPitcherType(PitcherType pt) {
        // The table rules depend on the type, so they are swapped here to keep the table in step
        // with the new type.
        pitcherType = pt;

        // update the table rules
        lineupTable.setRules(modelFactory.modelFor(pitcherType));
    }

    /**
     * Returns the percent frequency of this lineup versus its associate
     * pitcher type.
     * @return the percent frequency of this lineup.
     */
    public final int getFrequency() {
        return frequency;
    }

    /**
     * Sets the percent frequency of this lineup.
     * @param f the percent frequency of this lineup.
     */
    public final void setFrequency(int f) {
        frequency = f;
    }

    /**
     * Returns the lineup table.
     * @return the table of players and their specified positions.
     */
    public final LineupModel getLineupTable() {
        return lineupTable;
    }

    /**
     * Returns a human readable representation of the Lineup.
     * @return a string representation of the Lineup.
     */
    @Override
    public final String toString() {
        // show the pitcher this lineup is used against and the lineup name
        return String.format("%s: %s (%d%%)", pitcherType.toString(), name,
                frequency);
    }

    /**
     * Fills the given SQL format string with the profile information.
     * @param sql the format string to put the player information into.
     * @return An SQL query formatted from the format
     *         string with the profile's data.
     */
    @Override
    protected final String prepareSql(String sql) {
        // quotes in the name are doubled so it stays inside its SQL literal
        String safeName = name == null ? null : name.replace("'", "''");

        // create this objects sql statement
        return String.format(sql, team.getRowId(), safeName, pitcherType.toString(),
                frequency, getPlayerId(0), getPositionName(0),
                getPlayerId(1), getPositionName(1), getPlayerId(2),
                getPositionName(2), getPlayerId(3), getPositionName(3),
                getPlayerId(4), getPositionName(4), getPlayerId(5),
                getPositionName(5), getPlayerId(6), getPositionName(6),
                getPlayerId(7), getPositionName(7), getPlayerId(8),
                getPositionName(8));
    }

    /**
     * Updates the object based on the result set passed.
     * @param rs the database results to load the object from.
     * @throws SQLException when the result set data cannot be extracted.
     */
    public final void loadFromResultSet(ResultSet rs) throws SQLException {
        // parse necessary values
        team = Main.getLibrary().getTeam(rs.getInt("TeamID"));
        name = rs.getString("Name");

        // parse the pitcher type
        String type = rs.getString("Type");

        // The stored text is matched against each constant's toString. Text that matches no
        // constant leaves pitcherType as it was, and a null Type column throws
        // NullPointerException here.
        if (type.equals(PitcherType.LHP.toString())) {
            pitcherType = PitcherType.LHP;
        }
        else if (type.equals(PitcherType.RHP.toString())) {
            pitcherType = PitcherType.RHP;
        }
        else if (type.equals(PitcherType.LHPDH.toString())) {
            pitcherType = PitcherType.LHPDH;
        }
        else if (type.equals(PitcherType.RHPDH.toString())) {
            pitcherType = PitcherType.RHPDH;
        }

        // parse the frequency
        frequency = rs.getInt("Frequency");

        // create the table
        lineupTable = new LineupModel(modelFactory.modelFor(pitcherType), false);

        // add the team
        lineupTable.setTeam(team);

        // set the lineup slots according to the result
        for (int i = 0; i < 9; i++) {
            // Columns Slot1Player to Slot9Player map to table rows 0 to 8.
            Player player = Main.getLibrary().getPlayer(
                    rs.getInt("Slot" + (i + 1) + "Player"));

            Position cp = GameUtils.parsePosition(rs.getString("Slot"
                    + (i + 1) + "Position"));

            // add the current player and their position
            lineupTable.setValueAt(player, i, 1);
            // Column 1 holds the player and column 2 the position. getPlayerId and getPositionName
            // read back the same columns.
            lineupTable.setValueAt(cp, i, 2);
        }
    }

    /**
     * Creates a copy of the lineup profile in an unsaved state.  Adds "-Copy"
     * to the copy's name.
     * @return a copy of the Lineup profile
     */
    public final Lineup copy() {
        // Going through the constructor gives the copy its own table object. The copy's frequency
        // is not carried over, so it starts at 0%.
        Lineup l = new Lineup(team, pitcherType);

        l.name = name + "-Copy";
        l.lineupTable.copyFrom(lineupTable);

        return l;
    }

    /**
     * Retrieves the player id for the slot specified.  If the player is
     * null, -1 is returned, otherwise the player's id is returned.
     * @param slot the slot to get the player's id for.
     * @return the player's id in the slot specified; -1 if the slot is
     *         empty or invalid.
     */
    private int getPlayerId(int slot) {
        // -1 is what gets written for a slot with no player.
        int id = -1;

        // extract the player if the value in the slot is a player
        Object value = lineupTable.getValueAt(slot, 1);

        // instanceof is false for null, so an empty cell also yields -1.
        if (value instanceof Player) {
            Player player = (Player) value;

            // get the player's id
            id = player.getRowId();
        }

        // -1 if the slot is empty or invalid
        return id;
    }

    /**
     * Retrieves the Position string for the slot specified.  If the
     * value in the slot is empty or invalid, the default position
     * name ("--") is used, otherwise the slot's position is returned.
     * @param slot the slot to get the position string representation for.
     * @return the position's string in the slot specified; if the slot is
     *         empty or invalid, the default position is used.
     */
    private String getPositionName(int slot) {
        // extract the position if the value in the slot is a position
        Object value = lineupTable.getValueAt(slot, 2);

        // A null cell fails this test too and falls through to "--".
        if (value instanceof Position) {

            // get the position's name string
            return value.toString();
        }

        // we only get here if we had an invalid slot
        return "--";
    }
}
