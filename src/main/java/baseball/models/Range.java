package baseball.models;

import app.util.GameUtils;

/**
 * A run of slots on a 0 to 999 scale, where one slot is 0.1%. Each range starts right after the
 * previous one.
 */
public class Range {
	private boolean zero = false;
	/**
	 * Both bounds stay -99 until update is called.
	 */
	private int min = -99;
	private int max = -99;
	
    public static void main(String[] args) {
		Range[] r = new Range[10];
		
		for (int i = 0; i < 10; i++) {
			r[i] = new Range();
		}
		
		r[0].update(null, .010);
		
		for (int i = 1; i < 10; i++) {
			if (i % 2 == 0) {
				r[i].update(r[i - 1], .12);
			} else {
				r[i].update(r[i - 1], 0);
			}
			
		}
		
		for (Range n : r) {
			System.out.println(n + " " + n.getPercent() + "%");
		}
	}

	/**
	 * @return the min
	 */
	public final int getMin() {
		return this.min;
	}

	/**
	 * @return the max
	 */
	public final int getMax() {
		return this.max;
	}
	
	public final void update(Range last, double percent) {
		// Example: percent 0.25 gives 250 slots. If the last max was 99, the range is 100 to 349.
		final int groupSize = (int) Math.ceil(percent * 1000);
		
		if (groupSize == 0) {
			this.zero = true;
		} else {
			this.zero = false;
		}
		
		if (last == null) {
			this.min = 0;
		} else if (last.isZero() || last.getMax() == 999) {
			this.min = last.getMax();
		} else {
			this.min = last.getMax() + 1;
		}
		
		if (groupSize == 0) {
			this.max = this.min + groupSize;
		} else {
			this.max = this.min + (groupSize - 1);
		}
		
		// Clamped so no range passes 999. Later ranges can be cut short, and their percent shrinks
		// to match.
		if (this.max > 999) {
			this.max = 999;
		}
	}
	
	public final double getPercent() {
		if (this.zero) {
			return 0.0;
		}
		
		// Width over 1000. Example: 100 to 349 gives 250 / 1000 = 0.25.
		return GameUtils.roundToDecimals((this.max - this.min + 1) / 1000.0, 3);
	}

	/**
	 * @return the zero
	 */
	public final boolean isZero() {
		return this.zero;
	}
	
	@Override
	public final String toString() {
		if (this.zero) {
			return "*** - *** " + (this.getPercent() * 100) + "%";
		} else {
			return this.min + " - " + this.max + " " + (this.getPercent() * 100) + "%";
		}
	}
}
