/*
 * Describes the Ethernet connection settings: device address, port, product number, scan timeout,
 * time zone sync value and the list of previously used connections, mostly exchanged as typed
 * values.
 */
package de.zalbenex.usw800.services.preferences;

import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.List;

import javax.annotation.Nonnull;

public interface EthernetPreferences
{
    void setIpAddress(HostName hostName);

    HostName getIpAddress();

    void setPort(UswPort port);

    UswPort getPort();

    void setProductNumber(ProductNumber productNumber);

    long getTimeout();

    String getTimeZoneSync();

    /**
     * eventSender is carried into the change event raised when the history is saved.
     */
    void saveConnectionHistory(@Nonnull List<DemultiplexerSettings> connectionHistory, @Nonnull Object eventSender);

    List<DemultiplexerSettings> getConnectionHistory();
}
