/*
 * Communication exception carrying a StatusResult alongside its text. Both getMessage and
 * getLocalizedMessage return the base message, a space and the status name.
 */
package de.zalbenex.usw800.comm;

public class StatusException extends CommException {
	public enum StatusResult {
		CONNECTION_REFUSED,
		INVALID_COMMAND,
		INVALID_UFX,
		MISSING_PARAM,
		MODULE_COM_LOST,
		NO_MODULE,
		OTHER_ERROR,
		STATUS_OK,
		TIMEOUT,
		UFX_COM_LOST,
		UFX_IN_USE,
		UPGRADING,
		WRONG_PARAM,
		MODULE_NOT_READY
	}

	public StatusException(final String message, final StatusResult status) {
		super(message);
		this.status = status;
	}

	private final StatusResult status;

	@Override
	public String getLocalizedMessage() {
		// Calls super.getMessage because this class's getMessage calls this method; using it here
		// would recurse without end. For example, "failed" with TIMEOUT gives "failed TIMEOUT",
		// and a null status gives "failed null".
		return super.getMessage() + " " + getStatus();
	}

	@Override
	public String getMessage() {
		return getLocalizedMessage();
	}

	public StatusResult getStatus() {
		return this.status;
	}
}
