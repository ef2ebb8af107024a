package de.zalbenex.usw800.common.swing.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and inherited by subclasses of an annotated panel class. It can only be placed
 * on types.
 */
@Documented
@Inherited
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
/**
 * Annotation to indicate that the corresponding panel should <b>not</b> be removed from the memory
 * if it is deleted from the display! The close method is typically used to 
 * remove all references in listeners etc to avoid memory leaks - but there are cases where you
 * want a panel to survive in memory - in that case, you should apply this annotation!  
 *
 */
public @interface DoNotCallCloseOnRemoveAnnotation {
}
