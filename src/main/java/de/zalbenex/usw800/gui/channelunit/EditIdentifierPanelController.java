/*
 * Keeps an IdentifierPanel in step with four DataFields: a high address shown as the original, an
 * editable address, a mode flag and a status. refresh copies field values into the panel as
 * upper-case hex text. When the address field loses focus with new text, or the override is
 * toggled, the new value is stored in its field and a WRITE frame built by sendCommand is posted
 * to the PayloadCodec. sendValues instead writes the current address and flag with direct
 * transform calls, each frame using the field's status byte as parameter id.
 */
package de.zalbenex.usw800.gui.channelunit;

import static de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec.Direction.WRITE;

import de.zalbenex.common.java5.utils.ByteUtils;
import de.zalbenex.usw800.gui.channelunit2.IdentifierPanel;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Locale;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class EditIdentifierPanelController
{
	public static final Logger log = Logger.getLogger(EditIdentifierPanelController.class);

	private IdentifierPanel panel;

	private DataField highAddress;
	private DataField flagValue;
	private DataField addressValue;
	private DataField statusValue;

	private PayloadCodec commandQueue;

	/**
	 * If any of the first three fields is null, only an error is logged; panel and all fields stay
	 * null, so getPanel returns null.
	 */
	public EditIdentifierPanelController(PayloadCodec commandQueue, String title, DataField highAddressValue, DataField addressValue, DataField flagValue, DataField statusValue)
	{
		if(highAddressValue == null || addressValue == null || flagValue == null)
		{
			log.error("EditIdentifierPanelController.EditIdentifierPanelController(...): Invalid input parameters!!!");
			return;
		}

		this.highAddress = highAddressValue;
		this.addressValue = addressValue;
		this.flagValue = flagValue;
		this.statusValue = statusValue;
		this.commandQueue = commandQueue;

		panel = new IdentifierPanel(title);
		panel.addReplaceListener(new ModeToggleListener());
		panel.addValueFocusListener(new AddressFocusListener());

		refresh();
	}

	public final void refresh()
	{
		// An Integer is shown as hex, for example 418 becomes "1A2"; anything else, null included,
		// is shown as "---".
		String high = highAddress.getValue() instanceof Integer ? Integer.toHexString((Integer) highAddress.getValue()).toUpperCase(Locale.ENGLISH) : "---";
		String value = addressValue.getValue() instanceof Integer ? Integer.toHexString((Integer) addressValue.getValue()).toUpperCase(Locale.ENGLISH) : "---";
		panel.setOriginal(high);
		panel.setValue(value);

		// mode
		Byte mode = flagValue.getValue() instanceof Byte ? (Byte) flagValue.getValue() : new Byte((byte) 0);
		// Any positive flag turns override on, and the value 2 also shows the auto hint; zero or
		// negative bytes count as off.
		panel.setOverride(mode > 0);
		panel.showAutoHint(mode == 0x02);
	}

	public void refreshHighAddress()
	{
		// refresh orig high address
		byte status = statusValue.getValue() instanceof Byte ? (Byte) statusValue.getValue() : ((Integer) statusValue.getValue()).byteValue();
		// Bit 0x02 of the status must be set and the original display enabled for the high address
		// to show; otherwise "---" is shown.
		boolean originalAddress = (status & 0x02) != 0;
		if(originalAddress && panel.isOriginalEnabled())
		{
			String highAdr = highAddress.getValue() instanceof Integer ? Integer.toHexString((Integer) highAddress.getValue()).toUpperCase(Locale.ENGLISH) : "---";
			// Comparing the text first skips panel updates that would change nothing.
			if(!highAdr.equals(panel.getOriginal()))
			{
				panel.setOriginal(highAdr);
			}
		}
		else
		{
			panel.setOriginal("---");
		}
	}

	public void sendValues()
	{

		// A missing or non-Integer address is sent as 0.
		int addressValue = this.addressValue.getValue() instanceof Integer ? (Integer) this.addressValue.getValue() : 0x00;
		byte lowAddrValue = ByteUtils.toByte(addressValue);
		byte highAddrValue = ByteUtils.toHighByte(addressValue);
		// The address frame goes before the flag frame, and both use direct transform calls rather
		// than being posted.
		sendCommand(new byte[] { 0x02, lowAddrValue, highAddrValue }, this.addressValue.getStatus(), false);
		byte flagValue = this.flagValue.getValue() instanceof Byte ? (Byte) this.flagValue.getValue() : 0x00;
		sendCommand(new byte[] { 0x02, flagValue }, this.flagValue.getStatus(), false);
	}

	/*
	 * This method does not allow for multiple Parameter types!
	 */
	private void sendCommand(byte[] payload, byte paramId, boolean post)
	{
		//@formatter:off
		final byte[] frame = new byte[payload.length + 6];
		frame[0] = (byte) 0x01;
		frame[1] = (byte) 0x00;
		frame[2] = (byte) 0x0D;
		frame[3] = (byte) (payload.length + 2); // Size without the type byte and the instance id.
		frame[4] = paramId;
		frame[5] = (byte) 0x00;
		System.arraycopy(payload, 0, frame, 6, payload.length);
		//@formatter:on

		commandQueue.setActive(true);
		if(post)
		{
			Runnable command = new Runnable()
			{
				public void run()
				{
					commandQueue.transform(WRITE, frame, true);
				}
			};
			commandQueue.post(command);
		}
		else
		{
			commandQueue.transform(WRITE, frame, true);
		}
	}

	/**
	 * Enabling reloads the panel from the fields, so text typed but not yet stored is replaced.
	 */
	public void setEditable(boolean flag)
	{
		panel.setAllEnabled(flag);
		if(flag)
			refresh();
	}

	public JPanel getPanel()
	{
		return panel;
	}

	// LISTENER --------------------------------------------------------------------------------------------------------

	private class ModeToggleListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// The toggle's state stores 1 for override on and 0 for off; the auto value 2 is never
			// written from here.
			boolean mode = panel.isOverride();
			panel.setOverride(mode);
			Byte flagValue = (byte) (mode ? 0x01 : 0x00);
			EditIdentifierPanelController.this.flagValue.setValue(flagValue);
			byte[] payload = new byte[] { 0x02, flagValue };
			sendCommand(payload, EditIdentifierPanelController.this.flagValue.getStatus(), true);
		}
	}

	private class AddressFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{}

		public void focusLost(FocusEvent e)
		{
			// Upper-casing lets "1a2" match the stored "1A2", so entering the same address in
			// lower case sends nothing.
			String value = panel.getValue().toUpperCase(Locale.ENGLISH);
			String currentValue = addressValue.getValue() instanceof Integer ? Integer.toHexString((Integer) addressValue.getValue()).toUpperCase(Locale.ENGLISH) : "---";
			// If both sides show "---", nothing is parsed. Text that is not hex is rejected and the
			// field shows the stored value again.
			if(!currentValue.equals(value))
			{
				Integer addressValue;
				try
				{
					addressValue = Integer.parseInt(value, 16);
				}
				catch(NumberFormatException ex)
				{
					refresh();
					return;
				}
				// A manually entered address hides the auto hint, and the field shows the
				// upper-cased text.
				panel.showAutoHint(false);
				panel.setValue(value);
				EditIdentifierPanelController.this.addressValue.setValue(addressValue);
				// The parsed value, for example "1A2" as 418, is split by ByteUtils into the two
				// bytes placed after 0x02 in the payload.
				byte lowAddrValue = ByteUtils.toByte(addressValue);
				byte highAddrValue = ByteUtils.toHighByte(addressValue);
				byte[] payload = new byte[] { 0x02, lowAddrValue, highAddrValue };
				sendCommand(payload, EditIdentifierPanelController.this.addressValue.getStatus(), true);
			}
		}
	}
}
