/*
 * Basic NIT settings: a network id and name, which the constructor requires, and two version
 * settings with defaults. merge copies each non-null field of another configuration over this one,
 * so it can set fields but never clear them. Every setter fires a property change under its own
 * name.
 */
package de.zalbenex.usw800.model.nit;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.dvb.model.DataPresent;
import de.zalbenex.usw800.dvb.model.NetworkName;
import de.zalbenex.usw800.modulation.FixedVersion;

import java.io.Serializable;

import javax.annotation.Nonnull;

public class NitBasicConfigurationBean extends CopyableBean<NitBasicConfigurationBean> implements Serializable, Cloneable {
    /**
     * Separate from fixedVersion below: this one is a DataPresent defaulting to ABSENT, the other
     * a FixedVersion defaulting to V00.
     */
    private DataPresent fixVersion;
    private NetworkId networkId;
    private NetworkName networkName;
    private FixedVersion fixedVersion;

    @Override
    public String describe() {
        return "NitBasicConfigurationBean"; //$NON-NLS-1$
    }

    public DataPresent getFixVersion() {
        return fixVersion;
    }

    public NetworkId getNetworkId() {
        return networkId;
    }

    public NetworkName getNetworkName() {
        return networkName;
    }

    public FixedVersion getFixedVersion() {
        return fixedVersion;
    }

    public void merge(final NitBasicConfigurationBean condition) {
        // Fields are taken one by one, and a null field in the other configuration leaves this
        // one's value; e.g. merging a config that has only a new name changes just the name.
        if (condition.getNetworkId() != null) {
            setNetworkId(condition.getNetworkId());
        }
        if (condition.getNetworkName() != null) {
            setNetworkName(condition.getNetworkName());
        }
        if (condition.getFixedVersion() != null) {
            setFixedVersion(condition.getFixedVersion());
        }
        if (condition.getFixVersion() != null) {
            setFixVersion(condition.getFixVersion());
        }
    }

    public NitBasicConfigurationBean(@Nonnull final NetworkId networkId, @Nonnull final NetworkName networkName) {
        assert networkId != null : "networkId is null!"; //$NON-NLS-1$
        assert networkName != null : "networkName is null!"; //$NON-NLS-1$
        this.networkId = networkId;
        this.networkName = networkName;
        // Neither version setting is a constructor argument, so every new configuration starts
        // from these defaults.
        fixVersion = DataPresent.ABSENT;
        fixedVersion = FixedVersion.V00;
    }

    public void setFixVersion(final DataPresent fixVersion) {
        final DataPresent old = this.fixVersion;
        this.fixVersion = fixVersion;
        firePropertyChange("fixVersion", old, this.fixVersion);
    }

    public void setNetworkId(final NetworkId networkId) {
        final NetworkId old = this.networkId;
        this.networkId = networkId;
        firePropertyChange("networkId", old, networkId);
    }

    public void setNetworkName(final NetworkName networkName) {
        final NetworkName old = this.networkName;
        this.networkName = networkName;
        firePropertyChange("networkName", old, networkName);
    }

    public void setFixedVersion(final FixedVersion fixedVersion) {
        final FixedVersion old = this.fixedVersion;
        this.fixedVersion = fixedVersion;
        firePropertyChange("fixedVersion", old, fixedVersion);
    }

}
