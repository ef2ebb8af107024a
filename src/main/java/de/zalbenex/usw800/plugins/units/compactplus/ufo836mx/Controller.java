/*
 * Adapts the ufo836 controller for this variant by rewriting cached beans before the data is
 * accepted. Transport-stream processing is cleared in every TsProcessingConfigurationBean, and
 * COFDM backends in TS_CW_ON_ERR output mode are switched to TRANSPORT_STREAM. Each touched bean
 * is passed to applyVariables, and the unit's own firmware and version strings are returned.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo836mx;

import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.QamModeEnum;
import de.zalbenex.usw800.value.TransportStreamProcessingActive;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo836mx.Controller")
@Scope("prototype")
@SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
public class Controller extends de.zalbenex.usw800.plugins.units.compactplus.ufo836.Controller {

	@Override
	protected boolean isDataValid(ObjectCache cache) {
		// False only when getFirmwareVersion() is NaN or positive infinity; in that case the cache is left
		// unchanged.
		if (getFirmwareVersion() <= Double.MAX_VALUE) {
			for (TsProcessingConfigurationBean element: cache.findAll(TsProcessingConfigurationBean.class)) {
				element.getBasicConfigurationBean().setTransportStreamProcessing((TransportStreamProcessingActive) null);
				applyVariables(element);
			}
			for (CofdmBackendConfigurationBean element: cache.findAll(CofdmBackendConfigurationBean.class)) {
				// Only TS_CW_ON_ERR is rewritten; other output modes are kept, but applyVariables
				// still runs for every COFDM bean.
				if (QamModeEnum.TS_CW_ON_ERR.equals(element.getOutputMode())) { 
					element.setOutputMode(QamModeEnum.TRANSPORT_STREAM);
				}
				applyVariables(element);
			}				
		}
		// Returns true even after beans were rewritten, so this check never rejects the data.
		return true;
	}
	
	@Override
	public double getMinimumFirmwareVersion() {
		return 1.0;
	}
	
	@Override
	public String getRequiredFirmwareVersion() {
		return "V01";
	}
	
	@Override
	public String getUnitVersion() {
		return "1.0";
	}
	
}
