/*
 * Adds the currently connected demultiplexer to the favorites list. run reads the network type and
 * cascade info through the connection service, builds a DemultiplexerSettings from the connection
 * options, and hands it with an AddFavoriteCallback to a ConnectingCascadingInfoTask. The callback
 * then reports failure in refresh, or in demultiplexerChanged merges the returned settings into
 * the frame's favorites. Both callback methods show their result sheet on the Swing thread via
 * SwingDispatcher.
 */
package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.gui.demuxdiscovery.task.ConnectingCascadingInfoTask;
import de.zalbenex.usw800.gui.demuxdiscovery.task.DemultiplexerListener;
import de.zalbenex.usw800.gui.demuxdiscovery.task.UpdateDemultiplexerTask;
import de.zalbenex.usw800.util.DemultiplexerSettings;

import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

class AddFavoriteAction implements Runnable
{
	
	/**
	 * Menu texts for the language chosen in LanguagePrefs, resolved once when the class loads;
	 * both result sheets read their messages from it.
	 */
	static final LocalizedResources menuBundle = LocalizedResources
			.getInstance("resource.i18n.menu" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Receives the outcome of the connecting task; refresh is handled as the failure case and only
	 * logs and shows an error sheet.
	 */
	private static class AddFavoriteCallback implements DemultiplexerListener
	{

		@Override
		public void refresh()
		{

			logger.error("Unable to add connection to the favorites because we were unable establish a connection to refresh the data.");
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					JOptionPane pane = new JOptionPane(menuBundle.getString("addfavorite.error.message"),
							JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
					USW800Frame.getInstance().showOptionSheet(pane, null);
				}
			});
		}

		@Override
		public void demultiplexerChanged(final DemultiplexerSettings settings)
		{
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					List<DemultiplexerSettings> networkHistory = USW800Frame.getInstance().getFavorites();
					// The lookup uses DemultiplexerSettings.equals. An equal entry passes its
					// description on and is removed, so the list holds no duplicate and the entry
					// moves to the end: favorites [A, B] with settings equal to A become [B,
					// settings], carrying A's description.
					int index = networkHistory.indexOf(settings);
					if (index != -1)
					{
						settings.setDescription(networkHistory.get(index).getDescription());
						networkHistory.remove(index);
					}
					networkHistory.add(settings);
					USW800Frame.getInstance().setFavorites(networkHistory);
					JOptionPane pane = new JOptionPane(menuBundle.getString("addfavorite.ok.message"),
							JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
					USW800Frame.getInstance().showOptionSheet(pane, null);
				}
			});
		}
	}
	
	/**
	 * Looks the Demultiplexer bean up in the application context on each call, so every option
	 * read below goes through the context again.
	 */
	private Demultiplexer getConnectionService() {
		return ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
	}

	static final Logger logger = Logger.getLogger(AddFavoriteAction.class);

	@Override
	public void run()
	{
		// The finally block hides this cursor on every exit, including the early returns and any
		// exception.
		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
		try
		{
			Connection.NetworkType networkType = getConnectionService().getOption(Connection.NetworkOption.class).getValue();
			
			CascadeService.CascadeInfo cascadeInfo;
			try
			{
				cascadeInfo = CascadeService.getCascadeInfo();
				// Cascade info without a master key ends the action with only a log entry; the
				// user sees no sheet.
				if (cascadeInfo.getMasterKey() == null)
				{
					logger.error("Unable to read cascading information, cascading list is empty");
					return;
				}
			}
			catch (Exception e)
			{
				logger.error("Unable to read cascading information: ", e);
				return;
			}

			final DemultiplexerSettings settings = new DemultiplexerSettings();

			// TCP/IP favorites store host, port and unique key, UDP favorites store only the key,
			// and any other network type is logged and rejected.
			if (networkType.equals(Connection.NetworkType.NETWORK_TCPIP))
			{
				HostName hostName = getConnectionService().getOption(Connection.ConfigOption.class).getValue();
				UswPort port = getConnectionService().getOption(Connection.ProtocolOption.class).getValue();

				settings.setHostOrIp(hostName);
				settings.setPort((port));

				final UswDemultiplexerUniqueKey key = getConnectionService().getOption(Connection.DemultiplexerKeyOption.class).getValue();
				settings.setSerial(key.getSerialNumber());
				settings.setProductNumber(key.getProductNumber());
			}
			else if (networkType.equals(Connection.NetworkType.NETWORK_UDP))
			{
				final UswDemultiplexerUniqueKey key = getConnectionService().getOption(Connection.DemultiplexerKeyOption.class).getValue();
				settings.setSerial(key.getSerialNumber());
				settings.setProductNumber(key.getProductNumber());
			}
			else
			{
				logger.error("Unable to add a serial connection to the list of favorites.");
				return;
			}

			DemultiplexerListener callback = new AddFavoriteCallback();
			// The task gets the cascade info read above together with the settings; its outcome
			// reaches the user only through the callback's sheets.
			UpdateDemultiplexerTask connectingCascadingInfoTask = new ConnectingCascadingInfoTask(settings, callback, cascadeInfo);
			connectingCascadingInfoTask.setBusyCursor(true);
			connectingCascadingInfoTask.execute();
		}
		finally
		{
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
		}
	}
}
