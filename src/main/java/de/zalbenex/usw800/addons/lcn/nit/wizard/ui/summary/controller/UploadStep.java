/*
 * Wizard step that shows a SummaryPanel, sets its step indicator from the selected LCN standard
 * and relabels the wizard's next button with the localized upload text. canGoNext always refuses a
 * forward move. onNext hides the wizard controls and registers this step as a listener on the
 * shared RevertAndHexSelection; canGoBack and onBack unregister it again. The back target is
 * UploadPanel's identifier, and the forward target is chosen from the delivery type and the
 * selection.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection.RevertAndHexSelectionListener;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnwizard.ui.presets.PresetTableController;
import de.zalbenex.usw800.addons.service.table.ServiceTablePanel;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTablePresenter;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.summary.view.SummaryPanel;
import de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller.UploadPanel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

public class UploadStep extends WizardPanel<WizardModel> implements RevertAndHexSelectionListener {

	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	
	/**
	 * Gets its value from WizardPanel.nextId() once, at class load. UploadPanel has a field of the
	 * same name with its own value.
	 */
	public static final WizardPanelIdentifier uploadStep = new WizardPanelIdentifier(WizardPanel.nextId());


	private final SummaryPanel summaryPanel;

	/**
	 * Shared wizard component. This step adds itself as a listener there in onNext and removes
	 * itself in canGoBack and onBack.
	 */
	private final RevertAndHexSelection wizard;
	
	public UploadStep(final RevertAndHexSelection wizard) {
		this.wizard = wizard;
		summaryPanel = new SummaryPanel();
		setIdentifier(uploadStep);
		setComponent(summaryPanel);
	}

	@Override
	public void init() {
		// configureSteps replaces the 10-step default that SummaryPanel sets in its constructor.
		// It reads the selection from the controller data, so that data must already be set when
		// init runs.
		configureSteps();
		getModel().setNextButtonText(bundle.getString("summarycontroller.upload.button.label"));
	}

	@Override
	public void onShow() {

	}

	@Override
	public boolean canGoBack() {
		// The listener is removed as soon as a back move is queried, and this method then always
		// allows the move.
		wizard.removeListener(this);
		return true;
	}

	@Override
	public boolean canGoNext() {
		return false;
	}

	@Override
	public void onNext() {
		wizard.setControlsVisible(false, false);
		wizard.addListener(this);
	}

	@Override
	public void onBack() {
		wizard.removeListener(this);
	}

	@Override
	public WizardPanelIdentifier getNextIdentifier() {
		switch ((getController().getData()).getDeliveryType()) {
		case DVBT:
			switch (getController().getData().getSelection()) {
			case FRANSATPRO:
				return PresetTableController.DEFAULT_FILTER;
			case IEC62216:
				return ServiceTablePanel.DEFAULT_LAYOUT;
			case NOLCN:
				return de.zalbenex.usw800.addons.lcnnit.wizard.dvbt.ui.service.terrestrial.panel.ServiceTablePanel.DEFAULT_PROVIDER;
			case NORDIGV1:
				return ServiceTablePresenter.defaultSettings;
			default:
				break;
			}
			break;
		case DVBC:
			switch (getController().getData().getSelection()) {
			case NOLCN:
				return ChannelTable.DEFAULT_HEADER;
			case NORDIGV1:
				return ServiceTablePresenter.defaultSettings;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return null;
	}

	@Override
	public WizardPanelIdentifier getBackIdentifier() {
		return UploadPanel.uploadStep;
	}

	private void configureSteps() {
		// Standards with an extra step get 6 steps, with this page as step 5. NOLCN and every
		// other selection get 5 steps, with this page as step 4. In both cases this page is one
		// step before the upload page that UploadPanel sets up.
		switch (getController().getData().getSelection()) {
		case FRANSATPRO:
		case IEC62216:
		case NORDIGV1:
		case NORDIGV2:
			summaryPanel.getSummaryView().setStepCount((short) 6);
			summaryPanel.getSummaryView().setCurrentStep((short) 5);
			break;
		case NOLCN:
			summaryPanel.getSummaryView().setStepCount((short) 5);
			summaryPanel.getSummaryView().setCurrentStep((short) 4);
			break;
		default:
			summaryPanel.getSummaryView().setStepCount((short) 5);
			summaryPanel.getSummaryView().setCurrentStep((short) 4);
			break;
		}		
	}

	@Override
	public void onSaveRequested() {
		
	}

}
