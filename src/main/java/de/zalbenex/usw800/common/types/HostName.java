/*
 * Stores a host name together with the numeric address parsed from it, when the text is an IP
 * address. Sorting, equality and hashing use that number when it is there, and fall back to the
 * raw text for other names. The EMPTY singleton marks the absent host and sorts after all others.
 */
package de.zalbenex.usw800.common.types;

import de.zalbenex.common.java5.utils.InetUtils;

import java.io.Serializable;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

@Immutable
public class HostName implements StringConvertible, Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	public static final HostName EMPTY = new HostName();

	private final BigInteger address;

	private final boolean empty;

	@Nonnull
	private final String hostName;

	/**
	 * Only EMPTY is built here, so new HostName("") is not empty and is not equal to EMPTY.
	 */
	private HostName() {
		this.hostName = "";
		this.empty = true;
		this.address = null;
	}

	public HostName(@Nonnull final String hostName) throws IllegalArgumentException {
		if (hostName == null) {
			throw new IllegalArgumentException("hostName must not be null"); //$NON-NLS-1$
		}

		this.hostName = hostName;

		InetAddress addressAsIp;

		try {
			// Names that are no IP address keep a null address and are then compared by their text.
			addressAsIp = InetUtils.parseAddress(this.hostName);
		} catch (final UnknownHostException x) {
			addressAsIp = null;
		}

		this.address = addressAsIp == null ? null
				: new BigInteger(addressAsIp.getAddress());
		this.empty = false;
	}

	public int compareAddress(@Nonnull final HostName o) {
		// Non-empty names sort before EMPTY, because false ranks below true. Among non-empty
		// names, plain names come before addresses, addresses sort numerically and plain names
		// sort by text.
		if (this.empty == o.empty) {
			if (this.address == null && o.address != null) {
				return -1;
			} else if (this.address != null && o.address == null) {
				return 1;
			} else if (this.address != null && o.address != null) {
				return this.address.compareTo(o.address);
			} else {
				return this.hostName.compareTo(o.hostName);
			}
		} else {
			return Boolean.valueOf(empty).compareTo(o.empty);
		}
	}

	@Override
	@Nonnull
	public String convertToString() {
		return getHostName();
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof HostName) {
			// Two texts that parse to the same address bytes are equal. This matches hashCode,
			// which then also uses the address.
			return compareAddress((HostName) obj) == 0;
		}
		return false;
	}

	@Override
	@Nonnull
	public String getGuiString(final Locale locale) {
		return getHostName();
	}

	@Nonnull
	public String getHostName() {
		return hostName;
	}

	@Override
	public int hashCode() {
		return (Boolean.valueOf(empty).hashCode() * 31)
				+ (address != null ? address.hashCode() : hostName.hashCode());
	}

	@Override
	@Nonnull
	public String toString() {
		return "<UswHostName value='" + getGuiString(null) + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		return compareAddress((HostName) o);
	}

}
