/*
 * JAXB binding for the service_number element: its two required attributes, country and value, map
 * onto the fields below, and plain getters and setters expose them.
 */
package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The number a service has in one country's channel list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "service_number")
public class ServiceNumber {

    /**
     * With FIELD access, JAXB fills these fields directly when unmarshalling, so any logic added
     * to a setter would not run for parsed XML.
     */
    @XmlAttribute(name = "country", required = true)
    protected String country;
    @XmlAttribute(name = "value", required = true)
    protected int value;

    public String getCountry() {
        return country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
