package de.zalbenex.dvb.descriptor;

import de.zalbenex.a.a.standard.DescriptorStandard;
import de.zalbenex.annotation.DescriptorInfo;
import de.zalbenex.dvb.EncodingException;

import java.io.Serializable;

/**
 * Base of the DVB descriptors. The tag comes from the class's {@link DescriptorInfo}; the length
 * counts the whole encoded descriptor, the two header bytes included.
 */
public abstract class Descriptor implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The identity of a descriptor type as given by its DescriptorInfo.
	 */
	public static final class Tag implements Serializable {

		private static final long serialVersionUID = 1L;

		private final int value;
		private final boolean extension;
		private final DescriptorStandard standard;
		private final String name;

		Tag(final DescriptorInfo info) {
			this.value = info.tag();
			this.extension = info.isExtension();
			this.standard = info.standard();
			this.name = info.name();
		}

		public int getValue() {
			return value;
		}

		public int getTagValue() {
			return value;
		}

		public boolean isExtension() {
			return extension;
		}

		public DescriptorStandard getStandard() {
			return standard;
		}

		public String getName() {
			return name;
		}

		@Override
		public boolean equals(final Object obj) {
			if (!(obj instanceof Tag)) {
				return false;
			}
			final Tag other = (Tag) obj;
			return value == other.value && extension == other.extension && standard == other.standard;
		}

		@Override
		public int hashCode() {
			return (value * 31 + (extension ? 1 : 0)) * 31 + standard.hashCode();
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private final Tag info;

	private int length = 2;

	protected Descriptor() {
		final DescriptorInfo annotation = getClass().getAnnotation(DescriptorInfo.class);
		if (annotation == null) {
			throw new IllegalStateException(getClass().getName() + " has no DescriptorInfo");
		}
		info = new Tag(annotation);
	}

	/** The encoded descriptor: tag, length and payload. */
	public abstract byte[] encode() throws EncodingException;

	public Tag getInfo() {
		return info;
	}

	public Tag getDescriptorTag() {
		return info;
	}

	public Integer getTag() {
		return Integer.valueOf(info.getValue());
	}

	public int getLength() {
		return length;
	}

	protected void setLength(final int length) {
		this.length = length;
	}

	protected static void putByte(final byte[] data, final int offset, final int value) {
		data[offset] = (byte) value;
	}

	/** Writes the low 16 bits, most significant byte first. */
	protected static void putShort(final byte[] data, final int offset, final int value) {
		data[offset] = (byte) (value >>> 8);
		data[offset + 1] = (byte) value;
	}

	/** Writes the low 32 bits, most significant byte first. */
	protected static void putLong(final byte[] data, final int offset, final long value) {
		for (int i = 0; i < 4; i++) {
			data[offset + i] = (byte) (value >>> (24 - 8 * i));
		}
	}

	/**
	 * Binary coded decimal of a non-negative value, one decimal digit per 4 bits; e.g. 3460000
	 * gives 0x03460000.
	 */
	protected static long toBcd(final long value) {
		long rest = value;
		long bcd = 0;
		int shift = 0;
		while (rest > 0) {
			bcd |= (rest % 10) << shift;
			rest /= 10;
			shift += 4;
		}
		return bcd;
	}

	protected static void writeByte(final byte[] data, final int offset, final int value) {
		putByte(data, offset, value);
	}

	protected static void writeShort(final byte[] data, final int offset, final int value) {
		putShort(data, offset, value);
	}

	protected static void writeInt(final byte[] data, final int offset, final long value) {
		putLong(data, offset, value);
	}
}
