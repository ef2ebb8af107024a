/*
 * Sets the foreground color of table cells from the column and the current status row. The state,
 * SI data, ONID and TSID columns get link, error, warning, gray or status colors depending on the
 * lock state and the stored values. The row is resolved through TsTableModel, and columns are
 * matched by the identifier strings that TsColumnModel assigns from TsColumn names, so these
 * classes must stay in step.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus;

import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.util.renderer.ChannelUnitLabelProvider;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.value.TransportStreamPresent;

import java.awt.Component;

import javax.swing.JTable;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;

public class TsColumnHighlighter extends AbstractHighlighter {

    @Override
    protected Component doHighlight(Component component, ComponentAdapter adapter) {
        // View indices are converted to model indices so that sorted rows or moved columns still
        // address the right data.
        int columnIndex = adapter.convertColumnIndexToModel(adapter.column);
        int modelRow = adapter.convertRowIndexToModel(adapter.row);
        JTable table = (JTable) adapter.getComponent();
        // The cast assumes the table's model is a TsTableModel; any other model throws
        // ClassCastException.
        TsTableModel model = (TsTableModel) table.getModel();
        TsRow row = model.getRowAt(modelRow);
        TransportStreamPresent lockState = row.getLockState();
        Object identifier = adapter.getColumnIdentifierAt(columnIndex);

        // Only a PRESENT lock shows the link color; null and every other lock value show error
        // text.
        if (identifier.toString().equals(TsColumn.STATE.getName())) {
            if (lockState == null) {
                component.setForeground(ColorTheme.errorTextColor());
            } else {
                if (TransportStreamPresent.PRESENT.equals(lockState)) {
                    component.setForeground(ColorTheme.linkColor());
                } else {
                    component.setForeground(ColorTheme.errorTextColor());
                }
            }
        } else if (identifier.toString().equals(TsColumn.SIDATA.getName())) {
            // Without a usable lock, the subtable states are not consulted. Otherwise the five
            // states are combined, and a null combination falls back to the strong warning color.
            if (lockState == null || TransportStreamPresent.ABSENT.equals(lockState)) {
                component.setForeground(ColorTheme.errorTextColor());
            } else {
                TsProcessingSubtableState primaryValue = row.getPrimaryValue();
                TsProcessingSubtableState secondaryValue = row.getSecondaryValue();
                TsProcessingSubtableState networkValue = row.getNetworkValue();
                TsProcessingSubtableState fallbackValue = row.getFallbackValue();
                TsProcessingSubtableState transportValue = row.getTransportValue();
                TsProcessingSubtableState status = ChannelUnitLabelProvider.combineStatus(primaryValue, secondaryValue, networkValue, fallbackValue, transportValue);
                if (status != null) {
                    component.setForeground(ColorTheme.statusColor(status));
                } else {
                    component.setForeground(ColorTheme.strongWarningColor());
                }
            }
        } else if (identifier.toString().equals(TsColumn.ONID.getName())) {
            if (row.getOnlineInfo() != null) {
                if (TransportStreamPresent.PRESENT.equals(lockState)) {
                    component.setForeground(ColorTheme.linkColor());
                } else {
                    component.setForeground(ColorTheme.darkGrayColor());
                }
            } else {
                component.setForeground(ColorTheme.strongWarningColor());
            }
        } else if (identifier.toString().equals(TsColumn.TSID.getName())) {
            if (row.getTransportInfo() != null) {
                if (TransportStreamPresent.PRESENT.equals(lockState)) {
                    component.setForeground(ColorTheme.linkColor());
                } else {
                    component.setForeground(ColorTheme.darkGrayColor());
                }
            } else {
                component.setForeground(ColorTheme.strongWarningColor());
            }
        }
        // NIT and unmatched columns reach here with the foreground left as it came in.
        return component;
    }
}
