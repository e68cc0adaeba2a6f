package bb.gameplay.events;

public final class Fielder2 extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Fielder2() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // When getFielder2() is null, the ~FIELDER2~ tag stays in the text.
        if (game.getFielder2() == null) return narrative;
        return narrative.replaceAll("~FIELDER2~", game.getFielder2().getName());
    }
}
