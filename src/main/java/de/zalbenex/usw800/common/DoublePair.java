/*
 * A value pair of two doubles with equality and hashing suited for use as a map key, plus a copy
 * built on Object.clone; clone delegates to copy, so both give an independent pair with the same
 * values.
 */
package de.zalbenex.usw800.common;

/**
 * a pair of doubles, suitable for maps
 */
public class DoublePair implements Cloneable {

    private double first;
    private double second;

    @Override
    public boolean equals(Object lhs) {
        // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the hashing of Double.valueOf below.
        if (lhs instanceof DoublePair) {
            DoublePair rhs = (DoublePair) lhs;
            return Double.compare(first, rhs.first) == 0
                    && Double.compare(second, rhs.second) == 0;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as h(first) * 31 + h(second), so (1, 2) and (2, 1) usually hash
        // differently.
        return Double.valueOf(first).hashCode() * 0x1f
                + Double.valueOf(second).hashCode();
    }

    public DoublePair(double first, double second) {
        this.first = first;
        this.second = second;
    }

    public double getFirst() {
        return first;
    }

    public double getSecond() {
        return second;
    }

    /**
     * Performs a deep-copy
     */
    public DoublePair copy() {
        DoublePair result;
        try {
            // Cannot throw because the class implements Cloneable.
            result = (DoublePair) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("This should never happen!!", e);
        }

        // Copy primitive fields
        result.first = first;
        result.second = second;

        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Goes through copy, so it never actually throws CloneNotSupportedException.
        return copy();
    }
}
