package de.zalbenex.usw800.value;

/**
 * CAM Name.
 *
 */
public class CamName extends DvbStringBytes implements Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * @param byteValue
	 *            the value to store in the property.
	 */
	public CamName(final byte[] byteValue) {
		super(byteValue);
	}

	/**
	 * @param value
	 *            the value to store in the property.
	 */
	public CamName(final String value) {
		super(value);
	}

	/**
	 * @return a copy of this property.
	 */
	public CamName copyCamName() {
		CamName clone = (CamName) super.copy();
		return clone;
	}

	@Override
	public boolean equals(final Object obj) {
		// The instanceof check comes first, so a plain DvbStringBytes with the same content is
		// never equal to a CamName.
		if (obj instanceof CamName) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The content hash is mixed with the class hash.
		return this.getClass().hashCode() * 31 + super.hashCode();
	}

	@Override
	public String toString() {
		return "<CamName array=" + "'" + getGuiString(null) + "'" + "/>";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyCamName();
	}

	@Override
	public DvbStringBytes copy() {
		return copyCamName();
	}
}
