package de.zalbenex.ufs.channel._2;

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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}services"/>
 *       &lt;/sequence>
 *       &lt;attribute name="date" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="frequency" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="symbol_rate" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="polarisation" type="{urn:zalbenex.de:ufs:channel:2}tPolarisation" />
 *       &lt;attribute name="onid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="tsid" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="fec" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dvb_type" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="modulation">
 *         &lt;simpleType>
 *           &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *             &lt;enumeration value="QPSK"/>
 *             &lt;enumeration value="8PSK"/>
 *           &lt;/restriction>
 *         &lt;/simpleType>
 *       &lt;/attribute>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "services"
})
@XmlRootElement(name = "transponder")
public class Transponder {

    // services is marked required, but a null field is simply left out on marshalling unless a
    // schema is set for validation.
    @XmlElement(required = true)
    protected Services services;
    // The date is kept as plain text with no parsing or format check, so any string round-trips
    // unchanged.
    @XmlAttribute(name = "date")
    protected String date;
    // Frequency, symbol_rate, onid and tsid are optional Integers. Null means absent and is not
    // written, and unboxing a null throws NullPointerException.
    @XmlAttribute(name = "frequency")
    protected Integer frequency;
    @XmlAttribute(name = "symbol_rate")
    protected Integer symbolRate;
    // The enum limits polarisation to H, V, L or R.
    @XmlAttribute(name = "polarisation")
    protected TPolarisation polarisation;
    @XmlAttribute(name = "onid")
    protected Integer onid;
    @XmlAttribute(name = "tsid")
    protected Integer tsid;
    // fec and dvb_type are free strings with no restriction in the schema fragment.
    @XmlAttribute(name = "fec")
    protected String fec;
    @XmlAttribute(name = "dvb_type")
    protected String dvbType;
    // The schema allows only QPSK or 8PSK, but the field is a plain String. setModulation accepts
    // any text and it is written as given; only schema validation rejects other values.
    @XmlAttribute(name = "modulation")
    protected String modulation;

    /**
     * Gets the value of the services property.
     * 
     * @return
     *     possible object is
     *     {@link Services }
     *     
     */
    public Services getServices() {
        // This returns null when the document had no services element.
        return services;
    }

    /**
     * Sets the value of the services property.
     * 
     * @param value
     *     allowed object is
     *     {@link Services }
     *     
     */
    public void setServices(Services value) {
        this.services = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * Gets the value of the frequency property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFrequency() {
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFrequency(Integer value) {
        this.frequency = value;
    }

    /**
     * Gets the value of the symbolRate property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSymbolRate() {
        return symbolRate;
    }

    /**
     * Sets the value of the symbolRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSymbolRate(Integer value) {
        this.symbolRate = value;
    }

    /**
     * Gets the value of the polarisation property.
     * 
     * @return
     *     possible object is
     *     {@link TPolarisation }
     *     
     */
    public TPolarisation getPolarisation() {
        return polarisation;
    }

    /**
     * Sets the value of the polarisation property.
     * 
     * @param value
     *     allowed object is
     *     {@link TPolarisation }
     *     
     */
    public void setPolarisation(TPolarisation value) {
        this.polarisation = value;
    }

    /**
     * Gets the value of the onid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getOnid() {
        return onid;
    }

    /**
     * Sets the value of the onid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setOnid(Integer value) {
        this.onid = value;
    }

    /**
     * Gets the value of the tsid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTsid() {
        return tsid;
    }

    /**
     * Sets the value of the tsid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTsid(Integer value) {
        this.tsid = value;
    }

    /**
     * Gets the value of the fec property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFec() {
        return fec;
    }

    /**
     * Sets the value of the fec property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFec(String value) {
        this.fec = value;
    }

    /**
     * Gets the value of the dvbType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDvbType() {
        return dvbType;
    }

    /**
     * Sets the value of the dvbType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDvbType(String value) {
        this.dvbType = value;
    }

    /**
     * Gets the value of the modulation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getModulation() {
        return modulation;
    }

    /**
     * Sets the value of the modulation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setModulation(String value) {
        this.modulation = value;
    }

}
