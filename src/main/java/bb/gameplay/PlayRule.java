package bb.gameplay;

import app.ui.ImportCallback;

/**
 * Interface used for plays.
 */
public interface PlayRule {
  /**
   * Checks to see if this rule can be applied
   * 
   * @return true if this rule can be applied
   */
  boolean canApply(ImportCallback callback);

  /**
   * Applies the rule.
   */
  void apply(ImportCallback callback);

  /**
   * Reverts the rule.
   */
  void revert(ImportCallback callback);

  /**
   * Gets a boolean indicating if this rule is currently applied.
   * 
   * @return boolean indicating if this rule is currently applied
   */
  boolean isEnabled();

  /**
   * Gets a boolean indicating if this rule is forced to be applied.
   * 
   * @return boolean indicating if this rule is forced to be applied
   */
  boolean isForced();
}
