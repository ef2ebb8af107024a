/*
 * Lays out navigation buttons (arrows, OK, exit, stop) and an on/off check box inside a titled
 * grid. withLayout decides where that grid goes: into a GridBag layout with a filler, or at the
 * top of a BorderLayout. addKeyListener and removeKeyListener reach each control through a Key
 * value, mapping one key to one component. reset empties the panel and nulls every control, and
 * nothing here rebuilds them, so key listener calls after reset throw NullPointerException.
 */
package de.zalbenex.usw800.gui.channelunit2;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.channelunit.RemoteKeyPanelController;

public class OsdPanel extends JPanel {

	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
					+ LanguagePrefs.getInstance().getLanguage());

	private JButton upButton;
    private JButton leftButton;
    private JButton rightButton;
    private JButton downButton;
    private JButton okButton;
    private JButton exitButton;
    private JButton stopButton;
    private JCheckBox onOffCheckBox;
	
	public OsdPanel(boolean withLayout, boolean needsOnOff) {
		buildUi(withLayout, needsOnOff);
	}

	/**
	 * The on/off check box is created and configured even when needsOnOff is false, so
	 * getOnOffCheckBox and the OnOff key still work though the box is not shown.
	 */
	private void buildUi(boolean withLayout, boolean needsOnOff) {
		upButton = new JButton(loadIcon("16x16/up.png"));
		upButton.setToolTipText(messages.getString("osd.up.tooltip"));
		leftButton = new JButton(loadIcon("16x16/left.png"));
		leftButton.setToolTipText(messages.getString("osd.left.tooltip"));
		rightButton = new JButton(loadIcon("16x16/right.png"));
		rightButton.setToolTipText(messages.getString("osd.right.tooltip"));
		downButton = new JButton(loadIcon("16x16/down.png"));
		downButton.setToolTipText(messages.getString("osd.down.tooltip"));
		okButton = new JButton(loadIcon("16x16/ok.png"));
		okButton.setToolTipText(messages.getString("osd.ok.tooltip"));
		exitButton = new JButton(loadIcon("16x16/level_up.png"));
		exitButton.setToolTipText(messages.getString("osd.exit.tooltip"));
		stopButton = new JButton(loadIcon("16x16/stop_sign.png"));
		stopButton.setToolTipText(messages.getString("osd.stop.tooltip"));
		onOffCheckBox = new JCheckBox(messages.getString("osd.switch.name"));
		onOffCheckBox.setToolTipText(messages.getString("osd.switch.tooltip"));
		onOffCheckBox.setMnemonic(messages.getMnemonic("osd.switch").charValue());
		onOffCheckBox.setSelected(false);

		if (withLayout)
			setLayout(new GridBagLayout());
		else
			setLayout(new BorderLayout());
		
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createTitledBorder(messages.getString("osd.navigation.name")));
		// The grid positions form a cross: up at column 1 row 0; left, OK and right across row 1;
		// down at row 2. Stop sits below down in row 3, with exit to its right.
		panel.add(upButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(8, 0, 5, 5), 0, 0));

		panel.add(leftButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		panel.add(okButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		panel.add(rightButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));

		panel.add(downButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		panel.add(stopButton, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 5), 0, 0));

		panel.add(exitButton, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));

		// Spanning all three columns of row 4 puts the check box under the whole pad.
		if (needsOnOff) 
			panel.add(onOffCheckBox, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, 
					GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
		
		if (withLayout) {
			add(panel, new GridBagConstraints(0, 0, 3, 4, 0.0, 0.0, GridBagConstraints.NORTHWEST,
	                                          GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
			// This filler takes all extra space with weight 1 both ways, pushing the navigation
			// panel into the top-left corner.
			add(new JPanel(), new GridBagConstraints(0, 5, 5, 5, 1, 1, GridBagConstraints.WEST,
	        		GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		} else {
			// In the NORTH slot the panel gets its preferred height and stretches across the full
			// width.
			add(panel, BorderLayout.NORTH);
		}
	}
			
	/**
	 * Resolves fileName against the absolute class-path folder /resource/images/, so
	 * "16x16/up.png" loads "/resource/images/16x16/up.png".
	 */
	public static ImageIcon loadIcon(String fileName) {
		return new ImageIcon(OsdPanel.class.getResource("/resource/images/" +  fileName));
	}

	/**
	 * Each key maps to exactly one component. A Key constant with no case here adds nothing, and a
	 * null key throws NullPointerException at the switch.
	 */
	public void addKeyListener(RemoteKeyPanelController.Key key, ActionListener l) {
		switch (key) {
		case Up:
			upButton.addActionListener(l);
			break;
		case Down:
			downButton.addActionListener(l);
			break;
		case Left:
			leftButton.addActionListener(l);
			break;
		case Right:
			rightButton.addActionListener(l);
			break;
		case Ok:
			okButton.addActionListener(l);
			break;
		case Exit:
			exitButton.addActionListener(l);
			break;
		case Stop:
			stopButton.addActionListener(l);
			break;
		case OnOff:
			onOffCheckBox.addActionListener(l);
			break;
		}
	}

	/**
	 * Mirrors addKeyListener; Swing removes by identity, so only the same listener instance added
	 * for that key is removed.
	 */
	public void removeKeyListener(RemoteKeyPanelController.Key key, ActionListener l) {
		switch (key) {
		case Up:
			upButton.removeActionListener(l);
			break;
		case Down:
			downButton.removeActionListener(l);
			break;
		case Left:
			leftButton.removeActionListener(l);
			break;
		case Right:
			rightButton.removeActionListener(l);
			break;
		case Ok:
			okButton.removeActionListener(l);
			break;
		case Exit:
			exitButton.removeActionListener(l);
			break;
		case Stop:
			stopButton.removeActionListener(l);
			break;
		case OnOff:
			onOffCheckBox.removeActionListener(l);
			break;
		}
	}

	public JCheckBox getOnOffCheckBox() {
		return onOffCheckBox;
	}

	/**
	 * Switches to a BorderLayout regardless of withLayout, leaving an empty panel.
	 */
	public void reset() {
		removeAll();
		setLayout(new BorderLayout());

		upButton = null;
		leftButton = null;
		rightButton = null;
		downButton = null;
		okButton = null;
		exitButton = null;
		stopButton = null;
		onOffCheckBox = null;
	}
}
