/*
 * Builds the outputs overview: for every carrier and port it asks the composition for that unit
 * and turns its output configuration into OutputRow objects. A Plus compact unit gives one row per
 * DVB-C or DVB-T backend, one per IP MPTS backend and one per SPTS stream. Any other compact unit
 * gives one row per level. attach hands the resulting OutputTableModel to the view, and
 * refreshView then rebuilds one tab per output type, each laid out by createTableStateFor. From
 * attach until onClosed the controller stays subscribed to the hex edit mode channel, and
 * fieldChanged refreshes the IP SPTS tab; onClosed also stores the window geometry.
 */
package de.zalbenex.usw800.gui.overview.outputs;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.application.prefs.settings.TablePrefs;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.CofdmCodeRate;
import de.zalbenex.usw800.config.enums.CofdmGuardIntervall;
import de.zalbenex.usw800.config.enums.CofdmQamConstellation;
import de.zalbenex.usw800.config.enums.QamConstellationEnum;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.EnableSapAnnouncement;
import de.zalbenex.usw800.value.InputOutputIndex2;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.OutputGain;
import de.zalbenex.usw800.value.PortNumber;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.gui.overview.output.AbstractEntityTableModel;
import de.zalbenex.usw800.gui.overview.output.OutputRow;
import de.zalbenex.usw800.gui.overview.output.OutputRow.OutputType;
import de.zalbenex.usw800.gui.overview.output.OutputTableModel;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewController;
import de.zalbenex.usw800.gui.overview.shared.AbstractOverviewFrame;
import de.zalbenex.usw800.gui.overview.shared.OverviewFrameSize;
import de.zalbenex.usw800.gui.overview.shared.OverviewTable;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Spring registers this controller under the bean name OverviewOutputsController as a lazily
 * created singleton. The private constructor leaves creation to the container, which can call it
 * reflectively. The FindBugs annotation only silences the circular dependency report for this
 * class.
 */
