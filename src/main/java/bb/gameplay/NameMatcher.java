package bb.gameplay;

public interface NameMatcher {
  /**
   * A true result lets a name be mapped directly, without a prompt.
   */
  boolean matches(String s);

  /**
   * Scores above zero rank candidates for the default choice.
   */
  int matchScore(String s);
}
