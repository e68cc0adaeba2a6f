package app.ui;

import java.awt.BorderLayout;

/**
 *
 * Hosts a RunningPanel in its center.
 */
public final class MainPanel extends OptionsDialog {
    
    /**
     *
     * Creates a new instance of MainPanel
     */
    public MainPanel(String title) {
        super(title);
    }
    
    @Override
    protected final OptionsPanel createPanel() {
        RunningPanel panel = new RunningPanel(this);
        this.add(panel, BorderLayout.CENTER);
        
        return panel;
    }
}
