package app.ui.pitching;

import baseball.models.Team;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * Base for the profile panels. It holds a display name, a dirty flag for unsaved changes, and a
 * read-only flag that subclasses may honour.
 */
public abstract class SettingsPanel extends JPanel
{
	private String name;
	private boolean dirty;
	
	protected boolean readOnly;
	
	public SettingsPanel()
	{
		super();
		this.name = "";
		this.dirty = false;
		this.readOnly = false;
	}

	/**
	 * Replaces the Component name with this class's own field, which starts as "".
	 */
	@Override
	public final void setName(String name)
	{
		this.name = name;
	}
	
	@Override
	public final String getName()
	{
		return this.name;
	}
	
	/**
	 * Subclasses set the dirty flag when values change and clear it after a load or save.
	 */
	public boolean isDirty()
	{
		return dirty;
	}
	
	public final void setDirty(final boolean dirty)
	{
		this.dirty = dirty;
	}
	
	public void setReadOnly(final boolean readOnly)
	{
		this.readOnly = readOnly;
	}
	
	public abstract void save();
	
	public abstract void load(Team team);
	
	public abstract void onSettingsChanged(Toggle newToggle);
	
	public abstract void resetToDefaults();
	
	public abstract void writeProperties(Properties props);
	
	public abstract void readProperties(Properties props);
}
