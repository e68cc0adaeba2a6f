package app.ui;

import java.awt.BorderLayout;

/**
 * Usage limits options page
 */
public final class UsageLimitsPage extends TabBase {

    public UsageLimitsPage(String inLabel) {
        super(inLabel);
    }

    @Override
    protected final EditorPanel createPanel() {
        UsageLimitsPanel panel = new UsageLimitsPanel(this);
        add(panel, BorderLayout.CENTER);
        return panel;
    }
}
