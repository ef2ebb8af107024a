/*
 * Builds a control that pairs a combo of input-select units and a configure button with a card
 * area that holds one frontend view per standard (satellite, cable, terrestrial, IP). Choosing a
 * unit in the combo, or a source change from the unit that matches the stored reference input,
 * runs showInput. showInput tells the InputTypeListeners, posts a new frontend configuration
 * through the framework and switches the card. Selection events from the units are passed on to
 * UnitChangeListeners. setUnits fills the cards and the combo after construction, and
 * removeListeners/addListeners wrap each change the panel makes itself so it does not set off its
 * own listeners.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.input;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.config.enums.UniversalDvbFrontendStandardSelection;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.cablefrontend.CableFrontendControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipcontrol.view.IpFrontendPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.satfrontend.SatFrontend;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.channel.TerFrontendStatusControl;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

public class InputSelectionPanel extends AbstractGuiControl implements StringConvertible,Comparable
{
	/**
	 * Root component returned by getPanel: the combo row sits on top and the card area below it.
	 */
	private final MainPanel mainPanel;
	/**
	 * Cards are keyed by each standard's getGuiString(null); setUnits, showInput and populateUnits
	 * must all use these same names.
	 */
	private final JPanel cardPanel;

	/**
	 * Read through getFramework, including inside the Runnable handed to post in sendConfigAsync.
	 */
	private volatile UnitDialogApi framework;

	/**
	 * component index of the input this panel configures
	 */
	private volatile ComponentIndex inputId;
	/**
	 * Items wrap each InputSelectPanel in a SortKey; a selection here drives ComboItemListener.
	 */
	private final JComboBox<SortKey<InputSelectPanel>> unitCombo; 
	private final JButton configButton;

	/**
	 * Written only by ComboItemListener; getSelectedUnit reads the combo instead of this field.
	 */
	private InputSelectPanel selectedUnit;

	/**
	 * Replaced by setUnits and emptied by clearUnits; removeListeners walks this list, so it must
	 * still hold the panels the listeners were added to.
	 */
	private final List<InputSelectPanel> units = new ArrayList<InputSelectPanel>();
	private final String name;
	private final String guiName;

	/**
	 * Each listener is a single instance, so every remove call finds the same object that was
	 * added.
	 */
	private final ComboItemListener comboListener = new ComboItemListener();
	private final InputChangeListener inputListener = new InputChangeListener();
	private final UnitEventListener unitListener = new UnitEventListener();
	private final ConfigButtonListener buttonListener = new ConfigButtonListener(); 

	/**
	 * Holds both listener kinds as class/listener pairs in one flat array.
	 */
	private final EventListenerList listeners;

	/**
	 * The bundle name is built once, when the class loads, from the language preference set at
	 * that moment.
	 */
	private static final LocalizedResources labels = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

	public void addInputTypeListener(InputTypeListener listener)
	{
		listeners.add(InputTypeListener.class, listener);
	}

	public void removeInputTypeListener(InputTypeListener l)
	{
		listeners.remove(InputTypeListener.class, l);
	}

	/**
	 * Walks the pairs from the end, so the listener added last hears first: in [A.class, a,
	 * B.class, b] it visits index 2 (b) and then index 0 (a).
	 */
	private void fireInputChanged(UniversalDvbInputTypeSelection inputtype,ComponentIndex i)
	{
		Object[] list = listeners.getListenerList();
		for (int i2 = list.length - 2; i2>=0; i2 -= 2)
		{
			if (list[i2] == InputTypeListener.class)
				((InputTypeListener)list[i2 + 1]).inputChanged(inputtype, i);
		}
	}

	public void addUnitChangeListener(UnitChangeListener listener)
	{
		listeners.add(UnitChangeListener.class, listener);
	}

	public void removeUnitChangeListener(UnitChangeListener listener)
	{
		listeners.remove(UnitChangeListener.class, listener);
	}

	/**
	 * Uses the same reverse pair walk as fireInputChanged, but picks out only UnitChangeListener
	 * entries.
	 */
	private void fireUnitChanged(GuiControl control,InputSelectPanel.SelectionEvent event)
	{
		Object[] list = listeners.getListenerList();
		for (int i2 = list.length - 2; i2>=0; i2 -= 2)
		{
			if (list[i2] == UnitChangeListener.class)
				((UnitChangeListener)list[i2 + 1]).unitChanged(control, event);
		}
	}

	

	/**
	 * The config's own index stays inputId and i goes only into the reference input. Listeners
	 * stay detached for every step and are put back in finally, even if a step throws.
	 */
	private void showInput(final UniversalDvbInputTypeSelection type,ComponentIndex i)
	{
		CardLayout layout = (CardLayout)cardPanel.getLayout();

		UniversalDvbFrontendConfigurationBean config = new UniversalDvbFrontendConfigurationBean();
		config.setComponentIndex(inputId);

		removeListeners();

		try
		{
			if (type == UniversalDvbInputTypeSelection.SAT_INPUT)
				config.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.DVB_S);
			else if (type == UniversalDvbInputTypeSelection.TER_INPUT)
				config.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.DVB_T);
			else if (type == UniversalDvbInputTypeSelection.CABLE_INPUT)
				config.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.DVB_C);
			else if (type == UniversalDvbInputTypeSelection.IP_INPUT)
				config.setDvbStandardSelection(UniversalDvbFrontendStandardSelection.IP);

			config.setRefInputComponentIndex(i);

			fireInputChanged(type,i);
			sendConfigAsync(config);
			// Uses the same card names that setUnits registered, so the view matches the standard
			// that was just posted.
			layout.show(cardPanel, config.getDvbStandardSelection().getGuiString(null));
		}
		finally
		{
			addListeners();
		}
	}

	/**
	 * Builds only the layout. The cards stay empty, the combo has no items and no listeners are
	 * attached until setUnits or onCreate runs.
	 */
	public InputSelectionPanel(String name,String guiName,UnitDialogApi framework,ComponentIndex compIndex)
	{		
		this.framework = framework;
		this.inputId = compIndex;
		this.name = name;
		this.guiName = guiName;

		mainPanel = new MainPanel();		
		// The outer columns are zero-width. The rows are a gap, the combo row ("2, 2"), a gap, and
		// the growing card row ("2, 4").
		mainPanel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("0dlu"),
				ColumnSpec.decode("pref:grow"),
				ColumnSpec.decode("0dlu"),},
				new RowSpec[] {
						FormSpecs.RELATED_GAP_ROWSPEC,
						FormSpecs.PREF_ROWSPEC,
						FormSpecs.RELATED_GAP_ROWSPEC,
						RowSpec.decode("pref:grow"),}));

		listeners = new EventListenerList();

		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout(0, 0));
		mainPanel.add(cardPanel, "2, 4, fill, fill");	

		JPanel panel = new JPanel();
		// FlowLayout alignment 0 is LEFT, with a 5-pixel horizontal gap and no vertical gap.
		panel.setLayout(new FlowLayout(0, 5, 0));

		unitCombo = new JComboBox<SortKey<InputSelectPanel>>();
		unitCombo.setEditable(false);
		unitCombo.setBackground(Color.WHITE);
		unitCombo.setPreferredSize(new Dimension(250, 21));
		panel.add(unitCombo);

		configButton = new JButton();
		configButton.setIcon(labels.getIcon("Module.configureinput"));
		configButton.setBackground(Color.WHITE);
		configButton.setPreferredSize(new Dimension(21, 21));
		configButton.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(configButton);

		mainPanel.add(panel, "2, 2, left, fill");
	}

	/**
	 * A null frontend is skipped, so that standard gets no card and CardLayout.show does nothing
	 * for it. The combo then preselects the unit whose device equals the reference input in the
	 * cached config.
	 */
	public void setUnits(SatFrontend satFrontend,CableFrontendControl cableFrontend,TerFrontendStatusControl tFrontend,IpFrontendPanel ipFrontend,List<InputSelectPanel> inputSelects)
	{
		if (satFrontend != null)
			cardPanel.add(satFrontend.getContentPanel(),UniversalDvbFrontendStandardSelection.DVB_S.getGuiString(null));
		if (cableFrontend != null)
			cardPanel.add(cableFrontend.getContentPanel(),UniversalDvbFrontendStandardSelection.DVB_C.getGuiString(null));
		if (tFrontend != null)
			cardPanel.add(tFrontend.getContentPanel(), UniversalDvbFrontendStandardSelection.DVB_T.getGuiString(null));
		if (ipFrontend != null)
			cardPanel.add(ipFrontend.getPanel(), UniversalDvbFrontendStandardSelection.IP.getGuiString(null));

		removeListeners();
		units.clear();
		units.addAll(inputSelects);
		// Needs getFramework().getUnit() to be ready, because resolveConfig reads the cache.
		populateUnits(resolveConfig().getRefInputComponentIndex());
		addListeners();
	}

	/**
	 * Starts with removeListeners, so calling this twice does not register the combo and button
	 * listeners twice.
	 */
	private void addListeners()
	{
		removeListeners();
		unitCombo.addItemListener(comboListener);
		configButton.addActionListener(buttonListener);

		for (InputSelectPanel panel : units)
		{
			panel.addSelectionListener(unitListener);
			panel.addSourceListener(inputListener);
		}
	}

	public void clearUnits()
	{
		removeListeners();
		units.clear();
	}

	/**
	 * Skips null entries in units, so a list with gaps can still be detached.
	 */
	private void removeListeners()
	{
		unitCombo.removeItemListener(comboListener);
		configButton.removeActionListener(buttonListener);
		for (InputSelectPanel panel : units)
		{
			if (panel != null)
			{
				panel.removeSelectionListener(unitListener);
				panel.removeSourceListener(inputListener);
			}
		}
	}

	/**
	 * Asks the unit for a cache limited to the five frontend bean types. It then looks up the
	 * stored bean that matches a probe carrying only this input's component index.
	 */
	private UniversalDvbFrontendConfigurationBean resolveConfig()
	{
		UniversalDvbFrontendConfigurationBean config = new UniversalDvbFrontendConfigurationBean();

		List<Class<? extends CopyableBean>> list = new LinkedList<Class<? extends CopyableBean>>();
		list.add(UniversalDvbFrontendConfigurationBean.class);
		list.add(SatFrontendConfigurationBean.class);
		list.add(DvbTFrontendConfigurationBean.class);
		list.add(DvbCFrontendConfigurationBean.class);
		list.add(IpFrontendConfigurationBean.class);

		ObjectCache cache = getFramework().getUnit().selectByTypes(list);
		config.setComponentIndex(inputId);
		config = cache.find(config);

		return config;
	}

	/**
	 * Builds a fresh model on every call. The preselected key is chosen by comparing each unit's
	 * device with switchId.
	 */
	public void populateUnits(ComponentIndex switchId)
	{
		SortKey<InputSelectPanel> selected = null;

		DefaultComboBoxModel<SortKey<InputSelectPanel>> model = new DefaultComboBoxModel<SortKey<InputSelectPanel>>();
		for (InputSelectPanel panel : units)
		{
			if (panel.getDevice().equals(switchId))
				selected = new SortKey<InputSelectPanel>(panel);

			panel.addSourceListener(inputListener);
			model.addElement(new SortKey<InputSelectPanel>(panel));	
		}

		//hide combobox if there is only 1 component
		if (model.getSize() <= 1)
		{
			// With zero units the combo and button are hidden as well, because the test is size <=
			// 1.
			getUnitCombo().setVisible(false);
			configButton.setVisible(false);
		}
		else
		{
			getUnitCombo().setVisible(true);
			configButton.setVisible(true);
		}

		getUnitCombo().setModel(model);
		if (selected != null)
		{
			// After setModel the first element is already selected; clearing to null first makes
			// the next call count as a real change even when that element is the one matched.
			getUnitCombo().setSelectedItem(null);
			getUnitCombo().setSelectedItem(selected);

			String cardName = "";
			// An unmatched type leaves cardName empty. CardLayout.show ignores a name with no card, as
			// it does for ASI, which setUnits never adds.
			UniversalDvbInputTypeSelection type = selected.getValue().getSelectedType();
			if (type == UniversalDvbInputTypeSelection.SAT_INPUT)
				cardName = UniversalDvbFrontendStandardSelection.DVB_S.getGuiString(null);
			else if (type == UniversalDvbInputTypeSelection.TER_INPUT)
				cardName = UniversalDvbFrontendStandardSelection.DVB_T.getGuiString(null);
			else if (type == UniversalDvbInputTypeSelection.CABLE_INPUT)
				cardName = UniversalDvbFrontendStandardSelection.DVB_C.getGuiString(null);
			else if (type == UniversalDvbInputTypeSelection.IP_INPUT)
				cardName = UniversalDvbFrontendStandardSelection.IP.getGuiString(null);
			else if (type == UniversalDvbInputTypeSelection.ASI_INPUT)
				cardName = UniversalDvbFrontendStandardSelection.ASI.getGuiString(null);

			CardLayout layout = (CardLayout)cardPanel.getLayout();
			layout.show(cardPanel, cardName);
		}
	}

	/**
	 * Returns the panel wrapped in the selected SortKey, or null when the combo has no selection.
	 */
	public InputSelectPanel getSelectedUnit()
	{
		if (unitCombo.getSelectedItem() == null)
			return null;

		SortKey<InputSelectPanel> key = (SortKey<InputSelectPanel>) unitCombo.getSelectedItem();
		if (key != null) 
			return key.getValue();

		return null;		
	}

	/**
	 * Applies the config directly on the calling thread; sendConfigAsync reaches it only through
	 * post.
	 */
	private void sendConfig(UniversalDvbFrontendConfigurationBean config)
	{
		getFramework().applyVariables(config);		
	}

	/**
	 * The config is captured by the anonymous Runnable, so it must not be changed after this call.
	 */
	void sendConfigAsync(UniversalDvbFrontendConfigurationBean config)
	{
		getFramework().setActive(true);
		getFramework().post(new Runnable(){

			@Override
			public void run()
			{
				// pending changes are read back before the config is applied
				if (getFramework().hasChanges())
				{
					// Both branches end in sendConfig; the only difference is whether
					// readSingleValue runs first.
					getFramework().readSingleValue(true, config, 3*60*1000);
					sendConfig(config);
				}
				else
					sendConfig(config);
			}
		});		
	}

	public UnitDialogApi getFramework()
	{
		return framework;
	}

	public JComboBox<SortKey<InputSelectPanel>> getUnitCombo()
	{
		return unitCombo;
	}

	@Override
	public JPanel getPanel()
	{
		return mainPanel;
	}

	@Override
	public String getGuiString(Locale locale)
	{
		return guiName;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Uses String.compareTo on the internal names, so the order is case-sensitive and
	 * lexicographic.
	 */
	public int compareByName(InputSelectionPanel a)
	{
		return this.getName().compareTo(a.getName());
	}

	@Override
	public void onCreate()
	{
		// Attaching here lets the combo, the button and the units react once the control exists.
		addListeners();
	}

	@Override
	protected void onShow()
	{
	}

	@Override
	protected void onHide()
	{
	}

	@Override
	public void onDestroy()
	{
		// Detaches from the combo, the button and every unit so that they no longer call back into
		// this panel.
		removeListeners();
	}

	@Override
	public void setParameters(List<CopyableBean<?>> arg0)
	{
	}

	/**
	 * Casts the argument, so comparing with anything other than an InputSelectionPanel throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object other)
	{
		return this.compareByName((InputSelectionPanel)other);
	}

	/**
	 * Returns the internal name, not the display name from getGuiString.
	 */
	@Override
	public String convertToString()
	{
		return name;
	}

	/**
	 * Receives the unit selection events that UnitEventListener forwards.
	 */
	public interface UnitChangeListener extends EventListener
	{
		public void unitChanged(GuiControl control,InputSelectPanel.SelectionEvent event);
	}

	/**
	 * Told the input type and the reference device before the matching config is posted.
	 */
	public interface InputTypeListener extends EventListener
	{
		public void inputChanged(UniversalDvbInputTypeSelection type,ComponentIndex index);
	}

	/**
	 * A named subclass with no added behaviour, used as the root panel.
	 */
	@SuppressWarnings("serial")
	public class MainPanel extends JPanel
	{

	}

	/**
	 * Reacts only to SELECTED, so the DESELECTED event for the previous item is ignored.
	 */
	private class ComboItemListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getStateChange() == ItemEvent.SELECTED)
			{	
				SortKey<InputSelectPanel> key = (SortKey<InputSelectPanel>)e.getItem();
				selectedUnit = key.getValue();

				showInput(selectedUnit.getSelectedType(), selectedUnit.getDevice());
			}
		}
	}

	/**
	 * Acts only when the reporting device equals the reference input now in the cache, so changes
	 * from other units are ignored; the cache is queried on every event.
	 */
	private class InputChangeListener implements InputSelectPanel.InputSourceListener
	{
		@Override
		public void sourceChanged(UniversalDvbInputTypeSelection type, ComponentIndex i)
		{
			if (i.equals(resolveConfig().getRefInputComponentIndex()))
				showInput(type,i);
		}		
	}

	/**
	 * Detaches while forwarding, so anything the listeners change on the combo or units does not
	 * feed back into this panel.
	 */
	private class UnitEventListener implements InputSelectPanel.SelectionListener
	{

		@Override
		public void selectionChanged(GuiControl control, InputSelectPanel.SelectionEvent event)
		{
			removeListeners();

			try
			{
				fireUnitChanged(control, event);			
			}
			finally
			{
				addListeners();
			}
		}		
	}

	/**
	 * Asks the framework to check access to the INPUT area for the selected unit's device; the
	 * button is hidden when there is at most one unit.
	 */
	private class ConfigButtonListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent arg0)
		{
			InputSelectPanel panel = getSelectedUnit();
			panel.getDevice();
			getFramework().checkAccess(ConfigAreaType.INPUT, getSelectedUnit().getDevice());
		}	
	}


}
