/*
 * JAXB binding for one entry element, which pairs a name attribute with a value attribute. Both
 * are optional strings that JAXB sets through the fields.
 */
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One component of the bundle: its name and version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "entry")
public class Entry {

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "value")
	protected String value;

	public String getName() {
		return name;
	}

	/**
	 * Sets the name attribute even though the parameter is called value.
	 */
	public void setName(String value) {
		this.name = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
