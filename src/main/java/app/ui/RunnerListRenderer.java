package app.ui;

import app.util.GameUtils;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders pinch-runner candidates with their steal probability and a stat tooltip.
 */
final class RunnerListRenderer extends DefaultListCellRenderer 
{
	public RunnerListRenderer(PinchRunnerDialog dialog)
	{
		this.setOpaque(true);
	}

	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{	
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The font size is applied on every render, with 12 when the option is missing.
		GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
		
 		Player player = (Player)value;

 		// Only the selected row gets the table's selection colors; other rows keep what the
 		// superclass set.
 		if(isSelected)
		{
			this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
			this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
 		}

	    // The probability is divided by 10 before being shown as a percent, so a value of 275
	    // displays as 27.50%.
	    this.setText(String.format("%s, %s (Stl:%.2f%%)", 
	    		player.getLastName(), 
	    		player.getFirstName(),
	    		Player.getSharedCache().stealProbability(player, false, null) / 10.0));

 		String tip;
 		
 		// Pitchers get today's line; all other players get the general line.
 		if(player.isReliever() || player.isStarter())
 		{
  			tip = GameUtils.formatTodayLine(player, null);
 		}
 		else
 		{
 			tip = GameUtils.formatLine(player, null);
 		}
		
 		this.setToolTipText(tip);
 		// The tooltip is also set on the list so it shows when hovering over the popup.
 		list.setToolTipText(tip);
 		
 		return this;
	}
}
