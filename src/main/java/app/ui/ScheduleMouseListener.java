package app.ui;

import baseball.models.ScheduledGame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the popup menu and opens the boxscore on a double-click for the list owned by the panel.
 */
final class ScheduleMouseListener extends MouseAdapter {
    private ScheduleListPanel panel = null;

    ScheduleMouseListener(ScheduleListPanel panel) {
        this.panel = panel;
    }

    /**
     * This method is the mouse listener to capture the right-mouse mouse-pressed
     * event, used for showing the popup menu.
     */
    
    @Override
    public final void mousePressed(MouseEvent event) {
        // Platforms differ on whether press or release is the popup trigger, so both are checked.
        if (event.isPopupTrigger()) {
            showPopupMenu(event);
        }
    }
    
    /**
     * This method is the mouse listener to capture the right-mouse mouse-released
     * event, used for showing the popup menu.
     */
    
    @Override
    public final void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopupMenu(event);
        }
    }
    
    /**
     * This method is the mouse listener to capture the mouse-click event
     * for displaying the boxscore of a played game when it is double clicked.
     */
    
    @Override
    public final void mouseClicked(MouseEvent event) {
        ScheduledGame game = null;

        if (event.getClickCount() == 2) {
            // The double-click acts on the current selection, which may be empty, so null is
            // checked.
            game = (ScheduledGame)panel.gameList.getSelectedValue();
            if (game != null && game.isPlayed()) {
                ReportViewerDialog dialog = new ReportViewerDialog(game);
            
                dialog.setVisible(true);
            }
        }
    }
    
    /**
     * The showPopupMenu method will display the popup menu if the selected
     * scheduled game item has been played or is the next game to play.  For a
     * played game "show boxscore" is only enabled if one game is selected and
     * export is enabled; for an unplayed game only the import option is
     * enabled, and only if one game is selected.
     */
    
    private void showPopupMenu(MouseEvent event) {
        // The menu depends only on the first selected game. A right-click does not change the
        // selection. If nothing is selected, or the first game is neither played nor next to play,
        // no menu is shown.
        if (panel.gameList.getSelectedValue() != null) {
            ScheduledGame game = (ScheduledGame)panel.gameList.getSelectedValue();
            
            if (game.isPlayed()) {
                // The boxscore needs exactly one game; export works on any selection whose first
                // game is played.
                panel.boxscoreItem.setEnabled(panel.gameList.getSelectedValues().length == 1);
                panel.importItem.setEnabled(false);
                panel.exportItem.setEnabled(true);
                panel.popupMenu.show(panel.gameList, event.getX(), event.getY());
            } else if (game.isNextToPlay()) {
                panel.boxscoreItem.setEnabled(false);
                // Import is offered only for the next game to play, and only when it is the sole
                // selection.
                panel.importItem.setEnabled(panel.gameList.getSelectedValues().length == 1);
                panel.exportItem.setEnabled(false);
                panel.popupMenu.show(panel.gameList, event.getX(), event.getY());
            }
        }
    }    
}
