package app.ui.pitching;

import app.util.GameUtils;
import baseball.models.LibraryOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * Dialog that edits the baseline tendencies for every computer manager in the library. Each value
 * uses a 0..4 scale, where 2 is "Average", and is stored in LibraryOptions under a
 * "mgr.glbl.tendency.*" key.
 */
public final class GlobalTendencyDialog extends JDialog implements ActionListener
{
	private JButton okButton;
	private JButton cancelButton;
	
	/**
	 * These fields mirror the slider positions. They are loaded from LibraryOptions in the
	 * constructor and copied back from the sliders when OK is pressed.
	 */
	private int stealValue;
	private int buntValue;
	private int pinchHitValue;
	
	private int reliefUsageValue;
	private int reliefRestValue;
	
	private int hitAndRunValue;
	private int infieldInValue;
	
	private int holdRunnersValue;
	private int ibbValue;
	
	private JSlider stealSlider;
	private JSlider buntSlider;
	private JSlider pinchHitSlider;
	
	private JSlider reliefUsageSlider;
	private JSlider reliefRestSlider;
	
	private JSlider hitAndRunSlider;
	private JSlider infieldInSlider;
	
	private JSlider holdRunnersSlider;
	private JSlider ibbSlider;
	
	public GlobalTendencyDialog()
	{
		this.okButton = new JButton("OK");
		this.cancelButton = new JButton("Cancel");
		
		super.setTitle("Global Manager Tendencies");
		super.setLayout(new BorderLayout());
		
		// Nine rows fill a 5 x 2 grid, so the last cell stays empty.
		GridLayout gridLayout = new GridLayout(5, 2);
		gridLayout.setHgap(10);
		
		JPanel settingsPanel = new JPanel(gridLayout);
		
		stealSlider = createSlider();
		buntSlider = createSlider();
		pinchHitSlider = createSlider();
		reliefUsageSlider = createSlider();
		reliefRestSlider = createSlider();
		hitAndRunSlider = createSlider();
		infieldInSlider = createSlider();
		holdRunnersSlider = createSlider();
		ibbSlider = createSlider();
		
		settingsPanel.add(createRow("Base Stealing:", stealSlider));
		settingsPanel.add(createRow("Sacrifice Bunting:", buntSlider));
		settingsPanel.add(createRow("Pinch Hitting:", pinchHitSlider));
		settingsPanel.add(createRow("Reliever Usage:", reliefUsageSlider));
		settingsPanel.add(createRow("Reliever Rest:", reliefRestSlider));
		settingsPanel.add(createRow("Hit and Run:", hitAndRunSlider));
		settingsPanel.add(createRow("Infield In:", infieldInSlider));
		settingsPanel.add(createRow("Hold Runners:", holdRunnersSlider));
		settingsPanel.add(createRow("Intentional Walks:", ibbSlider));
		settingsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		super.add(settingsPanel, BorderLayout.CENTER);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		
		okButton.setToolTipText("OK");
		okButton.setMnemonic('O');
		
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');
		
		Box messageAndButtonPanel = Box.createHorizontalBox();
		JLabel messageLabel = new JLabel("<html><b>This dialog allows you to specify the baseline tendency " +
				"settings for all computer managers in this library.  By adjusting the managerial tendencies in this " +
				"dialog you are changing what 'average' means for the team specific computer manager tendencies " +
				"defined in the team profile dialog box.  The middle setting represents the average manager during " +
				"the modern baseball era.  For example, increasing the Base Stealing tendency here will cause all computer " +
				"managers in this library to steal more often than the average manager did in the modern era.  This is a great " +
				"way to alter magerial styles based on the era you are replaying.  See the user manual for more details.</b><html>");
		messageAndButtonPanel.add(messageLabel);
		messageAndButtonPanel.add(Box.createHorizontalGlue());
		messageAndButtonPanel.add(okButton);
		messageAndButtonPanel.add(Box.createHorizontalStrut(10));
		messageAndButtonPanel.add(cancelButton);
		messageAndButtonPanel.add(Box.createHorizontalStrut(10));
		messageAndButtonPanel.setOpaque(true);
		messageAndButtonPanel.setBackground(new Color(180, 180, 180));
		messageAndButtonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		super.add(messageAndButtonPanel, BorderLayout.SOUTH);
		
		super.setSize(1000, 550);
		super.setLocationRelativeTo(super.getRootPane());
		
		try
		{
			// The sliders are first set to Average and pushed to the UI. If any read below throws,
			// the second updateSliders is skipped, so every slider shows 2 rather than
			// createSlider's initial 1.
			this.stealValue = this.buntValue = this.pinchHitValue = 2;
			this.reliefUsageValue = this.reliefRestValue = 2;
			this.hitAndRunValue = this.infieldInValue = 2;
			this.holdRunnersValue = this.ibbValue = 2;
			
			updateSliders();
			
			// A missing key falls back to 2, the middle "Average" setting.
			this.stealValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.steal", 2);
			this.buntValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.bunt", 2);
			this.pinchHitValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.ph", 2);
			
			this.reliefUsageValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.reliefUsage", 2);
			this.reliefRestValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.reliefRest", 2);
			
			this.hitAndRunValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.hr", 2);
			this.infieldInValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.infieldIn", 2);
			
			this.holdRunnersValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.hold", 2);
			this.ibbValue = LibraryOptions.getIntOrDefault("mgr.glbl.tendency.ibb", 2);
			
			updateSliders();
		}
		catch(final Exception e)
		{
			GameUtils.showError(e, "Error loading glboal tendencies.");
		}
		
		// The dialog is shown from the constructor, so creating it is enough to open it.
		setVisible(true);
	}
	
