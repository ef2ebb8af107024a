package de.zalbenex.ufs.channel._2;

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
 *       &lt;attribute name="country" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="bitmask" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "favorite_ref")
public class FavoriteRef {

    /**
     * Country is a free string, and no check ties it to any Favorite.Name entry. A null value
     * omits the attribute on output.
     */
    @XmlAttribute(name = "country", required = true)
    protected String country;
    /**
     * Like Favorite.bit, an absent bitmask reads as 0 and is always written, so a zero mask and a
     * missing one look the same after a read.
     */
    @XmlAttribute(name = "bitmask", required = true)
    protected int bitmask;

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
     * Gets the value of the bitmask property.
     * 
     */
    public int getBitmask() {
        return bitmask;
    }

    /**
     * Sets the value of the bitmask property.
     * 
     */
    public void setBitmask(int value) {
        this.bitmask = value;
    }

}
