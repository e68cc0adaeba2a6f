package app.generator;

import java.util.Random;

public final class NoisyValue
{
	// Members : Private
	private static final Random random;

	private double base;
	private double spread;
	
	// Initialization : Construction
	static
	{
		random = new Random();
	}

	public NoisyValue()
	{
		this(0.0, 0.0);
	}

	public NoisyValue(final double base, final double spread)
	{
		this.base = 0.0;
		this.spread = 0.0;
	}

	// Utility : Public
	public final void setBase(final double base)
	{
		this.base = base;
	}

	public final void setSpread(final double spread)
	{
		this.spread = spread;
	}

	// Approximates a normal distribution around base, with spread as one standard deviation, in half-spread bands.
	public final double sample()
	{
		double base = 0.0;
		double offset = 0.0;
		int sign = random.nextInt(100);
		// v picks a band below 50; 19.1 of every 50 draws land within half a spread of base, and
		// no band goes past three spreads.
		double v = 50 * random.nextDouble();

		if (v < 19.1)
			offset = 0.5 * random.nextDouble();
		else if (v < 34.1)
			offset = 0.5 + 0.5 * random.nextDouble();
		else if (v < 43.3)
			offset = 1.0 + 0.5 * random.nextDouble();
		else if (v < 47.7)
			offset = 1.5 + 0.5 * random.nextDouble();
		else if (v < 49.4)
			offset = 2.0 + 0.5 * random.nextDouble();
		else
			offset = 2.5 + 0.5 * random.nextDouble();

		base = sign < 50 ? offset : -offset;
		// With base 500 and spread 75, an offset of 1.2 and a low sign give 590.
		base = this.base + base * this.spread;

		return base;
	}
}
