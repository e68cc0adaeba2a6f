package bb.gameplay.events;

public final class Runner extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Runner() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Fills ~RUNNER~ from getTarget(). When that is null, the tag is left as it is.
        if (game.getTarget() == null) return narrative;
        return narrative.replaceAll("~RUNNER~", game.getTarget().getName());
    }
}
