package app.ui.pitching;

import app.Main;
import baseball.models.Player;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import app.util.Database;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import bb.gameplay.Validatable;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Edits six reliever roles for a team plus the shared closer flag, and each role is stored as its
 * own pitcher profile.
 */
public final class RelieverUsagePanel extends SettingsPanel implements Validatable, ActionListener
{
	private JCheckBox useClosersBox;
	private Team team;
	
	private PitcherSlotPanel longRelievers;
	private SlotTableModel longTable;
	
	private PitcherSlotPanel middleRelievers;
	private SlotTableModel middleTable;
	
	private PitcherSlotPanel setupRhbRelievers;
	private SlotTableModel setupRhbTable;
	
	private PitcherSlotPanel setupLhbRelievers;
	private SlotTableModel setupLhbTable;
	
	private PitcherSlotPanel closerRhbRelievers;
	private SlotTableModel closerRhbTable;
	
	private PitcherSlotPanel closerLhbRelievers;
	private SlotTableModel closerLhbTable;
	
	private PitchingProfilePanel staff;

	/**
	 * Constructor.
	 */
	public RelieverUsagePanel(PitchingProfilePanel staff)
	{
		setName("Reliever Usage");
		setLayout(new BorderLayout());
		
		// Two rows of three, filled row by row: long, middle and setup vs. RHB on top, with setup
		// vs. LHB and both closers below.
		JPanel panel = new JPanel(new GridLayout(2, 3));
		
		//long relievers
		longTable = new SlotTableModel(RotationType.LONG, this);
		longRelievers = new PitcherSlotPanel("Long Relievers", longTable, RotationType.LONG);
		
		//middle relievers
		middleTable = new SlotTableModel(RotationType.MIDDLE, this);
		middleRelievers = new PitcherSlotPanel("Middle Relievers", middleTable, RotationType.MIDDLE);
		
		//setup relievers vs. R
		setupRhbTable = new SlotTableModel(RotationType.SETUPRHB, this);
		setupRhbRelievers = new PitcherSlotPanel("Setup vs. RHB", setupRhbTable, RotationType.SETUPRHB);
		
		//setup relievers vs. L
		setupLhbTable = new SlotTableModel(RotationType.SETUPLHB, this);
		setupLhbRelievers = new PitcherSlotPanel("Setup vs. LHB", setupLhbTable, RotationType.SETUPLHB);
		
		//closer vs. R
		closerRhbTable = new SlotTableModel(RotationType.CLOSERRHB, this);
		closerRhbRelievers = new PitcherSlotPanel("Closer vs. RHB", closerRhbTable, RotationType.CLOSERRHB);
		
		//closer vs. L
		closerLhbTable = new SlotTableModel(RotationType.CLOSERLHB, this);
		closerLhbRelievers = new PitcherSlotPanel("Closer vs. LHB", closerLhbTable, RotationType.CLOSERLHB);
		
		panel.add(longRelievers);
		panel.add(middleRelievers);
		panel.add(setupRhbRelievers);
		panel.add(setupLhbRelievers);
		panel.add(closerRhbRelievers);
		panel.add(closerLhbRelievers);
		
		useClosersBox = new JCheckBox("Use Closers");
		useClosersBox.setSelected(true);
		useClosersBox.addActionListener(this);
		GameUtils.setFontStyle(useClosersBox, Font.BOLD);
		
		JPanel p = new JPanel(new BorderLayout());
		p.add(panel, BorderLayout.CENTER);
		p.add(useClosersBox, BorderLayout.SOUTH);
		
		add(p, BorderLayout.CENTER);
		
		// The tables start clean so a new panel does not count as edited.
		setTablesEnabled(false);
		
		// staff supplies the rotation model that onSettingsChanged reads.
		this.staff = staff;
	}
	
	@Override
	public final boolean isDirty()
	{
		// Any edited table makes the whole panel dirty.
		return (
			longTable.isDirty() || middleTable.isDirty() || 
			setupRhbTable.isDirty() || setupLhbTable.isDirty() ||
			closerRhbTable.isDirty() || closerLhbTable.isDirty()
		);
	}
	
