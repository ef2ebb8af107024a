/*
 * Reports fixed limits through LimitsProvider: primary 15 * 60 * 1000 = 900000, secondary 0,
 * tertiary 5000.
 */
package de.zalbenex.usw800.comm.serial;

import de.zalbenex.usw800.comm.LimitsProvider;

public class DefaultTimeoutSettings implements LimitsProvider {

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
		return 15 * 60 * 1000;
	}
}
