/*
 * Terrestrial store entry mirroring the cable one, but with five LCN specs to choose from; the
 * spec is null until set, and the property event uses the same "nitLcnSpec" name.
 */
package de.zalbenex.usw800.model.nit;

import javax.annotation.CheckForNull;

public class DvbtNitLcnStoreEntry extends AbstractNitBean<DvbtNitLcnStoreEntry> {

    public static enum DvbtNitLcnSpec {
        NOLCNSUPPORT,
        NORDICSPECLCDV1,
        NORDICSPECLCDV2,
        IEC62216,
        FRANSATPRO
    }

    private DvbtNitLcnSpec lcnSpec;

    public DvbtNitLcnStoreEntry() {
        lcnSpec = null;
    }

    public int compareEntries(final DvbtNitLcnStoreEntry condition) {
        // Always 0, so equals treats any two entries as equal and compareTo orders none before
        // another.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof DvbtNitLcnStoreEntry) {
            return compareEntries((DvbtNitLcnStoreEntry) obj) == 0;
        }
        return false;
    }

    @Override
    public String describe() {
        return "DvbTNitLcnStoreEntryBean";
    }

    @CheckForNull
    public DvbtNitLcnSpec getLcnSpec() {
        return lcnSpec;
    }

    @Override
    public int hashCode() {
        // A null spec counts as 31, so an entry without a spec hashes to the class hash times 13
        // plus 403.
        return getClass().hashCode() * 13 + (lcnSpec == null ? 31 : lcnSpec.hashCode()) * 13;
    }

    public void mergeEntry(final DvbtNitLcnStoreEntry condition) {
        // Calls the base merge directly because merge is overridden to call this method; the spec
        // is taken over only when the other entry has one.
        super.merge(condition);
        if (condition.getLcnSpec() != null) {
            setLcnSpec(condition.getLcnSpec());
        }
    }

    public void setLcnSpec(final DvbtNitLcnSpec lcnSpec) {
        final DvbtNitLcnSpec old = this.lcnSpec;
        this.lcnSpec = lcnSpec;
        firePropertyChange("nitLcnSpec", old, lcnSpec);
    }

    @Override
    public void merge(final DvbtNitLcnStoreEntry copy) {
        mergeEntry(copy);
    }

    @Override
    public int compareTo(final DvbtNitLcnStoreEntry dvbtNitLcnStoreEntryBean) {
        return compareEntries(dvbtNitLcnStoreEntryBean);
    }

}
