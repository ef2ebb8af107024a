/*
 * Points at a port by component index and routing port type, and serves as an input port's source
 * reference. copy, duplicate and clone all delegate to copyPortRef, and mergeFrom overlays only
 * the fields that the other bean has set.
 */
package de.zalbenex.usw800.backend.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.value.ComponentIndex;

import java.io.Serializable;

public final class PortRefIdBean extends CopyableBean implements Serializable, Cloneable {
	private ComponentIndex componentIndex;
	private TsRoutingPortType portType;

	public PortRefIdBean copyPortRef() {
		// This must be super.copy(), because copy() here calls back into copyPortRef.
		return (PortRefIdBean) super.copy();
	}

	@Override
	public String describe() {
		return "PortRefIdBean";
	}

	public ComponentIndex getComponentIndex() {
		return this.componentIndex;
	}

	public TsRoutingPortType getPortType() {
		return this.portType;
	}

	public void mergeFrom(final PortRefIdBean other) {
		// Null fields in other leave this bean's values unchanged; a null other throws
		// NullPointerException.
		if (other.getComponentIndex() != null) {
			setComponentIndex(other.getComponentIndex());
		}

		if (other.getPortType() != null) {
			setPortType(other.getPortType());
		}
	}

	public void setComponentIndex(final ComponentIndex value) {
		final ComponentIndex oldComponentIndex;

		oldComponentIndex = this.componentIndex;
		this.componentIndex = value;
		firePropertyChange("componentIndex", oldComponentIndex, value);
	}

	public void setPortType(final TsRoutingPortType value) {
		final TsRoutingPortType oldPortType;

		oldPortType = this.portType;
		this.portType = value;
		// Listeners see this change under the property name portType.
		firePropertyChange("portType", oldPortType, value);
	}

	@Override
	public CopyableBean copy() {
		return copyPortRef();
	}

	@Override
	public BaseBean duplicate() {
		return copyPortRef();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyPortRef();
	}
}
