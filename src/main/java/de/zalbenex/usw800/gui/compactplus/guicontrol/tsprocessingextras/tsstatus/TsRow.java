/*
 * Holds the status shown in one table row: a lock state, five subtable states, the stream and
 * network identifiers and NIT information, keyed by an input/output index. Identity for equals,
 * hashCode and ordering rests only on the key and transportInfo, while every other field can be
 * rewritten through setters as new status arrives. TsTableModel creates one instance and then
 * updates it in place.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus;

import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;

public class TsRow implements Comparable {
    public TsProcessingSubtableState fallbackValue;
    public TsProcessingSubtableState primaryValue;
    private TransportStreamId transportInfo;
    private NetworkId onlineInfo;
    private TsProcessingSubtableState secondaryValue;
    private TransportStreamPresent lockState;
    private TsProcessingSubtableState transportValue;
    private TsProcessingSubtableState networkValue;
    private TsProcessingFilterAction mode = TsProcessingFilterAction.BLOCK;
    private NitProcessingActive nitInfo;
    private InputOutputIndex key;

    public NitProcessingActive getNitInfo() {
        return nitInfo;
    }

    /**
     * The parameter order differs from TsTableModel.updateRow, which takes onlineInfo before
     * transportInfo. The five subtable states share one type, so swapping them still compiles.
     */
    public TsRow(InputOutputIndex key, TransportStreamPresent lockState,
            TsProcessingSubtableState transportValue,
            TsProcessingSubtableState networkValue,
            TsProcessingSubtableState fallbackValue,
            TsProcessingSubtableState primaryValue,
            TsProcessingSubtableState secondaryValue,
            TransportStreamId transportInfo, NetworkId onlineInfo,
            NitProcessingActive nitInfo) {
        this.key = key;
        this.lockState = lockState;
        this.transportValue = transportValue;
        this.networkValue = networkValue;
        this.fallbackValue = fallbackValue;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.transportInfo = transportInfo;
        this.onlineInfo = onlineInfo;
        this.nitInfo = nitInfo;
    }

    /**
     * Orders by key first and, only on a tie, by transportInfo. A null argument returns 1, which
     * ranks this row after it. Both rows need a non-null key, and a non-null transportInfo when
     * the keys tie.
     */
    public int compareRank(TsRow anotherSource) {
        if (anotherSource != null) {
            if (key.compareWith(anotherSource.key) != 0) {
                return key.compareWith(anotherSource.key);
            }
            return transportInfo.compareValue(anotherSource.transportInfo);
        }
        return 1;
    }

    @Override
    public boolean equals(Object candidate) {
        if (candidate instanceof TsRow) {
            // Two rows are equal when transportInfo and key match, whatever their lock and
            // subtable states; a null transportInfo on this row throws.
            return transportInfo.equals(((TsRow) candidate).transportInfo) && key.equals(((TsRow) candidate).key);
        }
        return false;
    }

    public TsProcessingSubtableState getPrimaryValue() {
        return primaryValue;
    }

    public TsProcessingSubtableState getSecondaryValue() {
        return secondaryValue;
    }

    public NetworkId getOnlineInfo() {
        return onlineInfo;
    }

    public TsProcessingSubtableState getNetworkValue() {
        return networkValue;
    }

    public TsProcessingSubtableState getFallbackValue() {
        return fallbackValue;
    }

    public TsProcessingSubtableState getTransportValue() {
        return transportValue;
    }

    public TransportStreamPresent getLockState() {
        return lockState;
    }

    public TransportStreamId getTransportInfo() {
        return transportInfo;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: a transportInfo hash of 5 and a key hash of 7 give 1*31+5 = 36, then 36+7 = 43.
        // Both fields must be non-null.
        result = result * 31 + transportInfo.hashCode();
        result += key.hashCode();
        return result;
    }

    public void setPrimaryValue(TsProcessingSubtableState primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(TsProcessingSubtableState secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setOnlineInfo(NetworkId onlineInfo) {
        this.onlineInfo = onlineInfo;
    }

    public void setNetworkValue(TsProcessingSubtableState networkValue) {
        this.networkValue = networkValue;
    }

    public void setFallbackValue(TsProcessingSubtableState fallbackValue) {
        this.fallbackValue = fallbackValue;
    }

    public void setTransportValue(TsProcessingSubtableState transportValue) {
        this.transportValue = transportValue;
    }

    public void setLockState(TransportStreamPresent lockState) {
        this.lockState = lockState;
    }

    /**
     * Changing transportInfo changes the results of equals and hashCode, so a row must not be
     * changed this way while it sits in a hash-based collection.
     */
    public void setTransportInfo(TransportStreamId transportInfo) {
        this.transportInfo = transportInfo;
    }

    public void setNitInfo(NitProcessingActive nitInfo) {
        this.nitInfo = nitInfo;
    }

    @Override
    public int compareTo(Object anotherSource) {
        // An argument that is not a TsRow throws ClassCastException. Null passes the cast and
        // yields 1 through compareRank.
        return compareRank((TsRow) anotherSource);
    }
}
