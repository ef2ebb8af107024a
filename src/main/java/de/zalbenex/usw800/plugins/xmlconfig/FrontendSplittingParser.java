/*
 * Builds a TsRoutingElement from the NAME and six boolean switches of one element. Every flag
 * starts as Boolean.FALSE and is replaced only when its attribute is present, so the element
 * always receives six non-null values. The constructor takes the flags by position in the order
 * they are read here. Because all six share the type Boolean, reordering the arguments would
 * compile and swap settings without any error.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.TsRoutingElement;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public final class FrontendSplittingParser {
    public static void parseFrontendSplitting(final ControlModule controlModule, final Node frontendSplittingNode, final boolean verbose) {
        final NamedNodeMap frontendSplittingAttributes = frontendSplittingNode.getAttributes();
        final Node nameAttr = frontendSplittingAttributes.getNamedItem("NAME");
        final String controlId = ((Attr) nameAttr).getValue();
        //FRONTENDSPLITTINGENABLED
        Boolean frontendSplittingEnabled = Boolean.FALSE;
        final Node frontendSplittingEnabledAttr = frontendSplittingAttributes.getNamedItem("FRONTENDSPLITTINGENABLED");
        if (frontendSplittingEnabledAttr instanceof Attr) {
            // Boolean.valueOf(String) is true only for "true" ignoring case: "TRUE" gives true,
            // "on" gives false.
            frontendSplittingEnabled = Boolean.valueOf(((Attr) frontendSplittingEnabledAttr).getValue());
        }
        //FIXEDFRONTENDCONFIGURATION
        Boolean fixedFrontendConfiguration = Boolean.FALSE;
        final Node fixedFrontendConfigurationAttr = frontendSplittingAttributes.getNamedItem("FIXEDFRONTENDCONFIGURATION");
        if (fixedFrontendConfigurationAttr instanceof Attr) {
            fixedFrontendConfiguration = Boolean.valueOf(((Attr) fixedFrontendConfigurationAttr).getValue());
        }
        //FIXEDBACKENDCONFIGURATION
        Boolean fixedBackendConfiguration = Boolean.FALSE;
        final Node fixedBackendConfigurationAttr = frontendSplittingAttributes.getNamedItem("FIXEDBACKENDCONFIGURATION");
        if (fixedBackendConfigurationAttr instanceof Attr) {
            fixedBackendConfiguration = Boolean.valueOf(((Attr) fixedBackendConfigurationAttr).getValue());
        }
        //POSTFRONTENDTSROUTINGENABLED
        Boolean postFrontendTsRoutingEnabled = Boolean.FALSE;
        final Node postFrontendTsRoutingEnabledAttr = frontendSplittingAttributes.getNamedItem("POSTFRONTENDTSROUTINGENABLED");
        if (postFrontendTsRoutingEnabledAttr instanceof Attr) {
        	postFrontendTsRoutingEnabled = Boolean.valueOf(((Attr) postFrontendTsRoutingEnabledAttr).getValue());
        }
        //PRETSPROCESSINGROUTINGENABLED
        Boolean preTsProcessingRoutingEnabled = Boolean.FALSE;
        final Node preTsProcessingRoutingEnabledAttr = frontendSplittingAttributes.getNamedItem("PRETSPROCESSINGROUTINGENABLED");
        if (preTsProcessingRoutingEnabledAttr instanceof Attr) {
        	preTsProcessingRoutingEnabled = Boolean.valueOf(((Attr) preTsProcessingRoutingEnabledAttr).getValue());
        }
        //POSTTSPROCESSINGROUTINGENABLED
        Boolean postTsProcessingRoutingEnabled = Boolean.FALSE;
        final Node postTsProcessingRoutingEnabledAttr = frontendSplittingAttributes.getNamedItem("POSTTSPROCESSINGROUTINGENABLED");
        if (postTsProcessingRoutingEnabledAttr instanceof Attr) {
        	postTsProcessingRoutingEnabled = Boolean.valueOf(((Attr) postTsProcessingRoutingEnabledAttr).getValue());
        }
        
        // The argument order is enabled, fixed frontend, fixed backend, post-frontend,
        // pre-processing, then post-processing.
        controlModule.addElement(new TsRoutingElement(controlId, frontendSplittingEnabled, fixedFrontendConfiguration, fixedBackendConfiguration, postFrontendTsRoutingEnabled, preTsProcessingRoutingEnabled, postTsProcessingRoutingEnabled));
    }

}
