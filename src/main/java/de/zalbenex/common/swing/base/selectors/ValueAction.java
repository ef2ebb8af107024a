/*
 * A Swing Action that also carries one value for a selector.
 */
package de.zalbenex.common.swing.base.selectors;

import javax.swing.Action;

public interface ValueAction extends Action {

	public void setValue(java.lang.Object value);

	public java.lang.Object getValue();
}
