package de.zalbenex.usw800.util;

import java.util.zip.Checksum;

/**
 * <p>
 * Computes a CRC16 checksum for a sequence of bytes (8-bits).
 * Steps to compute the checksum :
 * <ol>
 * <li>Reset. Sets the checksum to zero.</li>
 * <li>CRC Compute. Iterate through the data, perform checksum on every byte</li>
 * <li>CRC checksum results. Obtain the results of the checksum operation.</li>
 * </ol>
 * </p><p>
 * The CRC16 checksum uses the following <b> Generating polynom G(X) </b>
 * and its bit-representations:
 * <blockquote>
 * 
 * <pre>
 *      G(X) = X16 + X12 + X5 + 1
 * 
 *      G(X) = (1)0001 0000 0010 0001
 * </pre>
 * 
 * </blockquote>
 * 
 * </p>
 */
public class Crc16Checksum implements Checksum
{
    /**
     * The lock used to synchronize access to the computation.
     */
    private final static Object lock = new Object();

    /**
     * The current crc value. Only the lower 16 bits are used.
     * 
     * @see #reset()
     * @see #update(int)
     */
    private int crc;

    /**
     * Updates the current checksum with the specified byte.
     * 
     * @param b
     *            the byte to update the checksum with
     */
    @Override
    public void update( final int b )
    {
        // Only the low 8 bits of b are used, because updateCrc casts it to byte.
        crc = updateCrc( crc, b );
    }

    /**
     * Updates the current checksum with the specified array of bytes.
     * 
     * @param data
     *            the byte array to update the checksum with
     * @param off
     *            the start offset of the data
     * @param len
     *            the number of bytes to use for the update
     */
    @Override
    public void update( final byte [] data, final int off, final int len )
    {
        if ( data == null )
        {
            throw new IllegalArgumentException( "byte array was null" );
        }
        // The range is checked before any byte is read, so an invalid range leaves crc unchanged.
        if ( off < 0 || len < 0 || off + len > data.length )
        {
            throw new ArrayIndexOutOfBoundsException( "tried to access invalid array index" );
        }
        crc = computeCrc( crc, data, off, len );
    }

    /**
     * Feeds the checksum with a block of data. It updates the internal <code>crc</code> value with this
     * new block of data.
     * 
     * @param data
     *            contains the data block to be computed
     */
    public void feed( final byte [] data )
    {
        // Unlike update(byte[], int, int), there is no null or range check here. A null array
        // throws NullPointerException.
        crc = computeCrc( crc, data, 0, data.length );
    }

    /**
     * Resets the checksum to initial value. This resets the <code>crc</code> to zero, so that <br>
     * the next computation starts with the initial CRC value.
     */
    @Override
    public void reset()
    {
        // Zero is a marker rather than the seed: computeCrc turns a zero start value into 0xFFFF.
        crc = 0;
    }

    /**
     * Returns the current checksum value.
     * 
     * @return the current checksum value.
     */
    @Override
    public long getValue()
    {
        return crc & 0xFFFF;
    }

    /**
     * Updates the given CRC16 value with the specified byte value.
     * 
     * @param pcrc
     *            the crc to begin with
     * @param b
     *            is the byte value to update
     * @return the updated CRC16 checksum value.
     */
    private static int updateCrc( final int pcrc, final int b )
    {
        return computeCrc( pcrc, new byte [] { (byte) b }, 0, 1 );
    }

    /**
     * Performs the CRC16 checksum computation over a block of data, starting with the given crc.
     * A crc of zero starts with the initial value 0xFFFF.
     * 
     * @param pcrc contains the crc to begin with
     * @param data contains the data block (byte array) to be computed
     * @param off contains the offset for the beginning of the block to be checksummed
     * @param len contains the length of the block to be checksummed
     * @return the new crc
     */
    private static int computeCrc( final int pcrc, final byte [] data, final int off,
            final int len )
    {

        // the running crc value, split into high and low byte
        byte crch = 0;
        byte crcl = 0;

        // The lock is static, so computations of all instances run one at a time.
        synchronized ( lock )
        {

            // Only an incoming value of exactly zero (fresh or reset) starts from 0xFFFF. A running
            // value carries bit 16, so a running value that reaches zero still continues from zero.
            if ( pcrc == 0 )
            {
                crcl = (byte) 0xff;
                crch = (byte) 0xff;
            }
            else
            {
                crcl = (byte) ( pcrc & 0xff );
                crch = (byte) ( ( pcrc & 0xff00 ) >> 8 );
            }
            // Byte-wise step for the generator polynomial above, kept as separate high and low CRC
            // bytes. Example: seed 0xFFFF followed by the single byte 0x00 gives 0xE1F0.
            for ( int i = off; i < off + len; i++ )
            {
                byte stack = data[i];

                stack ^= crch;
                // Bytes are shifted as sign-extended ints. The masks on this and the next two
                // lines drop the extended bits, so only the intended bits remain.
                stack ^= ( stack >> 4 ) & 0x0f;
                crch = (byte) ( crcl ^ ( ( ( stack >> 3 ) & 0x1f ) ^ ( ( stack << 4 ) & 0xf0 ) ) );
                crcl = (byte) ( ( ~0x1f & ( stack << 5 ) ) ^ stack );
            }
            return 0x10000 | ( 0xff & crch ) << 8 | ( 0xff & crcl );
        }
    }

    /**
     * Adds the checksum to the data. The returned byte array is the data with the
     * checksum at the end.
     * 
     * @param data
     *            the data
     * @return data with checksum
     */
    public static byte [] appendChecksum( final byte [] data )
    {
        // A null array is returned unchanged rather than rejected.
        if ( data == null )
        {
            return data;
        }

        final Crc16Checksum crc = new Crc16Checksum();
        crc.reset();
        crc.feed( data );
        final long crcValue = crc.getValue();
        // The CRC is appended high byte first, and verifyChecksum reads it back in the same order.
        final byte crchi = (byte) ( ( crcValue & 0xff00 ) >> 8 );
        final byte crclo = (byte) ( crcValue & 0xff );

        final int dataLength = data.length;
        final byte [] output = new byte [dataLength + 2];
        System.arraycopy( data, 0, output, 0, dataLength );
        output[dataLength] = crchi;
        output[dataLength + 1] = crclo;

        return output;
    }

    /**
     * Verifies the checksum.
     * 
     * @param data
     *            the data with checksum
     * @return true, if checksum was valid, false if not
     */
    public static boolean verifyChecksum( final byte [] data )
    {
        if ( data == null )
        {
            return false;
        }
        final int dataLength = data.length;
        // At least one data byte plus the two CRC bytes is required; shorter input returns false
        // without computing anything.
        if ( dataLength < 3 )
        {
            return false;
        }
        final Crc16Checksum crc = new Crc16Checksum();
        crc.reset();
        crc.update( data, 0, dataLength - 2 );
        final long crcValue = crc.getValue();
        final byte crchi = (byte) ( ( crcValue & 0xff00 ) >> 8 );
        final byte crclo = (byte) ( crcValue & 0xff );
        return crchi == data[dataLength - 2] && crclo == data[dataLength - 1];
    }

}
