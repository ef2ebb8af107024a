/*
 * Checks that a second setSlots call on a slot rack replaces its row panel rather than adding one,
 * by counting the rack's child components.
 */
package de.zalbenex.usw800.gui.compactplus.slots.model;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.util.Collections;

import org.junit.Test;

import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.SlotGroup;
import de.zalbenex.usw800.gui.compactplus.port.SelectionHolder;

public class SlotRackPanelTest {

	/** Setting the slots a second time leaves one row panel in the rack. */
	@Test
	public void secondSetSlotsLeavesOneRowPanel() throws Exception {
		final int[] count = new int[1];
		// The rack is built and changed on the Swing event thread; invokeAndWait returns only
		// after run ends, so count[0] is set before the assertion reads it.
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				final SlotRackPanel rack = new SlotRackPanel(100, false, false, false, false, false);
				rack.setSlots(Collections.<SlotEntry>emptyList(), new SlotGroup(), new SelectionHolder(), null);
				rack.setSlots(Collections.<SlotEntry>emptyList(), new SlotGroup(), new SelectionHolder(), null);
				count[0] = rack.getComponentCount();
			}
		});
		assertEquals(1, count[0]);
	}
}
