/*
 * Static helpers that read the attributes of plugin configuration DOM nodes into control objects.
 * readCompactPlusParameter builds a CompactPlusParameter for a ControlModule. readParameter builds
 * a Parameter for a Module2 and then passes each ARG child to readParamArg, which builds an
 * Argument. Each reader maps TYPE text onto a DataType and splits the comma lists in EVENT and
 * EVENT_CHANNEL_UNIT. Unknown values fall back to Byte or RomanLevel.A, and warnings about them
 * are logged only when validate is true. Every node must carry NAME, which is read without a
 * check.
 */
package de.zalbenex.usw800.plugins.xmlconfig;

import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.CompactPlusParameter;
import de.zalbenex.usw800.plugins.control.ControlModule;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.Module2;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ValueUtil.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML Processor for Plugin Configurations.
 */
public final class PluginParameterReader
{
    /**
     * logging utility
     */
    private final static Logger log = Logger.getLogger(PluginParameterReader.class);

    /**
     * Reads an argument node and adds the argument to the given data field.
     * 
     * @param pa
     *            the data field receiving the argument
     * @param argNode
     *            the argument node
     * @param validate
     *            specifies if the source has to be validated
     */
    private static void readParamArg(final DataField pa, final Node argNode, final boolean validate)
    {
        // Parse the attributes
        final NamedNodeMap map = argNode.getAttributes();
        // NAME must be present; without it getValue is called on null and throws
        // NullPointerException.
        final String name = ((Attr) map.getNamedItem("NAME")).getValue();
        // Initialize the ArgumentBuilder
        final Argument.ArgumentBuilder builder = new Argument.ArgumentBuilder(name);
        // When present, DESCRIPTION is passed to setName, after the builder was created with NAME.
        Node tmp = map.getNamedItem("DESCRIPTION");
        if (tmp instanceof Attr)
        {
            builder.setName(((Attr) tmp).getValue());
        }
        // With REF present, TYPE and VALUE are not read at all and the argument carries only the
        // reference.
        tmp = map.getNamedItem("REF");
        if (tmp instanceof Attr)
        {
            builder.setReference(((Attr) tmp).getValue());
        }
        else
        {
            // handle type ...
            tmp = map.getNamedItem("TYPE");
            if (tmp instanceof Attr)
            {
                final String strType = ((Attr) tmp).getValue();
                // The type starts as Byte, so an unknown TYPE text still yields a Byte argument.
                // "None" is not accepted for arguments and also becomes Byte.
                DataType type = DataType.Byte;
                if (strType.equals("Byte"))
                {
                    type = DataType.Byte;
                }
                else
                    if (strType.equals("Short"))
                    {
                        type = DataType.Short;
                    }
                    else
                        if (strType.equals("Integer"))
                        {
                            type = DataType.Integer;
                        }
                        else
                            if (strType.equals("Float"))
                            {
                                type = DataType.Float;
                            }
                            else
                                if (strType.equals("String"))
                                {
                                    type = DataType.String;
                                }
                                else
                                    if (strType.equals("Raw"))
                                    {
                                        type = DataType.Raw;
                                    }
                                    else
                                    {
                                        // The exception is only attached to the log entry; it is
                                        // never thrown, and reading continues.
                                        if (validate)
                                        {
                                            PluginParameterReader.log
                                                    .warn(
                                                            "PluginConfigProcessor.processParamArg(): Unknown arg type detected "
                                                                    + ("<" + strType + ">."), new IllegalArgumentException(
                                                                    "Unknown arg type detected"));
                                        }
                                    }
                // The chosen type is set, including the Byte fallback.
                builder.setType(type);
            }
            else
            {
                // A missing TYPE is logged as an error whatever validate says, and the builder's
                // type is left unset.
                PluginParameterReader.log.error(
                        "PluginConfigProcessor.processParamArg(): Eighter one of 'REF' or 'TYPE' must be set", new IllegalArgumentException(
                                "Eighter one of 'REF' or 'TYPE' must be set"));
            }
            // VALUE is copied as raw text; converting it to the type is left to the builder.
            tmp = map.getNamedItem("VALUE");
            if (tmp instanceof Attr)
            {
                builder.setValue(((Attr) tmp).getValue());
            }
            else
            {
                PluginParameterReader.log.error(
                        "PluginConfigProcessor.processParamArg(): Eighter one of 'REF' or 'VALUE' must be set", new IllegalArgumentException(
                                "Eighter one of 'REF' or 'TYPE' must be set"));
            }
        }
        // The argument is built and added even after any of the errors above were logged.
        pa.addElement(builder.build());
    }

