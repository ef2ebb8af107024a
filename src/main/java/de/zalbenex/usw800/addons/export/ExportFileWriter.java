/*
 * Builds an XML export of compositions as a DOM and writes it to a file. writeToFile checks its
 * arguments and creates the document. addCarriers then adds a root export element and one or more
 * carrier pages per composition. addCarrier spreads a composition's slots across as many pages as
 * their estimated row heights need. Each slot becomes either a module element (ChunitList units,
 * through addModule, addOutput and addInput) or a channelunit element (through addChannelUnit).
 * Labels come from the static messages bundle and the page date from formatDate.
 */
package de.zalbenex.usw800.addons.export;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.export.ChunitList.Chunit;
import de.zalbenex.usw800.addons.export.ChunitList.ChunitInput;
import de.zalbenex.usw800.addons.export.ChunitList.ChunitOutput;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.xml.DomSerializer;
import de.zalbenex.usw800.common.xml.XmlStringUtil;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ExportFileWriter {

	private static final Logger logger = Logger.getLogger(ExportFileWriter.class);

	/**
	 * The bundle name is the base name with the current language suffix appended; as a static
	 * final it is resolved once at class load, so a later language change does not alter the
	 * labels.
	 */
	public static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.export" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Emits one carrier element per page for composition c. The outer do-while and the inner slot
	 * loop share slotCount. A slot that overflows a page breaks out without advancing slotCount,
	 * so the next page starts again at that slot. The do-while ends once every bank slot is used,
	 * and it emits at least one carrier even when the bank count is zero.
	 */
	private void addCarrier(Document document, Element eleExport, String location, String user, boolean displayFileName, String[] notes, Composition c) {
		int slotCount = 0;
		do {
			Element eleCarrier = document.createElement("carrier");
			switch (ApplicationType.getCurrent()) {
			case UFOMINI:
				eleCarrier.setAttribute("title", messages.getString("export.page.mini.title"));
				break;
			case UFONANO:
				eleCarrier.setAttribute("title", messages.getString("export.page.nano.title"));
				break;
			default:
				eleCarrier.setAttribute("title", messages.getString("export.page.title"));
				break;
			}
			eleCarrier.setAttribute("titleColor", messages.getString("export.page.title.color"));
			// The logo image must be on the classpath, since the resource URL is dereferenced
			// directly.
			eleCarrier.setAttribute("logo", this.getClass().getClassLoader().getResource("resource/images/layout_logo.jpg").toString());
			eleCarrier.setAttribute("numberLabel", messages.getString("export.page.unit"));
			eleCarrier.setAttribute("number", XmlStringUtil.ensureCompliance(c.getName()));
			eleCarrier.setAttribute("dateLabel", messages.getString("export.page.date"));
			eleCarrier.setAttribute("date", this.formatDate());
			eleCarrier.setAttribute("locationLabel", messages.getString("export.page.location"));
			eleCarrier.setAttribute("location", XmlStringUtil.ensureCompliance(location));
			eleCarrier.setAttribute("userLabel", messages.getString("export.page.user"));
			eleCarrier.setAttribute("user", XmlStringUtil.ensureCompliance(user));
			if (displayFileName) {
				eleCarrier.setAttribute("displayFileName", "1");
				eleCarrier.setAttribute("filenameLabel", messages.getString("export.page.filename"));
				File f = SaveController.getInstance().getSaveFile();
				// Shows the absolute path of the current save file, or an empty string when
				// nothing has been saved yet.
				eleCarrier.setAttribute("filename", XmlStringUtil.ensureCompliance(((f == null) ? "" : f.getAbsolutePath())));
			} else {
				eleCarrier.setAttribute("displayFileName", "0");
			}
			eleCarrier.setAttribute("notesLabel", messages.getString("export.page.notes"));
			// At most five notes are exported, as notes1 to notes5; for example, seven notes still
			// give only notes1 to notes5, and fewer notes leave the remaining attributes absent.
			for (int i = 0; (i < notes.length) && (i < 5); i++) {
				eleCarrier.setAttribute("notes" + (i + 1), XmlStringUtil.ensureCompliance(notes[i]));
			}
			eleCarrier.setAttribute("positionHeader", messages.getString("export.table.position"));
			eleCarrier.setAttribute("typeHeader", messages.getString("export.table.type"));
			eleCarrier.setAttribute("channelUnitHeader", messages.getString("export.table.channelunit"));
			eleCarrier.setAttribute("inputFreqHeader", messages.getString("export.table.inputfreq"));
			eleCarrier.setAttribute("outputFreqHeader", messages.getString("export.table.outputfreq"));
			eleCarrier.setAttribute("programHeader", messages.getString("export.table.program"));
			CompositionUnit unit;
			ModulePortId slot;
			int heightSum = 0;
			// Slots are walked by bank index from where the previous page stopped; slots that are
			// not user selectable are consumed without output.
			for (int i = slotCount; i < UfoSizes.getBankCount(); i++) {
				slot = new ModulePortId(i);
				if (!slot.isUserSelectable()) {
					slotCount++;
					continue;
				}
				unit = c.getUnit(slot);
				Channel channel;
				AbstractChannelUnitController compositionUnitInfo = null;
				if (unit != null) {
					compositionUnitInfo = unit.getUnitType();
				}
				// instanceof is false for a null unit type, so an empty slot falls to the other
				// branch and becomes a one-row channelunit element with an empty name.
				if (compositionUnitInfo instanceof ChunitList) {
					ChunitList chunitList = (ChunitList) compositionUnitInfo;
					List<Chunit> chunits = null;
					if (chunitList != null && !chunitList.getUnitType().equals(ModuleType.NONE)) {
						PluginController.getInstance().findUnit(chunitList.getUnitType(), false);
						chunits = chunitList.getChunits();
					}
					// The row count is the total number of inputs over all chunits, or 1 when
					// there are none; for example, chunits with 2 and 3 inputs give 5 rows and a
					// height of 20 + 17 * 4 = 88.
					int cuCount = 0;
					if (chunits != null && !chunits.isEmpty()) {
						Iterator<Chunit> i2 = chunits.iterator();
						while (i2.hasNext()) {
							cuCount += i2.next().getInputs().size();
						}
					} else {
						cuCount = 1;
					}
					int delta = 20 + (17 * (cuCount - 1));
					if (heightSum == 0) {
						// the first module of a page is always added
						addModule(document, eleCarrier, unit, c.getRoute(), slot, chunits);
						heightSum += delta;
					} else {
						// A later module is added only if the running height stays within 540;
						// otherwise the loop breaks with slotCount unchanged, so this slot opens
						// the next page.
						heightSum += delta;
						if (heightSum > 540) {
							break;
						}
						addModule(document, eleCarrier, unit, c.getRoute(), slot, chunits);
					}
				} else {
					// Any unit type that is not a ChunitList is cast to ChannelUnitInfo here, so
					// unit types on this path must implement it.
					ChannelUnitInfo compositionChannelUnitInfo = (unit == null) ? null : (ChannelUnitInfo) unit.getUnitType();
					if (compositionChannelUnitInfo != null && !compositionChannelUnitInfo.getUnitType().equals(ModuleType.NONE)) {
						channel = PluginController.getInstance().findUnit(compositionChannelUnitInfo.getUnitType(), false);
					} else {
						channel = null;
					}
					int cuCount = 0;
					if (channel == null) {
						cuCount = 1;
					} else {
						// The row count takes the larger of the current and maximum multiplicity,
						// capped at maxChannelUnits; for example, counts 2 and 4 give 4 rows when
						// the cap allows it, adding 20 + 17 * 3 = 71. A slot with no resolvable
						// channel counts as one row.
						cuCount = Math.min(Math.max(channel.getMultiplicity().getCount(), channel.getMaxMultiplicity().getCount()),
								ChannelCount.maxChannelUnits);
					}
					// Channel units get no first-on-page exception: the loop breaks as soon as the
					// page total exceeds 540.
					heightSum += 20 + (17 * (cuCount - 1));
					if (heightSum > 540) {
						break;
					}
					addChannelUnit(document, eleCarrier, unit, c.getRoute(), slot);
				}
				slotCount++;
			}
			eleExport.appendChild(eleCarrier);
		} while (slotCount < UfoSizes.getBankCount());
	}

	/**
	 * Writes one channelunit element for a slot. The name comes from the unit itself when its
	 * channel plugin is found. When the plugin is not found, it comes from the system value
	 * channel unit for this carrier and slot. The name is empty for an empty slot or a NONE type.
	 */
	private void addChannelUnit(Document document, Element eleCarrier, CompositionUnit unit, CarrierId carrierId, ModulePortId slot) {
		Element eleChUnit = document.createElement("channelunit");
		eleChUnit.setAttribute("position", String.valueOf(slot.getGuiString(null)));
		ChannelUnitInfo ui = null;
		Channel channel = null;
		if (unit == null) {
			eleChUnit.setAttribute("name", "");
		} else {
			ui = (ChannelUnitInfo) unit.getUnitType();
			if (ui != null && !ui.getUnitType().equals(ModuleType.NONE)) {
				channel = PluginController.getInstance().findUnit(ui.getUnitType(), false);
				if (channel == null) {
					ChannelUnit cu = SystemValueController.getInstance().getChannelUnit(carrierId, slot);
					eleChUnit.setAttribute("name", XmlStringUtil.ensureCompliance(((cu == null) ? "" : cu.getName())));
				} else {
					eleChUnit.setAttribute("name", XmlStringUtil.ensureCompliance(ui.getUnitName()));
				}
			} else {
				eleChUnit.setAttribute("name", "");
			}
		}
		// Without a channel, only the A attributes are written, all empty, with a count of 0.
		if (channel == null) {
			eleChUnit.setAttribute("channelUnitCount", "0");
			eleChUnit.setAttribute("inputFreqA", "");
			eleChUnit.setAttribute("outputFreqA", "");
			eleChUnit.setAttribute("programA", "");
		} else {
			// The same row count formula as in addCarrier, so the rows written match the height
			// reserved for this slot.
			int cuCount = Math.min(Math.max(channel.getMultiplicity().getCount(), channel.getMaxMultiplicity().getCount()), ChannelCount.maxChannelUnits);
			eleChUnit.setAttribute("channelUnitCount", String.valueOf(cuCount));
			for (int i = 0; i < cuCount; i++) {
				// Levels are numbered from 0, and each level's symbol is appended to the attribute
				// names, giving one inputFreq, outputFreq and program set per level.
				GuiElement.RomanLevel actLevel = GuiElement.RomanLevel.fromNumber(i);
				String addInfoWithSlash = "";
				// Non-blank additional info is appended to the output frequency after a slash; for
				// example, info "  HD " trims to "HD" and adds " / HD".
				String addInfo = ui.getAdditionalInfo(actLevel).trim();
				if (addInfo.length() > 0) {
					addInfoWithSlash = " / ".concat(addInfo);
				}
				eleChUnit.setAttribute("inputFreq" + actLevel.getSymbol(), ui.getInputFrequency(actLevel));
				eleChUnit.setAttribute("outputFreq" + actLevel.getSymbol(), ui.getOutputFrequency(actLevel) + addInfoWithSlash);
				eleChUnit.setAttribute("program" + actLevel.getSymbol(), XmlStringUtil.ensureCompliance(ui.getProgram(actLevel)));
			}
		}
		eleCarrier.appendChild(eleChUnit);
	}

	/**
	 * Writes one module element for a ChunitList unit, resolving its name the same way as
	 * addChannelUnit, then adds one chunit child per chunit. chunits is null for a NONE unit type,
	 * which gives numberOfChannelUnits 0 and no children.
	 */
	private void addModule(Document document, Element eleCarrier, CompositionUnit unit, CarrierId carrierId, ModulePortId slot, List<Chunit> chunits) {
		Element eleModule = document.createElement("module");
		eleModule.setAttribute("position", String.valueOf(slot.getGuiString(null)));
		UnitDescriptor ui = null;
		if (unit == null) {
			eleModule.setAttribute("name", "");
		} else {
			ui = unit.getUnitType();
			if (ui != null && !ui.getUnitType().equals(ModuleType.NONE)) {
				Channel channel = PluginController.getInstance().findUnit(ui.getUnitType(), false);
				if (channel == null) {
					ChannelUnit cu = SystemValueController.getInstance().getChannelUnit(carrierId, slot);
					eleModule.setAttribute("name", XmlStringUtil.ensureCompliance(((cu == null) ? "" : cu.getName())));
				} else {
					eleModule.setAttribute("name", XmlStringUtil.ensureCompliance(ui.getUnitName()));
				}
			} else {
				eleModule.setAttribute("name", "");
			}
		}
		if (chunits == null) {
			eleModule.setAttribute("numberOfChannelUnits", String.valueOf(0));
		} else {
			eleModule.setAttribute("numberOfChannelUnits", String.valueOf(chunits.size()));
			int i = 0;
			Element eleChunit;
			for (Chunit chunit : chunits) {
				eleChunit = document.createElement("chunit");
				// The id attribute is the index value plus one; for example, 0 is written as 1.
				eleChunit.setAttribute("id", Integer.toString(chunit.getId().getId().intValue() + 1));
				// Any output count other than one, zero included, nests a copy of the inputs under
				// each output element. Exactly one output instead lists the inputs directly under
				// the chunit. That output's target settings go onto the chunit, and its active
				// flag goes onto each input.
				if (chunit.getOutputs().size() != 1) {
					eleChunit.setAttribute("numberOfOutputs", String.valueOf(chunit.getOutputs().size()));
					i = 1;
					for (ChunitOutput output : chunit.getOutputs()) {
						addOutput(document, eleChunit, output, i, chunit.getInputs());
						i++;
					}
				} else {
					eleChunit.setAttribute("numberOfInputs", String.valueOf(chunit.getInputs().size()));
					eleChunit.setAttribute("transportStreamTargetSettings", chunit.getOutputs().get(0).getTargetSettings());
					i = 1;
					for (ChunitInput input : chunit.getInputs()) {
						addInput(document, eleChunit, input, i, chunit.getOutputs().get(0).isActive());
						i++;
					}
					eleChunit.setAttribute("numberOfOutputs", String.valueOf(chunit.getOutputs().size()));
				}
				eleModule.appendChild(eleChunit);
			}
		}
		eleCarrier.appendChild(eleModule);
	}

	/**
	 * inputId is the 1-based position the caller passes, and active mirrors the owning output's
	 * flag as "1" or "0".
	 */
	void addInput(Document document, Element unitElement, ChunitInput input, int slotCount, boolean outputIsActive) {
		Element sourceTSElement = document.createElement("input");
		sourceTSElement.setAttribute("transportStreamSourceSettings", input.getSourceSettings());
		sourceTSElement.setAttribute("sourceTransportStreamDescription", input.getSourceDescription());
		sourceTSElement.setAttribute("inputId", Integer.toString(slotCount));
		sourceTSElement.setAttribute("active", (outputIsActive) ? "1" : "0");
		unitElement.appendChild(sourceTSElement);
	}

	/**
	 * Appends one output element and, inside it, every input of the chunit numbered from 1, each
	 * marked with this output's active flag.
	 */
	void addOutput(Document document, Element channelUintElement, ChunitOutput output, int slotCount, List<ChunitInput> sourceTransportStreams) {
		Element targetTSElement = document.createElement("output");
		targetTSElement.setAttribute("transportStreamTargetSettings", output.getTargetSettings());
		targetTSElement.setAttribute("outputId", Integer.toString(slotCount));
		targetTSElement.setAttribute("additionalInputInfo", output.getAdditionalInfo());
		channelUintElement.appendChild(targetTSElement);
		int i = 1;
		for (ChunitInput source : sourceTransportStreams) {
			this.addInput(document, targetTSElement, source, i, output.isActive());
			i++;
		}
	}

	/**
	 * Creates the single export root and appends it before adding the carriers of each composition
	 * in iteration order; in sandbox mode the root is created with a namespace, otherwise without
	 * one.
	 */
	private void addCarriers(Document document, Iterable<Composition> compositions, String location, String user, boolean displayFileName,
			String[] notes, boolean sandboxMode) {
		Element eleExport = null;
		if (sandboxMode) {
			eleExport = document.createElementNS("http://www.zalbenex.de/xsd/usw800/export", "export");
		} else {
			eleExport = document.createElement("export");
		}
		document.appendChild(eleExport);

		for (Composition c : compositions) {
			addCarrier(document, eleExport, location, user, displayFileName, notes, c);
		}
	}

	/**
	 * Maps the preferred language suffix to a locale, falls back to English for any other suffix,
	 * and formats today's date in that locale's short style.
	 */
	private String formatDate() {
		Locale loc;
		String language = LanguagePrefs.getInstance().getLanguage();
		if (language.equals(LocaleSuffixes.germanSuffix)) {
			loc = Locale.GERMAN;
		} else if (language.equals(LocaleSuffixes.spanishSuffix)) {
			loc = LocaleSuffixes.spanishLocale;
		} else if (language.equals(LocaleSuffixes.frenchSuffix)) {
			loc = Locale.FRENCH;
		} else if (language.equals(LocaleSuffixes.italianSuffix)) {
			loc = Locale.ITALIAN;
		} else {
			loc = Locale.ENGLISH;
		}
		String formattedDate = DateFormat.getDateInstance(DateFormat.SHORT, loc).format(Calendar.getInstance(loc).getTime());
		return formattedDate;
	}

	/**
	 * Returns true once the document is serialized; any failure surfaces as an exception, so false
	 * is never returned. A null file or null compositions is logged and rejected with
	 * IllegalArgumentException before any document is built.
	 */
	public boolean writeToFile(File file, Iterable<Composition> compositions, String location, String user, boolean displayFileName,
			String[] notes, boolean sandboxMode) throws ParserConfigurationException, IOException, IllegalArgumentException {
		if (file == null) {
			IllegalArgumentException ex = new IllegalArgumentException("file parameter may not be null");
			logger.error("ExportFileWriter.writeToFile(...): File parameter is null.", ex);
			throw ex;
		}
		if (compositions == null) {
			IllegalArgumentException ex = new IllegalArgumentException("carrier controllers parameter may not be null");
			logger.error("ExportFileWriter.writeToFile(...): Carrier controllers parameter is null.", ex);
			throw ex;
		}
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		docBuilderFactory.setNamespaceAware(true);
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		this.addCarriers(doc, compositions, location, user, displayFileName, notes, sandboxMode);
		// write DOM object to file

		int i = 0;
		FileOutputStream stream = null;
		// finally flushes and closes the stream even when serialization throws; if the file cannot
		// be opened, stream stays null and nothing is closed.
		try {
			stream = new FileOutputStream(file);
			DomSerializer.serialize(doc, stream);
			return true;
		} finally {
			if (stream != null) {
				stream.flush();
				stream.close();
			}
		}
	}

}
