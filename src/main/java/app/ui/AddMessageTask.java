package app.ui;

/**
 * Appends one piece of play-by-play text to the panel's log; PlayPanel runs it on the event thread
 * or directly.
 */
final class AddMessageTask implements Runnable
{
    private String text = null;
    private PlayPanel playPanel;

    public AddMessageTask(PlayPanel playPanel, String text)
    {
        this.playPanel = playPanel;
        this.text = text;
    }

    @Override
    public final void run()
    {
        this.playPanel.playByPlayArea.append(this.text);
        // Moving the caret to the end keeps the newest text scrolled into view.
        this.playPanel.playByPlayArea
                .setCaretPosition(this.playPanel.playByPlayArea.getText().length());
    }
}
