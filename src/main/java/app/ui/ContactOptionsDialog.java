package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.LibraryOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This dialog is used to capture the probabilities of each type of
 * contact (ground ball, fly ball, line drive, pop up) made by a batter.
 * 
 *
 */
public final class ContactOptionsDialog extends JDialog implements ActionListener,
	KeyListener
{
	/**
	 * The four values are integers that must add up to exactly 1000.
	 */
	private JTextField gbField = new JTextField(5);
	private JTextField fbField = new JTextField(5);
	private JTextField ldField = new JTextField(5);
	private JTextField puField = new JTextField(5);
	private JLabel totalLabel = new JLabel();
	private JButton okButton;
	private JButton cancelButton;
	
	public ContactOptionsDialog()
   {
      // This constructor makes a modeless dialog. Options change only when OK passes validation.
      super(Main.instance, "Contact Options");
		this.setLayout(new BorderLayout());
		
		// Create our main component view
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		this.add(mainPanel, BorderLayout.CENTER);
		
		// Create the buttons
		
		this.okButton = new JButton("OK");
		this.cancelButton = new JButton("Cancel");
		this.okButton.setToolTipText("OK");
		this.okButton.setMnemonic(KeyEvent.VK_O);
		this.cancelButton.setToolTipText("Cancel...");
		this.cancelButton.setMnemonic(KeyEvent.VK_C);
		
		// Arrange the buttons horizontally
		
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(this.totalLabel);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(this.okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(this.cancelButton);

		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		mainPanel.add(buttonBox, BorderLayout.SOUTH);
		
		Box box = Box.createVerticalBox();
		box.add(createRow("Ground Ball Probability:", this.gbField));
		box.add(Box.createVerticalStrut(10));
		box.add(createRow("Fly Ball Probability:", this.fbField));
		box.add(Box.createVerticalStrut(10));
		box.add(createRow("Line Drive Probability:", this.ldField));
		box.add(Box.createVerticalStrut(10));
		box.add(createRow("Pop Up Probability:", this.puField));
		box.add(Box.createVerticalStrut(10));
		mainPanel.add(box, BorderLayout.CENTER);
		
		// Set up the field event handlers
		
		this.gbField.addKeyListener(this);
		this.fbField.addKeyListener(this);
		this.ldField.addKeyListener(this);
		this.puField.addKeyListener(this);

		// Stored option values are shown as text. A value that does not parse makes the total read
		// "Error" until it is corrected.
		this.gbField.setText(LibraryOptions.getString("contact.GBProb"));
		this.fbField.setText(LibraryOptions.getString("contact.FBProb"));
		this.ldField.setText(LibraryOptions.getString("contact.LDProb"));
		this.puField.setText(LibraryOptions.getString("contact.PUProb"));
		
		// Update the field values
		
		this.keyReleased(null);
		this.pack();
		this.setLocationRelativeTo(this.getRootPane());
   }
	
	public final void actionPerformed(ActionEvent e)
   {
      if (e.getSource() == this.okButton)
      {
      	// Validate the values entered
      	
      	String errorMsg = this.validateProbabilities();
      	if (errorMsg != null)
      	{
      		GameUtils.showErrorMessage(errorMsg);
      		return;
      	}
      	else
      	{
      		// The dialog closes on OK only after validation has saved the options. Cancel closes
      		// without saving anything.
      		this.setVisible(false);
      		this.dispose();
      	}
      }
      else
      {
      	this.setVisible(false);
      	this.dispose();
      }
   }
	
	/**
	 * Returns null when all four values parse and add up to 1000, after storing them. Otherwise it
	 * returns the message to show.
	 */
	private String validateProbabilities()
	{
		int gbProb = 0;
		int fbProb = 0;
		int ldProb = 0;
		int puProb = 0;
		String errorMsg = null;

		try
		{
			gbProb = Integer.parseInt(this.gbField.getText());
			fbProb = Integer.parseInt(this.fbField.getText());
			ldProb = Integer.parseInt(this.ldField.getText());
			puProb = Integer.parseInt(this.puField.getText());
			if (gbProb + fbProb + ldProb + puProb != 1000)
			{
				errorMsg = "The sum of the probabilities must be 1000.";
				return errorMsg;
			}
			
			// Update the run-time options
			
			LibraryOptions.setInt("contact.GBProb", gbProb);
			LibraryOptions.setInt("contact.FBProb", fbProb);
			LibraryOptions.setInt("contact.LDProb", ldProb);
			LibraryOptions.setInt("contact.PUProb", puProb);
		}
		catch (NumberFormatException e)
		{
			// An empty field, or one with spaces or non-digits, fails Integer.parseInt and lands
			// here.
			errorMsg = "The probability must be an integer between 0 and 1000.";
			return errorMsg;
		}
		
		return errorMsg;
	}
   
   private static Box createRow(String label, JComponent component)
   {
      Box valueRow = Box.createHorizontalBox() ;
      valueRow.add(new JLabel(label));
      valueRow.add(Box.createHorizontalStrut(10));
      valueRow.add(component);
      return valueRow;
   }
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyPressed(KeyEvent e)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyReleased(KeyEvent e)
	{
		// Update the total
		
		try
		{
			// Recomputed on every key release, e.g. 450 + 300 + 150 + 100 = 1000 shows black. Any
			// other sum shows red.
			int total = 
				Integer.parseInt(this.gbField.getText()) +
				Integer.parseInt(this.fbField.getText()) +
				Integer.parseInt(this.ldField.getText()) +
				Integer.parseInt(this.puField.getText());
			this.totalLabel.setText("Total: " + total);
			if (total != 1000)
			{
				this.totalLabel.setForeground(Color.RED);
			}
			else
			{
				this.totalLabel.setForeground(Color.BLACK);				
			}
		}
		catch (NumberFormatException ex)
		{
			this.totalLabel.setForeground(Color.RED);
			this.totalLabel.setText("Error");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public final void keyTyped(KeyEvent e)
	{
	}

}
