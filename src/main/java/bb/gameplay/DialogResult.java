package bb.gameplay;

/**
 * Result of a modal dialog.
 */
public enum DialogResult {
  /** User pressed OK button. */
  ok,
  /** User pressed Cancel button. */
  cancel,
  /** User skipped candidate selection. */
  skip
}
