/*
 * Maps the component_selection element to and from XML with JAXB. It carries only its value
 * attribute, as text.
 */
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Which of the components are to be installed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "component_selection")
public class ComponentSelection {

	/**
	 * The attribute is optional: unmarshalling leaves this null if it is absent, and marshalling
	 * leaves out a null value.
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
