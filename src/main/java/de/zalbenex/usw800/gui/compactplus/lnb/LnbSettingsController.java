/*
 * Drives one satellite input's LNB panel: a nested Controls object holds the combos, text fields
 * and buttons, and the outer controller keeps them in step with the unit's configuration
 * parameters. initialize() looks up the unit's ConfigParameter objects by name, merges their
 * bindings into one bean and fills the combos from it. Each later combo change or command-field
 * focus loss builds a fresh configuration bean from the current selections, hands it to the unit
 * context in sendRequest(), and then tells registered ParamsListeners what kind of change
 * happened. The combo and focus handlers detach the combo and focus listeners while they work and
 * reattach them in a finally block, so their own programmatic updates do not fire them again.
 * advancedMode selects the DiSEqC bean types and enables the mode, port, command and state
 * controls; dispose() undoes the registrations.
 */
package de.zalbenex.usw800.gui.compactplus.lnb;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.command.CommandBean;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.constants.SatelliteOptions.SignalType;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.SatelliteMap;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.LabeledTextField;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.StringConvertible;
import de.zalbenex.usw800.common.types.UnsignedByte;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.common.types.UnsignedShort;
import de.zalbenex.usw800.command.satellite.input.DiseqcInputCommandBean;
import de.zalbenex.usw800.command.satellite.input.InputCommandBean;
import de.zalbenex.usw800.command.satellite.input.SatInputCommandBean;
import de.zalbenex.usw800.config.input.sat.AbstractSatInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.DiseqcInputConfigurationBean;
import de.zalbenex.usw800.config.input.sat.SatInputConfigurationBean;
import de.zalbenex.usw800.config.enums.DiseqcMode;
import de.zalbenex.usw800.config.enums.SatLnbBandEnum;
import de.zalbenex.usw800.config.enums.SatLnbPolarisation;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.status.input.sat.DiseqcInputStatusBean;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBase;
import de.zalbenex.usw800.status.input.sat.SatInputStatusBean;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DiseqcActiveFlag;
import de.zalbenex.usw800.value.DiseqcCommand;
import de.zalbenex.usw800.value.InputOverload;
import de.zalbenex.usw800.value.LnbIndex;
import de.zalbenex.usw800.value.ReactivateConfiguration;
import de.zalbenex.usw800.value.UswLnbType;
import de.zalbenex.usw800.value.UswSatId;
import de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandBuilderDialogController;
import de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandModels;
import de.zalbenex.usw800.gui.compactplus.dialog.diseqc.CommandModels.CommandModel;
import de.zalbenex.usw800.gui.compactplus.sortable.SortKey;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Ordering and equality use different keys: compareTo and compareWith order by the sort key
 * string, while equals and hashCode use the display name. compareTo takes a raw Object and casts
 * it, so comparing with any other type throws ClassCastException. The class also acts as the
 * CommandModels.ModelProvider for the command builder dialog created in the constructor.
 */
public final class LnbSettingsController implements StringConvertible, CommandModels.ModelProvider, Comparable
{
    private static final Logger LOG = Logger.getLogger(LnbSettingsController.class);

    /**
     * Placeholder satellite with id 0, added to the transponder table on every loadTransponders()
     * call, so that the satellite combo has an entry to fall back to when the device's satellite
     * id is not in the table.
     */
    private static final Satellite UNSET_VALUE;
    
    // The I18N resources
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Static initializers run in textual order, so this block must stay below the messages field;
     * above it, messages would still be null when the placeholder's name is read.
     */
    static
    {
        UNSET_VALUE = new Satellite();
        UNSET_VALUE.setId((short) 0);
        UNSET_VALUE.setName(LnbSettingsController.messages.getString("satfrontendstatuscontrol.unsetvalue")); //$NON-NLS-1$
        UNSET_VALUE.setPosition(0.0F);
    }
    
    /**
     * The combo handlers below are created once per controller and reused, so attachListeners and
     * detachListeners add and remove the same instances each time.
     */
    private final BandListener bandListener = new BandListener();

    /**
     * Unit parameter whose binding holds the band; looked up once by initBandParam and used as the
     * merge target in buildParams.
     */
    private ConfigParameter bandParam;

    /**
     * Component index stamped on every bean this controller creates, so beans address this
     * controller's input.
     */
    private ComponentIndex deviceConfig;

    /**
     * Fixed at construction; true selects the DiSEqC bean classes and the extra DiSEqC parameters,
     * false selects the plain satellite input beans and leaves those parameters null.
     */
    private final boolean advancedMode;

    private final DiseqcListener diseqcListener = new DiseqcListener();

    /**
     * DiSEqC status parameter keyed by the active flag; set only in advanced mode and read by
     * createSatelliteParams.
     */
    private ConfigParameter toneParam;

    private final DiseqcCommandFocusListener diseqcCommandFocusListener = new DiseqcCommandFocusListener();

    /**
     * Created in the constructor with this controller as model provider; its show() call returns
     * the edited command model, or null when nothing is returned.
     */
    private CommandBuilderDialogController dialogModel;

    /**
     * Unit parameter keyed by the DiSEqC command field; null outside advanced mode.
     */
    private ConfigParameter satelliteParam;

    private ActionListener commandBuilderListener;

    private final DiseqcLnbListener diseqcLnbListener = new DiseqcLnbListener();

    /**
     * Unit parameter keyed by the LNB index, that is the DiSEqC port; null outside advanced mode.
     */
    private ConfigParameter portParam;

    /**
     * Unit parameter keyed by the DiSEqC mode; null outside advanced mode.
     */
    private ConfigParameter diseqcModeParam;

    /**
     * Unit parameter keyed by the reactivate-configuration flag of a DiSEqC command bean; null
     * outside advanced mode.
     */
    private ConfigParameter polarizationParam;

    /**
     * Set to true in the constructor; the enable state of the controls is derived from it together
     * with advancedMode.
     */
    private boolean active;

    /**
     * String used for ordering and for getGuiString; independent of displayName, which drives
     * equality.
     */
    private final String sortKey;

    /**
     * DiSEqC status parameter keyed by the input overload flag; null outside advanced mode.
     */
    private ConfigParameter stateParam;

    /**
     * Holds ParamsListener registrations; created in setupListeners and set to null by dispose, so
     * addParamsListener and fireUpdate must not be called after dispose.
     */
    private EventListenerList listeners;

    private final LnbListener lnbListener = new LnbListener();

    private final PrefsListener prefsListener = new PrefsListener();

    /**
     * Unit parameter keyed by the LNB type.
     */
    private ConfigParameter lnbNameParam;

    /**
     * Shared command model that the command builder button preloads from the command field before
     * opening the dialog.
     */
    private volatile CommandModels.CommandModel paramModel = new CommandModels.DefaultCommandModel();

    private final String displayName;

    private UnitDialogApi unitContext;

    private final PolarizationListener polarizationListener = new PolarizationListener();

    /**
     * Unit parameter keyed by polarisation.
     */
    private ConfigParameter orientationParam;

    private ActionListener prefsButtonListener;

    private ActionListener refreshListener;

    /**
     * Satellites available for selection, filled by loadTransponders with the digital satellites
     * plus UNSET_VALUE; updateTransponderCombo looks up ids in it.
     */
    private SatelliteMap transponderTable;

    /**
     * Unit parameter keyed by the satellite id; its binding is the merge target in initialize.
     */
    private ConfigParameter channelParam;

    private final SatelliteListener satelliteListener = new SatelliteListener();

    /**
     * Widgets for this controller; set to null by dispose, after which any method that reaches the
     * controls fails.
     */
    private Controls controls;

    /**
     * When false, the DISEQC_CMD entry is left out of the mode combo, so the command field can't
     * be enabled through the mode.
     */
    private final boolean diseqcCommandEnabled;

    /**
     * Order matters: controls must exist before setupListeners, which registers the button
     * listeners on them. Combo and focus listeners are not attached here; they are attached only
     * at the end of initialize(), so the panel does not react to selections before it has been
     * filled.
     */
    public LnbSettingsController(final String displayName, final String sortKey, final UnitDialogApi unitContext, final ComponentIndex id, final boolean advancedMode,
        final boolean diseqcCommandEnabled)
    {
        this.setDialogModel(new CommandBuilderDialogController(this, USW800Frame.getInstance()));
    	this.active = true;
        
        this.unitContext = unitContext;
        this.deviceConfig = id;
        this.advancedMode = advancedMode;
        this.diseqcCommandEnabled = diseqcCommandEnabled;
        this.displayName = displayName;
        this.sortKey = sortKey;
        this.controls = new Controls();
        this.setupListeners();
        
    }

