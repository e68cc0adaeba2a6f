package bb.gameplay.events;

public final class HomeTeam extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected HomeTeam() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With no home team name, the ~HOMETEAM~ tag is left in the text.
        if (game.getHomeTeamName() == null) return narrative;
        return narrative.replaceAll("~HOMETEAM~", game.getHomeTeamName());
    }
}
