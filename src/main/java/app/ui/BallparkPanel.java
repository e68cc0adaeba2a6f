package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Ballpark;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.StateListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Draws the field image with labels for the batter, the runners, the fielders, the out count, the
 * play flags and the park name. It repaints whenever the game reports a state change.
 */
public final class BallparkPanel extends FieldPanel implements StateListener
{
	private Ballpark parkInfo = null;
	
	public BallparkPanel(GameState game)
	{
		super();
		
		this.game = game;
		// This load ends by notifying listeners, but this panel is only registered below, so it
		// does not receive that first notification.
		this.loadField();
		this.updateBackground();
		game.addListener(this);
	}
	
	protected final void paintComponent(Graphics g)
	{
		this.updateBackground();
		this.paintDisabled = true;
		super.paintComponent(g);

		// A failed load leaves fieldImage null, so only the background is painted.
		if(this.fieldImage != null)
		{
			Dimension loc;
			Color bat;
			Color txt;
			
			g.drawImage(this.fieldImage, 0, 0, this);
			
			txt = this.batterTextColor();
			bat = this.batterBackgroundColor();
	    	
			// The right-hand spot is the default. It covers a switch hitter facing a left-handed
			// pitcher, and any other value of getBats().
			loc = this.rhBatterLocation;

			// switch hitters bat from the side opposite the pitcher's throwing arm
			if(this.rhBatter.getBatStats().getBats().equals("R"))
				loc = this.rhBatterLocation;
			else if(this.rhBatter.getBatStats().getBats().equals("L"))
				loc = this.lhBatterLocation;
			else if(this.pitcher.getPitStats().getThrows().equals("R"))
				loc = this.lhBatterLocation;
	    	
			// The batter and all runners use the batting team's colors.
			this.drawLabel(g, bat, txt, loc, GameUtils.getPlayerLabelWithPercent(this.rhBatter, this.game));
	    	this.drawLabel(g, bat, txt, this.runnerOnThirdLocation, GameUtils.getPlayerLabelWithPercent(this.runnerOnThird, this.game));
	    	this.drawLabel(g, bat, txt, this.runnerOnSecondLocation, GameUtils.getPlayerLabelWithPercent(this.runnerOnSecond, this.game));
	    	this.drawLabel(g, bat, txt, this.runnerOnFirstLocation, GameUtils.getPlayerLabelWithPercent(this.runnerOnFirst, this.game));
			
			txt = this.fielderTextColor();
			bat = this.fielderBackgroundColor();
	    	
	    	this.drawLabel(g, bat, txt, this.pitcherLocation, GameUtils.getPlayerPositionRating(this.pitcher, Position.Pitcher));
	    	this.drawLabel(g, bat, txt, this.catcherLocation, GameUtils.getPlayerPositionRating(this.catcher, Position.Catcher));
	    	this.drawLabel(g, bat, txt, this.firstBaseLocation, GameUtils.getPlayerPositionRating(this.firstBase, Position.First));
	    	this.drawLabel(g, bat, txt, this.secondBaseLocation, GameUtils.getPlayerPositionRating(this.secondBase, Position.Second));
	    	this.drawLabel(g, bat, txt, this.shortstopLocation, GameUtils.getPlayerPositionRating(this.shortstop, Position.Short));
	    	this.drawLabel(g, bat, txt, this.thirdBaseLocation, GameUtils.getPlayerPositionRating(this.thirdBase, Position.Third));
	    	this.drawLabel(g, bat, txt, this.leftFieldLocation, GameUtils.getPlayerPositionRating(this.leftField, Position.Left));
	    	this.drawLabel(g, bat, txt, this.centerFieldLocation, GameUtils.getPlayerPositionRating(this.centerField, Position.Center));
	    	this.drawLabel(g, bat, txt, this.rightFieldLocation, GameUtils.getPlayerPositionRating(this.rightField, Position.Right));

			// Dimension is used here as an x/y point near the bottom-right corner. A 400x300 image
			// puts it at (370, 285).
			loc = new Dimension(this.fieldImage.getWidth()-30, this.fieldImage.getHeight()-15);
	    	this.drawLabel(g, Color.black, Color.yellow, loc, String.format("%d outs", this.game.getOuts()));
	    	
			loc = new Dimension(this.fieldImage.getWidth()-30, this.fieldImage.getHeight()-35);
    		if(this.game.isHoldRunnerFlag())
    			this.drawLabel(g, Color.black, Color.yellow, loc, "Hold");
    		
			// Both flags share one spot, so when both are set "Inf In" is painted over "Hold".
			loc = new Dimension(this.fieldImage.getWidth()-30, this.fieldImage.getHeight()-35);
    		if(this.game.isPitchCalledFlag())
    			this.drawLabel(g, Color.black, Color.yellow, loc, "Inf In");
    		
    		if(this.parkInfo != null)
    		{
				this.drawLabel(g, Color.black, Color.yellow, this.titleLocation, this.parkInfo.getName());
    		}
		}
    }

