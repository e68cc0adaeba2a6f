package app.ui;

import baseball.models.PlayerOptions;
import baseball.models.Position;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Filter dialog that adds one check box per fielding position. The ticked positions are stored in
 * the options' entries list.
 */
public final class FielderFilterDialog extends FilterDialog implements ActionListener
{
	private javax.swing.JCheckBox fielderBoxes[];
	private javax.swing.JButton selectFieldersButton;
	private javax.swing.JButton clearAllButton;

	/** Creates a new instance of FielderFilterDialog */
	public FielderFilterDialog(String title, PlayerOptions options)
	{
		super(title, options);
	}

	@Override
	protected final void saveSettings()
	{
		// call parent to setup most controls
		super.saveSettings();

		// clear entries before adding items
		this.getOptions().entries.clear();

		// Matching is by exact text against Position.name(), over Pitcher through DH only. The
		// first match for a box ends the inner loop.
		for (javax.swing.JCheckBox box : this.fielderBoxes)
		{
			for (Position pos : EnumSet.range(Position.Pitcher, Position.DH))
			{
				String boxText = box.getText();

				if (pos.name().equals(boxText) && box.isSelected())
				{
					this.getOptions().entries.add(pos);
					break;
				}
			}
		}
	}

	/**
	 * Called from the FilterDialog constructor before this subclass's constructor body runs. The
	 * fields set here have no initialisers, so those assignments are not undone afterwards.
	 */
	@Override
	protected final void addControls(JComponent container)
	{
		// call parent class to setup min, max and so on
		super.addControls(container);
		this.minLabel.setText("Minimum PA:");

		// Ten boxes are laid out as a 2 by 5 grid. Their text is what saveSettings and
		// loadSettings compare with Position names.
		this.fielderBoxes = new javax.swing.JCheckBox[10];
		this.fielderBoxes[0] = new javax.swing.JCheckBox("Pitcher");
		this.fielderBoxes[1] = new javax.swing.JCheckBox("Catcher");
		this.fielderBoxes[2] = new javax.swing.JCheckBox("First");
		this.fielderBoxes[3] = new javax.swing.JCheckBox("Second");
		this.fielderBoxes[4] = new javax.swing.JCheckBox("Third");
		this.fielderBoxes[5] = new javax.swing.JCheckBox("Short");
		this.fielderBoxes[6] = new javax.swing.JCheckBox("Left");
		this.fielderBoxes[7] = new javax.swing.JCheckBox("Center");
		this.fielderBoxes[8] = new javax.swing.JCheckBox("Right");
		this.fielderBoxes[9] = new javax.swing.JCheckBox("DH");

		// position boxes in two rows of five
		javax.swing.JPanel positionPanel = new javax.swing.JPanel(new GridLayout(2, 5));
		for (javax.swing.JCheckBox box : this.fielderBoxes)
		{
			positionPanel.add(box);
		}

		container.add(positionPanel);
		container.add(javax.swing.Box.createVerticalStrut(10));

		// add the select/clear buttons
		this.selectFieldersButton = new javax.swing.JButton("Select Fielders");
		this.clearAllButton = new javax.swing.JButton("Clear All");

		this.selectFieldersButton.setToolTipText("Select Fielders");
		this.selectFieldersButton.setMnemonic(KeyEvent.VK_F);
		this.clearAllButton.setToolTipText("Clear All");
		this.clearAllButton.setMnemonic(KeyEvent.VK_A);

		this.selectFieldersButton.addActionListener(this);
		this.clearAllButton.addActionListener(this);

		Box temp;

		temp = Box.createHorizontalBox();
		temp.add(this.selectFieldersButton);
		temp.add(Box.createHorizontalStrut(10));
		temp.add(this.clearAllButton);
		temp.add(Box.createHorizontalGlue());

		container.add(temp);
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// call the parent to deal with normal OK and Cancel
		super.actionPerformed(event);

		// The parent has already handled OK, Cancel and the league combo. These branches only
		// react to the two extra buttons.
		if (event.getSource() == this.selectFieldersButton)
		{
			// sel all
			for (javax.swing.JCheckBox box : this.fielderBoxes)
			{
				box.setSelected(true);
			}

			// deselect pitcher
			this.fielderBoxes[0].setSelected(false);
		}
		else if (event.getSource() == this.clearAllButton)
		{
			// clear all
			for (javax.swing.JCheckBox box : this.fielderBoxes)
			{
				box.setSelected(false);
			}
		}
	}

	@Override
	protected final void loadSettings()
	{
		// call parent class to deal with most
		super.loadSettings();

		// Only ticks boxes. A box whose position is absent from entries keeps its current state.
		for (Position pos : (List<Position>) getOptions().entries)
		{
			for (javax.swing.JCheckBox box : this.fielderBoxes)
			{
				String boxText = box.getText();

				if (pos.name().equals(boxText))
				{
					box.setSelected(true);
					break;
				}
			}
		}
	}
}
