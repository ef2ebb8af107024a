/*
 * Matches the service types that Iec62216Filter rejects, inverting that filter's answer for every
 * type it is asked about.
 */
package de.zalbenex.usw800.addons.service.table;

import com.google.common.collect.Lists;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collections;
import java.util.List;

public class ExclusionFilter implements ServiceMatcher {

	// Keep the exclusion filter
	private final Iec62216Filter exclusions = new Iec62216Filter();
	private final List<ServiceType> allowedTypes;

	public ExclusionFilter() {

		// Collects each known service type that the IEC 62216 filter does not accept. The list is
		// fixed when the object is built and cannot be modified afterwards.
		final List<ServiceType> types = Lists.newLinkedList();
		for (ServiceType.KnownServiceType type : ServiceType.KnownServiceType.values()) {
			if (!exclusions.accepts(type.getServiceType())) {
				types.add(type.getServiceType());
			}
		}
		allowedTypes = Collections.unmodifiableList(types);
	}

	@Override
	public boolean accepts(ServiceType serviceType) {
		return !exclusions.accepts(serviceType);
	}

}
