package de.zalbenex.usw800.a.a.c.beans.redundancy;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.PacketId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The container-bean for a number of {@link PidConfigurationBean} instances.
 */
public final class PidConfigurationContainerBean extends CopyableBean implements Serializable, Cloneable {

	/**
	 * Holds all the contained PID-configurations.
	 */
	private List<PidConfigurationBean> pidConfigurationBeans = new ArrayList<PidConfigurationBean>();

	/**
	 * Adds the given PID-configuration to this container.
	 * 
	 * @param pidConfiguration
	 *            the pid-configuration to be added
	 */
	public void addPidConfiguration(final PidConfigurationBean pidConfiguration) {
		// The snapshot is taken before the change so listeners get a separate old list. The new
		// value is the live list itself.
		final List<PidConfigurationBean> oldBeans = new ArrayList<PidConfigurationBean>(pidConfigurationBeans);

		// remove former configuration for the same pid
		pidConfigurationBeans.remove(pidConfiguration);

		// add new
		pidConfigurationBeans.add(pidConfiguration);

		// Removal matches by packet id and the add appends, so a replaced entry moves to the end.
		// Adding A' with A's id to [A, B] leaves [B, A'].
		firePropertyChange("pidConfigurationBeans", oldBeans, pidConfigurationBeans);
	}

	/**
	 * Creates a deep copy of this container.
	 */
	public PidConfigurationContainerBean createCopy() {
		final PidConfigurationContainerBean copy = (PidConfigurationContainerBean) super.copy();
		// A fresh list means the copy and the original never share one, and each element is copied
		// as well.
		copy.pidConfigurationBeans = new ArrayList<PidConfigurationBean>(this.pidConfigurationBeans.size());

		for (final PidConfigurationBean pidConfiguration : this.getPidConfigurationBeans()) {
			// Going through addPidConfiguration drops duplicates by packet id. A source with two
			// beans of the same id gives a copy holding only the later one.
			copy.addPidConfiguration(pidConfiguration.createCopy());
		}

		return copy;
	}

	@Override
	public String describe() {
		return "PidConfigurationContainerBean";
	}

	/**
	 * Returns the (internal) configuration for the given PID or null if no matching configuration can be found.
	 * 
	 * @param packetId
	 *            the pid to be searched for
	 * @return the configuration or null if not found
	 */
	public PidConfigurationBean findPidConfiguration(final PacketId packetId) {
		for (final PidConfigurationBean pidConfiguration : this.getPidConfigurationBeans()) {
			// A null packetId matches the first entry that has no packet id.
			if (packetId == null && pidConfiguration.getPacketId() == null) {
				return pidConfiguration;
			}
			if (packetId != null && packetId.equals(pidConfiguration.getPacketId())) {
				return pidConfiguration;
			}
		}

		return null;
	}

	/**
	 * Returns the live list; changes made through it fire no property change.
	 */
	public List<PidConfigurationBean> getPidConfigurationBeans() {
		return pidConfigurationBeans;
	}

	/**
	 * Merges the given PidConfigurationContainerBean instance into this one.
	 * 
	 * @param other
	 *            the other instance
	 */
	public void mergeFrom(final PidConfigurationContainerBean other) {
		if (!other.getPidConfigurationBeans().isEmpty()) {
			for (final PidConfigurationBean pidConfiguration : other.getPidConfigurationBeans()) {
				// A matching entry is merged in place. An unmatched one is added as a copy, so the
				// two containers share no beans.
				final PidConfigurationBean existingPidConfiguration = this.findPidConfiguration(pidConfiguration.getPacketId());
				if (existingPidConfiguration != null) {
					existingPidConfiguration.mergeFrom(pidConfiguration);
				} else {
					addPidConfiguration(pidConfiguration.createCopy());
				}
			}
		}
	}

	/**
	 * Only the elements of the caller's list are kept, not the list itself. They are added as
	 * given, with no duplicate check.
	 */
	public void setPidConfigurationBeans(final List<PidConfigurationBean> beans) {
		final List<PidConfigurationBean> oldBeans = new ArrayList<PidConfigurationBean>(pidConfigurationBeans);

		pidConfigurationBeans.clear();
		pidConfigurationBeans.addAll(beans == pidConfigurationBeans ? oldBeans : beans);

		firePropertyChange("pidConfigurationBeans", oldBeans, pidConfigurationBeans);
	}

	@Override
	public CopyableBean copy() {
		return createCopy();
	}

	@Override
	public BaseBean duplicate() {
		return createCopy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return createCopy();
	}
}
