/*
 * Builds a wizard step that shows a progress panel while a StepLoaderThread loads data in the
 * background, then hands over to the panel chosen by createResult. onNext sets startPending,
 * getBackIdentifier copies it into loadPending, and init starts the loader only when loadPending
 * is true. The step and its loader share the lock, the running flag and the volatile cancelled
 * flag. Going back while the loader runs cancels it, waits for it to finish, and then navigates
 * back.
 */
package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.step;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.entry.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.group.wizard.steps.loading.view.StepProgressPanel;
import de.zalbenex.usw800.util.exception.WizardPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.annotation.Nonnull;

public abstract class AbstractWizardStep<T extends NetworkEntry> extends WizardPanel<T> {
	/**
	 * Volatile because it is written on the calling thread by init and canGoBack and read from the
	 * loader thread; while true, the loader shows no result panel.
	 */
	private volatile boolean cancelled = false;
	protected static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.systemnetworking" + LanguagePrefs.getInstance()
			.getLanguage());
	/**
	 * Set by onNext and copied into loadPending by getBackIdentifier.
	 */
	private boolean startPending = false;
	private final StepProgressPanel progressPanel;
	private boolean loadPending = false;
	/**
	 * Read and written under lock; the loader sets it before working and clears it with notifyAll
	 * when done.
	 */
	private boolean running = false;
	private final Object lock = new Object();

	public AbstractWizardStep(final WizardPanelIdentifier identifier, final String title, final String description) {
		progressPanel = new StepProgressPanel(title, description);
		setIdentifier(identifier);
		setComponent(progressPanel);
	}

	protected final void setProgressText(final String title, final String description){
		progressPanel.setTitleAndDescription(title, description);
	}

	@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
	@Override
	public void init() {
		if (loadPending) {
			// Cleared so that a cancel left over from an earlier back navigation does not hide
			// this run's result.
			setCancelled(false);
			progressPanel.setProgressVisible(true);
			new StepLoaderThread<T>(this).start();
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public boolean canGoBack() {
		// Cancelled before checking running, so a loader still in progress skips showing its
		// result panel.
		setCancelled(true);
		/* here we want: Back Enabled: Cleanup is running */
		/* conditional mutex */
		synchronized (getLock()) {
			if (isRunning()) {
				// Waits off the calling thread until the loader clears running, ignoring
				// interrupts. The finally block always hides the busy cursor and navigates back.
				// Returning false stops the immediate back move until then.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							/* conditional mutex */
							synchronized (getLock()) {
								while (isRunning()) {
									try {
										BusyCursor.showBusy(getModel().getDialog().getRootPane());
										getLock().wait();
									} catch (final InterruptedException e) {
										/* nothing to do */
									}
								}
							}
						} finally {
							BusyCursor.hideBusy(getModel().getDialog().getRootPane());
							getModel().navigateBack();
						}
					}
				}).start();
				return false;
			}

			return true;
		}
	}

	@Override
	public boolean canGoNext() {
		return false;
	}

	@Override
	public void onNext() {
		this.startPending = true;
	}

	@Override
	public void onBack() {

	}

	@Override
	public final WizardPanelIdentifier getNextIdentifier() {
		return penultimateIdentifier;
	}

	@Override
	public final WizardPanelIdentifier getBackIdentifier() {
		// The step returns its own identifier, so init runs again, and it loads only if onNext was
		// called before.
		loadPending = startPending;
		return getIdentifier();
	}

	public abstract WizardPanelIdentifier createResult(boolean success);

	@Nonnull
	Object getLock() {
		return lock;
	}

	boolean isCancelled() {
		return cancelled;
	}

	boolean isRunning() {
		return running;
	}

	private void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}

	void setRunning(final boolean running) {
		this.running = running;
	}
}
