package app.util;

/**
 * Declaration order fixes each constant's ordinal and values() order.
 */
public enum PlayerRole
{
	AsBatter, AsPitcher, AsPitcherRested, Unknown
}
