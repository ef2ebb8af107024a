/*
 * Concrete MmiContainerBean with no own fields; describe returns a fixed label.
 */
package de.zalbenex.usw800.a.a.j.b.mmi;

import java.io.Serializable;

public final class MmiListBean extends MmiContainerBean<MmiListBean> implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "MMIListBean";
	}

}
