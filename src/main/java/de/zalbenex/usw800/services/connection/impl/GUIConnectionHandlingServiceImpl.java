/*
 * Closes the connected system for the GUI. It can first ask the user to save and block until that
 * dialog is answered. It then announces the close through system events, shuts down the carrier
 * composition model and refreshes GUI enablement. Collaborators come from the Spring container
 * through lookup methods, so each call fetches the container's current bean.
 */
package de.zalbenex.usw800.services.connection.impl;

import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.EventDispatcher;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.services.connection.ConnectionHandlingService;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.GUIState;

import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * This is a lazy singleton: Spring builds the one instance on first request instead of at context
 * start, and callers find it by this bean name.
 */
@Service(value = "DefaultGUIConnectionHandlingServiceImpl")
@Scope(scopeName = ConfigurableBeanFactory.SCOPE_SINGLETON)
@Lazy(value = true)
class GUIConnectionHandlingServiceImpl implements ConnectionHandlingService {
    protected GUIConnectionHandlingServiceImpl() {
    }

    @Override
    public boolean closeSystem(final boolean save, final boolean keepLastLoginCredentials) {
        final SaveWaiter waiter = new SaveWaiter();

        if (save) {
            // confirmClose receives the waiter as its dialog callback, and await then holds this
            // thread until resultChosen releases the semaphore.
            SaveController.getInstance().confirmClose(waiter);
            waiter.await();
        }

        // Any answer other than YES leaves saved false, and so does an interrupted wait before any
        // answer. Either case aborts the close before anything is published or shut down.
        if (save && !waiter.isSaved()) {
            return false;
        }

        // Publish close system event
        getSystemEventPublisher().publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));

        // Credentials are dropped only after the close event has gone out, and the model is shut
        // down before the GUI state is refreshed.
        if (!keepLastLoginCredentials) {
            getSystemEventPublisher().publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
        }

        // Dispose model
        getCarrierCompositionController().shutdown();

        // Update gui
        getGuiState().updateGuiEnabled();

        return true;
    }

    @Lookup
    protected EventDispatcher getGlobalThreadPool() {
        return null;
    }

    @Lookup
    protected Demultiplexer getGlobalCommManager() {
        return null;
    }

    @Lookup
    protected ISystemEventPublisher getSystemEventPublisher() {
        return null;
    }

    @Lookup
    protected CarrierCompositionController getCarrierCompositionController() {
        return null;
    }

    @Lookup
    protected GUIState getGuiState() {
        return null;
    }

    /**
     * Blocks until the save dialog has been answered; result 0 counts as saved.
     */
    private class SaveWaiter
            implements SheetFrame.SheetCallback {
        /**
         * The semaphore starts with no permits, so acquire blocks until the single release in
         * resultChosen.
         */
        private final Semaphore done = new Semaphore(0);
        private boolean saved;

        @Override
        public void resultChosen(final int result) {
            saved = result == JOptionPane.YES_OPTION;
            done.release();
        }

        public boolean isSaved() {
            return saved;
        }

        public void await() {
            try {
                done.acquire();
            } catch (InterruptedException ex) {
                // Interruption is ignored
            }
        }
    }
}
