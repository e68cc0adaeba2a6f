package bb.gameplay;

import app.Main;
import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.PitchingStat;
import baseball.models.Position;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

import javax.swing.JOptionPane;

/**
 * The {@code DoublePlay} class resolves a double hit by the batter.
 * <p>
 * It rolls the hit type (line drive or fly ball), hit strength, and fielder selection, decides whether the
 * runners try for an extra base, puts the batter on second base (or on third base after a long throw) and
 * updates the batting and pitching stats.
 * </p>
 *
 * @see BaseRunner
 */
public final class DoublePlay extends BaseRunner
{

    /**
     * Rolls the hit type, hit strength and fielders for the double.
     * @param display
     * @param context
     * @param game
     */
    public DoublePlay(ImportCallback display, AtBatContext context, GameState game)
    {
        // Hit type, strength and fielder are all fixed here, before resolvePlay, so toString can
        // describe the hit.
        super(display, context, game);

        this.hitType = this.rollHitType(0, 250, 750, 0);

        if (this.hitType == HitType.LD)
        {
            // Line drives are always hard, while fly balls can be medium or hard. Other hit types
            // skip the strength and position rolls.
            this.hitStrengths = new HitStrength[] {HitStrength.Hard};
            this.hitStrength = this.rollHitStrength();

            this.fielderPositions = this.pickSprayFielders(this.playState);
            this.hitPosition = this.rollHitPosition();
        }
        else if (this.hitType == HitType.FB)
        {
            this.hitStrengths = new HitStrength[] {HitStrength.Med, HitStrength.Hard};
            this.hitStrength = this.rollHitStrength();

            this.fielderPositions = this.pickSprayFielders(this.playState);
            this.hitPosition = this.rollHitPosition();
        }
    }

    @Override
    public final void resolvePlay()
    {
        SoundPlayer.getInstance().playBatLoud(this.playState);

        // 0 when the away side bats in the top half and 1 for the home side, the same indexes the
        // scoreboard uses in AtBatContext.
        int teamCheck = this.playState.isTopHalf() ? 0 : 1;

        boolean longThrowOut = false;

        this.getEventLog().add(this.toString());

        // update the stat caches
        this.playState.getBattingSide().getCurrentBatter().getStatCache().setPitcher(this.playState.getFieldingSide().getPitcher());
        // Captured before any runner moves, so the narration can name the runner who started on
        // first.
        this.target = this.playState.getFirstBaseRunner();

        // after a long throw the batter ends up on third base
        if (!(longThrowOut = this.attemptLongThrowOut()))
        {
            // check if the runner on first can try for an extra base
            if (this.playAllowed && this.playState.getFirstBaseRunner() != null)
            {
                // Sending the runners is the default, and only a close call can hold them. On an
                // ordinary roll the roll alone decides.
                boolean throwKill = true;

                // Example: with a threshold of 400 and the default close-call range of 100, rolls
                // 301 to 499 are close calls, and a roll below 400 takes the extra base.
                this.roll = GameUtils.randomInt(999);
                this.threshold = GameUtils.extraBaseChance(this.playState.getFirstBaseRunner(), this.getHitPosition(), this.playState);

                int closeCallRange = LibraryOptions.getIntOrDefault("generalplay.running.extraBaseCloseCall", 100);

                this.fromPosition = Position.Catcher;
                boolean closeCall = (Math.abs(this.roll - this.threshold) < closeCallRange);

                // on a close call, the handler or the user decides whether to send the runners
                if (closeCall)
                {
                    // A handler's offensive stats decide through isForced. With no handler the
                    // user is asked, and closing the dialog counts as No.
                    if (this.getOffensiveStats() != null)
                    {
                        throwKill = this.getOffensiveStats().isForced();
                    }
                    else
                    {
                        // ask the user what they want to do
                        int userInput = JOptionPane.showConfirmDialog(Main.instance, "The runner(s) can attempt an extra base, but it is going to be a close play.\nDo you want to send the runners?", "Send the Runners?", JOptionPane.YES_NO_OPTION);

                        // the user rolls for the extra base when sending the runners
                        if (userInput == JOptionPane.YES_OPTION)
                        {
                            // A user who sends the runners rolls again, and that roll replaces the
                            // random one.
                            this.roll = GameUtils.getUserRoll("Roll For Extra Bases", this.threshold, 999);
                        }

                        throwKill = (userInput == JOptionPane.YES_OPTION);
                    }
                }

                // the runners are sent and take the extra base
                if (throwKill && this.roll < this.threshold)
                {
                    // show different descriptions based on how close the play is
                    if (closeCall)
                    {
                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.closeCallRunnerTakeExtra, this));
                    }
                    else
                    {
                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.runnersTakeExtra, this));
                    }

                    // score all the runners
                    this.scoreAllRunners();
                }
                // the runners are sent but do not make it
                else if (throwKill && this.roll >= this.threshold)
                {
                    if (closeCall)
                    {
                        // the lead runner is thrown out
                        if (this.playState.getFirstBaseRunner() != null)
                        {
                            // Removing the runner from first and setting runnerHeld is what makes
                            // finishPlay record the out.
                            this.playState.setFirstBaseRunner(null);

                            this.fromPosition = Position.Catcher;

                            this.setRunnerHeld(true);
                        }

                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.getsLeadRunnerExtraBase, this));

                        this.scoreAllRunners();
                    }
                    else
                    {
                        // A clear miss is narrated the same as held runners, and nobody is put
                        // out.
                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.runnersDoNotTakeExtra, this));

                        // score from second and advance
                        this.scoreFromSecondAndAdvance();
                    }
                }
                // the runners are held
                else
                {
                    // show different descriptions based on how close the play is
                    if (closeCall)
                    {
                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.closeCallRunnersHeld, this));
                    }
                    else
                    {
                        this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.runnersDoNotTakeExtra, this));
                    }

                    // score from second and advance
                    this.scoreFromSecondAndAdvance();
                }
            }
            else
            {
                // score from second and advance
                this.scoreFromSecondAndAdvance();
            }
        }

        // The batter is placed only after the runner moves above, so those moves see the bases
        // without him.
        if (longThrowOut)
        {
            this.playState.setThirdBaseRunner(this.playState.getBattingSide().getCurrentBatter());
        }
        else
        {
            this.playState.setSecondBaseRunner(this.playState.getBattingSide().getCurrentBatter());
        }

        // update these stats manually
        this.playState.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.d);
        this.playState.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.ab);
        this.playState.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.d);

        // The scoreboard entry is chosen by teamCheck, so the batting team's entry is the one
        // incremented.
        this.playState.getScoreboard().increment(teamCheck);
    }

    @Override
    public final String toString()
    {
        // Any position other than Left or Center is described as right field, and any strength
        // other than Hard uses the medium wording.
        if (this.hitPosition == Position.Left)
        {
            if (this.getHitStrength() == HitStrength.Hard)
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleHardLF, this);
            }
            else
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleMedLF, this);
            }
        }
        else if (this.hitPosition == Position.Center)
        {
            if (this.getHitStrength() == HitStrength.Hard)
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleHardCF, this);
            }
            else
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleMedCF, this);
            }
        }
        else
        {
            if (this.getHitStrength() == HitStrength.Hard)
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleHardRF, this);
            }
            else
            {
                return Narrator.getInstance().narrate(PlayOutcome.aDoubleMedRF, this);
            }
        }
    }
}
