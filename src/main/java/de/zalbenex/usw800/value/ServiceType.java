/*
 * Wraps one unsigned byte service type value and classifies it: by lookup in the KnownServiceType
 * table, by the reserved and user-defined ranges, and as TV, HDTV, SDTV, radio or supported under
 * a given Standard. The static list getters filter KnownServiceType constants through
 * isTv(standard) or isRadio(standard), then cache the unmodifiable result per standard. The
 * combined list is the TV list followed by the radio list. Display strings join the numeric value
 * with the known constant's name or a range label. Equality, hashing and ordering all follow the
 * wrapped byte.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Parameter class storing a service type value.
 * 
 */
@Immutable
@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY", "JCIP_FIELD_ISNT_FINAL_IN_IMMUTABLE_CLASS" })
public final class ServiceType implements StringConvertible, Serializable, Comparable {

	/**
	 * Service type values are classified in these ranges: <OL>
	 * <LI><CODE>0</CODE>: 'reserved for future use'</LI>
	 * <LI><CODE>9</CODE>: 'reserved for future use'</LI>
	 * <LI><CODE>0x12</CODE> to <CODE>0x15</CODE>: 'reserved for future use'</LI>
	 * <LI><CODE>0x1E</CODE> to <CODE>0x7F</CODE>: 'reserved for future use'</LI>
	 * <LI><CODE>0x80</CODE> to <CODE>0xFE</CODE>: 'user defined'</LI>
	 * <LI><CODE>0xFF</CODE>: 'reserved for future use'</LI>
	 * </OL>
	 */
	private static final long serialVersionUID = 1L;

	// Per-standard cache for getServiceTypes; each entry is built on first request and kept for
	// the life of the class.
	private static final Map<Standard, Collection<ServiceType>> allServiceTypesCache = new ConcurrentHashMap<Standard, Collection<ServiceType>>();

	// Per-standard cache for getRadioServiceTypes, filled lazily like the other two caches.
	private static final Map<Standard, Collection<ServiceType>> radioServiceTypesCache = new ConcurrentHashMap<Standard, Collection<ServiceType>>();

	// Per-standard cache for getTvServiceTypes, filled lazily like the other two caches.
	private static final Map<Standard, Collection<ServiceType>> tvServiceTypesCache = new ConcurrentHashMap<Standard, Collection<ServiceType>>();

	/**
	 * Get a list of all known service types (see {@link KnownServiceType})
	 * 
	 * @param standard specifies a standard/profile to pre-calculate the return value
	 */
	public static Collection<ServiceType> getServiceTypes(final @Nonnull Standard standard) {
		// The get and the put are separate steps, so concurrent first calls may each build a list.
		// Every build yields the same content, and whichever put runs last stays in the cache.
		Collection<ServiceType> res = allServiceTypesCache.get(standard);
		if (res == null) {
			// TV entries come first, then radio entries. Example for NORDIG: TV gives 0x1c, 0x19,
			// 0x16, 0x1 in enum declaration order, and radio gives 0xa, 0x2, so the result holds
			// those six values in that order.
			final List<ServiceType> list = new LinkedList<ServiceType>(ServiceType.getTvServiceTypes(standard));
			list.addAll(ServiceType.getRadioServiceTypes(standard));
			res = Collections.unmodifiableList(list);
			allServiceTypesCache.put(standard, res);
		}
		return res;
	}

	/**
	 * Get a list of known service types (see {@link KnownServiceType}) denoting a radio broadcast
	 * 
	 * @param standard specifies a standard/profile to pre-calculate the return value
	 */
	public static Collection<ServiceType> getRadioServiceTypes(final @Nonnull Standard standard) {
		Collection<ServiceType> res = radioServiceTypesCache.get(standard);
		if (res == null) {
			final List<ServiceType> list = new LinkedList<ServiceType>();
			// Iterates in enum declaration order, not numeric order, so the cached list keeps that
			// order.
			for (final KnownServiceType knownType : KnownServiceType.values()) {
				if (knownType.getServiceType().isRadio(standard)) {
					list.add(knownType.getServiceType());
				}
			}
			res = Collections.unmodifiableList(list);
			radioServiceTypesCache.put(standard, res);
		}
		return res;
	}

