/*
 * Drives the user interface of a DVB-T modulator unit. Handlers marked @XMLCallback react to
 * control events, while the refresh and data-validation hooks keep the cached configuration and
 * the enabled state of each slot's controls in step. Most methods build a
 * CofdmBackendConfigurationBean request that carries a component index, pass it to replaceBean or
 * readConfiguration, and read the bean that comes back. Control ports are found by ids that
 * ControlName.buildId forms from a label plus a slot symbol. updateAfterQAMModulationChange is
 * shared by the refresh hook and the modulation-change handler. The class is a prototype-scoped
 * Spring bean, so each lookup yields a new instance.
 */
package de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_m;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.BandWidthCalculator;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.xml.annotation.XMLCallback;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.CofdmBandwidth;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElementAction;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.base.LazyControllerUnit;
import de.zalbenex.usw800.plugins.units.framework.lazy.TabbedUnitFrame;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Controller class for UFO83ci/m unit
 * 	(DVB-T modulator).
 */
@Service("de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_m.Controller")
@Scope("prototype")
public class Controller extends LazyControllerUnit {

	/**
	 * Resource bundles are chosen per language: the language from LanguagePrefs is appended to the
	 * base bundle name once, at class initialisation, so a later language change does not reach
	 * these fields.
	 */
	private static final LocalizedResources commResources = LocalizedResources.getInstance("resource.i18n.comm" + LanguagePrefs.getInstance().getLanguage());
	public static final Logger logger =
		Logger.getLogger(de.zalbenex.usw800.plugins.units.miniplus.ufo83ci_m.Controller.class);
	/**
	 * Fixed to DVB-T and passed to both the spectrum calculator and the channel-plan lookup.
	 */
	private static final TransmissionStandard standard = TransmissionStandard.DVBT;
	public static final LocalizedResources channelUnitResources = LocalizedResources
		.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Reports the release as successful without freeing anything.
	 */
	@Override
	protected boolean releaseResources() {

		return true;
	}

	/**
	 * The frame wraps this controller, so UfoChannelHandler receives it as a
	 * UfoCompactPlusControllerBase.
	 */
	@Override
	protected TabbedUnitFrame createController() {

		return new UfoChannelHandler(this);
	}

	/**
	 * Nothing is done when the view loads; enable states are set in afterRefresh and in the
	 * modulation-change handler.
	 */
	@Override
	protected void onViewLoaded() {
	}

	/**
	 * The base refresh runs first. Then, for each COFDM backend component, the enable state of its
	 * controls is reset from its current output mode.
	 */
	@Override
	protected void afterRefresh() {

		super.afterRefresh();
		for (ComponentIndex componentIndex : getConfigurationItems(CofdmBackendConfigurationBean.class)) {
			updateAfterQAMModulationChange(componentIndex);
		}
	}

	/**
	 * Clears the TS processing values and replaces the QAM mode TS_CW_ON_ERR by TRANSPORT_STREAM.
	 */
	@Override
	protected boolean isDataValid(final ObjectCache cache) {

		// The condition is false only when getFirmwareVersion() is NaN or positive infinity; otherwise the
		// cache is rewritten on every call.
		if (getFirmwareVersion() <= Double.MAX_VALUE) {
			for (TsProcessingConfigurationBean basicBean : cache.findAll(TsProcessingConfigurationBean.class)) {
				basicBean.getBasicConfigurationBean().setTransportStreamProcessing(
						(TransportStreamProcessingActive) null);
				for (ServiceProcessingConfigurationBean serviceBean : basicBean.getServiceProcessingConfigurationBeans()) {
					serviceBean.setDefaultFilterAction((TsProcessingFilterAction) null);
				}
			}
			for (QamBackendConfigurationBean qamBean : cache.findAll(QamBackendConfigurationBean.class)) {
				if (QamModeEnum.TS_CW_ON_ERR.equals(qamBean.getQamMode())) {
					qamBean.setQamMode(QamModeEnum.TRANSPORT_STREAM);
				}
			}
		}
		// The cache is never rejected: the method always returns true, whether or not it rewrote
		// anything.
		return true;
	}

	@Override
	public double getMinimumFirmwareVersion() {

		return 0.0D;
	}

	@Override
	public String getRequiredFirmwareVersion() {

		return "V00";
	}

