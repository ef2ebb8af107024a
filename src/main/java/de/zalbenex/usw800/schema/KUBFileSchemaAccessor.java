package de.zalbenex.usw800.schema;

import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscateAnything;
import de.zalbenex.xsd.kub.Body;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.WillClose;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import org.springframework.oxm.Unmarshaller;
import org.springframework.oxm.XmlMappingException;

@DoNotObfuscateAnything
public class KUBFileSchemaAccessor {

	/**
	 * Starts as an empty Body, so getBody returns a value before any load.
	 */
	private Body body = new Body();
	private Unmarshaller unmarshaller;

	/**
	 * Gets the body.
	 * 
	 * @return the body
	 */
	public Body getBody() {
		return this.body;
	}

	/**
	 * Load kub file.
	 * 
	 * @param stream
	 *            the stream to read; it is closed afterwards
	 */
	public void loadKUBFile(@WillClose final InputStream stream) throws IOException, XmlMappingException, JAXBException {
		// The unmarshaller must be set first, or this throws NullPointerException. On failure the
		// previous body is kept, since the assignment happens only after unmarshalling succeeds.
		try {
			this.body = (Body) unmarshaller.unmarshal(new StreamSource(stream));
		} finally {
			// The stream is closed even when unmarshalling fails. A null stream is skipped only
			// here.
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
