/*
 * Declares a value cell of a ParameterGroup2 with address, status, typed accessors and argument
 * elements. Its default methods take the channel from the group context and parse program filter
 * strings into service IDs.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public interface DataField extends Item {
    void addElement(Argument argument);

    void setElements(Argument... arguments);

    boolean validate(final ParameterGroup2 group);

    DataField copy();

    DataField copyStripped();

    byte[] buildFrame();

    byte[] getReadBytes();

    byte[] getWrittenBytes();

    byte getAddress();

    byte getStatus();

    Byte getByteValue();

    List<Argument> getElements();

    ParameterGroup2 getContext();

    Float getFloatValue();

    Integer getIntegerValue();

    int getValueSize();

    byte[] getRawValue();

    Short getShortValue();

    String getStringValue();

    void setAddress(final byte newByte);

    void setByteValue(final Byte newByte);

    void setStatus(final byte newByte);

    void setFloatValue(final Float newFloat);

    void setIntegerValue(final Integer newInt);

    void setValueType(final ValueUtil.DataType type);

    void setContext(final ParameterGroup2 group);

    void setRawValue(final byte[] newData);

    void setShortValue(final Short newShort);

    void setStringValue(final String newString);
    
    /**
     * The SIDs of a program filter value "count/sid/state/sid/state/...", in list order; empty
     * for an empty or unset value.
     */
    default List<Integer> getServices() {
        final List<Integer> services = new ArrayList<Integer>();
        final String data = getStringValue();
        if (data != null) {
            final StringTokenizer st = new StringTokenizer(data, "/");
            // Example: "2/101/1/102/0" gives count 2 and services [101, 102]. A count larger than
            // the pairs present makes nextToken throw NoSuchElementException, and a non-numeric
            // token throws NumberFormatException.
            final int count = st.hasMoreTokens() ? Integer.parseInt(st.nextToken()) : 0;
            for (int i = 0; i < count; ++i) {
                services.add(Integer.valueOf(st.nextToken()));
                st.nextToken(); // state
            }
        }
        return services;
    }

    @Override
    default Channel getChannel() {        
        // The group context doubles as the channel.
        return getContext();
    }
}
