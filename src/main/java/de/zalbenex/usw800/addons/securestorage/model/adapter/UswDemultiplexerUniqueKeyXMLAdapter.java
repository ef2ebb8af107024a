/*
 * Lets JAXB write and read a UswDemultiplexerUniqueKey as plain text. Reading builds the key with
 * its String constructor and writing uses convertToString, so the two must round-trip for stored
 * keys to survive a save and load.
 */
package de.zalbenex.usw800.addons.securestorage.model.adapter;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import javax.xml.bind.annotation.adapters.XmlAdapter;

@DoNotObfuscateAnything
public class UswDemultiplexerUniqueKeyXMLAdapter extends XmlAdapter<String, UswDemultiplexerUniqueKey> {
    @Override
    public UswDemultiplexerUniqueKey unmarshal(final String inUniqueKey) throws Exception {
        return new UswDemultiplexerUniqueKey(inUniqueKey);
    }

    @Override
    public String marshal(final UswDemultiplexerUniqueKey inUniqueKey) throws Exception {
        return inUniqueKey.convertToString();
    }
}
