/*
 * Checked exception for a failed scan of one backend; it holds that backend's configuration and
 * sets no message or cause.
 */
package de.zalbenex.usw800.addons.scan.error;

import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;

import javax.annotation.Nonnull;

public class ScanFailedException extends Exception {

	private final BackendConfigurationBean<?> myTarget;

	public ScanFailedException(@Nonnull BackendConfigurationBean<?> target) {
		myTarget = target;
	}

}
