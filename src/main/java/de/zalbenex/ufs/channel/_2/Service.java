package de.zalbenex.ufs.channel._2;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}service_numbers" minOccurs="0"/>
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}favorite_refs" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="service_id" use="required" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="service_type" type="{urn:zalbenex.de:ufs:channel:2}tServiceType" />
 *       &lt;attribute name="provider" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="children_lock" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="hd" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="scrambled" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="pcr_pid" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="pmt_pid" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="video_pid" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="audio_pid" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="skip" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "serviceNumbers",
    "favoriteRefs"
})
@XmlRootElement(name = "service")
public class Service {

    // The two children are written in propOrder order, service_numbers before favorite_refs. Both
    // are optional, and unlike the list getters these getters create nothing, so they return null
    // when the element was absent.
    @XmlElement(name = "service_numbers")
    protected ServiceNumbers serviceNumbers;
    @XmlElement(name = "favorite_refs")
    protected FavoriteRefs favoriteRefs;
    // service_id is required and primitive, so a missing attribute reads as 0 and the attribute is
    // always written.
    @XmlAttribute(name = "service_id", required = true)
    protected int serviceId;
    // Name, service_type and provider are optional. Null omits the attribute, and an empty string
    // is written as an empty attribute.
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "service_type")
    protected TServiceType serviceType;
    @XmlAttribute(name = "provider")
    protected String provider;
    // The four flags are Boolean, not boolean: null means the attribute was absent, which differs
    // from false. Because the isX getters return Boolean, a test like if (service.isHd()) throws
    // NullPointerException when the flag is absent; Boolean.TRUE.equals avoids that.
    @XmlAttribute(name = "children_lock")
    protected Boolean childrenLock;
    @XmlAttribute(name = "hd")
    protected Boolean hd;
    @XmlAttribute(name = "scrambled")
    protected Boolean scrambled;
    // xs:integer is unbounded, so the PIDs map to BigInteger. No range is checked here; any size
    // or sign is accepted and written back as given.
    @XmlAttribute(name = "pcr_pid")
    protected BigInteger pcrPid;
    @XmlAttribute(name = "pmt_pid")
    protected BigInteger pmtPid;
    @XmlAttribute(name = "video_pid")
    protected BigInteger videoPid;
    @XmlAttribute(name = "audio_pid")
    protected BigInteger audioPid;
    @XmlAttribute(name = "skip")
    protected Boolean skip;

    /**
     * Gets the value of the serviceNumbers property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceNumbers }
     *     
     */
    public ServiceNumbers getServiceNumbers() {
        // This returns null when the document had no service_numbers element.
        return serviceNumbers;
    }

    /**
     * Sets the value of the serviceNumbers property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceNumbers }
     *     
     */
    public void setServiceNumbers(ServiceNumbers value) {
        // Setting null removes the service_numbers element from the output.
        this.serviceNumbers = value;
    }

    /**
     * Gets the value of the favoriteRefs property.
     * 
     * @return
     *     possible object is
     *     {@link FavoriteRefs }
     *     
     */
    public FavoriteRefs getFavoriteRefs() {
        // This returns null when favorite_refs was absent; it does not create an empty
        // FavoriteRefs.
        return favoriteRefs;
    }

    /**
     * Sets the value of the favoriteRefs property.
     * 
     * @param value
     *     allowed object is
     *     {@link FavoriteRefs }
     *     
     */
    public void setFavoriteRefs(FavoriteRefs value) {
        this.favoriteRefs = value;
    }

    /**
     * Gets the value of the serviceId property.
     * 
     */
    public int getServiceId() {
        return serviceId;
    }

    /**
     * Sets the value of the serviceId property.
     * 
     */
    public void setServiceId(int value) {
        this.serviceId = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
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
     * Gets the value of the provider property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProvider() {
        return provider;
    }

    /**
     * Sets the value of the provider property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProvider(String value) {
        this.provider = value;
    }

    /**
     * Gets the value of the childrenLock property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isChildrenLock() {
        return childrenLock;
    }

    /**
     * Sets the value of the childrenLock property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setChildrenLock(Boolean value) {
        this.childrenLock = value;
    }

    /**
     * Gets the value of the hd property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isHd() {
        return hd;
    }

    /**
     * Sets the value of the hd property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setHd(Boolean value) {
        this.hd = value;
    }

    /**
     * Gets the value of the scrambled property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isScrambled() {
        return scrambled;
    }

    /**
     * Sets the value of the scrambled property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setScrambled(Boolean value) {
        this.scrambled = value;
    }

    /**
     * Gets the value of the pcrPid property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPcrPid() {
        return pcrPid;
    }

    /**
     * Sets the value of the pcrPid property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPcrPid(BigInteger value) {
        // BigInteger is immutable, so sharing one instance between services cannot let one change
        // the other.
        this.pcrPid = value;
    }

    /**
     * Gets the value of the pmtPid property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getPmtPid() {
        return pmtPid;
    }

    /**
     * Sets the value of the pmtPid property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setPmtPid(BigInteger value) {
        this.pmtPid = value;
    }

    /**
     * Gets the value of the videoPid property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getVideoPid() {
        return videoPid;
    }

    /**
     * Sets the value of the videoPid property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setVideoPid(BigInteger value) {
        this.videoPid = value;
    }

    /**
     * Gets the value of the audioPid property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getAudioPid() {
        return audioPid;
    }

    /**
     * Sets the value of the audioPid property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setAudioPid(BigInteger value) {
        this.audioPid = value;
    }

    /**
     * Gets the value of the skip property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSkip() {
        return skip;
    }

    /**
     * Sets the value of the skip property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSkip(Boolean value) {
        this.skip = value;
    }

}
