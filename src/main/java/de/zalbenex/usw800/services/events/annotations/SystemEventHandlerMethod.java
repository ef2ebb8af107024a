/*
 * Marks a method as a Spring Integration service activator on SystemEventChannel, so it is called
 * for every SystemEvent message sent there. Runtime retention lets Spring read the
 * meta-annotation.
 */
package de.zalbenex.usw800.services.events.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.integration.annotation.ServiceActivator;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
@Inherited
@Documented
@ServiceActivator(inputChannel = "SystemEventChannel")
public @interface SystemEventHandlerMethod {
}
