package de.zalbenex.usw800.schema;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.usw800.ufomini.typedefinition.Typedefinition;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.WillClose;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;

@DoNotObfuscateAnything
public class UfoMiniTypeDefinitionSchemaAccessor {

	/**
	 * The loaded type definitions.
	 */
	private Typedefinition definitionType = new Typedefinition();

	/**
	 * The unmarshaller used to read the XML.
	 */
	private Unmarshaller unmarshaller;

	/**
	 * Gets the definitions.
	 * 
	 * @return the definitions
	 */
	public Typedefinition getDefinitions() {
		return this.definitionType;
	}

	/**
	 * Load settings.
	 * 
	 * @param stream
	 *            the stream to read; it is closed afterwards
	 */
	public void loadSettings(@WillClose final InputStream stream) throws IOException, XmlMappingException, JAXBException {
		// Requires setUnmarshaller beforehand. On any exception the previously loaded definitions
		// stay in place, because the field is assigned only on success.
		try {
			this.definitionType = (Typedefinition) unmarshaller.unmarshal(new StreamSource(stream));
		} finally {
			// Closing happens on both success and failure, as @WillClose promises callers.
			if (stream != null) {
				stream.close();
			}
		}
	}

	/**
	 * Sets the unmarshaller.
	 * 
	 * @param unmarshaller
	 *            the new unmarshaller
	 */
	public void setUnmarshaller(final Unmarshaller unmarshaller) {
		this.unmarshaller = unmarshaller;
	}
}
