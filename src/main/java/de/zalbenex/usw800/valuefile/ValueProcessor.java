/*
 * Turns the system element of a parsed value document into Carrier objects. process walks the
 * root's children and passes each carrier element to processCarrier, which copies the carrier
 * attributes and hands each channelunit child to processChannelUnit. That method in turn hands
 * each parameter child to processParameter. Problems that should reject the import are counted in
 * the shared LoggingErrorHandler, which the caller inspects after process returns; unknown
 * elements, unreadable carrier numbers and broken raw parameters are only logged.
 */
package de.zalbenex.usw800.valuefile;

import de.zalbenex.common.java5.utils.io.RawDataInputStream;
import de.zalbenex.common.java5.utils.io.RawDataOutputStream;
import de.zalbenex.usw800.common.xml.LoggingErrorHandler;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.ChannelUnit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValueProcessor {

	private static final Logger LOG = Logger.getLogger(ValueProcessor.class);
	private final Document document;
	/**
	 * Shared with the caller, which reads its counts after process(); this class only ever
	 * increments the fatal count.
	 */
	private final LoggingErrorHandler report;

	public ValueProcessor(Document document, LoggingErrorHandler report) {
		this.document = document;
		this.report = report;
	}

	/**
	 * Returns a list that is never null but may be partial: the first exception ends the loop and
	 * counts as fatal, leaving the carriers collected so far in the list, which ValueConfigReader
	 * then discards because of that count.
	 */
	public List<Carrier> process() {
		List<Carrier> carrierList = new ArrayList<Carrier>();
		NodeList systemNodeList = document.getElementsByTagName("system");

		// Exactly one system element is required; none or several count as fatal and yield an
		// empty list.
		if ((systemNodeList == null) || (systemNodeList.getLength() != 1)) {
			LOG.error("Processing DOM document: unable to find root node!");
			report.incrementFatalCount();
		} else {
			Node systemRootNode = systemNodeList.item(0);
			NodeList systemRootChilds = systemRootNode.getChildNodes();

			// A system element with no child nodes at all, not even whitespace, is fatal too.
			if ((systemRootChilds == null) || (systemRootChilds.getLength() <= 0)) {
				LOG.error("Processing DOM document: unable to find root's children!");
				report.incrementFatalCount();
			} else {
				try {
					for (int childIdx = 0; childIdx < systemRootChilds.getLength(); childIdx++) {

						final Node childNode = systemRootChilds.item(childIdx);

						// Only elements in the system namespace are handled; elements with no
						// namespace or another namespace are skipped without a warning and never
						// affect the report.
						if (childNode.getNodeType() == Node.ELEMENT_NODE) {
							String namespace = childNode.getNamespaceURI();

							if (namespace == null) {
								// discard
							} else if (namespace.equals("http://www.vendor.example/xsd/usw800/system")) {
								final String localname = childNode.getLocalName();

								if (localname.equals("carrier")) {
									Carrier processCarrier = processCarrier(childNode);

									// A null carrier, from an unreadable number, is dropped
									// without counting an error, so the import can still be
									// accepted.
									if (processCarrier != null) {
										carrierList.add(processCarrier);
									}
								} else if ("#text".equals(localname) || "#comment".equals(localname)
										|| "nitlcnwizardconfig".equals(localname)) {
									/* ignore comments and whitespaces */
								} else {
									// Unknown elements are logged with a stack trace but not
									// counted, so they do not reject the import;
									// nitlcnwizardconfig is skipped above because
									// ValueConfigReader decodes it separately.
									LOG.warn(
											"ValueProcessor.process(): Unknown node type detected <" + localname + ">.",
											new IllegalArgumentException("Unknown node type detected"));
								}
							}
						}
					}
				} catch (NumberFormatException e) {
					LOG.error("Processing DOM document: catched number format exception!", e);
					report.incrementFatalCount();
				} catch (Exception e) {
					LOG.error("Processing DOM document: catched exception!", e);
					report.incrementFatalCount();
				}
			}
		}
		return carrierList;
	}

	/**
	 * A missing number attribute leads to a NullPointerException that reaches process as a fatal
	 * error. Returns null only when CarrierId rejects the number text with NumberFormatException;
	 * every other attribute is optional.
	 */
	private Carrier processCarrier(Node carrierNode) {
		Carrier carrier;
		NamedNodeMap carrierAttributes = carrierNode.getAttributes();
		String numberStr = ((Attr) carrierAttributes.getNamedItem("number")).getValue();
		CarrierId number;
		try {
			number = new CarrierId(numberStr);
		} catch (NumberFormatException e) {
			LOG.error("ValueProcessor.processCarrier(...): Invalid carrier number: " + numberStr);
			return null;
		}
		carrier = new Carrier(number);

		// Each optional attribute follows one pattern: instanceof Attr is false for null, so a
		// missing attribute leads to an explicit null setter call instead of a wrapped value.
		Node firmwareNode = carrierAttributes.getNamedItem("firmware");
		if (firmwareNode instanceof Attr) {
			String firmwareStr = ((Attr) firmwareNode).getValue();

			carrier.setFirmware(new FirmwareVersion(firmwareStr));
		} else {
			carrier.setFirmware((FirmwareVersion) null);
		}

		Node firmwareBuildDateNode = carrierAttributes.getNamedItem("firmwarebuilddate");
		if (firmwareBuildDateNode instanceof Attr) {
			String firmwareBuildDateStr = ((Attr) firmwareBuildDateNode).getValue();

			carrier.setFirmwareBuildDate(new BuildDate(firmwareBuildDateStr));
		} else {
			carrier.setFirmwareBuildDate(null);
		}

		Node serialNumberNode = carrierAttributes.getNamedItem("serialnumber");
		if (serialNumberNode instanceof Attr) {
			String serialNumberStr = ((Attr) serialNumberNode).getValue();

			carrier.setSerialNumber(new SerialNumber(serialNumberStr));
		} else {
			carrier.setSerialNumber((SerialNumber) null);
		}

		Node buildNumberNode = carrierAttributes.getNamedItem("buildnumber");
		if (buildNumberNode instanceof Attr) {
			String buildNumberStr = ((Attr) buildNumberNode).getValue();

			// The build number text passes through UnsignedInt before being wrapped in
			// BuildNumber.
			carrier.setBuildNumber(new BuildNumber(new UnsignedInt(buildNumberStr)));
		} else {
			carrier.setBuildNumber((BuildNumber) null);
		}

		Node bootloaderNode = carrierAttributes.getNamedItem("bootloader");
		if (bootloaderNode instanceof Attr) {
			String bootloaderStr = ((Attr) bootloaderNode).getValue();

			carrier.setBootloader(new BootLoaderVersion(bootloaderStr));
		} else {
			carrier.setBootloader((BootLoaderVersion) null);
		}

		Node bootloaderBuildDateNode = carrierAttributes.getNamedItem("bootloaderbuilddate");
		if (bootloaderBuildDateNode instanceof Attr) {
			String bootloaderBuildDateStr = ((Attr) bootloaderBuildDateNode).getValue();

			carrier.setBootloaderBuildDate(new BuildDate(bootloaderBuildDateStr));
		} else {
			carrier.setBootloaderBuildDate(null);
		}

		Node gstNode = carrierAttributes.getNamedItem("gst");
		if (gstNode instanceof Attr) {
			String gstStr = ((Attr) gstNode).getValue();

			carrier.setGst(new HardwareVersion(gstStr));
		} else {
			carrier.setGst((HardwareVersion) null);
		}

		Node boardNumberNode = carrierAttributes.getNamedItem("BN");
		if (boardNumberNode instanceof Attr) {
			String boardNumberStr = ((Attr) boardNumberNode).getValue();

			carrier.setBoardNumber(new ProductNumber(boardNumberStr));
		} else {
			carrier.setBoardNumber((ProductNumber) null);
		}

		Node osNode = carrierAttributes.getNamedItem("os");
		if (osNode instanceof Attr) {
			String osStr = ((Attr) osNode).getValue();

			carrier.setOs(new OsVersion(osStr));
		} else {
			carrier.setOs((OsVersion) null);
		}

		Node osBuildDateNode = carrierAttributes.getNamedItem("osbuilddate");
		if (osBuildDateNode instanceof Attr) {
			String osBuildDateStr = ((Attr) osBuildDateNode).getValue();

			carrier.setOsBuildDate(new BuildDate(osBuildDateStr));
		} else {
			carrier.setOsBuildDate(null);
		}

		Node bundleVersionNode = carrierAttributes.getNamedItem("bundleversion");
		if (bundleVersionNode instanceof Attr) {
			String bundleVersionStr = ((Attr) bundleVersionNode).getValue();

			carrier.setBundleVersion(new BundleVersion(bundleVersionStr));
		} else {
			carrier.setBundleVersion((BundleVersion) null);
		}

		// Children are matched by node name; the result of processChannelUnit is not checked, so
		// an invalid channel unit only leaves that unit out of the carrier.
		NodeList carrierNodeList = carrierNode.getChildNodes();
		if (carrierNodeList != null) {
			for (int carrierNodeIdx = 0; carrierNodeIdx < carrierNodeList.getLength(); carrierNodeIdx++) {
				Node carrierChildNode = carrierNodeList.item(carrierNodeIdx);
				String carrierChildNodeName = carrierChildNode.getNodeName();

				if (carrierChildNodeName.equals("channelunit")) {
					processChannelUnit(carrierChildNode, carrier);
				} else if ("#text".equals(carrierChildNodeName) || "#comment".equals(carrierChildNodeName)) {
					// discarding text and comments
				} else {
					LOG.warn(
							"ValueProcessor.processCarrier(...): Unknown node type detected <"
									+ carrierChildNodeName + ">.",
							new IllegalArgumentException("Unknown node type detected"));
				}
			}
		}
		return carrier;
	}

	/**
	 * Returns false when the number is not an integer or the type text is empty, and then adds no
	 * channel unit; a NONE type also adds nothing but counts as valid. The type, name and firmware
	 * attributes must be present, or the exception ends process.
	 */
	private boolean processChannelUnit(Node channelUnitNode, Carrier carrier) {
		boolean channelUnitValid = true;
		NamedNodeMap channelUnitAttributes = channelUnitNode.getAttributes();
		String numberStr = ((Attr) channelUnitAttributes.getNamedItem("number")).getValue();
		int number;

		try {
			number = Integer.parseInt(numberStr);
		} catch (NumberFormatException e) {
			LOG.error("ValueProcessor.processChannelUnit(...): Invalid carrier number: " + numberStr);
			// The -1 only fills the variable; channelUnitValid being false keeps it from being
			// used.
			number = -1;
			channelUnitValid = false;
		}

		if (channelUnitValid) {
			String typeStr = ((Attr) channelUnitAttributes.getNamedItem("type")).getValue();

			if ((typeStr == null) || (typeStr.length() < 1)) {
				LOG.error("ValueProcessor.processChannelUnit(...): Invalid channel unit type: " + typeStr);
				channelUnitValid = false;
			} else {
				ModuleType type = new ModuleType(typeStr);

				if (type.equals(ModuleType.NONE)) {
					// nothing to do
				} else {
					final ChannelUnit channelUnit = carrier.addChannelUnit(new ModulePortId(number), type);
					channelUnit.setName(((Attr) channelUnitAttributes.getNamedItem("name")).getValue());

					channelUnit.setFirmware(((Attr) channelUnitAttributes.getNamedItem("firmware")).getValue());

					// buildnumber and gst are set only when present; when absent the unit keeps
					// whatever value it had after addChannelUnit.
					Node buildNumberNode = channelUnitAttributes.getNamedItem("buildnumber");
					if (buildNumberNode != null) {
						channelUnit.setBuildNumber(((Attr) buildNumberNode).getValue());
					}

					Node gstNode = channelUnitAttributes.getNamedItem("gst");
					if (gstNode != null) {
						channelUnit.setGst(((Attr) gstNode).getValue());
					}

					// set to standard values to prevent null pointer
					// assignments, null pointer exceptions and other mischief

					Node pluginAttribute = channelUnitAttributes.getNamedItem("plugin");
					// A missing plugin attribute becomes 0, and so does text Double cannot parse:
					// plugin="2.5" sets 2.5, while plugin="v2" logs an error and sets 0.
					if (pluginAttribute == null) {
						channelUnit.setPlugin(0);
					} else {
						String pluginVersion = ((Attr) pluginAttribute).getValue();
						try {
							channelUnit.setPlugin(Double.parseDouble(pluginVersion));
						} catch (NumberFormatException e) {
							LOG.error("ValueProcessor.processChannelUnit(...): Invalid plugin version: " + pluginVersion);
							channelUnit.setPlugin(0);
						}
					}

					Node usw800Attribute = channelUnitAttributes.getNamedItem("usw800");
					if (usw800Attribute == null) {
						channelUnit.setUsw800(null);
					} else {
						channelUnit.setUsw800(((Attr) usw800Attribute).getValue());
					}

					// Only parameter children are processed; anything else besides text and
					// comments is logged and ignored.
					NodeList channelUnitNodeList = channelUnitNode.getChildNodes();
					if (channelUnitNodeList != null) {
						for (int channelUnitNodeIdx = 0; channelUnitNodeIdx < channelUnitNodeList
								.getLength(); channelUnitNodeIdx++) {
							Node channelUnitChildNode = channelUnitNodeList.item(channelUnitNodeIdx);
							String channelUnitChildNodeName = channelUnitChildNode.getNodeName();

							if (channelUnitChildNodeName.equals("parameter")) {
								processParameter(channelUnit, channelUnitChildNode);
							} else if ("#text".equals(channelUnitChildNodeName)
									|| "#comment".equals(channelUnitChildNodeName)) {
								// discarding text and comments
							} else {
								LOG.warn(
										"ValueProcessor.processChannelUnit(...): Unknown node type detected <"
												+ channelUnitChildNodeName + ">.",
										new IllegalArgumentException("Unknown node type detected"));
							}
						}
					}
				}
			}
		}
		return channelUnitValid;
	}

	/**
	 * The name and value attributes must be present. A raw attribute of any value selects the raw
	 * path, so raw="false" is still decoded as raw data. A repeated name replaces the earlier
	 * value and logs both.
	 */
	private void processParameter(ChannelUnit channelUnit, Node parameterNode) {
		NamedNodeMap parameterAttributes = parameterNode.getAttributes();
		String name = ((Attr) parameterAttributes.getNamedItem("name")).getValue();
		String value = ((Attr) parameterAttributes.getNamedItem("value")).getValue();
		boolean raw = parameterAttributes.getNamedItem("raw") != null;

		if (raw) {
			RawDataInputStream rdis = null;

			try {
				// The value text is decoded through RawDataInputStream into a buffer as long as
				// the ASCII text, and copyOf trims it to the number of bytes actually read.
				byte[] valueAscii = value.getBytes("US-ASCII");
				ByteArrayInputStream bais = new ByteArrayInputStream(valueAscii);
				rdis = new RawDataInputStream(bais);

				byte[] buffer = new byte[valueAscii.length];
				int length = rdis.read(buffer);
				Object oldValue = channelUnit.setParameter(name, Arrays.copyOf(buffer, length));

				// A replaced raw value is encoded back to ASCII text through RawDataOutputStream
				// so the warning shows old and new values in the same text form.
				if (oldValue instanceof byte[]) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					RawDataOutputStream rdos = new RawDataOutputStream(baos);
					rdos.write((byte[]) oldValue);
					rdos.close();
					oldValue = baos.toString("US-ASCII");
				}

				if (oldValue != null) {
					LOG.warn("ValueProcessor.processParameter(...): Replaced value for parameter \"" + name
							+ "\" (old: \"" + oldValue + "\", new: \"" + value + "\").");
				}
			} catch (Exception e) {
				// Failures are logged at fatal level but not counted in the report, so they do not
				// reject the import.
				LOG.fatal("Unable to read raw data of parameter" + name, e);
			} finally {
				if (rdis != null) {
					try {
						rdis.close();
					} catch (IOException e) {
						LOG.error("ValueProcessor.processParameter(...): ", e);
					}
				}
			}
		} else {
			// Plain values are stored as the unchanged attribute text.
			Object oldValue = channelUnit.setParameter(name, value);
			if (oldValue != null) {
				LOG.warn("ValueProcessor.processParameter(...): Replaced value for parameter \"" + name
						+ "\" (old: \"" + oldValue + "\", new: \"" + value + "\").");
			}
		}
	}
}
