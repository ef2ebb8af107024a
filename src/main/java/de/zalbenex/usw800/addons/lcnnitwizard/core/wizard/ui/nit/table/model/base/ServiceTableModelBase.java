package de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.base;

import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;

import java.util.List;

import javax.annotation.CheckForNull;
import javax.swing.table.AbstractTableModel;

/**
 * Base class for the service table models
 */
public abstract class ServiceTableModelBase extends AbstractTableModel
{
	/**
	 * Get the service at the given row
	 * 
	 * @param i The row
	 * @return The service
	 */
	@CheckForNull
	abstract public TransportStreamKey getServiceAt(int i);

	/**
	 * @return If the service table has duplicate entries
	 */
	abstract public boolean hasDuplicates();

	/**
	 * Get the type of service selection at the given row
	 * 
	 * @param rowIndex The row
	 * @return The type of service selection
	 */
	abstract public List<ManualEntry> getTypesAt(int rowIndex);
}
