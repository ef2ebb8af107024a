/*
 * Answers the service filter questions asked by the type column renderer. Each question maps to
 * exactly one ServiceType classification test, and two of the tests use the NorDig standard.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table;

import de.zalbenex.usw800.common.filter.ServiceFilter;
import de.zalbenex.usw800.value.ServiceType;

public class SourceFilter implements ServiceFilter
{
    /**
     * A null type throws NullPointerException here and in every other method, since none of them
     * checks for null.
     */
    @Override
    public boolean accepts(final ServiceType serviceType)
    {
        return serviceType.isHdtv(ServiceType.Standard.NORDIG);
    }

    @Override
    public boolean rejects(final ServiceType serviceType)
    {
        return serviceType.isRadio();
    }

    @Override
    public boolean isFavorite(final ServiceType serviceType)
    {
        return serviceType.isReserved();
    }

    @Override
    public boolean isLocked(final ServiceType serviceType)
    {
        return serviceType.isSdtv(ServiceType.Standard.NORDIG);
    }

    @Override
    public boolean isHidden(final ServiceType serviceType)
    {
        return serviceType.isTv();
    }

    @Override
    public boolean isSkipped(final ServiceType serviceType)
    {
        return serviceType.isUserDefined();
    }
}
