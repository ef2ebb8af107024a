/*
 * Checks two state rules of the tristate check box: a press on a disabled box changes nothing, and
 * losing focus keeps the DONT_CARE state.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class JTristateCheckBoxTest {

	/** A press on a disabled box leaves its state as it was. */
	@Test
	public void pressOnADisabledBoxKeepsItsState() throws Exception {
		// A one-element array carries the result out of the anonymous Runnable. invokeAndWait runs
		// it on the event thread and returns only when it is done, so the assert after it sees the
		// written value.
		final boolean[] selected = new boolean[1];
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				final JTristateCheckBox box = new JTristateCheckBox("box", JTristateCheckBox.CheckState.NOT_SELECTED);
				box.setEnabled(false);
				box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false,
						MouseEvent.BUTTON1));
				selected[0] = box.isSelected();
			}
		});
		assertFalse(selected[0]);
	}

	/** A DONT_CARE box stays selected and armed when keyboard focus leaves it. */
	@Test
	public void focusLossKeepsDontCare() throws Exception {
		final boolean[] dontCare = new boolean[1];
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				final JTristateCheckBox box = new JTristateCheckBox("box", JTristateCheckBox.CheckState.DONT_CARE);
				// The focus listeners are called directly, so the test needs no real focus owner
				// and no visible window.
				for (final FocusListener l : box.getFocusListeners()) {
					l.focusLost(new FocusEvent(box, FocusEvent.FOCUS_LOST));
				}
				dontCare[0] = box.isSelected() && box.getModel().isArmed();
			}
		});
		assertTrue(dontCare[0]);
	}
}
