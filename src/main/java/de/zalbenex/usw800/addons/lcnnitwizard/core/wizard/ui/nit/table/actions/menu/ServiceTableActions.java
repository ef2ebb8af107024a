package de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.actions.menu;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.servicepicker.ServicePickerDialog;
import de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column.NitServiceTableModel;
import de.zalbenex.usw800.addons.f.a.e.b.a.b.c.popup.ServiceTablePopupMenu;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.ManualEntry;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Implements the actions provided by the popup menu of the Nit wizard service
 * table
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class ServiceTableActions
{
	private static final Logger LOG = Logger.getLogger(ServiceTableActions.class);

	/**
	 * Set by updateSelection and cleared by clearSelection. add, edit, delete and selectAll
	 * therefore need a preceding updateSelection.
	 */
	private JXTable table;

	private final WizardModel settings;

	private ServiceBean selectedService;

	private final NitServiceTableModel model;

	/**
	 * Creates a new instance of the ServiceTableActions class.
	 * 
	 * @param settings The settings
	 * @param model The NitServiceTableModel
	 */
	public ServiceTableActions(@Nonnull final WizardModel settings, @Nonnull final NitServiceTableModel model)
	{
		this.settings = settings;
		this.model = model;
	}

	/**
	 * Sets the selection according to the passed {@link JXTable} and {@link ServiceTablePopupMenu}
	 * 
	 * @param table The JXtable
	 * @param popup The popup menu
	 * @param x The x position
	 * @param y The y position
	 */
	@SuppressFBWarnings("NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
	public void updateSelection(@Nonnull final JXTable table, @Nonnull final ServiceTablePopupMenu popup, final int x,
			final int y)
	{
		this.selectedService = null;
		this.table = table;
		popup.setAddEnabled(true);
		popup.setMarkAllEnabled(true);

		// Reads rows from the table's own model, not from the model field.
		final NitServiceTableModel model = (NitServiceTableModel) table.getModel();

		// check if we can remove
		popup.setRemoveEnabled(false);
		// Remove is offered if any selected row is a manual entry, or if the device is not
		// connected. removeServices applies the same per-row rule, so rows that fail it stay in
		// the table.
		for (final int row : table.getSelectedRows())
		{
			// Selected rows are view indices and must be converted before they are looked up in
			// the model.
			final ServiceBean service = model.getService(table.convertRowIndexToModel(row));
			if (ManualEntry.ENABLED.equals(service.getManualEntry()) || !getCommService().isConnected())
			{
				popup.setRemoveEnabled(true);
				break;
			}
		}

		// check if we may edit
		if (table.getSelectedRowCount() == 1)
		{
			// Edit is possible only with exactly one row selected; that row's service becomes the
			// dialog default.
			this.selectedService = model.getService(table.convertRowIndexToModel(table.getSelectedRow()));
			popup.setEditEnabled(selectedService.getManualEntry().equals(ManualEntry.ENABLED) || !getCommService()
					.isConnected());
		}
		else
		{
			popup.setEditEnabled(false);
		}
	}

	/**
	 * Selects a service from a dialog and {@link NitServiceTableModel#addService(ServiceBean)} the selected service
	 */
	public void add()
	{
		// getServices returns a copy for the duplicate check. A null default opens the dialog for
		// a new service.
		ServiceBean newService = new ServicePickerDialog().show(table.getRootPane(), settings, model.getServices(), null);
		if (newService != null)
		{
			int modelRow = model.addService(newService);
			// addService returns a model index, which is converted to a view index before it is
			// selected.
			int viewRow = table.convertRowIndexToView(modelRow);
			table.setRowSelectionInterval(viewRow, viewRow);
			table.scrollRowToVisible(viewRow);
		}
		clearSelection();
	}

	/**
	 * Selects a new Service to replace the current one by using the {@link ServicePickerDialog}
	 */
	public void edit()
	{
		ServiceBean newService = new ServicePickerDialog().show(table.getRootPane(), settings, model.getServices(),
				selectedService);
		if (newService != null)
		{
			// The row to replace comes from the table's current selection.
			int rowModel1 = table.convertRowIndexToModel(table.getSelectedRow());
			model.replaceService(rowModel1, newService);
		}
		clearSelection();
	}

	/**
	 * Removes the selected rows
	 */
	public void delete()
	{
		// The array size matches getSelectedRows, so every slot is filled.
		int[] rowsToRemove = new int[table.getSelectedRowCount()];
		int i = 0;
		for (final int row : table.getSelectedRows())
		{
			final int rowNo = table.convertRowIndexToModel(row);
			rowsToRemove[i++] = rowNo;
		}
		model.removeServices(rowsToRemove);
		clearSelection();
	}

	/**
	 * Marks all rows
	 */
	public void selectAll()
	{
		this.table.selectAll();
		// References are dropped after selecting, so any further action needs updateSelection
		// again.
		clearSelection();
	}

	/**
	 * Removes the selection referenced by this class
	 */
	public void clearSelection()
	{
		this.selectedService = null;
		this.table = null;
	}

	private Demultiplexer getCommService()
	{
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}
}
