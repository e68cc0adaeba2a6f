package app.report.ui;

import app.Main;
import app.reports.CareerBattingExport;
import app.reports.CareerBattingLeadersReport;
import app.reports.CareerPitchingExport;
import app.reports.CareerPitchingLeadersReport;
import app.reports.ColumnList;
import app.reports.ExportRealLifePitching;
import app.reports.ExportSeasonBatting;
import app.reports.ExportSeasonPitching;
import app.reports.FreeAgentBatting;
import app.reports.FreeAgentPitching;
import app.reports.LeagueBattingStatistics;
import app.reports.LeagueLeadersBatting;
import app.reports.LeaguePitchingStatsReport;
import app.reports.PitchingComparisonReport;
import app.reports.PitchingLeadersReport;
import app.reports.PlayerUsageReport;
import app.reports.RealLifeBattingExport;
import app.reports.RealLifeFieldingExport;
import app.reports.Report2;
import app.reports.RosterReport;
import app.reports.ScheduleReport;
import app.reports.SpecialEventsReport;
import app.reports.StandingsReport;
import app.reports.TeamStarterLogReport;
import app.reports.TableColumn2;
import app.reports.TeamBattingComparisonReport;
import app.reports.TeamBattingStatsReport;
import app.reports.TeamPitchingStatsReport;
import app.reports.TeamProfileReport;
import app.reports.TransactionReport;
import app.util.GameUtils;
import app.util.OutputFormat;
import baseball.models.Division;
import baseball.models.League;
import baseball.models.Position;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.EditorKit;

/**
 * Lists the reports and displays the selected one, filtered by league, division or team.
 */
public final class ReportPanel extends JPanel implements ActionListener, ListSelectionListener {
    private JEditorPane reportView;
    private DefaultListModel reportListModel;
    private JList reportList;
    private JScrollPane reportScroll;
    private JButton saveButton;
    private JButton optionsButton;
    private JButton reloadButton;
    private JComboBox leagueBox;
    private JComboBox divisionBox;
    private JComboBox teamBox;
    private JComboBox sortBox;
    private JComboBox orderBox;
    
    public ReportPanel(){
        this.reportView = new JEditorPane();
        this.reportListModel = new DefaultListModel();
        this.reportList = new JList(reportListModel);
        
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // create the top controls
        this.leagueBox = new JComboBox();
        this.divisionBox = new JComboBox();
        this.teamBox = new JComboBox();
        this.sortBox = new JComboBox();
        this.orderBox = new JComboBox(new String[]{"Ascending","Descending"});
        this.saveButton = new JButton("Save...");
        this.optionsButton = new JButton("Options...");
        this.reloadButton = new JButton("Reload");
        // A single selection keeps valueChanged and actionPerformed working on exactly one report.
        this.reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JToolBar toolBar1 = new JToolBar();
        toolBar1.setBackground(new Color(180,180,180));
        toolBar1.setOpaque(true);
        toolBar1.setFloatable(false);
        toolBar1.add(this.saveButton);
        toolBar1.addSeparator();
        toolBar1.add(this.optionsButton);
        toolBar1.addSeparator();
        toolBar1.add(this.reloadButton);
        JToolBar toolBar2 = new JToolBar();
        toolBar2.setBackground(new Color(180,180,180));
        toolBar2.setOpaque(true);
        toolBar2.setFloatable(false);
        toolBar2.add(createLabeledRow("League:",this.leagueBox));
        toolBar2.addSeparator();
        toolBar2.add(createLabeledRow("Division:",this.divisionBox));
        toolBar2.addSeparator();
        toolBar2.add(createLabeledRow("Team:",this.teamBox));
        toolBar2.addSeparator();
        toolBar2.add(createLabeledRow("Sort By:",this.sortBox));
        toolBar2.addSeparator();
        toolBar2.add(createLabeledRow("Order:",this.orderBox));
        Box box = Box.createVerticalBox();
        box.add(toolBar1);
        box.add(toolBar2);
        this.add(box, BorderLayout.NORTH);
        
        // Uses the HTML editor kit so the markup passed to setText is rendered. The view is
        // read-only.
        EditorKit kit = this.reportView.getEditorKitForContentType("text/html");
        this.reportView.setEditorKit(kit);
        this.reportView.setEditable(false);
        this.reportScroll = new JScrollPane(this.reportView);
        this.reportScroll.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
         
        splitPane.add(new JScrollPane(this.reportList));
        splitPane.add(this.reportScroll);
        splitPane.setDividerLocation(200);
        
        this.fillLeagues();
        this.loadReports();
        // Listeners are attached only after the combo boxes and report list are filled, so filling
        // them does not fire this panel's handlers.
        this.addListeners();
        
        this.add(splitPane, BorderLayout.CENTER);

        GameUtils.setFontWithFamily(this.reportView, Font.PLAIN, 14, "Courier");
        GameUtils.setFontWithFamily(this, Font.PLAIN, 14, "Courier");
    }
    
