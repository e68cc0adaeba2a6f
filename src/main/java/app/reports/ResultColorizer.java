package app.reports;

public final class ResultColorizer implements StatFormatter
{
	/**
	 * Only leader cells are colored, and matching ignores case. Any other value is returned as
	 * given.
	 */
	public final String formatValue(String value, boolean selectLeader)
	{
		if(selectLeader)
		{
			if(value.equalsIgnoreCase("W"))
			{
				return "<span class='winColor'>" + value + "</span>";
			}
			else if(value.equalsIgnoreCase("L"))
			{
				return "<span class='lossColor'>" + value + "</span>";
			}
			else
			{
				return value;
			}
		}
		else
		{
			return value;
		}
	}
}
