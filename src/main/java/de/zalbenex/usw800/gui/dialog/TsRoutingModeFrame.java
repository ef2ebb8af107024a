/*
 * Internal window with two grouped radio buttons that switch the TS-Routing Controller between
 * expert and normal mode. The initial selection mirrors Controller.getMode() at construction. The
 * listener that applies a choice is attached only while the window is shown and is removed when it
 * is hidden. Attaching is passed to the application's dispatch under a busy cursor.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting.Controller;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;

public class TsRoutingModeFrame extends JInternalFrame
{
	// -------------------------------------------------------------------------
	// Fields.

	private final ButtonGroup modeGroup = new ButtonGroup();

	private final JRadioButton expertButton = new JRadioButton("Expert");
	private ActionListener modeListener;

	private final JRadioButton normalButton = new JRadioButton("Normal");

	// =========================================================================

	/**
	 * Instantiates the TS-Routing mode window.
	 */
	public TsRoutingModeFrame() {
		super("Switch to TS-Routing expert mode", true, true, true, true);

		buildLayout();
	}

	// =========================================================================

	/**
	 * Add an {@code ActionListener} to the GUI controls.
	 */
	private void attachListener() {
		modeListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Choosing expert also sets the system property tsrouting.mode to "true". Choosing
				// normal changes only the mode and leaves that property as it was.
				if ("expert".equalsIgnoreCase(event.getActionCommand())) {
					Controller.setMode(Controller.Mode.EXPERT);
					System.setProperty("tsrouting.mode", "true");
				}
				else if ("normal".equalsIgnoreCase(event.getActionCommand())) {
					Controller.setMode(Controller.Mode.NORMAL);
				}
			}
		};

		// The action commands are assigned together with the listener, so they are in place before
		// either button's events reach it.
		expertButton.setActionCommand("expert");
		normalButton.setActionCommand("normal");

		expertButton.addActionListener(modeListener);
		normalButton.addActionListener(modeListener);
	}

	/**
	 * Build the GUI and populate the controls.
	 */
	private void buildLayout() {
		setTitle("Switch to TS-Routing expert mode");
		setLayout(new FlowLayout(FlowLayout.LEFT));

		// The mode is read once, at construction, so a later change made elsewhere is not
		// reflected in the buttons.
		boolean isExpert = Controller.getMode().equals(Controller.Mode.EXPERT);

		expertButton.setSelected(isExpert);
		normalButton.setSelected(!isExpert);

		// The group makes the two buttons mutually exclusive.
		modeGroup.add(expertButton);
		modeGroup.add(normalButton);

		add(expertButton);
		add(normalButton);

		pack();
	}

	/**
	 * Remove the {@code ActionListener} from the GUI controls.
	 */
	private void detachListener() {
		if (modeListener != null) {
			expertButton.removeActionListener(modeListener);
			normalButton.removeActionListener(modeListener);
			// Cleared so that a repeated hide does nothing.
			modeListener = null;
		}
	}

	// =========================================================================

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			Runnable busy = new Runnable()
			{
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
