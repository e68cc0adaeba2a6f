package app.ui;

import app.Main;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog for editing the player locations of a ballpark location file.
 *
 */
@SuppressWarnings("serial")
public final class BallparkEditorDialog extends JDialog
	implements FieldClickListener, ActionListener {

	/**
	 * Single shared dialog, created on first use by getInstance and reused afterwards.
	 */
	private static BallparkEditorDialog instance;

	/** The main panel for things. */
    private JPanel mainPanel;
    private FieldPanel parkPanel;
    private JToolBar positionToolBar;
    private JToolBar buttonToolBar;
    private JRadioButton pitcherButton;
    private JRadioButton catcherButton;
    private JRadioButton firstBaseButton;
    private JRadioButton secondBaseButton;
    private JRadioButton thirdBaseButton;
    private JRadioButton shortstopButton;
    private JRadioButton leftFieldButton;
    private JRadioButton centerFieldButton;
    private JRadioButton rightFieldButton;
    private JRadioButton runner1Button;
    private JRadioButton runner2Button;
    private JRadioButton runner3Button;
    private JRadioButton lhBatterButton;
    private JRadioButton rhBatterButton;
    private ButtonGroup positionGroup;
    private JButton newButton;
    private JButton openButton;
    private JButton saveButton;
    private JButton saveAsButton;
    private JButton openImageButton;
    private JButton exitButton;
    private JFileChooser openFileChooser;
    private JFileChooser saveFileChooser;
    private JFileChooser imageFileChooser;
    
    private String currentFile;
    private String imagePath;
    private boolean modified = false;

    /**
     * Every call resets the dialog to a new, unnamed location file over the default field image
     * and clears the modified flag. Edits from an earlier session are not kept.
     */
    public static BallparkEditorDialog getInstance() {
    	if (instance == null) {
    		instance = new BallparkEditorDialog();
    	}
    	instance.loadFiles(null, "./BallParks/Field.gif");
    	return instance;
    }

    /**
     * A null fileName means a new, unsaved location file. The window packs to the field image but
     * is capped at 1024x768, and the scroll pane covers any larger image. This clears the modified
     * flag, so callers that may drop edits must check confirmDiscard first.
     */
    private void loadFiles(String fileName, String imageName) {
    	imagePath = imageName;
    	currentFile = fileName;
    	parkPanel.loadField(currentFile, imagePath);
    	if (parkPanel.getPreferredSize().getWidth() > 1024 ||
    		parkPanel.getPreferredSize().getHeight() > 768) {
    	    this.setSize(1024, 768);
    	} else {
    		this.pack();
    	}
    	if (fileName != null) {
    		this.setTitle("Ballpark Location File Editor - " + fileName);
    	} else {
        	this.setTitle("Ballpark Location File Editor");
    	}
		this.modified = false;
    }
    
    /**
     * Creates the editor dialog.
     */
    public BallparkEditorDialog() {
    	super(Main.instance);
    	this.setModal(true);
    	this.setTitle("Ballpark Location File Editor");
    	// The window close button does nothing. Exit is the closing path shown here, and it asks
    	// before dropping unsaved edits.
    	this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    	
    	// set up file chooser
    	this.openFileChooser = new JFileChooser("./BallParks");
    	// The open and save choosers share this filter, so both list only .properties files.
    	FileNameExtensionFilter filter = new FileNameExtensionFilter("Ballpark Location Files", "properties");
    	this.openFileChooser.setFileFilter(filter);
    	this.saveFileChooser = new JFileChooser("./BallParks");
    	this.saveFileChooser.setFileFilter(filter);
    	filter = new FileNameExtensionFilter("Ballpark Image Files", "jpg", "jpeg", "bmp", "gif", "tif", "tiff", "png");
    	this.imageFileChooser = new JFileChooser("./BallParks");
    	this.imageFileChooser.setFileFilter(filter);

    	// create the main UI
    	this.mainPanel = new JPanel(new BorderLayout());
        this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.add(this.mainPanel, BorderLayout.CENTER);

        // create the field panel
        parkPanel = new FieldPanel();
        this.mainPanel.add(new JScrollPane(parkPanel));

    	// create vertical toolbar for position labels
    	positionToolBar = new JToolBar(JToolBar.VERTICAL);
    	positionToolBar.setBackground(new Color(180, 180, 180));
    	positionToolBar.setOpaque(true);
    	positionToolBar.setAlignmentX(LEFT_ALIGNMENT);
    	positionToolBar.setFloatable(false);
        this.mainPanel.add(positionToolBar, BorderLayout.WEST);

    	// create horizontal toolbar for buttons
    	buttonToolBar = new JToolBar(JToolBar.HORIZONTAL);
    	buttonToolBar.setBackground(new Color(180, 180, 180));
    	buttonToolBar.setOpaque(true);
    	buttonToolBar.setAlignmentX(LEFT_ALIGNMENT);
    	buttonToolBar.setFloatable(false);
        this.mainPanel.add(buttonToolBar, BorderLayout.NORTH);

        // create radio buttons
        this.pitcherButton = new JRadioButton("P");
        this.catcherButton = new JRadioButton("C");
        this.firstBaseButton = new JRadioButton("1B");
        this.secondBaseButton = new JRadioButton("2B");
        this.thirdBaseButton = new JRadioButton("3B");
        this.shortstopButton = new JRadioButton("SS");
        this.leftFieldButton = new JRadioButton("LF");
        this.centerFieldButton = new JRadioButton("CF");
        this.rightFieldButton = new JRadioButton("RF");
        this.runner1Button = new JRadioButton("Runner 1 ");
        this.runner2Button = new JRadioButton("Runner 2 ");
        this.runner3Button = new JRadioButton("Runner 3 ");
        this.lhBatterButton = new JRadioButton("LHB");
        this.rhBatterButton = new JRadioButton("RHB");

        // add to button group
        this.positionGroup = new ButtonGroup();
        this.positionGroup.add(this.pitcherButton);
        this.positionGroup.add(this.catcherButton);
        this.positionGroup.add(this.firstBaseButton);
        this.positionGroup.add(this.secondBaseButton);
        this.positionGroup.add(this.thirdBaseButton);
        this.positionGroup.add(this.shortstopButton);
        this.positionGroup.add(this.leftFieldButton);
        this.positionGroup.add(this.centerFieldButton);
        this.positionGroup.add(this.rightFieldButton);
        this.positionGroup.add(this.runner1Button);
        this.positionGroup.add(this.runner2Button);
        this.positionGroup.add(this.runner3Button);
        this.positionGroup.add(this.lhBatterButton);
        this.positionGroup.add(this.rhBatterButton);

        this.positionToolBar.add(this.pitcherButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.catcherButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.firstBaseButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.secondBaseButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.thirdBaseButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.shortstopButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.leftFieldButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.centerFieldButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.rightFieldButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.runner1Button);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.runner2Button);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.runner3Button);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.lhBatterButton);
        this.positionToolBar.addSeparator();
        this.positionToolBar.add(this.rhBatterButton);
        this.positionToolBar.addSeparator();
        
        // A position is always selected, so every field click has a target property pair.
        this.pitcherButton.setSelected(true);
        
        // create buttons
        this.newButton = new JButton("New...");
        this.newButton.addActionListener(this);
        this.newButton.setToolTipText("New");
        this.newButton.setMnemonic(KeyEvent.VK_N);
        this.openButton = new JButton("Open...");
        this.openButton.addActionListener(this);
        this.openButton.setToolTipText("Open");
        this.openButton.setMnemonic(KeyEvent.VK_O);
        this.saveButton = new JButton("Save");
        this.saveButton.addActionListener(this);
        this.saveButton.setToolTipText("Save");
        this.saveButton.setMnemonic(KeyEvent.VK_S);
        this.saveAsButton = new JButton("Save As...");
        this.saveAsButton.addActionListener(this);
        this.saveAsButton.setToolTipText("Save As");
        this.saveAsButton.setMnemonic(KeyEvent.VK_A);
        this.openImageButton = new JButton("Open Ballpark Image File...");
        this.openImageButton.addActionListener(this);
        this.openImageButton.setToolTipText("Open Ballpark Image File");
        this.openImageButton.setMnemonic(KeyEvent.VK_I);
        this.exitButton = new JButton("Exit");
        this.exitButton.addActionListener(this);
        this.exitButton.setToolTipText("Exit");
        this.exitButton.setMnemonic(KeyEvent.VK_X);

        this.buttonToolBar.add(this.openImageButton);
        this.buttonToolBar.addSeparator();
        this.buttonToolBar.add(this.newButton);
        this.buttonToolBar.addSeparator();
        this.buttonToolBar.add(this.openButton);
        this.buttonToolBar.addSeparator();
        this.buttonToolBar.add(this.saveButton);
        this.buttonToolBar.addSeparator();
        this.buttonToolBar.add(this.saveAsButton);
        this.buttonToolBar.addSeparator();
        this.buttonToolBar.add(this.exitButton);

    	this.pack();
    	this.setLocationRelativeTo(this.getRootPane());
    	
    	// set click listener
    	parkPanel.addClickListener(this);
    }
    
	/**
	 * Stores the clicked point under the X/Y keys of the selected position and marks the file
	 * modified. For example, a click at (120, 340) with SS selected sets shortX=120 and
	 * shortY=340.
	 */
	@Override
	public final void onFieldClick(int x, int y) {
		this.modified = true;
		
		// These defaults match the pitcher keys, so a click with no selection would move the
		// pitcher.
		String xProperty = "pitcherX";
		String yProperty = "pitcherY";
		
		if (this.pitcherButton.isSelected()) {
			xProperty = "pitcherX";
			yProperty = "pitcherY";
		} else if (this.catcherButton.isSelected()) {
			xProperty = "catcherX";
			yProperty = "catcherY";			
		} else if (this.firstBaseButton.isSelected()) {
			xProperty = "firstX";
			yProperty = "firstY";			
		} else if (this.secondBaseButton.isSelected()) {
			xProperty = "secondX";
			yProperty = "secondY";			
		} else if (this.thirdBaseButton.isSelected()) {
			xProperty = "thirdX";
			yProperty = "thirdY";			
		} else if (this.shortstopButton.isSelected()) {
			xProperty = "shortX";
			yProperty = "shortY";			
		} else if (this.leftFieldButton.isSelected()) {
			xProperty = "leftX";
			yProperty = "leftY";			
		} else if (this.centerFieldButton.isSelected()) {
			xProperty = "centerX";
			yProperty = "centerY";			
		} else if (this.rightFieldButton.isSelected()) {
			xProperty = "rightX";
			yProperty = "rightY";			
		} else if (this.runner1Button.isSelected()) {
			xProperty = "runnerOnFirstX";
			yProperty = "runnerOnFirstY";			
		} else if (this.runner2Button.isSelected()) {
			xProperty = "runnerOnSecondX";
			yProperty = "runnerOnSecondY";			
		} else if (this.runner3Button.isSelected()) {
			xProperty = "runnerOnThirdX";
			yProperty = "runnerOnThirdY";			
		} else if (this.lhBatterButton.isSelected()) {
			xProperty = "LHBatterX";
			yProperty = "LHBatterY";			
		} else if (this.rhBatterButton.isSelected()) {
			xProperty = "RHBatterX";
			yProperty = "RHBatterY";			
		}
		parkPanel.getProperties().setProperty(xProperty, x + "");
		parkPanel.getProperties().setProperty(yProperty, y + "");
		
		// The panel re-reads its marker positions from the properties, so the marker moves before
		// repainting.
		parkPanel.loadLocations();
		parkPanel.invalidate();
		parkPanel.repaint();
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		// New keeps the current image and only drops the file name.
		if (ae.getSource() == this.newButton) {
			if (this.confirmDiscard()) {
				this.currentFile = null;
				this.loadFiles(currentFile, imagePath);
			}
		} else if (ae.getSource() == this.openButton) {
			if (this.confirmDiscard()) {
				int openResult = openFileChooser.showOpenDialog(this);
				if (openResult == JFileChooser.APPROVE_OPTION) {
					this.currentFile = openFileChooser.getSelectedFile().getAbsolutePath();
					this.loadFiles(currentFile, imagePath);
				}
			}
		} else if (ae.getSource() == this.saveButton) {
			if (this.currentFile == null) {
				this.promptSaveFile();
			} else {
				this.saveFile();
			}
			// The modified flag is cleared only by a successful save. A cancelled or failed save
			// leaves the edits in place. Reloading updates the title and reads the saved file
			// back.
			if (!this.modified) {
				this.loadFiles(currentFile, imagePath);
			}
		} else if (ae.getSource() == this.saveAsButton) {
			this.promptSaveFile();
			if (!this.modified) {
				this.loadFiles(currentFile, imagePath);
			}
		} else if (ae.getSource() == this.openImageButton) {
			int openResult = imageFileChooser.showOpenDialog(this);
			// The confirm prompt only appears once an image is chosen. Loading the image re-reads
			// the location file, so unsaved clicks would be lost.
			if (openResult == JFileChooser.APPROVE_OPTION && this.confirmDiscard()) {
				imagePath = imageFileChooser.getSelectedFile().getAbsolutePath();
				this.loadFiles(currentFile, imagePath);
			}
		} else if (ae.getSource() == this.exitButton) {
			// An unmodified file always hides the dialog. Otherwise it stays open unless the user
			// agrees to discard.
			this.setVisible(!this.confirmDiscard());
		}
	}
	
	/**
	 * Returns true when nothing is unsaved or the user answers Yes. Closing the prompt counts as
	 * No.
	 */
	private boolean confirmDiscard() {
		boolean discard = true;
		if (this.modified) {
			int result = JOptionPane.showConfirmDialog(Main.instance, 
					"The current location file has not been saved.\n" +
					"Are you sure you want to continue?", 
					"Are You Sure?", JOptionPane.YES_NO_OPTION);
			discard = result == JOptionPane.YES_OPTION;
		}
		return discard;
	}
	
	/**
	 * Adds the .properties extension when it is missing, e.g. "park" becomes "park.properties".
	 */
	private void promptSaveFile() {
		int saveResult = this.saveFileChooser.showSaveDialog(this);
		if (saveResult == JFileChooser.APPROVE_OPTION) {
			String fileName = this.saveFileChooser.getSelectedFile().getAbsolutePath();
			if (!fileName.endsWith(".properties")) {
				fileName += ".properties";
			}
			File currentFile = new File(fileName);
			// 0 equals JOptionPane.YES_OPTION, so a file that does not exist yet is saved without
			// a prompt.
			int result = 0;
			if (currentFile.exists()) {
				result = JOptionPane.showConfirmDialog(Main.instance, 
						"The file already exists.  Are you sure you want to replace this file?", 
						"Are You Sure?", JOptionPane.YES_NO_OPTION);
			}
			if (result == JOptionPane.YES_OPTION) {
				this.currentFile = fileName;
				if (!this.currentFile.endsWith(".properties")) {
					this.currentFile += ".properties";
				}
				this.saveFile();
			}
		}
	}
	
	/**
	 * Overwrites currentFile with the panel's properties. The modified flag is cleared only after
	 * the write succeeds. On failure, the error is shown and the edits stay marked unsaved.
	 */
	private void saveFile() {
		Properties properties = this.parkPanel.getProperties();
		FileWriter writer = null;
		try {
			writer = new FileWriter(this.currentFile);
			properties.store(writer, "Ballpark Location File Created by DDBB");
			this.modified = false;
			JOptionPane.showMessageDialog(this, "Ballpark Location file saved successfully!", 
						"Success", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (Exception ex) {
			GameUtils.showError(ex, "Error saving the park location file.");
		}
		finally {
		    // An error while closing is ignored and does not undo the success already reported.
		    try {
		        if (writer != null) {
		        	writer.close();
		        }
		    }
		    catch(Exception e) {}
		}	
	}
}
