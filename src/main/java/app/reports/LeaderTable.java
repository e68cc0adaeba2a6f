package app.reports;

/**
 * Sorting has no effect when this type of table is used, and it cannot be
 * set directly.
 *
 */
public final class LeaderTable extends ReportTable {

    /**
     * The sort order is fixed at construction. The two setters below do nothing, so rows keep the
     * order the query gave them.
     */
    public LeaderTable(String title, ColumnList columnList, int limit, boolean primaryAscending) {
        super(title, columnList, limit, primaryAscending);
    }

    @Override
    public final void setSortIndex(int index) {

    }

    @Override
    public final void setAscending(boolean asc) {

    }
}
