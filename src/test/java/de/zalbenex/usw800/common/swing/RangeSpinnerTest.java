/*
 * Creates a RangeSpinner on the event thread and sets a value quietly. It checks that the editor
 * shows 42 and that no change listener was called.
 */
package de.zalbenex.usw800.common.swing;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.Test;

public class RangeSpinnerTest {

	/** A quiet update shows the value without telling the spinner's change listeners. */
	@Test
	public void quietUpdateSkipsChangeListeners() throws Exception {
		final List<Object> events = new ArrayList<Object>();
		// The one-element array carries the editor's value out of the lambda, which can only
		// capture final variables.
		final Object[] shown = new Object[1];
		EventQueue.invokeAndWait(() -> {
			final RangeSpinner spinner = new RangeSpinner(1.0, 0.0, 100.0, "MHz");
			spinner.addChangeListener(e -> events.add(e));
			spinner.setValueQuietly(false, 42.0);
			shown[0] = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().getValue();
		});
		assertEquals(0, events.size());
		assertEquals(42.0, ((Number) shown[0]).doubleValue(), 0.0);
	}
}