	/*
	 * Start of the occupied spectrum of the given level; 0 while the level
	 * is invalid or its backend is inactive.
	 */
	@Override
	public float getSpectrumStart(final GuiElement.RomanLevel level) {

		if (!isLevelAllowed(level)) {
			return 0;
		}
		if (!isInputEnabled(level)) {
			return 0;
		}
		// The request names the component; frequency 0 and 5 MHz are the values it carries into
		// replaceBean.
		CofdmBackendConfigurationBean request = new CofdmBackendConfigurationBean();
		request.setComponentIndex(level.toModel());
		request.setFrequency(new Frequency(0L));
		request.setBandwidth(CofdmBandwidth.BW_5MHZ);
		CofdmBackendConfigurationBean config = replaceBean(request);

		// The configured frequency in MHz as a float, e.g. a frequency of 474 MHz gives 474.0F.
		float lcnSpec = config.getFrequency().toMhzDecimal().floatValue();
		Float lcnBandWidth = null;

		// Maps the enum to its width in MHz, e.g. BW_7MHZ gives 7.0F. A bandwidth outside these
		// four cases leaves lcnBandWidth null, and that null is what the calculator receives.
		switch (config.getBandwidth()) {
		case BW_5MHZ:
			lcnBandWidth = new Float(5.0F);
			break;
		case BW_6MHZ:
			lcnBandWidth = new Float(6.0F);
			break;
		case BW_7MHZ:
			lcnBandWidth = new Float(7.0F);
			break;
		case BW_8MHZ:
			lcnBandWidth = new Float(8.0F);
			break;
		}
		// The start edge comes from BandWidthCalculator, using the DVB-T standard, the frequency
		// in MHz and the bandwidth.
		return BandWidthCalculator.getDvbTSpectrumStart(standard, lcnSpec, lcnBandWidth);
	}

	/*
	 * End of the occupied spectrum of the given level; 0 while the level
	 * is invalid or its backend is inactive.
	 */
	@Override
	public float getSpectrumEnd(final GuiElement.RomanLevel level) {

		if (!isLevelAllowed(level)) {
			return 0;
		}
		if (!isInputEnabled(level)) {
			return 0;
		}
		// Same request and bandwidth mapping as getSpectrumStart; only the calculator call differs.
		CofdmBackendConfigurationBean request = new CofdmBackendConfigurationBean();
		request.setComponentIndex(level.toModel());
		request.setFrequency(new Frequency(0L));
		request.setBandwidth(CofdmBandwidth.BW_5MHZ);
		CofdmBackendConfigurationBean config = replaceBean(request);

		float lcnSpec = config.getFrequency().toMhzDecimal().floatValue();
		Float lcnBandWidth = null;

		switch (config.getBandwidth()) {
		case BW_5MHZ:
			lcnBandWidth = new Float(5.0F);
			break;
		case BW_6MHZ:
			lcnBandWidth = new Float(6.0F);
			break;
		case BW_7MHZ:
			lcnBandWidth = new Float(7.0F);
			break;
		case BW_8MHZ:
			lcnBandWidth = new Float(8.0F);
			break;
		}

		return BandWidthCalculator.getDvbTSpectrumEnd(standard, lcnSpec, lcnBandWidth);
	}

	@Override
	public String getUnitVersion() {

		return "1.1"; //$NON-NLS-1$
	}

	@XMLCallback
	public void handleOutputChannelEvent(final GuiElement element) {

		// The element's value must be a ChannelControlElement or the cast throws
		// ClassCastException; its GUI control then applies the currently selected channel.
		ChannelControlElement controlElement = (ChannelControlElement) element.getValue();
		controlElement.getGuiControl().applySelectedChannel();
	}

