/*
 * Concrete MmiContainerBean with no own fields; its constructor only calls super and describe
 * returns a fixed label.
 */
package de.zalbenex.usw800.a.a.j.b.mmi;

import java.io.Serializable;

public final class MmiMenuBean extends MmiContainerBean<MmiMenuBean> implements Serializable, Cloneable {

	public MmiMenuBean() {
		super();
	}

	@Override
	public String describe() {
		return "MMIMenuBean";
	}


}
