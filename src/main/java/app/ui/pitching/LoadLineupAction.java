package app.ui.pitching;

import baseball.models.Player;

import java.util.List;

/**
 * The LoadLineupAction lets the user pick a specific lineup or starter
 * from a profile.
 */
public class LoadLineupAction extends LineupSelectionDialog {
    /**
     * Constructor that offers the given lineups for selection.
     * @param lineups the list of lineups to choose from
     */
    public LoadLineupAction(List lineups) {
        // call to the super class
        super("Load Lineup", "Select a specific lineup from the profile",
                "Allow the computer manager to select a lineup using " +
                        "the profile");

        // set up each of the lineups in the list
        for (Lineup lineup : (List<Lineup>) lineups) {
            // The list must hold Lineup objects only; any other element throws ClassCastException
            // here.
            getComboBox().addItem(lineup);
        }
    }

    /**
     * Constructor that offers the players in the given table for selection.
     * @param source the table holding the players to choose from
     */
    public LoadLineupAction(SlotTableModel source) {
        // call to the super class
        super("Load Lineup", "Select a specific starter from the profile.",
                "Allow the computer manager to select a starter using " +
                        "the profile");

        // add each player in the table
        for (int i = 0; i < source.getRowCount(); i++) {
            // Only column 0 is offered, and cells that are empty or not a Player are skipped.
            Object temp = source.getValueAt(i, 0);

            if (temp instanceof Player) {
                getComboBox().addItem(temp);
            }
        }
    }
}
