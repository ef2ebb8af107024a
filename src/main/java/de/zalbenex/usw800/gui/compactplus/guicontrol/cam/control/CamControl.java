/*
 * Drives the CAM menu (MMI) screen of one component. It builds the menu, history and settings
 * views and turns user actions into MMI command beans, which the unit dialog API writes on its
 * worker. It also refreshes the views from polled status. Menu and history actions first enter a
 * busy state on the Swing thread: the action listener is removed and a wait cursor is shown. When
 * a command is actually written, that busy state ends only when a later setParameters call polls
 * fresh status, because its panel update finishes with exitBusyState. Settings changes go through
 * executeRequest instead; its busy state covers only the settings box and ends in its own finally
 * block.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.control;

import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.dvb.EncodingException;
import de.zalbenex.dvb.text.DvbString;
import de.zalbenex.dvb.text.ValueListener;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.model.HistoryEvent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.control.HistoryListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.dialog.history.control.CamHistoryHandler;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.items.CamItem;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.menu.CamMenuController;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.menu.CamMenuListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.IntegerValue;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.TextValue;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.values.messages.CamMessage;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.presenter.CamMmiListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.settings.presenter.CamMmiPresenter;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cam.mmi.ui.factory.ScreenFactory;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.command.mmi.menu.item.MMIAnswerInputRequestCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIChooseMenuItemCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIClearFromHistoryCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMICloseCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMINavigateBackCommandBean;
import de.zalbenex.usw800.command.mmi.menu.item.MMIOpenCommandBean;
import de.zalbenex.usw800.a.a.c.beans.cam.CamControllerConfigurationBean;
import de.zalbenex.usw800.config.enums.CamSlotState;
import de.zalbenex.usw800.a.a.bean.container.status.BasicStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiBaseBean;
import de.zalbenex.usw800.a.a.j.b.mmi.MmiStatusBean;
import de.zalbenex.usw800.value.AutomaticClosingOfCamInitiatedMMI;
import de.zalbenex.usw800.value.CamName;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DvbStringBytes;
import de.zalbenex.usw800.value.Index;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.Cursor;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class CamControl extends AbstractGuiControl {

    private static final Logger LOG = Logger.getLogger(CamControl.class);

    /**
     * Presenter of the settings view. Unlike the other parts it is final, and release() disposes
     * it but does not null it.
     */
    private final CamMmiPresenter commandSet;

    // UI
    private CamPanels view;
    private CamMenuController pageModel;
    private CamHistoryHandler historyModel;

    /**
     * Single CamActions instance that receives menu, history and presenter callbacks. It is added
     * and removed as the busy states start and end.
     */
    private CamActions listener;

    /**
     * Slot state from the last poll that updated the panels. It stays null until that first
     * update.
     */
    private volatile CamSlotState cachedState = null;

    /**
     * MMI change counter from the last successful panel update. While it is null, setParameters
     * always polls.
     */
    private volatile ChangeCounter lastState = null;

    /**
     * Ready flag from the last successful update. Like lastState, a null value forces
     * setParameters to poll.
     */
    private volatile Boolean camReady = null;
    private final String instanceName;

    private volatile UnitDialogApi unitAccess;
    private volatile ComponentIndex context;
    /**
     * Polling template built once by initHandlers. Every readValue call reuses this same object,
     * and release() frees it.
     */
    private CamControllerStatusBean handlerChain;

    /**
     * The three sub-views are created before CamPanels because it needs their panels. This
     * constructor registers no listener, so menu and history callbacks reach CamActions only after
     * registerListener runs through exitBusyState or resume.
     */
    public CamControl(final String instanceName, final UnitDialogApi unitAccess, final ComponentIndex context) {
        this.instanceName = instanceName;
        this.context = context;
        this.listener = new CamActions();

        this.historyModel = new CamHistoryHandler();
        this.pageModel = new CamMenuController();
        this.commandSet = new CamMmiPresenter(unitAccess, context);

        this.view = new CamPanels(pageModel.getView(), historyModel.getHistoryPanel(), getCommandSet().getSettingsPanel());
        this.unitAccess = unitAccess;

        initHandlers();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Called from CamActions before a command is posted. Detaching the listener first means
     * further menu and history events no longer reach CamActions while the command is pending. The
     * header then gets a wait cursor and both models show their busy look.
     */
    void enterBusyState() {
        unregisterListener();

        view.setPanelCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        pageModel.showBusy();
        historyModel.showBusy();
    }

    private void unregisterListener() {
        pageModel.removeListener(listener);
        historyModel.removeHistoryListener(listener);
    }

    /**
     * Detaches CamActions from the menu and history models, and through setupCommands from the
     * presenter as well. refresh() pairs it with resume().
     */
    public void suspend() {
        unregisterListener();

        setupCommands();
    }

    /**
     * Busy state for a settings request. Only the settings box gets the wait cursor. The presenter
     * gets its own listener and loses CamActions through setupCommands, and is then activated.
     * exitBusyRefresh undoes each of these steps.
     */
    private void enterBusyRefresh() {
        view.setSettingsCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        setupCommands();

        getCommandSet().activate();
    }

    /**
     * Registers the presenter's own listener and removes CamActions from it. finishRefresh
     * reverses both steps.
     */
    private void setupCommands() {
        getCommandSet().registerListener();
        getCommandSet().removeListener(listener);
    }

    /**
     * Disposes the sub-views and the polling template and nulls their fields. Nothing may call
     * into this control afterwards, because view, pageModel, historyModel and unitAccess are then
     * null.
     */
    public void release() {
        pageModel.dispose();
        historyModel.removeHistoryListenerAndDispose();

        getCommandSet().dispose();

        // Empties the TabPanel before the view reference is dropped.
        view.clearTabs();

        view = null;
        unitAccess = null;

        pageModel = null;
        historyModel = null;

        listener = null;

        if (handlerChain != null) {
            handlerChain.release();
            handlerChain = null;
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onShow() {
    }

    /**
     * Undoes enterBusyState on the Swing thread. It is reached from stopBusy when no command was
     * written or when one failed, and at the end of every panel update in setParameters.
     */
    private void exitBusyState() {
        // re-enable panel
        view.setPanelCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        registerListener();

        pageModel.hideBusy();
        historyModel.hideBusy();
    }

    /**
     * Removing before adding keeps repeated calls, such as an exitBusyState without a matching
     * enterBusyState, from attaching CamActions more than once per model.
     */
    private void registerListener() {
        unregisterListener();

        pageModel.addListener(listener);
        historyModel.addHistoryListener(listener);
    }

    /**
     * Counterpart of suspend. It reattaches CamActions to the menu and history models and to the
     * presenter.
     */
    public void resume() {
        registerListener();

        finishRefresh();
    }

    /**
     * Runs on the Swing thread from executeRequest's finally block. It therefore follows every
     * settings request, whether the request succeeded, was refused or threw.
     */
    private void exitBusyRefresh() {
        // re-enable panel
        view.setSettingsCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        finishRefresh();

        getCommandSet().suspend();
    }

    /**
     * Calls setupCommands and then reverses it. The presenter ends with its own listener
     * unregistered and CamActions added.
     */
    private void finishRefresh() {
        setupCommands();

        getCommandSet().unregisterListener();
        getCommandSet().addListener(listener);
    }

    private final ComponentIndex getContext() {
        return context;
    }

    private final CamMenuController getPageModel() {
        return pageModel;
    }

    /**
     * The whole TabPanel, with its header and settings boxes. getPanel returns the same object.
     */
    public CamPanels.TabPanel getConfigPanel() {
        return view.getTabs();
    }

    @Override
    public JPanel getPanel() {
        return getConfigPanel();
    }

    private final ChangeCounter getLastState() {
        return lastState;
    }

    private final CamHistoryHandler getHistoryModel() {
        return historyModel;
    }

    private UnitDialogApi getUnitAccess() {
        return unitAccess;
    }

    private CamControllerStatusBean getHandlerChain() {
        return handlerChain;
    }

    private CamMmiPresenter getCommandSet() {
        return commandSet;
    }

    /**
     * resume is in finally, so the listeners come back even when the presenter refresh throws.
     */
    public void refresh() {
        suspend();

        try {
            // refresh all parts
            getCommandSet().refresh();
        } finally {
            resume();
        }
    }

    /**
     * Template passed to every polling read. It names this component and carries empty MMI status,
     * change counter and PID status parts.
     */
    private final void initHandlers() {
        handlerChain = new CamControllerStatusBean();
        handlerChain.setComponentIndex(getContext());
        handlerChain.setMmiStatus(new MmiStatusBean());
        handlerChain.setChangeCounters(new ChangeCountersBean());
        handlerChain.setPidStatus(new BasicStatusBean());
    }

    /**
     * Reads fresh status for this component, using handlerChain as the request template, and casts
     * the answer. setParameters treats a null result as a failed poll.
     */
    private CamControllerStatusBean requestPollingData() {
        return (CamControllerStatusBean) getUnitAccess().readValue(true, getHandlerChain());
    }

    private final void setLastState(final ChangeCounter state) {
        lastState = state;
    }

    /**
     * Writes a settings change. It starts the settings busy state on the calling thread, marks the
     * unit access active and posts the work to the worker. If access.hasChanges() is false, the
     * bean is applied directly. Otherwise it is applied only after readSingleValue reports OK.
     */
    void executeRequest(final CamControllerConfigurationBean bean) {
        enterBusyRefresh();

        final UnitDialogApi access = getUnitAccess();
        access.setActive(true);
        access.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (access.hasChanges()) {
                        // Timeout of 3 * 60000 = 180000, the same value every command write in
                        // CamActions uses.
                        final UnitDialogApi.ReadResult readResult = access.readSingleValue(true, bean, 3 * 60000);

                        if (UnitDialogApi.Outcome.OK.equals(readResult.result)) {
                            access.applyVariables(bean);
                        } else {
                            // restore the previous state in the UI
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    // The presenter is set to the opposite of the requested value,
                                    // which puts back the state it had before. A request for TRUE
                                    // restores FALSE, and any other value, null included, restores
                                    // TRUE.
                                    final AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMMI = bean.getAutomaticClosingOfCamInitiatedMMI();

                                    getCommandSet().setState(
                                            AutomaticClosingOfCamInitiatedMMI.TRUE.equals(automaticClosingOfCamInitiatedMMI)
                                                    ? AutomaticClosingOfCamInitiatedMMI.FALSE
                                                    : AutomaticClosingOfCamInitiatedMMI.TRUE);
                                }
                            });
                        }
                    } else {
                        access.applyVariables(bean);
                    }

                } catch (final Exception ex) {
                    // restore the previous state in the UI
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // Same reversal as the non-OK branch. An exception from the check, the
                            // read or the apply leaves the presenter showing its earlier value.
                            final AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMMI = bean.getAutomaticClosingOfCamInitiatedMMI();

                            getCommandSet().setState(
                                    AutomaticClosingOfCamInitiatedMMI.TRUE.equals(automaticClosingOfCamInitiatedMMI)
                                            ? AutomaticClosingOfCamInitiatedMMI.FALSE
                                            : AutomaticClosingOfCamInitiatedMMI.TRUE);
                        }
                    });

                } finally {
                    // finish even though we exit early
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            // Queued after any reversal posted above. invokeLater runs tasks in
                            // order, so the presenter has its old value back before the busy state
                            // ends.
                            exitBusyRefresh();
                        }
                    });
                }
            }
        });

    }

    /**
     * Receives pushed status beans and decides whether a full poll is needed. The beans are merged
     * into a local cache, and the status for this component is looked up by its component index.
     * If the change counter and slot state still match the last update, nothing happens. Otherwise
     * the full status is read, the panels are rebuilt on the Swing thread, and the cached values
     * are updated.
     */
    @Override
    public void setParameters(final List<CopyableBean<?>> list) {
        // While the panel is not on screen, the pushed beans are ignored and no poll is made.
        if (view.isShowing()) {
            ObjectCache localCache = new ObjectCache();
            for (final CopyableBean<?> bean : list) {
                localCache.merge(bean);
            }

            final CamControllerStatusBean pidBean = new CamControllerStatusBean();
            pidBean.setComponentIndex(getContext());
            final CamControllerStatusBean localPid = localCache.find(pidBean);

            // Skips only when a previous update exists and both the MMI change counter and the
            // slot state are unchanged. For example, with counter 7 cached, a pushed 7 with the
            // same slot state does nothing, while a pushed 8 polls. Before the first update
            // lastState is null, so the first check fails and localPid is not used.
            if (getLastState() != null && camReady != null
                    // if last state is differing or
                    && (getLastState() == null || getLastState().equals(localPid.getChangeCounters().getMmiChangeCounter()) == true)
                    // if state changed
                    && (cachedState == null || cachedState.equals(localPid.getPidStatus().getSlotState()) == true)) {
                // do nothing
            } else {
                // request new values
                // update dataholder var
                final CamControllerStatusBean currentPid = requestPollingData();

                // A null answer is only logged. The cached fields keep their values and the busy
                // state is not ended here.
                if (currentPid != null) {
                    final CamSlotState slotState = currentPid.getPidStatus().getSlotState();
                    final CamName camName = currentPid.getPidStatus().getCamName();
                    // Only CAM_READY counts as ready. Any other slot state, including null, gives
                    // false, which is handed to ScreenFactory along with the state itself.
                    final boolean ready = CamSlotState.CAM_READY.equals(slotState);

                    final MmiStatusBean data = currentPid.getMmiStatus();
                    final MmiBaseBean currentDisplay = data.getCurrentDisplay();
                    final List displayHistory = data.getDisplayHistory();

                    try {
                        // invokeAndWait blocks until the panels are updated, so the cached values
                        // below are stored only after the UI shows them. This method must
                        // therefore not run on the Swing event thread.
                        SwingUtilities.invokeAndWait(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    final CamMessage create = ScreenFactory.create(currentDisplay, ready, camName, slotState);

                                    getPageModel().setMessage(create);

                                    // update history
                                    getHistoryModel().setEntries(displayHistory);

                                    // now resize the tabbedpane by selecting
                                    // other index and switching to desired
                                    int currentSelection = view.getTabPane().getSelectedIndex();
                                    // Switching to the other of the first two tabs and back makes
                                    // the tabbed pane lay out again for the new content. From tab
                                    // 0 it goes to 1 and back; from any other index it goes to 0
                                    // and back.
                                    int nextSelection = currentSelection == 0 ? 1 : 0;

                                    view.getTabPane().setSelectedIndex(nextSelection);
                                    view.getTabPane().setSelectedIndex(currentSelection);
                                    // / sizing done
                                } finally {
                                    // In finally, so it ends any busy state a CamActions command
                                    // left running after a successful write, even if building the
                                    // message or setting the entries throws.
                                    exitBusyState();
                                }
                            }
                        });

                        // Reached only after the Swing update returned. If invokeAndWait throws,
                        // the error is logged and these fields keep their older values, so the
                        // next call compares against the previous update.
                        camReady = ready;
                        cachedState = slotState;
                        setLastState(currentPid.getChangeCounters().getMmiChangeCounter());

                    } catch (Exception e) {
                        LOG.error(e);
                    }
                } else {
                    LOG.fatal("Unable to receive polling data!! Module does not deliver the required data!!");
                }

            }
        }
    }

    /**
     * Turns menu, history and presenter callbacks into commands. Each menu or history handler
     * enters the busy state, builds a one-command list on the worker and writes it. It calls
     * stopBusy itself only when access.hasChanges() is false or an exception occurs. After a
     * write, the busy state lasts until setParameters updates the panels.
     */
    private class CamActions implements HistoryListener, CamMenuListener, CamMmiListener {

        void startBusy() {
            enterBusyState();
        }

        private void stopBusy() {
            exitBusyState();
        }

        private final ComponentIndex getContext() {
            return CamControl.this.getContext();
        }

        private UnitDialogApi getUnitAccess() {
            return CamControl.this.getUnitAccess();
        }

        @Override
        public void onBack() {
            // Called on the Swing thread before anything is posted, so the listener is already
            // detached when the command is built.
            startBusy();

            final UnitDialogApi access = getUnitAccess();
            access.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final MMINavigateBackCommandBean cmd = new MMINavigateBackCommandBean();
                        cmd.setComponentIndex(getContext());

                        final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                        list.add(cmd);

                        if (access.hasChanges()) {
                            // The busy state is not ended after this write. The next panel update
                            // in setParameters ends it through exitBusyState.
                            access.writeValues(true, list, 3 * 60000);
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                stopBusy();
                            }
                        });
                    }
                }
            });
        }

        /**
         * Clears the history from the message id of from through that of to, both taken as passed
         * in. The ids are read only when the posted runnable runs on the worker.
         */
        @Override
        public void onHistoryRangeRemoved(final HistoryEvent from, final HistoryEvent to) {
            startBusy();

            final UnitDialogApi access = getUnitAccess();
            access.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final MMIClearFromHistoryCommandBean cmd = new MMIClearFromHistoryCommandBean();
                        // No ordering of the two ids is checked or enforced here.
                        cmd.setFirstMessageId(from.getMessageId());
                        cmd.setLastMessageId(to.getMessageId());
                        cmd.setComponentIndex(getContext());

                        final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                        list.add(cmd);

                        if (access.hasChanges()) {
                            access.writeValues(true, list, 3 * 60000);
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                stopBusy();
                            }
                        });
                    }
                }
            });
        }

        @Override
        public void onCloseMenu() {
            startBusy();

            final UnitDialogApi access = getUnitAccess();
            access.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final MMICloseCommandBean cmd = new MMICloseCommandBean();
                        cmd.setComponentIndex(getContext());

                        final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                        list.add(cmd);

                        if (access.hasChanges()) {
                            access.writeValues(true, list, 3 * 60000);
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                stopBusy();
                            }
                        });
                    }
                }
            });
        }

        /**
         * Uses the same clear command as onHistoryRangeRemoved with the first and last id equal,
         * so a range of one entry is removed.
         */
        @Override
        public void onHistoryEntryRemoved(final HistoryEvent entry) {
            startBusy();

            final UnitDialogApi access = getUnitAccess();
            access.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final MMIClearFromHistoryCommandBean cmd = new MMIClearFromHistoryCommandBean();
                        cmd.setFirstMessageId(entry.getMessageId());
                        cmd.setLastMessageId(entry.getMessageId());
                        cmd.setComponentIndex(getContext());

                        final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                        list.add(cmd);

                        if (access.hasChanges()) {
                            access.writeValues(true, list, 3 * 60000);
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                stopBusy();
                            }
                        });
                    }
                }
            });
        }

        /**
         * Chooses what to send from the item type. An IntegerValue becomes a menu choice of its
         * value, and a TextValue becomes an answer to an input request. Any other item, null
         * included, becomes a menu choice with index 0.
         */
        @Override
        public void onOk(final CamItem selectedItem) {
            startBusy();

            if (selectedItem instanceof IntegerValue) {
                // Built on the Swing thread before posting, so the value sent is the one the item
                // held when OK was pressed.
                final Index index = new Index(new UnsignedInt(((IntegerValue) selectedItem).getValue()));

                final UnitDialogApi access = getUnitAccess();
                access.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final MMIChooseMenuItemCommandBean cmd = new MMIChooseMenuItemCommandBean();
                            cmd.setComponentIndex(getContext());
                            cmd.setItemIndex(index);

                            final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                            list.add(cmd);

                            if (access.hasChanges()) {
                                access.writeValues(true, list, 3 * 60000);
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        stopBusy();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    }
                });
            } else if (selectedItem instanceof TextValue) {
                // Text and encoding are read before posting, on the same thread as the click.
                final String text = ((TextValue) selectedItem).getText();
                final ValueListener encoding = ((TextValue) selectedItem).getEncoding();

                final UnitDialogApi access = getUnitAccess();
                access.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final MMIAnswerInputRequestCommandBean cmd = new MMIAnswerInputRequestCommandBean();
                            cmd.setComponentIndex(getContext());

                            // encode the answer as dvb string bytes
                            final DvbString enc = new DvbString(encoding, text);
                            DvbStringBytes dvb = null;
                            try {
                                // If the text cannot be encoded with the item's encoding, the
                                // first encoding candidate of the DvbString is tried instead. A
                                // second EncodingException is rethrown into the outer catch, which
                                // only ends the busy state, so no answer is sent. An empty
                                // candidate list throws as well and ends the same way.
                                dvb = new DvbStringBytes(enc.toBytes());
                            } catch (EncodingException ex) {
                                // retry with the first available encoding
                                enc.setEncoding(enc.getEncodingCandidates().get(0).encoding);
                                try {
                                    dvb = new DvbStringBytes(enc.toBytes());
                                } catch (EncodingException ex2) {
                                    throw ex2;
                                }
                            }

                            cmd.setAnswerText(dvb);

                            final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                            list.add(cmd);

                            if (access.hasChanges()) {
                                access.writeValues(true, list, 3 * 60000);
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        stopBusy();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    }
                });
            } else {
                final UnitDialogApi access = getUnitAccess();
                access.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final MMIChooseMenuItemCommandBean cmd = new MMIChooseMenuItemCommandBean();
                            cmd.setComponentIndex(getContext());
                            // Items that are neither IntegerValue nor TextValue always send index
                            // 0.
                            cmd.setItemIndex(new Index(new UnsignedInt(0)));

                            final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                            list.add(cmd);

                            if (access.hasChanges()) {
                                access.writeValues(true, list, 3 * 60000);
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {

                                    @Override
                                    public void run() {
                                        stopBusy();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    }
                });
            }
        }

        @Override
        public void onOpenMenu() {
            // Same flow as onBack, with an open command instead of navigate-back.
            startBusy();

            final UnitDialogApi access = getUnitAccess();
            access.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        final MMIOpenCommandBean cmd = new MMIOpenCommandBean();
                        cmd.setComponentIndex(getContext());

                        final List<CommandBean<?>> list = new LinkedList<CommandBean<?>>();
                        list.add(cmd);

                        if (access.hasChanges()) {
                            access.writeValues(true, list, 3 * 60000);
                        } else {
                            SwingUtilities.invokeLater(new Runnable() {

                                @Override
                                public void run() {
                                    stopBusy();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                stopBusy();
                            }
                        });
                    }
                }
            });
        }

        /**
         * Settings callback. Unlike the menu handlers it does not call startBusy; executeRequest
         * uses the settings-box busy state instead. A refused or failed write sets the presenter
         * back to the opposite value.
         */
        @Override
        public void onMmiEvent(AutomaticClosingOfCamInitiatedMMI automaticClosingOfCamInitiatedMMI) {
            final CamControllerConfigurationBean cmd = new CamControllerConfigurationBean();
            cmd.setComponentIndex(getContext());
            cmd.setAutomaticClosingOfCamInitiatedMMI(automaticClosingOfCamInitiatedMMI);

            executeRequest(cmd);
        }
    }

}
