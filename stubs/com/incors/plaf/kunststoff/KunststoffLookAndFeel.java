// Stand-in for com.incors.plaf.kunststoff.KunststoffLookAndFeel (Kunststoff look-and-feel, not served
// by the registry): the JDK's Metal look-and-feel under the Kunststoff name.
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class KunststoffLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Kunststoff";
    }

    @Override
    public String getID() {
        return "Kunststoff";
    }

    @Override
    public String getDescription() {
        return "Kunststoff look and feel (Metal based stand-in)";
    }
}
