package app.ui;

import app.Main;
import app.ui.field.ValidatedTextField;
import app.ui.field.ValidationException;
import app.util.GameUtils;
import baseball.models.LibraryOptions;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.font.LineMetrics;
import java.io.File;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base for option editors. Subclasses supply parallel arrays: component i in getOptionComponents()
 * is loaded from and saved to key i in getKeys(), so both arrays must have the same order and
 * length.
 */
public abstract class EditorPanel extends JPanel
{
	private int columns = 2;
	private boolean showHelp = true;
	private boolean limitRange = true;

	private TabBase dialog = null;

	public EditorPanel(TabBase dialog)
	{
		setLayout(new FlowLayout(FlowLayout.LEFT));
		this.dialog = dialog;
	}

	protected abstract JComponent[] getOptionComponents();

	final protected void disableHelp()
	{
		showHelp = false;
	}

	final protected void setColumns(int columns)
	{
		this.columns = columns;
	}

	final protected void disableRangeCheck()
	{
		limitRange = false;
	}

	/**
	 * Lays out the half-open range [start, end) of the three parallel arrays as label, component
	 * and optional help icon rows. Arrays.copyOfRange pads with nulls when end exceeds an array's
	 * length, and a null help text shows as "?".
	 */
	final protected Box buildSection(String[] labels, JComponent[] components, String[] helpTexts, int start, int end)
	{
		// The copies mean that filling in "?" below never changes the caller's helpTexts array.
		labels = Arrays.copyOfRange(labels, start, end);
		components = Arrays.copyOfRange(components, start, end);
		helpTexts = Arrays.copyOfRange(helpTexts, start, end);

		// Rows are rounded up so no item is dropped. For example, 5 items in 2 columns give
		// ceil(2.5) = 3 rows.
		JPanel box = new JPanel(new GridLayout((int)Math.ceil((double)labels.length/(double)columns), columns));
		{
			for (int i = 0; i < labels.length; ++i)
			{
				JLabel help = null;

				if (showHelp)
				{
					help = new JLabel(new ImageIcon("Images/help-small.jpg"));

					if (helpTexts[i] == null)
					{
						helpTexts[i] = "?";
					}

					help.setToolTipText(helpTexts[i]);
				}

				Box row = Box.createHorizontalBox();
				{
					JLabel label = new JLabel(labels[i]);
					GameUtils.setFontStyleAndSize(label, Font.BOLD, 11);

					row.add(label);

					row.add(Box.createHorizontalStrut(5));

					row.add(components[i]);

					row.add(Box.createHorizontalStrut(5));

					if (showHelp)
					{
						row.add(help);

						row.add(Box.createHorizontalStrut(5));
					}
				}

				box.add(row);
			}
		}

		Box column = Box.createVerticalBox();
		{
			column.add(box);
		}

		return column;
	}

