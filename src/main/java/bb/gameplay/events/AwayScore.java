package bb.gameplay.events;

/**
 * Replaces every ~AWAYSCORE~ tag with the away score as decimal text.
 */
public final class AwayScore extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected AwayScore() {}

    @Override
    public final String apply(String narrative, GameState game) {
        return narrative.replaceAll("~AWAYSCORE~", game.getAwayScore() + "");
    }
}
