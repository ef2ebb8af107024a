/*
 * Binds the bundle_version element through JAXB. Its only content is the value attribute, which is
 * read and written as a plain string.
 */
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Version of the firmware bundle, e.g. "1.2.3".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "bundle_version")
public class BundleVersion {

	/**
	 * The attribute is not required, so this field stays null when the element has no value
	 * attribute.
	 */
	@XmlAttribute(name = "value")
	protected String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
