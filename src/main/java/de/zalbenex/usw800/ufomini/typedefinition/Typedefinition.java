package de.zalbenex.usw800.ufomini.typedefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="CompatibilityGroups"/>
 *         &lt;element ref="CarrierTypes"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "", propOrder = { "compatibilityGroups", "carrierTypes" } )
@XmlRootElement( name = "typedefinition" )
public class Typedefinition
{

	// propOrder writes CompatibilityGroups before CarrierTypes, matching the schema sequence.
	@XmlElement( name = "CompatibilityGroups", required = true )
	protected CompatibilityGroupsType compatibilityGroups;
	@XmlElement( name = "CarrierTypes", required = true )
	protected CarriersType carrierTypes;

	/**
	 * Ruft den Wert der compatibilityGroups-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link CompatibilityGroupsType }
	 *
	 */
	public CompatibilityGroupsType getCompatibilityGroups()
	{
		// This is not created lazily, unlike the list getters, so it returns null when the element
		// is absent.
		return compatibilityGroups;
	}

	/**
	 * Legt den Wert der compatibilityGroups-Eigenschaft fest.
	 *
	 * @param value
	 *            allowed object is {@link CompatibilityGroupsType }
	 *
	 */
	public void setCompatibilityGroups( final CompatibilityGroupsType value )
	{
		compatibilityGroups = value;
	}

	/**
	 * Ruft den Wert der carrierTypes-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link CarriersType }
	 *
	 */
	public CarriersType getCarrierTypes()
	{
		// This returns null when no CarrierTypes element was read or set.
		return carrierTypes;
	}

	/**
	 * Legt den Wert der carrierTypes-Eigenschaft fest.
	 *
	 * @param value
	 *            allowed object is {@link CarriersType }
	 *
	 */
	public void setCarrierTypes( final CarriersType value )
	{
		carrierTypes = value;
	}

}
