package bb.gameplay.events;

public final class RunnerOnSecond extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected RunnerOnSecond() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // With nobody on second, the ~RUNNERONSECOND~ tag stays in the narrative text.
        if (game.getRunnerOnSecond() == null) return narrative;
        return narrative.replaceAll("~RUNNERONSECOND~", game.getRunnerOnSecond().getName());
    }
}
