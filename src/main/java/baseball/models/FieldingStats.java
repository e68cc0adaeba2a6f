package baseball.models;

import app.ui.field.ValidationException;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * A player's chances and errors at one position. Equality looks only at the position. Ordering
 * puts records that meet their position's minimum chances first.
 */
public final class FieldingStats implements Comparable {
    private Position position;
    private int chances = 0;
    private int errors = 0;

    public FieldingStats(final int positionCode, final int chances, final int errors) {
        // Finds the position whose code matches, scanning Pitcher through DH. An unknown code
        // leaves the position null, which validate rejects.
        for (final Iterator iter = EnumSet.range(Position.Pitcher, Position.DH).iterator(); iter.hasNext(); ) {
            final Position pos = (Position)iter.next();
            if (pos.getCode() == positionCode) {
                this.position = pos;
                break;
            }
        }
        this.chances = chances;
        this.errors = errors;
    }

    /**
     * Adds only the counts; this record keeps its own position.
     */
    public final void add(final FieldingStats record) {
        this.chances += record.chances;
        this.errors += record.errors;
    }

    public final void setPosition(final Position position) { this.position = position; }
    public final void setChances(final int chances) { this.chances = chances; }
    public final void setErrors(final int errors) { this.errors = errors; }

    public final Position getPosition() { return position; }
    public final int getChances() { return this.chances; }
    public final int getErrors() { return this.errors; }

    public final boolean equals(final Object o) {
        if (o instanceof FieldingStats) {
            return ((FieldingStats)o).position == this.position;
        } else {
            return false;
        }
    }

    public final void validate() throws ValidationException {
        validatePosition();

        if (chances < 0) {
            throw new ValidationException("Fielding chances must be positive.");
        }

        if (errors < 0) {
            throw new ValidationException("Fielding errors must be positive");
        }

        // Equal chances and errors pass this check.
        if (chances < errors) {
            throw new ValidationException("Fielding chances must be larger than errors.");
        }
    }

    public final String toString() {
        return String.format("%s: ch: %d e: %d", 
                             this.position, this.chances, this.errors);
        
    }

    private void validatePosition() throws ValidationException {
        if (position == null) {
            throw new ValidationException("Invalid fielding position.");
        }
    }

    /**
     * Records that both meet or both miss their minimum are sorted by chances, most first;
     * otherwise the one meeting its minimum comes first. Example: with a minimum of 20 for both,
     * 25 chances sorts before 10. A record exactly at its minimum counts as both meeting and
     * missing, so it is always compared by chances.
     */
    public final int compareTo(final Object other) {
        int x = 0;
        final FieldingStats otherRecord = (FieldingStats)other;
        final int reqChances = LibraryOptions.getMinChancesPrimary(otherRecord.position);
        final int thisReqChances = LibraryOptions.getMinChancesPrimary(this.position);

        if ( ((this.chances >= thisReqChances) && (otherRecord.chances >= reqChances)) ||
             ((this.chances <= thisReqChances) && (otherRecord.chances <= reqChances)) ) {
            // Compares the other's chances to this one's, so larger counts come first.
            x = (new Integer(otherRecord.chances)).compareTo(this.chances);
        } else {
            x = (this.chances >= thisReqChances) && (otherRecord.chances <= reqChances) ? -1 : 1;
        }
        
        return x;
    }
}
