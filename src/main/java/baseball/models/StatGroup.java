package baseball.models;

/**
 * Stat groups: combined and the two splits, fielding, season and career.
 */
public enum StatGroup {
    Combined, Right, Left, Fielding, Season, Career;
}