	@Override
	public final void save()
	{
		try
		{
			// The checkbox is copied into both closer tables first so the saved closer profiles
			// carry it; load reads it back from the LHB table.
			closerRhbTable.setReady(useClosersBox.isSelected());
			closerLhbTable.setReady(useClosersBox.isSelected());
 			
			// Profiles are saved one at a time; if one throws, the rest are not written, those
			// already saved stay, and the dirty flags stay set.
			saveProfile(RotationType.LONG, longTable);
			saveProfile(RotationType.MIDDLE, middleTable);
			saveProfile(RotationType.SETUPRHB, setupRhbTable);
			saveProfile(RotationType.SETUPLHB, setupLhbTable);
			saveProfile(RotationType.CLOSERRHB, closerRhbTable);
			saveProfile(RotationType.CLOSERLHB, closerLhbTable);
			
			// With the dirty flags cleared, isDirty reports false until the next edit.
			setTablesEnabled(false);
		}
		catch (Exception e)
		{
			GameUtils.showError(e, "Error saving reliever usage profile");
		}
	}

	@Override
	public final void load(Team team)
	{
		this.team = team;
		
		// In read-only mode the slot panels keep their previous team, but the stored profiles are
		// still loaded into the tables.
		if (!readOnly)
		{
			longRelievers.loadTeam(team, true);
			middleRelievers.loadTeam(team, true);
			setupRhbRelievers.loadTeam(team, true);
			setupLhbRelievers.loadTeam(team, true);
			closerRhbRelievers.loadTeam(team, true);
			closerLhbRelievers.loadTeam(team, true);
		}
		
		try
		{
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.LONG, longTable);
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.MIDDLE, middleTable);
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.SETUPRHB, setupRhbTable);
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.SETUPLHB, setupLhbTable);
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.CLOSERRHB, closerRhbTable);
			LineupBuilder.loadPitcherProfiles(this.team, RotationType.CLOSERLHB, closerLhbTable);
			
			// Both closer tables are saved with the same flag, so the LHB table alone decides the
			// checkbox.
			useClosersBox.setSelected(closerLhbTable.isReady());
			
			// Loading fills the tables, so the dirty flags are cleared afterwards.
			setTablesEnabled(false);
		}
		catch (Exception e)
		{
			GameUtils.showError(e, "Error saving starting pitching profile");
		}
	}

	@Override
	public final void resetToDefaults()
	{
		//set all of the models to just nothing
		longTable.resetSlots();
		middleTable.resetSlots();
		setupRhbTable.resetSlots();
		setupLhbTable.resetSlots();
		closerRhbTable.resetSlots();
		closerLhbTable.resetSlots();
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == useClosersBox)
		{
			// Both closer tables follow the checkbox on every click.
			closerRhbTable.setReady(useClosersBox.isSelected());
			closerLhbTable.setReady(useClosersBox.isSelected());
		}
	}
	
	public final void setUseClosers(boolean useClosers)
	{
		// setSelected does not fire an ActionEvent, so the closer tables' ready flags follow this
		// value only at the next save.
		useClosersBox.setSelected(useClosers);
	}

	@Override
	public final boolean checkValid()
	{
		// No combination of slots is rejected.
		return true;
	}
	
	/**
	 * Rebuilds all reliever roles from the team's players. The closer is chosen first, then long,
	 * middle and the two setup roles, each capped at five rows and leaving out the current
	 * rotation.
	 */
	@Override
	public final void onSettingsChanged(Toggle newSettings)
	{
		Singleton.getInstance();
		Team team = this.team;
		SlotTableModel rotationSlots = staff.getRotationModel();
		SlotTableModel longTable = this.longTable;
		SlotTableModel middleTable = this.middleTable;
		SlotTableModel setupRhbTable = this.setupRhbTable;
		SlotTableModel setupLhbTable = this.setupLhbTable;
		SlotTableModel closerRhbTable = this.closerRhbTable;
		SlotTableModel closerLhbTable = this.closerLhbTable;
		boolean newRateValue = newSettings.getEnabled();
		
		//reset all fields before set
		longTable.resetSlots();
		middleTable.resetSlots();
		setupRhbTable.resetSlots();
		setupLhbTable.resetSlots();
		closerRhbTable.resetSlots();
		closerLhbTable.resetSlots();
		
		//load lineups before we start
		List<Player> lineups = Main.getLibrary().getPlayers(team);
		// Each role below refills this list from the full roster, so only the rotation and the
		// closer are excluded, and one pitcher can land in the long, middle and setup tables at
		// once.
		List<Player> players = new ArrayList<Player>();
		List<Player> sortablePlayers = new ArrayList<Player>();
		
		//now, assign all possibilities
		Player closer = null;
		
		//closers first - get a save pitcher
		PlayerFilter closerFilter = new PlayerFilter();
		closerFilter.allowZeroGames();
		closerFilter.requireHOnly();
		closerFilter.filterInto(lineups, players);
		
		//remove anyone who is in the rotation
		for (int i = 0; i < rotationSlots.getRowCount(); i++)
		{
			// Rotation pitchers are read from column 0 of the starting rotation model, and cells
			// that are not a Player are skipped.
			Object o = rotationSlots.getValueAt(i, 0);
			if (o instanceof Player)
				players.remove((Player)o);
		}
		
		// Candidates are H-only pitchers outside the rotation, with zero-game pitchers allowed,
		// and the first one after sorting by saves becomes the closer.
		Collections.sort(players, new PlayerComparator(PlayerSortKey.SAVES));
		if (players.size() > 0)
		{
			//the top pitcher is kept out of the other roles even without saves
			closer = players.get(0);
			// The closer slots are filled only when the top pitcher has at least one save, but he
			// is still removed from every later role.
			if (closer.getPitStats().getSaves() > 0)
			{
				closerRhbTable.setValueAt(closer, 0, 0);
				closerLhbTable.setValueAt(closer, 0, 0);
			}
		}
		
		//long relief
		players.clear();
		sortablePlayers.clear();
		
		PlayerFilter longFilter = new PlayerFilter();
		longFilter.requireHOnly();
		longFilter.allowZeroGames();
		longFilter.filterInto(lineups, players);
		
		//remove anyone who is in the rotation
		for (int i = 0; i < rotationSlots.getRowCount(); i++)
		{
			Object o = rotationSlots.getValueAt(i, 0);
			if (o instanceof Player)
				players.remove((Player)o);
		}
		
		//remove the closer
		players.remove(closer);
		
		//get players with >= 9 games
		for (Player p : players)
			if (p.getPitStats().getGames() >= 9)
				sortablePlayers.add(p);
		
		// Long relief takes only pitchers with at least 9 games, ordered by the BF key.
		Collections.sort(sortablePlayers, new PlayerComparator(PlayerSortKey.BF));
		int longRelieverCount = sortablePlayers.size();
		// At most five rows are filled, taking the head of the list each time; with 3 candidates
		// rows 0-2 are set and rows 3-4 stay as reset above.
		for (int i = 0; i < 5; i++)
		{
			if (i < longRelieverCount)
			{
				longTable.setValueAt(sortablePlayers.get(0), i, 0);
				sortablePlayers.remove(0);	
			}
		}
		
		
		//middle relievers
		players.clear();
		sortablePlayers.clear();
		
		PlayerFilter middleFilter = new PlayerFilter();
		middleFilter.requireHOnly();
		middleFilter.allowZeroGames();
		middleFilter.filterInto(lineups, players);
		
		//remove anyone who is in the rotation
		for (int i = 0; i < rotationSlots.getRowCount(); i++)
		{
			Object o = rotationSlots.getValueAt(i, 0);
			if (o instanceof Player)
				players.remove((Player)o);
		}
		
		//remove the closer
		players.remove(closer);
		
		//get players with >= 6 games
		Collections.sort(players, new PlayerComparator(PlayerSortKey.RPDUR));
		// Middle relief uses a lower bar of 6 games, so anyone with 9 or more games qualifies for
		// both long and middle.
		for (Player p : players)
			if (p.getPitStats().getGames() >= 6)
				sortablePlayers.add(p);
		
		// Collections.sort is stable, so the RPDUR order above survives only as the tie-break
		// among pitchers with equal BF.
		Collections.sort(sortablePlayers, new PlayerComparator(PlayerSortKey.BF));
		int middleRelieverCount = sortablePlayers.size();
		for (int i = 0; i < 5; i++)
		{
			if (i < middleRelieverCount)
			{
				middleTable.setValueAt(sortablePlayers.get(0), i, 0);
				sortablePlayers.remove(0);	
			}
		}
		
		//setup vs. R
		players.clear();
		sortablePlayers.clear();
		
		List<Player> setupRhb = new ArrayList<Player>();
		PlayerFilter setupRhbFilter = new PlayerFilter();
		setupRhbFilter.requireHOnly();
		setupRhbFilter.allowZeroGames();
		setupRhbFilter.filterInto(lineups, players);
		
		//remove anyone who is in the rotation
		for (int i = 0; i < rotationSlots.getRowCount(); i++)
		{
			Object o = rotationSlots.getValueAt(i, 0);
			if (o instanceof Player)
				players.remove((Player)o);
		}
		
		//remove the closer
		players.remove(closer);
		
		//get players with <= 9 games
		Collections.sort(players, new PlayerComparator(PlayerSortKey.RPDUR));
		// Setup takes 9 games or fewer, so a pitcher with exactly 9 games qualifies for long,
		// middle and setup.
		for (Player p : players)
			if (p.getPitStats().getGames() <= 9)
				sortablePlayers.add(p);
		
		Collections.sort(sortablePlayers, new PlayerComparator(PlayerSortKey.BF));
		
		//now, we must get those pitchers who only throw R (not switch)
		for (int i = 0; i < sortablePlayers.size(); i++)
		{
			String throwingHand = sortablePlayers.get(i).getPitStats().getThrows();
			// Only an exact "R" is kept, so getThrows must not return null; any other value is
			// left out of this list.
			if (throwingHand.equals("R"))
				setupRhb.add(sortablePlayers.get(i));
		}
		
		int rhbSetupCount = setupRhb.size();
		for (int i = 0; i < 5; i++)
		{
			if (i < rhbSetupCount)
			{
				setupRhbTable.setValueAt(setupRhb.get(0), i, 0);
				setupRhb.remove(0);	
			}
		}
		
		//setup vs. L
		players.clear();
		sortablePlayers.clear();
		setupRhb.clear();
		
		List<Player> setupLhb = new ArrayList<Player>();
		PlayerFilter setupLhbFilter = new PlayerFilter();
		setupLhbFilter.requireHOnly();
		setupLhbFilter.allowZeroGames();
		setupLhbFilter.filterInto(lineups, players);
		
		//remove anyone who is in the rotation
		for (int i = 0; i < rotationSlots.getRowCount(); i++)
		{
			Object o = rotationSlots.getValueAt(i, 0);
			if (o instanceof Player)
				players.remove((Player)o);
		}
		
		//remove the closer
		players.remove(closer);
		
		//get players with <= 9 games
		Collections.sort(players, new PlayerComparator(PlayerSortKey.RPDUR));
		for (Player p : players)
			if (p.getPitStats().getGames() <= 9)
				sortablePlayers.add(p);
		
		Collections.sort(sortablePlayers, new PlayerComparator(PlayerSortKey.BF));
		
		//now, we must get those pitchers who only throw L
		for (int i = 0; i < sortablePlayers.size(); i++)
		{
			String throwingHand = sortablePlayers.get(i).getPitStats().getThrows();
			// Only an exact "L" is kept here, so the two setup lists never share a pitcher.
			if (throwingHand.equals("L"))
				setupLhb.add(sortablePlayers.get(i));
		}
		
		int lhbSetupCount = setupLhb.size();
		
		for (int i = 0; i < 5; i++)
		{
			if (i < lhbSetupCount)
			{
				setupLhbTable.setValueAt(setupLhb.get(0), i, 0);
				setupLhb.remove(0);	
			}
		}
		
		//set the closer and the controls as ready
		closerLhbTable.setReady(true);
		// Closers are switched on whether or not a closer with saves was found.
		closerRhbTable.setReady(true);
		useClosersBox.setSelected(true);
	}
	
	/**
	 * Save the pitcher profile.
	 * @param type the profile type
	 * @param slots the table containing the lineup
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	private void saveProfile(RotationType type, SlotTableModel slots) throws ClassNotFoundException, SQLException
	{
		try
		{
			//delete existing
			String sql = String.format("DELETE FROM PitcherProfile " + 
			"WHERE TeamID = %d " + 
			"AND Type = '%s'", team.getId(), type.toString());
		
			// The team's rows for this type are deleted before the insert, so each save replaces
			// the stored profile rather than adding to it. A team must have been loaded first.
			Database.execute(Main.getLibrary().getDatabasePath(), sql);
			
			PitcherProfile profile = new PitcherProfile(team, type, slots);
			profile.setSlotTable(slots);
			profile.insert(Database.getConnection(Main.getLibrary().getDatabasePath()));
		}
		finally
		{
			// This runs after every profile, even when the delete or the insert throws.
			Database.close();
		}
	}

	/**
	 * Clears the dirty flag on all six tables.
	 */
	private void setTablesEnabled(boolean enabled)
	{
		longTable.setDirty(false);
		middleTable.setDirty(false);
		setupRhbTable.setDirty(false);
		setupLhbTable.setDirty(false);
		closerRhbTable.setDirty(false);
		closerLhbTable.setDirty(false);
	}
	
	@Override
	public final void writeProperties(Properties properties)
	{
		// Keys take the form <teamId>.profile.<role>. For team 12 the flag is
		// 12.profile.relief.useClosers and the first long slot is 12.profile.long.0.player.
		String key = String.format("%d.profile.%s", team.getId(), "relief");
		
		//write the enabled flag
		properties.put(key + ".useClosers", useClosersBox.isSelected() + "");
		key = String.format("%d.profile.%s", team.getId(), "long");
		
		// Every row gets a key, with -1 for an empty slot, so readProperties finds a value for
		// each row.
		for (int i = 0; i < longTable.getRowCount(); i++)
		{
			Object o = longTable.getValueAt(i, 0);
			
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
		
		key = String.format("%d.profile.%s", team.getId(), "middle");
		for (int i = 0; i < middleTable.getRowCount(); i++)
		{
			Object o = middleTable.getValueAt(i, 0);
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
		
		key = String.format("%d.profile.%s", team.getId(), "setupR");
		for (int i = 0; i < setupRhbTable.getRowCount(); i++)
		{
			Object o = setupRhbTable.getValueAt(i, 0);
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
		
		key = String.format("%d.profile.%s", team.getId(), "setupL");
		for (int i = 0; i < setupLhbTable.getRowCount(); i++)
		{
			Object o = setupLhbTable.getValueAt(i, 0);
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
		
		key = String.format("%d.profile.%s", team.getId(), "closerR");
		for (int i = 0; i < closerRhbTable.getRowCount(); i++)
		{
			Object o = closerRhbTable.getValueAt(i, 0);
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
		
		key = String.format("%d.profile.%s", team.getId(), "closerL");
		for (int i = 0; i < closerLhbTable.getRowCount(); i++)
		{
			Object o = closerLhbTable.getValueAt(i, 0);
			if (o instanceof Player)
			{
				Player player = (Player)o;
				properties.put(key + "." + i + ".player", player.getId() + "");
			}
			else
				properties.put(key + "." + i + ".player", "-1");
		}
	}
	
	@Override
	public final void readProperties(Properties properties)
	{
		String key = String.format("%d.profile.%s", team.getId(), "relief");
		
		//read the enabled flag
		boolean enableClosers = properties.get(key + ".useClosers").equals("true");
		useClosersBox.setSelected(enableClosers);

		key = String.format("%d.profile.%s", team.getId(), "long");
		for (int i = 0; i < longTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			// The stored id is looked up as written, including -1 for an empty row. Rows are
			// matched by index, so both methods need the same row counts.
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			longTable.setValueAt(player, i, 0);
		}
		
		key = String.format("%d.profile.%s", team.getId(), "middle");
		for (int i = 0; i < middleTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			middleTable.setValueAt(player, i, 0);
		}
		
		key = String.format("%d.profile.%s", team.getId(), "setupR");
		for (int i = 0; i < setupRhbTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			setupRhbTable.setValueAt(player, i, 0);
		}
		
		key = String.format("%d.profile.%s", team.getId(), "setupL");
		for (int i = 0; i < setupLhbTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			setupLhbTable.setValueAt(player, i, 0);
		}
		
		key = String.format("%d.profile.%s", team.getId(), "closerR");
		for (int i = 0; i < closerRhbTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			closerRhbTable.setValueAt(player, i, 0);
		}
		
		key = String.format("%d.profile.%s", team.getId(), "closerL");
		for (int i = 0; i < closerLhbTable.getRowCount(); i++)
		{
			Object o = properties.get(key + "." + i + ".player");
			Integer playerId = Integer.parseInt(o.toString());
			Player player = Main.getLibrary().getPlayer(playerId);
			
			closerLhbTable.setValueAt(player, i, 0);
		}
	}
	
	@Override
	public final void setReadOnly(boolean readOnly)
	{
		super.setReadOnly(readOnly);
		longTable.setSuppressEvents(readOnly);
		middleTable.setSuppressEvents(readOnly);
		setupRhbTable.setSuppressEvents(readOnly);
		setupLhbTable.setSuppressEvents(readOnly);
		closerRhbTable.setSuppressEvents(readOnly);
		closerLhbTable.setSuppressEvents(readOnly);
	}
}
