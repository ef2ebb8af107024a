/*
 * Edits a short decimal field whose width depends on the network version, using the same shadow
 * scheme as an address field: twoDigitText allows up to two digits for IP_V4, and threeDigitText
 * allows up to three for every other version. Each insert or remove is first tried on the active
 * shadow and applied here only if the shadow's text changed. Unless keepOtherText is set, an
 * accepted edit empties the other shadow. setVersion shows the new version's shadow text, then
 * empties the previous shadow when NetMask parses its text but reports it as not a mask of that
 * kind. Text that NetMask rejects is left as it is.
 */
package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IpOctetDocument extends PlainDocument {

	private final boolean keepOtherText;
	private NetworkTypeEnum version;

	/**
	 * Field initialisers run before the constructor body, so both shadows exist once construction
	 * ends. For example, "24" fits the two-digit filter, while "128" fits only the three-digit
	 * one.
	 */
	private final CharFilterDocument twoDigitText = new CharFilterDocument("0123456789", 2, CharFilterDocument.CaseMode.TOLOWER, Locale.US);
	private final CharFilterDocument threeDigitText = new CharFilterDocument("0123456789", 3, CharFilterDocument.CaseMode.TOLOWER, Locale.US);

	public IpOctetDocument(final NetworkTypeEnum version, final boolean keepOtherText) {
		this.version = version;
		this.keepOtherText = keepOtherText;
	}

	public void clearInactiveText() {
		try {
			if (NetworkTypeEnum.IP_V4.equals(this.version)) {
				this.threeDigitText.remove(0, this.threeDigitText.getLength());
			} else {
				this.twoDigitText.remove(0, this.twoDigitText.getLength());
			}
		} catch (final BadLocationException e) {
			// Sollte nicht vorkommen!
		}
	}

	public NetworkTypeEnum getVersion() {
		return this.version;
	}

	@Override
	public void insertString(final int offs, final String str, final AttributeSet a) throws BadLocationException {

		// If we were less than our maximum length, we can allow this, otherwise
		// we don't do anything.
		if (str == null) {
			return;
		}

		if (NetworkTypeEnum.IP_V4.equals(this.version)) {
			final String old = this.twoDigitText.getText(0, this.twoDigitText.getLength());
			// Offsets go to the shadow unchanged, which relies on it holding text of the same
			// length as this document.
			this.twoDigitText.insertString(offs, str, a);
			// An unchanged shadow means the digit or length filter refused the input.
			if (!this.twoDigitText.getText(0, this.twoDigitText.getLength()).equals(old)) {
				super.insertString(offs, str, a);
				if (!this.keepOtherText) {
					this.threeDigitText.remove(0, this.threeDigitText.getLength());
				}
			}
		} else {
			final String old = this.threeDigitText.getText(0, this.threeDigitText.getLength());
			this.threeDigitText.insertString(offs, str, a);
			if (!this.threeDigitText.getText(0, this.threeDigitText.getLength()).equals(old)) {
				super.insertString(offs, str, a);
				if (!this.keepOtherText) {
					this.twoDigitText.remove(0, this.twoDigitText.getLength());
				}
			}
		}
	}

	@Override
	public void remove(final int offs, final int len) throws BadLocationException {
		if (NetworkTypeEnum.IP_V4.equals(this.version)) {
			final String old = this.twoDigitText.getText(0, this.twoDigitText.getLength());
			this.twoDigitText.remove(offs, len);
			// A zero-length removal leaves the shadow unchanged, so it is skipped here as well.
			if (!this.twoDigitText.getText(0, this.twoDigitText.getLength()).equals(old)) {
				super.remove(offs, len);
				if (!this.keepOtherText) {
					this.threeDigitText.remove(0, this.threeDigitText.getLength());
				}
			}
		} else {
			final String old = this.threeDigitText.getText(0, this.threeDigitText.getLength());
			this.threeDigitText.remove(offs, len);
			if (!this.threeDigitText.getText(0, this.threeDigitText.getLength()).equals(old)) {
				super.remove(offs, len);
				if (!this.keepOtherText) {
					this.twoDigitText.remove(0, this.twoDigitText.getLength());
				}
			}
		}
	}

	public void setVersion(final NetworkTypeEnum newVersion) {
		if (this.version != newVersion)
		{
			try {
				this.version = newVersion;

				if ( NetworkTypeEnum.IP_V4.equals(newVersion))
				{
					// The super calls skip the overrides, so the shadow's text is not fed back
					// into the same shadow.
					super.remove(0, getLength());
					super.insertString(0, this.twoDigitText.getText(0, this.twoDigitText.getLength()), null);
					String tmp = this.threeDigitText.getText(0, this.threeDigitText.getLength());
					NetMask netMask = null;
					try {
						netMask = new NetMask(tmp);
					} catch (IllegalArgumentException e) {
						// An IllegalArgumentException from NetMask ends the switch here with the
						// three-digit text kept, after the displayed text has already been
						// swapped.
						return;
					}
					if( null != netMask && !netMask.isIpv6Mask()) {
						this.threeDigitText.remove(0, tmp.length());
					}
				}
				else
				{
					if ( NetworkTypeEnum.IP_V6.equals(newVersion))
					{
						super.remove(0, getLength());
						super.insertString(0, this.threeDigitText.getText(0, this.threeDigitText.getLength()), null);
						String tmp = this.twoDigitText.getText(0, this.twoDigitText.getLength());
						NetMask netMask = null;
						try {
							netMask = new NetMask(tmp);
						} catch (IllegalArgumentException e) {
							return;
						}
						if( null != netMask && !netMask.isIpv4Mask()) {
							this.twoDigitText.remove(0, tmp.length());
						}
					}
					else
					{
						// Any version other than IP_V4 and IP_V6 is handled like IP_V4 here.
						super.remove(0, getLength());
						super.insertString(0, this.twoDigitText.getText(0, this.twoDigitText.getLength()), null);
						String tmp = this.threeDigitText.getText(0, this.threeDigitText.getLength());
						NetMask netMask = null;
						try {
							netMask = new NetMask(tmp);
						} catch (IllegalArgumentException e) {
							return;
						}
						if( null != netMask && !netMask.isIpv6Mask()) {
							this.threeDigitText.remove(0, tmp.length());
						}
					}
				}

			} catch (final BadLocationException e) {
				// Sollte eigentlich nicht passieren.
			}
		}
	}
}
