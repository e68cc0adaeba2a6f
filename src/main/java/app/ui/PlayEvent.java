package app.ui;

/**
 * Two event kinds; adding or reordering constants changes their ordinal values.
 */
public enum PlayEvent {
  Swing,
  Pitch
}
