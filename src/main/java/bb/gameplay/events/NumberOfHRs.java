package bb.gameplay.events;

import baseball.models.BattingStat;

public final class NumberOfHRs extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected NumberOfHRs() {}

    @Override
    public final String apply(String narrative, GameState game) {
        if (game.getBatter() == null) return narrative;
        // Reads the BattingStat.hr count from the batter's stat cache. With no batter, the tag is
        // left unreplaced.
        int hr = game.getBatter().getStatCache().getStat(BattingStat.hr);
        return narrative.replaceAll("~NUMBEROFHRS~", hr + "");
    }
}
