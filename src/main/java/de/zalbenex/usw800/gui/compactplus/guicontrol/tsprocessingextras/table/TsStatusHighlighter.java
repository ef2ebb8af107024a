/*
 * Sets a cell's foreground color from the lock state and values of its row, choosing the rule by
 * the column identifier that TsColumnModel assigned. The view row and column are converted to
 * model indices, and the TsRowData is read through the table's TsTableModel. Cells of the input
 * column and of unknown columns are returned unchanged.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table;

import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;

public class TsStatusHighlighter extends AbstractHighlighter {

	@Override
	protected Component doHighlight(final Component component, final ComponentAdapter adapter) {
		Component c = component;
		// Despite its name, this holds the model index of the cell's column, not a count.
		final int columnCount = adapter.convertColumnIndexToModel(adapter.column);

		// The row is converted to model coordinates so that a sorted or filtered view still reads
		// the matching TsRowData. The table's model must be a TsTableModel.
		final int row = adapter.convertRowIndexToModel(adapter.row);
		final JTable table = (JTable) adapter.getComponent();
		final TsTableModel tmodel = (TsTableModel) table.getModel();
		final TsRowData data = tmodel.getRow(row);

		final TransportStreamPresent lockState = data.getLockState();

		final Object identifier = adapter.getColumnIdentifierAt(columnCount);

		// In the state column, only a PRESENT lock state gets the link color; null and every other
		// value get the error color.
		if (identifier.toString().equals(TsColumn.STATE.getLabel())) {
			if (lockState == null) {
				c.setForeground(ColorTheme.errorTextColor());
			} else if (TransportStreamPresent.PRESENT.equals(lockState)) {
				c.setForeground(ColorTheme.linkColor());
			} else {
				c.setForeground(ColorTheme.errorTextColor());
			}
		} else if (identifier.toString().equals(TsColumn.SIDATA.getLabel())) {
			// In the SIDATA column, a missing or ABSENT lock state gives the error color.
			// Otherwise the five measurements are combined, and a null combined state falls back
			// to the strong warning color.
			if ((lockState == null) || (TransportStreamPresent.ABSENT.equals(lockState))) {
				c.setForeground(ColorTheme.errorTextColor());
			} else {
				final TsProcessingSubtableState snr = data.getSnr();
				final TsProcessingSubtableState ber = data.getBer();
				final TsProcessingSubtableState strength = data.getStrength();
				final TsProcessingSubtableState quality = data.getQuality();
				final TsProcessingSubtableState signalLevel = data.getSignalLevel();
				final TsProcessingSubtableState combineStatus = ChannelUnitLabelProvider.combineStatus(snr, ber, strength, quality, signalLevel);

				if (combineStatus != null) {
					c.setForeground(ColorTheme.statusColor(combineStatus));
				} else {
					c.setForeground(ColorTheme.strongWarningColor());
				}
			}
		} else if (identifier.toString().equals(TsColumn.ONID.getLabel())) {
			// ONID and TSID follow the same rule. A missing id gives the strong warning color, and
			// a present id is shown in the link color when PRESENT and in dark gray otherwise.
			if (data.getInfo() != null) {
				if (TransportStreamPresent.PRESENT.equals(lockState)) {
					c.setForeground(ColorTheme.linkColor());
				} else {
					c.setForeground(ColorTheme.darkGrayColor());
				}
			} else {
				c.setForeground(ColorTheme.strongWarningColor());
			}
		} else if (identifier.toString().equals(TsColumn.TSID.getLabel())) {
			if (data.getPid() != null) {
				if (TransportStreamPresent.PRESENT.equals(lockState)) {
					c.setForeground(ColorTheme.linkColor());
				} else {
					c.setForeground(ColorTheme.darkGrayColor());
				}
			} else {
				c.setForeground(ColorTheme.strongWarningColor());
			}
		}

		return c;

	}

}
