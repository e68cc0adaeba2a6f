package app.ui;

import app.Main;
import bb.gameplay.PlayerStatsPreprocessor;
import bb.gameplay.StatsImporter;
import app.util.GameUtils;
import baseball.models.RecordHandler;

import java.awt.Cursor;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

/**
 * A single swing worker that imports players in the background in a single thread.
 */
final class StatsImportWorker extends SwingWorker
{
	
	/**
	 * The owner of this background thread.
	 */
	private ImportDialog2 owner;
	
	/**
	 * Instances this object.
	 * 
	 * @param owner
	 * The owner of this background thread.
	 */
	StatsImportWorker(ImportDialog2 owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Imports all players.
	 */
	protected final Object doInBackground()
	{
		// The cursor changes are made from the worker thread, not the event thread.
		Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);  
	    owner.setCursor(hourglassCursor);  
	    StatsImporter ch;
	    // The draft-import radio picks the PlayerStatsPreprocessor subtype. The success message
	    // then says that players missing from the import files were deactivated.
	    if (!owner.draftImportRadio.isSelected())
	    	ch = new StatsImporter(Main.getLibrary(), owner);
	    else
	    	ch = new PlayerStatsPreprocessor(Main.getLibrary(), owner);
	    
		try
		{
			// Empty all of the data.
			if (owner.isEmptyLibrary())
			{
				owner.detailText = "Clearing data.";
				Main.getLibrary().clearData();
			}
			
			// onFinish is called both before and after the import steps.
			ch.onFinish();

			// Import batting stats.
			if (!owner.getFieldText(LayoutPosition.BLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.BCombined).isEmpty())
			{
				owner.detailText = "Importing Combined Batting Stats";
				ch.importBatting(owner.getFieldText(LayoutPosition.BLayout),
						owner.getFieldText(LayoutPosition.BCombined), owner.getFreezeYear(), owner.getFreezeTeam());
			}
			
			// Import pitching stats.
			if (!owner.getFieldText(LayoutPosition.PLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.PCombined).isEmpty())
			{
				owner.detailText = "Importing Combined Pitching Stats";
				ch.importPitching(owner.getFieldText(LayoutPosition.PLayout),
						owner.getFieldText(LayoutPosition.PCombined), owner.getFreezeYear(), owner.getFreezeTeam());
			}
			
			// Import pitcher fielding stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingP).isEmpty())
			{
				owner.detailText = "Importing Pitcher Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingP), owner.getFreezeYear(), owner.getFreezeTeam(),
						1);
			}
			
			// Import catcher fielding stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingC).isEmpty())
			{
				owner.detailText = "Importing Catcher Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingC), owner.getFreezeYear(), owner.getFreezeTeam(),
						2);
			}
			
			// Import 1B fielding stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.Fielding1B).isEmpty())
			{
				owner.detailText = "Importing 1B Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.Fielding1B), owner.getFreezeYear(), owner.getFreezeTeam(),
						3);
			}
			
			// Import 2B fielding stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.Fielding2B).isEmpty())
			{
				owner.detailText = "Importing 2B Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.Fielding2B), owner.getFreezeYear(), owner.getFreezeTeam(),
						4);
			}
			
			// Import 3B fielding stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.Fielding3B).isEmpty())
			{
				owner.detailText = "Importing 3B Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.Fielding3B), owner.getFreezeYear(), owner.getFreezeTeam(),
						5);
			}
			
			// Import SS stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingSS).isEmpty())
			{
				owner.detailText = "Importing SS Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingSS), owner.getFreezeYear(), owner.getFreezeTeam(),
						6);
			}
			
			// Import LF stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingLF).isEmpty())
			{
				owner.detailText = "Importing LF Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingLF), owner.getFreezeYear(), owner.getFreezeTeam(),
						7);
			}
			
			// Import CF stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingCF).isEmpty())
			{
				owner.detailText = "Importing CF Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingCF), owner.getFreezeYear(), owner.getFreezeTeam(),
						8);
			}
			
			// Import RF stats.
			if (!owner.getFieldText(LayoutPosition.FLayout).isEmpty() &&
				!owner.getFieldText(LayoutPosition.FieldingRF).isEmpty())
			{
				owner.detailText = "Importing RF Fielding Stats";
				ch.importFielding(owner.getFieldText(LayoutPosition.FLayout),
						owner.getFieldText(LayoutPosition.FieldingRF), owner.getFreezeYear(), owner.getFreezeTeam(),
						9);
			}
			
			ch.onFinish();
			
			owner.detailText = "Reloading data.";
			// The library is upgraded only after every import step has run.
			Main.getLibrary().upgradeDatabase();
			
			if (owner.draftImportRadio.isSelected())
			{
				JOptionPane.showMessageDialog(Main.instance,
						"Import Successful!\nPlayers in your library that were not in the import files were deactivated.");
			}
			else
				JOptionPane.showMessageDialog(Main.instance, "Import Successful!");
		}
		catch (Exception e)
		{
			// Any exception ends the remaining steps. The error is shown here instead of being
			// rethrown, so get() on this worker sees no failure.
			GameUtils.showError(e, "Error importing players.");
		}
		finally
		{
			// Runs on success and on failure: the record handler is detached from the library and
			// the cursor is restored.
			Main.getLibrary().setRecordHandler((RecordHandler)null);
			Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);  
			owner.setCursor(normalCursor);
		}

		return null;
	}
	
	/**
	 * Called when the background procedure finishes.
	 */
	public final void done()
	{
		// done() runs on the event thread after doInBackground returns, whatever its outcome. It
		// re-enables the import and close buttons.
		owner.handleRecord(0, 100, 100, "Done!");
		owner.statusLabel.setText("Success!");
		owner.detailLabel.setText("");
		owner.importButton.setEnabled(true);
		owner.closeButton.setEnabled(true);
	}
}
