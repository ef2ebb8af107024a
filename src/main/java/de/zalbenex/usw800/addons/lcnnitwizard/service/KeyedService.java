/*
 * Pairs a ServiceKey with a LogicalChannelNumber; both references are fixed at construction and
 * stored as given, without null checks.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.service;

import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;

public class KeyedService {
	
	private final ServiceKey key;
	private final LogicalChannelNumber serviceId;

	public KeyedService(ServiceKey key, LogicalChannelNumber serviceId) {
		this.key = key;
		this.serviceId = serviceId;
	}

	public ServiceKey getKey() {
		return key;
	}

	public LogicalChannelNumber getServiceId() {
		return serviceId;
	}

}
