package de.zalbenex.ufs.channel._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 List of Transponders (Astra 18.7 ...)
 *                 
 *                 The root class is always named transponders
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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}transponder" maxOccurs="unbounded" minOccurs="0"/>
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
    "transponder"
})
@XmlRootElement(name = "transponders")
public class Transponders {

    // The field name matches the transponder element. Document order is kept, and duplicates are
    // not removed.
    protected List<Transponder> transponder;

    /**
     * Gets the value of the transponder property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the transponder property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTransponder().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Transponder }
     * 
     * 
     */
    public List<Transponder> getTransponder() {
        // This never returns null, and every call returns the same live list. An empty list writes
        // no transponder children.
        if (transponder == null) {
            transponder = new ArrayList<Transponder>();
        }
        return this.transponder;
    }

}
