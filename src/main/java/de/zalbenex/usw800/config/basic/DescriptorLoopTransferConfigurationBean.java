/*
 * Carries no fields of its own, so its state is whatever the superclass holds. copy and clone
 * return a superclass copy cast to this type.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.CopyableBean;

import java.io.Serializable;

/**
 * Konfigurationsdaten des usw8000 "basic".
 */
public final class DescriptorLoopTransferConfigurationBean extends CopyableBean implements
    Serializable, Cloneable
{

    /**
     * The cast relies on the superclass copy returning an instance of this class; any other type
     * throws ClassCastException.
     */
    @Override
    public DescriptorLoopTransferConfigurationBean copy() {
        return (DescriptorLoopTransferConfigurationBean) super.copy();
    }

    @Override
    public String describe() {
        return "DescriptorLoopTransferConfigurationBean";
    }

    public void copyFrom(DescriptorLoopTransferConfigurationBean copyFrom) {
        // keine eigenen Eigenschaften zu übernehmen
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
