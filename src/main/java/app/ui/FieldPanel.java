package app.ui;

import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.LineMetrics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import app.util.GameUtils;

/**
 * Draws a ballpark image with name labels at positions read from a properties file, and passes
 * mouse clicks on to registered listeners.
 */
public class FieldPanel extends JPanel implements MouseListener  {
    protected Properties properties;
    /**
     * Label rectangles keyed by location, holding only the first one drawn there. Dimension
     * compares by value, so locations with equal coordinates share one entry.
     */
    protected Map<Dimension, Rectangle> rectangles;
    protected Player rhBatter,
            runnerOnFirst,
            runnerOnSecond,
            runnerOnThird;
    protected Dimension titleLocation,
            lhBatterLocation,
            rhBatterLocation,
            runnerOnFirstLocation,
            runnerOnSecondLocation,
            runnerOnThirdLocation,
            pitcherLocation,
            firstBaseLocation,
            secondBaseLocation,
            shortstopLocation,
            thirdBaseLocation,
            leftFieldLocation,
            centerFieldLocation,
            rightFieldLocation,
            catcherLocation;
    protected Player pitcher, firstBase, secondBase, shortstop, thirdBase, leftField, centerField, rightField, catcher;
    protected BufferedImage fieldImage;
    /**
     * Preferred size, mutated in place, and stays zero until an image loads. On a failed load it
     * keeps the last loaded image's size.
     */
    protected Dimension size;
    protected GameState game;
    /**
     * Holds only FieldClickListener items, as addClickListener admits no other type; mouseClicked
     * casts on that basis.
     */
    private List clickListeners;
    protected boolean paintDisabled;


    public FieldPanel() {
        properties = new Properties();
        rectangles = new HashMap();
        rhBatter = null;
        runnerOnFirst = null;
        runnerOnSecond = null;
        runnerOnThird = null;
        titleLocation = null;
        lhBatterLocation = null;
        rhBatterLocation = null;
        runnerOnFirstLocation = null;
        runnerOnSecondLocation = null;
        runnerOnThirdLocation = null;
        pitcherLocation = null;
        firstBaseLocation = null;
        secondBaseLocation = null;
        shortstopLocation = null;
        thirdBaseLocation = null;
        leftFieldLocation = null;
        centerFieldLocation = null;
        rightFieldLocation = null;
        catcherLocation = null;
        pitcher = null;
        firstBase = null;
        secondBase = null;
        shortstop = null;
        thirdBase = null;
        leftField = null;
        centerField = null;
        rightField = null;
        catcher = null;
        size = new Dimension();
        game = null;
        paintDisabled = false;
        clickListeners = new ArrayList();
        // The panel listens to its own mouse events, and only clicks are acted on.
        addMouseListener(this);
        setOpaque(false);
    }


    public final void addClickListener(FieldClickListener listener) {
        clickListeners.add(listener);
    }

