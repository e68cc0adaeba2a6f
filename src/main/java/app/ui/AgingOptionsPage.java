package app.ui;

import java.awt.BorderLayout;

/**
 * Aging and retirement page
 */
public final class AgingOptionsPage extends TabBase {

    public AgingOptionsPage(String inLabel) {
        super(inLabel);
    }

    /**
     * createPanel
     * 
     * @return panel
     */
    @Override
    protected final EditorPanel createPanel() {
        AgingOptionsPanel panel = new AgingOptionsPanel(this);
        add(panel, BorderLayout.CENTER);
        return panel;
    }
}
