package de.zalbenex.usw800.addons.f.b.nit;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the semantic content of a NIT table.
 */
public class NetworkInfo {
	/** The current network ID. */
	private String networkId;
	/** The current network name. */
	private String networkName;
	/** The entries from the network information (NiT) table. */
	private final List<NitEntry> entries = new ArrayList<>();

	/**
	 * Sets the network ID of this network information object.
	 * @param networkId The network ID
	 */
	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	/**
	 * Retrieves the network ID of this network information object.
	 * @return The network ID
	 */
	public String getNetworkId() {
		return this.networkId;
	}

	/**
	 * Sets the network name of this network information object.
	 * @param networkName The network name
	 */
	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	/**
	 * Retrieves the network name of this network information object.
	 * @return The network name
	 */
	public String getNetworkName() {
		return this.networkName;
	}

	/**
	 * Adds an entry to the list of NIT entries contained in the network information.
	 * If the entry is already contained in the list, nothing will be done.
	 *
	 * @param nitEntry The entry to be inserted
	 */
	public void addEntry(NitEntry nitEntry) {
		// contains relies on NitEntry.equals and its subclass overrides. An entry matching an
		// existing one in frequency, IDs and modulation fields is silently dropped even if its LCN
		// entries differ, and the first one stays.
		if (!entries.contains(nitEntry)) {
			this.entries.add(nitEntry);
		}
	}

	/**
	 * Retrieves the list of entries represented by this network information object.
	 * @return The list of entries represented by this network information object.
	 * Not <code>null</code>, but the list can be empty.
	 */
	public List<NitEntry> getEntries() {
		// This is the live list. Adding through it bypasses the duplicate check in addEntry.
		return entries;
	}

	/**
	 * Removes all LCN entries from the NIT entries of this network information object.
	 */
	public void clearEntries() {
		// The NIT entries themselves stay; only their LCN lists are emptied.
		for (NitEntry nitEntry : entries) {
			nitEntry.getEntries().clear();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(51);
		sb.append("Network ID: ");
		sb.append(networkId);
		sb.append(", Network name: ");
		sb.append(networkName);
		sb.append(", Entries:\n");
		for (NitEntry nitEntry : entries) {
			sb.append("  Entry: ");
			sb.append(nitEntry.toString());
			sb.append('\n');
		}

		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		final NetworkInfo other = (NetworkInfo) obj;

		// The size check plus containsAll makes equality ignore list order. The hashCode sum below
		// is order-free too, so the two stay consistent.
		return (((networkId == null)?(other.networkId == null):networkId.equals(other.networkId)) &&
			  ((networkName == null)?(other.networkName == null):networkName.equals(other.networkName)) &&
			  (entries.size() == other.entries.size()) && entries.containsAll(other.entries));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hash = ((networkId == null)?0:networkId.hashCode()) + ((networkName == null)?0:networkName.hashCode());
		for (NitEntry entry : entries) {
			hash += entry.hashCode();
		}

		return hash;
	}
}
