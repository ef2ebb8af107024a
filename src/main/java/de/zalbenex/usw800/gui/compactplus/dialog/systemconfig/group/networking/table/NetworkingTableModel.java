/*
 * Table model that lists demultiplexer keys, one row per key, with a running position, product
 * number and serial number. The columns present and their order come from ColumnKind for the given
 * environment. setKeys() replaces the rows and notifies listeners.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.networking.table;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.table.AbstractTableModel;

public class NetworkingTableModel extends AbstractTableModel implements IdentifiedTableModel
{
	private static final LocalizedResources resources = LocalizedResources.getInstance(
			"resource.i18n.systemnetworking" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Owned by this model; setKeys() copies into it and never keeps the caller's list.
	 */
	List<UswDemultiplexerUniqueKey> keys = new LinkedList<UswDemultiplexerUniqueKey>();

	@Nonnull
	final EnvironmentInfo info;

	public NetworkingTableModel(@Nonnull EnvironmentInfo info)
	{
		super();
		this.info = info;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// Column classes let the renderers receive ProductNumber and SerialNumber values; unmapped
		// indices fall back to String.
		final ColumnKind kind = ColumnKind.forIndex(columnIndex, info);

		switch (kind)
		{
			case POS:
				return Integer.class;
			case TYPE:
				return ProductNumber.class;
			case SERIALNUMBER:
				return SerialNumber.class;
			default:
				return String.class;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getColumnCount()
	{
		// Two columns on compact-plus, three elsewhere.
		return ColumnKind.columnCount(info);
	}

	@Override
	public String getIdentifier(int column)
	{
		// Returns the ColumnKind label, matching the identifiers in NetworkingColumnModel's
		// default state.
		final ColumnKind kind = ColumnKind.forIndex(column, info);
		return kind.getLabel();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressFBWarnings({"DB_DUPLICATE_BRANCHES"})
	public String getColumnName(int i)
	{
		final ColumnKind kind = ColumnKind.forIndex(i, info);

		switch (kind)
		{
			case POS:
				// The position column has an empty header.
				return "";
			case TYPE:
				return resources.getString("sysnetwork.table.type");
			case SERIALNUMBER:
				return resources.getString("sysnetwork.table.serial");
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
		return keys.size();
	}

	public UswDemultiplexerUniqueKey getKey(int row)
	{
		// Throws IndexOutOfBoundsException for a row outside 0 to getRowCount() - 1.
		return keys.get(row);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValueAt(int row, int column)
	{
		final UswDemultiplexerUniqueKey transmitter = getKey(row);

		final ColumnKind kind = ColumnKind.forIndex(column, info);
		switch (kind)
		{
			case POS:
				// One-based position, so row 0 shows 1.
				return row + 1;
			case TYPE:
				return transmitter.getProductNumber();
			case SERIALNUMBER:
				return transmitter.getSerialNumber();
			default:
				return null;
		}
	}

	public void setKeys(@Nullable List<UswDemultiplexerUniqueKey> k)
	{
		// Clearing first means null or an empty list leaves zero rows; the data-changed event then
		// makes the table redraw.
		keys.clear();

		if (k != null)
		{
			keys.addAll(k);
		}
		fireTableDataChanged();
	}

}
