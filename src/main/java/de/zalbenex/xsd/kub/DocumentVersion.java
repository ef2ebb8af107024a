/*
 * JAXB binding for the document_version element, an anonymous type with one optional value
 * attribute held as a string.
 */
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Version of the bundle description document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "document_version")
public class DocumentVersion {

	@XmlAttribute(name = "value")
	protected String value;

	/**
	 * Returns the attribute text as it was read, with no parsing or check, or null if the element
	 * had none.
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
