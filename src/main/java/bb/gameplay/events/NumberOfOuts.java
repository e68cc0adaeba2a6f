package bb.gameplay.events;

public final class NumberOfOuts extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected NumberOfOuts() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Replaces ~NUMBEROFOUTS~ with the out count as decimal text.
        return narrative.replaceAll("~NUMBEROFOUTS~", game.getNumberOfOuts() + "");
    }
}
