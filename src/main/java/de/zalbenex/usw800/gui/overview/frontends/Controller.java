/*
 * Builds the frontend overview: tabbed tables that show, for each carrier and slot, how each
 * unit's input frontends are configured. createModel visits every carrier and bank and asks
 * findEntriesByUnitAndCarrier for rows. The find methods turn either configuration beans from a
 * unit's object cache, or live values from older compact controllers, into FrontendRow objects
 * through the build helpers. attach installs the resulting FrontendTableModel on the view, and
 * refreshView rebuilds one tab per input type found in it, each with a column layout from
 * getTableState. onClosed stores the window geometry, and getParameterNames derives change keys by
 * converting sample beans.
 */
package de.zalbenex.usw800.gui.overview.frontends;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.TablePrefs;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.ValueSelector;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.overview.output.AbstractEntityTableModel;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.gui.overview.output.FrontendRow.InputType;
import de.zalbenex.usw800.gui.overview.output.FrontendTableModel;
import de.zalbenex.usw800.gui.overview.output.FrontendTableModel.Column;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewController;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewFrame;
import de.zalbenex.usw800.gui.overview.shared.OverviewFrameSize;
import de.zalbenex.usw800.gui.overview.shared.OverviewTable;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.AbstractInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.DvbTBandwidth;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.services.info.EnvironmentInfo;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.swing.ListSelectionModel;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

/**
 * Spring creates the single instance lazily, on first request, under the bean name given here, and
 * fills the injected field. The view is always the FrontendOverview returned by createView, and
 * every getView() cast in this class depends on that.
 */
