/**
 * Places this package's JAXB elements, local ones included, in the kub namespace.
 */
@XmlSchema(namespace = "http://www.zalbenex.de/xsd/kub", elementFormDefault = XmlNsForm.QUALIFIED)
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
