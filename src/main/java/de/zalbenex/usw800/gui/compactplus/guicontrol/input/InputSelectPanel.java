/*
 * Swing control that lets the user choose which input source (satellite, cable, terrestrial or IP)
 * a device uses, and shows the matching sub-control in a card layout under a combo box.
 * setInputSources builds the combo and cards from whichever controls are non-null, selects the
 * type stored in the unit's cached configuration and attaches listeners. Choosing a different type
 * in the combo switches the card, posts a new configuration bean to the unit and notifies
 * InputSourceListeners. Change callbacks from the satellite and IP controls are repackaged as
 * SelectionEvents for SelectionListeners. Every handler detaches all listeners while it runs and
 * reattaches them in a finally block, so changes made during handling are not delivered back to
 * these handlers.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.input;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.input.universal.UniversalDvbInputConfigurationBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.config.enums.UniversalDvbInputTypeSelection;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.GuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status.FrontendStatusControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status.FrontendStatusControl.StatusListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig.IpFrontendPresenter;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig.IpFrontendPresenter.IpFrontendListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ipconfig.IpFrontendPresenter.ParamSet;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.LnbDiseqcControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.LnbDiseqcControl.ChangeType;
import de.zalbenex.usw800.gui.compactplus.guicontrol.lnb.diseqc.LnbDiseqcControl.UnitListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.panel.ListEntry;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.value.ComponentIndex;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Instances are ordered by their key string through compareTo, and convert to that same key as a
 * string.
 */
public class InputSelectPanel extends AbstractGuiControl implements StringConvertible, Comparable
{
	private final LayoutPanel panel;
	private volatile ComponentIndex device;
	private volatile UnitDialogApi unit;
	/**
	 * Cards are named by each input type's GUI string with a null locale, and every show call must
	 * use the same string to find a card.
	 */
	private final JPanel cardPanel;
	/**
	 * Items are SortKey wrappers around the input type, so reading a selection always unwraps the
	 * value.
	 */
	private final JComboBox<SortKey<UniversalDvbInputTypeSelection>> sourceCombo;
	/**
	 * Serves both as the sort key and as the string form of this control.
	 */
	private final String key;
	private final String title;
	private LnbDiseqcControl satInput;
	private FrontendStatusControl terInput;
	private ListEntry cableInput;
	private IpFrontendPresenter ipInput;
	
	/* Event handler */
	private final EventListenerList listenerList;
	
	public void addSelectionListener(SelectionListener listener)
	{
		listenerList.add(SelectionListener.class,listener);
	}
	
	public void removeSelectionListener(SelectionListener listener)
	{
		listenerList.remove(SelectionListener.class,listener);
	}

	public void addSourceListener(InputSourceListener listener)
	{
		listenerList.add(InputSourceListener.class,listener);
	}
	
	public void removeSourceListener(InputSourceListener listener)
	{
		listenerList.remove(InputSourceListener.class,listener);
	}
	
	/**
	 * Single handler instances are kept so that each remove call gets the same object that was
	 * added; a fresh instance per attach would never match on removal.
	 */
	private final SourceChangeListener sourceChangeListener = new SourceChangeListener();
	
	private final SatInputListener satListener = new SatInputListener(); 

	private final TerrestrialInputListener terListener = new TerrestrialInputListener(); 

	private final CableInputListener cableListener = new CableInputListener(); 

	private final IpInputListener ipListener = new IpInputListener(); 

	/**
	 * Listeners are not attached here; that happens in onCreate or at the end of setInputSources.
	 */
	public InputSelectPanel(final String key, final String title, final UnitDialogApi unit, final ComponentIndex device)
	{
		super();
		this.device = device;
		this.key = key;
		this.title = title;
		this.unit = unit;
		
		panel = new LayoutPanel();
		listenerList = new EventListenerList();
		
		// Three columns with zero-width outer edges around one growing content column; row 2 holds
		// the combo and row 4 the card panel, which takes the extra height.
		panel.setLayout(new FormLayout(new ColumnSpec[] {
				ColumnSpec.decode("0dlu"),
				ColumnSpec.decode("pref:grow"),
				ColumnSpec.decode("0dlu"),},
			new RowSpec[] {
				FormSpecs.RELATED_GAP_ROWSPEC,
				FormSpecs.PREF_ROWSPEC,
				FormSpecs.RELATED_GAP_ROWSPEC,
				RowSpec.decode("pref:grow"),}));
		
		cardPanel = new JPanel();
		cardPanel.setLayout(new CardLayout(0, 0));
		// Cell "2, 4" places the cards in the growing row under the combo.
		panel.add(cardPanel,"2, 4, fill, fill");
		
		{
			final JPanel p = new JPanel();
			p.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			sourceCombo = new JComboBox<>();
			sourceCombo.setEditable(false);
			sourceCombo.setBackground(Color.WHITE);
			sourceCombo.setPreferredSize(new Dimension(250, 21));
			p.add(sourceCombo);
			panel.add(p, "2, 2, left, default");
		}
	}
	
