/*
 * Extends the host field so that it also accepts a node id in braces with an optional ":port".
 * This form is tried only after every inherited form has failed. On success it stores the address
 * the NetUid yields, together with the port.
 */
package de.zalbenex.usw800.util.address.field;

import de.zalbenex.usw800.common.types.NetUid;
import de.zalbenex.usw800.common.types.UswPort;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NodeIdField extends HostAddressField
{
    /**
     * Example: "{ab%*##}:5000" gives nid "{ab%*##}" and port "5000".
     */
    private final Pattern nidPattern = Pattern.compile("(?<nid>\\{[a-zA-Z0-9%*]{1,}#*\\})(?::(?<port>[0-9]{1,5}))?");

    @Override
    protected boolean isValidInput()
    {
        String text = this.getText();

        return super.isValidInput() || parseHostName(text);
    }

    /**
     * This method is private, so it does not override the superclass parseHostName; the two are
     * separate methods.
     */
    private boolean parseHostName(String text)
    {
        Matcher matcher = nidPattern.matcher(text);

        if (matcher.matches())
        {
            try
            {
                String nid = matcher.group("nid");
                NetUid nodeId = new NetUid(nid);
                String portString = matcher.group("port");

                if (portString != null)
                {
                    Integer port = Integer.valueOf(portString);

                    if (port > 65535 || port < 1)
                    {
                        return false;
                    }
                }

                resolvedAddress = nodeId.getAddress();
                port = portString != null ? new UswPort(portString) : null;
                return true;
            }
            catch (IllegalArgumentException ex)
            {
                // A node id string that the NetUid constructor rejects counts as invalid input,
                // not as an error.
                return false;
            }
        }

        return false;
    }
}
