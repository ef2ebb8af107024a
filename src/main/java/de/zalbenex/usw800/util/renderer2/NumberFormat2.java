package de.zalbenex.usw800.util.renderer2;

/**
 * Radix in which the format renderers show numbers.
 */
public enum NumberFormat2 {
    DECIMAL,
    HEX;
}
