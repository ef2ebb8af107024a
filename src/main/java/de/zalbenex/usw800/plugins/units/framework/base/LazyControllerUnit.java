/*
 * Gives each titled unit its own scan controller, built on first request and released when ports
 * are detached, after which the next request builds a fresh one. The lock serializes creation and
 * release, and the volatile field lets callers skip locking once a controller exists.
 */
package de.zalbenex.usw800.plugins.units.framework.base;

import de.zalbenex.usw800.addons.scan.controller.ScanController;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;

public abstract class LazyControllerUnit extends TitledUnit implements ScanControllerProvider {

	private final Object lock6 = new Object();
	private volatile ScanController controller;

	@Override
	public void detachPorts() {
		super.detachPorts();
		if (controller != null) {
			synchronized (lock6) {
				// Rechecked under the lock so two concurrent detaches release the controller only
				// once.
				if (controller != null) {
					controller.release();
					controller = null;
				}
			}
		}
	}

	// Created lazily on first access (double-checked locking).
	@Override
	public ScanController getScanController() {
		ScanController result = this.controller;
		if (result == null) {
			synchronized (lock6) {
				result = this.controller;
				if (result == null) {
					result = new de.zalbenex.usw800.addons.scan.controller.FrameworkScanController(this);
					controller = result;
				}
			}
		}
		return result;
	}

}
