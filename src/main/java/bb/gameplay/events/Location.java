package bb.gameplay.events;

import baseball.models.Position;

/**
 * Fills the ~LOCATION~ tag from the game's Position value, spelled out in words.
 */
public final class Location extends Replacer {

    // package access means that aRegistry can coordinate new Replacer creation.
    protected Location() {}

    @Override
    public final String apply(String narrative, GameState game) {
        // Without a location, the ~LOCATION~ tag stays in the narrative.
        if (game.getLocation() == null) return narrative;

        Position loc = game.getLocation();

        String pos = "ERROR";
        if (loc != null) {
            // Maps each of the nine fielding positions to a lowercase phrase. Any other Position
            // value prints as "error".
            switch (loc) {
                case Pitcher:
                    pos = "pitcher";
                    break;
                case Catcher:
                    pos = "catcher";
                    break;
                case First:
                    pos = "first base";
                    break;
                case Second:
                    pos = "second base";
                    break;
                case Third:
                    pos = "third base";
                    break;
                case Short:
                    pos = "shortstop";
                    break;
                case Left:
                    pos = "left field";
                    break;
                case Center:
                    pos = "center field";
                    break;
                case Right:
                    pos = "right field";
                    break;
                default:
                    pos = "error";
            }
        }

        String ret = narrative.replaceAll("~LOCATION~", pos);

        return ret;
    }
}
