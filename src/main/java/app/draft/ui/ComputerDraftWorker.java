package app.draft.ui;

import bb.b.draft.DraftTableModel;
import app.ui.ProgressDialog;
import app.util.Database;
import app.util.GameUtils;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Background worker that makes consecutive computer draft picks.
 */
final class ComputerDraftWorker extends SwingWorker {
    /** Flag to stop drafting at the end of the current round. */
    private boolean roundOnly = false;
    private ProgressDialog waitDialog;
    private DraftPanel panel;

    /**
     * Construct worker with data to process as a callback to handle.
     * 
     * @param callback to UI panel
     * @param waitDialog progress dialog for updates
     * @param roundOnly true if worker will stop at the end of the current round, vs. worker will automate until the next human pick or the end of
     *            the draft.
     */
    public ComputerDraftWorker(final DraftPanel callback, final ProgressDialog waitDialog, final boolean roundOnly) {
        super();
        this.panel = callback;
        this.roundOnly = roundOnly;
        this.waitDialog = waitDialog;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.SwingWorker#doInBackground()
     */
    @Override
    protected final Object doInBackground() {
        try {
            // Loop until the next human pick, the end of the round (if requested) or the end of the draft.
            boolean done = false;
            // Each pass drafts for computer teams until a human team is up, the round ends in
            // round-only mode, or the draft ends.
            while (!done) {
                boolean endReached = false;
                // Pick for current computer team.
                DraftTableModel model = (DraftTableModel) this.panel.roundModels.get(this.panel.draftModel.getCurrentPick() - 1);
                this.waitDialog.update(0, model.getPickCount(), model.getCurrentIndex(), model.getCurrentTeam().toString() + " is drafting in round " + this.panel.draftModel.getCurrentPick() + "...");
                while (!endReached && !model.getCurrentManager().equals("Human")) {
                    // The current pick is a 1-based round number, so a value above the list size
                    // means no round is left.
                    if (this.panel.draftModel.getCurrentPick() > this.panel.roundModels.size()) {
                        done = true;
                        break;
                    }

                    this.waitDialog.update(0, model.getPickCount(), model.getCurrentIndex(), model.getCurrentTeam().toString() + " is drafting in round " + this.panel.draftModel.getCurrentPick() + "...");
                    endReached = this.panel.draftComputerPick();
                    if (endReached) {
                        // The result of advancePick ends the loop when it reports true.
                        done = this.panel.draftModel.advancePick();
                        // Swing components are changed on the event thread; waiting keeps the
                        // selector in step before the next pick.
                        SwingUtilities.invokeAndWait(() -> this.panel.roundSelector.setSelectedItem(this.panel.draftModel.getCurrentPick()));
                    }

                    // Not refetched when done, since the round number may now be past the last
                    // round model.
                    if (!done)
                        model = (DraftTableModel) this.panel.roundModels.get(this.panel.draftModel.getCurrentPick() - 1);
                    
                    // In all-rounds mode, drafting carries into the next round as long as a
                    // computer team picks first.
                    if (!this.roundOnly && !model.getCurrentManager().equals("Human")) {
                        // Keep drafting into the next round
                        endReached = false;
                        continue;
                    }
                    // Ends the outer loop once the inner loop stops for a human pick or a round
                    // end.
                    done = true;
                }
            }

            SwingUtilities.invokeAndWait(() -> this.panel.roundSelector.setSelectedItem(this.panel.draftModel.getCurrentPick()));
        }
        catch (final NoFreeAgentsException e0) {
            GameUtils.showErrorMessage("No free agents left to draft.");
        }
        catch (final Exception e0) {
            GameUtils.showError(e0, "Error while computer drafting.");
            e0.printStackTrace();
        }
        finally {
            // Closes the database whether drafting ended normally or by an exception.
            Database.close();
        }

        return null;
    }

    @Override
    protected final void done() {
        // done() runs on the event thread after doInBackground returns, so the progress dialog is
        // closed from there.
        this.waitDialog.setVisible(false);
        this.waitDialog.dispose();
    }

}
