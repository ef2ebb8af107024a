/*
 * Loads a signed value file back into Carrier objects. readFile opens the file and delegates to
 * readStream, which parses and schema-validates the XML, checks the system type attribute against
 * the running application type and verifies the signature. It then restores the NitLcn data into
 * the optional controller and lets ValueProcessor build carriers while counting problems in a
 * LoggingErrorHandler. It returns the cast list only if no errors were counted and castValues
 * succeeds.
 */
package de.zalbenex.usw800.valuefile;

import com.google.protobuf.InvalidProtocolBufferException;

import de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root;
import de.zalbenex.common.java5.utils.codec.Base64Codec;
import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.xml.LoggingErrorHandler;
import de.zalbenex.usw800.common.xml.XmlSignature;
import de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider;
import de.zalbenex.usw800.composition.controller.NitLcnControl;
import de.zalbenex.usw800.nitlcn.convert.StoreFactory;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ValueConfigReader {

	private static final Logger LOG = Logger.getLogger(ValueConfigReader.class);

	private static final ValueConfigReader INSTANCE = new ValueConfigReader();

	private ValueConfigReader() {
		// inhibit instantiation
	}

	public static ValueConfigReader getInstance() {
		return INSTANCE;
	}

	/**
	 * A null file is rejected with a logged IllegalArgumentException; a missing file surfaces as
	 * the IOException from FileInputStream.
	 */
	public List<Carrier> readFile(File file, NitLcnControl nitLcnControl) throws IllegalArgumentException,
	        ParserConfigurationException, SAXException, IOException {
		List<Carrier> result;

		if (file == null) {
			IllegalArgumentException ex = new IllegalArgumentException("file parameter may not be null");
			LOG.error("ValueConfigReader.readFile(...): File parameter is null.", ex);
			throw ex;
		}

		InputStream stream = new BufferedInputStream(new FileInputStream(file));

		try {
			result = readStream(stream, nitLcnControl);
		} finally {
			// Runs whether readStream returns or throws; a failure while closing is swallowed so
			// it cannot hide readStream's outcome.
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns null rather than an empty list when processing reports errors or fatal errors, or
	 * castValues returns null; parse, schema, type or signature failures throw instead.
	 */
	public List<Carrier> readStream(@Nonnull InputStream stream, @Nullable NitLcnControl nitLcnControl)
	        throws IllegalArgumentException, ParserConfigurationException, SAXException, IOException {
		List<Carrier> result = null;

		if (stream == null) {
			IllegalArgumentException ex = new IllegalArgumentException("stream parameter may not be null");
			LOG.error("ValueConfigReader.readStream(...): Stream parameter is null.", ex);
			throw ex;
		}

		Node root;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		// reject DOCTYPE declarations so that imported files cannot pull in external entities
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(stream);

		/* validate import file */
		XmlSchemaValidator.validateWithResources(new String[] {
		        "/schema/xmldsig-core-schema.xsd", // first xmldsig (xsd:import)
		        "/schema/system.xsd" // second system
		}, document);

		root = document.getElementsByTagName("system").item(0);
		Node node = root.getAttributes().getNamedItem("type");

		// UFOMINI and UFONANO require the type attribute to be present and equal to the current
		// application's property value. Other application types also accept a file with no type
		// attribute, passing node != null to verify; a present but different type is rejected.
		// Verification failures are logged and rethrown as IllegalArgumentException.
		switch (ApplicationType.getCurrent()) {
		case UFOMINI:
		case UFONANO:
			if (node != null && node.getTextContent().equals(ApplicationType.getCurrent().getPropertyValue())) {
				try {
					XmlSignature.verify(document, true);
				} catch (Exception e) {
					LOG.error("ValueConfigReader.readStream(...): ", e);
					throw new IllegalArgumentException(e);
				}
				break;
			}
			throw new IllegalArgumentException("Not a valid import file!");
		default:
			if (node == null || node.getTextContent().equals(ApplicationType.getCurrent().getPropertyValue())) {
				try {
					XmlSignature.verify(document, node != null);
				} catch (Exception e) {
					LOG.error("ValueConfigReader.readStream(...): ", e);
					throw new IllegalArgumentException(e);
				}
			} else {
				throw new IllegalArgumentException("Not a valid import file!");
			}
			break;
		}
		
		// This runs before carrier processing, so the controller receives the stored data even
		// when the carriers are rejected and null is returned.
		if (nitLcnControl != null) {
			try {
				NodeList nitLcnElem = document.getElementsByTagName("nitlcnwizardconfig");
				// A single element is decoded in the reverse order of
				// ValueFileWriter.appendConfig: ISO-8859-1 bytes, Base64 decode, NitLcnStore parse
				// with the extension registry, then StoreFactory. Zero or several elements, or a
				// protobuf or charset failure, hand null to fromProto instead.
				if (nitLcnElem.getLength() == 1) {
					nitLcnControl.setNitLcnData(StoreFactory.fromProto(
							Root.NitLcnStore.parseFrom(
									Base64Codec.decode(((Element) nitLcnElem.item(0))
											.getTextContent()
											.getBytes("ISO-8859-1")
											),
									ExtensionRegistryProvider.getExtensionRegistry()))
							);
				} else {
					nitLcnControl.setNitLcnData(StoreFactory.fromProto((Root.NitLcnStore) null));
				}
			} catch (InvalidProtocolBufferException | UnsupportedEncodingException e) {
				nitLcnControl.setNitLcnData(StoreFactory.fromProto((Root.NitLcnStore) null));
			}
		}
		

		// setup import file processing
		LoggingErrorHandler report = new LoggingErrorHandler();
		ValueProcessor processor = new ValueProcessor(document, report);

		List<Carrier> carrierValues = processor.process();

		// Resetting each carrier and clearing the list discards the partial import; result stays
		// null.
		if (!isAcceptable(report)) {
			if (carrierValues != null) {
				for (Carrier carrier : carrierValues) {
					carrier.reset();
				}
				// delete all other references to the chain
				carrierValues.clear();
			}
		} else {
			// reformat loaded list
			List<Carrier> castValues = SystemValueController.getInstance().castValues(carrierValues);
			
			// A null from castValues gets the same cleanup as a rejected report.
			if (castValues == null) {
				if (carrierValues != null) {
					for (Carrier carrier : carrierValues) {
						carrier.reset();
					}
					// delete all other references to the chain
					carrierValues.clear();
				}
			} else {
				// everything was fine, assign to result value
				result = castValues;
			}
		}
		return result;
	}

	/**
	 * Evaluates the processing report: warnings are only logged, errors and fatal errors make the import
	 * unacceptable.
	 */
	private boolean isAcceptable(LoggingErrorHandler report) {
		boolean isAcceptable = true;

		if (report.getWarningCount() > 0) {
			LOG.info("Detected " + report.getWarningCount() + " warning(s). Continuing.");
		}

		if (report.getErrorCount() > 0) {
			LOG.info("Detected " + report.getErrorCount() + " error(s). Aborting.");
			isAcceptable = false;
		}

		if (report.getFatalCount() > 0) {
			LOG.info("Detected " + report.getFatalCount() + " error(s). Aborting.");
			isAcceptable = false;
		}
		return isAcceptable;
	}

}
