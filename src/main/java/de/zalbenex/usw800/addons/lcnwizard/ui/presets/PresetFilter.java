/*
 * Matches exactly the service types that FransatProHiddenFilter rejects, meaning every type not
 * supported under FRANSATPRO. PresetTableController uses it as its settings filter.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import com.google.common.collect.Lists;

import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collections;
import java.util.List;

public class PresetFilter implements ServiceMatcher
{

    /**
     * excludedFilter
     */
    private final FransatProHiddenFilter excludedFilter = new FransatProHiddenFilter();
    /**
     * presets
     */
    private final List<ServiceType> visiblePresets;

    public PresetFilter()
    {
        List<ServiceType> presets = Lists.newLinkedList();
        // Walks the known service types in enum order and keeps those the hidden filter rejects,
        // which is the same rule accepts applies.
        for( final ServiceType.KnownServiceType kst : ServiceType.KnownServiceType.values() )
        {
            if( !excludedFilter.accepts( kst.getServiceType() ) )
            {
                presets.add( kst.getServiceType() );
            }
        }
        visiblePresets = Collections.unmodifiableList( presets );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accepts( final ServiceType type )
    {
        // Negating the hidden filter means any type supported by FRANSATPRO is refused here.
        return !excludedFilter.accepts( type );
    }
}
