package app.ui;

/**
 * Disables all play controls plus Exit, Options and Matchups; Hide Cards is left usable. Used by
 * cancelImport.
 */
final class DisableGuiTask implements Runnable
{
    private PlayPanel playPanel;

    public DisableGuiTask(PlayPanel playPanel)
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
        // Selection is resynced even while disabled, so the toggle shows the stored flag when it
        // is enabled again.
        this.playPanel.holdToggle.setSelected(this.playPanel.game.isHoldRunnerFlag());
        this.playPanel.exitButton.setEnabled(false);
        this.playPanel.optionsButton.setEnabled(false);
        this.playPanel.matchupsButton.setEnabled(false);
        this.playPanel.hitAndRunButton.setEnabled(false);
        this.playPanel.infieldInToggle.setEnabled(false);
        this.playPanel.infieldInToggle.setSelected(this.playPanel.game.isPitchCalledFlag());
    }
}
