/*
 * Defines the subtable states, each with a numeric id and a resource key resolved into display
 * text through one shared bundle loaded for the default locale; convertToString yields the name
 * and toString prints name and id.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum TsProcessingSubtableState implements StringConvertible {
	/**
	 * Ids run 4, 3, 0, 2, 1 in declaration order, so ordinal() matches no constant's id;
	 * NOTPRESENT, for example, is ordinal 2 but id 0.
	 */
	NOT_DETERMINED(4, "TsProcessingSubtableStateEnum.NOT_DETERMINED"), //$NON-NLS-1$
	FAILURE(3, "TsProcessingSubtableStateEnum.FAILURE"), //$NON-NLS-1$
	NOTPRESENT(0, "TsProcessingSubtableStateEnum.NOTPRESENT"), //$NON-NLS-1$
	VALID(2, "TsProcessingSubtableStateEnum.VALID"), //$NON-NLS-1$
	WAITING(1, "TsProcessingSubtableStateEnum.WAITING"); //$NON-NLS-1$

	private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

	private final int id;

	private final String guiKey;

	private TsProcessingSubtableState(final int id, final String guiKey) {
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
		return "<TsProcessingSubtableStateEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
