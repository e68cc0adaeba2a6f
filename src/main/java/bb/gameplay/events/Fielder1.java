package bb.gameplay.events;

public final class Fielder1 extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Fielder1() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // When getFielder1() is null, the ~FIELDER1~ tag stays in the text.
        if (game.getFielder1() == null) return narrative;
        return narrative.replaceAll("~FIELDER1~", game.getFielder1().getName());
    }
}
