/*
 * Base class for composition units such as carrier and port controllers. It holds the unit's
 * composition, its port id, a cancel flag, an index and a list of unit listeners. Spring supplies
 * the ApplicationContext through setApplicationContext, and subclasses read it with
 * getApplicationContext. run delegates to the abstract update with progress enabled.
 * dispatchUpdate passes the controller itself to the application dispatcher. dispose returns the
 * flag, index and listener list to their starting values, so the instance can be set up again.
 */
package de.zalbenex.usw800.composition.controller.base;

import com.surelogic.NonNull;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.services.events.port.IPortEventPublisher;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class AbstractController implements CompositionUnit, ApplicationContextAware {
    /**
     * Set by the constructor; volatile makes a reference written on one thread visible to threads
     * that later call getComposition.
     */
    protected volatile Composition          composition;
    @Inject
    protected IPortEventPublisher           portEventPublisher;

    /**
     * Get composition where this controller was added to.
     * 
     * @return Composition of this controller
     */
    @Override
    @NonNull
    public Composition getComposition() {
        return composition;
    }

    /**
     * Set to true by onCancel, read through isCancelled, and set back to false by dispose.
     */
    protected boolean                       cancelled   = false;
    protected volatile boolean              updating  = false;
    /**
     * Guarded by its own monitor. addListener and dispose both lock it.
     */
    protected final List<UnitListener> listeners = new ArrayList<UnitListener>();
    private final ModulePortId                  portId;
    private ApplicationContext              applicationContext;
    /**
     * Written only through setIndex here, and reset to 0 by dispose.
     */
    protected int                           index     = 0;

    public AbstractController(final Composition composition, final ModulePortId portId) {
        super();
        this.portId = portId;
        this.composition = composition;
    }

    @Override
    public void addListener(final UnitListener listener) {
        // The contains check and the add happen under one lock, so concurrent callers cannot
        // register the same listener twice (equality follows UnitListener.equals).
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onCancel() {
        cancelled = true;
    }

    @Override
    public void dispose() {
        // Puts cancelled, index and the listener list back to their initial values.
        cancelled = false;
        index = 0;
        synchronized (listeners) {
            listeners.clear();
        }
    }

    protected ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public ModulePortId getUnitId() {
        return portId;
    }

    protected boolean isCancelled() {
        return cancelled;
    }

    public abstract void update(final boolean showProgress);

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void run() {
        // Always asks for progress display. Subclasses decide what update does with it.
        update(true);
    }

    /**
     * Spring calls this because the class is ApplicationContextAware; until it has run,
     * getApplicationContext returns null, and subclasses that create beans through it would fail.
     */
    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public void setIndex(final int index) {
        this.index = index;
    }
    
    @Override
    public void dispatchUpdate() {
        // Passes the controller itself, not a fresh task, to the application dispatcher.
        USW800Application.getInstance().dispatch(this);
    }
}
