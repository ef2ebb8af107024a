/*
 * Accepts a service type when it is supported under IEC 62216. The service panel uses it as its
 * default settings matcher, and ExclusionFilter inverts it.
 */
package de.zalbenex.usw800.addons.service.table;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collection;
import java.util.Collections;

public class Iec62216Filter implements ServiceMatcher {

	private final Collection<ServiceType> supported = Collections
			.unmodifiableCollection(ServiceType
					.getServiceTypes(ServiceType.Standard.IEC62216));

	@Override
	public boolean accepts(ServiceType serviceType) {
		return serviceType.isSupported(ServiceType.Standard.IEC62216);
	}

}
