/*
 * Routing configuration bean whose describe() reports the label ASIBackendBean.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class AsiBackendBean extends BackendBean<AsiBackendBean> implements Serializable,
		Cloneable {

	@Override
	public String describe() {
		return "ASIBackendBean";
	}

}
