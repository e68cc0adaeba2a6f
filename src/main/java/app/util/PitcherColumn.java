package app.util;

/**
 * Constant order sets each ordinal and the order of values().
 */
public enum PitcherColumn
{
	Skip, FullName, FirstName, LastName, Age, Throws, League, Team, Year, G, GS, CG, SHO, SV, IP, H, ER, HR, BB, SO, R;
}
