/*
 * Acts as a SAX ErrorHandler that logs each warning, error and fatal error with its line, optional
 * column and message, and counts each kind separately. None of the callbacks throws, so whether
 * parsing stops is left to the parser. The counters can be read after parsing.
 */
package de.zalbenex.usw800.common.xml;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class LoggingErrorHandler implements ErrorHandler
{
	private final static Logger logger = Logger.getLogger( LoggingErrorHandler.class );
	private int warningCount;
	private int errorCount;
	private int fatalCount;

	@Override
	public void warning(final SAXParseException ex) throws SAXException
	{
		incrementWarningCount();

		StringBuilder s = new StringBuilder( "Warning: " );
		appendErrorDetails( s, ex );
		logger.warn( s.toString() );
	}

	@Override
	public void error(final SAXParseException ex) throws SAXException
	{
		incrementErrorCount();

		StringBuilder s = new StringBuilder( "Error: " );
		appendErrorDetails( s, ex );
		logger.error( s.toString() );
	}

	@Override
	public void fatalError(final SAXParseException ex) throws SAXException
	{
		incrementFatalCount();

		StringBuilder s = new StringBuilder( "Fatal Error: " );
		appendErrorDetails( s, ex );
		logger.error( s.toString() );
	}

	/**
	 * Builds text such as "Line=12: Column=5: msg". The column part is left out when the parser
	 * reports a negative column, which SAX uses for an unknown position.
	 */
	private void appendErrorDetails(final StringBuilder s, final SAXParseException ex)
	{
		s.append( "Line=" );
		s.append( ex.getLineNumber() );

		if (ex.getColumnNumber() >= 0)
		{
			s.append( ": Column=" ).append( ex.getColumnNumber() );
		}
		s.append( ": " ).append( ex.getMessage() );
	}

	/**
	 * The increment methods are public, so callers can add to the counts outside the SAX
	 * callbacks. The counters are plain ints with no synchronisation.
	 */
	public void incrementWarningCount()
	{
		warningCount++;
	}

	public void incrementErrorCount()
	{
		errorCount++;
	}

	public void incrementFatalCount()
	{
		fatalCount++;
	}

	public int getWarningCount()
	{
		return warningCount;
	}

	public int getErrorCount()
	{
		return errorCount;
	}

	public int getFatalCount()
	{
		return fatalCount;
	}
}
