/*
 * Builds a popup menu holding one delete item whose text and icon come from the localized security
 * bundle, and forwards each click on that item to the DeleteListener given at construction.
 * setDeleteEnabled lets the owner grey the item out, for example when nothing is selected.
 */
package de.zalbenex.usw800.gui.dialog.pref.credentials;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class SystemCredentialsPopupMenu extends JPopupMenu
{
    /**
     * Resolved once, when the class loads, from the language set at that moment; later changes to
     * the language preference do not reach this bundle.
     */
    private static final LocalizedResources resourceBundle =
            LocalizedResources.getInstance("resource.i18n.security" +
                                           LanguagePrefs.getInstance().getLanguage());
    private final JMenuItem deleteItem;
    private final DeleteListener listener;

    public interface DeleteListener
    {
        void onDelete();
    }

    public SystemCredentialsPopupMenu(@Nonnull final DeleteListener listener)
    {
        this.listener = listener;
        deleteItem = new JMenuItem(resourceBundle.getString(
                "systemcredentialstablepopupmenu.delete.item"));
        deleteItem.setIcon(
                resourceBundle.getIcon("systemcredentialstablepopupmenu.delete.item"));
        add(deleteItem);

        // The listener is only called from this action, on the thread that delivers the menu
        // event.
        deleteItem.addActionListener(new DeleteAction());
    }

    public void setDeleteEnabled(final boolean value)
    {
        deleteItem.setEnabled(value);
    }

    private class DeleteAction implements ActionListener
    {
        @Override
        public void actionPerformed(final ActionEvent e)
        {
            listener.onDelete();
        }
    }
}
