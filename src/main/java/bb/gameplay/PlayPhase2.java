package bb.gameplay;

/**
 * Relief role that pickReliever chooses a pitcher for.
 */
public enum PlayPhase2
{
    LONG,
    MIDDLE,
    SETUP,
    CLOSER
}
