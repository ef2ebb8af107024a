package de.zalbenex.ufs.channel._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" maxOccurs="unbounded" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;attribute name="country" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *                 &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="bit" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="service_type" use="required" type="{urn:zalbenex.de:ufs:channel:2}tServiceType" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "name"
})
@XmlRootElement(name = "favorite")
public class Favorite {

    // Holds the name children in document order. With field access every non-static, non-transient
    // field is bound, so this maps to elements called name even without XmlElement. It stays null
    // until getName or the unmarshaller fills it.
    protected List<Name> name;
    // A primitive int cannot tell an absent attribute from zero. A document without bit leaves 0,
    // and marshalling always writes bit, even when it is 0. The required flag is enforced only
    // when a schema is set for validation.
    @XmlAttribute(name = "bit", required = true)
    protected int bit;
    // Null means the attribute is left out on marshalling, even though the schema requires it.
    @XmlAttribute(name = "service_type", required = true)
    protected TServiceType serviceType;

    /**
     * Gets the value of the name property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the name property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Favorite.Name }
     * 
     * 
     */
    public List<Name> getName() {
        // The list is created lazily, so getName never returns null and every call returns the
        // same list. The unmarshaller writes the field directly and does not pass through here.
        if (name == null) {
            name = new ArrayList<Name>();
        }
        // There is no setter. To replace the contents, clear this list and add the new entries.
        return this.name;
    }

    /**
     * Gets the value of the bit property.
     * 
     */
    public int getBit() {
        return bit;
    }

    /**
     * Sets the value of the bit property.
     * 
     */
    public void setBit(int value) {
        this.bit = value;
    }

    /**
     * Gets the value of the serviceType property.
     * 
     * @return
     *     possible object is
     *     {@link TServiceType }
     *     
     */
    public TServiceType getServiceType() {
        return serviceType;
    }

    /**
     * Sets the value of the serviceType property.
     * 
     * @param value
     *     allowed object is
     *     {@link TServiceType }
     *     
     */
    public void setServiceType(TServiceType value) {
        this.serviceType = value;
    }


    /**
     * <p>Java class for anonymous complex type.</p>
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.</p>
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;attribute name="country" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *       &lt;attribute name="value" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Name {

        /**
         * One country and value pair. Nothing here stops two entries with the same country; both
         * are kept, in order.
         */
        @XmlAttribute(name = "country", required = true)
        protected String country;
        @XmlAttribute(name = "value", required = true)
        protected String value;

        /**
         * Gets the value of the country property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCountry() {
            return country;
        }

        /**
         * Sets the value of the country property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCountry(String value) {
            this.country = value;
        }

        /**
         * Gets the value of the value property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Sets the value of the value property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

    }

}
