/*
 * Pairs a parameter set with a byte array; both are stored as given, and the array is returned
 * without copying, so callers share it.
 */
package de.zalbenex.usw800.plugins.control;

public class ParameterData {

    private final ParameterSet parameterSet;
    private final byte[] data;

    public ParameterData(ParameterSet parameterSet, byte[] data) {
        this.parameterSet = parameterSet;
        this.data = data;
    }

    public ParameterSet getParameterSet() {
        return parameterSet;
    }

    public byte[] getData() {
        return data;
    }

}
