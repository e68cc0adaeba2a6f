package app.ui;

import java.awt.BorderLayout;

/**
 *
 * Hosts a RunningPanel in its center.
 */
public final class MainPanel extends TabBase {
    
    /**
     *
     * Creates a new instance of MainPanel
     */
    public MainPanel(String title) {
        super(title);
    }
    
    @Override
    protected final EditorPanel createPanel() {
        // The panel is placed in the center and also returned to TabBase.
        RunningPanel panel = new RunningPanel(this);
        this.add(panel, BorderLayout.CENTER);
        
        return panel;
    }
}
