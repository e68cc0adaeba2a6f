package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.LibraryOptions;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Modal options dialog. Edits go into a Properties copy and reach LibraryOptions only when OK is
 * pressed and save succeeds.
 */
public abstract class TabBase extends JDialog implements ActionListener
{
	private boolean confirmed = false;

	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");

	private Properties properties = new Properties();
	private EditorPanel panel = null;

	public TabBase(String title) 
	{
		super(Main.instance, title);
		setModal(true);
		setResizable(false);
		// The window close button does nothing. Only OK, Cancel or Escape hide the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		setLayout(new BorderLayout());

		properties = new Properties();
		LibraryOptions.exportTo(properties);

		Box row = Box.createHorizontalBox();
		{
			row.add(Box.createGlue());
			row.add(okButton);
			row.add(Box.createHorizontalStrut(5));
			row.add(cancelButton);
		}

		okButton.setEnabled(true);
		cancelButton.setEnabled(true);

		add(row, BorderLayout.SOUTH);

		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);

		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		// Called from the superclass constructor, so subclass fields are not yet initialized.
		// createPanel must not depend on them.
		panel = createPanel();

		getRootPane().setDefaultButton(okButton);

		pack();
		setLocationRelativeTo(getRootPane());
	}

	/**
	 * Escape is routed to actionPerformed with the root pane as source, so it takes the cancel
	 * branch.
	 */
	@Override
	protected JRootPane createRootPane()
	{
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane pane = new JRootPane();
		pane.registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return pane;
	}

	protected abstract EditorPanel createPanel();

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == okButton)
		{
			confirmed = true;

			// Overwrites the value set just above. It stays false when validation fails, and the
			// dialog remains open.
			confirmed = panel.save();

			if (confirmed == false)
			{
				panel.requestFocusInWindow();
			}

			if (confirmed)
			{
				try
				{
					setCursor(new Cursor(Cursor.WAIT_CURSOR));

					LibraryOptions.importFrom(properties);
					LibraryOptions.saveAll();				
					setVisible(false);
				}
				catch (Exception e)
				{
					// A failed save keeps the dialog open with the edits intact.
					confirmed = false;
					GameUtils.showError(e, "Error Saving Options");
				}
				finally
				{
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		else
		{
			// cancel button or escape key
			confirmed = false;
			setVisible(false);
		}
	}

	final protected Properties getProperties()
	{
		return properties;
	} 

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Re-exports the options each time the dialog is shown, so edits left over from a
			// cancelled session are discarded before the fields reload.
			LibraryOptions.exportTo(properties);
			panel.load();
		}

		super.setVisible(visible);
	}
}
