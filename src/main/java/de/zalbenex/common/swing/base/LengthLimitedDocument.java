package de.zalbenex.common.swing.base;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * PlainDocument that does only allow for insertions up to the specified length and may be restricted to a set of allowed
 * characters.
 */
public class LengthLimitedDocument extends PlainDocument
{
	/** String containing all characters allowed in this text field. */
	private final String allowedChars;

	/** Maximum number of characters allowed in this text field. */
	private final int maxLength;

	/**
	 * Creates a new document.
	 */
	public LengthLimitedDocument(final String allowedChars, final int maxLength)
	{
		this.allowedChars = allowedChars;
		this.maxLength = maxLength;
	}

	@Override
	public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException
	{
		// A null insertion is ignored without error.
		if (str == null)
		{
			return;
		}

		// The resulting length is checked: with maxLength 5, an insertion that would make the text
		// longer than 5 characters is dropped.
		if (getLength() + str.length() > maxLength)
		{
			return;
		}

		// Check for allowed chars
		if (allowedChars != null)
		{
			// A single disallowed character drops the whole insertion; a null allowedChars allows
			// every character.
			for (int i = 0; i < str.length(); i++)
			{
				if (allowedChars.indexOf(String.valueOf(str.charAt(i))) < 0)
				{
					return;
				}
			}
		}
		super.insertString(offs, str, a);
	}
}
