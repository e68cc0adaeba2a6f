package bb.gameplay.events;

public final class RunnerOnFirst extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected RunnerOnFirst() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With nobody on first, the ~RUNNERONFIRST~ tag stays in the narrative text.
        if (game.getRunnerOnFirst() == null) return narrative;
        return narrative.replaceAll("~RUNNERONFIRST~", game.getRunnerOnFirst().getName());
    }
}
