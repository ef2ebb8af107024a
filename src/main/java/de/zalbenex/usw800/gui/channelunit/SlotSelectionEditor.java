package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.usw800.gui.channelunit2.ChoiceTextField;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Couples a ChoiceTextField to two settings: the combo index is the slot setting and the text is
 * the descramble setting. Each change is submitted through units.
 */
public class SlotSelectionEditor
{

	private AbstractUfoCompactController<? extends ChannelNavigationUnit> units;

	private ChoiceTextField comboPanel;

	private DataField slotSetting;

	private DataField descrambleSetting;

	private boolean enabled = true;

	/**
	 * Creates a new selection editor that uses an editable combo box in the
	 * background.
	 * 
	 * @param units
	 *            the reference to the common presenter
	 * @param values
	 *            the combo box values
	 * @param defIndex
	 *            the 0-based index of the default value
	 */
	public SlotSelectionEditor(
			AbstractUfoCompactController<? extends ChannelNavigationUnit> units,
			String[] values, Integer defIndex)
	{
		this.units = units;
		comboPanel = new ChoiceTextField(values, defIndex);
		comboPanel.setActionListener(new SlotSelectionListener());
		comboPanel.setFocusListener(new SlotFocusListener());
	}

	/**
	 * Returns the choice text field.
	 * 
	 * @return the choice text field
	 */
	public ChoiceTextField getComboPanel()
	{
		return comboPanel;
	}

	/**
	 * Binds the combo box selection to the given slot setting and updates the
	 * enabled state of the editor.
	 * 
	 * @param slot
	 *            the receiver slot
	 */
	public void bindSlot(DataField slot)
	{
		slotSetting = slot;
		// The slot value must be a Byte and is used directly as the combo index.
		byte value = (Byte) slot.getValue();
		comboPanel.setSelectedIndex(value);
		// Must follow setSelectedIndex, because whether the text is editable depends on the
		// selected index.
		refresh();
	}

	/**
	 * Binds the internal text field to the given setting.
	 * 
	 * @param descramble
	 *            the descramble setting to bind to
	 */
	public void bindDescrambleSetting(DataField descramble)
	{
		descrambleSetting = descramble;
		String value = (String) descramble.getValue();
		comboPanel.setText(value);
	}

	private void refresh()
	{
		comboPanel.setComboEnabled(enabled);
		comboPanel.setTextEnabled(enabled);
		boolean isDefault = comboPanel.getSelectedIndex() == comboPanel
				.getDefaultIndex();
		// The text is editable only while the editor is enabled and the default entry is selected.
		comboPanel.setTextEditable(enabled && isDefault);
	}

	/**
	 * Disposes all internal resources.
	 */
	public void dispose()
	{
		comboPanel.dispose();
		comboPanel = null;
		units = null;
		slotSetting = null;
		descrambleSetting = null;
		enabled = true;
	}

	/**
	 * Updates the descramble setting with the current text from the editable
	 * combo box, unless there is no descramble setting bound.
	 */
	private void commitText()
	{
		if (descrambleSetting == null)
			return;
		String text = comboPanel.getText();
		descrambleSetting.setValue(text);
		descrambleSetting.write(units, true);
	}

	/**
	 * Binds the current slot and descramble settings again.
	 */
	public void rebind()
	{
		// Both settings must have been bound before, because bindSlot reads its argument's value.
		bindSlot(slotSetting);
		bindDescrambleSetting(descrambleSetting);
	}

	// =================================================================================================================
	// LISTENER CLASSES
	// =================================================================================================================

	private class SlotSelectionListener implements ActionListener
	{

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
		 * )
		 */
		public void actionPerformed(ActionEvent e)
		{
			if (slotSetting == null)
			{
				return;
			}
			
			int newSel = comboPanel.getSelectedIndex();
			Byte oldSel = (Byte) slotSetting.getValue();
			
			// Nothing is sent when the last value is null or the same entry is selected again.
			if ((oldSel != null) && (oldSel.intValue() != newSel))
			{
				slotSetting.setValue(Integer.valueOf(newSel));
				slotSetting.write(units, true);
			}
			refresh();
		}

	}

	private class SlotFocusListener implements FocusListener
	{
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
		 */
		public void focusGained(FocusEvent e)
		{
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
		 */
		public void focusLost(FocusEvent e)
		{
			// The text is committed on every focus loss, even when it is unchanged, and not per
			// keystroke.
			commitText();
		}

	}

}
