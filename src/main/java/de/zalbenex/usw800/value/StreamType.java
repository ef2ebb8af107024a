/*
 * Wraps one unsigned byte as a stream type and relates it to a fixed table of named types in the
 * nested KnownStreamType enum. The display text is the byte in hex, followed by the enum name in
 * parentheses when fromStreamType finds a constant holding an equal StreamType. Equality and
 * hashing follow the wrapped UnsignedByte, and ordering follows its unsigned comparison. The enum
 * itself builds StreamType instances, which is the circular dependency that the class-level
 * warning suppression covers.
 */
package de.zalbenex.usw800.value;

import de.zalbenex.common.java5.utils.HexUtils;

import de.zalbenex.usw800.common.types.GuiDisplayable;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class StreamType implements StringConvertible, Serializable, Comparable {

    private static final long serialVersionUID = 1l;

    /**
     * Reihe: Stream Type<br>
     * Bereich: -<br>
     * Bedeutung: Typ des DVB-Streams
     */
    @Nonnull
    private final UnsignedByte value;

    
    /**
     * The byte is stored as given. compareByValue, equals, hashCode and the display methods all
     * dereference it, so callers must pass a non-null value.
     */
    public StreamType(UnsignedByte value) {
        this.value = value; 
    }

    
    /**
     * A null other ranks this instance higher; otherwise UnsignedByte's unsigned comparison
     * decides the order.
     */
    public int compareByValue(final StreamType other) {
        if (other == null) return 1;
        else return value.compareUnsigned(other.value);
    }

    @Override
    public String convertToString() {
        return value.convertToString();
    }

    @Override
    public boolean equals(@CheckForNull final Object o) {
        // Equality rests only on the wrapped byte, which lets fromStreamType match a freshly built
        // StreamType against the enum constants.
        if (o instanceof StreamType)
            return value.equals(((StreamType) o).value);
        return false;
    }

    @Override
    @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public String getGuiString(final Locale locale) {

        // isKnown has already found a matching constant, so the second fromStreamType lookup
        // cannot return null here; that is why the null-path warning is suppressed. Each lookup is
        // a linear scan of the enum. The locale is passed on to the enum's getGuiString, which
        // ignores it.
        if (isKnown()) {
            return HexUtils.formatHex(getValue().intValue(), 2, true) + " (" + KnownStreamType.fromStreamType(this).getGuiString(locale) + ")";
        }
        return HexUtils.formatHex(getValue().intValue(), 2, true);
    }

    public UnsignedByte getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    /**
     * Checks whether this stream type is in the set of known stream types
     * 
     * @return true if existing in KnownStreamType
     */
    public boolean isKnown() {
        return KnownStreamType.fromStreamType(this) != null;
    }

    @Override
    @SuppressFBWarnings(value = "NP_NULL_ON_SOME_PATH_FROM_RETURN_VALUE")
    public String toString() {
        // Unknown types show "???" in the knownStreamType attribute. For known types the enum name
        // appears there and also inside the parentheses of value.
        return "<StreamType value='" + getGuiString(null) + "', knownStreamType='" + (isKnown() ? KnownStreamType.fromStreamType(this).getGuiString(null) : "???") + "'/>";
    }

    @Override
    public int compareTo(Object o) { return compareByValue((StreamType) o);  }


    /**
     * Each constant pairs a name with a StreamType built from one byte. Lookups work only by value
     * equality, so declaration order matters only if two constants held the same byte.
     */
    public enum KnownStreamType implements GuiDisplayable {

        ANNEX_A_DSM_CC(new StreamType(new UnsignedByte((byte) 0x08))),
        DOLBY_AC3_AUDIO(new StreamType(new UnsignedByte((byte) 0x81))),
        DOLBY_DIGITAL_PLUS_AUDIO_ATSC(new StreamType(new UnsignedByte((byte) 0x87))),
        IRPM_STREAMM(new StreamType(new UnsignedByte((byte) 0x1A))),
        ISO_IEC_11172_2_VIDEO(new StreamType(new UnsignedByte((byte) 0x01))),
        ISO_IEC_11172_3_AUDIO(new StreamType(new UnsignedByte((byte) 0x03))),
        ISO_IEC_13522_MHEG(new StreamType(new UnsignedByte((byte) 0x07))),
        ISO_IEC_13818_1_AUXILIARY(new StreamType(new UnsignedByte((byte) 0x0E))),
        ISO_IEC_13818_1_PES(new StreamType(new UnsignedByte((byte) 0x06))),
        ISO_IEC_13818_1_PRIVATE_SECTION(new StreamType(new UnsignedByte((byte) 0x05))),
        ISO_IEC_13818_1_RESERVED(new StreamType(new UnsignedByte((byte) 0x1C))),
        ISO_IEC_13818_2_VIDEO(new StreamType(new UnsignedByte((byte) 0x02))),
        ISO_IEC_13818_3_AUDIO(new StreamType(new UnsignedByte((byte) 0x04))),
        ISO_IEC_13818_6_SYNCHONIZED_DOWNLOAD_PROTOCOL(new StreamType(new UnsignedByte((byte) 0x14))),
        ISO_IEC_13818_6_TYPE_A(new StreamType(new UnsignedByte((byte) 0x0A))),
        ISO_IEC_13818_6_TYPE_B(new StreamType(new UnsignedByte((byte) 0x0B))),
        ISO_IEC_13818_6_TYPE_C(new StreamType(new UnsignedByte((byte) 0x0C))),
        ISO_IEC_13818_6_TYPE_D(new StreamType(new UnsignedByte((byte) 0x0D))),
        ISO_IEC_13818_7_AUDIO_ADTS(new StreamType(new UnsignedByte((byte) 0x0F))),
        ISO_IEC_14496_1_SL_FLEXMUX_ISO_IEC14496(new StreamType(new UnsignedByte((byte) 0x13))),
        ISO_IEC_14496_1_SL_FLEXMUX_PES(new StreamType(new UnsignedByte((byte) 0x12))),
        ISO_IEC_14496_2_MPEG4(new StreamType(new UnsignedByte((byte) 0x10))),
        ISO_IEC_14496_3_AUDIO_LATM(new StreamType(new UnsignedByte((byte) 0x11))),
        ISO_IEC_USER_PRIVATE(new StreamType(new UnsignedByte((byte) 0x80))),
        ITU_T_H264_ADVANCED_VIDEO_CODING(new StreamType(new UnsignedByte((byte) 0x1B))),
        ITU_T_REC_H_222_1(new StreamType(new UnsignedByte((byte) 0x09))),
        METADATA_CARRIED_IN_METADATA_SECTIONS(new StreamType(new UnsignedByte((byte) 0x16))),
        METADATA_CARRIED_IN_PES_PACKETS(new StreamType(new UnsignedByte((byte) 0x15))),
        METADATA_IN_DATA_CAROUSEL(new StreamType(new UnsignedByte((byte) 0x17))),
        METADATA_IN_DOWNLOAD_PROTOCOL(new StreamType(new UnsignedByte((byte) 0x19))),
        METADATA_IN_OBJECT_CAROUSEL(new StreamType(new UnsignedByte((byte) 0x18)));



        @Nonnull
        private StreamType streamType;

        KnownStreamType(@Nonnull final StreamType streamType) {
            this.streamType = streamType;
        }

        @Override
        public String getGuiString(final Locale locale) {
            // The constant's name is the display text, whatever the locale.
            return name();
        }

        /**
         * @param streamType
         *            StreamType of a Packet
         * @return Enum Type if exists, null if not in KnownStreamType
         */
        @CheckForNull
        public static KnownStreamType fromStreamType(@Nullable final StreamType streamType) {
            // Scans the constants in declaration order and returns the first whose StreamType
            // equals the argument. A null argument never matches, because StreamType.equals
            // rejects anything that is not a StreamType, so it yields null.
            for (final KnownStreamType item : KnownStreamType.values()) {
                if (item.getStreamType().equals(streamType)) return item;
            }
            return null;
        }

        @Nonnull
        public StreamType getStreamType() {
            return streamType;
        }
    }

}
