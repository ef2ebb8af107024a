/*
 * Connects a TeletextPanel to a channel-navigation controller. setUnit shows a DataField's byte
 * value in the panel. When the panel reports a status change, the inner listener stores the
 * panel's byte back into that field and posts a task to the controller that sends a write payload
 * built from the field and the new byte. setUnit, the listener and dispose share the fields, and
 * after dispose the listener does nothing because currentUnit is null.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.usw800.gui.channelunit2.TeletextPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ByteValuePanelController2 {

    private AbstractUfoCompactController<? extends ChannelNavigationUnit> unit;

    private TeletextPanel panel;
    private DataField currentUnit = null;

    public ByteValuePanelController2(final AbstractUfoCompactController<? extends ChannelNavigationUnit> unit) {
        this.unit = unit;
        this.panel = new TeletextPanel();
        this.panel.addStatusListener(new WriteActionListener());
    }

    public JPanel getPanel() {
        return panel;
    }

    /**
     * Update the panel with attributes shown from the selected data field.
     * @param dataField the data field to display
     */
    public void setUnit(final DataField dataField) {
        currentUnit = dataField;
        // The field's value must be a Byte, or the cast fails; a null value also throws when it is
        // unboxed.
        final byte status = (Byte) currentUnit.getValue();
        panel.setStatus(status);
    }

    public void dispose() {
        panel.release();
        panel = null;
        unit = null;
        currentUnit = null;
    }

    private class WriteActionListener implements ActionListener {

        @Override
        public void actionPerformed(final ActionEvent ae) {
            if (currentUnit == null) {
                return;
            }

            final byte status = panel.getStatus();
            currentUnit.setValue(status);
            // The field and controller are copied into locals so the posted task uses the values
            // from this event, even if setUnit or dispose changes the fields before the task runs.
            final DataField field = currentUnit;
            final AbstractUfoCompactController<? extends ChannelNavigationUnit> target = unit;

            // Write request carrying the new status byte.
            final Runnable writeTask = new Runnable() {
                @Override
                public void run() {
                    // The status, group and field id all come from the values captured at the event.
                    final byte[] data = { field.getAddress(), 0x00, 0x0d, 0x03, field.getStatus(), 0x00, status };
                    target.transform(PayloadCodec.Direction.WRITE, data, true);
                }
            };
            target.post(writeTask);
        }
    }

}
