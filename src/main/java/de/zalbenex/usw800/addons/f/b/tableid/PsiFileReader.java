/*
 * Parses a text dump of PSI/SI sections, written as pairs of hexadecimal characters with one pair
 * per byte, into a NetworkInfo. The result holds the network ID, the network name, one QamEntry
 * per cable delivery descriptor and the logical channel entries attached to those QamEntry
 * objects. readFile opens the file and hands the stream to readStream, which checks the fixed
 * header, drops one byte and then reads sections in a loop, passing each NIT actual section to
 * readNitTable. readNitTable walks the section fields in order through readHexNumber, readBytes
 * and extractBits, and hands descriptor bodies to the per-descriptor readers. Every byte goes
 * through readHexNumber, which bumps the shared bytesRead counter that the descriptor and
 * transport stream loops use to find where they end.
 */
package de.zalbenex.usw800.addons.f.b.tableid;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PsiFileReader
{
    private static final Logger log = Logger.getLogger( PsiFileReader.class );

    /**
     * Running count of bytes taken through readHexNumber since this instance was created. It is
     * not reset between sections or reads, so loop bounds are computed as the current count plus a
     * declared length rather than as absolute offsets. Concurrent reads on one instance would
     * share this counter.
     */
    private int bytesRead = 0;

    public PsiFileReader()
    {
    }

    public NetworkInfo readFile( final File file ) throws IllegalArgumentException, IOException
    {
        // A null file is logged and thrown as IllegalArgumentException before anything is opened.
        if ( file == null )
        {
            final IllegalArgumentException ex = new IllegalArgumentException( "file parameter may not be null" );
            log.error( "PsiFileReader.readFile(...): File parameter is null.", ex );
            throw ex;
        }

        // A FileNotFoundException from opening the file propagates to the caller. Once the file is
        // open, the finally block closes the stream whether parsing returns or throws, because
        // readStream itself leaves the stream open.
        final InputStream stream = new BufferedInputStream( new FileInputStream( file ) );
        try
        {
            return readStream( stream );
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Returns a NetworkInfo in every case that does not throw, even on a format error, so a failed
     * read yields whatever was filled in before the failure. The user learns of the failure
     * through reportReadFailure, and the details go to the log. The stream is not closed here; the
     * caller owns it.
     */
    public NetworkInfo readStream( final InputStream stream ) throws IllegalArgumentException, IOException
    {
        if ( stream == null )
        {
            final IllegalArgumentException ex = new IllegalArgumentException( "stream parameter may not be null" );
            log.error( "PsiFileReader.readStream(...): Stream parameter is null.", ex );
            throw ex;
        }

        // return variable
        final NetworkInfo networkInfo = new NetworkInfo();

        // get reader
        final BufferedReader reader = new BufferedReader( new InputStreamReader( stream ) );

        // file header
        if ( !readHeader( reader ) )
        {
            // A header mismatch or short input means nothing has been parsed yet, so the empty
            // NetworkInfo is returned.
            reportReadFailure();
            // invalid or wrong file format
            return networkInfo;
        }

        // skip the table ID following the header
        if ( readHexNumber( reader ) < 0 )
        {
            // This fails when fewer than two characters remain or they are not hex. The byte
            // itself is discarded, but it still counts toward bytesRead.
            reportReadFailure();
            // unable to read number
            return networkInfo;
        }

        // Each pass reads one section, first its table ID and then its body via readNitTable. The
        // return value then decides the next step: 1 means another section follows, 0 means the
        // dump is complete and a negative value means parsing failed.
        while ( true )
        {
            final int tableId = readHexNumber( reader );
            if ( tableId < 0 )
            {
                // unable to read number
                log.error( "PsiFileReader.readStream(...): Failed to read table ID!" );
                reportReadFailure();
                return networkInfo;
            }

            // An unknown table ID aborts the whole read, and so does any known table other than
            // NIT actual, because only that layout is parsed below.
            final TableId parsedTableId = TableId.fromCode( tableId );
            if ( parsedTableId == null )
            {
                // error
                log.error( "PsiFileReader.readStream(...): Unknown SI table: " + HexUtils.formatHex( tableId, 2, true ) );
                reportReadFailure();
                return networkInfo;
            }

            log.info( "PsiFileReader.readStream(...): Found SI table: " + parsedTableId.toString() );

            final int result;
            if ( parsedTableId == TableId.NIT_ACTUAL )
            {
                result = readNitTable( reader, networkInfo );
            }
            else
            {
                log.error( "PsiFileReader.readStream(...): SI table is not supported! Aborting." );
                reportReadFailure();
                return networkInfo;
            }

            if ( result < 0 )
            {
                // error
                reportReadFailure();
                return networkInfo;
            }
            else if ( result == 0 )
            {
                // no error and last section --> done
                break;
            }
        }

        log.info( "PsiFileReader.readStream(...): Done." );

        return networkInfo;
    }

    private void reportReadFailure()
    {
        // The failure is reported through the application frame's status display. The message
        // points to the log, where each failing step has already written its own error line.
        USW800Frame.getInstance().showStatus( "Failed to read PSI file! See log file for more details.",
                SeverityDialogFactory.Severity.SEV_ERROR );
    }

    private boolean readHeader( final Reader reader ) throws IOException
    {
        // The buffer is sized to the fifteen-character marker, so exactly that many characters are
        // requested; the hex digits of the dump follow directly after the marker's trailing 0x.
        final char[] expectedHeaderChars = new char[ "PSI/SI TABLE:0x".length() ];
        // This local count shadows the field, so the header characters are not added to the byte
        // counter; only the hex payload is counted.
        final int bytesRead = reader.read( expectedHeaderChars );
        log.info( "PsiFileReader.readHeader(...): Read header: " + String.valueOf( expectedHeaderChars ) );
        // A single read call may return fewer characters than asked, or -1 at end of input; either
        // case fails the check here.
        if ( bytesRead != expectedHeaderChars.length )
        {
            log.error( "PsiFileReader.readHeader(...): Unable to read PSI file header!" );
            return false;
        }

        final String actualHeader = String.valueOf( expectedHeaderChars );
        if ( !"PSI/SI TABLE:0x".equals( actualHeader ) )
        {
            log.error( "PsiFileReader.readHeader(...): Unexpected PSI file header: \"" + actualHeader + "\"" );
            return false;
        }

        return true;
    }

    private int readHexNumber( final Reader reader ) throws IOException
    {
        // Each byte of the dump is exactly two hex characters with no separators; for example, the
        // characters 4 and 0 give 0x40, which is 64.
        final char[] hexNumberChars = new char[ 2 ];
        final int bytesRead = reader.read( hexNumberChars );
        // The counter is incremented before the result is checked, so a failed call also advances
        // it.
        this.bytesRead++;

        // This covers end of input, and also a partial read that returns only one character.
        if ( bytesRead != hexNumberChars.length )
        {
            log.error( "PsiFileReader.readHexNumber(...): Unable to read hex number (maybe EOF)!" );
            return -1;
        }

        final String hexNumberString = String.valueOf( hexNumberChars );

        // Two hex digits give a value from 0 to 255, and -1 serves as the failure marker, so
        // callers test for a negative result. A pair such as -1 parses to a negative number, which
        // those callers treat the same as a failure.
        try
        {
            // convert to number
            final int retVal = Integer.valueOf( hexNumberString, 16 ).intValue();

            // done
            return retVal;
        }
        catch ( final NumberFormatException ex )
        {
            // invalid number format
            log.error( "PsiFileReader.readHexNumber(...): Unable to parse hex number: " + hexNumberString );
            return -1;
        }
    }

    /**
     * Reads numBytes consecutive bytes and returns an empty array when numBytes is zero. It
     * returns null as soon as one byte fails, dropping the bytes already read, which stay counted
     * in bytesRead. Callers must check for null before indexing.
     */
    private int[] readBytes( final Reader reader, final int numBytes ) throws IOException
    {
        final int[] retVal = new int[ numBytes ];
        for ( int i = 0; i < numBytes; i++ )
        {
            retVal[ i ] = readHexNumber( reader );
            if ( retVal[ i ] < 0 )
            {
                // failed to read next byte
                return null;
            }
        }

        return retVal;
    }

    /**
     * Returns bitSize bits of a byte value, with bitOffset counted from the most significant bit,
     * so bit 0 is 0x80. The mask is built as bitSize ones and shifted up so that it ends at bit
     * offset+size, and the masked value is shifted back down to start at bit 0. Example: for value
     * 0xB5 (1011 0101) with offset 0 and size 1, the mask 1 shifted by 7 is 0x80, 0xB5 & 0x80 is
     * 0x80, and shifting back gives 1. With offset 4 and size 4 the field already ends at the low
     * bit, so no shift applies and the result is 0x5.
     */
    private int extractBits( final int value, final int bitOffset, final int bitSize )
    {
        int mask = 0;
        for ( int i = 0; i < bitSize; i++ )
        {
            mask <<= 1;
            mask++;
        }

        if ( bitOffset + bitSize < 8 )
        {
            mask <<= ( 8 - bitOffset - bitSize );
        }

        final int maskedValue = value & mask;

        if ( bitOffset + bitSize < 8 )
        {
            return maskedValue >> ( 8 - bitOffset - bitSize );
        }
        else
        {
            return maskedValue;
        }
    }

    /**
     * Parses one NIT section body after its table ID, consuming the section's fields byte by byte
     * in their fixed order; the reads below cannot be reordered, since each one consumes input.
     * Returns -1 on any failure, 0 when this section's number equals the last section number, and
     * 1 otherwise, which tells readStream whether to expect another section.
     */
    private int readNitTable( final Reader reader, final NetworkInfo networkInfo ) throws IOException
    {
        log.info( "PsiFileReader.readNitTable(...): ================== Reading NIT table ==================" );

        int[] readBytes = null;

        // ==============================================================================================================

        readBytes = readBytes( reader, 2 );
        if ( readBytes == null )
        {
            // failed to read
            log.error( "PsiFileReader.readNitTable(...): Failed to read section syntax indicator / section length!" );
            return -1;
        }

        final int sectionSyntaxIndicator = extractBits( readBytes[ 0 ], 0, 1 );
        final int reserved1 = extractBits( readBytes[ 0 ], 1, 3 );
        // The length is 12 bits: the low nibble of the first byte times 256 plus the second byte.
        // For example, bytes B0 2A give 0*256 + 42 = 42.
        final int sectionLength = 256 * extractBits( readBytes[ 0 ], 4, 4 ) + readBytes[ 1 ];

        log.info( "PsiFileReader.readNitTable(...): section syntax indicator = " + sectionSyntaxIndicator );
        log.info( "PsiFileReader.readNitTable(...): reserved = " + reserved1 );
        log.info( "PsiFileReader.readNitTable(...): section length = " + sectionLength );

        // ==============================================================================================================

        readBytes = readBytes( reader, 2 );
        if ( readBytes == null )
        {
            // failed to read
            log.error( "PsiFileReader.readNitTable(...): Failed to read network ID!" );
            return -1;
        }

        // The 16-bit network ID is stored as a hex string rather than a number. It is built from
        // the two bytes, high byte first, each formatted by HexUtils with two digits and the
        // prefix flag off.
        final String networkId = HexUtils.formatHex( readBytes[ 0 ], 2, false ) + HexUtils.formatHex( readBytes[ 1 ], 2, false );
        networkInfo.setNetworkId( networkId );

        log.info( "PsiFileReader.readNitTable(...): network ID = " + networkInfo.getNetworkId() );

        // ==============================================================================================================

        readBytes = readBytes( reader, 1 );
        if ( readBytes == null )
        {
            // failed to read
            log.error( "PsiFileReader.readNitTable(...): Failed to read version number / current next indicator!" );
            return -1;
        }

        // The byte layout, from the most significant bit, is 2 reserved bits, a 5-bit version and
        // a 1-bit current/next flag. For example, 0xC3 gives reserved 3, version 1 and indicator
        // 1.
        final int reserved2 = extractBits( readBytes[ 0 ], 0, 2 );
        final int versionNumber = extractBits( readBytes[ 0 ], 2, 5 );
        final int currentNextIndicator = extractBits( readBytes[ 0 ], 7, 1 );

        log.info( "PsiFileReader.readNitTable(...): reserved = " + reserved2 );
        log.info( "PsiFileReader.readNitTable(...): version number = " + versionNumber );
        log.info( "PsiFileReader.readNitTable(...): current next indicator = " + currentNextIndicator );

        // ==============================================================================================================

        final int sectionNumber = readHexNumber( reader );
        // Section number and last section number are single bytes, and comparing them at the end
        // decides the return value.
        if ( sectionNumber < 0 )
        {
            log.error( "PsiFileReader.readNitTable(...): Failed to read section number!" );
            return -1;
        }

        log.info( "PsiFileReader.readNitTable(...): section number = " + sectionNumber );

        // ==============================================================================================================

        final int lastSectionNumber = readHexNumber( reader );
        if ( lastSectionNumber < 0 )
        {
            log.error( "PsiFileReader.readNitTable(...): Failed to read last section number!" );
            return -1;
        }
        else
        {
            log.debug( "PsiFileReader.readNitTable(...): last section number = " + lastSectionNumber );
        }

        // ==============================================================================================================

        readBytes = readBytes( reader, 2 );
        if ( readBytes == null )
        {
            // failed to read
            log.error( "PsiFileReader.readNitTable(...): Failed to read network descriptors length!" );
            return -1;
        }

        final int reserved3 = extractBits( readBytes[ 0 ], 0, 4 );
        final int networkDescriptorsLength = 256 * extractBits( readBytes[ 0 ], 4, 4 ) + readBytes[ 1 ];
        // This marks where the network descriptor loop ends in the running byte count. For
        // example, if bytesRead is 10 and the length is 14, descriptors are read until the counter
        // reaches 24. A length of 0 skips the loop.
        final int numBytesAfterNetworkDescriptorLoop = bytesRead + networkDescriptorsLength;

        log.debug( "PsiFileReader.readNitTable(...): reserved = " + reserved3 );
        log.debug( "PsiFileReader.readNitTable(...): network descriptors length = " + networkDescriptorsLength );

        // Each descriptor is a tag byte, a length byte and a body; any tag other than network name
        // and linkage makes the section fail with -1.
        while ( bytesRead < numBytesAfterNetworkDescriptorLoop )
        {
            // ==========================================================================================================

            final int descriptorIdCode = readHexNumber( reader );
            if ( descriptorIdCode < 0 )
            {
                // unable to read number
                log.error( "PsiFileReader.readNitTable(...): Failed to read descriptor ID!" );
                return -1;
            }

            // The tag is read as a raw byte first, so an unknown value can be logged in hex before
            // the section is abandoned.
            final DescriptorTag descriptorId = DescriptorTag.fromCode( descriptorIdCode );
            if ( descriptorId == null )
            {
                // error
                log.error( "PsiFileReader.readNitTable(...): Unknown descriptor ID: " + HexUtils.formatHex( descriptorIdCode, 2, false ) );
                return -1;
            }

            log.info( "PsiFileReader.readNitTable(...): Found descriptor: " + descriptorId.toString() );

            // ==========================================================================================================

            final boolean success;
            if ( descriptorId == DescriptorTag.NETWORK_NAME )
            {
                success = readNetworkNameDescriptor( reader, networkInfo );
            }
            else if ( descriptorId == DescriptorTag.LINKAGE )
            {
                // Linkage content is consumed by its length and discarded.
                success = skipDescriptor( reader );
            }
            else
            {
                log.error( "PsiFileReader.readNitTable(...): Descriptor is not supported!" );
                success = false;
            }

            if ( !success )
            {
                // failed to read
                return -1;
            }
        }

        // ==============================================================================================================

        readBytes = readBytes( reader, 2 );
        if ( readBytes == null )
        {
            // failed to read
            log.error( "PsiFileReader.readNitTable(...): Failed to read TS loop length!" );
            return -1;
        }

        final int reserved4 = extractBits( readBytes[ 0 ], 0, 4 );
        final int tsLoopLength = 256 * extractBits( readBytes[ 0 ], 4, 4 ) + readBytes[ 1 ];
        // The transport stream loop is bounded the same way, by the running count plus the
        // declared loop length.
        final int numBytesAfterTsLoop = bytesRead + tsLoopLength;

        log.info( "PsiFileReader.readNitTable(...): reserved = " + reserved4 );
        log.info( "PsiFileReader.readNitTable(...): TS loop length = " + tsLoopLength );

        // ==============================================================================================================

        QamEntry lastQamEntry = null;

        // lastQamEntry is declared outside this loop and is cleared at the start of each transport stream.
        while ( bytesRead < numBytesAfterTsLoop )
        {
            lastQamEntry = null;

            // ==========================================================================================================

            readBytes = readBytes( reader, 2 );
            if ( readBytes == null )
            {
                // failed to read
                log.error( "PsiFileReader.readNitTable(...): Failed to read TS ID!" );
                return -1;
            }

            // TS ID and original network ID are plain 16-bit big-endian values; for example, bytes
            // 04 D2 give 4*256 + 210 = 1234.
            final int tsId = readBytes[ 0 ] * 256 + readBytes[ 1 ];

            log.info( "PsiFileReader.readNitTable(...): TS-ID = " + tsId );

            // ==========================================================================================================

            readBytes = readBytes( reader, 2 );
            if ( readBytes == null )
            {
                // failed to read
                log.error( "PsiFileReader.readNitTable(...): Failed to read ON ID!" );
                return -1;
            }

            final int origNetworkId = readBytes[ 0 ] * 256 + readBytes[ 1 ];

            log.info( "PsiFileReader.readNitTable(...): ON-ID = " + origNetworkId );

            // ==========================================================================================================

            readBytes = readBytes( reader, 2 );
            if ( readBytes == null )
            {
                // failed to read
                log.error( "PsiFileReader.readNitTable(...): Failed to read transport descriptors length!" );
                return -1;
            }

            final int reserved5 = extractBits( readBytes[ 0 ], 0, 4 );
            final int transportStreamDescriptorLength = 256 * extractBits( readBytes[ 0 ], 4, 4 ) + readBytes[ 1 ];
            // This is the bound for this transport stream's own descriptors, relative to the
            // running count like the outer loops.
            final int numBytesAfterTsDescriptorLoop = bytesRead + transportStreamDescriptorLength;

            log.info( "PsiFileReader.readNitTable(...): reserved = " + reserved5 );
            log.info( "PsiFileReader.readNitTable(...): transport descriptor length = " + transportStreamDescriptorLength );

            // ==========================================================================================================

            while ( bytesRead < numBytesAfterTsDescriptorLoop )
            {
                // ======================================================================================================

                final int descriptorIdCode = readHexNumber( reader );
                if ( descriptorIdCode < 0 )
                {
                    // unable to read number
                    log.error( "PsiFileReader.readNitTable(...): Failed to read descriptor ID!" );
                    return -1;
                }

                final DescriptorTag descriptorId = DescriptorTag.fromCode( descriptorIdCode );
                if ( descriptorId == null )
                {
                    // error
                    log.error( "PsiFileReader.readNitTable(...): Unknown descriptor ID: " + HexUtils.formatHex( descriptorIdCode, 2, false ) );
                    return -1;
                }

                log.info( "PsiFileReader.readNitTable(...): Found descriptor: " + descriptorId.toString() );

                // ======================================================================================================

                final boolean success;
                // Service list and private data specifier descriptors are consumed without storing
                // anything.
                if ( descriptorId == DescriptorTag.SERVICE_LIST )
                {
                    success = skipDescriptor( reader );
                }
                else if ( descriptorId == DescriptorTag.CABLE_DELIVERY_SYSTEM )
                {
                    // A null result means the descriptor body failed to read or convert. Otherwise
                    // the entry gets this stream's IDs, used as both current and original IDs, and
                    // is added to networkInfo before any later logical channel descriptor attaches
                    // to it.
                    lastQamEntry = readCableDeliverySystemDescriptor( reader );
                    success = lastQamEntry != null;
                    if ( success )
                    {
                        lastQamEntry.setTsId( tsId );
                        lastQamEntry.setOnId( origNetworkId );
                        lastQamEntry.setOrigTsId( tsId );
                        lastQamEntry.setOrigOnId( origNetworkId );
                        networkInfo.addEntry( lastQamEntry );
                    }
                }
                else if ( descriptorId == DescriptorTag.PRIVATE_DATA_SPECIFIER )
                {
                    success = skipDescriptor( reader );
                }
                else if ( descriptorId == DescriptorTag.NORDIG_LOGIC_CHANNEL )
                {
                    // Attaches the channel numbers to the entry from the most recent cable
                    // delivery descriptor. It fails if none has been read yet in this transport stream.
                    success = readLogicalChannelDescriptor( reader, lastQamEntry );
                }
                else
                {
                    log.error( "PsiFileReader.readNitTable(...): Descriptor is not supported!" );
                    success = false;
                }

                if ( !success )
                {
                    // failed to read
                    return -1;
                }
            }
        }

        // ==============================================================================================================

        // read CRC32
        readBytes = readBytes( reader, 4 );

        // The CRC bytes read just above only advance the input; the return value depends solely on
        // the section numbers.
        log.info( "PsiFileReader.readNitTable(...): ================== Finished NIT table ==================" );

        // For example, section 0 with last section 1 returns 1, so readStream reads another table
        // ID; section 1 of 1 returns 0 and ends the read.
        return ( lastSectionNumber == sectionNumber ) ? 0 : 1;
    }

    private boolean readNetworkNameDescriptor( final Reader reader, final NetworkInfo networkInfo ) throws IOException
    {
        // The length byte counts the name characters that follow; zero gives an empty name.
        final int descriptorLength = readHexNumber( reader );
        if ( descriptorLength < 0 )
        {
            log.error( "PsiFileReader.readNetworkNameDescriptor(...): Failed to read descriptor length!" );
            return false;
        }

        log.info( "PsiFileReader.readNetworkNameDescriptor(...): descriptor length = " + descriptorLength );

        // Exactly descriptorLength bytes are requested, so a short file fails here rather than
        // producing a truncated name.
        final int[] bytes = readBytes( reader, descriptorLength );
        if ( bytes == null )
        {
            log.error( "PsiFileReader.readNetworkNameDescriptor(...): Unable to read network name!" );
            return false;
        }

        final char[] networkNameChars = new char[ descriptorLength ];
        for ( int i = 0; i < networkNameChars.length; i++ )
        {
            // Each byte becomes the char with the same numeric value (0 to 255); no character
            // table is applied.
            networkNameChars[ i ] = (char)bytes[ i ];
        }
        final String networkName = String.valueOf( networkNameChars );

        networkInfo.setNetworkName( networkName );

        log.info( "PsiFileReader.readNetworkNameDescriptor(...): network name = " + networkName );

        return true;
    }

    private QamEntry readCableDeliverySystemDescriptor( final Reader reader ) throws IOException
    {
        // The length byte is logged, but the body is read as a fixed eleven bytes: four of
        // frequency, two holding FEC outer, one of modulation and four of symbol rate plus FEC
        // inner.
        final int descriptorLength = readHexNumber( reader );
        if ( descriptorLength < 0 )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Failed to read descriptor length!" );
            return null;
        }

        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): descriptor length = " + descriptorLength );

        final int[] bytes = readBytes( reader, 4 );
        if ( bytes == null )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Failed to read frequency!" );
            return null;
        }

        // Frequency is eight BCD digits, two per byte with the high nibble first, with a decimal
        // point after the fourth digit. For example, bytes 03 46 00 00 give "0346.0000", which is
        // later parsed as 346.0.
        final StringBuilder frequencyStrBuilder = new StringBuilder();
        for ( int i = 0; i < 4; i++ )
        {
            frequencyStrBuilder.append( extractBits( bytes[ i ], 0, 4 ) );
            frequencyStrBuilder.append( extractBits( bytes[ i ], 4, 4 ) );
            if ( i == 1 )
            {
                frequencyStrBuilder.append( '.' );
            }
        }

        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): frequency = " + frequencyStrBuilder.toString() );

        final int[] fecOuterBytes = readBytes( reader, 2 );
        if ( fecOuterBytes == null )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Failed to read FEC outer!" );
            return null;
        }

        // FEC outer is the low nibble of the second byte; the other bits of these two bytes are
        // not used.
        final int fecOuter = extractBits( fecOuterBytes[ 1 ], 4, 4 );

        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): FEC outer = " + fecOuter );

        final int modulation = readHexNumber( reader );
        if ( modulation < 0 )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Failed to read modulation!" );
            return null;
        }

        // The modulation code maps to 2^(code+3) QAM, so code 3 gives 64QAM and code 5 gives
        // 256QAM.
        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): modulation = " + modulation + " (" + (int)Math.pow( 2.0, modulation + 3 )
                + "QAM)" );

        final int[] symbolRateFecInnerBytes = readBytes( reader, 4 );
        if ( symbolRateFecInnerBytes == null )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Failed to read symbol rate / FEC inner!" );
            return null;
        }

        // Symbol rate is seven BCD digits taken from the first three bytes and the high nibble of
        // the fourth, with the point after the third digit. That is why the point is appended
        // between the two nibbles of the second byte. For example, bytes 00 69 00 05 give
        // "006.9000" and FEC inner 5.
        final StringBuilder symbolRateBuilder = new StringBuilder();
        for ( int i = 0; i < 3; i++ )
        {
            symbolRateBuilder.append( extractBits( symbolRateFecInnerBytes[ i ], 0, 4 ) );
            if ( i == 1 )
            {
                symbolRateBuilder.append( '.' );
            }
            symbolRateBuilder.append( extractBits( symbolRateFecInnerBytes[ i ], 4, 4 ) );
        }
        symbolRateBuilder.append( extractBits( symbolRateFecInnerBytes[ 3 ], 0, 4 ) );
        // FEC inner is the low nibble of the last byte.
        final int fecInner = extractBits( symbolRateFecInnerBytes[ 3 ], 4, 4 );

        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): symbol rate = " + symbolRateBuilder );
        log.info( "PsiFileReader.readCableDeliverySystemDescriptor(...): FEC inner = " + fecInner );

        try
        {
            // A digit string that Float cannot parse ends in the catch below and returns null,
            // which readNitTable treats as a failure.
            final float freqFloat = Float.parseFloat( frequencyStrBuilder.toString() );
            final float symbolRate = Float.parseFloat( symbolRateBuilder.toString() );
            final String qamName = ( (int)Math.pow( 2.0, modulation + 3 ) ) + "QAM";

            // Only frequency, symbol rate and QAM name come from the descriptor; the other
            // constructor arguments are fixed values, and the caller sets the TS and network IDs.
            final QamEntry entry = new QamEntry( freqFloat, symbolRate, qamName, 0, 0, CarrierId.UNDEFINED, ModulePortId.NONE, 0 );

            return entry;
        }
        catch ( final NumberFormatException ex )
        {
            log.error( "PsiFileReader.readCableDeliverySystemDescriptor(...): Exception while converting float number!", ex );
            return null;
        }
    }

    /**
     * Each 4-byte entry is a 16-bit service ID plus a word holding a visibility flag in bit 15 and
     * the channel number in the low 14 bits. The entries take their TS and network IDs from
     * associatedEntry. The declared length must be a multiple of four, or the descriptor is
     * rejected.
     */
    private boolean readLogicalChannelDescriptor( final Reader reader, NitEntry associatedEntry ) throws IOException
    {
        // This is checked before the length byte is read. Returning false stops readNitTable, so
        // the descriptor's bytes are left unread.
        if ( associatedEntry == null )
        {
            log.error( "PsiFileReader.readLogicalChannelDescriptor(...): No associated NIT entry found!" );
            return false;
        }

        final int descriptorLength = readHexNumber( reader );
        if ( descriptorLength < 0 )
        {
            log.error( "PsiFileReader.readLogicalChannelDescriptor(...): Failed to read descriptor length!" );
            return false;
        }

        log.info( "PsiFileReader.readLogicalChannelDescriptor(...): descriptor length = " + descriptorLength );

        final int[] bytes = readBytes( reader, descriptorLength );
        if ( bytes == null )
        {
            // failed to read
            return false;
        }

        // bytes.length equals descriptorLength; a length of zero passes and adds no entries.
        if ( bytes.length % 4 != 0 )
        {
            log.error( "PsiFileReader.readLogicalChannelDescriptor(...): Descriptor length is not a multiple of four!" );
            return false;
        }

        final List<LcnEntry> lcnList = new ArrayList<LcnEntry>();

        for ( int i = 0; i < bytes.length; )
        {
            // Java evaluates the operands left to right, so the first byte of each pair is the
            // high one. For example, 00 01 80 05 gives service ID 1 and info 0x8005, which is
            // visible with channel number 5.
            final int serviceId = ( bytes[ i++ ] << 8 ) + bytes[ i++ ];
            final int lcnInfo = ( bytes[ i++ ] << 8 ) + bytes[ i++ ];
            final boolean visibleService = ( lcnInfo & ( 1 << 15 ) ) != 0;
            final int lcnValue = ( lcnInfo & 0x3fff );
            final ModuleType moduleId = new ModuleType( 1 );

            final LcnEntry lcnEntry = new LcnEntry( serviceId, visibleService, lcnValue, moduleId );

            lcnList.add( lcnEntry );
        }

        // associate with the NIT entry of this TS
        for ( final LcnEntry lcnEntry : lcnList )
        {
            // Each entry copies the TS and network IDs from the associated entry, which
            // readNitTable set from the enclosing transport stream.
            lcnEntry.setTsId( associatedEntry.getTsId() );
            lcnEntry.setOnId( associatedEntry.getOnId() );
            associatedEntry.addEntry( lcnEntry );

            log.info( "PsiFileReader.readLogicalChannelDescriptor(...): " + lcnEntry.toString() );
        }

        return true;
    }

    private boolean skipDescriptor( final Reader reader ) throws IOException
    {
        // Consumes a descriptor by reading its length byte and then that many bytes, so bytesRead
        // moves past it; this is used for descriptors whose content is not needed.
        final int descriptorLength = readHexNumber( reader );
        if ( descriptorLength < 0 )
        {
            log.error( "PsiFileReader.skipDescriptor(...): Failed to read descriptor length!" );
            return false;
        }

        log.info( "PsiFileReader.skipDescriptor(...): descriptor length = " + descriptorLength );

        if ( readBytes( reader, descriptorLength ) == null )
        {
            log.error( "PsiFileReader.skipDescriptor(...): Failed to read descriptor body!" );
            return false;
        }

        return true;
    }
}