    public final void valueChanged(ListSelectionEvent e) {
        // Skips drag-in-progress events and the event from an empty selection, e.g. the one reset
        // fires through clearSelection.
        if(e.getValueIsAdjusting() || this.reportList.getSelectedIndex()<0) {
            return;
        }
        Report2 report = null;
        try {
            Main.instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Listeners stay off while combo boxes are refilled and reselected, so those changes
            // do not re-enter actionPerformed. Every removeListeners must be matched by exactly
            // one addListeners (the finally block does this); otherwise listeners stack and each
            // event is handled twice.
            this.removeListeners();
            report = (Report2)this.reportList.getSelectedValue();
            // When a report is neither editable nor filterable, the team box is refilled for it.
            // The previous team is reselected if it was a Team.
            if(!report.isEditable() && !report.isFilterable()) {
                Object o = this.teamBox.getSelectedItem();
                this.fillTeams("",report);
                if(o instanceof Team) {
                    this.teamBox.setSelectedItem(o);
                }
            } else {
                // The selected team's division id resolves to no division, so teams are refilled
                // from the division box instead.
                if(this.teamBox.getSelectedItem() instanceof Team && Main.getLibrary().getDivision(
                    ((Team)this.teamBox.getSelectedItem()).getDivisionId())==null) {
                    this.fillTeams(this.divisionBox.getSelectedItem(),report); // a team of no division (free agents)
                } else if(this.teamBox.getSelectedItem() instanceof Team) {
                    Team team = (Team)this.teamBox.getSelectedItem();
                    Division division = Main.getLibrary().getDivision(team.getDivisionId());
                    League league = Main.getLibrary().getLeague(division.getLeagueId());
                    // Listeners are briefly switched on so that setting league, division and team
                    // runs actionPerformed. That refills divisions and teams to match the team and
                    // applies the filters. They are switched off again so the finally block stays
                    // balanced.
                    this.addListeners(); // re-enable listener so it updates reports
                    this.leagueBox.setSelectedItem(league);
                    this.divisionBox.setSelectedItem(division);
                    this.teamBox.setSelectedItem(team);
                    this.removeListeners(); 
                }
                this.applyFilters(report);
            }
            this.refreshReport();
        } catch(Exception ex) {
            GameUtils.showError(ex, "Error loading report");
        } finally {
            this.addListeners();
            Main.instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    public final void actionPerformed(ActionEvent e) {
        // Nothing to act on until a report is selected.
        if(this.reportList.getSelectedIndex()<0) {
            return;
        }
        Report2 report = null;
        try {
            Main.instance.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            this.removeListeners();
            report = (Report2)this.reportList.getSelectedValue();
            if(e.getSource()==this.sortBox) {
                TableColumn2 o = (TableColumn2)this.sortBox.getSelectedItem();
                // An empty sort box yields 0. Otherwise the report gets the position
                // ColumnList.indexOf returns for the chosen column's key. refreshReport later uses
                // getRowLimit to reselect that column.
                report.setLimit(this.sortBox.getSelectedIndex()<0 ? 
                    0 : report.getColumnList().indexOf(o.getKey()));
            } else if(e.getSource()==this.orderBox) {
                // True only for "Ascending".
                report.setSelectable(this.orderBox.getSelectedItem().toString().equals("Ascending"));
            }
            else if(e.getSource()==this.leagueBox) {
                // The refilled division box selects "All Divisions" first, so the teams are then
                // filled for that choice, not the old division.
                this.fillDivisions(this.leagueBox.getSelectedItem());
                this.fillTeams(this.divisionBox.getSelectedItem(),report);
                this.applyFilters(report);
            } else if(e.getSource()==this.divisionBox) {
                this.fillTeams(this.divisionBox.getSelectedItem(),report);
                this.applyFilters(report);
            } else if(e.getSource()==this.teamBox){
                this.applyFilters(report);
            } else if(e.getSource()==this.optionsButton) {
                // The dialog is modal, so accepted is final once setVisible returns. On OK the
                // column list is written to the query text with spaces removed plus ".txt"; for
                // example, "Team Batting" becomes "TeamBatting.txt".
                ReportOptionsDialog dialog = new ReportOptionsDialog("Report Options", report);
                dialog.setVisible(true);
                if(dialog.accepted) {
                    report.getColumnList().writeCsv(
                        report.getQuery().replace(" ","")+".txt");
                }
            } else if(e.getSource()==this.reloadButton) {
                this.refreshReport();
            } else if (e.getSource()==this.saveButton){
                try{
                    Object option = JOptionPane.showInputDialog(Main.instance, "Select the report format:", 
                        "Report Format", JOptionPane.QUESTION_MESSAGE, null, 
                        new String[] { "HTML", "Text", "CSV" }, 1);
                    // Cancelling the format prompt returns null, so nothing is saved.
                    if(option!=null) {
                        String format = option.toString();
                        if(format.equalsIgnoreCase("HTML")) {
                            GameUtils.saveReport(this.reportView.getText(),"Libraries/"+
                                Main.getLibrary().getName(),OutputFormat.HTML);
                        } else if(format.equalsIgnoreCase("Text")){
                            report = (Report2)reportList.getSelectedValue();
                            GameUtils.saveReport(report.getDescription(),"Libraries/"+
                                Main.getLibrary().getName(),OutputFormat.Text);
                        } else {
                            report = (Report2)reportList.getSelectedValue();
                            GameUtils.saveReport(report.getKey(),"Libraries/"+
                                Main.getLibrary().getName(),OutputFormat.CSV);
                        }
                    } // if you cancel this wont run
                }catch(Exception ex) {
                    GameUtils.showError(ex, "Error saving report.");
                } 
            }  
            // Every handled action ends by rerunning and redisplaying the report, including Save
            // and Options.
            this.refreshReport();
        } catch(Exception ex) {
            GameUtils.showError(ex, "Error loading report");
        } finally {
            this.addListeners();
            Main.instance.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    public final void reset(){
        // Clearing the selection first means the later model changes leave nothing selected, and
        // refreshReport then shows an empty page.
        this.reportList.clearSelection();
        this.reportListModel.clear();
        this.loadReports();
        this.fillLeagues();
        this.refreshReport();
    }
    
    /**
     * List order here is the order shown to the user. Each report is exported once when loaded. An
     * IOException is ignored, so one failing export neither stops the rest nor keeps that report
     * out of the list.
     */
    private void loadReports() {
        Report2 r;

        r = new StandingsReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new LeagueLeadersBatting();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new PitchingLeadersReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new CareerBattingLeadersReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new CareerPitchingLeadersReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new LeagueBattingStatistics();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new LeaguePitchingStatsReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TransactionReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new SpecialEventsReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TeamBattingStatsReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TeamPitchingStatsReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TeamBattingComparisonReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new PitchingComparisonReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new PlayerUsageReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new ScheduleReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TeamStarterLogReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RosterReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new TeamProfileReport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new ExportSeasonBatting();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new FreeAgentBatting();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new FreeAgentPitching();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeBattingExport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        
        // One fielding export per position, each a separate entry in the list.
        r = new RealLifeFieldingExport(Position.DH);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Pitcher);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Catcher);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.First);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Second);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Third);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Short);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Left);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Center);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new RealLifeFieldingExport(Position.Right);
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        
        r = new ExportSeasonPitching();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new ExportRealLifePitching();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new CareerBattingExport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
        r = new CareerPitchingExport();
        try { r.export(); } catch(IOException e) { }
        this.reportListModel.addElement(r);
    }
    
    private void fillLeagues() {
        this.leagueBox.removeAllItems();
        // "All Leagues" is a String at index 0, and applyFilters treats any String selection as no
        // league filter.
        this.leagueBox.addItem("All Leagues");
        for(League league : (Collection<League>) Main.getLibrary().getLeagues()) {
            this.leagueBox.addItem(league);
        }
        
        // After refilling, the league box holds "All Leagues", so divisions and teams cascade from
        // that.
        this.fillDivisions(this.leagueBox.getSelectedItem());
        this.fillTeams(this.divisionBox.getSelectedItem(),null);
    }
    
    private void fillDivisions(Object item) {
        this.divisionBox.removeAllItems();
        this.divisionBox.addItem("All Divisions");
        // Any non-League item, such as the "All Leagues" string, leaves only "All Divisions".
        // Divisions match a league by its row id.
        if(item instanceof League) {
            League league = (League)item;
            for(Division division : (Collection<Division>) Main.getLibrary().getDivisions()) {
                if(division.getLeagueId()==league.getRowId()) {
                    this.divisionBox.addItem(division);
                }
            }
        } else {
            this.divisionBox.setSelectedIndex(0);
        }
    }
    
    private void fillTeams(Object item, Report2 report) {
        this.teamBox.removeAllItems();
        
        // For reports that are not editable or filterable but are groupable, there is no "All
        // Teams" entry and every team is listed, so a team is always selected.
        if(report!=null && !report.isEditable() && 
            !report.isFilterable() && report.isGroupable()) {
            List<Team> list = new ArrayList<>();
            list.addAll(Main.getLibrary().getTeams());
            // Team's natural ordering sets the order in the box.
            Collections.sort(list);
            for(Team team : list) {
                this.teamBox.addItem(team);
            }
            return;
        } 
        
        this.teamBox.addItem("All Teams");
        // Without a Division selected, only "All Teams" is offered.
        if(item instanceof Division) {
            Division division = (Division)item;
            List<Team> list = new ArrayList<>();
            list.addAll(Main.getLibrary().getTeams());
            Collections.sort(list);
            for(Team team : list) {
                if(team.getDivisionId()==division.getRowId()) {
                    this.teamBox.addItem(team);
                }
            }
        }  
    }
    
    private static Box createLabeledRow(String text, Component field) {
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(5));
        box.add(new JLabel(text));
        box.add(Box.createHorizontalStrut(10));
        box.add(field);
        return box;
    }
    
    private void addListeners(){
        this.leagueBox.addActionListener(this);
        this.divisionBox.addActionListener(this);
        this.teamBox.addActionListener(this);
        this.sortBox.addActionListener(this);
        this.orderBox.addActionListener(this);
        this.saveButton.addActionListener(this);
        this.optionsButton.addActionListener(this);
        this.reloadButton.addActionListener(this);
        this.reportList.addListSelectionListener(this);
    }
    
    private void removeListeners() {
        this.leagueBox.removeActionListener(this);
        this.divisionBox.removeActionListener(this);
        this.teamBox.removeActionListener(this);
        this.sortBox.removeActionListener(this);
        this.orderBox.removeActionListener(this);
        this.saveButton.removeActionListener(this);
        this.optionsButton.removeActionListener(this);
        this.reloadButton.removeActionListener(this);
        this.reportList.removeListSelectionListener(this);
    }
    
    private void applyFilters(Report2 report) {
        // The placeholder "All ..." strings map to a null filter. Any other item is cast to the
        // model type.
        if(this.leagueBox.getSelectedItem() instanceof String) {
            report.setLeague((League)null);
        } else {
            report.setLeague((League)this.leagueBox.getSelectedItem());
        }

        if(this.divisionBox.getSelectedItem() instanceof String) {
            report.setDivision((Division)null);
        } else {
            report.setDivision((Division)this.divisionBox.getSelectedItem());
        }
        if(this.teamBox.getSelectedItem() instanceof String) {
            report.setTeam((Team)null);
        } else {
            report.setTeam((Team)this.teamBox.getSelectedItem());
        }
    }
    
    private void refreshReport() {
        System.gc();
        final Report2 currentReport = (Report2)this.reportList.getSelectedValue();
        // With no report selected, the view is cleared to an empty page and no control state
        // changes.
        if(currentReport==null) {
            this.reportView.setText("<html><body><p/></body></html>");
            return;
        }
        // Each filter and tool control is enabled from the selected report's own flags.
        this.leagueBox.setEnabled(currentReport.isEditable());
        this.divisionBox.setEnabled(currentReport.isFilterable());
        this.teamBox.setEnabled(currentReport.isGroupable());
        this.optionsButton.setEnabled(currentReport.hasSummary());
        this.sortBox.setEnabled(currentReport.hasTotalRow());
        this.orderBox.setEnabled(currentReport.hasTotalRow());
        if(currentReport.hasTotalRow()) {
            // Clamps the row limit to the last column index: with 10 columns, a limit of 12
            // becomes 9.
            if(currentReport.getColumnList()!=null && currentReport.getRowLimit()>
                currentReport.getColumnList().size()-1) {
                currentReport.setLimit(currentReport.getColumnList().size()-1);
            } 
            this.orderBox.setSelectedItem(currentReport.isReady() ? "Ascending" : "Descending");
        }
        this.applyFilters(currentReport);
        try{
            
            currentReport.runQuery(); // get the latest results

            ColumnList list = currentReport.getColumnList();
            int limit = currentReport.getRowLimit();
            
            // The sort box is rebuilt after runQuery, from the sortable columns only.
            this.sortBox.removeAllItems();
            if(list!=null && this.sortBox.isEnabled()) {
                for(TableColumn2 column : list) {
                    if(column.isSortable()) {
                        this.sortBox.addItem(column);
                    }
                }
                // Reselects the column at the stored limit if it is listed. Otherwise the last
                // item is selected, or none (-1) when no column is sortable.
                if(limit>=0 && limit<list.size() && list.get(limit).isSortable())
                    this.sortBox.setSelectedItem(list.get(limit));
                else
                    this.sortBox.setSelectedIndex(this.sortBox.getItemCount()-1);
            }
            // set the report
            this.reportView.setText(currentReport.getName());
            // Moves the caret to the top so a new report is not shown scrolled to the old
            // position.
            this.reportView.setCaretPosition(0);
        }catch(Exception e){
            e.printStackTrace();
        } catch(OutOfMemoryError e){
            GameUtils.showErrorMessage("Out of memory.");
            e.printStackTrace();
        }
        System.gc();
    }

}
