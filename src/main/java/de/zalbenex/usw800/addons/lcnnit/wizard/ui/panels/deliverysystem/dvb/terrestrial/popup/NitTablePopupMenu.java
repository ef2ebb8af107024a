/*
 * A right-click menu for NIT tables with add, edit, remove and mark-all entries, each forwarding
 * to a SelectionActions handler. Before each show, the handler receives the table, this menu and
 * the click position, so it can enable or disable entries through the four setters.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.deliverysystem.dvb.terrestrial.popup;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.dvbt.table.actions.SelectionActions;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

public class NitTablePopupMenu extends JPopupMenu implements ActionListener {

    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
    private final SelectionActions handler;
    /**
     * Kept as fields because actionPerformed tells the items apart by comparing the event source
     * with each of them.
     */
    private final JMenuItem addItem, editItem, markAllItem, removeItem;

    public NitTablePopupMenu(@Nonnull SelectionActions handler) {
        this.handler = handler;
        addItem = new JMenuItem(bundle.getString("nittablepopupmenu.add.title"), bundle.getIcon("nittablepopupmenu.add"));
        markAllItem = new JMenuItem(bundle.getString("nittablepopupmenu.mark.all"), bundle.getIcon("nittablepopupmenu.mark.all"));
        removeItem = new JMenuItem(bundle.getString("nittablepopupmenu.selected.entries.remove"), bundle.getIcon("nittablepopupmenu.selected.entries.remove"));
        editItem = new JMenuItem(bundle.getString("nittablepopupmenu.edit.title"), bundle.getIcon("nittablepopupmenu.edit"));

        // The menu order is add, edit, a separator, remove, a separator, then mark all. The order
        // in which the items are created above has no effect on it.
        add(addItem);
        add(editItem);
        addSeparator();
        add(removeItem);
        addSeparator();
        add(markAllItem);

        editItem.addActionListener(this);
        addItem.addActionListener(this);
        markAllItem.addActionListener(this);
        removeItem.addActionListener(this);
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        if (handler != null) {
            // Each click calls exactly one handler method, chosen by which of the four items fired
            // the event.
            if (e.getSource().equals(addItem)) {
                handler.add();
            } else if (e.getSource().equals(markAllItem)) {
                handler.selectAll();
            } else if (e.getSource().equals(removeItem)) {
                handler.remove();
            } else if (e.getSource().equals(editItem)) {
                handler.edit();
            }
        }
    }

    public void setAddEnabled(boolean isEnabled) {
        addItem.setEnabled(isEnabled);
    }

    public void setEditEnabled(boolean isEnabled) {
        editItem.setEnabled(isEnabled);
    }

    public void setMarkAllEnabled(boolean isEnabled) {
        markAllItem.setEnabled(isEnabled);
    }

    public void setRemoveEnabled(boolean isEnabled) {
        removeItem.setEnabled(isEnabled);
    }

    @Override
    public void show(final Component invoker, final int x, final int y) {
        // The invoker must be a JXTable; any other component makes this cast throw a
        // ClassCastException before the menu appears.
        final JXTable table = (JXTable) invoker;
        // The handler updates the entries before super.show, so their enabled state is already set
        // when the menu becomes visible.
        handler.updateState(table, this, x, y);
        super.show(invoker, x, y);
    }

}