	/**
	 * Get a list of known service types (see {@link KnownServiceType}) denoting a TV broadcast
	 * 
	 * @param standard specifies a standard/profile to pre-calculate the return value
	 */
	public static Collection<ServiceType> getTvServiceTypes(final @Nonnull Standard standard) {
		Collection<ServiceType> res = tvServiceTypesCache.get(standard);
		if (res == null) {
			final List<ServiceType> list = new LinkedList<ServiceType>();
			for (final KnownServiceType knownType : KnownServiceType.values()) {
				if (knownType.getServiceType().isTv(standard)) {
					list.add(knownType.getServiceType());
				}
			}
			res = Collections.unmodifiableList(list);
			tvServiceTypesCache.put(standard, res);
		}
		return res;
	}

	private @Nonnull final UnsignedByte value;

	public ServiceType(final @Nonnull String stringValue) throws NumberFormatException, IllegalArgumentException {
		super();
		// The explicit check turns a null argument into an IllegalArgumentException before the
		// UnsignedByte constructor is reached.
		if (stringValue == null) {
			throw new IllegalArgumentException("SId must not be null");
		}
		// Parsing is done by UnsignedByte; a malformed string surfaces as the declared
		// NumberFormatException.
		this.value = new UnsignedByte(stringValue);
	}

	// Unlike the String constructor, this one does not check for null.
	public ServiceType(final @Nonnull UnsignedByte value) {
		super();
		this.value = value;
	}

	public int compare(final ServiceType other) {
		// A null argument sorts below every service type.
		if (other == null) {
			return 1;
		}
		return this.value.compareUnsigned(other.value);
	}

	@Override
	public String convertToString() {
		return this.value.convertToString();
	}

	@Override
	public boolean equals(final Object o) {
		// The class is final, so instanceof accepts only ServiceType itself. A null argument fails
		// instanceof and yields false.
		if (o instanceof ServiceType) {
			return this.value.equals(((ServiceType) o).value);
		}
		return false;
	}

	/**
	 * Get the GUI representation of this ServiceType. A known ServiceType results in "<CODE>1 (DIGITAL_TV_SERVICE)</CODE>", while unknown
	 * ServiceTypes are represented by their values only. In addition the value is extended with "USER_DEFINED" or
	 * "RESERVED_FOR_FUTURE_USE" in parenthesis if appropriate.
	 * 
	 * @param hexFormat if <CODE>true</CODE>, the value is written in hexadecimal format
	 * @param locale the locale passed on to the GUI string of the known service type
	 */
	public String getDisplayString(final boolean hexFormat, final @Nullable Locale locale) {
		// The checks run in a fixed order: known, then user defined, then reserved. 0x1e is both a
		// known constant and inside the reserved range 0x1E–0x7F, so it shows its constant name
		// rather than RESERVED_FOR_FUTURE_USE. In decimal, 0x85 gives "133 (USER_DEFINED)" and
		// 0x14 gives "20 (RESERVED_FOR_FUTURE_USE)".
		if (hexFormat) {
			if (this.isKnown()) {
				return HexUtils.formatHex(getValue().intValue(), 2, true) + " (" + KnownServiceType.fromServiceType(this).getGuiString(locale) + ")";
			} else if (this.isUserDefined()) {
				return HexUtils.formatHex(getValue().intValue(), 2, true) + " (USER_DEFINED)";
			} else if (this.isReserved()) {
				return HexUtils.formatHex(getValue().intValue(), 2, true) + " (RESERVED_FOR_FUTURE_USE)";
			}
			return HexUtils.formatHex(getValue().intValue(), 2, true);
		}
		if (this.isKnown()) {
			return getValue().intValue() + " (" + KnownServiceType.fromServiceType(this).getGuiString(locale) + ")";
		} else if (this.isUserDefined()) {
			return getValue().intValue() + " (USER_DEFINED)";
		} else if (this.isReserved()) {
			return getValue().intValue() + " (RESERVED_FOR_FUTURE_USE)";
		}
		return Integer.toString(getValue().intValue());
	}

