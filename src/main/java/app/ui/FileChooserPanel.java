package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Shows only the chosen file name in a read-only field, with the full path as tooltip; browse and
 * clear buttons change it.
 */
public final class FileChooserPanel extends JPanel implements ActionListener {
    private JTextField pathField = new JTextField(10);
    private JButton browseButton = new JButton("...");
    private JButton clearButton = new JButton("Clear");
    /**
     * An empty path means no file is chosen.
     */
    private String path = "";
    private String fileName = "";
    private String folder = "";
    private ActionListener changeListener;
    private FileNameExtensionFilter fileFilter;
    /**
     * Static, so every panel shares it; once set it replaces the folder as the browse start.
     */
    private static String lastDirectory = null;

    public FileChooserPanel(final String folder) {
        super();
        this.setLayout(new BorderLayout());
        this.browseButton.putClientProperty("JComponent.sizeVariant", "mini");
        this.clearButton.putClientProperty("JComponent.sizeVariant", "mini");

        this.folder = folder;
        final Box combined = Box.createHorizontalBox();
        combined.add(this.pathField);
        combined.add(Box.createHorizontalStrut(2));
        combined.add(this.browseButton);
        combined.add(Box.createHorizontalStrut(2));
        combined.add(this.clearButton);
        combined.add(Box.createHorizontalGlue());
        this.add(combined, "Center");
        this.browseButton.setToolTipText("Browse...");
        this.clearButton.setToolTipText("Clear");
        this.browseButton.addActionListener(this);
        this.clearButton.addActionListener(this);
        this.pathField.setEditable(false);
        // Applied after the size variant client properties are set, so the mini buttons take
        // effect.
        SwingUtilities.updateComponentTreeUI(this);
    }

    public final void setChangeListener(final ActionListener listener) {
        this.changeListener = listener;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getPath2() {
        return this.path;
    }

    public final boolean fileExists() {
        final File file = new File(this.path);
        return file.exists();
    }

    public final void setFileFilter(final FileNameExtensionFilter filter) {
        this.fileFilter = filter;
    }

    public final void setPath(final String newPath) {
        this.path = newPath;
        // Backslashes become forward slashes so a single separator search works. Example:
        // "C:\data\x.db" gives path "C:/data/x.db" and file name "x.db".
        this.path = this.path.replace("\\", "/");
        if (this.path.contains("/"))
            this.fileName = this.path.substring(this.path.lastIndexOf("/") + 1, this.path.length());
        else
            this.fileName = this.path;

        this.pathField.setText(this.fileName);
        this.pathField.setToolTipText(this.path);
        // The listener is told of every change, clearing included; the event source is this panel.
        if (this.changeListener != null)
            this.changeListener.actionPerformed(new ActionEvent(this, 0, ""));

    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Any other source is the clear button, which empties the path.
        if (e.getSource() == this.browseButton) {
            String startDir = System.getProperty("user.dir") + "/" + this.folder + "/";
            if (FileChooserPanel.lastDirectory != null) startDir = FileChooserPanel.lastDirectory;

            final JFileChooser chooser = new JFileChooser(startDir);
            if (this.fileFilter != null)
                chooser.setFileFilter(this.fileFilter);
            final int retValue = chooser.showOpenDialog(this);
            // 0 is JFileChooser.APPROVE_OPTION; a cancelled chooser leaves the path unchanged.
            if (retValue == 0) {
                this.setPath(chooser.getSelectedFile().getAbsolutePath());
                FileChooserPanel.lastDirectory = chooser.getSelectedFile().getPath();
                FileChooserPanel.lastDirectory = FileChooserPanel.lastDirectory.replace("\\", "/");
                // Keeps the folder with its trailing slash, e.g. "C:/data/x.db" becomes
                // "C:/data/".
                FileChooserPanel.lastDirectory = FileChooserPanel.lastDirectory.substring(0, FileChooserPanel.lastDirectory.lastIndexOf("/") + 1);
            }
        }
        else
            this.setPath("");

    }

    @Override
    public final void setEnabled(final boolean enabled) {
        // Enabling or disabling the panel also covers the field and both buttons.
        super.setEnabled(enabled);
        this.pathField.setEnabled(enabled);
        this.browseButton.setEnabled(enabled);
        this.clearButton.setEnabled(enabled);
    }

}
