package app.reports;

import app.util.GameUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of report columns. Key lookups ignore case and return the first match.
 */
public final class ColumnList implements Iterable<TableColumn2> {

    private List columns;

    /**
     * The list is copied, so later changes to the caller's list do not reach this one.
     */
    public ColumnList(List columns) {
        this.columns = new ArrayList(columns);
    }

    /**
     * Returns -1 when no key matches, including on an empty list.
     */
    public final int indexOf(String key) {
        int index = -1;
        for (int i = 0; i < columns.size(); i++) {
            if (((TableColumn2) columns.get(i)).getKey().equalsIgnoreCase(key)) {
                return i;
            }
        }
        return index;
    }

    /**
     * Returns null when no key matches.
     */
    public final TableColumn2 findColumn(String key) {
        TableColumn2 result = null;
        for (int i = 0; i < columns.size(); i++) {
            if (((TableColumn2) columns.get(i)).getKey().equalsIgnoreCase(key)) {
                return (TableColumn2) columns.get(i);
            }
        }
        return result;
    }

    public final TableColumn2 get(int i) {
        return (TableColumn2) columns.get(i);
    }

    public final int size() {
        return columns.size();
    }

    public final int countVisible() {
        int count = 0;
        Iterator iter = columns.iterator();
        while (iter.hasNext()) {
            TableColumn2 column = (TableColumn2)iter.next();
            if (column.isSortable())
                count++;
        }
        return count;
    }

    /**
     * Moves the given columns to the front, matched by equals. Example: [A,B,C] with [C,D] gives
     * [C,D,A,B] when addExisting is true, else [C,D].
     */
    public final void replaceColumns(List columns, boolean addExisting) {
        this.columns.removeAll(columns);
        List existingColumns = new ArrayList();
        existingColumns.addAll(this.columns);
        this.columns.clear();
        this.columns.addAll(columns);
        if (addExisting)
            this.columns.addAll(existingColumns);
    }

    @Override
    public final Iterator<TableColumn2> iterator() {
        return columns.iterator();
    }

    /**
     * Writes one "key,isSortable" line per column under ./Reporting/.
     */
    public final void writeCsv(String path) throws IOException {
        StringBuffer sb = new StringBuffer();
        Iterator iter = columns.iterator();
        while (iter.hasNext()) {
            TableColumn2 column = (TableColumn2)iter.next();
            sb.append(column.getKey());
            sb.append(",");
            sb.append(column.isSortable());
            sb.append("\n");
        }
        GameUtils.writeFile("./Reporting/" + path, sb.toString());
    }
}
