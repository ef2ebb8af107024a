/*
 * Implements EthernetPreferences by forwarding each call to the EthernetPrefs singleton. It
 * converts between that singleton's plain strings and numbers and the typed HostName, UswPort and
 * ProductNumber values. Getters build a new wrapper object on every call. Only saving the
 * connection history publishes an event, through the injected publisher.
 */
package de.zalbenex.usw800.services.preferences.impl;

import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.ConnectionHistoryChangedEvent;
import de.zalbenex.usw800.services.events.preferences.ethernetpreferences.IEthernetPreferencesChangedEventPublisher;
import de.zalbenex.usw800.services.preferences.EthernetPreferences;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Lazy(false) makes Spring create this bean eagerly when the context starts.
 */
@Service(value = "EthernetPreferencesServiceDefaultImplementation")
@Scope("singleton")
@Lazy(false)
public class EthernetPreferencesService implements EthernetPreferences
{
    @Inject
    private IEthernetPreferencesChangedEventPublisher publisher;

    @Override
    public HostName getIpAddress()
    {
        return new HostName(EthernetPrefs.getInstance().getHostName());
    }

    @Override
    public List<DemultiplexerSettings> getConnectionHistory()
    {
        return EthernetPrefs.getInstance().getLastDevices();
    }

    @Override
    public UswPort getPort()
    {
        return new UswPort(EthernetPrefs.getInstance().getPortNumber());
    }

    @Override
    public long getTimeout()
    {
        return EthernetPrefs.getInstance().getServiceScanDuration();
    }

    @Override
    public String getTimeZoneSync()
    {
        return EthernetPrefs.getInstance().getTimeZoneSync();
    }

    @Override
    public void setIpAddress(HostName hostName)
    {
        // A null hostName throws NullPointerException here, because convertToString is called on
        // it directly.
        EthernetPrefs.getInstance().setHostName(hostName.convertToString());
    }

    @Override
    public void saveConnectionHistory(List<DemultiplexerSettings> connectionHistory, @Nonnull Object eventSender)
    {
        // The history is written before the event is published. The event carries the same list
        // instance and the given sender.
        EthernetPrefs.getInstance().setLastDevices(connectionHistory);
        ConnectionHistoryChangedEvent event = new ConnectionHistoryChangedEvent(connectionHistory, eventSender);
        publisher.publishConnectionHistoryChangedEvent(event);

    }

    @Override
    public void setPort(UswPort port)
    {
        // A null port stores the fixed value 9320 instead of failing.
        EthernetPrefs.getInstance().setPortNumber(port == null ? 9320 : port.getPort());
    }

    @Override
    public void setProductNumber(ProductNumber productNumber)
    {
        // A null product number is stored as an empty string rather than being skipped or
        // rejected.
        if (productNumber == null)
        {
            EthernetPrefs.getInstance().setProductNumber("");
        }
        else
        {
            EthernetPrefs.getInstance().setProductNumber(productNumber.convertToString());
        }
    }
}
