/*
 * Concrete menu command bean carrying an answer text as DvbStringBytes alongside the base index
 * and registry.
 */
package de.zalbenex.usw800.command.mmi.menu.item;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.usw800.command.mmi.menu.MenuCommandBean;
import de.zalbenex.usw800.value.DvbStringBytes;

import java.io.Serializable;

public final class MMIAnswerInputRequestCommandBean extends MenuCommandBean implements Serializable, Cloneable {
	private DvbStringBytes answerText;

	public DvbStringBytes getAnswerText() {
		return answerText;
	}

	@Override
	public String describe() {
		return "MMIAnswerInputRequestCommandBean";
	}

	public void mergeValues(final MMIAnswerInputRequestCommandBean source) {
		// The base merge goes through super to avoid re-entering this class's mergeFrom; a null
		// answer text in the source leaves the current one in place.
		super.mergeFrom(source);
		if (source.getAnswerText() != null) {
			setAnswerText(source.getAnswerText());
		}
	}

	public void setAnswerText(final DvbStringBytes answerText) {
		final DvbStringBytes old = this.answerText;
		this.answerText = answerText;
		firePropertyChange("answerText", old, answerText);
	}

	@Override
	public void mergeFrom(final CommandBean source) {
		// Only an MMIAnswerInputRequestCommandBean source passes this cast.
		mergeValues((MMIAnswerInputRequestCommandBean) source);
	}
}
