/*
 * Device command codes, one byte each, read through getCode. The B1 to B9 and C1 to CC blocks are
 * used, and CommandFrames embeds some of them in frames.
 */
package de.zalbenex.usw800.constants;

public enum DeviceCommand
{
	CHANNEL_SELECT (		(byte)0xB1),
	CHANNEL_DESELCT (		(byte)0xB2),
	VERSION (				(byte)0xB3),
	WRITE_IIC (				(byte)0xB4),
	READ_IIC (				(byte)0xB5),
	RESET (					(byte)0xB6),
	DELETE_ADR (			(byte)0xB7),
	SET_ADR (				(byte)0xB8),
	CHANNEL_CHECK (			(byte)0xB9),
	PROG_CHANNEL_SELECT (	(byte)0xC1),
	PROG_CHANNEL_DESELECT (	(byte)0xC2),
	PREPARE_ADDRESS_READ (	(byte)0xC3),
	ADRESS_READ (			(byte)0xC4),
	PING (					(byte)0xC5),
	SORTKEY_SERIAL_GROUP (	(byte)0xC6),
	SELECT_LED (			(byte)0xC7),
	IP_PARAMETER (			(byte)0xC8),
	USER_COMMENT (			(byte)0xC9),
	UPDATE_FTP (			(byte)0xCA),
	LOGFILE_FTP (			(byte)0xCB),
	STATUS (				(byte)0xCC);
	
	private final byte code;
	
	private DeviceCommand (byte code)
	{
		this.code = code;
	}
	
	/**
	 * Returns the byte given at declaration, such as the code DELETE_ADR places in
	 * CommandFrames.deleteAddressFrame.
	 */
	public byte getCode ()
	{
		return this.code;
	}
}