	@XMLCallback
	public void handleOutputFrequencyEvent(final GuiElement element) {

		// Reads the Float value of the slot's frequency control, whose port id is
		// outputChannelControlFreq followed by the slot symbol.
		float freq = ((Float) getUnit()
				.findPort(
						ControlName.OUTPUTCHANNELCONTROLFREQ.buildId(new String[] {
								element.getSlot().getSymbol() })).getControlValue(GuiElementAction.ValueSource.VALUE))
				.floatValue();
		// step is the channel-plan value that DVB-T gives for this frequency; only its difference
		// from freq is used below.
		float step = ChannelPlan.stepOf(standard, freq);

		CofdmBandwidth newBandwidth;
		// 8 MHz is chosen when step exceeds freq by exactly 8.0 or when freq is above 300,
		// otherwise 7 MHz. For example, freq 474 gives 8 MHz through the second test, while freq
		// 200 gives 7 MHz unless step is 208.
		if ((step - freq == 8.0F) || (freq > 300.0F)) {
			newBandwidth = CofdmBandwidth.BW_8MHZ;
		} else {
			newBandwidth = CofdmBandwidth.BW_7MHZ;
		}

		CofdmBackendConfigurationBean query = new CofdmBackendConfigurationBean();
		query.setComponentIndex(element.getSlot().toModel());
		query.setBandwidth(CofdmBandwidth.BW_5MHZ);
		// readConfiguration is called with true and a query naming the slot's component; the
		// returned bean is the one whose bandwidth may be changed below.
		CofdmBackendConfigurationBean config = (CofdmBackendConfigurationBean) this
				.readConfiguration(true, query);
		// The bean is updated and the bandwidth combo set to "8" or "7" only when the bandwidth
		// actually changes, so an unchanged bandwidth triggers no combo update.
		if (!config.getBandwidth().equals(newBandwidth)) {
			config.setBandwidth(newBandwidth);
			String comboText = newBandwidth == CofdmBandwidth.BW_8MHZ ? "8" : "7";
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							element.getSlot().getSymbol() })).setControlValue(comboText,
					GuiElementAction.ValueSource.VALUE, true);
		}
	}

	/**
	 * Incoming status beans are ignored.
	 */
	@Override
	protected void onStatusUpdated(List<CopyableBean<?>> info) {
	}

	@XMLCallback
	public void handleQAMModulationChangePostEvent(final GuiElement element) {

		// Converts the slot to its component index and re-applies the enable rules for that
		// component alone.
		updateAfterQAMModulationChange(element.getSlot().toModel());
	}

	@XMLCallback
	public void handleResetDataRateUtilizationFieldEvent(GuiElement element) {

		// The port id here is the label plus the slot's name(), whereas the other handlers append
		// getSymbol().
		doUpdateDataRateUtilizationField(getUnit().findPort(
				ControlName.DATARATEUTILIZATIONFIELD.toString() + element.getSlot().name()));
	}

	/**
	 * Status and error texts are discarded by this unit.
	 */
	@Override
	public void setStatusText(final String status) {
	}

	@Override
	public void setErrorText(final String error) {
	}

	/**
	 * True only when the level is allowed and the returned bean reports BackendActive.ACTIVE.
	 * INACTIVE and a null state both give false, since ACTIVE.equals(null) is false.
	 */
	private boolean isInputEnabled(final GuiElement.RomanLevel level) {

		if (!isLevelAllowed(level)) {
			return false;
		}
		CofdmBackendConfigurationBean request = new CofdmBackendConfigurationBean();
		request.setComponentIndex(level.toModel());
		request.setBackendActive(BackendActive.INACTIVE);
		CofdmBackendConfigurationBean config = replaceBean(request);

		if (BackendActive.ACTIVE.equals(config.getBackendActive())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Enables or disables six controls of one component according to its output mode.
	 * TRANSPORT_STREAM and TS_CW_ON_ERR enable all six, PRBS disables only the data-rate field and
	 * its button, and CW and OFF disable all six. Any other mode is logged as an error and nothing
	 * is changed.
	 */
	public void updateAfterQAMModulationChange(final ComponentIndex componentIndex) {

		// The request carries the component index and OFF as its output mode; the mode used by the
		// switch comes from the bean that replaceBean returns.
		CofdmBackendConfigurationBean request = new CofdmBackendConfigurationBean();
		request.setComponentIndex(componentIndex);
		request.setOutputMode(QamModeEnum.OFF);
		CofdmBackendConfigurationBean config = replaceBean(request);
		// The level is looked up from the component's numeric id, and its symbol suffixes every
		// port id below, e.g. bandwidthCombo plus the symbol.
		GuiElement.RomanLevel level = GuiElement.RomanLevel.fromNumber(componentIndex.getId().intValue());

		switch (config.getOutputMode()) {
		case TRANSPORT_STREAM:
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELD.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.QAMMODECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.GUARDINTERVALLCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.CODERATECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			break;
		case PRBS:
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELD.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.QAMMODECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.GUARDINTERVALLCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.CODERATECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			break;
		case CW:
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELD.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.QAMMODECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.GUARDINTERVALLCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.CODERATECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			break;
		case TS_CW_ON_ERR:
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELD.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.QAMMODECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.GUARDINTERVALLCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			getUnit().findPort(
					ControlName.CODERATECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(true);
			break;
		case OFF:
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELD.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.DATARATEUTILIZATIONFIELDBUTTON.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.BANDWIDTHCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.QAMMODECOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit().findPort(
					ControlName.GUARDINTERVALLCOMBO.buildId(new String[] {
							level.getSymbol() })).setEnabled(false);
			getUnit()
					.findPort(ControlName.CODERATECOMBO.buildId(new String[] { level.getSymbol() }))
					.setEnabled(false);
			break;
		default:
			logger.error("Controller.updateAfterQAMModulationChange(...): Unknown QAM modulation: "
					+ config.getOutputMode());
		}
	}
}
