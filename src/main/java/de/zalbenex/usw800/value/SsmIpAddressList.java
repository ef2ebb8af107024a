/*
 * Wraps a list of IP addresses and keeps the caller's list reference rather than a copy. Equality
 * and hashing follow the list, so element order matters. compare puts longer lists first, then
 * decides by the first differing element. convertToString joins the addresses in stored order,
 * while getGuiString joins them in sorted order through a TreeSet, which drops addresses that
 * compare equal.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class SsmIpAddressList implements StringConvertible, Serializable, Cloneable, Comparable {

	private static final long serialVersionUID = 1L;

	private final List<IpAddress> ipAddresses;

	public SsmIpAddressList(final List<IpAddress> addr) {
		// Stores the reference, so later changes to the caller's list show up here.
		this.ipAddresses = addr;
	}

	public SsmIpAddressList copy() {
		try {
			// The field-by-field copy shares the same list with the source.
			return (SsmIpAddressList) super.clone();
		} catch (final CloneNotSupportedException e1) {
			throw new UnsupportedOperationException("Object.clone() has thrown the exception although this class implements Cloneable", e1);
		}
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object o) {
		if (o instanceof SsmIpAddressList) {
			return this.ipAddresses.equals(((SsmIpAddressList) o).ipAddresses);
		}
		return false;
	}

	/**
	 * Longer lists sort first; lists of equal size compare element by element, the first differing element decides.
	 */
	public int compare(SsmIpAddressList other) {
		if (ipAddresses.size() != other.ipAddresses.size()) {
			// Example: with 2 addresses here and 3 in the other list, the result is 1, so the
			// longer other list sorts first. Both sizes are non-negative, so the subtraction
			// cannot overflow.
			return (other.ipAddresses.size() - ipAddresses.size());
		}
		for (int i = 0; i < ipAddresses.size(); i++) {
			// Only reached when the sizes match, so index i is valid in both lists.
			final int result = ipAddresses.get(i).compareWith(other.ipAddresses.get(i));
			if (result != 0) {
				return result;
			}
		}
		// All elements compare equal, or both lists are empty.
		return 0;
	}

	@Override
	public String convertToString() {
		final StringBuilder builder = new StringBuilder();
		for (final IpAddress addr : getAddresses()) {
			builder.append(addr.getGuiString(null));
			builder.append("; ");
		}
		// Removes the separator after the last address, so two addresses give "a; b". An empty
		// list leaves the builder empty and returns "".
		if (builder.length() > 2) {
			builder.delete(builder.length() - 2, builder.length());
		}
		return builder.toString();
	}

	@Override
	public String getGuiString(final Locale locale) {
		final StringBuilder builder = new StringBuilder();
		// A TreeSet orders the addresses by their natural ordering and keeps one of any addresses
		// that compare equal.
		for (final IpAddress addr : getSortedAddresses()) {
			builder.append(addr.getGuiString(null));
			builder.append("; ");
		}
		if (builder.length() > 2) {
			builder.delete(builder.length() - 2, builder.length());
		}
		return builder.toString();
	}

	public List<IpAddress> getAddresses() {
		return this.ipAddresses;
	}

	public Set<IpAddress> getSortedAddresses() {
		return new TreeSet<IpAddress>(this.ipAddresses);
	}

	@Override
	public int hashCode() {
		return this.ipAddresses.hashCode();
	}

	@Override
	public String toString() {
		// A null list prints as 'null' instead of calling getGuiString.
		if (this.ipAddresses != null) {
			return "<SsmIpAddressList value='" + getGuiString(null) + '\'' + " />";
		}
		return "<SsmIpAddressList value='" + "null" + "'" + " />";
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final Object object) {
		// The cast throws ClassCastException for other types.
		return this.compare((SsmIpAddressList) object);
	}
}
