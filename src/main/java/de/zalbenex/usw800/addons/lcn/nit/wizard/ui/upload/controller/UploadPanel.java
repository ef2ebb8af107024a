/*
 * Wizard step that runs the upload on a background UploadWorker and shows its progress. init
 * builds the NIT configuration from the wizard data and keeps the controller's current NIT/LCN
 * data for rolling back. It then starts the worker with a callback that forwards progress to the
 * panel and reports cancellation. The panel and the worker share lock and running: the worker sets
 * running under the lock and calls notifyAll when it finishes. canGoBack sets cancelRequested and,
 * while the worker still runs, waits for it on a separate thread instead of leaving the page.
 * canGoNext always refuses a forward move.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.dvb.EncodingException;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection.RevertAndHexSelectionListener;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnwizard.ui.presets.PresetTableController;
import de.zalbenex.usw800.addons.service.table.ServiceTablePanel;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTablePresenter;
import de.zalbenex.usw800.addons.f.a.e.b.a.table.ChannelTable;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.model.nit.NitLcnStore;
import de.zalbenex.usw800.util.exception.WizardPanel;
import de.zalbenex.usw800.util.exception.WizardPanel.WizardPanelIdentifier;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;

import javax.swing.JOptionPane;

public class UploadPanel extends WizardPanel<WizardModel> implements RevertAndHexSelectionListener {

	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Gets its own value from WizardPanel.nextId(). UploadStep returns this identifier as its back
	 * target.
	 */
	public static final WizardPanelIdentifier uploadStep = new WizardPanelIdentifier(WizardPanel.nextId());


	/**
	 * Volatile because canGoBack writes it on the event thread and the worker thread reads it
	 * through abortChecker.isEnabled.
	 */
	private volatile boolean cancelRequested = false;
	private final RevertAndHexSelection wizard;
	/**
	 * Read and written only while holding lock: by canGoBack, by the waiting thread and by
	 * UploadWorker through setRunning.
	 */
	private boolean running = false;
	private final Object lock = new Object();
	private final de.zalbenex.usw800.addons.excelupload.UploadPanel progressPanel;
	
	public UploadPanel(final RevertAndHexSelection wizard) {
		this.wizard = wizard;
		progressPanel = new de.zalbenex.usw800.addons.excelupload.UploadPanel();
		setIdentifier(uploadStep);
		setComponent(progressPanel);
	}

	@Override
	@SuppressFBWarnings({"CD_CIRCULAR_DEPENDENCY", "DM_EXIT"})
	public void init() {
		WizardModel scanSettings;
		NitActualProcessingConfigurationBean tunerInfo;
		NitLcnStore retrySettings;
		// The header step count depends on the selection, so the wizard data must already be set
		// when init runs.
		configureProgressBar();
		getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.label"));
		getModel().setNextEnabled(false);		
		getModel().setNextEnabled(false);
		// Clears the results of an earlier run before a new one starts.
		progressPanel.setErrorVisible(false);
		progressPanel.setMessageVisible(false);
		progressPanel.setReportAvailable(false, null);
		scanSettings = getModel().getController().getData();
		final NitConfigurationBuilder builder = new NitConfigurationBuilder(scanSettings);
		// startSettings is the builder's cached NIT/LCN data, which the worker uploads first.
		// retrySettings is the controller's data as it stands now; the worker uploads it again to
		// undo a cancelled or failed run.
		final NitLcnStore startSettings = builder.getCachedData();
		retrySettings = scanSettings.getController().getNitLcnData();
		// With no rollback data, a dialog is shown and the process exits with status -1.
		if (retrySettings == null) {
			JOptionPane.showMessageDialog(null, "Da ist wohl ein Programmierfehler aufgetreten! OldUfxStore ist null! Beende Anwendung!");
			System.exit(-1);
		}

		try {
			// If building fails, the error is shown, next ends up enabled and no worker starts.
			// running therefore stays false and back is allowed at once.
			tunerInfo = builder.build();
		} catch (final EncodingException e) {
			progressPanel.setErrorMessage(e.getLocalizedMessage(), Color.RED);
			progressPanel.setErrorVisible(true);
			getModel().setNextEnabled(false);
			getModel().setNextEnabled(true);			
			return;
		}
		progressPanel.setProgress(0);
		progressPanel.setProgressVisible(true);
		// Reset so that a cancel left over from an earlier run does not abort this one.
		cancelRequested = false;
		
		// Adapter between the worker and this panel. setLevel truncates the level to an int
		// percentage for the progress panel. isEnabled returns true once a cancel has been
		// requested.
		LevelControl abortChecker = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				progressPanel.setProgress((int) level);				
			}

			@Override
			public boolean isEnabled() {
				return cancelRequested;
			}
			
		};
		
		UploadWorker worker = new UploadWorker(this, tunerInfo, startSettings, retrySettings, abortChecker);
		worker.start();
	}

	@Override
	public void onShow() {

	}

	@Override
	public boolean canGoBack() {
		// Set first, outside the lock, so a running worker sees the request at its next check.
		cancelRequested = true;
		synchronized (lock) {
			if (running) {
				// wait in the background until the worker has stopped, then go back
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							synchronized (lock) {
								while (running) {
									try {
										BusyCursor.showBusy(getModel().getDialog().getRootPane());
										lock.wait();
									} catch (InterruptedException e) {}
								}
							}
						} finally {
							BusyCursor.hideBusy(getModel().getDialog().getRootPane());
							getController().getData().getEnabled();
						}
						
					}
				}).start();
				// Back is refused while the worker runs. Once running is false, a later call takes
				// the else branch and allows it.
				return false;
			} else {
				wizard.removeListener(this);
				return true;
			}
		}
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
		switch (getController().getData().getDeliveryType()) {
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
		return lastIdentifier;
	}

	/**
	 * Package-private accessors that UploadWorker uses to share the lock, the progress panel and
	 * the running flag.
	 */
	Object getLock() {
		return lock;
	}
	
	de.zalbenex.usw800.addons.excelupload.UploadPanel getProgressPanel() {
		return progressPanel;
	}

	/**
	 * Callers must hold lock, because canGoBack and the waiting thread read running under it.
	 */
	void setRunning(boolean isRunning) {
		this.running = isRunning;
	}
		
	private void configureProgressBar() {
		// Standards with an extra step get 6 steps and the rest get 5. In either case this page is
		// the last step.
		switch (getController().getData().getSelection()) {
		case FRANSATPRO:
		case IEC62216:
		case NORDIGV1:
		case NORDIGV2:
			progressPanel.getHeader().setStepCount((short) 6);
			progressPanel.getHeader().setCurrentStep((short) 6);
			break;
		case NOLCN:
			progressPanel.getHeader().setStepCount((short) 5);
			progressPanel.getHeader().setCurrentStep((short) 5);
			break;
		default:
			progressPanel.getHeader().setStepCount((short) 5);
			progressPanel.getHeader().setCurrentStep((short) 5);
			break;
		}		
	}
	
	@Override
	public void onSaveRequested() {		
	}
}
