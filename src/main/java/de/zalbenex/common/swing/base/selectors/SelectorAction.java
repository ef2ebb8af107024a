/*
 * The base action for selector buttons: it shows "..." as its caption and stores the value that
 * ActionAdapter passes in and reads back.
 */
package de.zalbenex.common.swing.base.selectors;

import javax.swing.AbstractAction;

public abstract class SelectorAction extends AbstractAction implements ValueAction {

	private java.lang.Object value;

	public SelectorAction() {
		super.putValue(NAME, "...");
	}

	public void setValue(Object value) {
		this.value = value;

		return;
	}

	public Object getValue() {
		return this.value;
	}
}
