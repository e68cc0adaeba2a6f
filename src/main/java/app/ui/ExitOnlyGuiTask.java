package app.ui;

/**
 * Disables all play controls and leaves only Exit, Options and Matchups enabled; Hide Cards is
 * untouched. Used by finishImport.
 */
final class ExitOnlyGuiTask implements Runnable
{
    private PlayPanel playPanel;

    public ExitOnlyGuiTask(PlayPanel playPanel)
    {
        this.playPanel = playPanel;
    }

    @Override
    public final void run()
    {
        this.playPanel.walkButton.setEnabled(false);
        this.playPanel.pinchHitButton.setEnabled(false);
        this.playPanel.pinchRunButton.setEnabled(false);
        this.playPanel.stealButton.setEnabled(false);
        this.playPanel.buntButton.setEnabled(false);
        this.playPanel.defenseButton.setEnabled(false);
        this.playPanel.startButton.setEnabled(false);
        this.playPanel.holdToggle.setEnabled(false);
        this.playPanel.holdToggle.setSelected(this.playPanel.game.isHoldRunnerFlag());
        this.playPanel.hitAndRunButton.setEnabled(false);
        this.playPanel.infieldInToggle.setEnabled(false);
        this.playPanel.infieldInToggle.setSelected(this.playPanel.game.isPitchCalledFlag());
        // Unlike DisableGuiTask, these three stay enabled so the user can still leave or change
        // settings.
        this.playPanel.optionsButton.setEnabled(true);
        this.playPanel.exitButton.setEnabled(true);
        this.playPanel.matchupsButton.setEnabled(true);
    }
}
