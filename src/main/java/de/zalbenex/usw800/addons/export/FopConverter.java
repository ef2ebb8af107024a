/*
 * Singleton that turns an XML stream into a rendered file. It runs an XSLT stylesheet and feeds
 * the result as SAX events straight into an Apache FOP Driver. The converter is also the
 * transformer's ErrorListener, so transform errors and warnings go to its log.
 */
package de.zalbenex.usw800.addons.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.logger.NullLogger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.messaging.MessageHandler;
import org.apache.log4j.Logger;

public final class FopConverter implements ErrorListener  {

	private static FopConverter instance;
	private static final Object LOCK = new Object();
	private static final Logger LOG = Logger.getLogger(FopConverter.class);

	/**
	 * Lazy creation under LOCK gives all callers the same single instance.
	 */
	public static FopConverter getInstance() {
		synchronized (LOCK) {
			if (instance == null) {
				instance = new FopConverter();
			}
			return instance;
		}
	}

	// ******************************** init **************************************
	private FopConverter() {
		// nop
	}

	/**
	 * outputType selects the FOP renderer. Exceptions raised during the transform are logged here
	 * and then passed to the caller. dest is closed in every case.
	 */
	public void convert(InputStream src, InputStream trans, int outputType, File dest) throws IOException, FOPException, TransformerException {
		// create a basic FOP object
		final Driver driver = new Driver();
		driver.setLogger(new NullLogger());
		// This is a static setting, so it reaches beyond this one driver.
		MessageHandler.setScreenLogger(new NullLogger());
		driver.setRenderer(outputType);
		final OutputStream outputStream = new FileOutputStream(dest);
		try {
			driver.setOutputStream(outputStream);
			final TransformerFactory factory = TransformerFactory.newInstance();
			final Transformer transformer = factory.newTransformer(new StreamSource(trans));
			transformer.setErrorListener(this);
			final Source transformSource = new StreamSource(src);
			// The transform output goes as SAX events to the driver's content handler, which
			// renders into dest; no intermediate FO file is written.
			final Result result = new SAXResult(driver.getContentHandler());
			transformer.transform(transformSource, result);
		} catch (Exception e) {
			LOG.error("FOPController.convert(...): ", e); // $NON-NLS-1$
			throw e;
		} finally {
			outputStream.close();
		}
	}

	/**
	 * error and fatalError only log and do not rethrow, so the transformer decides for itself
	 * whether to continue.
	 */
	@Override
	public void error(TransformerException exception) throws TransformerException {
		LOG.error("FOPController.error(...): ", exception); // $NON-NLS-1$
	}

	@Override
	public void fatalError(TransformerException exception) throws TransformerException {
		LOG.error("FOPController.fatalError(...): ", exception); // $NON-NLS-1$
	}

	@Override
	public void warning(TransformerException exception) throws TransformerException {
		LOG.warn("FOPController.warning(...): ", exception); // $NON-NLS-1$
	}

}
