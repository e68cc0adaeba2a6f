package bb.gameplay.events;

public final class GameStats extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected GameStats() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // getGameStats() must not be null, because replaceAll throws on a null replacement.
        return narrative.replaceAll("~GAMESTATS~", game.getGameStats());
    }
}
