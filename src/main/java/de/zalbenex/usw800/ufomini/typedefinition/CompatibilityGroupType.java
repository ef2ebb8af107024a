package de.zalbenex.usw800.ufomini.typedefinition;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for CompatibilityGroupType complex type: one compatibility group, which carrier types
 * name by its key in their compatibilitygroups attribute (IDREFS).
 *
 * <pre>
 * &lt;complexType name="CompatibilityGroupType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="key" use="required" type="{http://www.w3.org/2001/XMLSchema}ID" />
 *       &lt;attribute name="name" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType( XmlAccessType.FIELD )
@XmlType( name = "CompatibilityGroupType" )
public class CompatibilityGroupType
{
	@XmlAttribute( name = "key", required = true )
	@XmlJavaTypeAdapter( CollapsedStringAdapter.class )
	@XmlID
	@XmlSchemaType( name = "ID" )
	protected String key;
	@XmlAttribute( name = "name", required = true )
	protected String name;

	public String getKey()
	{
		return key;
	}

	public void setKey( final String value )
	{
		key = value;
	}

	public String getName()
	{
		return name;
	}

	public void setName( final String value )
	{
		name = value;
	}
}
