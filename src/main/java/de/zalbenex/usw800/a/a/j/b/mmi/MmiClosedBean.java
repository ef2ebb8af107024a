/*
 * Concrete MmiBaseBean with no fields of its own; its describe returns a fixed label.
 */
package de.zalbenex.usw800.a.a.j.b.mmi;

import java.io.Serializable;

public class MmiClosedBean extends MmiBaseBean<MmiClosedBean> implements Serializable, Cloneable {

	public MmiClosedBean() {
		super();
	}

	@Override
	public String describe() {
		return "MMIClosedBean";
	}


}
