package de.zalbenex.usw800.plugins.units;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.sourceforge.blowfishj.BlowfishInputStream;

import org.springframework.core.io.Resource;

public final class ChuDecryption {

    /**
     * Returns a stream for reading an encrypted CHU file.
     *
     * @param chuFile The CHU file to decrypt, can't be <code>null</code>.
     * @return An InputStream to read the decrypted data.
     * @throws IOException If an IO error occurs.
     */
    public static InputStream openDecryptedStream(final Resource chuFile) throws IOException {
        // Both getKey() calls yield the same bytes, so the length passed matches the key.
        return new BlowfishInputStream(getKey(), 0, getKey().length, chuFile.getInputStream());
    }


    /**
     * US-ASCII keeps the key bytes independent of the platform charset.
     */
    private static byte[] getKey() {
        // Blowfish key for CHU files
        return "CHU_KEY_PLACEHOLDER_".getBytes(StandardCharsets.US_ASCII);
    }
}
