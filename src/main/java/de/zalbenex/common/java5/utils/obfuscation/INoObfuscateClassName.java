package de.zalbenex.common.java5.utils.obfuscation;

/**
 * Marker: the obfuscator keeps the class name of implementing classes.
 */
public interface INoObfuscateClassName {
}
