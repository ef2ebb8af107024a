/*
 * Background thread that performs one upload run and maps each phase to a slice of a 0 to 100
 * progress scale. It first uploads the new NIT/LCN data (0 to 10) and then writes LCN data to the
 * modules (10 to 80). On success it calls revertModulesQuietly (80 to 90) and may write an Excel
 * report (90 to 100). On cancel or error it restores the saved data and reverts the modules, while
 * the bar falls back from its last value. The forward callbacks update the shared progress field
 * and pass cancel requests on from abortCheck; the undo callbacks read progress without changing
 * it. running is set at the start and cleared with notifyAll in finally, which releases
 * UploadPanel's waiting thread.
 */
package de.zalbenex.usw800.addons.lcn.nit.wizard.ui.upload.controller;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.nit.lcn.NitLcnManager;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.excel.styles.WorkbookWriter;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.control.LevelControl;
import de.zalbenex.usw800.config.basic.NitActualProcessingConfigurationBean;
import de.zalbenex.usw800.model.nit.NitLcnStore;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Nonnull;

import org.owasp.esapi.reference.DefaultEncoder;

final class UploadWorker extends Thread {

	private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	private final UploadPanel owner;
	private final LevelControl doneCallback;
	private final LevelControl failCallback;
	private final LevelControl retryCallback;
	private final LevelControl cancelCallback;
	private final LevelControl commitCallback;
	private final LevelControl scanCallback;
	private final WizardModel uploadModel;
	private final NitActualProcessingConfigurationBean tunerInfo;
	private final NitLcnStore scanSettings;
	private final NitLcnStore retrySettings;
	private final LevelControl abortCheck;
	private final LevelControl initCallback;
	/**
	 * Last forward value in percent. The init, scan, commit and done callbacks write it, and the
	 * undo callbacks read it as their starting point.
	 */
	private int progress = 0;
	
	@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
	UploadWorker(final @Nonnull UploadPanel owner, final @Nonnull NitActualProcessingConfigurationBean tunerInfo, final @Nonnull NitLcnStore scanSettings, final @Nonnull NitLcnStore retrySettings, final @Nonnull LevelControl abortCheck) {
		this.owner = owner;
		uploadModel = owner.getController().getData();
		this.tunerInfo = tunerInfo;
		this.scanSettings = scanSettings;
		this.retrySettings = retrySettings;
		this.abortCheck = abortCheck;
		
		initCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Maps the upload's 0 to 100 into 0 to 10. Level 55 gives 5.5, which truncates to
				// 5.
				progress = (int)(((level / 100.0) * 10.0));
				abortCheck.setLevel(progress);
			}
			
