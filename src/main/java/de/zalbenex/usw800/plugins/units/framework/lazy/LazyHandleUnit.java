/*
 * Gives the unit controller base one lazily created scan controller per instance.
 * getScanController builds a FrameworkScanController on first use with double-checked locking.
 * detachPorts releases and clears it after the base detach, so a later call builds a fresh one.
 */
package de.zalbenex.usw800.plugins.units.framework.lazy;

import de.zalbenex.usw800.addons.scan.controller.FrameworkScanController;
import de.zalbenex.usw800.addons.scan.controller.ScanController;
import de.zalbenex.usw800.addons.scan.controller.ScanControllerProvider;

public abstract class LazyHandleUnit extends UfoCompactPlusControllerBase
		implements ScanControllerProvider {
	/**
	 * Marked volatile so the unlocked reads see a fully published handle.
	 */
	private volatile ScanController lazyHandle;
	private final Object lock4 = new Object();
	
	@Override
	public void detachPorts() {
		super.detachPorts();
		if (lazyHandle != null) {
			synchronized (lock4) {
				// Checked again under the lock because another thread may have released the handle
				// after the first check.
				if (lazyHandle != null) {
					lazyHandle.release();
					lazyHandle = null;
				}
			}
		}
	}
	
	@Override
	public ScanController getScanController() {
		// The volatile field is copied into a local, so the fast path reads it only once.
		ScanController handle = lazyHandle;
		if (handle == null) {
			synchronized (lock4) {
				handle = lazyHandle;
				if (handle == null) {
					handle = new FrameworkScanController(this);
					lazyHandle = handle;
				}
			}
		}
		return handle;
	}
}
