/*
 * Encodes a fixed-size descriptor that carries one private-data specifier value. The value must be
 * set before encode is called, or encode throws EncodingException. encode writes the tag, a body
 * length of 4 and then the value at offset 2.
 */
package de.zalbenex.a.a.privatedata;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

@DescriptorInfo(standard = DescriptorStandard.DVB, isExtension = false, tag = 0x5f, name = "private_data_specifier_descriptor")
public final class PrivateDataSpecifierDescriptor extends Descriptor {

  private Long privateDataSpecifier;

  public final Long getPrivateDataSpecifier() {
    return privateDataSpecifier;
  }

  @Override
  public final byte[] encode() throws EncodingException {

    final Long privateDataSpecifierValue = getPrivateDataSpecifier();

    if (privateDataSpecifierValue == null) {
      throw new EncodingException("private_data_specifier not set!");
    }

    // Six bytes: two header bytes plus the four-byte body stated in the length byte.
    final byte[] descriptor = new byte[6];

    putByte(descriptor, 0, getInfo().getTagValue());
    putByte(descriptor, 1, 4);
    putLong(descriptor, 2, privateDataSpecifierValue.longValue());

    return descriptor;

  }

  public final void setPrivateDataSpecifier(long privateDataSpecifier) {
    this.privateDataSpecifier = privateDataSpecifier;
  }

}
