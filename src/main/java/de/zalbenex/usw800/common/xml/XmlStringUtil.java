package de.zalbenex.usw800.common.xml;

import org.apache.log4j.Logger;

public final class XmlStringUtil
{
	private static final Logger logger = Logger.getLogger( XmlStringUtil.class );

	private XmlStringUtil()
	{
	}

	/**
	 * Replaces control characters up to and including 0x1F with spaces.
	 *
	 * @param s the text, may be null
	 * @return the cleaned text, or an empty string for null
	 */
	public static String ensureCompliance(final String s)
	{
		if (s == null)
			return "";

		String resultString = s;

		for (int i = 0; i < resultString.length(); i++)
		{
			char ch = resultString.charAt( i );

			// The test includes 0x1F itself, while tab, newline and
			// carriage return also become spaces.
			if (ch <= 0x1F)
			{
				logger.warn( "XMLStringUtil.ensureCompliance(...): Replacing character \\" + (int)ch + " with a space for text: " + resultString );
				// replace swaps every occurrence at once, keeping the length and the loop index
				// valid.
				resultString = resultString.replace( ch, ' ' );
			}
		}
		return resultString;
	}
}
