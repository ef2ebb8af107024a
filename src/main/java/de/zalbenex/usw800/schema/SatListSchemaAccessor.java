package de.zalbenex.usw800.schema;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.ufs.channel._2.ServiceList;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;

@DoNotObfuscateAnything
public class SatListSchemaAccessor {

	/** The loaded service list. */
	private ServiceList settings = new ServiceList();

	/** The unmarshaller used to read the XML. */
	private Unmarshaller unmarshaller;

	/**
	 * Gets the settings.
	 * 
	 * @return the settings
	 */
	public ServiceList getSettings() {
		return this.settings;
	}

	/**
	 * Load settings.
	 * 
	 * @param stream
	 *            the stream to read; it is closed afterwards
	 */
	public void loadSettings(final InputStream stream) throws IOException, XmlMappingException, JAXBException {
		// Requires setUnmarshaller first. A root element of another type fails the cast and keeps
		// the previous settings.
		try {
			this.settings = (ServiceList) unmarshaller.unmarshal(new StreamSource(stream));
		} finally {
			// Closed in every case, including when unmarshalling or the cast throws.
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
