package app.reports;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A class to capture report table data.
 *
 */
public class ReportTable implements Comparator
{
    /**
     * The table title.
     */
    private String title;

    /**
     * The table columns.
     */
    private ColumnList columns;

    /**
     * The table rows.
     */
    private List<ReportRow> rows;

    /**
     * The column index to sort on, zero-based.
     */
    private int sortIndex;

    /**
     * A flag to indicate the sort direction.
     */
    private boolean ascending = true;

    /**
     * The column totals.
     */
    private ReportRow totals;

    /**
     * Sets up the report table.
     *
     * @param aTitle the table title.
     * @param aColumns the table columns.
     * @param aSortIndex the zero-based column index to sort on.
     * @param asc if true, the table will be ascending, otherwise
     * the table will be descending.
     */
    public ReportTable(
        final String aTitle, final ColumnList aColumns,
        final int aSortIndex, final boolean asc)
    {
        title = aTitle;
        columns = aColumns;
        // Rows stay in insertion order until one of the render methods sorts them.
        rows = new ArrayList();
        sortIndex = aSortIndex;
        ascending = asc;
        // Starts as an empty row, so no totals line is rendered until cells are added or setTotals
        // is called.
        totals = new ReportRow();
    }

    /**
     * Sets the sort index.
     *
     * @param index the zero-based sort index.
     */
    public void setSortIndex(final int index)
    {
        sortIndex = index;
    }

    /**
     * Gets the sort index.
     *
     * @return the column index to sort on.
     */
    public final int getSortIndex()
    {
        return sortIndex;
    }

    /**
     * Sets the sort direction.
     *
     * @param asc if true, the sort order will be ascending.
     */
    public void setAscending(final boolean asc)
    {
        ascending = asc;
    }

    /**
     * Flag indicating ascending sort.
     *
     * @return true if the sort is ascending, false otherwise.
     */
    public final boolean isAscending()
    {
        return ascending;
    }

    /**
     * Sets the row list for the table.
     *
     * @param r the row list.
     */
    public final void setRows(final List r)
    {
        // The list is copied, so later changes to the caller's list do not reach this table.
        rows = new ArrayList(r);
    }

    /**
     * Obtains the row list for the table.
     *
     * @return the row list.
     */
    public final List<ReportRow> getRows()
    {
        // This returns the live list, so callers can add rows directly, as the batting comparison
        // report does.
        return rows;
    }

    /**
     * Obtains the table title.
     *
     * @return the table title.
     */
    public final String getTitle()
    {
        return title;
    }

    /**
     * Sets the title of the table.
     *
     * @param aTitle the table title.
     */
    public final void setTitle(final String aTitle)
    {
        title = aTitle;
    }

    /**
     * Obtains the column totals.
     *
     * @return the row representing the column totals.
     */
    public final ReportRow getTotals()
    {
        return totals;
    }

    /**
     * Sets the column totals.
     *
     * @param t the column totals.
     */
    public final void setTotals(final ReportRow t)
    {
        totals = t;
    }

    /**
     * Obtains the columns of the table.
     *
     * @return the columns.
     */
    public final ColumnList getColumns()
    {
        return columns;
    }

    /**
     * Obtains an HTML representation of the table.
     *
     * @return HTML content representing the table.
     */
    public final String toHtml()
    {
        // Sorts the shared row list in place, so each render leaves the rows reordered. A negative
        // index keeps insertion order.
        if (sortIndex >= 0)
            Collections.sort(rows, this);

        StringBuffer columnList = new StringBuffer();
        StringBuffer cellList = new StringBuffer();
        StringBuffer tableData = new StringBuffer();

        for (int i = 0; i < columns.size(); i++)
        {
            TableColumn2 column = (TableColumn2)columns.get(i);

            // Columns that are not sortable are left out of the output completely, header and
            // cells alike.
            if (!column.isSortable())
                continue;

            columnList.append(column.renderHeader(i == sortIndex));
        }

        // The header row always uses class tableRow2, which keeps it apart from data rows, whose
        // classes alternate between 0 and 1.
        tableData.append(String.format("\t<tr class='tableRow%d'>%s</tr>\n",
            2, columnList.toString()));

        int rowindex = 0;

        for (final Iterator i = rows.iterator(); i.hasNext(); rowindex++)
        {
            ReportRow row = (ReportRow)i.next();
            int index = 0;

            for (
                final Iterator cellit = row.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                // Cells line up with columns by position, so a row must not hold more cells than
                // there are columns.
                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                    cell = ((TableColumn2)columns.get(index)).format(cell, true);

                cellList.append(String.format(cellStyle((TableColumn2)
                    columns.get(index)), cell));
            }

            // A non-empty row label takes the place of the default format string. It still
            // receives rowindex % 2 and the joined cells, so it needs the same two slots. Row 3,
            // for example, gets class tableRow1.
            tableData.append(String.format(row.getLabel().isEmpty() ?
                "\t<tr class='tableRow%d'>%s</tr>\n" : row.getLabel(),
                rowindex % 2, cellList.toString()));

            // Cleared for each row so that one row's cells do not carry into the next.
            cellList = new StringBuffer();
        }

        // Append totals if needed
        if (totals != null && totals.getCellCount() > 0)
        {
            int index = 0;

            for (
                final Iterator cellit = totals.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                    cell = ((TableColumn2)columns.get(index)).format(cell, true);

                cellList.append(String.format(cellStyle((TableColumn2)
                    columns.get(index)), cell));
            }

            tableData.append(String.format(
                "\t<tr class='tableTotalsRow'>%s</tr>\n",
                cellList.toString()));
        }

        // With an empty title the heading element is left out and only the table is emitted.
        if (title.length() == 0)
            return String.format("\t<table class='reportTable'>\n%s\t</table>\n",
                tableData.toString());

        return String.format("\t<h2 class='tableTitle'>%s</h2>\n" +
            "\t<table class='reportTable'>\n%s\t</table>\n",
                title, tableData.toString());
    }

