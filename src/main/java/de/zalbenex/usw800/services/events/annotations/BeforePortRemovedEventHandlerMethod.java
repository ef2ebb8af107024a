/*
 * Marks a method as a service activator on BeforePortRemovedEventEventChannel, so it is called for
 * every message sent there. The channel string must match that bean name exactly.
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
@ServiceActivator(inputChannel = "BeforePortRemovedEventEventChannel")
public @interface BeforePortRemovedEventHandlerMethod {
}
