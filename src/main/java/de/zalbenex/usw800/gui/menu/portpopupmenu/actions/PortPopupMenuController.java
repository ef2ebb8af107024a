/*
 * Builds, wires and runs the context menu for one port of a composition. show creates a fresh
 * PortPopupMenuBuilder, and configureMenu attaches one MenuActionListener, bound to the port and
 * its unit controller, to every item. It then enables or hides items based on the port's channel
 * unit type, whether the composition controller is ready, whether a plugin is registered for the
 * type, and what the clipboard holds. actionPerformed maps the action command to a task and hands
 * it to USW800Application.dispatch. Several tasks assert they run off the event dispatch thread
 * and switch back through SwingDispatcher for Swing work; they publish SystemEvents through the
 * injected publisher.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.actions;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.ClipboardController;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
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
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter.Direction;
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

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PortPopupMenuController implements de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController {

	/**
	 * One instance is created per shown menu and shared by all its items, so every action works on
	 * the same port and unit controller.
	 */
	private class MenuActionListener implements ActionListener {

		/**
		 * The composition the menu was opened for; its route is the CarrierId sent with every
		 * system event.
		 */
		private final Composition	port;
		private final CompositionUnit	unitController;

		public MenuActionListener(final Composition port, final CompositionUnit unitController) {

			this.port = port;
			this.unitController = unitController;
		}

		/*
		 * (non-Javadoc)
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {

			// Commands other than the reload item carry no explicit command string, so Swing
			// reports the item's text; matching therefore compares against the same localized
			// strings the menu shows.
			final String command = e.getActionCommand();

			// Factory settings and power-on reset first ask for confirmation on a sheet; only a
			// YES answer dispatches the work.
			if (command.equals(messages.getString("portpopup.factorysettings"))) {

				final JOptionPane dialog = new JOptionPane(messages.getString("portpopup.factorysettings.question"), JOptionPane.QUESTION_MESSAGE,
						JOptionPane.YES_NO_OPTION);

				USW800Frame.getInstance().showOptionSheet(dialog, new SheetCallback() {

					@Override
					public void resultChosen(final int value) {

						if (value == JOptionPane.YES_OPTION) {

							final Runnable action = new Runnable() {

								@Override
								public void run() {

									// resetToFactory itself waits until the confirmation sheet is
									// gone before sending anything.
									resetToFactory();
								}
							};

							USW800Application.getInstance().dispatch(action);
						}
					}
				});
			}
			else if (command.equals(messages.getString("portpopup.powerOnReset"))) {

				final JOptionPane dialog = new JOptionPane(messages.getString("portpopup.powerOnReset.question"), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);

				USW800Frame.getInstance().showOptionSheet(dialog, new SheetCallback() {

					@Override
					public void resultChosen(final int value) {

						if (value == JOptionPane.YES_OPTION) {

							final Runnable action = new Runnable() {

								@Override
								public void run() {

									// After the reset, the information text depends on the carrier
									// observation preference: with observation on, the
									// automatic-reload variant is shown.
									powerOnReset();

									String message;
									if (UswPreferences.getInstance().isCarrierObservationEnabled()) {
										message = messages.getString("portpopup.powerOnReset.information.automaticreload");
									}
									else {
										message = messages.getString("portpopup.powerOnReset.information");
									}
									final JOptionPane optionPane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);

									// A null callback means the notice needs no follow-up when
									// dismissed.
									USW800Frame.getInstance().showOptionSheet(optionPane, null);
								}
							};

							USW800Application.getInstance().dispatch(action);
						}
					}
				});
			}

			else if ("POPUP_RELOAD".equals(command)) {

				final Runnable action = new Runnable() {

					@Override
					public void run() {

						reloadUnitView();
					}
				};

				USW800Application.getInstance().dispatch(action);
			}

			else if (command.equals(messages.getString("portpopup.delete"))) {

				final Runnable action = new Runnable() {

					@Override
					public void run() {

						removeChannelUnit();
					}
				};

				USW800Application.getInstance().dispatch(action);
			}

			else if (command.equals(messages.getString("portpopup.properties"))) {

				final Runnable action = new Runnable() {

					@Override
					public void run() {

						// Opening the properties frame is dispatched like every other action
						// rather than run inline.
						unitController.showPortFrame();
					}
				};

				USW800Application.getInstance().dispatch(action);
			}

			else if (command.equals(messages.getString("portpopup.copy"))) {

				final Runnable action = new Runnable() {

					@Override
					public void run() {

						copyParameters();
					}
				};

				USW800Application.getInstance().dispatch(action);
			}

			else if (command.equals(messages.getString("portpopup.paste"))) {

				final Runnable action = new Runnable() {

					@Override
					public void run() {

						pasteParameters();
					}
				};

				USW800Application.getInstance().dispatch(action);
			}

			else {

				// Any command not matched above is taken as a plugin item name from the "new"
				// menus and used to create a channel unit on this port.
				final Runnable action = new Runnable() {

					@Override
					public void run() {

						addChannelUnit(command);
					}
				};

				USW800Application.getInstance().dispatch(action);
			}
			// Runs for every command, whichever branch was taken.
			unitController.getStatusPanel().repaint();
		}

		/**
		 * Creates the unit, resumes the controller, publishes ADDED_CHANNEL_UNIT and marks the
		 * setup modified, in that order. If no plugin matches itemName, createChannelUnit returns
		 * without creating anything, but the steps after it still run.
		 */
		private void addChannelUnit(final String itemName) {

			// this method must not be called by the event dispatch thread
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			final CarrierId carrierId = port.getRoute();
			final ModulePortId modulePortId = unitController.getUnitId();

			// create target channel unit from item
			createChannelUnit(carrierId, itemName, modulePortId);

			// resume
			unitController.resume();

			// system state change
			systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT, carrierId, modulePortId));

			// we have made a change to the USW800
			SaveController.getInstance().setModified(true);
		}

		/**
		 * Shows the busy cursor first; every exit path below hides it again, either in the error
		 * branch or in the finally block.
		 */
		private void copyParameters() {

			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

			// typeMissing becomes true when no usable type exists. Each later
			// check runs only while it is still false, so a null controller or template
			// short-circuits the rest.
			boolean typeMissing = unitController == null;
			// Example: a controller whose unit type reports ModuleType.NONE passes the first two
			// checks but sets typeMissing, and the copy ends with the portpopup.error.copy1 sheet.
			AbstractChannelUnitController unitTemplate = null;
			if (!typeMissing) {
				unitTemplate = unitController.getUnitType();
				typeMissing = unitTemplate == null;
			}
			ModuleType targetType = ModuleType.NONE;
			if (!typeMissing) {
				targetType = unitTemplate.getUnitType();
				typeMissing = targetType.equals(ModuleType.NONE);
			}
			if (typeMissing) {

				logger.error("PortPopupMenuController.copyParameters(): No channel unit found!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.copy1");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			// The COPY_CHANNEL_UNIT_PROPERTIES event and notifyChannelUnits both happen before the
			// GUI model is read for the clipboard.
			final CarrierId carrierId = port.getRoute();
			final ModulePortId modulePortId = unitController.getUnitId();
			systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES, carrierId, modulePortId));
			unitTemplate.notifyChannelUnits();

			boolean couldNotSetClipBoard = false;
			try {
				// The clipboard receives a ParameterTransferable wrapping the unit type's GUI
				// model; pasteParameters reads it back through parametersFlavor.
				final ParameterSet parameters = unitController.getUnitType().getGuiModel();
				// setClipboardContents returning false is the only failure signal here; an
				// exception from getGuiModel propagates after the finally block hides the cursor.
				couldNotSetClipBoard = !ClipboardController.getInstance().setClipboardContents(new ParameterTransferable(parameters));
			}
			finally {
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
			}

			// The error sheet is shown only after the busy cursor has been hidden.
			if (couldNotSetClipBoard) {

				// Zugriff auf Zwischenablage nicht
				// möglich!

				logger.error("PortPopupMenuController.copyParameters(): Clipboard access failed!");

				final String text = messages.getString("portpopup.error.copy2");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);
			}
		}

		/**
		 * Applies a pasted ParameterSet to the target unit. It closes the port's controller, opens
		 * the progress dialog, logs incompatible keys, then creates and refreshes the frame, feeds
		 * the progress node, saves and deactivates. The finally block always finishes the progress
		 * node, hides the cursor and publishes PASTED_CHANNEL_UNIT_PROPERTIES, even when a step
		 * throws.
		 */
		private void importParameters(final ParameterSet parameters,
				final AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnit) {

			// This method must not be called by the event dispatch thread.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

			// The port's unit controller is closed before the import starts.
			unitController.closeUnitController();

			// show progress
			final ModuleType type = channelUnit.getUnitType();
			final Channel definition = PluginController.getInstance().findUnit(type, false);
			// When no plugin is registered for the type, the generic "Module.write" text labels
			// the progress node.
			final String description = (definition == null) ? messages.getString("Module.write") : definition.getDescription();

			// A one-element array lets the Runnable below hand the progress tree index back, since
			// captured locals must be final.
			final int[] index = new int[1];

			// The node lookup right after this call reads index[0], so it depends on the Runnable
			// having run by the time dispatch returns; otherwise it would read the initial 0.
			SwingDispatcher.dispatch(new Runnable() {

				@Override
				public void run() {

					ProgressDialog.getInstance().setTitle(messages.getString("Module.write"));
					index[0] = ProgressDialog.getInstance().addProgressTree(messages.getString("Module.write"), 1);
					// The node is labelled with the unit description and sized by the target's
					// channel count.
					ProgressDialog.getInstance().getTreeNode(index[0], 0).reset(description, " ", false, channelUnit.getChannelCount());
					ProgressDialog.getInstance().setVisible(true);
				}
			});

			final ProgressNode node = ProgressDialog.getInstance().getTreeNode(index[0], 0);

			try {
				// checkCompatibility returns keys that will not be applied as given. A key present
				// in the pasted set is logged as unused, and one missing from it as falling back
				// to its default. These keys are only logged; the import continues either way.
				final List<String> ignoredItems = channelUnit.checkCompatibility(parameters);
				if ((ignoredItems != null) && !ignoredItems.isEmpty()) {

					for (final String key : ignoredItems) {

						if (parameters.has(key)) {

							logger.debug("PortPopupMenuController.importParameters(...): Unused parameter: " + key);
						}
						else {

							logger.debug("PortPopupMenuController.importParameters(...): Parameter set to default: " + key);
						}
					}
				}
				// Order matters here: notify, build the frame, refresh the view, then pass the
				// progress node to handleEvent before saving.
				channelUnit.notifyChannelUnits();
				channelUnit.createFrame();
				channelUnit.refreshView();
				channelUnit.handleEvent(node);

				channelUnit.save(false);
				channelUnit.notifyChannelUnits();

				try {
					// A fixed two-second pause before the unit is deactivated. An interrupt only
					// shortens it, the interrupt flag is not restored, and deactivation still
					// follows.
					Thread.sleep(2000);
				}
				catch (final InterruptedException e) {
					// do nothing
				}

				channelUnit.setActive(false);
			}
			finally {

				// Runs on success and on failure, so the progress dialog node and busy cursor
				// never stay active after an exception.
				node.finish();

				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				// system state change
				final CarrierId carrierId = port.getRoute();
				final ModulePortId modulePortId = unitController.getUnitId();
				systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.PASTED_CHANNEL_UNIT_PROPERTIES, carrierId, modulePortId));
			}
		}

		/**
		 * Runs a chain of checks, each ending in its own error sheet with the busy cursor hidden
		 * first: no target type (paste1), no parameter flavor on the clipboard (paste2), a read
		 * failure (paste3), and missing or wrong contents (paste4). It then lets
		 * PluginController's compatibility Direction decide between refusing, warning and
		 * importing.
		 */
		private void pasteParameters() {

			// this method must not be called by the event dispatch thread
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

			// The same controller object is both the type checked here and the target later passed
			// to importParameters.
			final AbstractChannelUnitController targetChannel = (unitController == null) ? null : unitController.getUnitType();
			boolean typeMissing = targetChannel == null;
			ModuleType targetType = ModuleType.NONE;
			if (!typeMissing) {
				targetType = targetChannel.getUnitType();
				typeMissing = targetType.equals(ModuleType.NONE);
			}
			if (typeMissing) {

				logger.error("PortPopupMenuController.pasteParameters(): No channel unit found!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.paste1");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			// Checks the flavor before fetching contents, so an unrelated clipboard payload stops
			// here with paste2 rather than at the read below.
			if (!ClipboardController.getInstance().isFlavorAvailable(parametersFlavor)) {

				// Kein Zugriff auf Zwischenablage
				// möglich!

				logger.error("PortPopupMenuController.pasteParameters(): No matching flavor in clipboard!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.paste2");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			boolean couldNotReadClipBoard = false;
			Object tmpData = null;
			try {
				final Transferable transferable = ClipboardController.getInstance().getContents();
				// Null contents are treated like wrong contents and lead to the paste4 message,
				// not paste3.
				if (transferable == null) {
					couldNotReadClipBoard = true;
				}
				else {
					tmpData = transferable.getTransferData(parametersFlavor);
					couldNotReadClipBoard = !(tmpData instanceof ParameterSet);
				}
			}
			catch (final UnsupportedFlavorException e) {
				couldNotReadClipBoard = true;
			}
			catch (final Exception e) {
				logger.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.paste3");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			if (couldNotReadClipBoard) {

				logger.error("PortPopupMenuController.pasteParameters(): Wrong transferable type in clipboard!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.paste4");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			final ParameterSet parameters;
			try {
				parameters = (ParameterSet) tmpData;
			}
			catch (final Exception e) {
				logger.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

				final String text = messages.getString("portpopup.error.paste3");
				final JOptionPane pane = new JOptionPane(text, JOptionPane.ERROR_MESSAGE);

				USW800Frame.getInstance().showOptionSheet(pane, null);

				return;
			}

			// Hinweis, falls der Typ nicht unterstützt wird.
			final ModuleType sourceType = parameters.getType();

			// The Direction from source type to target type selects the branch below; the pasted
			// set's own type is the source.
			final Direction direction = PluginController.getInstance().checkCompatibility(sourceType, targetType);

			// The cursor is hidden before any sheet appears; importParameters shows its own busy
			// cursor later.
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

			switch (direction) {

				case NONE:

					// The error text has three lines: paste5a, then paste5b with the source type's
					// GUI string, then paste5c with the target's. Each type is followed by "
					// (description)" only when a plugin is registered for it, for example "… S
					// (desc)" for the source.
					logger.error("PortPopupMenuController.pasteParameters(): Incompatible channel unit types (" + sourceType.toString() + " -> " + targetType.toString() + ")!");

					final Channel sourceUnit = PluginController.getInstance().findUnit(sourceType, false);
					final Channel targetUnit = PluginController.getInstance().findUnit(targetType, false);

					final StringBuilder message = new StringBuilder();
					message.append(messages.getString("portpopup.error.paste5a"));
					message.append('\n');
					message.append(messages.getString("portpopup.error.paste5b"));
					message.append(' ');
					message.append(sourceType.getGuiString(null));
					if (sourceUnit != null) {
						message.append(" (");
						message.append(sourceUnit.getDescription());
						message.append(')');
					}
					message.append('\n');
					message.append(messages.getString("portpopup.error.paste5c"));
					message.append(' ');
					message.append(targetType.getGuiString(null));
					if (targetUnit != null) {
						message.append(" (");
						message.append(targetUnit.getDescription());
						message.append(')');
					}
					final JOptionPane errorNoCompatibleModulesDetected = new JOptionPane(message.toString(), JOptionPane.ERROR_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(errorNoCompatibleModulesDetected, null);

					return;

				case UPWARD:

					logger.info("PortPopupMenuController.pasteParameters(): Detected upward compatible channel unit types (" + sourceType.toString() + " -> " + targetType.toString() + ")!");

					// The chosen value is never checked, so any way of closing the upward warning
					// sheet starts the import.
					final SheetCallback callbackUpwardCompatibleModulesDetected = new SheetCallback() {

						@Override
						public void resultChosen(final int value) {

							final Runnable action = new Runnable() {

								@Override
								public void run() {

									// wait until no sheet is shown or sliding
									while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {

										try {
											Thread.sleep(200);
										}
										catch (final InterruptedException ie) {
											break;
										}
									}

									importParameters(parameters, targetChannel);
								}
							};

							USW800Application.getInstance().dispatch(action);
						}
					};

					final StringBuilder message2 = new StringBuilder();
					message2.append(messages.getString("portpopup.warn.paste7a"));
					message2.append('\n');
					message2.append(messages.getString("portpopup.warn.paste7b"));
					message2.append('\n');
					message2.append(messages.getString("portpopup.warn.paste7c"));
					message2.append('\n');
					message2.append(messages.getString("portpopup.warn.paste7d"));
					final JOptionPane warnUpwardCompatibleModulesDetected = new JOptionPane(message2.toString(), JOptionPane.WARNING_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(warnUpwardCompatibleModulesDetected, callbackUpwardCompatibleModulesDetected);

					break;

				case DOWNWARD:

					logger.info("PortPopupMenuController.pasteParameters(): Detected downward compatible channel unit types (" + sourceType.toString() + " -> " + targetType.toString() + ")!");

					// As in the upward case, the downward warning's callback imports whatever
					// button closed the sheet.
					final SheetCallback callbackDownwardCompatibleModulesDetected = new SheetCallback() {

						@Override
						public void resultChosen(final int value) {

							final Runnable action = new Runnable() {

								@Override
								public void run() {

									// wait until no sheet is shown or sliding
									while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {

										try {
											Thread.sleep(200);
										}
										catch (final InterruptedException ie) {
											break;
										}
									}

									importParameters(parameters, targetChannel);
								}
							};

							USW800Application.getInstance().dispatch(action);
						}
					};

					// The downward warning uses the paste6a to paste6d texts, one per line, where
					// the upward one uses paste7a to paste7d.
					final StringBuilder message3 = new StringBuilder();
					message3.append(messages.getString("portpopup.warn.paste6a"));
					message3.append('\n');
					message3.append(messages.getString("portpopup.warn.paste6b"));
					message3.append('\n');
					message3.append(messages.getString("portpopup.warn.paste6c"));
					message3.append('\n');
					message3.append(messages.getString("portpopup.warn.paste6d"));
					final JOptionPane warnDownwardCompatibleModulesDetected = new JOptionPane(message3.toString(), JOptionPane.WARNING_MESSAGE);
					USW800Frame.getInstance().showOptionSheet(warnDownwardCompatibleModulesDetected, callbackDownwardCompatibleModulesDetected);

					break;

				// Any other Direction imports immediately on the current thread, with no warning
				// sheet.
				default:

					importParameters(parameters, targetChannel);
			}
		}

		/**
		 * Does nothing unless the composition has a type and the port's unit type is a
		 * UfoCompactPlusControllerBase. Otherwise it waits out the confirmation sheet, publishes
		 * RELOAD_CHANNEL_UNIT, sends the power-on reset and reruns the controller, all under a
		 * busy cursor that the finally block removes.
		 */
		private void powerOnReset() {

			if (port.getCompositionType() == null) {
				return;
			}

			if (unitController.getUnitType() instanceof UfoCompactPlusControllerBase) {
				final CarrierId carrierId = port.getRoute();
				final ModulePortId modulePortId = unitController.getUnitId();
				// wait until no sheet is shown or sliding
				while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {

					try {
						Thread.sleep(200);
					}
					catch (final InterruptedException ie) {
						break;
					}
				}
				BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

				try {
					systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, modulePortId));
					((UfoCompactPlusControllerBase) unitController.getUnitType()).sendPowerOnReset();
					// The controller is run directly on this thread, whereas reloadUnitView
					// dispatches it instead.
					unitController.run();
				}
				finally {
					BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				}
			}
		}

		/**
		 * A port whose composition has no type is left alone; otherwise RELOAD_CHANNEL_UNIT is
		 * published before the controller itself is dispatched as the reload task.
		 */
		private void reloadUnitView() {

			if (port.getCompositionType() == null) {
				return;
			}

			// system state change
			final CarrierId carrierId = port.getRoute();
			final ModulePortId modulePortId = unitController.getUnitId();
			systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, modulePortId));

			USW800Application.getInstance().dispatch(unitController);
		}

		/**
		 * Order: REMOVE_CHANNEL_UNIT, then BeforePortRemovedEvent, then removal from
		 * SystemValueController on the Swing thread, resume, stopping a running controller,
		 * REMOVED_CHANNEL_UNIT, and finally the modified flag. Listeners of the "before" event
		 * therefore see the unit still registered.
		 */
		private void removeChannelUnit() {

			// This method must not be called by the event dispatch thread.
			AssertUtil.assertTrue(!EventQueue.isDispatchThread());

			// fire before port removed event
			final CarrierId carrierId = port.getRoute();
			final ModulePortId modulePortId = unitController.getUnitId();
			systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.REMOVE_CHANNEL_UNIT, carrierId, modulePortId));
			// The outer controller, not this listener, is passed as the event's second argument.
			final BeforePortRemovedEvent beforePortRemovedEvent = new BeforePortRemovedEvent(unitController, PortPopupMenuController.this);
			portEventPublisher.publishBeforePortRemovedEvent(beforePortRemovedEvent);

			SwingDispatcher.dispatch(new Runnable() {

				@Override
				public void run() {

					// The route is taken from the controller's current composition at the time the
					// Runnable runs, not from the port captured by the listener.
					SystemValueController.getInstance().removeChannelUnit(unitController.getCurrentComposition().getRoute(), unitController.getUnitId());
				}
			});

			// resume
			unitController.resume();

			// close frame
			if (unitController.isRunning()) {

				unitController.stop();

				SwingDispatcher.dispatch(new Runnable() {

					@Override
					public void run() {

						USW800Frame.getInstance().getDesktop().repaint();
					}
				});
			}

			// system state change
			systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT, carrierId, modulePortId));

			// we have made a change to the USW800
			SaveController.getInstance().setModified(true);
		}

		/**
		 * Same guards, sheet wait, event and busy-cursor handling as powerOnReset, but it sends
		 * the check command before rerunning the controller.
		 */
		private void resetToFactory() {

			if (port.getCompositionType() == null) {
				return;
			}

			if (unitController.getUnitType() instanceof UfoCompactPlusControllerBase) {
				final CarrierId carrierId = port.getRoute();
				final ModulePortId modulePortId = unitController.getUnitId();
				// wait until no sheet is shown or sliding
				while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {

					try {
						Thread.sleep(200);
					}
					catch (final InterruptedException ie) {
						break;
					}
				}
				BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
				try {
					systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, modulePortId));
					((UfoCompactPlusControllerBase) unitController.getUnitType()).sendCheckCommand();
					unitController.run();
				}
				finally {
					BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
				}
			}
		}
	}

	/**
	 * Shared by copy, paste and menu enabling, so all three agree on which clipboard payload
	 * counts as parameters.
	 */
	private static final DataFlavor			parametersFlavor	= new ParameterDataFlavor();		// data
	// flavor

	private static final Logger				logger			= Logger.getLogger(PortPopupMenuController.class);

	/**
	 * The bundle name is built once when the class loads, by appending the current language to the
	 * base name; a later language change does not reach this class.
	 */
	private static final LocalizedResources	messages		= LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	/**
	 * Set by injection; the listener's tasks publish through it, so an instance not created by the
	 * injector would fail on the first event.
	 */
	@Inject
	private ISystemEventPublisher	systemEventPublisher;

	@Inject
	private IPortEventPublisher		portEventPublisher;

	/**
	 * Creates the channel unit for the given item on the given port.
	 * 
	 * @param itemName
	 *            the item type/name of the target channel unit
	 */
	private void createChannelUnit(final CarrierId carrierId, final String itemName, final ModulePortId modulePortId) {

		final Channel channel = PluginController.getInstance().findUnitByName(itemName, true);
		if (channel == null) {
			return;
		}

		// Carrier and port are set on the plugin channel before its target type is read and the
		// system unit is created.
		channel.setCarrier(carrierId);
		channel.setPortId(modulePortId);
		final ModuleType targetType = channel.getTargetType();

		final ChannelUnit unit = SystemValueController.getInstance().createChannelUnit(carrierId, itemName, modulePortId, targetType);

		final List<Item> items = Arrays.asList(channel.getItems());

		// Each item is reset first and its value then copied into the unit, so a new unit starts
		// with the plugin's default parameters.
		for (final Item item : items) {

			item.reset();
			unit.setParameter(item.getKey(), item.getValue());
		}
	}

	/**
	 * Configures the given popup menu for the given composition and unit controller.
	 * 
	 * @param port
	 * @param unitController
	 * @param menu
	 * */
	private void configureMenu(final PortPopupMenuBuilder menu, final Composition port, final CompositionUnit unitController) {

		// A ready composition controller disables the "new" menus and is required for factory
		// settings and power-on reset.
		boolean ready = USW800Frame.getInstance().getCompositionController().isReady();

		// One listener serves every item, so all commands act on the same port and controller.
		final MenuActionListener menuActionListener = new MenuActionListener(port, unitController);

		for (int i = 0; i < menu.getMenuItems().size(); i++) {

			final JMenuItem mnuItem = menu.getMenuItems().get(i);
			mnuItem.addActionListener(menuActionListener);
		}

		// also add listener to other menu items
		menu.getReloadItem().setActionCommand("POPUP_RELOAD");
		menu.getReloadItem().addActionListener(menuActionListener);

		menu.getFactorySettingsItem().addActionListener(menuActionListener);
		menu.getPowerOnResetItem().addActionListener(menuActionListener);

		menu.getDeleteItem().addActionListener(menuActionListener);
		menu.getPropertiesItem().addActionListener(menuActionListener);

		menu.getCopyItem().addActionListener(menuActionListener);
		menu.getPasteItem().addActionListener(menuActionListener);

		// No registered unit for this route and port counts as an empty port, ModuleType.NONE.
		final ChannelUnit unit = SystemValueController.getInstance().getChannelUnit(port.getRoute(), unitController.getUnitId());
		final ModuleType unitType = (unit == null) ? ModuleType.NONE : unit.getType();

		// Set large or half size menu active
		if (unitController.isHalfSize()) {

			menu.getNewMenu().setVisible(false);
			menu.getNewHalfSizeMenu().setVisible(true);
			menu.getNewHalfSizeMenu().setEnabled(unitType.equals(ModuleType.NONE) && !ready);
		}
		else {

			menu.getNewHalfSizeMenu().setVisible(false);
			menu.getNewMenu().setVisible(true);
			menu.getNewMenu().setEnabled(unitType.equals(ModuleType.NONE) && !ready);
		}

		// check if unit has been registered
		final boolean hasGui = PluginController.getInstance().hasUnit(unitType);

		menu.getDeleteItem().setEnabled(!unitType.equals(ModuleType.NONE));
		menu.getPropertiesItem().setEnabled(!unitType.equals(ModuleType.NONE) && hasGui);

		// reload for *all* channel unit types
		menu.getReloadItem().setEnabled(true);

		menu.getFactorySettingsItem().setEnabled(!unitType.equals(ModuleType.NONE) && ready && unitType.isUfo() && hasGui);
		menu.getPowerOnResetItem().setEnabled(!unitType.equals(ModuleType.NONE) && ready && unitType.isUfo() && hasGui);

		menu.getCopyItem().setEnabled(!unitType.equals(ModuleType.NONE) && hasGui);
		// Paste additionally requires parameter data on the clipboard at the moment the menu
		// opens.
		menu.getPasteItem().setEnabled(!unitType.equals(ModuleType.NONE) && ClipboardController.getInstance().isFlavorAvailable(parametersFlavor) && hasGui);
	}

	@Override
	public void show(final CompositionUnit unitController, final Component component, final int x, final int y) {

		// A new builder per call gives fresh items, so listeners from earlier menus do not pile
		// up.
		final PortPopupMenuBuilder menu = new PortPopupMenuBuilder();
		configureMenu(menu, unitController.getCurrentComposition(), unitController);
		menu.show(component, x, y);
	}
}