	/**
	 * Replaces the shown input sources. Listeners come off the previous controls first, while the
	 * old references are still held, and are attached to the new ones at the end.
	 */
	public void setInputSources(final LnbDiseqcControl satInput, final ListEntry cableInput, final FrontendStatusControl terInput, final IpFrontendPresenter ipInput)
	{
		detachListeners();

		this.satInput = satInput;
		this.cableInput = cableInput;
		this.terInput = terInput;
		this.ipInput = ipInput;
		
		final DefaultComboBoxModel<SortKey<UniversalDvbInputTypeSelection>> model = new DefaultComboBoxModel<>();
		
		if (satInput != null)
		{
			model.addElement(new SortKey<UniversalDvbInputTypeSelection>(UniversalDvbInputTypeSelection.SAT_INPUT));
			// Cards are only added here, so earlier cards stay in the card panel when sources are
			// set again.
			cardPanel.add(satInput.getContentPanel(),UniversalDvbInputTypeSelection.SAT_INPUT.getGuiString(null));
			satInput.initialize();
		}
		
		if (cableInput != null)
		{
			model.addElement(new SortKey<UniversalDvbInputTypeSelection>(UniversalDvbInputTypeSelection.CABLE_INPUT));
			cardPanel.add(cableInput.getPanel(),UniversalDvbInputTypeSelection.CABLE_INPUT.getGuiString(null));
			cableInput.refresh();
		}

		if (terInput != null)
		{
			model.addElement(new SortKey<UniversalDvbInputTypeSelection>(UniversalDvbInputTypeSelection.TER_INPUT));
			cardPanel.add(terInput.getContentPanel(),UniversalDvbInputTypeSelection.TER_INPUT.getGuiString(null));
			terInput.refresh();
		}
		
		if (ipInput != null)
		{
			model.addElement(new SortKey<UniversalDvbInputTypeSelection>(UniversalDvbInputTypeSelection.IP_INPUT));
			cardPanel.add(ipInput.getPanel(),UniversalDvbInputTypeSelection.IP_INPUT.getGuiString(null));
			ipInput.refresh();
		}
		
		// With one source or none there is nothing to choose, so the combo is hidden. With more
		// sources it is shown.
		if (model.getSize() <= 1)
		{
			sourceCombo.setVisible(false);
		}
		else
		{
			sourceCombo.setVisible(true);
		}
		
		sourceCombo.setModel(model);

		// Clearing first makes getSelectedType return null, so the next call always selects the
		// stored type; the combo listener is detached at this point, so neither call writes a
		// configuration.
		setSelectedType(null);
		setSelectedType(getConfig().getInputType());
		
		((CardLayout)cardPanel.getLayout()).show(cardPanel,getConfig().getInputType().getGuiString(null));
		attachListeners();
	}
	
	private void attachListeners()
	{
		// Detaching first keeps repeated calls from registering the same handler twice, because
		// both the combo and EventListenerList accept duplicates.
		detachListeners();
		sourceCombo.addItemListener(sourceChangeListener);
		
		if (terInput != null)
		{
			terInput.addStatusListener(terListener);
		}
		
		if (cableInput != null)
		{
			cableInput.addListener(cableListener);
		}
		
		if (satInput != null)
		{
			satInput.addUnitListener(satListener);
		}

		if (ipInput != null)
		{
			ipInput.addListener(ipListener);
		}
	}
	
	private void detachListeners()
	{
		// The null checks below let this run before any sources are set or after
		// clearInputSources.
		sourceCombo.removeItemListener(sourceChangeListener);
		
		if (terInput != null)
		{
			terInput.removeStatusListener(terListener);
		}
		
		if (cableInput != null)
		{
			cableInput.removeListener(cableListener);
		}
		
		if (satInput != null)
		{
			satInput.removeUnitListener(satListener);
		}

		if (ipInput != null)
		{
			ipInput.removeListener(ipListener);
		}
	}
	
	/**
	 * Only drops the references and their listeners; cards and combo items stay as they are until
	 * the next setInputSources.
	 */
	public void clearInputSources()
	{
		detachListeners();
		satInput = null;
		cableInput = null;
		terInput = null;
		ipInput = null;
	}
	
