/*
 * Drives a progress page while a NitSaveThread saves the current transponder's network data, then
 * reports how it went. onAncestorAdded either closes the wizard, when NitWizard reports it
 * unavailable, or resets the panel and starts the thread with this object as its TuningListener.
 * The thread moves the bar through setLabel, setMaximum, step, advance and complete. It calls
 * setState with EDIT to show its status lines, or with READY to close the wizard and post a
 * completion sheet. Cancel and release stop a running thread; cancel also closes the wizard and
 * posts a warning sheet.
 */
package de.zalbenex.usw800.addons.nitwizard;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.wizard.WizardController2;
import de.zalbenex.common.swing.base.wizard.WizardPage;
import de.zalbenex.common.swing.base.wizard.WizardPagePanel;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.nitsave.tasks.NitSaveThread;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.apache.log4j.Logger;

/**
 * Controller for the page 6 (progress indicator).
 */
class NitWizardPage6Controller extends WizardPage implements TuningListener {

	/**
	 * Every cast of pagePanel to ProgressPage2 in this class relies on this factory returning that
	 * type.
	 */
	@Override
	protected WizardPagePanel createPagePanel() { return new ProgressPage2(); }
	
	private static final Logger logger = Logger.getLogger(NitWizardPage6Controller.class);
	/**
	 * Built once at class load from the language set at that moment, so a language changed later
	 * is not picked up here.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
  
	/**
	 * The running save job: created and started in onAncestorAdded, read in setState, and
	 * cancelled and cleared in onCancel and release.
	 */
	private NitSaveThread saveTask;

	@Override
	public String getCardName() { return "Page06"; }
	
	@Override
	public void onBack() {
		// False marks leaving backwards; onNext stores true and the cancel paths store null, so
		// the three outcomes stay distinct.
		NitWizard.getInstance().setSavedResult(false);
		WizardController2.getInstance().previous();
	}

	@Override
	public void onNext() {
		NitWizard.getInstance().setSavedResult(true);
		throw new IllegalStateException("NEXT is not supported");
	}
	
