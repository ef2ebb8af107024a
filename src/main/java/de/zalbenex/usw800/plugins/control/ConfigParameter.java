/*
 * A parameter Item tied to a ParameterContainer and a CopyableBean, comparable and copyable.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.base.CopyableBean;

public interface ConfigParameter extends Item, Cloneable, Comparable<ConfigParameter> {

    ParameterContainer getConfig();

    void setConfig(ParameterContainer config);

    ConfigParameter copy();

    CopyableBean<?> getBinding();

    /**
     * The channel is the owning container itself, so ParameterContainer must be a Channel.
     */
    @Override
    default public Channel getChannel() {
        return getConfig();
    }
}
