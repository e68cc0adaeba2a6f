package app.ui;

import app.util.GameUtils;
import app.util.PlayRatings;
import baseball.models.BatterStats;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Color;

/**
 * This class shows the derived stats for a batter.
 *
 */
@SuppressWarnings("serial")
public final class BatterInfoPanel extends StatsPanelBase {

    public BatterInfoPanel(String title, Color foregroundColor, PlayerCardPanel leftCard, 
                     	    PlayerCardPanel rightCard) {
        super(title, leftCard, rightCard);
    }

    /**
     * A null batter clears the panel instead of showing stale data.
     */
    public final void updateBatter(BatterStats batter, GameState gameState) {
        if (batter == null) {
            reset();
            return;
        }

        // show the batter next to the league average for the batter's year
        this.leftCard.setMatchup(batter, null);
        // The right card holds the league average for the batter's own year. The left card is then
        // marked against it.
        this.rightCard.setMatchup(LeagueAverages.getInstance().getBattingRateView(batter.getPlayer().getYear()), null);
        this.leftCard.showTotalsComparedTo(this.rightCard);
        this.leftCard.markBetterStats(this.rightCard);
        this.rightCard.refresh();

        // get the player's last name
        String playerName = batter.getPlayer().getLastName();

        // get the batter's profile
        String info = String.format("(%s) %s", batter.getBats(), batter.getPlayer().getFirstName());
        this.nameLabel.setText(info);
        this.valueLabel.setText(playerName);
        
        // calculate steal and bunt for this batter
        int bunt = PlayRatings.buntProbability(batter.getPlayer(), gameState);
        int steal = Player.getSharedCache().stealProbability(batter.getPlayer(), false, null);
        // Both values are divided by 10 for display, so 253 shows as "25%".
        this.statusLabel.setText(String.format("(Stl:%.0f%%, Bnt:%.0f%%)", steal / 10.0, bunt / 10.0));
        
        // set additional info
		this.setToolTipText(String.format(
				"<html><b>Batter's League Average File:</b> %s" +
				"<br><b>Average Batter's League Average File:</b> %s" +
				"<br><b>Fielding Normalization Year:</b> %s" +
				"<br><b>Age Factor:</b> %.3f</html>",
				batter.getPlayer().getYear(), batter.getPlayer().getYear(), 
				LibraryOptions.getString("era.year"), GameUtils.roundDecimals(GameUtils.getScaledAgeAdjustmentAlt(batter.getPlayer()))));
    }
}
