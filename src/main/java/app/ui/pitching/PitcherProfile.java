package app.ui.pitching;

import app.Main;
import baseball.models.DbRecord;
import baseball.models.Player;
import baseball.models.Team;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class PitcherProfile extends DbRecord {
    private Team team;
    private SlotTableModel slotModel;
    private RotationType role;

    /**
     * The two templates must match prepareSql's argument order: team id, role text, strict flag,
     * then a player id and a frequency for each of slots 1 to 10. That is 23 values after the
     * leading null.
     */
    public PitcherProfile(Team team, RotationType role, SlotTableModel slotModel) {
        super(
                "(null, %d, '%s', %d, %d, %d, %d, %d, %d, %d, %d, %d ,%d, %d, %d, %d, %d ,%d, %d, %d, %d, %d ,%d, %d )",
                "TeamID = %d, Type = '%s', Strict = %d, " +
                        "Slot1Player = %d,  Slot1Frequency = %d, " +
                        "Slot2Player = %d,  Slot2Frequency = %d, " +
                        "Slot3Player = %d,  Slot3Frequency = %d, " +
                        "Slot4Player = %d,  Slot4Frequency = %d, " +
                        "Slot5Player = %d,  Slot5Frequency = %d, " +
                        "Slot6Player = %d,  Slot6Frequency = %d, " +
                        "Slot7Player = %d,  Slot7Frequency = %d, " +
                        "Slot8Player = %d,  Slot8Frequency = %d, " +
                        "Slot9Player = %d,  Slot9Frequency = %d, " +
                        "Slot10Player = %d,  Slot10Frequency = %d",
                "PitcherProfile");
        this.role = role;
        this.team = team;
        this.slotModel = slotModel;
    }

    public final void setSlotTable(SlotTableModel slotTable) {
        slotModel = slotTable;
    }

    @Override
    protected final String prepareSql(String forSelect) {
        // The strict column stores the model's ready flag as 1 or 0. Slots past the model's row
        // count are written as player -1 with frequency 0, so with 5 rows, slots 6 to 10 always
        // save as -1/0.
        return String.format(forSelect, team.getRowId(), role.toString(), slotModel.isReady() ? 1 : 0,

                getSlotPlayerId(0), getSlotFrequency(0),

                getSlotPlayerId(1), getSlotFrequency(1),

                getSlotPlayerId(2), getSlotFrequency(2),

                getSlotPlayerId(3), getSlotFrequency(3),

                getSlotPlayerId(4), getSlotFrequency(4),

                getSlotPlayerId(5), getSlotFrequency(5),

                getSlotPlayerId(6), getSlotFrequency(6),

                getSlotPlayerId(7), getSlotFrequency(7),

                getSlotPlayerId(8), getSlotFrequency(8),

                getSlotPlayerId(9), getSlotFrequency(9));
    }

    /**
     * Values pass through slotModel.setValueAt, so the usual frequency checks, dirty flag and
     * listener validation all run during loading.
     */
    public final void loadFromResultSet(ResultSet results) throws SQLException {
        team = Main.getLibrary().getTeam(results.getInt("TeamID"));

        // A Type text that matches no RotationType name leaves role unchanged.
        String type = results.getString("Type");
        if (type.equals(RotationType.ROTATION.toString())) {
            role = RotationType.ROTATION;
        } else if (type.equals(RotationType.SPOT.toString())) {
            role = RotationType.SPOT;
        } else if (type.equals(RotationType.LONG.toString())) {
            role = RotationType.LONG;
        } else if (type.equals(RotationType.MIDDLE.toString())) {
            role = RotationType.MIDDLE;
        } else if (type.equals(RotationType.SETUPRHB.toString())) {
            role = RotationType.SETUPRHB;
        } else if (type.equals(RotationType.SETUPLHB.toString())) {
            role = RotationType.SETUPLHB;
        } else if (type.equals(RotationType.CLOSERRHB.toString())) {
            role = RotationType.CLOSERRHB;
        } else if (type.equals(RotationType.CLOSERLHB.toString())) {
            role = RotationType.CLOSERLHB;
        }

        // setReady also marks the model dirty, so a freshly loaded profile reports dirty.
        slotModel.setReady(results.getInt("Strict") == 1 ? true : false);

        for (int i = 0; i < 10; i++) {
            // Slot 1 -> 10
            Player player = Main.getLibrary().getPlayer(results.getInt("Slot" + (i + 1) + "Player"));
            int frequency = results.getInt("Slot" + (i + 1) + "Frequency");
            // All ten slot columns are read, but only as many as the model has rows are applied.
            // With 5 rows, slots 6 to 10 are dropped.
            if (i < slotModel.getRowCount()) {
                slotModel.setValueAt(player, i, 0);
                // Slots load in order, so for SPOT each frequency is checked against the total of
                // the slots already loaded.
                slotModel.setValueAt(frequency, i, 1);
            }
        }
    }

    private int getSlotPlayerId(int index) {
        int playerId = -1;
        if (index < slotModel.getRowCount()) {
            Object obj = slotModel.getValueAt(index, 0);
            if (obj instanceof Player) {
                Player player = (Player) obj;
                playerId = player.getRowId();
            }
        }
        return playerId;
    }

    /**
     * The model reports an empty player as "Unknown" but never a null frequency, so the Integer
     * cast holds for any existing row.
     */
    private int getSlotFrequency(int index) {
        int frequency = 0;
        if (index < slotModel.getRowCount()) {
            Object obj = slotModel.getValueAt(index, 1);
            frequency = (Integer) obj;
        }
        return frequency;
    }
}