	/**
	 * Fills every component from LibraryOptions. String-valued text fields are tested before the
	 * plain JTextField branch, which loads an integer, so new text subtypes must be placed above
	 * it. A value that fails validation during load is only printed and is still shown.
	 */
	public void load()
	{
		for (int i = 0; i < getOptionComponents().length; ++i)
		{
			if (getOptionComponents()[i] instanceof FileChooserPanel)
			{
				FileChooserPanel value = (FileChooserPanel)getOptionComponents()[i];
				value.setPath(LibraryOptions.getStringOrDefault(getKeys()[i], ""));
			}

			if (getOptionComponents()[i] instanceof ColorChooserButton)
			{
				ColorChooserButton value = (ColorChooserButton)getOptionComponents()[i];
				// Colours are stored as the int written by save via getRGB. A missing key loads as
				// 0.
				value.setColor(new Color(LibraryOptions.getIntOrDefault(getKeys()[i], 0)));
			}
			else if (getOptionComponents()[i] instanceof RequiredTextField)
			{
				RequiredTextField value = (RequiredTextField)getOptionComponents()[i];
				value.setText(LibraryOptions.getStringOrDefault(getKeys()[i], ""));
				try {
					value.checkText();
				} catch (ValidationException e) {
					e.printStackTrace();
				}
			}
			else if (getOptionComponents()[i] instanceof FilterTextField)
			{
				JTextField value = (JTextField)getOptionComponents()[i];
				value.setText(LibraryOptions.getStringOrDefault(getKeys()[i], ""));
			}
			else if (getOptionComponents()[i] instanceof ValidatedTextField) {
				ValidatedTextField value = (ValidatedTextField)getOptionComponents()[i];
				value.setText(LibraryOptions.getIntOrDefault(getKeys()[i], 0) + "");

				try {
					value.validateValue();
				} catch (ValidationException e) {
					e.printStackTrace();
				}
			}
			else if (getOptionComponents()[i] instanceof JTextField) {
				JTextField value = (JTextField)getOptionComponents()[i];
				value.setText(LibraryOptions.getIntOrDefault(getKeys()[i], 0) + "");
			}
			else if (getOptionComponents()[i] instanceof JComboBox)
			{
				JComboBox combo = (JComboBox)getOptionComponents()[i];
				combo.setSelectedItem(LibraryOptions.getStringOrDefault(getKeys()[i], ""));
			}
			else if (getOptionComponents()[i] instanceof JCheckBox)
			{
				JCheckBox check = (JCheckBox)getOptionComponents()[i];
				// A missing key counts as checked. Any stored value other than "true" unchecks the
				// box.
				check.setSelected(LibraryOptions.getStringOrDefault(getKeys()[i], "true").equals("true"));
			}
		}
	}

	/**
	 * Writes only into the dialog's Properties copy, never straight into LibraryOptions. Nothing
	 * is written unless every component validates. JTextField is tested first, so every text field
	 * subtype is saved as trimmed text.
	 */
	public boolean save()
	{
		if (validate(getOptionComponents()))
		{
			for (int i = 0; i < getOptionComponents().length; ++i)
			{
				String key = getKeys()[i];
				JComponent component = getOptionComponents()[i];

				if (component instanceof JTextField)
				{
					JTextField field = (JTextField)component;
					dialog.getProperties().setProperty(key, field.getText().trim());
				}
				else if (component instanceof JComboBox)
				{
					JComboBox box = (JComboBox)component;
					dialog.getProperties().setProperty(key, box.getSelectedItem().toString().trim());
				}
				else if (component instanceof JCheckBox)
				{
					JCheckBox box = (JCheckBox)component;
					dialog.getProperties().setProperty(key, box.isSelected() ? "true" : "false");
				}
				else if (component instanceof FileChooserPanel)
				{
					FileChooserPanel box = (FileChooserPanel)component;
					dialog.getProperties().setProperty(key, box.getPath2());
				}
				else if (component instanceof ColorChooserButton)
				{
					ColorChooserButton btn = (ColorChooserButton)component;
					dialog.getProperties().setProperty(key, btn.getColor().getRGB() + "");
				}
			}

			return true;
		}

		return false;
 	}

	final protected JComboBox newComboBox(int columns, String[] contents)
	{
		JComboBox field = new JComboBox(contents);
		GameUtils.setFontSize(field, 11);
		field.setMaximumSize(sizeFor(field, 10));	
		return field;
	}

	/**
	 * Always 4 columns with a 0–999 range, whatever is passed in.
	 */
	final protected JTextField newDefaultNumberField(int columns)
	{
		return newNumberField(4,999);
	}

	final protected JTextField newNumberField(int columns, int maximum)
	{
		ValidatedTextField field = new ValidatedTextField(columns, "Option", true);
		field.setMaximum(maximum);
		GameUtils.setFontSize(field, 11);
		field.setMaximumSize(sizeFor(field, columns));
		return field;
	}

