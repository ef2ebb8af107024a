/*
 * Defines the frontend standard choices, each with a numeric id and a resource key whose text
 * comes from a bundle loaded once for the default locale. fromId maps a boxed id back to its
 * constant, and toString prints name and id as an XML-like tag.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum UniversalDvbFrontendStandardSelection implements StringConvertible {

	/**
	 * Ids follow neither declaration nor alphabetical order: AUTOMATIC is declared first with id
	 * 4, DVB_S last but one with id 1.
	 */
	AUTOMATIC(4, "UniversalDvbFrontendStandardSelectionEnum.AUTOMATIC"), //$NON-NLS-1$
	ASI(6, "UniversalDvbFrontendStandardSelectionEnum.ASI"), //$NON-NLS-1$
	IP(5, "UniversalDvbFrontendStandardSelectionEnum.IP"), //$NON-NLS-1$
	DVB_C(3, "UniversalDvbFrontendStandardSelectionEnum.DVB_C"), //$NON-NLS-1$
	DVB_S(1, "UniversalDvbFrontendStandardSelectionEnum.DVB_S"), //$NON-NLS-1$
	DVB_T(2, "UniversalDvbFrontendStandardSelectionEnum.DVB_T"); //$NON-NLS-1$

	private static final LocalizedResources bundle = LocalizedResources.getInstance(
			"i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

	public static UniversalDvbFrontendStandardSelection fromId(final Integer id) {
		if (id != null) {
			for (final UniversalDvbFrontendStandardSelection t : values()) {
				// fromId(6) returns ASI; null or an unmatched id such as 7 returns null.
				if (id.equals(t.getId())) {
					return t;
				}
			}
		}
		return null;
	}

	private final int id;

	private final String guiKey;

	private UniversalDvbFrontendStandardSelection(final int id, final String guiKey) {
		this.id = id;
		this.guiKey = guiKey;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale language) {
		return bundle.getString(guiKey);
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return "<UniversalDvbFrontendStandardSelectionEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
