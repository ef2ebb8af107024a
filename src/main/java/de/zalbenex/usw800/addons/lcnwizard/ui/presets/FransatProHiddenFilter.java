/*
 * Matches any service type that reports itself supported under the FRANSATPRO standard.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collection;
import java.util.Collections;

public class FransatProHiddenFilter implements ServiceMatcher
{
	private final Collection<ServiceType> presets;


	public FransatProHiddenFilter()
	{
		presets = Collections.unmodifiableCollection( ServiceType.getServiceTypes( ServiceType.Standard.FRANSATPRO ) );
	}


	@Override
	public boolean accepts( final ServiceType type )
	{
		// No SDTV or HDTV test is applied here: support alone decides.
		return type.isSupported( ServiceType.Standard.FRANSATPRO );
	}
}
