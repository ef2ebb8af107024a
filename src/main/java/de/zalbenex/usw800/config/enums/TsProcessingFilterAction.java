/*
 * Defines the filter actions, each pairing a numeric id with a resource key whose text comes from
 * a bundle shared by all constants and loaded for the default locale when the enum is initialised.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.common.types.StringConvertible;

public enum TsProcessingFilterAction implements StringConvertible {
	/**
	 * Ids do not follow declaration order: BLOCK is ordinal 0 but id 2, DEFAULT ordinal 1 but id
	 * 0.
	 */
	BLOCK(2, "TsProcessingFilterActionEnum.BLOCK"), //$NON-NLS-1$
	DEFAULT(0, "TsProcessingFilterActionEnum.DEFAULT"), //$NON-NLS-1$
	PASS(1, "TsProcessingFilterActionEnum.PASS"); //$NON-NLS-1$

	private static final LocalizedResources bundle = LocalizedResources.getInstance("i18n.domainmodel", Locale.getDefault()); //$NON-NLS-1$

	private final int id;

	private final String guiKey;

	private TsProcessingFilterAction(final int id, final String guiKey) {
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
		return "<TsProcessingFilterActionEnum name='" + name() + "' id='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
