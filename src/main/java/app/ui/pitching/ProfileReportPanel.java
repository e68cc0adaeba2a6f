package app.ui.pitching;

import app.Main;
import baseball.models.Team;
import app.reports.TeamProfileReport;
import app.util.GameUtils;
import app.util.OutputFormat;

public final class ProfileReportPanel extends SettingsPanel implements java.awt.event.ActionListener {
    private javax.swing.JEditorPane editorPane = new javax.swing.JEditorPane();
    private javax.swing.JScrollPane scrollPane;
    private TeamProfileReport reportBuilder;
    private javax.swing.JButton saveButton = new javax.swing.JButton("Save...");
    
    public ProfileReportPanel() {
        super();
        
        setName("Profile Report");
        setLayout(new java.awt.BorderLayout());
        
        // use the HTMLEditorKit for displaying the reports
        javax.swing.text.EditorKit htmlKit = editorPane.getEditorKitForContentType("text/html");
        // With the HTML kit, setText is rendered as HTML and getText returns markup, which is what
        // the save action writes as OutputFormat.HTML.
        editorPane.setEditorKit(htmlKit);
        editorPane.setEditable(false);
        
        reportBuilder = new TeamProfileReport();
        try {
            reportBuilder.export();
        } catch (java.io.IOException ex) {
        }
        // put the editorPane in a scroll pane
        scrollPane = new javax.swing.JScrollPane(editorPane);
        //next, create a toolbar with a save button.
        add(scrollPane, java.awt.BorderLayout.CENTER);
        
        javax.swing.JToolBar p = new javax.swing.JToolBar();
        p.setBackground(new java.awt.Color(180, 180, 180));
        p.setOpaque(true);
        p.setFloatable(false);
        
        p.add(saveButton);
        
        add(p, java.awt.BorderLayout.NORTH);
        
        saveButton.setToolTipText("Save");
        saveButton.setMnemonic('S');
        
        saveButton.addActionListener(this);
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        if ( event.getSource() == saveButton ) {
            try {
                // Saves the markup currently displayed, under a path built from the current
                // library's name. Any exception is shown to the user and not rethrown.
                GameUtils.saveReport(editorPane.getText(), "Libraries/" + Main.getLibrary().getName(), OutputFormat.HTML);
                
            } catch (Exception ex) {
                GameUtils.showError(ex, "Error saving report.");
            }
        }
    }
    
    @Override
    public final boolean isDirty() {
        //we don't care whether or not this is dirty...
        return false;
    }
    
    @Override
    public final void save() {
        //no need to save this, because there's nothing here to save...
    }
    
    @Override
    public final void resetToDefaults() {
        // An empty HTML document, so the pane keeps an HTML document to render.
        editorPane.setText("<html><body><p/></body></html>");
    }
    
    @Override
    public final void writeProperties(java.util.Properties props) {
    }
    
    @Override
    public final void readProperties(java.util.Properties props) {
    }
    
    @Override
    public final void load(Team team) {
        // A read-only panel ignores team changes and keeps whatever report it already shows.
        if ( readOnly ) {
            return;
        }
        
        reportBuilder.setTeam(team);
        try {
            reportBuilder.runQuery();
            
            editorPane.setText(reportBuilder.getName());
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
        // Scrolls back to the top, and still runs when the query threw.
        editorPane.setCaretPosition(0);
    }
    
    //not used in this panel
    @Override
    public final void onSettingsChanged(Toggle evt) {
    }
}
