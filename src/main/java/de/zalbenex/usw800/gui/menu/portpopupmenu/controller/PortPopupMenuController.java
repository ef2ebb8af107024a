/*
 * Builds the context menu for one module port and carries out whichever command the user picks
 * from it. show creates a fresh PortPopupMenuView, setupPopupMenu attaches a single
 * PopupActionListener to every item and enables items depending on whether the port already holds
 * a channel unit, and then the menu is displayed. The listener matches the item's action command
 * against localized labels, or against the fixed reload command, and hands the real work to
 * USW800Application.dispatch as a Runnable; the worker methods that assert they are off the event
 * dispatch thread depend on this. The workers change the unit through the CompositionUnit and
 * SystemValueController, publish SystemEvents around each change, and create and delete also mark
 * the project modified. Copy and paste move a ParameterSet through the system clipboard using one
 * custom data flavor.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.controller;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.ClipboardController;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.transfer.ParameterDataFlavor;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.gui.transfer.ParameterTransferable;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;
import de.zalbenex.usw800.services.events.port.IPortEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Controller class for the Module Popup Menu.
 * 
 * 
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PortPopupMenuController implements de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController
{
	/**
	 * Listens to the user's interactions with the pop-up menu. Performs the
	 * commands selected by the user.
	 * 
	 * 
	 */
	private class PopupActionListener implements ActionListener
	{
		/**
		 * Model element.
		 */
		private final Composition selection;

		/**
		 * Controller element.
		 */
		private final CompositionUnit unitController;

		/**
		 * Constructor.
		 * 
		 * @param selection
		 *            Model element.
		 * @param unitController
		 *            Controller element.
		 */
		public PopupActionListener(final Composition selection,
				final CompositionUnit unitController)
		{
			// Both references are held for the lifetime of the menu. Each command reads the
			// carrier route from selection and the port id from unitController.
			this.selection = selection;
			this.unitController = unitController;
		}

		@Override
		public void actionPerformed(final ActionEvent event)
		{
			// A menu item with no explicit action command reports its label text, which is why
			// most branches compare against localized label strings. The reload item is the
			// exception: setupPopupMenu gives it the fixed command POPUP_RELOAD.
			String command = event.getActionCommand();

			// A factory reset first asks for confirmation in a sheet. Only a YES answer goes on to
			// run factoryReset.
			if (command.equals(PortPopupMenuController.messages.getString("portpopup.factorysettings")))
			{
				JOptionPane pane = new JOptionPane(
						PortPopupMenuController.messages.getString("portpopup.factorysettings.question"),
						JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				// The callback runs once the user answers. The reset itself is passed to dispatch
				// rather than run inside the callback.
				USW800Frame.getInstance().showOptionSheet(pane, new SheetCallback()
				{
					@Override
					public void resultChosen(final int result)
					{
						if (result == JOptionPane.YES_OPTION)
						{
							Runnable action = new Runnable()
							{
								@Override
								public void run()
								{
									PopupActionListener.this.factoryReset();
								}
							};
							USW800Application.getInstance().dispatch(action);
						}
					}
				});
			}
			else if (command.equals(PortPopupMenuController.messages
					.getString("portpopup.powerOnReset")))
			{
				// Follows the same confirm-then-dispatch pattern as the factory reset, but calls
				// powerOnReset and then shows an information sheet afterwards.
				JOptionPane pane = new JOptionPane(
						PortPopupMenuController.messages.getString("portpopup.powerOnReset.question"),
						JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, new SheetCallback()
				{
					@Override
					public void resultChosen(final int result)
					{
						// reset only when selected yes
						if (result == JOptionPane.YES_OPTION)
						{
							Runnable action = new Runnable()
							{
								@Override
								public void run()
								{
									// The information sheet below is shown after this call
									// returns. That includes the case where powerOnReset returned
									// early because there was no composition type or the unit was
									// not a UfoCompactPlusControllerBase.
									PopupActionListener.this.powerOnReset();
									// informationMessage
									String text;
									// The wording depends on the carrier observation preference.
									// When observation is enabled, the text announcing an
									// automatic reload is used.
									if (UswPreferences.getInstance().isCarrierObservationEnabled())
									{
										text = PortPopupMenuController.messages
												.getString("portpopup.powerOnReset.information.automaticreload");
									}
									else
									{
										text = PortPopupMenuController.messages
												.getString("portpopup.powerOnReset.information");
									}
									JOptionPane pane = new JOptionPane(text,
											JOptionPane.INFORMATION_MESSAGE,
											JOptionPane.CLOSED_OPTION);
									// A null callback means closing the information sheet triggers
									// nothing further.
									USW800Frame.getInstance().showOptionSheet(pane, null);
								}
							};
							USW800Application.getInstance().dispatch(action);
						}
					}
				});
			}
			else if ("POPUP_RELOAD".equals(command))
			{
				// Reload is matched by its fixed command rather than by a label, so it does not
				// depend on the current language.
				Runnable action = new Runnable()
				{

					@Override
					public void run()
					{
						PopupActionListener.this.reloadChannelUnit();
					}
				};
				USW800Application.getInstance().dispatch(action);
			}
			else if (command.equals(PortPopupMenuController.messages.getString("portpopup.delete")))
			{
				Runnable action = new Runnable()
				{
					@Override
					public void run()
					{
						PopupActionListener.this.deleteChannelUnit();
					}
				};
				USW800Application.getInstance().dispatch(action);
			}
			else if (command.equals(PortPopupMenuController.messages
					.getString("portpopup.properties")))
			{
				Runnable action = new Runnable()
				{
					@Override
					public void run()
					{
						// Opens the port's property frame. The dispatch here is no different from
						// the other commands.
						PopupActionListener.this.unitController.showPortFrame();
					}
				};
				USW800Application.getInstance().dispatch(action);
			}
			else if (command.equals(PortPopupMenuController.messages.getString("portpopup.copy")))
			{
				Runnable action = new Runnable()
				{
					@Override
					public void run()
					{
						PopupActionListener.this.copyParameters();
					}
				};
				USW800Application.getInstance().dispatch(action);
			}
			else if (command.equals(PortPopupMenuController.messages.getString("portpopup.paste")))
			{
				Runnable action = new Runnable()
				{
					@Override
					public void run()
					{
						PopupActionListener.this.pasteParameters();
					}
				};
				USW800Application.getInstance().dispatch(action);
			}
			else
			{
				// Create a new unit.
				Runnable action = new Runnable()
				{
					@Override
					public void run()
					{
						// Any command not matched above is taken to be a channel unit name from
						// the New submenu. If no plugin has that name, addChannelUnit adds
						// nothing, yet the resume, the ADDED event and the modified flag in
						// createChannelUnit still follow.
						PopupActionListener.this.createChannelUnit(command);
					}
				};
				USW800Application.getInstance().dispatch(action);
			}

			// Runs for every command immediately after the action has been handed to dispatch, so
			// the status panel is repainted whichever branch was taken.
			this.unitController.getStatusPanel().repaint();
		}

		/**
		 * Creates a new channel unit on the port.
		 * 
		 * @param name
		 *            Name of the channel unit.
		 */
		private void createChannelUnit(final String name)
		{
			// Precondition: the caller must not be on the event dispatch thread; the action is
			// reached through dispatch.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			// createChannelUnit
			CarrierId carrierId = this.selection.getRoute();
			ModulePortId portId = this.unitController.getUnitId();
			// The unit is created in the system values first. Then the unit controller is resumed,
			// the ADDED_CHANNEL_UNIT event is published, and finally the project is marked
			// modified.
			addChannelUnit(carrierId, name, portId);
			this.unitController.resume();

			// Push EventQueue
			systemEventPublisher.publish(new SystemEvent(
					SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT, carrierId,
					portId));

			SaveController.getInstance().setModified(true);
		}

		/**
		 * Read the parameter set from the pop-up menu's controller and copies it
		 * to the clipboard.
		 */
		private void copyParameters()
		{
			// Every exit path hides the busy cursor again: the error path hides it before showing
			// its sheet, and the normal path hides it in the finally block.
			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
			AbstractChannelUnitController<?, ?> original = null;
			// Three conditions lead to the same message, portpopup.error.copy1: a null unit
			// controller, no channel unit controller, or a unit of type NONE.
			boolean error = unitController == null;
			if (!error)
			{
				original = unitController.getUnitType();
				error = original == null;
			}
			ModuleType type = ModuleType.NONE;
			if (!error)
			{
				type = original.getUnitType();
				error = type.equals(ModuleType.NONE);
			}
			if (error)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.copyParameters(): No channel unit found!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages.getString("portpopup.error.copy1");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}

			// Push EventQueue
			CarrierId carrierId = this.selection.getRoute();
			ModulePortId portId = this.unitController.getUnitId();
			// The COPY_CHANNEL_UNIT_PROPERTIES event is published before the parameters are read
			// from the GUI model.
			systemEventPublisher
					.publish(new SystemEvent(SystemEvent.SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES,
							carrierId, portId));
			original.notifyChannelUnits();
			boolean failed;
			try
			{
				// The GUI model is wrapped in a ParameterTransferable. When setClipboardContents
				// returns false, this is recorded as failure and reported after the cursor is
				// restored.
				ParameterSet parameters = this.unitController.getUnitType().getGuiModel();
				failed = !ClipboardController.getInstance().setClipboardContents(
						new ParameterTransferable(parameters));
			}
			finally
			{
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
			}

			// A failed clipboard write is logged and reported with a separate message,
			// portpopup.error.copy2, so the user can tell it apart from the missing-unit case.
			if (failed)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.copyParameters(): Clipboard access failed!");
				String message = PortPopupMenuController.messages.getString("portpopup.error.copy2");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
			}
		}

		/**
		 * Loads a parameter set to the controller.
		 * 
		 * @param parameters
		 *            Parameter set to import.
		 * @param controller
		 *            Controller of the target channel unit.
		 */
		private void importParameters(
				final ParameterSet parameters,
				final AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> controller)
		{
			// Precondition: not on the event dispatch thread. It is reached either from
			// pasteParameters or from the dispatched sheet callbacks.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
			// The unit controller is closed before any parameter is written to the target
			// controller.
			this.unitController.closeUnitController();

			ModuleType type = controller.getUnitType();
			Channel original = PluginController.getInstance().findUnit(type, false);
			// If no plugin matches the target type, the progress entry is labelled with the
			// generic Module.write text instead of a unit description.
			final String description = (original == null) ? messages.getString("Module.write")
					: original.getDescription();

			// A single-element array lets the anonymous Runnable, which can only capture final
			// locals, store the tree index returned by addProgressTree. It starts at 0.
			final int[] index = { 0 };
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					ProgressDialog.getInstance().setTitle(messages.getString("Module.write"));
					index[0] = ProgressDialog.getInstance().addProgressTree(
							messages.getString("Module.write"), 1);
					// The node is reset with the unit description and the controller's channel
					// count.
					ProgressDialog.getInstance().getTreeNode(index[0], 0)
							.reset(description, " ", false, controller.getChannelCount());
					ProgressDialog.getInstance().setVisible(true);
				}
			});
			ProgressNode node = ProgressDialog.getInstance().getTreeNode(index[0], 0);

			try
			{
				// checkCompatibility returns the keys it did not apply. Keys present in the pasted
				// set are logged as unused, and keys absent from it are logged as set to default.
				// A null or empty list logs nothing.
				List<String> notUsed = controller.checkCompatibility(parameters);
				if (notUsed != null && !notUsed.isEmpty())
				{
					for (String key : notUsed)
					{
						if (parameters.has(key))
						{
							PortPopupMenuController.logger
									.debug("PortPopupMenuController.importParameters(...): Unused parameter: "
											+ key);
						}
						else
						{
							PortPopupMenuController.logger
									.debug("PortPopupMenuController.importParameters(...): Parameter set to default: "
											+ key);
						}
					}
				}

				// The steps run in this order: notify, create the frame, refresh the view, let
				// handleEvent work with the progress node, save without the flag, and notify
				// again.
				controller.notifyChannelUnits();

				controller.createFrame();

				controller.refreshView();

				controller.handleEvent(node);
				controller.save(false);
				controller.notifyChannelUnits();

				try
				{
					// Waits two seconds before the controller is deactivated. An interrupt ends
					// the pause early, and deactivation still happens.
					Thread.sleep(2000);
				}
				catch (InterruptedException e)
				{
				}
				controller.setActive(false);
			}
			finally
			{
				// The progress node is finished, the cursor hidden and
				// PASTED_CHANNEL_UNIT_PROPERTIES published even when an exception leaves the try
				// block.
				node.finish();
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				// Push EventQueue
				CarrierId carrierId = this.selection.getRoute();
				ModulePortId portId = this.unitController.getUnitId();
				systemEventPublisher.publish(new SystemEvent(
						SystemEvent.SystemEventType.PASTED_CHANNEL_UNIT_PROPERTIES, carrierId, portId));
			}
		}

		/**
		 * Sends all parameters from clipboard to the pop-up menu's controller.
		 */
		private void pasteParameters()
		{
			// Precondition: not on the event dispatch thread, because the compatibility sheets and
			// the import block while waiting.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

			// check the type
			AbstractChannelUnitController<?, ?> controller = (unitController == null) ? null
					: unitController.getUnitType();
			boolean error = controller == null;
			ModuleType targetType = ModuleType.NONE;
			if (!error)
			{
				targetType = controller.getUnitType();
				error = targetType.equals(ModuleType.NONE);
			}
			if (error)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.pasteParameters(): No channel unit found!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages
						.getString("portpopup.error.paste1");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}

			// check the clipboard
			if (!ClipboardController.getInstance().isFlavorAvailable(channelUnitFlavor))
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.pasteParameters(): No matching flavor in clipboard!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages
						.getString("portpopup.error.paste2");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}
			Object object = null;
			try
			{
				// A null transferable, data that is not a ParameterSet, or an
				// UnsupportedFlavorException all set error, which leads to paste4. Any other
				// exception is reported at once with paste3.
				Transferable transferable = ClipboardController.getInstance().getContents();
				if (transferable == null)
				{
					error = true;
				}
				else
				{
					object = transferable.getTransferData(channelUnitFlavor);
					error = !(object instanceof ParameterSet);
				}
			}
			catch (UnsupportedFlavorException e1)
			{
				error = true;
			}
			catch (Exception e1)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages
						.getString("portpopup.error.paste3");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}
			if (error)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.pasteParameters(): Wrong transferable type in clipboard!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages
						.getString("portpopup.error.paste4");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}
			ParameterSet pasted;
			try
			{
				pasted = (ParameterSet) object;
			}
			catch (Exception e1)
			{
				PortPopupMenuController.logger
						.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				String message = PortPopupMenuController.messages
						.getString("portpopup.error.paste3");
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
				USW800Frame.getInstance().showOptionSheet(pane, null);
				return;
			}
			// The pasted set records its source type, and PluginController compares it with the
			// target type to choose a Direction.
			ModuleType sourceType = pasted.getType();
			UnitPresenter.Direction direction = PluginController.getInstance().checkCompatibility(
					sourceType, targetType);

			// The cursor is hidden before any sheet appears. importParameters shows its own busy
			// cursor and progress dialog.
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

			// check the metadata
			SheetCallback callback;
			String message;
			JOptionPane pane;
			StringBuilder stringBuilder;

			switch (direction)
			{
				// NONE refuses the paste. The message has three lines: paste5a; then paste5b, the
				// source type's GUI string and the source description in brackets; then paste5c
				// with the same for the target. The bracketed part is left out when no plugin is
				// found.
				case NONE:
					// Source area and target area don't match
					PortPopupMenuController.logger
							.error("PortPopupMenuController.pasteParameters(): Incompatible channel unit types ("
									+ sourceType.toString() + " -> " + targetType.toString() + ")!");

					Channel sourceChannelUnit = PluginController.getInstance().findUnit(sourceType,
							false);
					Channel targetChannelUnit = PluginController.getInstance().findUnit(targetType,
							false);

					stringBuilder = new StringBuilder();
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.error.paste5a"));
					stringBuilder.append('\n'); // Newline
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.error.paste5b"));
					stringBuilder.append(' '); // Space
					stringBuilder.append(sourceType.getGuiString(null));
					if (sourceChannelUnit != null)
					{
						stringBuilder.append(" ("); // Space, opening
													// bracket
						stringBuilder.append(sourceChannelUnit.getDescription());
						stringBuilder.append(')'); // closing bracket
					}
					stringBuilder.append('\n'); // Newline
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.error.paste5c"));
					stringBuilder.append(' '); // Space
					stringBuilder.append(targetType.getGuiString(null));
					if (targetChannelUnit != null)
					{
						stringBuilder.append(" ("); // Space, opening
													// bracket
						stringBuilder.append(targetChannelUnit.getDescription());
						stringBuilder.append(')'); // closing bracket
					}
					message = stringBuilder.toString();
					pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(pane, null);
					return;

				case DOWNWARD:
					PortPopupMenuController.logger
							.info("PortPopupMenuController.pasteParameters(): Detected downward compatible channel unit types ("
									+ sourceType.toString() + " -> " + targetType.toString() + ")!");
					// DOWNWARD asks for confirmation by warning sheet. The callback ignores
					// result, so any answer to the sheet continues with the import.
					callback = new SheetCallback()
					{
						@Override
						public void resultChosen(final int result)
						{
							Runnable action = new Runnable()
							{
								@Override
								public void run()
								{
									// check if sheet is in or out
									while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding())
									{
										try
										{
											// Polls every 200 ms until no sheet is shown or
											// sliding, and only then starts the import. An
											// interrupt stops the waiting and the import proceeds.
											Thread.sleep(200);
										}
										catch (InterruptedException e)
										{
											break;
										}
									}
									PopupActionListener.this.importParameters(pasted,
											controller);
								}
							};
							USW800Application.getInstance().dispatch(action);
						}
					};
					// The four warning texts paste6a to paste6d are joined with newlines into one
					// message.
					stringBuilder = new StringBuilder();
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste6a"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste6b"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste6c"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste6d"));
					pane = new JOptionPane(stringBuilder.toString(), JOptionPane.WARNING_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(pane, callback);
					break;

				case UPWARD:
					PortPopupMenuController.logger
							.info("PortPopupMenuController.pasteParameters(): Detected upward compatible channel unit types ("
									+ sourceType.toString() + " -> " + targetType.toString() + ")!");
					// UPWARD follows the same path as DOWNWARD, with its own warning texts paste7a
					// to paste7d.
					callback = new SheetCallback()
					{
						@Override
						public void resultChosen(final int result)
						{
							Runnable action = new Runnable()
							{
								@Override
								public void run()
								{
									// check if sheet is in or out
									while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding())
									{
										try
										{
											Thread.sleep(200);
										}
										catch (InterruptedException e)
										{
											break;
										}
									}
									PopupActionListener.this.importParameters(pasted,
											controller);
								}
							};
							USW800Application.getInstance().dispatch(action);
						}
					};
					stringBuilder = new StringBuilder();
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste7a"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste7b"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste7c"));
					stringBuilder.append('\n');
					stringBuilder.append(PortPopupMenuController.messages
							.getString("portpopup.warn.paste7d"));
					pane = new JOptionPane(stringBuilder.toString(), JOptionPane.WARNING_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(pane, callback);
					break;

				default:
					// Any other Direction imports straight away on this worker thread, with no
					// warning sheet.
					importParameters(pasted, controller);
					break;
			}
		}

		/**
		 * Performs a power on reset.
		 */
		private void powerOnReset()
		{
			// Without a composition type nothing happens. Only units that are
			// UfoCompactPlusControllerBase are reset; any other unit type is silently skipped.
			if (this.selection.getCompositionType() == null)
			{
				return;
			}
			AbstractChannelUnitController<?, ?> unit = unitController.getUnitType();
			if (unit instanceof UfoCompactPlusControllerBase)
			{
				CarrierId carrierId = this.selection.getRoute();
				ModulePortId portId = this.unitController.getUnitId();
				// check if sheet is in or out
				while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding())
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}

				// The busy cursor is shown only after the confirmation sheet has finished leaving,
				// which the 200 ms polling loop above waits for.
				BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
				try
				{
					// push EventQueue
					systemEventPublisher.publish(new SystemEvent(
							SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));

					// RELOAD_CHANNEL_UNIT has already been published at this point. The power-on
					// reset is sent next, and then the unit controller is run on this thread; the
					// finally block restores the cursor even if either step throws.
					UfoCompactPlusControllerBase destination = (UfoCompactPlusControllerBase) unit;

					destination.sendPowerOnReset();

					this.unitController.run();
				}
				finally
				{
					BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				}
			}
		}

		/**
		 * Reload a ChannelUnit.
		 */
		private void reloadChannelUnit()
		{
			// Without a composition type there is nothing to reload.
			if (this.selection.getCompositionType() == null)
			{
				return;
			}
			CarrierId carrierId = this.selection.getRoute();
			ModulePortId portId = this.unitController.getUnitId();

			// push EventQueue
			systemEventPublisher.publish(new SystemEvent(
					SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));

			// The unit controller itself is handed to dispatch as the task. This is the same run
			// that powerOnReset and factoryReset call directly.
			USW800Application.getInstance().dispatch(this.unitController);
		}

		/**
		 * Removes the channel unit from the module.
		 */
		private void deleteChannelUnit()
		{
			// Precondition: not on the event dispatch thread. Removal from the system values is
			// pushed to Swing separately below.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			// Push EventQueue
			CarrierId carrierId = this.selection.getRoute();
			// The order matters: REMOVE_CHANNEL_UNIT, then BeforePortRemovedEvent, then removal,
			// resume, stopping and REMOVED_CHANNEL_UNIT. Listeners can therefore act before the
			// unit disappears and after it is gone.
			ModulePortId portId = this.unitController.getUnitId();
			systemEventPublisher.publish(new SystemEvent(
					SystemEvent.SystemEventType.REMOVE_CHANNEL_UNIT, carrierId, portId));

			// Publish before delete event
			BeforePortRemovedEvent event = new BeforePortRemovedEvent(this.unitController,
					PortPopupMenuController.this);
			portEventPublisher.publishBeforePortRemovedEvent(event);

			// Remove channel unit from SystemValueController.
			SwingDispatcher.dispatch(new Runnable()
			{
				@Override
				public void run()
				{
					// The route is taken from the unit controller's current composition, not from
					// selection.
					SystemValueController.getInstance().removeChannelUnit(
							PopupActionListener.this.unitController.getCurrentComposition()
									.getRoute(),
							PopupActionListener.this.unitController.getUnitId());

				}
			});

			// The controller is resumed first. If it is running afterwards, it is stopped and the
			// desktop is repainted on the Swing thread.
			this.unitController.resume();
			if (this.unitController.isRunning())
			{
				this.unitController.stop();
				SwingDispatcher.dispatch(new Runnable()
				{
					@Override
					public void run()
					{
						USW800Frame.getInstance().getDesktop().repaint();
					}
				});
			}

			// propagate changes
			systemEventPublisher.publish(new SystemEvent(
					SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT, carrierId, portId));

			// The project is marked modified only after the REMOVED event has been published.
			SaveController.getInstance().setModified(true);
		}

		/**
		 * Performs a factory reset.
		 */
		private void factoryReset()
		{
			// Uses the same guard and the same sheet-polling and busy-cursor pattern as
			// powerOnReset, but sends sendCheckCommand instead of the power-on reset.
			if (selection.getCompositionType() == null)
			{
				return;
			}
			AbstractChannelUnitController<?, ?> unit = unitController.getUnitType();
			if (unit instanceof UfoCompactPlusControllerBase)
			{
				CarrierId carrierId = this.selection.getRoute();
				ModulePortId portId = this.unitController.getUnitId();

				// check if sheet is in or out
				while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding())
				{
					try
					{
						Thread.sleep(200);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}

				BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

				try
				{
					// Push EventQueue
					systemEventPublisher.publish(new SystemEvent(
							SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));

					UfoCompactPlusControllerBase destination = (UfoCompactPlusControllerBase) unit;
					// The command goes only to a UfoCompactPlusControllerBase. Afterwards the unit
					// controller is run on this thread so the unit is read in again.
					destination.sendCheckCommand();

					this.unitController.run();
				}
				finally
				{
					BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				}
			}
		}
	}

	/**
	 * Flavour for transferring channel unit parameters to the clip board.
	 */
	private static final DataFlavor channelUnitFlavor = new ParameterDataFlavor();

	/**
	 * Logger of the class.
	 */
	private static final Logger logger = Logger.getLogger(PortPopupMenuController.class);

	/**
	 * Localized Strings.
	 */
	private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Filled by injection. The listener's workers publish every SystemEvent through it, so show is
	 * meant to be called on an injected instance.
	 */
	@Inject
	private ISystemEventPublisher systemEventPublisher;

	/**
	 * Filled by injection. Used only by deleteChannelUnit for the BeforePortRemovedEvent.
	 */
	@Inject
	private IPortEventPublisher portEventPublisher;

	/**
	 * Adds a channel unit to the route.
	 * 
	 * @param carrierId
	 *            Route ID
	 * @param name
	 *            Name of the channel unit
	 * @param portId
	 *            ID of the module port where the channel unit is created
	 */
	private void addChannelUnit(final CarrierId carrierId, final String name, final ModulePortId portId)
	{
		// The name is the New submenu command. When no plugin matches it, nothing is created and
		// the method simply returns.
		Channel original = PluginController.getInstance().findUnitByName(name, true);
		if (original == null)
		{
			return;
		}

		// The plugin's Channel is pointed at this carrier and port before its target type is read
		// and its items are copied.
		original.setCarrier(carrierId);
		original.setPortId(portId);
		ModuleType targetType = original.getTargetType();

		// create channel unit
		ChannelUnit destination = SystemValueController.getInstance().createChannelUnit(carrierId,
				name, portId, targetType);
		// Each item is reset before its key and value are copied. The new unit therefore starts
		// with the values the items hold after reset, not whatever they held before.
		for (Item item : Arrays.asList(original.getItems()))
		{
			item.reset();
			destination.setParameter(item.getKey(), item.getValue());
		}
	}

	/**
	 * Builds the pop-up menu.
	 * 
	 * @param menu
	 *            View which contains the menu.
	 * @param selection
	 *            Selection model.
	 * @param unitController
	 *            Selected channel unit controller.
	 */
	private void setupPopupMenu(
			final PortPopupMenuView menu,
			final Composition selection,
			final CompositionUnit unitController)
	{
		// check if sheet is showing
		boolean ready = USW800Frame.getInstance().getCompositionController().isReady();

		// Listen to clicks on the pop-up menu's items.
		final ActionListener listener = new PopupActionListener(selection, unitController);

		// One listener instance serves every item, so each item shares the same selection and unit
		// controller.
		for (int i = 0; i < menu.getItems().size(); i++)
		{
			menu.getItems().get(i).addActionListener(listener);
		}

		// The reload item gets a fixed command so actionPerformed can recognise it without a label
		// lookup.
		menu.getReloadItem().setActionCommand("POPUP_RELOAD");
		menu.getReloadItem().addActionListener(listener);

		menu.getDeleteItem().addActionListener(listener);
		menu.getPropertiesItem().addActionListener(listener);

		menu.getCopyItem().addActionListener(listener);
		menu.getPasteItem().addActionListener(listener);

		// only make it possible to add new units to unused ports.
		ChannelUnit unit = SystemValueController.getInstance().getChannelUnit(
				selection.getRoute(), unitController.getUnitId());
		// An empty port, where getChannelUnit returns null, is treated as type NONE, and this
		// drives all the enabling below.
		ModuleType moduleType = ((unit == null) ? ModuleType.NONE : unit.getType());
		menu.getNewMenu().setVisible(true);
		// The New submenu is always visible but enabled only on an empty port and only while the
		// composition controller is not ready.
		menu.getNewMenu().setEnabled(moduleType.equals(ModuleType.NONE) && !ready);

		// hasUnit tells whether any plugin handles this type. Properties, copy and paste need it;
		// delete and reload do not.
		boolean hasUnit = PluginController.getInstance().hasUnit(moduleType);

		// Example: on an occupied port whose type no plugin handles, delete and reload are enabled
		// while properties, copy and paste are disabled. On an empty port only reload and New are
		// usable, and New only while not ready.
		menu.getDeleteItem().setEnabled(!moduleType.equals(ModuleType.NONE));
		menu.getPropertiesItem().setEnabled(!moduleType.equals(ModuleType.NONE) && hasUnit);
		menu.getReloadItem().setEnabled(true);
		menu.getCopyItem().setEnabled(!moduleType.equals(ModuleType.NONE) && hasUnit);
		// Paste additionally requires a ParameterSet flavor already on the clipboard at the moment
		// the menu opens.
		menu.getPasteItem().setEnabled(!moduleType.equals(ModuleType.NONE)
				&& ClipboardController.getInstance().isFlavorAvailable(channelUnitFlavor)
				&& hasUnit);
	}

	@Override
	public void show(
			final CompositionUnit unitController,
			final Component owner,
			final int x,
			final int y)
	{
		// A new view is built on every call, so listeners are never added twice to the same items.
		PortPopupMenuView menu = new PortPopupMenuView();
		setupPopupMenu(menu, unitController.getCurrentComposition(), unitController);
		menu.show(owner, x, y);
	}
}
