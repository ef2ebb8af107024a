/*
 * Element-free marker for types only, kept in compiled class files but not at runtime, and listed
 * in generated Javadoc.
 */
package de.zalbenex.ses.common.obfuscation.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
@Documented
public @interface DoNotObfuscateFields {
}
