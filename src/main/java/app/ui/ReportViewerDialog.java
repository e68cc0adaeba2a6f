package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.OutputFormat;
import baseball.models.ScheduledGame;
import bb.gameplay.GameFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * Modal dialog with three read-only reports for one game: HTML boxscore, text boxscore and
 * play-by-play. If a report file cannot be opened, the user may pick one with a file chooser.
 */
public final class ReportViewerDialog extends JDialog implements ActionListener {

	private JButton saveButton = new JButton("Save...");
	private JButton okButton = new JButton("OK");
	private JTabbedPane tabs = new JTabbedPane();
	private JEditorPane htmlPane;
	private JEditorPane textPane;
	private JEditorPane pbpPane;
	
	public ReportViewerDialog(ScheduledGame game) {
		
		super(Main.instance, "Report Viewer");
		
		this.setModal(true);
		
		setLayout(new BorderLayout());
		
		getRootPane().setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		htmlPane = new JEditorPane();
		
		EditorKit kit = htmlPane.getEditorKitForContentType("text");
		htmlPane.setEditorKit(kit);
		htmlPane.setEditable(false);
		
		textPane = new JEditorPane();
		
		kit = textPane.getEditorKitForContentType("text");
		textPane.setEditorKit(kit);
		textPane.setEditable(false);
		
		pbpPane = new JEditorPane();
		
		kit = textPane.getEditorKitForContentType("text");
		pbpPane.setEditorKit(kit);
		pbpPane.setEditable(false);
		
		// Toolbar with the save button.
		JToolBar tb = new JToolBar();
		tb.setBackground(new Color(180, 180, 180));
		tb.setOpaque(true);
		tb.setFloatable(false);
		tb.add(saveButton);
		saveButton.addActionListener(this);
		add(tb, BorderLayout.NORTH);
		
		JScrollPane htmlScr = new JScrollPane(htmlPane);
		JScrollPane textScr = new JScrollPane(textPane);
		JScrollPane pbpScr = new JScrollPane(pbpPane);
		
		GameUtils.setFontWithFamily(htmlPane, Font.PLAIN, 14, "Courier");
		GameUtils.setFontWithFamily(textPane, Font.PLAIN, 14, "Courier");
		GameUtils.setFontWithFamily(pbpPane, Font.PLAIN, 14, "Courier");
		
		tabs.addTab("HTML Boxscore", htmlScr);
		tabs.addTab("Text Boxscore", textScr);
		tabs.addTab("Play-By-Play Account", pbpScr);
		
		Box bottomBox = Box.createHorizontalBox();
		bottomBox.add(Box.createGlue());
		bottomBox.add(okButton);
		add(bottomBox, BorderLayout.SOUTH);
		
		add(tabs, BorderLayout.CENTER);
		
		okButton.addActionListener(this);
		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		
		setSize(950, 750);
		setLocationRelativeTo(this.getRootPane());
		
		// Create the file chooser, used when a report can't be loaded.
		JFileChooser chooser = new JFileChooser(Main.getLibrary().getFolderPath());
		GameFileFilter gFilter = new GameFileFilter();
		
		chooser.addChoosableFileFilter(gFilter);
		// One is added to the game's month, so a month of 0 and day 5 give a key starting "1-5-".
		gFilter.setDateKey(String.format("%s-%s-%s", (game.getMonth() + 1), game.getDay(), game.getYear()));
		
		try {
			
			// Each path is turned into a file URL, so setPage reads straight from disk.
			URL url = new URL("file:///" + GameUtils.getBoxScoreHtmlPath(game, true));
			htmlPane.setPage(url);						
		}
		catch (IOException ex) {
				
			// The filter keys are switched to those for this report before the chooser is shown.
			GameUtils.showErrorMessage("Error loading HTML Boxscore.");
			gFilter.setTeamKey("-BOX-");
			gFilter.setOpponentKey(".html");
		
			// If the user cancels, the pane stays empty. If the chosen file fails to load, the
			// error is only printed.
			int resp = chooser.showDialog(Main.instance, "Select");
			
			if (resp == JFileChooser.APPROVE_OPTION) {
				
				try {
					
					URL url = new URL("file:///" + chooser.getSelectedFile().getPath());
					htmlPane.setPage(url);
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
			}					
		}
		
		try {
			
			URL url = new URL("file:///" + GameUtils.getBoxScoreTextPath(game, true));
			textPane.setPage(url);	
		}
		catch (IOException ex) {
				
			GameUtils.showErrorMessage("Error loading Text Boxscore.");
			gFilter.setTeamKey("-BOX-");
			gFilter.setOpponentKey(".txt");
		
			int resp = chooser.showDialog(Main.instance, "Select");
			
			if (resp == JFileChooser.APPROVE_OPTION) {
				
				try {
					
					URL url = new URL("file:///" + chooser.getSelectedFile().getPath());
					textPane.setPage(url);
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
			}			
		}
		
		try {
			
			URL url = new URL("file:///" + GameUtils.getPacPath(game, true));
			pbpPane.setPage(url);
		}
		catch (IOException ex) {
				
			GameUtils.showErrorMessage("Error loading Play-By-Play Account.");
			gFilter.setTeamKey("-PAC-");
			gFilter.setOpponentKey(".html");
		
			int resp = chooser.showDialog(Main.instance, "Select");
			
			if (resp == JFileChooser.APPROVE_OPTION) {
				
				try {
					
					URL url = new URL("file:///" + chooser.getSelectedFile().getPath());
					pbpPane.setPage(url);
				}
				catch (Exception e) {
					
					e.printStackTrace();
				}
			}			
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent ae) {
		
		// Tab indexes follow the addTab order in the constructor: 0 HTML boxscore, 1 text
		// boxscore, 2 play-by-play. Reordering the tabs means changing this mapping too. The
		// play-by-play is saved as HTML.
		JEditorPane pane = null;
		OutputFormat format = OutputFormat.Text;
		
		int index = tabs.getSelectedIndex();
		
		if (index == 0) {
			
			pane = htmlPane;
			format = OutputFormat.HTML;
		}
		else if (index == 1) {
			
			pane = textPane;
			format = OutputFormat.Text;
		}
		else if (index == 2) {
			
			pane = pbpPane;
			format = OutputFormat.HTML;
		}
		
		// Both buttons share this listener. The pane found above is used only for saving.
		if (ae.getSource() == okButton) {
			
			this.dispose();
		}
		else if (ae.getSource() == saveButton) {
			
			try {
				
				// Reports are always saved under the user's home directory.
				String directory = System.getProperty("user.home");
				GameUtils.saveReport(pane.getText(), directory, format);
			}
			catch (IOException ex) {
				
				GameUtils.showError(ex, "Error saving boxscore.");
			}
		}
	}
}
