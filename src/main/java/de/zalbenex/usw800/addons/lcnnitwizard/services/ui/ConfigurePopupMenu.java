/*
 * Context menu for a JXTable with four row-selection commands: mark all, select up to the start,
 * select down to the end, and remove the selection. Each item reports to this menu as its action
 * listener, and actionPerformed forwards the clicked item to the matching RowSelectionHelper call.
 * show passes the table, the menu and the click point to the helper's start method before the menu
 * appears, so the helper has that context before any item can be chosen.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.services.ui;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.channeltable.transfer.RowSelectionHelper;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

public class ConfigurePopupMenu extends JPopupMenu implements ActionListener {
    
    /**
     * The bundle name is built from the language preference only once, when the class loads, so a
     * later language change does not reach this menu.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );
    private final JMenuItem markAllItem;
    private final JMenuItem removeSelectionItem;
    private final JMenuItem selectDownItem;
    private final JMenuItem selectUpItem;
    private final RowSelectionHelper actions;

    public ConfigurePopupMenu( @Nonnull RowSelectionHelper actions ){
        this.actions = actions;
        markAllItem = new JMenuItem( messages.getString("configurelcntablepopupmenu.menuitemmarkall"), messages.getIcon("configurelcntablepopupmenu.menuitemmarkall") );
        selectDownItem = new JMenuItem( messages.getString("configurelcntablepopupmenu.menuitemselectdown"), messages.getIcon("configurelcntablepopupmenu.menuitemselectdown") );
        selectUpItem = new JMenuItem( messages.getString("configurelcntablepopupmenu.menuitemselectup"), messages.getIcon("configurelcntablepopupmenu.menuitemselectup") );
        removeSelectionItem = new JMenuItem( messages.getString("configurelcntablepopupmenu.removeselection"), messages.getIcon("configurelcntablepopupmenu.removeselection") );
        add(markAllItem);
        add(selectUpItem);
        add(selectDownItem);
        add(removeSelectionItem);
        markAllItem.addActionListener(this);
        selectUpItem.addActionListener(this);
        selectDownItem.addActionListener(this);
        removeSelectionItem.addActionListener(this);
    }

    @Override
	public void actionPerformed(ActionEvent e){
        // The event source is compared with each item in turn, and an event from any other source
        // does nothing.
        if (e.getSource().equals(markAllItem)){
            actions.selectAll();
        }
        else if (e.getSource().equals(selectUpItem)){
        	actions.selectToStart();
        }
        else if (e.getSource().equals(selectDownItem)){
        	actions.selectToEnd();
        }
        else if (e.getSource().equals(removeSelectionItem)){
            actions.clearRows();
        }
    }

    public void setMarkAllItemEnabled(boolean enabled){
        markAllItem.setEnabled(enabled);
    }

    public void setRemoveSelectionItemEnabled(boolean enabled){
        removeSelectionItem.setEnabled(enabled);
    }

    public void setSelectDownItemEnabled(boolean enabled){
        selectDownItem.setEnabled(enabled);
    }

    public void setSelectUpItemEnabled(boolean enabled){
        selectUpItem.setEnabled(enabled);
    }

    @Override
	public void show(Component invoker, int x, int y){
    	final JXTable t = (JXTable) invoker;
    	actions.start(t, this, x, y);
        markAllItem.setEnabled(true);
        selectUpItem.setEnabled(true);
        selectDownItem.setEnabled(true);
        removeSelectionItem.setEnabled(t.getSelectedRowCount()>0 );
        super.show(invoker, x, y);
    }
}
