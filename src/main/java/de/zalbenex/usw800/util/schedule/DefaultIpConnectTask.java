/*
 * IP connect task whose hooks all succeed without doing anything: connect returns true,
 * disconnect, onConnected and onDisconnected do nothing, and useLogin is false. Because connect
 * and disconnect are overridden, the TCP/UDP sequence inherited from IpConnectTask does not run
 * unless a subclass calls it. Subclasses still supply execute.
 */
package de.zalbenex.usw800.util.schedule;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;

public abstract class DefaultIpConnectTask
    extends IpConnectTask
{

    public DefaultIpConnectTask(final Priority priority)
    {
        // Host, port, mask and key stay null; the inherited connect that reads them is overridden
        // here.
        super(priority,
              null,
              null,
              null,
              null);
    }

    public DefaultIpConnectTask(final Priority priority,
                                final HostName host,
                                final UswPort port,
                                final NetMask netmask,
                                final UswDemultiplexerUniqueKey key)
    {
        super(priority,
              host,
              port,
              netmask,
              key);
    }

    public DefaultIpConnectTask(final HostName host,
                                final UswPort port,
                                final NetMask netmask,
                                final UswDemultiplexerUniqueKey key)
    {
        super(host,
              port,
              netmask,
              key);
    }

    @Override
    public boolean connect()
    {
        return true;
    }

    @Override
    public void disconnect()
    {
        // do nothing
    }

    @Override
    protected boolean onConnected()
    {
        return true;
    }

    @Override
    protected void onDisconnected()
    {
        // do nothing
    }

    @Override
    protected boolean useLogin()
    {
        return false;
    }

}
