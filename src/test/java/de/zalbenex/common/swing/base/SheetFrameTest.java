package de.zalbenex.common.swing.base;

import static org.junit.Assert.assertFalse;

import java.awt.EventQueue;

import org.junit.Test;

public class SheetFrameTest {

	/** Closing a nano system dismisses the sheet even when none is open, as after a plain read. */
	@Test
	public void dismissingWithoutAnOpenSheetDoesNothing() throws Exception {
		final SheetFrame frame = new SheetFrame("test");
		try {
			EventQueue.invokeAndWait(new Runnable() {

				@Override
				public void run() {
					frame.dismissSheet();
				}
			});
			assertFalse(frame.isSliding());
			assertFalse(frame.isSheetShown());
		} finally {
			frame.dispose();
		}
	}
}
