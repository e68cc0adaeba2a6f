package bb.gameplay.events;

import baseball.models.PitchingStat;

public final class NumberOfKs extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected NumberOfKs() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Requires a non-null pitcher, and reads the PitchingStat.so count from its stat cache.
        int ks = game.getPitcher().getStatCache().getStat(PitchingStat.so);
        return narrative.replaceAll("~NUMBEROFKS~", ks + "");
    }
}
