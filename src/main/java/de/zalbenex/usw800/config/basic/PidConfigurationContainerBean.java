package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The container for the Pid configuration.
 */
public final class PidConfigurationContainerBean extends CopyableBean implements Serializable, Cloneable {
    /**
     * The list object is only swapped in duplicate. setPidConfigurationBeans refills it, so a list
     * obtained from getPidConfigurationBeans stays live.
     */
    private List<PidConfigurationBean> pidConfigurationBeans = new ArrayList<PidConfigurationBean>();

    /**
     * Remove the old PidConfigurationBean, add the new PidConfigurationBean with the same key
     * @param pidConfigurationBean new PidConfigurationBean
     */
    public void replacePidConfiguration(PidConfigurationBean pidConfigurationBean) {
        // A snapshot of the old contents is taken for the event. The new value passed is the live
        // list itself.
        List<PidConfigurationBean> oldValue = new ArrayList<PidConfigurationBean>(pidConfigurationBeans);
        // remove matches by equals, that is by packet id, and drops only the first match. The new
        // bean is then appended at the end, so the list is in insertion order, not sorted.
        pidConfigurationBeans.remove(pidConfigurationBean);
        pidConfigurationBeans.add(pidConfigurationBean);
        firePropertyChange("pidConfigurationBeans", oldValue, pidConfigurationBeans);
    }

    /**
     * Copies this bean.
     */
    public PidConfigurationContainerBean duplicate() {
        PidConfigurationContainerBean copy = (PidConfigurationContainerBean) super.copy();
        // The copy gets its own list before entries are added, so filling it cannot change this
        // container's list.
        copy.pidConfigurationBeans = new ArrayList<PidConfigurationBean>(pidConfigurationBeans.size());
        for (PidConfigurationBean bean : getPidConfigurationBeans()) {
            // Adding through replacePidConfiguration fires one event per entry on the copy and
            // collapses entries with equal packet ids.
            copy.replacePidConfiguration(bean.duplicate());
        }
        return copy;
    }

    @Override
    public String describe() {
        return "PidConfigurationContainerBean";
    }

    /**
     * Search for the PidConfigurationBean with the same key as packetId
     * @param packetId the PacketId as search key
     * @return the PidConfigurationBean
     */
    public PidConfigurationBean findPidConfiguration(final PacketId packetId) {
        for (PidConfigurationBean pidConfigurationBean : getPidConfigurationBeans()) {
            // A null packet id matches only an entry without a packet id. The first match in list
            // order wins.
            if ((packetId == null) && (pidConfigurationBean.getPacketId() == null)) {
                return pidConfigurationBean;
            }
            if ((packetId != null) && packetId.equals(pidConfigurationBean.getPacketId())) {
                return pidConfigurationBean;
            }
        }
        return null;
    }

    /** 
     * The pid configuration.
     */
    public List<PidConfigurationBean> getPidConfigurationBeans() {
        return pidConfigurationBeans;
    }

    /**
     * Merges the entries of bean into this bean: entries with the same packet id are updated,
     * all others are added as copies.
     */
    public void mergeFrom(PidConfigurationContainerBean bean) {
        // A merge never removes entries; those present only in this container stay.
        if (!bean.getPidConfigurationBeans().isEmpty()) {
            for (PidConfigurationBean item : bean.getPidConfigurationBeans()) {
                // On a hit, the entry is updated in place through copyFrom and keeps its
                // changedPacketId and changePacketId. On a miss, a duplicate is added so no source
                // entry is shared.
                PidConfigurationBean aktion = findPidConfiguration(item.getPacketId());
                if (aktion != null) {
                    aktion.copyFrom(item);
                } else {
                    replacePidConfiguration(item.duplicate());
                }
            }
        }
    }

    /**
     * Remove the PidConfigurationBean if it exists in the pidConfigurationBeans list.
     * @param pidConfigurationBean the element to remove
     */
    public void removePidConfiguration(PidConfigurationBean pidConfigurationBean) {
        List<PidConfigurationBean> oldValue = new ArrayList<PidConfigurationBean>(pidConfigurationBeans);
        // The event fires only when an entry equal by packet id was actually removed.
        if (pidConfigurationBeans.remove(pidConfigurationBean)) {
            firePropertyChange("pidConfigurationBeans", oldValue, pidConfigurationBeans);
        }
    }

    /** 
     * The pid configuration.
     */
    public void setPidConfigurationBeans(List<PidConfigurationBean> pidConfigurationBeans) {
        List<PidConfigurationBean> oldValue = new ArrayList<PidConfigurationBean>(this.pidConfigurationBeans);
        // The argument must not be this container's own list: clear would empty it before addAll
        // and leave the container empty. Entries are taken by reference.
        this.pidConfigurationBeans.clear();
        this.pidConfigurationBeans.addAll(pidConfigurationBeans);
        firePropertyChange("pidConfigurationBeans", oldValue, this.pidConfigurationBeans);
    }
    /**
     * Copies this bean.
     */
    @Override
    public CopyableBean copy() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public BaseBean copyBean() {
        return duplicate();
    }
    /**
     * Copies this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

}
