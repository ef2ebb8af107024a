package de.zalbenex.ufs.channel._2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 *                 List of favorite lists of service references.
 *                 
 *           The root class is always named favorite.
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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}favorite" maxOccurs="unbounded" minOccurs="0"/>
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
    "favorite"
})
@XmlRootElement(name = "favorites")
public class Favorites {

    // The field name matches the element name favorite, so no XmlElement is needed. Document order
    // is kept on read and write.
    protected List<Favorite> favorite;

    /**
     * Gets the value of the favorite property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the favorite property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFavorite().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Favorite }
     * 
     * 
     */
    public List<Favorite> getFavorite() {
        // This never returns null. Later calls return the same live list, so changes made through
        // it are what gets marshalled.
        if (favorite == null) {
            favorite = new ArrayList<Favorite>();
        }
        return this.favorite;
    }

}
