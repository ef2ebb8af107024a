/*
 * Output status bean carrying one nested NetworkIfStatusBean. Its self override runs the inherited
 * self first and then folds in the nested bean, the same way as the IP input bean.
 */
package de.zalbenex.usw800.status.output.ip;

import de.zalbenex.usw800.status.network.NetworkIfStatusBean;
import de.zalbenex.usw800.status.output.OutputStatusBase;

import java.io.Serializable;

public final class IpOutputStatusBean extends OutputStatusBase<IpOutputStatusBean> implements Serializable, Cloneable {

    private NetworkIfStatusBean networkIfStatusBean;

    @Override
    public String describe() {
        return "IpOutputStatusBean";
    }

    /**
     * A nested bean in p is merged into the existing one, or duplicated when this has none, so
     * this bean never holds p's instance; a null nested bean in p leaves the current one
     * unchanged.
     */
    @Override
    public void self(final IpOutputStatusBean p) {
        super.self(p);
        if (p.getNetworkIfStatusBean() != null) {
            if (this.getNetworkIfStatusBean() != null) {
                this.getNetworkIfStatusBean().mergeFrom(p.getNetworkIfStatusBean());
            } else {
                this.setNetworkIfStatusBean(p.getNetworkIfStatusBean().duplicate());
            }
        }
    }

    public NetworkIfStatusBean getNetworkIfStatusBean() {
        return this.networkIfStatusBean;
    }

    public void setNetworkIfStatusBean(final NetworkIfStatusBean newValue) {
        NetworkIfStatusBean oldValue = this.networkIfStatusBean;
        this.networkIfStatusBean = newValue;
        this.firePropertyChange("networkIfStatusBean", oldValue, newValue);
    }
}
