/*
 * Supplies the ScanController for a scan; by its annotation it never returns null.
 */
package de.zalbenex.usw800.addons.scan.controller;

import javax.annotation.Nonnull;

public interface ScanControllerProvider {

	@Nonnull
	ScanController getScanController();
}
