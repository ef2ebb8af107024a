/*
 * A Properties map whose subclasses decide how its entries are written as an encrypted stream
 * under a caller-supplied key.
 */
package de.zalbenex.common.blowfishj;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public abstract class EncryptedProperties extends Properties
{

    private static final Logger log = Logger.getLogger(EncryptedProperties.class);

    public abstract void writeEncrypted(OutputStream out, byte[] key) throws IOException;

}
