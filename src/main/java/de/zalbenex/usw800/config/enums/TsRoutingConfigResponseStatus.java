/*
 * Defines the routing response statuses by numeric id alone; with no resource bundle, getGuiString
 * and convertToString both return the constant name.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.usw800.common.types.StringConvertible;

public enum TsRoutingConfigResponseStatus implements StringConvertible {

	/**
	 * One of the source addresses is invalid.
	 */
	ERROR_ILLEGAL_SOURCE(1),

	/**
	 * The TsRoutingConfigResponse ok.
	 */
	OK(0);

	private final int id;

	private TsRoutingConfigResponseStatus(final int id) {
		this.id = id;
	}

	@Override
	public String convertToString() {
		return name();
	}

	@Override
	public String getGuiString(final Locale language) {
		return name();
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		// The id is printed under the attribute name type, so OK renders as
		// <TsRoutingConfigResponseStatusEnum name='OK' type='0'/>.
		return "<TsRoutingConfigResponseStatusEnum name='" + name() + "' type='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
