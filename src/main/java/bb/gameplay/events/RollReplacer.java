package bb.gameplay.events;

public final class RollReplacer extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected RollReplacer() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Every ~ROLL~ token in the narrative is replaced, not only the first.
        return narrative.replaceAll("~ROLL~", game.getRoll() + "");
    }
}
