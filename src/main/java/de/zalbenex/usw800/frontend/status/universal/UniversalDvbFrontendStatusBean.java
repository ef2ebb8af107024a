/*
 * Status for the UniversalDvb frontend, adding only a UniversalDvbFrontendStandardSelection value
 * to the inherited fullyLocked state and merging it the same way as the other frontend beans.
 */
package de.zalbenex.usw800.frontend.status.universal;

import de.zalbenex.usw800.frontend.status.FrontendStatusBase;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;

import java.io.Serializable;

public final class UniversalDvbFrontendStatusBean extends
		FrontendStatusBase<UniversalDvbFrontendStatusBean> implements
		Serializable, Cloneable {

	private UniversalDvbFrontendStandardSelection dvbStandardSelection;
	
	@Override
	public String describe() {
		return "UniversalDvbFrontendStatusBean";
	}

	public UniversalDvbFrontendStandardSelection getDvbStandardSelection() {
		return dvbStandardSelection;
	}

	@Override
	public void self(UniversalDvbFrontendStatusBean element) {
		// Base fields first, then dvbStandardSelection; a null selection in the source keeps the
		// current one.
		super.self(element);
		if (element.getDvbStandardSelection() != null) {
			setDvbStandardSelection(element.getDvbStandardSelection());
		}
	}

	/**
	 * Passing null clears the selection and still calls firePropertyChange under
	 * dvbStandardSelection.
	 */
	public void setDvbStandardSelection(UniversalDvbFrontendStandardSelection dvbStandardSelection) {
		final UniversalDvbFrontendStandardSelection oldDvbStandardSelection = this.dvbStandardSelection;
		this.dvbStandardSelection = dvbStandardSelection;
		firePropertyChange("dvbStandardSelection", oldDvbStandardSelection, dvbStandardSelection);
	}

}
