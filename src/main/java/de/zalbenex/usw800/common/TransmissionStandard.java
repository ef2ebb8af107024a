/*
 * Lists the analog and digital transmission standards, each with a string code; fromCode maps a
 * code back to its constant, or returns null for null or an unknown code.
 */
package de.zalbenex.usw800.common;

public enum TransmissionStandard {
	// analog
	STD_BG("STD_BG"), STD_DK("STD_DK"), STD_M("STD_M"), STD_I("STD_I"),

	// digital
	DVBC("DVBC"), DVBT("DVBT"), DVBT_EQ_B("DVBT_EQ_B"), DVBT_EQ_D("DVBT_EQ_D");

	// ------------------------------------------------------
	private final String code;

	private TransmissionStandard(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public static TransmissionStandard fromCode(final String code) {
		TransmissionStandard standard;
		if (code != null) {
			for (int i = 0, length = TransmissionStandard.values().length; i < length; i++) {
				standard = TransmissionStandard.values()[i];
				// The match is exact and case-sensitive: "DVBT" gives DVBT, while "dvbt" gives
				// null.
				if (standard.getCode().equals(code)) {
					return standard;
				}
			}
		}
		return null;
	}

	// ------------------------------------------------------
}
// ==========================================================
// EOF
