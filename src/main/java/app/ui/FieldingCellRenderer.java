package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.EnumColumnTableModel;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.FieldingStats;
import baseball.models.StatColumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.EnumSet;

import javax.swing.JTable;

/**
 * Cell renderer for fielding stats.
 * 
 */
public final class FieldingCellRenderer
	extends StatsTableCellRenderer
{
	/**
	 * This field is static, so every new renderer replaces the colour used by all instances.
	 */
	private static Color highlightColor = null;
	private boolean hasIdColumn = true;
	
	public FieldingCellRenderer(boolean hasIdColumn)
	{
		super();
		highlightColor = GameUtils.getNimbusColor("nimbusRed");
		this.hasIdColumn = hasIdColumn;
	}
	
	@Override
	public final Component getTableCellRendererComponent(
		JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int row,
        int column)
    {
        // The base renderer styles the cell first, so the font and colour changes below override
        // it.
        super.getTableCellRendererComponent(
        	table,
        	value,
        	isSelected,
        	hasFocus,
        	row,
        	column);
  
        Player player;
        FieldingStats positionRecord;
        StatColumn columnEnum;
        int idColumn, chances = 0;
        int minChances = 0;
        Position p;
        boolean foundIt = false;
        boolean primary = false;
        boolean hasStats = false;

        // set text size
        GameUtils.setFontSize(this,
        		LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12)
        );
        
        if (hasIdColumn)
        {
            int playerId;
        	idColumn = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
            if (idColumn >= 0)
            {
            	// The cast needs the ID column to hold Integer values; any other type throws
            	// ClassCastException.
            	playerId = (Integer)table.getValueAt(row, idColumn);
                player = Main.getLibrary().getPlayer(playerId);
                String strPlayerInfo = GameUtils.formatTodayLine(player, null);
                setToolTipText(strPlayerInfo);
            }
        }
        
        // the leading columns hold player info, not fielding stats
        if (column < 5)
            return this;

		if (table.getModel() instanceof EnumColumnTableModel)
		{
			int playerId = Integer.parseInt(table.getValueAt(row, StatColumn.ID.getIndex()).toString());
			player = Main.getLibrary().getPlayer(playerId);
			
			columnEnum = StatColumn.ID;
			// Only columns past index 5 whose index matches a StatColumn between ID and Right
			// count as fielding columns.
			for (StatColumn sc2: EnumSet.range(StatColumn.ID, StatColumn.Right))
			{
				if (column == sc2.getIndex() && (column > 5))
				{
					columnEnum = sc2;
					foundIt = true;
					break;
				}
			}
			// only columns matching a stat column carry position data
			if (foundIt)
			{
				// get position record
				p = Position.Pitcher;
				// A Position is matched by having the same enum name as the column. If nothing
				// matches, Pitcher is used.
				for (Position p2: EnumSet.range(Position.Pitcher, Position.Right))
				{
					if (p2.name().equals(columnEnum.name()))
					{
						p = p2;
						break;
					}
				}
				if ((positionRecord = player.getPositions().getFielding(p)) != null)
				{
					hasStats = true;
					chances = positionRecord.getChances();
				}
				else
					chances = 0; 
				minChances = LibraryOptions.getInt("normalize.fielding.minChancesAtPostition");
				primary = p == GameUtils.getPrimaryPosition(player);
			}
			
		}   // enum column
        setOpaque(true);
        // For unmatched columns or other models, chances and minChances are both 0, so the else
        // branch draws them plain. Example: with a minimum of 20, a player with 5 chances at his
        // primary position shows bold red, and a player with no record shows italic.
        if (chances < minChances)
        {
        	GameUtils.setFontStyle(this, Font.PLAIN);
        	if (!hasStats)
        	{
                GameUtils.setFontStyle(this, Font.ITALIC);
        	}
        	else
        	{
                if (primary)
               	 GameUtils.setFontStyle(this, Font.BOLD);
        		// highlight insufficient stats
               	 setForeground(highlightColor);        		
        	}
        }
        else
        {
        	GameUtils.setFontStyle(this, Font.PLAIN);
        	// highlight primary position
        	if ((column > 5) && primary)
        		GameUtils.setFontStyle(this, Font.BOLD);
        }
		return this;
    }	
}
