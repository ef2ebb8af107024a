/*
 * Reopens the file listed at a fixed position of the history menu, after closing the current
 * system with confirmation. actionPerformed dispatches a task that asks SaveController to confirm
 * the close. Only a YES answer dispatches the loading step, which publishes close and
 * credential-clearing events, opens the file, reports a missing or rejected file, and updates the
 * recent-file list and save target. The GuiUpdater is refreshed after every answer.
 */
package de.zalbenex.usw800.gui.menu.applicationmenu;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class CloseSystemAction extends AbstractAction
{
	static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.usw800" + LanguagePrefs.getInstance().getLanguage());
	
	private final ApplicationMenuController2 controller;
	/**
	 * Position of the history menu entry whose tooltip holds the file path.
	 */
	private final int itemIndex;

	public CloseSystemAction(ApplicationMenuController2 controller, int itemIndex)
	{
		this.controller = controller;
		this.itemIndex = itemIndex;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The path is read when the menu item fires, before confirmation, so later changes to the
		// history do not change which file is opened.
		final String filePath = controller.getView().getHistoryItem(itemIndex).getToolTipText();
		
		/* Save changes, if necessary */
		Runnable r = new Runnable()
		{
			private GuiUpdater guiUpdater = ApplicationContextHolder.getInstance().getContext().getBean(GuiUpdater.class);
			@Override
			public void run()
			{
				SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback()
				{
					@Override
					public void resultChosen(int result)
					{
						// Only YES loads the file; any other answer skips loading and goes
						// straight to the GUI update.
						switch(result)
						{
							case JOptionPane.YES_OPTION:
								BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
								Runnable r = new Runnable()
								{
									@Override
									public void run()
									{
										// Both events go out before the file is examined, so even
										// a missing or invalid file leaves the previous system
										// closed and the last login credentials deleted.
										controller.getEventPublisher().publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
										controller.getEventPublisher().publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
										File file = new File(filePath);
										// A missing file is reported (showFileNotFoundError) and taken
										// out of the history (removeRecentFile), and the system is
										// shut down to an unmodified empty state.
										if (file.exists() == false)
										{
											controller.showFileNotFoundError(filePath);
											controller.removeRecentFile(filePath);
											USW800Frame.getInstance().getCompositionController().shutdown();
											SaveController.getInstance().setModified(false);
										}
										else if (USW800Frame.getInstance().getCompositionController().saveFile(file) == true)
										{
											/* Files with this extension get no save target */
											if (file.getName().toLowerCase(Locale.ENGLISH).endsWith("." + FileTypes.getXmlExtension()))
											{
												SaveController.getInstance().setSaveFile(null);
											}
											else
											{
												SaveController.getInstance().setSaveFile(file);
											}
											controller.addRecentFile(filePath);
										}
										else
										{
											// On failure the absolute path is shown, and the
											// composition is shut down and marked unmodified, as
											// in the missing-file branch.
											showInvalidFileMessage(file.getAbsolutePath());
											USW800Frame.getInstance().getCompositionController().shutdown();
											SaveController.getInstance().setModified(false);
										}
										BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
									}
								};
								USW800Application.getInstance().dispatch(r);
								break;
						}
						// Runs for every answer; for YES it runs right after the loading task is
						// handed to dispatch.
						guiUpdater.update();
					}
				};
				SaveController.getInstance().confirmClose(callback);
			}
		};
		USW800Application.getInstance().dispatch(r);
	}

	/**
	 * The error sheet's message has three lines: the first localized text, the file name, and the
	 * second localized text.
	 */
	public void showInvalidFileMessage(String filename)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(bundle.getString("fileInvalid.text1")).append('\n').append(filename).append('\n')
				.append(bundle.getString("fileInvalid.text2"));
		JOptionPane pane = new JOptionPane(sb.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		USW800Frame.getInstance().showOptionSheet(pane, null);
	}

}
