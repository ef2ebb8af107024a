/*
 * Concrete system command bean without fields of its own; describe returns its simple class name.
 */
package de.zalbenex.usw800.command.system;

import java.io.Serializable;

public final class RestoreConfigurationSystemCommandBean extends SystemCommandBean<RestoreConfigurationSystemCommandBean>
		implements Serializable, Cloneable {

	@Override
	public String describe() {
		return "RestoreConfigurationSystemCommandBean";
	}
}