	public UniversalDvbInputTypeSelection getSelectedType()
	{
		// Returns null when nothing is selected, for example after setSelectedIndex(-1) or with an
		// empty model.
		return (sourceCombo.getSelectedItem() == null ? null : ((SortKey<UniversalDvbInputTypeSelection>)sourceCombo.getSelectedItem()).getValue());
	}
	
	public void setSelectedType(final UniversalDvbInputTypeSelection type)
	{
		if (type == null)
		{
			// Index -1 clears the selection without touching the model.
			sourceCombo.setSelectedIndex(-1);
			return;
		}
		final UniversalDvbInputTypeSelection selItem = getSelectedType();
		if ((selItem == null) || (!selItem.equals(type)))
		{
			// A new wrapper is passed, so matching the model's own item relies on SortKey
			// equality.
			final SortKey<UniversalDvbInputTypeSelection> item = new SortKey<UniversalDvbInputTypeSelection>(type);
			sourceCombo.setSelectedItem(item);
		}
	}

	public UniversalDvbInputConfigurationBean getConfig()
	{
		// looks up the stored configuration through a lookup bean that only carries the device index
		final UniversalDvbInputConfigurationBean dummy = new UniversalDvbInputConfigurationBean();

		final List<Class<? extends CopyableBean>> cacheObjects = new LinkedList<>();
		cacheObjects.add(UniversalDvbInputConfigurationBean.class);
		// The unit's cache is narrowed to configuration beans of this type before the search.
		final ObjectCache co = getUnit().getUnit().selectByTypes(cacheObjects);
		dummy.setComponentIndex(device);
		// The search matches on the dummy bean, whose only field set here is the device index.
		return co.find(dummy);
	}

	private void saveConfig(final UniversalDvbInputConfigurationBean obj)
	{
		getUnit().applyVariables(obj);
	}

	/**
	 * Marks the unit active and posts the write to it; when the unit reports pending changes, the
	 * bean is read first with readSingleValue, and both branches end in the same saveConfig call.
	 */
	void applyConfig(final UniversalDvbInputConfigurationBean obj)
	{
		getUnit().setActive(true);
		getUnit().post(new Runnable()
		{
			@Override
			public void run()
			{
				final UnitDialogApi udc = getUnit();
				if (udc.hasChanges())
				{
					udc.readSingleValue(true, obj, 180000);
					saveConfig(obj);
				}
				else
				{
					saveConfig(obj);
				}
			}
		});
	}

	public LnbDiseqcControl getSatInput()
	{
		return satInput;
	}

	public IpFrontendPresenter getIpInput()
	{
		return ipInput;
	}

	public ComponentIndex getDevice()
	{
		return device;
	}

	/**
	 * The locale is ignored; with title "Input 1" and nothing selected the result is "Input 1 ()",
	 * otherwise the type's GUI string goes between the brackets.
	 */
	public /* override */ String getGuiString(final Locale locale)
	{
		final UniversalDvbInputTypeSelection type = getSelectedType();
		return title + " (" + (type != null ? type.getGuiString(null) : "") + ")";
	}

	public String getTitle()
	{
		return title;
	}
	
	public UnitDialogApi getUnit()
	{
		return unit;
	}
	/**
	 * Plain String comparison, so ordering is lexicographic: key "10" sorts before "2" because '1'
	 * is less than '2'.
	 */
	public int compareKeys(final InputSelectPanel another)
	{
		return getKey().compareTo(another.getKey());
	}
	
	@Override
	public String convertToString()
	{
		return key;
	}
	
	@Override
	public JPanel getPanel()
	{
		return panel;
	}

	public String getKey()
	{
		return key;
	}

