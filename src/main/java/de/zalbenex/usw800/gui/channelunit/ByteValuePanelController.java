/*
 * Ties a LineMaskPanel to three byte DataFields: one state value and a top and bottom pair.
 * setValue and setValues load the bytes of those fields into the panel. Panel actions copy the
 * edited bytes back into the fields and post a WRITE frame to the connection, built from the
 * field's address and status. The line controls stay disabled while the state byte is zero, and
 * dispose drops every reference, so nothing should be called after it.
 */
package de.zalbenex.usw800.gui.channelunit;

import static de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction.WRITE;

import de.zalbenex.usw800.gui.channelunit2.LineMaskPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ByteValuePanelController
{

	private AbstractUfoCompactController<? extends ChannelNavigationUnit> connection;

	private LineMaskPanel panel;

	private DataField value;
	private DataField firstValue;
	private DataField secondValue;

	public ByteValuePanelController(AbstractUfoCompactController<? extends ChannelNavigationUnit> connection)
	{
		this.connection = connection;

		panel = new LineMaskPanel();
		panel.addStateListener(new ValueListener());
		panel.addLinesListener(new ValuesListener());
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public void setValue(DataField value)
	{
		this.value = value;
		// The field must hold a Byte, because the cast unboxes it for the panel.
		byte byteValue = (Byte) this.value.getValue();
		panel.setStateValue(byteValue);
		panel.setLinesEnabled(byteValue != 0);
	}

	public void setValues(DataField firstValue, DataField secondValue)
	{

		this.firstValue = firstValue;
		this.secondValue = secondValue;
		byte firstVal = (Byte) this.firstValue.getValue();
		byte secondVal = (Byte) this.secondValue.getValue();
		panel.setTopBottomValues(firstVal, secondVal);
	}

	public void setEnabled(boolean enabled)
	{
		// Before setValue has run, the state counts as zero, so the lines stay disabled even when
		// enabled is true.
		byte value = this.value == null ? 0x00 : (Byte) this.value.getValue();
		panel.setStateEnabled(enabled);
		panel.setLinesEnabled(enabled && value != 0);
	}

	public void dispose()
	{
		panel.release();
		panel = null;
		connection = null;
		value = null;
		firstValue = null;
		secondValue = null;
	}

	// LISTENER --------------------------------------------------------------------------------------------------------

	private class ValueListener implements ActionListener
	{

		public void actionPerformed(ActionEvent arg0)
		{
			if(value == null)
				return;
			final byte state = panel.getStateValue();
			value.setValue(state);
			panel.setLinesEnabled(state != 0);
			// The field and connection are captured now, so the posted command writes to the ones
			// present at click time even if they change before it runs.
			final DataField field = value;
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> conn = connection;
			Runnable command = new Runnable()
			{
				public void run()
				{
					// The fourth byte is the count of bytes after the status and zero pair plus
					// two; one state byte gives 1 + 2 = 3.
					byte[] payload = new byte[] { field.getAddress(), 0x00, 0x0D, 0x03, field.getStatus(), 0x00, state };
					conn.transform(WRITE, payload, true);
				}
			};
			connection.post(command);
		}

	}

	private class ValuesListener implements ActionListener
	{

		public void actionPerformed(ActionEvent arg0)
		{
			// Both fields come only from setValues, and until it has run, line edits are ignored.
			if(firstValue == null || secondValue == null)
				return;
			final byte topVal = panel.getTopValue();
			firstValue.setValue(topVal);

			final byte bottomVal = panel.getBottomValue();
			secondValue.setValue(bottomVal);
			final DataField field = firstValue;
			final AbstractUfoCompactController<? extends ChannelNavigationUnit> conn = connection;

			Runnable command = new Runnable()
			{
				public void run()
				{
					// Same layout as the state frame, but it carries top and bottom each followed
					// by a zero byte, so the size is 4 + 2 = 6. Only the first field's address and
					// status go into it.
					byte[] payload = new byte[] { field.getAddress(), 0x00, 0x0D, 0x06, field.getStatus(), 0x00, topVal, 0x00, bottomVal, 0x00 };
					conn.transform(WRITE, payload, true);
				}
			};
			connection.post(command);
		}

	}

}
