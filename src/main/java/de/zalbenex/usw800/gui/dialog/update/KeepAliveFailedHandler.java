package de.zalbenex.usw800.gui.dialog.update;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.comm.TimeoutPolicy;

import org.apache.log4j.Logger;

public class KeepAliveFailedHandler implements TimeoutPolicy {
	/**
	 * Dialog in welchem sich der Timeout ereignet hat
	 */
	private final SoftwareUpdateController dialog;

	private static final Logger logger = Logger
			.getLogger(KeepAliveFailedHandler.class);
	
	/**
	 * failed?
	 */
	private boolean failed = false;

	/**
	 * Create new handler for a certain dialog
	 * @param dialog {@link SoftwareUpdateController} in which this timeout happened
	 */
	public KeepAliveFailedHandler(final SoftwareUpdateController dialog) {
		this.dialog = dialog;
	}

	/**
	 * This marks the handler failed and hides the dialog before the application-wide policy
	 * decides. That decision is returned unchanged.
	 */
	@Override
	public de.zalbenex.usw800.comm.TimeoutPolicy.Action resolveAction(
			long timeoutCnt) {
		logger.debug("KeepAliveFailedThread: called");
		
		setFailed(true);

		// Dialog ausblenden
		dialog.setVisible(false);

		// an Application weiterreichen
		final Action action = USW800Application.getInstance()
				.resolveAction(timeoutCnt);
		logger.debug("KeepAliveFailedThread: return " + action);
		// Rueckgabewert weiterreichen
		return action;
	}

	/**
	 * The flag stays true after a timeout until setFailed(false) is called.
	 */
	public boolean isFailed() {
		return failed;
	}

	public void setFailed(boolean b) {
		failed = b;
	}
	
	
}
