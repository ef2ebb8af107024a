/*
 * Matches service types that count as HDTV under FRANSATPRO. PresetPanelFactory uses it as its
 * replace filter.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import com.google.common.collect.Lists;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FransatProVisibleFilter implements ServiceMatcher
{
	private final List<ServiceType> presets;

	public FransatProVisibleFilter()
	{
		// A linked copy lets the iterator remove non-HDTV types before the list is wrapped as
		// read-only.
		final List<ServiceType> presets = Lists.newLinkedList( ServiceType.getTvServiceTypes( ServiceType.Standard.FRANSATPRO ) );
		for( final Iterator<ServiceType> iter = presets.iterator(); iter.hasNext(); )
		{
			final ServiceType type = iter.next();
			if( !type.isHdtv( ServiceType.Standard.FRANSATPRO ) )
			{
				iter.remove();
			}
		}
		this.presets = Collections.unmodifiableList( presets );
	}

	@Override
	public boolean accepts( final ServiceType type )
	{
		return type.isHdtv( ServiceType.Standard.FRANSATPRO );
	}
}
