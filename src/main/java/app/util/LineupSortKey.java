package app.util;

/**
 * Each constant's position in this list sets its ordinal and values() order.
 */
public enum LineupSortKey
{
	NAME, PBOUT, PBHR, PBEXTRA, LEADOFF, PA, SPEED	
}
