package de.zalbenex.usw800.plugins.units.compactplus.ufo876;

import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;

/**
 * Unit Visualization for UFO876
 * 
 */
public class Model extends TabbedUnitFrame {

    /**
     * Constructor
     * 
     * @param controller
     *            of the unit
     */
    public Model(UfoCompactPlusControllerBase controller) {
        // All visualization behaviour comes from TabbedUnitFrame; this only binds it to the
        // controller.
        super(controller);
    }

}
