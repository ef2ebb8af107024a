/*
 * Connects the scan interface to a unit framework controller. It finds backend configuration beans
 * by delivery type, with QAM beans for DVB-C and COFDM beans for DVB-T. It reads the transport
 * stream status of one backend and writes NIT actual processing settings back. Each write sends a
 * TsProcessingConfigurationBean for the backend's component index and applies it locally only when
 * the framework answers OK. The only state is the framework reference, which every method uses and
 * release clears.
 */
package de.zalbenex.usw800.addons.scan.controller;

import de.zalbenex.usw800.addons.scan.error.ScanFailedException;
import de.zalbenex.usw800.common.types.network.DeliveryType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualBasicConfigurationBean;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.value.BackendActive;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class FrameworkScanController implements ScanController {

	/**
	 * Every method here calls through this reference, so after release any other method throws
	 * NullPointerException.
	 */
	private UfoCompactPlusControllerBase myFramework;

	public FrameworkScanController(UfoCompactPlusControllerBase framework) {
		myFramework = framework;
	}

	@Override
	public void pause() {
		// Calls finishSave with false, whereas finish calls it with true and then sends the init
		// command; the framework decides what the flag selects.
		myFramework.finishSave(false);
	}

	@Override
	public void release() {
		myFramework = null;
	}

	@Override
	public Collection<BackendConfigurationBean> findByStandard(DeliveryType deliveryType) {
		// Unlike hasStandard, this ignores BackendActive, so inactive backends are also returned.
		// DVBC keeps QAM beans and DVBT keeps COFDM beans. Any other delivery type gives an empty
		// collection, and a null type throws NullPointerException at the switch.
		Collection<BackendConfigurationBean> resultList = new ArrayList<>();
		// The data source is built from a one-element class list holding only the base backend
		// bean class, and is then queried with findAll for that class.
		List<Class<? extends CopyableBean>> classList = new LinkedList<>();
		classList.add(BackendConfigurationBean.class);
		for (BackendConfigurationBean backend : myFramework.createDataSourceFrom(classList).findAll(BackendConfigurationBean.class)) {
			switch (deliveryType) {
				case DVBC:
					if (backend instanceof QamBackendConfigurationBean) {
						resultList.add(backend);
					}
					break;
				case DVBT:
					if (backend instanceof CofdmBackendConfigurationBean) {
						resultList.add(backend);
					}
					break;
			}
		}

		return resultList;
	}

	@Override
	public Composition<?> getCompositionController() {
		// Returns null when there is no composition unit. getPortController is called twice, so
		// both calls must return the same unit.
		return myFramework.getPortController() != null ? myFramework.getPortController().getComposition() : null;
	}

	@Override
	public CompositionUnit getComposition() {
		// Returns the port controller itself, which may be null; getCompositionController reads
		// the composition from this same unit.
		return myFramework.getPortController();
	}

	@Override
	public boolean hasStandard(DeliveryType deliveryType) {
		List<Class<? extends CopyableBean>> classList = new LinkedList<>();
		classList.add(BackendConfigurationBean.class);

		// Only ACTIVE backends count, and the method returns true at the first one of the matching
		// bean type. Example: one inactive QAM backend and one active COFDM backend give false for
		// DVBC and true for DVBT; with no backends the result is false.
		for (final BackendConfigurationBean backendConfigurationBean : myFramework.createDataSourceFrom(classList).findAll(BackendConfigurationBean.class)) {
			if (BackendActive.ACTIVE.equals(backendConfigurationBean.getBackendActive())) {
				if (backendConfigurationBean instanceof QamBackendConfigurationBean) {
					if (deliveryType.equals(DeliveryType.DVBC)) {
						return true;
					}
				} else if (backendConfigurationBean instanceof CofdmBackendConfigurationBean) {
					if (deliveryType.equals(DeliveryType.DVBT)) {
						return true;
					}
				}
			}

		}
		return false;
	}

	@Override
	public boolean isReady() {
		return myFramework.isReady();
	}

	@Override
	public TransportStreamProcessingStatusBean loadInfo(BackendConfigurationBean<?> target) throws ScanFailedException, IOException {
		// Builds a request skeleton for the target's component index with empty SI table states,
		// an empty stream status and a stream information bean holding one empty service entry;
		// readValue receives this skeleton, and its result is used from here on.
		final TransportStreamProcessingStatusBean outGoing = new TransportStreamProcessingStatusBean();
		outGoing.setComponentIndex(target.getComponentIndex());
		outGoing.addInputSiTableStatesBean(new SiTableStatesBean());
		outGoing.setOutputSiTableStatesBean(new SiTableStatesBean());
		outGoing.setOutputTransportStreamStatusBean(new TransportStreamStatusBean());

		final TransportStreamInformationBean child = new TransportStreamInformationBean();
		child.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
		child.addServiceInformationBean(new ServiceInformationBean());
		outGoing.setOutputTransportStreamInformationBean(child);
		// A null result throws IOException before the active check runs, so a failed read fails
		// even for an inactive target; a result of another bean type throws ClassCastException at
		// this cast.
		TransportStreamProcessingStatusBean incoming = (TransportStreamProcessingStatusBean) myFramework.readValue(true, outGoing);
		if (incoming == null) {

			throw new IOException();
		}
		// an inactive backend delivers no scan result
		if (BackendActive.INACTIVE.equals(target.getBackendActive())) {
			return null;
		}
		// define some reason for an false transport stream.
		if (TransportStreamPresent.ABSENT.equals(incoming.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent()) || !TsProcessingSubtableState.VALID
				.equals(incoming.getPrimaryGroup().getSdtActualState()) || !TsProcessingSubtableState.VALID.equals(incoming.getPrimaryGroup().getPatState())) {
			throw new ScanFailedException(target);
		}

		return incoming;
	}

	@Override
	public void finish() {
		// finishSave(true) must run before sendInitCommand.
		myFramework.finishSave(true);
		myFramework.sendInitCommand();
	}

	@Override
	public boolean applySettings(BackendConfigurationBean backend, NitActualProcessingConfigurationBean processingConfigurationBean) {
		// Wraps the result of duplicate() on the given NIT settings in a bean keyed by the
		// backend's component index, then sends it with readSingleValue. Only on OK is the bean
		// applied locally, the view refreshed and the framework set inactive, and the method
		// returns true exactly in that case.
		TsProcessingConfigurationBean tsBean = new TsProcessingConfigurationBean();
		tsBean.setComponentIndex(backend.getComponentIndex());
		tsBean.setNitActualProcessingConfigurationBean(processingConfigurationBean.duplicate());
		UnitDialogApi.ReadResult success = myFramework.readSingleValue(true, tsBean, 180000);
		if (UnitDialogApi.Outcome.OK.equals(success.result)) {

			myFramework.applyVariables(new CopyableBean[] { tsBean });
			myFramework.refreshView();
			myFramework.setActive(false);
		}
		return (UnitDialogApi.Outcome.OK.equals(success.result));

	}

	@Override
	public boolean activateMode(@Nonnull BackendConfigurationBean backend) {
		// Uses the same send-and-apply sequence as applySettings, but builds the NIT actual bean
		// fresh with only processing active set to TRUE; only the component index is taken from
		// the backend.
		TsProcessingConfigurationBean tsBean = new TsProcessingConfigurationBean();
		tsBean.setComponentIndex(backend.getComponentIndex());
		NitActualProcessingConfigurationBean nitBean = new NitActualProcessingConfigurationBean();
		NitActualBasicConfigurationBean configurationBean = new NitActualBasicConfigurationBean();
		configurationBean.setProcessingActive(NitProcessingActive.TRUE);
		nitBean.setNitActualBasicConfiguration(configurationBean);
		tsBean.setNitActualProcessingConfigurationBean(nitBean);
		UnitDialogApi.ReadResult success = myFramework.readSingleValue(true, tsBean, 180000);
		if (UnitDialogApi.Outcome.OK.equals(success.result)) {

			myFramework.applyVariables(new CopyableBean[] { tsBean });
			myFramework.refreshView();
			myFramework.setActive(false);
		}
		return (UnitDialogApi.Outcome.OK.equals(success.result));
	}

	@Override
	public boolean deactivateMode(@Nonnull BackendConfigurationBean backend) {
		// Mirrors activateMode with processing active set to FALSE; returns true only when
		// readSingleValue answers OK.
		TsProcessingConfigurationBean tsBean = new TsProcessingConfigurationBean();
		tsBean.setComponentIndex(backend.getComponentIndex());
		NitActualProcessingConfigurationBean nitBean = new NitActualProcessingConfigurationBean();
		NitActualBasicConfigurationBean configurationBean = new NitActualBasicConfigurationBean();
		configurationBean.setProcessingActive(NitProcessingActive.FALSE);
		nitBean.setNitActualBasicConfiguration(configurationBean);
		tsBean.setNitActualProcessingConfigurationBean(nitBean);
		UnitDialogApi.ReadResult success = myFramework.readSingleValue(true, tsBean, 180000);
		if (UnitDialogApi.Outcome.OK.equals(success.result)) {

			myFramework.applyVariables(new CopyableBean[] { tsBean });
			myFramework.refreshView();
			myFramework.setActive(false);
		}
		return (UnitDialogApi.Outcome.OK.equals(success.result));
	}

}
