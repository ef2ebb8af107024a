/*
 * Holds one demultiplexer's editable network settings (key, master key, group, slot, IP mode,
 * address, gateway, netmask, name and an enabled flag) as a mutable bean. The nested IpMode enum
 * lists the addressing modes and supplies their localized labels. copy and clone produce shallow
 * copies, so a dialog can edit a copy while the original stays unchanged.
 */
package de.zalbenex.usw800.gui.dialog.systemconfig;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.GroupId;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.LinkedList;
import java.util.List;

/**
 * Defines the configuration of a UFX or UFO demultiplexer.
 */
public class DemuxConfig implements Cloneable
{
    /**
     * Each constant carries a resource key; getLabel and toString both resolve it through the
     * shared bundle, so a combo box that renders values with toString shows the localized label.
     */
    public enum IpMode
    {
        DHCPV4("demuxconfig.table.mode.dhcp"),
        DHCPV6("demuxconfig.table.mode.dhcpv6"), IPV6LINKLOCAL(
                "demuxconfig.table.mode.ipv6linklocal"),
        MANUALV4("demuxconfig.table.mode.manual.v4"),
        MANUALV6("demuxconfig.table.mode.manual.v6"),
        OFF("demuxconfig.table.mode.off"),
        ZEROCONF("demuxconfig.table.mode.zeroconf");

        private final String resourceKey;

        /**
         * Returns every mode except DHCPV6 and OFF, in declaration order: DHCPV4, IPV6LINKLOCAL,
         * MANUALV4, MANUALV6, ZEROCONF. A new array is built on each call.
         */
        public static IpMode[] selectableModes()
        {
            final List<IpMode> modes = new LinkedList<IpMode>();
            for (final IpMode mode : IpMode.values()) {
                if ((mode.equals(DHCPV6)) || (mode.equals(OFF))) {
                    continue;
                }
                modes.add(mode);
            }

            return modes.toArray(new IpMode[modes.size()]);
        }

        IpMode(final String resourceKey)
        {
            this.resourceKey = resourceKey;
        }

        /**
         * True only for MANUALV4 and MANUALV6; the other modes are never treated as manual by this
         * check.
         */
        public boolean isManual()
        {
            return equals(IpMode.MANUALV6) || equals(IpMode.MANUALV4);
        }

        public String getLabel()
        {
            // The bundle is a static field of the outer class, read each time a label is needed,
            // so it has to load successfully before any label is requested.
            return resourceBundle.getString(resourceKey);
        }

        @Override
        public String toString()
        {
            return resourceBundle.getString(resourceKey);
        }
    }

    /**
     * Resolved once when the class loads, from the language chosen at that time.
     */
    private static final LocalizedResources resourceBundle =
            LocalizedResources.getInstance("resource.i18n.demuxconfig" +
                                           LanguagePrefs.getInstance()
                                                        .getLanguage());
    private UswDemultiplexerUniqueKey demuxKey;
    private String gateway;
    private String ipAddress;
    private NetMask netmask;
    private GroupId group;
    private boolean enabled;
    private IpMode mode;
    private String name;
    /**
     * Key of the master demultiplexer this entry belongs to; DemuxConfigComparator uses it as the
     * last sort key.
     */
    private UswDemultiplexerUniqueKey masterKey;
    /**
     * An int, so it is 0 until it is set.
     */
    private int slot;

    public UswDemultiplexerUniqueKey getMasterKey()
    {
        return masterKey;
    }

    public void setMasterKey(final UswDemultiplexerUniqueKey masterKey)
    {
        this.masterKey = masterKey;
    }

    /**
     * Creates a clone of this object.
     * 
     * @return a clone of this object
     */
    public DemuxConfig copy()
    {
        DemuxConfig clone = null;
        try {
            // super.clone already copies every field, enabled included, so the clone is complete
            // before the setter calls.
            clone = (DemuxConfig) super.clone();
        } catch (final CloneNotSupportedException e) {
            /*
             * since this class declares it implements Cloneable, this exception
             * should never be thrown
             */
            throw new UnsupportedOperationException(
                    "Object.clone() has thrown the exception " +
                            "although this class implements Cloneable", e);
        }

        // The clone shares the same key, netmask, group, master key and string objects with this
        // config; only the object holding them is new.
        clone.setDemuxKey(demuxKey);
        clone.setGateway(gateway);
        clone.setIpAddress(ipAddress);
        clone.setNetmask(netmask);
        clone.setMode(mode);
        clone.setName(name);
        clone.setSlot(slot);
        clone.setGroup(group);
        clone.setMasterKey(masterKey);

        return clone;
    }

    public UswDemultiplexerUniqueKey getDemuxKey()
    {
        return demuxKey;
    }

    public String getGateway()
    {
        return gateway;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public NetMask getNetmask()
    {
        return netmask;
    }

    public GroupId getGroup()
    {
        return group;
    }

    public IpMode getMode()
    {
        return mode;
    }

    public String getName()
    {
        return name;
    }

    public int getSlot()
    {
        return slot;
    }

    public void setDemuxKey(final UswDemultiplexerUniqueKey demuxKey)
    {
        this.demuxKey = demuxKey;
    }

    public void setGateway(final String gateway)
    {
        this.gateway = gateway;
    }

    public void setIpAddress(final String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setNetmask(final NetMask netmask)
    {
        this.netmask = netmask;
    }

    public void setGroup(final GroupId group)
    {
        this.group = group;
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setMode(final IpMode mode)
    {
        this.mode = mode;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public void setSlot(final int slot)
    {
        this.slot = slot;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Delegates to copy, which turns CloneNotSupportedException into
        // UnsupportedOperationException, so this override never actually throws the checked
        // exception it declares.
        return copy();
    }

}
