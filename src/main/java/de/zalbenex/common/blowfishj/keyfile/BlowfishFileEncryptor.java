/*
 * Copies the bytes behind a URL into a destination file, encrypting them on the way with a
 * BlowfishJ output stream keyed by the given bytes. Each argument is checked before any stream
 * opens, and an invalid one is logged and thrown as IllegalArgumentException. The copy itself is
 * delegated to FileOperations, and a false result from it becomes an IOException. readKeyFile is
 * inherited from KeyFileReader and can supply the key bytes.
 */
package de.zalbenex.common.blowfishj.keyfile;

import de.zalbenex.common.java5.utils.FileOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import net.sourceforge.blowfishj.BlowfishOutputStream;

import org.apache.log4j.Logger;

public class BlowfishFileEncryptor extends KeyFileReader
{
    private static final Logger log2 = Logger.getLogger(BlowfishFileEncryptor.class);

    /**
     * decryptionKey serves as the encryption key, and a null or zero-length key is rejected. A
     * null URL or destination is also rejected, and an existing destination file is replaced.
     */
    public void encryptFile(final byte[] decryptionKey,
                            final URL urlSource,
                            final File destinationFile) throws IOException
    {
        InputStream bareStream = null;
        OutputStream encryptedFile = null;
        BlowfishOutputStream encryptedStream = null;

        //Check for null parameters
        if (decryptionKey == null || decryptionKey.length == 0)
        {
            final IllegalArgumentException e =
                    new IllegalArgumentException("Invalid encryption key (null or empty)");
            log2.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter encryptionKey", e);
            throw e;
        }
        if (urlSource == null)
        {
            final IllegalArgumentException e =
                    new IllegalArgumentException("decryption source URL is null");
            log2.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter urlSource", e);
            throw e;
        }
        if (destinationFile == null)
        {
            final IllegalArgumentException e =
                    new IllegalArgumentException("decryption destination File is null");
            log2.error("BlowfishFileEncryptor.encryptFile(...): Invalid Parameter destinationFile", e);
            throw e;
        }
        try
        {
            // Initialize installation streams
            bareStream = urlSource.openStream();
            encryptedFile = new FileOutputStream(destinationFile);
            // The Blowfish stream wraps the file stream, so every byte copied into it is encrypted
            // before it reaches the file.
            encryptedStream =
                    new BlowfishOutputStream(decryptionKey, 0, decryptionKey.length, encryptedFile);

            final FileOperations fileOp = FileOperations.getInstance();
            // copyFile reports failure through its return value rather than an exception, hence
            // the explicit check.
            final boolean writeSuccess = fileOp.copyFile(bareStream, encryptedStream);
            if (!writeSuccess)
            {
                final IOException e = new IOException("Unable to write encrypted destination file: " +
                                                destinationFile);
                log2.error("BlowfishFileEncryptor.encryptFile(...): Unable to copy from inputstream " +
                        "to outputstream", e);
                throw e;
            }
        }
        catch (final IOException e)
        {
            log2.error("BlowfishFileEncryptor.encryptFile(...): An error occured while encrypting", e);
            throw e;
        }
        finally
        {
            // Nested finally blocks ensure each close runs even if an earlier one throws. The
            // Blowfish stream is closed first so its remaining data is written before the file
            // stream closes.
            try
            {
                if (encryptedStream != null)
                {
                    encryptedStream.close();
                }
            }
            finally
            {
                try
                {
                    if (bareStream != null)
                    {
                        bareStream.close();
                    }
                }
                finally
                {
                    if (encryptedFile != null)
                    {
                        encryptedFile.close();
                    }
                }
            }
        }
    }

}
