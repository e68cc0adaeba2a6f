package bb.b.draft;

import app.Main;
import baseball.models.Player;
import baseball.models.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Each row is one pick, in draft order. The fourth column, Player Drafted, appears only after
 * showExtraColumn.
 */
public final class DraftTableModel extends AbstractTableModel
{
	private int columnCount;

	private int currentPick;

	private int currentIndex;

	private int pickLimit;

	private boolean complete;

	private List picks = new ArrayList();

	public DraftTableModel(boolean fillFromTeams)
	{
		if (fillFromTeams)
		{
			// One pick per affiliated team, and every pick starts with the manager "Computer".
			for (final Team team : (Collection<Team>) Main.getLibrary().getAffiliatedTeams())
				this.picks.add(new DraftPick(this, team, "Computer"));
		}

		// currentPick counts from 1 up to pickLimit, while currentIndex is a 0-based row.
		this.currentPick = 1;
		this.pickLimit = 40;
		this.complete = false;
		this.currentIndex = 0;
		this.columnCount = 3;
	}

	public DraftTableModel(DraftTableModel d)
	{
		this(false);

		copyFrom(d);
	}

	public final void copyFrom(DraftTableModel d)
	{
		this.picks.clear();

		for (final DraftPick p : (List<DraftPick>) d.picks)
		{
			// Each pick is a new object, but it shares the same Team and Player references.
			final DraftPick copy = new DraftPick(this, p.team, p.manager);
			copy.setPlayer(p.getPlayer());
			this.picks.add(copy);
		}

		this.pickLimit = d.pickLimit;
		this.currentPick = d.currentPick;
		this.complete = d.complete;
		this.currentIndex = d.currentIndex;
		this.columnCount = d.columnCount;
	}

	public final Team getCurrentTeam()
	{
		// currentIndex must be below the pick count; otherwise getValueAt returns a String and
		// this cast throws.
		return (Team) getValueAt(this.currentIndex, 1);
	}

	public final String getCurrentManager()
	{
		return getValueAt(this.currentIndex, 2).toString();
	}

	public final void setCurrentPlayer(Player player)
	{
		// This works even while only three columns show, because setValueAt does not check
		// columnCount.
		setValueAt(player, this.currentIndex, 3);
	}

	public final void reverseOrder()
	{
		// currentIndex is left unchanged, so it then points at a different team.
		Collections.reverse(this.picks);
	}

	public final int getPickLimit()
	{
		return this.pickLimit;
	}

	public final void setPickLimit(int pickLimit)
	{
		this.pickLimit = pickLimit;
	}

	public final int getCurrentPick()
	{
		return this.currentPick;
	}

	public final boolean advancePick()
	{
		++this.currentPick;
		// Returns true once the pick count passes the limit. With a limit of 40, the 40th call
		// returns true.
		return this.currentPick > this.pickLimit;
	}

	public final int getCurrentIndex()
	{
		return this.currentIndex;
	}

	public final boolean advanceIndex()
	{
		boolean wrapped = false;
		++this.currentIndex;

		// After the last row the index wraps to 0 and reports true. With no picks, every call
		// wraps.
		if (isPastEnd())
		{
			this.currentIndex = 0;
			wrapped = true;
		}

		return wrapped;
	}

	public final boolean isComplete()
	{
		return this.complete;
	}

	public final void setComplete(boolean complete)
	{
		this.complete = complete;
	}

	public final boolean isPastEnd()
	{
		if (this.currentIndex >= this.picks.size())
			return true;
		else
			return false;
	}

	public final int getPickCount()
	{
		return this.picks.size();
	}

	public final String getColumnName(int col)
	{
		if (col == 0)
			return "Pick";
		else if (col == 1)
			return "Team";
		else if (col == 2)
			return "Manager";
		else
			return "Player Drafted";
	}

	/**
	 * The argument is ignored; this always shows four columns.
	 */
	public final void showExtraColumn(int column)
	{
		this.columnCount = 4;
	}

	public final int getColumnCount()
	{
		return this.columnCount;
	}

	public final int getRowCount()
	{
		return this.picks.size();
	}

	public final Object getValueAt(int row, int col)
	{
		if ((row < this.picks.size()) && (col < this.columnCount))
		{
			final DraftPick pick = (DraftPick) this.picks.get(row);

			// Pick numbers are row + 1, so they start at 1 and follow the current row order.
			if (col == 0)
				return row + 1;
			else if (col == 1)
				return pick.getTeam();
			else if (col == 2)
				return pick.getManager();
			else if (col == 3)
				return pick.getPlayer();
			else
				return null;
		}

		else
			return "Errror";
	}

	public final boolean isCellEditable(int row, int col)
	{
		// Only the manager column can be edited in the table.
		if (col == 2)
			return true;
		else
			return false;
	}

	public final void setValueAt(Object value, int row, int col)
	{
		if (col == 2)
		{
			((DraftPick) this.picks.get(row)).setManager(value.toString());

			fireTableCellUpdated(row, col);
		}
		else if (col == 3)
		{
			((DraftPick) this.picks.get(row)).setPlayer((Player) value);

			fireTableCellUpdated(row, col);
		}
	}

	public final boolean moveUp(int index)
	{
		boolean moved = false;
		DraftPick temp = null;

		// Index 0 cannot move up. A swap renumbers both picks, so the whole table is refreshed.
		if (index > 0)
		{
			temp = (DraftPick) this.picks.get(index - 1);
			this.picks.set(index - 1, this.picks.get(index));
			this.picks.set(index, temp);
			this.fireTableDataChanged();

			moved = true;
		}

		return moved;
	}

	public final boolean moveDown(int index)
	{
		boolean moved = false;
		DraftPick temp = null;

		// The last row cannot move down.
		if (index < (this.picks.size() - 1))
		{
			temp = (DraftPick) this.picks.get(index + 1);
			this.picks.set(index + 1, this.picks.get(index));
			this.picks.set(index, temp);
			this.fireTableDataChanged();

			moved = true;
		}

		return moved;
	}
}
