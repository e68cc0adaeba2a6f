package app.ui;

import app.Main;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Modal dialog for choosing a pinch runner and the base they replace. Candidates are the batting
 * team's players, sorted by SPEED, with players flagged G or IH left out.
 */
public final class PinchRunnerDialog extends JDialog implements ActionListener
{
	private boolean confirmed = false;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JButton matchupsButton = new JButton("Matchups...");
	private JRadioButton runner1BRadio = new JRadioButton("Runner on 1B");
	private JRadioButton runner2BRadio = new JRadioButton("Runner on 2B");
	private JRadioButton runner3BRadio = new JRadioButton("Runner on 3B");
	
	private JComboBox pinchRunnerBox = new JComboBox();
	private GameState game = null;
	
	public PinchRunnerDialog(String title, GameState game)	
	{
		super(Main.instance, title);

		setModal(true);
		
		this.game = game;
		this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		this.setLayout(new BorderLayout());
		
		Box buttonBox = Box.createHorizontalBox();
		buttonBox.add(Box.createGlue());
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(cancelButton);
		
		this.add(buttonBox, BorderLayout.SOUTH);
		
		Box dataBox = Box.createVerticalBox();
    	
		Box selectBox = Box.createHorizontalBox();
		selectBox.add(new JLabel("Pinch Runner:"));
		selectBox.add(Box.createHorizontalStrut(10));
		selectBox.add(this.pinchRunnerBox);
		selectBox.add(Box.createHorizontalStrut(5));
		
		Box radioBox = Box.createHorizontalBox();
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(runner1BRadio);
		radioBox.add(runner1BRadio);
		radioGroup.add(runner2BRadio);
		radioBox.add(runner2BRadio);
		radioGroup.add(runner3BRadio);
		radioBox.add(runner3BRadio);
		radioBox.add(Box.createHorizontalStrut(5));
		
		radioBox.add(this.matchupsButton);
		
		// Only occupied bases can be chosen.
		this.runner1BRadio.setEnabled(this.game.getFirstBaseRunner() != null);
		this.runner2BRadio.setEnabled(this.game.getSecondBaseRunner() != null);
		this.runner3BRadio.setEnabled(this.game.getThirdBaseRunner() != null);
		
		// The ButtonGroup keeps a single selection, so the last occupied base wins. With runners
		// on first and third, third ends up selected.
		runner1BRadio.setSelected(this.game.getFirstBaseRunner() != null);
		runner2BRadio.setSelected(this.game.getSecondBaseRunner() != null);
		runner3BRadio.setSelected(this.game.getThirdBaseRunner() != null);
		
		dataBox.add(selectBox);
		dataBox.add(Box.createVerticalStrut(10));
		dataBox.add(radioBox);
		dataBox.add(Box.createVerticalStrut(10));

		this.add(dataBox, BorderLayout.CENTER);

		PlayerFilter filter = new PlayerFilter();
		List<Player> players = new ArrayList<Player>();
		
		filter.setTeam(this.game.getBattingSide().getTeam());
		filter.excludeFlaggedG();
		filter.excludeFlaggedIH();
		
		filter.filterInto(Main.getLibrary().getPlayers(), players);
		
		Collections.sort(players, new PlayerComparator(PlayerSortKey.SPEED));
		
		for(Player player : players)
		{
			this.pinchRunnerBox.addItem(player);
		}
		
		// This requires at least one candidate, because JComboBox rejects index 0 on an empty box.
		this.pinchRunnerBox.setSelectedIndex(0);
		
		this.pack();

		this.setLocationRelativeTo(this.getRootPane());
		
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		this.matchupsButton.addActionListener(this);
		
		this.okButton.setToolTipText("OK");
		this.okButton.setMnemonic('O');
		
		this.cancelButton.setToolTipText("Cancel");
		this.cancelButton.setMnemonic('C');

		this.matchupsButton.setToolTipText("Matchups");
		this.matchupsButton.setMnemonic('M');
		
		DefaultListCellRenderer renderer = new RunnerListRenderer(this);
		this.pinchRunnerBox.setRenderer(renderer);
	}
	
	public final void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == this.okButton)
		{
			this.confirmed = true;
			setVisible(false);
			dispose();
			
			this.game.notifyListeners();
		}
		else if(event.getSource() == this.matchupsButton)
		{
			MatchupsDialog dialog = new MatchupsDialog(this.game.getAwaySide().getTeam(), this.game.getHomeSide().getTeam(), this.game);
			dialog.setVisible(true);

			Player starter;
			// The value is 1 when the home side bats. In that case the home starter is taken,
			// otherwise the away starter, so the choice always comes from the batting team.
			int fieldingAwaySide = this.game.getBattingSide() == this.game.getHomeSide() ? 1 : 0;
			
			if(dialog.isConfirmed() && ((starter = fieldingAwaySide != 0 ? dialog.getHomeStarter() : dialog.getAwayStarter()) != null))
				this.pinchRunnerBox.setSelectedItem(starter);
		}
		else
		{
			this.confirmed = false;
			setVisible(false);
			dispose();
		}	
	}

	public final boolean isConfirmed()
	{
		return this.confirmed;
	}	
	
	public final Player getSelectedPlayer()
	{
		return (Player)this.pinchRunnerBox.getSelectedItem();
	}
	
	/**
	 * Third is returned when neither first nor second is selected, which includes the case of no
	 * runner on base.
	 */
	public final Position getSelectedBase()
	{
		if(this.runner1BRadio.isSelected())
			return Position.First;
		else if(this.runner2BRadio.isSelected())
			return Position.Second;
		
		return Position.Third;
	}
}
