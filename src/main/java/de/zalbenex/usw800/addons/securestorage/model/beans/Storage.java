/*
 * Serves as the root XML document that holds system credentials indexed by unique key, with
 * lookup, insert, remove and deep-copy operations. JAXB writes the map through
 * SystemCredentialsMapAdapter as a list of SystemCredential elements inside one SystemCredentials
 * element.
 */
package de.zalbenex.usw800.addons.securestorage.model.beans;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.addons.securestorage.model.adapter.SystemCredentialsMapAdapter;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "Storage")
@DoNotObfuscateAnything
public final class Storage implements Cloneable {
    private Map<UswDemultiplexerUniqueKey, SystemCredentials> systemCredentialsMap = new HashMap<>();


    @Override
    public Storage clone() {
        final Storage cloned;
        try {
            cloned = (Storage) super.clone();
        } catch (final CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        // super.clone copies only the map reference, so a fresh map is built here. Each value is
        // cloned and keyed again by its own unique key, so the copy shares no password arrays with
        // this storage.
        cloned.systemCredentialsMap = new HashMap<>();
        for (final SystemCredentials systemCredential : systemCredentialsMap.values()) {
            cloned.systemCredentialsMap.put(systemCredential.getUniqueKey(), systemCredential.clone());
        }
        return cloned;
    }

    public SystemCredentials findSystemCredentials(@Nonnull final UswDemultiplexerUniqueKey inUniqueKey) {
        return systemCredentialsMap.get(inUniqueKey);
    }

    /**
     * Returns the live map, so changes made through it alter this storage directly; JAXB also
     * reads and replaces the map through this property.
     */
    @XmlJavaTypeAdapter(SystemCredentialsMapAdapter.class)
    @XmlElement(name = "SystemCredentials")
    public Map<UswDemultiplexerUniqueKey, SystemCredentials> getSystemCredentialsMap() {
        return systemCredentialsMap;
    }

    public SystemCredentials removeSystemCredentials(@Nullable final UswDemultiplexerUniqueKey inUniqueKey) {
        // A null key returns null at once and never reaches the map.
        return inUniqueKey != null ? systemCredentialsMap.remove(inUniqueKey) : null;
    }

    public SystemCredentials setSystemCredentials(@Nonnull final
                                                  SystemCredentials inCredentials) {
        // Keys the entry by the credential's own unique key and returns the credential it
        // replaced, or null when the key was new.
        return systemCredentialsMap.put(inCredentials.getUniqueKey(), inCredentials);
    }

    public void setSystemCredentialsMap(
            final Map<UswDemultiplexerUniqueKey, SystemCredentials> inSystemCredentialsMap) {
        systemCredentialsMap = inSystemCredentialsMap;
    }
}
