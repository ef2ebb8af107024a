/*
 * Checks the two SelectionModel kinds of SelectionHolder on port 3. In the count model, each
 * acquire must be released before the port can be locked. In the lock model, a locked port refuses
 * acquire until it is unlocked.
 */
package de.zalbenex.usw800.gui.compactplus.port;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.value.ComponentIndex;

import org.junit.Test;

public class SelectionHolderTest {

	private final ComponentIndex port = new ComponentIndex(new UnsignedInt(3));

	@Test
	public void aPortInUseCannotBeLockedUntilEveryUseIsReleased() {
		SelectionHolder.SelectionModel model = new SelectionHolder().getCountModel();

		assertTrue(model.acquire(port, null));
		assertTrue(model.acquire(port, null));
		assertFalse(model.canLock(port));

		// After one of the two releases one use remains, so lock still fails; only the second
		// release frees the port.
		model.release(port);
		assertFalse(model.lock(port, null));
		model.release(port);
		assertTrue(model.lock(port, null));
	}

	@Test
	public void aLockedPortCannotBeTakenUntilUnlocked() {
		SelectionHolder.SelectionModel model = new SelectionHolder().getLockModel();

		assertTrue(model.lock(port, null));
		assertFalse(model.isUnlocked(port));
		assertFalse(model.acquire(port, null));

		model.unlock(port);
		assertTrue(model.acquire(port, null));
	}
}
