package de.zalbenex.common.java5.utils.obfuscation;

/**
 * Marker: the obfuscator keeps the field names of implementing classes.
 */
public interface INoObfuscateFields {
}
