package app.draft.ui;

import app.Main;
import baseball.models.Team;
import app.ui.pitching.RosterReportPanel;

import java.awt.BorderLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI panel for displaying a team roster.  This extends the
 * {@link RosterReportPanel} class, and just adds a list of teams
 * in the region to the west of the panel.
 */
public final class PlayerListPanel extends RosterReportPanel implements
      ListSelectionListener {
	
    private DefaultListModel players;
    private JList playerList;

    public PlayerListPanel() {
        super();
        players = new DefaultListModel<>();
        playerList = new JList<>(players);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        playerList.addListSelectionListener(this);
        // Single selection, so getSelectedValue is the only selected team.
        playerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Sort the teams from the library.
        Object[] lobjArray = Main.getLibrary().getTeams().toArray();
        Arrays.sort(lobjArray);

        // Add all the teams to the list.
        for (Object obj : lobjArray) {
            // The list holds teams, not players; valueChanged casts each selection to Team.
            players.addElement(obj);
        }   // end for

        JScrollPane playerPane = new JScrollPane(playerList);
        playerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(playerPane, BorderLayout.WEST);
    }   // end constructor

    /**
     * Called by the GUI when a team is selected from the
     * list on the left side.  When that
     * happens, this method loads the selected team into the view.
     *
     * @param  evt  The selection event that occurred.
     */
    @Override
    public final void valueChanged(ListSelectionEvent evt) {
        // Runs on every selection change, including while a selection is still adjusting, so load
        // may run more than once per click. curr is null when the selection is cleared.
        Team curr = (Team) playerList.getSelectedValue();
        load(curr);
    }   // end valueChanged()
}
