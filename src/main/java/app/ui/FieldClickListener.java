package app.ui;

/**
 * Receives click coordinates in pixels, relative to the field panel.
 */
public interface FieldClickListener {
    public void onFieldClick(int x, int y);
}
