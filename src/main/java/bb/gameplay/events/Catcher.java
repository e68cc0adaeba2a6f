package bb.gameplay.events;

public final class Catcher extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Catcher() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Without a catcher, the ~CATCHER~ tag stays in the narrative unreplaced.
        if (game.getCatcher() == null) return narrative;
        return narrative.replaceAll("~CATCHER~", game.getCatcher().getName());
    }
}
