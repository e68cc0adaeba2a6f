package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.Player;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog for picking players from one team of the given library, either a selection or the
 * whole team. It then asks a TeamDialog for the destination team and assigns each player to it.
 */
public final class ImportPlayersDialog extends JDialog
  implements ActionListener {
  private JButton okButton = new JButton("OK");
  private JButton cancelButton = new JButton("Cancel");
  private JComboBox teamComboBox = null;
  private DefaultComboBoxModel teamModel =
    new DefaultComboBoxModel();
  private JList playerList = null;
  private DefaultListModel playerListModel =
    new DefaultListModel();
  private JCheckBox importAllCheckBox =
    new JCheckBox("Import Entire Team");
  private LeagueLibrary league;

  public ImportPlayersDialog(String title, LeagueLibrary league) {
    super(Main.instance, title);
    setModal(true);
    this.league = league;
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());

    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(Box.createGlue());
    buttonBox.add(okButton);
    buttonBox.add(Box.createHorizontalStrut(10));
    buttonBox.add(cancelButton);
    add(buttonBox, BorderLayout.SOUTH);
    okButton.setToolTipText("OK");
    okButton.setMnemonic('O');
    cancelButton.setToolTipText("Cancel");
    cancelButton.setMnemonic('C');

    // Team model/list for UI.
    teamComboBox =
      new JComboBox(teamModel);
    teamComboBox.setMaximumSize(new Dimension(400, 30));
    teamComboBox.setAlignmentX(LEFT_ALIGNMENT);
    teamComboBox.setRenderer(new StatsListCellRenderer());
    Object[] teams = league.getTeams().toArray();
    // Sorting uses the teams' natural ordering, so every element must be mutually Comparable.
    Arrays.sort(teams);
    teamModel.removeAllElements();
    for(Object team : teams) {
      teamModel.addElement(team);
    }
    // With no teams nothing is selected, and loadPlayers then leaves the player list empty.
    if (teams.length > 0) teamComboBox.setSelectedIndex(0);
    playerList = new JList(playerListModel);
    playerList.setMaximumSize(new Dimension(400, 30));
    playerList.setAlignmentX(LEFT_ALIGNMENT);
    playerList.setCellRenderer(new StatsListCellRenderer());
    playerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    loadPlayers();

    Box teamRow = Box.createHorizontalBox();
    teamRow.add(new JLabel("Team: "));
    teamRow.add(Box.createHorizontalStrut(10));
    teamRow.add(teamComboBox);
    teamRow.add(Box.createHorizontalGlue());
    teamRow.add(importAllCheckBox);
    teamRow.add(Box.createHorizontalGlue());

    Box playersRow = Box.createHorizontalBox();
    playersRow.add(new JLabel("Players"));
    playersRow.add(Box.createHorizontalStrut(10));
    playersRow.add(new JScrollPane(playerList));
    playersRow.add(Box.createHorizontalGlue());

    Box contentBox = Box.createVerticalBox();
    contentBox.add(teamRow);
    contentBox.add(Box.createVerticalStrut(10));
    contentBox.add(playersRow);
    contentBox.add(Box.createVerticalStrut(10));

    JPanel contentPanel = new JPanel();
    contentPanel.add(contentBox);

    add(contentPanel, BorderLayout.CENTER);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    // This listener is added after the initial selection and load, so that selection does not
    // trigger a second loadPlayers.
    teamComboBox.addActionListener(this);
    importAllCheckBox.addActionListener(this);
    pack();
    setLocationRelativeTo(getRootPane());
  }

  //----------------------------------------------------------------------------
  @Override
  public final void actionPerformed(ActionEvent event) {
    if (event.getSource() == okButton) {
      Object[] players = null;

      if (importAllCheckBox.isSelected()) {
        // Import-all takes every listed player, ignoring the current selection.
        players = playerListModel.toArray();
      } else {
        players = playerList.getSelectedValues();
      }

      // With nothing picked, an error is shown and the dialog stays open.
      if (players != null && players.length > 0) {
        // Now assign the players to a team.
        try {
          TeamDialog dialog = new TeamDialog(false, true);
          dialog.setVisible(true);
          if (dialog.isAccepted()) {
            for(Object o : players) {
              Player player = (Player) o;
              Main.getLibrary().assignPlayerToTeam(player, dialog.getSelectedTeam());
            }
            JOptionPane.showMessageDialog(Main.instance, "Import Successful!");
          } else {
            JOptionPane.showMessageDialog(Main.instance, "Import Cancelled.");
          }
        } catch (Exception e) {
          GameUtils.showError(e, "Error inserting player(s)");
          e.printStackTrace();
        }
        // The dialog closes after any attempt, whether it was accepted, cancelled or failed.
        dispose();
      } else {
        GameUtils.showErrorMessage("Please select one or more players.");
        return;
      }
    } else if (event.getSource() == cancelButton) {
      dispose();
      JOptionPane.showMessageDialog(Main.instance, "Import Cancelled.");
    } else if (event.getSource() == teamComboBox) {
      loadPlayers();
    }
    else if (event.getSource() == importAllCheckBox) {
      // The list is disabled while import-all is on, since its selection is ignored then.
      playerList.setEnabled(!importAllCheckBox.isSelected());
    }
  }

  private void loadPlayers() {
    Team team = (Team) teamComboBox.getSelectedItem();
    Object[] players = league.getPlayers(team).toArray();
    // The list is cleared on every team change. On a team with no players, setSelectedIndex(0)
    // below has no effect.
    playerListModel.removeAllElements();
    if (team != null) {
      for(Object o : players) {
        playerListModel.addElement(o);
      }
      playerList.setSelectedIndex(0);
    }
  }
}
