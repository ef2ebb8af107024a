/*
 * Mutable bean describing one demultiplexer found during discovery: its group, address, netmask,
 * port, comment, security flag, role and two identifiers. The unique key is typed SerialNumber
 * while the serialNumber field is typed ProductNumber. DemuxDiscoveryTableModel pairs the two to
 * build a UswDemultiplexerUniqueKey. The class does not override equals, so list lookups on
 * entries match the same instance.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.UswPort;

/**
 * Entry class stored in a demultiplexer discovery table.
 */
public class DemuxDiscoveryEntry
{
    /**
     * Only MASTER entries become table rows in DemuxDiscoveryTableModel; any other role, null
     * included, is handled as a slave there.
     */
    public enum Role
    {
        MASTER, SLAVE, UNKNOWN
    };

    private String comment;
    private GroupId group;
    private HostName ip;
    private NetMask netmask;
    /**
     * Holds the slave count that the table model writes for a master; a value of 0 is shown as
     * "???".
     */
    private int size;
    private UswPort port;
    private ProductNumber serialNumber;
    /**
     * Picks the secure or insecure icon in the table's first column.
     */
    private boolean secure;
    private SerialNumber uniqueKey;
    private Role role;

    public String getComment()
    {
        return comment;
    }

    public GroupId getGroup()
    {
        return group;
    }

    public HostName getIp()
    {
        return ip;
    }

    public NetMask getNetmask()
    {
        return netmask;
    }

    public int getSize()
    {
        return size;
    }

    public UswPort getPort()
    {
        return port;
    }

    public ProductNumber getSerialNumber()
    {
        return serialNumber;
    }

    public SerialNumber getUniqueKey()
    {
        return uniqueKey;
    }

    public Role getRole()
    {
        return role;
    }

    public boolean isSecure()
    {
        return secure;
    }

    public void setComment(final String comment)
    {
        this.comment = comment;
    }

    public void setRole(final Role role)
    {
        this.role = role;
    }

    public void setPort(final UswPort port)
    {
        this.port = port;
    }

    public void setSerialNumber(final ProductNumber serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public void setUniqueKey(final SerialNumber uniqueKey)
    {
        this.uniqueKey = uniqueKey;
    }

    public void setSecure(final boolean secure)
    {
        this.secure = secure;
    }

    public void setSize(final int size)
    {
        this.size = size;
    }

    public void setGroup(final GroupId group)
    {
        this.group = group;
    }

    public void setIp(final HostName ip)
    {
        this.ip = ip;
    }

    public void setNetmask(final NetMask netmask)
    {
        this.netmask = netmask;
    }
}
