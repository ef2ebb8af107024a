/*
 * A deprecated addon service that exposes backend configuration descriptors, a LegacyAddonService
 * handle and per-bean value lookups, sharing the AddonMarker supertype with AddonDataService.
 */
package de.zalbenex.usw800.addons.lcnnit.api;

import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.a.a.bean.BeanSource;

import java.util.Collection;

@Deprecated
public interface DeprecatedAddonService extends AddonMarker {
	Collection<BackendConfigurationBean> getDescriptors();
	LegacyAddonService getLegacyController();
	BeanSource getDescriptorValues(BackendConfigurationBean<?> bean, boolean refresh);
	TsProcessingConfigurationBean getDescriptorValue(BackendConfigurationBean<?> bean);
}
