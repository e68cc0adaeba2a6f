package app.ui;

import app.Main;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.PhotoOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import app.util.GameUtils;

/**
 * Shows the current batter's or pitcher's photo with a caption, chosen by atBat.
 */
public final class PitcherBatterPanel extends JPanel {
    /**
     * Static, so one call turns painting on or off for every instance.
     */
    private static boolean disabled = false;
    private PlayerPicLabel pictureLabel;
    private GameState game;
    private boolean atBat;
    private Dimension preferredSize;
    private Image image;
    private int labelHeight;

    public static void setDisabled(boolean state){
        disabled = state;
    }

    public PitcherBatterPanel(GameState game, boolean atBat) {
        super(new FlowLayout(FlowLayout.CENTER));
        pictureLabel = new PlayerPicLabel(true);
        labelHeight = 20;
        this.game = game;
        setOpaque(false);
        this.atBat = atBat;
        PhotoOptions settings = Main.getLibrary().getPhotoOptions();
        // Scaled photo plus 5 px border on each side plus caption. Example: 100 by 150 at scale
        // 0.5 gives 60 by 105 with the 20 px caption.
        int h = (int) (settings.imageHeight * settings.imageScale);
        int w = (int)(settings.imageWidth * settings.imageScale);
        preferredSize = new Dimension(w + 10, h + 10 + labelHeight);
    }

    public final void refreshSize(){
        pictureLabel.updateSize();
        PhotoOptions settings = Main.getLibrary().getPhotoOptions();
        int h = (int) (settings.imageHeight * settings.imageScale);
        int w = (int)(settings.imageWidth * settings.imageScale);
        preferredSize = new Dimension(w+10, h + 10 + labelHeight);
    }

    @Override
    public final void paintComponent(Graphics g){
        // Returns before super.paintComponent, so not even the background is painted.
        if(disabled) return;

        String draw = LibraryOptions.getStringOrDefault("generalplay.other.drawBatPitPicsOnField", "true");
        // Only the value "false", in any case, turns drawing off.
        if(draw.equalsIgnoreCase("false")) return;
        super.paintComponent(g);
        String s = (atBat ? "At Bat" : "On The Hill");
        // Looked up on every paint, so the picture follows the game state.
        Player p = (atBat ? game.getBattingSide().getCurrentBatter() :game.getFieldingSide().getPitcher());
        pictureLabel.setPlayer(p);
        ImageIcon icon;
        if(pictureLabel.getPlayer() != null && (icon = (ImageIcon)pictureLabel.getIcon()) != null){
            image = icon.getImage();
            if(image != null){
                PhotoOptions settings = Main.getLibrary().getPhotoOptions();
                int h = (int) (settings.imageHeight * settings.imageScale);
                int w = (int) (settings.imageWidth * settings.imageScale);
                // The caption height measured from the current font replaces the initial 20 px.
                labelHeight = GameUtils.stringHeight(s, getFontMetrics(getFont()), g);
                g.setColor(Color.black);
                g.fillRect(0,0, w+10, h+10);
                g.drawImage(image, 5, 5, w, h, this);
                GameUtils.drawLabel(g, w+10, Color.black, Color.yellow, new Dimension(0,h), s, getFontMetrics(getFont()), 3, 0 );
                preferredSize = new Dimension(w+10, h+10+labelHeight);
            }
        }
    }

    @Override
    public final Dimension getPreferredSize(){
        return preferredSize;
    }
}
