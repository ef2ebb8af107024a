package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the de.zalbenex.xsd.kub package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived
 * interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: de.zalbenex.xsd.kub
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CompatibleTargetHw }
	 * 
	 */
	public CompatibleTargetHw createCompatibleTargetHw() {
		// JAXB uses this registry to find the bound classes of the package. A new bound type needs
		// a create method here, and each method returns a fresh, unpopulated instance.
		return new CompatibleTargetHw();
	}

	/**
	 * Create an instance of {@link DocumentVersion }
	 * 
	 */
	public DocumentVersion createDocumentVersion() {
		return new DocumentVersion();
	}

	/**
	 * Create an instance of {@link BundleVersion }
	 * 
	 */
	public BundleVersion createBundleVersion() {
		return new BundleVersion();
	}

	/**
	 * Create an instance of {@link Body }
	 * 
	 */
	public Body createBody() {
		// The root element. Its required children are not created and stay null.
		return new Body();
	}

	/**
	 * Create an instance of {@link Target }
	 * 
	 */
	public Target createTarget() {
		return new Target();
	}

	/**
	 * Create an instance of {@link Entry }
	 * 
	 */
	public Entry createEntry() {
		return new Entry();
	}

	/**
	 * Create an instance of {@link Components }
	 * 
	 */
	public Components createComponents() {
		// The entry list is not created here; getEntry creates it lazily.
		return new Components();
	}

	/**
	 * Create an instance of {@link ComponentSelection }
	 * 
	 */
	public ComponentSelection createComponentSelection() {
		return new ComponentSelection();
	}

}
