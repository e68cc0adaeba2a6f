package bb.gameplay.events;

public final class Fielder3 extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Fielder3() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // When getFielder3() is null, the ~FIELDER3~ tag stays in the text.
        if (game.getFielder3() == null) return narrative;
        return narrative.replaceAll("~FIELDER3~", game.getFielder3().getName());
    }
}