	/**
	 * Requires that dispose() has not run, because dispose sets the listener list to null.
	 */
	public void addParamsListener(final ParamsListener l)
	{
		this.listeners.add(LnbSettingsController.ParamsListener.class, l);
	}
	
	/**
	 * Plain String.compareTo on the sort keys, so "b10" sorts before "b9".
	 */
	public int compareWith(final LnbSettingsController o)
	{
		return this.getSortKey().compareTo(o.getSortKey());
	}
	
	@Override
	public String convertToString()
	{
		return this.displayName;
	}

    /**
     * Returns an empty configuration bean carrying only the component index. Its type follows
     * advancedMode, and callers use an instanceof DiseqcInputConfigurationBean check on the result
     * as the test for advanced mode.
     */
    private AbstractSatInputConfigurationBean<?> createParams()
    {
    	if(this.advancedMode)
    	{
            final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
            conf.setComponentIndex(this.deviceConfig);

    		return conf;
    	}
    	else
    	{
    		final SatInputConfigurationBean conf = new SatInputConfigurationBean();
    		conf.setComponentIndex(this.deviceConfig);
    		return conf;
    	}
    }
    
	/**
	 * Command-bean counterpart of createParams; the refresh button uses it and only acts when the
	 * result is the DiSEqC variant.
	 */
	private InputCommandBean<?> createDeviceParams()
	{
    	if(this.advancedMode)
    	{
    		final DiseqcInputCommandBean conf = new DiseqcInputCommandBean();
    		conf.setComponentIndex(this.deviceConfig);
    		return conf;
    	}
    	else
    	{
    		final SatInputCommandBean conf = new SatInputCommandBean();
    		conf.setComponentIndex(this.deviceConfig);
    		return conf;
    	}
	}

	/**
	 * Status-bean counterpart of createParams; createSatelliteParams fills the result from the
	 * state and tone bindings.
	 */
	private SatInputStatusBase<?> createChannelParams()
	{
    	if(this.advancedMode)
    	{
            final DiseqcInputStatusBean conf = new DiseqcInputStatusBean();
            conf.setComponentIndex(this.deviceConfig);

    		return conf;
    	}
    	else
    	{
			final SatInputStatusBean conf = new SatInputStatusBean();
			conf.setComponentIndex(this.deviceConfig);
			return conf;
    	}
	}
	
    /**
     * Removes the seven combo and text-field listeners that attachListeners adds. Swing's remove
     * methods do nothing for a listener that is not registered, so initialize() can call this on
     * its first run before anything has been attached.
     */
    private void detachListeners()
    {
    	this.controls.lnbCombo.getComboBox().removeActionListener(this.lnbListener);
    	this.controls.satelliteCombo.getComboBox().removeActionListener(this.satelliteListener);
    	this.controls.bandCombo.getComboBox().removeActionListener(this.bandListener);
    	this.controls.polarizationCombo.getComboBox().removeActionListener(this.polarizationListener);
    	this.controls.diseqcCombo.getComboBox().removeActionListener(this.diseqcListener);
    	this.controls.diseqcLnbCombo.getComboBox().removeActionListener(this.diseqcLnbListener);
    	this.controls.diseqcCommandField.getTextField().removeFocusListener(this.diseqcCommandFocusListener);
    }
    

    /**
     * The global LnbPrefs listener is removed first; otherwise the prefs singleton would keep
     * calling changed() on this controller after its controls are gone. The button listeners are
     * removed before controls is set to null, because reaching the buttons goes through controls.
     */
    public void dispose()
    {
	  	// Globally registered component
      	LnbPrefs.getInstance().removeListener(this.prefsListener);

      	this.listeners = null;

      	if (this.prefsButtonListener != null)
        {
          this.controls.getPrefsButton().removeActionListener(this.prefsButtonListener);
          this.prefsButtonListener = null;
        }

        if (this.commandBuilderListener != null)
        {
          this.controls.getCommandBuilderButton().removeActionListener(this.commandBuilderListener);
          this.commandBuilderListener = null;
        }
        
        if (this.refreshListener != null)
        {
            this.controls.getRefreshButton().removeActionListener(this.refreshListener);
        }        

        if(this.controls != null)
        {
        	// Controls.dispose also detaches the combo and focus listeners before releasing its
        	// combos.
        	this.controls.dispose();
        	this.controls = null;
        }
        
        this.transponderTable = null;
        this.deviceConfig = null;
        this.unitContext = null;
        this.channelParam = null;
        this.lnbNameParam = null;
    }


	/**
	 * Mirror of detachListeners; the two lists must stay identical, or a handler would be left
	 * registered twice or not at all.
	 */
	private void attachListeners()
    {
    	this.controls.getLnbCombo().getComboBox().addActionListener(this.lnbListener);
		this.controls.getSatelliteCombo().getComboBox().addActionListener(this.satelliteListener);
		this.controls.getBandCombo().getComboBox().addActionListener(this.bandListener);
		this.controls.getPolarizationCombo().getComboBox().addActionListener(this.polarizationListener);
		this.controls.getDiseqcCombo().getComboBox().addActionListener(this.diseqcListener);
		this.controls.getDiseqcLnbCombo().getComboBox().addActionListener(this.diseqcLnbListener);
        this.controls.getDiseqcCommandField().getTextField().addFocusListener(this.diseqcCommandFocusListener);
    }

	/**
	 * Two controllers with the same display name are equal even if their sort keys differ;
	 * hashCode uses the same name, so both stay consistent.
	 */
	@Override
	public boolean equals(final Object obj)
	{
		if(obj instanceof LnbSettingsController)
		{
			return this.getDisplayName().equals(((LnbSettingsController)obj).getDisplayName());
		}
		return false;
	}

