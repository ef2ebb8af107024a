/*
 * Defines the input type choices, each with a numeric id and a resource key resolved through a
 * bundle shared by all constants and loaded for the default locale at class initialisation;
 * convertToString gives the name and toString prints name and id.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum UniversalDvbInputTypeSelection implements StringConvertible {

	/**
	 * Ids do not follow declaration order: ASI_INPUT is declared first with id 5, SAT_INPUT fourth
	 * with id 1, so ordinal() is not the id.
	 */
	ASI_INPUT(5, "UniversalDvbInputTypeSelectionEnum.ASI_INPUT"), //$NON-NLS-1$
	IP_INPUT(4, "UniversalDvbInputTypeSelectionEnum.IP_INPUT"), //$NON-NLS-1$
	CABLE_INPUT(3, "UniversalDvbInputTypeSelectionEnum.CABLE_INPUT"), //$NON-NLS-1$
	SAT_INPUT(1, "UniversalDvbInputTypeSelectionEnum.SAT_INPUT"), //$NON-NLS-1$
	TER_INPUT(2, "UniversalDvbInputTypeSelectionEnum.TER_INPUT"); //$NON-NLS-1$

	private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

	private final int id;

	private final String guiKey;

	private UniversalDvbInputTypeSelection(final int id, final String guiKey) {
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
		return "<UniversalDvbInputTypeSelectionEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
