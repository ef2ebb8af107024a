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
 *                         List of Favorite references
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
 *         &lt;element ref="{urn:zalbenex.de:ufs:channel:2}favorite_ref" maxOccurs="unbounded" minOccurs="0"/>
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
    "favoriteRef"
})
@XmlRootElement(name = "favorite_refs")
public class FavoriteRefs {

    // The element name is given explicitly because the field name differs from the XML name.
    // Entries keep document order, and duplicates are kept.
    @XmlElement(name = "favorite_ref")
    protected List<FavoriteRef> favoriteRef;

    /**
     * Gets the value of the favoriteRef property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the favoriteRef property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFavoriteRef().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FavoriteRef }
     * 
     * 
     */
    public List<FavoriteRef> getFavoriteRef() {
        // The list is created on first access, so callers can add without a null check. An empty
        // list writes no favorite_ref children, but the favorite_refs element itself is still
        // written, empty.
        if (favoriteRef == null) {
            favoriteRef = new ArrayList<FavoriteRef>();
        }
        return this.favoriteRef;
    }

}
