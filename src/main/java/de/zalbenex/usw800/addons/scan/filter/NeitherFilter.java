/*
 * Accepts a service only when its type is neither TV nor radio under the LCN standard selected in
 * the wizard model, so for the same selection it accepts only what both PresentFilter and
 * ExclusiveFilter reject.
 */
package de.zalbenex.usw800.addons.scan.filter;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.nit.lcn.wizard.pages.standard.panel.LcnStandardPanel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.value.ServiceType;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

public class NeitherFilter implements ServiceMatcher
{
    public NeitherFilter( @Nonnull WizardModel settings )
    {
        this.settings = settings;
    }

    @Override
    public boolean accepts(ServiceType serviceType)
    {
        switch( settings.getSelection() )
        {
            case FRANSATPRO:
                // Both checks must fail: a service that is TV or radio under the selected standard
                // is rejected.
                return !serviceType.isTv( ServiceType.Standard.FRANSATPRO ) &&
                    !serviceType.isRadio( ServiceType.Standard.FRANSATPRO );

            case IEC62216:
                return !serviceType.isTv( ServiceType.Standard.IEC62216 ) &&
                    !serviceType.isRadio( ServiceType.Standard.IEC62216 );

            case NORDIGV1:
            // Both NorDig versions test against the one NORDIG service-type standard.
            case NORDIGV2:
                return !serviceType.isTv( ServiceType.Standard.NORDIG ) &&
                    !serviceType.isRadio( ServiceType.Standard.NORDIG );
        }

        // Selections without a case above reject every service, including ones that are neither TV
        // nor radio.
        return false;
    }

    private final WizardModel settings;

    private static final Map<LcnStandardPanel.LcnStandard, Collection<ServiceType>> cache =
        new ConcurrentHashMap<>();
}
