/*
 * Concrete menu command bean carrying a first and a last message id; each is nullable and is set,
 * reported and merged on its own.
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;
import de.zalbenex.usw800.value.MessageId;

import java.io.Serializable;

public final class MMIClearFromHistoryCommandBean extends MenuCommandBean implements Serializable, Cloneable {
	private MessageId firstMessageId;
	private MessageId lastMessageId;

	@Override
	public String describe() {
		return "MMIClearFromHistoryCommandBean";
	}

	public MessageId getFirstMessageId() {
		return firstMessageId;
	}

	public MessageId getLastMessageId() {
		return lastMessageId;
	}

	public void mergeValues(final MMIClearFromHistoryCommandBean source) {
		// Base index and registry merge first; the two ids are checked separately, so a source
		// with first X and last null replaces only the first id.
		super.mergeFrom(source);
		if (source.getFirstMessageId() != null) {
			setFirstMessageId(source.getFirstMessageId());
		}
		if (source.getLastMessageId() != null) {
			setLastMessageId(source.getLastMessageId());
		}
	}

	public void setFirstMessageId(final MessageId firstMessageId) {
		final MessageId old = this.firstMessageId;
		this.firstMessageId = firstMessageId;
		firePropertyChange("firstMessageId", old, firstMessageId);
	}

	public void setLastMessageId(final MessageId lastMessageId) {
		final MessageId old = this.lastMessageId;
		this.lastMessageId = lastMessageId;
		firePropertyChange("lastMessageId", old, lastMessageId);
	}

	@Override
	public void mergeFrom(final CommandBean source) {
		// The cast requires the source to be an MMIClearFromHistoryCommandBean; any other class
		// throws ClassCastException.
		mergeValues((MMIClearFromHistoryCommandBean) source);
	}
}
