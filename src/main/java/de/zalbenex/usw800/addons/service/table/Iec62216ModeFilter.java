/*
 * Matches service types that count as SDTV under the IEC 62216 standard. The row list uses it as
 * its selectable filter.
 */
package de.zalbenex.usw800.addons.service.table;

import com.google.common.collect.Lists;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Iec62216ModeFilter implements ServiceMatcher {

	private final List<ServiceType> supported;

	public Iec62216ModeFilter() {

		// Keeps only the IEC 62216 TV service types that are SDTV and stores them as an
		// unmodifiable list, while accepts checks the given type directly.
		final List<ServiceType> types = Lists.newLinkedList(ServiceType
				.getTvServiceTypes(ServiceType.Standard.IEC62216));
		final Iterator<ServiceType> typeItt = types.iterator();
		while (typeItt.hasNext()) {
			if (!typeItt.next().isSdtv(ServiceType.Standard.IEC62216)) {
				typeItt.remove();
			}
		}

		supported = Collections.unmodifiableList(types);
	}

	@Override
	public boolean accepts(ServiceType serviceType) {
		return serviceType.isSdtv(ServiceType.Standard.IEC62216);
	}

}
