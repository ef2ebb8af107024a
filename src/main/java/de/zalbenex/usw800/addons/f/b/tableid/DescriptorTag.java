/*
 * Maps the one-byte descriptor tag values found in the descriptor loops to named constants with a
 * readable label, so the reader can turn a raw tag into a constant and log it. Lookup by code is a
 * linear search over the constants in declaration order, and toString pairs the label with the
 * code in hex.
 */
package de.zalbenex.usw800.addons.f.b.tableid;

import de.zalbenex.common.java5.utils.HexUtils;

public enum DescriptorTag
{
    /**
     * Codes run without gaps from 0x40 to 0x7C, then jump to 0x7F and 0x83; any other value has no
     * constant, and fromCode returns null for it.
     */
    NETWORK_NAME( 0x40, "network name" ),
    SERVICE_LIST( 0x41, "service list" ),
    STUFFING( 0x42, "stuffing" ),
    SAT_DELIVERY_SYSTEM( 0x43, "satellite delivery system" ),
    CABLE_DELIVERY_SYSTEM( 0x44, "cable delivery system" ),
    VBI_data( 0x45, "VBI data" ),
    VBI_TELETEXT( 0x46, "VBI teletext" ),
    BOUQUET_NAME( 0x47, "bouquet name" ),
    SERVICE( 0x48, "service" ),
    COUNTRY_AVAILABILITY( 0x49, "country availablity" ),
    LINKAGE( 0x4A, "linkage" ),
    NVOD_REFERENCE( 0x4B, "NVOD reference" ),
    TIME_SHIFTED_SERVICE( 0x4C, "time shifted service" ),
    SHORT_EVENT( 0x4D, "short event" ),
    EXTENDED_EVENT( 0x4E, "extended event" ),
    TIME_SHIFTED_EVENT( 0x4F, "time shifted event" ),
    COMPONENT( 0x50, "component" ),
    MOSAIC( 0x51, "mosaic" ),
    STREAM_IDENTIFIER( 0x52, "stream indetifier" ),
    CA_IDENTIFIER( 0x53, "CA identifier" ),
    CONTENT( 0x54, "content" ),
    PARENTAL_RATING( 0x55, "parental rating" ),
    TELETEXT( 0x56, "teletext" ),
    TELEPHONE( 0x57, "telephone" ),
    LOCAL_TIME_OFFSET( 0x58, "local time offset" ),
    SUBTITLING( 0x59, "subtitling" ),
    TERRESTRIAL_DELIVERY_SYSTEM( 0x5a, "terrestrial delivery system" ),
    MULTILINGUAL_NETWORK_NAME( 0x5b, "multilingual network name" ),
    MULTILINGUAL_BOUQUET_NAME( 0x5c, "multilingual bouquet name" ),
    MULTILINGUAL_SERVICE_NAME( 0x5d, "multilingual service name" ),
    MULTILINGUAL_COMPONENT( 0x5e, "multilingual component" ),
    PRIVATE_DATA_SPECIFIER( 0x5f, "private data specifier" ),
    SERVICE_MOVE( 0x60, "service move" ),
    SHORT_SMOOTHING_BUFFER( 0x61, "short smoothing buffer" ),
    FREQUENCY_LIST( 0x62, "frequency list" ),
    PARTIAL_TS( 0x63, "partial transport stream" ),
    DATA_BROADCAST( 0x64, "data broadcast" ),
    SCRAMBLING( 0x65, "scrambling" ),
    DATA_BROADCAST_ID( 0x66, "data broadcast ID" ),
    TS( 0x67, "transport stream" ),
    DSNG( 0x68, "DSNG" ),
    PDC( 0x69, "PDC" ),
    AC3( 0x6A, "AC-3" ),
    ANCILLARY_DATA( 0x6B, "ancillary data" ),
    CELL_LIST( 0x6C, "cell list" ),
    CELL_FREQUENCY_LINK( 0x6D, "cell frequency link" ),
    ANNOUNCEMENT_SUPPORT( 0x6E, "announcement support" ),
    APPLICATION_SIGNALING( 0x6F, "application signaling" ),
    ADAPTATION_FIELD_DATA( 0x70, "adaptation field data" ),
    SERVICE_IDENTIFIER( 0x71, "service identifier" ),
    SERVICE_AVAILABILITY( 0x72, "service availability" ),
    DEFAULT_AUTHORITY( 0x73, "default authority" ),
    RELATED_CONTENT( 0x74, "related content" ),
    TVA_ID( 0x75, "TVA id" ),
    CONTENT_IDENTIFIER( 0x76, "content identifier" ),
    TIME_SLICE_FEC_IDENTIFIER( 0x77, "time slice FEC identifier" ),
    ECM_REPETITION_RATE( 0x78, "ECM repetition rate" ),
    S2_SAT_DELIVERY_SYSTEM( 0x79, "S2 satellite delivery system" ),
    ENHANCED_AC3( 0x7A, "enhanced AC-3" ),
    DTS( 0x7B, "DTS" ),
    AAC( 0x7C, "AAC" ),

    EXTENSION( 0x7F, "extension" ),

    NORDIG_LOGIC_CHANNEL( 0x83, "logic channel" );

    /**
     * Both fields are set only by the constructor and have no setters, so each constant keeps the
     * code and label it was declared with.
     */
    private int code;
    private String label;

    private DescriptorTag( final int code, final String label )
    {
        this.code = code;
        this.label = label;
    }

    public int getCode()
    {
        return this.code;
    }

    @Override
    public String toString()
    {
        // Example: SERVICE_LIST prints its label followed by its code 0x41, formatted by HexUtils
        // with two digits and the prefix flag set; this is how tags appear in the reader's log
        // lines.
        return this.label + " (" + HexUtils.formatHex( this.code, 2, true ) + ")";
    }

    /**
     * Returns the first constant whose code equals the argument, or null when none matches, so
     * callers must check for null. The codes here are distinct, so at most one constant can match.
     * values() gives a new array on each call.
     */
    public static DescriptorTag fromCode( final int code )
    {
        final DescriptorTag[] values = DescriptorTag.values();
        for ( int i = 0; i < values.length; i++ )
        {
            if ( values[ i ].getCode() == code )
            {
                return values[ i ];
            }
        }

        // Null signals an unknown tag; the reader treats it as a parse failure and abandons the
        // section.
        return null;
    }
}
