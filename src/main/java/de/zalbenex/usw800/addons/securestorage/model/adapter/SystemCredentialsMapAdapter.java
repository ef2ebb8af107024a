/*
 * Converts the storage's credentials map to and from a flat list bean, so JAXB can write it and
 * read it back as repeated elements. Marshalling drops the map keys and keeps only the values.
 * Unmarshalling rebuilds each key from the credential's own unique key, so a round trip is
 * lossless only when every map key matches its value's unique key.
 */
package de.zalbenex.usw800.addons.securestorage.model.adapter;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.addons.securestorage.model.adapter.beans.AdaptedSystemCredentialsMap;
import de.zalbenex.usw800.addons.securestorage.model.beans.SystemCredentials;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

@DoNotObfuscateAnything
public class SystemCredentialsMapAdapter extends XmlAdapter<AdaptedSystemCredentialsMap, Map<UswDemultiplexerUniqueKey, SystemCredentials>> {

    @Override
    public AdaptedSystemCredentialsMap marshal(final Map<UswDemultiplexerUniqueKey, SystemCredentials> inValue) throws Exception {
        final AdaptedSystemCredentialsMap outValue = new AdaptedSystemCredentialsMap();

        // The order of entries in the XML follows the map's iteration order, which a HashMap does
        // not fix.
        for (final java.util.Map.Entry<UswDemultiplexerUniqueKey, SystemCredentials> entry : inValue.entrySet()) {
            final SystemCredentials adaptedEntry = entry.getValue();
            outValue.getSystemCredentials().add(adaptedEntry);
        }

        return outValue;
    }

    @Override
    public Map<UswDemultiplexerUniqueKey, SystemCredentials> unmarshal(final AdaptedSystemCredentialsMap inValue) throws Exception {
        final Map<UswDemultiplexerUniqueKey, SystemCredentials> outValue = new HashMap<>();
        // If two entries share a unique key, put keeps the later one, so duplicate elements
        // collapse to the last one read.
        for (final SystemCredentials adaptedEntry : inValue.getSystemCredentials()) {
            outValue.put(adaptedEntry.getUniqueKey(), adaptedEntry);
        }
        return outValue;
    }
}
