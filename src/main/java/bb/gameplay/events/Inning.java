package bb.gameplay.events;

public final class Inning extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Inning() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With no inning description, the ~INNING~ tag is left in the text.
        if (game.getInningDescription() == null) return narrative;
        return narrative.replaceAll("~INNING~", game.getInningDescription());
    }
}