    /**
     * A null properties path falls back to the default ballpark file. Any failure shows an error,
     * nulls the image so nothing is painted, and returns false. The placeholder players replace
     * any set earlier, even when loading then fails.
     */
    public final boolean loadField(String propertiesPath, String imagePath) {
        boolean loadedOk = true;
        try {
            if (propertiesPath == null) {
                propertiesPath = "./BallParks/Field.properties";
            }

            Player pitcher, firstBase, secondBase, thirdBase, shortstop, leftField, centerField, rightField, runnerOnFirst, runnerOnSecond, runnerOnThird, lhBatter, rhBatter, catcher;

            pitcher = new Player();
            pitcher.setLastName("Pitcher");

            firstBase = new Player();
            firstBase.setLastName("Firstbase");

            secondBase = new Player();
            secondBase.setLastName("Secondbase");

            thirdBase = new Player();
            thirdBase.setLastName("Thirdbase");

            shortstop = new Player();
            shortstop.setLastName("Shortstop");

            leftField = new Player();
            leftField.setLastName("Left field");

            centerField = new Player();
            centerField.setLastName("Center field");

            rightField = new Player();
            rightField.setLastName("Right field");

            runnerOnFirst = new Player();
            runnerOnFirst.setLastName("Runner 1");

            runnerOnSecond = new Player();
            runnerOnSecond.setLastName("Runner 2");

            runnerOnThird = new Player();
            runnerOnThird.setLastName("Runner 3");

            lhBatter = new Player();
            lhBatter.setLastName("LH Batter");

            rhBatter = new Player();
            rhBatter.setLastName("RH Batter");

            catcher = new Player();
            catcher.setLastName("Catcher");

            this.rhBatter = rhBatter;
            this.runnerOnFirst = runnerOnFirst;
            this.runnerOnSecond = runnerOnSecond;
            this.runnerOnThird = runnerOnThird;
            this.pitcher = pitcher;
            this.firstBase = firstBase;
            this.secondBase = secondBase;
            this.shortstop = shortstop;
            this.thirdBase = thirdBase;
            this.leftField = leftField;
            this.centerField = centerField;
            this.rightField = rightField;
            this.catcher = catcher;

            updateBackground();
            // Cached rectangles belong to the previous layout's locations.
            rectangles.clear();
            properties.clear();
            properties = null;
            properties = new Properties();
            properties.load(new FileReader(propertiesPath));
            // ImageIO.read returns null when no reader handles the file. loadLocations then fails
            // on the null image, so that case also ends in the catch block.
            fieldImage = ImageIO.read(new File(imagePath));
            GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.fielderNameFontSize", 11));
            // Must follow the image read, because the title position is derived from the image
            // width.
            loadLocations();
            // Reached only when image and locations both loaded, so a failure leaves the previous
            // size.
            size.setSize(fieldImage.getWidth(), fieldImage.getHeight());
        } catch (Exception exception) {
            GameUtils.showError(exception, "Error loading field.");
            loadedOk = false;
            fieldImage = null;
        }
        invalidate();
        repaint();
        invalidate();
        return loadedOk;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Suppresses the image and all labels.
        if (paintDisabled) {
            return;
        }
        // A non-null image means loadField succeeded, so the players and locations used below are
        // all set.
        if (fieldImage != null) {
            g.drawImage(fieldImage, 0, 0, this);
            Color foregroundColor = batterTextColor();
            Color backgroundColor = batterBackgroundColor();
            // one batter placeholder is relabelled for each batter's box
            rhBatter.setLastName("LH Batter");
            drawLabel(g, backgroundColor, foregroundColor, lhBatterLocation, rhBatter.getLastName());
            rhBatter.setLastName("RH Batter");
            drawLabel(g, backgroundColor, foregroundColor, rhBatterLocation, rhBatter.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, runnerOnThirdLocation, runnerOnThird.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, runnerOnSecondLocation, runnerOnSecond.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, runnerOnFirstLocation, runnerOnFirst.getLastName());
            // Batter and runners use the batter colours; everyone drawn from here on uses the
            // fielder colours.
            foregroundColor = fielderTextColor();
            backgroundColor = fielderBackgroundColor();
            drawLabel(g, backgroundColor, foregroundColor, pitcherLocation, pitcher.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, catcherLocation, catcher.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, firstBaseLocation, firstBase.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, secondBaseLocation, secondBase.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, shortstopLocation, shortstop.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, thirdBaseLocation, thirdBase.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, leftFieldLocation, leftField.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, centerFieldLocation, centerField.getLastName());
            drawLabel(g, backgroundColor, foregroundColor, rightFieldLocation, rightField.getLastName());
        }
    }

    protected final Properties getProperties() {
        return properties;
    }

    @Override
    public Dimension getPreferredSize() {
        return size;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        updateBackground();
    }

    /**
     * Location width is the x coordinate and height the baseline y. The text is centred on x, with
     * a 5 px pad on each side and below. Example: location (100, 200), text 40 wide and 12 high
     * gives a box at (75, 188) of 50 by 17 and text starting at x 80.
     */
    protected final void drawLabel(Graphics g, Color backgroundColor, Color foregroundColor, Dimension location, String label) {
        FontMetrics fm = getFontMetrics(getFont());
        int labelWidth = GameUtils.stringWidth(label, fm);
        LineMetrics lm = fm.getLineMetrics(label, g);
        float labelHeight = lm.getHeight();

        // An empty label gets no box and no rectangle entry. drawString below then draws nothing.
        if (!label.isEmpty()){
            g.setColor(backgroundColor);
            Rectangle labelRectangle = new Rectangle((int) location.getWidth() - 5 - labelWidth / 2, (int) location.getHeight() - (int) labelHeight, labelWidth + 5 + 5, (int) labelHeight + 5);
            if (!rectangles.containsKey(location)) {
                rectangles.put(location, labelRectangle);
            }
            g.fillRoundRect((int) labelRectangle.getX(), (int) labelRectangle.getY(), (int) labelRectangle.getWidth(), (int) labelRectangle.getHeight(), 10, 10);
            // Reference comparison, so only a call passing the pitcherLocation object itself gets
            // the red outline.
            if(location == pitcherLocation){
                if(pitcher.shouldPull(game)) {
                    g.setColor(Color.red);
                    g.drawRoundRect((int) labelRectangle.getX(), (int) labelRectangle.getY(), (int) labelRectangle.getWidth(), (int) labelRectangle.getHeight(), 10, 10);
                }
            }
        }

        g.setColor(foregroundColor);
        g.drawString(label, (int) location.getWidth() - labelWidth / 2, (int) location.getHeight());
    }

