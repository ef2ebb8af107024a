/*
 * Controls a DVB-C QAM channel unit: it supplies the tabbed panel model, fixes up cached
 * configuration, reports per-level spectrum bounds and reads transport-stream processing data.
 * Most device reads follow one pattern: build a request bean holding a component index and the
 * wanted fields, pass it to replaceBean or readValue, and read the returned bean. After each
 * refresh, afterRefresh runs updateAfterQAMModulationChange for every QAM backend, so each level's
 * GUI controls are enabled to match the mode the device returns. getDescriptors combines backend
 * configuration with processing status to list active backends whose status fails its checks.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo878;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.lcnnit.api.LegacyAddonService;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.LogicalChannelDescriptorConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ProtocolVersionBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.a.a.bean.BeanSource;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.Version;
import de.zalbenex.usw800.plugins.channelsetup.ChannelUnitSetup;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.lazy.LazyHandleUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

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
 * Controller for the UFO878 unit of Compact Plus devices.
 */

@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo878.Controller")
@Scope("prototype")
public class Controller extends LazyHandleUnit implements DeprecatedAddonService
{
  /**
   * Both bundles get their name once, at class load, by appending the language preference current
   * at that moment to the base name; a later language change does not alter that name.
   */
  private static final LocalizedResources commBundle = LocalizedResources.getInstance("resource.i18n.comm"
      + LanguagePrefs.getInstance().getLanguage());

  /**
   * Reports QAM modes that updateAfterQAMModulationChange has no branch for.
   */
  public static final Logger logger = Logger.getLogger(Controller.class);

  /** The transmission standard of this channel unit device. */
  private final static TransmissionStandard modulationType = TransmissionStandard.DVBC;

