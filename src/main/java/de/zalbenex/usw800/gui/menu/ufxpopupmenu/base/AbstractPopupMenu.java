/*
 * Builds a Swing popup menu with a fixed layout: an identify item on top, the items a subclass
 * adds through addItems, a separator, and a properties item last. Construction hands the building
 * step to SwingDispatcher.dispatch. The fields it fills are read afterwards through the getters
 * and show, so a handler can attach listeners before it displays the menu.
 */
package de.zalbenex.usw800.gui.menu.ufxpopupmenu.base;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class AbstractPopupMenu {
	private static final Logger logger = Logger.getLogger(AbstractPopupMenu.class);

	/**
	 * The bundle name is the base name plus the language from LanguagePrefs, read once when the
	 * class loads, so later language changes do not reach this menu.
	 */
	private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	
	private final List<JMenuItem> items = new ArrayList<>();
	private JMenuItem identifyItem;
	private JMenuItem propertiesItem;
	
	public List<JMenuItem> getItems() {
		return items;
	}
	
	public JMenuItem getIdentifyItem(){
		return identifyItem;
	}
	
	public JMenuItem getPropertiesItem(){
		return propertiesItem;
	}

	private JPopupMenu popupMenu;
		
	public AbstractPopupMenu() {
		buildMenu();
	}
	
	private void buildMenu() {
		Runnable buildMenuRunnable = new Runnable() {
			@Override public void run() {
				popupMenu = new JPopupMenu();

				identifyItem = new JMenuItem(resources.getString("portpopup.identify"));
				popupMenu.add(identifyItem);
				
				addItems(popupMenu);
				
				popupMenu.addSeparator();

				propertiesItem = new JMenuItem(resources.getString("portpopup.properties"));
				popupMenu.add(propertiesItem);
			}};
			
		// popupMenu, identifyItem and propertiesItem stay null until this runnable has run, and
		// show and the getters depend on them.
		SwingDispatcher.dispatch(buildMenuRunnable);
	}
	
	protected abstract void addItems(JPopupMenu popupMenu);

	public void show(Component invoker, int xPos, int yPos) {
		popupMenu.show(invoker, xPos, yPos);
	}
}
