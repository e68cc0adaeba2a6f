package app.ui;

import app.Main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.EditorKit;

import app.util.GameUtils;

/**All the logic for this dialog is in the constructor, and event handling is in
 * actionPerformed.*/
public final class AboutDialog extends JDialog implements ActionListener {

	// internal components
	private JButton okButton = new JButton("OK");
	private JEditorPane aboutPane = new JEditorPane();

	public AboutDialog() {
		super(Main.instance, "About Digital Diamond Baseball");
		// Modal, so the caller blocks until OK disposes the dialog.
		setModal(true);

		getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// set up the editor pane as we'll be using html inside
		EditorKit kit = aboutPane.getEditorKitForContentType("text/html");
		aboutPane.setEditorKit(kit);
		aboutPane.setEditable(false);

		// tell the editor pane to load the page
		try {
			// The page path is built from the working directory, so the About text only loads when
			// the program starts from the folder that holds Docs; otherwise an error is shown and
			// the dialog still opens with an empty pane.
			URL url = new URL("file:///" + System.getProperty("user.dir") + "/Docs/About.html");
			aboutPane.setPage(url);
		} catch (Exception e) {
			GameUtils.showError(e, "Error loading About Box.");
		}

		setLayout(new BorderLayout());
		Box box;
		(box = Box.createHorizontalBox()).add(Box.createGlue());
		box.add(okButton);

		add(box, "South");

		// construct a scroll pane to hold the about pane
		JScrollPane scroller = new JScrollPane(aboutPane);

		// add the about pane in the center
		add(scroller, "Center");

		// add event handlers
		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		okButton.addActionListener(this);

		GameUtils.setFontWithFamily(aboutPane, Font.PLAIN, 14, "Arial");

		setSize(465, 620);
		setLocationRelativeTo(getRootPane());
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Only the OK button registers this listener, so any other source is ignored.
		if (e.getSource() == okButton) {
			dispose();
		}
	}
}
