package app.ui;

import app.Main;
import baseball.models.LeagueLibrary;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal picker for one library other than the one currently open. isAccepted is true only after OK
 * is pressed with a selection.
 */
public final class LibraryDialog extends JDialog
	implements ActionListener
{
	private boolean accepted = false;
	
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private List libraryNames = new ArrayList();
	private JList libraryList;
	private DefaultListModel libraryListModel = new DefaultListModel();
	private boolean includeDefault = false;
	
	public LibraryDialog(String title, boolean includeDefault)
	{
		super(Main.instance, title);
		setModal(true);

		libraryList = new JList(libraryListModel);
		libraryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.includeDefault = includeDefault;
		
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		
		Box controlBox = Box.createHorizontalBox();
		controlBox.add(Box.createGlue());
		controlBox.add(okButton);
		controlBox.add(Box.createHorizontalStrut(10));
		controlBox.add(cancelButton);
		add(controlBox, BorderLayout.SOUTH);
		
		Box commandBox = Box.createVerticalBox();
		Box libraryLabelBox = Box.createHorizontalBox();
		libraryLabelBox.add(new JLabel("Library:"));
		libraryLabelBox.add(Box.createHorizontalGlue());
		commandBox.add(libraryLabelBox);
		commandBox.add(Box.createVerticalStrut(10));
		commandBox.add(new JScrollPane(libraryList));

		commandBox.add(Box.createVerticalStrut(10));
		
		add(commandBox, BorderLayout.CENTER);
		
		// update library listing
		LeagueLibrary.listLibraries(libraryNames);
		for (Iterator i = libraryNames.iterator(); i.hasNext();)
		{
			String name = (String) i.next();
			
			// The currently open library is never offered.
			if (!name.equals(Main.getLibrary().getName()))
			{ 
				// "DefaultLibrary" is listed only when includeDefault is set.
				if (!name.equals("DefaultLibrary") || includeDefault)		// skip default library
					libraryListModel.addElement(name);
			}
		}
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		// set tooltips
		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);
		
		libraryList.setCellRenderer(new StatsListCellRenderer());
		
		setSize(new Dimension(400,300));
		setLocationRelativeTo(getRootPane());
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// Pressing OK with no selection leaves the dialog open and shows a message.
			if (libraryList.getSelectedIndex() >= 0)
			{
				accepted = true;
				setVisible(false);
				dispose();
			}
			else
			{
				JOptionPane.showMessageDialog(this, "Please select a library.");
			}
		}
		else
		{
			// Any other source, meaning Cancel, closes the dialog unaccepted. Closing the window
			// also leaves accepted false.
			accepted = false;
			setVisible(false);
			dispose();
		}
		
	}
	
	public final boolean isAccepted()
	{
		return accepted;
	}	
	
	/**
	 * Call this only after isAccepted; with no selection, getSelectedValue returns null and
	 * toString throws.
	 */
	public final String getSelectedLibrary()
	{
		return libraryList.getSelectedValue().toString();
	}

}
