package bb.gameplay.events;

public final class HomeTeam extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected HomeTeam() {}

    @Override
    public final String apply(String narrative, GameState game) {
        if (game.getHomeTeam() == null) return narrative;
        return narrative.replaceAll("~HOMETEAM~", game.getHomeTeam());
    }
}