@org.springframework.stereotype.Controller("OverviewOutputsController")
@Scope("singleton")
@Lazy()
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class Controller extends AbstractOverviewController implements GeneralPreferencesChangedEventHandler {

	/**
	 * Injected by bean name. attach subscribes this controller to it and onClosed unsubscribes, so
	 * the subscription lasts only while the overview is attached.
	 */
	@Resource(name = "HexEditModeConfigurationChangedEventChannel")
	private SubscribableChannel hexEditModeConfigurationChangedChannel;

	/**
	 * Used only to log a failed DVB-T bandwidth computation in buildCompactRow.
	 */
	private static final Logger logger = Logger.getLogger(Controller.class);
	
	/**
	 * Handed to every OutputTableModel and OverviewTable this controller creates.
	 */
	@Inject
	GeneralPreferences preferences;
	
	/**
	 * Queried by the column layout builders: on a device where isUfoNano is true, the carrier and
	 * slot columns are hidden and kept out of the column control, and the DVB-C layout also hides
	 * mode, constellation and output gain.
	 */
	@Inject
	EnvironmentInfo deviceInfo;
	
	/**
	 * Reacts to a hex edit mode change by refreshing only the IP SPTS tab. When the view's table
	 * map holds no IP_SPTS entry, for example because refreshView built no such tab, the lookup
	 * yields null and the event is ignored. Otherwise the rows are re-rendered and the table is
	 * repainted.
	 */
	@Override
	public void fieldChanged(HexEditModeConfigurationChangedEvent event) {
		OverviewTable table = ((OutputOverview) getView()).getTablesByKey().get(OutputRow.OutputType.IP_SPTS);
        if (table != null) {
            refreshTable(table);
            table.repaint();
        }
	}
	
	/**
	 * Marks every row as updated so the table redraws all cells, then sets the SID column header
	 * anew from the model's current column name, so the header text follows whatever the model now
	 * reports for that column. The model must be an AbstractTableModel or the cast fails.
	 */
	protected void refreshTable(OverviewTable table)
	{
		AbstractTableModel model = (AbstractTableModel)table.getModel();
        if (model != null)
        {
            // With no rows the update event is skipped, because the range 0 to getRowCount()-1
            // would be 0 to -1.
            if (model.getRowCount() > 0)
                model.fireTableRowsUpdated(0, model.getRowCount()-1);
            // The column is looked up by its key but the header text comes from the model by the
            // column's code, so both must refer to the SID column.
            table.getColumn(OutputTableModel.Column.SID.getColumnKey()).setHeaderValue(model.getColumnName(OutputTableModel.Column.SID.getCode()));
        }
	}

	/**
	 * Factory used by createView to obtain the overview frame.
	 */
	protected OutputOverview createOutputOverview() {
		return new OutputOverview();
	}

	/*
	 * Private Constructor:
	 */

	private Controller() {
	}

	/*
	 * Private Methods:
	 */

	private OutputRow buildDvbtRow(CofdmBackendConfigurationBean cofdmBackend, UfoCompactPlusControllerBase unit) {
		// Maps one COFDM backend to a DVB-T row of the given Plus unit. A null backend gives a row
		// on which none of the setters below were called, not even setType, so callers still get
		// one row per backend.
		final OutputRow row = new OutputRow();

        if (cofdmBackend != null)
        {
    		row.setType(OutputType.DVBT);
            // The channel field holds the settings tab key generalSettingsTab, the same key that
            // DVB-C rows and rows of AbstractUfoCompactControllerBaseV2 units carry.
            row.setChannel("generalSettingsTab");

    		// The frequency is read once and used both for the channel plan label and for the
    		// frequency field.
    		final Frequency frequency = cofdmBackend.getFrequency();
    		// The label is the channel name ChannelPlan gives for this frequency under the DVB-T
    		// standard.
    		final String label = ChannelPlan.getLabel(TransmissionStandard.DVBT, frequency);
    		// DVB-T rows carry no symbol rate; the cast fixes which setSymbolRate overload
    		// receives the null.
    		row.setSymbolRate((SymbolRate) null);
    		// The component index id becomes the channel unit number, the same value
    		// findEntriesByUnitAndCarrier compares with a requested level code.
    		row.setChannelUnit(cofdmBackend.getComponentIndex().getId().intValue());
    		// Port and carrier are read from the composition unit behind the Plus controller.
    		row.setSlot(unit.getUnit().getPortId());
    		row.setCarrier(unit.getUnit().getCarrier());
    		row.setUnit(unit);
    		row.setLabel(label);
    		row.setFrequency(frequency);
    		// Locked mirrors the backend's active flag, whereas compact rows use isSignalPresent
    		// for the same field.
    		row.setLocked(cofdmBackend.getBackendActive().getValue());

    		// Enum settings become display text through getGuiString with a null argument, as in
    		// the other row builders.
    		row.setCodeRate(cofdmBackend.getOutputMode().getGuiString(null));
    		row.setModulation(cofdmBackend.getConstellation().getGuiString(null));
    		row.setStreamName(cofdmBackend.getGuardInterval().getGuiString(null));
    		row.setGuardInterval(cofdmBackend.getBandwidth().getGuiString(null));
    		row.setUnitName(cofdmBackend.getCodeRate().getGuiString(null));
    		row.setOutputMode(cofdmBackend.getOutputGain());

    		// The module type name is the description of the plugin unit matching this unit type;
    		// when PluginController finds none, the name stays null.
    		final Channel channel = PluginController.getInstance().findUnit(unit.getUnitType(), false);
    		row.setModuleTypeName(channel == null ? null : channel.getDescription());
        }

		return row;
	}

	/**
	 * A row for one roman level of a non-Plus compact unit. The component index is the level code,
	 * so level filters match it. Only a AbstractUfoCompactControllerBaseV2 gets a settings tab key; other
	 * compact units get null.
	 */
	private OutputRow buildCompactRow(AbstractUfoCompactController unit, GuiElement.RomanLevel romanLevel)
	{
		OutputRow result = new OutputRow();
		// Label, frequencies, symbol rate, display state and signal state are all read per level,
		// using the same romanLevel for each call.
		final String levelText = unit.getLabel(romanLevel);
		
		// Fields that compact rows do not use are cleared explicitly; the casts pick the overloads
		// that take the null.
		result.setOutputMode((OutputGain)null);
		result.setUnitName(null);
		result.setModulation((String)null);
		result.setStreamName(null);
		result.setChannelUnit(romanLevel.getCode());
		
        if (unit instanceof AbstractUfoCompactControllerBaseV2)
        {
            result.setChannel("generalSettingsTab");
        }
        else
        {
            result.setChannel(null);
        }
        
		// The port comes straight from the compact controller, the carrier from its composition
		// unit.
		result.setSlot(unit.getPortId());
		result.setCarrier(unit.getUnit().getCarrier());
		result.setUnit(unit);
		result.setLabel(levelText);
		// Output frequency and symbol rate belong to this level; the input and LO frequencies used
		// for the DVB-T bandwidth below are separate values.
		result.setFrequency(unit.getOutputFrequency2(romanLevel));
		result.setSymbolRate(unit.getOutputSymbolRate(romanLevel));
		
		// The output type is whatever display state the unit reports for this level, so one
		// compact unit can yield rows of different types.
		result.setType(unit.getDisplayState(romanLevel));
		// Locked reflects whether a signal is present on this level.
		result.setLocked(unit.isSignalPresent(romanLevel));
		
		// For DVB-T the bandwidth is the gap between input and LO frequency in MHz, rounded to a
		// whole number. For example, an input of 474.0 and an LO of 466.0 give Math.round(8.0f) =
		// 8.
		if (unit.getDisplayState(romanLevel) == OutputType.DVBT)
		{
			try
			{
				Float lo = unit.getLoFrequency(romanLevel).toMhzDecimal().floatValue();
				int bandwidth = Math.round(unit.getInputFrequency2(romanLevel).toMhzDecimal().floatValue() - lo);

				// The text is the whole number, a space and whatever toString returns for the MHZ
				// unit constant, and it is stored through setGuardInterval.
				result.setGuardInterval(Integer.toString(bandwidth) + " " + Frequency.FrequencyUnit.MHZ);
			}
			catch (Exception ex)
			{
				// Any failure here, such as a missing frequency, is logged and the row keeps no
				// bandwidth text; the row is still returned.
				logger.error(ex);
			}
		}
		else
		{
			// Rows of any other type carry no bandwidth text.
			result.setGuardInterval((String)null);
		}
		
		final Channel channel = PluginController.getInstance().findUnit(unit.getUnitType(), false);
		result.setModuleTypeName(channel == null ? null : channel.getDescription());
		
		return result;
	}

	/**
	 * Collects rows for the IP backends of one unit. Without a level code, every backend adds its
	 * rows: one for MPTS, one per stream for SPTS (or only the stream at sptsIndex), and none for
	 * any other streaming mode. With a level code, only the first backend whose component index
	 * equals it is used. The loop stops there, so later backends with the same index are ignored,
	 * and a matching backend in another mode ends the loop without rows.
	 */
	private List<OutputRow> buildRowsForEntries(List<IpBackendConfigurationBean> ipBackendList, UfoCompactPlusControllerBase unit, Integer romanLevelCode, Integer sptsIndex) {
		final LinkedList<OutputRow> rows = new LinkedList<OutputRow>();
		for (IpBackendConfigurationBean ipBackend : ipBackendList) {
			if (romanLevelCode == null) {
				if (ipBackend.getStreamingMode().equals(StreamingMode.MPTS)) {
					rows.add(buildIpMptsRow(ipBackend, unit));
				} else if (ipBackend.getStreamingMode().equals(StreamingMode.SPTS)) {
					rows.addAll(buildIpSptsRows(ipBackend, unit, sptsIndex));
				}
			} else if (ipBackend.getComponentIndex().getId().intValue() == romanLevelCode.intValue()) 
			{
		        if (ipBackend.getStreamingMode().equals(StreamingMode.MPTS)) 
		        {
		            rows.add(buildIpMptsRow(ipBackend, unit));
		        }
				else if (ipBackend.getStreamingMode().equals(StreamingMode.SPTS)) 
				{
                    rows.addAll(buildIpSptsRows(ipBackend, unit, sptsIndex));
				}
				// Ends the scan after the first backend of the requested level, whether or not it
				// produced a row.
				break;
			}
		}
		return rows;
	}

	/**
	 * Maps the MPTS stream of an IP backend to one row. If the backend or its MPTS bean is null,
	 * the row comes back with nothing set, including its type.
	 */
	private OutputRow buildIpMptsRow(IpBackendConfigurationBean ipBackend, UfoCompactPlusControllerBase unit) {
		OutputRow result = new OutputRow();
		if (ipBackend != null && ipBackend.getMptsConfigurationBean() != null) {
			final IpStreamConfigurationBean streamConfigurationBean = ipBackend.getMptsConfigurationBean();
			result.setType(OutputType.IP_MPTS);
			// Locked, destination address, port, protocol and the enabled flag all come from the
			// stream bean; enabled holds its SAP announcement setting.
			result.setLocked(streamConfigurationBean.getBackendActive().getValue());
			result.setDestinationIp(streamConfigurationBean.getDestIpAddress());
			result.setEnabled(streamConfigurationBean.getEnableSapAnnouncement().getValue());
			result.setPort(streamConfigurationBean.getDestPortNumber());
			result.setStreamProtocolType(streamConfigurationBean.getStreamProtocolType());
			result.setUnit(unit);
			result.setSlot(unit.getPortId());
			// The channel unit is the backend's component index, so every row of one IP backend
			// shares the same number.
			result.setChannelUnit(ipBackend.getComponentIndex().getId().intValue());
			result.setCarrier(unit.getUnit().getCarrier());
			
			final Channel channel = PluginController.getInstance().findUnit(unit.getUnitType(), false);
			result.setModuleTypeName(channel == null ? null : channel.getDescription());
		}
		return result;
	}
	
	/**
	 * Maps the SPTS streams of an IP backend to rows. A null sptsIndex yields one row per stream
	 * in list order. Otherwise only the first stream whose index equals sptsIndex becomes a row,
	 * and the method returns right after it. For example, with streams indexed 0, 2, 2 and
	 * sptsIndex 2 the result holds one row, for the first stream with index 2; with sptsIndex 5 it
	 * is empty.
	 */
	private List<OutputRow> buildIpSptsRows(IpBackendConfigurationBean ipBackend, UfoCompactPlusControllerBase unit,  Integer sptsIndex) {
		final List<OutputRow> result = new LinkedList<OutputRow>();
		// A null backend gives an empty list rather than one empty row, unlike the single-row
		// builders.
		if (ipBackend == null) {
			return result;
		}
		final List<IpStreamConfigurationBean> sptsConfigurationBeanLIst = ipBackend.getSptsConfigurationBeans();

		for (IpStreamConfigurationBean streamConfigurationBean : sptsConfigurationBeanLIst) {
			// A fresh UnsignedInt is built from sptsIndex for each stream, so a match needs
			// UnsignedInt.equals to compare by value.
			boolean isCurrent = (sptsIndex == null)?false:(streamConfigurationBean.getStreamIndex().getIndex().equals(new UnsignedInt(sptsIndex.intValue())));
			// wenn ein spezieller Index ausgewählt ist, dann abbruch wenn index nicht passt:
			if (sptsIndex != null && !isCurrent) {
				continue;
			}
			OutputRow outputRow = new OutputRow();
			outputRow.setType(OutputType.IP_SPTS);
			outputRow.setLocked(streamConfigurationBean.getBackendActive().getValue());
			outputRow.setDestinationIp(streamConfigurationBean.getDestIpAddress());
			outputRow.setEnabled(streamConfigurationBean.getEnableSapAnnouncement().getValue());
			outputRow.setPort(streamConfigurationBean.getDestPortNumber());
			outputRow.setStreamProtocolType(streamConfigurationBean.getStreamProtocolType());
			// The service id is passed on only when the stream marks it as configured with
			// ChangeSIdFlag.TRUE; otherwise the row's stream info is null.
			ServiceId serviceId = streamConfigurationBean.getServiceIdConfigured().equals(ChangeSIdFlag.TRUE)?streamConfigurationBean.getServiceId():null;
			outputRow.setStreamInfo(serviceId);
			// Each row keeps its stream's index as an int, next to the backend's component index
			// as channel unit.
			outputRow.setSptsIndex(streamConfigurationBean.getStreamIndex().getIndex().intValue());
			
			outputRow.setUnit(unit);
			outputRow.setSlot(unit.getPortId());
			outputRow.setChannelUnit(ipBackend.getComponentIndex().getId().intValue());
			outputRow.setCarrier(unit.getUnit().getCarrier());
			final Channel channel = PluginController.getInstance().findUnit(unit.getUnitType(), false);
			outputRow.setModuleTypeName(channel == null ? null : channel.getDescription());

			result.add(outputRow);
			// When a specific index was requested, the first match ends the search.
			if (isCurrent) {
				return result;
			}
		}
		return result;
	}
	
	/**
	 * Maps one QAM backend to a DVB-C row of the given Plus unit; a null backend gives a row with
	 * nothing set.
	 */
	private OutputRow buildDvbcRow(QamBackendConfigurationBean qamBackend,	UfoCompactPlusControllerBase unit) {
		final OutputRow row = new OutputRow();
		
		if (qamBackend != null)
        {
            // Same settings tab key as DVB-T rows.
            row.setChannel("generalSettingsTab");
    		row.setType(OutputType.DVBC);
    		final Frequency frequency = qamBackend.getFrequency();
    		// The label comes from ChannelPlan under the DVB-C standard for the backend's
    		// frequency.
    		final String channelText = ChannelPlan.getLabel(TransmissionStandard.DVBC, frequency);
    		// Fields that only DVB-T rows fill are cleared.
    		row.setUnitName(null);
    		row.setStreamName(null);
    		row.setGuardInterval(null);
    		row.setChannelUnit(qamBackend.getComponentIndex().getId().intValue());
    		row.setSlot(unit.getUnit().getPortId());
    		row.setCarrier(unit.getUnit().getCarrier());
    		row.setUnit(unit);
    		row.setLabel(channelText);
    		row.setFrequency(frequency);
    		row.setLocked(qamBackend.getBackendActive().getValue());
    		// Unlike DVB-T rows, DVB-C rows carry the backend's symbol rate.
    		row.setSymbolRate(qamBackend.getSymbolRate());
    		row.setCodeRate(qamBackend.getQamMode().getGuiString(null));
    		row.setModulation(qamBackend.getConstellation().getGuiString(null));
    		row.setOutputMode(qamBackend.getOutputGain());
    
    		final Channel channel = PluginController.getInstance().findUnit(unit.getUnitType(), false);
    		row.setModuleTypeName(channel == null ? null : channel.getDescription());
        }
		
		return row;
	}
	
	/*
	 * Public Methods:
	 */

	@Override
	public List<OutputRow> findEntries(CarrierId carrierId, ModulePortId slotId) {
		// Covers all levels and all streams of the unit at this carrier and port, because both
		// filters are null.
		return findEntriesByUnit(carrierId, slotId, null);
	}
	
	/**
	 * Scans every carrier from 0 to getCarrierCount()-1 and every port from 0 to getBankCount()-1,
	 * appending the rows of each unit in carrier-then-port order. With 2 carriers and 4 banks,
	 * that is 8 calls to findEntries. A port whose unit controller is neither compact kind
	 * contributes nothing.
	 */
	public OutputTableModel buildModel() {
		final List<OutputRow> entries = new LinkedList<OutputRow>();

		// The carrier count is read once, before the loops start.
		final int carrierCount = SystemValueController.getInstance().getCarrierCount();

		for (int carrierIdCode = 0; carrierIdCode < carrierCount; carrierIdCode++) {
			final CarrierId carrierId = new CarrierId(carrierIdCode);;

			// The port count comes from UfoSizes, not from the carrier, so every carrier
			// is scanned over the same number of ports.
			for (int slotIdCode = 0; slotIdCode < UfoSizes.getBankCount(); slotIdCode++) {
				final ModulePortId slotId = new ModulePortId(slotIdCode);

				entries.addAll(findEntries(carrierId, slotId));
			}
		}

		// The model receives the same preferences object that the tables get.
		return new OutputTableModel(entries, preferences);
	}

	@Override
	public List<OutputRow> findEntriesByUnit(CarrierId carrierId, ModulePortId slotId, Integer romanLevelCode) {
		// Narrows the result to one level but keeps every SPTS stream, since sptsIndex is null.
		return findEntriesByUnitAndCarrier(carrierId, slotId, romanLevelCode, null);
	}
	
	/**
	 * A composition for the carrier's route is created on every call and asked for the unit at
	 * slotId. The rows are then built from that unit's controller, and both filters apply only
	 * when non-null.
	 */
	@Override
	public List<OutputRow> findEntriesByUnitAndCarrier(CarrierId carrierId, ModulePortId slotId, Integer romanLevelCode, Integer sptsIndex) {
		final CompositionUnit compositionUnit = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(carrierId).getUnit(slotId);
		final List<OutputRow> entries = new LinkedList<OutputRow>();

		AbstractChannelUnitController channelUnitController = compositionUnit.getUnitType();
	
		// Plus compact units are read from their backend beans, and this check comes before the
		// plain compact case. A controller of neither kind gives an empty list.
		if (channelUnitController instanceof UfoCompactPlusControllerBase)
		{
			// Only these three bean types are requested from the unit's data source; each list is
			// then read back from the resulting cache by class.
			final List<Class<? extends CopyableBean>> classList = new LinkedList<Class<? extends CopyableBean>>();
			classList.add(QamBackendConfigurationBean.class);
			classList.add(CofdmBackendConfigurationBean.class);
			classList.add(IpBackendConfigurationBean.class);
			
			final UfoCompactPlusControllerBase ufoCompactPlusController = (UfoCompactPlusControllerBase)channelUnitController;
			final ObjectCache objectCache = ufoCompactPlusController.createDataSourceFrom(classList);
			final List<QamBackendConfigurationBean> qamBackendList = objectCache.findAll(QamBackendConfigurationBean.class);
			final List<CofdmBackendConfigurationBean> dvbtBackendList = objectCache.findAll(CofdmBackendConfigurationBean.class);
			final List<IpBackendConfigurationBean> ipBackendList = objectCache.findAll(IpBackendConfigurationBean.class);
			
			// Row order is DVB-C, then DVB-T, then IP. With a level code, only the first backend
			// whose component index matches is taken and the loop ends; without one, each backend
			// adds a row.
			for (QamBackendConfigurationBean qamBackendConfigurationBean : qamBackendList) {
				if (romanLevelCode == null) {
					entries.add(buildDvbcRow(qamBackendConfigurationBean, ufoCompactPlusController));
				} else if (qamBackendConfigurationBean.getComponentIndex().getId().intValue() == romanLevelCode.intValue()){
					entries.add(buildDvbcRow(qamBackendConfigurationBean, ufoCompactPlusController));
					break;
				}
			}

			// Same level filter and early stop as for the QAM backends.
			for (CofdmBackendConfigurationBean dvbtBackend : dvbtBackendList) {
				if (romanLevelCode == null) {
					entries.add(buildDvbtRow(dvbtBackend, ufoCompactPlusController));
				} else if (dvbtBackend.getComponentIndex().getId().intValue() == romanLevelCode.intValue()) {
					entries.add(buildDvbtRow(dvbtBackend, ufoCompactPlusController));
					break;
				}
			}

			if (!ipBackendList.isEmpty()) {
				entries.addAll(buildRowsForEntries(ipBackendList, ufoCompactPlusController, romanLevelCode, sptsIndex));
			}
		}
		else if (channelUnitController instanceof AbstractUfoCompactController)
		{
			AbstractUfoCompactController ufoCompactController = (AbstractUfoCompactController)channelUnitController;
			if (romanLevelCode != null)
			{
				// With a level code, exactly one row is built for
				// RomanLevel.fromNumber(romanLevelCode), without consulting
				// getChannelUnitIdentifiers.
				entries.add(this.buildCompactRow(ufoCompactController, GuiElement.RomanLevel.fromNumber(romanLevelCode)));
			}
			else
			{
				// Without a level code, one row is built per level the unit reports, in that
				// collection's order.
				Collection<GuiElement.RomanLevel> romanLevels = ufoCompactController.getChannelUnitIdentifiers();
				for (GuiElement.RomanLevel romanLevel : romanLevels)
				{
					// The test does not depend on the level, so a UfoCompactControllerTemplate
					// unit yields no rows here at all, although the level-code path above still
					// builds one row for it.
					if (channelUnitController instanceof UfoCompactControllerTemplate)
					{
						// no output rows for UfoCompactControllerTemplate units
					}
					else
					{
						entries.add(this.buildCompactRow(ufoCompactController, romanLevel));
					}
				}
			}
		}

		return entries;
	}

	/**
	 * Undoes attach: after the base class has closed, the hex edit mode subscription is dropped,
	 * and the geometry of the overview and the size of the main frame are saved.
	 */
	@Override
	public void onClosed() {
		super.onClosed();
		
        // Paired with the subscribe call at the end of attach, so no further events reach this
        // controller once the view is closed.
        hexEditModeConfigurationChangedChannel.unsubscribe(this);
        	
		// save frame size and location in preference store
		final OverviewFrameSize overviewFrameSize = new OverviewFrameSize();
		// Size and position are read from the view at close time, and the main frame's size is
		// stored alongside them.
		overviewFrameSize.setHeight(((OutputOverview) getView()).getHeight());
		overviewFrameSize.setWidth(((OutputOverview) getView()).getWidth());
		overviewFrameSize.setLocationX(((OutputOverview) getView()).getX());
		overviewFrameSize.setLocationY(((OutputOverview) getView()).getY());
		overviewFrameSize.setMainHeight(USW800Frame.getInstance().getFrame().getHeight());
		overviewFrameSize.setMainWidth(USW800Frame.getInstance().getFrame().getWidth());
		// Saved in TablePrefs under the key pair Overview_output and output_size.
		TablePrefs.getInstance().saveFrameSize("Overview_output", "output_size", overviewFrameSize);
	}

	/**
	 * The overview belongs to the backend configuration area.
	 */
	@Override
	protected ConfigAreaType getParameterGroup() {
		return ConfigAreaType.BACKEND;
	}

	/**
	 * Lists parameter names for this overview. Sample QAM, COFDM and IP beans are filled with
	 * placeholder values and converted with BeanConverter.convertAll once for each component index
	 * from 0 to 29. Each resulting key is stored with the suffix .changed, and five plain names
	 * are added at the end.
	 */
	@Override
	public List<String> getParameterNames() {
		// A set, because the same key can come out of several conversions.
		final Set<String> resultList = new HashSet<String>();

		QamBackendConfigurationBean qamBackendConfigurationBean = new QamBackendConfigurationBean();
		// This starting index is replaced in the loop below; the field values are placeholders,
		// and only the keys that convertAll emits for them are used.
		qamBackendConfigurationBean.setComponentIndex(new ComponentIndex("0"));
		qamBackendConfigurationBean.setSymbolRate(new SymbolRate(6565L));
		qamBackendConfigurationBean.setOutputGain(new OutputGain(0));
		qamBackendConfigurationBean.setBackendActive(new BackendActive(false));
		qamBackendConfigurationBean.setConstellation(QamConstellationEnum.QAM256);
		qamBackendConfigurationBean.setQamMode(QamModeEnum.TRANSPORT_STREAM);

		// index.toString() gives 0 through 29, so keys are collected for those 30 component
		// indexes only.
		for (Integer index = 0; index < 30; index++) {
			qamBackendConfigurationBean.setComponentIndex(new ComponentIndex(index.toString()));
			// Each conversion yields a map from parameter name to value; only its key set is used.
			final Map<String, ?> parameters = BeanConverter.convertAll(qamBackendConfigurationBean);
			
			for (String key : parameters.keySet()) {
				resultList.add(key + ".changed");
			}
		}

		// The COFDM sample follows the same pattern with DVB-T settings, again with placeholder
		// values.
		CofdmBackendConfigurationBean cofdmBackendConfigurationBean = new CofdmBackendConfigurationBean();
		cofdmBackendConfigurationBean.setComponentIndex(new ComponentIndex("0"));
		cofdmBackendConfigurationBean.setOutputGain(new OutputGain(0));
		cofdmBackendConfigurationBean.setBackendActive(new BackendActive(false));
		cofdmBackendConfigurationBean.setCodeRate(CofdmCodeRate.CR_1_2);
		cofdmBackendConfigurationBean.setBandwidth(CofdmBandwidth.BW_5MHZ);
		cofdmBackendConfigurationBean.setGuardInterval(CofdmGuardIntervall.GUARD_1_32);
		cofdmBackendConfigurationBean.setConstellation(CofdmQamConstellation.QAM16);
		cofdmBackendConfigurationBean.setOutputMode(QamModeEnum.CW);

		for (Integer index = 0; index < 30; index++) {
			cofdmBackendConfigurationBean.setComponentIndex(new ComponentIndex(index.toString()));
			Map<String, ?> parameters = BeanConverter.convertAll(cofdmBackendConfigurationBean);

			for (String key : parameters.keySet()) {
				resultList.add(key + ".changed");
			}
		}
		
		// The IP backend is first converted with this stream bean set as its MPTS configuration.
		IpBackendConfigurationBean ipBackendConfigurationBean = new IpBackendConfigurationBean();
		IpStreamConfigurationBean streamConfigurationBean = new IpStreamConfigurationBean();
		ipBackendConfigurationBean.setComponentIndex(new ComponentIndex("0"));
		streamConfigurationBean.setBackendActive(new BackendActive(false));
		// The loopback address and port 2222 are placeholders for the destination.
		streamConfigurationBean.setDestIpAddress(new IpAddress(InetAddress.getLoopbackAddress()));
		streamConfigurationBean.setDestPortNumber(new PortNumber(new UnsignedInt(2222)));
		streamConfigurationBean.setEnableSapAnnouncement(EnableSapAnnouncement.TRUE);
		streamConfigurationBean.setStreamProtocolType(StreamProtocolType.RTP);
		streamConfigurationBean.setServiceId(new ServiceId("0"));
		streamConfigurationBean.setServiceIdConfigured(ChangeSIdFlag.TRUE);
		ipBackendConfigurationBean.setMptsConfigurationBean(streamConfigurationBean);
		// First IP pass: the MPTS variant, converted for component indexes 0 to 29.
		for (Integer index = 0; index < 30; index++) {
			ipBackendConfigurationBean.setComponentIndex(new ComponentIndex(index.toString()));
			Map<String, ?> parameters = BeanConverter.convertAll(ipBackendConfigurationBean);

			for (String key : parameters.keySet()) {
				resultList.add(key + ".changed");
			}
		}
		// nur spts testen
		ipBackendConfigurationBean.setMptsConfigurationBean(null);
		ipBackendConfigurationBean.setStreamingMode(StreamingMode.SPTS);
		// The list holds the very stream bean set up above, so setting its stream index in the
		// inner loop changes what each later conversion sees.
		ipBackendConfigurationBean.setSptsConfigurationBeans(new ArrayList(Arrays.asList(streamConfigurationBean)));
		// 30 component indexes times 30 stream indexes gives 900 conversions, covering stream
		// indexes 0 to 29 for each component index.
		for (Integer compositionIndex = 0; compositionIndex < 30; compositionIndex++) {
			ipBackendConfigurationBean.setComponentIndex(new ComponentIndex(compositionIndex.toString()));
			for (Integer index = 0; index < 30; index++) {
				streamConfigurationBean.setStreamIndex(new InputOutputIndex2(index.toString()));
				Map<String, ?> parameters = BeanConverter.convertAll(ipBackendConfigurationBean);
				for (String key : parameters.keySet()) {
					resultList.add(key + ".changed");
				}
			}
		}
		
		// These five names are added as they are, without the .changed suffix.
		resultList.add("outputFrequency");
		resultList.add("hfPower");
		resultList.add("outputBandwidth");
		resultList.add("outputSymbolRate");
		resultList.add("recalcOutputSpectrum");

		// Copies the set into a list, whose order follows the HashSet iteration and is not
		// defined.
		List<String> result = new ArrayList<String>(resultList);

		return result;
	}

	/*
	 * AbstractOverviewController-Methods:
	 */

	@Override
	public void attach() {
		// Builds the model from a full scan, lets refreshFrequencies work on it, sets it on the
		// view and requests the tab rebuild. It then calls the base attach and subscribes to the
		// hex edit channel. setModel has to come before refreshView, because the rebuild reads the
		// model back from the view.
		final OutputTableModel outputTableModel = buildModel();
		refreshFrequencies(outputTableModel);

		((OutputOverview) getView()).setModel(outputTableModel);
		
        refreshView();
        
        super.attach();
        
		// The subscription is made last and is removed again in onClosed.
		hexEditModeConfigurationChangedChannel.subscribe(this);
	}

	/**
	 * Rebuilds every tab from the view's current model inside a Runnable handed to
	 * SwingDispatcher.invokeLater. With more than one output type, an All tab comes first,
	 * followed by one tab per type. With exactly one type, only that type's tab is built. With
	 * none, a single NONE table is added and nothing else. The tab selected before is selected
	 * again when its component name equals a type's GUI string.
	 */
	@Override
	public void refreshView() {
		SwingDispatcher.invokeLater(new Runnable() {

			@Override
			public void run() {
				// The selected tab's component name is captured before the tabs are removed; it is
				// null when nothing is selected.
				final String currentScreenName;
				if (((OutputOverview) getView()).getTabbedPane().getSelectedComponent() != null)
					currentScreenName = ((OutputOverview) getView()).getTabbedPane().getSelectedComponent().getName();
				else
					currentScreenName = null;
				for (JXTable oldTable : ((OutputOverview) getView()).getTables()) {
					// Giving each old table an empty DefaultTableModel makes JTable drop its
					// listener on the shared output model, so discarded tables no longer receive
					// its events.
					oldTable.setModel(new DefaultTableModel());
				}
				((OutputOverview) getView()).getTables().clear();
				((OutputOverview) getView()).getTabbedPane().removeAll();

				// The table list and the tabbed pane have just been emptied, so every addTable
				// call below starts from a blank view.
				Set<OutputType> outputTypes = ((OutputOverview) getView()).getModel().getOutputTypes();
				if (outputTypes.size() > 1) // more than one output type: add tab 'all'.
				{
					// Every table built here shares the one model held by the view; only its name,
					// its column layout and the tab it sits in differ.
					OverviewTable table = new OverviewTable("Overview_Output",
                            OutputType.ALL.getTypeName(),
							3, ((OutputOverview) getView()).getModel(), createTableStateFor(OutputType.ALL), preferences);
					((OutputOverview) getView()).addTable(table, OutputType.ALL,
							AbstractOverviewController.i18n.getString("common.type.all"), null, "",
							OutputTableModel.Column.OUTPUTTYPE.getCode());
					// The saved state is restored only after addTable has put the table into the
					// view.
					table.restoreSavedState();
				} else if (outputTypes.isEmpty()) {
					// no output types: only the empty 'none' table is added
					final OverviewTable table = new OverviewTable("Overview_Output",
                            OutputType.ALL.getTypeName(),
							3, ((OutputOverview) getView()).getModel(), createTableStateFor(OutputType.NONE), preferences);
					((OutputOverview) getView()).addTable(table, OutputType.NONE,
							((OutputOverview) getView()).getTitle(), null, "", null);
					// Nothing else is built for an empty model, and this table gets no
					// restoreSavedState call. NONE has no case in createTableStateFor, so this
					// table uses the all-columns layout and is named with the ALL type name.
					return;
				}

				// Tabs follow the iteration order of getOutputTypes, which is read from the model
				// again here.
				for (OutputType outputType : ((OutputOverview) getView()).getModel().getOutputTypes()) {
					// Each type's table is named by its type name and laid out by
					// createTableStateFor for that type.
					final OverviewTable table = new OverviewTable("Overview_Output",
                            outputType.getTypeName(),
							3, ((OutputOverview) getView()).getModel(), createTableStateFor(outputType), preferences);
					((OutputOverview) getView()).addTable(table, outputType,
                            outputType.getGuiString(null), null, outputType.getGuiString(null), OutputTableModel.Column.OUTPUTTYPE.getCode());
					// On a match, the tab just added, which is the last one, becomes the selected
					// tab.
					if (currentScreenName != null && currentScreenName.equals(outputType.getGuiString(null))) {
						((OutputOverview) getView()).getTabbedPane().setSelectedIndex(
								((OutputOverview) getView()).getTabbedPane().getTabCount()-1);
					}
					// The saved state is restored after the possible reselection, once the table
					// is in the view.
					table.restoreSavedState();
				}
				;
			}
		});
	}

	/*
	 * Protected methods:
	 */
	protected TableState createTableStateFor(OutputType outputType) {
		// Maps an output type to a newly built column layout. ALL, FM and every type without a
		// case here, such as NONE, get the all-columns layout. Each call builds fresh objects and
		// reads the device type and carrier count at that moment.
		if (outputType == OutputType.ALL) {
			return allColumnState();
		} else if (outputType == OutputType.DVBC) {
			return dvbcColumnState();
		} else if (outputType == OutputType.DVBT) {
			return dvbtColumnState();
		} else if (outputType == OutputType.PAL) {
			return palColumnState();
		} else if (outputType == OutputType.FM) {
			return allColumnState();
		} else if (outputType == OutputType.IP_MPTS) {
			return ipMptsColumnState();
		} else if (outputType == OutputType.IP_SPTS) {
			return ipSptsColumnState();
		}
		return allColumnState();
	}
	
	/**
	 * DVB-C layout. Besides the shared leading columns, it shows symbol rate always, and mode,
	 * constellation and output gain unless isUfoNano is true. Bandwidth, code rate, guard interval
	 * and the IP columns are hidden and not offered in the column control.
	 */
	private TableState dvbcColumnState() {
		final TableState tableState = new TableState();
		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());

		tableState.setColumnSequence(columnSequence);
		tableState.setHorizontalScrollEnabled(true);
		// The insertion order of the LinkedHashMap makes channel unit the first sort key, then
		// slot, then carrier, all ascending; all six layouts use these same sort keys.
		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();
		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        // On a device where isUfoNano is true, the carrier column is hidden and left out of the
        // column control. Otherwise it is offered and visible only with more than one carrier; for
        // example, a count of 1 hides it but keeps it in the column control. The carrier and slot
        // rules are repeated in all six layout builders, so a change to one must be repeated in
        // the others to keep the tabs consistent.
        if (deviceInfo.isUfoNano())
        {
            carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
		final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		// The slot column's visibility and its column control entry both follow !isUfoNano.
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);
		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);
		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(true);
		channelColumn.setShowInColumnControl(true);
		columnStateList.add(channelColumn);
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		frequencyColumn.setVisible(true);
		frequencyColumn.setShowInColumnControl(true);
		columnStateList.add(frequencyColumn);
		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(!deviceInfo.isUfoNano());
		modeColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		columnStateList.add(modeColumn);
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(!deviceInfo.isUfoNano());
		constellationColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		columnStateList.add(constellationColumn);
		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(true);
		sRateColumn.setShowInColumnControl(true);
		columnStateList.add(sRateColumn);
		final TableColumnState outputTypeColumn = new TableColumnState();
		// Output type is hidden but offered in the column control in all six layouts.
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(!deviceInfo.isUfoNano());
		outputgainColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		columnStateList.add(outputgainColumn);
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(false);
		bandwidthColumn.setShowInColumnControl(false);
		columnStateList.add(bandwidthColumn);
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(false);
		columnStateList.add(codeRateColumn);
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(false);
		guardIntervallColumn.setShowInColumnControl(false);
		columnStateList.add(guardIntervallColumn);
		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		ipAddressColumn.setVisible(false);
		ipAddressColumn.setShowInColumnControl(false);
		columnStateList.add(ipAddressColumn);
		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(false);
		portColumn.setShowInColumnControl(false);
		columnStateList.add(portColumn);
		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(false);
		streamProtocolTypeColumn.setShowInColumnControl(false);
		columnStateList.add(streamProtocolTypeColumn);
		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(false);
		sapActiveColumn.setShowInColumnControl(false);
		columnStateList.add(sapActiveColumn);
		final TableColumnState networkTypeColumn = new TableColumnState();
		// Network type is hidden and not offered in all six layouts.
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);
		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		sIdColumn.setVisible(false);
		sIdColumn.setShowInColumnControl(false);
		columnStateList.add(sIdColumn);
		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		sptsIndexColumn.setVisible(false);
		sptsIndexColumn.setShowInColumnControl(false);
		columnStateList.add(sptsIndexColumn);
		
		tableState.setTableColumnStateList(columnStateList);
		return tableState;
	}
	
	/**
	 * DVB-T layout. Constellation, bandwidth and guard interval are shown; mode, output type,
	 * output gain and code rate are hidden but offered. Symbol rate and the IP columns are hidden
	 * and not offered, and carrier, slot and sorting follow the DVB-C layout.
	 */
	private TableState dvbtColumnState() {
		final TableState tableState = new TableState();
		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CODERATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());

		tableState.setColumnSequence(columnSequence);
		tableState.setHorizontalScrollEnabled(true);
		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();
		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        if (deviceInfo.isUfoNano())
        {
            carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
		final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);
		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);
		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(true);
		channelColumn.setShowInColumnControl(true);
		columnStateList.add(channelColumn);
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		frequencyColumn.setVisible(true);
		frequencyColumn.setShowInColumnControl(true);
		columnStateList.add(frequencyColumn);
		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(true);
		constellationColumn.setShowInColumnControl(true);
		columnStateList.add(constellationColumn);
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(true);
		bandwidthColumn.setShowInColumnControl(true);
		columnStateList.add(bandwidthColumn);
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(true);
		guardIntervallColumn.setShowInColumnControl(true);
		columnStateList.add(guardIntervallColumn);
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(false);
		modeColumn.setShowInColumnControl(true);
		columnStateList.add(modeColumn);
		final TableColumnState outputTypeColumn = new TableColumnState();
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(false);
		outputgainColumn.setShowInColumnControl(true);
		columnStateList.add(outputgainColumn);
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(true);
		columnStateList.add(codeRateColumn);
		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(false);
		sRateColumn.setShowInColumnControl(false);
		columnStateList.add(sRateColumn);
		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		ipAddressColumn.setVisible(false);
		ipAddressColumn.setShowInColumnControl(false);
		columnStateList.add(ipAddressColumn);
		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(false);
		portColumn.setShowInColumnControl(false);
		columnStateList.add(portColumn);
		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(false);
		streamProtocolTypeColumn.setShowInColumnControl(false);
		columnStateList.add(streamProtocolTypeColumn);
		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(false);
		sapActiveColumn.setShowInColumnControl(false);
		columnStateList.add(sapActiveColumn);
		final TableColumnState networkTypeColumn = new TableColumnState();
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);
		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		sIdColumn.setVisible(false);
		sIdColumn.setShowInColumnControl(false);
		columnStateList.add(sIdColumn);
		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		sptsIndexColumn.setVisible(false);
		sptsIndexColumn.setShowInColumnControl(false);
		columnStateList.add(sptsIndexColumn);
		
		tableState.setTableColumnStateList(columnStateList);
		return tableState;
	}

	/**
	 * PAL layout: only the shared columns are shown, namely carrier, slot, channel unit, module
	 * type, channel, frequency and active. Output type is hidden but offered, and every other
	 * column is hidden and not offered.
	 */
	private TableState palColumnState() {
		final TableState tableState = new TableState();
		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CODERATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());

		tableState.setColumnSequence(columnSequence);
		tableState.setHorizontalScrollEnabled(true);
		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();
		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        if (deviceInfo.isUfoNano())
        {
            carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
        final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);
		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);
		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(true);
		channelColumn.setShowInColumnControl(true);
		columnStateList.add(channelColumn);
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		frequencyColumn.setVisible(true);
		frequencyColumn.setShowInColumnControl(true);
		columnStateList.add(frequencyColumn);
		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);
		final TableColumnState outputTypeColumn = new TableColumnState();
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(false);
		modeColumn.setShowInColumnControl(false);
		columnStateList.add(modeColumn);
		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(false);
		sRateColumn.setShowInColumnControl(false);
		columnStateList.add(sRateColumn);
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(false);
		constellationColumn.setShowInColumnControl(false);
		columnStateList.add(constellationColumn);
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(false);
		bandwidthColumn.setShowInColumnControl(false);
		columnStateList.add(bandwidthColumn);
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(false);
		guardIntervallColumn.setShowInColumnControl(false);
		columnStateList.add(guardIntervallColumn);
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(false);
		outputgainColumn.setShowInColumnControl(false);
		columnStateList.add(outputgainColumn);
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(false);
		columnStateList.add(codeRateColumn);
		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		ipAddressColumn.setVisible(false);
		ipAddressColumn.setShowInColumnControl(false);
		columnStateList.add(ipAddressColumn);
		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(false);
		portColumn.setShowInColumnControl(false);
		columnStateList.add(portColumn);
		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(false);
		streamProtocolTypeColumn.setShowInColumnControl(false);
		columnStateList.add(streamProtocolTypeColumn);
		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(false);
		sapActiveColumn.setShowInColumnControl(false);
		columnStateList.add(sapActiveColumn);
		final TableColumnState networkTypeColumn = new TableColumnState();
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);
		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		sIdColumn.setVisible(false);
		sIdColumn.setShowInColumnControl(false);
		columnStateList.add(sIdColumn);
		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		sptsIndexColumn.setVisible(false);
		sptsIndexColumn.setShowInColumnControl(false);
		columnStateList.add(sptsIndexColumn);
		
		tableState.setTableColumnStateList(columnStateList);
		return tableState;
	}

	/**
	 * Layout for the All tab and fallback for types without their own layout. Like PAL, it shows
	 * carrier, slot, channel unit, module type, frequency and active, with output type offered.
	 * Here, though, the channel column is hidden and not offered, and it sits behind output type
	 * in the sequence.
	 */
	private TableState allColumnState() {
		final TableState tableState = new TableState();
		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CODERATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());

		tableState.setColumnSequence(columnSequence);
		tableState.setHorizontalScrollEnabled(true);
		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();
		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        if (deviceInfo.isUfoNano())
        {
            carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
        final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);
		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);
		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		frequencyColumn.setVisible(true);
		frequencyColumn.setShowInColumnControl(true);
		columnStateList.add(frequencyColumn);
		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);
		final TableColumnState outputTypeColumn = new TableColumnState();
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(false);
		channelColumn.setShowInColumnControl(false);
		columnStateList.add(channelColumn);
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(false);
		modeColumn.setShowInColumnControl(false);
		columnStateList.add(modeColumn);
		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(false);
		sRateColumn.setShowInColumnControl(false);
		columnStateList.add(sRateColumn);
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(false);
		constellationColumn.setShowInColumnControl(false);
		columnStateList.add(constellationColumn);
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(false);
		bandwidthColumn.setShowInColumnControl(false);
		columnStateList.add(bandwidthColumn);
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(false);
		guardIntervallColumn.setShowInColumnControl(false);
		columnStateList.add(guardIntervallColumn);
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(false);
		outputgainColumn.setShowInColumnControl(false);
		columnStateList.add(outputgainColumn);
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(false);
		columnStateList.add(codeRateColumn);
		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		ipAddressColumn.setVisible(false);
		ipAddressColumn.setShowInColumnControl(false);
		columnStateList.add(ipAddressColumn);
		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(false);
		portColumn.setShowInColumnControl(false);
		columnStateList.add(portColumn);
		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(false);
		streamProtocolTypeColumn.setShowInColumnControl(false);
		columnStateList.add(streamProtocolTypeColumn);
		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(false);
		sapActiveColumn.setShowInColumnControl(false);
		columnStateList.add(sapActiveColumn);
		final TableColumnState networkTypeColumn = new TableColumnState();
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);
		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		sIdColumn.setVisible(false);
		sIdColumn.setShowInColumnControl(false);
		columnStateList.add(sIdColumn);
		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		sptsIndexColumn.setVisible(false);
		sptsIndexColumn.setShowInColumnControl(false);
		columnStateList.add(sptsIndexColumn);
		
		tableState.setTableColumnStateList(columnStateList);
		return tableState;
	}
	
	/**
	 * IP MPTS layout: active, destination address, port, stream protocol and SAP follow the module
	 * type and are shown. Network type, SID and SPTS index are hidden and not offered. All RF
	 * columns, channel and frequency included, are hidden and not offered, while output type stays
	 * offered.
	 */
	private TableState ipMptsColumnState() {
		final TableState tableState = new TableState();

		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CODERATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		
		tableState.setColumnSequence(columnSequence);

		tableState.setHorizontalScrollEnabled(true);

		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();

		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        if (deviceInfo.isUfoNano())
        {
    		carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
		final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);

		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);

		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);

		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);

		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		// Address, port, protocol and SAP are visible only in the two IP layouts.
		ipAddressColumn.setVisible(true);
		ipAddressColumn.setShowInColumnControl(true);
		columnStateList.add(ipAddressColumn);

		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(true);
		portColumn.setShowInColumnControl(true);
		columnStateList.add(portColumn);

		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(true);
		streamProtocolTypeColumn.setShowInColumnControl(true);
		columnStateList.add(streamProtocolTypeColumn);

		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(true);
		sapActiveColumn.setShowInColumnControl(true);
		columnStateList.add(sapActiveColumn);

		final TableColumnState networkTypeColumn = new TableColumnState();
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);

		final TableColumnState outputTypeColumn = new TableColumnState();
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);
		
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(false);
		channelColumn.setShowInColumnControl(false);
		columnStateList.add(channelColumn);
		
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(false);
		modeColumn.setShowInColumnControl(false);
		columnStateList.add(modeColumn);
		
		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(false);
		sRateColumn.setShowInColumnControl(false);
		columnStateList.add(sRateColumn);
		
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(false);
		constellationColumn.setShowInColumnControl(false);
		columnStateList.add(constellationColumn);
		
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(false);
		bandwidthColumn.setShowInColumnControl(false);
		columnStateList.add(bandwidthColumn);
		
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(false);
		guardIntervallColumn.setShowInColumnControl(false);
		columnStateList.add(guardIntervallColumn);
		
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(false);
		outputgainColumn.setShowInColumnControl(false);
		columnStateList.add(outputgainColumn);
		
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(false);
		columnStateList.add(codeRateColumn);
		
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		// Frequency is hidden only in the two IP layouts.
		frequencyColumn.setVisible(false);
		frequencyColumn.setShowInColumnControl(false);
		columnStateList.add(frequencyColumn);
		
		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		sIdColumn.setVisible(false);
		sIdColumn.setShowInColumnControl(false);
		columnStateList.add(sIdColumn);
		
		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		sptsIndexColumn.setVisible(false);
		sptsIndexColumn.setShowInColumnControl(false);
		columnStateList.add(sptsIndexColumn);
		
		tableState.setTableColumnStateList(columnStateList);

		return tableState;
	}

	/**
	 * IP SPTS layout: like the MPTS layout, but the SPTS index column comes right after channel
	 * unit, and the SID column is shown before the destination address.
	 */
	private TableState ipSptsColumnState() {
		final TableState tableState = new TableState();

		final List<String> columnSequence = new ArrayList<String>();
		columnSequence.add(OutputTableModel.Column.CARRIER.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SLOT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		columnSequence.add(OutputTableModel.Column.ACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SID.getColumnKey());
		columnSequence.add(OutputTableModel.Column.IPADDRESS.getColumnKey());
		columnSequence.add(OutputTableModel.Column.PORT.getColumnKey());
		columnSequence.add(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CHANNEL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		columnSequence.add(OutputTableModel.Column.MODE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		columnSequence.add(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		columnSequence.add(OutputTableModel.Column.CODERATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		columnSequence.add(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		columnSequence.add(OutputTableModel.Column.FREQUENCY.getColumnKey());
		
		tableState.setColumnSequence(columnSequence);

		tableState.setHorizontalScrollEnabled(true);

		final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
		sortedColumns.put(OutputTableModel.Column.CHANNELUNIT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.SLOT.getColumnKey(), SortOrder.ASCENDING);
		sortedColumns.put(OutputTableModel.Column.CARRIER.getColumnKey(), SortOrder.ASCENDING);
		tableState.setSortedColumns(sortedColumns);

		final List<TableColumnState> columnStateList = new ArrayList<TableColumnState>();

		final TableColumnState carrierColumn = new TableColumnState();
		carrierColumn.setIdentifier(OutputTableModel.Column.CARRIER.getColumnKey());
        if (deviceInfo.isUfoNano())
        {
    		carrierColumn.setVisible(false);
    		carrierColumn.setShowInColumnControl(false);
        }
        else
        {
    		carrierColumn.setVisible(SystemValueController.getInstance().getCarrierCount() > 1);
    		carrierColumn.setShowInColumnControl(true);
        }
		final TableColumnState slotColumn = new TableColumnState();
		slotColumn.setIdentifier(OutputTableModel.Column.SLOT.getColumnKey());
		slotColumn.setVisible(!deviceInfo.isUfoNano());
		slotColumn.setShowInColumnControl(!deviceInfo.isUfoNano());
		final TableColumnState channelUnitColumn = new TableColumnState();
		channelUnitColumn.setIdentifier(OutputTableModel.Column.CHANNELUNIT.getColumnKey());
		channelUnitColumn.setVisible(true);
		channelUnitColumn.setShowInColumnControl(true);

		final TableColumnState sptsIndexColumn = new TableColumnState();
		sptsIndexColumn.setIdentifier(OutputTableModel.Column.SPTSINDEX.getColumnKey());
		// Only this layout shows the SPTS index column.
		sptsIndexColumn.setVisible(true);
		sptsIndexColumn.setShowInColumnControl(true);
		
		columnStateList.add(channelUnitColumn);
		columnStateList.add(slotColumn);
		columnStateList.add(carrierColumn);
		columnStateList.add(sptsIndexColumn);
		
		final TableColumnState modulColumn = new TableColumnState();
		modulColumn.setIdentifier(OutputTableModel.Column.MODULETYPENAME.getColumnKey());
		modulColumn.setVisible(true);
		modulColumn.setShowInColumnControl(true);
		columnStateList.add(modulColumn);

		final TableColumnState activeColumn = new TableColumnState();
		activeColumn.setIdentifier(OutputTableModel.Column.ACTIVE.getColumnKey());
		activeColumn.setVisible(true);
		activeColumn.setShowInColumnControl(true);
		columnStateList.add(activeColumn);

		final TableColumnState sIdColumn = new TableColumnState();
		sIdColumn.setIdentifier(OutputTableModel.Column.SID.getColumnKey());
		// Only this layout shows the SID column.
		sIdColumn.setVisible(true);
		sIdColumn.setShowInColumnControl(true);
		columnStateList.add(sIdColumn);
		
		final TableColumnState ipAddressColumn = new TableColumnState();
		ipAddressColumn.setIdentifier(OutputTableModel.Column.IPADDRESS.getColumnKey());
		ipAddressColumn.setVisible(true);
		ipAddressColumn.setShowInColumnControl(true);
		columnStateList.add(ipAddressColumn);

		final TableColumnState portColumn = new TableColumnState();
		portColumn.setIdentifier(OutputTableModel.Column.PORT.getColumnKey());
		portColumn.setVisible(true);
		portColumn.setShowInColumnControl(true);
		columnStateList.add(portColumn);

		final TableColumnState streamProtocolTypeColumn = new TableColumnState();
		streamProtocolTypeColumn.setIdentifier(OutputTableModel.Column.STREAMPROTOCOLTYPE.getColumnKey());
		streamProtocolTypeColumn.setVisible(true);
		streamProtocolTypeColumn.setShowInColumnControl(true);
		columnStateList.add(streamProtocolTypeColumn);

		final TableColumnState networkTypeColumn = new TableColumnState();
		networkTypeColumn.setIdentifier(OutputTableModel.Column.NETWORKTYPE.getColumnKey());
		networkTypeColumn.setVisible(false);
		networkTypeColumn.setShowInColumnControl(false);
		columnStateList.add(networkTypeColumn);

		final TableColumnState outputTypeColumn = new TableColumnState();
		outputTypeColumn.setIdentifier(OutputTableModel.Column.OUTPUTTYPE.getColumnKey());
		outputTypeColumn.setVisible(false);
		outputTypeColumn.setShowInColumnControl(true);
		columnStateList.add(outputTypeColumn);

		final TableColumnState sapActiveColumn = new TableColumnState();
		sapActiveColumn.setIdentifier(OutputTableModel.Column.SAPACTIVE.getColumnKey());
		sapActiveColumn.setVisible(true);
		sapActiveColumn.setShowInColumnControl(true);
		columnStateList.add(sapActiveColumn);

		
		final TableColumnState channelColumn = new TableColumnState();
		channelColumn.setIdentifier(OutputTableModel.Column.CHANNEL.getColumnKey());
		channelColumn.setVisible(false);
		channelColumn.setShowInColumnControl(false);
		columnStateList.add(channelColumn);
		
		final TableColumnState modeColumn = new TableColumnState();
		modeColumn.setIdentifier(OutputTableModel.Column.MODE.getColumnKey());
		modeColumn.setVisible(false);
		modeColumn.setShowInColumnControl(false);
		columnStateList.add(modeColumn);

		final TableColumnState sRateColumn = new TableColumnState();
		sRateColumn.setIdentifier(OutputTableModel.Column.SYMBOLRATE.getColumnKey());
		sRateColumn.setVisible(false);
		sRateColumn.setShowInColumnControl(false);
		columnStateList.add(sRateColumn);
		
		final TableColumnState constellationColumn = new TableColumnState();
		constellationColumn.setIdentifier(OutputTableModel.Column.CONSTELLATION.getColumnKey());
		constellationColumn.setVisible(false);
		constellationColumn.setShowInColumnControl(false);
		columnStateList.add(constellationColumn);
		
		final TableColumnState bandwidthColumn = new TableColumnState();
		bandwidthColumn.setIdentifier(OutputTableModel.Column.BANDWIDTH.getColumnKey());
		bandwidthColumn.setVisible(false);
		bandwidthColumn.setShowInColumnControl(false);
		columnStateList.add(bandwidthColumn);
		
		final TableColumnState guardIntervallColumn = new TableColumnState();
		guardIntervallColumn.setIdentifier(OutputTableModel.Column.GUARDINTERVALL.getColumnKey());
		guardIntervallColumn.setVisible(false);
		guardIntervallColumn.setShowInColumnControl(false);
		columnStateList.add(guardIntervallColumn);
		
		final TableColumnState outputgainColumn = new TableColumnState();
		outputgainColumn.setIdentifier(OutputTableModel.Column.OUTPUTGAIN.getColumnKey());
		outputgainColumn.setVisible(false);
		outputgainColumn.setShowInColumnControl(false);
		columnStateList.add(outputgainColumn);
		
		final TableColumnState codeRateColumn = new TableColumnState();
		codeRateColumn.setIdentifier(OutputTableModel.Column.CODERATE.getColumnKey());
		codeRateColumn.setVisible(false);
		codeRateColumn.setShowInColumnControl(false);
		columnStateList.add(codeRateColumn);
		
		final TableColumnState frequencyColumn = new TableColumnState();
		frequencyColumn.setIdentifier(OutputTableModel.Column.FREQUENCY.getColumnKey());
		frequencyColumn.setVisible(false);
		frequencyColumn.setShowInColumnControl(false);
		columnStateList.add(frequencyColumn);
		
		tableState.setTableColumnStateList(columnStateList);

		return tableState;
	}

    /**
     * Entry point the base class calls with a raw Enum; any value that is not an OutputType fails
     * the cast with a ClassCastException.
     */
    @Override
    protected TableState createTableState(Enum outputType) {
        return createTableStateFor((OutputType) outputType);
    }

    /**
     * The view comes from createOutputOverview.
     */
    @Override
    protected AbstractOverviewFrame createView() {
        return createOutputOverview();
    }

	/**
	 * Each call runs a full scan through buildModel and returns a new model, separate from the one
	 * attach set on the view.
	 */
	@Override
	public AbstractEntityTableModel getOutputSettings() {
		return buildModel();
	}
}