    /**
     * Obtains a space-padded plain text representation of the table.
     *
     * @return plain text content representing the table.
     */
    public final String toText()
    {
        if (sortIndex >= 0)
            Collections.sort(rows, this);

        StringBuffer headers = new StringBuffer();
        StringBuffer cellList = new StringBuffer();
        StringBuffer content = new StringBuffer();

        for (int i = 0; i < columns.size(); i++)
        {
            TableColumn2 column = (TableColumn2)columns.get(i);

            if (!column.isSortable())
                continue;

            headers.append(column.padLabel());
        }

        // Text output always ends lines with CRLF.
        content.append(headers.toString() + "\r\n");

        for (final Iterator i = rows.iterator(); i.hasNext();)
        {
            ReportRow row = (ReportRow)i.next();
            int index = 0;

            for (
                final Iterator cellit = row.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                    cell = ((TableColumn2)columns.get(index)).format(cell, false);

                // Each cell is left-aligned, then padded or cut to the column width. At width 5,
                // "Smithson" becomes "Smith" and "Al" becomes "Al   ".
                cellList.append(String.format(formatPattern((TableColumn2)
                    columns.get(index)), cell));
            }

            content.append(cellList.toString() + "\r\n");

            cellList = new StringBuffer();
        }

        // Append totals if needed
        if (totals != null && totals.getCellCount() > 0)
        {
            int index = 0;

            for (
                final Iterator cellit = totals.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                    cell = ((TableColumn2)columns.get(index)).format(cell, false);

                cellList.append(String.format(formatPattern((TableColumn2)
                    columns.get(index)), cell));
            }

            content.append(cellList.toString() + "\r\n");
        }

        if (title.length() == 0)
            return content.toString();

        // A non-empty title goes on its own line, wrapped in double asterisks, above the header.
        return "**" + title + "**" +
            "\r\n" + content.toString();
    }

    /**
     * Obtains a CSV representation of the table.
     *
     * @return CSV content representing the table.
     */
    public final String toCsv()
    {
        if (sortIndex >= 0)
            Collections.sort(rows, this);

        StringBuffer headers = new StringBuffer();
        StringBuffer cellList = new StringBuffer();
        StringBuffer content = new StringBuffer();

        for (int i = 0; i < columns.size(); i++)
        {
            TableColumn2 column = (TableColumn2)columns.get(i);

            if (!column.isSortable())
                continue;

            if (i > 0)
                headers.append(",");

            headers.append(column.quotedLabel());
        }

        content.append(headers.toString() + "\r\n");

        for (final Iterator i = rows.iterator(); i.hasNext();)
        {
            ReportRow row = (ReportRow)i.next();
            int index = 0;

            for (
                final Iterator cellit = row.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                {
                    if (index > 0)
                        cellList.append(",");

                    cell = ((TableColumn2)columns.get(index)).format(cell, false);

                    // A cell that contains a comma is wrapped in double quotes so it stays a
                    // single CSV field.
                    if (cell.contains(","))
                        cellList.append("\"" + cell + "\"");
                    else
                        cellList.append(cell);
                }
            }

            content.append(cellList.toString() + "\r\n");

            cellList = new StringBuffer();
        }

        // Append totals if needed
        if (totals != null && totals.getCellCount() > 0)
        {
            int index = 0;

            for (
                final Iterator cellit = totals.iterator();
                cellit.hasNext(); index++)
            {
                String cell = (String)cellit.next();

                if (!((TableColumn2)columns.get(index)).isSortable())
                    continue;
                else
                {
                    if (index > 0)
                        cellList.append(",");
                    cell = ((TableColumn2)columns.get(index)).format(cell, false);

                    if (cell.contains(","))
                        cellList.append("\"" + cell + "\"");
                    else
                        cellList.append(cell);
                }
            }

            content.append(cellList.toString() + "\r\n");
        }

        if (title.length() == 0)
            return content.toString();

        return "**" + title + "**" + "\r\n" + content.toString();
    }

