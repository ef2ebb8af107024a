package de.zalbenex.usw800.ufomini.typedefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für SlotType complex type.
 *
 * <p>
 * Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType name="SlotType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="productnumber" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="slotnumber" use="required" type="{http://www.w3.org/2001/XMLSchema}byte" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "SlotType" )
public class SlotType
{

	@XmlAttribute( name = "productnumber", required = true )
	protected String productnumber;
	/**
	 * This is a primitive byte, so values range from -128 to 127. A missing attribute leaves 0,
	 * which cannot be told apart from slot 0.
	 */
	@XmlAttribute( name = "slotnumber", required = true )
	protected byte slotnumber;

	/**
	 * Ruft den Wert der productnumber-Eigenschaft ab.
	 *
	 * @return
	 *         possible object is {@link String }
	 *
	 */
	public String getProductnumber()
	{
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
		productnumber = value;
	}

	/**
	 * Ruft den Wert der slotnumber-Eigenschaft ab.
	 *
	 */
	public byte getSlotnumber()
	{
		return slotnumber;
	}

	/**
	 * Legt den Wert der slotnumber-Eigenschaft fest.
	 *
	 */
	public void setSlotnumber( final byte value )
	{
		// There is no range or uniqueness check on the slot number.
		slotnumber = value;
	}

}
