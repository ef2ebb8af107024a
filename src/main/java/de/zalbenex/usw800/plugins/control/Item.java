/*
 * A configuration parameter: a key with a typed value, option levels and listener names, belonging
 * to a Channel. Values move between the item and a UnitPresenter through the apply, store, read
 * and write calls, with one read overload taking a timeout and a write taking a flag named async.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

import java.util.Collection;

// -------------------------------------------------------------------------------------------------
/**
 * Describes a parameter
 */
public interface Item extends Cloneable {
    void reset();
    // ---------------------------------------------------------------------------------------------

    double getWeight();

    boolean checkConsistency();

    void close();
    // ---------------------------------------------------------------------------------------------

    Collection<RomanLevel> getOptions();

    /**
     * IpBackendControlElement takes the first entry of this collection as the event name for an
     * output index.
     */
    Collection<String> getListeners();
    // ---------------------------------------------------------------------------------------------

    Channel getChannel();

    String getKey();

    DataType getValueType();

    Object getValue();

    void setValue(Object other);
    // ---------------------------------------------------------------------------------------------

    void applyValue(UnitPresenter listener);

    void storeValue(UnitPresenter listener);

    boolean read(UnitPresenter listener);

    boolean read(UnitPresenter listener, int timeout);

    void writeAsync(UnitPresenter listener);

    void write(UnitPresenter listener, boolean async);
}
