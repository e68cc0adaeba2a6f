package app.ui;

/**
 * Shows the defensive substitution dialog, then re-enables the controls and notifies game
 * listeners of any change.
 */
final class DefenseSubstitutionTask implements Runnable
{
    private PlayPanel playPanel;

    private DefenseSubstitutionTask(PlayPanel v, byte b)
    {
        this.playPanel = v;

    }

    @Override
    public final void run()
    {
        MatchupsLineupDialog d = new MatchupsLineupDialog(
                "Defensive Substitutions", this.playPanel, this.playPanel.gameContext.getGame());
        d.setVisible(true);
        this.playPanel.resetImport();
        this.playPanel.game.notifyListeners();
    }

    DefenseSubstitutionTask(PlayPanel v)
    {
        this(v, (byte) 0);
    }
}
