/*
 * Shows the teletext module state as a single off/on combo inside a titled border. It exposes the
 * state as a byte index with a setter, offers a listener hook, and uses release to drop the
 * listener and children.
 */
package de.zalbenex.usw800.gui.channelunit2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.ComboGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel for the teletext module status.
 */
public class TeletextPanel extends JPanel {

	private ComboGroup statusCombo;
	private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	public TeletextPanel() {
		super(new GridBagLayout());
		buildLayout();
	}

	private void buildLayout() {
		String[] states = { strings.getString("Module.off"), strings.getString("Module.on") };
		statusCombo = new ComboGroup(strings.getString("Module.teletext"), "", states);
		statusCombo.removeSuffix();
		statusCombo.setComboWidth(90);

		setBorder(BorderFactory.createTitledBorder(strings.getString("Module.teletext")));
		add(statusCombo,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(7, 10, 0, 10), 0, 0));
		// The filler sits in row 2 while row 1 stays empty and takes no space; its weights absorb
		// all spare room, so the combo stays at the top left.
		add(new JPanel(),
				new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));
	}

	public byte getStatus() {
		return (byte) statusCombo.getSelectedIndex();
	}

	public void setStatus(byte value) {
		statusCombo.setSelectedIndexNotify(false, value);
	}

	public void addStatusListener(ActionListener al) {
		statusCombo.setActionListener(al);
	}

	/**
	 * Clears the listener before nulling the combo it is attached through; the panel cannot be
	 * used afterwards.
	 */
	public void release() {
		addStatusListener(null);
		statusCombo = null;
		removeAll();
	}
}
