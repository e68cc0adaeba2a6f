package app.reports;

import app.ui.pitching.LineupBuilder;
import app.ui.pitching.Lineup;
import app.ui.pitching.PitcherType;
import app.ui.pitching.RotationType;
import app.ui.pitching.SlotTableModel;
import app.ui.pitching.Tendency;
import app.ui.pitching.TendencyType;
import app.util.GameUtils;
import app.util.PlayerRole;
import baseball.models.Player;
import baseball.models.Team;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Two-column report built from thirteen fixed sections. runQueries reaches each one by its index
 * (0 to 12), so the order of the sections.add calls in the constructor must match the indices used
 * there. Inserting, removing or reordering a section shifts every index after it.
 */
public final class TeamProfileReport extends Report
{
	
	// ########################### //
	// ### CONSTRUCTORS/SETUP  ### //
	// ########################### //
	
	private TeamProfileReport(String name)
	{
		super(name);
		this.columns = 2;
		
		// Drops any sections the base constructor added, so that this report's first table sits at
		// index 0, as runQueries expects.
		sections.clear();
		
		//PLAYER COLUMN
        List<TableColumn2> other1Cols;
        String other1Result;
        LeaderTable other1Table;
        other1Cols = new ArrayList<>();
        other1Cols.add(ColumnRegistry.getInstance().getColumn("Num", true));
        other1Cols.add(ColumnRegistry.getInstance().getColumn("Player", true));
        other1Cols.add(ColumnRegistry.getInstance().getColumn("Pos", true));   
        
        // The query only fixes the column names and order, which must match the three cells each
        // row gets in runQueries. The rows themselves are cleared and rebuilt there.
        other1Result = "SELECT '' AS Num, '' AS Player, '' AS Pos "
        			+ "FROM Player "
        			+ "WHERE PlayerID = -100";
        
        other1Table = new LeaderTable("Lineup vs RHP", new ColumnList(other1Cols), -1, true);
        sections.add(other1Table);
        sectionQueries.put(other1Table, other1Result);
        ////////////////////////////
        
        //PLAYER COLUMN
        List<TableColumn2> other2Cols;
        String other2Result;
        LeaderTable other2Table;
        other2Cols = new ArrayList<>();
        other2Cols.add(ColumnRegistry.getInstance().getColumn("Num", true));
        other2Cols.add(ColumnRegistry.getInstance().getColumn("Player", true));
        other2Cols.add(ColumnRegistry.getInstance().getColumn("Pos", true));
        
        other2Result = "SELECT '' AS Num, '' AS Player, '' AS Pos "
        			+ "FROM Player "
        			+ "WHERE PlayerID = -100";
        
        other2Table = new LeaderTable("Lineup vs LHP", new ColumnList(other2Cols), -1, true);
        sections.add(other2Table);
        sectionQueries.put(other2Table, other2Result);
        /////////////////////////////
        
      //PLAYER COLUMN
        List<TableColumn2> other3Cols;
        String other3Result;
        LeaderTable other3Table;
        other3Cols = new ArrayList<>();
        other3Cols.add(ColumnRegistry.getInstance().getColumn("Num", true));
        other3Cols.add(ColumnRegistry.getInstance().getColumn("Player", true));
        other3Cols.add(ColumnRegistry.getInstance().getColumn("Pos", true));   
        
        other3Result = "SELECT '' AS Num, '' AS Player, '' AS Pos "
        			+ "FROM Player "
        			+ "WHERE PlayerID = -100";
        
        other3Table = new LeaderTable("Lineup vs RHP w/ DH", new ColumnList(other3Cols), -1, true);
        sections.add(other3Table);
        sectionQueries.put(other3Table, other3Result);
        ////////////////////////////
        
        //PLAYER COLUMN
        List<TableColumn2> other4Cols;
        String other4Result;
        LeaderTable other4Table;
        other4Cols = new ArrayList<>();
        other4Cols.add(ColumnRegistry.getInstance().getColumn("Num", true));
        other4Cols.add(ColumnRegistry.getInstance().getColumn("Player", true));
        other4Cols.add(ColumnRegistry.getInstance().getColumn("Pos", true));
        
        other4Result = "SELECT '' AS Num, '' AS Player, '' AS Pos "
        			+ "FROM Player "
        			+ "WHERE PlayerID = -100";
        
        other4Table = new LeaderTable("Lineup vs LHP w/ DH", new ColumnList(other4Cols), -1, true);
        sections.add(other4Table);
        sectionQueries.put(other4Table, other4Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other5Cols;
        String other5Result;
        LeaderTable other5Table;
        other5Cols = new ArrayList<>();
        other5Cols.add(ColumnRegistry.getInstance().getColumn("Starter", true));
        other5Cols.add(ColumnRegistry.getInstance().getColumn("SpotChance", true));
                
        other5Result = "SELECT '' AS Starter, 0 AS SpotChance FROM Player WHERE PlayerID = -100";
        
        // "%s" is filled by String.format in runQueries once the rotation is loaded. The
        // placeholder stays visible if no team is set.
        other5Table = new LeaderTable("Starting Rotation (strict rotation = %s)", new ColumnList(other5Cols), -1, true);
        sections.add(other5Table);
        sectionQueries.put(other5Table, other5Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other51Cols;
        String other51Result;
        LeaderTable other51Table;
        other51Cols = new ArrayList<>();
        other51Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
        other51Cols.add(ColumnRegistry.getInstance().getColumn("SpotChance", true));
                
        other51Result = "SELECT '' AS Pitcher, 0 AS SpotChance FROM Player WHERE PlayerID = -100";
        
        other51Table = new LeaderTable("Spot Starters", new ColumnList(other51Cols), -1, true);
        sections.add(other51Table);
        sectionQueries.put(other51Table, other51Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other52Cols;
        String other52Result;
        LeaderTable other52Table;
        other52Cols = new ArrayList<>();
        other52Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other52Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        other52Table = new LeaderTable("Long Relief", new ColumnList(other52Cols), -1, true);
        sections.add(other52Table);
        sectionQueries.put(other52Table, other52Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other53Cols;
        String other53Result;
        LeaderTable other53Table;
        other53Cols = new ArrayList<>();
        other53Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other53Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        other53Table = new LeaderTable("Middle Relivers", new ColumnList(other53Cols), -1, true);
        sections.add(other53Table);
        sectionQueries.put(other53Table, other53Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other54Cols;
        String other54Result;
        LeaderTable other54Table;
        other54Cols = new ArrayList<>();
        other54Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other54Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        other54Table = new LeaderTable("Setup vs RHB", new ColumnList(other54Cols), -1, true);
        sections.add(other54Table);
        sectionQueries.put(other54Table, other54Result);
        /////////////////////////////
        
        //PITCHER COLUMN
        List<TableColumn2> other55Cols;
        String other55Result;
        LeaderTable other55Table;
        other55Cols = new ArrayList<>();
        other55Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other55Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        other55Table = new LeaderTable("Setup vs LHB", new ColumnList(other55Cols), -1, true);
        sections.add(other55Table);
        sectionQueries.put(other55Table, other55Result);
        /////////////////////////////
        
        
        //PITCHER COLUMN
        List<TableColumn2> other56Cols;
        String other56Result;
        LeaderTable other56Table;
        other56Cols = new ArrayList<>();
        other56Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other56Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        // "%s" is replaced in runQueries with whether the loaded closer slots report ready.
        other56Table = new LeaderTable("Closer vs RHB (use closers = %s)", new ColumnList(other56Cols), -1, true);
        sections.add(other56Table);
        sectionQueries.put(other56Table, other56Result);
        /////////////////////////////
        
      //PITCHER COLUMN
        List<TableColumn2> other57Cols;
        String other57Result;
        LeaderTable other57Table;
        other57Cols = new ArrayList<>();
        other57Cols.add(ColumnRegistry.getInstance().getColumn("Pitcher", true));
                
        other57Result = "SELECT '' AS Pitcher FROM Player WHERE PlayerID = -100";
        
        // "%s" is replaced in runQueries with whether the loaded closer slots report ready.
        other57Table = new LeaderTable("Closer vs LHB (use closers = %s)", new ColumnList(other57Cols), -1, true);
        sections.add(other57Table);
        sectionQueries.put(other57Table, other57Result);
        /////////////////////////////
        
        //STRATEGY COLUMN
        List<TableColumn2> other6Cols;
        String other6Result;
        LeaderTable other6Table;
        other6Cols = new ArrayList<>();
        other6Cols.add(ColumnRegistry.getInstance().getColumn("Strategy", true));
        other6Cols.add(ColumnRegistry.getInstance().getColumn("Tendency", true));
        
        other6Result = "SELECT '' AS Strategy, "
        			+ "'' AS Tendency "
        			+ "FROM Player "
        			+ "WHERE PlayerID = -100";
        
        other6Table = new LeaderTable("Manager Tendencies", new ColumnList(other6Cols), -1, true);
        sections.add(other6Table);
        sectionQueries.put(other6Table, other6Result);
        ////////////////////////////
	}
	
	public TeamProfileReport()
	{
		this("Team Profile Report");
	}
	
	///////////////////////////////
	
	

	// ############################ //
	// ### PROCESSING & DISPLAY ### //
	// ############################ //
	
	@Override
	final protected void computeStats()
	{
	}
	
	@Override
	public final boolean hasTotalRow() { return false; }

	@Override
	public final boolean hasSummary() { return false; }

	@Override
	public final boolean isGroupable() { return true; }

	@Override
	public final boolean isEditable() { return false; }

	@Override
	public final boolean isFilterable() { return false; }

	/**
	 * Empty sections stay in place, so all thirteen appear even when a lineup or slot list has no
	 * rows.
	 */
	@Override
	protected final boolean hidesEmptySections() { return false; }

	/**
	 * Each section is cleared and refilled in constructor order. Exceptions from super.runQueries
	 * are outside the try and reach the caller. Anything thrown while a section is filled is
	 * caught below and stops the rest.
	 */
	@Override
	protected final void runQueries() throws ClassNotFoundException, SQLException
	{
		// Runs the placeholder queries first. Every section is then cleared and refilled below, so
		// the rows from those queries never remain when a team is set.
		super.runQueries();
		
		try
		{
			// With no team, the sections keep what super.runQueries produced. Their titles also
			// keep the constructor text, including the literal "%s" in the rotation and closer
			// titles.
			if(this.getTeam() != null)
			{
				Team team = this.getTeam();
		        // Title prefix shared by the four lineup sections.
		        String LT = "Lineup";
				
				//LOAD LINEUP
		        ((ReportTable)sections.get(0)).getRows().clear();
		        
		        
				((ReportTable)sections.get(0)).setTitle(LT + " vs RHP");
				// Only the first lineup of each type is shown. The title carries its name and
				// frequency: a lineup named "A" with frequency 60 gives "Lineup vs RHP (A-60%)".
				// With no lineups, or a lineup with no rows, the title stays plain "Lineup vs
				// RHP".
				List<Lineup> lineupRHP = LineupBuilder.loadLineupsByType(team, PitcherType.RHP, false);
				if (lineupRHP.size() > 0)
				{
					Lineup curLineup = lineupRHP.get(0);
					// Rows are appended in order to a list cleared just above, so getRows().get(r)
					// is always the row added in this pass. The title is reset on every pass to
					// the same text.
					for (int r = 0; r < curLineup.getLineupTable().getRowCount(); r++)
					{
					
						// Columns 0, 1 and 2 hold the number, the player and the position. A null
						// cell throws on toString and ends the whole load through the catch below.
						String num = curLineup.getLineupTable().getValueAt(r, 0).toString();
						String player = curLineup.getLineupTable().getValueAt(r, 1).toString();
						// Player cells are formatted as batters. Any other value keeps its
						// toString text.
						if (curLineup.getLineupTable().getValueAt(r, 1) instanceof Player)
							player = ((Player)curLineup.getLineupTable().getValueAt(r, 1)).format(PlayerRole.AsBatter);
						String pos = curLineup.getLineupTable().getValueAt(r, 2).toString();
						
						((ReportTable)sections.get(0)).setTitle(LT + " vs RHP (" + curLineup.getName() + "-" + curLineup.getFrequency() + "%)");

						((ReportTable)sections.get(0)).getRows().add(new ReportRow(TeamProfileReport.lineupRowStyle(curLineup, r, team)));
						((ReportRow)((ReportTable)sections.get(0)).getRows().get(r)).addCell(num);
						((ReportRow)((ReportTable)sections.get(0)).getRows().get(r)).addCell(player);
						((ReportRow)((ReportTable)sections.get(0)).getRows().get(r)).addCell(pos);
					}
				}
				
				
				//LINEUP VS LHP
				
				((ReportTable)sections.get(1)).getRows().clear();
		        
		        
				((ReportTable)sections.get(1)).setTitle(LT + " vs LHP");
				List<Lineup> lineupLHP = LineupBuilder.loadLineupsByType(team, PitcherType.LHP, false);
				if (lineupLHP.size() > 0)
				{
					Lineup curLineup = lineupLHP.get(0);
					for (int r = 0; r < curLineup.getLineupTable().getRowCount(); r++)
					{
						String num = curLineup.getLineupTable().getValueAt(r, 0).toString();
						String player = curLineup.getLineupTable().getValueAt(r, 1).toString();
						if (curLineup.getLineupTable().getValueAt(r, 1) instanceof Player)
							player = ((Player)curLineup.getLineupTable().getValueAt(r, 1)).format(PlayerRole.AsBatter);
						String pos = curLineup.getLineupTable().getValueAt(r, 2).toString();
						
						((ReportTable)sections.get(1)).setTitle(LT + " vs LHP (" + curLineup.getName() + "-" + curLineup.getFrequency() + "%)");

						((ReportTable)sections.get(1)).getRows().add(new ReportRow(TeamProfileReport.lineupRowStyle(curLineup, r, team)));
						((ReportRow)((ReportTable)sections.get(1)).getRows().get(r)).addCell(num);
						((ReportRow)((ReportTable)sections.get(1)).getRows().get(r)).addCell(player);
						((ReportRow)((ReportTable)sections.get(1)).getRows().get(r)).addCell(pos);
					}
				}
				
				
				//LINEUP VS RHP W/ DH
				
				((ReportTable)sections.get(2)).getRows().clear();
		        
		        
				((ReportTable)sections.get(2)).setTitle(LT + " vs RHP w/ DH");
				List<Lineup> lineupRHPDH = LineupBuilder.loadLineupsByType(team, PitcherType.RHPDH, false);
				if (lineupRHPDH.size() > 0)
				{
					Lineup curLineup = lineupRHPDH.get(0);
					for (int r = 0; r < curLineup.getLineupTable().getRowCount(); r++)
					{
					
						String num = curLineup.getLineupTable().getValueAt(r, 0).toString();
						String player = curLineup.getLineupTable().getValueAt(r, 1).toString();
						if (curLineup.getLineupTable().getValueAt(r, 1) instanceof Player)
							player = ((Player)curLineup.getLineupTable().getValueAt(r, 1)).format(PlayerRole.AsBatter);
						String pos = curLineup.getLineupTable().getValueAt(r, 2).toString();
						
						((ReportTable)sections.get(2)).setTitle(LT + " vs RHP w/ DH (" + curLineup.getName() + "-" + curLineup.getFrequency() + "%)");

						((ReportTable)sections.get(2)).getRows().add(new ReportRow(TeamProfileReport.lineupRowStyle(curLineup, r, team)));
						((ReportRow)((ReportTable)sections.get(2)).getRows().get(r)).addCell(num);
						((ReportRow)((ReportTable)sections.get(2)).getRows().get(r)).addCell(player);
						((ReportRow)((ReportTable)sections.get(2)).getRows().get(r)).addCell(pos);
					}
				}
				
				
				//LINEUP VS LHP W/ DH
				
				((ReportTable)sections.get(3)).getRows().clear();
		        
		        
				((ReportTable)sections.get(3)).setTitle(LT + " vs LHP w/ DH");
				List<Lineup> lineupLHPDH = LineupBuilder.loadLineupsByType(team, PitcherType.LHPDH, false);
				if (lineupLHPDH.size() > 0)
				{
					Lineup curLineup = lineupLHPDH.get(0);
					for (int r = 0; r < curLineup.getLineupTable().getRowCount(); r++)
					{
					
						String num = curLineup.getLineupTable().getValueAt(r, 0).toString();
						String player = curLineup.getLineupTable().getValueAt(r, 1).toString();
						if (curLineup.getLineupTable().getValueAt(r, 1) instanceof Player)
							player = ((Player)curLineup.getLineupTable().getValueAt(r, 1)).format(PlayerRole.AsBatter);
						String pos = curLineup.getLineupTable().getValueAt(r, 2).toString();
						
						((ReportTable)sections.get(3)).setTitle(LT + " vs LHP w/ DH (" + curLineup.getName() + "-" + curLineup.getFrequency() + "%)");

						((ReportTable)sections.get(3)).getRows().add(new ReportRow(TeamProfileReport.lineupRowStyle(curLineup, r, team)));
						((ReportRow)((ReportTable)sections.get(3)).getRows().get(r)).addCell(num);
						((ReportRow)((ReportTable)sections.get(3)).getRows().get(r)).addCell(player);
						((ReportRow)((ReportTable)sections.get(3)).getRows().get(r)).addCell(pos);
					}
				}
				
				
				//STARTING ROTATION
				((ReportTable)sections.get(4)).getRows().clear();
		        
		        
				// Filled by loadPitcherProfiles. The title is set after the loop from isReady, as
				// "strict rotation = true" or "false".
				SlotTableModel startingRotation = new SlotTableModel(RotationType.ROTATION, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.ROTATION, startingRotation);
				for (int r = 0; r < startingRotation.getRowCount(); r++)
				{
				
					// Pitcher tables hold the player in column 0. Rotation and spot tables also
					// use column 1 for the spot chance.
					String player = startingRotation.getValueAt(r, 0).toString();
					if (startingRotation.getValueAt(r, 0) instanceof Player)
						player = ((Player)startingRotation.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					String spot = startingRotation.getValueAt(r, 1).toString();
					

					((ReportTable)sections.get(4)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(startingRotation, r, team)));
					((ReportRow)((ReportTable)sections.get(4)).getRows().get(r)).addCell(player);
					((ReportRow)((ReportTable)sections.get(4)).getRows().get(r)).addCell(spot);
				}
				((ReportTable)sections.get(4)).setTitle(String.format("Starting Rotation (strict rotation = %s)", startingRotation.isReady()));

				
				//SPOT STARTERS
				
				((ReportTable)sections.get(5)).getRows().clear();
		        
		        
				SlotTableModel spotRotation = new SlotTableModel(RotationType.SPOT, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.SPOT, spotRotation);
				// Same fill as the rotation, but the title is never reformatted, so it keeps the
				// constructor text.
				for (int r = 0; r < spotRotation.getRowCount(); r++)
				{
				
					String player = spotRotation.getValueAt(r, 0).toString();
					if (spotRotation.getValueAt(r, 0) instanceof Player)
						player = ((Player)spotRotation.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					String spot = spotRotation.getValueAt(r, 1).toString();
					

					((ReportTable)sections.get(5)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(spotRotation, r, team)));
					((ReportRow)((ReportTable)sections.get(5)).getRows().get(r)).addCell(player);
					((ReportRow)((ReportTable)sections.get(5)).getRows().get(r)).addCell(spot);
				}
				
				
				//LONG RELIEF
				
				((ReportTable)sections.get(6)).getRows().clear();
		        
		        
				SlotTableModel longRotation = new SlotTableModel(RotationType.LONG, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.LONG, longRotation);
				// Long relief and the relief tables below add only the player cell, matching their
				// one-column layout.
				for (int r = 0; r < longRotation.getRowCount(); r++)
				{
				
					String player = longRotation.getValueAt(r, 0).toString();
					if (longRotation.getValueAt(r, 0) instanceof Player)
						player = ((Player)longRotation.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					


					((ReportTable)sections.get(6)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(longRotation, r, team)));
					((ReportRow)((ReportTable)sections.get(6)).getRows().get(r)).addCell(player);
				}
				
				
				//RELIEVERS (MIDDLE)
				
				((ReportTable)sections.get(7)).getRows().clear();
		        
		        
				SlotTableModel midRotation = new SlotTableModel(RotationType.MIDDLE, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.MIDDLE, midRotation);
				for (int r = 0; r < midRotation.getRowCount(); r++)
				{
				
					String player = midRotation.getValueAt(r, 0).toString();
					if (midRotation.getValueAt(r, 0) instanceof Player)
						player = ((Player)midRotation.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					
					((ReportTable)sections.get(7)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(midRotation, r, team)));
					((ReportRow)((ReportTable)sections.get(7)).getRows().get(r)).addCell(player);
					
				}
				
				
				//SETUP VS RHB
				
				((ReportTable)sections.get(8)).getRows().clear();
		        
		        
				SlotTableModel setuprhb = new SlotTableModel(RotationType.SETUPRHB, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.SETUPRHB, setuprhb);
				for (int r = 0; r < setuprhb.getRowCount(); r++)
				{
				
					String player = setuprhb.getValueAt(r, 0).toString();
					if (setuprhb.getValueAt(r, 0) instanceof Player)
						player = ((Player)setuprhb.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					
					((ReportTable)sections.get(8)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(setuprhb, r, team)));
					((ReportRow)((ReportTable)sections.get(8)).getRows().get(r)).addCell(player);
					
				}
				
				
				//SETUP VS LHB
				
				((ReportTable)sections.get(9)).getRows().clear();
		        
		        
				SlotTableModel setupLHB = new SlotTableModel(RotationType.SETUPLHB, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.SETUPLHB, setupLHB);
				for (int r = 0; r < setupLHB.getRowCount(); r++)
				{
				
					String player = setupLHB.getValueAt(r, 0).toString();
					if (setupLHB.getValueAt(r, 0) instanceof Player)
						player = ((Player)setupLHB.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					
					((ReportTable)sections.get(9)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(setupLHB, r, team)));
					((ReportRow)((ReportTable)sections.get(9)).getRows().get(r)).addCell(player);
					
				}
				
				
				//CLOSER VS RHB
				
				((ReportTable)sections.get(10)).getRows().clear();
		        
		        
				// After the loop, the title is rebuilt from slotRHB.isReady(), replacing the
				// constructor's "%s".
				SlotTableModel slotRHB = new SlotTableModel(RotationType.CLOSERRHB, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.CLOSERRHB, slotRHB);
				for (int r = 0; r < slotRHB.getRowCount(); r++)
				{
				
					String player = slotRHB.getValueAt(r, 0).toString();
					if (slotRHB.getValueAt(r, 0) instanceof Player)
						player = ((Player)slotRHB.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					
					((ReportTable)sections.get(10)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(slotRHB, r, team)));
					((ReportRow)((ReportTable)sections.get(10)).getRows().get(r)).addCell(player);
					
				}
				sections.get(10);
				((ReportTable)sections.get(10)).setTitle(String.format("Closer vs RHB (use closers = %s)", slotRHB.isReady()));
				
				
				//CLOSER VS LHB
				
				((ReportTable)sections.get(11)).getRows().clear();
		        
		        
				// After the loop, the title is rebuilt from slotLHB.isReady(), replacing the
				// constructor's "%s".
				SlotTableModel slotLHB = new SlotTableModel(RotationType.CLOSERLHB, null);
				LineupBuilder.loadPitcherProfiles(team, RotationType.CLOSERLHB, slotLHB);
				for (int r = 0; r < slotLHB.getRowCount(); r++)
				{
				
					String player = slotLHB.getValueAt(r, 0).toString();
					if (slotLHB.getValueAt(r, 0) instanceof Player)
						player = ((Player)slotLHB.getValueAt(r, 0)).format(PlayerRole.AsPitcher);
					
					((ReportTable)sections.get(11)).getRows().add(new ReportRow(TeamProfileReport.pitcherRowStyle(slotLHB, r, team)));
					((ReportRow)((ReportTable)sections.get(11)).getRows().get(r)).addCell(player);
					
				}
				sections.get(11);
				((ReportTable)sections.get(11)).setTitle(String.format("Closer vs LHB (use closers = %s)", slotLHB.isReady()));
				//TENDENCIES
				
				((ReportTable)sections.get(12)).getRows().clear();
		        
		        
				// Nine tendencies, one per row. Rows 0 to 8 below are built in a fixed order, and
				// each label is paired with the value of its own variable.
				Tendency stealTen = new Tendency(TendencyType.STEAL);
				Tendency buntTen = new Tendency(TendencyType.BUNT);
				Tendency bsTen = new Tendency(TendencyType.PH);
				Tendency rluTen = new Tendency(TendencyType.RELIEFUSAGE);
				Tendency rlrTen = new Tendency(TendencyType.RELIEFREST);
				Tendency hruTen = new Tendency(TendencyType.HITANDRUN);
				Tendency inInTen = new Tendency(TendencyType.INFIELDIN);
				Tendency hrTen = new Tendency(TendencyType.HOLDRUNNERS);
				Tendency ibbTen = new Tendency(TendencyType.IBB);
				// Fills each Tendency in place. The values are read only after this call.
				LineupBuilder.loadTendencies(team, stealTen, buntTen, bsTen, rluTen, rlrTen, hruTen, inInTen, hrTen, ibbTen);

				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(0)).addCell("Steal");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(0)).addCell(frequencyLabel(stealTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(1)).addCell("Bunt");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(1)).addCell(frequencyLabel(buntTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(2)).addCell("Pinch Hit");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(2)).addCell(frequencyLabel(bsTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(3)).addCell("Reliever Usage");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(3)).addCell(frequencyLabel(rluTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(4)).addCell("Reliver Rest");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(4)).addCell(frequencyLabel(rlrTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(5)).addCell("Hit and Run");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(5)).addCell(frequencyLabel(hruTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(6)).addCell("Infield In");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(6)).addCell(frequencyLabel(inInTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(7)).addCell("Hold Runners");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(7)).addCell(frequencyLabel(hrTen.getValue()));
				
				((ReportTable)sections.get(12)).getRows().add(new ReportRow());
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(8)).addCell("Intentional Walk");
				((ReportRow)((ReportTable)sections.get(12)).getRows().get(8)).addCell(frequencyLabel(ibbTen.getValue()));
				
			}
		}
		catch (Exception ex)
		{
			// One error dialog covers every section. Sections already refilled keep their new
			// rows, and the section in progress may hold only part of its rows. Later sections
			// were never cleared, so they still hold what super.runQueries left.
			GameUtils.showError(ex, "Error loading profiles.");
			return;
		}
	
	}
	
	// ########################### //
	// ### REPORT-SPECIFIC UI  ### //
	// ########################### //
	
	private static String frequencyLabel(int freq)
	{
		// Maps a tendency value to its label: 0 gives "Less Frequent", 1 gives "Average", and any
		// other value, including negatives or 2, gives "More Frequent".
		if (freq == 0)
			return "Less Frequent";
		else if (freq == 1)
			return "Average";
		else
			return "More Frequent";
	}
	
	// Highlights rows whose player is inactive or no longer on this team
	private static String lineupRowStyle(Lineup lineup, int row, Team team)
	{
		// Returned as an unfilled template: the %d and %s are left for the caller to fill. An
		// empty string means the row gets no special style.
		String rowStyle = "\t<tr class='tableRow%dRed'>%s</tr>\n";
		Object o = lineup.getLineupTable().getValueAt(row, 1);
		if(o instanceof Player)
		{
			Player p = (Player)o;
			// A player counts as flagged when inactive (getActive() is 0) or when on a team other
			// than the one this report shows. Cells that are not Player objects are never flagged.
			if(p.getActive() == 0 || p.getTeamId() != team.getId())
			{
				return rowStyle;
			}
		}
		return "";
	}

	/**
	 * Same rule as lineupRowStyle, but pitcher slot tables keep the player in column 0 instead of
	 * column 1.
	 */
	private static String pitcherRowStyle(SlotTableModel slots, int row, Team team)
	{
		// Same unfilled template as lineupRowStyle. The caller supplies the %d and %s.
		String rowStyle = "\t<tr class='tableRow%dRed'>%s</tr>\n";
		Object o = slots.getValueAt(row, 0);
		if(o instanceof Player)
		{
			Player p = (Player)o;
			if(p.getActive() == 0 || p.getTeamId() != team.getId())
			{
				return rowStyle;
			}
		}
		return "";
	}
}
