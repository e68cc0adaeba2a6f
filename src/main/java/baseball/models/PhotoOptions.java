package baseball.models;

/**
 * Defaults are 75 by 75 images with a scale of 1.25.
 */
public final class PhotoOptions {
    public String baseDir = "";

    public String teamImageFile = "first_last_team.jpg";

    public String playerImageFile = "first_last.jpg";

    public int imageWidth = 75;

    public int imageHeight = 75;

    public double imageScale = 1.25D;
}
