/*
 * IP backend configuration: a streaming mode, one MPTS stream configuration and a list of SPTS
 * stream configurations keyed by stream index, plus the output reference that resolveAddress looks
 * up in the bean registry. The SPTS list is handed out only as a fresh copy sorted by stream
 * index, and adding a stream replaces any stream with the same index. Merging and copying go deep:
 * stream beans from another backend are merged into matching ones or copied in, and each copy
 * entry point returns deepCopy. The backend activity flag is always held as null.
 */
package de.zalbenex.usw800.config.model.backend.ip;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.annotation.Nullable;

/**
 * Ip Backend configuration bean
 */
public class IpBackendConfigurationBean extends BackendConfigurationBean implements Serializable, Cloneable {

    private StreamingMode streamingMode;
    private IpStreamConfigurationBean mptsConfigurationBean;

    /**
     * Null until the first stream is added or a list is set, and the getter then returns null
     * rather than an empty list. Streams are stored in insertion order; sorting happens on read.
     */
    private volatile List<IpStreamConfigurationBean> sptsConfigurationBeans = null;

    public void addSptsConfigurationBean(@Nullable IpStreamConfigurationBean sptsConfigurationBean) {
        if (sptsConfigurationBean == null) {
            return;
        }
        List<IpStreamConfigurationBean> oldSptsConfigurationBeans = null;
        if (sptsConfigurationBeans == null) {
            sptsConfigurationBeans = new ArrayList<>();
        } else {
            oldSptsConfigurationBeans = new ArrayList<>(sptsConfigurationBeans);
            // remove relies on IpStreamConfigurationBean.equals, which compares stream indices
            // only, so an existing bean with the same index is dropped and the new one takes its
            // place at the end.
            sptsConfigurationBeans.remove(sptsConfigurationBean);
        }

        sptsConfigurationBeans.add(sptsConfigurationBean);
        firePropertyChange("sptsConfigurationBeans", oldSptsConfigurationBeans, sptsConfigurationBeans);
    }

    /**
     * Copies this bean together with copies of its MPTS and SPTS stream
     * configuration beans, so that the copy shares no stream beans with the
     * original.
     *
     * @return IpBackendConfigurationBean
     */
    public IpBackendConfigurationBean deepCopy() {
        // The base copy duplicates this bean and detaches it from the bean registry; the stream
        // beans it holds are replaced with copies below.
        IpBackendConfigurationBean newBean = (IpBackendConfigurationBean) super.copyConfiguration();
        if (getMptsConfigurationBean() != null) {
            newBean.setMptsConfigurationBean(getMptsConfigurationBean().copyStream());
        }
        if (sptsConfigurationBeans != null) {
            // The copy gets its own empty list before streams are added, so it does not add into
            // whatever list came with the base copy.
            newBean.sptsConfigurationBeans = new ArrayList<IpStreamConfigurationBean>(sptsConfigurationBeans.size());
            for (IpStreamConfigurationBean spts : getSptsConfigurationBeans()) {
                newBean.addSptsConfigurationBean(spts.copyStream());
            }
        }
        return newBean;
    }

    @Override
    public String describe() {
        return "IpBackendConfigurationBean";
    }

    /**
     * Get mptsConfigurationBean
     *
     * @return IpStreamConfigurationBean
     */
    @Nullable
    public IpStreamConfigurationBean getMptsConfigurationBean() {
        return mptsConfigurationBean;
    }

    /**
     * Look up the referenced output configuration in the bean registry.
     *
     * @return The referenced IpOutputConfigurationBean, or null if there is no
     *         reference or no registry
     */
    public IpOutputConfigurationBean resolveAddress() {
        ComponentIndex refOutputComponentIndex = getRefOutputComponentIndex();
        if (refOutputComponentIndex != null) {
            // A fresh bean, with only the referenced component index set here, serves as the
            // lookup key for the registry.
            IpOutputConfigurationBean tmp = new IpOutputConfigurationBean();
            tmp.setComponentIndex(refOutputComponentIndex);
            Cache beanRegistry = getBeanRegistry();
            if (beanRegistry != null) {
                return beanRegistry.find(tmp);
            }
        }
        return null;
    }

    /**
     * Find the stream configuration bean by the given index
     *
     * @param index the stream index, may be null
     * @return the matching stream configuration bean or null
     */
    @Nullable
    public IpStreamConfigurationBean findByStreamIndex(@Nullable InputOutputIndex2 index) {
        if (getSptsConfigurationBeans() != null) {
            for (IpStreamConfigurationBean spts : getSptsConfigurationBeans()) {
                // Walks the sorted copy and returns the first match; a null index matches only a
                // stream that has no index itself.
                if (index == null && spts.getStreamIndex() == null) {
                    // both indices are null
                    return spts;
                } else if (index != null && index.equals(spts.getStreamIndex())) {
                    // index matches
                    return spts;
                }
            }
        }
        return null;
    }

    /**
     * Get sptsConfigurationBeans
     *
     * @return List<IpStreamConfigurationBean>
     */
    @Nullable
    public List<IpStreamConfigurationBean> getSptsConfigurationBeans() {
        // The TreeSet orders by compareBeans, so a stream without an index comes first, and
        // streams sharing an index collapse to the first one seen. For example, indices 3, null, 1
        // come back as null, 1, 3. The caller gets a new list, so changing it leaves this bean
        // untouched.
        if (sptsConfigurationBeans != null) {
            // always return a sorted list of items
            return new ArrayList<IpStreamConfigurationBean>(new TreeSet<IpStreamConfigurationBean>(sptsConfigurationBeans));
        } else
            return null;
    }

