/*
 * Prototype-scoped Spring service that drives the ufo828 unit view. It builds a Ufo828Context as
 * its frame, corrects configuration caches before they are used, and enables or disables each
 * level's controls according to that level's QAM mode. Most reads pass replaceBean or readValue a
 * template bean that holds a component index plus default fields, then read the fields of the
 * returned bean. afterRefresh and the QAM modulation callback both lead into
 * updateFieldsAfterQamChange, which finds ports by names built from ControlId and the level
 * symbol. The legacy handler is set only once a channel unit is bound.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo828;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.IpAddress;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SsmIpAddressList;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.channelsetup.ChannelUnitSetup;
import de.zalbenex.usw800.plugins.units.framework.lazy.LazyHandleUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope(value = ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Service(value = "de.zalbenex.usw800.plugins.units.compactplus.ufo828.Controller")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService
{
	/**
	 * Both static bundles are resolved once, when the class loads, by appending the language from
	 * LanguagePrefs to the base bundle name. A later language change does not reach them.
	 */
	private static final LocalizedResources commMessages = LocalizedResources.getInstance("resource.i18n.comm"
	        + LanguagePrefs.getInstance().getLanguage());

	/**
	 * In the code shown, it is used only to report an unknown QAM mode in
	 * updateFieldsAfterQamChange.
	 */
	public static final Logger logger = Logger.getLogger(de.zalbenex.usw800.plugins.units.compactplus.ufo828.Controller.class);

	/**
	 * Spectrum start and end in getSpectrumStart and getSpectrumEnd are always computed for DVB-C.
	 */
	private static final TransmissionStandard modulation = TransmissionStandard.DVBC;

	public static final LocalizedResources channelUnitMessages = LocalizedResources.getInstance("resource.i18n.channelunit"
	        + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Assigned in onChannelUnitBound and returned by getLegacyController, so it stays null until a
	 * channel unit has been bound.
	 */
	private LegacyAddonService unitHandler;

	@Override
	protected boolean releaseResources()
	{
		// Reports success without releasing anything here.
		return true;
	}

	@Override
	protected TabbedUnitFrame createController()
	{
		// Passes this instance as the controller, so the frame is bound to it.
		return new Ufo828Context(this);
	}

	@Override
	protected void onViewLoaded()
	{
	}

	private boolean getPluginClasses()
	{
		// Always returns false, so the IPv6 clearing block in isDataValid always runs.
		return false;
	}

	private boolean attachPlugins()
	{
		// Always returns false, so isDataValid always re-reads the IP frontends and compares their
		// stream protocol type.
		return false;
	}

	@Override
	protected void afterRefresh()
	{
		super.afterRefresh();
		// After the base refresh, the controls of every QAM backend item are re-enabled or
		// disabled from that backend's current mode.
		for (ComponentIndex index : this.getConfigurationItems(QamBackendConfigurationBean.class))
		{
			this.updateFieldsAfterQamChange(index);
		}
	}

	@Override
	protected void onChannelUnitBound()
	{
		super.onChannelUnitBound();
		// Created only after the base binding step. Until then, getLegacyController returns null.
		this.unitHandler = new ChannelUnitSetup(this);
	}

	/**
	 * Removes settings this unit does not support and writes the changed beans back.
	 * 
	 * @param cache
	 *            beans to check
	 * @return true if no bean had to be corrected
	 */
	@Override
	protected boolean isDataValid(ObjectCache cache)
	{
		// Only the stream protocol and IPv6 corrections below set this to false.
		boolean unchanged = true;
		for (TsProcessingConfigurationBean tsConfig : cache.findAll(TsProcessingConfigurationBean.class))
		{
			// TS Processing not available
			tsConfig.getBasicConfigurationBean().setTransportStreamProcessingActive(null);
			// Each bean is written back right away through applyVariables, one bean per call.
			this.applyVariables(new CopyableBean[] { tsConfig });
		}
		for (QamBackendConfigurationBean qamBackend : cache.findAll(QamBackendConfigurationBean.class))
		{
			// TS_CW_ON_ERR is turned into plain TRANSPORT_STREAM. Every QAM backend is written
			// back, whether or not its mode changed.
			if (QamModeEnum.TS_CW_ON_ERR.equals(qamBackend.getQamMode()))
			{
				qamBackend.setQamMode(QamModeEnum.TRANSPORT_STREAM);
			}
			this.applyVariables(new CopyableBean[] { qamBackend });
		}
		if (!this.attachPlugins())
		{
			for (IpFrontendConfigurationBean frontend : cache.findAll(IpFrontendConfigurationBean.class))
			{
				// The value read back from the unit decides the stream protocol type, so a differing
				// type in the configuration is replaced rather than applied.
				IpFrontendConfigurationBean current = (IpFrontendConfigurationBean) this.readConfiguration(true, frontend);
				// A null read leaves nothing to compare against, so the configured type is kept
				// and nothing is written.
				if (current != null && !current.getStreamProtocolType().equals(frontend.getStreamProtocolType()))
				{
					frontend.setStreamProtocolType(current.getStreamProtocolType());
					unchanged = false;
					this.applyVariables(new CopyableBean[] { frontend });
				}
			}
		}
		// IPv6 addresses are not supported and get cleared
		if (!this.getPluginClasses())
		{
			for (IpFrontendConfigurationBean frontend : cache.findAll(IpFrontendConfigurationBean.class))
			{
				boolean changed = false;
				// For example, an IPv6 destination is set to null. The frontend is still written
				// back only once, even if an SSM source is IPv6 as well.
				if (frontend.getDestIpAddress().getAddress() instanceof Inet6Address)
				{
					frontend.setDestIpAddress((IpAddress) null);
					unchanged = false;
					changed = true;
				}
				// The first IPv6 source drops the whole SSM list, IPv4 entries included. The loop
				// then stops, because the list has been replaced.
				for (IpAddress sourceAddress : frontend.getSsmIpAddressList().getAddresses())
				{
					if (sourceAddress.getAddress() instanceof Inet6Address)
					{
						frontend.setSsmIpAddressList((SsmIpAddressList) null);
						unchanged = false;
						changed = true;
						break;
					}
				}
				if (changed)
				{
					this.applyVariables(new CopyableBean[] { frontend });
				}
			}
			for (IpInputConfigurationBean input : cache.findAll(IpInputConfigurationBean.class))
			{
				boolean changed = false;
				NetworkIfConfigurationBean networkIf = input.getNetworkIfConfiguration();
				// The address and the default gateway of the network interface are checked
				// separately. Each IPv6 one is cleared on the shared networkIf object, which
				// belongs to the input.
				if (networkIf.getIpAddress().getAddress() instanceof Inet6Address)
				{
					networkIf.setIpAddress((IpAddress) null);
					unchanged = false;
					changed = true;
				}
				if (networkIf.getDefaultGateway().getAddress() instanceof Inet6Address)
				{
					networkIf.setDefaultGateway((IpAddress) null);
					unchanged = false;
					changed = true;
				}
				// Any network type other than IP_V4, null included, is forced to IP_V4, because
				// equals with a null argument is false.
				if (!NetworkTypeEnum.IP_V4.equals(input.getNetworkIfConfiguration().getNetworkType()))
				{
					networkIf.setNetworkType(NetworkTypeEnum.IP_V4);
					unchanged = false;
					changed = true;
				}
				// The subnet mask is tested through its own isIpv6 flag, not by its address class.
				if (networkIf.getSubNetMask().isIpv6())
				{
					networkIf.setSubNetMask((NetMask) null);
					unchanged = false;
					changed = true;
				}
				// The input is written back once, however many of its fields were cleared.
				if (changed)
				{
					this.applyVariables(new CopyableBean[] { input });
				}
			}
		}
		return unchanged;
	}

	/**
	 * 
	 * @param beans
	 *            updated list of beans
	 */
	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> beans)
	{
	}

	/**
	 * 
	 * @param event
	 *            occurred
	 */
	@XMLCallback
	public void handleQAMModulationChangePostEvent(GuiElement event)
	{
		// The slot of the event's element is turned into a component index, and the controls of
		// that level then follow its QAM mode.
		this.updateFieldsAfterQamChange(event.getSlot().toModel());
	}

	/**
	 * 
	 * @param event
	 *            occurred by
	 */
	@XMLCallback
	public void handleResetDataRateUtilizationFieldEvent(GuiElement event)
	{
		// The port name is ControlId's prefix, taken through toString with no suffix, followed by
		// the slot's name().
		this.doUpdateDataRateUtilizationField(this.getUnit().findPort(
		        ControlId.DATARATEUTILIZATIONFIELD + event.getSlot().name()));
	}

	/**
	 * Status text is ignored by this unit.
	 */
	@Override
	public void setStatusText(String statusText)
	{
	}

	/**
	 * Error text is ignored by this unit.
	 */
	@Override
	public void setErrorText(String errorText)
	{
	}

	/**
	 * 
	 * @param roman
	 *            input roman level
	 * @return true if enabled
	 */
	private boolean isEnabledFor(GuiElement.RomanLevel roman)
	{
		// A level that is not allowed counts as disabled without any bean being read.
		if (!this.isLevelAllowed(roman))
		{
			return false;
		}
		// The template is keyed by the level's component index and defaults to INACTIVE. Only a
		// returned bean whose backend is ACTIVE makes the level count as enabled, so a null state
		// also means disabled.
		QamBackendConfigurationBean source = new QamBackendConfigurationBean();
		source.setComponentIndex(roman.toModel());
		source.setBackendActive(BackendActive.INACTIVE);
		QamBackendConfigurationBean current = this.replaceBean(source);
		return BackendActive.ACTIVE.equals(current.getBackendActive());
	}

	/**
	 * 
	 * @param d
	 *            bean to compleat
	 * @param forDump
	 *            true when input is for dump process
	 * @return new request result
	 */
	public TransportStreamProcessingStatusBean createDataRequest(BackendConfigurationBean<?> d, boolean forDump)
	{
		// Builds a request tree for one component: input and output SI table states, and basic
		// information on the output transport stream.
		TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
		request.setComponentIndex(d.getComponentIndex());
		request.addInputSiTableStatesBean(new SiTableStatesBean());
		request.setOutputSiTableStatesBean(new SiTableStatesBean());
		TransportStreamInformationBean outputTransportStreamInformationBean = new TransportStreamInformationBean();
		outputTransportStreamInformationBean.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
		// A service information entry is requested only for a dump. Regular reads ask for the
		// basic stream information alone.
		if (forDump)
		{
			outputTransportStreamInformationBean.addServiceInformationBean(new ServiceInformationBean());
		}
		request.setOutputTransportStreamInformationBean(outputTransportStreamInformationBean);
		// The tree is passed to readValue(true, ...), and the result, cast back to the status
		// type, is returned.
		request = (TransportStreamProcessingStatusBean) this.readValue(true, request);
		return request;
	}

	@Override
	public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> d)
	{
		// The request carries only the component index of the given backend plus the neutral
		// descriptor container built below.
		TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
		request.setComponentIndex(d.getComponentIndex());
		LogicalChannelDescriptorConfigurationContainerBean value = new LogicalChannelDescriptorConfigurationContainerBean();
		TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
		// Template with neutral values: not configured, network and stream id 0, protocol version
		// 0 and an empty descriptor list; replaceBean decides what is returned.
		tsIdOnIdSnapshotBean.setConfigured(DataPresentFlag.FALSE);
		tsIdOnIdSnapshotBean.setOriginalNetworkId(new NetworkId("0"));
		tsIdOnIdSnapshotBean.setTransportStreamId(new TransportStreamId("0"));
		ProtocolVersionBean protocolVersionBean = new ProtocolVersionBean();
		protocolVersionBean.setVersion(new Version(new UnsignedInt("0")));
		value.setProtocolVersionBean(protocolVersionBean);
		value.setTsOnIdGroupBean(tsIdOnIdSnapshotBean);
		value.setLogicalChannelDescriptors(new ArrayList());
		request.setLogicalChannelDescriptorConfigurationContainerBean(value);
		// The result is cast back to the TS processing type that the interface method declares.
		return (TsProcessingConfigurationBean) this.replaceBean((CopyableBean) request);
	}

	/**
	 * 
	 * @param index
	 *            input id
	 */
	public void updateFieldsAfterQamChange(ComponentIndex index)
	{
		// OFF is the template default, so a returned bean that is still in OFF disables all four
		// controls of that level.
		QamBackendConfigurationBean bean = new QamBackendConfigurationBean();
		bean.setComponentIndex(index);
		bean.setQamMode(QamModeEnum.OFF);
		QamBackendConfigurationBean qamChannel = this.replaceBean(bean);
		// The component id selects the Roman level whose symbol becomes the suffix of each port
		// name. For example, QAMMODECOMBO.buildName(symbol) gives qamModeCombo followed by that
		// symbol.
		RomanLevel level = RomanLevel.fromNumber(index.getId().intValue());
		// TRANSPORT_STREAM and TS_CW_ON_ERR enable all four controls. PRBS enables only the symbol
		// rate spinner and the mode combo. CW and OFF disable every control, the mode combo
		// included.
		switch (qamChannel.getQamMode())
		{
			case TRANSPORT_STREAM:
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.QAMMODECOMBO.buildName(level.getSymbol())).setEnabled(true);
				break;

			case PRBS:
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.QAMMODECOMBO.buildName(level.getSymbol())).setEnabled(true);
				break;

			case CW:
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.QAMMODECOMBO.buildName(level.getSymbol())).setEnabled(false);
				break;

			case TS_CW_ON_ERR:
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).setEnabled(true);
				this.getUnit().findPort(ControlId.QAMMODECOMBO.buildName(level.getSymbol())).setEnabled(true);
				break;

			case OFF:
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.OUTPUTSYMBOLRATESPINNER.buildName(level.getSymbol())).setEnabled(false);
				this.getUnit().findPort(ControlId.QAMMODECOMBO.buildName(level.getSymbol())).setEnabled(false);
				break;

			// An unlisted mode is only logged, and the controls keep their current state.
			default:
				logger.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + qamChannel.getQamMode());
				break;
		}

	}

	/**
	 * Collects the active backends whose output transport stream is absent or whose SI tables are not valid.
	 */
	@Override
	public Collection<BackendConfigurationBean> getDescriptors()
	{
		// The TreeMap keeps one backend per component index, in the natural order of the index. A
		// later backend with the same index replaces the earlier one.
		Map<Object, BackendConfigurationBean> result = new TreeMap<Object, BackendConfigurationBean>();
		List roots = new LinkedList();
		roots.add(QamBackendConfigurationBean.class);
		roots.add(TransportStreamProcessingStatusBean.class);
		// The data source is built from the QAM backend and TS processing status roots, so one
		// cache serves both the backend loop and the status lookups.
		ObjectCache cache = this.createDataSourceFrom(roots);
		for (BackendConfigurationBean t : cache.findAll(BackendConfigurationBean.class))
		{
			// A backend that is not ACTIVE, including one with no state, is skipped.
			if (BackendActive.ACTIVE.equals(t.getBackendActive()))
			{
				TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
				request.setComponentIndex(t.getComponentIndex());
				// The status is found through a probe bean that carries only the backend's
				// component index.
				TransportStreamProcessingStatusBean status = cache.find(request);
				// A backend is listed if its output stream is ABSENT, or if the SDT actual state
				// or the PAT state is anything but VALID. For example, a present stream with a
				// valid PAT but no SDT state is still listed.
				if (TransportStreamPresent.ABSENT.equals(status.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean()
				        .getTransportStreamPresent())
				        || !TsProcessingSubtableState.VALID.equals(status.getPrimaryGroup().getSdtActualState())
				        || !TsProcessingSubtableState.VALID.equals(status.getPrimaryGroup().getPatState()))
				{
					result.put(t.getComponentIndex(), t);
				}
			}
		}
		return result.values();
	}

	/** {@inheritDoc} */
	@Override
	public double getMinimumFirmwareVersion()
	{
		// No minimum firmware is demanded; this returns 0.
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public String getRequiredFirmwareVersion()
	{
		// A fixed firmware version string that does not depend on the unit.
		return "V00";
	}

	/** {@inheritDoc} */
	@Override
	public LegacyAddonService getLegacyController()
	{
		// This is null until onChannelUnitBound has run.
		return this.unitHandler;
	}

	/** {@inheritDoc} */
	@Override
	public float getSpectrumStart(RomanLevel roman)
	{
		// A level that is not allowed or not active returns 0 instead of a spectrum edge.
		if (!this.isLevelAllowed(roman))
		{
			return 0;
		}
		if (!this.isEnabledFor(roman))
		{
			return 0;
		}
		// The template sets frequency and symbol rate to 0. The returned values are converted to
		// MHz and megasymbols before the DVB-C calculation.
		QamBackendConfigurationBean source = new QamBackendConfigurationBean();
		source.setComponentIndex(roman.toModel());
		source.setFrequency(new Frequency(0L));
		source.setSymbolRate(new SymbolRate(0L));
		QamBackendConfigurationBean target = this.replaceBean(source);
		float frequencyValue = target.getFrequency().toMhzDecimal().floatValue();
		float symbolRateValue = target.getSymbolRate().getMegaSymbols().floatValue();
		// The modulation is the fixed DVB-C standard for every level.
		float result = BandWidthCalculator.getDvbCSpectrumStart(modulation, frequencyValue, symbolRateValue);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public float getSpectrumEnd(RomanLevel roman)
	{
		// Same checks and inputs as getSpectrumStart, but this returns the spectrum end instead of the
		// start.
		if (!this.isLevelAllowed(roman))
		{
			return 0;
		}
		if (!this.isEnabledFor(roman))
		{
			return 0;
		}
		// The template is identical to the one in getSpectrumStart, so both edges are computed
		// from the same frequency and symbol rate.
		QamBackendConfigurationBean source = new QamBackendConfigurationBean();
		source.setComponentIndex(roman.toModel());
		source.setFrequency(new Frequency(0L));
		source.setSymbolRate(new SymbolRate(0L));
		QamBackendConfigurationBean target = this.replaceBean(source);
		float frequencyValue = target.getFrequency().toMhzDecimal().floatValue();
		float symbolRateValue = target.getSymbolRate().getMegaSymbols().floatValue();
		float result = BandWidthCalculator.getDvbCSpectrumEnd(modulation, frequencyValue, symbolRateValue);
		return result;
	}

	/** {@inheritDoc} */
	@Override
	public String getUnitVersion()
	{
		// A fixed version string for this unit view.
		return "1.0";
	}

	@Override
	public BeanSource getDescriptorValues(BackendConfigurationBean t, boolean forDump)
	{
		// This delegates to createDataRequest. The returned status bean is typed as a BeanSource.
		TransportStreamProcessingStatusBean result = this.createDataRequest(t, forDump);
		return result;
	}
}
