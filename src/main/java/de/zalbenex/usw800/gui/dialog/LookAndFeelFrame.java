/*
 * Internal window whose combo box lists the installed Swing look-and-feels and applies the chosen
 * one to the main frame. The combo is filled in buildLayout, but its listener exists only while
 * the window is shown. setVisible(true) passes the attaching to the application's dispatch under a
 * busy cursor, and setVisible(false) removes the listener. Picking an entry sets the
 * look-and-feel, refreshes the main frame's component tree and repacks it.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class LookAndFeelFrame extends JInternalFrame
{
	// -------------------------------------------------------------------------
	// Fields.

	private final JComboBox<LookAndFeelInfo> lookAndFeelCombo = new JComboBox<>();
	private ActionListener lookAndFeelListener;

	// =========================================================================

	/**
	 * Instantiates a look-and-feel selection window.
	 */
	public LookAndFeelFrame() {
		super("Select Look and Feel", true, true, true, true);

		buildLayout();
	}

	// =========================================================================

	/**
	 * Add an {@code ActionListener} to the GUI controls.
	 */
	private void attachListener() {
		lookAndFeelListener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				LookAndFeelInfo nextLAF = (LookAndFeelInfo) lookAndFeelCombo.getSelectedItem();
				if (nextLAF != null) {
					try {
						// A look-and-feel that fails to load is ignored by the empty catch, and
						// the current one stays active.
						UIManager.setLookAndFeel(nextLAF.getClassName());
						// Existing components keep their old UI delegates until
						// updateComponentTreeUI replaces them; pack then resizes the frame for the
						// new component sizes.
						SwingUtilities.updateComponentTreeUI(USW800Frame.getInstance());
						USW800Frame.getInstance().pack();
					}
					catch (Exception ex) {}
				}
			}
		};
		lookAndFeelCombo.addActionListener(lookAndFeelListener);
	}

	/**
	 * Build the GUI and populate the controls.
	 */
	private void buildLayout() {
		setTitle("Select Look and Feel");
		setLayout(new GridBagLayout());

		// The model is filled before any listener is attached, so building the window switches
		// nothing.
		lookAndFeelCombo.setModel(new DefaultComboBoxModel<LookAndFeelInfo>(UIManager.getInstalledLookAndFeels()));
		add(lookAndFeelCombo, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

		pack();
	}

	/**
	 * Remove the {@code ActionListener} from the GUI controls.
	 */
	private void detachListener() {
		if (lookAndFeelListener != null) {
			lookAndFeelCombo.removeActionListener(lookAndFeelListener);
			// Nulling the field lets a second hide skip the removal.
			lookAndFeelListener = null;
		}
	}

	// =========================================================================

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			Runnable busy = new Runnable() {
				public void run() {
					BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
					attachListener();
					BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				}
			};
			USW800Application.getInstance().dispatch(busy);
		}
		else {
			detachListener();
		}
		super.setVisible(visible);
	}
}
