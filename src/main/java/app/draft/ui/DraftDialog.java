package app.draft.ui;

import app.ui.PlayerStatsPanel;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/**
 * Dialog for managing a draft, browsing players and viewing the draft rosters.
 */
public final class DraftDialog extends JDialog {
    /** Display tabs. */
    private JTabbedPane tabs;
    /** Browse players panel. */
    private PlayerStatsPanel browsePanel;
    /** Draft management panel. */
    private DraftPanel draftPanel;
    /** Draft rosters panel. */
    private PlayerListPanel rostersPanel;

    /**
     * Build the draft tabs and show the modal dialog.
     * 
     * @param parent parent frame
     */
    public DraftDialog(final JFrame parent) {
        super(parent, "Draft Dialog");
        this.setModal(true);
        this.setLayout(new BorderLayout());
        this.tabs = new JTabbedPane();
        this.browsePanel = new PlayerStatsPanel(false, false, true);
        // The draft panel gets the browse panel so that starting a draft can reset it.
        this.draftPanel = new DraftPanel(this.browsePanel, this);
        this.rostersPanel = new PlayerListPanel();
        this.tabs.add("Draft Management", this.draftPanel);
        this.tabs.add("Browse Players", this.browsePanel);
        this.tabs.add("Draft Rosters", this.rostersPanel);

        this.add(this.tabs, BorderLayout.CENTER);
        this.setSize(1000, 600);
        this.setLocationRelativeTo(this.getRootPane());
        // The dialog is modal, so the constructor returns only after it is closed.
        this.setVisible(true);

    }
}
