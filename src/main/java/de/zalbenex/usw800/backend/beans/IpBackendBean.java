/*
 * Backend bean with inherited port routing; describe() returns the IPBackendBean label.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class IpBackendBean extends BackendBean<IpBackendBean> implements Serializable,
		Cloneable {

	@Override
	public String describe() {
		return "IPBackendBean";
	}

}
