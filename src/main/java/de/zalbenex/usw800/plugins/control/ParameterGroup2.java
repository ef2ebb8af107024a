/*
 * Declares a group of data fields with parameter sets, packet buffers and satellite controls. As a
 * Channel it exposes the data fields as its items, finds an item by parameter name and copies
 * itself through copyAsInterface.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.comm.PacketBuffer;

import java.util.Collection;
import java.util.List;

public interface ParameterGroup2 extends Channel,  Cloneable {
    ParameterGroup2 copyAsInterface();

    BunchParameterSet findSet(GuiElement.RomanLevel romanLevel);

    List<BunchParameterSet> getAllSets();

    PacketBuffer getBuffer();

    int getCount();

    DataField getParameter(String name);

    DataField[] getParameters();

    BunchParameterSet getSetFor(GuiElement.RomanLevel romanLevel);

    List<BunchParameterSet> getSets();

    List<BunchParameterSet> getSortedSets();
    
    List<PacketBuffer> getBuffers();
    
    List<PacketBuffer> getAllBuffers();
    
    SatControlElement2 getSatelliteControl(String name);

    Collection<SatControlElement2> getSatelliteControls();
    
    ValueParameter findValueInterface(String parameter1, int resetValue);
    
    @Override
    default Item[] getItems() {
        // Items are the DataField array, so Channel users see the same fields as getParameters.
        return getParameters();
    }
    
    @Override
    default Item findItem(String key) {       
        return getParameter(key);
    }
    
    @Override
    default Channel copy() {
        return copyAsInterface();
    }

}
