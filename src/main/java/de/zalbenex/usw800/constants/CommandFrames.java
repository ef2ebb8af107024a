/*
 * Fixed byte frames for device commands. The two address frames carry the DELETE_ADR or SET_ADR
 * code from DeviceCommand as their third byte.
 */
package de.zalbenex.usw800.constants;

/**
 * Command frames embeded in a command.
 */
public interface CommandFrames
{
	public final static byte [] deleteAddressFrame =
		new byte []
		{ 
			(byte)0xF0,
			(byte)0x00,
			DeviceCommand.DELETE_ADR.getCode(),
			(byte)0x00
		};
	
	public final static byte [] setAddressFrame =
		new byte []
		{ 
			(byte)0xF0,
			(byte)0x00,
			DeviceCommand.SET_ADR.getCode(),
			(byte)0x01,
			(byte)0xE1
		};
	
	public final static byte [] defaultFrame =
		new byte []
		{ 
			(byte)0x01,
			(byte)0x00,
			(byte)0x03,
			(byte)0x01,
			(byte)0xFF
		};
}
