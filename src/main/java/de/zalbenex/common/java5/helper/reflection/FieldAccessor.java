package de.zalbenex.common.java5.helper.reflection;

import java.lang.reflect.Field;

/**
 * Reads fields by reflection, private ones included.
 */
public final class FieldAccessor {

    private FieldAccessor() {
    }

    /**
     * The value of the field in the given object.
     *
     * @throws IllegalStateException if the field cannot be read
     */
    public static Object getFieldValue(final Object object, final Field field) {
        try {
            if (!field.canAccess(object)) {
                field.setAccessible(true);
            }
            return field.get(object);
        } catch (final IllegalAccessException | RuntimeException e) {
            throw new IllegalStateException("Cannot read field " + field.getName(), e);
        }
    }
}
