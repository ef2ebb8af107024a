package de.zalbenex.usw800.config.output;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.io.Serializable;

/**
 * Base of all output beans. T names the concrete subclass that compareTo compares against.
 */
public abstract class AbstractOutputConfigurationBean<T extends AbstractOutputConfigurationBean>
    extends ComponentConfigurationBean<T> implements Serializable, Cloneable,
    Comparable
{

}
