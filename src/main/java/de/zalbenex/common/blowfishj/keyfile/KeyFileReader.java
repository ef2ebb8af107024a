/*
 * Reads a key file of at most 1024 bytes into an array sized to its content. It throws
 * IllegalArgumentException for a null file and FileNotFoundException if the file does not exist.
 * It throws IOException if the file is empty, unreadable or longer than the limit. Every failure
 * is logged before it is thrown.
 */
package de.zalbenex.common.blowfishj.keyfile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

public abstract class KeyFileReader
{
    private static final Logger log = Logger.getLogger(KeyFileReader.class);

    public byte[] readKeyFile(final File keyFile) throws FileNotFoundException, IOException
    {
        //Buffer for reading the KeyFile
        final int BUFFER_SIZE = 1024;
        // The buffer size is the maximum supported key length; larger files are rejected below,
        // not truncated.
        byte[] keyFileBuffer = new byte[BUFFER_SIZE];
        int readBytes = -1;
        InputStream keyFileStream = null;

        //Check Parameter
        if (keyFile == null)
        {
            final IllegalArgumentException e = new IllegalArgumentException("Parameter is null");
            log.error("AbstractFileEncryptor.readKeyFile(...): Parameter keyFile may not be null", e);
            throw e;
        }
        //Does the keyFile exist?
        if (!keyFile.exists())
        {
            final FileNotFoundException e = new FileNotFoundException("The Keyfile does not exist");
            log.error("AbstractFileEncryptor.readKeyFile(...): KeyFile " + keyFile + " does not exist", e);
            throw e;
        }

        //Read the file
        try
        {
            keyFileStream = new FileInputStream(keyFile);
            try
            {
                // A single read call; a negative result means the stream ended at once, which
                // means a zero-length file.
                readBytes = keyFileStream.read(keyFileBuffer);
            }
            catch (final IOException e)
            {
                log.error("AbstractFileEncryptor.readKeyFile(...): Error occured while reading KeyFile", e);
                throw e;
            }
            if (readBytes < 0)
            {
                final IOException e = new IOException("The Keyfile is empty");
                log.error("AbstractFileEncryptor.readKeyFile(...): KeyFile is empty", e);
                throw e;
            }
            // A full buffer with bytes still available means the file exceeds 1024 bytes. For
            // example, an 1100-byte file leaves 76 available and is rejected, while a file of
            // exactly 1024 bytes is accepted.
            if (readBytes == BUFFER_SIZE)
            {
                if (keyFileStream.available() > 0)
                {
                    final IOException e =
                            new IOException("The key is longer that the max supported keylenght " +
                                    "of " + BUFFER_SIZE);
                    log.error("AbstractFileEncryptor.readKeyFile(...): KeyFile too long", e);
                    throw e;
                }
            }
        }
        catch (final IOException e)
        {
            // IOExceptions thrown by the checks inside the try land here too, so those failures
            // are logged twice before propagating.
            log.error("AbstractFileEncryptor.readKeyFile(...): Cannot read from KeyFile " + keyFile, e);
            throw e;
        }
        finally
        {
            if (keyFileStream != null)
            {
                // close runs on every path once the stream is open, and an IOException from it
                // propagates to the caller.
                keyFileStream.close();
            }
        }

        //Cut down the keyFile
        final byte[] retVal = new byte[readBytes];
        // Copies only the bytes read, so a 32-byte key file yields a 32-byte key.
        System.arraycopy(keyFileBuffer, 0, retVal, 0, readBytes);

        return retVal;
    }
}
