package app.ui;

import baseball.models.GameState;
import baseball.models.StateListener;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Header bar laid out left to right: away reliever view, scoreboard table, home reliever view. The
 * panel listens to the game so the team views follow state changes.
 */
public final class GameHeaderPanel
  extends JPanel implements StateListener {

  private RelieverPanel homeTeamView;
  private RelieverPanel awayTeamView;
  private JTable table = null;
  private StatCellRenderer cellRenderer =
    new StatCellRenderer(this);
  private PlainCellRenderer headerRenderer = null;
  private PlayerCellRenderer teamRenderer = null;
  GameState game = null;

  public GameHeaderPanel(GameState game) {
    setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
    setOpaque(true);
    setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createRaisedBevelBorder(),
      BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    this.game = game;
    this.game.addListener(this);

    table = new JTable(game.getScoreboard());
    table.getTableHeader().setReorderingAllowed(false);
    headerRenderer = new PlainCellRenderer(this);
    teamRenderer = new PlayerCellRenderer(this);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setShowGrid(true);

    homeTeamView = new RelieverPanel();
    awayTeamView = new RelieverPanel();

    TableColumn col = null;

    // Set column width for team names.
    for(int i = 0; i < table.getColumnCount(); i++) {
      col = table.getColumnModel().getColumn(i);
      if(i == 0) {
        col.setPreferredWidth(175);
      } else {
        col.setPreferredWidth(0);
      }
    }

    table.setFillsViewportHeight(true);
    // Without AUTO_RESIZE_OFF, JTable would stretch the columns and override the preferred widths
    // above.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.setAutoCreateRowSorter(false);
    table.setRowHeight(20);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.getTableHeader().setReorderingAllowed(false);
    table.getTableHeader().setDefaultRenderer(headerRenderer);
    table.setDefaultRenderer(Integer.class, cellRenderer);
    table.setDefaultRenderer(String.class, cellRenderer);
    table.setDefaultRenderer(Team.class, teamRenderer);

    JPanel scorePanel = new JPanel(new BorderLayout());
    scorePanel.setOpaque(true);
    scorePanel.setBackground(Color.white);
    // The header is added by hand because the table is not inside a JScrollPane, which would
    // normally supply it.
    scorePanel.add(table.getTableHeader(), BorderLayout.NORTH);
    scorePanel.add(table, BorderLayout.CENTER);
    scorePanel.setMaximumSize(new Dimension(1000, 60));

    table.setPreferredSize(new Dimension(1000, 60));
    setPreferredSize(new Dimension(900, 75));

    scorePanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));

    add(Box.createHorizontalStrut(5));
    add(awayTeamView);
    add(Box.createHorizontalGlue());
    add(Box.createHorizontalStrut(5));
    add(scorePanel);
    add(Box.createHorizontalStrut(5));
    add(Box.createHorizontalGlue());
    add(homeTeamView);
    add(Box.createHorizontalStrut(5));
    SwingUtilities.updateComponentTreeUI(this);
  }

  //----------------------------------------------------------------------------
  @Override
  public final void updateUI() {
    super.updateUI();
  }

  //----------------------------------------------------------------------------
  @Override
  public final void onStateChanged() {
    // Called on every game state change. If the scoreboard fires a structure change, JTable
    // recreates its columns at default widths, so the widths are set again below.
    Team homeTeam = game.getHomeSide().getTeam();
    Team awayTeam = game.getAwaySide().getTeam();

    homeTeamView.setTeam(homeTeam);
    awayTeamView.setTeam(awayTeam);

    TableColumn col = null;

    // Set column width for team names.
    for(int i = 0; i < table.getColumnCount(); i++) {
      col = table.getColumnModel().getColumn(i);
      if(i == 0) {
        col.setPreferredWidth(175);
      } else {
        col.setPreferredWidth(0);
      }
    }

    repaint();
  }
}
