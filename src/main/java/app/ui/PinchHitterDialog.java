package app.ui;

import app.Main;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;
import baseball.models.GameState;
import baseball.models.Player;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Modal dialog for choosing a pinch hitter from the batting team's players. Players flagged G or
 * IH are left out. The caller reads isConfirmed() and getSelectedPlayer() after setVisible
 * returns.
 */
public final class PinchHitterDialog extends JDialog implements ActionListener
{
	private boolean confirmed = false;
	private JButton okButton = new JButton("OK");
	private JButton cancelButton = new JButton("Cancel");
	private JButton suggestButton = new JButton("Suggest");
	private JButton matchupsButton = new JButton("Matchups...");
	private JRadioButton onBaseRadio = new JRadioButton("Onbase Ability");
	private JRadioButton extraBaseRadio =  new JRadioButton("Extra Base Hit Ability");
	private JRadioButton homeRunRadio =  new JRadioButton("HR Ability");
	private JRadioButton fewestStrikeoutsRadio =  new JRadioButton("Fewest Strkeouts");
	private JComboBox pinchHitterBox = new JComboBox();
	private GameState game = null;
	
	public PinchHitterDialog(String title, GameState game)	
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
		selectBox.add(new JLabel("Pinch Hitter:"));
		selectBox.add(Box.createHorizontalStrut(10));
		selectBox.add(this.pinchHitterBox);
		selectBox.add(Box.createHorizontalStrut(5));
		
		Box radioBox = Box.createHorizontalBox();
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(fewestStrikeoutsRadio);
		radioBox.add(fewestStrikeoutsRadio);
		radioGroup.add(onBaseRadio);
		radioBox.add(onBaseRadio);
		radioGroup.add(extraBaseRadio);
		radioBox.add(extraBaseRadio);
		radioGroup.add(homeRunRadio);
		radioBox.add(homeRunRadio);
		radioBox.add(Box.createHorizontalStrut(5));
		
		radioBox.add(this.suggestButton);
		radioBox.add(this.matchupsButton);

		this.extraBaseRadio.setSelected(true);

		this.okButton.setToolTipText("OK");
		this.okButton.setMnemonic('O');

		this.cancelButton.setToolTipText("Cancel");
		this.cancelButton.setMnemonic('C');

		this.suggestButton.setToolTipText("Suggest");
		this.suggestButton.setMnemonic('S');

		this.matchupsButton.setToolTipText("Matchups");
		this.matchupsButton.setMnemonic('M');
		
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
		
		Collections.sort(players, new PlayerComparator(PlayerSortKey.BATPBEXTRA));
		
		for(Player player : players)
		{
			this.pinchHitterBox.addItem(player);
		}
		
		// This requires at least one candidate, because JComboBox rejects index 0 on an empty box.
		this.pinchHitterBox.setSelectedIndex(0);
		this.pinchHitterBox.setRenderer(new StatsListCellRenderer());
		
		this.pack();

		this.setLocationRelativeTo(this.getRootPane());
		
		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		this.suggestButton.addActionListener(this);
		this.matchupsButton.addActionListener(this);
	}	

	public final void actionPerformed(ActionEvent event)
	{
		if(event.getSource() == this.suggestButton)
		{
    		Player suggestedPlayer = null;
    		// This starting value is below any score, so the first candidate always becomes the
    		// initial pick.
    		double maxOBP = Integer.MIN_VALUE;
    		// One probability object is reused for every candidate; setMatchup resets it against
    		// the current pitcher each time.
    		BatterOutcomeProbabilities pitchingCard = new BatterOutcomeProbabilities(null, true);
    		
    		// pick the candidate with the best score for the selected ability against the current pitcher
    		for(int x=0;x<this.pinchHitterBox.getItemCount();x++)
	   		{
	   			Player player = (Player)this.pinchHitterBox.getItemAt(x);
	    		double obp = 0.0;
	    		
	    		pitchingCard.setMatchup(player.getBatStats(), this.game.getFieldingSide().getPitcher().getPitStats());
	    		
	    		if(this.onBaseRadio.isSelected())
	    			obp = pitchingCard.getOnBasePct();
	    		else if(this.fewestStrikeoutsRadio.isSelected())
	    			obp = pitchingCard.getOutPct();
	    		else if(this.extraBaseRadio.isSelected())
	    			obp = pitchingCard.getExtraBasePct();
	    		else if(this.homeRunRadio.isSelected())
	    			obp = pitchingCard.getHomeRunPct();
	    			
   				// The comparison is strict, so a tie keeps the earlier player in the sorted list.
   				if(obp > maxOBP)
	    		{
   					maxOBP = obp;
					suggestedPlayer = player;
	    		}
	   		}
	
   			this.pinchHitterBox.setSelectedItem(suggestedPlayer);
		}
		else if(event.getSource() == this.okButton)
		{
			// The flag is set before closing so the caller sees it once the modal call returns.
			// Listeners are notified only after the dialog is gone.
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
			// otherwise the away starter, so the batting team's pick is always the one used.
			int fieldingAwaySide = this.game.getBattingSide() == this.game.getHomeSide() ? 1 : 0;
			
			if(dialog.isConfirmed() && ((starter = fieldingAwaySide != 0 ? dialog.getHomeStarter() : dialog.getAwayStarter()) != null))
				this.pinchHitterBox.setSelectedItem(starter);
		}
		else
		{
			// Cancel, or any other source, closes the dialog unconfirmed.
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
		return (Player)this.pinchHitterBox.getSelectedItem();
	}
}
