package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LibraryOptions;
import baseball.models.ScheduledGame;
import bb.gameplay.EngineThread;
import bb.gameplay.SoundPlayer;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * Plays the dialog's scheduled games one after another, off the event thread. cancel() only sets a
 * flag that is checked between games, so a game already running always finishes first.
 */
final class FastPlayWorker extends SwingWorker
{
	private boolean stopped = false;
	private FastPlayDialog owner = null;
	
	FastPlayWorker(FastPlayDialog parent)
	{
		this.owner = parent;
	}
	
	public final void cancel()
	{
		this.stopped = true;
	}

	@Override
	protected final Object doInBackground()
	{
		try
		{
			// Each of these switches stays on for the whole run. The finally block turns every one
			// back off, even after an exception or an early return.
			LibraryOptions.enableCache();
			Database.setBatchMode(true);
			SoundPlayer.getInstance().setMuted(true);
			FocusPlayerPanel.setSuppressed(true);
			PitcherBatterPanel.setDisabled(true);

			// tell the game that fast play is underway
			this.owner.game.startFastPlay(this.owner);

			List games = this.owner.getScheduledGames();

			// play the games one by one until done or stopped
			for (int i = 0; i < games.size() && !stopped; i++)
			{
				ScheduledGame sgame = (ScheduledGame) games.get(i);
				// if games has already been played, skip it
				if (!sgame.isPlayed())
				{
					if (this.owner.execTransactionsCheck.isSelected())
					{
						this.owner.statusLabel.setText("Executing Transactions...");
						Main.getLibrary().executePendingTransactions(sgame);
					}
					
					this.owner.statusLabel.setText(sgame.toString());
					this.owner.game.setSideFlag(sgame.getHomeTeam(), this.owner.getPlayMode(sgame));
					this.owner.game.setSideFlag(sgame.getAwayTeam(), this.owner.getPlayMode(sgame));
					
					// set the current game
					this.owner.game.setFielding((ScheduledGame) games.get(i));
					// A failed preparation aborts the whole run. The finally block still restores
					// state and commits.
					if (!this.owner.prepareGame((ScheduledGame) games.get(i)))
					{
						GameUtils.showErrorMessage("Aborting Fast Play");
						return null;
					}

					// run the game engine and wait for it to finish
					this.owner.stateMachine = new EngineThread(this.owner,
							this.owner.lineupManager);
					this.owner.stateMachine.start();
					// Polls every 10 ms until the engine thread ends, so two games never run at
					// once.
					while (this.owner.stateMachine.isAlive())
					{
						Thread.sleep(10);
					}

					this.owner.runFastPlay();
					// Uses i+1, so already-played games that were skipped still count. The last
					// game always reports games.size().
					this.owner.updateProgress(0, games.size(), i+1);
					this.owner.game.reset();
				}
			}
		}
		catch (Exception ex)
		{
			GameUtils.showError(ex, "Error during fast play.");
			ex.printStackTrace();
		}
		finally
		{
			Database.setBatchMode(false);
			try
			{
				// A commit error is shown rather than thrown, so the rest of the cleanup still
				// runs.
				Database.commit();
			}
			catch (IllegalStateException ex)
			{
				GameUtils.showError(ex, "Error during fast play.");
			}
			this.owner.game.endFastPlay(this.owner);
			this.owner.statusLabel.setText("Done!");
			this.owner.startButton.setText("Start");
			this.owner.setControlsEnabled(true);
			this.owner.startButton.setEnabled(true);

			SoundPlayer.getInstance().setMuted(false);
			FocusPlayerPanel.setSuppressed(false);
			PitcherBatterPanel.setDisabled(false);
			LibraryOptions.disableCache();
		}
		
		return null;
	}
}