	@Override
	public void onCancel() {
		NitWizard.getInstance().setSavedResult(null);
		// kill job
		if ((saveTask != null) && saveTask.isAlive()) {
			// isAlive skips a thread that has finished or never started; clearing the field keeps
			// a later release from cancelling the same thread again.
			saveTask.cancel();
			saveTask = null;
		}
		
		// Same reset as in onAncestorAdded and the READY branch of setState: no transponder, table
		// marked loaded, auto save off, then the wizard is hidden and disposed.
		NitWizard.getInstance().setTransponder((NetworkInfo) null);
		NitWizard.getInstance().setTableLoaded(true);
		NitWizard.getInstance().setAutoSave(false);
		WizardController2.getInstance().setVisible(false);
		WizardController2.getInstance().dispose();
		
		StringBuilder buffer = new StringBuilder();
		
		buffer.append(messages.getString("nit.cancelwarning.text1"));
		buffer.append("\n\n");
		buffer.append(messages.getString("nit.cancelwarning.text2"));
		buffer.append('\n');
		buffer.append(messages.getString("nit.cancelwarning.text3"));
		
		// DEFAULT_OPTION gives the warning a single confirm button; the pane is only built here
		// and is shown later by the dispatched task.
		final JOptionPane dialog = new JOptionPane(buffer.toString(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
		Runnable r = new Runnable() {
			@Override
			public void run() {
			  SwingDispatcher.dispatch(new Runnable() {
			  	@Override
					public void run() {
			  			USW800Frame.getInstance().showOptionSheet(dialog, null);	
			  	}});
			}
		};
		
		// Two hops: the application dispatcher runs the outer task, which hands the
		// showOptionSheet call on to SwingDispatcher.
		USW800Application.getInstance().dispatch(r);
	}
	
	@Override
	public void onAncestorAdded() {
		// setState clears availability on EDIT, so coming back to this page after a failed save
		// closes the wizard instead of starting another save.
		if (!NitWizard.getInstance().isWizardAvailable()) {
  		NitWizard.getInstance().setTransponder((NetworkInfo) null);
  		NitWizard.getInstance().setTableLoaded(true);
  		NitWizard.getInstance().setAutoSave(false);
  		WizardController2.getInstance().setVisible(false);
  		WizardController2.getInstance().dispose();
		} else {
  		((ProgressPage2) pagePanel).getProgressBar().setValue(0);
  		((ProgressPage2) pagePanel).getStatusLabel1().setText("");
  		((ProgressPage2) pagePanel).getStatusLabel2().setText("");

  		// Back stays disabled while the job runs and is re-enabled only by setState on EDIT,
  		// leaving Cancel as the way out.
  		pagePanel.getBackButton().setEnabled(false);
  		pagePanel.getCancelButton().setEnabled(true);
  		pagePanel.getCancelButton().requestFocus();

  		NetworkInfo transponder = NitWizard.getInstance().getTransponder();
  		// Passing this as listener routes the thread's progress callbacks and setState calls into
  		// this page.
  		saveTask = new NitSaveThread(transponder, NitWizard.getInstance().getTransponderList(), this);
  		saveTask.start();
		}
	}

	@Override
	public void release() {
		// kill job
		if ((saveTask != null) && saveTask.isAlive()) {
			saveTask.cancel();
			saveTask = null;
		}
		super.release();
	}
	
	@Override
	public void setLabel(String text) {
		if (pagePanel != null) {
  		JProgressBar progressBar = ((ProgressPage2) pagePanel).getProgressBar();
  		progressBar.setString(text);
  		progressBar.validate();
		}
	}

	@Override
	public void setMaximum(int value) {
		// The value becomes the bar's maximum, not its current value.
		if (pagePanel != null)
			((ProgressPage2) pagePanel).getProgressBar().setMaximum(value);
	}

	@Override
	public void step() {
		// advance adds its argument to the current value, so this moves the bar forward by one
		// step.
		advance(1);
	}

	@Override
	public void advance(int delta) {
		if (pagePanel != null) {
  		JProgressBar progressBar = ((ProgressPage2) pagePanel).getProgressBar();
  		// JProgressBar keeps its value inside its range: with value 8, delta 5 and maximum 10,
  		// index is 13 but the bar shows 10.
  		int index = progressBar.getValue() + delta;
  		progressBar.setValue(index);
		}
	}

	@Override
	public void complete() {
		if (pagePanel != null) {
  		JProgressBar progressBar = ((ProgressPage2) pagePanel).getProgressBar();
  		progressBar.setValue(progressBar.getMaximum());
		}
	}

	@Override
	public void addEntry(NitEntry settings) {
		// no settings required
	}

	@Override
	public void setState(TuningListener.State newState) {
		// EDIT is handled as the failure path: status lines are logged as errors and shown, and
		// the page stays open for Back or Cancel.
		if (newState == State.EDIT) {
	  	// Query status messages.
			String[] messages = saveTask.getStatusText();
			if (messages != null) {
	  		// Status messages have been obtained.
				for (int i = 0; i < messages.length; i++) {
					logger.error("NITWizardPageController5.setState(...): Error message from NIT save eingine: "
							+ messages[i]);
				}
				// Show first two messages in the message panel.
				if (messages.length > 0)
					((ProgressPage2) pagePanel).getStatusLabel1().setText(messages[0]);
				// Lines past the second reach only the log; with a single line, label 2 keeps the
				// empty text set in onAncestorAdded.
				if (messages.length > 1)
					((ProgressPage2) pagePanel).getStatusLabel2().setText(messages[1]);
			}

 			// Reset the progress bar to zero.
			((ProgressPage2) pagePanel).getProgressBar().setValue(0);

			// Enable the navigation buttons.
			pagePanel.getBackButton().setEnabled(true);
			pagePanel.getBackButton().requestFocus();
			pagePanel.getCancelButton().setEnabled(true);
			
			// Page 7 shows its read-only label while this flag is false, and a later visit to this
			// page closes the wizard.
			NitWizard.getInstance().setWizardAvailable(false);
		} else if (newState == State.READY) {
  		// READY closes the wizard the same way onCancel does, but posts an information sheet
  		// instead of a warning.
  		NitWizard.getInstance().setTransponder((NetworkInfo) null);
  		NitWizard.getInstance().setTableLoaded(true);
  		NitWizard.getInstance().setAutoSave(false);
  		WizardController2.getInstance().setVisible(false);
  		WizardController2.getInstance().dispose();
  		
			StringBuilder buffer = new StringBuilder();
			
			buffer.append(messages.getString("nit.finished.text"));
			
			final JOptionPane dialog = new JOptionPane(buffer.toString(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			Runnable r = new Runnable() {
				@Override
				public void run() {
				  SwingDispatcher.dispatch(new Runnable() {
				  	@Override
						public void run() {
				  			USW800Frame.getInstance().showOptionSheet(dialog, null);	
				  	}});
				}
			};
			
			USW800Application.getInstance().dispatch(r);
		}
	}
}
