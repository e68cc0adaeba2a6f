package app.draft.ui;

import baseball.models.Player;
import app.util.GameUtils;
import app.util.PlayerRole;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a Player as a formatted stats line with no role; any other value is shown with toString,
 * as with the plain strings in the draft order combo.
 */
public final class PlayerCellRenderer2 extends DefaultListCellRenderer {
    @Override
    public final Component getListCellRendererComponent(final JList jlist,
          final Object obj, final int index, final boolean isSelected,
          final boolean cellHasFocus) {
        super.getListCellRendererComponent(jlist, obj, index, isSelected,
                cellHasFocus);

        if (obj instanceof Player) {
            Player selected = (Player) obj;
            setText(GameUtils.formatPlayerLine(selected, PlayerRole.Unknown));
        } else {
            setText(obj.toString());
        }   // end if-else

        // The Nimbus table selection colours replace the selection colours set by super.
        if (isSelected) {
            setBackground(GameUtils.getNimbusColor(
                  "Table[Enabled+Selected].textBackground"));
            setForeground(GameUtils.getNimbusColor(
                  "Table[Enabled+Selected].textForeground"));
        }   // end if

        return this;
    }   // end getListCellRendererComponent()
}