	/**
	 * Pushes the fields into the sliders. JSlider clamps to its 0..4 range, so a stored value
	 * outside that range shows at the nearest end.
	 */
	private void updateSliders()
	{
		stealSlider.setValue(this.stealValue);
		buntSlider.setValue(this.buntValue);
		pinchHitSlider.setValue(this.pinchHitValue);
		reliefUsageSlider.setValue(this.reliefUsageValue);
		reliefRestSlider.setValue(this.reliefRestValue);
		hitAndRunSlider.setValue(this.hitAndRunValue);
		infieldInSlider.setValue(this.infieldInValue);
		holdRunnersSlider.setValue(this.holdRunnersValue);
		ibbSlider.setValue(this.ibbValue);
	}
	
	/**
	 * Builds a five-step slider from 0 to 4 that snaps to whole steps. The initial value of 1 is
	 * always overwritten by updateSliders in the constructor.
	 */
	private static JSlider createSlider()
	{
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 4, 1);
		slider.setMajorTickSpacing(1);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.setSnapToTicks(true);
		
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put(new Integer(0), new JLabel("Much Less"));
		labelTable.put(new Integer(1), new JLabel("Less"));
		labelTable.put(new Integer(2), new JLabel("Average"));
		labelTable.put(new Integer(3), new JLabel("More"));
		labelTable.put(new Integer(4), new JLabel("Much More"));
		
		slider.setLabelTable(labelTable);
		
		return slider;
	}
	
	/**
	 * A row has a bold caption, a 5px gap, the slider and a 50px trailing gap.
	 */
	private static Box createRow(final String label, final JSlider tendencySlider)
	{
		Box box = Box.createHorizontalBox();
		final JLabel descriptionLabel = new JLabel(label);
		GameUtils.setFontStyle(descriptionLabel, Font.BOLD);
		box.add(descriptionLabel);
				
		box.add(Box.createHorizontalStrut(5));
		box.add(tendencySlider);
		box.add(Box.createHorizontalStrut(50));
		
		return box;
	}

	/**
	 * OK copies every slider into its field and writes all nine keys. Any other source closes the
	 * dialog without writing anything.
	 */
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == okButton)
		{
			try
			{
				// Save global tendency values
				this.stealValue = this.stealSlider.getValue();
				this.buntValue = this.buntSlider.getValue();
				this.pinchHitValue = this.pinchHitSlider.getValue();
				
				this.reliefUsageValue = this.reliefUsageSlider.getValue();
				this.reliefRestValue = this.reliefRestSlider.getValue();
				
				this.hitAndRunValue = this.hitAndRunSlider.getValue();
				this.infieldInValue = this.infieldInSlider.getValue();
				
				this.holdRunnersValue = this.holdRunnersSlider.getValue();
				this.ibbValue = this.ibbSlider.getValue();
				
				// The keys are written one at a time. If one write throws, the keys before it have
				// already been stored.
				LibraryOptions.setInt("mgr.glbl.tendency.steal", this.stealValue);
				LibraryOptions.setInt("mgr.glbl.tendency.bunt", this.buntValue);
				LibraryOptions.setInt("mgr.glbl.tendency.ph", this.pinchHitValue);
				
				LibraryOptions.setInt("mgr.glbl.tendency.reliefUsage", this.reliefUsageValue);
				LibraryOptions.setInt("mgr.glbl.tendency.reliefRest", this.reliefRestValue);
				
				LibraryOptions.setInt("mgr.glbl.tendency.hr", this.hitAndRunValue);
				LibraryOptions.setInt("mgr.glbl.tendency.infieldIn", this.infieldInValue);
				
				LibraryOptions.setInt("mgr.glbl.tendency.hold", this.holdRunnersValue);
				LibraryOptions.setInt("mgr.glbl.tendency.ibb", this.ibbValue);
			}
			catch(final Exception ex)
			{
				// The dialog still closes after a save error, so the user has to reopen it to
				// retry.
				GameUtils.showError(ex, "Error saving global tendencies");
			}
			
			super.setVisible(false);
			super.dispose();
		}
		else
		{
			super.setVisible(false);
			super.dispose();
		}
	}
}
