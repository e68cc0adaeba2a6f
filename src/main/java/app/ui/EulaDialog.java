package app.ui;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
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

/**
 * A dialog class that shows the End User License Agreement ("EULA").
 */
public final class EulaDialog extends JDialog implements ActionListener
{
	/**
	 * Button fields.
	 */
	private JButton 
		acceptButton = new JButton("Accept"),
		declineButton = new JButton("Decline");
	
	/**
	 * Flag to determine whether the user agreed to the terms of the EULA or not.
	 */
	private boolean accepted = false;
	
	/**
	 * The editor pane to display HTML text.
	 */
	private JEditorPane editorPane = new JEditorPane();
	
	/**
	 * Creates a new End User License Agreement (EULA) window.
	 */
	public EulaDialog()
	{
		// The cast picks the Frame overload of the JDialog constructor, because a bare null would
		// match several owner types. A null owner leaves the dialog without a parent window.
		super((Frame)null, "End User License Agreement (EULA)");
		// Being modal, setVisible(true) blocks until dispose(), so the caller can read
		// isAccepted() right after showing the dialog.
		setModal(true);

		getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		EditorKit kit = editorPane.getEditorKitForContentType("text/html");
		editorPane.setEditorKit(kit);
		editorPane.setEditable(false);
			
		try 
		{
			// The path is built from the working directory, so Docs/EULA.html must sit under the
			// directory the program is started from.
			URL url = new URL("file:///" + System.getProperty("user.dir") + "/Docs/" + "EULA.html");
			editorPane.setPage(url);
		} 
		catch (Exception e) 
		{
			// On failure the error is reported and the dialog is still built, with an empty pane.
			GameUtils.showError(e, "Error loading EULA.");
		}
		
		setLayout(new BorderLayout());
		
		Box box = Box.createHorizontalBox();
		box.add(Box.createGlue());
		box.add(acceptButton);
		box.add(Box.createHorizontalStrut(5));
		
		box.add(declineButton);
		add(box, BorderLayout.SOUTH);
		add(new JScrollPane(editorPane), BorderLayout.CENTER);
		
		acceptButton.setToolTipText("Accept");
		acceptButton.setMnemonic(KeyEvent.VK_A);
		
		declineButton.setToolTipText("Decline");
		declineButton.setMnemonic(KeyEvent.VK_D);
		
		acceptButton.addActionListener(this);
		declineButton.addActionListener(this);
		setSize(600, 500);
		
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenSize = tk.getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;
		// Centers the window on screen: a 1920x1080 screen gives (1920-600)/2 = 660 and
		// (1080-500)/2 = 290.
		setLocation((screenWidth - getWidth()) / 2, (screenHeight - getHeight()) / 2);
	}
	

	/**
	 * Called when a button is pressed.
	 * 
	 * @param e
	 * The corresponding action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		// Any source other than the accept button counts as declining. Closing the window without
		// a button keeps the initial false.
		if (e.getSource() == acceptButton)
		{
			accepted = true;
			dispose();
		}
		else
		{
			dispose();
			accepted = false;
		}
	}

	/**
	 * Gets whether the user agreed to the terms of the EULA or not.
	 * 
	 * @return
	 * Whether the user agreed to the terms of the EULA or not.
	 */
	public final boolean isAccepted()
	{ return accepted; }
}
