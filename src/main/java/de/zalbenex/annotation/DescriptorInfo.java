/*
 * Describes a descriptor class by name, tag, extension flag and standard, kept at runtime so
 * reflection can read it from the type.
 */
package de.zalbenex.annotation;

import de.zalbenex.a.a.standard.DescriptorStandard;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DescriptorInfo {
	String name();

	int tag();

	boolean isExtension();

	DescriptorStandard standard();
}
