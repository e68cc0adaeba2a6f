package bb.gameplay;

/**
 * Three levels, weakest to hardest. Singles narrate each one differently.
 */
public enum HitStrength {
    Soft,
    Med,
    Hard
}
