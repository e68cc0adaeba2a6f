package app.ui.pitching;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel that allows the user to set managerial tendencies pertaining to
 * player management during the game. 
 **/
public final class TendencyPanel extends SettingsPanel implements ChangeListener
{
	/**
	 * Assigned only by load(). save, writeProperties and readProperties all read team.getId(), so
	 * load must run first.
	 */
	private Team team;
	
	private Tendency stealTendency;
	private Tendency buntTendency;
	private Tendency pinchHitTendency;
	
	private Tendency reliefUsageTendency;
	private Tendency reliefRestTendency;
	
	private Tendency hitAndRunTendency;
	private Tendency infieldInTendency;
	
	private Tendency holdRunnersTendency;
	private Tendency ibbTendency;
	
	private JSlider stealSlider;
	private JSlider buntSlider;
	private JSlider pinchHitSlider;
	
	private JSlider reliefUsageSlider;
	private JSlider reliefRestSlider;
	
	private JSlider hitAndRunSlider;
	private JSlider infieldInSlider;
	
	private JSlider holdRunnersSlider;
	private JSlider ibbSlider;
	
	public TendencyPanel()
	{
		super.setName("Tendencies");
		super.setLayout(new BorderLayout());
		
		this.stealTendency = new Tendency(TendencyType.STEAL);
		this.buntTendency = new Tendency(TendencyType.BUNT);
		this.pinchHitTendency = new Tendency(TendencyType.PH);
		this.reliefUsageTendency = new Tendency(TendencyType.RELIEFUSAGE);
		this.reliefRestTendency = new Tendency(TendencyType.RELIEFREST);
		this.hitAndRunTendency = new Tendency(TendencyType.HITANDRUN);
		this.infieldInTendency = new Tendency(TendencyType.INFIELDIN);
		this.holdRunnersTendency = new Tendency(TendencyType.HOLDRUNNERS);
		this.ibbTendency = new Tendency(TendencyType.IBB);
		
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
		
		super.add(settingsPanel, BorderLayout.CENTER);
		
		// The sliders are created at value 1 before their listener is attached, so no change event
		// fires during construction.
		setDirty(false);
	}
	
	/**
	 * Deletes every TendencyProfile row for the team, then inserts all nine tendencies. If an
	 * insert throws, the earlier rows are already gone and the dirty flag stays set.
	 */
	@Override
	public final void save()
	{
		try
		{
			String profileQuery = String.format("DELETE FROM TendencyProfile WHERE TeamID = %d", team.getId());
			Database.execute(Main.getLibrary().getDatabasePath(), profileQuery);
						
			// Update current tendency values from sliders
			this.stealTendency.setValue(this.stealSlider.getValue());
			this.buntTendency.setValue(this.buntSlider.getValue());
			this.pinchHitTendency.setValue(this.pinchHitSlider.getValue());
			this.reliefUsageTendency.setValue(this.reliefUsageSlider.getValue());
			this.reliefRestTendency.setValue(this.reliefRestSlider.getValue());
			this.hitAndRunTendency.setValue(this.hitAndRunSlider.getValue());
			this.infieldInTendency.setValue(this.infieldInSlider.getValue());
			this.holdRunnersTendency.setValue(this.holdRunnersSlider.getValue());
			this.ibbTendency.setValue(this.ibbSlider.getValue());

			this.stealTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			this.buntTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			this.pinchHitTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			
			this.reliefUsageTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			this.reliefRestTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			
			this.hitAndRunTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			this.infieldInTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			
			this.holdRunnersTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			this.ibbTendency.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));

