package de.zalbenex.usw800.addons.lcnnitwizard.core.wizard.ui.nit.table.model.column;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.ChannelListOrganizer;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamKey;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.util.exception.WizardController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

/**
 * Provides a model for a service table, that reads the {@link ServiceBean}'s
 * from a {@link NetworkInformationTable} contained in the {@link WizardModel}
 * passed to this class.
 */
public class NitServiceTableModel extends AbstractTableModel implements
		IdentifiedTableModel
{
	/**
	 * The bundle name is fixed at class load from the language preference then in effect.
	 */
	private static final LocalizedResources strings = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard"
					+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * The ChannelListOrganizer organizer
	 */
	ChannelListOrganizer store;

	/**
	 * The service table
	 */
	private NetworkInformationTable services;

	/**
	 * The settings holder
	 */
	private final WizardController<WizardModel> settings;

	/**
	 * Creates a new instance of the NitServiceTableModel class.
	 * 
	 * @param settings The Settings holder
	 */
	public NitServiceTableModel(@Nonnull final WizardController<WizardModel> settings)
	{
		// services stays null until setFilter runs. Only getRowCount tolerates that.
		this.settings = settings;
		this.store = new ChannelListOrganizer(this.settings);
	}

	/**
	 * adds a new Service
	 * 
	 * @param newService The new ServiceBean to add
	 * @return The index to add
	 */
	public int addService(final ServiceBean newService)
	{
		// The index returned by the table is passed back as the new row's model index.
		final int rowIndex = this.services.addService(newService);
		this.fireTableDataChanged();
		return rowIndex;
	}

	/**
	 * Removes all passed ServiceBeans
	 * 
	 * @param rows The ServiceBeans to remove
	 */
	public void removeServices(final int[] rows)
	{
		// Services are collected first and removed afterwards, so removing them does not shift
		// indices still to be read from rows.
		final List<ServiceBean> toDelete = new LinkedList<ServiceBean>();
		final List<ServiceBean> all = this.services.getServices();
		for (final int i : rows)
		{
			final ServiceBean service = all.get(i);
			// The same rule as the popup: only manual entries are removed while connected; when
			// disconnected, every row is removed.
			if (ManualEntry.ENABLED.equals(service.getManualEntry())
					|| !this.getCommSettings().isConnected())
			{
				toDelete.add(service);
			}
		}
		for (final ServiceBean b : toDelete)
		{
			// Removes the first element equal to b.
			all.remove(b);
		}

		// Ordering is reapplied to the working copy after every removal.
		this.store.applyLcnRules(this.settings.getData()
				.getWorkingCopy());
		this.fireTableDataChanged();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see AbstractTableModel#getColumnClass(int)
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex)
	{
		// STATE and unknown indices have no column class and return null.
		switch (ServiceColumn.fromCode(columnIndex))
		{
			case SID:
				return ServiceId.class;
			case NAME:
				return ServiceName.class;
			case TYPE:
				return ServiceType.class;
			default:
				return null;

		}
	}

	/** {@inheritDoc} */
	@Override
	public int getColumnCount()
	{
		// Always 3, so STATE (code 3) lies past the counted columns.
		return ServiceColumn.getColumnCountFor(this.settings.getData()
				.getProfile());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see IdentifiedTableModel#getIdentifier(int)
	 */
	@Override
	public String getIdentifier(final int modelCol)
	{
		// The untranslated label serves as the column identifier, unlike the localized header
		// text.
		return ServiceColumn.fromCode(modelCol).getLabel();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see AbstractTableModel#getColumnName(int)
	 */
	@Override
	@SuppressFBWarnings(
	{ "DB_DUPLICATE_BRANCHES" })
	public String getColumnName(final int columnIndex)
	{
		switch (ServiceColumn.fromCode(columnIndex))
		{
			case SID:
				// The header is chosen on each call, so it reflects the hex flag as it stands at
				// that moment.
				return this.settings.getData().isHexFormat() ? strings
						.getString("service.table.header.sid.hex") : strings
						.getString("service.table.header.sid");
			case NAME:
				return strings.getString("service.table.header.name");
			case TYPE:
				return this.settings.getData().isHexFormat() ? strings
						.getString("service.table.header.type.hex") : strings
						.getString("service.table.header.type");
			case STATE:
				return "";
			default:
				return null;

		}
	}

	/**
	 * Returns the currently active CommSettings service
	 * 
	 * @return The CommSettings service
	 */
	private Demultiplexer getCommSettings()
	{
		return ApplicationContextHolder.getInstance().getContext()
				.getBean(Demultiplexer.class);
	}

	/**
	 * Provides the row state for the selected row
	 * 
	 * @param rowIndex The row to evaluate
	 * @return The ManualEntry value for the selected row
	 */
	private List<ManualEntry> getRowState(int rowIndex)
	{
		List<ServiceBean> all = this.services.getServices();
		ServiceBean row = all.get(rowIndex);

		// Always holds exactly one element; isDefaultService reads index 0.
		List<ManualEntry> result = new LinkedList<ManualEntry>();
		result.add(row.getManualEntry());
		return result;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see AbstractTableModel#getRowCount()
	 */
	@Override
	public int getRowCount()
	{
		if (this.services == null)
		{
			return 0;
		}
		else
		{
			return this.services.getServices().size();
		}
	}

	public ServiceBean getService(final int rowIndex)
	{
		final List<ServiceBean> all = this.services.getServices();
		return all.get(rowIndex);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see AbstractTableModel#getValueAt(int,
	 *      int)
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		final List<ServiceBean> all = this.services.getServices();
		final ServiceBean row = all.get(rowIndex);

		switch (ServiceColumn.fromCode(columnIndex))
		{
			case SID:
				return row.getServiceId();
			case NAME:
				return row.getServiceName();
			case TYPE:
				return row.getServiceType();
			case STATE:
				return this.getRowState(rowIndex);
			default:
				return null;
		}
	}

	public List<ServiceBean> getServices()
	{
		// A new list, so callers may change it without affecting the table. The beans themselves
		// are shared.
		return new LinkedList<ServiceBean>(this.services.getServices());
	}

	/**
	 * Convenience method to query if the selected row has the default
	 * ManualEntry state
	 * 
	 * @param row The selected row
	 * @return True if the ManualEntry state is enabled
	 */
	public boolean isDefaultService(int row)
	{
		return ManualEntry.ENABLED.equals(this.getRowState(row).get(0));
	}

	/**
	 * Replaces the selected row with the passed by ServiceBean
	 * 
	 * @param row The selected service row
	 * @param service The new ServiceBean
	 */
	public void replaceService(final int row,
			final ServiceBean service)
	{
		// An out-of-range row throws here rather than yielding null.
		ServiceBean oldValue = services.getServices().get(row);
		if (oldValue != null)
		{
			store.replaceService(oldValue, service, settings.getData()
					.getWorkingCopy(), services);
		}
		this.store.applyLcnRules(this.settings.getData()
				.getWorkingCopy());
		// Only the replaced row is reported as changed.
		this.fireTableRowsUpdated(row, row);
	}

	/**
	 * Selects the service table of the current delivery system that matches the given key
	 * 
	 * @param oldFilter The transport stream key to look up (can be null)
	 */
	public void setFilter(@Nullable final TransportStreamKey oldFilter)
	{
		// Only DVBC and DVBT have service tables. Any other delivery type leaves services null,
		// which shows as an empty table.
		switch (this.settings.getData().getDeliveryType())
		{
			case DVBC:
				services = ((AbstractNitBean) this.settings.getData()
						.getWorkingCopy().getDvbcStore()).findTable(oldFilter);
				break;
			case DVBT:
				services = ((AbstractNitBean) this.settings.getData()
						.getWorkingCopy().getDvbtStore())
						.findTable(oldFilter);
				break;
			default:
				services = null;
		}
		// Fired after switching tables so views re-read the row count.
		this.fireTableDataChanged();
	}
}
