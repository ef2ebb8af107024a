/*
 * Exports a network information table and its logical channel numbers to four kinds of file: an
 * XML NIT document, a delimited CSV table, a PDF made through an XSL-FO conversion, and an XML LCN
 * list. The three LCN writers first run the same grouping pass. Each LCN entry with a positive
 * number goes into one TreeMap per table, chosen by whether its NIT entry supports QAM and whether
 * its service is TV, so rows come out sorted by LCN. Parallel maps keyed by the same LCN hold the
 * frequency and the one-based carrier, port and channel unit numbers for each row. The NIT writer
 * instead builds a DOM through buildNit and hands it to DomSerializer; shared state is only the
 * logger and two localized bundles, while each call builds its own maps and documents.
 */
package de.zalbenex.usw800.addons.nitexport;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.export.FopConverter;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.nitwizard.NitWizardLcnPanel;
import de.zalbenex.usw800.addons.nitwizard.NitWizardLcnPanel.DvbType;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.xml.DomSerializer;
import de.zalbenex.usw800.common.xml.XmlStringUtil;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.plugins.control.Channel.ModulationType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.fop.apps.FOPException;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no instance state, so one object can serve any number of exports; every public writer
 * rejects a null file or network with a logged IllegalArgumentException before it opens any file.
 */
public class NitFileWriter {
	
	private final static Logger logger = Logger.getLogger(NitFileWriter.class);
		
