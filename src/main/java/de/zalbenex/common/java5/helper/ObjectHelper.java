/*
 * Makes deep copies by serializing an object into an in-memory byte array and deserializing it
 * back. null returns null. Serialization I/O failures become UnsupportedOperationException, and
 * classes that cannot be resolved become NoClassDefFoundError.
 */
package de.zalbenex.common.java5.helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public final class ObjectHelper {

    private static final Logger logger = Logger.getLogger(ObjectHelper.class);


    private ObjectHelper() {
        super();
    }




    /**
     * Class-keyed cache of Field arrays held in a plain HashMap.
     */
    private static final Map<Class, Field[]> fieldCache = new HashMap<Class, Field[]>();

    public static <T> T cloneBySerialization(final T obj) throws UnsupportedOperationException {
        if (obj == null) {
            return null;
        }

        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            // Closing flushes the data still buffered in the object stream, so toByteArray then
            // sees the complete serialized form.
            out.close();
            bos.close();

            final byte[] byteWrapper = bos.toByteArray();
            final ByteArrayInputStream bis = new ByteArrayInputStream(byteWrapper);

            final ObjectInputStream in = new ObjectInputStream(bis);
            return (T) in.readObject();
        } catch (IOException ioException) {
            // NotSerializableException is an IOException, so a non-serializable object anywhere in
            // the graph ends up here.
            throw new UnsupportedOperationException(
                    "Unexpected serialization problem", ioException);
        } catch (ClassNotFoundException e) {

            String classname = e.getMessage();
            logger.info("ObjectHelper.cloneBySerialization(...): "
                    + "The class '" + classname + "' cannot be cloned by "
                    + "this helper method because it has been loaded by a different classloader. "
                    + "I'm not able to resolve the class by its name.");
            // The ClassNotFoundException message serves as the class name, and the exception
            // itself is kept as the cause.
            Error error = new NoClassDefFoundError(classname);
            error.initCause(e);
            throw error;
        }
    }

}