			// Dirty is cleared only after all nine inserts succeed.
			setDirty(false);
		}
		catch(final Exception e)
		{
			GameUtils.showError(e, "Error saving tendencies");
		}
		finally
		{
			// Runs whether or not the save succeeded.
			Database.release();
		}
	}
	
	@Override
	public final void load(final Team team)
	{
		this.team = team;
		
		try
		{
			// Tendencies that loadTendencies does not fill keep the Average value set here.
			resetToDefaults();
			
			LineupBuilder.loadTendencies(this.team, 
					stealTendency, 
					buntTendency, 
					pinchHitTendency,
					reliefUsageTendency,
					reliefRestTendency,
					hitAndRunTendency,
					infieldInTendency,
					holdRunnersTendency,
					ibbTendency);
			
			// Setting the sliders fires stateChanged, which marks the panel dirty. The
			// setDirty(false) after it must therefore come last.
			updateSliders();
			
			setDirty(false);		
		}
		catch(final Exception e)
		{
			GameUtils.showError(e, "Error loading tendencies.");
		}
	}
	
	/**
	 * Any toggle change discards the current edits and returns every tendency to Average, leaving
	 * the panel dirty.
	 */
	@Override
	public final void onSettingsChanged(final Toggle toggle)
	{
		resetToDefaults();
	}
	
	@Override
	public final void resetToDefaults()
	{
		// 1 is the middle of the 0..2 scale, labelled "Average".
		this.stealTendency.setValue(1);
		this.buntTendency.setValue(1);
		this.pinchHitTendency.setValue(1);
		this.reliefUsageTendency.setValue(1);
		this.reliefRestTendency.setValue(1);
		this.hitAndRunTendency.setValue(1);
		this.infieldInTendency.setValue(1);
		this.holdRunnersTendency.setValue(1);
		this.ibbTendency.setValue(1);
		
		updateSliders();
		
		// The panel is marked dirty so the reset counts as an unsaved change.
		setDirty(true);
	}
	
	/**
	 * Any slider value change marks the panel dirty, including programmatic ones from
	 * updateSliders and readProperties.
	 */
	@Override
	public final void stateChanged(final ChangeEvent event)
	{
		setDirty(true);
	}
	
	private void updateSliders()
	{
		stealSlider.setValue(this.stealTendency.getValue());
		buntSlider.setValue(this.buntTendency.getValue());
		pinchHitSlider.setValue(this.pinchHitTendency.getValue());
		reliefUsageSlider.setValue(this.reliefUsageTendency.getValue());
		reliefRestSlider.setValue(this.reliefRestTendency.getValue());
		hitAndRunSlider.setValue(this.hitAndRunTendency.getValue());
		infieldInSlider.setValue(this.infieldInTendency.getValue());
		holdRunnersSlider.setValue(this.holdRunnersTendency.getValue());
		ibbSlider.setValue(this.ibbTendency.getValue());
	}

	/**
	 * Builds a three-step slider from 0 to 2 that snaps to whole steps. Unlike the static version
	 * in the global dialog, this one registers the panel as its change listener.
	 */
	private JSlider createSlider()
	{
		JSlider slider = new JSlider(JSlider.HORIZONTAL, 0, 2, 1);
		slider.setMajorTickSpacing(1);
		slider.setMinorTickSpacing(1);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		slider.addChangeListener(this);
		slider.setSnapToTicks(true);
		
		Hashtable<Integer, JLabel> labelTable = new Hashtable<Integer, JLabel>();
		labelTable.put(new Integer(0), new JLabel("Less Frequent"));
		labelTable.put(new Integer(1), new JLabel("Average"));
		labelTable.put(new Integer(2), new JLabel("More Frequent"));
		slider.setLabelTable(labelTable);
		
		return slider;
	}
	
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
	 * Overridden to do nothing, so the inherited readOnly stays false and the sliders remain
	 * editable.
	 */
	@Override
	public final void setReadOnly(final boolean readOnly)
	{
		// Read-only mode is not applied to this panel
	}

	@Override
	public final void writeProperties(Properties props)
	{
		// Keys follow the form "<teamId>.profile.tendencies.<name>", for example
		// "7.profile.tendencies.steal". Values are the slider positions as strings, not the
		// Tendency objects.
		String key = String.format("%d.profile.tendencies", team.getId());
		
		props.put(key + ".steal", stealSlider.getValue() + "");
		props.put(key + ".bunt", buntSlider.getValue() + "");
		props.put(key + ".ph", pinchHitSlider.getValue() + "");
		
		props.put(key + ".reliefUsage", reliefUsageSlider.getValue() + "");
		props.put(key + ".reliefRest", reliefRestSlider.getValue() + "");
		
		props.put(key + ".hitAndRun", hitAndRunSlider.getValue() + "");
		props.put(key + ".infieldIn", infieldInSlider.getValue() + "");
		
		props.put(key + ".holdRunners", holdRunnersSlider.getValue() + "");
		props.put(key + ".ibb", ibbSlider.getValue() + "");
	}

	@Override
	public final void readProperties(Properties props)
	{
		String key = String.format("%d.profile.tendencies", team.getId());
		
		// The first seven keys must be present. props.get returns null for a missing key, and
		// toString on null throws NullPointerException.
		stealSlider.setValue(Integer.parseInt(props.get(key + ".steal").toString()));
		buntSlider.setValue(Integer.parseInt(props.get(key + ".bunt").toString()));
		pinchHitSlider.setValue(Integer.parseInt(props.get(key + ".ph").toString()));
		
		reliefUsageSlider.setValue(Integer.parseInt(props.get(key + ".reliefUsage").toString()));
		reliefRestSlider.setValue(Integer.parseInt(props.get(key + ".reliefRest").toString()));
		
		hitAndRunSlider.setValue(Integer.parseInt(props.get(key + ".hitAndRun").toString()));
		infieldInSlider.setValue(Integer.parseInt(props.get(key + ".infieldIn").toString()));
		
		// Only holdRunners and ibb fall back to "1" (Average) when absent.
		holdRunnersSlider.setValue(Integer.parseInt(props.getProperty(key + ".holdRunners", "1").toString()));
		ibbSlider.setValue(Integer.parseInt(props.getProperty(key + ".ibb", "1").toString()));
	}
}
