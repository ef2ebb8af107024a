// Stand-in for net.sourceforge.blowfishj.BlowfishOutputStream (BlowfishJ, not served by the registry).
// Hands on to the JDK's Blowfish cipher (javax.crypto, CBC with PKCS5 padding); the stream starts with
// the random 8-byte IV, which BlowfishInputStream reads back.
package net.sourceforge.blowfishj;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishOutputStream extends OutputStream {

    static final String TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
    static final int BLOCK_SIZE = 8;

    private final OutputStream out;
    private final Cipher cipher;
    private final byte[] iv = new byte[BLOCK_SIZE];
    private boolean ivWritten;
    private boolean closed;

    /**
     * @param key the key material
     * @param ofs where the key starts in the array
     * @param len the key's length in bytes (4 to 56)
     * @param out the stream that takes the encrypted data
     */
    public BlowfishOutputStream(final byte[] key, final int ofs, final int len, final OutputStream out) {
        this.out = out;
        new SecureRandom().nextBytes(iv);
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ofs, len, "Blowfish"), new IvParameterSpec(iv));
        } catch (final GeneralSecurityException e) {
            throw new IllegalArgumentException("Blowfish cipher cannot be set up: " + e.getMessage(), e);
        }
    }

    private void writeIv() throws IOException {
        if (!ivWritten) {
            ivWritten = true;
            out.write(iv);
        }
    }

    @Override
    public void write(final int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        if (closed) {
            throw new IOException("stream closed");
        }
        writeIv();
        final byte[] enc = cipher.update(b, off, len);
        if (enc != null && enc.length > 0) {
            out.write(enc);
        }
    }

    @Override
    public void flush() throws IOException {
        writeIv();
        out.flush();
    }

    /** Writes the last (padded) block and closes the underlying stream. */
    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            writeIv();
            out.write(cipher.doFinal());
            out.flush();
        } catch (final GeneralSecurityException e) {
            throw new IOException("Blowfish encryption failed: " + e.getMessage(), e);
        } finally {
            out.close();
        }
    }
}
