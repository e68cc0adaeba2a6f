package bb.gameplay.events;

public final class WinTeam extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected WinTeam() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Replaces ~WINTEAM~ with the win team's string form. When it is null, the tag is left in
        // place.
        if (game.getWinTeam() == null) return narrative;
        return narrative.replaceAll("~WINTEAM~", game.getWinTeam() + "");
    }
}
