package bb.gameplay.events;

public final class Tab extends Replacer {

    // package access means that registry can coordinate new Replacer creation.
    protected Tab() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Each ~TAB~ becomes two spaces, and Velocity's trim depends on this width.
        return narrative.replaceAll("~TAB~", "  ");
    }
}
