/*
 * Backend bean that inherits all routing and port handling and only supplies its describe() label.
 */
package de.zalbenex.usw800.backend.beans;

import java.io.Serializable;

public class CofdmBackendBean extends BackendBean<CofdmBackendBean> implements Serializable,
		Cloneable {

	@Override
	public String describe() {
		return "CofdmBackendBean";
	}

}
