/*
 * Groups four child status beans for a CAM controller: a service configuration container, a PID
 * basic status, change counters and an MMI status. copyFrom merges another controller into this
 * one. It updates each existing child through that child's own copyFrom and fills a missing child
 * with a copy. copyBean starts from ComponentBean.copyComponent, which clears the bean registry,
 * and then copyInto gives the new bean copies of the children. release resets the children and
 * drops them.
 */
package de.zalbenex.usw800.a.a.bean.container.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.bean.ComponentBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiStatusBean;

import java.io.Serializable;

public final class CamControllerStatusBean extends DetailedStatusContainerBean
		implements Serializable, Cloneable {

	private BasicStatusBean pidStatus;
	private ChangeCountersBean changeCounters;
	private MmiStatusBean mmiStatus;
	private ServiceConfigurationContainerBean serviceContainer;

	/**
	 * Casts without a check, so passing any other ComponentBean subtype throws ClassCastException.
	 */
	public void self(ComponentBean data) {
		copyFrom((CamControllerStatusBean) data);
	}

	/**
	 * super.self merges the component index and registry first. A child that is null in data
	 * leaves this bean's child as it is, and a child missing here is filled with the result of
	 * copyBean or copyStatus.
	 */
	public void copyFrom(CamControllerStatusBean data) {
		super.self(data);
		if (data.getServiceContainer() != null) {
			if (getServiceContainer() != null) {
				getServiceContainer().copyFrom(data.getServiceContainer());
			} else {
				setServiceContainer(data.getServiceContainer().copyBean());
			}
		}
		if (data.getPidStatus() != null) {
			if (getPidStatus() != null) {
				getPidStatus().copyFrom(data.getPidStatus());
			} else {
				setPidStatus(data.getPidStatus().copyBean());
			}
		}
		if (data.getChangeCounters() != null) {
			if (getChangeCounters() != null) {
				getChangeCounters().copyFrom(data.getChangeCounters());
			} else {
				setChangeCounters(data.getChangeCounters().copyBean());
			}
		}
		if (data.getMmiStatus() != null) {
			if (getMmiStatus() != null) {
				getMmiStatus().copyFrom(data.getMmiStatus());
			} else {
				setMmiStatus(data.getMmiStatus().copyStatus());
			}
		}
	}

	/**
	 * Writes the fields directly instead of using the setters, so no property change events fire.
	 * The service container's lists are emptied and the other children are reset before their
	 * references are dropped.
	 */
	public void release() {
		if (this.serviceContainer != null) {
			this.serviceContainer.clear();
			this.serviceContainer = null;
		}
		if (this.changeCounters != null) {
			this.changeCounters.reset();
			this.changeCounters = null;
		}
		if (this.pidStatus != null) {
			this.pidStatus.reset();
			this.pidStatus = null;
		}
		if (this.mmiStatus != null) {
			this.mmiStatus.reset();
			this.mmiStatus = null;
		}
	}

	/**
	 * Sets a copy of each non-null child of this bean on the target; where this bean's child is
	 * null, the target's field is left as it is.
	 */
	private CamControllerStatusBean copyInto(
			CamControllerStatusBean camControllerStatusBean) {
		if (getServiceContainer() != null) {
			camControllerStatusBean
					.setServiceContainer(getServiceContainer().copyBean());
		}
		if (getPidStatus() != null) {
			camControllerStatusBean.setPidStatus(getPidStatus().copyBean());
		}
		if (getChangeCounters() != null) {
			camControllerStatusBean
					.setChangeCounters(getChangeCounters().copyBean());
		}
		if (getMmiStatus() != null) {
			camControllerStatusBean.setMmiStatus(getMmiStatus().copyStatus());
		}
		return camControllerStatusBean;
	}

	public BasicStatusBean getPidStatus() {
		return pidStatus;
	}

	public ChangeCountersBean getChangeCounters() {
		return changeCounters;
	}

	public MmiStatusBean getMmiStatus() {
		return mmiStatus;
	}

	public ServiceConfigurationContainerBean getServiceContainer() {
		return serviceContainer;
	}

	/**
	 * Calls ComponentBean's copyComponent through super, because the override in this class calls
	 * copyBean and would recurse.
	 */
	public CamControllerStatusBean copyBean() {
		return copyInto((CamControllerStatusBean) super.copyComponent());
	}

	public String describe() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("CamControllerStatusBean");
		return buffer.toString();
	}

	/**
	 * Listeners receive this change under the name basicStatusBean, not pidStatus.
	 */
	public void setPidStatus(BasicStatusBean pidStatus) {
		BasicStatusBean oldVal = this.pidStatus;
		this.pidStatus = pidStatus;
		firePropertyChange("basicStatusBean", oldVal, pidStatus);
	}

	/**
	 * This setter and the next fire under the names changeCountersBean and mmiStatusBean.
	 */
	public void setChangeCounters(ChangeCountersBean changeCounters) {
		ChangeCountersBean oldVal = this.changeCounters;
		this.changeCounters = changeCounters;
		firePropertyChange("changeCountersBean", oldVal, changeCounters);
	}

	public void setMmiStatus(MmiStatusBean mmiStatus) {
		MmiStatusBean oldVal = this.mmiStatus;
		this.mmiStatus = mmiStatus;
		firePropertyChange("mmiStatusBean", oldVal, mmiStatus);
	}

	/**
	 * Listeners receive this change under the name pidStatusContainerBean, not serviceContainer.
	 */
	public void setServiceContainer(
			ServiceConfigurationContainerBean serviceContainer) {
		ServiceConfigurationContainerBean oldVal = this.serviceContainer;
		this.serviceContainer = serviceContainer;
		firePropertyChange("pidStatusContainerBean", oldVal, serviceContainer);
	}

	/**
	 * Every copy entry point routes to copyBean, so each copy also gets its children copied.
	 */
	public ComponentBean copyComponent() {
		return copyBean();
	}

	public CopyableBean copy() {
		return copyBean();
	}

	public BaseBean duplicate() {
		return copyBean();
	}

	public Object clone() throws CloneNotSupportedException {
		return copyBean();
	}

}
