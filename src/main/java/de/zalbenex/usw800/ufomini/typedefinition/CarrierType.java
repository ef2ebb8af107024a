package de.zalbenex.usw800.ufomini.typedefinition;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für CarrierType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="CarrierType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="Slot" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *       &lt;attribute name="compatibilitygroups" use="required" type="{http://www.w3.org/2001/XMLSchema}IDREFS" />
 *       &lt;attribute name="productnumber" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="nameMessageRessourceKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="descriptionMessageRessourceKey" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "CarrierType", propOrder = { "slot" } )
public class CarrierType
{

	// Field access is used, so these annotations define the XML mapping. Slot is the only child
	// element, and the remaining fields are attributes.
	@XmlElement( name = "Slot", required = true )
	protected List<SlotType> slot;
	// With @XmlIDREF, unmarshalling resolves each IDREFS token to the object carrying the matching
	// ID. The list therefore holds those objects, not id strings.
	@XmlAttribute( name = "compatibilitygroups", required = true )
	@XmlIDREF
	@XmlSchemaType( name = "IDREFS" )
	protected List<Object> compatibilitygroups;
	@XmlAttribute( name = "productnumber", required = true )
	protected String productnumber;
	@XmlAttribute( name = "nameMessageRessourceKey", required = true )
	protected String nameMessageRessourceKey;
	@XmlAttribute( name = "descriptionMessageRessourceKey", required = true )
	protected String descriptionMessageRessourceKey;

	/**
	 * Gets the value of the slot property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the slot property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getSlot().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link SlotType }
	 *
	 *
	 */
	public List<SlotType> getSlot()
	{
		// The list is created on first access, so this never returns null, even when no Slot
		// element was read. Entries added to it are marshalled.
		if( slot == null )
		{
			slot = new ArrayList<>();
		}
		return slot;
	}

	/**
	 * Gets the value of the compatibilitygroups property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the compatibilitygroups property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getCompatibilitygroups().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Object }
	 *
	 *
	 */
	public List<Object> getCompatibilitygroups()
	{
		// The list is created on demand, as for getSlot, so callers never see null.
		if( compatibilitygroups == null )
		{
			compatibilitygroups = new ArrayList<>();
		}
		return compatibilitygroups;
	}

	/**
	 * Ruft den Wert der productnumber-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link String }
	 *
	 */
	public String getProductnumber()
	{
		// This is null until set or unmarshalled. The required flag is not checked when reading or
		// setting the value.
		return productnumber;
	}

	/**
	 * Legt den Wert der productnumber-Eigenschaft fest.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setProductnumber( final String value )
	{
		// Any value is accepted, including null. A null attribute is left out when marshalling.
		productnumber = value;
	}

	/**
	 * Ruft den Wert der nameMessageRessourceKey-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link String }
	 *
	 */
	public String getNameMessageRessourceKey()
	{
		return nameMessageRessourceKey;
	}

	/**
	 * Legt den Wert der nameMessageRessourceKey-Eigenschaft fest.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setNameMessageRessourceKey( final String value )
	{
		nameMessageRessourceKey = value;
	}

	/**
	 * Ruft den Wert der descriptionMessageRessourceKey-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link String }
	 *
	 */
	public String getDescriptionMessageRessourceKey()
	{
		return descriptionMessageRessourceKey;
	}

	/**
	 * Legt den Wert der descriptionMessageRessourceKey-Eigenschaft fest.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDescriptionMessageRessourceKey( final String value )
	{
		descriptionMessageRessourceKey = value;
	}

}
