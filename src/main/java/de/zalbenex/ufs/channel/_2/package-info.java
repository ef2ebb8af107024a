/**
 * Puts the package's mapped XML elements in the urn:zalbenex.de:ufs:channel:2 namespace, and
 * QUALIFIED makes nested child elements carry that namespace too.
 */
@XmlSchema(namespace = "urn:zalbenex.de:ufs:channel:2", elementFormDefault = XmlNsForm.QUALIFIED)
package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
