package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 
 *         The root element of the ServiceList
 * The following elements are contained:
 *          *overview
 *          *satellites
 *          *favorites (optional)
 * 
 *        
 * 
 * <p>Java class for anonymous complex type.</p>
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.</p>
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}overview"/>
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}satellites"/>
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}favorites" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "overview",
    "satellites",
    "favorites"
})
@XmlRootElement(name = "service_list")
public class ServiceList {

    // overview and satellites are marked required, but only a schema set for validation enforces
    // that. Without one, a missing element leaves null, and a null field is simply not written.
    // Output order is overview, satellites, favorites, as fixed by propOrder.
    @XmlElement(required = true)
    protected Overview overview;
    @XmlElement(required = true)
    protected Satellites satellites;
    // favorites is optional, so getFavorites returns null when the element is absent; nothing
    // creates it lazily.
    protected Favorites favorites;

    /**
     * Gets the value of the overview property.
     * 
     * @return
     *     possible object is
     *     {@link Overview }
     *     
     */
    public Overview getOverview() {
        return overview;
    }

    /**
     * Sets the value of the overview property.
     * 
     * @param value
     *     allowed object is
     *     {@link Overview }
     *     
     */
    public void setOverview(Overview value) {
        this.overview = value;
    }

    /**
     * Gets the value of the satellites property.
     * 
     * @return
     *     possible object is
     *     {@link Satellites }
     *     
     */
    public Satellites getSatellites() {
        return satellites;
    }

    /**
     * Sets the value of the satellites property.
     * 
     * @param value
     *     allowed object is
     *     {@link Satellites }
     *     
     */
    public void setSatellites(Satellites value) {
        this.satellites = value;
    }

    /**
     * Gets the value of the favorites property.
     * 
     * @return
     *     possible object is
     *     {@link Favorites }
     *     
     */
    public Favorites getFavorites() {
        return favorites;
    }

    /**
     * Sets the value of the favorites property.
     * 
     * @param value
     *     allowed object is
     *     {@link Favorites }
     *     
     */
    public void setFavorites(Favorites value) {
        this.favorites = value;
    }

}
