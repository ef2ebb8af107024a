package de.zalbenex.usw800.ufomini.typedefinition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für CompatibilityGroupsType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="CompatibilityGroupsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="CompatibilityGroup" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "CompatibilityGroupsType", propOrder = { "compatibilityGroup" } )
public class CompatibilityGroupsType
{

	// Each CompatibilityGroup child element maps to one CompatibilityGroupType entry, kept in
	// document order.
	@XmlElement( name = "CompatibilityGroup", required = true )
	protected List<CompatibilityGroupType> compatibilityGroup;

	/**
	 * Gets the value of the compatibilityGroup property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the compatibilityGroup property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getCompatibilityGroup().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CompatibilityGroupType }
	 *
	 *
	 */
	public List<CompatibilityGroupType> getCompatibilityGroup()
	{
		// The list is created on demand, so this never returns null, even when no
		// CompatibilityGroup element was present. Changes to it are marshalled.
		if( compatibilityGroup == null )
		{
			compatibilityGroup = new ArrayList<>();
		}
		return compatibilityGroup;
	}

}