    /**
     * Get streamingMode
     *
     * @return StreamingMode
     */
    @Nullable
    public StreamingMode getStreamingMode() {
        return streamingMode;
    }

    public void mergeFromIpBackend(IpBackendConfigurationBean other) {
        // Runs the backend and component merge; the activity flag it copies passes through the
        // overridden setBackendActive and ends up null.
        super.mergeFromBackend(other);
        if (other.getStreamingMode() != null) {
            setStreamingMode(other.getStreamingMode());
        }
        if (other.getMptsConfigurationBean() != null) {
            // merge into an existing stream configuration bean, otherwise take a copy
            if (getMptsConfigurationBean() != null) {
                // Merging into the existing MPTS bean keeps that bean's identity; when there is
                // none, a copy is stored so the two backends do not share it.
                this.getMptsConfigurationBean().mergeFromStream(other.getMptsConfigurationBean());
            } else {
                setMptsConfigurationBean(other.getMptsConfigurationBean().copyStream());
            }
        }
        if (other.getSptsConfigurationBeans() != null) {
            for (IpStreamConfigurationBean spts : other.getSptsConfigurationBeans()) {
                // Each SPTS stream of the other bean is matched by stream index: a match is merged
                // in place, otherwise a copy is added. Streams present only here are kept.
                IpStreamConfigurationBean existingSpts = this.findByStreamIndex(spts.getStreamIndex());
                if (existingSpts != null) {
                    existingSpts.mergeFromStream(spts);
                } else {
                    this.addSptsConfigurationBean(spts.copyStream());
                }
            }
        }
    }

    /**
     * The backend activity is not set on this bean; it is always cleared.
     *
     * @param backendActive This parameter will be ignored.
     */
    @Override
    public void setBackendActive(BackendActive backendActive) {
        super.setBackendActive(null);
    }

    /**
     * Set mptsConfigurationBean
     *
     * @param mptsConfigurationBean as IpStreamConfigurationBean
     */
    public void setMptsConfigurationBean(@Nullable IpStreamConfigurationBean mptsConfigurationBean) {
        IpStreamConfigurationBean oldMptsConfigurationBean = this.mptsConfigurationBean;
        this.mptsConfigurationBean = mptsConfigurationBean;
        firePropertyChange("mptsConfigurationBean", oldMptsConfigurationBean, mptsConfigurationBean);
    }

    /**
     * Set sptsConfigurationBeans
     *
     * @param sptsConfigurationBeans as List<IpStreamConfigurationBean>
     */
    public void setSptsConfigurationBeans(List<IpStreamConfigurationBean> sptsConfigurationBeans) {
        List<IpStreamConfigurationBean> oldSptsConfigurationBeans = null;
        // When no list existed yet, the given list is copied into a new one; a null argument then
        // leaves the field null.
        if (this.sptsConfigurationBeans == null) {
            if (sptsConfigurationBeans != null) {
                this.sptsConfigurationBeans = new ArrayList<IpStreamConfigurationBean>(sptsConfigurationBeans);
            }
        } else {
            oldSptsConfigurationBeans = new ArrayList<IpStreamConfigurationBean>(this.sptsConfigurationBeans);
            // An existing list is emptied and refilled in place, so here a null argument leaves an
            // empty list rather than null. The given beans themselves are stored without copying.
            this.sptsConfigurationBeans.clear();
            this.sptsConfigurationBeans.addAll(sptsConfigurationBeans != null ? sptsConfigurationBeans
                    : new ArrayList<IpStreamConfigurationBean>());
        }
        firePropertyChange("sptsConfigurationBeans", oldSptsConfigurationBeans, this.sptsConfigurationBeans);
    }

    /**
     * Set streamingMode
     *
     * @param streamingMode as StreamingMode
     */
    public void setStreamingMode(@Nullable StreamingMode streamingMode) {
        StreamingMode oldStreamingMode = this.streamingMode;
        this.streamingMode = streamingMode;
        firePropertyChange("streamingMode", oldStreamingMode, streamingMode);
    }

    @Override
    public void mergeFromBackend(BackendConfigurationBean other) {

        // The cast fails with ClassCastException for other backend kinds; all three merge entry
        // points forward here.
        this.mergeFromIpBackend((IpBackendConfigurationBean) other);
    }

    @Override
    public void mergeFromBean(ComponentConfigurationBean other) {
        this.mergeFromIpBackend((IpBackendConfigurationBean) other);

    }

    @Override
    public void mergeFrom(ConfigurationBean other) {
        this.mergeFromIpBackend((IpBackendConfigurationBean) other);
    }

    @Override
    public ConfigurationBean copyConfiguration() {
        // Every copy entry point returns a deep copy; the base copyConfiguration is reached only
        // through super in deepCopy.
        return deepCopy();
    }

    @Override
    public CopyableBean copy() {
        return deepCopy();
    }

    @Override
    public BaseBean copyBean() {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }
}
