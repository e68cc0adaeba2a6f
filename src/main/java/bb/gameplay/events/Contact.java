package bb.gameplay.events;

import bb.gameplay.HitType;

public final class Contact extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Contact() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Without a hit type, the ~CONTACT~ tag is left in place.
        if (game.getHitType() == null) return narrative;

        HitType type = game.getHitType();

        String cont = "ERROR";
        if (type != null) {
            // Maps LD, GB, FB and PU to spoken phrases. Any other HitType value prints as "error".
            switch (type) {
                case LD:
                    cont = "line drive";
                    break;
                case GB:
                    cont = "ground ball";
                    break;
                case FB:
                    cont = "fly ball";
                    break;
                case PU:
                    cont = "pop-up";
                    break;
                default:
                    cont = "error";
            }
        }

        String ret = narrative.replaceAll("~CONTACT~", cont);

        return ret;
    }
}