	protected static ColorChooserButton newColorField()
	{
		ColorChooserButton field = new ColorChooserButton();
		return field;
	}

	final protected JTextField newBoundedField(int columns)
	{
		JTextField field = new BoundedIntField(columns, true);
		GameUtils.setFontSize(field, 11);
		field.setMaximumSize(sizeFor(field, columns));
		return field;
	}

	final protected JTextField newTextField(final int columns)
	{
		JTextField field = new RequiredTextField(columns, false);
		GameUtils.setFontSize(field, 11);
		field.setMaximumSize(sizeFor(field, columns));
		return field;
	}

	protected static JPanel newRowPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		return panel;
	}

	/**
	 * Checks stop at the first invalid component. A specific message may already have been shown
	 * before the generic "Invalid property value" dialog, so the user can see two dialogs.
	 * BoundedIntField must be tested before the plain JTextField branch, or its limit of 2999
	 * would become 999.
	 */
	public boolean validate(JComponent[] components)
	{
		boolean valid = true;

		for (int i = 0; i < components.length && valid; ++i)
		{
			if (components[i] instanceof FileChooserPanel)
			{
				FileChooserPanel field = (FileChooserPanel)components[i];
				valid = field.fileExists();

				if (valid == false)
				{
					GameUtils.showErrorMessage("Please select a valid file.");
					field.requestFocusInWindow();
				}
			}
			else if (components[i] instanceof ColorChooserButton) 
			{
				ColorChooserButton btn = (ColorChooserButton)components[i];
				valid = btn.hasColor();
			}
			else if (components[i] instanceof BoundedIntField)
			{
				valid = checkRange((JTextField)components[i], 2999);
			}
			else if (components[i] instanceof RequiredTextField)
			{
				valid = ((JTextField)components[i]).getText().trim().length() > 0;
			}
			else if (components[i] instanceof FilterTextField) 
			{
				String folder = ((JTextField)components[i]).getText().trim();
				// The folder is resolved against the working directory and must exist as a
				// directory. An empty entry resolves to the working directory itself.
				File file = new File(System.getProperty("user.dir") + "/" + folder + "/");
				valid = file.exists() && file.isDirectory();
			}
			else if (components[i] instanceof JTextField)
			{
				valid = checkRange((JTextField)components[i], 999);
			}
		}

		if (valid == false)
		{
			JOptionPane.showMessageDialog(Main.instance, "Invalid property value", "Error", JOptionPane.ERROR_MESSAGE);
		}

		return valid;
	}

	/**
	 * Empty or non-numeric text and negative values always fail. Turning limitRange off lifts only
	 * the upper bound, yet the message still quotes max.
	 */
	final private boolean checkRange(JTextField field, int max)
	{
		boolean valid = false;

		int value = 0;

		try
		{
			value = Integer.parseInt(field.getText().trim());

			if (limitRange)
			{
				valid = (value >= 0) && (value <= max);
			}
			else
			{
				valid = (value >= 0);
			}
		}

		catch (NumberFormatException e)
		{
			valid = false;
		}

		if (valid == false)
		{
			GameUtils.showErrorMessage("Please enter a positive integer bettween 0 and " + max + ". (Value = " + field.getText() + ")");
			field.requestFocusInWindow();
		}

		return valid;
	}

	/**
	 * Width is the given number of 'W' glyphs. For example, 4 columns at 8 px per 'W' give 32 px.
	 * Height is one line plus 15 px of padding.
	 */
	final private Dimension sizeFor(JComponent component, int columns)
	{
		Font font = component.getFont();
		FontMetrics metrics = getFontMetrics(font);
		int width = columns * metrics.charWidth('W');
		LineMetrics lm = metrics.getLineMetrics("W", getGraphics());
		float height = lm.getHeight() + 15;
		return new Dimension(width, (int)height);
	}

	protected abstract String[] getKeys();
}
