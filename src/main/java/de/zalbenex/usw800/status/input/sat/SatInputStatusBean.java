/*
 * Concrete Sat input status bean that adds only its describe name to the inherited behaviour.
 */
package de.zalbenex.usw800.status.input.sat;

import java.io.Serializable;

public final class SatInputStatusBean extends SatInputStatusBase<SatInputStatusBean> implements Serializable, Cloneable {

    @Override
    public String describe() {
        return "SatInputStatusBean";
    }
}
