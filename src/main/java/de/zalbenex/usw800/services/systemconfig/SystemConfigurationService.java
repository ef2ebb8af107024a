package de.zalbenex.usw800.services.systemconfig;

/**
 * <p>
 * The SystemConfigurationService is capable of starting the system configuration dialog.<br>
 * </p>
 */
public interface SystemConfigurationService
{

	/**
	 * Starts the system configuration dialog.
	 */
	public void open();

}
