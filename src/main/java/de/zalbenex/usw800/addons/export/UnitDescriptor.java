/*
 * A minimal unit view: a display name plus its module type.
 */
package de.zalbenex.usw800.addons.export;

import de.zalbenex.usw800.common.types.ModuleType;

public interface UnitDescriptor {
	
	String getUnitName();
	
	ModuleType getUnitType();

}
