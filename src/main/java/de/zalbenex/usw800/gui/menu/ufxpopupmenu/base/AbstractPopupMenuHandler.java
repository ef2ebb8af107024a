/*
 * Implements the popup controller by creating a new menu through createMenu on every show, binding
 * one action listener tied to the given Composition, and then displaying the menu. The listener
 * compares each item's action command with the localized identify and properties labels. It hands
 * the matching Composition call to the application's dispatch. Identify is enabled only while the
 * Composition reports itself active, and properties is always enabled.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.base;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.composition.controller.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.UfxPopupMenuController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class AbstractPopupMenuHandler<T extends AbstractPopupMenu> implements UfxPopupMenuController {
    private static class MenuItemActionListener implements ActionListener {
        private final Composition controller;

        public MenuItemActionListener(Composition controller) {
            this.controller = controller;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // menu items are identified by their localized label
            String command = e.getActionCommand();

            // The properties label triggers showFrame and the identify label triggers sendIdentify; each
            // call is handed to the application's dispatch instead of running inline in the
            // listener. Labels matching neither key are ignored.
            if (command.equals(resources.getString("portpopup.properties"))) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        controller.showFrame();
                    }
                };

                USW800Application.getInstance().dispatch(action);
            } else if (command.equals(resources.getString("portpopup.identify"))) {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        controller.sendIdentify();
                    }
                };

                USW800Application.getInstance().dispatch(action);
            }
        }
    }

    @Nonnull
    protected abstract T createMenu();

    /**
     * Same bundle base name and language as AbstractPopupMenu, so the labels compared in the
     * listener are the same strings the menu items were created with.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * One listener instance is shared by every item of the menu. For extra items from getItems it
     * acts only if their action command equals one of the two labels, since a JMenuItem's command
     * defaults to its text.
     */
    protected void bindListeners(T menu, Composition controller) {
        MenuItemActionListener actionListener = new MenuItemActionListener(controller);

        for (int i = 0; i < menu.getItems().size(); i++) {
            menu.getItems().get(i).addActionListener(actionListener);
        }

        menu.getPropertiesItem().addActionListener(actionListener);
        menu.getPropertiesItem().setEnabled(true);
        menu.getIdentifyItem().addActionListener(actionListener);
        // The enabled state is read from isActive once, at bind time.
        menu.getIdentifyItem().setEnabled(controller.isActive());
    }

    @Override
    public void show(Composition<? extends CompositionUnit> controller, Component invoker, int x, int y) {
        // A fresh menu is built per call, and its listeners are bound before show so no item is
        // displayed without one.
        T menu = createMenu();
        bindListeners(menu, controller);
        menu.show(invoker, x, y);
    }
}
