package app.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a row within a report section.
 */
public final class ReportRow implements Iterable
{
	private String label;

	/**
	 * Cells are Strings. setCell only replaces an existing index, so a cell must be added with
	 * addCell before it can be set.
	 */
	private List cells = new ArrayList();

	public ReportRow()
	{
		this.label = "";
	}

	public ReportRow(String label)
	{
		this.label = label;
	}

	public final String getLabel()
	{
		return this.label;
	}

	public final void addCell(String val)
	{
		this.cells.add(val);
	}

	public final String getCell(int index)
	{
		return (String) this.cells.get(index);
	}

	public final void setCell(int index, String val)
	{
		this.cells.set(index, val);
	}

	public final void clear()
	{
		// Clearing drops every cell but keeps the label.
		this.cells.clear();
		this.cells = null;
		this.cells = new ArrayList();
	}

	public final int getCellCount()
	{
		return this.cells.size();
	}

	public final String toString()
	{
		return this.cells.toString();
	}

	public final Iterator iterator()
	{
		return this.cells.iterator();
	}
}
