package bb.gameplay.events;

public final class Chance extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Chance() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Replaces ~CHANCE~ with the chance value, turned into text by string concatenation.
        return narrative.replaceAll("~CHANCE~", game.getChance() + "");
    }
}
