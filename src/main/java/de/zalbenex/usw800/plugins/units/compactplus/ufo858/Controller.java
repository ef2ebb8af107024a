/*
 * Plugin controller for a COFDM output unit with one set of controls per RomanLevel. It corrects
 * stored configuration before it is applied, reports the spectrum edges of each level, and keeps
 * each level's GUI controls in step with that level's output mode and channel frequency.
 * Configuration beans are seeded with defaults and resolved through replaceBean or
 * readConfiguration. GUI controls are located with getUnit().findPort, using keys built from
 * ControlId plus a level symbol. Refreshes and QAM-mode events both go through
 * updateAfterQamModulationChange, and the request builder behind getLegacyController exists only
 * after onChannelUnitBound has run.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo858;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.config.input.ip.IpInputConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.plugins.channelsetup.CofdmRequestBuilder;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.LazyHandleUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;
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
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.Version;

import java.net.Inet6Address;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Registered as a prototype-scoped Spring service, so each lookup of this bean name yields a new
 * controller with its own controlHandler.
 */
@SuppressWarnings("rawtypes")
@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo858.Controller")
@Scope("prototype")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService {

    /**
     * The message bundles are picked once, at class load, by appending the language preference to
     * the base resource name; a later language change does not reload them.
     */
    private static final LocalizedResources commMessages = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());

    public static final Logger logger = Logger.getLogger(Controller.class);
    /**
     * Every spectrum and channel-plan calculation in this class uses this fixed standard.
     */
    private static final TransmissionStandard standard = TransmissionStandard.DVBT;
    public static final LocalizedResources channelUnitMessages = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Stays null until onChannelUnitBound runs, and getLegacyController returns it as it is.
     */
    private LegacyAddonService controlHandler;

    /**
     * Always reports success without releasing anything.
     */
    @Override
    protected boolean releaseResources()
    {
        return true;
    }

    /**
     * Builds the tabbed frame for this unit and hands it this controller.
     */
    @Override
    protected TabbedUnitFrame createController() {
        return new Ufo858Context(this);
    }

    @Override
    protected void onViewLoaded () {
    }

    /**
     * Always false, so the IPv6 block in isDataValid that tests it always runs.
     */
    private boolean getPluginClasses()
	{
		return false;
	}

	/**
	 * Always false, so the stream-protocol block in isDataValid that tests it always runs.
	 */
	private boolean attachPlugins()
	{
		return false;
	}

    /**
     * After the base refresh, enablement is worked out again for every component index that has a
     * QAM backend configuration, so the controls match the freshly loaded output modes.
     */
    @Override
    protected void afterRefresh() {
        super.afterRefresh();
        // update all tabs according to selected QAM modulation
        for (ComponentIndex index : getConfigurationItems(QamBackendConfigurationBean.class))
        {
            updateAfterQamModulationChange(index);
        }
    }

    /**
     * Should be get overwritten by Subplugins to load controlHandler.
     */
    @Override
    protected void onChannelUnitBound() {
        // Runs the base binding first, then creates the request builder with this controller;
        // until then getLegacyController yields null.
        super.onChannelUnitBound();
        controlHandler = new CofdmRequestBuilder(this);
    }

    /**
     * @param cache The source object storage to sanitize.
     * @return <code>true</code> if the states of the given source do not need to be synchronized after applying the modifications.
     */
    @Override
    protected boolean isDataValid(ObjectCache cache)
    {
        // Starts as true and is cleared only by the IP corrections below; the TS-processing and
        // QAM adjustments never clear it.
        boolean resultStatus = true;

        for ( TsProcessingConfigurationBean bean : cache.findAll(TsProcessingConfigurationBean.class) )
        {
            // The processing-active flag is cleared on every TS processing bean, and each bean is
            // then re-applied.
            bean.getBasicConfigurationBean().setTransportStreamProcessingActive(null);
            applyVariables(bean);
        }

        for ( QamBackendConfigurationBean bean : cache.findAll(QamBackendConfigurationBean.class) )
        {
            // Mode TS_CW_ON_ERR is downgraded to TRANSPORT_STREAM, and every QAM bean is
            // re-applied whether or not it changed.
            if ( QamModeEnum.TS_CW_ON_ERR.equals(bean.getQamMode()) )
            {
                bean.setQamMode(QamModeEnum.TRANSPORT_STREAM);
            }
            applyVariables(bean);
        }

        if ( !attachPlugins() )
        {
            for ( IpFrontendConfigurationBean bean : cache.findAll(IpFrontendConfigurationBean.class) )
            {
                // Takes the stream protocol type from the value read back from readConfiguration(true,
                // bean). The bean is only written when that type differs.
                IpFrontendConfigurationBean value = (IpFrontendConfigurationBean) readConfiguration(true, bean);

                // A null read-back leaves the bean as it is. If the read-back type differs from
                // the cached one, the bean takes the read-back type, is re-applied, and the result
                // becomes false.
                if ( value != null && !value.getStreamProtocolType().equals(bean.getStreamProtocolType()) )
                {
                    bean.setStreamProtocolType(value.getStreamProtocolType());
                    resultStatus = false;
                    applyVariables(bean);
                }
            }
        }

        if ( !getPluginClasses() )
        {
            // IPv6 Abfrage
            for ( IpFrontendConfigurationBean bean : cache.findAll(IpFrontendConfigurationBean.class) )
            {
                boolean changed = false;

                // An IPv6 destination is cleared to null, not converted.
                if ( bean.getDestIpAddress().getAddress() instanceof Inet6Address )
                {
                    bean.setDestIpAddress(null);
                    changed = true;
                    resultStatus = false;
                }

                // One IPv6 entry is enough to drop the whole SSM list; the break stops the scan
                // once the list has been cleared.
                for ( IpAddress address : bean.getSsmIpAddressList().getAddresses() )
                {
                    if ( address.getAddress() instanceof Inet6Address )
                    {
                        bean.setSsmIpAddressList(null);
                        changed = true;
                        resultStatus = false;
                        break;
                    }
                }

                // Only corrected beans are re-applied; beans that needed no change are left out.
                if ( changed )
                {
                    applyVariables(bean);
                }
            }

            // IPv6 Abfrage & Disable inet6 Checkbox & negativ Netmask
            for ( IpInputConfigurationBean bean : cache.findAll(IpInputConfigurationBean.class) )
            {
                boolean changed = false;

                NetworkIfConfigurationBean networkIf = bean.getNetworkIfConfiguration();

                // An IPv6 default gateway or interface address is cleared to null, and the result
                // is marked false.
                if ( networkIf.getDefaultGateway().getAddress() instanceof Inet6Address )
                {
                    networkIf.setDefaultGateway((IpAddress) null);
                    changed = true;
                    resultStatus = false;
                }

                if ( networkIf.getIpAddress().getAddress() instanceof Inet6Address )
                {
                    networkIf.setIpAddress((IpAddress) null);
                    changed = true;
                    resultStatus = false;
                }

                // Any network type other than IP_V4, null included, is forced to IP_V4 and marks
                // the result false.
                if ( !NetworkTypeEnum.IP_V4.equals(bean.getNetworkIfConfiguration().getNetworkType()) )
                {
                    networkIf.setNetworkType(NetworkTypeEnum.IP_V4);
                    changed = true;
                    resultStatus = false;
                }

                // A subnet mask reported as IPv6 is cleared as well.
                if ( networkIf.getSubNetMask().isIpv6() )
                {
                    networkIf.setSubNetMask(null);
                    changed = true;
                    resultStatus = false;
                }

                if ( changed )
                {
                    applyVariables(bean);
                }
            }
        }
        return resultStatus;
    }

	/**
	 * Returns the active backends whose output stream is not healthy. An active backend is skipped
	 * only when its transport stream is not ABSENT and both the SDT-actual and PAT states of its
	 * primary group are VALID. For example, a present stream with a VALID SDT but a PAT that is
	 * not VALID is returned. The TreeMap is keyed by component index, so the results come out in
	 * index order with at most one entry per index.
	 */
	@Override
	public Collection<BackendConfigurationBean> getDescriptors()
	{
		Map<ComponentIndex, BackendConfigurationBean> output = new TreeMap<>();

		List<Class<? extends CopyableBean>> list = new LinkedList<>();
		list.add( CofdmBackendConfigurationBean.class );
        list.add( TransportStreamProcessingStatusBean.class );

		// Backend configurations and processing statuses are loaded into one cache so that each
		// backend's status can be looked up by its component index.
		ObjectCache cache = createDataSourceFrom(list);

		for ( BackendConfigurationBean backend : cache.findAll(BackendConfigurationBean.class) )
        {
            if ( BackendActive.ACTIVE.equals(backend.getBackendActive()) )
            {
                // A new bean carrying only the backend's component index serves as the lookup key
                // into the cache.
                TransportStreamProcessingStatusBean key = new TransportStreamProcessingStatusBean();
                key.setComponentIndex(backend.getComponentIndex());

                TransportStreamProcessingStatusBean transportStreamProcessingStatusBean = cache.find(key);

                if ( !TransportStreamPresent.ABSENT.equals(transportStreamProcessingStatusBean.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent())
                    && TsProcessingSubtableState.VALID.equals(transportStreamProcessingStatusBean.getPrimaryGroup().getSdtActualState())
                    && TsProcessingSubtableState.VALID.equals(transportStreamProcessingStatusBean.getPrimaryGroup().getPatState()) )
                {
                    continue;
                }
                output.put(backend.getComponentIndex(), backend);
            }
		}

		return output.values();
	}

	/**
	 * No firmware floor is reported: the minimum is 0.0 and the required version is V00.
	 */
	@Override
	public double getMinimumFirmwareVersion()
	{
		return 0.0;
	}

	@Override
	public String getRequiredFirmwareVersion()
	{
		return "V00";
	}

	/**
	 * Null until onChannelUnitBound has created the request builder.
	 */
	@Override
    public LegacyAddonService getLegacyController()
    {
        return this.controlHandler;
    }

	/**
	 * Lower edge, in MHz, of the level's occupied spectrum, or 0 when the level is not allowed or
	 * its backend is inactive. A bean seeded with the level's index, frequency 0 and 5 MHz is
	 * resolved by replaceBean. The frequency and bandwidth of the returned bean, not of the seed,
	 * feed the DVB-T calculator.
	 */
	@Override
	public float getSpectrumStart(RomanLevel level)
	{
        if ( !isLevelAllowed(level) )
            return 0.0F;
		if ( !isInputActive(level) )
			return 0.0F;

		CofdmBackendConfigurationBean input = new CofdmBackendConfigurationBean();
        input.setComponentIndex( level.toModel() );
		input.setFrequency(new Frequency(0L));
		input.setBandwidth( CofdmBandwidth.BW_5MHZ );
		input = replaceBean(input);

        float frequency = input.getFrequency().toMhzDecimal().floatValue();
        Float bandwidth = null;
		// Maps the enum to a figure in MHz, so BW_7MHZ gives 7.0. BW_8MHZ runs into default, which
		// only breaks, so it stays 8.0. Any other value leaves the bandwidth null.
		switch ( input.getBandwidth() )
		{
			case BW_5MHZ:
				bandwidth = new Float(5.0F);
				break;
			case BW_6MHZ:
				bandwidth = new Float(6.0F);
				break;
			case BW_7MHZ:
				bandwidth = new Float(7.0F);
				break;
			case BW_8MHZ:
				bandwidth = new Float(8.0F);
            default:
                break;
        }

		return BandWidthCalculator.getDvbTSpectrumStart( standard, frequency, bandwidth);
	}

	/**
	 * Upper-edge counterpart of getSpectrumStart, with the same guards, the same bean resolution
	 * and the same bandwidth mapping.
	 */
	@Override
    public float getSpectrumEnd(RomanLevel level)
    {
        if ( !isLevelAllowed(level) )
            return 0.0F;
        if ( !isInputActive(level) )
            return 0.0F;

        CofdmBackendConfigurationBean input = new CofdmBackendConfigurationBean();
        input.setComponentIndex( level.toModel() );
        input.setFrequency(new Frequency(0L));
        input.setBandwidth( CofdmBandwidth.BW_5MHZ );
        input = replaceBean(input);

        float frequency = input.getFrequency().toMhzDecimal().floatValue();
        Float bandwidth = null;
        switch ( input.getBandwidth() )
        {
            case BW_5MHZ:
                bandwidth = new Float(5.0F);
                break;
            case BW_6MHZ:
                bandwidth = new Float(6.0F);
                break;
            case BW_7MHZ:
                bandwidth = new Float(7.0F);
                break;
            case BW_8MHZ:
                bandwidth = new Float(8.0F);
            default:
                break;
        }

        return BandWidthCalculator.getDvbTSpectrumEnd( standard, frequency, bandwidth);
    }

	@Override
	public String getUnitVersion()
	{
		return "1.0";
	}

	/**
	 * The element's value must be a ChannelControlElement or the cast throws; its GUI control then
	 * applies whichever channel is currently selected.
	 */
	@XMLCallback
    public void handleOutputChannelEvent(GuiElement guiElement)
    {
		ChannelControlElement linkedControl = (ChannelControlElement) guiElement.getValue();
		linkedControl.getGuiControl().applySelectedChannel();
	}

	/**
	 * Works out the bandwidth implied by the entered output frequency, and when the stored
	 * bandwidth differs, sets the level's bandwidth combo to match. The frequency control is found
	 * by its ControlId prefix plus the slot symbol, and its value must be a Float.
	 */
	@XMLCallback
    public void handleOutputFrequencyEvent(GuiElement guiElement)
    {
		GuiElement relatedControl = getUnit().findPort(ControlId.OUTPUTCHANNELCONTROLFREQ.buildKey( guiElement.getSlot().getSymbol() ));
		float mhzFrequency = ((Float)relatedControl.getControlValue( GuiElementAction.ValueSource.VALUE)).floatValue();

		float coercedFrequency = ChannelPlan.stepOf(standard, mhzFrequency);
		CofdmBandwidth semanticBandwidth;
		// 8 MHz is chosen when the channel-plan step lies exactly 8 above the entered frequency,
		// or when the frequency exceeds 300 MHz; otherwise 7 MHz. For example, 474.0 gives 8 MHz
		// by the second test, while 200.0 gives 7 MHz if stepOf returns anything but 208.
		if ( (coercedFrequency - mhzFrequency == 8.0F) || (mhzFrequency > 300.0F) )
		{
			semanticBandwidth = CofdmBandwidth.BW_8MHZ;
		}
		else
		{
			semanticBandwidth = CofdmBandwidth.BW_7MHZ;
		}

		CofdmBackendConfigurationBean input = new CofdmBackendConfigurationBean();
        input.setComponentIndex( guiElement.getSlot().toModel());
		input.setBandwidth( CofdmBandwidth.BW_5MHZ );

		// The bandwidth read back from the configuration is compared with the derived one; the 5
		// MHz seed only fills the request bean.
		input = (CofdmBackendConfigurationBean) readConfiguration(true, input);
		if ( !input.getBandwidth().equals(semanticBandwidth) )
		{
			input.setBandwidth(semanticBandwidth);

			// The combo takes the bare MHz digit as text, "8" or "7", and is set with the trailing
			// flag true.
			String bandwidthString = "";
			if ( semanticBandwidth == CofdmBandwidth.BW_8MHZ )
				bandwidthString = "8";
			else
			{
				bandwidthString = "7";
			}
			// The bandwidth combo is looked up with the same slot symbol that located the
			// frequency control, so both belong to one level.
			relatedControl = getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey( guiElement.getSlot().getSymbol() ));
			relatedControl.setControlValue(bandwidthString, GuiElementAction.ValueSource.VALUE,true);

		}
	}

	/**
	 * Status updates are ignored; this class sets control state on refresh and on GUI events.
	 */
	@Override
    protected void onStatusUpdated(List<CopyableBean<?>> beans)
    {
		// nothing to do
	}

	/**
	 * Works out enablement again for the slot whose QAM modulation has just changed.
	 */
	@XMLCallback
    public void handleQAMModulationChangePostEvent (GuiElement element)
	{
        updateAfterQamModulationChange(element.getSlot().toModel());
    }

	@XMLCallback
    public void handleResetDataRateUtilizationFieldEvent(GuiElement element)
    {
		// ControlId.toString returns the bare prefix, so this key is the prefix followed by the
		// slot's name().
		GuiElement relatedControl = getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD+element.getSlot().name());
		doUpdateDataRateUtilizationField(relatedControl);
	}

	/**
	 * Error texts are discarded.
	 */
	@Override
	public void setErrorText(String text)
	{
	}

	/**
	 * Status texts are discarded.
	 */
	@Override
	public void setStatusText(String infoString)
	{
	}

    /**
     * The bean is seeded with INACTIVE, so only an ACTIVE value in the bean returned by
     * replaceBean yields true.
     */
    private boolean isInputActive(RomanLevel level)
    {
        if ( !isLevelAllowed(level) )
            return false;

        CofdmBackendConfigurationBean input = new CofdmBackendConfigurationBean();
        input.setComponentIndex( level.toModel());
        input.setBackendActive(BackendActive.INACTIVE);
        input = replaceBean(input);

        return BackendActive.ACTIVE.equals(input.getBackendActive());
    }

	/**
	 * Builds a status request for one backend, keyed by its component index. The request holds
	 * empty input and output SI-table states and output TS information with basic information.
	 * Service information is added only when withTsInfo is true. The result of readValue(true,
	 * ...) is cast back to the status type.
	 */
	public TransportStreamProcessingStatusBean buildQuery(BackendConfigurationBean<?> backend, boolean withTsInfo)
    {
        TransportStreamProcessingStatusBean output = new TransportStreamProcessingStatusBean();
        output.setComponentIndex(backend.getComponentIndex());

        output.addInputSiTableStatesBean(new SiTableStatesBean());
        output.setOutputSiTableStatesBean(new SiTableStatesBean());
        TransportStreamInformationBean transportStreamInformation = new TransportStreamInformationBean();
        transportStreamInformation.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
        if(withTsInfo)
        {
            transportStreamInformation.addServiceInformationBean(new ServiceInformationBean());
        }
        output.setOutputTransportStreamInformationBean(transportStreamInformation);

        return (TransportStreamProcessingStatusBean) readValue(true, output);
    }

    @Override
    public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> backend)
    {
        // Default basic configuration: TS/ON ids not configured and set to 0, protocol version 0
        // and no logical channel descriptors. replaceBean is applied last, so its values take
        // precedence over these defaults.
        TsProcessingConfigurationBean output = new TsProcessingConfigurationBean();
        output.setComponentIndex(backend.getComponentIndex());

        LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfiguration = new LogicalChannelDescriptorConfigurationContainerBean();
        TsIdOnIdSnapshotBean tsIdOnIdGroupBean = new TsIdOnIdSnapshotBean();
        tsIdOnIdGroupBean.setConfigured(DataPresentFlag.FALSE);
        tsIdOnIdGroupBean.setOriginalNetworkId(new NetworkId("0"));
        tsIdOnIdGroupBean.setTransportStreamId(new TransportStreamId("0"));
        logicalChannelDescriptorConfiguration.setTsOnIdGroupBean(tsIdOnIdGroupBean);

        ProtocolVersionBean protocolVersionBean = new ProtocolVersionBean();
        protocolVersionBean.setVersion(new Version(new UnsignedInt("0")));
        logicalChannelDescriptorConfiguration.setProtocolVersionBean(protocolVersionBean);

        logicalChannelDescriptorConfiguration.setLogicalChannelDescriptors(new ArrayList());
        output.setLogicalChannelDescriptorConfigurationContainerBean(logicalChannelDescriptorConfiguration);

        return (TsProcessingConfigurationBean) replaceBean((CopyableBean) output);
    }

    /**
     * Enables or greys out the level's six modulation controls according to its configured output
     * mode; the bean is seeded with OFF before replaceBean resolves it. TRANSPORT_STREAM and
     * TS_CW_ON_ERR enable all six. PRBS greys out only the data-rate field and its button. CW and
     * OFF grey out all six.
     */
    private void updateAfterQamModulationChange(ComponentIndex index)
    {
        CofdmBackendConfigurationBean actualBean = new CofdmBackendConfigurationBean();
        actualBean.setComponentIndex( index );
        actualBean.setOutputMode(QamModeEnum.OFF);
        actualBean = replaceBean( actualBean );
        // The level is recovered from the numeric component id, and its symbol completes each
        // control key passed to findPort.
        RomanLevel currentLevel = RomanLevel.fromNumber( index.getId().intValue() );
        switch (actualBean.getOutputMode())
        {
            case TRANSPORT_STREAM:
            {
                //        Datenrate einstellen
                // Bandbreite
                // QAM mode
                // Guard Intervall
                // Coderate
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.QAMMODECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.CODERATECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                break;
            }
            case PRBS:
            {
                //        Datenrate Ausgrauen
                // Bandbreite
                // QAM mode
                // Guard Intervall
                // Coderate
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.QAMMODECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.CODERATECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                break;
            }
            case CW:
            {
                //        Datenrate Ausgrauen
                // Bandbreite QAM mode Guard Intervall Coderate
                // Alle Ausgrauen
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.QAMMODECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.CODERATECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                break;
            }
            case TS_CW_ON_ERR:
            {
                //        Datenrate einstellen
                // Bandbreite QAM mode Guard Intervall Coderate
                // Alle Enable
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.QAMMODECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                getUnit().findPort(ControlId.CODERATECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(true);
                break;
            }
            case OFF:
            {
                //        Datenrate Ausgrauen
                // Bandbreite QAM mode Guard Intervall Coderate
                // Alle Ausgrauen
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELD.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.DATARATEUTILIZATIONFIELDBUTTON.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.BANDWIDTHCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.QAMMODECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.GUARDINTERVALLCOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                getUnit().findPort(ControlId.CODERATECOMBO.buildKey(currentLevel.getSymbol())).setEnabled(false);
                break;
            }
            // Any mode not listed above leaves every control as it was and is only logged.
            default:
                logger.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + actualBean.getOutputMode());
                break;
        }
    }

    /**
     * Delegates to buildQuery, asking for service information according to the flag.
     */
    @Override
    public BeanSource getDescriptorValues(BackendConfigurationBean backendBean, boolean withServiceInformation)
    {
        return buildQuery(backendBean, withServiceInformation);
    }
}
