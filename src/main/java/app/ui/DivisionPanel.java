package app.ui;

import app.Main;
import app.util.Database;
import baseball.models.Division;
import baseball.models.League;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Editor panel for the divisions of one league. Every child of divisionsPanel is a TeamTablePanel,
 * so the casts below depend on nothing else being added to it.
 */
public final class DivisionPanel extends EditableItemPanel {
  private League season;
  private JPanel divisionsPanel;

  public DivisionPanel(League season) {
    super(season);
  }

  //----------------------------------------------------------------------------
  @Override
  public final void showItem(Object o) {
    // divisionsPanel stays null until this runs, and every other method here reads it.
    this.season = (League) o;
    divisionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    divisionsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    add(divisionsPanel, BorderLayout.CENTER);
    refreshDivisions();
  }

  //----------------------------------------------------------------------------
  @Override
  public final void addItem() throws ClassNotFoundException, SQLException {
    String name = null;
    try {
      if ((name = JOptionPane.showInputDialog(Main.instance,
        "Create New Division",
        "Enter division name:", JOptionPane.PLAIN_MESSAGE)) !=
          null) {
        // The entered text is used as both names. A cancelled dialog returns null, so nothing is
        // written in that case.
        Division division = new Division(name, name, season.getId());
        division.insert(Database.openConnection(Main.getLibrary().getDatabasePath()));
        // The library is reloaded before the view is rebuilt, because refreshDivisions reads
        // divisions from the library, not from the database.
        Main.getLibrary().loadLeagues();
        refreshDivisions();
      }
    } finally {
      // This runs on cancel as well, even when no connection was opened.
      Database.closeConnection();
    }
  }

  //----------------------------------------------------------------------------
  @Override
  public final void deleteItem() throws ClassNotFoundException, SQLException {
    try {
      Division division = null;
      // With no divisions there is nothing to choose, and divisions.get(0) below would throw.
      if (divisionsPanel.getComponentCount() == 0) return;
      List divisions = new ArrayList();
      for (int i = 0; i < divisionsPanel.getComponentCount(); i++) {
        TeamTablePanel divView = (TeamTablePanel) divisionsPanel.getComponent(i);
        divisions.add(divView.getItem());
      }
      if ((division =
        (Division) JOptionPane.showInputDialog(Main.instance,
          "What division do you want to delete?",
          "Delete Division",
          JOptionPane.QUESTION_MESSAGE, null,
          divisions.toArray(),
          divisions.get(0))) !=
          null) {
        // Confirm delete.
        int ret;
        if ((ret =
          JOptionPane.showConfirmDialog(Main.instance,
            "Are you sure you want to delete this division (the teams will not be deleted)?",
            "Are You Sure?", JOptionPane.YES_NO_OPTION))
            ==
            JOptionPane.YES_OPTION) {
          for (int i = 0; i < divisionsPanel.getComponentCount(); i++) {
            TeamTablePanel divView = (TeamTablePanel) divisionsPanel.getComponent(i);
            // This is an identity match. The chosen object is one of the instances collected from
            // these same views above.
            if (divView.getItem() == division) {
              divView.refreshColors();
              division.delete(Database.openConnection(Main.getLibrary().getDatabasePath()));
              break;
            }
          }
          Main.getLibrary().loadLeagues();
          refreshDivisions();
        }
      }
    } finally {
      Database.closeConnection();
    }
  }

  //----------------------------------------------------------------------------
  private void refreshDivisions() {
    divisionsPanel.removeAll();
    List divisions = new ArrayList(
      Main.getLibrary().getDivisions());
    // Sorting uses Division's natural ordering. Only divisions whose league id matches this season
    // get a view.
    Collections.sort(divisions);
    for (Iterator it = divisions.iterator();
         it.hasNext(); ) {
      Division div = (Division) it.next();
      if (div.getLeagueId() == season.getId()) {
        divisionsPanel.add(new TeamTablePanel(div));
      }
    }
    // Re-applies the current look and feel to the newly created child views.
    SwingUtilities.updateComponentTreeUI(this);
  }

  //----------------------------------------------------------------------------
  // Deletes every division shown in this panel from the database.
  public final void refreshColors() throws ClassNotFoundException, SQLException {
    try {
      // openConnection is called once per division. The single closeConnection in finally runs
      // after the loop, and also runs if a delete throws partway through.
      for (int i = 0; i < divisionsPanel.getComponentCount(); i++) {
        TeamTablePanel divView = (TeamTablePanel) divisionsPanel.getComponent(i);
        divView.refreshColors();
        Division div = (Division) divView.getItem();
        div.delete(Database.openConnection(Main.getLibrary().getDatabasePath()));
      }
      Main.getLibrary().loadLeagues();
      refreshDivisions();
    } finally {
      Database.closeConnection();
    }
  }

  //----------------------------------------------------------------------------
  @Override
  public final String getAddButtonText() {
    return "Create division...";
  }

  //----------------------------------------------------------------------------
  @Override
  public final String getDeleteButtonText() {
    return "Delete division...";
  }

  //----------------------------------------------------------------------------
  public final void refreshAll() {
    // The views are rebuilt first, and then each one reloads its own data.
    refreshDivisions();
    for(int i = 0; i < divisionsPanel.getComponentCount(); i++) {
      TeamTablePanel divPanel = (TeamTablePanel)divisionsPanel.getComponent(i);
      divPanel.reloadView();
    }
  }
}
