/*
 * Represents a carrier as an int number, with -1 meaning undefined and 0 the first carrier. The
 * int and decimal-string constructors store the number unchecked. isValid reports whether it is
 * zero or above, and previous steps downward without going below zero. Equality, hashing and
 * ordering all use the plain number, while the GUI form is shifted to count from 1.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

public class CarrierId implements StringConvertible, Serializable, Comparable {
    public static final CarrierId UNDEFINED = new CarrierId(-1);
    public static final CarrierId ZERO_ID = new CarrierId(0);
    private static final long serialVersionUID = 1L;

    private final int carrierNumber;

    public CarrierId(final int carrierNumber) {
	this.carrierNumber = carrierNumber;
    }

    public CarrierId previous() {

	// Clamps at zero: 3 gives 2, while both 0 and UNDEFINED (-1) give ZERO_ID.
	if (getCarrierNumber() > 0) {
	    return new CarrierId(getCarrierNumber() - 1);
	}

	return ZERO_ID;
    }

    public boolean isValid() {
	// True for 0 and above, so UNDEFINED and any other negative number are invalid.
	return getCarrierNumber() > UNDEFINED.getCarrierNumber();
    }

    public boolean isZeroId() {
	return equals(ZERO_ID);
    }

    public CarrierId(@Nonnull final String carrierId) throws NumberFormatException, IllegalArgumentException {

	if (carrierId == null) {
	    throw new IllegalArgumentException("carrierId must not be null");
	}

	// Non-numeric text such as "abc" throws NumberFormatException, and "-1" yields a value equal
	// to UNDEFINED.
	this.carrierNumber = Integer.parseInt(carrierId);
    }

    /**
     * Compares this carrier-id with another carrier-id.
     */
    public int compareCarrier(@Nonnull final CarrierId id) {
	return Integer.compare(this.carrierNumber, id.carrierNumber);
    }

    @Override
    public boolean equals(@CheckForNull final Object obj) {
	if (obj instanceof CarrierId) {
	    return Integer.valueOf(this.carrierNumber).equals(((CarrierId) obj).carrierNumber);
	}

	return false;
    }

    public int getCarrierNumber() {
	return this.carrierNumber;
    }

    public String getIdString() {
	return Integer.toString(this.carrierNumber);
    }

    /**
     * Returns the hash-code.
     */
    @Override
    public int hashCode() {
	return Integer.valueOf(this.carrierNumber).hashCode();
    }

    /**
     * Returns the XML representation.
     */
    @Override
    public String toString() {
	return "<UswCarrierId value='" + getIdString() + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public String convertToString() {
	return getIdString();
    }

    @Override
    public String getGuiString(Locale locale) {
	// carrier id is shown 1-based in the UI.
	return Integer.toString(getCarrierNumber() + 1);
    }

    @Override
    public int compareTo(@Nonnull Object obj) {
	// Anything other than a CarrierId makes the cast throw ClassCastException.
	return compareCarrier((CarrierId) obj);
    }

}