  public static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
      + LanguagePrefs.getInstance().getLanguage());

  /**
   * This stays null until onChannelUnitBound runs, so getLegacyController returns null before that.
   */
  private LegacyAddonService delegate;

  @Override
  protected void afterRefresh()
  {
    super.afterRefresh();
    // The base refresh runs first; then each QAM backend's controls are re-synced, at one
    // replaceBean query per component index.
    for (ComponentIndex componentIndex : getConfigurationItems(QamBackendConfigurationBean.class))
    {
      updateAfterQAMModulationChange(componentIndex);
    }
  }

  @Override
  protected TabbedUnitFrame createController()
  {
    // Each call makes a new panel model bound to this controller.
    return new UnitPanelModel(this);
  }

  /**
   * Status texts are discarded here, and setErrorText below discards error texts the same way.
   */
  @Override
  public void setStatusText(String p_sText)
  {
  }

  @Override
  public void setErrorText(String p_sText)
  {
  }

  /**
   * Reports success without freeing anything.
   */
  @Override
  protected boolean releaseResources()
  {
    return true;
  }

  @Override
  protected void onViewLoaded()
  {
  }

  @Override
  protected void onChannelUnitBound()
  {
    // The base binding runs first; each call then replaces any earlier delegate with a new
    // ChannelUnitSetup for this controller.
    super.onChannelUnitBound();

    delegate = new ChannelUnitSetup(this);
  }

  @Override
  protected boolean isDataValid(ObjectCache p_cacheObjectCache)
  {
    // The firmware version is read once and then used for the service-processing check below.
    double dFirmwareVersion_l = getFirmwareVersion();

    for (TsProcessingConfigurationBean tspBean_p : p_cacheObjectCache.findAll(TsProcessingConfigurationBean.class))
    {
      // TS Processing not available
      tspBean_p.getBasicConfigurationBean().setTransportStreamProcessingActive(null);
      // Runs for every TS processing bean, even one whose flag was already null.
      applyVariables(tspBean_p);
    }
    for (QamBackendConfigurationBean qambcbBean_p : p_cacheObjectCache.findAll(QamBackendConfigurationBean.class))
    {
      // TS_CW_ON_ERR not available
      if (QamModeEnum.TS_CW_ON_ERR.equals(qambcbBean_p.getQamMode()))
      {
        // Only TS_CW_ON_ERR backends are changed and re-applied; a null or other mode is left
        // alone.
        qambcbBean_p.setQamMode(QamModeEnum.TRANSPORT_STREAM);
        applyVariables(qambcbBean_p);
      }
    }
    // Below a firmware version of 3, which equals this unit's getMinimumFirmwareVersion value, per-service filtering is reset.
    // The default action and changed service id are cleared, and every service's change service id
    // flag is set to FALSE.
    if (dFirmwareVersion_l < 3d)
    {
      // The cache is scanned again, so each TS processing bean reaches applyVariables a second
      // time. For example, version 2.9 enters this block and 3.0 does not.
      for (TsProcessingConfigurationBean tspBean_p : p_cacheObjectCache.findAll(TsProcessingConfigurationBean.class))
      {
        for (ServiceProcessingConfigurationBean spcBean_p : tspBean_p.getServiceProcessingConfigurationBeans())
        {
          // Default action and change service id/flag
          spcBean_p.setDefaultFilterAction(null);
          for (ServiceConfigurationBean scBean_p : spcBean_p.getServiceConfigurationContainerBean()
              .getServiceConfigurationBeans())
          {
            scBean_p.setChangeServiceId(ChangeSIdFlag.FALSE);
            scBean_p.setChangedServiceId(null);
          }
        }
        // Applied once per TS bean, after all of its services are reset; a bean with no services
        // is still applied.
        applyVariables(tspBean_p);
      }
    }
    // Always true: unsupported values are rewritten in place, never rejected.
    return true;
  }

  @Override
  public Collection<BackendConfigurationBean> getDescriptors()
  {
    // The TreeMap keys by component index, so results come back in index order, and a later bean
    // with the same index replaces an earlier one.
    Map<ComponentIndex, BackendConfigurationBean> descriptors = new TreeMap<ComponentIndex, BackendConfigurationBean>();
    List<Class<? extends CopyableBean>> classesToRequest = new LinkedList<Class<? extends CopyableBean>>();
    classesToRequest.add(QamBackendConfigurationBean.class);
    classesToRequest.add(TransportStreamProcessingStatusBean.class);
    // Both bean classes are requested into one cache, which the loop below searches.
    ObjectCache cache = createDataSourceFrom(classesToRequest);
    Collection<BackendConfigurationBean> data = cache.findAll(BackendConfigurationBean.class);
    for (BackendConfigurationBean each : data)
    {
      // Backends that are inactive or have a null active flag are skipped.
      if (BackendActive.ACTIVE.equals(each.getBackendActive()))
      {
        TransportStreamProcessingStatusBean filter = new TransportStreamProcessingStatusBean();
        filter.setComponentIndex(each.getComponentIndex());
        // Looked up by a filter bean that carries only the component index.
        TransportStreamProcessingStatusBean status = cache.find(filter);
        // Kept when the output stream is absent, or when the primary group's SDT actual or PAT
        // state is anything but VALID, null included; e.g. a present stream with PAT VALID but an
        // SDT state other than VALID is still listed.
        if (TransportStreamPresent.ABSENT.equals(status.getOutputTransportStreamStatusBean()
            .getTransportStreamBasicStatusBean().getTransportStreamPresent()) //
            || !TsProcessingSubtableState.VALID.equals(status.getPrimaryGroup().getSdtActualState())
            || !TsProcessingSubtableState.VALID.equals(status.getPrimaryGroup().getPatState()))
        {
          descriptors.put(each.getComponentIndex(), each);
        }
      }
    }
    // The values view is in ascending index order, and it is empty when no active backend meets
    // any of the conditions.
    return descriptors.values();
  }

  @Override
  public double getMinimumFirmwareVersion()
  {
    return 3d;
  }

  /**
   * Text counterpart of the numeric minimum 3 returned by getMinimumFirmwareVersion.
   */
  @Override
  public String getRequiredFirmwareVersion()
  {
    return "V03";
  }

  @Override
  public LegacyAddonService getLegacyController()
  {
    return delegate;
  }

  @Override
  public float getSpectrumStart(RomanLevel level_p)
  {
    // A disallowed level yields 0 without any device query.
    if (!isLevelAllowed(level_p))
    {
      return 0;
    }
    // isSupportedFor makes its own replaceBean query for the active flag, so a supported level
    // costs two queries.
    if (isSupportedFor(level_p))
    {
      QamBackendConfigurationBean request = new QamBackendConfigurationBean();
      request.setComponentIndex(level_p.toModel());
      // The zero frequency and symbol rate on the request are not used in the calculation; only
      // the returned bean's values feed it.
      request.setFrequency(new Frequency(0L));
      request.setSymbolRate(new SymbolRate(0L));
      QamBackendConfigurationBean status = replaceBean(request);
      // Frequency in MHz and symbol rate in megasymbols, as floats, are the units handed to
      // BandWidthCalculator.
      float frequency = status.getFrequency().toMhzDecimal().floatValue();
      float symbolRate = status.getSymbolRate().getMegaSymbols().floatValue();
      return BandWidthCalculator.getDvbCSpectrumStart(modulationType, frequency, symbolRate);
    }
    // An allowed level whose backend is not active also yields 0, so a 0 result cannot tell the
    // two cases apart.
    return 0;
  }

  @Override
  public float getSpectrumEnd(RomanLevel level_p)
  {
    // Returns 0 in the same cases as getSpectrumStart: a disallowed level or an inactive backend.
    if (!isLevelAllowed(level_p))
    {
      return 0;
    }
    if (isSupportedFor(level_p))
    {
      QamBackendConfigurationBean request = new QamBackendConfigurationBean();
      request.setComponentIndex(level_p.toModel());
      request.setFrequency(new Frequency(0L));
      request.setSymbolRate(new SymbolRate(0L));
      QamBackendConfigurationBean status = replaceBean(request);
      float frequency = status.getFrequency().toMhzDecimal().floatValue();
      float symbolRate = status.getSymbolRate().getMegaSymbols().floatValue();
      // Same query as getSpectrumStart, but returns the spectrum end instead of the start.
      return BandWidthCalculator.getDvbCSpectrumEnd(modulationType, frequency, symbolRate);
    }
    return 0;
  }

  @Override
  public String getUnitVersion()
  {
    return "1.1";
  }

  /**
   * Status results are ignored.
   */
  @Override
  protected void onStatusUpdated(List<CopyableBean<?>> p_lGetResults)
  {
  }

  @XMLCallback
  public void handleQAMModulationChangePostEvent(GuiElement p_aActionEvent)
  {
    // Re-syncs only the slot that raised the event, turning its level into a component index with
    // toModel.
    updateAfterQAMModulationChange(p_aActionEvent.getSlot().toModel());
  }

  @XMLCallback
  public void handleResetDataRateUtilizationFieldEvent(GuiElement p_aActionEvent)
  {
    // The port id is the field prefix, taken from ComponentId.toString, followed by the slot's
    // enum name().
    doUpdateDataRateUtilizationField(getUnit().findPort(
        ComponentId.DATARATEUTILIZATIONFIELD + p_aActionEvent.getSlot().name()));
  }

  public TransportStreamProcessingStatusBean buildRequest(BackendConfigurationBean<?> descriptor, boolean includeServices)
  {
    TransportStreamProcessingStatusBean tsProcessingStatusRequest = new TransportStreamProcessingStatusBean();
    tsProcessingStatusRequest.setComponentIndex(descriptor.getComponentIndex());
    // Each empty sub-bean adds a part to the request: input and output SI table states, and the
    // output stream's basic information.
    tsProcessingStatusRequest.addInputSiTableStatesBean(new SiTableStatesBean());
    tsProcessingStatusRequest.setOutputSiTableStatesBean(new SiTableStatesBean());
    TransportStreamInformationBean tsiBeanReq = new TransportStreamInformationBean();
    tsiBeanReq.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
    // Service information is requested only when includeServices is true.
    if (includeServices)
      tsiBeanReq.addServiceInformationBean(new ServiceInformationBean());
    tsProcessingStatusRequest.setOutputTransportStreamInformationBean(tsiBeanReq);

    // The request is replaced by readValue's result, cast to TransportStreamProcessingStatusBean;
    // a result of another type throws ClassCastException.
    tsProcessingStatusRequest = (TransportStreamProcessingStatusBean) readValue(true, tsProcessingStatusRequest);
    return tsProcessingStatusRequest;
  }

  @Override
  public BeanSource getDescriptorValues(BackendConfigurationBean descriptor, boolean includeServices)
  {
    // Returns buildRequest's status bean as a BeanSource.
    return buildRequest(descriptor, includeServices);
  }

  @Override
  public TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> prepareTable)
  {
    TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
    request.setComponentIndex(prepareTable.getComponentIndex());
    LogicalChannelDescriptorConfigurationContainerBean logicalChannelDescriptorConfigurationContainerBean = new LogicalChannelDescriptorConfigurationContainerBean();
    TsIdOnIdSnapshotBean tsIdOnIdSnapshotBean = new TsIdOnIdSnapshotBean();
    // The snapshot starts unconfigured with zero network and stream ids, alongside a zero protocol
    // version and an empty descriptor list; only the bean returned by replaceBean is passed back.
    tsIdOnIdSnapshotBean.setConfigured(DataPresentFlag.FALSE);
    tsIdOnIdSnapshotBean.setOriginalNetworkId(new NetworkId("0"));
    tsIdOnIdSnapshotBean.setTransportStreamId(new TransportStreamId("0"));
    ProtocolVersionBean protocolVersionBean = new ProtocolVersionBean();
    protocolVersionBean.setVersion(new Version(new UnsignedInt("0")));
    logicalChannelDescriptorConfigurationContainerBean.setProtocolVersionBean(protocolVersionBean);
    logicalChannelDescriptorConfigurationContainerBean.setTsOnIdGroupBean(tsIdOnIdSnapshotBean);
    logicalChannelDescriptorConfigurationContainerBean
        .setLogicalChannelDescriptors(new ArrayList<>());
    request.setLogicalChannelDescriptorConfigurationContainerBean(logicalChannelDescriptorConfigurationContainerBean);
    TsProcessingConfigurationBean status = replaceBean(request);
    return status;
  }

  public void updateAfterQAMModulationChange(ComponentIndex p_componentIndex_p)
  {
    QamBackendConfigurationBean setup = new QamBackendConfigurationBean();
    setup.setComponentIndex(p_componentIndex_p);
    // The switch below uses the mode in replaceBean's result, not this OFF.
    setup.setQamMode(QamModeEnum.OFF);

    QamBackendConfigurationBean change = replaceBean(setup);
    // The component index id doubles as the level number: id 2 gives RomanLevel.fromNumber(2),
    // whose symbol ends each port id below.
    RomanLevel level_l = RomanLevel.fromNumber(p_componentIndex_p.getId().intValue());
    // A null returned mode makes this enum switch throw NullPointerException.
    switch (change.getQamMode())
    {
    // CW disables all four controls, the mode combo included.
    case CW:
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.QAMMODECOMBO.build(level_l.getSymbol())).setEnabled(false);
      break;
    // PRBS keeps symbol rate and mode selectable but disables the data rate utilization field and
    // its button.
    case PRBS:
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.QAMMODECOMBO.build(level_l.getSymbol())).setEnabled(true);
      break;
    // TRANSPORT_STREAM and TS_CW_ON_ERR both enable all four controls.
    case TRANSPORT_STREAM:
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.QAMMODECOMBO.build(level_l.getSymbol())).setEnabled(true);
      break;
    case TS_CW_ON_ERR:
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.build(level_l.getSymbol())).setEnabled(true);
      getUnit().findPort(ComponentId.QAMMODECOMBO.build(level_l.getSymbol())).setEnabled(true);
      break;
    // OFF disables all four, as CW does.
    case OFF:
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELD.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.DATARATEUTILIZATIONFIELDBUTTON.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.OUTPUTSYMBOLRATESPINNER.build(level_l.getSymbol())).setEnabled(false);
      getUnit().findPort(ComponentId.QAMMODECOMBO.build(level_l.getSymbol())).setEnabled(false);
      break;
    default:
      // Reached for any other constant; the controls keep their previous state.
      logger.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: "
          + change.getQamMode());
    }
  }

  /** Checks whether the backend at the given level is active. */
  private boolean isSupportedFor(RomanLevel level_p)
  {
    // Checked first so a disallowed level causes no device query.
    if (!isLevelAllowed(level_p))
    {
      return false;
    }
    QamBackendConfigurationBean request = new QamBackendConfigurationBean();
    request.setComponentIndex(level_p.toModel());
    // The result comes from the returned bean's flag, not this INACTIVE; a null returned flag
    // counts as not active.
    request.setBackendActive(BackendActive.INACTIVE);
    QamBackendConfigurationBean status = replaceBean(request);
    return BackendActive.ACTIVE.equals(status.getBackendActive());
  }

}
