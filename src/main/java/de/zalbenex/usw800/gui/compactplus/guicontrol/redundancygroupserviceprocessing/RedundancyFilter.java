/*
 * Holds the result of the add-service-filter dialog: a service id, an optional name (null when
 * none was typed), the chosen action and the ensurance setting. Every field is set once in the
 * constructor and only read afterwards.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing;

import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.value.EnsuranceEnabled;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;

public class RedundancyFilter {
    private final RedundancyGroupProcessingConfigActionEnum type;
    private final ServiceId serviceId;
    private final ServiceName name;
    /**
     * The TRUE default is always overwritten by the constructor, so a null argument stays null.
     */
    private EnsuranceEnabled ensuranceMode = EnsuranceEnabled.TRUE;

    public RedundancyFilter(final ServiceId serviceId, final ServiceName name,
            final RedundancyGroupProcessingConfigActionEnum type,
            final EnsuranceEnabled ensuranceMode) {
        super();
        this.serviceId = serviceId;
        this.name = name;
        this.type = type;
        this.ensuranceMode = ensuranceMode;
    }

    public RedundancyGroupProcessingConfigActionEnum getType() {
        return type;
    }

    public ServiceId getServiceId() {
        return serviceId;
    }

    public ServiceName getName() {
        return name;
    }

    public EnsuranceEnabled getEnsuranceMode() {
        return ensuranceMode;
    }

}
