/*
 * Lets IpAddressDocument hold a list by replacing its shadow filters with ones that also accept
 * commas, semicolons and spaces. IPv4 text may reach 500 characters, while IPv6 text stays at 60.
 */
package de.zalbenex.usw800.util.inputfield;

import de.zalbenex.usw800.config.enums.NetworkTypeEnum;

import java.util.Locale;

public class IpListDocument extends IpAddressDocument {

	public IpListDocument(final NetworkTypeEnum version, final boolean keepOtherText) {
		super(version, keepOtherText);
		this.ipv6Text = new CharFilterDocument("0123456789ABCDEFabcdef:,; ", 60, CharFilterDocument.CaseMode.TOLOWER, Locale.US);
		this.ipv4Text = new CharFilterDocument("0123456789.,; ", 500, CharFilterDocument.CaseMode.TOLOWER, Locale.US);
	}

}
