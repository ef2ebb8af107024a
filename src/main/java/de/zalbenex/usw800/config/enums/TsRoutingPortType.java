/*
 * Defines the routing port kinds by numeric id only, using the constant name as display text since
 * there is no resource bundle.
 */
package de.zalbenex.usw800.config.enums;

import java.util.Locale;

import de.zalbenex.usw800.common.types.StringConvertible;

public enum TsRoutingPortType implements StringConvertible {

	/**
	 * Ids are declared 0 through 15 in order, so each id equals ordinal(); inserting a constant
	 * mid-list would break that match.
	 */
	DISCONNECTED(0),
	FRONTEND_SAT(1),
	FRONTEND_ASI(2),
	EXTERNAL_INPUT_LEFT(3),
	EXTERNAL_INPUT_RIGHT(4),
	TRANSPORTSTREAM_PROCESSING_BLOCK(5),
	CAM_REDUNDANCY_GROUP_CONTROLLER_PROCESSING_BLOCK(6),
	EXTERNAL_OUTPUT_LEFT(7),
	EXTERNAL_OUTPUT_RIGHT(8),
	BACKEND_QAM(9),
	BACKEND_COFDM(10),
	FRONTEND_DVBT(11),
	FRONTEND_DVBC(12),
	FRONTEND_DVB(13),
	FRONTEND_IP(14),
	BACKEND_IP(15);

	private final int id;

	private TsRoutingPortType(final int id) {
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
		// The id appears under the type attribute, as in the response status enum.
		return "<TsRoutingPortTypeEnum name='" + name() + "' type='" + getId() + "'/>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
