/*
 * Keeps two lists of PID status beans, one for input PIDs and one for output PIDs, and looks
 * entries up by packet id. copyFrom merges another container in. A source entry whose packet id
 * already exists here is merged into that entry; otherwise a copy is appended, so a merge adds
 * entries but does not remove any. copyBean gives the copy fresh lists filled with per-entry
 * copies, and clear resets each entry before emptying the lists. The setters and add methods fire
 * property change events with a snapshot of the old contents.
 */
package de.zalbenex.usw800.a.a.bean.container.status;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ServiceConfigurationContainerBean extends CopyableBean
		implements Serializable, Cloneable {

	/**
	 * Both lists start empty. Once set, the setters and add methods change these list objects in
	 * place, so a list taken from the getter sees later updates.
	 */
	private List<PidStatusBean> presentInputPids = new ArrayList<PidStatusBean>();
	private List<PidStatusBean> presentOutputPids = new ArrayList<PidStatusBean>();

	/**
	 * Matching goes through findInputPid and findOutputPid. Two source entries with the same
	 * packet id therefore land on one entry here: the first is added as a copy, and the second is
	 * merged into that copy.
	 */
	public void copyFrom(ServiceConfigurationContainerBean data) {
		if (data.getPresentInputPids() != null) {
			if (getPresentInputPids() == null) {
				setPresentInputPids(new ArrayList<PidStatusBean>());
			}

			for (Iterator i = data.getPresentInputPids().iterator(); i
					.hasNext();) {
				PidStatusBean dataInputPid = (PidStatusBean) i.next();
				PidStatusBean inputPid = findInputPid(dataInputPid
						.getPacketId());
				if (inputPid != null) {
					inputPid.merge(dataInputPid);
				} else {
					addInputPid(dataInputPid.copyPidStatusBean());
				}
			}
		}

		if (data.getPresentOutputPids() != null) {
			if (getPresentOutputPids() == null) {
				setPresentOutputPids(new ArrayList());
			}

			for (Iterator i = data.getPresentOutputPids().iterator(); i
					.hasNext();) {
				PidStatusBean dataOutputPid = (PidStatusBean) i.next();
				PidStatusBean outputPid = findOutputPid(dataOutputPid
						.getPacketId());
				if (outputPid != null) {
					outputPid.merge(dataOutputPid);
				} else {
					addOutputPid(dataOutputPid.copyPidStatusBean());
				}
			}
		}
	}

	/**
	 * Resets each entry before emptying the list, so anyone else holding those entry objects also
	 * sees them reset. No property change event fires.
	 */
	public void clear() {
		if (this.presentInputPids != null) {
			for (Iterator i = this.presentInputPids.iterator(); i.hasNext();) {
				((PidStatusBean) i.next()).reset();
			}
			this.presentInputPids.clear();
		}

		if (this.presentOutputPids != null) {
			for (Iterator i = this.presentOutputPids.iterator(); i.hasNext();) {
				((PidStatusBean) i.next()).reset();
			}
			this.presentOutputPids.clear();
		}
	}

	/**
	 * Gives the target new lists presized to this bean's counts and fills them through addInputPid
	 * and addOutputPid, which fire property changes on the target.
	 */
	private ServiceConfigurationContainerBean copyInto(
			ServiceConfigurationContainerBean configurationContainerBean) {
		configurationContainerBean.presentInputPids = new ArrayList<PidStatusBean>(
				getPresentInputPids().size());
		for (Iterator i = getPresentInputPids().iterator(); i.hasNext();) {
			PidStatusBean pidStatusBean = (PidStatusBean) i.next();
			configurationContainerBean.addInputPid(pidStatusBean.copyPidStatusBean());
		}

		configurationContainerBean.presentOutputPids = new ArrayList<PidStatusBean>(
				getPresentOutputPids().size());
		for (Iterator i = getPresentOutputPids().iterator(); i.hasNext();) {
			PidStatusBean pidStatusBean = (PidStatusBean) i.next();
			configurationContainerBean
					.addOutputPid(pidStatusBean.copyPidStatusBean());
		}
		return configurationContainerBean;
	}

	public ServiceConfigurationContainerBean copyBean() {
		// super.copy() reaches CopyableBean's copy directly instead of the copy() override;
		// copyInto then replaces the result's lists with its own.
		return copyInto((ServiceConfigurationContainerBean) super.copy());
	}

	public String describe() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("ServiceConfigurationContainerBean");
		return buffer.toString();
	}

	/**
	 * Linear search that returns the first entry with an equal packet id. A null packetId matches
	 * only an entry whose packet id is also null. Returns null if nothing matches or the list is
	 * null.
	 */
	public PidStatusBean findInputPid(PacketId packetId) {
		if (getPresentInputPids() != null) {
			PidStatusBean pidStatusBean;
			for (Iterator i = getPresentInputPids().iterator(); i.hasNext();) {
				pidStatusBean = (PidStatusBean) i.next();
				if (packetId == null && pidStatusBean.getPacketId() == null)
                    return pidStatusBean;
                else if (packetId != null
                        && packetId.equals(pidStatusBean.getPacketId())){
                    return pidStatusBean;
                }
			}
		}
		return null;
	}

	public List<PidStatusBean> getPresentInputPids() {
		return presentInputPids;
	}


	/**
	 * Same search as findInputPid, over the output list.
	 */
	public PidStatusBean findOutputPid(PacketId packetId) {
		if (getPresentOutputPids() != null) {
			PidStatusBean pidStatusBean;
			for (Iterator i = getPresentOutputPids().iterator(); i.hasNext();) {
				pidStatusBean = (PidStatusBean) i.next();
				if (packetId == null && pidStatusBean.getPacketId() == null)
                    return pidStatusBean;
                else if (packetId != null
                        && packetId.equals(pidStatusBean.getPacketId())){
                    return pidStatusBean;
                }
			}
		}
		return null;
	}

	public List<PidStatusBean> getPresentOutputPids() {
		return presentOutputPids;
	}

	/**
	 * Replaces the contents of the existing list instead of replacing the list; only a null field
	 * takes a new ArrayList copy of the argument. A null argument empties the list. Passing the
	 * field's own list would leave it empty after clear(), so the snapshot oldVal is re-added
	 * instead: [a, b] stays [a, b].
	 */
	public void setPresentInputPids(List<PidStatusBean> presentInputPids) {
		List oldVal = null;
		if (this.presentInputPids == null) {
			if (presentInputPids != null) {
				this.presentInputPids = new ArrayList<PidStatusBean>(
						presentInputPids);
			}
		} else {
			oldVal = new ArrayList<PidStatusBean>(this.presentInputPids);
			this.presentInputPids.clear();
			this.presentInputPids.addAll((presentInputPids == this.presentInputPids) ? oldVal
					: (presentInputPids != null) ? presentInputPids
					: new ArrayList());
		}
		firePropertyChange("presentInputPids", oldVal, this.presentInputPids);
	}

	/**
	 * Same rules as setPresentInputPids, for the output list.
	 */
	public void setPresentOutputPids(List<PidStatusBean> presentOutputPids) {
		List<PidStatusBean> oldVal = null;
		if (this.presentOutputPids == null) {
			if (presentOutputPids != null) {
				this.presentOutputPids = new ArrayList<PidStatusBean>(
						presentOutputPids);
			}
		} else {
			oldVal = new ArrayList<PidStatusBean>(this.presentOutputPids);
			this.presentOutputPids.clear();
			this.presentOutputPids
					.addAll((presentOutputPids == this.presentOutputPids) ? oldVal
							: (presentOutputPids != null) ? presentOutputPids
							: new ArrayList<PidStatusBean>());
		}
		firePropertyChange("presentOutputPids", oldVal, this.presentOutputPids);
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

	/**
	 * Ignores null. It removes one element equal to the argument before appending, so a re-added
	 * entry moves to the end instead of appearing twice. For example, adding b2 equal to b to [a,
	 * b, c] gives [a, c, b2].
	 */
	public void addInputPid(PidStatusBean pidStatusBean) {
		if (pidStatusBean == null) {
			return;
		}
		ArrayList oldVal = null;
		if (this.presentInputPids == null) {
			this.presentInputPids = new ArrayList<PidStatusBean>();
		} else {
			oldVal = new ArrayList(this.presentInputPids);
			this.presentInputPids.remove(pidStatusBean);
		}
		this.presentInputPids.add(pidStatusBean);
		firePropertyChange("presentInputPids", oldVal, this.presentInputPids);
	}

	/**
	 * Same rules as addInputPid, for the output list.
	 */
	public void addOutputPid(PidStatusBean pidStatusBean) {
		if (pidStatusBean == null) {
			return;
		}
		ArrayList oldVal = null;
		if (this.presentOutputPids == null) {
			this.presentOutputPids = new ArrayList<PidStatusBean>();
		} else {
			oldVal = new ArrayList(this.presentOutputPids);
			this.presentOutputPids.remove(pidStatusBean);
		}
		this.presentOutputPids.add(pidStatusBean);
		firePropertyChange("presentOutputPids", oldVal, this.presentOutputPids);
	}

}
