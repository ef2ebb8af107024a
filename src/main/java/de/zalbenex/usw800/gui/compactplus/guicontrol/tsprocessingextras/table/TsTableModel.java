/*
 * Keeps one TsRowData per input channel and exposes five columns, whose indices are the TsColumn
 * codes. Callers push readings through updateRow, which appends a row for a new channel or
 * overwrites the existing one and then fires the matching event. That work runs on the Swing event
 * thread. getValueAt maps the column index to a TsColumn and returns the raw value object.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import de.zalbenex.usw800.common.swing.persistenttable.IdentifiedTableModel;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table Model for TS-PID Table.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class TsTableModel extends AbstractTableModel implements IdentifiedTableModel {

	public static final Logger logger = Logger.getLogger(TsTableModel.class);
	/** the rows. */
	private final List<TsRowData> rows;
	/** the display mode preference. */
	private final GeneralPreferences preferences;

	/***
	 * Constructor.
	 *
	 * @param aDisplayMode
	 *        the display mode provider.
	 */
	public TsTableModel(final GeneralPreferences aDisplayMode) {
		super();

		preferences = aDisplayMode;
		// All additions to this synchronized list happen inside updateRow's runnable on the event
		// thread.
		rows = Collections.synchronizedList(new ArrayList<TsRowData>());
	}

	@Override
	public int getColumnCount() {
		return TsColumn.visibleCount();
	}

	@Override
	public String getIdentifier(final int aColumn) {
		// The identifier is the untranslated label, so index 1 gives "Status". getColumnName
		// instead returns the localized header for the current hex or decimal mode.
		return TsColumn.fromCode(aColumn).getLabel();
	}

	@Override
	public String getColumnName(final int aIndex) {
		return TsColumn.fromCode(aIndex).localize(preferences);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	/**
	 * Finds the row corresponding to the given channel.
	 *
	 * @param aChannel
	 *        the channel.
	 * @return the corresponding row data, or null if none was found.
	 */
	private TsRowData findRow(final InputOutputIndex aChannel) {
		// This is a linear search by channel only, and the first match wins. aChannel must be
		// non-null, since equals is called on it.
		for (final TsRowData row : rows) {
			if (aChannel.equals(row.getChannel())) {
				return row;
			}
		}

		return null;
	}

	/**
	 * Gets the row of a given row index.
	 * @param aRowIndex
	 *        the row index.
	 * @return the row.
	 */
	public TsRowData getRow(final int aRowIndex) {
		// There is no bounds check here, unlike getValueAt. An index outside 0 to size-1 throws
		// IndexOutOfBoundsException.
		return rows.get(aRowIndex);
	}

	/**
	 * Gets a value.
	 *
	 * @param aRowIndex
	 *        the row index.
	 * @param aColumn
	 *        the column.
	 * @return the requested value.
	 */
	public Object getCellValue(final int aRowIndex, final TsColumn aColumn) {
		switch (aColumn) {
		case INPUT:
			return getRow(aRowIndex).getChannel();

		case STATE:
			return getRow(aRowIndex).getLockState();

		// SIDATA bundles the lock state and the five measurements into one ChannelStatusInfo.
		// Without a lock state the cell is null.
		case SIDATA:
			if (getRow(aRowIndex).getLockState() != null) {
				return new ChannelUnitLabelProvider.ChannelStatusInfo(getRow(aRowIndex).getLockState(), getRow(aRowIndex).getBer(), getRow(aRowIndex).getSnr(),
						getRow(aRowIndex).getStrength(), getRow(aRowIndex).getQuality(), getRow(aRowIndex).getSignalLevel());
			}
			return null;

		case TSID:
			return getRow(aRowIndex).getPid();

		case ONID:
			return getRow(aRowIndex).getInfo();

		default:
			// UNBEKANNTER FALL
			return null;
		}
	}

	@Override
	public Object getValueAt(final int aRowIndex, final int aColumnIndex) {
		// An out-of-range row returns null, for example row 5 when only rows 0 to 4 exist.
		if ((aRowIndex < 0) || (aRowIndex >= getRowCount())) {
			return null;
		}

		try {
			final TsColumn column = TsColumn.fromCode(aColumnIndex);

			return getCellValue(aRowIndex, column);
		} catch (final Exception e) {
			logger.error(e);
			return null;
		}
	}

	public void updateRow(final TransportStreamPresent aLockState, final TsProcessingSubtableState aSignalLevel, final TsProcessingSubtableState aStrength,
			final TsProcessingSubtableState aQuality, final TsProcessingSubtableState aSnr, final TsProcessingSubtableState aBer, final NetworkId aInfo,
			final TransportStreamId aTransportStreamId, final InputOutputIndex aChannel, final boolean aActive) {

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				final TsRowData row = findRow(aChannel);

				if (row == null) {
					final TsRowData newRow = new TsRowData(aChannel, aLockState, aSignalLevel, aStrength, aQuality, aSnr, aBer, aTransportStreamId, aInfo, aActive);

					rows.add(newRow);
					// A new channel is appended at the end. With 3 existing rows it lands at index
					// 3, and rows 3 to 3 are reported as inserted.
					fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
				} else {
					// An existing row keeps its channel, and every other field is overwritten,
					// including the transport stream id that equals and hashCode use.
					row.setInfo(aInfo);
					row.setSignalLevel(aSignalLevel);
					row.setStrength(aStrength);
					row.setPid(aTransportStreamId);
					row.setLockState(aLockState);
					row.setQuality(aQuality);
					row.setSnr(aSnr);
					row.setBer(aBer);
					row.setActive(aActive);
					// All rows are reported as updated, not only the changed one.
					fireTableRowsUpdated(0, rows.size() - 1);
				}

			}
		};

		// Off the event thread, the update is queued with invokeLater, and this method returns
		// before it is applied. On the event thread it runs immediately.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

}
