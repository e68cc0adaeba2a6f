package app.ui;

import javax.swing.JTextField;

/**
 * A JTextField subclass that adds no behaviour of its own.
 */
public final class FilterTextField extends JTextField
{
	public FilterTextField()
	{
		super();
	}
}
