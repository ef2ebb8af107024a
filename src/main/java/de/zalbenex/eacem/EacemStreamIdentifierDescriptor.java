/*
 * Encodes a fixed three-byte descriptor whose only payload is a version number, and refuses to
 * encode while that version is null.
 */
package de.zalbenex.eacem;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

@DescriptorInfo(standard = DescriptorStandard.IEC62216, isExtension = false, tag = 0x86, name = "eacem_stream_identifier_descriptor")
public final class EacemStreamIdentifierDescriptor extends Descriptor {

	private Integer version;

	/**
	 * if not used, version will be 1
	 */
	public EacemStreamIdentifierDescriptor() {
		this.version = 1;
	}

	@Override
	public byte[] encode() throws EncodingException {

		if (this.version == null) {
			throw new EncodingException("version_byte not set!");
		}

		// The payload is the single version byte, hence the length byte of 1.
		byte[] data = new byte[3];
		writeByte(data, 0, this.getDescriptorTag().getValue());
		writeByte(data, 1, 1);
		writeByte(data, 2, this.version);
		return data;
	}

	/**
	 * Null is accepted here but makes a later encode throw EncodingException.
	 */
	public void setVersion(Integer version) {
		this.version = version;
	}

}
