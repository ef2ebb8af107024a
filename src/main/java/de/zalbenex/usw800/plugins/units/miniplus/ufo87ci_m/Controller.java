/*
 * Drives a QAM output unit's view. It builds the unit frame and reads each component's QAM backend
 * settings through replaceBean with a template keyed by component index. From those settings it
 * decides which controls are enabled and where the spectrum starts and ends. After every refresh,
 * and after each QAM mode change from the view, updateAfterQAMModulationChange enables or disables
 * four named controls per component. Spectrum bounds are computed only for allowed, active
 * backends, using the DVB-C delivery standard. Before data is accepted, isDataValid clears
 * transport stream processing settings and maps the error fallback mode to plain transport stream.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo87ci_m;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.units.framework.base.LazyControllerUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope makes Spring hand out a new controller instance on each lookup of this bean
 * name.
 */
@Service("de.zalbenex.usw800.plugins.units.miniplus.ufo87ci_m.Controller")
@Scope("prototype")
public class Controller extends LazyControllerUnit {

	/**
	 * Resolved once when the class loads, from a base bundle name with the current language from
	 * LanguagePrefs appended; a later language change does not reach this static field.
	 */
	private static final LocalizedResources commonBundle = LocalizedResources.getInstance("resource.i18n.comm"+LanguagePrefs.getInstance().getLanguage());
	public static final Logger logger = Logger.getLogger(Controller.class);
	/**
	 * Fixed delivery standard passed to both the spectrum start and the spectrum end calculation.
	 */
	private final static TransmissionStandard deliverySystem = TransmissionStandard.DVBC;
	// the channel unit bundle
	public final static LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());

	/**
	 * Reports success without releasing anything.
	 */
	@Override
	protected boolean releaseResources() {
		return true;
	}

	@Override
	protected TabbedUnitFrame createController() {
		// Wraps this controller in the unit frame returned to the framework.
		return new QamUnitModel(this);
	}

	@Override
	protected void afterRefresh() {
		// The base refresh runs first; the loop then re-applies control enabling for every
		// component index that has a QAM backend configuration.
		super.afterRefresh();

		// update the enabling of the components
		for (final ComponentIndex componentIndex : this.getConfigurationItems(QamBackendConfigurationBean.class)) {
			updateAfterQAMModulationChange(componentIndex);
		}
	}

	@Override
	protected boolean isDataValid(final ObjectCache cache) {
		// When the firmware version check passes, two cleanups run over every matching bean in the
		// cache. Transport stream processing and each service's default filter action are set to
		// null, and any backend in TS_CW_ON_ERR is switched to TRANSPORT_STREAM. The method
		// returns true whether or not anything changed.
		if (getFirmwareVersion() <= Double.MAX_VALUE) {
			for (TsProcessingConfigurationBean tsProc : cache.findAll(TsProcessingConfigurationBean.class)) {
				tsProc.getBasicConfigurationBean().setTransportStreamProcessing((TransportStreamProcessingActive)null);
				for (ServiceProcessingConfigurationBean servProc : tsProc.getServiceProcessingConfigurationBeans()) {
					servProc.setDefaultFilterAction((TsProcessingFilterAction)null);
				}
			}
			for (QamBackendConfigurationBean qamBackend : cache.findAll(QamBackendConfigurationBean.class)) {
				if (QamModeEnum.TS_CW_ON_ERR.equals(qamBackend.getQamMode())) {
					qamBackend.setQamMode(QamModeEnum.TRANSPORT_STREAM);
				}
			}
		}
		return true;
	}

	/**
	 * No work on view load or status updates; control enabling is driven by the refresh and mode
	 * change paths instead.
	 */
	@Override
	protected void onViewLoaded() {
	}

	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> configObjectList) {
	}

	@Override
	public java.lang.String getRequiredFirmwareVersion() {
		return "V00";
	}

	@Override
	public java.lang.String getUnitVersion() {
		return "1.1";
	}

	@Override
	public float getSpectrumEnd(RomanLevel compIdx) {
		// Returns 0 for a level that is not allowed or whose QAM backend is not active;
		// isQamSupported repeats the level check itself, so it can also be called on its own.
		if (!isLevelAllowed(compIdx)) {
			return 0;
		}
		if (!isQamSupported(compIdx)) {
			return 0;
		}

		// Lookup template keyed by component index. The zero frequency and symbol rate exist only
		// in the template passed to replaceBean.
		QamBackendConfigurationBean qamBackend = new QamBackendConfigurationBean();
		qamBackend.setComponentIndex(compIdx.toModel());
		qamBackend.setFrequency(new Frequency(0L));
		qamBackend.setSymbolRate(new SymbolRate(0L));
		qamBackend = replaceBean(qamBackend);

		// Frequency is converted to MHz and symbol rate to megasymbols per second, both as float,
		// and then passed with the DVB-C standard to the end calculation.
		final float startFrequencyMHz = qamBackend.getFrequency().toMhzDecimal().floatValue();
		final float symbolRateMSymbolPerSecond = qamBackend.getSymbolRate().getMegaSymbols().floatValue();
		return BandWidthCalculator.getDvbCSpectrumEnd(deliverySystem, startFrequencyMHz, symbolRateMSymbolPerSecond);
	}

	/**
	 * Same checks as getSpectrumEnd, but returns the spectrum start.
	 */
	@Override
	public float getSpectrumStart(RomanLevel compIdx) {
		if (!isLevelAllowed(compIdx)) {
			return 0;
		}
		if (!isQamSupported(compIdx)) {
			return 0;
		}

		QamBackendConfigurationBean qamBackend = new QamBackendConfigurationBean();
		qamBackend.setComponentIndex(compIdx.toModel());
		qamBackend.setFrequency(new Frequency(0L));
		qamBackend.setSymbolRate(new SymbolRate(0L));
		qamBackend = replaceBean(qamBackend);

		// Same lookup and unit conversion as for the spectrum end; only the calculator method
		// differs.
		final float startFrequencyMHz = qamBackend.getFrequency().toMhzDecimal().floatValue();
		final float symbolRateMSymbolPerSecond = qamBackend.getSymbolRate().getMegaSymbols().floatValue();

		return BandWidthCalculator.getDvbCSpectrumStart(deliverySystem, startFrequencyMHz, symbolRateMSymbolPerSecond);
	}

	@Override
	public double getMinimumFirmwareVersion() {
		return 0;
	}

	/**
	 * Looks up the component's backend with INACTIVE set in the template and reports support only
	 * when the returned bean says ACTIVE; INACTIVE or a null state both give false.
	 */
	private boolean isQamSupported(final RomanLevel compIdx) {
		if (!isLevelAllowed(compIdx)) {
			return false;
		}
		QamBackendConfigurationBean qamBackend = new QamBackendConfigurationBean();
		qamBackend.setComponentIndex(compIdx.toModel());
		qamBackend.setBackendActive(BackendActive.INACTIVE);
		qamBackend = replaceBean(qamBackend);
		return BackendActive.ACTIVE.equals(qamBackend.getBackendActive());
	}

	@XMLCallback
	public void handleQAMModulationChangePostEvent(final GuiElement source) {
		// Converts the slot of the changed GUI element to a component index and reuses the same
		// enabling path as a refresh.
		updateAfterQAMModulationChange(source.getSlot().toModel());
	}

	/**
	 * Reads the component's QAM mode through a template preset to OFF, then sets four controls
	 * whose port names are a ControlName prefix plus the component's roman symbol; for a symbol
	 * "II" the mode combo is "qamModeComboII". TRANSPORT_STREAM and TS_CW_ON_ERR enable all four.
	 * PRBS disables the data rate field and its button but keeps the symbol rate spinner and the
	 * mode combo. CW and OFF disable all four, including the mode combo.
	 */
	public void updateAfterQAMModulationChange(final ComponentIndex componentIndex) {
		QamBackendConfigurationBean qamBackend = new QamBackendConfigurationBean();
		qamBackend.setComponentIndex(componentIndex);
		qamBackend.setQamMode(QamModeEnum.OFF);
		qamBackend = replaceBean(qamBackend);

		// The roman level is derived from the numeric component id so that its symbol can be used
		// in the port names.
		final RomanLevel compIdx = RomanLevel.fromNumber(componentIndex.getId().intValue());
		switch (qamBackend.getQamMode()) {
		case TRANSPORT_STREAM:
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.OUTPUTSYMBOLRATESPINNER.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.QAMMODECOMBO.buildName(compIdx.getSymbol())).setEnabled(true);
			break;
		case PRBS:
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.OUTPUTSYMBOLRATESPINNER.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.QAMMODECOMBO.buildName(compIdx.getSymbol())).setEnabled(true);
			break;
		case CW:
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.OUTPUTSYMBOLRATESPINNER.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.QAMMODECOMBO.buildName(compIdx.getSymbol())).setEnabled(false);
			break;
		case TS_CW_ON_ERR:
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.OUTPUTSYMBOLRATESPINNER.buildName(compIdx.getSymbol())).setEnabled(true);
			getUnit().findPort(ControlName.QAMMODECOMBO.buildName(compIdx.getSymbol())).setEnabled(true);
			break;
		case OFF:
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.OUTPUTSYMBOLRATESPINNER.buildName(compIdx.getSymbol())).setEnabled(false);
			getUnit().findPort(ControlName.QAMMODECOMBO.buildName(compIdx.getSymbol())).setEnabled(false);
			break;
		// A mode outside the listed cases changes no control and is only logged.
		default:
			logger.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: " + qamBackend.getQamMode());
		}
	}

	@XMLCallback
	public void handleResetDataRateUtilizationFieldEvent(final GuiElement source) {
		// String concatenation calls ControlName.toString, which gives the bare prefix, and the
		// slot's enum name is appended; the port found under that name is then passed to
		// doUpdateDataRateUtilizationField.
		doUpdateDataRateUtilizationField(getUnit().findPort(ControlName.DATARATEUTILIZATIONFIELD + source.getSlot().name()));
	}

	/**
	 * Error text and status text are discarded by this unit.
	 */
	@Override
	public void setErrorText(String errorMessage) {
	}

	@Override
	public void setStatusText(java.lang.String message) {
	}
}
