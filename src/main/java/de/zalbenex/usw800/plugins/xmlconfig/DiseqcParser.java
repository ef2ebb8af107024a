/*
 * Reads a satellite-input element and registers a SatInputElement via addSatInputControl. NAME and
 * GUISTRING are read every time, while COMPONENTINDEX and the two boolean flags are read only when
 * present. All values are gathered before the single add call at the end, so an exception while
 * reading leaves the module untouched by this call.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.plugins.control.SatInputElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class DiseqcParser {

    public static void parseDiseqc(final ControlModule controlModule, final Node diseqcNode, final boolean verbose) {
        final NamedNodeMap diseqcAttributes = diseqcNode.getAttributes();
        final Node nameAttr = diseqcAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();

        //GUISTRING
        final Node guiStringAttr = diseqcAttributes.getNamedItem("GUISTRING");
        final String guiStringValue = ((Attr) guiStringAttr).getValue();
        // GUISTRING is treated as a resource-bundle key, not literal text. Unlike COMPONENTINDEX
        // it has no presence check, so it is required just as NAME is.
        final LocalizedText guiString = new LocalizedText(guiStringValue, LocalizedText.TextMode.RESOURCEBUNDLE);;


        //COMPONENTINDEX
        final Node componentAttr = diseqcAttributes.getNamedItem("COMPONENTINDEX");
        ComponentIndex componentIndex = null;
        if (componentAttr instanceof Attr) {
            final String componentIndexValue = ((Attr) componentAttr).getValue();
            componentIndex = new ComponentIndex(componentIndexValue);
        }

        //DISEQC
        boolean diseqC = false;
        final Node diseqCAttr = diseqcAttributes.getNamedItem("DISEQC");
        if (diseqCAttr instanceof Attr) {
            diseqC = Boolean.parseBoolean(((Attr) diseqCAttr).getValue()) ;
        }

        //SUPPORTDISEQCCOMMAND
        boolean supportDiseQCCommands = false;
        // Same rule as DISEQC: an absent attribute or any value other than "true" means false.
        final Node supportDiseQCCommandsAttr = diseqcAttributes.getNamedItem("SUPPORTDISEQCCOMMAND");
        if (supportDiseQCCommandsAttr instanceof Attr) {
            supportDiseQCCommands = Boolean.parseBoolean(((Attr) supportDiseQCCommandsAttr).getValue()) ;
        }

        controlModule.addSatInputControl(new SatInputElement(controlId, guiString, componentIndex, diseqC, supportDiseQCCommands));
    }

}
