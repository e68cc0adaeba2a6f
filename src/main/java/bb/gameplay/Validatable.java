package bb.gameplay;

public interface Validatable {
  /**
   * Reports whether the implementation's current state passes its own checks.
   */
  boolean checkValid();
}
