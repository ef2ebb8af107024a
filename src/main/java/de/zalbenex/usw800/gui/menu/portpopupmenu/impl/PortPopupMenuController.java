/*
 * Opens the port popup for a composition unit and carries out the action the user picks. show
 * builds a fresh PortPopupMenu, and setupMenuItems wires one PopupActionListener, bound to the
 * unit and its composition, to the items and enables them from the port's channel unit type. The
 * listener matches the action command, asks for confirmation where needed and hands the work to
 * USW800Application.dispatch. Copy, paste, reload and the two resets then show a busy cursor,
 * publish SystemEvents carrying the composition route and port id, and report failures in option
 * sheets. Paste checks what is on the clipboard and whether the source and target types are
 * compatible before importing into the channel unit controller.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.impl;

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
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.channel.UnitPresenter.Direction;
import de.zalbenex.usw800.plugins.units.framework.lazy.UfoCompactPlusControllerBase;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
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
import java.util.List;

import javax.inject.Inject;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public final class PortPopupMenuController implements de.zalbenex.usw800.gui.menu.portpopupmenu.PortPopupMenuController {
    /**
     * Set by injection; the listener publishes the copy, pasted and reload events for the selected
     * port through it.
     */
    @Inject
    private ISystemEventPublisher eventPublisher;

    /**
     * One instance is made per shown menu and is bound to that port's composition and unit. As an
     * inner class it reaches the outer eventPublisher and the static bundle, flavor and logger.
     */
    private class PopupActionListener implements ActionListener {
        private final Composition compositionController;
        private final CompositionUnit unitController;

        public PopupActionListener(Composition compositionController, CompositionUnit unitController) {
            this.compositionController = compositionController;
            this.unitController = unitController;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            String action = event.getActionCommand();

            // Reload carries the fixed POPUP_RELOAD command. The other items report their
            // localized label as the command, so they are matched against the same bundle strings
            // the menu used for its labels.
            if (action.equals(resourceBundle.getString("portpopup.factorysettings"))) {
                JOptionPane pane = new JOptionPane(
                        resourceBundle.getString("portpopup.factorysettings.question"),
                        JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
                // The choice arrives through the callback; only YES dispatches the factory reset,
                // and any other result does nothing.
                USW800Frame.getInstance().showOptionSheet(pane, new SheetCallback() {
                    @Override
                    public void resultChosen(int result) {
                        if (result == JOptionPane.YES_OPTION) {
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    resetToFactory();
                                }
                            };
                            USW800Application.getInstance().dispatch(run);
                        }
                    }
                });
            } else if (action.equals(resourceBundle.getString("portpopup.powerOnReset"))) {
                JOptionPane pane = new JOptionPane(
                        resourceBundle.getString("portpopup.powerOnReset.question"),
                        JOptionPane.QUESTION_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
                USW800Frame.getInstance().showOptionSheet(pane, new SheetCallback() {
                    @Override
                    public void resultChosen(int result) {
                        if (result == JOptionPane.YES_OPTION) {
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    powerOnReset();
                                    // The information sheet follows once powerOnReset returns,
                                    // whether or not that call sent anything. Its text depends on
                                    // whether carrier observation is enabled.
                                    String msg;
                                    if (UswPreferences.getInstance().isCarrierObservationEnabled()) {
                                        msg = resourceBundle.getString("portpopup.powerOnReset.information.automaticreload");
                                    } else {
                                        msg = resourceBundle.getString("portpopup.powerOnReset.information");
                                    }
                                    JOptionPane pane = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE,
                                            JOptionPane.DEFAULT_OPTION);
                                    // A null callback, since the information sheet needs no reply.
                                    USW800Frame.getInstance().showOptionSheet(pane, null);
                                }
                            };
                            USW800Application.getInstance().dispatch(run);
                        }
                    }
                });
            } else if ("POPUP_RELOAD".equals(action)) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        reloadUnit();
                    }
                };
                // Reload needs no confirmation and is dispatched at once.
                USW800Application.getInstance().dispatch(run);
            } else if (action.equals(resourceBundle.getString("portpopup.properties"))) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        unitController.showPortFrame();
                    }
                };
                USW800Application.getInstance().dispatch(run);
            } else if (action.equals(resourceBundle.getString("portpopup.copy"))) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        copyParameters();
                    }
                };
                // Copy and paste run through the application dispatcher; pasteParameters asserts
                // that it is off the event dispatch thread, so it cannot run directly in this
                // listener.
                USW800Application.getInstance().dispatch(run);
            } else if (action.equals(resourceBundle.getString("portpopup.paste"))) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        pasteParameters();
                    }
                };
                USW800Application.getInstance().dispatch(run);
            }

            // Runs for every command, matched or not, once the branch above has returned.
            unitController.getStatusPanel().repaint();
        }

        /**
         * Copies the port's parameter set to the clipboard. Three checks run in turn: a missing
         * CompositionUnit, a missing channel unit controller, or a type of NONE each clear the
         * busy cursor and show the copy1 error. Otherwise a COPY event is published and the
         * channel units are notified before the GUI model is read.
         */
        private void copyParameters() {
            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
            boolean error = unitController == null;
            AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController = null;

            if (!error) {
                channelUnitController = unitController.getUnitType();
                error = channelUnitController == null;
            }

            ModuleType unitType = ModuleType.NONE;

            if (!error) {
                unitType = channelUnitController.getUnitType();
                error = unitType.equals(ModuleType.NONE);
            }

            if (error) {
                logger.error("PortPopupMenuController.copyParameters(): No channel unit found!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error1msg = resourceBundle.getString("portpopup.error.copy1");
                JOptionPane pane = new JOptionPane(error1msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            // The composition route and the unit id identify the port in the published event.
            CarrierId carrierId = compositionController.getRoute();
            ModulePortId portId = unitController.getUnitId();
            eventPublisher.publish(new SystemEvent(SystemEventType.COPY_CHANNEL_UNIT_PROPERTIES, carrierId, portId));
            channelUnitController.notifyChannelUnits();

            try {
                // The channel unit controller's GUI model is wrapped as a ParameterTransferable;
                // if setClipboardContents returns false, the copy2 error below is shown.
                ParameterSet parameterSet = unitController.getUnitType().getGuiModel();
                Transferable transferable = new ParameterTransferable(parameterSet);
                error = !ClipboardController.getInstance().setClipboardContents(transferable);
            } finally {
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
            }

            if (error) {
                logger.error("PortPopupMenuController.copyParameters(): Clipboard access failed!");
                String error2msg = resourceBundle.getString("portpopup.error.copy2");
                JOptionPane pane = new JOptionPane(error2msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
            }
        }

        /**
         * Import parameter set transmitted by parameter set into unit controller.
         * @param parameters Given parameter set
         * @param unitController Unit controller
         */
        private void importParameters(ParameterSet parameters,
                final AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> unitController) {
            // Asserted to run off the event dispatch thread; Swing work below is routed through
            // SwingDispatcher instead.
            AssertUtil.assertTrue(!EventQueue.isDispatchThread());

            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
            // The parameter unitController shadows the field. This qualified call closes the
            // CompositionUnit's unit controller, while unqualified uses below mean the channel unit
            // controller passed in.
            PopupActionListener.this.unitController.closeUnitController();
            ModuleType moduleType = unitController.getUnitType();
            Channel unit = PluginController.getInstance().findUnit(moduleType, false);
            // The progress label is the plugin unit's description, or the generic Module.write
            // text when no plugin unit matches the type.
            final String description = unit == null ? resourceBundle.getString("Module.write") : unit.getDescription();

            // A one-element array lets the anonymous runnable hand back the progress tree id it
            // creates; it starts at 0.
            final int[] idn = { 0 };
            SwingDispatcher.dispatch(new Runnable() {
                @Override
                public void run() {
                    ProgressDialog.getInstance().setTitle(resourceBundle.getString("Module.write"));
                    // Adds a Module.write tree with one node and keeps its id. The node is reset
                    // with the description and the unit's channel count before the dialog becomes
                    // visible.
                    idn[0] = ProgressDialog.getInstance().addProgressTree(resourceBundle.getString("Module.write"), 1);
                    ProgressNode node = ProgressDialog.getInstance().getTreeNode(idn[0], 0);
                    node.reset(description, " ", false, unitController.getChannelCount());
                    ProgressDialog.getInstance().setVisible(true);
                }
            });

            // Looks up, on this thread, the node for the id the runnable stored in idn[0]. It is
            // the node later passed to handleEvent and finished in the finally block.
            ProgressNode node = ProgressDialog.getInstance().getTreeNode(idn[0], 0);

            try {
                // checkCompatibility returns parameter names worth a note. A name that the pasted
                // set contains is logged as unused, and a name it lacks is logged as set to
                // default; a null or empty list logs nothing.
                List<String> unusedParameterList = unitController.checkCompatibility(parameters);
                if ((unusedParameterList != null) && !unusedParameterList.isEmpty()) {
                    for (String parameterName : unusedParameterList) {
                        if (parameters.has(parameterName)) {
                            logger.debug("PortPopupMenuController.importParameters(...): Unused parameter: " + parameterName);
                        } else {
                            logger.debug("PortPopupMenuController.importParameters(...): Parameter set to default: " + parameterName);
                        }
                    }
                }
                // Import order: notify the channel units, build the frame, refresh the view, pass
                // the progress node to handleEvent, save, notify again, then pause two seconds
                // before setting the controller inactive.
                unitController.notifyChannelUnits();
                unitController.createFrame();
                unitController.refreshView();
                unitController.handleEvent(node);
				unitController.save(false);
				unitController.notifyChannelUnits();
				try {
					// An interrupt ends the pause early and is otherwise ignored.
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
				}
                unitController.setActive(false);
            } finally {
                // Finishes the progress node, removes the busy cursor and publishes PASTED for the
                // port even when an import step throws.
                node.finish();
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                CarrierId carrierId = compositionController.getRoute();
                ModulePortId portId = PopupActionListener.this.unitController.getUnitId();
                eventPublisher.publish(new SystemEvent(SystemEventType.PASTED_CHANNEL_UNIT_PROPERTIES, carrierId, portId));
            }
        }

        /**
         * Pastes clipboard parameters into the port's channel unit. The checks run in order, and
         * each failure clears the busy cursor and shows its own sheet: no channel unit or type
         * NONE (paste1), no parameter flavor on the clipboard (paste2), a read that throws
         * (paste3), and an empty transfer, a non-ParameterSet object or an unsupported flavor
         * (paste4). After that, the source and target types choose between a warning, an error or
         * a direct import.
         */
        private void pasteParameters() {
            AssertUtil.assertTrue(!EventQueue.isDispatchThread());

            BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
            final AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController =
                    unitController == null ? null : unitController.getUnitType();
            boolean error = channelUnitController == null;

            ModuleType targetUnitType = ModuleType.NONE;

            if (!error) {
                targetUnitType = channelUnitController.getUnitType();
                error = targetUnitType.equals(ModuleType.NONE);
            }

            if (error) {
                logger.error("PortPopupMenuController.pasteParameters(): No channel unit found!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error1msg = resourceBundle.getString("portpopup.error.paste1");
                JOptionPane pane = new JOptionPane(error1msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            // Checked again at paste time, because setupMenuItems only checked the clipboard when
            // the menu opened.
            if (!ClipboardController.getInstance().isFlavorAvailable(parameterFlavor)) {
                logger.error("PortPopupMenuController.pasteParameters(): No matching flavor in clipboard!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error2msg = resourceBundle.getString("portpopup.error.paste2");
                JOptionPane pane = new JOptionPane(error2msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            Object object = null;

            try {
                Transferable transferable = ClipboardController.getInstance().getContents();
                error = transferable == null;
                if (!error) {
                    object = transferable.getTransferData(parameterFlavor);
                    // getTransferData can return any object; only a ParameterSet is accepted.
                    error = !(object instanceof ParameterSet);
                }
            } catch (UnsupportedFlavorException e) {
                error = true;
            } catch (Exception e) {
                logger.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error3msg = resourceBundle.getString("portpopup.error.paste3");
                JOptionPane pane = new JOptionPane(error3msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            if (error) {
                logger.error("PortPopupMenuController.pasteParameters(): Wrong transferable type in clipboard!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error4msg = resourceBundle.getString("portpopup.error.paste4");
                JOptionPane pane = new JOptionPane(error4msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            ParameterSet parameters;

            try {
                parameters = (ParameterSet) object;
            } catch (Exception e) {
                logger.error("PortPopupMenuController.pasteParameters(): Reading from clipboard failed!");
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                String error3msg = resourceBundle.getString("portpopup.error.paste3");
                JOptionPane pane = new JOptionPane(error3msg, JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                return;
            }

            ModuleType sourceUnitType = parameters.getType();
            // The direction compares the pasted set's source type with the port's target type. The
            // busy cursor is removed before any sheet appears.
            Direction direction = PluginController.getInstance().checkCompatibility(sourceUnitType, targetUnitType);
            BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());

            switch (direction) {
            case DOWNWARD:
                logger.info("PortPopupMenuController.pasteParameters(): " + "Detected downward compatible channel unit types (" +
                        sourceUnitType.toString() + " -> " + targetUnitType.toString() + ")!");
                // The warning pane uses the default option, and this callback imports whatever
                // result the sheet reports.
                SheetCallback downwardCallback = new SheetCallback() {
                    @Override
                    public void resultChosen(int result) {
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                // Polls every 200 ms until no sheet is shown and the frame is not
                                // sliding; an interrupt stops the wait, and the import still goes
                                // ahead.
                                while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                importParameters(parameters, channelUnitController);
                            }
                        };
                        USW800Application.getInstance().dispatch(run);
                    }
                };
                StringBuilder downwardBuilder = new StringBuilder();
                downwardBuilder.append(resourceBundle.getString("portpopup.warn.paste6a"));
                downwardBuilder.append('\n');
                downwardBuilder.append(resourceBundle.getString("portpopup.warn.paste6b"));
                downwardBuilder.append('\n');
                downwardBuilder.append(resourceBundle.getString("portpopup.warn.paste6c"));
                downwardBuilder.append('\n');
                downwardBuilder.append(resourceBundle.getString("portpopup.warn.paste6d"));
                JOptionPane pane = new JOptionPane(downwardBuilder.toString(), JOptionPane.WARNING_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, downwardCallback);
                break;
            // Same flow as DOWNWARD, but with the paste7 warning texts.
            case UPWARD:
                logger.info("PortPopupMenuController.pasteParameters(): " + "Detected upward compatible channel unit types (" +
                        sourceUnitType.toString() + " -> " + targetUnitType.toString() + ")!");
                SheetCallback upwardCallback = new SheetCallback() {
                    @Override
                    public void resultChosen(int result) {
                        Runnable run = new Runnable() {
                            @Override
                            public void run() {
                                while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {
                                    try {
                                        Thread.sleep(200);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                }
                                importParameters(parameters, channelUnitController);
                            }
                        };
                        USW800Application.getInstance().dispatch(run);
                    }
                };
                StringBuilder upwardBuilder = new StringBuilder();
                upwardBuilder.append(resourceBundle.getString("portpopup.warn.paste7a"));
                upwardBuilder.append('\n');
                upwardBuilder.append(resourceBundle.getString("portpopup.warn.paste7b"));
                upwardBuilder.append('\n');
                upwardBuilder.append(resourceBundle.getString("portpopup.warn.paste7c"));
                upwardBuilder.append('\n');
                upwardBuilder.append(resourceBundle.getString("portpopup.warn.paste7d"));
                // pane was declared in the DOWNWARD case; all cases of a switch share one scope,
                // so it is reassigned here.
                pane = new JOptionPane(upwardBuilder.toString(), JOptionPane.WARNING_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, upwardCallback);
                break;
            // For incompatible types nothing is imported. The error sheet names both types by
            // their GUI string, each followed by its plugin unit's description in parentheses when
            // one is found.
            case NONE:
                logger.error("PortPopupMenuController.pasteParameters(): " + "Incompatible channel unit types (" +
                        sourceUnitType.toString() + " -> " + targetUnitType.toString() + ")!");
                Channel sourceUnit = PluginController.getInstance().findUnit(sourceUnitType, false);
                Channel targetUnit = PluginController.getInstance().findUnit(targetUnitType, false);
                StringBuilder noneBuilder = new StringBuilder();
                noneBuilder.append(resourceBundle.getString("portpopup.error.paste5a"));
                noneBuilder.append('\n');
                noneBuilder.append(resourceBundle.getString("portpopup.error.paste5b"));
                noneBuilder.append(' ');
                noneBuilder.append(sourceUnitType.getGuiString(null));
                if (sourceUnit != null) {
                    noneBuilder.append(" (");
                    noneBuilder.append(sourceUnit.getDescription());
                    noneBuilder.append(')');
                }
                noneBuilder.append('\n');
                noneBuilder.append(resourceBundle.getString("portpopup.error.paste5c"));
                noneBuilder.append(' ');
                noneBuilder.append(targetUnitType.getGuiString(null));
                if (targetUnit != null) {
                    noneBuilder.append(" (");
                    noneBuilder.append(targetUnit.getDescription());
                    noneBuilder.append(')');
                }

                pane = new JOptionPane(noneBuilder.toString(), JOptionPane.ERROR_MESSAGE);
                USW800Frame.getInstance().showOptionSheet(pane, null);
                break;
            // Any other direction imports at once on this thread, with no sheet.
            default:
                importParameters(parameters, channelUnitController);
                break;
            }
        }

        /**
         * Does nothing when the composition has no type or the port's controller is not a
         * UfoCompactPlusControllerBase. Otherwise it waits until sheets and sliding have ended,
         * then, under a busy cursor, publishes RELOAD, sends the power-on reset and runs the unit
         * controller.
         */
        private void powerOnReset() {
            if (compositionController.getCompositionType() == null) {
                return;
            }

            AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController = unitController.getUnitType();

            if (channelUnitController instanceof UfoCompactPlusControllerBase) {
                CarrierId carrierId = compositionController.getRoute();
                ModulePortId portId = unitController.getUnitId();
                while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

                try {
                    eventPublisher.publish(new SystemEvent(SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));
                    ((UfoCompactPlusControllerBase) channelUnitController).sendPowerOnReset();
                    // Runs the CompositionUnit on this thread, whereas reloadUnit hands it to the
                    // dispatcher.
                    unitController.run();
                } finally {
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            }
        }

        /**
         * Publishes RELOAD for the port and dispatches the CompositionUnit itself as the runnable.
         * There is no channel unit check here, which fits reload being enabled even for ports of
         * type NONE.
         */
        private void reloadUnit() {
            if (compositionController.getCompositionType() == null) {
                return;
            }

            CarrierId carrierId = compositionController.getRoute();
            ModulePortId portId = unitController.getUnitId();
            eventPublisher.publish(new SystemEvent(SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));
            USW800Application.getInstance().dispatch(unitController);
        }

        /**
         * Same steps as powerOnReset, but sends the check command instead of the power-on reset. It
         * is reached from the factory-settings item.
         */
        private void resetToFactory() {
            if (compositionController.getCompositionType() == null) {
                return;
            }

            AbstractChannelUnitController<? extends ChannelNavigationUnit, ? extends Channel> channelUnitController = unitController.getUnitType();

            if (channelUnitController instanceof UfoCompactPlusControllerBase) {
                CarrierId carrierId = compositionController.getRoute();
                ModulePortId portId = unitController.getUnitId();
                // Polls every 200 ms until no sheet is shown and the frame is not sliding; an
                // interrupt ends the wait early.
                while (USW800Frame.getInstance().isSheetShown() || USW800Frame.getInstance().isSliding()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());

                try {
                    eventPublisher.publish(new SystemEvent(SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));
                    ((UfoCompactPlusControllerBase) channelUnitController).sendCheckCommand();
                    unitController.run();
                } finally {
                    BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
                }
            }
        }
    }

    /**
     * The same flavor instance serves the Paste enablement check when the menu opens and the
     * clipboard checks and reads in pasteParameters.
     */
    private static final DataFlavor parameterFlavor = new ParameterDataFlavor();
    private static final Logger logger = Logger.getLogger(PortPopupMenuController.class);
    /** The resource bundle */
    private static final LocalizedResources resourceBundle =
            LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Wires one listener to the items and sets enablement from the port's current unit. A port
     * with no channel unit counts as NONE, which leaves only reload enabled. Properties and copy
     * need a known type with a plugin unit. Factory settings and power-on reset also need a ready
     * composition controller and an isOtherFamily type. Paste also needs parameter data on the clipboard when
     * the menu opens.
     */
    private void setupMenuItems(PortPopupMenu menu, Composition compositionController, CompositionUnit unitController) {
        // Read once, when the menu is set up; a later change in readiness does not update this
        // menu's items.
        boolean ready = USW800Frame.getInstance().getCompositionController().isReady();
        PopupActionListener listener = new PopupActionListener(compositionController, unitController);
        for (int i = 0; i < menu.getItems().size(); i++) {
            menu.getItems().get(i).addActionListener(listener);
        }
        menu.getReloadItem().setActionCommand("POPUP_RELOAD");
        menu.getReloadItem().addActionListener(listener);
        menu.getFactorySettingsItem().addActionListener(listener);
        menu.getPowerOnResetItem().addActionListener(listener);
        menu.getPropertiesItem().addActionListener(listener);
        menu.getCopyItem().addActionListener(listener);
        menu.getPasteItem().addActionListener(listener);

        ChannelUnit channelUnit = SystemValueController.getInstance().getChannelUnit(compositionController.getRoute(), unitController.getUnitId());
        // Example: a found plugin type that is not isOtherFamily, with the composition ready and
        // no parameter data on the clipboard, enables reload, properties and copy, and disables
        // factory settings, power-on reset and paste.
        ModuleType unitType = channelUnit == null ? ModuleType.NONE : channelUnit.getType();
        boolean unitfound = PluginController.getInstance().hasUnit(unitType);
        menu.getPropertiesItem().setEnabled(!unitType.equals(ModuleType.NONE) && unitfound);
        menu.getReloadItem().setEnabled(true);
        menu.getFactorySettingsItem()
                .setEnabled(!unitType.equals(ModuleType.NONE) && ready && unitType.isOtherFamily() && unitfound);
        menu.getPowerOnResetItem().setEnabled(!unitType.equals(ModuleType.NONE) && ready && unitType.isOtherFamily() && unitfound);
        menu.getCopyItem().setEnabled(!unitType.equals(ModuleType.NONE) && unitfound);
        menu.getPasteItem().setEnabled(!unitType.equals(ModuleType.NONE) && ClipboardController.getInstance().isFlavorAvailable(parameterFlavor)
                && unitfound);
    }

    @Override
    public void show(CompositionUnit unitController, Component component, int x, int y) {
        // A new menu and a new listener are made on every show, so listeners and enablement from
        // earlier menus never carry over.
        PortPopupMenu menu = new PortPopupMenu();
        // The composition comes from the unit itself; its route and the unit id locate the port's
        // channel unit.
        setupMenuItems(menu, unitController.getCurrentComposition(), unitController);
        menu.show(component, x, y);
    }
}
