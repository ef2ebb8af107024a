/*
 * Top-level store holding an optional cable entry, an optional terrestrial entry and a protocol
 * version. copy and merge walk both entries the same way. copy replaces each present entry with a
 * copy. merge merges into an existing entry or copies in one this store lacks. The three copy
 * entry points all delegate to copy.
 */
package de.zalbenex.usw800.model.nit;

import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.Version;

import java.io.Serializable;

import javax.annotation.CheckForNull;

public class NitLcnStore extends CopyableBean implements Serializable, Cloneable {
    private DvbcNitLcnStoreEntry dvbcStore;
    private DvbtNitLcnStoreEntry dvbtStore;
    /**
     * Starts at version 1; neither copy nor merge touches it, so a merged store keeps its own
     * version.
     */
    private Version protocolVersion = new Version(UnsignedInt.fromInt(1));

    public NitLcnStore copy() {
        // Entries are replaced afterwards so the result holds its own entry objects; the protocol
        // version stays as the superclass copy left it.
        final NitLcnStore ret = (NitLcnStore) super.copy();

        final DvbcNitLcnStoreEntry dvbcStoreBean = getDvbcStore();
        if (dvbcStoreBean != null) {
            ret.setDvbcStore(dvbcStoreBean.copy());
        }
        final DvbtNitLcnStoreEntry dvbtStoreBean = getDvbtStore();
        if (dvbtStoreBean != null) {
            ret.setDvbtStore(dvbtStoreBean.copy());
        }
        return ret;
    }

    @Override
    public String describe() {
        return "NitLcnStore";
    }

    @CheckForNull
    public DvbcNitLcnStoreEntry getDvbcStore() {
        return dvbcStore;
    }

    @CheckForNull
    public DvbtNitLcnStoreEntry getDvbtStore() {
        return dvbtStore;
    }

    public Version getProtocolVersion() {
        return protocolVersion;
    }

    public void merge(final NitLcnStore condition) {
        final DvbcNitLcnStoreEntry dvbcStoreBean = condition.getDvbcStore();
        if (dvbcStoreBean != null) {
            final DvbcNitLcnStoreEntry dvbcStoreBeanOwn = getDvbcStore();
            if (dvbcStoreBeanOwn != null) {
                // Calls mergeEntry directly, which runs the base table and configuration merge and
                // then takes the other entry's spec when it has one.
                dvbcStoreBeanOwn.mergeEntry(dvbcStoreBean);
            } else {
                // A copy rather than the other store's entry, so later changes in one store do not
                // reach the other.
                setDvbcStore(dvbcStoreBean.copy());
            }
        }

        final DvbtNitLcnStoreEntry dvbtStoreBean = condition.getDvbtStore();
        if (dvbtStoreBean != null) {
            final DvbtNitLcnStoreEntry dvbtStoreBeanOwn = getDvbtStore();
            if (dvbtStoreBeanOwn != null) {
                dvbtStoreBeanOwn.mergeEntry(dvbtStoreBean);
            } else {
                setDvbtStore(dvbtStoreBean.copy());
            }
        }
    }

    public void setDvbcStore(final DvbcNitLcnStoreEntry dvbcStore) {
        final DvbcNitLcnStoreEntry old = this.dvbcStore;
        this.dvbcStore = dvbcStore;
        firePropertyChange("dvbcNitLcnStoreEntryBean", old, dvbcStore);
    }

    public void setDvbtStore(final DvbtNitLcnStoreEntry dvbtStore) {
        final DvbtNitLcnStoreEntry old = this.dvbtStore;
        this.dvbtStore = dvbtStore;
        firePropertyChange("dvbtNitLcnStoreEntryBean", old, dvbtStore);
    }

    public void setProtocolVersion(final Version protocolVersion) {
        final Version old = this.protocolVersion;
        this.protocolVersion = protocolVersion;
        firePropertyChange("protocolVersion", old, protocolVersion);
    }

    @Override
    public BaseBean copyBeanWithoutListeners() {
        return copy();
    }

    @Override
    public CopyableBean copyWithoutListeners() {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

}
