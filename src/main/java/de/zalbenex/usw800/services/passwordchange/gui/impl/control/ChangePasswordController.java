/*
 * Implements the password-change request callbacks as Swing UI. getPassword shows a modal
 * PasswordChangeDialog and returns the new password, or empty on cancel. markStarted shows a busy
 * cursor on the parent's root pane, and finish hides it and reports the result in a message box.
 * Each UI step happens only after setParentComponent has supplied a non-null component; otherwise
 * getPassword returns empty and the other two do nothing. Calls from other threads are moved onto
 * the event dispatch thread: getPassword and markStarted wait for that work to finish, finish does
 * not.
 */
package de.zalbenex.usw800.services.passwordchange.gui.impl.control;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.services.passwordchange.gui.impl.passworddialog.PasswordChangeDialog;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger.PasswordChangeRequest;
import de.zalbenex.usw800.services.passwordchange.logic.PasswordChanger.PasswordChangeRequest.PasswordChangeResult;

import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;

/**
 * The Class ChangePasswordController.
 */
@Controller("SwingChangePasswordController")
@Scope("prototype")
public class ChangePasswordController implements PasswordChangeRequest
{

	private static final Logger logger = Logger.getLogger(ChangePasswordController.class);

	/**
	 * The bundle name is built from the language once, when the class loads, so a later language
	 * change is not picked up by this class.
	 */
	protected static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.security"
	        + LanguagePrefs.getInstance().getLanguage());

	@Inject
	@Qualifier("DefaultPasswordChangeService")
	private PasswordChanger passwordChangeService;
	private JComponent parentComponent;

	@Override
	public Optional<char[]> getPassword()
	{
		// The local class keeps the dialog outcome in a field so the calling thread can read it
		// after invokeAndWait returns.
		class DialogTask implements Runnable
		{
			Optional<char[]> result = Optional.empty();

			public Optional<char[]> getResult()
			{
				return result;
			}

			@Override
			public void run()
			{
				if(parentComponent != null)
				{
					final PasswordChangeDialog dlg = new PasswordChangeDialog(parentComponent, passwordChangeService);
					dlg.setVisible(true);
					if(dlg.isCancelled())
					{
						result = Optional.empty();
					}
					else
					{
						// The dialog clears its cancelled flag only on OK, so getPassword returns
						// a non-null array here and Optional.of does not throw.
						result = Optional.of(dlg.getPassword());
					}
				}
				else
				{
					result = Optional.empty();
				}
			}

		}
		DialogTask task = new DialogTask();

		// invokeAndWait cannot be called on the event dispatch thread, so there the task runs
		// directly; the modal dialog still blocks until closed.
		if(!SwingUtilities.isEventDispatchThread())
		{
			try
			{
				SwingUtilities.invokeAndWait(task);
			}
			catch (InvocationTargetException | InterruptedException e)
			{
				// After a failure the result is whatever the task had set before failing, empty if
				// it got no further, so the caller sees a cancel.
				logger.error("Unable to call SwingUtilities.invokeAndWait() ", e);
			}
		}
		else
		{
			task.run();
		}

		return task.getResult();
	}

	@Override
	public void finish(final @Nonnull PasswordChangeResult result)
	{
		if(parentComponent != null)
		{
			final Runnable runnable = new Runnable()
			{
				@Override
				public void run()
				{
					BusyCursor.hideBusy(parentComponent.getRootPane());

					// Any value other than OK, REJECTED or CANCELLED falls to the error message.
					switch (result)
					{
						case OK:
							JOptionPane.showMessageDialog(parentComponent, messages.getString("ChangePasswordController.ok.message"),
							        messages.getString("ChangePasswordController.ok.title"), JOptionPane.INFORMATION_MESSAGE);
							break;

						case REJECTED:
							JOptionPane.showMessageDialog(parentComponent, messages.getString("ChangePasswordController.invalid.message"),
							        messages.getString("ChangePasswordController.invalid.title"), JOptionPane.WARNING_MESSAGE);
							break;

						case CANCELLED:
							JOptionPane.showMessageDialog(parentComponent, messages.getString("ChangePasswordController.cancel.message"),
							        messages.getString("ChangePasswordController.cancel.title"), JOptionPane.INFORMATION_MESSAGE);
							break;

						default:
							JOptionPane.showMessageDialog(parentComponent, messages.getString("ChangePasswordController.error.message"),
							        messages.getString("ChangePasswordController.error.message"), JOptionPane.ERROR_MESSAGE);
							break;

					}

				}
			};

			// invokeLater lets finish return without waiting for the user to close the message
			// box.
			if(!SwingUtilities.isEventDispatchThread())
			{
				SwingUtilities.invokeLater(runnable);
			}
			else
			{
				runnable.run();

			}
		}

	}

	@Override
	public void markStarted()
	{
		if(parentComponent != null)
		{
			final Runnable runnable = new Runnable()
			{

				@Override
				public void run()
				{
					BusyCursor.showBusy(parentComponent.getRootPane());
				}
			};

			// Waiting here means the busy cursor is already visible when markStarted returns.
			if(!SwingUtilities.isEventDispatchThread())
			{
				try
				{
					SwingUtilities.invokeAndWait(runnable);
				}
				catch (InvocationTargetException | InterruptedException e)
				{
					logger.error("Unable to call SwingUtilities.invokeAndWait() ", e);
				}
			}
			else
			{
				runnable.run();
			}

		}
	}

	/**
	 * The parentComponent will be used as parent for the dialog, and its root pane for the {@link BusyCursor}.
	 * 
	 * @param component
	 *            - the parent component or null if no UI should be shown.
	 */
	public void setParentComponent(final JComponent component)
	{
		// Passing null switches off every dialog, cursor and message this controller would show.
		parentComponent = component;

	}
}
