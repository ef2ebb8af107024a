/*
 * Declares a named set of bunch parameters, looked up by name, with two identifying bytes.
 */
package de.zalbenex.usw800.plugins.control;

import java.util.Collection;

public interface ParameterSet {
    BunchParameter getElement(String name);

    Collection<BunchParameter> getElements();

    String getId();

    byte getFirstByte();

    byte getSecondByte();

}