@org.springframework.stereotype.Controller("OverviewFrontendsController")
@Scope(value = ConfigurableBeanFactory.SCOPE_SINGLETON)
@Lazy(true)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class Controller extends AbstractOverviewController {

	/**
	 * Receives only the lookup failures caught while building satellite rows in buildUnitEntry;
	 * the other builders do not catch anything.
	 */
	private static final Logger LOGGER = Logger.getLogger(Controller.class);

	/**
	 * Injected by the container and read by every table-state builder through isUfoNano(). If a
	 * layout were built before injection, this field would be null and those builders would throw
	 * a NullPointerException, so layouts may be built only once the bean is wired.
	 */
	@Inject
	EnvironmentInfo infoService;

	/**
	 * Single place that instantiates the view; each call returns a new FrontendOverview, which
	 * createView hands to the superclass.
	 */
	protected FrontendOverview newFrontendOverview() {
		return new FrontendOverview();
	}

	/**
	 * Private, so instances come only from the container, which can still call it by reflection.
	 */
	private Controller() {
		super();
	}

	/**
	 * Builds one row for a given level of an older compact controller, reading live status values
	 * from the controller instead of configuration beans. The level's status state picks the
	 * branch: DVBS fills satellite, transponder, polarization, both frequencies and symbol rate;
	 * DVBT fills only the frequency; any other state leaves those fields empty. The identity
	 * fields at the end are set in every case, so a row is always returned and never null.
	 */
	private FrontendRow buildUnitEntry(AbstractUfoCompactController controller, GuiElement.RomanLevel romanLevel) {
		final FrontendRow frontendRow = new FrontendRow();

		if (controller.getStatusState(romanLevel) == InputType.DVBS) {
			final UswSatId satId = controller.getSatId(romanLevel);
			final Frequency satFrequency = controller.getInputFrequency2(romanLevel);
			final Frequency loFrequency = controller.getLoFrequency(romanLevel);

			// All three values are needed for the sum and the lookups below. If any is null the
			// satellite columns stay empty, but the symbol rate after this block is still set.
			if (satId != null && satFrequency != null && loFrequency != null) {
				try {
					// The row's frequency is the input frequency plus the oscillator frequency,
					// summed in hertz. For example an input of 1,000 MHz with an oscillator of
					// 9,750 MHz gives 10,750 MHz, and that sum, not the input value, is what the
					// transponder and polarization lookups receive.
					final Frequency zfFrequency = new Frequency((satFrequency.getHertz() + loFrequency.getHertz()));

					// A satellite id that the registry does not know gives a null satellite, which
					// only leaves the satellite column empty below.
					final Satellite satellite =
						SatController.getInstance().getSatellite(satId);

					String strTransponderName =
						SatController.getInstance().getShortName(satId, zfFrequency);

					// Polarization is looked up by the satellite's numeric id narrowed to a short
					// and by the summed frequency converted to MHz as a float; a null result
					// leaves the column empty instead of failing.
					SatLnbPolarisation polarization =
						SatController.getInstance().getPolarization(satId.getSatId().shortValue(),
							zfFrequency.toMhzDecimal().floatValue());

					// The setters come after the three lookups, so an exception thrown by a lookup
					// leaves all of these columns unset and is then logged by the catch.
					frontendRow.setPolarization(polarization == null ? null : polarization.getGuiString(null));
					frontendRow.setSatellite(satellite == null ? null : satellite.getDisplayName());
					frontendRow.setTransponder(strTransponderName);
					frontendRow.setFrequency(zfFrequency);
					// The zf column receives the unsummed input frequency, while the frequency
					// column above got the sum; with the example above, zf shows 1,000 MHz and
					// frequency 10,750 MHz.
					frontendRow.setZffrequency(satFrequency);

				} catch (final Exception e) {
					// lookup failures are only logged
					LOGGER.error(e.getMessage(), e);
				}
			}
			// Symbol rate is taken for every DVBS row, even when the frequency block above was
			// skipped because of a null value or left early by an exception.
			frontendRow.setSymbolRate(controller.getInputSymbolRate(romanLevel));
		} else if (controller.getStatusState(romanLevel) == InputType.DVBT) {
			// DVBT rows show the raw input frequency with no oscillator offset, and the bandwidth
			// is explicitly set to null, so that column stays empty for these rows.
			frontendRow.setFrequency(controller.getInputFrequency2(romanLevel));
			frontendRow.setBandwidth(null);
		}

		// Type, slot, carrier, unit and level are set whatever the status state is, so rows for
		// other input types still say where they come from and can be sorted into the right tab.
		frontendRow.setType(controller.getStatusState(romanLevel));
		frontendRow.setSlot(controller.getPortId());
		frontendRow.setCarrier(controller.getUnit().getCarrier());
		frontendRow.setUnit(controller);
		// The level's code is stored as the channel unit, the column each table layout shows first
		// and sorts on first.
		frontendRow.setChannelUnit(romanLevel.getCode());

		// The module type name comes from the plugin registry entry for the unit type, looked up
		// with false as in every builder here; when no entry is found the name stays empty.
		Channel channel = PluginController.getInstance().findUnit(controller.getUnitType(), false);

		frontendRow.setModuleTypeName(channel == null ? null : channel.getDescription());

		return frontendRow;
	}

	/**
	 * Used when a compact-plus unit has no universal frontend beans: turns its satellite frontend
	 * beans into rows. With comp null every bean gives a row, in list order. With comp set, only
	 * the first bean whose component index id equals it gives a row, and the loop stops there. For
	 * example comp 2 over beans with indexes 0, 1, 2 returns one row for index 2, while a list
	 * without index 2 returns an empty list.
	 */
	private List<FrontendRow> collectEntries(final List<SatFrontendConfigurationBean> satList,
			final UfoCompactPlusControllerBase controller, final Integer comp) {
		List<FrontendRow> entries = new LinkedList<FrontendRow>();
		for (SatFrontendConfigurationBean item : satList) {
			if (comp == null) {
				FrontendRow frontendRow1 = buildDvbsEntry(item, controller);
				entries.add(frontendRow1);
			} else if (item.getComponentIndex().getId().intValue() == comp.intValue()) {
				FrontendRow frontendRow1 = buildDvbsEntry(item, controller);
				entries.add(frontendRow1);
				break;
			}

		}
		// A null or empty satList gives no rows only in the empty case; the loop requires a
		// non-null list.
		return entries;
	}

	/**
	 * Builds a DVBS row from a satellite frontend bean and the input bean it refers to. When the
	 * bean or its reference input is null, a row with no fields set is returned, and callers still
	 * add that empty row to their results. Otherwise the reference input supplies LNB type, band,
	 * satellite and polarisation, and the LNB preferences supply both oscillator frequencies for
	 * that LNB type.
	 */
	private FrontendRow buildDvbsEntry(final SatFrontendConfigurationBean item,
			final UfoCompactPlusControllerBase controller) {
		FrontendRow frontendRow1 = new FrontendRow();
		if (item == null || item.lookupReferenceInput() == null) {
			return frontendRow1;
		}

		// Each configuration-bean builder stores the same fixed channel value,
		// "generalSettingsTab"; buildUnitEntry never sets this field.
		frontendRow1.setChannel("generalSettingsTab");
		frontendRow1.setType(InputType.DVBS);

		UswLnbType lnbType = item.lookupReferenceInput().getLnbType();
		// Both oscillator frequencies are fetched for the LNB type; which one counts is decided by
		// selectSum together with the band.
		Frequency hiFreq = LnbPrefs.getInstance().getHiFreq(lnbType);
		Frequency loFreq = LnbPrefs.getInstance().getLoFreq(lnbType);

		SatLnbBandEnum lnbBand = item.lookupReferenceInput().getBand();

		UswSatId satid = item.lookupReferenceInput().getSatId();
		// An unknown satellite id gives null here, which only leaves the satellite column empty
		// further down.
		final Satellite sat = SatController.getInstance().getSatellite(satid);

		Frequency satfreq = item.getFrequency();
		SymbolRate symrate = item.getSymbolRate();

		// Unit, slot, channel unit and carrier identify the row's origin in the same way as in the
		// other builders; the component index of the bean becomes the channel unit.
		frontendRow1.setUnit(controller);
		frontendRow1.setSlot(controller.getPortId());
		frontendRow1.setChannelUnit(item.getComponentIndex().getId().intValue());
		frontendRow1.setCarrier(controller.getUnit().getCarrier());

		// The configured frequency is kept as zffreq before satfreq is overwritten by the
		// selectSum result, so the row can show both values.
		Frequency zffreq = satfreq;
		satfreq = ValueSelector.selectSum(satfreq, loFreq, hiFreq, lnbBand);

		// The transponder short name is looked up with the derived frequency, not with the
		// configured one.
		String trpnrdisplayname = SatController.getInstance().getShortName(satid, satfreq);

		frontendRow1.setSatellite(sat == null ? null : sat.getDisplayName());
		frontendRow1.setTransponder(trpnrdisplayname);
		frontendRow1.setFrequency(satfreq);
		frontendRow1.setZffrequency(zffreq);
		frontendRow1.setSymbolRate(symrate);
		// Band and polarisation are read without null checks, so the reference input must carry
		// both for this builder to complete and return its row.
		frontendRow1.setBand(item.lookupReferenceInput().getBand().getGuiString(null));
		frontendRow1.setPolarization(item.lookupReferenceInput().getPolarisation().getGuiString(null));

		// Same plugin-registry lookup as in buildUnitEntry; a missing entry leaves the module type
		// name empty.
		Channel channel = PluginController.getInstance().findUnit(controller.getUnitType(), false);

		frontendRow1.setModuleTypeName(channel == null ? null : channel.getDescription());

		return frontendRow1;
	}

	/**
	 * Builds a DVBC row: frequency, symbol rate, channel label and QAM constellation from the
	 * cable frontend bean. As in the other builders, a null bean or a missing reference input
	 * yields a row with no fields set; apart from that check, the reference input is not read
	 * here.
	 */
	private FrontendRow buildDvbcEntry(final DvbCFrontendConfigurationBean item,
			final UfoCompactPlusControllerBase controller) {
		FrontendRow frontendRow1 = new FrontendRow();
		if (item == null || item.lookupReferenceInput() == null) {
			return frontendRow1;
		}
		frontendRow1.setChannel("generalSettingsTab");
		frontendRow1.setType(InputType.DVBC);

		SymbolRate symrate = item.getSymbolRate();

		Frequency freq = item.getFrequency();
		// The channel label is derived from the frequency using the DVBC channel plan; the
		// frequency itself is shown unchanged next to it.
		String strchannel = ChannelPlan.getLabel(TransmissionStandard.DVBC, freq);

		// Identity fields use the bean's component index as the channel unit, so the row sorts
		// together with the other frontends of the same unit.
		frontendRow1.setUnit(controller);
		frontendRow1.setSlot(controller.getPortId());
		frontendRow1.setChannelUnit(item.getComponentIndex().getId().intValue());
		frontendRow1.setCarrier(controller.getUnit().getCarrier());

		frontendRow1.setChannelText(strchannel);
		frontendRow1.setFrequency(freq);
		frontendRow1.setSymbolRate(symrate);
		// A missing constellation leaves the column empty instead of throwing.
		frontendRow1.setConstellation(item.getDvbCQamConstellation() == null ? null : item.getDvbCQamConstellation().getGuiString(null));

		Channel channel = PluginController.getInstance().findUnit(controller.getUnitType(), false);

		frontendRow1.setModuleTypeName(channel == null ? null : channel.getDescription());

		return frontendRow1;
	}

	/**
	 * Builds a DVBT row with frequency, DVBT channel label and bandwidth. Unlike the constellation
	 * in buildDvbcEntry, the bandwidth is read without a null check, so the bean must have one for
	 * the row to be built.
	 */
	private FrontendRow buildDvbtEntry(final DvbTFrontendConfigurationBean item,
			final UfoCompactPlusControllerBase controller) {
		FrontendRow frontendRow1 = new FrontendRow();
		if (item == null || item.lookupReferenceInput() == null) {
			return frontendRow1;
		}
		frontendRow1.setChannel("generalSettingsTab");
		frontendRow1.setType(InputType.DVBT);

		Frequency freq = item.getFrequency();
		// Same label lookup as for cable, but with the DVBT channel plan, so the same frequency
		// can carry a different label on a terrestrial row.
		String strchannel = ChannelPlan.getLabel(TransmissionStandard.DVBT, freq);

		frontendRow1.setUnit(controller);
		frontendRow1.setSlot(controller.getPortId());
		frontendRow1.setChannelUnit(item.getComponentIndex().getId().intValue());
		frontendRow1.setCarrier(controller.getUnit().getCarrier());

		frontendRow1.setChannelText(strchannel);
		frontendRow1.setFrequency(freq);
		frontendRow1.setBandwidth(item.getDvbTBandwidth().getGuiString(null));

		Channel channel = PluginController.getInstance().findUnit(controller.getUnitType(), false);

		frontendRow1.setModuleTypeName(channel == null ? null : channel.getDescription());

		return frontendRow1;
	}

	/**
	 * Builds an IP row from the destination address, port and stream protocol stored in the bean.
	 * No frequency or channel fields are set, which matches the IP layout where those columns are
	 * hidden.
	 */
	private FrontendRow buildIpEntry(final IpFrontendConfigurationBean item,
			final UfoCompactPlusControllerBase controller) {
		FrontendRow frontendRow1 = new FrontendRow();
		if (item == null || item.lookupReferenceInput() == null) {
			return frontendRow1;
		}
		frontendRow1.setChannel("generalSettingsTab");
		frontendRow1.setType(InputType.IP);

		IpAddress ip = item.getDestIpAddress();
		PortNumber portnumber = item.getPortNumber();
		StreamProtocolType streamtype = item.getStreamProtocolType();

		// The three network values are copied onto the row as they are, with no conversion to
		// display text here.
		frontendRow1.setDestinationIp(ip);
		frontendRow1.setPort(portnumber);
		frontendRow1.setStreamProtocolType(streamtype);

		frontendRow1.setUnit(controller);
		frontendRow1.setSlot(controller.getPortId());
		frontendRow1.setChannelUnit(item.getComponentIndex().getId().intValue());
		frontendRow1.setCarrier(controller.getUnit().getCarrier());

		Channel channel = PluginController.getInstance().findUnit(controller.getUnitType(), false);

		frontendRow1.setModuleTypeName(channel == null ? null : channel.getDescription());

		return frontendRow1;
	}

	/**
	 * Creates a new model on every call by visiting each carrier, then each bank slot within it,
	 * and concatenating the rows in that order. With 2 carriers and 4 banks findEntries runs 8
	 * times: carrier 0 slots 0 to 3, then carrier 1 slots 0 to 3. A carrier count of zero yields
	 * an empty model. Every call also rebuilds the composition and data sources for each slot, so
	 * the work grows with carriers times banks.
	 */
	public FrontendTableModel createModel() {
		int carriercount = SystemValueController.getInstance().getCarrierCount();
		FrontendTableModel model = null;
		LinkedList<FrontendRow> entries = new LinkedList<FrontendRow>();
		for (int carrier = 0; carrier < carriercount; carrier++) {
			for (int slot = 0; slot < UfoSizes.getBankCount(); slot++) {
				entries.addAll(findEntries(new CarrierId(carrier), new ModulePortId(slot)));
			}
		}
		// The model receives the rows in visit order; the sort keys of each table layout, not this
		// order, decide what the user sees.
		model = new FrontendTableModel(entries);
		return model;
	}

	/**
	 * Both filters null: every component of the unit at this carrier and slot.
	 */
	@Override
	public List<FrontendRow> findEntries(final CarrierId carrierIdParam, final ModulePortId slot) {
		return findEntriesByUnit(carrierIdParam, slot, null);
	}

	/**
	 * Filters by component index only; the last parameter is passed on as null.
	 */
	@Override
	public List<FrontendRow> findEntriesByUnit(final CarrierId carrierIdParam, final ModulePortId slot,
			final Integer componentIndex) {
		return findEntriesByUnitAndCarrier(carrierIdParam, slot, componentIndex, null);
	}

	/**
	 * Resolves the unit controller at the given slot of the carrier's composition and builds rows
	 * according to its kind. A compact-plus controller is read through an object cache of
	 * configuration beans; an older compact controller that is not a template is read level by
	 * level from live values; any other kind of controller yields an empty list. A non-null
	 * componentIndex limits the result to one component.
	 */
	@Override
	public List<FrontendRow> findEntriesByUnitAndCarrier(final CarrierId carrierIdParam, final ModulePortId slot,
			final Integer componentIndex, final Integer sptsIndex) {

		LinkedList<FrontendRow> entries = new LinkedList<FrontendRow>();
		// The composition is created afresh for the carrier on each call, so the rows reflect the
		// current composition at call time.
		AbstractChannelUnitController controller =
			USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierIdParam).getUnit(slot).getUnitType();

		// These classes decide what the data source loads; every findAll below asks for one of
		// them, and the input bean class is loaded as well.
		List<Class<? extends CopyableBean>> classes = new LinkedList<Class<? extends CopyableBean>>();
		classes.add(SatFrontendConfigurationBean.class);
		classes.add(AbstractInputConfigurationBean.class);
		classes.add(UniversalDvbFrontendConfigurationBean.class);
		classes.add(DvbCFrontendConfigurationBean.class);
		classes.add(DvbTFrontendConfigurationBean.class);
		classes.add(IpFrontendConfigurationBean.class);
		if (controller instanceof UfoCompactPlusControllerBase) {

			final UfoCompactPlusControllerBase compactPlusController = (UfoCompactPlusControllerBase) controller;

			final ObjectCache dataSource = compactPlusController.createDataSourceFrom(classes);

			// Five lists are fetched up front, one per frontend kind, and shared by all universal
			// beans of this unit below.
			List<UniversalDvbFrontendConfigurationBean> universallist =
				dataSource.findAll(UniversalDvbFrontendConfigurationBean.class);

			List<SatFrontendConfigurationBean> satList = dataSource.findAll(SatFrontendConfigurationBean.class);

			List<DvbCFrontendConfigurationBean> dvbcList = dataSource.findAll(DvbCFrontendConfigurationBean.class);

			List<DvbTFrontendConfigurationBean> dvbtList = dataSource.findAll(DvbTFrontendConfigurationBean.class);

			List<IpFrontendConfigurationBean> ipList = dataSource.findAll(IpFrontendConfigurationBean.class);


			// Without universal beans the unit is treated as satellite-only: only satList is used,
			// and the cable, terrestrial and IP lists are ignored.
			if ((universallist == null) || (universallist.isEmpty())) {
				entries.addAll(collectEntries(satList, compactPlusController, componentIndex));

			} else {

				// With universal beans, each one names the standard and component index of one
				// frontend, and buildEntriesForType finds the matching typed bean. A set
				// componentIndex keeps only the first universal bean with that index and stops the
				// loop.
				for (UniversalDvbFrontendConfigurationBean antry : universallist) {
					if (componentIndex == null) {

						entries.addAll(buildEntriesForType(antry, satList, dvbcList, dvbtList, ipList, compactPlusController));
					} else if (antry.getComponentIndex().getId().intValue() == componentIndex.intValue()) {
						entries.addAll(buildEntriesForType(antry, satList, dvbcList, dvbtList, ipList, compactPlusController));
						break;
					}

				}

			}

		} else if (controller instanceof AbstractUfoCompactController
				&& !(controller instanceof UfoCompactControllerTemplate)) {
			AbstractUfoCompactController ufoCompactController = (AbstractUfoCompactController) controller;

			// A given index selects one roman level through RomanLevel.fromNumber, and exactly one
			// row is added for it.
			if (componentIndex != null) {
				FrontendRow
					frontendRow =
					buildUnitEntry(ufoCompactController, GuiElement.RomanLevel.fromNumber(componentIndex.intValue()));
				entries.add(frontendRow);
			} else {

				// Without a filter, one row is built per instance counted by the controller's
				// instance mode, for the numbers 0 up to count minus one; a count of 3 builds rows
				// for the levels from 0, 1 and 2.
				int modes = ufoCompactController.getInstanceMode().getCount();

				for (int index = 0; index < modes; index++) {

					final FrontendRow frontendRow =
						buildUnitEntry(ufoCompactController, GuiElement.RomanLevel.fromNumber(index));
					entries.add(frontendRow);
				}

			}

		}
		// The list is empty, never null, when the controller matches neither branch or when no
		// bean matched.
		return entries;
	}

	/**
	 * Dispatches on the universal bean's standard selection to the list of that type and takes the
	 * first bean whose component index equals the universal bean's, comparing with equals. The
	 * bean found goes through the matching builder and yields one row. If no bean matches, or the
	 * selection is none of the four standards, the result is empty. For example a DVB_C selection
	 * with index 3 searches only the cable list for index 3.
	 */
	private List<FrontendRow> buildEntriesForType(final UniversalDvbFrontendConfigurationBean antry,
			final List<SatFrontendConfigurationBean> satList, final List<DvbCFrontendConfigurationBean> dvbcList,
			final List<DvbTFrontendConfigurationBean> dvbtList, final List<IpFrontendConfigurationBean> ipList,
			final UfoCompactPlusControllerBase controller) {
		List<FrontendRow> entries = new LinkedList<FrontendRow>();
		if (antry.getDvbStandardSelection() == UniversalDvbFrontendStandardSelection.DVB_S) {
			SatFrontendConfigurationBean ref = null;
			for (SatFrontendConfigurationBean satBean : satList) {
				if (satBean.getComponentIndex().equals(antry.getComponentIndex())) {
					ref = satBean;

					break;
				}
			}
			// No typed bean for this component means no row at all, unlike a bean without a
			// reference input, which still gives an empty row.
			if (ref == null) {
				return entries;
			}
			FrontendRow dvbService = buildDvbsEntry(ref, controller);
			entries.add(dvbService);
		} else if (antry.getDvbStandardSelection() == UniversalDvbFrontendStandardSelection.DVB_C) {
			DvbCFrontendConfigurationBean ref = null;
			for (DvbCFrontendConfigurationBean dvbcBean : dvbcList) {
				if (dvbcBean.getComponentIndex().equals(antry.getComponentIndex())) {
					ref = dvbcBean;

					break;
				}
			}
			if (ref == null) {
				return entries;
			}
			FrontendRow dvbCService = buildDvbcEntry(ref, controller);
			entries.add(dvbCService);
		} else if (antry.getDvbStandardSelection() == UniversalDvbFrontendStandardSelection.DVB_T) {
			DvbTFrontendConfigurationBean ref = null;
			for (DvbTFrontendConfigurationBean dvbtBean : dvbtList) {
				if (dvbtBean.getComponentIndex().equals(antry.getComponentIndex())) {
					ref = dvbtBean;

					break;
				}
			}
			if (ref == null) {
				return entries;
			}
			FrontendRow dvbTService = buildDvbtEntry(ref, controller);
			entries.add(dvbTService);
		} else if (antry.getDvbStandardSelection() == UniversalDvbFrontendStandardSelection.IP) {
			IpFrontendConfigurationBean ref = null;
			for (IpFrontendConfigurationBean ipBean : ipList) {
				if (ipBean.getComponentIndex().equals(antry.getComponentIndex())) {
					ref = ipBean;

					break;
				}
			}
			if (ref == null) {
				return entries;
			}
			FrontendRow ipService = buildIpEntry(ref, controller);
			entries.add(ipService);

		}
		return entries;
	}

	/**
	 * After the superclass close handling, saves the view's size and position and the main
	 * desktop's size under the frontend overview keys in the table preferences. getView() is read
	 * again after super.onClosed(), so the view must still be available at that point.
	 */
	@Override
	public void onClosed() {
		super.onClosed();
		final OverviewFrameSize settings = new OverviewFrameSize();
		settings.setHeight(((FrontendOverview) getView()).getHeight());
		settings.setWidth(((FrontendOverview) getView()).getWidth());
		settings.setLocationX(((FrontendOverview) getView()).getX());
		settings.setLocationY(((FrontendOverview) getView()).getY());
		settings.setMainHeight(USW800Frame.getInstance().getDesktop().getHeight());
		settings.setMainWidth(USW800Frame.getInstance().getDesktop().getWidth());
		// The key is the concatenation "Overview_frontend", stored with the entry name
		// "frontend_size".
		TablePrefs.getInstance().saveFrameSize("Overview_" + "frontend", "frontend_size", settings);

	}

	/**
	 * Marks this overview as belonging to the frontend configuration area.
	 */
	@Override
	protected ConfigAreaType getParameterGroup() {
		return ConfigAreaType.FRONTEND;
	}

	/**
	 * Collects parameter names by converting sample beans of each frontend type with BeanConverter
	 * and keeping only the keys, so the field values set here never reach the result. Each bean is
	 * converted once per component index 0 to 29, giving keys for each index, and each key gets
	 * the suffix ".changed". The set drops keys repeated across beans or indexes, and the returned
	 * list follows HashSet iteration, so its order is unspecified.
	 */
	@Override
	public List<String> getParameterNames() {
		Set<String> ret = new HashSet<String>();
		SatFrontendConfigurationBean sat = new SatFrontendConfigurationBean();
		// The first index set here is replaced in the loop before any conversion happens.
		sat.setComponentIndex(new ComponentIndex("0"));
		sat.setSymbolRate(new SymbolRate(6565L));
		sat.setFrequency(new Frequency(1212L));
		// Indexes 0 to 29 inclusive; a component with a higher index gets no key in this list.
		for (Integer i = 0; i < 30; i++) {
			sat.setComponentIndex(new ComponentIndex(i.toString()));
			for (String key : BeanConverter.convertAll(sat).keySet()) {
				ret.add(key + ".changed");
			}

		}
		// Reference input keys are collected in the same way and over the same index range.
		SatInputConfigurationBean input = new SatInputConfigurationBean();
		input.setComponentIndex(new ComponentIndex("0"));
		input.setSatId(new UswSatId("1"));
		input.setPolarisation(SatLnbPolarisation.HORIZONTAL);
		input.setBand(SatLnbBandEnum.HIGH);
		input.setLnbType(new UswLnbType("foo"));
		for (Integer i = 0; i < 30; i++) {
			input.setComponentIndex(new ComponentIndex(i.toString()));
			for (String key : BeanConverter.convertAll(input).keySet()) {
				ret.add(key + ".changed");
			}
		}

		// Terrestrial bean keys are collected the same way; the bandwidth is set before
		// conversion, as for the other enum fields.
		DvbTFrontendConfigurationBean dvbt = new DvbTFrontendConfigurationBean();
		dvbt.setComponentIndex(new ComponentIndex("0"));
		dvbt.setFrequency(new Frequency(1212L));
		dvbt.setDvbTBandwidth(DvbTBandwidth.BW_5MHZ);
		for (Integer i = 0; i < 30; i++) {
			dvbt.setComponentIndex(new ComponentIndex(i.toString()));
			for (String key : BeanConverter.convertAll(dvbt).keySet()) {
				ret.add(key + ".changed");
			}
		}

		// Cable bean keys are collected the same way; only frequency and symbol rate are set
		// besides the index.
		DvbCFrontendConfigurationBean dvbc = new DvbCFrontendConfigurationBean();
		dvbc.setComponentIndex(new ComponentIndex("0"));
		dvbc.setFrequency(new Frequency(1212L));
		dvbc.setSymbolRate(new SymbolRate(6565L));

		for (Integer i = 0; i < 30; i++) {
			dvbc.setComponentIndex(new ComponentIndex(i.toString()));
			for (String key : BeanConverter.convertAll(dvbc).keySet()) {
				ret.add(key + ".changed");
			}
		}

		// As for the other beans, only the key names from the conversion are kept, never these
		// field values.
		IpAddress ipAddress = new IpAddress(new byte[] { -64, -88, 1, 1 });
		IpFrontendConfigurationBean ipBean = new IpFrontendConfigurationBean();
		ipBean.setComponentIndex(new ComponentIndex("0"));
		ipBean.setDestIpAddress(ipAddress);
		ipBean.setPortNumber(new PortNumber(new UnsignedInt(1234)));
		ipBean.setStreamProtocolType(StreamProtocolType.RTP);

		// Same 0 to 29 range, written with an int counter and string concatenation instead of
		// Integer.toString.
		for (int i = 0; i < 30; i++) {
			ipBean.setComponentIndex(new ComponentIndex(i + ""));
			for (String key : BeanConverter.convertAll(ipBean).keySet()) {
				ret.add(key + ".changed");
			}

		}


		UniversalDvbFrontendConfigurationBean universalDvbFrontendConfigurationBean =
			new UniversalDvbFrontendConfigurationBean();
		// Index 235 is overwritten by the loop before conversion, so only indexes 0 to 29 produce
		// keys for the universal bean.
		universalDvbFrontendConfigurationBean.setComponentIndex(new ComponentIndex("235"));
		universalDvbFrontendConfigurationBean
			.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.IP);

		for (Integer i = 0; i < 30; i++) {
			universalDvbFrontendConfigurationBean.setComponentIndex(new ComponentIndex(i.toString()));
			for (String key : BeanConverter.convertAll(universalDvbFrontendConfigurationBean).keySet()) {
				ret.add(key + ".changed");
			}
		}

		// These four names are added without the suffix, next to the generated keys.
		ret.add("inputSymbolRate");
		ret.add("inputFrequency");
		ret.add("loFrequency");
		ret.add("satID");

		// Copies the set into a new list, so callers may change the list without touching the set.
		return new ArrayList<String>(ret);
	}

	/**
	 * Installs a freshly built model on the view before calling refreshView, because the queued
	 * rebuild reads the model's input types; the superclass attach runs last.
	 */
	@Override
	public void attach() {
		((FrontendOverview) getView()).setModel(createModel());
		refreshView();
		super.attach();
	}

	/**
	 * Queues the rebuild on the Swing event thread through SwingDispatcher.invokeLater, so it runs
	 * after the caller returns and uses whatever model the view holds at that time. The rebuild
	 * remembers the selected tab's name, empties the old tables and tabs, then adds tabs according
	 * to the set of input types in the model.
	 */
	@Override
	public void refreshView() {
		SwingDispatcher.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The name is captured before the tabs are removed; with no selected tab it stays
				// null and no tab is reselected.
				String selectedTabName = null;
				if (((FrontendOverview) getView()).getTabbedPane().getSelectedComponent() != null) {
					selectedTabName = ((FrontendOverview) getView()).getTabbedPane().getSelectedComponent().getName();
				}

				// Each old table first gets an empty DefaultTableModel, so it no longer shows the
				// shared model, before the list and the tabs are cleared.
				for (JXTable table : ((FrontendOverview) getView()).getTables()) {
					table.setModel(new DefaultTableModel());
				}

				((FrontendOverview) getView()).getTables().clear();
				((FrontendOverview) getView()).getTabbedPane().removeAll();

				// The model collects these types from its rows, so the tabs depend on the rows
				// built in createModel.
				Set<InputType> inputTypes = ((FrontendOverview) getView()).getModel().getInputTypes();

				// With two or more types a combined tab using the ALL layout is added first, and
				// the loop below still adds one tab per type. With exactly one type only that
				// type's tab is added, with no combined tab.
				if (inputTypes.size() > 1) {

					OverviewTable table =
						new OverviewTable("Overview_" + "Frontend", InputType.ALL.getTypeName(),
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, ((FrontendOverview) getView()).getModel(),
							getTableState(InputType.ALL), null);
					((FrontendOverview) getView())
						.addTable(table, InputType.ALL, InputType.ALL.getGuiString(null), null,
							"", FrontendTableModel.Column.TYPE.getCode());
					// restoreSavedState is called only after addTable has placed the table in the
					// view.
					table.restoreSavedState();
				} else if (inputTypes.isEmpty() == true) {
					OverviewTable table =
						new OverviewTable("Overview_" + "Frontend", InputType.NONE.getTypeName(),
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, ((FrontendOverview) getView()).getModel(),
							getTableState(InputType.NONE), null);
					((FrontendOverview) getView())
						.addTable(table, InputType.NONE, ((FrontendOverview) getView()).getTableTitle(), null, "",
							null);
					return;
				}
				// Tabs follow the iteration order of the model's input type set.
				for (InputType entry : ((FrontendOverview) getView()).getModel().getInputTypes()) {

					OverviewTable table =
						new OverviewTable("Overview_" + "Frontend", entry.getTypeName(),
							ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, ((FrontendOverview) getView()).getModel(),
							getTableState(entry), null);
					((FrontendOverview) getView())
						.addTable(table, entry, entry.getGuiString(null), null,
							entry.getGuiString(null), FrontendTableModel.Column.TYPE.getCode());

					// Only per-type tabs are compared with the remembered name. The tab just added
					// is the last one, so tab count minus 1 selects it; if nothing matches, the
					// tabbed pane keeps its own selection.
					if (selectedTabName != null && selectedTabName.equals(entry.getGuiString(null))) {
						((FrontendOverview) getView()).getTabbedPane()
							.setSelectedIndex(((FrontendOverview) getView()).getTabbedPane().getTabCount() - 1);
					}

					// As for the combined tab, saved state is restored only once the table is in
					// the view.
					table.restoreSavedState();

				}

			}
		});

	}

	/**
	 * Chooses the default column layout for a tab's input type. ALL, DVBS, DVBT, DVBC and IP each
	 * have their own layout; ASI, AV and any other value, NONE included, share the ASI layout. A
	 * new TableState is built on each call, so callers can change it freely.
	 */
	protected TableState getTableState(InputType entry) {

		if (entry == InputType.ALL) {
			return this.createAllTableState();
		}

		else if (entry == InputType.DVBS) {
			return this.createDvbsTableState();
		} else if (entry == InputType.DVBT) {
			return this.createDvbtTableState();
		} else if (entry == InputType.DVBC) {
			return this.createDvbcTableState();
		} else if (entry == InputType.IP) {
			return this.createIpTableState();
		} else if (entry == InputType.ASI) {
			return this.createAsiTableState();
		} else if (entry == InputType.AV) {
			return this.createAsiTableState();
		} else {
			return this.createAsiTableState();
		}

	}

	/**
	 * Default layout for satellite rows: module type, satellite, frequency, transponder and
	 * polarization are shown, band and slot depend on the device, and zf frequency, type and
	 * symbol rate are hidden but can be turned on. Columns of the other standards are hidden and
	 * kept out of the column control.
	 */
	private TableState createDvbsTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		// The sequence lists every column with carrier first, while the state list below sets
		// visibility and starts with the channel unit instead.
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		// LinkedHashMap keeps the insertion order of the sort keys: channel unit, then slot, then
		// carrier, all ascending.
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		// When isUfoNano() is true the carrier column is hidden and cannot be enabled. Otherwise
		// it is offered and shown only with more than one carrier, so with a carrier count of 1 it
		// starts hidden but the user can turn it on.
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		// Slot visibility and its column-control entry both follow the same device test, unlike
		// the carrier column, which also depends on the carrier count.
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		// The three identity columns are added channel unit first, then slot, then carrier, the
		// same order as the sort keys.
		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column19.setVisible(true);
		column19.setShowInColumnControl(true);
		columns.add(column19);

		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.SATELLITE.getColumnName());
		column4.setVisible(true);
		column4.setShowInColumnControl(true);
		columns.add(column4);

		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.FREQUENCY.getColumnName());
		column5.setVisible(true);
		column5.setShowInColumnControl(true);
		columns.add(column5);
		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.TRANSPONDER.getColumnName());
		column18.setVisible(true);
		column18.setShowInColumnControl(true);
		columns.add(column18);

		TableColumnState column6 = new TableColumnState();
		column6.setIdentifier(Column.BAND.getColumnName());
		// Band follows the device test like the slot column, while polarization is always shown.
		column6.setVisible(!this.infoService.isUfoNano());
		column6.setShowInColumnControl(!this.infoService.isUfoNano());
		columns.add(column6);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.POLARIZATION.getColumnName());
		column7.setVisible(true);
		column7.setShowInColumnControl(true);
		columns.add(column7);

		TableColumnState column8 = new TableColumnState();
		// Zf frequency, type and symbol rate start hidden but stay in the column control, so users
		// can show them.
		column8.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(true);
		columns.add(column8);

		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.TYPE.getColumnName());
		column9.setVisible(false);
		column9.setShowInColumnControl(true);
		columns.add(column9);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(true);
		columns.add(column10);

		// From here on every column belongs to another standard and is hidden with no
		// column-control entry.
		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.BANDWIDTH.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.CODERATE.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.MODE.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(false);
		columns.add(column14);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.CHANNEL.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.CONSTELLATION.getColumnName());
		column16.setVisible(false);
		column16.setShowInColumnControl(false);
		columns.add(column16);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column17.setVisible(false);
		column17.setShowInColumnControl(false);
		columns.add(column17);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.PORT.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.SUBNETMASK.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		// The state list holds every column, in the order added here.
		tableState.setTableColumnStateList(columns);
		return tableState;

	}

	/**
	 * Default layout for cable rows: after the identity and module type columns it shows channel
	 * label, frequency and symbol rate, and offers only the hidden type column. Identity columns,
	 * their device test and the sort keys follow the same rules as the satellite layout.
	 */
	private TableState createDvbcTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		// Channel label and frequency follow the module type in the cable sequence, with symbol
		// rate next.
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column19.setVisible(true);
		column19.setShowInColumnControl(true);
		columns.add(column19);

		// Channel, frequency and symbol rate are the visible cable-specific columns, matching what
		// buildDvbcEntry fills.
		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.CHANNEL.getColumnName());
		column9.setVisible(true);
		column9.setShowInColumnControl(true);
		columns.add(column9);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.FREQUENCY.getColumnName());
		column17.setVisible(true);
		column17.setShowInColumnControl(true);
		columns.add(column17);
		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column18.setVisible(true);
		column18.setShowInColumnControl(true);
		columns.add(column18);

		// Type is the only hidden column left in the column control here.
		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.TYPE.getColumnName());
		column16.setVisible(false);
		column16.setShowInColumnControl(true);
		columns.add(column16);

		// Unlike the satellite layout, zf frequency is withdrawn from the column control for cable
		// tabs.
		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column4.setVisible(false);
		column4.setShowInColumnControl(false);
		columns.add(column4);

		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.SATELLITE.getColumnName());
		column5.setVisible(false);
		column5.setShowInColumnControl(false);
		columns.add(column5);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.TRANSPONDER.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(false);
		columns.add(column10);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.BAND.getColumnName());
		column7.setVisible(false);
		column7.setShowInColumnControl(false);
		columns.add(column7);

		TableColumnState column8 = new TableColumnState();
		column8.setIdentifier(Column.POLARIZATION.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(false);
		columns.add(column8);

		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.BANDWIDTH.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.CODERATE.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.MODE.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(false);
		columns.add(column14);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.CONSTELLATION.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.PORT.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.SUBNETMASK.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		TableColumnState column24 = new TableColumnState();
		column24.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column24.setVisible(false);
		column24.setShowInColumnControl(false);
		columns.add(column24);

		tableState.setTableColumnStateList(columns);
		return tableState;
	}

	/**
	 * Default layout for terrestrial rows: channel label, frequency and bandwidth are shown,
	 * matching what buildDvbtEntry fills; type is hidden but offered, and the identity columns
	 * follow the shared device rules.
	 */
	private TableState createDvbtTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		// In the terrestrial sequence bandwidth follows the frequency directly, in place of symbol
		// rate.
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		// Module type sits right after the identity columns, as in every layout.
		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column18.setVisible(true);
		column18.setShowInColumnControl(true);
		columns.add(column18);

		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.CHANNEL.getColumnName());
		column9.setVisible(true);
		column9.setShowInColumnControl(true);
		columns.add(column9);

		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.FREQUENCY.getColumnName());
		column16.setVisible(true);
		column16.setShowInColumnControl(true);
		columns.add(column16);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.BANDWIDTH.getColumnName());
		column17.setVisible(true);
		column17.setShowInColumnControl(true);
		columns.add(column17);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.TYPE.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(true);
		columns.add(column14);

		// Symbol rate and the satellite columns are hidden and not offered on terrestrial tabs.
		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column4.setVisible(false);
		column4.setShowInColumnControl(false);
		columns.add(column4);

		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column5.setVisible(false);
		column5.setShowInColumnControl(false);
		columns.add(column5);

		TableColumnState column6 = new TableColumnState();
		column6.setIdentifier(Column.SATELLITE.getColumnName());
		column6.setVisible(false);
		column6.setShowInColumnControl(false);
		columns.add(column6);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.TRANSPONDER.getColumnName());
		column7.setVisible(false);
		column7.setShowInColumnControl(false);
		columns.add(column7);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.BAND.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(false);
		columns.add(column10);

		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.POLARIZATION.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.CODERATE.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.MODE.getColumnName());
		column19.setVisible(false);
		column19.setShowInColumnControl(false);
		columns.add(column19);

		TableColumnState column8 = new TableColumnState();
		column8.setIdentifier(Column.CONSTELLATION.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(false);
		columns.add(column8);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.PORT.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.SUBNETMASK.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		tableState.setTableColumnStateList(columns);
		return tableState;
	}

	/**
	 * Layout shared by ASI, AV, NONE and any type without its own case: only identity and module
	 * type columns are shown, type can be enabled, and every standard-specific column is hidden
	 * and not offered.
	 */
	private TableState createAsiTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		// The sequence puts type right after module type, so an enabled type column appears next
		// to it.
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column4.setVisible(true);
		column4.setShowInColumnControl(true);
		columns.add(column4);

		// Type is the last column a user can enable here; nothing after it is visible or offered.
		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.TYPE.getColumnName());
		column5.setVisible(false);
		column5.setShowInColumnControl(true);
		columns.add(column5);

		TableColumnState column6 = new TableColumnState();
		column6.setIdentifier(Column.CHANNEL.getColumnName());
		column6.setVisible(false);
		column6.setShowInColumnControl(false);
		columns.add(column6);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.FREQUENCY.getColumnName());
		column7.setVisible(false);
		column7.setShowInColumnControl(false);
		columns.add(column7);

		TableColumnState column8 = new TableColumnState();
		column8.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(false);
		columns.add(column8);

		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column9.setVisible(false);
		column9.setShowInColumnControl(false);
		columns.add(column9);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.SATELLITE.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(false);
		columns.add(column10);

		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.TRANSPONDER.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.BAND.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.POLARIZATION.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.BANDWIDTH.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(false);
		columns.add(column14);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.CODERATE.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column16.setVisible(false);
		column16.setShowInColumnControl(false);
		columns.add(column16);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.MODE.getColumnName());
		column17.setVisible(false);
		column17.setShowInColumnControl(false);
		columns.add(column17);

		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.CONSTELLATION.getColumnName());
		column18.setVisible(false);
		column18.setShowInColumnControl(false);
		columns.add(column18);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column19.setVisible(false);
		column19.setShowInColumnControl(false);
		columns.add(column19);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.PORT.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.SUBNETMASK.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		tableState.setTableColumnStateList(columns);
		return tableState;
	}

	/**
	 * Default layout for IP rows: destination address, port and stream protocol are shown,
	 * matching buildIpEntry; type is offered, while subnet mask, network type and all
	 * frequency-related columns stay hidden with no column-control entry.
	 */
	private TableState createIpTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		// In the IP sequence the network columns come right after module type, ahead of the tuning
		// columns.
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column4.setVisible(true);
		column4.setShowInColumnControl(true);
		columns.add(column4);

		// These three are the only IP-specific columns visible by default.
		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column5.setVisible(true);
		column5.setShowInColumnControl(true);
		columns.add(column5);

		TableColumnState column6 = new TableColumnState();
		column6.setIdentifier(Column.PORT.getColumnName());
		column6.setVisible(true);
		column6.setShowInColumnControl(true);
		columns.add(column6);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column7.setVisible(true);
		column7.setShowInColumnControl(true);
		columns.add(column7);
		TableColumnState column8 = new TableColumnState();
		column8.setIdentifier(Column.TYPE.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(true);
		columns.add(column8);

		// Subnet mask and network type are part of the IP sequence but stay hidden and out of the
		// column control.
		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.SUBNETMASK.getColumnName());
		column9.setVisible(false);
		column9.setShowInColumnControl(false);
		columns.add(column9);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(false);
		columns.add(column10);
		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.CHANNEL.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.FREQUENCY.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.SATELLITE.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(false);
		columns.add(column14);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.TRANSPONDER.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.BAND.getColumnName());
		column16.setVisible(false);
		column16.setShowInColumnControl(false);
		columns.add(column16);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.POLARIZATION.getColumnName());
		column17.setVisible(false);
		column17.setShowInColumnControl(false);
		columns.add(column17);

		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.BANDWIDTH.getColumnName());
		column18.setVisible(false);
		column18.setShowInColumnControl(false);
		columns.add(column18);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.CODERATE.getColumnName());
		column19.setVisible(false);
		column19.setShowInColumnControl(false);
		columns.add(column19);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.MODE.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.CONSTELLATION.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		tableState.setTableColumnStateList(columns);
		return tableState;
	}

	/**
	 * Layout for the combined tab that refreshView adds when the model has more than one input
	 * type. Rows of every standard share this table, so only identity, module type and type are
	 * shown.
	 */
	private TableState createAllTableState() {
		TableState tableState = new TableState();
		List<String> sortedColumns = new ArrayList<String>();
		sortedColumns.add(FrontendTableModel.Column.CARRIER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SLOT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNELUNIT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODULETYPENAME.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.TRANSPONDER.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BAND.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.POLARIZATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.ZFFREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.BANDWIDTH.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CODERATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.GUARDINTERVALL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.MODE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SATELLITE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CHANNEL.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.FREQUENCY.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SYMBOLRATE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.CONSTELLATION.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.DESTINATIONIP.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.PORT.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.STREAMPROTOCOLTYPE.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.SUBNETMASK.getColumnName());
		sortedColumns.add(FrontendTableModel.Column.NETWORKTYPE.getColumnName());
		tableState.setColumnSequence(sortedColumns);
		tableState.setHorizontalScrollEnabled(true);
		LinkedHashMap<String, SortOrder> sortedColsAndOrders = new LinkedHashMap<String, SortOrder>();
		sortedColsAndOrders.put(FrontendTableModel.Column.CHANNELUNIT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.SLOT.getColumnName(),
			SortOrder.ASCENDING);
		sortedColsAndOrders.put(FrontendTableModel.Column.CARRIER.getColumnName(),
			SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColsAndOrders);

		List<TableColumnState> columns = new ArrayList<TableColumnState>();

		TableColumnState column1 = new TableColumnState();
		column1.setIdentifier(Column.CARRIER.getColumnName());
		if (this.infoService.isUfoNano()) {
			column1.setVisible(false);
			column1.setShowInColumnControl(false);

		}
		else {
			column1.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
			column1.setShowInColumnControl(true);
		}
		TableColumnState column2 = new TableColumnState();
		column2.setIdentifier(Column.SLOT.getColumnName());
		column2.setVisible(!this.infoService.isUfoNano());
		column2.setShowInColumnControl(!this.infoService.isUfoNano());

		TableColumnState column3 = new TableColumnState();
		column3.setIdentifier(Column.CHANNELUNIT.getColumnName());
		column3.setVisible(true);
		column3.setShowInColumnControl(true);

		columns.add(column3);
		columns.add(column2);
		columns.add(column1);

		TableColumnState column4 = new TableColumnState();
		column4.setIdentifier(Column.MODULETYPENAME.getColumnName());
		column4.setVisible(true);
		column4.setShowInColumnControl(true);
		columns.add(column4);

		// Type is visible by default only in this layout; the per-standard layouts hide it because
		// each of their tabs holds a single type.
		TableColumnState column5 = new TableColumnState();
		column5.setIdentifier(Column.TYPE.getColumnName());
		column5.setVisible(true);
		column5.setShowInColumnControl(true);
		columns.add(column5);

		// All standard-specific columns are hidden and withheld from the column control, since
		// each is filled for only some of the mixed rows.
		TableColumnState column6 = new TableColumnState();
		column6.setIdentifier(Column.CHANNEL.getColumnName());
		column6.setVisible(false);
		column6.setShowInColumnControl(false);
		columns.add(column6);

		TableColumnState column7 = new TableColumnState();
		column7.setIdentifier(Column.FREQUENCY.getColumnName());
		column7.setVisible(false);
		column7.setShowInColumnControl(false);
		columns.add(column7);

		TableColumnState column8 = new TableColumnState();
		column8.setIdentifier(Column.SYMBOLRATE.getColumnName());
		column8.setVisible(false);
		column8.setShowInColumnControl(false);
		columns.add(column8);

		TableColumnState column9 = new TableColumnState();
		column9.setIdentifier(Column.ZFFREQUENCY.getColumnName());
		column9.setVisible(false);
		column9.setShowInColumnControl(false);
		columns.add(column9);

		TableColumnState column10 = new TableColumnState();
		column10.setIdentifier(Column.SATELLITE.getColumnName());
		column10.setVisible(false);
		column10.setShowInColumnControl(false);
		columns.add(column10);

		TableColumnState column11 = new TableColumnState();
		column11.setIdentifier(Column.TRANSPONDER.getColumnName());
		column11.setVisible(false);
		column11.setShowInColumnControl(false);
		columns.add(column11);

		TableColumnState column12 = new TableColumnState();
		column12.setIdentifier(Column.BAND.getColumnName());
		column12.setVisible(false);
		column12.setShowInColumnControl(false);
		columns.add(column12);

		TableColumnState column13 = new TableColumnState();
		column13.setIdentifier(Column.POLARIZATION.getColumnName());
		column13.setVisible(false);
		column13.setShowInColumnControl(false);
		columns.add(column13);

		TableColumnState column14 = new TableColumnState();
		column14.setIdentifier(Column.BANDWIDTH.getColumnName());
		column14.setVisible(false);
		column14.setShowInColumnControl(false);
		columns.add(column14);

		TableColumnState column15 = new TableColumnState();
		column15.setIdentifier(Column.CODERATE.getColumnName());
		column15.setVisible(false);
		column15.setShowInColumnControl(false);
		columns.add(column15);

		TableColumnState column16 = new TableColumnState();
		column16.setIdentifier(Column.GUARDINTERVALL.getColumnName());
		column16.setVisible(false);
		column16.setShowInColumnControl(false);
		columns.add(column16);

		TableColumnState column17 = new TableColumnState();
		column17.setIdentifier(Column.MODE.getColumnName());
		column17.setVisible(false);
		column17.setShowInColumnControl(false);
		columns.add(column17);

		TableColumnState column18 = new TableColumnState();
		column18.setIdentifier(Column.CONSTELLATION.getColumnName());
		column18.setVisible(false);
		column18.setShowInColumnControl(false);
		columns.add(column18);

		TableColumnState column19 = new TableColumnState();
		column19.setIdentifier(Column.DESTINATIONIP.getColumnName());
		column19.setVisible(false);
		column19.setShowInColumnControl(false);
		columns.add(column19);

		TableColumnState column20 = new TableColumnState();
		column20.setIdentifier(Column.PORT.getColumnName());
		column20.setVisible(false);
		column20.setShowInColumnControl(false);
		columns.add(column20);

		TableColumnState column21 = new TableColumnState();
		column21.setIdentifier(Column.STREAMPROTOCOLTYPE.getColumnName());
		column21.setVisible(false);
		column21.setShowInColumnControl(false);
		columns.add(column21);

		TableColumnState column22 = new TableColumnState();
		column22.setIdentifier(Column.SUBNETMASK.getColumnName());
		column22.setVisible(false);
		column22.setShowInColumnControl(false);
		columns.add(column22);

		TableColumnState column23 = new TableColumnState();
		column23.setIdentifier(Column.NETWORKTYPE.getColumnName());
		column23.setVisible(false);
		column23.setShowInColumnControl(false);
		columns.add(column23);

		tableState.setTableColumnStateList(columns);
		return tableState;
	}

	/**
	 * Adapter for the superclass, which passes a plain Enum; the cast requires an InputType and
	 * throws ClassCastException for any other enum.
	 */
	@Override
	protected TableState createTableState(Enum entry) {
		return getTableState((InputType) entry);
	}

	/**
	 * The superclass receives a new FrontendOverview on each call, which the getView() casts in
	 * this class rely on.
	 */
	@Override
	protected AbstractOverviewFrame createView() {
		return this.newFrontendOverview();
	}

	/**
	 * Returns a freshly built model rather than the one installed on the view, so it reflects the
	 * configuration at call time.
	 */
	@Override
	public AbstractEntityTableModel getOutputSettings() {
		return createModel();
	}

}
