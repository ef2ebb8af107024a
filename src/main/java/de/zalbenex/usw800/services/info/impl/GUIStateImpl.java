package de.zalbenex.usw800.services.info.impl;

import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.services.info.GUIState;

import javax.swing.SwingUtilities;

import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("GUIStateImpl")
@Scope("singleton")
@Lazy(true)
public class GUIStateImpl implements GUIState {

    /**
     * Volatile so that a value set on one thread is seen by readers on any other thread without
     * locking.
     */
    private volatile boolean blocked = false;

    /** @return instance of {@link GuiUpdater} */
    @Lookup
    protected GuiUpdater getGuiEnDisabler() {
        // Spring replaces this body through the lookup override; the updater is fetched on every
        // call.
        return null;
    }


    /** {@inheritDoc} */
    @Override
    public boolean isBlocked() {
        return blocked;
    }

    /** {@inheritDoc} */
    @Override
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** {@inheritDoc} */
    @Override
    public void updateGuiEnabled() {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                getGuiEnDisabler().update();
                getGuiEnDisabler().refreshMenu();
            }
        };
        // On the event dispatch thread the update runs directly; from any other thread it is
        // passed to the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