    /**
     * Reads an X/Y integer pair per position. A missing or non-integer value sends every location
     * to one shared point and throws, which loadField reports as a failed load.
     */
    protected final void loadLocations() {
        try {
            lhBatterLocation = new Dimension(getIntProperty("LHBatterX"), getIntProperty("LHBatterY"));
            rhBatterLocation = new Dimension(getIntProperty("RHBatterX"), getIntProperty("RHBatterY"));
            runnerOnFirstLocation = new Dimension(getIntProperty("runnerOnFirstX"), getIntProperty("runnerOnFirstY"));
            runnerOnSecondLocation = new Dimension(getIntProperty("runnerOnSecondX"), getIntProperty("runnerOnSecondY"));
            runnerOnThirdLocation = new Dimension(getIntProperty("runnerOnThirdX"), getIntProperty("runnerOnThirdY"));
            pitcherLocation = new Dimension(getIntProperty("pitcherX"), getIntProperty("pitcherY"));
            catcherLocation = new Dimension(getIntProperty("catcherX"), getIntProperty("catcherY"));
            firstBaseLocation = new Dimension(getIntProperty("firstX"), getIntProperty("firstY"));
            secondBaseLocation = new Dimension(getIntProperty("secondX"), getIntProperty("secondY"));
            thirdBaseLocation = new Dimension(getIntProperty("thirdX"), getIntProperty("thirdY"));
            shortstopLocation = new Dimension(getIntProperty("shortX"), getIntProperty("shortY"));
            leftFieldLocation = new Dimension(getIntProperty("leftX"), getIntProperty("leftY"));
            centerFieldLocation = new Dimension(getIntProperty("centerX"), getIntProperty("centerY"));
            rightFieldLocation = new Dimension(getIntProperty("rightX"), getIntProperty("rightY"));
            // Centred horizontally, 20 px from the top.
            titleLocation = new Dimension(fieldImage.getWidth()/2, 20);
        } catch (NumberFormatException ex) {
            // A negative point puts any label drawn there above and left of the visible panel.
            Dimension defaultDimension = new Dimension(-10, -10);
            titleLocation = defaultDimension;
            lhBatterLocation = defaultDimension;
            rhBatterLocation = defaultDimension;
            runnerOnFirstLocation = defaultDimension;
            runnerOnSecondLocation = defaultDimension;
            runnerOnThirdLocation = defaultDimension;
            pitcherLocation = defaultDimension;
            catcherLocation = defaultDimension;
            firstBaseLocation = defaultDimension;
            secondBaseLocation = defaultDimension;
            thirdBaseLocation = defaultDimension;
            shortstopLocation = defaultDimension;
            leftFieldLocation = defaultDimension;
            centerFieldLocation = defaultDimension;
            rightFieldLocation = defaultDimension;
            throw new RuntimeException("Error reading the player locations for the ballpark image.\nPlayers will not be shown");
        }
    }

    /**
     * A missing key also throws NumberFormatException, because parseInt rejects null.
     */
    private int getIntProperty(String propertyName) {
        return Integer.parseInt(properties.getProperty(propertyName));
    }

    protected final void updateBackground() {
        // Also runs from updateUI during JPanel construction, before this class's fields are set.
        // It must therefore use no instance fields.
        setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
    }

    /**
     * The four colour methods below can be overridden to recolour the fielder and batter labels.
     */
    protected Color fielderTextColor() {
        return Color.yellow;
    }

    protected Color fielderBackgroundColor() {
        return Color.black;
    }

    protected Color batterTextColor() {
        return Color.black;
    }

    protected Color batterBackgroundColor() {
        return Color.yellow;
    }

    @Override
    public void mouseClicked(MouseEvent mouseEvent) {
        // Listeners are notified in the order they were added. One added twice is called twice.
        for (Object item : clickListeners) {
            FieldClickListener eventHandler = (FieldClickListener)item;
            eventHandler.onFieldClick( mouseEvent.getX(), mouseEvent.getY() );
        }
    }
    @Override
    public void mousePressed(MouseEvent mouseEvent) { }
    @Override
    public void mouseReleased(MouseEvent mouseEvent) { }
    @Override
    public void mouseEntered(MouseEvent mouseEvent) { }
    @Override
    public void mouseExited(MouseEvent mouseEvent) { }
}
