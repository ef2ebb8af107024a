/*
 * Declares a UnitPresenter over ParameterGroup2 that converts byte buffers for a READ or WRITE
 * direction, either whole or over an offset and length, optionally including a prefix;
 * ProtocolVersion lists protocol versions.
 */
package de.zalbenex.usw800.plugins.units.framework.compact;

import de.zalbenex.usw800.plugins.control.ParameterGroup2;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;

public interface PayloadCodec extends UnitPresenter<ParameterGroup2> {

    public static enum ProtocolVersion {
    	VERSION1,
        VERSION2,
        UNDEFINED
    }
    
    
    public enum Direction {
        READ,
        WRITE;
    }

    public byte[] transform(Direction direction, byte[] buf, boolean includePrefix);
    public byte[] transformRange(Direction direction, byte[] buf, int offset, int length, boolean includePrefix);
}
