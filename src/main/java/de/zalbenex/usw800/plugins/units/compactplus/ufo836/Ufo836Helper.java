/*
 * Tabbed unit frame with no behaviour of its own; Controller.createController builds one for its
 * unit.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo836;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

public class Ufo836Helper extends TabbedUnitFrame {
    public Ufo836Helper(UfoCompactPlusControllerBase controller) {
        super(controller);
    }

}