	// Same label rules as the two-argument form. lowerCase is handed to formatHex in place of the
	// fixed true and affects only the hexadecimal branch; decimal output ignores it.
	public String getDisplayString(final boolean hexFormat, final @Nullable boolean lowerCase , final @Nullable Locale locale) {
		
		if (hexFormat) {
			if (this.isKnown()) {
				return HexUtils.formatHex(getValue().intValue(), 2, lowerCase) + " (" + KnownServiceType.fromServiceType(this).getGuiString(locale)
						+ ")";
			} else if (this.isUserDefined()) {
				return HexUtils.formatHex(getValue().intValue(), 2, lowerCase) + " (USER_DEFINED)";
			} else if (this.isReserved()) {
				return HexUtils.formatHex(getValue().intValue(), 2,lowerCase) + " (RESERVED_FOR_FUTURE_USE)";
			}
			return HexUtils.formatHex(getValue().intValue(), 2, lowerCase);
		}
		if (this.isKnown()) {
			return getValue().intValue() + " (" + KnownServiceType.fromServiceType(this).getGuiString(locale) + ")";
		} else if (this.isUserDefined()) {
			return getValue().intValue() + " (USER_DEFINED)";
		} else if (this.isReserved()) {
			return getValue().intValue() + " (RESERVED_FOR_FUTURE_USE)";
		}
		return Integer.toString(getValue().intValue());
	}
	
	/**
	 * Same as {@link #getDisplayString(boolean, Locale)} with the value in hexadecimal format.
	 * 
	 * @param locale the locale passed on to the GUI string of the known service type
	 */
	@Override
	public @Nonnull
	String getGuiString(final @Nullable Locale locale) {
		// Always uses the hexadecimal form, and passes true to formatHex through the two-argument
		// overload.
		return getDisplayString(true, locale);
	}

	public @Nonnull
	UnsignedByte getValue() {
		return this.value;
	}

	@Override
	public int hashCode() {
		return this.value.hashCode();
	}

	/**
	 * Is "value" an HDTV?
	 * 
	 * @param standard specifies a standard/profile
	 */
	public boolean isHdtv(final Standard standard) {
		// A switch on an enum throws NullPointerException for a null standard.
		switch (standard) {
		case FRANSATPRO:
		case IEC62216:
			// Only 0x19 and 0x1c count as HDTV here. MPEG2_HDTV_SERVICE (0x11) is not included,
			// although the standard-less isTv() includes it.
			return this.equals(KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType())
					|| this.equals(KnownServiceType.ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_SERVICE.getServiceType());
		case NORDIG:
			return this.equals(KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType())
					|| this.equals(KnownServiceType.ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_SERVICE.getServiceType());
		default:
			return false;
		}
	}

	public boolean isKnown() {
		// A linear scan over all KnownServiceType constants, run on every call.
		return KnownServiceType.fromServiceType(this) != null;
	}

	public boolean isRadio() {
		// Without a standard, FM_RADIO_SERVICE (0x7) also counts as radio. isRadio(standard) drops
		// it for all three standards.
		return this.equals(KnownServiceType.DIGITAL_RADIO_SERVICE.getServiceType()) || this.equals(KnownServiceType.ADVANCED_CODEC_RADIO_SERVICE.getServiceType()) ||this.equals(KnownServiceType.FM_RADIO_SERVICE.getServiceType()) ;
	}

	/**
	 * Is "value" a radio service?
	 * 
	 * @param standard specifies a standard/profile
	 */
	public boolean isRadio(final Standard standard) {
		switch (standard) {
		case FRANSATPRO:
		case IEC62216:
		case NORDIG:
			return this.equals(KnownServiceType.DIGITAL_RADIO_SERVICE.getServiceType())
					|| this.equals(KnownServiceType.ADVANCED_CODEC_RADIO_SERVICE.getServiceType());
		default:
			return isRadio();
		}
	}

