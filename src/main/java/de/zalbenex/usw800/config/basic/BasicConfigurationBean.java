/*
 * Holds the basic transport-stream processing settings as seven nullable value fields. Each field
 * is set through a setter that fires a property change carrying the old and new value. copyFrom
 * merges another instance into this one field by field and takes only non-null values, so it
 * overlays rather than replaces. copy and clone both go through the superclass copy and cast the
 * result back to this type.
 */
package de.zalbenex.usw800.config.basic;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ChangeOnId;
import de.zalbenex.usw800.value.ChangeTsIdFlag;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PidProcessingActive;
import de.zalbenex.usw800.value.PidProcessingActive2;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;

import java.io.Serializable;

/**
 * Konfigurationsdaten des usw8000 "basic" transportstream processing. 
 */
public final class BasicConfigurationBean extends CopyableBean implements Serializable, Cloneable {

	private NetworkId changedOriginalNetworkId;
	private TransportStreamId changedTransportStreamId;
	private ChangeOnId changeOriginalNetworkId;
	private ChangeTsIdFlag changeTsId;
	private PidProcessingActive transportStreamProcessingActive;
	private PidProcessingActive2 serviceProcessingActive;
	private TransportStreamProcessingActive transportStreamProcessing;

	/**
	 * The cast succeeds only when the superclass copy returns an instance of this class; otherwise
	 * it throws ClassCastException.
	 */
	@Override
	public BasicConfigurationBean copy() {
		return (BasicConfigurationBean) super.copy();
	}

	@Override
	public String describe() {
		return "BasicConfigurationBean";
	}

	public NetworkId getChangedOriginalNetworkId() {
		return changedOriginalNetworkId;
	}

	public TransportStreamId getChangedTransportStreamId() {
		return changedTransportStreamId;
	}

	public ChangeOnId getChangeOriginalNetworkId() {
		return changeOriginalNetworkId;
	}

	public ChangeTsIdFlag getChangeTsId() {
		return changeTsId;
	}


	public PidProcessingActive getTransportStreamProcessingActive() {
		return transportStreamProcessingActive;
	}

	public PidProcessingActive2 getServiceProcessingActive() {
		return serviceProcessingActive;
	}
	
	public TransportStreamProcessingActive getTransportStreamProcessing() {
		return transportStreamProcessing;
	}

	/**
	 * Each non-null source field overwrites the matching field here through its setter, so one
	 * event fires for each value taken. Null source fields leave this bean unchanged, which means
	 * copyFrom cannot clear a value. Example: a source with only changeTsId set changes just
	 * changeTsId. A null argument throws NullPointerException at the first getter call.
	 */
	public void copyFrom(BasicConfigurationBean copyFrom) {
		if (copyFrom.getChangeOriginalNetworkId() != null) {
			setChangeOriginalNetworkId(copyFrom.getChangeOriginalNetworkId());
		}
		if (copyFrom.getChangeTsId() != null) {
			setChangeTsId(copyFrom.getChangeTsId());
		}
		if (copyFrom.getChangedOriginalNetworkId() != null) {
			setChangedOriginalNetworkId(copyFrom.getChangedOriginalNetworkId());
		}
		if (copyFrom.getChangedTransportStreamId() != null) {
			setChangedTransportStreamId(copyFrom.getChangedTransportStreamId());
		}
		if (copyFrom.getTransportStreamProcessing() != null) {
			setTransportStreamProcessing(copyFrom.getTransportStreamProcessing());
		}
		if (copyFrom.getTransportStreamProcessingActive() != null) {
			setTransportStreamProcessingActive(copyFrom.getTransportStreamProcessingActive());
		}
		if (copyFrom.getServiceProcessingActive() != null) {
			setServiceProcessingActive(copyFrom.getServiceProcessingActive());
		}
	}
	
	/**
	 * The old value is read before assignment so the event can report both. Listeners must match
	 * the event name spelled changedOriginalNetworkID, which differs in case from the field.
	 */
	public void setChangedOriginalNetworkId(NetworkId changedOriginalNetworkId) {
		Object oldValue = this.changedOriginalNetworkId;
		this.changedOriginalNetworkId = changedOriginalNetworkId;
		firePropertyChange("changedOriginalNetworkID", oldValue, this.changedOriginalNetworkId);
	}

	public void setChangedTransportStreamId(TransportStreamId changedTransportStreamId) {
		Object oldValue = this.changedTransportStreamId;
		this.changedTransportStreamId = changedTransportStreamId;
		firePropertyChange("changedTransportStreamId", oldValue, this.changedTransportStreamId);
	}

	/**
	 * The event name is changeOriginalNetworkID, with upper-case ID, not the field's spelling.
	 */
	public void setChangeOriginalNetworkId(ChangeOnId changeOriginalNetworkId) {
		Object oldValue = this.changeOriginalNetworkId;
		this.changeOriginalNetworkId = changeOriginalNetworkId;
		firePropertyChange("changeOriginalNetworkID", oldValue, this.changeOriginalNetworkId);
	}

	public void setChangeTsId(ChangeTsIdFlag changeTsId) {
		Object oldValue = this.changeTsId;
		this.changeTsId = changeTsId;
		firePropertyChange("changeTsId", oldValue, this.changeTsId);
	}

	 /**
	  * This stores a PidProcessingActive under the name transportStreamProcessingActive. The
	  * separate transportStreamProcessing property holds a TransportStreamProcessingActive, so the
	  * two are distinct settings.
	  */
	 public void setTransportStreamProcessingActive(PidProcessingActive transportStreamProcessingActive) {
		 Object oldValue = this.transportStreamProcessingActive;
		 this.transportStreamProcessingActive = transportStreamProcessingActive;
		 firePropertyChange("transportStreamProcessingActive", oldValue, this.transportStreamProcessingActive);
	 }

	 public void setServiceProcessingActive(PidProcessingActive2 serviceProcessingActive) {
		 Object oldValue = this.serviceProcessingActive;
		 this.serviceProcessingActive = serviceProcessingActive;
		 firePropertyChange("serviceProcessingActive", oldValue, this.serviceProcessingActive);
	 }
	 
	 public void setTransportStreamProcessing(TransportStreamProcessingActive transportStreamProcessing) {
		Object oldValue = this.transportStreamProcessing;
		this.transportStreamProcessing = transportStreamProcessing;
		firePropertyChange("transportStreamProcessing", oldValue, this.transportStreamProcessing);
	}

	/**
	 * Delegates to copy, which declares no checked exception, so this body never throws
	 * CloneNotSupportedException itself.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

}
