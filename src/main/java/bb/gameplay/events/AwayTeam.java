package bb.gameplay.events;

public final class AwayTeam extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected AwayTeam() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With no away team name, the ~AWAYTEAM~ tag is left in the text.
        if (game.getAwayTeamName() == null) return narrative;
        return narrative.replaceAll("~AWAYTEAM~", game.getAwayTeamName());
    }
}
