// Stand-in for net.sourceforge.blowfishj.BlowfishInputStream (BlowfishJ, not served by the registry).
// Hands on to the JDK's Blowfish cipher (javax.crypto, CBC with PKCS5 padding); reads what
// BlowfishOutputStream writes: the 8-byte IV, then the encrypted data.
package net.sourceforge.blowfishj;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishInputStream extends InputStream {

    private final InputStream in;
    private final SecretKeySpec keySpec;
    private Cipher cipher;
    private final byte[] chunk = new byte[4096];
    private byte[] buf = new byte[0];
    private int pos;
    private boolean eof;

    /**
     * @param key the key material
     * @param ofs where the key starts in the array
     * @param len the key's length in bytes (4 to 56)
     * @param in the stream holding the encrypted data
     */
    public BlowfishInputStream(final byte[] key, final int ofs, final int len, final InputStream in) {
        this.in = in;
        this.keySpec = new SecretKeySpec(key, ofs, len, "Blowfish");
    }

    private void init() throws IOException {
        final byte[] iv = new byte[BlowfishOutputStream.BLOCK_SIZE];
        int n = 0;
        while (n < iv.length) {
            final int r = in.read(iv, n, iv.length - n);
            if (r < 0) {
                throw new IOException("Blowfish stream too short");
            }
            n += r;
        }
        try {
            cipher = Cipher.getInstance(BlowfishOutputStream.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        } catch (final GeneralSecurityException e) {
            throw new IOException("Blowfish cipher cannot be set up: " + e.getMessage(), e);
        }
    }

    /** Fills the buffer with decrypted bytes; false at the end of the data. */
    private boolean fill() throws IOException {
        if (cipher == null) {
            init();
        }
        while (pos >= buf.length) {
            if (eof) {
                return false;
            }
            final int n = in.read(chunk);
            byte[] dec;
            try {
                if (n < 0) {
                    eof = true;
                    dec = cipher.doFinal();
                } else {
                    dec = cipher.update(chunk, 0, n);
                }
            } catch (final GeneralSecurityException e) {
                throw new IOException("Blowfish decryption failed: " + e.getMessage(), e);
            }
            buf = dec == null ? new byte[0] : dec;
            pos = 0;
        }
        return true;
    }

    @Override
    public int read() throws IOException {
        if (!fill()) {
            return -1;
        }
        return buf[pos++] & 0xff;
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        if (!fill()) {
            return -1;
        }
        final int n = Math.min(len, buf.length - pos);
        System.arraycopy(buf, pos, b, off, n);
        pos += n;
        return n;
    }

    @Override
    public int available() throws IOException {
        return buf.length - pos;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
