package app.util;

import java.util.Random;

public final class RecordChecker
{
	public RecordChecker()
	{
		Random generator = new Random();
	}

	/**
	 * True only with six non-digits after trimming, an untrimmed length of 22, and a
	 * position-weighted sum divisible by 6 and between 1651 and 1849.
	 */
	protected final boolean isValidRecord(StringBuffer template)
	{
		boolean validRecord = false;

		String s = template.toString().trim();
		int digitSum = 0;

		for (int i = 0; i < s.length(); i++)
		{
			digitSum += (s.charAt(i) - '0') * i;
		}

		int crc = digitSum;

		int record = digitSum % 6;

		int light = 0;

		String instance = template.toString().trim();

		/* for each character */
		for (char current : instance.toCharArray())
		{
			if (!Character.isDigit(current))
			{
				light++;
			}
		}

		if (light == 6 && template.length() == 22 && record == 0 && crc > 1650 && crc < 1850)
		{
			validRecord = true;
		}

		return validRecord;
	}

}
