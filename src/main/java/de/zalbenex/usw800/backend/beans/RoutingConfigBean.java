/*
 * Holds a component's routing response status and its input ports, which are kept in a TreeSet
 * ordered by InputPortBean's index comparison. addInputPort and setInputPorts change the ports and
 * report them as one property, while getInputPorts hands out only a snapshot. Every copy route
 * ends in copyRoutingConfig, and both merge entry points end in mergeFromRoutingConfig.
 */
package de.zalbenex.usw800.backend.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.enums.TsRoutingConfigResponseStatus;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.ConfigurationBean;
import de.zalbenex.usw800.value.InputOutputIndex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * The superclass is written with its full name because the imported base.BaseBean, used as
 * duplicate()'s return type, would otherwise shadow the same-package class.
 */
public abstract class RoutingConfigBean<T extends RoutingConfigBean<T>> extends de.zalbenex.usw800.backend.beans.BaseBean<T>
		implements Serializable, Cloneable {

	/**
	 * Ports whose indices compare as 0 share a single entry, and iteration runs by ascending index
	 * with null first.
	 */
	protected SortedSet<InputPortBean> inputPorts = new TreeSet<InputPortBean>();

	private TsRoutingConfigResponseStatus routingConfig;

	public void addInputPort(final InputPortBean inputPort) {
		// The snapshot is taken before the change so that the event carries the old contents.
		final List<InputPortBean> oldInputPorts = new ArrayList<InputPortBean>(this.inputPorts);
		// removing first lets the given instance replace an equal port already in the set
		this.inputPorts.remove(inputPort);
		this.inputPorts.add(inputPort);
		firePropertyChange("inputPortBeans", oldInputPorts, this.inputPorts);
	}

	@SuppressWarnings("unchecked")
	public T copyRoutingConfig() {
		final RoutingConfigBean bean;

		// This calls super.copyConfiguration because this class's own copyConfiguration calls back
		// into this method.
		bean = (RoutingConfigBean) super.copyConfiguration();
		// The copy gets its own set and its own port copies, so port changes on one bean do not
		// reach the other.
		bean.inputPorts = new TreeSet<InputPortBean>();

		for (final InputPortBean inputPort : getInputPorts()) {
			bean.addInputPort(inputPort.copyInputPort());
		}

		return (T) bean;
	}

	public InputPortBean findInputPort(final InputOutputIndex index) {
		for (final InputPortBean inputPort : getInputPorts()) {
			// Matching uses equals, not compareWith; a null index finds the first port that has
			// none.
			if (index == null && inputPort.getIndex() == null) {
				return inputPort;
			} else if (index != null && index.equals(inputPort.getIndex())) {
				return inputPort;
			}
		}

		return null;
	}

	public List<InputPortBean> getInputPorts() {
		// Changing the returned list leaves the set untouched, so make changes through
		// addInputPort or setInputPorts.
		return new LinkedList<InputPortBean>(this.inputPorts);
	}

	public TsRoutingConfigResponseStatus getRoutingConfig() {
		return this.routingConfig;
	}

	public void mergeFromRoutingConfig(final T bean) {
		// This must be the super call, because this class's mergeFromBean routes back into this
		// method.
		super.mergeFromBean(bean);

		if (bean.getRoutingConfig() != null) {
			setRoutingConfig(bean.getRoutingConfig());
		}

		// Ports that exist only in this bean stay, so merging never removes one: ports A and B
		// merged with B' and C leave A, B updated from B', and a copy of C.
		if (!bean.getInputPorts().isEmpty()) {
			for (final InputPortBean otherInputPort : bean.getInputPorts()) {
				final InputPortBean inputPort = findInputPort(otherInputPort.getIndex());

				if (inputPort != null) {
					inputPort.mergeFrom(otherInputPort);
				} else {
					addInputPort(otherInputPort.copyInputPort());
				}
			}
		}
	}

	public void setInputPorts(final List<InputPortBean> portBeans) {
		final List<InputPortBean> oldInputPorts;

		oldInputPorts = new ArrayList<InputPortBean>(this.inputPorts);
		this.inputPorts.clear();
		// The given instances are stored, not copied; among list entries with equal index, the
		// first one stays.
		this.inputPorts.addAll(portBeans);
		firePropertyChange("inputPortBeans", oldInputPorts, this.inputPorts);
	}

	public void setRoutingConfig(final TsRoutingConfigResponseStatus value) {
		final TsRoutingConfigResponseStatus oldRoutingConfig;

		oldRoutingConfig = this.routingConfig;
		this.routingConfig = value;
		firePropertyChange("routingConfigResponseStatus", oldRoutingConfig, value);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void mergeFromBean(final T bean) {
		// The raw cast is checked at run time, so a bean that is not a RoutingConfigBean throws
		// ClassCastException.
		mergeFromRoutingConfig((T) (RoutingConfigBean) bean);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void mergeFrom(final ConfigurationBean bean) {
		mergeFromRoutingConfig((T) (RoutingConfigBean) bean);
	}

	@Override
	public ConfigurationBean copyConfiguration() {
		return copyRoutingConfig();
	}

	@Override
	public CopyableBean copy() {
		return copyRoutingConfig();
	}

	@Override
	public BaseBean duplicate() {
		return copyRoutingConfig();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyRoutingConfig();
	}
}
