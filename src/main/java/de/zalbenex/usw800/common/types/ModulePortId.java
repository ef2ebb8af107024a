/*
 * Wraps an int port number where -1 means no port and 0 is the first port. Ordering, equality and
 * hashing use the number. next and previous step through ports, and previous never goes below 0.
 * The text shown to users shifts the number depending on the application type system property.
 */
package de.zalbenex.usw800.common.types;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@SuppressFBWarnings("JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS")
@Immutable
public class ModulePortId implements StringConvertible, Serializable, Comparable {

	/**
	 * isValid treats -1 and below as invalid, and NONE.next() equals PORT_A.
	 */
	public static final ModulePortId NONE = new ModulePortId(-1);

	/**
	 * The first port of a carrier.
	 */
	public static final ModulePortId PORT_A = new ModulePortId(0);

	private static final long serialVersionUID = 1L;

	private final int portId;

	public ModulePortId(final int portId) {
		this.portId = portId;
	}

	public int comparePortId(@Nonnull final ModulePortId o) {
		return Integer.compare(this.portId, o.portId);
	}

	@Override
	@Nonnull
	public String convertToString() {
		return Integer.toString(portId);
	}

	@Override
	public boolean equals(@CheckForNull final Object obj) {
		if (obj instanceof ModulePortId) {
			return Integer.valueOf(portId).equals(
					((ModulePortId) obj).portId);
		}
		return false;
	}

	@Override
	@Nonnull
	public String getGuiString(@Nullable final Locale locale) {
		// the application type decides whether ports are shown zero- or one-based
		if( "UFOCOMPACTPLUS".equals(System.getProperty("de.zalbenex.usw800.common.utils.ApplicationType", "UFOCOMPACTPLUS")) ){
			return Integer.toString(getPortId());
		} else if( "UFOMINI".equals(System.getProperty("de.zalbenex.usw800.common.utils.ApplicationType", "UFOMINI")) ){
			return Integer.toString(getPortId()+1);
		} else {
			return Integer.toString(getPortId()+1);
		}
	}

	public int getPortId() {
		return portId;
	}

	@Override
	public int hashCode() {
		return Integer.valueOf(portId).hashCode();
	}

	/**
	 * Every valid port counts, port 0 too: each application type's ports start at 0 (the
	 * compact-plus shows it as "0").
	 */
	public boolean isUserSelectable() {
		return this.isValid();
	}

	public boolean isValid() {
		// True for 0 and above.
		return this.getPortId() > NONE.getPortId();
	}

	@Nonnull
	public ModulePortId next() {
		return new ModulePortId(portId + 1);
	}

	@Nonnull
	public ModulePortId previous() {
		// Stops at the lowest port, so PORT_A.previous() returns PORT_A itself; NONE also returns
		// itself.
		if (portId > 0) {
			return new ModulePortId(portId - 1);
		} else {
			return this;
		}
	}

	@Override
	@Nonnull
	public String toString() {
		// Goes through getGuiString, so the text depends on the same system property.
		return "<UswModulePortId value='" + getGuiString(null) + "' />"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public int compareTo(@Nonnull final Object o) {
		return comparePortId((ModulePortId) o);
	}

}
