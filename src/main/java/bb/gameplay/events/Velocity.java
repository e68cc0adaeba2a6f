package bb.gameplay.events;

import bb.gameplay.HitStrength;
import bb.gameplay.HitType;

public final class Velocity extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Velocity() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Needs both strength and type. Otherwise the ~VELOCITY~ tag stays in place.
        if (game.getHitStrength() == null || game.getHitType() == null) return narrative;

        HitStrength hits = game.getHitStrength();
        HitType type = game.getHitType();

        String vel = "ERROR";
        if (hits != null && type != null) {
            // Fly balls and pop-ups read shallow or deep, and other hits read soft or hard. Med
            // prints nothing.
            switch (hits) {
                case Soft:
                    if (type == HitType.FB || type == HitType.PU) {
                        vel = "shallow";
                    } else {
                        vel = "soft";
                    }
                    break;
                case Med:
                    vel = "";
                    break;
                case Hard:
                    if (type == HitType.FB || type == HitType.PU) {
                        vel = "deep";
                    } else {
                        vel = "hard";
                    }
                    break;
                default:
                    vel = "error";
            }
        }

        // With Med, "~TAB~ ~VELOCITY~ " after Tab runs gives three leading spaces, and the trim
        // below cuts them to two.
        String ret = narrative.replaceAll("~VELOCITY~", vel);

        // strip an extra leading space left by an empty tag.
        if (ret.startsWith("   ")) ret = ret.substring(1,  ret.length());

        return ret;
    }
}