	/**
	 * The bundle name is the base plus the language suffix read once when the class loads, so a
	 * language change made later does not reach these labels.
	 */
	private static final LocalizedResources nitBundle = LocalizedResources.getInstance("resource.i18n.nit"
			+ LanguagePrefs.getInstance().getLanguage());
	/**
	 * Supplies the name, service id and channel unit column labels; it is resolved the same way as
	 * nitBundle.
	 */
	private static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());
		
	/**
	 * Constructor.
	 */
	public NitFileWriter() {
	}
	
	/**
	 * Fills an empty document with the namespaced nit root: network id and name become attributes
	 * after XmlStringUtil.ensureCompliance, a dvbStandards child records the two flags as "true"
	 * or "false", and each NitEntry then appends its own element in list order. The document must
	 * have no root yet, because appendChild here adds the only one.
	 */
	private void buildNit(Document doc, NetworkInfo nit, boolean writeDvbC, boolean writeDvbTH) {
		final Element nitElement = doc.createElementNS("http://www.zalbenex.de/xsd/usw800/nit", "nit");
		doc.appendChild(nitElement);
		

		nitElement.setAttribute("id", XmlStringUtil.ensureCompliance(nit.getNetworkId()));
		nitElement.setAttribute("name", XmlStringUtil.ensureCompliance(nit.getNetworkName()));
		
		final Element dvbStandardsElement = doc.createElement("dvbStandards");
		dvbStandardsElement.setAttribute("dvbC", Boolean.toString(writeDvbC));
		dvbStandardsElement.setAttribute("dvbTH", Boolean.toString(writeDvbTH));
		nitElement.appendChild(dvbStandardsElement);
		
		// Entry serialisation is left to NitEntry.toElement and no filtering happens here, so
		// entries are kept whatever their LCN numbers, unlike in the table exports.
		for (NitEntry entry : nit.getEntries()) {
			nitElement.appendChild(entry.toElement(doc));
		}
	}
	
	/**
	 * Returns today's date in the SHORT DateFormat style of the locale that matches the chosen
	 * interface language.
	 */
	private String formatCurrentDate() {
		Locale dateLocale;
		String lang = LanguagePrefs.getInstance().getLanguage();
		
		// Only the four listed suffixes get their own locale; any other language value falls back
		// to English.
		if(lang.equals(LocaleSuffixes.germanSuffix))
			dateLocale = Locale.GERMAN;
		else if(lang.equals(LocaleSuffixes.spanishSuffix))
			dateLocale = LocaleSuffixes.spanishLocale;
		else if(lang.equals(LocaleSuffixes.frenchSuffix))
			dateLocale = Locale.FRENCH;
		else if(lang.equals(LocaleSuffixes.italianSuffix))
			dateLocale = Locale.ITALIAN;
		else
			dateLocale = Locale.ENGLISH;
		
		// The format and the calendar use the same locale, and the date is taken at the moment of
		// the call.
		String dateString = DateFormat.getDateInstance(DateFormat.SHORT, dateLocale).format(Calendar.getInstance(dateLocale).getTime());
		
		return dateString;	
	}
	
	
	/**
	 * Writes a LCN entry table in CSV format.
	 * @param file the file target
	 * @param nit the lcn entries
	 * @param delimeter the column delimiter
	 * @return true if the write was performed successfully.
	 * @throws ParserConfigurationException indicates that not all dependencies needed for XML could be found.
	 * @throws IOException if the specified file could not be written
	 * @throws IllegalArgumentException if file or nit is null
	 */
	public boolean writeCsvFile(File file, NetworkInfo nit, String delimeter) 
	throws ParserConfigurationException, IOException, IllegalArgumentException {		
		
		// The null checks run before any file is opened, so a bad call leaves the disk untouched;
		// the exception is logged and then rethrown unchanged.
		if (file == null) {
			IllegalArgumentException e = new IllegalArgumentException("file parameter may not be null");
			logger.error("NITFileWriter.writeToCsvFile(...): File parameter is null.", e);
			throw e;
		}
		
		if (nit == null) {
			IllegalArgumentException e = new IllegalArgumentException("NIT parameter may not be null");
			logger.error("NITFileWriter.writeToCsvFile(...): NIT parameter is null.", e);
			throw e;
		}
		
		// A null list is allowed and just leaves every table empty, which leads to the early
		// return below.
		List<NitEntry> entries = nit.getEntries();
		
		// index is the table type (DVB standard and TV/radio)
		TreeMap<Integer, LcnEntry>[] mapLcnRadio = new TreeMap[DvbType.count()];
		// These maps share the table index and LCN key with mapLcnRadio, so looking up a row's LCN
		// in them returns the values taken from the same NitEntry.
		TreeMap<Integer, Float>[] mapFrequencyRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapCarrierRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapPortRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapChannelUnitRadio = new TreeMap[DvbType.count()];
				
		for(int i=0; i<DvbType.count(); i++) {
			mapLcnRadio[i] = new TreeMap<Integer, LcnEntry>();
			mapFrequencyRadio[i] = new TreeMap<Integer, Float>();
			mapCarrierRadio[i] = new TreeMap<Integer, Integer>();
			mapPortRadio[i] = new TreeMap<Integer, Integer>();
			mapChannelUnitRadio[i] = new TreeMap<Integer, Integer>();
		}
			
		// sort entries per table type by LCN number
		if (entries != null) {
			for (NitEntry entry : entries) {
				float frequency = entry.getFrequency();
				// QAM support alone decides the DVB-C tables; every other entry goes to the DVB-TH
				// tables.
				boolean isDvbC = entry.supports(ModulationType.QAM);
				
				for (LcnEntry lcnEntry : entry.getEntries()) {
					int lcn = lcnEntry.getLcnNumber();
					// An LCN of zero or below is treated as no channel number, so such services
					// are left out of every table.
					if (lcn > 0) {
						ModuleType serviceType = lcnEntry.getServiceType();
						int tableIndex = 0;
						
						// Index example: a radio service on a QAM entry lands in table 1, and a TV
						// service on a non-QAM entry in table 2.
						if(isDvbC)
							tableIndex = serviceType.isTv() ? 0 : 1;
						else
							tableIndex = serviceType.isTv() ? 2 : 3;
						
						// Keys are LCN numbers, so a second service with the same LCN in the same
						// table overwrites the first in all five maps, and the last one in list
						// order wins.
						mapLcnRadio[tableIndex].put(lcn, lcnEntry);
						mapFrequencyRadio[tableIndex].put(lcn, frequency);
						// Carrier, port and channel unit are stored plus one, so a carrier number
						// of 0 appears as 1 in the export.
						mapCarrierRadio[tableIndex].put(lcn, entry.getCarrier().getCarrierNumber()+1);
						mapPortRadio[tableIndex].put(lcn, entry.getPort().getPortId()+1);
						mapChannelUnitRadio[tableIndex].put(lcn, entry.getChannelUnit()+1);
					}
				}
			}
		}
				
		// The loop stops at the first table that is not empty.
		boolean lcnTablesAreEmpty = true;
		
		for(int i=0; i<DvbType.count() && lcnTablesAreEmpty; i++)
			lcnTablesAreEmpty = mapLcnRadio[i].isEmpty();
			
				
		// The method reports success here although no file is created or truncated.
		if (lcnTablesAreEmpty) {
			logger.debug("NITFileWriter.writeToCsvFile(...): Did not write CSV file because the NIT does not contain any LCN entries.");
			return true;
		}
		
		// The header is built once and reused above each table; its columns must stay in the same
		// order as the fields printed for each row below.
		StringBuilder builder = new StringBuilder(40);
		builder.append(nitBundle.getString("nit.wizard.table.number"));
		builder.append(delimeter);
		builder.append(nitBundle.getString("nit.lcn.visible"));
		builder.append(delimeter);
		builder.append(channelUnitBundle.getString("programfilter.name"));
		builder.append(delimeter);
		builder.append(nitBundle.getString("nit.wizard.table.tsid"));
		builder.append(delimeter);
		builder.append(nitBundle.getString("nit.wizard.table.onid"));
		builder.append(delimeter);
		builder.append(channelUnitBundle.getString("programfilter.id"));
		builder.append(" (hex)");
		builder.append(delimeter);	
		builder.append(channelUnitBundle.getString("programfilter.id"));
		builder.append(delimeter);
		builder.append(nitBundle.getString("nit.wizard.table.frequency"));
		builder.append(delimeter);
		builder.append("Carrier");
		builder.append(delimeter);
		builder.append("Port");	
		builder.append(delimeter);
		builder.append(channelUnitBundle.getString("plugin.channelunit.designation.channelunit"));
	
		OutputStream outputStream = null;
		PrintWriter writer = null;
		try {
			// Opening the stream truncates an existing file before any row is written.
			outputStream = new FileOutputStream(file);
			writer = new PrintWriter(outputStream);
			
			// Each non-empty table is written as a blank line, the tab title for its index,
			// another blank line, the header, and then its rows in ascending LCN order.
			for(int i=0; i<DvbType.count(); i++) {
				if (mapLcnRadio[i].isEmpty())
					continue;
				
				writer.println();
				writer.println(NitWizardLcnPanel.getTabTitle(i));
				writer.println();
				writer.println(builder.toString());
				
				for (LcnEntry lcnEntry : mapLcnRadio[i].values()){
					int lcnNumber = lcnEntry.getLcnNumber();
					Float frequency = mapFrequencyRadio[i].get(lcnNumber);
					
					writer.print(lcnNumber);
					writer.print(delimeter);
					if (lcnEntry.isVisible()) {
						writer.print(nitBundle.getString("nit.yes"));
					} 
					else {
						writer.print(nitBundle.getString("nit.no"));
					}
					writer.print(delimeter);
					// Any occurrence of the delimiter inside a name becomes an underscore, so a
					// name cannot split into extra columns.
					writer.print(lcnEntry.getName().replace(delimeter, "_"));
					writer.print(delimeter);
					// The service id is written twice, as this hex column and as the decimal
					// column after it, matching the two service id header columns.
					writer.print(HexUtils.formatHex(lcnEntry.getTsId(), 4, true));
					writer.print(delimeter);
					writer.print(HexUtils.formatHex(lcnEntry.getOnId(), 4, true));
					writer.print(delimeter);
					writer.print(HexUtils.formatHex(lcnEntry.getSid(), 4, true));
					writer.print(delimeter);
					writer.print(lcnEntry.getSid());
					writer.print(delimeter);
					// An empty cell keeps the column count the same when no frequency was stored
					// for the LCN.
					if (frequency == null) {
						writer.print("");
					} 
					else {
						writer.print(frequency);
					}
					writer.print(delimeter);
					writer.print(mapCarrierRadio[i].get(lcnNumber).toString());
					writer.print(delimeter);
					writer.print(mapPortRadio[i].get(lcnNumber).toString());
					writer.print(delimeter);
					writer.println(mapChannelUnitRadio[i].get(lcnNumber).toString());
				}
			}
			// PrintWriter swallows IOExceptions, so checkError is the only place write failures
			// show up. It flushes first, so the result also covers rows still in the buffer.
			return !writer.checkError();
		}
		finally {
			// Closing the writer also flushes and closes the file stream beneath it; closing that
			// stream again afterwards has no further effect.
			if (writer != null) {
				writer.flush();
				writer.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}
	
	/**
	 * Writes an NIT in XML format
	 * @param file the file target
	 * @param nit the NIT, lcn entries
	 * @param writeDvbC 
	 * @param writeDvbTH 
	 * @return true if the write was performed successfully.
	 * @throws ParserConfigurationException indicates that not all dependencies needed for XML could be found.
	 * @throws IOException if the specified file could not be written
	 * @throws IllegalArgumentException if any argument is null
	 */
	public boolean writeNitFile(File file, NetworkInfo nit, boolean writeDvbC, boolean writeDvbTH) 
	throws ParserConfigurationException, IOException, IllegalArgumentException {
		
		// The same argument checks as the other writers, with their own log text.
		if (file == null) {
			IllegalArgumentException e = new IllegalArgumentException("file parameter may not be null");
			logger.error("NITFileWriter.writeToNitFile(...): File parameter is null.", e);
			throw e;
		}
		
		if (nit == null) {
			IllegalArgumentException e = new IllegalArgumentException("NIT parameter may not be null");
			logger.error("NITFileWriter.writeToNitFile(...): NIT parameter is null.", e);
			throw e;
		}
		// The whole DOM is built in memory before the file is opened, so a failure in buildNit
		// leaves an existing file untouched.
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
        Document doc = docBuilderFactory.newDocumentBuilder().newDocument();
       
        buildNit(doc, nit, writeDvbC, writeDvbTH);
        
        OutputStream out = null;
        try {
            out = new FileOutputStream(file); 
            // Returns true once DomSerializer finishes; a write failure comes out as an exception,
            // not as a false result.
            DomSerializer.serialize(doc, out);
            return true;
        } finally {
            if (out != null)
                out.close();
        }
	}
	
	/**
	 * Writes an LCN entry table in PDF format
	 * @param file the file target
	 * @param nit the lcn entries
	 * @param hex whether the ids are written in hexadecimal
	 * @throws TransformerException if the specified XSL Transformation failed (issue with XSL)
	 * @throws FOPException indicates that the specified XSL Transformation failed (issue with XML -> XSL)
	 * @throws IOException if the specified file could not be written
	 * @throws ParserConfigurationException indicates that not all dependencies needed for XML could be found.
	 * @throws IllegalArgumentException if any argument is null
	 */
	public void writePdfFile(File file, NetworkInfo nit, boolean hex) 
	throws TransformerException, FOPException, ParserConfigurationException, IOException, IllegalArgumentException {
		
		if (file == null) {
			IllegalArgumentException e = new IllegalArgumentException("file parameter may not be null");
			logger.error("NITFileWriter.writeToPDFFile(...): File parameter is null.", e);
			throw e;
		}
		
		if (nit == null) {
			IllegalArgumentException e = new IllegalArgumentException("NIT parameter may not be null");
			logger.error("NITFileWriter.writeToPDFFile(...): NIT parameter is null.", e);
			throw e;
		}
		
		// The stylesheet is loaded from the classpath and passed to FopConverter at the end, where
		// it turns the intermediate XML into the PDF.
		InputStream xslStream = getClass().getResourceAsStream("/config/lcntable2fo.xsl");
		List<NitEntry> entries = nit.getEntries();
		
		// index is the table type (DVB standard and TV/radio)
		TreeMap<Integer, LcnEntry>[] mapLcnRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Float>[] mapFrequencyRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapCarrierRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapPortRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapChannelUnitRadio = new TreeMap[DvbType.count()];
		
		
		for(int i=0; i<DvbType.count(); i++) {
			mapLcnRadio[i] = new TreeMap<Integer, LcnEntry>();
			mapFrequencyRadio[i] = new TreeMap<Integer, Float>();
			mapCarrierRadio[i] = new TreeMap<Integer, Integer>();
			mapPortRadio[i] = new TreeMap<Integer, Integer>();
			mapChannelUnitRadio[i] = new TreeMap<Integer, Integer>();
		}
		
		
		// sort entries[DVB-C,TV / DVB-C,Radio / DVB-TH,TV / DVB-TH,Radio] by LCN number
		if (entries != null) {
			// The same grouping pass as in writeCsvFile, with the same table index choice, the
			// same last-wins rule for duplicate LCNs and the same plus-one numbering.
			for (NitEntry entry : entries) {
				float frequency = entry.getFrequency();
				boolean isDvbC = entry.supports(ModulationType.QAM);
				
				for (LcnEntry lcnEntry : entry.getEntries()) {
					int lcn = lcnEntry.getLcnNumber();
					if (lcn > 0) {
						ModuleType serviceType = lcnEntry.getServiceType();
						int tableIndex = 0;
						
						if(isDvbC)
							tableIndex = serviceType.isTv() ? 0 : 1;
						else
							tableIndex = serviceType.isTv() ? 2 : 3;
						
						mapLcnRadio[tableIndex].put(lcn, lcnEntry);
						mapFrequencyRadio[tableIndex].put(lcn, frequency);
						mapCarrierRadio[tableIndex].put(lcn, entry.getCarrier().getCarrierNumber()+1);
						mapPortRadio[tableIndex].put(lcn, entry.getPort().getPortId()+1);
						mapChannelUnitRadio[tableIndex].put(lcn, entry.getChannelUnit()+1);
					}
				}
			}
		}
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
        // The root is an export element with no namespace; the table data goes into lcntable
        // children added below.
        Document doc = docBuilderFactory.newDocumentBuilder().getDOMImplementation().createDocument(null, "export", null);
        boolean hasEntry = false;
		
        // The UFOMINI application type gets its own title key; every other type shares the default
        // title.
        switch (ApplicationType.getCurrent()) {
			case UFOMINI:
				doc.getDocumentElement().setAttribute("title", nitBundle.getString("nit.wizard.export.table.mini.title"));
			break;
			default:
				doc.getDocumentElement().setAttribute("title", nitBundle.getString("nit.wizard.export.table.title"));
		}
		
        URL url = getClass().getClassLoader().getResource("resource/images/layout_logo.jpg");
		doc.getDocumentElement().setAttribute("logo", url.toString());
		
		// The column count is a fixed value of 2.
		doc.getDocumentElement().setAttribute(
				"columnCount",
				"2");
		
		// One lcntable is added for each non-empty table, in index order. When all tables are
		// empty none is added and hasEntry stays false, but the PDF is still produced.
		for(int i=0; i<DvbType.count(); i++) {
			if (!mapLcnRadio[i].isEmpty()) {
				hasEntry = true;
				
				Element lcntable = doc.createElement("lcntable");
		        doc.getDocumentElement().appendChild(lcntable);
		        
		        switch (ApplicationType.getCurrent()) {
					case UFOMINI:
						lcntable.setAttribute("title", nitBundle.getString("nit.wizard.export.table.mini.title"));
					break;	
					default:
						lcntable.setAttribute("title", nitBundle.getString("nit.wizard.export.table.title"));
				}				
				
				lcntable.setAttribute("logo", url.toString());
			
				// Each table carries its own logo, date, table type and user attributes, so every
				// lcntable holds its full header data.
				lcntable.setAttribute("date", formatCurrentDate());
				lcntable.setAttribute("dateLabel", nitBundle.getString("nit.wizard.export.table.date"));	
				
				lcntable.setAttribute("tableType", NitWizardLcnPanel.getTabTitle(i));
				lcntable.setAttribute("tableTypeLabel", nitBundle.getString("nit.wizard.export.table.type"));
				
				// The user is the system property user.name, passed through ensureCompliance
				// before it becomes an attribute.
				lcntable.setAttribute("user", XmlStringUtil.ensureCompliance(System.getProperty("user.name")));
				lcntable.setAttribute("userLabel", nitBundle.getString("nit.wizard.export.user"));
			
				lcntable.setAttribute("positionHeader", nitBundle.getString("nit.wizard.table.number"));
				lcntable.setAttribute("visibleHeader", nitBundle.getString("nit.lcn.visible"));
				lcntable.setAttribute("nameHeader", channelUnitBundle.getString("programfilter.name"));
				lcntable.setAttribute("tsIdHeader", nitBundle.getString("nit.wizard.table.tsid"));	
				lcntable.setAttribute("onIdHeader", nitBundle.getString("nit.wizard.table.onid"));
				lcntable.setAttribute("sIdHeader", channelUnitBundle.getString("programfilter.id"));
				
				for (LcnEntry lcnEntry : mapLcnRadio[i].values()) {
					Element lcntableentry = doc.createElement("lcntableentry");
					lcntable.appendChild(lcntableentry);
				
					int lcnNumber = lcnEntry.getLcnNumber();
					Object frequency = mapFrequencyRadio[i].get(lcnNumber);
					
					lcntableentry.setAttribute("position", Integer.toString(lcnNumber));
					
					// Visibility is stored twice: a localized yes or no text for display and a 1
					// or 0 flag.
					if (lcnEntry.isVisible()) {
						lcntableentry.setAttribute("visible", nitBundle.getString("nit.yes"));
						lcntableentry.setAttribute("isVisible", "1");
					} 
					else {
						lcntableentry.setAttribute("visible", nitBundle.getString("nit.no"));
						lcntableentry.setAttribute("isVisible", "0");
					}
					
					// With hex true the ids come from HexUtils.formatHex; otherwise they are plain
					// decimal, so a service id of 28 is written as "28".
					lcntableentry.setAttribute("tsId", hex ? HexUtils.formatHex(lcnEntry.getTsId(), 4, true) : Integer.toString(lcnEntry.getTsId()));
					lcntableentry.setAttribute("onId", hex ? HexUtils.formatHex(lcnEntry.getOnId(), 4, true) : Integer.toString(lcnEntry.getOnId()));
					lcntableentry.setAttribute("sId", hex ? HexUtils.formatHex(lcnEntry.getSid(), 4, true) : Integer.toString(lcnEntry.getSid()));
					lcntableentry.setAttribute("name", lcnEntry.getName());
					
					// When no frequency was stored the attribute is left out entirely, not written
					// empty.
					if (frequency != null)
						lcntableentry.setAttribute("frequency", frequency.toString());
												
					// Carrier, port and channel unit are the one-based values from the grouping
					// pass, looked up by this row's LCN.
					lcntableentry.setAttribute("carrier", mapCarrierRadio[i].get(lcnEntry.getLcnNumber()).toString());
					lcntableentry.setAttribute("port", mapPortRadio[i].get(lcnEntry.getLcnNumber()).toString());
					lcntableentry.setAttribute("channelunit", mapChannelUnitRadio[i].get(lcnEntry.getLcnNumber()).toString());
				}
			}
		}
		
		// hasEntry is "1" when at least one table was added and "0" otherwise.
		String hasLcn = (hasEntry) ? "1" : "0";
		doc.getDocumentElement().setAttribute("hasEntry", hasLcn);
        
		doc.getDocumentElement().setAttribute("pageLabel", nitBundle.getString("nit.wizard.export.table.page.label"));
		doc.getDocumentElement().setAttribute("ofLabel", nitBundle.getString("nit.wizard.export.table.of.label"));
		
		// mark the last lcntable with 1, all others with 0
		int pos = 0;
		// Example: with three lcntable elements the first two get lastLCNTable 0 and the third
		// gets 1; with none the loop does nothing.
		NodeList nlNode = doc.getDocumentElement().getElementsByTagName("lcntable");
		for(int i=0; i<nlNode.getLength(); i++) {
			Node cn = nlNode.item(i);
			Element ce = (Element) cn;
			
			if(i == nlNode.getLength()-1) // last element
				pos = 1;
			else
				pos = 0;
			
			ce.setAttribute("lastLCNTable", String.valueOf(pos));
		}
		
		// An identity Transformer writes the DOM as XML bytes into memory, and those bytes become
		// the input stream for FopConverter.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		
		final ByteArrayOutputStream xmlResultStream = new ByteArrayOutputStream();
		final StreamResult xmlResult = new StreamResult(xmlResultStream);
		transformer.transform(new DOMSource(doc), xmlResult);
		
		ByteArrayInputStream input = null;
		
		xmlResultStream.flush();
		byte[] xmlData = xmlResultStream.toByteArray();
		input = new ByteArrayInputStream(xmlData);
		xmlResultStream.close();
        
		try {
			// FopConverter applies the stylesheet and writes the result to file; the in-memory
			// input is closed whether or not the conversion succeeds.
			FopConverter.getInstance().convert(input, xslStream, 1, file);
		}
		finally {
			input.close();
		}
	}
	
	/**
	 * Writes visible LCN entries as one flat, namespaced XML list with an entry element per
	 * service, grouped by table type and sorted by LCN within each group. The ids are always
	 * written in decimal.
	 */
	public void writeXmlFile(File file, NetworkInfo nit, boolean isHex)
	throws TransformerException, FOPException, ParserConfigurationException, IOException, IllegalArgumentException {
		if (file == null) {
			IllegalArgumentException e = new IllegalArgumentException("file parameter may not be null");
			logger.error("NITFileWriter.writeToXMLFile(...): File parameter is null.", e);
			throw e;
		}
		
		if (nit == null) {
			IllegalArgumentException e = new IllegalArgumentException("NIT parameter may not be null");
			logger.error("NITFileWriter.writeToXMLFile(...): NIT parameter is null.", e);
			throw e;
		}
		
		// The same grouping pass as in the other LCN writers, so the tables, the duplicate LCN
		// rule and the one-based carrier, port and channel unit values all match.
		List<NitEntry> entries = nit.getEntries();
		
		// index is the table type (DVB standard and TV/radio)
		TreeMap<Integer, LcnEntry>[] mapLcnRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Float>[] mapFrequencyRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapCarrierRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapPortRadio = new TreeMap[DvbType.count()];
		TreeMap<Integer, Integer>[] mapChannelUnitRadio = new TreeMap[DvbType.count()];
		
		
		for(int i=0; i<DvbType.count(); i++) {
			mapLcnRadio[i] = new TreeMap<Integer, LcnEntry>();
			mapFrequencyRadio[i] = new TreeMap<Integer, Float>();
			mapCarrierRadio[i] = new TreeMap<Integer, Integer>();
			mapPortRadio[i] = new TreeMap<Integer, Integer>();
			mapChannelUnitRadio[i] = new TreeMap<Integer, Integer>();
		}
		
		
		// sort entries[DVB-C,TV / DVB-C,Radio / DVB-TH,TV / DVB-TH,Radio] by LCN number
		if (entries != null) {
			for (NitEntry entry : entries) {
				float frequency = entry.getFrequency();
				boolean isDvbC = entry.supports(ModulationType.QAM);
				
				for (LcnEntry lcnEntry : entry.getEntries()) {
					int lcn = lcnEntry.getLcnNumber();
					if (lcn > 0) {
						ModuleType serviceType = lcnEntry.getServiceType();
						int tableIndex = 0;
						
						if(isDvbC)
							tableIndex = serviceType.isTv() ? 0 : 1;
						else
							tableIndex = serviceType.isTv() ? 2 : 3;
						
						mapLcnRadio[tableIndex].put(lcn, lcnEntry);
						mapFrequencyRadio[tableIndex].put(lcn, frequency);
						mapCarrierRadio[tableIndex].put(lcn, entry.getCarrier().getCarrierNumber()+1);
						mapPortRadio[tableIndex].put(lcn, entry.getPort().getPortId()+1);
						mapChannelUnitRadio[tableIndex].put(lcn, entry.getChannelUnit()+1);
					}
				}
			}
		}
		
		final DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
        // The root element lcnexport carries the export namespace.
        Document doc = docBuilderFactory.newDocumentBuilder().getDOMImplementation().createDocument("http://www.zalbenex.de/usw/lcnexport", "lcnexport", null);
        
        // reference the schema location with the xsi prefix
        doc.getDocumentElement().setAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", "http://www.zalbenex.de/usw/lcnexport lcnexport.xsd");
        // The prefix is set after the attribute is created, so the attribute carries the xsi
        // prefix for schemaLocation.
        doc.getDocumentElement().getAttributeNodeNS("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation").setPrefix("xsi");
		
		// Each DvbType's getCode is used as the array index, so the codes must line up with the
		// table indices filled by the grouping pass.
		for(DvbType dvbType : DvbType.values()) {
			if (!mapLcnRadio[dvbType.getCode()].isEmpty()) {
				for (LcnEntry lcnEntry : mapLcnRadio[dvbType.getCode()].values()) {
					// Hidden services are dropped here, unlike in the CSV and PDF exports, which
					// list them with a no flag.
					if(lcnEntry.isVisible()) {
						Element entry = doc.createElement("entry");
						doc.getDocumentElement().appendChild(entry);
						
						Element type = doc.createElement("type");
						// The type text is the DvbType's getKey value, not the localized tab title
						// the other exports use.
						type.appendChild(doc.createTextNode(dvbType.getKey()));
						entry.appendChild(type);
				
						Element position = doc.createElement("position");
						position.appendChild(doc.createTextNode(Integer.toString(lcnEntry.getLcnNumber())));
						entry.appendChild(position);
						
						Element name = doc.createElement("name");				
						name.appendChild(doc.createTextNode(lcnEntry.getName()));
						entry.appendChild(name);
											
						Element tsid = doc.createElement("tsid");
						tsid.appendChild(doc.createTextNode(Integer.toString(lcnEntry.getTsId())));
						entry.appendChild(tsid);
						
						Element onid = doc.createElement("onid");
						onid.appendChild(doc.createTextNode(Integer.toString(lcnEntry.getOnId())));
						entry.appendChild(onid);
						
						Element sid = doc.createElement("sid");
						sid.appendChild(doc.createTextNode(Integer.toString(lcnEntry.getSid())));
						entry.appendChild(sid);
					
						Element carrier = doc.createElement("carrier");
						// The carrier, port and channel unit texts are the one-based values stored
						// under this entry's LCN.
						carrier.appendChild(doc.createTextNode(mapCarrierRadio[dvbType.getCode()].get(lcnEntry.getLcnNumber()).toString()));
						entry.appendChild(carrier);
						
						Element port = doc.createElement("port");
						port.appendChild(doc.createTextNode(mapPortRadio[dvbType.getCode()].get(lcnEntry.getLcnNumber()).toString()));
						entry.appendChild(port);
						
						Element channelUnit = doc.createElement("channelunit");
						channelUnit.appendChild(doc.createTextNode(mapChannelUnitRadio[dvbType.getCode()].get(lcnEntry.getLcnNumber()).toString()));
						entry.appendChild(channelUnit);
					}
				}
			}
		}
       
		// An identity transform writes the document straight to the file; the stream is closed
		// even when the transform fails.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			StreamResult result = new StreamResult(stream);
			transformer.transform(new DOMSource(doc), result);
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}
	
}
