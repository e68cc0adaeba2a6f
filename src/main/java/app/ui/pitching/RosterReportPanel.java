package app.ui.pitching;

import app.Main;
import app.reports.RosterReport;
import app.util.GameUtils;
import app.util.OutputFormat;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.text.EditorKit;

/**
 * Displays a roster report.
 */
public class RosterReportPanel extends SettingsPanel implements ActionListener
{  
  private Team team;
  private JEditorPane reportPane = new JEditorPane();
  private RosterReport reportBuilder = new RosterReport();
  private JScrollPane scrollPane;
  private JButton saveButton = new JButton("Save...");
	  
  /**
   * Single constructor.
   */
  public RosterReportPanel() 
  {
    setName("Roster Report");
    setLayout(new BorderLayout());
    
    EditorKit kit = reportPane.getEditorKitForContentType("text/html");
    reportPane.setEditorKit(kit);
    reportPane.setEditable(false);
    
    reportBuilder = new RosterReport();
    
    try
    {
      // An IOException from export is ignored so the panel still builds.
      reportBuilder.export();
    }
    catch (IOException e)
    {
    }
    
    scrollPane = new JScrollPane(reportPane);
    add(scrollPane, BorderLayout.CENTER);
    
		JToolBar bar = new JToolBar();
		bar.setBackground(new Color(180, 180, 180));
		bar.setOpaque(true);
		bar.setFloatable(false);
		bar.add(saveButton);
		
		this.add(bar, BorderLayout.NORTH);
		
		saveButton.setToolTipText("Save");
		saveButton.setMnemonic(KeyEvent.VK_S);
		
		saveButton.addActionListener(this);
  }
  
  /**
   * The data this panel contains is never persisted to
   * the database or the disk.
   */
  @Override
  public final boolean isDirty()
  {
    return false;
  }
  
  /**
   * Regenerates the data HTML.
   */
  @Override
  public final void save()
  {
    // Nothing happens until a team has been loaded.
    if (team != null)
      load(team);
  }
  
  /**
   * Clears the text pane.
   */
  @Override
  public final void resetToDefaults()
  {
    reportPane.setText("<html><body><p/></body></html>");
  }
  
  /**
   * Reloads the data to examine.
   */
  @Override
  public final void load(Team team)
  {
    //don't load any data if this panel is read-only
    if (readOnly)
    {
      return;
    }
    
    // The team is stored only outside read-only mode, so save regenerates the last team loaded
    // that way.
    this.team = team;
    reportBuilder.setTeam(team);
    
    try
    {
      reportBuilder.runQuery();
      // The report builder's name is shown as the pane's HTML.
      reportPane.setText(reportBuilder.getName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    // The view scrolls back to the top, even after a failed query.
    reportPane.setCaretPosition(0);
  }
  
  /**
   * Settings changes do not affect this panel.
   */
  @Override
  public final void onSettingsChanged(Toggle newSettings)
  {
  }
  
  @Override
	public void actionPerformed(ActionEvent e) 
  {
		if (e.getSource() == saveButton)
		{
			try
			{
			  // The HTML currently in the pane is saved under Libraries/<library name>.
			  GameUtils.saveReport(reportPane.getText(), "Libraries/" + Main.getLibrary().getName(), OutputFormat.HTML);
			}
			catch (Exception ex)
			{
				GameUtils.showError(ex, "Error saving report.");
			}
		}
	}
  
  @Override
  public final void writeProperties(Properties properties)
  {
  }
	
  @Override
  public final void readProperties(Properties properties)
  {
  }
}
