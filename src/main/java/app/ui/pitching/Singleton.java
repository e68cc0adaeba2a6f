package app.ui.pitching;

/**
 * Singleton pattern.
 */
public final class Singleton
{
	private static Singleton instance;

	/**
	 * Gets the static singleton instance.
	 * @return the singleton instance
	 */
	public static Singleton getInstance()
	{
		// The instance is created on the first call and reused on every later one.
		if (instance == null)
		{
			instance = new Singleton();	
		}

		return instance;
	}
}