    /**
     * Default Constructor.
     */
    private PluginParameterReader()
    {
    }

    /**
     * Reads a compact plus parameter node and adds the parameter to the given control module.
     * 
     * @param controlModule
     *            the module receiving the parameter
     * @param paramNode
     *            the parameter node
     * @param validate
     *            specifies if the source has to be validated
     */
    public final static void readCompactPlusParameter(final ControlModule controlModule, final Node paramNode, final boolean validate)
    {
        // Parse the attributes
        final NamedNodeMap map = paramNode.getAttributes();
        // Read and create parameter element
        final String name = ((Attr) map.getNamedItem("NAME")).getValue();
        // The parameter is registered with the module and linked back to it before any other
        // attribute is read. A NumberFormatException further down therefore leaves it registered
        // but only partly filled.
        final CompactPlusParameter element = new CompactPlusParameter(name);
        controlModule.addParameter(element);
        element.setConfig(controlModule);

        Node tmp = map.getNamedItem("TYPE");
        if (tmp instanceof Attr)
        {
            // Byte is the fallback for unknown type text; unlike arguments, "None" is accepted
            // here.
            DataType type = DataType.Byte;
            final String strType = ((Attr) tmp).getValue();
            if (strType.equals("Byte"))
            {
                type = DataType.Byte;
            }
            else
                if (strType.equals("Short"))
                {
                    type = DataType.Short;
                }
                else
                    if (strType.equals("Integer"))
                    {
                        type = DataType.Integer;
                    }
                    else
                        if (strType.equals("Float"))
                        {
                            type = DataType.Float;
                        }
                        else
                            if (strType.equals("String"))
                            {
                                type = DataType.String;
                            }
                            else
                                if (strType.equals("Raw"))
                                {
                                    type = DataType.Raw;
                                }
                                else
                                    if (strType.equals("None"))
                                    {
                                        type = DataType.None;
                                    }
                                    else
                                    {
                                        if (validate)
                                        {
                                            PluginParameterReader.log
                                                    .warn(
                                                            "PluginConfigProcessor.processCompactPlusParameter(): Unknown CompactPlusParameter type detected "
                                                                    + ("<" + strType + ">."), new IllegalArgumentException(
                                                                    "Unknown parameter type detected"));
                                        }
                                    }
            // The type is set only when TYPE exists; otherwise the parameter keeps its own
            // default.
            element.setType(type);
        }

        tmp = map.getNamedItem("DEFAULT");
        if (tmp instanceof Attr)
        {
            // DEFAULT is stored as raw text without conversion.
            element.setDefaultValue(((Attr) tmp).getValue());
        }
        tmp = map.getNamedItem("SINCE_VERSION");
        if (tmp instanceof Attr)
        {
            // The SINCE_VERSION text is parsed as a double and passed to setScaleFactor. Text that
            // is not a number throws NumberFormatException out of this method.
            element.setScaleFactor(Double.parseDouble(((Attr) tmp).getValue()));
        }

        tmp = map.getNamedItem("EVENT");
        if (tmp instanceof Attr)
        {
            final String listener = ((Attr) tmp).getValue();
            final List<String> listeners = new ArrayList<String>();
            // Commas separate names and empty tokens are dropped, so " a ,, b " gives the list [a,
            // b] after trimming.
            final StringTokenizer st = new StringTokenizer(listener, ",", false);
            while (st.hasMoreTokens())
            {
                listeners.add(st.nextToken().trim());
            }
            element.setListenerNames(listeners);
        }

        tmp = map.getNamedItem("EVENT_CHANNEL_UNIT");
        if (tmp instanceof Attr)
        {
            final String listener = ((Attr) tmp).getValue();
            final List<RomanLevel> options = new ArrayList<RomanLevel>();

            final StringTokenizer st = new StringTokenizer(listener, ",", false);
            while (st.hasMoreTokens())
            {
                final String symbolName = st.nextToken().trim();
                RomanLevel chUnit = null;
                // Each token is compared with every RomanLevel symbol, stopping at the first
                // exact, case-sensitive match.
                for (final RomanLevel r : RomanLevel.values())
                {
                    if (symbolName.equals(r.getSymbol()))
                    {
                        chUnit = r;
                        break;
                    }
                }
                // A token with no matching symbol becomes RomanLevel.A, with a warning only when
                // validate is true.
                if (chUnit == null)
                {
                    chUnit = RomanLevel.A;
                    if (validate)
                    {
                        PluginParameterReader.log.warn("PluginConfigProcessor.processCompactPlusParameter(...): Unknown channelUnit detected "
                                + ("<" + symbolName + ">."), new IllegalArgumentException("Unknown channelUnit detected"));
                    }
                }
                // Repeated levels are kept once, in the order first seen, so "x,y,x" gives [x, y].
                // Several unknown tokens therefore collapse into one A.
                if (!options.contains(chUnit))
                {
                    options.add(chUnit);
                }
            }
            element.setOptions(options);
        }
    }