	/**
	 * EventListenerList keeps a flat array of class and listener pairs, so the loop walks from the
	 * last pair backwards in steps of two. With two registered listeners the array has length 4, i
	 * visits 2 and then 0, and the listener added last is notified first. All given kinds are
	 * forwarded unchanged in one call.
	 */
	private void fireUpdate(final UpdateKind... kinds)
    {
        final Object[] listeners = this.listeners.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == LnbSettingsController.ParamsListener.class)
            {
                ((LnbSettingsController.ParamsListener) listeners[i + 1]).onParamsChanged(this, kinds);
            }
        }
    }
    
    /**
     * Returns the enum wrapped by the selected SortKey, or null when nothing is selected, as after
     * refreshControls.
     */
    SatLnbBandEnum getBand()
    {
        if(this.controls.getBandCombo().getSelectedItem() == null)
        {
            return null;
        }

        final SortKey<SatLnbBandEnum> key = (SortKey<SatLnbBandEnum>) this.controls.getBandCombo().getSelectedItem();
        
        if(key != null)
        {
            return key.getValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Merges the bindings of the band, polarisation, satellite-id and LNB-type parameters into the
     * object returned by the band parameter's binding, plus the DiSEqC command, port and mode
     * bindings in advanced mode. Requires initialize() to have run, because the parameter fields
     * are only looked up there.
     */
    public AbstractSatInputConfigurationBean<?> buildParams()
    {
        final AbstractSatInputConfigurationBean<?> bean = (AbstractSatInputConfigurationBean<?>) this.bandParam.getBinding();

		bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.orientationParam.getBinding());
        bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.channelParam.getBinding());
        bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.lnbNameParam.getBinding());
        if(this.advancedMode)
        {
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.satelliteParam.getBinding());
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.portParam.getBinding());
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.diseqcModeParam.getBinding());
        }
        return bean;
    }
    
    /**
     * Returns null when no mode is selected; callers that compare with DISEQC_OFF use
     * DISEQC_OFF.equals(...), so null counts as not off.
     */
    private DiseqcMode getDiseqcMode()
    {
        if(this.controls.getDiseqcCombo().getSelectedItem() == null)
        {
            return null;
        }

        final SortKey<DiseqcMode> key = (SortKey<DiseqcMode>) this.controls.getDiseqcCombo().getSelectedItem();
        if(key != null)
        {
            return key.getValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns null only when the field reports null text; an empty field yields a DiseqcCommand
     * built from the empty string.
     */
    private DiseqcCommand getDiseqcCommand()
    {
        if(this.controls.getDiseqcCommandField().getText() == null)
        {
            return null;
        }
        else
        {
            return new DiseqcCommand(this.controls.getDiseqcCommandField().getText());
        }
    }

    /**
     * Returns the LnbIndex of the selected port entry, or null when nothing is selected.
     */
    private LnbIndex getDiseqcPort()
    {
        if(this.controls.getDiseqcLnbCombo().getSelectedItem() == null)
        {
            return null;
        }

        final SortKey<LnbIndex> key = (SortKey<LnbIndex>) this.controls.getDiseqcLnbCombo().getSelectedItem();
        if(key != null)
        {
            return key.getValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Looks up the high-band frequency of the selected LNB type in LnbPrefs; updateLnbLabels shows
     * it in the hi-band field. Returns null when no LNB is selected or the type is no longer in
     * the prefs, for example after it was removed in the preferences dialog.
     */
    Frequency getLnbPrefs()
    {
    	final UswLnbType type = this.getSelectedLnb();
    	Frequency hi = null;
    	
    	if(type != null && LnbPrefs.getInstance().getLnbTypes().contains(type))
    	{
    		hi = LnbPrefs.getInstance().getHiFreq(type);
    	}
    	
        return hi;
    }

    /**
     * Accepts either a SortKey or any other item; a non-SortKey item is wrapped as a new
     * UswLnbType built from its toString(), so a plain string entry still yields a type.
     */
    UswLnbType getSelectedLnb()
    {
        if(this.controls.getLnbCombo().getSelectedItem() == null)
        {
            return null;
        }

        final Object selected = this.controls.getLnbCombo().getSelectedItem();
        
        SortKey<UswLnbType> key = null;
        
        if (selected instanceof SortKey<?>)
        {
            key = (SortKey<UswLnbType>) (selected);
        }
        else if (selected != null)
        {
            key = new SortKey<UswLnbType>(new UswLnbType(selected.toString()));;
        }

        if (key != null)
        {
            return key.getValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Same lookup as getLnbPrefs but returns the low-band frequency; updateLnbLabels shows it in
     * the lo-band field.
     */
    Frequency getDiseqcPrefs()
    {
    	final UswLnbType type = this.getSelectedLnb();
    	Frequency hi = null;
    	
    	if(type != null && LnbPrefs.getInstance().getLnbTypes().contains(type))
    	{
    		hi = LnbPrefs.getInstance().getLoFreq(type);
    	}
    	
        return hi;
    }

    /**
     * The satellite combo model is filled with Satellite objects in updateTransponderCombo, which
     * is what makes this cast hold.
     */
    Satellite getTransponder()
    {
        if(this.controls.getSatelliteCombo().getSelectedItem() == null)
        {
            return null;
        }

        final Satellite selected = (Satellite) this.controls.getSatelliteCombo().getSelectedItem();
        
        if(selected != null)
        {
            return selected;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * In basic mode the result carries only the component index; in advanced mode the state and
     * tone bindings are applied to it through self(), which gives updateDiseqcState its active and
     * overload flags.
     */
    public SatInputStatusBase<?> createSatelliteParams()
    {
        final SatInputStatusBase<?> bean = this.createChannelParams();
        if(this.advancedMode)
        {
            ((SatInputStatusBase) bean).self((SatInputStatusBase) this.stateParam.getBinding());
            ((SatInputStatusBase) bean).self((SatInputStatusBase) this.toneParam.getBinding());
        }
        return bean;
    }    
    
    SatLnbPolarisation getPolarization()
    {
        if(this.controls.getPolarizationCombo().getSelectedItem() == null)
        {
            return null;
        }

        final SortKey<SatLnbPolarisation> key = (SortKey<SatLnbPolarisation>) this.controls.getPolarizationCombo().getSelectedItem();
        if(key != null)
        {
            return key.getValue();
        }
        else
        {
            return null;
        }
    }

    /**
     * Same lookup as getLnbPrefs but returns the switching frequency; filterTransponders uses it
     * to split transponders between the two bands.
     */
    Frequency getSwitchPrefs()
    {
    	final UswLnbType type = this.getSelectedLnb();
    	Frequency hi = null;
    	
    	if(type != null && LnbPrefs.getInstance().getLnbTypes().contains(type))
    	{
    		hi = LnbPrefs.getInstance().getSwitchFreq(type);
    	}
    	
        return hi;
    }

	public String getSortKey()
	{
		return this.sortKey;
	}

	@Override
	public String getGuiString(final Locale locale)
	{
		return this.getSortKey();
	}

	/**
	 * Builds a copy of the selected satellite whose transponder list holds only the groups
	 * matching the selected polarisation and band. With switching frequency S, a group compared
	 * below S is kept for LOW and a group compared at S or above is kept for HIGH. If no band is
	 * selected, every group is skipped and the result has an empty list. Requires a selected
	 * satellite, since t is dereferenced.
	 */
	public Satellite filterTransponders()
	{
		final List<ServiceGroup> filteredList = new LinkedList<ServiceGroup>();
		
		final Satellite t = this.getTransponder();
		final List<ServiceGroup> transponders = t.getTransponders();
		final Satellite result = new Satellite();
		
		result.setLabel(t.getLabel());
		result.setDate(t.getDate());
		result.setId(t.getId());
		result.setName(t.getName());
		result.setSide(t.getSide());
		result.setPosition(t.getPosition());

		for (final ServiceGroup serviceGroup : transponders)
		{
			// The polarisation and band are read from the combos for each group, so the lookups
			// repeat for every transponder.
			final SatLnbPolarisation pol = this.getPolarization();
			if (serviceGroup != null && serviceGroup.getSource().equals(pol))
			{
				final SatLnbBandEnum band = this.getBand();
				
				if(band == null)
				{
					continue;
				}
				
				switch (band)
				{
				case LOW:
					if (serviceGroup != null  && serviceGroup.getType().compareFrequency(this.getSwitchPrefs()) < 0)
					{
						filteredList.add(serviceGroup);
					}
					break;
				case HIGH:
					if (serviceGroup != null  && serviceGroup.getType().compareFrequency(this.getSwitchPrefs()) >= 0)
					{
						filteredList.add(serviceGroup);
					}
				}
			}
		}
		
		result.setTransponders(filteredList);
		
		return result;
	}
    
	/**
	 * Returns the same shared model each time; the command builder listener overwrites its four
	 * bytes before every dialog.
	 */
	@Override
	public CommandModel getModel()
    {
		return this.paramModel;
	}

	public String getDisplayName()
	{
		return this.displayName;
	}

	private CommandBuilderDialogController getDialogModel()
	{
	    return this.dialogModel;
	}

	private UnitDialogApi getUnitContext()
	{
		return this.unitContext;
	}

	public Controls getControls()
	{
		return this.controls;
	}

	@Override
	public int hashCode()
	{
		return this.getDisplayName().hashCode();
	}

	/**
	 * Fills the whole panel from the unit's current parameter values. The order is required:
	 * refreshControls clears the old selections, loadTransponders must run before
	 * updateTransponderCombo, initAllParams must run before any binding is read, and
	 * updateLnbCombo must come before updateLnbLabels because the labels read the selected LNB.
	 * Listeners stay detached throughout, so filling the combos triggers no sendRequest. They are
	 * reattached in finally even if a step throws.
	 */
	public void initialize()
    {
    	this.detachListeners();
    	
    	try
    	{
    		this.controls.refreshControls();
    	    this.loadTransponders();
            this.initAllParams();
            
            // The satellite-id parameter's binding is the merge target here, whereas buildParams
            // merges into the band binding.
            final AbstractSatInputConfigurationBean<?> bean = (AbstractSatInputConfigurationBean<?>) this.channelParam.getBinding();
            
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.lnbNameParam.getBinding());
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.bandParam.getBinding());
            bean.mergeFrom((AbstractSatInputConfigurationBean<?>) this.orientationParam.getBinding());
            if (bean instanceof DiseqcInputConfigurationBean)
            {
                bean.mergeFrom((DiseqcInputConfigurationBean) this.diseqcModeParam.getBinding());
                bean.mergeFrom((DiseqcInputConfigurationBean) this.portParam.getBinding());
                bean.mergeFrom((DiseqcInputConfigurationBean) this.satelliteParam.getBinding());
                
                // The mode combo is filled before the port and command fields, and before
                // updateDiseqcStateFieldEnabled() below, because those read or depend on the mode.
                this.updateDiseqcModeCombo(((DiseqcInputConfigurationBean) bean).getDiseqcMode());
                // The port combo's size depends on the mode: 2 entries for analog signalling, 4
                // otherwise.
                this.updateDiseqcLnbCombo(((DiseqcInputConfigurationBean) bean).getLnbIndex(), ((DiseqcInputConfigurationBean) bean).getDiseqcMode());
                this.updateDiseqcCommand(((DiseqcInputConfigurationBean) bean).getDiseqcCommand(), ((DiseqcInputConfigurationBean) bean).getDiseqcMode());
            }

            this.updateLnbCombo(bean.getLnbType());
            this.updateLnbLabels();
            this.updateTransponderCombo(bean.getSatId());
            this.updateBandCombo(bean.getBand());
            this.updatePolarizationCombo(bean.getPolarisation());
            
    		// Runs after all combos are filled, because it reads the selected DiSEqC mode.
    		this.updateDiseqcStateFieldEnabled();

            // Fired before the finally block reattaches the listeners, so a ParamsListener that
            // changes the combos during this callback does not trigger the handlers.
            this.fireUpdate(UpdateKind.INITIALIZING);
    	}
    	finally
    	{
            this.attachListeners();
    	}
    }
    
    /**
     * Looks up the unit parameter for the band once and caches it. A throwaway bean of the
     * mode-specific type, with only the band set, is converted with BeanConverter.convertAll; the
     * first key of the resulting map is taken as the parameter name and resolved against the unit.
     * The other init methods below use the same lookup, each keyed by a different field.
     */
    private void initBandParam()
    {
        if (this.bandParam == null)
        {
            Map<String, ConfigParameter> params;
            String paramname = null;
            if (this.advancedMode)
            {
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setBand(SatLnbBandEnum.HIGH);
                
                params = BeanConverter.convertAll(conf);
            }
            else
            {
                final SatInputConfigurationBean conf = new SatInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setBand(SatLnbBandEnum.HIGH);
                
                params = BeanConverter.convertAll(conf);
            }
            // Takes the first key of the map; an empty map would throw NoSuchElementException
            // here.
            paramname = params.keySet().iterator().next();
            
            this.bandParam = this.getUnitContext().getUnit().getElementByName(paramname);
        }
    }
    
    /**
     * Same lookup as initBandParam, keyed by the DiSEqC active flag of a status bean; in basic
     * mode the field is reset to null.
     */
    private void initToneParam()
    {
        if (this.advancedMode)
        {
            if (this.toneParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                final DiseqcInputStatusBean conf = new DiseqcInputStatusBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setDiseqcActive(DiseqcActiveFlag.TRUE);
                
                params = BeanConverter.convertAll(conf);
                
                paramname = params.keySet().iterator().next();
                
                this.toneParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.toneParam = null;
        }
    }

    /**
     * Same lookup, keyed by the DiSEqC command field (set to an empty command); null in basic
     * mode.
     */
    private void initSatelliteParam()
    {
        if (this.advancedMode)
        {
            if (this.satelliteParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setDiseqcCommand(new DiseqcCommand(""));
                
                params = BeanConverter.convertAll(conf);
                
                paramname = params.keySet().iterator().next();
                
                this.satelliteParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.satelliteParam = null;
        }
    }
    
    /**
     * Same lookup, keyed by the LNB index field; null in basic mode.
     */
    private void initPortParam()
    {
        if (this.advancedMode)
        {
            if (this.portParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setLnbIndex(new LnbIndex("0"));
                
                params = BeanConverter.convertAll(conf);
                
                paramname = params.keySet().iterator().next();
                
                this.portParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.portParam = null;
        }
    }   
    

    /**
     * Same lookup, keyed by the DiSEqC mode field; null in basic mode.
     */
    private void initDiseqcModeParam()
    {
        if (this.advancedMode)
        {
            if (this.diseqcModeParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setDiseqcMode(DiseqcMode.DISEQC_OFF);
                
                params = BeanConverter.convertAll(conf);
                
                paramname = params.keySet().iterator().next();
                
                this.diseqcModeParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.diseqcModeParam = null;
        }
    }

    /**
     * Same lookup, keyed by the reactivate-configuration flag of a DiSEqC command bean; null in
     * basic mode.
     */
    private void initPolarizationParam()
    {
        if (this.advancedMode)
        {
            if (this.polarizationParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                
                final DiseqcInputCommandBean conf = new DiseqcInputCommandBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setReactivateConfiguration(ReactivateConfiguration.TRUE);

                params = BeanConverter.convertAll(conf);
                
                paramname = params.keySet().iterator().next();
                
                this.polarizationParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.polarizationParam = null;
        }
    }    

    /**
     * Same lookup, keyed by the input overload flag of a status bean; null in basic mode.
     */
    private void initStateParam()
    {
        if (this.advancedMode)
        {
            if (this.stateParam == null)
            {
                Map<String, ConfigParameter> params;
                String paramname = null;
                final DiseqcInputStatusBean conf = new DiseqcInputStatusBean();
                conf.setComponentIndex(this.deviceConfig);

                conf.setInputOverload(InputOverload.FALSE);

                params = BeanConverter.convertAll(conf);

                paramname = params.keySet().iterator().next();
                
                this.stateParam = this.getUnitContext().getUnit().getElementByName(paramname);
            }
        }
        else
        {
        	this.stateParam = null;
        }
    }    
    
    /**
     * Creates the ParamsListener list and the three button listeners and registers the global
     * prefs listener. The combo and focus listeners are left for attachListeners, which runs only
     * at the end of initialize().
     */
    private void setupListeners()
    {
    	this.listeners = new EventListenerList();
    	
    	// Open Prefs Button
        this.prefsButtonListener = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // If the shared preferences dialog is neither visible nor iconified, it is added
                // to the desktop with the LNB tab selected; otherwise it is de-iconified, switched
                // to the LNB tab and brought to the front.
                final PreferencesDialog dlg = PreferencesDialog.getInstance();
                if (!dlg.isVisible() && !dlg.isIcon())
                {
                    dlg.selectTab(PreferencesDialog.Tab.LNB);
                    USW800Frame.getInstance().getDesktop().add(dlg);
                }
                else
                {
                    try
                    {
                        dlg.setIcon(false);
                    }
                    catch (final PropertyVetoException e1)
                    {
                        // Ignorieren
                    }
                    dlg.selectTab(PreferencesDialog.Tab.LNB);
                    dlg.toFront();
                }
            }
        };

        this.controls.getPrefsButton().addActionListener(this.prefsButtonListener);

        // Open Command Builder Button
        this.commandBuilderListener = new ActionListener()
        {

            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Init the model with the actual state of the diseqc command textfield
                final CommandModel model = LnbSettingsController.this.getModel();
                // The command bytes are copied into the model by position: byte 0 framing, 1
                // address, 2 command, 3 data. A missing position becomes null, so a two-byte
                // command sets framing and address and clears command and data.
                final DiseqcCommand actualCommand = LnbSettingsController.this.getDiseqcCommand();
                
                if (actualCommand != null)
                {
                    model.setFramingByte(actualCommand.getBytes().length >= 1 ? new UnsignedByte(actualCommand.getBytes()[0]) : null);
                    model.setAddressByte(actualCommand.getBytes().length >= 2 ? new UnsignedByte(actualCommand.getBytes()[1]) : null);
                    model.setCommandByte(actualCommand.getBytes().length >= 3 ? new UnsignedByte(actualCommand.getBytes()[2]) : null);
                    model.setDataByte(actualCommand.getBytes().length >= 4 ? new UnsignedByte(actualCommand.getBytes()[3]) : null);
                }
                else
                {
                    model.setFramingByte(null);
                    model.setAddressByte(null);
                    model.setCommandByte(null);
                    model.setDataByte(null);
                }
                // The dialog is shown relative to the builder button; a null result means nothing
                // is applied.
                final CommandModels.CommandModel m = LnbSettingsController.this.getDialogModel().show(LnbSettingsController.this.getControls().getCommandBuilderButton());

                if (m != null)
                {
                    DiseqcCommand response = null;
                    byte[] res = null;

                    // The result holds three bytes when the data byte is null and four otherwise;
                    // the framing, address and command bytes must be non-null in the returned
                    // model, since byteValue() is called on them.
                    if (m.getDataByte() == null)
                    {
                        res = new byte[] { m.getFramingByte().byteValue(), m.getAddressByte().byteValue(), m.getCommandByte().byteValue() };
                    }
                    else
                    {
                        res = new byte[] { m.getFramingByte().byteValue(), m.getAddressByte().byteValue(), m.getCommandByte().byteValue(), m.getDataByte().byteValue() };
                    }

                    response = new DiseqcCommand(res);
                    
                    // The field is updated while the combo listeners are still attached; only a
                    // focus loss on the field would react to it, not this call.
                    LnbSettingsController.this.updateDiseqcCommand(response, LnbSettingsController.this.getDiseqcMode());

                    LnbSettingsController.this.detachListeners();
                    try
                    {
                        // Outside advanced mode the command is only shown in the field and no
                        // request is sent.
                        if (LnbSettingsController.this.createParams() instanceof DiseqcInputConfigurationBean)
                        {
                            LnbSettingsController.this.sendRequest();
                            LnbSettingsController.this.fireUpdate(UpdateKind.DISEQCPARAMS);
                        }
                    }
                    finally
                    {
                    	LnbSettingsController.this.attachListeners();
                    }
                }
            }
        };
        this.controls.getCommandBuilderButton().addActionListener(this.commandBuilderListener);

        //Refresh button
        this.refreshListener = new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
            	// Does nothing when the unit context reports no changes.
            	if(LnbSettingsController.this.getUnitContext().hasChanges())
            	{
	                final InputCommandBean bean = LnbSettingsController.this.createDeviceParams();
	
	                // Only in advanced mode is a command bean built with the reactivate flag set.
	                // The context and controls are captured in locals, so the posted task does not
	                // read fields that dispose() sets to null.
	                if (bean instanceof DiseqcInputCommandBean)
	                {
	                	((DiseqcInputCommandBean) bean).setReactivateConfiguration(ReactivateConfiguration.TRUE);
	                	final List<CommandBean<?>> params = new ArrayList<CommandBean<?>>();
	                	params.add(bean);
	                	final UnitDialogApi currentContext = LnbSettingsController.this.getUnitContext();
	                	final Controls currentControls = LnbSettingsController.this.getControls();
	                	currentContext.post(new Runnable()
	                    {
	                        @Override
	                        public void run()
	                        {
	                        	// The changes flag is checked again when the posted task runs,
	                        	// because it can change between posting and running. After
	                        	// writing, the DiSEqC state text is cleared.
	                        	if(currentContext.hasChanges())
	                        	{
		                        	currentContext.writeValues(true, params, 180000);
		                        	currentControls.getDiseqcStateField().setText("");
	                        	}
	                        }
	                    });	
	                }
            	}
            }
        };
        this.controls.getRefreshButton().addActionListener(this.refreshListener);
        
        // Globally registered component
        LnbPrefs.getInstance().addListener(this.prefsListener);
    }    

    private void initLnbNameParam()
    {
        if (this.lnbNameParam == null)
        {
            Map<String, ConfigParameter> params;
            String paramname = null;
            if (this.advancedMode)
            {
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setLnbType(new UswLnbType(""));
                
                params = BeanConverter.convertAll(conf);
            }
            else
            {
                final SatInputConfigurationBean conf = new SatInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setLnbType(new UswLnbType(""));

                params = BeanConverter.convertAll(conf);
            }
            paramname = params.keySet().iterator().next();
            
            this.lnbNameParam = this.getUnitContext().getUnit().getElementByName(paramname);
        }
    }
    
    /**
     * Each init step only looks up its parameter while the field is still null, so repeated
     * initialize() calls reuse the parameters found the first time.
     */
    private void initAllParams()
    {
        this.initLnbNameParam();
    	this.initChannelParam();
        this.initBandParam();
        this.initOrientationParam();        
        this.initDiseqcModeParam();
        this.initPortParam();
        this.initSatelliteParam();
        this.initToneParam();
        this.initStateParam();
        this.initPolarizationParam();
    }

    private void initOrientationParam()
    {
        if (this.orientationParam == null)
        {
            Map<String, ConfigParameter> params;
            String paramname = null;
            if (this.advancedMode)
            {
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setPolarisation(SatLnbPolarisation.HORIZONTAL);

                params = BeanConverter.convertAll(conf);
            }
            else
            {
                final SatInputConfigurationBean conf = new SatInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
                conf.setPolarisation(SatLnbPolarisation.HORIZONTAL);

                params = BeanConverter.convertAll(conf);
            }
            paramname = params.keySet().iterator().next();
            
            this.orientationParam = this.getUnitContext().getUnit().getElementByName(paramname);
        }
    }
    
    /**
     * Same lookup as initBandParam, keyed by the satellite id field with an empty UswSatId.
     */
    private void initChannelParam()
    {
    	if(this.channelParam == null)
    	{
    		Map<String, ConfigParameter> params;
    		String paramname = null;
    		if(this.advancedMode)
    		{
                final DiseqcInputConfigurationBean conf = new DiseqcInputConfigurationBean();
                conf.setComponentIndex(this.deviceConfig);
    			conf.setSatId(new UswSatId());
    			params = BeanConverter.convertAll(conf);
    		}
    		else
    		{
    			final SatInputConfigurationBean conf = new SatInputConfigurationBean();
            	conf.setComponentIndex(this.deviceConfig);
            	conf.setSatId(new UswSatId());
    			params = BeanConverter.convertAll(conf);
    		}
    		paramname = params.keySet().iterator().next();
        	
    		this.channelParam = this.getUnitContext().getUnit().getElementByName(paramname);
    	}
    }
    
    /**
     * The placeholder is inserted under its own id, so a device satellite id of 0 resolves to
     * UNSET_VALUE in updateTransponderCombo.
     */
    private void loadTransponders()
    {
        this.transponderTable = SatController.getInstance().getSatellitesByType(SignalType.Digital);

		this.transponderTable.addSatellite(Short.valueOf(UNSET_VALUE.getId()), UNSET_VALUE);
    }

    /**
     * Entries are sorted by SortKey and the given type is wrapped in a new SortKey for selection,
     * so the match depends on SortKey equality, not on object identity.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) //$NON-NLS-1$ //$NON-NLS-2$
    private void updateLnbCombo(final UswLnbType type)
    {
        final SortedSet<SortKey<UswLnbType>> lnbTypes = new TreeSet<SortKey<UswLnbType>>();
        
        for(final UswLnbType t : LnbPrefs.getInstance().getLnbTypes())
        {
            lnbTypes.add(new SortKey<UswLnbType>(t));
        }
        
        this.controls.getLnbCombo().setModel(new DefaultComboBoxModel(lnbTypes.toArray(new SortKey[lnbTypes.size()])));
        this.controls.getLnbCombo().setSelectedItem(new SortKey<UswLnbType>(type));
    }

    /**
     * The field is enabled only in DISEQC_CMD mode. diseqcMode must be non-null because equals is
     * called on it; a null command shows as an empty field.
     */
    private void updateDiseqcCommand(final DiseqcCommand command, final DiseqcMode diseqcMode)
    {
        this.controls.getDiseqcCommandField().setEnabled(diseqcMode.equals(DiseqcMode.DISEQC_CMD));

    	if(command == null)
    	{
    		this.controls.getDiseqcCommandField().setText(""); //$NON-NLS-1$
    	}
    	else
    	{
    		this.controls.getDiseqcCommandField().setText(command.convertToString());
    	}
    }
    
    /**
     * Lists every DiSEqC mode in SortKey order, leaving out DISEQC_CMD unless diseqcCommandEnabled
     * is set, then selects the given mode.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) //$NON-NLS-1$ //$NON-NLS-2$
    private void updateDiseqcModeCombo(final DiseqcMode diseqcMode)
    {
        final SortedSet<SortKey<DiseqcMode>> sl = new TreeSet<SortKey<DiseqcMode>>();
        for (final DiseqcMode s : DiseqcMode.values())
        {
            if(this.diseqcCommandEnabled || !s.equals(DiseqcMode.DISEQC_CMD))
            {
                sl.add(new SortKey<DiseqcMode>(s));
            }
        }

        this.controls.getDiseqcCombo().setModel(new DefaultComboBoxModel(sl.toArray(new SortKey[sl.size()])));
        this.controls.getDiseqcCombo().setSelectedItem(null);
        this.controls.getDiseqcCombo().setSelectedItem(new SortKey<DiseqcMode>(diseqcMode));
    }

    /**
     * The port combo is enabled only when the controller is active and the mode is DISEQC_1_0 or
     * ANALOG_SIGNALING. diseqcMode must be non-null, as equals and switch are applied to it.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) //$NON-NLS-1$ //$NON-NLS-2$
    private void updateDiseqcLnbCombo(final LnbIndex index, final DiseqcMode diseqcMode)
    {
        this.controls.getDiseqcLnbCombo().setEnabled(this.isActive() && (diseqcMode.equals(DiseqcMode.DISEQC_1_0) || diseqcMode.equals(DiseqcMode.ANALOG_SIGNALING)));

        final SortedSet<SortKey<LnbIndex>> sl = new TreeSet<SortKey<LnbIndex>>();
        int size;
        
        // Analog signalling offers ports 0 and 1; every other mode offers 0 to 3.
        switch(diseqcMode)
        {
        case ANALOG_SIGNALING:
            size = 2;
            break;
        default:
            size = 4;
        }
        
        
        for (int i = 0; i < size; i++)
        {
            sl.add(new SortKey<LnbIndex>(new LnbIndex(new UnsignedInt(i))));
        }

        this.controls.getDiseqcLnbCombo().setModel(new DefaultComboBoxModel(sl.toArray(new SortKey[sl.size()])));
        
        SortKey<LnbIndex> key = new SortKey<LnbIndex>(index);
        
        // An index outside the new list falls back to the first entry in sort order. For example,
        // port 3 kept while switching to analog signalling is not in the two-entry list, so the
        // first entry is selected instead.
        if(!sl.contains(key))
        {
            key = sl.first();
        }
        
        this.controls.getDiseqcLnbCombo().setSelectedIndex(-1);
        this.controls.getDiseqcLnbCombo().setSelectedItem(key);
    }

    /**
     * Fills the polarisation combo and selects the given polarisation.
     */
    @SuppressWarnings({"rawtypes", "unchecked"}) //$NON-NLS-1$ //$NON-NLS-2$
    private void updatePolarizationCombo(final SatLnbPolarisation polarisation)
    {
        final SortedSet<SortKey<SatLnbPolarisation>> sl = new TreeSet<SortKey<SatLnbPolarisation>>();
        for (final SatLnbPolarisation s : SatLnbPolarisation.values())
        {
            sl.add(new SortKey<SatLnbPolarisation>(s));
        }

        this.controls.getPolarizationCombo().setModel(new DefaultComboBoxModel(sl.toArray(new SortKey[sl.size()])));
        this.controls.getPolarizationCombo().setSelectedItem(null);
        this.controls.getPolarizationCombo().setSelectedItem(new SortKey<SatLnbPolarisation>(polarisation));
    }
    
    private void setDialogModel(final CommandBuilderDialogController dialogModel)
    {
        this.dialogModel = dialogModel;
    }
    
    @SuppressWarnings({"rawtypes", "unchecked"}) //$NON-NLS-1$ //$NON-NLS-2$
    private void updateBandCombo(final SatLnbBandEnum band)
    {
        // Lists every band enum value; filterTransponders acts only on LOW and HIGH.
        final SortedSet<SortKey<SatLnbBandEnum>> sl = new TreeSet<SortKey<SatLnbBandEnum>>();
        for (final SatLnbBandEnum s : SatLnbBandEnum.values())
        {
            sl.add(new SortKey<SatLnbBandEnum>(s));
        }

        this.controls.getBandCombo().setModel(new DefaultComboBoxModel(sl.toArray(new SortKey[sl.size()])));
        this.controls.getBandCombo().setSelectedItem(null);
        this.controls.getBandCombo().setSelectedItem(new SortKey<SatLnbBandEnum>(band));
    }
    
    /**
     * Resolves the satellite id to a table entry, sorts all satellites by their natural order and
     * selects the matching position. If no entry matches, the position of UNSET_VALUE is used; if
     * neither is present the index stays -1 and nothing is selected. With sorted entries A, UNSET,
     * B and target B, index is 1 after UNSET and then 2 when B matches.
     */
    private void updateTransponderCombo(final UswSatId satellite)
    {
        final Satellite transponder = this.transponderTable.getSatellite(satellite.getSatId().shortValue());
        
        // A TreeSet keeps one satellite per compareTo-equal group, so satellites that compare
        // equal appear only once in the combo.
        final Set<Satellite> tmpset = new TreeSet<Satellite>();
        tmpset.addAll(this.transponderTable.getAll());

        int i = 0;
        int index = -1;

        for (final Satellite sats : tmpset)
        {
            if (sats.equals(transponder))
            {
                index = i;
                break;
            }

            if (sats.equals(UNSET_VALUE))
            {
                index = i;
            }

            i++;
        }

        final Satellite[] satelliteList = tmpset.toArray(new Satellite[tmpset.size()]);
        
        this.controls.getSatelliteCombo().setModel(new DefaultComboBoxModel(satelliteList));
        this.controls.getSatelliteCombo().setSelectedIndex(index);
    }

    /**
     * Builds a fresh bean from the current combo and field values rather than from the parameter
     * bindings, and hands it to the unit context with applyVariables. A read task is posted only
     * when the context then reports changes. Requires a selected satellite, because its id is
     * taken unchecked.
     */
    private void sendRequest()
    {
        this.getUnitContext().setActive(true);
        
    	final SatLnbBandEnum band = this.getBand();
        final UswLnbType type = this.getSelectedLnb();
        final SatLnbPolarisation pol = this.getPolarization();
        final Satellite tp = this.getTransponder();
    	final AbstractSatInputConfigurationBean<?> bean = this.createParams();
        
    	bean.setBand(band);
        bean.setLnbType(type);
        bean.setPolarisation(pol);
        bean.setSatId(new UswSatId(new UnsignedShort(tp.getId())));
        // The DiSEqC command, mode and port are copied only for the DiSEqC bean; in basic mode
        // those controls are ignored.
        if (bean instanceof DiseqcInputConfigurationBean)
        {
            final DiseqcCommand command = this.getDiseqcCommand();
            final DiseqcMode mode = this.getDiseqcMode();
            final LnbIndex index = this.getDiseqcPort();
            ((DiseqcInputConfigurationBean) bean).setDiseqcCommand(command);
            ((DiseqcInputConfigurationBean) bean).setDiseqcMode(mode);
            ((DiseqcInputConfigurationBean) bean).setLnbIndex(index);
        }
        
    	this.getUnitContext().applyVariables(bean);
    	
    	if(this.getUnitContext().hasChanges())
    	{
            final List<ComponentConfigurationBean<?>> params = new ArrayList<ComponentConfigurationBean<?>>();
            params.add(bean);
            final UnitDialogApi currentContext = this.getUnitContext();
            currentContext.post(new Runnable()
            {
                @Override
                public void run()
                {
                	currentContext.readValues(true, params, 180000);
                }
            });
    	}
    }
    
	/**
	 * Toggles the DiSEqC state field. It is enabled only when the unit has
	 * changes, the mode is advanced, the controller is active and DiSEqC is not off. A null mode
	 * counts as not off.
	 */
	private void updateDiseqcStateFieldEnabled()
	{
		this.controls.getDiseqcStateField().setEnabled(this.getUnitContext().hasChanges() && this.advancedMode && this.isActive() && !DiseqcMode.DISEQC_OFF.equals(this.getDiseqcMode()));
	}    

    
    /**
     * First updates the state field's enabled flag, then its text. In advanced mode with DiSEqC
     * off the text is cleared; otherwise it shows the overload and active state from the status
     * bindings. Outside advanced mode the text and its colour are both cleared.
     */
    public void updateDiseqcState()
    {
    	this.updateDiseqcStateFieldEnabled();
    	
    	if (this.advancedMode)
        {
            DiseqcInputConfigurationBean bean = null;
            DiseqcActiveFlag flag = null;
            InputOverload overload = null;

            bean = (DiseqcInputConfigurationBean) this.buildParams();
            
            if(DiseqcMode.DISEQC_OFF.equals(bean.getDiseqcMode()))
            {
                this.getControls().getDiseqcStateField().setText("");
            }
            else
            {
                String overloadStr = "";
                String activeStr = "";
                
                final DiseqcInputStatusBean channel = (DiseqcInputStatusBean) this.createSatelliteParams();
                flag = channel.getDiseqcActive();
                overload = channel.getInputOverload();

                // A missing active flag counts as active and a missing overload flag as normal, so
                // an unread status shows the neutral state.
                if (flag == null)
                {
                    flag = DiseqcActiveFlag.TRUE;
                }

                if (overload == null)
                {
                    overload = InputOverload.FALSE;
                }

                Color c;

                // Colour priority: deactivated gives the attention colour whatever the overload;
                // otherwise overload gives the caution colour; otherwise the primary text colour.
                // Active with overload thus shows caution.
                if (flag.equals(DiseqcActiveFlag.FALSE))
                {
                    c = ColorTheme.attentionColor();
                }
                else
                {
                    if (overload.equals(InputOverload.TRUE))
                    {
                        c = ColorTheme.cautionColor();
                    }
                    else
                    {
                        c = ColorTheme.primaryTextColor();
                    }
                }

                activeStr =
                    flag.equals(DiseqcActiveFlag.FALSE) ? LnbSettingsController.messages.getString("Module.diseqc.state.deactivated") : LnbSettingsController.messages.getString("Module.diseqc.state.activated"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                overloadStr =
                    overload.equals(InputOverload.TRUE) ? LnbSettingsController.messages.getString("Module.diseqc.state.overload") : LnbSettingsController.messages.getString("Module.diseqc.state.normal"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                // The pattern receives the overload text first and the activation text second.
                this.getControls().getDiseqcStateField().setText(LnbSettingsController.messages.getFormatted("Module.diseqc.state.pattern", overloadStr, activeStr)); //$NON-NLS-1$
                this.getControls().getDiseqcStateField().setTextForeground(c);
            }
        }
        else
        {
        	this.getControls().getDiseqcStateField().setTextForeground(null);
        	this.getControls().getDiseqcStateField().setText("");
        }
    }

    /**
     * Shows the low-band, high-band and switching frequencies of the selected LNB type in MHz, or
     * "---" when the type is missing from the prefs. Each field is enabled only when its value
     * exists and the controller is active.
     */
    private void updateLnbLabels()
    {
        Frequency diseqc = null;
        Frequency lnb = null;
        Frequency switching = null;

        switching = this.getSwitchPrefs();
        diseqc = this.getDiseqcPrefs();
        lnb = this.getLnbPrefs();
        
        if(diseqc != null)
        {
	        this.getControls().getLoBandField().setText(diseqc.formatMhzRounded((Locale) null));
        }
        else
        {
            this.getControls().getLoBandField().setText("---"); //$NON-NLS-1$
        }

        if(lnb != null)
        {
        	this.getControls().getHiBandField().setText(lnb.formatMhzRounded((Locale) null));
        }
        else
        {
            this.getControls().getHiBandField().setText("---"); //$NON-NLS-1$
        }
        
        if(switching != null)
        {
            this.getControls().getSwitchingField().setText(switching.formatMhzRounded((Locale) null));
        }
        else
        {
            this.getControls().getSwitchingField().setText("---"); //$NON-NLS-1$
        }

        this.getControls().getLoBandField().setEnabled(diseqc != null && this.isActive());
        this.getControls().getHiBandField().setEnabled(lnb != null && this.isActive());
        this.getControls().getSwitchingField().setEnabled(switching != null && this.isActive());
    }

	/**
	 * Builds and owns the widgets of one LNB panel. The LNB combo, satellite combo and prefs
	 * button are not final because dispose() sets them to null; the other widgets live as long as
	 * the object.
	 */
	public class Controls
	{
		private ComboGroup lnbCombo;

		private final ComboGroup bandCombo;

		private final JButton commandBuilderButton;

		private final LabeledTextField diseqcCommandField;

		private final ComboGroup diseqcCombo;

		private final ComboGroup diseqcLnbCombo;

		private final LabeledTextField hiBandField;

		private final LabeledTextField loBandField;

		private final ComboGroup polarizationCombo;

		private JButton prefsButton;
		
		private final JButton refreshButton;

		private ComboGroup satelliteCombo;
		
		private final LabeledTextField switchingField;

		private final LabeledTextField diseqcStateField;

		public Controls()
		{
            // The LNB, satellite and DiSEqC-mode combos are created with an explicit width
            // argument; band, polarisation and port combos use ComboGroup's default.
            this.lnbCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.lnb"), null, new DefaultComboBoxModel(), 300); //$NON-NLS-1$
            this.lnbCombo.setEditable(false);
            this.lnbCombo.setToolTipFromSelection(true);
            this.prefsButton = new JButton();
            this.prefsButton.setIcon(LnbSettingsController.messages.getIcon("prefs")); //$NON-NLS-1$
            this.prefsButton.setToolTipText(LnbSettingsController.messages.getString("prefs.tooltip")); //$NON-NLS-1$
            // The prefs button sits beside the LNB combo, the command builder button beside the
            // command field and the refresh button beside the state field.
            this.lnbCombo.setExtraComponent(this.prefsButton);

            this.satelliteCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.satellite"), null, new DefaultComboBoxModel(), 300); //$NON-NLS-1$
            this.satelliteCombo.setEditable(false);
            this.satelliteCombo.setToolTipFromSelection(true);
            this.bandCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.band"), null, new DefaultComboBoxModel()); //$NON-NLS-1$
			this.bandCombo.setEditable(false);
			this.bandCombo.setToolTipFromSelection(true);
            this.polarizationCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.polarization"), null, new DefaultComboBoxModel()); //$NON-NLS-1$
            this.polarizationCombo.setEditable(false);
            this.polarizationCombo.setToolTipFromSelection(true);
            this.diseqcCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.diseqc"), null, new DefaultComboBoxModel(), 250); //$NON-NLS-1$
            this.diseqcCombo.setEditable(false);
            this.diseqcCombo.setToolTipFromSelection(true);
            
            this.diseqcLnbCombo = new ComboGroup(LnbSettingsController.messages.getString("Module.diseqc.lnbid"), null, new DefaultComboBoxModel()); //$NON-NLS-1$
            this.diseqcLnbCombo.setEditable(false);
            this.diseqcLnbCombo.setToolTipFromSelection(true);
            this.diseqcCommandField = new LabeledTextField(LnbSettingsController.messages.getString("Module.diseqc.command")); //$NON-NLS-1$
			// The command field is read-only; its value is changed through the command builder
			// dialog.
			this.diseqcCommandField.setEditable(false);
			this.commandBuilderButton = new JButton();
			this.commandBuilderButton.setIcon(LnbSettingsController.messages.getIcon("diseqccommandbuilder")); //$NON-NLS-1$
			this.commandBuilderButton.setToolTipText(LnbSettingsController.messages.getString("prefs.tooltip")); //$NON-NLS-1$
			this.diseqcCommandField.setExtraComponent(this.commandBuilderButton);
			this.loBandField = new LabeledTextField(LnbSettingsController.messages.getString("Module.loband"), LnbSettingsController.messages.getString("Module.frequency.unit")); //$NON-NLS-1$ //$NON-NLS-2$
            this.loBandField.setEditable(false);
            this.loBandField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
            this.hiBandField = new LabeledTextField(LnbSettingsController.messages.getString("Module.hiband"), LnbSettingsController.messages.getString("Module.frequency.unit")); //$NON-NLS-1$ //$NON-NLS-2$
			this.hiBandField.setEditable(false);
			this.hiBandField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
			this.switchingField = new LabeledTextField(LnbSettingsController.messages.getString("Module.switching"), LnbSettingsController.messages.getString("Module.frequency.unit")); //$NON-NLS-1$ //$NON-NLS-2$
			this.switchingField.setEditable(false);
			this.switchingField.getTextField().setHorizontalAlignment(SwingConstants.RIGHT);
			this.diseqcStateField = new LabeledTextField(LnbSettingsController.messages.getString("Module.diseqc.state")); //$NON-NLS-1$
			this.diseqcStateField.setEditable(false);
			
			this.refreshButton = new JButton();
            this.refreshButton.setIcon(LnbSettingsController.messages.getIcon("Module.diseqc.configuration.refresh")); //$NON-NLS-1$
            this.refreshButton.setToolTipText(LnbSettingsController.messages.getString("Module.diseqc.reset")); //$NON-NLS-1$

            this.diseqcStateField.setExtraComponent(this.refreshButton);
		}

        /**
         * Detaches the outer controller's combo and focus listeners before disposing the LNB and
         * satellite combos, then sets those two combos and the prefs button to null, so their
         * getters return null afterwards.
         */
        public void dispose()
        {
          LnbSettingsController.this.detachListeners();
          
          this.satelliteCombo.dispose();
          this.satelliteCombo = null;
          this.lnbCombo.dispose();
          this.lnbCombo = null;
          this.prefsButton = null;
        }
        
        public ComboGroup getBandCombo()
        {
            return this.bandCombo;
        }
        
        public JButton getCommandBuilderButton()
        {
            return this.commandBuilderButton;
        }
        
        public LabeledTextField getDiseqcCommandField()
        {
            return this.diseqcCommandField;
        }
        
        public ComboGroup getDiseqcCombo()
        {
            return this.diseqcCombo;
        }
        
        public ComboGroup getDiseqcLnbCombo()
        {
            return this.diseqcLnbCombo;
        }
        
        public LabeledTextField getDiseqcStateField()
        {
            return this.diseqcStateField;
        }
        
        public LabeledTextField getHiBandField()
        {
            return this.hiBandField;
        }
        
        public ComboGroup getLnbCombo()
        {
            return this.lnbCombo;
        }
        
        public LabeledTextField getLoBandField()
        {
            return this.loBandField;
        }
        
        public ComboGroup getPolarizationCombo()
        {
            return this.polarizationCombo;
        }
        
        public JButton getPrefsButton()
        {
            return this.prefsButton;
        }
        
        public JButton getRefreshButton()
        {
            return this.refreshButton;
        }        
        
        public ComboGroup getSatelliteCombo()
        {
            return this.satelliteCombo;
        }
        
        public LabeledTextField getSwitchingField()
        {
            return this.switchingField;
        }        
		
        /**
         * Resets every combo to no selection without notifying, and clears or dashes the text
         * fields. Enablement follows the controller's active flag, and the DiSEqC controls also
         * require advanced mode. The three side buttons get a fixed 21 by 21 size.
         */
        private void refreshControls()
        {
            this.getLnbCombo().setSelectedIndexNotify(false, -1);
            this.getLnbCombo().setEnabled(LnbSettingsController.this.isActive());
            this.getPrefsButton().setPreferredSize(new Dimension(21, 21));
            this.getPrefsButton().setEnabled(LnbSettingsController.this.isActive());
            this.getSatelliteCombo().setSelectedIndexNotify(false, -1);
            this.getSatelliteCombo().setEnabled(LnbSettingsController.this.isActive());
            this.getBandCombo().setSelectedIndexNotify(false, -1);
            this.getBandCombo().setEnabled(LnbSettingsController.this.isActive());
            this.getPolarizationCombo().setSelectedIndexNotify(false, -1);
            this.getPolarizationCombo().setEnabled(LnbSettingsController.this.isActive());
            this.getDiseqcCombo().setSelectedIndexNotify(false, -1);
            this.getDiseqcCombo().setEnabled(LnbSettingsController.this.advancedMode && LnbSettingsController.this.isActive());
            this.getDiseqcLnbCombo().setSelectedIndexNotify(false, -1);
            this.getDiseqcLnbCombo().setEnabled(LnbSettingsController.this.advancedMode && LnbSettingsController.this.isActive());
            this.getDiseqcCommandField().setText((String) null);
            this.getDiseqcCommandField().setEnabled(LnbSettingsController.this.advancedMode && LnbSettingsController.this.isActive());
            this.getDiseqcCommandField().setEditable(false);
            this.getCommandBuilderButton().setPreferredSize(new Dimension(21, 21));
            this.getCommandBuilderButton().setEnabled(LnbSettingsController.this.isActive());
            this.getLoBandField().setText("---"); //$NON-NLS-1$
            this.getHiBandField().setText("---"); //$NON-NLS-1$
            this.getSwitchingField().setText("---"); //$NON-NLS-1$
            this.getDiseqcStateField().setText((String) null);
            this.getDiseqcStateField().setEnabled(LnbSettingsController.this.advancedMode && LnbSettingsController.this.isActive());
            this.getDiseqcStateField().setEditable(false);
            this.getRefreshButton().setPreferredSize(new Dimension(21, 21));
            this.getRefreshButton().setEnabled(LnbSettingsController.this.isActive());
        }
	}
	
	/**
	 * Reacts to changes in the global LNB prefs: rebuilds the LNB combo around the current
	 * selection and refreshes the frequency labels. It only notifies listeners with LNBPARAMS and
	 * sends no request to the unit.
	 */
	private class PrefsListener implements LnbPrefs.Listener
	{
		@Override
		public void changed(final LnbPrefs prefs)
		{
			LnbSettingsController.this.detachListeners();
			
			try
			{
				LnbSettingsController.this.updateLnbCombo(LnbSettingsController.this.getSelectedLnb());
				LnbSettingsController.this.updateLnbLabels();
				
				LnbSettingsController.this.fireUpdate(UpdateKind.LNBPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	/**
	 * A satellite change is sent to the unit and reported as INPUTPARAMS; the band and
	 * polarisation handlers below do the same.
	 */
	class SatelliteListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent actionevent)
		{
			LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$
			
			LnbSettingsController.this.detachListeners();
			try
			{
	            LnbSettingsController.this.sendRequest();
	            LnbSettingsController.this.fireUpdate(UpdateKind.INPUTPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	class PolarizationListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent actionevent)
		{
			LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$
			
			LnbSettingsController.this.detachListeners();
			try
			{
	            LnbSettingsController.this.sendRequest();
	            LnbSettingsController.this.fireUpdate(UpdateKind.INPUTPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	/**
	 * The labels are refreshed before sending, because the frequencies shown depend on the newly
	 * selected LNB type; the change is reported as LNBPARAMS.
	 */
	class LnbListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent e)
		{
			LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$
			
			LnbSettingsController.this.detachListeners();
			
			try
			{
				LnbSettingsController.this.updateLnbLabels();
                LnbSettingsController.this.sendRequest();
                LnbSettingsController.this.fireUpdate(UpdateKind.LNBPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	/**
	 * A port change is sent and reported as DISEQCPARAMS.
	 */
	class DiseqcLnbListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent actionevent)
		{
			LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$
			
			LnbSettingsController.this.detachListeners();
			
			try
			{
                LnbSettingsController.this.sendRequest();
                LnbSettingsController.this.fireUpdate(UpdateKind.DISEQCPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	class DiseqcCommandFocusListener implements FocusListener
	{

		@Override
		public void focusGained(final FocusEvent e)
		{
			// Do nothing
		}

		/**
		 * Sends on focus loss rather than on each edit; in basic mode the field's contents are
		 * never sent.
		 */
		@Override
		public void focusLost(final FocusEvent e)
		{
			LnbSettingsController.this.detachListeners();
			
			try
			{
				LnbSettingsController.LOG.debug("focusLost"); //$NON-NLS-1$
				
                // Send only diseqc commands
                if (LnbSettingsController.this.createParams() instanceof DiseqcInputConfigurationBean)
                {
                    LnbSettingsController.this.sendRequest();
                    LnbSettingsController.this.fireUpdate(UpdateKind.DISEQCPARAMS);
                }				
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	/**
	 * In advanced mode a mode change rebuilds the port list for the new mode, keeping the current
	 * port if it still fits, resets the command field's enabled state, sends the request and
	 * updates the state field's enabled flag. In basic mode nothing happens.
	 */
	class DiseqcListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent actionevent)
		{
			LnbSettingsController.this.detachListeners();
			
			try
			{

				LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$

				// Send only diseqc commands
				if ((LnbSettingsController.this.createParams() instanceof DiseqcInputConfigurationBean))
				{
					final DiseqcMode mode = LnbSettingsController.this.getDiseqcMode();
					
					LnbSettingsController.this.updateDiseqcLnbCombo(LnbSettingsController.this.getDiseqcPort(), mode);
					LnbSettingsController.this.updateDiseqcCommand(LnbSettingsController.this.getDiseqcCommand(), mode);
					LnbSettingsController.this.sendRequest();
		    		LnbSettingsController.this.updateDiseqcStateFieldEnabled();
					LnbSettingsController.this.fireUpdate(UpdateKind.DISEQCPARAMS);
				}
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
	/**
	 * A band change is sent and reported as INPUTPARAMS.
	 */
	class BandListener implements ActionListener
	{
		@Override
		public void actionPerformed(final ActionEvent actionevent)
		{
			LnbSettingsController.this.detachListeners();
			
			try
			{
				LnbSettingsController.LOG.debug("actionPerformed"); //$NON-NLS-1$
				
                LnbSettingsController.this.sendRequest();
                LnbSettingsController.this.fireUpdate(UpdateKind.INPUTPARAMS);
			}
			finally
			{
				LnbSettingsController.this.attachListeners();
			}
		}
	}
	
    /**
     * Callback for parameter changes; settings is the controller whose values changed and kind
     * holds the update kinds of that event.
     */
    public interface ParamsListener extends EventListener
    {
        public void onParamsChanged(LnbSettingsController settings, UpdateKind... kind);
    }
    
    /**
     * INITIALIZING comes from initialize(), LNBPARAMS from LNB or prefs changes, INPUTPARAMS from
     * satellite, band or polarisation changes, and DISEQCPARAMS from mode, port or command
     * changes.
     */
    public enum UpdateKind
    {
        DISEQCPARAMS, INITIALIZING, INPUTPARAMS, LNBPARAMS
    };

    /**
     * Casts to LnbSettingsController, so comparing with any other type throws ClassCastException.
     */
    @Override
	public int compareTo(final Object o)
	{
		return this.compareWith((LnbSettingsController) o);
	}

	public boolean isActive()
	{
		return this.active;
	}

}
