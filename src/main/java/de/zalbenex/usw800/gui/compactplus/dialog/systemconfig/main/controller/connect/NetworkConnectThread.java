package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.connect;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.UpdateLastDevicesThread;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.TimeoutPolicy;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.config.InterfaceSettings;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.networking.model.SystemEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network2.SelectionListener;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import javax.annotation.Nonnull;
import javax.swing.JOptionPane;

/**
 * This class does the connecting on the original network used to connect
 * to the GUI to the appropriate system to support networking.
 */
public class NetworkConnectThread extends USW800Application.ConnectEngineThread
{
	
	
	/**
	 * Bundle names are fixed when the class loads, so a later language change in LanguagePrefs
	 * does not reach these texts.
	 */
	private static final LocalizedResources commResources = LocalizedResources.getInstance(
			"resource.i18n.comm"+LanguagePrefs.getInstance().getLanguage());

	private static final LocalizedResources networkingResources = LocalizedResources.getInstance
			("resource.i18n.systemnetworking"+LanguagePrefs.getInstance().getLanguage());
	
	private final TimeoutPolicy timeoutPolicy;
	
	/**
	 * Volatile because the listener can be set from a thread other than the one running the
	 * connect. Readers copy it into a local variable first.
	 */
	private volatile SelectionListener selectionListener;

	
	/**
	 * Constructor.
	 * @param timeoutPolicy define what happens when the connection fails
	 */
	public NetworkConnectThread(@Nonnull TimeoutPolicy timeoutPolicy)
	{
		super(true);
		this.timeoutPolicy = timeoutPolicy;
	}


	protected void prepare()
	{
		//nothing to do here
	}


	protected void showFirmwareWarning()
	{
		USW800Frame.getInstance().showStatusMessage(commResources.getString("status.failconnected"), false);
		StringBuilder sb = new StringBuilder(148);
		sb.append(networkingResources.getString("sysnetwork.firmware.warning"));
		showDialog(new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION));
	}

	
	@Override
	protected boolean makeFirstContact()
	{
		// Goes on only when the base connection succeeded. Otherwise it falls through and clears
		// the listener's selection with null.
		if (super.makeFirstContact())
		{
			try
			{
					//we have a firmware connection and can create a common SystemEntry
					if (!CascadeService.readUfxInfo(null).getFirmwareVersion().isValid())
					{
						// Invalid firmware ends the contact before any settings are read, and the
						// listener is not called.
						showFirmwareWarning();
						return false;
					}

					//Retrieving network settings from base unit
					InterfaceSettings networkconf = CascadeService.readUfxSettings(null);
					
					//recreate cascade settings here
					CascadeService.CascadeConfig cascadeConfig = CascadeService.getCascadeConfig();
					SystemEntry newSystemEntry = new SystemEntry(networkconf, cascadeConfig);
					
					// The volatile field is read once, so the null check and the call use the same
					// listener.
					SelectionListener localSelectionListener = selectionListener;
					if (localSelectionListener != null)
						localSelectionListener.onSelectionChanged(newSystemEntry);
					
					//update last used base units
					new UpdateLastDevicesThread(getDemultiplexer().getUniqueKey()).run();
					
					// run() is called directly above, so the device list is updated on this thread
					// before showInfo.
					showNitInfo();

					return true;
			}
			catch (IOException e)
			{
				// Every read failure shows a status message and falls through to the
				// no-connection path below, which informs the listener.
				USW800Frame.getInstance().showStatusMessage(commResources.getString("status.failconnected"), false);
			}
			catch (TimeoutException e)
			{
				USW800Frame.getInstance().showStatusMessage(commResources.getString("status.failconnected"), false);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				USW800Frame.getInstance().showStatusMessage(commResources.getString("status.failconnected"), false);
			}
			catch (CommException e)
			{
				USW800Frame.getInstance().showStatusMessage(commResources.getString("status.failconnected"), false);
			}
		}

		//no connection, so there is no system entry
		SelectionListener localSelectionListener = selectionListener;
		if (localSelectionListener != null)
			localSelectionListener.onSelectionChanged(null);

		return false;
	}


	@Override
	protected boolean loginNetwork()
	{
		// The error policy is set before logging in, so the login itself already follows the
		// caller's timeout policy.
		getDemultiplexer().setOption(new Connection.ErrorPolicyOption(timeoutPolicy));
		return loginNetworkWith(true, false);
	}


	@Override
	public void run()
	{
		BusyCursor.showBusy(USW800Frame.getInstance().getFrame().getRootPane());
		// The busy cursor is hidden and the application disabled here only when first contact
		// fails. On success the cursor is left as shown.
		if (!makeFirstContact())
		{
			USW800Frame.getInstance().setApplicationEnabled(false);
			BusyCursor.hideBusy(USW800Frame.getInstance().getFrame().getRootPane());
		}
	}
	
	
	/**
	 * used to get information when the first contact was made and
	 * a SystemEntry was created
	 * @param selectionListener
	 */
	public void setSelectionListener(SelectionListener selectionListener)
	{
		// May be null. With no listener, selection changes are not reported.
		this.selectionListener = selectionListener;
	}
}
