package app.ui.pitching;

import baseball.models.Player;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import app.util.GameUtils;
import app.util.PlayerRole;

public final class PlayerCellRenderer extends DefaultListCellRenderer {
    private List tooltips = new ArrayList();

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The player's text and gray colour are applied after the default setup, so they are not
        // overwritten. A selected row then replaces the gray.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof Player) {
            Player player = (Player) value;
            setText(GameUtils.formatPlayerLine(player, PlayerRole.AsPitcher));

            if (player.getActive() == 0) {
                setForeground(Color.gray);
            }
        } else {
            setText(value.toString());
        }

        if (isSelected) {
            setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        }

        // Index is -1 when painting the closed combo's current value, so no tooltip is set then.
        if (index >= 0 && index < tooltips.size()) {
            list.setToolTipText((String) tooltips.get(index));
        }

        return this;
    }

    public final void addTooltip(String text) {
        this.tooltips.add(text);
    }
}
