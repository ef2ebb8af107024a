/*
 * Element-free marker for types only; class retention records it in compiled class files without
 * making it visible through reflection at runtime.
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
public @interface DoNotObfuscateContructors {
}
