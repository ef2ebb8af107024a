/*
 * Builds the right-click menu for a port from the enabled channel units reported by
 * PluginController. The constructor reads the composition's ready state, then hands a
 * MenuInitializer to SwingDispatcher. The initializer creates the popup, fills two "new" submenus
 * (full-size and half-size kinds) through the two populate methods, and adds the fixed action
 * items. Callers fetch the items through the getters and getMenuItems to attach behaviour, and
 * call show to display the popup. The only listeners added here are the two that re-show a submenu
 * popup on its first appearance.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.actions;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.Channel.ChannelKind;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

@SuppressFBWarnings(value="CD_CIRCULAR_DEPENDENCY")
public class PortPopupMenuBuilder
{
	private final static Logger logger = Logger.getLogger(PortPopupMenuBuilder.class);
	
	/**
	 * Built once, when the class loads, from the language preference current at that time; the
	 * bundle name is the prefix followed directly by the language value, so a later language
	 * change does not affect menus built afterwards.
	 */
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit"
			+ LanguagePrefs.getInstance().getLanguage());

	/**
	 * Receives one item per enabled channel from each populate pass, so every channel contributes
	 * two entries, including items that the pass did not place in any submenu; all of them are
	 * enabled.
	 */
	private final List<JMenuItem> menuItems = new ArrayList<>();
	/**
	 * The item fields and submenus are assigned only inside MenuInitializer.run, so the getters
	 * return null until it has run.
	 */
	private JMenuItem copyItem;
	private JMenuItem deleteItem;
	private JMenu newMenu;
	private JMenuItem pasteItem;
	private JMenuItem powerOnResetItem;
	private JMenuItem propertiesItem;
	private JMenuItem reloadItem;
	private JMenuItem factorySettingsItem;
	
	private JMenu amplifierMenu;
	private JMenu converterMenu;
	private JMenu newHalfSizeMenu;
	private JMenu amplifierHalfSizeMenu;
	private JMenu converterHalfSizeMenu;
	private JMenu ipHalfSizeMenu;
	private JMenu modulatorHalfSizeMenu;
	private JMenu transcoderHalfSizeMenu;
	private JMenu transmodulatorHalfSizeMenu;
	private JMenu ipMenu;
	private JMenu modulatorMenu;
	private JMenu transcoderMenu;
	private JMenu transmodulatorMenu;

	private JPopupMenu popupMenu;
	
	/**
	 * Because initialize builds the whole menu, each instance is a fresh snapshot of the enabled
	 * units and the current preferences.
	 */
	public PortPopupMenuBuilder()
	{
		initialize();
	}

	public List<JMenuItem> getMenuItems()
	{
		return menuItems;
	}
	
	public JMenuItem getCopyItem() {
		return copyItem;
	}

	public JMenuItem getDeleteItem() {
		return deleteItem;
	}

	public JMenu getNewMenu() {
		return newMenu;
	}

	public JMenu getNewHalfSizeMenu() {
		return newHalfSizeMenu;
	}

	public JMenuItem getPasteItem() {
		return pasteItem;
	}

	public JMenuItem getPowerOnResetItem() {
		return powerOnResetItem;
	}

	public JMenuItem getPropertiesItem() {
		return propertiesItem;
	}

	public JMenuItem getReloadItem() {
		return reloadItem;
	}

	public JMenuItem getFactorySettingsItem() {
		return factorySettingsItem;
	}

	private final class MenuInitializer implements Runnable
	{
		/**
		 * Together with the carrier observation preference, decides whether reload and delete are
		 * added to the popup.
		 */
		private final boolean ready;
		
		public MenuInitializer(boolean ready)
		{
			this.ready = ready;
		}

		/**
		 * The order of steps fixes the popup layout: both new menus first, then a separator,
		 * optionally reload and delete with their own separator, then factory settings and
		 * power-on reset, copy and paste, and properties, with each group split by a separator.
		 */
		@Override
		public void run()
		{
			/*
			 * NEW SUB MENU
			 */
			popupMenu = new JPopupMenu();

			newMenu = new JMenu(resourceBundle.getString("portpopup.new"));
			popupMenu.add(newMenu);

			// These category submenus exist before population so that populateFullSizeMenus can
			// add to them; each is attached to newMenu only if it received at least one item, so a
			// category with no enabled units does not appear.
			transmodulatorMenu = new JMenu(resourceBundle.getString("portpopup.new.transmodulator"));
			transcoderMenu = new JMenu(resourceBundle.getString("portpopup.new.transcoder"));
			converterMenu = new JMenu(resourceBundle.getString("portpopup.new.converter"));
			modulatorMenu = new JMenu(resourceBundle.getString("portpopup.new.modulator"));
			ipMenu = new JMenu(resourceBundle.getString("portpopup.new.ip"));
			amplifierMenu = new JMenu(resourceBundle.getString("portpopup.new.amplifier"));

			// new units
			populateFullSizeMenus();

			// first level menu
			if (transmodulatorMenu.getMenuComponentCount() > 0)
				newMenu.add(transmodulatorMenu);
			if (transcoderMenu.getMenuComponentCount() > 0)
				newMenu.add(transcoderMenu);
			if (converterMenu.getMenuComponentCount() > 0)
				newMenu.add(converterMenu);
			if (modulatorMenu.getMenuComponentCount() > 0)
				newMenu.add(modulatorMenu);
			if (ipMenu.getMenuComponentCount() > 0)
				newMenu.add(ipMenu);
			if (amplifierMenu.getMenuComponentCount() > 0)
				newMenu.add(amplifierMenu);

			/*
			 * NEW HALF-SIZE SUB MENU
			 */
			newHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new"));
			popupMenu.add(newHalfSizeMenu);

			transmodulatorHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.transmodulator"));
			transcoderHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.transcoder"));
			converterHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.converter"));
			modulatorHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.modulator"));
			ipHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.ip"));
			amplifierHalfSizeMenu = new JMenu(resourceBundle.getString("portpopup.new.amplifier"));

			// This separator comes after newHalfSizeMenu in the popup, because
			// populateHalfSizeMenus adds only to the half-size submenus and, for unknown kinds, to
			// newMenu.
			popupMenu.addSeparator();
			// half-size units
			populateHalfSizeMenus();

			// first level menu
			if (transmodulatorHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(transmodulatorHalfSizeMenu);
			if (transcoderHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(transcoderHalfSizeMenu);
			if (converterHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(converterHalfSizeMenu);
			if (modulatorHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(modulatorHalfSizeMenu);
			if (ipHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(ipHalfSizeMenu);
			if (amplifierHalfSizeMenu.getMenuComponentCount() > 0)
				newHalfSizeMenu.add(amplifierHalfSizeMenu);

			// Both items are created even when they are not added, so after run their getters
			// never return null and callers can wire them unconditionally.
			reloadItem = new JMenuItem(resourceBundle.getString("portpopup.reload"));
			deleteItem = new JMenuItem(resourceBundle.getString("portpopup.delete"));

			// Reload and delete are only offered unless carrier observation is on in a ready state
			if (!UswPreferences.getInstance().isCarrierObservationEnabled() || !ready)
			{
				popupMenu.add(reloadItem);
				popupMenu.add(deleteItem);
				popupMenu.addSeparator();
			}
			
			factorySettingsItem = new JMenuItem(resourceBundle.getString("portpopup.factorysettings"));
			popupMenu.add(factorySettingsItem);
			
			powerOnResetItem = new JMenuItem(resourceBundle.getString("portpopup.powerOnReset"));
			popupMenu.add(powerOnResetItem);
			
			popupMenu.addSeparator();
			copyItem = new JMenuItem(resourceBundle.getString("portpopup.copy"));
			popupMenu.add(copyItem);
			pasteItem = new JMenuItem(resourceBundle.getString("portpopup.paste"));
			popupMenu.add(pasteItem);
			popupMenu.addSeparator();
			propertiesItem = new JMenuItem(resourceBundle.getString("portpopup.properties"));
			popupMenu.add(propertiesItem);

		}
	}
	
	/**
	 * The ready state is read once here. Later changes to it, or to the carrier observation
	 * preference, are not reflected in this menu.
	 */
	private void initialize()
	{
		// Read before dispatching. The listeners below dereference newMenu and newHalfSizeMenu, so
		// MenuInitializer must have run by the time dispatch returns.
		final boolean ready = USW800Frame.getInstance().getCompositionController().isReady();
		
		SwingDispatcher.dispatch(new MenuInitializer(ready));

		// On the first show, hide and re-show the sub menu popup once.
		
		newMenu.getPopupMenu().addPropertyChangeListener(new PropertyChangeListener()
		{
			// firstShow is cleared before visibility is toggled, so the visible events raised by
			// the two setVisible calls do not re-enter this branch.
			boolean firstShow = true;

			public void propertyChange(PropertyChangeEvent event)
			{
				// Only a change of the visible property to true counts; hiding, or a change to any
				// other property, leaves firstShow set.
				if (firstShow && "visible".equals(event.getPropertyName()) && event.getNewValue().equals(Boolean.TRUE))
				{
					firstShow = false;
					newMenu.getPopupMenu().setVisible(false);
					newMenu.getPopupMenu().setVisible(true);
				}
			}
		});

		newHalfSizeMenu.getPopupMenu().addPropertyChangeListener(new PropertyChangeListener()
		{
			boolean firstShow = true;

			public void propertyChange(PropertyChangeEvent event)
			{
				if (firstShow && "visible".equals(event.getPropertyName()) && event.getNewValue().equals(Boolean.TRUE))
				{
					firstShow = false;
					newHalfSizeMenu.getPopupMenu().setVisible(false);
					newHalfSizeMenu.getPopupMenu().setVisible(true);
				}
			}
		});
	}

	private void populateHalfSizeMenus()
	{
		// A TreeMap keyed by label sorts the items alphabetically and keeps only the last enabled
		// channel for a repeated label; for example, units labelled B, A, A give items A and B,
		// with A taken from the second channel.
		final Map<String, Channel> channelMap = new TreeMap<>();

		// add new units to a list
		for (final Channel channel : PluginController.getInstance().getUnits())
			if (channel.isEnabled())
			{
				channelMap.put(channel.getLabel(), channel);
			}

		// assign new units to sub menus
		for (final Channel channel : channelMap.values())
		{
			final JMenuItem menuItem = new JMenuItem(channel.getLabel());

			final ChannelKind kind = channel.getChannelType();

			if (ChannelKind.TRANSMODULATORHALFSIZED.equals(kind))
				transmodulatorHalfSizeMenu.add(menuItem);
			else if (ChannelKind.TRANSCODERHALFSIZED.equals(kind))
				transcoderHalfSizeMenu.add(menuItem);
			else if (ChannelKind.CONVERTERHALFSIZED.equals(kind))
				converterHalfSizeMenu.add(menuItem);
			else if (ChannelKind.MODULATORHALFSIZED.equals(kind))
				modulatorHalfSizeMenu.add(menuItem);
			else if (ChannelKind.AMPLIFIERHALFSIZED.equals(kind))
			{
				amplifierHalfSizeMenu.add(menuItem);
			}
			else if( ChannelKind.IPHALFSIZED.equals(kind) )
			{
				ipHalfSizeMenu.add(menuItem);
			}
			else if (!ChannelKind.TRANSMODULATOR.equals(kind) &&
					 !ChannelKind.TRANSCODER.equals(kind) && 
					 !ChannelKind.CONVERTER.equals(kind) &&
					 !ChannelKind.MODULATOR.equals(kind) && 
					 !ChannelKind.AMPLIFIER.equals(kind) && 
					 !ChannelKind.IP.equals(kind))
			{
				// Reached only for a kind that is neither half-size nor full-size; full-size kinds
				// are skipped without logging because populateFullSizeMenus handles them. The item
				// goes straight into newMenu, not newHalfSizeMenu.
				logger.error("PortPopupMenuView.initMenuItems(...): Unknown channel unit category: " + kind.getValue());
				newMenu.add(menuItem);
			}

			// Items are enabled here and carry no action; their behaviour comes from whoever reads
			// getMenuItems.
			menuItem.setEnabled(true);

			menuItems.add(menuItem);
		}
	}
	
	private void populateFullSizeMenus()
	{
		// Builds its own sorted label map from a separate getUnits call, so it matches the
		// half-size pass only if the plugin list does not change between the two calls.
		final Map<String, Channel> channelMap = new TreeMap<>();

		// add new units to a list
		for (final Channel channel : PluginController.getInstance().getUnits())
			if (channel.isEnabled())
			{
				channelMap.put(channel.getLabel(), channel);
			}

		// assign new units to sub menus
		for (final Channel channel : channelMap.values())
		{
			final JMenuItem menuItem = new JMenuItem(channel.getLabel());

			final ChannelKind kind = channel.getChannelType();

			if (ChannelKind.TRANSMODULATOR.equals(kind))
				transmodulatorMenu.add(menuItem);
			else if (ChannelKind.TRANSCODER.equals(kind))
				transcoderMenu.add(menuItem);
			else if (ChannelKind.CONVERTER.equals(kind))
				converterMenu.add(menuItem);
			else if (ChannelKind.MODULATOR.equals(kind))
				modulatorMenu.add(menuItem);
			else if( ChannelKind.IP.equals(kind))
				ipMenu.add(menuItem);
			else if( ChannelKind.AMPLIFIER.equals(kind))
				amplifierMenu.add(menuItem);
			else if (!ChannelKind.TRANSMODULATORHALFSIZED.equals(kind) && 
					 !ChannelKind.TRANSCODERHALFSIZED.equals(kind) && 
					 !ChannelKind.CONVERTERHALFSIZED.equals(kind)&& 
					 !ChannelKind.MODULATORHALFSIZED.equals(kind)&& 
					 !ChannelKind.IPHALFSIZED.equals(kind) && 
					 !ChannelKind.AMPLIFIERHALFSIZED.equals(kind) )
			{
				// Unknown kinds are handled the same way in populateHalfSizeMenus, so each such
				// channel ends up with two items in newMenu.
				logger.error("PortPopupMenuView.initMenuItems(...): Unknown channel unit category: " + kind.getValue());
				newMenu.add(menuItem);
			}

			menuItem.setEnabled(true);

			menuItems.add(menuItem);
		}
	}
	
	/**
	 * Displays the popup at x, y relative to the given component, reusing the same popup instance
	 * on every call.
	 */
	public void show(Component component, int x, int y)
	{
		popupMenu.show(component, x, y);
	}
}