			@Override
			public boolean isEnabled() {
				return abortCheck.isEnabled();
			}
		};
		
		scanCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Maps into 10 to 80. Level 50 gives 10 + 35 = 45.
				progress = (int) (10.0 + ((level / 100.0) * 70.0));
				abortCheck.setLevel(progress);
				
			}

			@Override
			public boolean isEnabled() {
				return abortCheck.isEnabled();
			}			
		};
		
		retryCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Takes off up to a tenth of the last forward value. With progress 50 and level
				// 100, the bar shows 50 - 5 = 45.
				int revert = (int) (progress - ((progress / 100.0) * ((level / 100.0) * 10.0)));
				abortCheck.setLevel(revert);
				
			}

			// The three undo callbacks always return false here, whatever abortCheck reports,
			// unlike the forward callbacks.
			@Override
			public boolean isEnabled() {
				return false;
			}
			
		};
		
		cancelCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Lowers the bar in proportion to level, reaching 0 at level 100. With progress 8
				// and level 50, the bar shows 8 - 4 = 4.
				int revert = (int) (progress - ((progress / 100.0) * (level)));
				abortCheck.setLevel(revert);
			}

			@Override
			public boolean isEnabled() {
				return false;
			}
		};
		
		failCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Starts at 90 percent of the last value and falls to 10 percent. With progress 60
				// and level 100, the bar shows 60 - 0.6 * 90 = 6.
				int fail = (int) (progress - ((progress / 100.0) * (10.0 + ((level / 100.0) * 80.0))));
				abortCheck.setLevel(fail);
			}

			@Override
			public boolean isEnabled() {
				return false;
			}
		};
		
		commitCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Maps into 80 to 90 and overwrites progress.
				progress = (int) (80 + ((level / 100.0) * 10.0));
				abortCheck.setLevel(progress);
			}

			@Override
			public boolean isEnabled() {
				return abortCheck.isEnabled();
			}
		};
		
		doneCallback = new LevelControl() {
			@Override
			public void setLevel(final double level) {
				// Maps into 90 to 100 and overwrites progress.
				progress = (int) (90 + ((level / 100.0) * 10.0));
				abortCheck.setLevel(progress);
				
			}

			@Override
			public boolean isEnabled() {
				return abortCheck.isEnabled();
			}
			
		};
	}
	
	/**
	 * Writes a report only when the model's enabled flag is set. In every case it ends by setting
	 * the callback to 100, so the bar reaches its end even when no report is written.
	 */
	private void writeReport(final @Nonnull WizardModel uploadModel, final LevelControl progressCallback) {
		// The pattern gives year, month, day, hour, minute and second digits, so report file names
		// differ from one second to the next.
		String currentDateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("uMMddHHmmss"));
		if (uploadModel.getEnabled()) {
			owner.getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.creatring.excel.report.label"));
			Path filePath = uploadModel.getPath();
			if (null != filePath) {
				// A missing path, or a path that is not an existing directory, produces the same
				// error message and no report.
				if (!Files.exists(filePath) || !Files.isDirectory(filePath)) {
					owner.getProgressPanel().setMessage(bundle.getString("uploadpanel.creatring.excel.report.error"), Color.RED);
					owner.getProgressPanel().setMessageVisible(true);
					owner.getProgressPanel().setReportAvailable(false, null);
				} else {
					String fileName = "NitLCNReport_" + currentDateTime + ".xlsx";
					Path reportPath = filePath.resolve(fileName);
					WorkbookWriter report = new WorkbookWriter(uploadModel);
					try {
						report.save(reportPath, progressCallback);
						// The file name and folder are HTML-attribute encoded before they go into
						// the formatted message. On success, the report path is handed to
						// setReportAvailable.
						owner.getProgressPanel().setMessage(
								bundle.getFormatted("uploadpanel.creatring.excel.report.ok",
										DefaultEncoder.getInstance().encodeForHTMLAttribute(fileName),
										DefaultEncoder.getInstance().encodeForHTMLAttribute(filePath.toString())),
								Color.GREEN.darker());
						owner.getProgressPanel().setMessageVisible(true);
						owner.getProgressPanel().setReportAvailable(true, reportPath);
					} catch (IOException exception) {
						owner.getProgressPanel().setMessage(bundle.getFormatted("uploadpanel.creatring.excel.report.exception", DefaultEncoder.getInstance().encodeForHTMLAttribute(exception.getLocalizedMessage())), Color.RED);
						owner.getProgressPanel().setMessageVisible(true);
						owner.getProgressPanel().setReportAvailable(false, null);
					}					
				}	
			} else {
				owner.getProgressPanel().setMessage(bundle.getString("uploadpanel.creatring.excel.report.error"), Color.RED);
				owner.getProgressPanel().setMessageVisible(true);
				owner.getProgressPanel().setReportAvailable(false, null);
			}
		}
		progressCallback.setLevel(100.0);
	}
	
	@Override
	public void run() {
		// Marks the run as active under the shared lock so that canGoBack sees it.
		synchronized(owner.getLock()) {
			owner.setRunning(true);
		}
		NitLcnManager.WriteResult result;
		try {
			// If a cancel was requested before the start, all work is skipped and only the finally
			// block runs.
			if (!abortCheck.isEnabled()) {
				uploadModel.getController().setNitLcnData(scanSettings);
				// Uploads the new data first. A cancel during this phase restores the saved data
				// with the cancel callback, and the run ends without writing to the modules.
				uploadModel.getController().upload(initCallback);
				if (abortCheck.isEnabled()) {
					owner.getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.aboard.requested.label"));
					uploadModel.getController().setNitLcnData(retrySettings);
					uploadModel.getController().upload(cancelCallback);
				} else {
					// result is assigned only on this branch, and every later read of it is on the
					// same branch.
					result = NitLcnManager.writeLcnData(uploadModel.getDeliveryType(), tunerInfo, scanCallback);
					// Cancel is disabled while the outcome is handled and enabled again at the
					// end.
					owner.getModel().setCancelEnabled(false);
					if (abortCheck.isEnabled() || result.hasError()) {
						if (abortCheck.isEnabled()) {
							owner.getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.aboard.requested.label"));
						} else {
							owner.getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.error.label"));
						}
						// On cancel or error, the saved data is uploaded again and the modules are
						// reverted. Otherwise revertModulesQuietly runs with the commit callback.
						uploadModel.getController().setNitLcnData(retrySettings);
						uploadModel.getController().upload(retryCallback);
						NitLcnManager.revertModules(uploadModel.getDeliveryType(), failCallback);
					} else {
						owner.getProgressPanel().setProgressText(bundle.getString("uploadpanel.progress.finished.committing.label"));
						NitLcnManager.revertModulesQuietly(uploadModel.getDeliveryType(), commitCallback);
					}
					// An error shows the failure text. A clean run writes the report and shows
					// success. A cancel without an error shows neither.
					if (result.hasError()) {
						owner.getModel().setNextEnabled(false);
						owner.getModel().setNextEnabled(true);
						owner.getProgressPanel().setErrorMessage(bundle.getString("uploadpanel.error.message.label"), Color.RED);
						owner.getProgressPanel().setErrorVisible(true);
					} else if (!abortCheck.isEnabled()) {
						writeReport(uploadModel, doneCallback);
						owner.getModel().setNextEnabled(true);
						owner.getModel().setNextEnabled(true);
						owner.getProgressPanel().setErrorMessage(bundle.getString("uploadpanel.finished.message.label"), Color.GREEN.darker());
						owner.getProgressPanel().setErrorVisible(true);
					}
					owner.getModel().setCancelEnabled(true);
				}		
			}
		} finally {
			// Runs on every path, including exceptions. It clears the text, then clears running
			// and wakes every thread waiting on the lock.
			owner.getProgressPanel().setProgressText("");
			synchronized(owner.getLock()) {
				owner.setRunning(false);
				owner.getLock().notifyAll();
			}
		}
	}	
}
