package app.ui.pitching;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog for a Lineup's name and frequency. The Lineup changes only when the caller invokes
 * commit().
 */
public final class LineupDialog extends JDialog implements ActionListener
{
	private LineupPanel lineupSet;
	
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	
	private JTextField nameField = new JTextField(20);
	private JTextField frequencyField = new JTextField(4);
	
	private Lineup lineup;
	
	private boolean confirmed;
	
	public LineupDialog(
			final Window parent,
			final String title,
			final LineupPanel lineupSet,
			final Lineup lineup)
	{
		super(parent);
		
		this.nameField.setText(lineup.getName());
		this.frequencyField.setText(lineup.getFrequency() + "");
		
		this.lineup = lineup;
		this.lineupSet = lineupSet;
		
		super.setTitle(title);
		super.setModal(true);
		
		super.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		super.setLayout(new BorderLayout());
		
		Box confirmBox = Box.createHorizontalBox();
		confirmBox.add(Box.createHorizontalGlue());
		confirmBox.add(okButton);
		confirmBox.add(Box.createHorizontalStrut(10));
		confirmBox.add(cancelButton);
		
		okButton.setToolTipText("OK");
		okButton.setMnemonic('O');
		
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');
		
		Box detailsBox = Box.createVerticalBox();
		{
			Box box = Box.createHorizontalBox();
			box.add(new JLabel("Lineup Name: "));
			box.add(Box.createHorizontalStrut(10));
			box.add(this.nameField);
			detailsBox.add(box);
		}
		
		detailsBox.add(Box.createVerticalStrut(10));
		
		{
			Box box = Box.createHorizontalBox();
			box.add(new JLabel("Lineup Frequency: "));
			box.add(Box.createHorizontalStrut(10));
			box.add(this.frequencyField);
			box.add(Box.createHorizontalStrut(10));
			// The remaining share is computed once, when the dialog is built, and is not refreshed
			// as the field is edited. For example, a set total of 70 shows "30% left".
			box.add(new JLabel(" " + (100 - this.lineupSet.getTotalFrequency()) + "% left"));
			detailsBox.add(box);
		}
		
		super.add(confirmBox, BorderLayout.SOUTH);
		super.add(detailsBox, BorderLayout.CENTER);
		
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		
		super.pack();
		super.setLocationRelativeTo(super.getRootPane());
	}
	
	@Override
	public final void actionPerformed(final ActionEvent e)
	{
		// OK closes the dialog only when the input passes validation. Otherwise the dialog stays
		// open so the user can correct it.
		if(e.getSource() == okButton)
		{
			if(this.isInputValid())
			{
				confirmed = true;
				
				dispose();
			}
		}
		else if(e.getSource() == cancelButton)
		{
			confirmed = false;
			
			dispose();
		}
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text. isInputValid rules that
	 * out only when OK was accepted, so call this only when isConfirmed() is true.
	 */
	public final Lineup commit()
	{
		this.lineup.setName(this.nameField.getText());
		this.lineup.setFrequency(Integer.parseInt(this.frequencyField.getText()));
		
		return lineup;
	}
	
	public final boolean isConfirmed()
	{
		return confirmed;
	}
	
	/**
	 * Runs every check, so the user may see several error messages at once. Returns false if any
	 * check fails.
	 */
	private boolean isInputValid()
	{
		boolean valid = true;
		
		if(this.nameField.getText().trim().length() == 0)
		{
			GameUtils.showErrorMessage("Please enter a valid lineup name.");
			valid = false;
		}
		
		try
		{
			int freq = Integer.parseInt(this.frequencyField.getText());
			// The lineup's old frequency is removed from the set total before the new value is
			// added. For example, a total of 90 with this lineup at 30 and a new value of 45 gives
			// 45 + 60 = 105, which is rejected.
			int diff = this.lineupSet.getTotalFrequency() - this.lineup.getFrequency();
			
			if((freq + diff) > 100)
			{
				GameUtils.showErrorMessage("The total frequency for all lineups cannot exceed 100%.");
				valid = false;
			}
			else if(freq < 0)
			{
				GameUtils.showErrorMessage("Lineup frequency cannot be less than 0.");
				valid = false;
			}
		}
		catch(NumberFormatException nfe)
		{
			GameUtils.showErrorMessage("The lineup frequency must be a whole number.");
			valid = false;
		}
		
		return valid;
	}
}
