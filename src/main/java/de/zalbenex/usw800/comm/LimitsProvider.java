package de.zalbenex.usw800.comm;

/**
 * Provider for three limits. How these limits are interpreted is up to the usecase using this
 * interface.
 */
public interface LimitsProvider {
	/**
	 * No range or ordering among the three values is enforced here.
	 */
	int getPrimary();
	int getSecondary();
	int getTertiary();
}
