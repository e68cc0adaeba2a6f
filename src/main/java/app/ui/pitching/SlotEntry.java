package app.ui.pitching;

import baseball.models.Player;

/**
 * Holds one slot: an optional player and an integer frequency.
 */
final class SlotEntry {
    Player player;
    int frequency;

    // The arguments are ignored; every entry starts empty.
    SlotEntry(SlotTableModel slotTableModel, Player player2, int freq) {
        player = null;
        frequency = 0;
    }
}
