package app.reports;

/**
 * Key, header label, width, type and formatter are fixed at construction; only the sort flag can
 * change.
 */
public final class TableColumn2 {
    private String key;
    private String label;
    private int width;
    private StatFormatter formatter;
    private ColumnType type;
    private boolean sortable;

    public TableColumn2(TableColumn2 source) {
        // Copies every field; the copy and the source share one formatter instance.
        this(source.key, source.label, source.width, source.type, source.formatter, source.sortable);
    }

    public TableColumn2(String key, String label, int width, ColumnType type, StatFormatter formatter, boolean sortable) {
        this.key = key;
        this.label = label;
        this.width = width;
        this.type = type;
        this.formatter = formatter;
        this.sortable = sortable;
    }

    public final ColumnType getType() {
        return this.type;
    }

    public final String getKey() {
        return this.key;
    }

    public final boolean isSortable() {
        return this.sortable;
    }

    public final void setSortable(boolean sortable) {
        this.sortable = sortable;
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Delegates to the formatter, which many columns may share.
     */
    public final String format(String value, boolean html) {
        return this.formatter.formatValue(value, html);
    }

    public final String renderHeader(boolean isSortedColumn) {
        // If type is null, no branch matches and the class attribute stays empty.
        String className = "";
        if (isSortedColumn) {
            if (this.type == ColumnType.text) {
                className = "colSortedText";
            } else if (this.type == ColumnType.integer) {
                className = "colSortedNum";
            } else if (this.type == ColumnType.decimal) {
                className = "colSortedNum";
            }
        } else {
            if (this.type == ColumnType.text) {
                className = "colText";
            } else if (this.type == ColumnType.integer) {
                className = "colNum";
            } else if (this.type == ColumnType.decimal) {
                className = "colNum";
            }
        }

        return String.format("<th class='%s'>%s</th>", className, this.label);
    }

    // Left-aligns the label in a field of the column's width.
    public final String padLabel() {
        return String.format("%-" + width + "s", label);
    }

    public final String quotedLabel() {
        return "\"" + label + "\"";
    }

    @Override
    public final String toString() {
        return label;
    }
}
