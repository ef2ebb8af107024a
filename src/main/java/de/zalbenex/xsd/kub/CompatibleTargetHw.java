/*
 * Binds the compatible_target_hw element through JAXB. Its only content is the value attribute,
 * kept as a string that is not parsed.
 */
package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Hardware revision the bundle is compatible with.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "compatible_target_hw")
public class CompatibleTargetHw {

	/**
	 * JAXB fills this field directly because access is by field. It stays null when the attribute
	 * is missing.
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
