package de.zalbenex.common.java5.utils.obfuscation;

/**
 * Marker: the obfuscator keeps the method names of implementing classes.
 */
public interface INoObfuscateMethods {
}
