package app.draft.ui;

import app.util.GameUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Custom cell renderer for rounds lists to highlight the current round in red.
 */
public final class RoundCellRenderer extends DefaultListCellRenderer {
    private DraftPanel panel;

    /**
     * Construct cell renderer.
     *
     * @param callback local callback
     */
    public RoundCellRenderer(final DraftPanel callback) {
        super();
        this.panel = callback;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // The superclass sets the default text and colors first; they are adjusted below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Nothing else is drawn for a null value, such as an empty round list.
        if (value == null)
            return this;

        // Items are round numbers, compared with the 1-based current pick.
        final int round = Integer.parseInt(value.toString());
        final boolean currentRound = round == this.panel.draftModel.getCurrentPick();        
        this.setText(value.toString());
        if (isSelected) {
            // Get colors from UI defaults            
            this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        }

        // Applied after the selection colors, so the current round stays red even when selected.
        if (currentRound)
            this.setForeground(GameUtils.getNimbusColor("nimbusRed"));
        
        return this;
    }

}