    /**
     * Comparator method to be used for sorting. Returns less than
     * zero if row1 is less than row2, returns zero if the rows
     * are equal, returns greater than zero if row one is greater
     * than row2.
     *
     * @param row1 the first row to compare.
     * @param row2 the second row to compare.
     *
     * @return a value less than zero, zero, or greater than zero.
     */
    private int compareRows(final ReportRow row1, final ReportRow row2)
    {
        // Return zero if there is no data to compare
        if (sortIndex >= columns.size() || row1.getCellCount() == 0 ||
            row2.getCellCount() == 0)
        {
            // Returning zero leaves these rows in their relative order, because Collections.sort
            // is stable.
            return 0;
        }

        // -99 marks "no numeric result yet". Double.compareTo yields -1, 0 or 1, so the marker is
        // never mistaken for a real result.
        int result = -99;

        // Check by data type
        TableColumn2 c1 = (TableColumn2)columns.get(sortIndex);
        TableColumn2 c2 = (TableColumn2)columns.get(sortIndex);

        String cell1 = row1.getCell(sortIndex);
        String cell2 = row2.getCell(sortIndex);

        // Numeric comparison applies only to integer and decimal columns. For example, "10" ranks
        // above "9" numerically but below it as a string.
        if ((c1.getType() == c2.getType() &&
            c1.getType() == ColumnType.integer) ||
            (c1.getType() == c2.getType() &&
            c1.getType() == ColumnType.decimal))
        {
            // Compare two numbers
            try
            {
                Double n1 = Double.parseDouble(cell1);
                Double n2 = Double.parseDouble(cell2);

                if (ascending)
                    result = n1.compareTo(n2);
                else
                    result = n2.compareTo(n1);
            }
            catch (NumberFormatException unused)
            {
                // A cell that does not parse as a number sends this pair through the string
                // comparison below.
                result = -99;
            }
        }

        // Descending order is produced by swapping the operands rather than by negating the
        // result.
        if (result == -99)
        {
            // Compare two strings
            if (ascending)
                result = cell1.compareTo(cell2);
            else
                result = cell2.compareTo(cell1);
        }

        return result;
    }

    /**
     * Gets the HTML cell formatter for the given column.
     *
     * @param column the column to format.
     *
     * @return an HTML cell format pattern.
     */
    private static String cellStyle(final TableColumn2 column)
    {
        // The CSS class depends on the column type, so numeric and text cells can be styled
        // differently.
        if (column.getType() == ColumnType.integer)
            return "<td class='tableIntegerCell'>%s</td>";

        if (column.getType() == ColumnType.decimal)
            return "<td class='tableDecimalCell'>%s</td>";

        return "<td class='tableTextCell'>%s</td>";
    }

    /**
     * Gets the formatting pattern for the given column.
     *
     * @param column the column to format.
     *
     * @return a format pattern.
     */
    private static String formatPattern(final TableColumn2 column)
    {
        if (column.getType() == ColumnType.integer)
        {
            // All three types produce the same pattern. Width 8 gives "%-8.8s", which pads and
            // truncates to 8 characters.
            return "%-" + column.getWidth() + "." +
                column.getWidth() + "s";
        }

        if (column.getType() == ColumnType.decimal)
        {
            return "%-" + column.getWidth() + "." +
                column.getWidth() + "s";
        }

        return "%-" + column.getWidth() + "." +
            column.getWidth() + "s";
    }

    /**
     * Comparator method to be used for sorting. Returns less than
     * zero if row1 is less than row2, returns zero if the rows
     * are equal, returns greater than zero if row one is greater
     * than row2.
     *
     * @param cell1 the first row to compare.
     * @param cell2 the second row to compare.
     *
     * @return a value less than zero, zero, or greater than zero.
     */
    @Override
    public int compare(final Object cell1, final Object cell2)
    {
        // The list being sorted must hold only ReportRow objects, or the cast throws
        // ClassCastException.
        return compareRows((ReportRow)cell1, (ReportRow)cell2);
    }
}
