package app.util;

/**
 * Constant order sets ordinal() and the sequence returned by values().
 */
public enum FieldingColumn
{
	Skip, FullName, FirstName, LastName, Year, Team, Chances, Errors, PO, Assists;
}
