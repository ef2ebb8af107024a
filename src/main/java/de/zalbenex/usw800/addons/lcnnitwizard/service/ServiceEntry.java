/*
 * Represents one service from a network information table, identified by a SortKey made of its
 * transport stream id, original network id and service id. Equality, hashing and ordering all go
 * through that key, so two entries with the same three ids are equal even when their service data
 * or state differ. The only mutable part is the present or absent state, which starts as present
 * and is switched by setActiveState.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.service;

import de.zalbenex.usw800.model.nit.NetworkInformationTable;
import de.zalbenex.usw800.model.nit.ServiceBean;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.dvb.model.TransportStreamPresent;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

public class ServiceEntry implements Comparable
{
	
	@Immutable
	public static class SortKey implements Comparable {
		
		private final NetworkId name;
		private final ServiceId flags;
		private final TransportStreamId networkId;
	
		public SortKey(@Nonnull TransportStreamId networkId, 
						@Nonnull NetworkId name, 
						@Nonnull ServiceId flags) {
			this.networkId = networkId;
			this.name = name;
			this.flags = flags;
		}
	
		/**
		 * Returns the first nonzero comparison; for example, equal transport stream ids but a
		 * smaller network id on the left give a negative result without looking at the service
		 * ids.
		 */
		public int compareKey(SortKey right)
		{
			int result;
			result = networkId.compareValue(right.networkId);
			if(result != 0)
			{
				return result;
			}
			
			result = name.compare(right.name);
			if(result != 0)
			{
				return result;
			}
			
			result = flags.compareServiceId(right.flags);
			if(result != 0)
			{
				return result;
			}
			
			return result;
		}
	
		/** {@inheritDoc} */
		@Override
		public boolean equals(Object object) {
			if (object instanceof SortKey) {
				SortKey that = (SortKey) object;
				boolean same = this.networkId.equals(that.networkId);
				if (same) {
					same = this.name.equals(that.name);
					if (same) {
						same = this.flags.equals(that.flags);
					}
				}
				return same;
			}
			
			return false;
		}
		
		@Override
		public int hashCode() {
			// Sums each part times 13; equal keys share the class and all three fields, so they
			// always hash alike, as equals requires.
			return getClass().hashCode()*13 + this.networkId.hashCode()*13
					+ this.name.hashCode()*13 + this.flags.hashCode()*13;
		}
	
		/** {@inheritDoc} */
		@Override
		public int compareTo(Object rawThat) {
			// Throws ClassCastException when given anything but a SortKey.
			return compareKey((SortKey) rawThat);
		}
	
	}

	private final NetworkInformationTable service;
	private final SortKey sortKey;

	private final ServiceBean info;
	private TransportStreamPresent state;
	
	public ServiceEntry(@Nonnull NetworkInformationTable service, @Nonnull ServiceBean info) {
		this.service = service;
		this.info = info;
		state = TransportStreamPresent.PRESENT;
		this.sortKey = new SortKey(service.getNitPrimaryKey().getTransportStreamId(), 
									service.getNitPrimaryKey().getOriginalNetworkId(), 
									info.getServiceId());
	}
	
	/**
	 * Shares the key, the table and the service data with the source; only the state field becomes
	 * independent, so setActiveState on the copy leaves the source unchanged.
	 */
	public ServiceEntry(ServiceEntry entry) {
		this.sortKey = entry.sortKey;
		this.service = entry.service;
		this.info = entry.info;
		this.state = entry.state;
	}
	
	public int compareSortKey(ServiceEntry right) {
		return this.sortKey.compareKey(right.sortKey);
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object object) {
		if (object instanceof ServiceEntry) {
			ServiceEntry that = (ServiceEntry) object;
			return this.sortKey.equals(that.sortKey);
		}
		
		return false;
	}
	
	public NetworkId getServiceName() {
		return service.getNitPrimaryKey().getOriginalNetworkId();
	}

	public ServiceId getFlags() {
		return info.getServiceId();
	}
	
	public ServiceName getTimeInfo()
	{
		return info.getServiceName();
	}

	
	public ServiceType getDeliveryStandard() {
		return info.getServiceType();
	}
	
	
	public TransportStreamId getNetworkId() {
		return service.getNitPrimaryKey().getTransportStreamId();
	}
	
	@Override
	public int hashCode() {
		return sortKey.hashCode();
	}

	public boolean isSelectable() {
		// True only when the service data's manual entry is ENABLED.
		return ManualEntry.ENABLED.equals(info.getManualEntry());
	}

	@Nonnull
	public boolean isEnabled() {
		return TransportStreamPresent.PRESENT.equals(state);
	}

	/**
	 * State is not part of the key, so toggling it leaves equality, hash and sort position
	 * unchanged.
	 */
	public void setActiveState(boolean active) {
		state = active 	? TransportStreamPresent.PRESENT 
						: TransportStreamPresent.ABSENT;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object rawThat) {
		return compareSortKey((ServiceEntry) rawThat);
	}


}
