/*
 * Supplies fixed limit values: primary 3000, secondary 0, tertiary 5000, the same on every call.
 */
package de.zalbenex.usw800.comm.tcp;

import de.zalbenex.usw800.comm.LimitsProvider;

public class TimeoutSettings implements LimitsProvider {

	@Override
	public int getSecondary() {
		return 0;
	}

	@Override
	public int getTertiary() {
		return 5000;
	}

	@Override
	public int getPrimary() {
		return 3000;
	}

}
