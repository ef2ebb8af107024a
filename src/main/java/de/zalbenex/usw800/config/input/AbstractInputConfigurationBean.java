package de.zalbenex.usw800.config.input;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

/**
 * Base of all input beans. T names the concrete subclass that compareTo compares against.
 */
public abstract class AbstractInputConfigurationBean<T extends AbstractInputConfigurationBean>
    extends ComponentConfigurationBean<T> implements Serializable, Cloneable,
    Comparable
{

}