    /**
     * This is the same object that loadField resizes to the image, so the size tracks the current
     * field.
     */
    public final Dimension getPreferredSize()
    {
        return this.size;
    }
    
	/**
	 * Caches the batter, runners and fielders from the game for painting and hit-testing. The
	 * batter is always stored in rhBatter; paintComponent decides which side to draw it on.
	 */
	public final void onStateChanged()
	{
		this.rhBatter = this.game.getBattingSide().getCurrentBatter();

		this.runnerOnFirst = this.game.getFirstBaseRunner();
		this.runnerOnSecond = this.game.getSecondBaseRunner();
		this.runnerOnThird = this.game.getThirdBaseRunner();
		
		this.pitcher = this.game.getFieldingSide().getPitcher();
		this.firstBase = this.game.getFieldingSide().getPlayerAt(Position.First);
		this.secondBase = this.game.getFieldingSide().getPlayerAt(Position.Second);
		this.shortstop = this.game.getFieldingSide().getPlayerAt(Position.Short);
		this.thirdBase = this.game.getFieldingSide().getPlayerAt(Position.Third);
		
		this.leftField = this.game.getFieldingSide().getPlayerAt(Position.Left);
		this.centerField = this.game.getFieldingSide().getPlayerAt(Position.Center);
		this.rightField = this.game.getFieldingSide().getPlayerAt(Position.Right);
		this.catcher = this.game.getFieldingSide().getPlayerAt(Position.Catcher);

		this.validate();
		this.repaint();
	}

	/**
	 * Loads the park image and its label-location properties for the home team, or the default
	 * field if those can't be read. It returns true without loading anything while the home team
	 * is unset. It returns false only when even the default fails.
	 */
	public final boolean loadField()
	{
		boolean success = true;
		
    	try
    	{
    		if(this.game.getHomeSide().getTeam() == null)
    			return true;
    		
    		this.rectangles.clear();
    		
    		String fieldImage = "./BallParks/Field.gif";
    		String propertiesFile = "./BallParks/Field.properties";
    		String fieldImageFrom = null;
    		String fieldImageTo = null;
    		
    		this.parkInfo = Main.getLibrary().getBallpark(this.game.getHomeSide().getTeam().getBallparkId());
    		
       		// The night files are used unless a park exists and the override flag is set. With no
       		// park both paths stay null, so the first read throws and the default files are used.
       		if(this.parkInfo == null || !this.game.isOverrideFlag())
            {
       			if(this.parkInfo != null)
       			{
					fieldImageFrom = this.parkInfo.getNightImageFile();
					fieldImageTo = this.parkInfo.getNightLocFile();
       			}
            }
       		else
       		{
				fieldImageFrom = this.parkInfo.getDayImageFile();
				fieldImageTo = this.parkInfo.getDayLocFile();
       		}

    		try
    		{
        		// A new Properties object is used so that keys from a previously loaded park don't
        		// carry over.
        		this.properties.clear();
        		this.properties = null;
        		this.properties = new Properties();
        		this.properties.load(new FileReader(fieldImageTo));
        		this.fieldImage = ImageIO.read(new File(fieldImageFrom));
        		// ImageIO.read returns null when no reader handles the file. Throwing here sends
        		// that case to the default field as well.
        		if (this.fieldImage == null) throw new IOException("Unsupported image format: " + fieldImageFrom);
    		}
    		catch(Exception e)
    		{
    			// fall back to the default field when the park's files can't be read
    			this.properties.clear();
    			this.properties = null;
    			this.properties = new Properties();
    			// A failure here propagates to the outer catch, which reports it and clears the
    			// image.
    			this.properties.load(new FileReader(propertiesFile));
    			this.fieldImage = ImageIO.read(new File(fieldImage));
    		}
    		
    		// The font size comes from the option, with 11 when the option is missing.
    		GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.fielderNameFontSize", 11));
    		
    		// A location error is reported, but the field image is kept and the load still counts
    		// as successful.
    		try
    		{
            	this.loadLocations();
            }
    		catch(Exception e)
    		{
    			GameUtils.showError(e, "Error loading player locations.");
    		}
    		
           	// The preferred size follows the loaded image's pixel size.
           	this.size.setSize(this.fieldImage.getWidth(), this.fieldImage.getHeight());
           	
           	// The tooltip with the park factors is only set when the park is known.
           	if(this.parkInfo != null)
           	{
           		String text = "<html><table border='0' bgcolor='#9acd32'>";
          		text += "<tr><td><b>HR Factor:</td><td>" + this.parkInfo.getHrFactor() + "</td></tr>";
          		text += "<tr><td><b>3B Factor:</td><td>" + this.parkInfo.getA3bFactor() + "</td></tr>";
          		text += "<tr><td><b>2B Factor:</td><td>" + this.parkInfo.getA2bFactor() + "</td></tr>";
          		text += "<tr><td><b>1B Factor:</td><td>" + this.parkInfo.getA1bFactor() + "</td></tr>";
          		text += "<tr><td><b>BB Factor:</td><td>" + this.parkInfo.getBbFactor() + "</td></tr>";
          		this.setToolTipText(text + "</table></html>");
           	}
    	}
    	catch(Exception e)
    	{
			GameUtils.showError(e, "Error loading field image files.");
    		success = false;
    		this.fieldImage = null;
    	}
    	
	    // These steps run on both success and failure, so listeners always see the result of a
	    // load.
	    this.validate();
	    this.repaint();
	    this.game.notifyListeners();

	    return success;
	}

