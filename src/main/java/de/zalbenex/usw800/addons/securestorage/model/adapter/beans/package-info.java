/**
 * Sets the package-wide XML defaults for the adapter beans: elements are qualified in the
 * securestorage namespace, and every UswDemultiplexerUniqueKey property here goes through
 * UswDemultiplexerUniqueKeyXMLAdapter, so keys appear as text.
 */
@XmlSchema(namespace = "http://www.vendor.example/ses/usw800/securestorage", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlJavaTypeAdapter(type = UswDemultiplexerUniqueKey.class, value = UswDemultiplexerUniqueKeyXMLAdapter.class)
@DoNotObfuscateAnything
package de.zalbenex.usw800.addons.securestorage.model.adapter.beans;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.addons.securestorage.model.adapter.UswDemultiplexerUniqueKeyXMLAdapter;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
