package bb.gameplay;

/**
 * Pop up, ground ball, line drive and fly ball, as rolled by rollHitType.
 */
public enum HitType
{
    PU,
    GB,
    LD,
    FB
}
