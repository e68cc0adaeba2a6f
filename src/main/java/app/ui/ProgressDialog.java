package app.ui;

import app.Main;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Undecorated modal progress strip. Showing it blocks the caller, so the work must run on another
 * thread and report through update.
 */
public final class ProgressDialog extends JDialog {
    private JProgressBar progressBar = new JProgressBar();

    public ProgressDialog(String title) {
        super(Main.instance, title);

        this.setModal(true);
        this.setLayout(new BorderLayout());
        this.add(this.progressBar, BorderLayout.CENTER);
        this.progressBar.setValue(0);
        this.progressBar.setStringPainted(true);
        this.setSize(400, 40); // 400x40
        // Must be set while the dialog is not yet displayable; calling it after pack or show
        // throws IllegalComponentStateException.
        this.setUndecorated(true);

        this.setLocationRelativeTo(this.getRootPane());
    }

    public final void update(int stage, int stages, int position, String string) {
        // the workers call this from their own thread: the bar changes on the event thread
        SwingUtilities.invokeLater(() -> {
            // A position of 0 makes the bar indeterminate. Otherwise it spans 0 to stages, so
            // position 3 of 12 stages reads 25%.
            if (position == 0) {
                this.progressBar.setIndeterminate(true);
            } else {
                this.progressBar.setMinimum(0);
                this.progressBar.setMaximum(stages);
                this.progressBar.setIndeterminate(false);
                this.progressBar.setString(string);
                this.progressBar.setValue(position);
            }
        });
    }
}
