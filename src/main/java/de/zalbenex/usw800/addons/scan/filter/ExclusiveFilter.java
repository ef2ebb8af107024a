/*
 * Accepts a service only when its type counts as radio under the LCN standard currently selected
 * in the wizard model; both NORDIGV1 and NORDIGV2 test against the single NORDIG service-type
 * standard.
 */
package de.zalbenex.usw800.addons.scan.filter;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import javax.annotation.Nonnull;

public class ExclusiveFilter implements ServiceMatcher
{
    public ExclusiveFilter( @Nonnull WizardModel settings )
    {
        this.settings = settings;
    }

    @Override
    public boolean accepts(ServiceType serviceType)
    {
        switch( settings.getSelection() )
        {
            case FRANSATPRO:
                return serviceType.isRadio( ServiceType.Standard.FRANSATPRO );

            case IEC62216:
                return serviceType.isRadio( ServiceType.Standard.IEC62216 );

            case NORDIGV1:
            case NORDIGV2:
                return serviceType.isRadio( ServiceType.Standard.NORDIG );
        }

        // Selections without a case above reject every service.
        return false;
    }

    private final WizardModel settings;
}
