package de.zalbenex.usw800.ufomini.typedefinition;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in this package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory
{

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for this package.
	 *
	 */
	public ObjectFactory()
	{
	}

	/**
	 * Create an instance of {@link SlotType }
	 *
	 */
	public SlotType createSlotType()
	{
		// Each factory method returns a new instance with every field unset. List getters start
		// out empty, and attributes and child elements start out null.
		return new SlotType();
	}

	/**
	 * Create an instance of {@link CarrierType }
	 *
	 */
	public CarrierType createCarrierType()
	{
		return new CarrierType();
	}

	/**
	 * Create an instance of {@link Typedefinition }
	 *
	 */
	public Typedefinition createTypedefinition()
	{
		// Typedefinition is the only root element in this package. Its two children are null until
		// they are set.
		return new Typedefinition();
	}

	/**
	 * Create an instance of {@link CarriersType }
	 *
	 */
	public CarriersType createCarriersType()
	{
		return new CarriersType();
	}

	/**
	 * Create an instance of {@link CompatibilityGroupType }
	 *
	 */
	public CompatibilityGroupType createCompatibilityGroupType()
	{
		return new CompatibilityGroupType();
	}

	/**
	 * Create an instance of {@link CompatibilityGroupsType }
	 *
	 */
	public CompatibilityGroupsType createCompatibilityGroupsType()
	{
		return new CompatibilityGroupsType();
	}

}
