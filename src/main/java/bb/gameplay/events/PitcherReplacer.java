package bb.gameplay.events;

public final class PitcherReplacer extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected PitcherReplacer() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Without a pitcher the narrative comes back unchanged, with any ~PITCHER~ token still in
        // it.
        if (game.getPitcher() == null) return narrative;
        return narrative.replaceAll("~PITCHER~", game.getPitcher().getName());
    }
}
