/*
 * Checks that SwingDispatcher runs tasks on the event thread, blocking when called from another
 * thread, and that tasks posted from the event thread are queued behind the current one.
 */
package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class SwingDispatcherTest {

	@Test
	public void dispatchFromAnotherThreadReturnsAfterTheTaskRanOnTheEventThread() {
		final AtomicBoolean ranOnEdt = new AtomicBoolean();
		SwingDispatcher.dispatch(new Runnable() {

			@Override
			public void run() {
				ranOnEdt.set(EventQueue.isDispatchThread());
			}
		});
		assertTrue(ranOnEdt.get());
	}

	@Test
	public void postFromTheEventThreadRunsAfterTheCurrentTask() throws Exception {
		final StringBuilder order = new StringBuilder();
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
				SwingDispatcher.invokeLater(new Runnable() {

					@Override
					public void run() {
						order.append("later ");
					}
				});
				order.append("now ");
			}
		});
		// This empty task is queued last, so it returns only after the earlier posted task has
		// run, and the order is final before the assert.
		EventQueue.invokeAndWait(new Runnable() {

			@Override
			public void run() {
			}
		});
		assertEquals("now later ", order.toString());
	}
}
