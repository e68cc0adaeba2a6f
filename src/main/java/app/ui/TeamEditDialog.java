package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Ballpark;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A dialog used to edit team properties.
 */
public final class TeamEditDialog extends JDialog implements ActionListener, KeyListener
{
	/**
	 * Field declarations.
	 */
	private JButton okButton = new JButton("OK"), cancelButton = new JButton("Cancel");
	private JTextField nameField = new JTextField(20), yearField = new JTextField(4);
	private ColorChooserButton
		homeBackgroundChooser = new ColorChooserButton(),
		homeForegroundChooser = new ColorChooserButton(),
		awayBackgroundChooser = new ColorChooserButton(),
		awayForegroundChooser = new ColorChooserButton();
	private JLabel homePreview = new JLabel(), awayPreview = new JLabel();
	private FileChooserPanel logoChooser;
	private JLabel logoLabel = new JLabel();
	private JComboBox ballparkBox = new JComboBox();
	
	/**
	 * The team.
	 */
	private Team team;
	
	/**
	 * Flag to determine whether the changes were confirmed.
	 */
	private boolean confirmed;
	
	/**
	 * The preview image logo size.
	 */
	private static final Dimension previewSize = new Dimension(50, 50);
	
	/**
	 * Creates a new dialog from a team.
	 * 
	 * @param parent
	 * The parent window.
	 * 
	 * @param title
	 * The title of the window.
	 * 
	 * @param team
	 * The team object.
	 */
	public TeamEditDialog(Window parent, String title, Team team)
	{
		// The base constructor installs default colors and fills the ballpark list. The team's own
		// values below overwrite them, so this call must come first.
		this(parent, title);
		
		nameField.setText(team.getName());
		yearField.setText(team.getYear() + "");
		// new Color(int) ignores any alpha bits in the stored value and makes the color opaque.
		homeBackgroundChooser.setColor(new Color(team.getHomeBgColor()));
		homeForegroundChooser.setColor(new Color(team.getHomeFgColor()));
		awayBackgroundChooser.setColor(new Color(team.getAwayBgColor()));
		awayForegroundChooser.setColor(new Color(team.getAwayFgColor()));

		Ballpark b = Main.getLibrary().getBallpark(team.getBallparkId());
		// For a non-editable combo box, setSelectedItem only takes effect if the ballpark equals
		// an item already in the list.
		ballparkBox.setSelectedItem(b);
			
		this.team = team;
		
		// A logo path that is blank after trimming leaves the logo label empty.
		if (team.getLogoPath().trim().length() > 0)
		{
			logoChooser.setPath(team.getLogoPath());
			ImageIcon logo = new ImageIcon(team.getLogoPath());
			// Logos are scaled to the fixed 50x50 preview size.
			Image resized = logo.getImage().getScaledInstance((int)previewSize.getWidth(), (int)previewSize.getHeight(), Image.SCALE_SMOOTH);
			logo.setImage(resized);
			logoLabel.setIcon(logo);
		}
	
		// The previews must be redrawn here, because the base constructor painted them with the
		// default colors and an empty name.
		homePreview.setText(nameField.getText());
		awayPreview.setText(nameField.getText());
		GameUtils.setColors(homePreview, homeForegroundChooser.getColor(), homeBackgroundChooser.getColor());
		GameUtils.setColors(awayPreview, awayForegroundChooser.getColor(), awayBackgroundChooser.getColor());
	}
	
	/**
	 * Creates a new team edit dialog.
	 * 
	 * @param parent
	 * The parent dialog.
	 * 
	 * @param title
	 * The dialog title.
	 */
	public TeamEditDialog(Window parent, String title)
	{
		super(parent);
		
		setTitle(title);
		setModal(true);
		
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());

		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(logoLabel);
		buttonBox.add(Box.createHorizontalGlue());
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(cancelButton);
		
		// Logos are chosen starting from ./Logos relative to the working directory. Changes come
		// back through actionPerformed with logoChooser as the source.
		logoChooser = new FileChooserPanel("./Logos");
		logoChooser.setChangeListener(this);
		
