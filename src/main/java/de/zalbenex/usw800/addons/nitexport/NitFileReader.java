package de.zalbenex.usw800.addons.nitexport;

import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.common.java5.utils.xml.XmlSchemaValidator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NitFileReader
{
	private final static Logger logger = Logger.getLogger(NitFileReader.class);

	private DvbStandards standards;

	/**
	 * Gets the DVB standards read from the last parsed document.
	 * @return DVB standards, or null if none were given
	 */
	public DvbStandards getStandards()
	{
		return standards;
	}

	/**
	 * Reading an XML file and return a NetworkInfo object.
	 * @param file XML-File containing the network information
	 * @return The retrieved network information
	 * @throws IllegalArgumentException If the file parameter is null
	 * @throws ParserConfigurationException If no document builder could be created
	 * @throws SAXException If the specified XML file could not be parsed properly
	 * @throws IOException If an IO error occurred while reading the XML file
	 */
	public NetworkInfo readFile(final File file)
			throws IllegalArgumentException, ParserConfigurationException, SAXException, IOException
	{
		// Reset before the null check so that after a failed read or a document without a nit
		// element, getStandards returns null rather than the previous document's value.
		standards = null;
		if (file == null)
		{
			final IllegalArgumentException iae = new IllegalArgumentException("file parameter may not be null");
			logger.error("NITFileReader.readFile(...): File parameter is null.",iae);
			throw iae;
		}

		final InputStream stream = new BufferedInputStream(new FileInputStream(file));
		try
		{
			return readStream(stream);
		}
		finally
		{
			stream.close();
		}
	}

	/**
	 * Reading an XML stream and return a NetworkInfo object.
	 * @param stream stream containing the network information
	 * @return The retrieved network information
	 * @throws IllegalArgumentException If the stream parameter is null
	 * @throws ParserConfigurationException If no document builder could be created
	 * @throws SAXException If the specified XML stream could not be parsed properly
	 * @throws IOException If an IO error occurred while reading the XML stream
	 */
	public NetworkInfo readStream(final InputStream stream)
			throws IllegalArgumentException, ParserConfigurationException, SAXException, IOException
	{
		standards = null;
		if (stream == null)
		{
			final IllegalArgumentException iae = new IllegalArgumentException("stream parameter may not be null");
			logger.error("NITFileReader.readStream(...): Stream parameter is null.",iae);
			throw iae;
		}

		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		// do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This is an Apache parser feature; setFeature throws ParserConfigurationException if the
		// factory in use does not recognize it, so the read fails before any parsing.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setExpandEntityReferences(false);
		final DocumentBuilder parser = factory.newDocumentBuilder();
		final Document document = parser.parse(stream);

		// Schema validation runs on the parsed DOM before any value is read, so the attribute
		// checks below only matter for what the schema leaves optional.
		XmlSchemaValidator.validateWithResource("/schema/nit.xsd", document);
		
		return parseDocument(document);
	}

	private NetworkInfo parseDocument(final Document document)
	{
		final NetworkInfo networkInfo = new NetworkInfo();

		// Matches nit elements anywhere in the tree, in document order, not just the root.
		final NodeList nitNodes = document.getElementsByTagName("nit");

		// only the first nit element is used
		if ((nitNodes != null) && (nitNodes.getLength() >= 1))
		{
			final Node nitNode = nitNodes.item(0);
			final NamedNodeMap attributes = nitNode.getAttributes();
			if (attributes != null)
			{
				// get network id
				final Node networkIdAttr = attributes.getNamedItem("id");
				if (networkIdAttr != null)
				{
					networkInfo.setNetworkId(networkIdAttr.getNodeValue());
				}

				// get network name
				final Node networkName = attributes.getNamedItem("name");
				if (networkName != null)
				{
					networkInfo.setNetworkName(networkName.getNodeValue());
				}
			}

			// get all entry nodes
			final NodeList entries = nitNode.getChildNodes();
			if (entries != null)
			{
				// Child nodes include whitespace text nodes; the name checks below skip them and
				// anything else that is not an entry or dvbStandards element.
				for (int i = 0; i < entries.getLength(); i++)
				{
					final Node entryNode = entries.item(i);
					if ("entry".equals(entryNode.getNodeName())|| "entryCofdm".equals(entryNode.getNodeName()))
					{
						final NitEntry nitEntry = parseEntry(entryNode);
						if (nitEntry != null)
							networkInfo.addEntry(nitEntry);
					}
					else if ("dvbStandards".equals(entryNode.getNodeName()))
					{
						// With several dvbStandards elements the last one wins, and a later one
						// that enables nothing resets standards to null.
						standards = parseDvbStandards(entryNode);
					}
				}
			}
			// A nit element with no usable entries still yields an empty NetworkInfo; null is
			// returned only when there is no nit element at all.
			return networkInfo;
		}

		return null;
	}

	/**
	 * XML entries needs to look like this one:
	 * <code>
		<entry frequency="609230000" symbolrate="6875000" qam="256" tsid="50101" onid="284" carrier="0" port="0">
			<lcnentry number="1" name="ARD" sid="20101" service_type="1" visible="true"/>
			<lcnentry number="28" name="ICE Radio" sid="17301" service_type="2" visible="true"/>
			<lcnentry number="2" name="ZDF" sid="20102" service_type="1" visible="true"/>
		</entry>
	 * </code>
	 * OR
	 * <code>
		<entryCofdm frequency="609230000" tsid="50101" onid="284" orig_onid="284" orig_tsid="50101" carrier="0" port="0" constellation="64QAM">
			<lcnentry number="1" name="ZDF" sid="20101" orig_sid="20101" service_type="1" visible="true"/>
			<lcnentry number="2" name="3sat" sid="20102" orig_sid="20102" service_type="1" visible="true"/>
		</entryCofdm>
	 * </code>
	 * @param entryNode the entry or entryCofdm node
	 * @return the parsed entry, or null if attributes are missing
	 */
	private NitEntry parseEntry(final Node entryNode)
	{
		final NamedNodeMap attributes = entryNode.getAttributes();
		if (attributes == null)
		{
			return null;
		}

		final Node frequencyAttr = attributes.getNamedItem("frequency");
		final Node tsidAttr = attributes.getNamedItem("tsid");
		final Node onidAttr = attributes.getNamedItem("onid");
		final Node orig_tsidAttr = attributes.getNamedItem("orig_tsid");
		final Node orig_onidAttr = attributes.getNamedItem("orig_onid");

		final Node carrierAttr = attributes.getNamedItem("carrier");
		final Node portAttr = attributes.getNamedItem("port");
		final Node channelunitAttr = attributes.getNamedItem("channelunit");

		// A missing required attribute drops only this entry; the caller continues with the next
		// sibling.
		if ((frequencyAttr == null) || (tsidAttr == null) || (onidAttr == null) || (carrierAttr == null)
				|| (portAttr == null))
		{
			logger.error("NITFileReader.parseNITEntry(...): XML NIT entry attribute missing "
					+ "(or incorrect parameter received)!");
			return null;
		}

		// A float holds integers exactly only up to 2^24, so larger frequencies are rounded, e.g.
		// 609230000 is stored as 609230016.
		final float frequencyHz = Float.parseFloat(frequencyAttr.getNodeValue());
		// A non-numeric value throws NumberFormatException, which is unchecked and aborts the
		// whole read instead of skipping this entry.
		final int tsid = Integer.parseInt(tsidAttr.getNodeValue());
		final int onid = Integer.parseInt(onidAttr.getNodeValue());
		final int origTsId = orig_tsidAttr == null ? tsid : Integer.parseInt(orig_tsidAttr.getNodeValue());
		final int origOnId = orig_onidAttr == null ? onid : Integer.parseInt(orig_onidAttr.getNodeValue());
		final CarrierId carrier = new CarrierId(Integer.parseInt(carrierAttr.getNodeValue()));
		final ModulePortId port = new ModulePortId(Integer.parseInt(portAttr.getNodeValue()));
		// channelunit is optional and defaults to 0.
		final int channelunit = channelunitAttr == null ? 0 : Integer.parseInt(channelunitAttr.getNodeValue());
		NitEntry nitEntry;

		// symbolrate and qam are required only for the QAM form; the COFDM form has its own
		// required set below.
		if ("entry".equals(entryNode.getNodeName()))
		{
			final Node symbolrateAttr = attributes.getNamedItem("symbolrate");
			final Node qamAttr = attributes.getNamedItem("qam");
			if ((symbolrateAttr == null) || (qamAttr == null))
			{
				logger.error("NITFileReader.parseNITEntry(...): XML NIT entry attribute missing "
						+ "(or incorrect parameter received)!");
				return null;
			}
			// Only the symbol rate is parsed as a number; qam is passed on as the raw string, e.g.
			// "256".
			final float symbolrateHz = Float.parseFloat(symbolrateAttr.getNodeValue());
			final String qam = qamAttr.getNodeValue();
			nitEntry = new QamEntry(	frequencyHz, 
										symbolrateHz, 
										qam, 
										tsid, 
										onid, 
										carrier, 
										port, 
										channelunit);
		}
		else if ("entryCofdm".equals(entryNode.getNodeName()))
		{
			final Node constellationAttr = attributes.getNamedItem("constellation");
			final Node hierarchyInfoAttr = attributes.getNamedItem("hierarchyInfo");
			final Node codeRateHPAttr = attributes.getNamedItem("codeRateHP");
			final Node codeRateLPAttr = attributes.getNamedItem("codeRateLP");
			final Node guardIntervalAttr = attributes.getNamedItem("guardInterval");
			final Node transmissionModeAttr = attributes.getNamedItem("transmissionMode");
			final Node otherFreqFlagAttr = attributes.getNamedItem("otherFreqFlag");
			final Node sysDescriptorAttr = attributes.getNamedItem("sysDescriptor");
			final Node bandwidthAttr = attributes.getNamedItem("bandwidth");
			final Node priorityAttr = attributes.getNamedItem("priority");
			final Node timeSlicingIndicatorAttr = attributes.getNamedItem("timeSlicingIndicator");
			final Node mpeFecIndicatorAttr = attributes.getNamedItem("mpeFecIndicator");

			if ((constellationAttr == null) || (hierarchyInfoAttr == null) || (codeRateHPAttr == null) ||
				(codeRateLPAttr == null) || (guardIntervalAttr == null) || (transmissionModeAttr == null) ||
				(otherFreqFlagAttr == null) || (sysDescriptorAttr == null) || (bandwidthAttr == null) ||
				(priorityAttr == null) || (timeSlicingIndicatorAttr == null) || (mpeFecIndicatorAttr == null))
			{
				logger.error("NITFileReader.parseNITEntry(...): XML NIT entry attribute missing "
						+ "(or incorrect parameter received)!");
				return null;
			}
			// All COFDM parameters are passed on as raw strings without checking their values.
			final String constellation = constellationAttr.getNodeValue();
			final String hierarchyInfo = hierarchyInfoAttr.getNodeValue();
			final String codeRateHP = codeRateHPAttr.getNodeValue();
			final String codeRateLP = codeRateLPAttr.getNodeValue();
			final String guardInterval = guardIntervalAttr.getNodeValue();
			final String transmissionMode = transmissionModeAttr.getNodeValue();
			final String otherFreqFlag = otherFreqFlagAttr.getNodeValue();
			final String sysDescriptor = sysDescriptorAttr.getNodeValue();
			final String bandwidth = bandwidthAttr.getNodeValue();
			final String priority = priorityAttr.getNodeValue();
			final String timeSlicingIndicator = timeSlicingIndicatorAttr.getNodeValue();
			final String mpeFecIndicator = mpeFecIndicatorAttr.getNodeValue();

			nitEntry = new CofdmEntry(	frequencyHz, 
										constellation, 
										hierarchyInfo, 
										codeRateHP, 
										codeRateLP, 
										guardInterval, 
										transmissionMode, 
										otherFreqFlag, 
										sysDescriptor, 
										bandwidth, 
										priority, 
										timeSlicingIndicator, 
										mpeFecIndicator, 
										tsid, 
										onid, 
										carrier, 
										port, 
										channelunit);
		}
		else
		{
			logger.warn("NITFileReader.parseNITEntry(...): Unable to find the correct type of the NIT entry!");
			return null;
		}
		
		// original ids default to tsid / onid if not given
		nitEntry.setOrigTsId(origTsId);
		nitEntry.setOrigOnId(origOnId);

		// try to parse LCN information
		final NodeList entries = entryNode.getChildNodes();
		if (entries != null)
		{
			for (int i = 0; i < entries.getLength(); i++)
			{
				final Node lcnEntryNode = entries.item(i);
				if ("lcnentry".equals(lcnEntryNode.getNodeName()))
				{
					// LCN entries get the enclosing entry's tsid and onid, never the orig_tsid or
					// orig_onid values.
					final LcnEntry lcnEntry = parseLcnEntry(lcnEntryNode, tsid, onid);
					if (lcnEntry != null)
						nitEntry.addEntry(lcnEntry);
				}
			}
		}
		return nitEntry;
	}

	/**
	 * XML entries needs to look like this one:
	 * <code>
	 * <lcnentry number="1" name="ARD" sid="20101" service_type="1" visible="true" orig_sid="20101"/>
	 * <lcnentry number="2" name="ZDF" sid="20102" service_type="1" visible="true" orig_sid="20102"/>
	 * </code>
	 * @param lcnEntryNode the lcnentry node
	 * @param tsid transport stream id of the enclosing entry
	 * @param onid original network id of the enclosing entry
	 * @return the parsed LCN entry, or null if attributes are missing
	 */
	private LcnEntry parseLcnEntry(final Node lcnEntryNode, final int tsid, final int onid)
	{
		// Same rule as for entries: a missing required attribute drops only this LCN entry, while
		// a malformed number throws.
		final NamedNodeMap attributes = lcnEntryNode.getAttributes();
		if (attributes == null)
		{
			return null;
		}
		
		final Node numberAttr = attributes.getNamedItem("number");
		final Node nameAttr = attributes.getNamedItem("name");
		final Node sidAttr = attributes.getNamedItem("sid");
		final Node orig_sidAttr = attributes.getNamedItem("orig_sid");
		final Node visibleAttr = attributes.getNamedItem("visible");
		final Node service_typeAttr = attributes.getNamedItem("service_type");

		if ((numberAttr == null) || (nameAttr == null) || (sidAttr == null) || (visibleAttr == null)
				|| (service_typeAttr == null))
		{
			logger.error("NITFileReader.parseLCNEntry(...): XML LCN entry attribute missing "
					+ "(or incorrect parameter received)!");
			return null;
		}

		final int number = Integer.parseInt(numberAttr.getNodeValue());
		final String name = nameAttr.getNodeValue();
		final int sid = Integer.parseInt(sidAttr.getNodeValue());
		// orig_sid is optional and falls back to sid.
		final int origSid = orig_sidAttr == null ? sid : Integer.parseInt(orig_sidAttr.getNodeValue());
		// parseBoolean gives true only for "true" in any letter case; "1", "yes" or an empty value
		// all give false.
		final boolean visible = Boolean.parseBoolean(visibleAttr.getNodeValue());
		final ModuleType serviceType = new ModuleType(Integer.parseInt(service_typeAttr.getNodeValue()));

		return new LcnEntry(tsid, onid, number, name, sid, origSid, visible, serviceType);
	}

	/**
	 * XML entries needs to look like this one:
	 * <code>
	 * <dvbStandards dvbC="true" dvbTH="true" />
	 * </code>
	 * or this one:
	 * <code>
	 * <dvbStandards dvbC="false" dvbTH="true" />
	 * </code>
	 * or
	 * <code>
	 * <dvbStandards dvbC="true" />
	 * </code>
	 * or this one:
	 * <code>
	 * <dvbStandards dvbTH="true" />
	 * </code>
	 * @param dvbStandardsNode the dvbStandards node
	 * @return the parsed standards, or null if none is enabled
	 */
	private DvbStandards parseDvbStandards(final Node dvbStandardsNode)
	{
		final NamedNodeMap attributes = dvbStandardsNode.getAttributes();
		if (attributes == null)
		{
			return null;
		}
		
		// Bit 1 marks DVB-C and bit 2 marks DVB-T/H, so both together give 3.
		int flags = 0;
		final Node dvbC = attributes.getNamedItem("dvbC");
		final Node dvbTH = attributes.getNamedItem("dvbTH");

		// no attribute defined: both standards
		if ((dvbC == null) && (dvbTH == null)) 
		{
			// An element with neither attribute enables both standards, while one with only
			// dvbC="true" yields 1.
			flags = 3;
		}
		else
		{
			// dvb-C
			if ((dvbC != null) && Boolean.parseBoolean(dvbC.getNodeValue()))
				flags |= 1;

			// dvb-TH
			if ((dvbTH != null) && Boolean.parseBoolean(dvbTH.getNodeValue()))
				flags |= 2;
		}
		// Attributes that are present but all false give 0 and therefore null, e.g. dvbC="false"
		// alone.
		return flags == 0 ? null : new DvbStandards(flags);
	}
}
