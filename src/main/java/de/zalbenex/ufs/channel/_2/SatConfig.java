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
 *       &lt;attribute name="band_switch_freq" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="frequency_lo1" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="frequency_lo2" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="skew_offset_tenth_degrees" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "sat_config")
public class SatConfig {

    /**
     * All four attributes are optional Integers. Null means absent and is not written, and
     * unboxing a null into an int throws NullPointerException.
     */
    @XmlAttribute(name = "band_switch_freq")
    protected Integer bandSwitchFreq;
    /**
     * Nothing here relates frequency_lo1, frequency_lo2 and band_switch_freq to each other; each
     * is stored and written exactly as set.
     */
    @XmlAttribute(name = "frequency_lo1")
    protected Integer frequencyLo1;
    @XmlAttribute(name = "frequency_lo2")
    protected Integer frequencyLo2;
    /**
     * The attribute name gives tenths of a degree: 25 stands for 2.5 degrees and -5 for -0.5.
     * Keeping an Integer avoids floating-point rounding on round trips.
     */
    @XmlAttribute(name = "skew_offset_tenth_degrees")
    protected Integer skewOffsetTenthDegrees;

    /**
     * Gets the value of the bandSwitchFreq property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getBandSwitchFreq() {
        return bandSwitchFreq;
    }

    /**
     * Sets the value of the bandSwitchFreq property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setBandSwitchFreq(Integer value) {
        this.bandSwitchFreq = value;
    }

    /**
     * Gets the value of the frequencyLo1 property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFrequencyLo1() {
        return frequencyLo1;
    }

    /**
     * Sets the value of the frequencyLo1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFrequencyLo1(Integer value) {
        this.frequencyLo1 = value;
    }

    /**
     * Gets the value of the frequencyLo2 property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFrequencyLo2() {
        return frequencyLo2;
    }

    /**
     * Sets the value of the frequencyLo2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFrequencyLo2(Integer value) {
        this.frequencyLo2 = value;
    }

    /**
     * Gets the value of the skewOffsetTenthDegrees property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSkewOffsetTenthDegrees() {
        return skewOffsetTenthDegrees;
    }

    /**
     * Sets the value of the skewOffsetTenthDegrees property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSkewOffsetTenthDegrees(Integer value) {
        this.skewOffsetTenthDegrees = value;
    }

}
