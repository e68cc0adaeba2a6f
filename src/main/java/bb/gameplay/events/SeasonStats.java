package bb.gameplay.events;

public final class SeasonStats extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected SeasonStats() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // getSeasonStats() must not be null, because replaceAll throws on a null replacement.
        return narrative.replaceAll("~SEASONSTATS~", game.getSeasonStats());
    }
}
