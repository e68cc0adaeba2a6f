package app.reports;

/**
 * Integer and decimal columns share numeric header classes; only text differs.
 */
public enum ColumnType {
    text, integer, decimal
}
