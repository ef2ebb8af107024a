/*
 * Wraps a SchemaKind choice in an immutable value whose text forms are all the constant's name.
 * Equality and ordering both go through compareKind, so the two always agree. Ordering follows the
 * declaration order of SchemaKind.
 */
package de.zalbenex.usw800.common.types;

import java.io.Serializable;
import java.util.Locale;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public class SerialNumberSchema implements StringConvertible, Serializable, Comparable {

    public enum SchemaKind {
	SERIAL_AND_PRODUCTNUMBER, SERIALNUMBER_ONLY;
    }

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final SchemaKind kind;

    public SerialNumberSchema(@Nonnull final SchemaKind schemaEnum) {
	// The assert is checked only when assertions are enabled; otherwise a null argument is stored
	// as it is.
	assert schemaEnum != null : "schemaEnum must not be null";
	this.kind = schemaEnum;
    }

    /**
     * Compares this serial-number schema with another schema.
     */
    public int compareKind(@Nullable final SerialNumberSchema schema) {

	// A null schema sorts below any schema, so compareTo(null) returns 1 instead of throwing.
	if (schema == null) {
	    return 1;
	}

	// Enum compareTo uses declaration order, so SERIAL_AND_PRODUCTNUMBER sorts before
	// SERIALNUMBER_ONLY.
	return getKind().compareTo(schema.getKind());
    }

    @Override
    @Nonnull
    public String convertToString() {
	return this.getKind().name();
    }

    @Override
    public boolean equals(@CheckForNull final Object obj) {
	if (obj instanceof SerialNumberSchema) {
	    return compareKind((SerialNumberSchema) obj) == 0;
	}

	return false;
    }

    /**
     * Returns the GUI representation.
     */
    @Override
    @Nonnull
    public String getGuiString(Locale locale) {
	// The GUI text is the bare constant name, such as "SERIALNUMBER_ONLY", the same text
	// convertToString gives.
	return toString();
    }

    @Nonnull
    public SchemaKind getKind() {
	return this.kind;
    }

    @Override
    public int hashCode() {
	return this.getKind().hashCode();
    }

    /**
     * Returns the XML representation.
     */
    @Override
    @Nonnull
    public String toString() {
	return this.getKind().name();
    }

    @Override
    public int compareTo(@Nullable Object obj) {
	return compareKind((SerialNumberSchema) obj);
    }
}
