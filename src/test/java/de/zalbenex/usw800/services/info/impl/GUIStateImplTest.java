/*
 * Checks that GUIStateImpl.updateGuiEnabled, called from the JUnit thread, makes both update and
 * refreshMenu of its GuiUpdater run on the AWT event thread. The updater is injected by overriding
 * getGuiEnDisabler. The empty invokeAndWait acts as a barrier: it returns only after the events
 * queued before it have run, so both calls are recorded before the list is read.
 */
package de.zalbenex.usw800.services.info.impl;

import static org.junit.Assert.assertEquals;

import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GUIStateImplTest {

    @Test
    public void updateFromAnotherThreadRunsOnTheEventThread() throws Exception {
        final List<Boolean> onEdt = new ArrayList<>();
        final GuiUpdater updater = new GuiUpdater() {

            @Override
            public void update() {
                onEdt.add(EventQueue.isDispatchThread());
            }

            @Override
            public void refreshMenu() {
                onEdt.add(EventQueue.isDispatchThread());
            }
        };
        GUIStateImpl state = new GUIStateImpl() {

            @Override
            protected GuiUpdater getGuiEnDisabler() {
                return updater;
            }
        };
        state.updateGuiEnabled();
        EventQueue.invokeAndWait(new Runnable() {

            @Override
            public void run() {
            }
        });
        assertEquals("[true, true]", onEdt.toString());
    }
}
