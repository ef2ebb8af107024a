/*
 * Specializes the QAM NIT store codec for COFDM. The constructor sets the modulation to COFDM, and
 * the two overrides split an 11-byte delivery block into 7 delivery bytes and 4 transport-ID
 * bytes.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.plugins.control.Channel.ModulationType;

public class CofdmNitCodec extends NitStoreCmdGenQam
{
	private static final int DELIVERY_COFDM_LEN = 11;
	private static final int DELIVERY_TPID_LEN = 4;
	private static final int DELIVERY_DATA_LEN = DELIVERY_COFDM_LEN - DELIVERY_TPID_LEN;

	public CofdmNitCodec(int... input)
	{
		super(input);
		modulation = ModulationType.COFDM;
	}

	@Override
	protected void copyTransportIds(byte[] data, byte[] _data, int offset)
	{
		// The source offset of 7 skips the delivery fields, so source bytes 7 to 10 go to offset.
		System.arraycopy(_data, DELIVERY_DATA_LEN, data, offset, DELIVERY_TPID_LEN);
	}

	@Override
	protected void copyDeliveryFields(byte[] data, byte[] _data, int offset)
	{
		System.arraycopy(_data, 0, data, offset, DELIVERY_DATA_LEN);
	}
}
