/*
 * Switches NIT processing off for one entry as a pooled task, adding the entry to a shared list
 * when the service refuses.
 */
package de.zalbenex.usw800.addons.nit.deactivate;

import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.util.widgets.ProgressNode;
import de.zalbenex.usw800.value.NitProcessingActive;

import java.util.List;

class DeactivateTask implements Runnable {

	private final NITEntry entry;
	private final ProgressNode progress;
	private final List<NITEntry> entries;

	/**
	 * The entries list is filled from several pool threads, so it has to be thread safe, as the
	 * caller's synchronized list is.
	 */
	public DeactivateTask(NITEntry entry, List<NITEntry> entries, ProgressNode progress) {
		this.entry = entry;
		this.progress = progress;
		this.entries =entries;
	}

	//
	// Deactivates the NIT table of one entry and collects the entry if that fails
	//
	@Override
    public void run() {
		// Inactive entries, and services of neither known type, are left alone but still advance
		// the progress by one step.
		if (entry.isActive()) {

			AddonMarker objService=NITEngine.getTPController(entry);
			if(objService instanceof AddonDataService){
				AddonDataService service = (AddonDataService) objService;
				// A false result from either service kind marks the entry as failed.
				boolean ok=service.applySettings(false, false);
				if (!ok) {
					entries.add(entry);
				}
			} else if (objService instanceof DeprecatedAddonService){
				  DeprecatedAddonService legacyService = (DeprecatedAddonService) objService;
				  boolean ok=legacyService.getLegacyController().setNitProcessingActive(NitProcessingActive.FALSE);
				  if (!ok) {
					  entries.add(entry);
				  }
			}
		}

		progress.increment();
	}
}
