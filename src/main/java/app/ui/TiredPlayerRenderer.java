package app.ui;

import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.Player;

import java.awt.Component;

import javax.swing.JList;

/**
 * A list renderer that adds a red "(Tired)" marker to pitchers who should be pulled.
 */
public final class TiredPlayerRenderer extends StatsListCellRenderer
{
	public TiredPlayerRenderer(GameState game)
	{
		// statType holds the game, which shouldPull reads.
		this.statType = game;
	}
	
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		
		Player player;
		
		// A null value, such as an empty selection, keeps the superclass rendering.
		if((player = (Player)value) != null)
		{
			String line = GameUtils.pitcherDisplayLine(player);
			String tired = player.shouldPull(this.statType) ? " <font color='red'>(Tired)</font> " : "";
			this.setText("<html>" + line + tired + "</html>");
		}
		
		return this;
	}
}