    /**
     * Processes the given parameter node
     * 
     * @param anotherModule
     *            the module receiving the parameter
     * @param parameterNode
     *            the parameter node
     * @param validate
     *            specifies if the source has to be validated
     */
    public final static void readParameter(final Module2 anotherModule, final Node parameterNode, final boolean validate)
    {
        // Parse the attributes
        final NamedNodeMap map = parameterNode.getAttributes();
        // Read and create parameter element
        final String name = ((Attr) map.getNamedItem("NAME")).getValue();
        // As with compact plus parameters, the parameter joins the module and gets its context
        // before the attributes are read.
        final Parameter parameter = new Parameter(name);
        anotherModule.addParameter(parameter);
        parameter.setContext(anotherModule);

        Node tmp = map.getNamedItem("UFOPARAM");
        if (tmp instanceof Attr)
        {
            final String param = ((Attr) tmp).getValue();
            // UFOPARAM is read as hexadecimal and cast to byte, keeping the low 8 bits: "1A" gives
            // 26, while "FF" and "1FF" both give -1. Text that is not hexadecimal throws
            // NumberFormatException.
            parameter.setStatus((byte) Integer.parseInt(param, 16));
        }

        tmp = map.getNamedItem("UFOADR");
        if (tmp instanceof Attr)
        {
            final String param = ((Attr) tmp).getValue();
            // UFOADR uses the same hexadecimal parsing and byte cast as UFOPARAM.
            parameter.setAddress((byte) Integer.parseInt(param, 16));
        }

        tmp = map.getNamedItem("TYPE");
        if (tmp instanceof Attr)
        {
            // The same TYPE mapping as for compact plus parameters, with Byte as the fallback and
            // "None" accepted.
            DataType type = DataType.Byte;
            final String strType = ((Attr) tmp).getValue();
            if (strType.equals("Byte"))
            {
                type = DataType.Byte;
            }
            else
                if (strType.equals("Short"))
                {
                    type = DataType.Short;
                }
                else
                    if (strType.equals("Integer"))
                    {
                        type = DataType.Integer;
                    }
                    else
                        if (strType.equals("Float"))
                        {
                            type = DataType.Float;
                        }
                        else
                            if (strType.equals("String"))
                            {
                                type = DataType.String;
                            }
                            else
                                if (strType.equals("Raw"))
                                {
                                    type = DataType.Raw;
                                }
                                else
                                    if (strType.equals("None"))
                                    {
                                        type = DataType.None;
                                    }
                                    else
                                    {
                                        if (validate)
                                        {
                                            PluginParameterReader.log
                                                    .warn("PluginConfigProcessor.processParameter(): Unknown parameter type detected "
                                                            + ("<" + strType + ">."), new IllegalArgumentException(
                                                            "Unknown parameter type detected"));
                                        }
                                    }
            // The value type is set only when TYPE is present.
            parameter.setValueType(type);
        }

        tmp = map.getNamedItem("DEFAULT");
        if (tmp instanceof Attr)
        {
            parameter.setDefaultValue(((Attr) tmp).getValue());
        }
        tmp = map.getNamedItem("SINCE_VERSION");
        if (tmp instanceof Attr)
        {
            // The SINCE_VERSION text is parsed as a double and passed to setMinimumCycle; text
            // that is not a number throws NumberFormatException.
            parameter.setMinimumCycle(Double.parseDouble(((Attr) tmp).getValue()));
        }

        tmp = map.getNamedItem("EVENT");
        if (tmp instanceof Attr)
        {
            final String listener = ((Attr) tmp).getValue();
            final List<String> listeners = new ArrayList<String>();
            final StringTokenizer st = new StringTokenizer(listener, ",", false);
            while (st.hasMoreTokens())
            {
                listeners.add(st.nextToken().trim());
            }
            // The listener names are split and trimmed exactly as for compact plus parameters.
            parameter.setListeners(listeners);
        }

        tmp = map.getNamedItem("EVENT_CHANNEL_UNIT");
        if (tmp instanceof Attr)
        {
            final String listener = ((Attr) tmp).getValue();
            final List<RomanLevel> options = new ArrayList<RomanLevel>();

            final StringTokenizer st = new StringTokenizer(listener, ",", false);
            while (st.hasMoreTokens())
            {
                final String symbolName = st.nextToken().trim();
                RomanLevel chUnit = null;
                for (final RomanLevel r : RomanLevel.values())
                {
                    if (symbolName.equals(r.getSymbol()))
                    {
                        chUnit = r;
                        break;
                    }
                }
                if (chUnit == null)
                {
                    chUnit = RomanLevel.A;
                    if (validate)
                    {
                        PluginParameterReader.log.warn("PluginConfigProcessor.processParameter(...): Unknown channelUnit detected "
                                + ("<" + symbolName + ">."), new IllegalArgumentException("Unknown channelUnit detected"));
                    }
                }
                if (!options.contains(chUnit))
                {
                    options.add(chUnit);
                }
            }
            // The option list follows the same matching, A fallback and duplicate rule as for
            // compact plus parameters.
            parameter.setOptions(options);
        }

        // Read and create parameter arguments (if used)
        final NodeList nodes = parameterNode.getChildNodes();
        // Child elements are read only after all attributes, so each argument is added to a
        // parameter already configured.
        if ((nodes != null) && (nodes.getLength() > 0))
        {
            for (int i = 0; i < nodes.getLength(); i++)
            {
                final Node node = nodes.item(i);
                final String nodeName = node.getNodeName();
                // Only children named exactly "ARG" become arguments, in document order.
                if (nodeName.equals("ARG"))
                {
                    // Parse the argument node
                    PluginParameterReader.readParamArg(parameter, node, validate);
                }
                else
                {
                    // Whitespace text and comment nodes between elements are skipped silently. Any
                    // other unexpected child is ignored and only logged when validate is true.
                    if (validate && (!"#text".equals(nodeName)) && (!"#comment".equals(nodeName)))
                    {
                        PluginParameterReader.log.warn("PluginConfigProcessor.processParameter(): Unknown node type detected " + ("<" + nodeName + ">."),
                                new IllegalArgumentException("Unknown node type detected"));
                    }
                }
            }
        }
    }
}
