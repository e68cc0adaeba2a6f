package bb.gameplay.events;

public final class RunnerOnThird extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected RunnerOnThird() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With nobody on third, the ~RUNNERONTHIRD~ tag stays in the narrative text.
        if (game.getRunnerOnThird() == null) return narrative;
        return narrative.replaceAll("~RUNNERONTHIRD~", game.getRunnerOnThird().getName());
    }
}
