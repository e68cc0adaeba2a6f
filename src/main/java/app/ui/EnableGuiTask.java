package app.ui;

/**
 * Sets the controls for the next engine step: pitching-side actions when the engine waits for a
 * pitch, batting-side actions otherwise.
 */
final class EnableGuiTask implements Runnable
{
    private PlayPanel playPanel;

    public EnableGuiTask(PlayPanel playPanel)
    {
        this.playPanel = playPanel;
    }

    @Override
    public final void run()
    {
        // When the half inning should end, fall back to the start-of-game layout but keep Start
        // disabled.
        if (this.playPanel.game.shouldEndHalfInning()) {
            this.playPanel.resetControls();
            this.playPanel.startButton.setEnabled(false);
        } else if (this.playPanel.engineThread == null) {
            return;
        } else {
            if (this.playPanel.engineThread.getEngineState() == PlayEvent.Pitch) {
                this.playPanel.startButton.setText("Pitch!");
                this.playPanel.startButton.setToolTipText("Pitch");
                this.playPanel.startButton.setMnemonic('P');
            } else {
                this.playPanel.startButton.setText("Swing!");
                this.playPanel.startButton.setToolTipText("Swing!");
                this.playPanel.startButton.setMnemonic('S');
            }

            // The label set just above decides which side is acting. Every rule below compares
            // against "Pitch!" or "Swing!", so those strings must stay in step.
            this.playPanel.startButton.setEnabled(true);
            this.playPanel.hitAndRunButton.setEnabled(this.playPanel.startButton.getText().equals("Swing!")
                    &&

                    this.playPanel.game.isThirdOpenWithRunner());
            this.playPanel.pinchHitButton.setEnabled(this.playPanel.startButton.getText().equals("Swing!"));
            this.playPanel.pinchRunButton
                    .setEnabled(this.playPanel.startButton.getText().equals("Swing!")

                            &&

                            this.playPanel.game.hasRunners());
            this.playPanel.stealButton
                    .setEnabled(this.playPanel.startButton.getText().equals("Swing!") &&

                            this.playPanel.game.isReadyToAdvance());
            this.playPanel.buntButton.setEnabled(this.playPanel.startButton.getText().equals("Swing!") &&

                    this.playPanel.game.hasRunnersWithFewOuts());
            this.playPanel.holdToggle
                    .setEnabled(this.playPanel.startButton.getText().equals("Pitch!") &&

                            this.playPanel.game.isForceAtFirst());
            // Hold shows selected only while a force at first exists, even if the stored flag is
            // still set.
            boolean sel = this.playPanel.game.isHoldRunnerFlag() && this.playPanel.game.isForceAtFirst();
            this.playPanel.holdToggle.setSelected(sel);
            this.playPanel.walkButton.setEnabled(this.playPanel.startButton.getText().equals("Pitch!"));
            this.playPanel.defenseButton.setEnabled(this.playPanel.startButton.getText().equals("Pitch!"));
            this.playPanel.infieldInToggle.setEnabled(this.playPanel.startButton.getText().equals("Pitch!"));
            this.playPanel.infieldInToggle.setSelected(this.playPanel.game.isPitchCalledFlag());
            this.playPanel.exitButton.setEnabled(true);
            // With both handlers set, Options and Matchups are usable only while the pause dialog
            // reports paused.
            if (this.playPanel.game.getSecondaryHandler() != null
                    &&

                    this.playPanel.game.getPrimaryHandler() != null) {
                this.playPanel.optionsButton.setEnabled(this.playPanel.pauseDialog.isPaused());
                this.playPanel.matchupsButton.setEnabled(this.playPanel.pauseDialog.isPaused());
            } else {
                this.playPanel.optionsButton.setEnabled(true);
                this.playPanel.matchupsButton.setEnabled(true);
            }
        }

        this.playPanel.startButton.requestFocusInWindow();
    }
}