	public boolean isReserved() {
		// Every comparison is unsigned, so 0xFF counts as 255 and sits above 0x7F rather than
		// below 0. A new UnsignedByte is built for each bound on each call.
		return this.getValue().compareUnsigned(new UnsignedByte(0x0)) == 0
				|| this.getValue().compareUnsigned(new UnsignedByte(0x9)) == 0
				|| (this.getValue().compareUnsigned(new UnsignedByte(0x12)) >= 0 && this.getValue().compareUnsigned(new UnsignedByte(0x15)) <= 0)
				|| (this.getValue().compareUnsigned(new UnsignedByte(0x1E)) >= 0 && this.getValue().compareUnsigned(new UnsignedByte(0x7F)) <= 0)
				|| (this.getValue().compareUnsigned(new UnsignedByte(0xFF)) == 0);
	}

	/**
	 * Is "value" an SDTV?
	 * 
	 * @param standard specifies a standard/profile
	 */
	public boolean isSdtv(final Standard standard) {
		switch (standard) {
		case FRANSATPRO:
		case IEC62216:
			// SDTV under every shown standard is exactly 0x1 and 0x16.
			return this.equals(KnownServiceType.DIGITAL_TV_SERVICE.getServiceType())
					|| this.equals(KnownServiceType.ADVANCED_CODEC_SDTV_SERVICE.getServiceType());
		case NORDIG:
			return this.equals(KnownServiceType.DIGITAL_TV_SERVICE.getServiceType())
					|| this.equals(KnownServiceType.ADVANCED_CODEC_SDTV_SERVICE.getServiceType());
		default:
			return false;
		}
	}

	public boolean isTv() {
		// Thirteen constants count as TV without a standard, including the NVOD and MPEG-2 HD
		// types that isTv(standard) leaves out. toString uses this form.
		return this.equals(KnownServiceType.DIGITAL_TV_SERVICE.getServiceType()) || this.equals(KnownServiceType.NVOD_REFERENCE_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.NVOD_TIMESHIFTED_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.MPEG2_HDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_SDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_NVOD_TIMESHIFTED_SDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_NVOD_REFERENCE_SDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_HDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_NVOD_TIMESHIFTED_HDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_NVOD_REFERENCE_HDTV_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_NVOD_REFERENCE_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_NVOD_TIMESHIFTED_SERVICE.getServiceType())
				|| this.equals(KnownServiceType.ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_SERVICE.getServiceType());
	}

	/**
	 * Is "value" a tv service?
	 * 
	 * @param standard specifies a standard/profile
	 */
	public boolean isTv(final Standard standard) {
		switch (standard) {
		case FRANSATPRO:
		case IEC62216:
		case NORDIG:
			// Under the three standards, TV narrows to the HDTV and SDTV sets, that is 0x1, 0x16,
			// 0x19 and 0x1c.
			return this.isHdtv(standard) || this.isSdtv(standard);
		default:
			return this.isTv();
		}
	}

	public boolean isUserDefined() {
		// Inclusive range 0x80–0xFE. 0xFF is excluded here because isReserved claims it.
		return this.getValue().compareUnsigned(new UnsignedByte(0x80)) >= 0 && this.getValue().compareUnsigned(new UnsignedByte(0xFE)) <= 0;
	}

