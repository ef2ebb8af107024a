/*
 * Writes the inherited property entries in the standard Properties text format through a BlowfishJ
 * output stream, so they reach the given stream encrypted under the whole key array.
 */
package de.zalbenex.common.blowfishj;

import java.io.IOException;
import java.io.OutputStream;

import net.sourceforge.blowfishj.BlowfishOutputStream;

public class BlowfishProperties extends EncryptedProperties
{

    @Override
    public void writeEncrypted(final OutputStream out, final byte[] key) throws IOException
    {
        final BlowfishOutputStream encryptedOut = new BlowfishOutputStream(key, 0, key.length, out);
        try
        {
            super.store(encryptedOut, "");
        }
        finally
        {
            encryptedOut.close();
        }
    }

}
