/*
 * Holds a byte array together with an offset and a length. The one-argument constructor fixes
 * these to 262 and 1500. Both copy and clone return an instance with its own duplicate of the
 * array, so writes to one buffer never reach the other.
 */
package de.zalbenex.usw800.comm;

public class PacketBuffer implements Cloneable {

	private byte[] data; // not final because copy() replaces it in the cloned instance

	private final int offset;

	private final int length;

	public PacketBuffer(final byte[] data, final int offset, final int length) {
		super();
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	public PacketBuffer(final byte[] data) {
		this(data, 262, 1500);
	}

	public byte[] getData() {
		return this.data;
	}

	public int getOffset() {
		return this.offset;
	}

	public int getLength() {
		return this.length;
	}

	public PacketBuffer copy() {
		// Clonen funktioniert nicht bei final-Variablen, deshalb umweg über super.clone();
		try {
			// Object.clone copies the final offset and length fields, which a constructor-based
			// copy would have to pass in again; only data is then replaced.
			final PacketBuffer result = (PacketBuffer) super.clone();
			result.data = this.data.clone();
			return result;
		} catch (final CloneNotSupportedException e) {
			// Unreachable in practice, because the class implements Cloneable and Object.clone
			// therefore does not throw.
			throw new RuntimeException("This should never happen!!", e);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
