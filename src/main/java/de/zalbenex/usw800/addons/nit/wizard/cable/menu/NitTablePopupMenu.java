package de.zalbenex.usw800.addons.nit.wizard.cable.menu;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.dvbc.table.controller.DvbcTableController;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.annotation.Nonnull;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdesktop.swingx.JXTable;

/**
 * Context menu for a table whose entries are handled by a DvbcTableController. Each item only
 * forwards its action to the controller.
 */
public class NitTablePopupMenu extends JPopupMenu implements ActionListener {

	private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());
	private final DvbcTableController controller;
	private final JMenuItem addMenuItem;
	private final JMenuItem editMenuItem;
	private final JMenuItem markAllMenuItem;
	private final JMenuItem removeMenuItem;

	public NitTablePopupMenu(@Nonnull final DvbcTableController controller) {
		this.controller = controller;

		addMenuItem = new JMenuItem (strings.getString("nittablepopupmenu.add.title"), strings.getIcon("nittablepopupmenu.add"));
		markAllMenuItem = new JMenuItem (strings.getString("nittablepopupmenu.mark.all"), strings.getIcon("nittablepopupmenu.mark.all"));
		removeMenuItem = new JMenuItem (strings.getString("nittablepopupmenu.selected.entries.remove"), strings.getIcon("nittablepopupmenu.selected.entries.remove"));
		editMenuItem = new JMenuItem (strings.getString("nittablepopupmenu.edit.title"), strings.getIcon("nittablepopupmenu.edit"));

		// The add order sets the visible order: add and edit, then remove, then mark all, each
		// group split by a separator.
		add (addMenuItem);
		add (editMenuItem);
		addSeparator();
		add (removeMenuItem);
		addSeparator();
		add (markAllMenuItem);

		// register actionListener
		editMenuItem.addActionListener(this);
		addMenuItem.addActionListener(this);
		markAllMenuItem.addActionListener(this);
		removeMenuItem.addActionListener(this);
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		if (controller != null) {
			// Actions are dispatched by comparing the event source with each item. A new item
			// needs both a listener registration and a branch here, or its clicks are silently
			// ignored.
			if (actionEvent.getSource().equals(addMenuItem)) {
				controller.add();
			} else if (actionEvent.getSource().equals(markAllMenuItem)) {
				controller.selectAll();
			} else if (actionEvent.getSource().equals(removeMenuItem)) {
				controller.remove();
			} else if (actionEvent.getSource().equals(editMenuItem)) {
				controller.edit();
			}
		}
	}

	/**
	 * enables or disables the add item
	 * @param state  true to enable the item, false to disable it
	 */
	public void setAddEnabled(final boolean state) {
		addMenuItem.setEnabled(state);
	}

	public void setEditEnabled(final boolean state) {
		editMenuItem.setEnabled(state);
	}

	/**
	 * enables or disables the item that marks all table entries
	 * @param state  true to enable the item, false to disable it
	 */
	public void setMarkAllEnabled(final boolean state) {
		markAllMenuItem.setEnabled(state);
	}

	/**
	 * enables or disables the item that removes the selected entries
	 * @param state  true to enable the item, false to disable it
	 */
	public void setRemoveEnabled(final boolean state) {
		removeMenuItem.setEnabled(state);
	}

	@Override
	public void show(final Component invoker, final int x, final int y) {
		// The invoker must be a JXTable; any other component throws a ClassCastException here.
		final JXTable table = (JXTable) invoker;
		// The controller sets the items' enabled state for the clicked position before the menu
		// becomes visible.
		controller.updateActions(table, this, x , y);
		super.show(invoker , x, y);
	}
}
