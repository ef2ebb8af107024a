/*
 * Edits a line mask setting as three combo groups in one row: an off/on state, plus top and bottom
 * line counts from 0 to 30. Each getter returns the selected list index as a byte. Because each
 * list entry equals its index, that index is the value itself, and the setters select by the same
 * index. The line boxes start disabled until setLinesEnabled(true), and release detaches the
 * listeners and drops the components.
 */
package de.zalbenex.usw800.gui.channelunit2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;

public class LineMaskPanel extends JPanel {

	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	private ComboGroup stateBox;
	private ComboGroup topBox;
	private ComboGroup bottomBox;
    
	public LineMaskPanel() {
		super(new GridBagLayout());
		buildUi();
	}

	private void buildUi() {
		String toolTipText = messages.getString("extras.linemask.tooltip");
		String[] onOffStrings = new String[] { messages.getString("Module.off"), messages.getString("Module.on") };
		// Entries run from "0" to "30", so index i always shows the number i and a count above 30
		// has no entry.
		String[] tbStrings = new String[31];
		for(int i=0; i < tbStrings.length;i++)
				tbStrings[i] = String.valueOf(i);
				
		// Index 0 is the off entry and index 1 the on entry, which is what getStateValue returns.
		stateBox = new ComboGroup(messages.getString("extras.linemask.state"), "", onOffStrings, true);
		stateBox.setToolTipText(toolTipText);
		stateBox.removeSuffix();
		stateBox.setComboWidth(90);
		
		topBox = new ComboGroup(messages.getString("extras.jva.top"), messages.getString("extras.linemask.lines"), tbStrings, false);
		topBox.setToolTipText(toolTipText);
		topBox.setComboWidth(90);
		topBox.setEditable(false);
		topBox.setEnabled(false);
		
		bottomBox = new ComboGroup(messages.getString("extras.jva.bottom"), messages.getString("extras.linemask.lines"), tbStrings, false);
		bottomBox.setToolTipText(toolTipText);
		bottomBox.setComboWidth(90);
		bottomBox.setEditable(false);
		bottomBox.setEnabled(false);

		setBorder(BorderFactory.createTitledBorder(messages.getString("extras.linemask.title")));

		add(stateBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(7, 10,0, 10), 0, 0));
		add(topBox, new GridBagConstraints(1, 0, 1, 1, .5, 0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(7, 10,0, 10), 0, 0));
		add(bottomBox, new GridBagConstraints(2, 0, 1, 1, .5, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(7, 10,0, 10), 0, 0));
		// Row 2 spans all three columns with weight 1.0 both ways, taking leftover space so the
		// combo row stays at the top.
		add(new JPanel(), new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0 ,0), 0, 0));
	}

	/**
	 * Example: selecting "on" gives 1; in the top box, selecting "12" gives 12.
	 */
	public byte getStateValue() {
		return (byte) stateBox.getSelectedIndex();
	}

	public byte getTopValue() {
		return (byte) topBox.getSelectedIndex();
	}

	public byte getBottomValue() {
		return (byte) bottomBox.getSelectedIndex();
	}

	public void setStateValue(byte value) {
		stateBox.setSelectedIndexNotify(false, value);
	}

	public void setTopBottomValues(byte top, byte bottom) {
		topBox.setSelectedIndexNotify(false, top);
		bottomBox.setSelectedIndexNotify(false, bottom);
	}

	public void setStateEnabled(boolean enabled) {
		stateBox.setEnabled(enabled);
	}

	public void setLinesEnabled(boolean enabled) {
		topBox.setEnabled(enabled);
		bottomBox.setEnabled(enabled);
	}

	public void addStateListener(ActionListener l) {
		stateBox.setActionListener(l);
	}

	public void addLinesListener(ActionListener l) {
		topBox.setActionListener(l);
		bottomBox.setActionListener(l);
	}
	
	/**
	 * Passes null to clear the listeners before dropping the fields. After this, every getter,
	 * setter and listener method throws NullPointerException because the fields are null.
	 */
	public void release() {
		addStateListener(null);
		addLinesListener(null);
		stateBox = null;
		topBox = null;
		bottomBox = null;
		removeAll();
	}
}
