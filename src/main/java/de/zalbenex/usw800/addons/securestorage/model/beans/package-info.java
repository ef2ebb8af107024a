/**
 * Gives the model beans the same qualified namespace and key-to-text adapter as the adapter beans,
 * so Storage and SystemCredentials write unique keys as strings.
 */
@XmlSchema(namespace = "http://www.vendor.example/ses/usw800/securestorage", elementFormDefault = XmlNsForm.QUALIFIED)
@XmlJavaTypeAdapter(type = UswDemultiplexerUniqueKey.class, value = UswDemultiplexerUniqueKeyXMLAdapter.class)
package de.zalbenex.usw800.addons.securestorage.model.beans;

import de.zalbenex.usw800.addons.securestorage.model.adapter.UswDemultiplexerUniqueKeyXMLAdapter;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
