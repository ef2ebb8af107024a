/*
 * Offers a right-click menu for a service table whose five items each forward to one
 * ServiceTableSelector call: select all, select up, select down, clear selection and confirm. The
 * menu registers itself as listener on every item, and actionPerformed picks the call by the event
 * source. Before showing, show passes the table and the menu to the selector, then sets which
 * items are enabled from the table's current selection.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.panel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.hdreplacement.service.ServiceTableSelector;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

public class LcnTablePopupMenu extends JPopupMenu  implements ActionListener 
{

	private static final LocalizedResources resources = LocalizedResources
			.getInstance("resource.i18n.lcnnitwizard"
					+ 	LanguagePrefs.getInstance().getLanguage());

	private final ServiceTableSelector actions;
	
	private final JMenuItem markAllItem;
	
	private final JMenuItem removeCapsItem;
	
	private final JMenuItem removeSelectionItem;
	
	private final JMenuItem selectDownItem;
	
	private final JMenuItem selectUpItem;
	
    public LcnTablePopupMenu(@Nonnull final ServiceTableSelector actions)
    {
        this.actions = actions;
        // Each item uses the same resource key for both its text and its icon.
        this.markAllItem = new JMenuItem(resources.getString("configurelcntablepopupmenu.menuitemmarkall"), resources.getIcon("configurelcntablepopupmenu.menuitemmarkall"));
        this.selectDownItem = new JMenuItem(resources.getString("configurelcntablepopupmenu.menuitemselectdown"), resources.getIcon("configurelcntablepopupmenu.menuitemselectdown"));
        this.selectUpItem = new JMenuItem(resources.getString("configurelcntablepopupmenu.menuitemselectup"), resources.getIcon("configurelcntablepopupmenu.menuitemselectup"));
        this.removeSelectionItem = new JMenuItem(resources.getString("configurelcntablepopupmenu.removeselection"), resources.getIcon("configurelcntablepopupmenu.removeselection"));
        this.removeCapsItem = new JMenuItem(resources.getString("configurelcntablepopupmenu.removecaps"), resources.getIcon("configurelcntablepopupmenu.removecaps"));
        add(markAllItem);
        add(selectUpItem);
        add(selectDownItem);
        add(removeSelectionItem);
        add(removeCapsItem);
        markAllItem.addActionListener(this);
        selectUpItem.addActionListener(this);
        selectDownItem.addActionListener(this);
        removeSelectionItem.addActionListener(this);
        removeCapsItem.addActionListener(this);
    }

	
	

	@Override
	public void actionPerformed(ActionEvent e)  {

		// Matches the source against each item in turn; an event from any other source calls
		// nothing.
		if (e.getSource().equals(markAllItem))
			actions.selectAll();
	
		else if (e.getSource().equals(selectUpItem))
			actions.selectUp();
		else if (e.getSource().equals(selectDownItem))
			actions.selectDown();
		else if (e.getSource().equals(removeSelectionItem))
			actions.clearSelection();
		else if (e.getSource().equals(removeCapsItem))
			actions.confirm();
	}
    
   /**
    * These setters only change the enabled flag; the next show call sets all five items again, so
    * a value set here lasts only until the menu is next opened.
    */
   public void setMarkAllEnabled(boolean visible)
   {
	   markAllItem.setEnabled(visible);
   }
   
   public void setRemoveCapsEnabled(boolean enabled) {
	   removeCapsItem.setEnabled(enabled);
   }
   
   public void setRemoveSelectionEnabled(boolean enabled) {
	   removeSelectionItem.setEnabled(enabled);
   }

	public void setSelectDownEnabled(boolean visible) {
		selectDownItem.setEnabled(visible);
	}
	
	public void setSelectUpEnabled(boolean visible) {
		selectUpItem.setEnabled(visible);
	}
   
	@Override
	public void show(Component comp, int x, int y) {
		// Throws ClassCastException unless the menu is shown on a JXTable.
		final JXTable table = (JXTable) comp;
		actions.open(table, this, x, y);
		
		// These flags are set after actions.open, so they replace any enabled state given to these
		// items before this point, including during that call.
		markAllItem.setEnabled(true);
		
		selectUpItem.setEnabled(true);
		selectDownItem.setEnabled(true);
		
		// Both removal items depend on a selection: with 0 selected rows they are disabled, with 1
		// or more they are enabled.
		removeSelectionItem.setEnabled(table.getSelectedRowCount() > 0);
		removeCapsItem.setEnabled(table.getSelectedRowCount() > 0);
		super.show(comp, x, y);
	}

}
