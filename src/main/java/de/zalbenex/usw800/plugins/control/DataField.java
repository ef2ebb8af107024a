package de.zalbenex.usw800.plugins.control;

import java.util.List;

public interface DataField extends Item {
    void addArgument(Argument argument);

    void addArguments(Argument... arguments);

    boolean belongsTo(final ParameterGroup2 group);

    DataField copy();

    DataField duplicate();

    byte[] getBlob();

    byte[] getBytes();

    byte[] getData();

    byte getByte();

    byte getByteValue();

    Byte getByteObject();

    List<Argument> getArguments();

    ParameterGroup2 getGroup();

    Float getFloatValue();

    Integer getIntegerValue();

    int getIntValue();

    byte[] getRawData();

    Short getShortValue();

    String getStringValue();

    void setByte(final byte newByte);

    void setByteObject(final Byte newByte);

    void setByteValue(final byte newByte);

    void setFloatValue(final Float newFloat);

    void setIntegerValue(final Integer newInt);

    void setType(final ValueUtil.DataType type);

    void setGroup(final ParameterGroup2 group);

    void setRawData(final byte[] newData);

    void setShortValue(final Short newShort);

    void setStringValue(final String newString);
    
    @Override
    default Channel getChannel() {        
        return getGroup();
    }
}
