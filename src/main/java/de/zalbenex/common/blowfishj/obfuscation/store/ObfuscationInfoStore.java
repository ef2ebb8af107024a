package de.zalbenex.common.blowfishj.obfuscation.store;

import de.zalbenex.common.java5.utils.obfuscation.classinfo.ClassInfoMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.sourceforge.blowfishj.BlowfishInputStream;
import net.sourceforge.blowfishj.BlowfishOutputStream;

import org.apache.log4j.Logger;

/**
 * Helper class to write and read serialized ClassInfo maps to or from persistent
 * storage.
 */
public class ObfuscationInfoStore
{
    private static final Logger log = Logger.getLogger(ObfuscationInfoStore.class);

    /**
     * Stores a ClassInfoMap instance to the specified file encrypted with Blowfish.
     * Use w/ caution, an existing file at the specified destination will be overwritten.
     * @param classMap The class information map, i.e. the ClassInfo instances gathered during obfuscation
     * @param destination The file that gets written; the file is zipped before it gets encrypted.
     * @throws IOException
     */
    public void store(final ClassInfoMap classMap, final File destination) throws IOException
    {
        final String content = classMap.serialize();

        final byte[] byteRepresentation = content.getBytes("UTF-8");
        log.debug("ObfuscationClassInfoStore.storeInformation(...): byte representation: " + byteRepresentation);

        FileOutputStream out = null;
        GZIPOutputStream encryptedAndPackedStream = null;

        try
        {
            out = new FileOutputStream(destination);
            final byte[] key = getBlowfishKey();
            final BlowfishOutputStream blowfish = new BlowfishOutputStream(key, 0, key.length, out);
            encryptedAndPackedStream = new GZIPOutputStream(blowfish);
            encryptedAndPackedStream.write(byteRepresentation);
        }
        finally
        {
            if (encryptedAndPackedStream != null)
            {
                encryptedAndPackedStream.close();
            }
            if (out != null)
            {
                out.close();
            }
        }
    }

    /**
     * Reads a ClassInfoMap instance from the specified URL and decrypts it.
     * @param source The Url that should be able to return exactly 1 resource as
     * a stream; i.e. it has to point to a file.
     * @return The ClassInfoMap instance read from the URL
     * @throws IOException
     * @throws RuntimeException
     */
    public ClassInfoMap load(final URL source) throws IOException, RuntimeException
    {
        if (source == null)
        {
            throw new IllegalArgumentException("No URL provided to read the information");
        }

        //Prepare decryption and unzipping
        final byte[] key = getBlowfishKey();
        InputStream inputStream = null;
        BlowfishInputStream blowfishedInputStream = null;
        GZIPInputStream zippedAndEncryptedStream = null;

        //Do the reading
        try
        {
            //Init the Streams
            inputStream = source.openStream();
            blowfishedInputStream = new BlowfishInputStream(key, 0, key.length, inputStream);
            zippedAndEncryptedStream = new GZIPInputStream(blowfishedInputStream);
            final ByteArrayOutputStream content = new ByteArrayOutputStream();

            //Read the file
            int availableBytes = 0;
            do
            {
                availableBytes = zippedAndEncryptedStream.available();
                if (availableBytes > 1)
                {
                    final byte[] buffer = new byte[availableBytes];
                    final int readBytes = zippedAndEncryptedStream.read(buffer);
                    if (readBytes != availableBytes)
                    {
                        throw new IOException("We could not read the available " + availableBytes +
                                              " bytes, but only " + readBytes);
                    }
                    else
                    {
                        content.write(buffer);
                    }
                }
                else
                {
                    // read single bytes until the end of the stream is reached
                    final int singleByte = zippedAndEncryptedStream.read();
                    if (singleByte < 0)
                    {
                        break;
                    }
                    content.write(singleByte);
                }
            }
            while (true);

            content.close();

            //Create the ClassInfoMap from the Stream's content
            final byte[] contentBytes = content.toByteArray();
            final String contentString = new String(contentBytes, "UTF-8");
            return new ClassInfoMap(contentString);
        }
        finally
        {
            if (zippedAndEncryptedStream != null)
            {
                zippedAndEncryptedStream.close();
            }
            if (inputStream != null)
            {
                inputStream.close();
            }
        }
    }

    private byte[] getBlowfishKey()
    {
        final byte[] key = "BLOWFISH_KEY_PLACEHOLDER".getBytes();
        return key;
    }
}
