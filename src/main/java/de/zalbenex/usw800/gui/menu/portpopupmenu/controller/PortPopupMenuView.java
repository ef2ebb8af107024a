/*
 * Builds the right-click popup for a port. It has a "new" submenu that groups each enabled channel
 * unit by kind, optional reload and delete entries, and then copy, paste and properties. The
 * constructor reads whether the composition controller is ready, hands construction to the Swing
 * dispatcher, and then hooks the "new" submenu's popup. Callers reach the built items through the
 * getters, including a list of every unit item, even those placed in no submenu.
 */
package de.zalbenex.usw800.gui.menu.portpopupmenu.controller;

import static de.zalbenex.usw800.plugins.control.Channel.ChannelKind.*;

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

@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class PortPopupMenuView
{
	private static final Logger	log						= Logger.getLogger(PortPopupMenuView.class);
	/**
	 * The bundle name ends with the language read when the class loads. Being static final, it is
	 * not looked up again if the language preference changes later.
	 */
	private static final LocalizedResources											resourceBundle	= LocalizedResources.getInstance(
			"resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	private JPopupMenu															popupMenu;

	private JMenuItem copyItem;

	private JMenuItem deleteItem;
	private JMenu																newMenu;

	private JMenu																amplifierMenu;
	private JMenu																converterMenu;
	private JMenu																ipMenu;
	private JMenu																modulatorMenu;
	private JMenu																transcoderMenu;
	private JMenu																transmodulatorMenu;

	private JMenuItem pasteItem;
	private JMenuItem propertiesItem;
	private JMenuItem reloadItem;

	/**
	 * Filled once during construction, with one item per distinct unit description. The getter
	 * returns this same list.
	 */
	private final List<JMenuItem>	items	= new ArrayList<>();
	private final class MenuInitializer implements Runnable
	{
		private final boolean	ready;

		public MenuInitializer(final boolean ready) {
			this.ready = ready;
		}

		@Override
		public void run() {
			popupMenu = new JPopupMenu();

			newMenu = new JMenu(resourceBundle.getString("portpopup.new"));
			popupMenu.add(newMenu);

			transmodulatorMenu = new JMenu(resourceBundle.getString("portpopup.new.transmodulator"));
			transcoderMenu = new JMenu(resourceBundle.getString("portpopup.new.transcoder"));
			converterMenu = new JMenu(resourceBundle.getString("portpopup.new.converter"));
			modulatorMenu = new JMenu(resourceBundle.getString("portpopup.new.modulator"));
			ipMenu = new JMenu(resourceBundle.getString("portpopup.new.ip"));
			amplifierMenu = new JMenu(resourceBundle.getString("portpopup.new.amplifier"));

			// Units are sorted into the category submenus before any submenu is attached, because
			// the checks below attach only submenus that received an item. For example, with no
			// amplifier unit enabled, no amplifier submenu appears under "new".
			addChannelUnitItems();

			if (transmodulatorMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(transmodulatorMenu);
			}

			if (transcoderMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(transcoderMenu);
			}

			if (converterMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(converterMenu);
			}

			if (modulatorMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(modulatorMenu);
			}

			if (ipMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(ipMenu);
			}

			if (amplifierMenu.getMenuComponentCount() > 0)
			{
				newMenu.add(amplifierMenu);
			}

			reloadItem = new JMenuItem(resourceBundle.getString("portpopup.reload"));
			deleteItem = new JMenuItem(resourceBundle.getString("portpopup.delete"));
			// Reload and delete are hidden only when carrier observation is enabled and the
			// composition controller is ready.
			if (!UswPreferences.getInstance().isCarrierObservationEnabled() || !ready)
			{
				// The separator belongs to this group, so when reload and delete are hidden, copy
				// directly follows "new".
				popupMenu.add(reloadItem);
				popupMenu.add(deleteItem);
				popupMenu.addSeparator();
			}

			copyItem = new JMenuItem(resourceBundle.getString("portpopup.copy"));
			popupMenu.add(copyItem);

			pasteItem = new JMenuItem(resourceBundle.getString("portpopup.paste"));
			popupMenu.add(pasteItem);

			popupMenu.addSeparator();

			propertiesItem = new JMenuItem(resourceBundle.getString("portpopup.properties"));
			popupMenu.add(propertiesItem);
		}
	}

	public PortPopupMenuView() {
		initialize();
	}

	public List<JMenuItem> getItems() {
		return items;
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

	public JMenuItem getPasteItem() {
		return pasteItem;
	}

	public JMenuItem getPropertiesItem() {
		return propertiesItem;
	}

	public JMenuItem getReloadItem() {
		return reloadItem;
	}

	private void initialize() {
		// Readiness is read once here, so whether reload and delete appear is fixed for the life
		// of this view.
		final boolean ready = USW800Frame.getInstance().getCompositionController().isReady();
		SwingDispatcher.dispatch(new MenuInitializer(ready));

		// This reads newMenu right after dispatch, so it relies on the initializer having
		// completed by the time dispatch returns.
		newMenu.getPopupMenu().addPropertyChangeListener(new PropertyChangeListener()
		{
			boolean	pending = true;

			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				if (pending)
				{
					if ("visible".equals(evt.getPropertyName()) && evt.getNewValue().equals(Boolean.TRUE))
					{
						// Cleared before toggling, so the "visible" change fired by
						// setVisible(true) below is ignored and the hide/show cycle runs only on
						// the first showing.
						pending = false;
						newMenu.getPopupMenu().setVisible(false);
						newMenu.getPopupMenu().setVisible(true);
					}
				}
			}
		});
	}

	private void addChannelUnitItems() {
		// Keyed by description, so items come out in String order. A later unit with the same
		// description replaces an earlier one, and units that are not enabled are skipped.
		final Map<String, Channel> channels = new TreeMap<>();
		for (final Channel unit : PluginController.getInstance().getUnits())
		{
			if (unit.isEnabled())
			{
				channels.put(unit.getDescription(), unit);
			}
		}

		for (final Channel unit : channels.values())
		{
			final JMenuItem menuItem = new JMenuItem(unit.getDescription());
			final ChannelKind category = unit.getChannelType();

			// Null leaves the item out of every submenu, but it is still added to the items list.
			JMenu itemMenu = null;
			if (TRANSMODULATOR.equals(category))
			{
				itemMenu = transmodulatorMenu;
			}
			else if (TRANSCODER.equals(category))
			{
				itemMenu = transcoderMenu;
			}
			else if (CONVERTER.equals(category))
			{
				itemMenu = converterMenu;
			}
			else if (MODULATOR.equals(category))
			{
				itemMenu = modulatorMenu;
			}
			else if (IP.equals(category))
			{
				itemMenu = ipMenu;
			}
			else if (AMPLIFIER.equals(category))
			{
				itemMenu = amplifierMenu;
			}
			else if (TRANSMODULATORHALFSIZED.equals(category) || TRANSCODERHALFSIZED.equals(category)
					|| CONVERTERHALFSIZED.equals(category) || MODULATORHALFSIZED.equals(category)
					|| IPHALFSIZED.equals(category) || AMPLIFIERHALFSIZED.equals(category))
			{
				itemMenu = null;
			}
			else
			{
				log.error("PortPopupMenuView.initMenuItems(...): Unknown channel unit category: " + category.getValue());
				// Unknown kinds are logged and placed directly in "new", ahead of the category
				// submenus, which are attached only after this method returns.
				itemMenu = newMenu;
			}

			if (itemMenu != null)
			{
				itemMenu.add(menuItem);
			}

			menuItem.setEnabled(true);

			items.add(menuItem);
		}
	}

	public void show(final Component component, final int x, final int y) {
		popupMenu.show(component, x, y);
	}
}
