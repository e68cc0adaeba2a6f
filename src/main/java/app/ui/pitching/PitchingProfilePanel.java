package app.ui.pitching;

import app.Main;
import bb.gameplay.Validatable;
import baseball.models.Player;
import baseball.models.Team;
import app.util.Database;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PitchingProfilePanel extends SettingsPanel implements Validatable, ActionListener {
	
	private JLabel totalLabel;
	private JCheckBox strictCheckBox;
	private Team team;
	private PitcherSlotPanel rotationEditor;
	private SlotTableModel rotationModel;
	private PitcherSlotPanel spotEditor;
	private SlotTableModel spotModel;
	
	public PitchingProfilePanel() {
		super();
		setName("Starting Rotation");
		setLayout(new BorderLayout());
		
		JPanel p = new JPanel(new GridLayout(1, 2));
		
		rotationModel = new SlotTableModel(RotationType.ROTATION, this);
		rotationEditor = new PitcherSlotPanel("Starting Rotation", rotationModel, RotationType.ROTATION);
		spotModel = new SlotTableModel(RotationType.SPOT, this);
		spotEditor = new PitcherSlotPanel("Spot Starters", spotModel, RotationType.SPOT);
		
		strictCheckBox = new JCheckBox("Use strict rotation");
		strictCheckBox.setSelected(true);
		strictCheckBox.addActionListener(this);
		GameUtils.setFontStyle(strictCheckBox, Font.BOLD);
		
		JPanel left = new JPanel(new BorderLayout());
		left.add(rotationEditor, BorderLayout.CENTER);
		left.add(strictCheckBox, BorderLayout.SOUTH);
		p.add(left);
		
		totalLabel = new JLabel();
		GameUtils.setFontStyle(totalLabel, Font.BOLD);
		
		JPanel right = new JPanel(new BorderLayout());
		right.add(spotEditor, BorderLayout.CENTER);
		right.add(totalLabel, BorderLayout.SOUTH);
		p.add(right);
		
		add(p, BorderLayout.CENTER);
		
		// Building the panel must not count as an unsaved change.
		rotationModel.setDirty(false);
		spotModel.setDirty(false);
	}

	@Override
	public boolean isDirty() {
		boolean b = rotationModel.isDirty() || spotModel.isDirty();
		return b;
	}

	@Override
	public void resetToDefaults() {
		rotationModel.resetSlots();
		spotModel.resetSlots();
		updateTotal();
	}

	@Override
	public void save() {
		try {
			// The checkbox state goes into the rotation model before saving; load reads it back
			// through isReady.
			rotationModel.setReady(strictCheckBox.isSelected());
			saveProfile(RotationType.ROTATION, rotationModel);
			saveProfile(RotationType.SPOT, spotModel);
			// Dirty flags are cleared only after both profiles are written; if either save throws,
			// the panel still reports unsaved changes.
			rotationModel.setDirty(false);
			spotModel.setDirty(false);
			updateTotal();
		} catch(Exception exc) {
			GameUtils.showError(exc, "Error saving starting pitching profile");
		}
	}

	@Override
	public void load(Team t) {
		team = t;
		// In read-only mode the editors, checkbox and total label are not refreshed, but both
		// models are still loaded.
		if(!readOnly) {
			rotationEditor.loadTeam(t, true);
			spotEditor.loadTeam(t, true);
		}
		
		try {
			// strict unless the team's saved profile says otherwise
			rotationModel.setReady(true);
			LineupBuilder.loadPitcherProfiles(team, RotationType.ROTATION, rotationModel);
			LineupBuilder.loadPitcherProfiles(team, RotationType.SPOT, spotModel);
			
			if(!readOnly) {
				strictCheckBox.setSelected(rotationModel.isReady());
				updateTotal();
			}
			
			rotationModel.setDirty(false);
			spotModel.setDirty(false);
		} catch(Exception exc) {
			GameUtils.showError(exc, "Error saving starting pitching profile");
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource() == strictCheckBox) {
			// Toggling the checkbox updates the model at once, before any save.
			rotationModel.setReady(strictCheckBox.isSelected());
		}
	}

	@Override
	public boolean checkValid() {
		updateTotal();
		return true;
	}

	@Override
	public void onSettingsChanged(Toggle t) {
		Singleton.getInstance();
		SlotTableModel tm = rotationModel;
		SlotTableModel tms = spotModel;
		boolean leftHanded = t.getEnabled();
		this.loadAutomaticLineup(tms, tm, team, leftHanded);
	}
	
	private void loadAutomaticLineup(SlotTableModel spot, SlotTableModel rot, Team t, boolean leftHanded) {
		// Both tables are cleared first, so an automatic lineup replaces every existing slot.
		rot.resetSlots();
		spot.resetSlots();
		
		List<Player> pitchers = Main.getLibrary().getPlayers(t);
		List<Player> all = new ArrayList<Player>();
		List<Player> starters = new ArrayList<Player>();
		PlayerFilter f = new PlayerFilter();
		
		// Inactive players are dropped, but players with zero games are kept.
		f.requireActiveOnly(); f.allowZeroGames();
		f.filterInto(pitchers, all);
		Collections.sort(all, new PlayerComparator(PlayerSortKey.SPDUR));
		
		// filter out non-starters
		for(Player p : all) {
			// Only pitchers with more than 15 games started qualify as starters.
			if(p.getPitStats().getGamesStarted() > 15) {
				starters.add(p);
			}
		}
		
		// sort by BF
		Collections.sort(starters, new PlayerComparator(PlayerSortKey.BF));

		// create a rotation out of starters
		int row = 0;
		int numStarters = starters.size();
		
		// At most five rotation slots are filled; with fewer than five qualifying starters the
		// later slots stay as reset.
		for(int i = 0; i < 5; i++) {
			if(i < numStarters) {
				// Rotation slots take the first remaining starter, so order follows the BF sort;
				// frequency is 5 * slot, giving 0, 5, 10, 15 and 20 for slots 0 to 4.
				int percent = (5 * i);
				Player p = starters.get(0);
				rot.setValueAt(p, i, 0);
				rot.setValueAt(percent, i, 1);
				starters.remove(0);
			}
		}
		
		// the spot starters are the remaining starters with the most BF
		numStarters = starters.size();
		
		int spotters = 4;
		// Up to four spot starters at 25% each, so four fill exactly 100%; fewer leave the total
		// under 100 and updateTotal shows it in red.
		unemployed: while(spotters > 0) {
			if(starters.size() > 0) {
				Player p = starters.get(0);
				if(p.getPitStats().getGamesStarted() > 15) {
					spot.setValueAt(p, row, 0);
					spot.setValueAt(25, row, 1);
					row++; spotters--;
				}
				starters.remove(0);
			} else {
				break unemployed; // there are no more starters
			}
		}
	}

	public SlotTableModel getRotationModel() {
		return rotationModel;
	}

	private void updateTotal() {
		if(!readOnly) {
			totalLabel.setText("Total frequency = " + spotModel.totalFrequency() + "%");
			// Red marks spot frequencies that add up to less than 100%.
			if(spotModel.totalFrequency() < 100) {
				totalLabel.setForeground(Color.red);
			} else {
				totalLabel.setForeground(Color.black);
			}
		}
	}
	
	/**
	 * Saves the profiles for a pitcher's starting rotation / spot settings.
	 *
	 * @param t the Type of pitcher
	 * @param m the source of the data
	 * @throws ClassNotFoundException database errors
	 * @throws SQLException database errors
	 */
	private void saveProfile(RotationType t, SlotTableModel m) throws ClassNotFoundException, SQLException {
		try {
			// Existing rows for this team and type are deleted before the insert, so each team and
			// type keeps one saved profile.
			String sql = String.format("DELETE FROM PitcherProfile WHERE TeamID = %d AND Type = '%s'", team.getRowId(), t.toString());
		    Database.execute(Main.getLibrary().getDatabasePath(), sql);
			
			PitcherProfile p = new PitcherProfile(team, t, m);
			p.setSlotTable(m);
			p.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
			
		} finally {
			// Runs even when the delete or insert throws, so the connection is released on
			// failure.
			Database.release();
		}
	}

	@Override
	public void writeProperties(Properties p) {
		// rotation properties
		String base = String.format("%d.profile.%s", team.getRowId(), "rotation");
		p.put(base + ".strict", strictCheckBox.isSelected()+"");
		
		for(int i = 0; i < rotationModel.getRowCount(); i++) {
			Object pl = rotationModel.getValueAt(i, 0);
			String k = base + "." + i + ".player";
			String percent = rotationModel.getValueAt(i, 1).toString();
			if(pl instanceof Player) {
				Player o = (Player) pl;
				p.put(k, o.getRowId() + "");
			} else {
				p.put(k, "-1");
			}
			
			k = base + "." + i + ".percent";
			p.put(k, percent);
		}
		
		// spot properties
		base = String.format("%d.profile.%s", team.getRowId(), "spot");
		
		for(int i = 0; i < spotModel.getRowCount(); i++) {
			Object pl = spotModel.getValueAt(i, 0);
			String k = base + "." + i + ".player";
			String percent = spotModel.getValueAt(i, 1).toString();
			if(pl instanceof Player) {
				Player o = (Player) pl;
				p.put(k, o.getRowId() + "");
			} else {
				p.put(k, "-1");
			}
			
			k = base + "." + i + ".percent";
			p.put(k, percent);
		}
	}

	@Override
	public void readProperties(Properties p) {
		// rotation properties
		String base = String.format("%d.profile.%s", team.getRowId(), "rotation");
		// Every key written by writeProperties must be present: a missing key makes get return
		// null and this call fails, and a non-numeric value makes parseInt throw.
		strictCheckBox.setSelected(p.get(base + ".strict").equals("true"));
		
		for(int i = 0; i < rotationModel.getRowCount(); i++) {
			String k = base + "." + i + ".player";
			Integer oid = Integer.parseInt(p.get(k).toString());
			Player o = Main.getLibrary().getPlayer(oid.intValue());
			
			k = base + "." + i + ".percent";
			Integer percent = Integer.parseInt(p.get(k).toString());
			
			rotationModel.setValueAt(o, i, 0);
			rotationModel.setValueAt(percent, i, 1);
		}
		
		// spot properties
		base = String.format("%d.profile.%s", team.getRowId(), "spot");
		
		for(int i = 0; i < spotModel.getRowCount(); i++) {
			String k = base + "." + i + ".player";
			Integer oid = Integer.parseInt(p.get(k).toString());
			Player o = Main.getLibrary().getPlayer(oid.intValue());
			
			k = base + "." + i + ".percent";
			Integer percent = Integer.parseInt(p.get(k).toString());
			
			spotModel.setValueAt(o, i, 0);
			spotModel.setValueAt(percent, i, 1);
		}
	}
	
	@Override
	public void setReadOnly(boolean b) {
		super.setReadOnly(b);
		// Model events are suppressed for as long as the panel is read-only.
		rotationModel.setSuppressEvents(b);
		spotModel.setSuppressEvents(b);
	}
}
