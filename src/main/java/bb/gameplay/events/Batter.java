package bb.gameplay.events;

public final class Batter extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Batter() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Without a batter, the ~BATTER~ tag stays in the narrative unreplaced.
        if (game.getBatter() == null) return narrative;
        return narrative.replaceAll("~BATTER~", game.getBatter().getName());
    }
}
