package de.zalbenex.usw800.ufomini.typedefinition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für CarriersType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="CarriersType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="CarrierType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "CarriersType", propOrder = { "carrierType" } )
public class CarriersType
{

	// Each entry is read from and written as a CarrierType element. That element name is separate
	// from the Java class name.
	@XmlElement( name = "CarrierType", required = true )
	protected List<CarrierType> carrierType;

	/**
	 * Gets the value of the carrierType property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the carrierType property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getCarrierType().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link CarrierType }
	 *
	 *
	 */
	public List<CarrierType> getCarrierType()
	{
		// The list is created on first access, so this never returns null, even for a document
		// without CarrierType elements. This same list is marshalled.
		if( carrierType == null )
		{
			carrierType = new ArrayList<>();
		}
		return carrierType;
	}

}
