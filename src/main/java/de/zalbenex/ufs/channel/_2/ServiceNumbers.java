package de.zalbenex.ufs.channel._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 List of service Numbers for one channel
 *                 
 * Some broadcasters will assign more than one service number.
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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}service_number" maxOccurs="unbounded" minOccurs="0"/>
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
    "serviceNumber"
})
@XmlRootElement(name = "service_numbers")
public class ServiceNumbers {

    // A channel may carry several service numbers. They keep document order, and duplicates are
    // not removed.
    @XmlElement(name = "service_number")
    protected List<ServiceNumber> serviceNumber;

    /**
     * Gets the value of the serviceNumber property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the serviceNumber property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getServiceNumber().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ServiceNumber }
     * 
     * 
     */
    public List<ServiceNumber> getServiceNumber() {
        // This never returns null, and every call returns the same live list. An empty list writes
        // no service_number children.
        if (serviceNumber == null) {
            serviceNumber = new ArrayList<ServiceNumber>();
        }
        return this.serviceNumber;
    }

}