	/**
	 * Is "value" supported?
	 * 
	 * @param standard specifies a standard/profile
	 */
	public boolean isSupported(final Standard standard) {
		// NORDIG accepts any value, including reserved and user-defined ones. The other two accept
		// only the four TV and two radio values. For example, teletext (0x3) is supported under
		// NORDIG but not under IEC62216.
		switch (standard) {
		case FRANSATPRO:
		case IEC62216:
			return this.isTv(standard) || this.isRadio(standard);
		case NORDIG:
			return true;
		default:
			return false;
		}
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public @Nonnull
	String toString() {
		// Uses the standard-less isTv and isRadio, and the hexadecimal GUI string with a null
		// locale; "???" marks a value with no known constant.
		return "<ServiceType" + " value='" + this.getGuiString(null) + '\'' + ", isTV='" + this.isTv() + '\'' + ", isRadio='" + this.isRadio() + '\''
				+ ", knownServiceType='" + (this.isKnown() ? KnownServiceType.fromServiceType(this).getGuiString(null) : "???") + "'" + "/>";
	}

	@SuppressWarnings("unchecked")
	@Override
	public int compareTo(final Object object) {
		// The cast throws ClassCastException for other types; a null argument passes the cast and
		// compare returns 1.
		return this.compare((ServiceType) object);
	}

	// Named table of service type values. Declaration order fixes the order of the cached lists,
	// and 0x9 and 0x12–0x15 have no entry.
	public static enum KnownServiceType implements GuiDisplayable {
		ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_NVOD_REFERENCE_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1e))),
		ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_NVOD_TIMESHIFTED_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1d))),
		ADVANCED_CODEC_FRAME_COMPATIBLE_PLANO_STEREOSCOPIC_HDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1c))),
		ADVANCED_CODEC_HDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x19))),
		ADVANCED_CODEC_MOSAIC_SERVICE(new ServiceType(new UnsignedByte((byte) 0xb))),
		ADVANCED_CODEC_NVOD_REFERENCE_HDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1b))),
		ADVANCED_CODEC_NVOD_REFERENCE_SDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x18))),
		ADVANCED_CODEC_NVOD_TIMESHIFTED_HDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1a))),
		ADVANCED_CODEC_NVOD_TIMESHIFTED_SDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x17))),
		ADVANCED_CODEC_RADIO_SERVICE(new ServiceType(new UnsignedByte((byte) 0xa))),
		ADVANCED_CODEC_SDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x16))),
		DATA_BROADCAST_SERVICE(new ServiceType(new UnsignedByte((byte) 0xc))),
		DIGITAL_RADIO_SERVICE(new ServiceType(new UnsignedByte((byte) 0x2))),
		DIGITAL_TV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x1))),
		DVB_MHP_SERVICE(new ServiceType(new UnsignedByte((byte) 0x10))),
		DVB_SRM_SERVICE(new ServiceType(new UnsignedByte((byte) 0x8))),
		FM_RADIO_SERVICE(new ServiceType(new UnsignedByte((byte) 0x7))),
		MOSAIC_SERVICE(new ServiceType(new UnsignedByte((byte) 0x6))),
		MPEG2_HDTV_SERVICE(new ServiceType(new UnsignedByte((byte) 0x11))),
		NVOD_REFERENCE_SERVICE(new ServiceType(new UnsignedByte((byte) 0x4))),
		NVOD_TIMESHIFTED_SERVICE(new ServiceType(new UnsignedByte((byte) 0x5))),
		RCS_FLS(new ServiceType(new UnsignedByte((byte) 0xf))),
		RCS_MAP(new ServiceType(new UnsignedByte((byte) 0xe))),
		RESERVED_FOR_COMMON_INTERFACE_USAGE(new ServiceType(new UnsignedByte((byte) 0xd))),
		TELETEXT_SERVICE(new ServiceType(new UnsignedByte((byte) 0x3)));

		/**
		 * Returns the first constant whose value equals the argument, or null for a value not in
		 * the table. getDisplayString and toString call it only after isKnown has returned true.
		 */
		public static KnownServiceType fromServiceType(final @Nonnull ServiceType other) {
			for (final KnownServiceType knownType : values()) {
				if (knownType.getServiceType().equals(other)) {
					return knownType;
				}
			}
			return null;
		}

		private final ServiceType serviceType;

		private KnownServiceType(final @Nonnull ServiceType serviceType) {
			this.serviceType = serviceType;
		}

		/**
		 * @see GuiDisplayable#getGuiString(java.util.Locale)
		 */
		@Override
		public String getGuiString(final @Nullable Locale locale) {
			// Returns the constant's name and ignores the locale.
			return name();
		}

		public @Nonnull
		ServiceType getServiceType() {
			return this.serviceType;
		}

	}

	/**
	 * Standards/profiles that change which service types count as TV, radio or supported.
	 */
	public static enum Standard {
		FRANSATPRO, IEC62216, NORDIG;
	}

}
