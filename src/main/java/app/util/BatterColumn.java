package app.util;

/**
 * Declaration order fixes each constant's ordinal and the order of values().
 */
public enum BatterColumn
{
	Skip, FullName, FirstName, LastName, Age, Pos, Bats, League, Team, Year, G, AB, R, H, Doubles, Triples, HR, SB, CS, BB, SH, SO;
}
