package bb.gameplay.events;

public final class HomeScore extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected HomeScore() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Replaces every ~HOMESCORE~ tag with the home score as decimal text.
        return narrative.replaceAll("~HOMESCORE~", game.getHomeScore() + "");
    }
}
