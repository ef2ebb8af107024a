/*
 * Reads a raw key file and a plain properties file, then writes the properties to a destination
 * file, encrypted under that key with Blowfish. generateLicense runs the steps in order:
 * readFileBytes for the key, then loadProperties into a BlowfishProperties, then
 * storeEncryptedProperties. It stops at the first step that returns null or false, so later steps
 * are skipped. Problems are reported through the shared logger and signalled by null or false
 * results, not by thrown exceptions. main is a command-line entry that passes its three arguments
 * on with a 1024-byte key limit.
 */
package de.zalbenex.common.blowfishj;

import de.zalbenex.common.java5.utils.logging.Log4JConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * This is a class for encrypting license files with blowfish
 */
public final class BlowfishLicenseEncrypter
{

    private static final Logger log = Logger.getLogger(BlowfishLicenseEncrypter.class);

    /**
     * Created eagerly during class initialisation, so getInstance needs no locking and always
     * returns this one object.
     */
    private static final BlowfishLicenseEncrypter INSTANCE = new BlowfishLicenseEncrypter();

    /** Singleton, use getInstance() instead */
    private BlowfishLicenseEncrypter()
    {
    }

    public static BlowfishLicenseEncrypter getInstance()
    {
        return INSTANCE;
    }

    /**
     * Returns true only when all three steps succeed; keyMaxLength caps how many key bytes are
     * read, and a key file longer than that aborts the run.
     */
    public boolean generateLicense(final String keyFile, final String propertiesFile,
                                   final File destinationFile, final int keyMaxLength)
    {
        byte[] key = null;
        boolean success = false;

        // key stays null if the file is missing, unreadable or larger than keyMaxLength, which
        // makes success false and skips loading the properties.
        key = readFileBytes(keyFile, keyMaxLength);
        success = (key != null);

        BlowfishProperties properties = null;
        if (success)
        {
            properties = new BlowfishProperties();

            // loadProperties returns the same object it filled, or null on failure, so only the
            // null check matters here.
            final Object result = loadProperties(propertiesFile, properties);
            success = (result != null);
        }

        if (success)
        {
            // Passing true turns on logging inside the store step; FileOutputStream truncates an
            // existing destination before the encrypted content is written.
            success = storeEncryptedProperties(destinationFile, properties, key, true);
        }

        if (success )
        {
            log.info("Done.");
        }
        else
        {
            log.info("Aborted license generation.");
        }
        return success;
    }

    /**
     * Reads at most maxReadBytes with a single read call and returns a copy trimmed to the bytes
     * that call delivered, or null when the file is missing, reading fails, or the file exceeds
     * the limit.
     */
    public byte[] readFileBytes(final String fileName, final int maxReadBytes)
    {
        final File file = new File(fileName);
        FileInputStream inStream = null;
        try
        {
            inStream = new FileInputStream(file);
        }
        catch (final FileNotFoundException e)
        {
            log.error("Unable to find file: " + file.getAbsolutePath());
            return null;
        }

        log.info("Reading file " + file.getAbsolutePath() + "...");

        // maxReadBytes must not be negative, or this allocation throws NegativeArraySizeException.
        byte[] byteArray = new byte[maxReadBytes];
        int readCount = -1;
        try
        {
            readCount = inStream.read(byteArray);
        }
        catch (final IOException e)
        {
            log.error("Error while reading the file: " + e.getMessage());
            return null;
        }

        // A full buffer is ambiguous, since the file may be exactly maxReadBytes long or longer;
        // available() separates the cases. For example, a limit of 1024 and a 1500-byte file leave
        // 476 available, and the message asks for 1500 bytes.
        if (readCount == maxReadBytes)
        {
            final int available;
            try
            {
                available = inStream.available();
            }
            catch (final IOException e)
            {
                log.error("Error while reading the file: " + e.getMessage());
                return null;
            }
            if (available > 0)
            {
                log.error(
                        "Read buffer is too small, requires at least " + (maxReadBytes + available) + "bytes!");
                return null;
            }
        }
        else
        {
            log.info(readCount + " Bytes read.");
        }

        try
        {
            inStream.close();
        }
        catch (final IOException e)
        {
            // ignore
        }

        // Trims the buffer to readCount, so a 16-byte key file yields a 16-byte array rather than
        // one of maxReadBytes.
        final byte[] readKey = new byte[readCount];
        System.arraycopy(byteArray, 0, readKey, 0, readCount);
        return readKey;
    }

    /**
     * Loads key/value pairs into the caller's props object and returns that same object, or null
     * if the file is missing or loading throws. Entries already in props stay unless the file sets
     * the same keys.
     */
    public Properties loadProperties(final String fileName, final Properties props)
    {
        final File file = new File(fileName);
        InputStream inStream = null;
        try
        {
            inStream = new FileInputStream(file);
        }
        catch (final FileNotFoundException e)
        {
            log.error("Unable to find properties file: " + file.getAbsolutePath());
            return null;
        }

        log.info("Reading properties file " + file.getAbsolutePath() + "...");

        try
        {
            props.load(inStream);
        }
        catch (final IOException e)
        {
            log.error("Error while reading the file: " + e.getMessage());
            return null;
        }

        try
        {
            inStream.close();
        }
        catch (final IOException e)
        {
            // ignore
        }
        return props;
    }

    /**
     * Creates or truncates the file and lets props write its encrypted form into it. Returns false
     * only when opening or writing throws IOException; with enableLogging false, nothing is logged
     * on any path.
     */
    public boolean storeEncryptedProperties(final File file,
                                            final EncryptedProperties props,
                                            final byte[] key,
                                            final boolean enableLogging)
    {
        if (enableLogging)
        {
            log.info("Writing encrypted properties file " + file.getAbsolutePath() + "...");
        }

        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            props.writeEncrypted(out, key);
        }
        catch (final IOException e)
        {
            if (enableLogging)
            {
                log.error("Error while writing the file: " + e.getMessage());
            }
            return false;
        }
        finally
        {
            // The stream is closed on both the success and the failure path; an exception while
            // closing is only logged and leaves the true result unchanged.
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (final IOException e)
                {
                    if (enableLogging)
                    {
                        log.error("BlowfishLicenseEncrypter.storeEncryptedProperties(...): ", e);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Expects exactly three arguments: key file, properties file and destination file. Any other
     * count logs the usage line and returns without doing any work.
     */
    public static void main(final String[] args)
    {
        // Runs before any log call, so the usage and progress messages go through the configured
        // logging setup.
        Log4JConfigurator.initialize();

        if (args.length != 3)
        {
            log.info("Usage: BlowfishLicenseEncrypter <keyfile> <sourcefile> <destinationfile>");
            return;
        }
        getInstance().generateLicense(args[0], args[1], new File(args[2]), 1024);
    }

}