	private void fireSourceChanged(final UniversalDvbInputTypeSelection source)
	{
		// EventListenerList stores pairs of class and listener, so the even index is the class and
		// the next one the listener; walking from the end notifies the most recently added
		// listener first.
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == InputSourceListener.class)
			{
				((InputSourceListener)listeners[i + 1]).sourceChanged(source, device);
			}
		}
	}
	
	private void fireSelectionChanged(final GuiControl source, final SelectionEvent event)
	{
		// Same pair walk as fireSourceChanged, filtered for SelectionListener entries.
		final Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == SelectionListener.class)
			{
				((SelectionListener)listeners[i + 1]).selectionChanged(source, event);
			}
		}
	}
	
	//////////////////////////////////////////////////////////////////
	// AbstractGuiControl
	//////////////////////////////////////////////////////////////////

	@Override
	public void onCreate()
	{
		// With no sources set, only the combo handler is attached.
		attachListeners();
	}

	@Override
	public void onDestroy()
	{
		detachListeners();
	}

	@Override
	public void setParameters(final List<CopyableBean<?>> parameters)
	{
	}

	@Override
	protected void onHide()
	{
	}

	@Override
	protected void onShow()
	{
	}
	
	//////////////////////////////////////////////////////////////////
	// Comparable 
	//////////////////////////////////////////////////////////////////

	public /* override */ int compareTo(final Object arg0)
	{
		// Any argument that is not an InputSelectPanel throws ClassCastException from this cast.
		return compareKeys((InputSelectPanel)arg0);
	}

	//////////////////////////////////////////////////////////////////
	// Inner classes 
	//////////////////////////////////////////////////////////////////

	private class SourceChangeListener implements ItemListener
	{
		public /* override */ void itemStateChanged(final ItemEvent arg0)
		{
			// A selection change fires a DESELECTED event for the old item as well; only the
			// SELECTED one is handled.
			if (arg0.getStateChange() == ItemEvent.SELECTED)
			{
				// Detaching keeps any selection or control changes made during handling from
				// re-entering these handlers.
				detachListeners();
				try
				{
					((CardLayout)cardPanel.getLayout()).show(cardPanel,((SortKey<UniversalDvbInputTypeSelection>)arg0.getItem()).getValue().getGuiString(null));

					final UniversalDvbInputTypeSelection newInput = getSelectedType();
					final UniversalDvbInputConfigurationBean newConfig = new UniversalDvbInputConfigurationBean();
					newConfig.setComponentIndex(device);
					newConfig.setInputType(newInput);
					// A write and a source notification happen only when the choice differs from
					// the stored type; reselecting the stored type only switches the card.
					if (!getConfig().getInputType().equals(newInput))
					{
						applyConfig(newConfig);
						fireSourceChanged(newInput);
					}
				}
				finally
				{
					// Reattaches even if showing the card or applying the configuration throws.
					attachListeners();
				}
			}
		}
	}

	public static interface InputSourceListener extends EventListener
	{
		public void sourceChanged(UniversalDvbInputTypeSelection input, ComponentIndex device);
	}

	public static interface SelectionListener extends EventListener
	{
		public void selectionChanged(GuiControl source, SelectionEvent selection);
	}
	
	/**
	 * Inner class, so each event is tied to an enclosing panel; the events built here carry either
	 * satellite items or IP items, with the other lists null.
	 */
	public class SelectionEvent
	{
		private final List<Object> objects;
		private final List<Object> extras;
		private final List<ChangeType> satItems;
		private final List<IpFrontendPresenter.ParamSet> ipItems;
		
		public List<ChangeType> getSatItems()
		{
			return satItems;
		}

		public List<IpFrontendPresenter.ParamSet> getIpItems()
		{
			return ipItems;
		}

		public SelectionEvent(final List<Object> objects,final List<Object> extras, final List<ChangeType> satItems, final List<IpFrontendPresenter.ParamSet> ipItems)
		{
			this.objects = objects;
			this.extras = extras;
			this.satItems = satItems;
			this.ipItems = ipItems;
		}
	}

	// CableInput
	class CableInputListener implements ListEntry.EntryListener
	{
	}

	// TerrestrialInput
	class TerrestrialInputListener implements StatusListener
	{
	}

	/**
	 * Forwards satellite control changes as a SelectionEvent whose only non-null list holds the
	 * change types.
	 */
	class SatInputListener implements UnitListener
	{
		@Override
		public void onChanged(final LnbDiseqcControl source, final ChangeType... changes)
		{
			detachListeners();
			try
			{
				final List<ChangeType> satItems = new ArrayList<>();
				// Copies the varargs into a list in their original order; an empty call yields an
				// empty list, not null.
				for (final ChangeType change : changes)
				{
					satItems.add(change);
				}
				fireSelectionChanged(source, new SelectionEvent(null,null,satItems,null));
			}
			finally
			{
				attachListeners();
			}
		}
	}

	/**
	 * Forwards IP presenter changes as a SelectionEvent whose only non-null list holds the
	 * parameter sets.
	 */
	class IpInputListener implements IpFrontendListener
	{
		@Override
		public void onChange(final IpFrontendPresenter source, final ParamSet... changes)
		{
			detachListeners();
			try
			{
				// Same copy as for the satellite changes, preserving the order in which the
				// presenter passed the parameter sets.
				final List<ParamSet> ipItems = new ArrayList<>();
				for (final ParamSet change : changes)
				{
					ipItems.add(change);
				}
				fireSelectionChanged(source, new SelectionEvent(null,null,null,ipItems));
			}
			finally
			{
				attachListeners();
			}
		}
	}

	//////////////////////////////////////////////////////////////////
	// Inner classes 
	//////////////////////////////////////////////////////////////////
	
	public class LayoutPanel extends JPanel
	{

	}
}
