/*
 * Marker for types and packages that carries the four annotations applied to it as
 * meta-annotations; class retention keeps it in compiled class files but hides it from reflection.
 */
package de.zalbenex.ses.common.obfuscation.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.PACKAGE})
@Retention(RetentionPolicy.CLASS)
@Documented
@DoNotObfuscate
@DoNotObfuscateFields
@DoNotObfuscateMethods
@DoNotObfuscateContructors
public @interface DoNotObfuscateAnything {
}
