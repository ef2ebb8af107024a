/*
 * Stands in for the credentials map in XML as a plain list of the values that
 * SystemCredentialsMapAdapter copies in and out.
 */
package de.zalbenex.usw800.addons.securestorage.model.adapter.beans;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

@DoNotObfuscateAnything
public class AdaptedSystemCredentialsMap {
    /**
     * Starts as an empty list so that marshal can add straight to the getter's result. The getter
     * returns this live list, not a copy.
     */
    private List<SystemCredentials> systemCredentials = new ArrayList<>();

    @XmlElement(name = "SystemCredential")
    public List<SystemCredentials> getSystemCredentials() {
        return systemCredentials;
    }

    public void setSystemCredentials(final List<SystemCredentials> inSystemCredentials) {
        systemCredentials = inSystemCredentials;
    }
}