		// All four size properties are pinned so the box layout keeps the logo label at 50x50.
		logoLabel.setSize(previewSize);
		logoLabel.setMinimumSize(previewSize);
		logoLabel.setMaximumSize(previewSize);
		logoLabel.setPreferredSize(previewSize);
		
		logoLabel.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
		logoLabel.setOpaque(true);
		logoLabel.setBackground(Color.white);
		
		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);
		
		Box vBox = Box.createVerticalBox();
		
		vBox.add(createLabeledRow("Team Name:", nameField));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Year: ", yearField));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Ballpark: ", ballparkBox));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Team Logo: ", logoChooser));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Home Background Color: ", homeBackgroundChooser));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Home Foreground Color: ", homeForegroundChooser));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Away Background Color: ", awayBackgroundChooser));
		vBox.add(Box.createVerticalStrut(10));
		vBox.add(createLabeledRow("Away Foreground Color: ", awayForegroundChooser));
		vBox.add(Box.createVerticalStrut(10));
		
		JLabel p1 = homePreview, p2 = awayPreview;
		Box hBox = Box.createHorizontalBox();
		hBox.add(new JLabel("Color Previews: "));
		hBox.add(Box.createHorizontalStrut(10));
		hBox.add(p1);
		hBox.add(Box.createHorizontalStrut(10));
		hBox.add(p2);
		vBox.add(hBox);
		vBox.add(Box.createVerticalStrut(10));
		
		// Default scheme: black background with white text for home, and black with yellow for
		// away.
		homeBackgroundChooser.setColor(new Color(0));
		homeForegroundChooser.setColor(new Color(0xFFFFFF));
		awayBackgroundChooser.setColor(new Color(0));
		awayForegroundChooser.setColor(new Color(0xFFFF00));
		homePreview.setBorder(BorderFactory.createLineBorder(Color.black));
		awayPreview.setBorder(BorderFactory.createLineBorder(Color.black));
		
		homePreview.setText(nameField.getText());
		awayPreview.setText(nameField.getText());
		GameUtils.setColors(homePreview, homeForegroundChooser.getColor(), homeBackgroundChooser.getColor());
		GameUtils.setColors(awayPreview, awayForegroundChooser.getColor(), awayBackgroundChooser.getColor());
		
		Object[] data = Main.getLibrary().getBallparks().toArray();
		// Sorting needs Ballpark to be Comparable, or Arrays.sort throws ClassCastException.
		Arrays.sort(data);
		for (Object o : data)
			ballparkBox.addItem((Ballpark)o);
		
		add(buttonBox, BorderLayout.SOUTH);
		add(vBox, BorderLayout.CENTER);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		nameField.addKeyListener(this);
		homeBackgroundChooser.setColorListener(this);
		awayBackgroundChooser.setColorListener(this);
		homeForegroundChooser.setColorListener(this);
		awayForegroundChooser.setColorListener(this);
		
		pack();
		setLocationRelativeTo(getRootPane());
	}
	
	/**
	 * Called when a button is clicked.
	 * 
	 * @param e
	 * The corresponding action event.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			boolean goodName = true;
			
			// getName() is overridden to return the name field's text, so this checks the typed
			// name, not the component name.
			if (this.getName().length() == 0)
			{
				JOptionPane.showMessageDialog(TeamEditDialog.this, "Please enter a valid team name.");
				goodName = false;
			}
			else
			{
				// Names must be unique.
				Iterator teams = Main.getLibrary().getTeams().iterator();
				
				while (teams.hasNext())
				{
					Team t = (Team)teams.next();
					// The team being edited is skipped by identity, so saving without renaming is
					// not reported as a duplicate.
					if (this.team == t)
						continue;
					
					String text = t.toString();
					if (text.equalsIgnoreCase(this.getYear() + "-" + this.getName()))
					{
						JOptionPane.showMessageDialog(TeamEditDialog.this, "The team name already exists.");
						goodName = false;
						break;
					}
				}
			}

			// On a rejected name the dialog stays open and confirmed keeps its value.
			if (goodName)
			{
				confirmed = true;
				dispose();
			}
		}
		else if (e.getSource() == cancelButton)
		{
			confirmed = false;
			dispose();
		}
		else if (e.getSource() == logoChooser)
		{
			ImageIcon logo = new ImageIcon(logoChooser.getPath2());
			Image resized = logo.getImage().getScaledInstance((int)previewSize.getWidth(), (int)previewSize.getHeight(), Image.SCALE_SMOOTH);
			logo.setImage(resized);
			logoLabel.setIcon(logo);
		}
		else
		{
			// Reached from the color chooser listeners, since every other source is handled above.
			homePreview.setText(nameField.getText());
			awayPreview.setText(nameField.getText());
			GameUtils.setColors(homePreview, homeForegroundChooser.getColor(), homeBackgroundChooser.getColor());
			GameUtils.setColors(awayPreview, awayForegroundChooser.getColor(), awayBackgroundChooser.getColor());
		}
	}
	
	/**
	 * Gets the team name.
	 * 
	 * @return
	 * The team name.
	 */
	public final String getName()
	{ return nameField.getText(); }
	
	/**
	 * Gets the team year.
	 * 
	 * @return
	 * The team year.
	 */
	public final String getYear()
	{ return yearField.getText(); }
	
	/**
	 * Gets the ballpark for the team.
	 * 
	 * @return
	 * The team's home ballpark.
	 */
	public final Ballpark getBallpark()
	{ return (Ballpark)ballparkBox.getSelectedItem(); }

	/**
	 * Gets the home team's background color.
	 * 
	 * @return
	 * The home team's background color.
	 */
	public final int getHomeBackground()
	{ return homeBackgroundChooser.getColor().getRGB(); }

	/**
	 * Gets the home team's foreground color.
	 * 
	 * @return
	 * The home team's foreground color.
	 */
	public final int getHomeForeground()
	{ return homeForegroundChooser.getColor().getRGB(); }

	/**
	 * Gets the away team's background color.
	 * 
	 * @return
	 * The away team's background color.
	 */
	public final int getAwayBackground()
	{ return awayBackgroundChooser.getColor().getRGB(); }

	/**
	 * Gets the away team's foreground color.
	 * 
	 * @return
	 * The away team's foreground color.
	 */
	public final int getAwayForeground()
	{ return awayForegroundChooser.getColor().getRGB(); }
	
	/**
	 * Gets the logo path.
	 * 
	 * @return
	 * The logo path.
	 */
	public final String getLogoPath()
	{ return logoChooser.getPath2(); }
	
	/**
	 * Gets whether the changes were confirmed.
	 * 
	 * @return
	 * Whether the changes were confirmed.
	 */
	public final boolean isConfirmed()
	{ return confirmed; }
	
	/**
	 * Creates a labeled row.
	 * 
	 * @param label
	 * The label text.
	 * 
	 * @param field
	 * The component field.
	 * 
	 * @return
	 * The Box container.
	 */
	private static Box createLabeledRow(String label, Component field)
	{
		Box b = Box.createHorizontalBox();
		b.add(new JLabel(label));
		b.add(Box.createHorizontalStrut(10));
		b.add(field);
		return b;
	}

	public final void keyPressed(KeyEvent e)
	{ }
	
	public final void keyReleased(KeyEvent e)
	{ }
	
	/**
	 * Only keyTyped is used, so the previews are redrawn on each typed character in the name
	 * field.
	 */
	public final void keyTyped(KeyEvent e)
	{
		homePreview.setText(nameField.getText());
		awayPreview.setText(nameField.getText());
		GameUtils.setColors(homePreview, homeForegroundChooser.getColor(), homeBackgroundChooser.getColor());
		GameUtils.setColors(awayPreview, awayForegroundChooser.getColor(), awayBackgroundChooser.getColor());
	}
}
