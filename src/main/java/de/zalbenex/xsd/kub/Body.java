package de.zalbenex.xsd.kub;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "documentVersion", "target", "bundleVersion", "compatibleTargetHw",
		"componentSelection", "components" })
@XmlRootElement(name = "body")
public class Body {

	// Fields bind directly because of FIELD access. propOrder fixes the element order on output,
	// so a new field must be added there as well. document_version, compatible_target_hw and
	// component_selection are optional and stay null when absent.
	@XmlElement(name = "document_version")
	protected DocumentVersion documentVersion;
	// Required by the schema, though plain unmarshalling without validation does not enforce it.
	@XmlElement(required = true)
	protected Target target;
	// The XML name is set here, so renaming the field keeps the element name.
	@XmlElement(name = "bundle_version", required = true)
	protected BundleVersion bundleVersion;
	@XmlElement(name = "compatible_target_hw")
	protected CompatibleTargetHw compatibleTargetHw;
	@XmlElement(name = "component_selection")
	protected ComponentSelection componentSelection;
	// Required, and holds the entry list.
	@XmlElement(required = true)
	protected Components components;

	/**
	 * Ruft den Wert der documentVersion-Eigenschaft ab.
	 * 
	 * @return possible object is {@link DocumentVersion }
	 * 
	 */
	public DocumentVersion getDocumentVersion() {
		// Returns null when the element was missing.
		return documentVersion;
	}

	/**
	 * Legt den Wert der documentVersion-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link DocumentVersion }
	 * 
	 */
	public void setDocumentVersion(DocumentVersion value) {
		this.documentVersion = value;
	}

	/**
	 * Ruft den Wert der target-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Target }
	 * 
	 */
	public Target getTarget() {
		return target;
	}

	/**
	 * Legt den Wert der target-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Target }
	 * 
	 */
	public void setTarget(Target value) {
		this.target = value;
	}

	/**
	 * Ruft den Wert der bundleVersion-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BundleVersion }
	 * 
	 */
	public BundleVersion getBundleVersion() {
		return bundleVersion;
	}

	/**
	 * Legt den Wert der bundleVersion-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BundleVersion }
	 * 
	 */
	public void setBundleVersion(BundleVersion value) {
		this.bundleVersion = value;
	}

	/**
	 * Ruft den Wert der compatibleTargetHw-Eigenschaft ab.
	 * 
	 * @return possible object is {@link CompatibleTargetHw }
	 * 
	 */
	public CompatibleTargetHw getCompatibleTargetHw() {
		return compatibleTargetHw;
	}

	/**
	 * Legt den Wert der compatibleTargetHw-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link CompatibleTargetHw }
	 * 
	 */
	public void setCompatibleTargetHw(CompatibleTargetHw value) {
		this.compatibleTargetHw = value;
	}

	/**
	 * Ruft den Wert der componentSelection-Eigenschaft ab.
	 * 
	 * @return possible object is {@link ComponentSelection }
	 * 
	 */
	public ComponentSelection getComponentSelection() {
		return componentSelection;
	}

	/**
	 * Legt den Wert der componentSelection-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link ComponentSelection }
	 * 
	 */
	public void setComponentSelection(ComponentSelection value) {
		this.componentSelection = value;
	}

	/**
	 * Ruft den Wert der components-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Components }
	 * 
	 */
	public Components getComponents() {
		return components;
	}

	/**
	 * Legt den Wert der components-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Components }
	 * 
	 */
	public void setComponents(Components value) {
		this.components = value;
	}

}
