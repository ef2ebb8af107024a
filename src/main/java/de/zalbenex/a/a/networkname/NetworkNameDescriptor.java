/*
 * Wraps one encoded text as a descriptor body. setPayload rejects text that is null, cannot be
 * measured or is too long, then keeps a copy and sets the length to 2 plus the text's encoded
 * size. encode writes the tag, the body length and the text into a buffer of exactly that length.
 */
package de.zalbenex.a.a.networkname;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.descriptor.Descriptor;
import de.zalbenex.dvb.text.EncodedText;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.a.a.standard.DescriptorStandard;

import java.nio.ByteBuffer;
import java.util.Arrays;

@DescriptorInfo(standard = DescriptorStandard.DVB, isExtension = false, tag = 0x40, name = "network_name_descriptor")
public final class NetworkNameDescriptor extends Descriptor {

  private EncodedText payload = new EncodedText();

  @Override
  public final byte[] encode() throws EncodingException {

    final ByteBuffer buffer = ByteBuffer.allocate(getLength());

    putByte(buffer.array(), 0, getInfo().getTagValue());
    putByte(buffer.array(), 1, getLength() - 2);

    buffer.position(2);

    // With a zero-length text the descriptor is only the two header bytes.
    if (getLength() > 2) {
      payload.encodeInto(buffer, null);
      assert buffer.position() == getLength();
    }

    return Arrays.copyOf(buffer.array(), getLength());

  }

  public final void setPayload(final EncodedText payload) {

    if (payload == null) {
      throw new IllegalArgumentException();
    }

    int payloadLength = -1;

    try {

      payloadLength = payload.getEncodedLength();

    } catch (final EncodingException exception) {
      throw new IllegalArgumentException(exception);
    }

    // The body length is stored in one byte, so 255 bytes of text is the most that fits.
    if (payloadLength > 0xff) {
      throw new IllegalArgumentException();
    }

    this.payload = new EncodedText(payload);
    setLength(2 + payloadLength);

  }

}
