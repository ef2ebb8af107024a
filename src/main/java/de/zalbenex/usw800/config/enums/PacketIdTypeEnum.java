/*
 * Maps packet id types to numeric ids and to localized labels from the i18n.domainmodel resources,
 * which are loaded once for the default locale.
 */
package de.zalbenex.usw800.config.enums;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

public enum PacketIdTypeEnum implements StringConvertible {
	UNKNOWN(0, "PacketIdTypeEnum.UNKNOWN"),
	ECM(1, "PacketIdTypeEnum.ECM"),
	EMM(2, "PacketIdTypeEnum.EMM"),
	ES(3, "PacketIdTypeEnum.ES"),
	PMT(4, "PacketIdTypeEnum.PMT");

	private static final LocalizedResources messages;

	private final int value;

	private final String key;

	static {
		messages = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault());
	}

	private PacketIdTypeEnum(final int value, final String key) {
		this.value = value;
		this.key = key;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale locale) {
		// The locale argument is ignored; the key, such as PacketIdTypeEnum.PMT, is looked up in
		// messages.
		return messages.getString(this.key);
	}

	public int getValue() {
		// Declaration order matches the ids, so ordinal() equals getValue() for every constant;
		// reordering the constants breaks that match.
		return this.value;
	}

	@Override
	public String toString() {
		return "<PacketIdTypeEnum name='" + name() + "' id='" + getValue() + "'/>";
	}
}
