/*
 * Holds the service table's rows as ServiceEntry objects and serves them to a JTable by
 * ServiceColumn. setTables rebuilds every row from the wizard's working copy of the DVB-C or DVB-T
 * store. It keeps only services that have no logical channel entry and that the matcher accepts,
 * then restores each given table's selection by entry. setEntries and removeEntries change rows
 * one at a time and fire the matching insert and delete events.
 */
package de.zalbenex.usw800.addons.servicetable.columns;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceEntry;
import de.zalbenex.usw800.addons.lcntable.model.SlotTableModel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.model.nit.AbstractNitBean;
import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.channel.bean.LogicalChannelDescriptorNorDigVersion1Bean;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class ServiceTableModel extends AbstractTableModel implements SlotTableModel
{

	/**
	 * The bundle name ends with the language read once when the class loads, so a later language
	 * change does not reach these headers.
	 */
	private static final LocalizedResources bundle = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard"
					+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Row order is the model order, so every index into this list is a model index, not a view
	 * index.
	 */
	private final List<ServiceEntry> rows;
	private final WizardModel config;

	/**
	 * Decides, by delivery standard, which services setTables keeps.
	 */
	private final ServiceMatcher settings;

	public ServiceTableModel(@Nonnull final WizardModel config, @Nonnull final ServiceMatcher settings)
	{
		super();
		this.config = config;
		rows = new LinkedList<ServiceEntry>();
		this.settings = settings;
	}

	@Override
	public boolean isActive(final int rowIndex)
	{
		// rowIndex must be a model index in range; otherwise get throws IndexOutOfBoundsException.
		return rows.get(rowIndex).isSelectable();
	}

	@Override
	public void setEntries(final ServiceEntry... entries)
	{
		// Entries already present by equals are skipped, and so are repeats within one call. The
		// event covers only the appended rows: 3 rows plus 2 new ones fire
		// fireTableRowsInserted(3, 4). Nothing fires when every entry was already present.
		final int rowCount = rows.size();
		for (final ServiceEntry entry : entries)
		{
			if (!rows.contains(entry))
			{
				rows.add(entry);
			}
		}
		if (rowCount != rows.size())
		{
			fireTableRowsInserted(rowCount, rows.size() - 1);
		}
	}

	@CheckForNull
	private AbstractNitBean<?> getServiceSource()
	{
		// Returns null for any delivery type other than DVBC and DVBT, which leaves setTables with
		// no rows.
		switch (config.getDeliveryType())
		{
			case DVBC:
				return config.getWorkingCopy().getDvbcStore();
			case DVBT:
				return config.getWorkingCopy().getDvbtStore();
			default:
				return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass(final int columnIndex)
	{
		// Column classes let JTable pick a default renderer and sorter for each column; UNKNOWN
		// gives null.
		switch (ServiceColumn.fromModelIndex(columnIndex))
		{
			case POS:
				return Integer.class;
			case NAME:
				return ServiceName.class;
			case TSID:
				return TransportStreamId.class;
			case ONID:
				return NetworkId.class;
			case SID:
				return ServiceId.class;
			case SERVICETYPE:
				return ServiceType.class;
			default:
				return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount()
	{
		// Six, so model indexes run from 0 to 5.
		return ServiceColumn.columnCount();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getColumnName(final int column)
	{
		switch (ServiceColumn.fromModelIndex(column))
		{
			case POS:
				// Empty header above the row number column.
				return "";
			case NAME:
				return bundle.getString("service.table.header.name");
			case TSID:
				// The hex or decimal header text is chosen from the wizard setting each time the
				// header is read.
				return config.isHexFormat() ? bundle.getString("deliverysystem.table.header.tsid.hex") : bundle.getString("deliverysystem.table.header.tsid");
			case ONID:
				return config.isHexFormat() ? bundle.getString("deliverysystem.table.header.onid.hex") : bundle.getString("deliverysystem.table.header.onid");
			case SID:
				return config.isHexFormat() ? bundle.getString("service.table.header.sid.hex") : bundle.getString("service.table.header.sid");
			case SERVICETYPE:
				return config.isHexFormat() ? bundle.getString("service.table.header.type.hex") : bundle.getString("service.table.header.type");
			default:
				return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getRowCount()
	{
		return rows.size();
	}

	@Override
	public ServiceEntry getEntry(final int rowIndex)
	{
		return rows.get(rowIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		switch (ServiceColumn.fromModelIndex(columnIndex))
		{
			case POS:
				// Zero-based model index; the POS renderer in ServiceColumnModel shows its own
				// one-based view row instead.
				return rowIndex;
			case NAME:
				return rows.get(rowIndex).getTimeInfo();
			case TSID:
				return rows.get(rowIndex).getNetworkId();
			case ONID:
				return rows.get(rowIndex).getServiceName();
			case SID:
				return rows.get(rowIndex).getFlags();
			case SERVICETYPE:
				return rows.get(rowIndex).getDeliveryStandard();
			default:
				return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTables(@Nonnull final JTable... tables)
	{
		/*
		 * Get active entries
		 */
		final List<ServiceEntry> entries = new LinkedList<ServiceEntry>();
		// Without a source the entry list stays empty, and the rows are cleared below.
		final AbstractNitBean<?> source = getServiceSource();
		if (source != null)
		{
			for (final NetworkInformationTable table : source.getTables())
			{
				for (final ServiceBean service : table.getServices())
				{
					// skip services that already have a logical channel entry
					final LogicalChannelDescriptorNorDigVersion1Bean lcn = table.getLogicalChannelV1();
					// A table without a logical channel descriptor keeps all of its services.
					if (lcn != null && lcn.findEntry(service.getServiceId()) != null)
					{
						continue;
					}
					final ServiceEntry entry = new ServiceEntry(table, service);
					// A service is listed only if the matcher accepts its delivery standard.
					if (settings.accepts(entry.getDeliveryStandard()))
					{
						entries.add(entry);
					}
				}
			}
		}
		/*
		 * Backup current selection
		 */
		final int rowCount = rows.size();
		@SuppressWarnings("unchecked")
		final SortedSet<ServiceEntry>[] selections = new SortedSet[tables.length];
		int sidx = 0;
		for (final JTable table : tables)
		{
			// TreeSet orders by compareTo, so ServiceEntry must be Comparable. Selection is saved
			// by entry and not by row, so it survives the rebuild.
			selections[sidx] = new TreeSet<ServiceEntry>();
			// Walks the view rows up to the old row count and converts each selected row to its
			// model index, so the correct entry is found even in a sorted table.
			for (int row = 0; row < rowCount; row++)
			{
				if (table.isRowSelected(row))
				{
					final ServiceEntry entry = rows.get(table.convertRowIndexToModel(row));
					selections[sidx].add(entry);
				}
			}
			sidx++;
		}
		/*
		 * Set new content
		 */ 
		rows.clear();
		rows.addAll(entries);
		// Fired before the selection is restored, so each table already sees the new rows when
		// rows are reselected.
		fireTableDataChanged();
		/*
		 * Restore selection
		 */
		sidx = 0;
		for (final JTable table : tables)
		{
			// Any selection left after the data change is dropped before the saved entries are
			// selected again.
			table.clearSelection();
			for (int row = 0; row < rows.size(); row++)
			{
				final ServiceEntry entry = rows.get(row);
				if (selections[sidx].contains(entry))
				{
					// Selection works in view coordinates, so the model row is converted to its
					// view row first.
					final int vrow = table.convertRowIndexToView(row);
					table.addRowSelectionInterval(vrow, vrow);
				}
			}
			selections[sidx].clear();
			sidx++;
		}
	}

	@Override
	public void removeEntries(final ServiceEntry... entries)
	{
		// Membership is tested through compareTo via the TreeSet, not through equals.
		final TreeSet<ServiceEntry> set = new TreeSet<ServiceEntry>();
		Collections.addAll(set, entries);
		final Iterator<ServiceEntry> it = rows.iterator();
		int idx = 0;
		while(it.hasNext())
		{
			// idx stays the model index of the current element. After a removal it steps back so
			// the next element gets the same index: removing B from A, B, C fires delete(1, 1),
			// and C is then checked at index 1.
			if(set.contains(it.next()))
			{
				it.remove();
				fireTableRowsDeleted(idx, idx);
				idx--;
			}
			idx++;
		}
	}

	@Override
	public void clearEntries()
	{
	}

}
