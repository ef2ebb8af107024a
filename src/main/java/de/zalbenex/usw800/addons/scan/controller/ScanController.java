/*
 * Lists the operations a scan needs from the device layer: finding and checking backends by
 * delivery type and reading one backend's transport stream status. It also covers switching NIT
 * actual processing on or off and writing its settings. Lifecycle calls pause, finish and release
 * end the work. The two composition getters may return null.
 */
package de.zalbenex.usw800.addons.scan.controller;

import de.zalbenex.usw800.addons.scan.error.ScanFailedException;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;

import java.io.IOException;
import java.util.Collection;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;

public interface ScanController {
	boolean activateMode(@Nonnull BackendConfigurationBean config);

	void pause();

	boolean deactivateMode(@Nonnull BackendConfigurationBean config);

	void release();

	@Nonnull
	Collection<BackendConfigurationBean> findByStandard(@Nonnull DeliveryType cable);

	@CheckForNull
	Composition<?> getCompositionController();

	@CheckForNull
	CompositionUnit getComposition();

	boolean hasStandard(@Nonnull DeliveryType standard);

	boolean isReady();

	/**
	 * Throws ScanFailedException when the backend's stream is not usable and IOException when the
	 * read fails; the implementation shown returns null for an inactive backend.
	 */
	TransportStreamProcessingStatusBean loadInfo(BackendConfigurationBean<?> backend) throws ScanFailedException, IOException;

	void finish();

	boolean applySettings(@Nonnull BackendConfigurationBean backend, @Nonnull NitActualProcessingConfigurationBean lcnNitHandlingBean);
}