    /**
     * A team uses its home colors when it is the home side and its away colors otherwise. The same
     * rule applies to the three methods below.
     */
    protected final Color fielderTextColor()
    {
    	if(this.game.getHomeSide() == this.game.getFieldingSide())
    		return new Color(this.game.getHomeSide().getTeam().getHomeFgColor());
		return new Color(this.game.getAwaySide().getTeam().getAwayFgColor());
    }
    
    protected final Color fielderBackgroundColor()
    {
    	if(this.game.getHomeSide() == this.game.getFieldingSide())
    		return new Color(this.game.getHomeSide().getTeam().getHomeBgColor());
		return new Color(this.game.getAwaySide().getTeam().getAwayBgColor());
    }
    
    protected final Color batterTextColor()
    {
    	if(this.game.getHomeSide() == this.game.getBattingSide())
    		return new Color(this.game.getHomeSide().getTeam().getHomeFgColor());
		return new Color(this.game.getAwaySide().getTeam().getAwayFgColor());
    }
    
    protected final Color batterBackgroundColor()
    {
    	if(this.game.getHomeSide() == this.game.getBattingSide())
    		return new Color(this.game.getHomeSide().getTeam().getHomeBgColor());
		return new Color(this.game.getAwaySide().getTeam().getAwayBgColor());
    }
    
    /**
     * A single click fills the popup and a double click opens it. The pitcher shows stats text;
     * everyone else shows player text. Locations are compared by identity, so each rectangle key
     * must be the same Dimension instance as the location field.
     */
    public final void mouseClicked(MouseEvent event)
    {
    	super.mouseClicked(event);
    	Player player = null;
    	boolean pitcherPerformance = false;
    	
		for(Dimension location : this.rectangles.keySet())
		{
			Rectangle rect = this.rectangles.get(location);
			
			if(rect.contains(event.getPoint()))
			{
	  			if(location == this.pitcherLocation)
	  			{
	  				pitcherPerformance = true;
	  				player = this.pitcher;
	  			}
	  			else if(location == this.catcherLocation)
	  				player = this.catcher;
	  			else if(location == this.firstBaseLocation)
	  				player = this.firstBase;
	  			else if(location == this.thirdBaseLocation)
	  				player = this.thirdBase;
	  			else if(location == this.shortstopLocation)
	  				player = this.shortstop;
	  			else if(location == this.leftFieldLocation)
	  				player = this.leftField;
	  			else if(location == this.centerFieldLocation)
	  				player = this.centerField;
	  			else if(location == this.rightFieldLocation)
	  				player = this.rightField;
	  			else if(location == this.secondBaseLocation)
	  				player = this.secondBase;
	  			else if(location == this.rhBatterLocation || location == this.lhBatterLocation)
	  				player = this.rhBatter;
	  			else if(location == this.runnerOnFirstLocation)
	  				player = this.runnerOnFirst;
	  			else if(location == this.runnerOnSecondLocation)
	  				player = this.runnerOnSecond;
	  			else if(location == this.runnerOnThirdLocation)
	  				player = this.runnerOnThird;

	  			// Only the first containing rectangle counts. Where rectangles overlap, the map's
	  			// iteration order decides which one wins.
	  			break;
			}
		}
		
    	if(event.getClickCount() == 2 && player != null)
    	{
    		if(pitcherPerformance)
    		{
        		PlayerPopupDialog.getInstance().showStatsText(player, this.game);
        		return;
    		}
    		
    		PlayerPopupDialog.getInstance().showPlayerText(player, this.game);
    		return;
    	}
    	else if(player != null)
    	{
    		if(pitcherPerformance)
    		{
    			PlayerPopupDialog.getInstance().setStatsText(player, this.game);
    			return;
    		}
    		
    		PlayerPopupDialog.getInstance().setPlayerText(player, this.game);
    	}
    }
}
