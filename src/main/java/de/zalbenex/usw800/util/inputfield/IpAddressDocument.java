/*
 * Edits an IP address while keeping one filtered shadow document per version: ipv4Text takes
 * digits and dots up to 15 characters, and ipv6Text takes hex digits and colons up to 60. Both
 * shadows lower-case their text. Each insert or remove goes to the current version's shadow first
 * and reaches this document only if the shadow's text changed, so the shadow's filter decides what
 * is accepted. Unless keepOtherText is set, an accepted edit empties the other shadow. setVersion
 * displays the new version's shadow text and keeps the old shadow's text only when it parses as an
 * address of its kind.
 */
package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.common.java5.utils.InetUtils.AddressStrings;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IpAddressDocument extends PlainDocument {

	private final boolean keepOtherText;
	private NetworkTypeEnum version;
	/**
	 * Protected so a subclass can swap in filters with other characters or limits.
	 */
	protected CharFilterDocument ipv4Text;
	protected CharFilterDocument ipv6Text;

	public IpAddressDocument(final NetworkTypeEnum version, final boolean keepOtherText) {
		this.version = version;
		this.keepOtherText = keepOtherText;

		this.ipv4Text = new CharFilterDocument("0123456789.", 15, CharFilterDocument.CaseMode.TOLOWER, Locale.US);
		this.ipv6Text = new CharFilterDocument("0123456789ABCDEFabcdef:", 60, CharFilterDocument.CaseMode.TOLOWER, Locale.US);
	}

	public void clearInactiveText() {
		try {
			if (NetworkTypeEnum.IP_V4.equals(this.version)) {
				this.ipv6Text.remove(0, this.ipv6Text.getLength());
			} else {
				this.ipv4Text.remove(0, this.ipv4Text.getLength());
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

		// Offsets are passed to the shadow unchanged, which relies on the active shadow holding
		// text of the same length as this document.
		if (NetworkTypeEnum.IP_V4.equals(this.version)) {
			final String old = this.ipv4Text.getText(0, this.ipv4Text.getLength());
			this.ipv4Text.insertString(offs, str, a);
			// An unchanged shadow means its filter refused the input, so nothing is inserted here.
			if (!this.ipv4Text.getText(0, this.ipv4Text.getLength()).equals(old)) {
				super.insertString(offs, str, a);
				if (!this.keepOtherText) {
					this.ipv6Text.remove(0, this.ipv6Text.getLength());
				}
			}
		} else {
			final String old = this.ipv6Text.getText(0, this.ipv6Text.getLength());
			this.ipv6Text.insertString(offs, str, a);
			if (!this.ipv6Text.getText(0, this.ipv6Text.getLength()).equals(old)) {
				super.insertString(offs, str, a);
				if (!this.keepOtherText) {
					this.ipv4Text.remove(0, this.ipv4Text.getLength());
				}
			}
		}
	}

	@Override
	public void remove(final int offs, final int len) throws BadLocationException {
		if (NetworkTypeEnum.IP_V4.equals(this.version)) {
			final String old = this.ipv4Text.getText(0, this.ipv4Text.getLength());
			this.ipv4Text.remove(offs, len);
			// A zero-length removal leaves the shadow text as it was, so it is skipped here too.
			if (!this.ipv4Text.getText(0, this.ipv4Text.getLength()).equals(old)) {
				super.remove(offs, len);
				if (!this.keepOtherText) {
					this.ipv6Text.remove(0, this.ipv6Text.getLength());
				}
			}
		} else {
			final String old = this.ipv6Text.getText(0, this.ipv6Text.getLength());
			this.ipv6Text.remove(offs, len);
			if (!this.ipv6Text.getText(0, this.ipv6Text.getLength()).equals(old)) {
				super.remove(offs, len);
				if (!this.keepOtherText) {
					this.ipv4Text.remove(0, this.ipv4Text.getLength());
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
					// The super calls bypass the overridden methods, which would otherwise feed
					// the shadow's text back into the same shadow.
					super.remove(0, getLength());
					super.insertString(0, this.ipv4Text.getText(0, this.ipv4Text.getLength()), null);
					String oldText = this.ipv6Text.getText(0, this.ipv6Text.getLength());
					// The IPv6 shadow keeps its text only if AddressStrings.isIpv6Address accepts
					// it; otherwise it is emptied.
					if (!AddressStrings.isIpv6Address(oldText)) {
						this.ipv6Text.remove(0, oldText.length());
					}
				}
				else
				{
					if ( NetworkTypeEnum.IP_V6.equals(newVersion))
					{
						super.remove(0, getLength());
						super.insertString(0, this.ipv6Text.getText(0, this.ipv6Text.getLength()), null);
						String oldText = this.ipv4Text.getText(0, this.ipv4Text.getLength());
						if (!AddressStrings.isIpv4Address(oldText)) {
							this.ipv4Text.remove(0, oldText.length());
						}
					}
					else
					{
						// Any version other than IP_V4 and IP_V6 shows the IPv4 shadow here.
						super.remove(0, getLength());
						super.insertString(0, this.ipv4Text.getText(0, this.ipv4Text.getLength()), null);
						String oldText = this.ipv6Text.getText(0, this.ipv6Text.getLength());
						if (!AddressStrings.isIpv6Address(oldText)) {
							this.ipv6Text.remove(0, oldText.length());
						}
					}
				}

			} catch (final BadLocationException e) {
				// Sollte eigentlich nicht passieren.
			}
		}
	}
}
