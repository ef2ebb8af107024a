package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.value.SymbolRate;
import de.zalbenex.usw800.common.ResultCallback;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.SatelliteMap;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.channel.UswService;
import de.zalbenex.usw800.common.swing.ComboGroup;
import de.zalbenex.usw800.common.swing.RangeSpinnerPanel;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog;
import de.zalbenex.usw800.gui.dialog.pref.PreferencesDialog.Tab;
import de.zalbenex.usw800.constants.SatelliteOptions.LoFrequency;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.constants.SatelliteOptions.SignalType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * Implements general behavior used by all satellite tuner based receiver interfaces.
 */
final public class SatControl
{

  private static final Logger LOG = Logger.getLogger(SatControl.class);

  /**
   * For localizination of user interface.
   */
  private static final LocalizedResources I18N = LocalizedResources.getInstance("resource.i18n.channelunit" +
      de.zalbenex.usw800.application.prefs.settings.LanguagePrefs
          .getInstance().getLanguage());

  /**
   * The displayed signal frequency.
   */
  private float signalLevel = 0;

  /**
   * The minimum displayed frequency.
   */
  private double minFrequency = 0.0;

  /**
   * The maximum displayed frequency.
   */
  private double maxFrequency = 1000.0;

  /**
   * The minimum displayed symbol rate.
   */
  private double minSymbolRate = 0.0;

  /**
   * The maximum displayed symbol rate.
   */
  private double maxSymbolRate = 100.0;

  /**
   * The type of signal (analog, digital) this tuner is used for.
   */
  private final SignalType deliverySystem;

  /**
   * The type of media this tuner can serve TV or Radio.
   */
  private ServiceCategory mediaType;

  /**
   * A list defining all media types currently supported by this source.
   */
  private final List<ServiceCategory> supportedMediaTypes = new ArrayList<ServiceCategory>(2);

  /**
   * The map of all known satellites and their settings.
   */
  private SatelliteMap satelliteTable;

  /**
   * The table of known transponders for the selected satellite.
   */
  private List<ServiceGroup> transponders;

  /**
   * All the combo boxes, buttons and text fields for user interaction.
   */
  private SatWidgets widgets;

  /**
   * Executed when the search button was clicked.
   */
  private ActionListener searchListener;

  /**
   * Executed when the preferences button was clicked.
   */
  private ActionListener prefsListener;

  /**
   * Shared by all SatControl instances. It is created lazily on the first search, under the LOG
   * lock, and then used on the Swing thread.
   */
  private static SearchController searcher;

  /**
   * The name of the tuner this control is assigned to.
   */
  private final String tunerName;

  /**
   * Listeners notified when the media type changes.
   */
  private final ResultCallback[] mediaTypeListeners;

  /**
   * Specifies if the user interface lists the satellites and transponders independent of the media type.
   */
  private boolean fixedList = false;

  /**
   * supportedTypes null means TV and Radio. mediaType must not be null, because setMediaType calls
   * equals on it. The widgets start with the default ranges 0..1000 MHz and 0..100 MS/s until
   * setFrequencyRange and setSymbolRateRange replace them.
   */
  public SatControl(SignalType deliverySystem, ServiceCategory mediaType, List<ServiceCategory> supportedTypes,
      String tunerName, ResultCallback... mediaTypeListeners)
  {
    this.deliverySystem = deliverySystem;
    this.mediaType = mediaType;
    this.tunerName = tunerName;
    this.mediaTypeListeners = mediaTypeListeners;

    // set up the static lists of supported media types
    if (supportedTypes == null)
    {
      this.supportedMediaTypes.add(ServiceCategory.TV);
      this.supportedMediaTypes.add(ServiceCategory.Radio);
    }
    else
    {
      this.supportedMediaTypes.addAll(supportedTypes);
    }

    // set up all client interface widgets
    this.widgets = new SatWidgets();

    // handle all user interaction
    initListeners();
  }

  /**
   * Order matters. fixedList must be set before the satellite table is reloaded because it selects
   * the filter. The LO must be selected before it is read. satFrequency is an offset added to the
   * LO (e.g. 9750 + 1200 = 10950). The satellite combo is filled last, so until then
   * selectLoFrequency sees the previous satellite selection.
   */
  public void applyValues(boolean digitalLockedStatus, int loFrequency, double satFrequency, double satFreqStep,
      double symbolRate, double symbolRateStep, short satelliteCode, boolean fixed)
  {
    // determine if the lists are independent of the media type
    this.fixedList = fixed;

    // reload the table of all known satellites
    reloadSatelliteTable();

    // select the LO frequency
    selectLoFrequency(loFrequency);

    // get the current LO frequency value in MHz
    int currentLoValue = widgets.getLoFrequency().getSelectedItem() == null ? 0 : ((Integer) widgets.getLoFrequency()
        .getSelectedItem()).intValue();

    // update the sat frequency spinner without affecting the zf frequency spinner
    widgets.getSatFrequency().setValueQuietly(digitalLockedStatus, currentLoValue + satFrequency);

    // set up granularity for the sat frequency spinner
    widgets.getSatFrequency().setStepSize(satFreqStep);

    // notify the sat frequency spinner about the change in validity range
    updateFrequencyWindow(satelliteCode);

    // set the level value (IF frequency) to the current LO frequency and sat frequency
    updateOffsetFromLevel();

    // set the new symbol rate value
    widgets.getSymbolRate().setValueQuietly(false, symbolRate);
    widgets.getSymbolRate().setStepSize(symbolRateStep);

    // select the satellite with the given code
    fillSatellites(digitalLockedStatus, satelliteCode);
  }

  /**
   * Associates user interaction (button clicks, mouse clicks) with appropriate action.
   */
  private void initListeners()
  {
    // listener delegating satellite search to the application level
    searchListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        Runnable searchTask = new Runnable()
        {
          @Override
          public void run()
          {
            // LOG doubles as the lock here, so two search tasks running at once still create only
            // one SearchController.
            synchronized (LOG)
            {
              if (searcher == null)
              {
                searcher = new SearchController();
              }
            }

            // The dialog is shown and its selection read on the Swing thread. The selection is
            // applied only when both a bouquet and a service were chosen.
            SwingDispatcher.dispatch(new Runnable()
            {
              @Override
              public void run()
              {
                searcher.showDialog(true, deliverySystem, supportedMediaTypes, widgets.getSearchButton());
                de.zalbenex.usw800.common.channel.Satellite bouquet = searcher.getSelectedBouquet();
                de.zalbenex.usw800.common.channel.UswService service = searcher.getSelectedService();

                if ((bouquet != null) && (service != null))
                {
                  applySelection(bouquet, service);
                }
              }
            });
          }
        };
        // The outer task runs through the application dispatcher, not on the event thread.
        USW800Application.getInstance().dispatch(searchTask);
      }
    };
    widgets.getSearchButton().addActionListener(searchListener);

    // listener delegating preference dialog display to the application level (frequency tab)
    prefsListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        PreferencesDialog dialog = PreferencesDialog.getInstance();

        if (!dialog.isVisible() && !dialog.isIcon())
        {
          dialog.selectTab(Tab.FREQUENCY);
          USW800Frame.getInstance().getDesktop().add(dialog);
        }
        else
        {
          try
          {
            dialog.setIcon(false);
          }
          catch (PropertyVetoException ex)
          {
          }

          dialog.selectTab(Tab.FREQUENCY);
          dialog.toFront();
        }
      }
    };
    widgets.getPrefsButton().addActionListener(prefsListener);
  }

  /**
   * Takes over the channel attribute changed after a successful search.
   * 
   * @param satellite
   *          the satellite record containing a changed service.
   * @param service
   *          the newly selected service.
   */
  public void applySelection(Satellite satellite, UswService service)
  {
    boolean satChanged = !satellite.equals(getSelectedSatellite());
    boolean typeChanged = this.mediaType != service.getMediaType();

    // Nothing needs rebuilding when the satellite is unchanged and either the list ignores the
    // media type or the type is unchanged.
    if (!satChanged && (fixedList || !typeChanged))
    {
      // only the service selection changed; this is ignored here
    }
    else
    {
      // check if the media type was changed
      if (this.mediaType != service.getMediaType())
      {
        // take over the media type change to all listening elements
        setMediaType(service.getMediaType());

        // Varargs may still be null if the caller passes null explicitly.
        if (mediaTypeListeners != null)
        {
          for (int i = 0, length = mediaTypeListeners.length; i < length; i++)
          {
            mediaTypeListeners[i].onResult(tunerName, this.mediaType);
          }
        }
      }

      // update the selected satellite settings
      reloadSatelliteTable();
      // The TreeSet gives the same sorted order as the model built below, so pos matches the combo
      // index. bouquetIndex stays -1, clearing the selection, if the satellite is absent from the
      // reloaded table.
      Set<Satellite> bouquets = new TreeSet<Satellite>(satelliteTable.getAll());
      DefaultComboBoxModel satList = new DefaultComboBoxModel();

      int pos = 0;
      int bouquetIndex = -1;

      for (Iterator<Satellite> it = bouquets.iterator(); it.hasNext();)
      {
        Satellite bouquet = it.next();

        if (bouquet.equals(satellite))
        {
          bouquetIndex = pos;
        }

        pos++;

        satList.addElement(bouquet);
      }

      widgets.getSatBox().setModel(satList);
      widgets.getSatBox().setSelectedIndexNotify(true, bouquetIndex);
    }

    // load the transponders of the selected satellite
    reloadTransponders();
    fillTransponders();

    // select the corresponding transponder list record
    Iterator<ServiceGroup> trIt = transponders.iterator();
    ServiceGroup transponder = null;

    // Stops at the first transponder group whose findService returns a match; transponder remains
    // null if none does.
    for (; trIt.hasNext() && (transponder == null);)
    {
      transponder = trIt.next().findService(service);
    }

    if (transponder == null)
    {
      return;
    }

    // load the current symbol rate into the spin controls
    widgets.getSymbolRate().setValueQuietly(true, transponder.getDescriptor().getMegaSymbols().doubleValue());

    // determine the corresponding level and set the LO frequency combo
    float lev = transponder.getType().toMhzDecimal().floatValue();
    // The LO combo and the sat spinner range are updated before the new sat frequency is written.
    applyLevel(lev);

    // display the current sat and IF frequency
    widgets.getSatFrequency().setValueQuietly(true, lev);

    // update the LO frequency and level value
    updateOffsetFromLevel();

    // lookup and indicate the digital lock status
    updateDigitalLock();

    // Fires the program box listener by hand with a null event, so the listener must accept a null
    // event.
    ActionListener listener = widgets.getProgramBox().getActionListener();
    if (listener != null)
    {
      listener.actionPerformed(null);
    }
  }

  /**
   * Returns the IF frequency after selecting the LO frequency matching the current sat frequency.
   */
  public float readLevel()
  {
    // Order: pick the LO from the sat frequency, derive IF = sat − LO, then select the matching
    // transponder.
    applyLevel(widgets.getSatFrequency().getValue());
    updateOffsetFromLevel();
    updateDigitalLock();

    return signalLevel;
  }

  /**
   * Returns the current symbol rate.
   */
  public float getSymbolRate()
  {
    updateDigitalLock();
    return widgets.getSymbolRate().getValue();
  }

  /**
   * Set the range of the symbol rate value.
   */
  public void setSymbolRateRange(double min, double max)
  {
    minSymbolRate = min;
    maxSymbolRate = max;
    widgets.getSymbolRate().setRange(minSymbolRate, maxSymbolRate);
  }

  /**
   * Sets the range of the frequency values.
   */
  public void setFrequencyRange(double min, double max, short satelliteCode)
  {
    // min and max are IF limits. The sat spinner gets them shifted by the satellite's low LO (min)
    // and high LO (max). Example: IF 950..2150 with LO 9750 / 10600 gives sat 10700..12750.
    minFrequency = min;
    maxFrequency = max;

    /*
     * enlarge the spinner ranges according to the satellite parameters
     */
    // determine the current value of the frequency spinner
    float freq = widgets.getSatFrequency().getValue();

    // update the real limits of the sat frequency spinner and set its previously frequency value
    widgets.getSatFrequency().setRange(
        minFrequency +
            FrequencyPrefs.getInstance().getLoFrequency(satelliteCode),
        maxFrequency +
            FrequencyPrefs.getInstance().getHiFrequency(satelliteCode));
    // Re-applies the value read before the range change, without notifying listeners.
    widgets.getSatFrequency().setValueQuietly(false, freq);

    // determine the current value of the frequency spinner
    freq = widgets.getZfFrequency().getValue();

    // update the IF spinner
    widgets.getZfFrequency().setRange(minFrequency, maxFrequency);
    // Same for the IF spinner, whose range is the unshifted IF range.
    widgets.getZfFrequency().setValueQuietly(false, freq);
  }

  /**
   * Set the new interval (valid range) of the tuner frequency.
   * 
   */
  private void updateFrequencyWindow(short satelliteCode)
  {
    // determine the current value of the frequency spinner
    float freq = widgets.getSatFrequency().getValue();

    // update the real limits of the sat frequency spinner and set its previously frequency value
    widgets.getSatFrequency().setRange(
        minFrequency +
            FrequencyPrefs.getInstance().getLoFrequency(satelliteCode),
        maxFrequency +
            FrequencyPrefs.getInstance().getHiFrequency(satelliteCode));
    widgets.getSatFrequency().setValueQuietly(false, freq);

    // refresh the display of the sat frequency spinner
    widgets.getSatFrequency().updateBackground();
  }

  /**
   * Updates the sat frequency range for the selected satellite, clears the transponder list and returns the current LO
   * frequency.
   */
  public int resetLoFrequency()
  {
    Satellite satellite = getSelectedSatellite();
    // Code -1 stands for "no satellite" in FrequencyPrefs lookups.
    updateFrequencyWindow(satellite == null ? (short) -1 : satellite.getId());

    // get the current LO frequency value in MHz
    int currentLoValue = widgets.getLoFrequency().getSelectedItem() == null ? 0 : ((Integer) widgets.getLoFrequency()
        .getSelectedItem()).intValue();

    // Clearing transponders below forces updateDigitalLock to reload them through
    // updateSatelliteCode.
    updateOffsetFromLevel();

    // reset the current transponder list
    transponders = null;

    // indicate the digital lock status
    updateDigitalLock();

    return currentLoValue;
  }

  /**
   * Returns the current IF frequency.
   */
  public float getFrequency()
  {
    return updateFrequency(true);
  }

  /**
   * Returns the current frequency.
   * 
   * @param locked
   *          the flag handed to the sat frequency spinner when its value is set
   * @return The current (IF) frequency
   */
  public float updateFrequency(boolean locked)
  {
    // get the current LO frequency value in MHz
    int currentLoValue = widgets.getLoFrequency().getSelectedItem() == null ? 0 : ((Integer) widgets.getLoFrequency()
        .getSelectedItem()).intValue();

    // set the signal and frequency levels
    float newLevel = widgets.getZfFrequency().getValue();
    // Sat frequency = LO + IF. Example: 9750 + 1200 = 10950. The spinner is only written when the
    // level or the sat frequency differs, using exact float comparison.
    float newFrequency = currentLoValue + newLevel;

    // determine if the frequency and level values have changed and update them
    if ((newLevel != signalLevel) ||
        (newFrequency != widgets.getSatFrequency().getValue()))
    {
      signalLevel = newLevel;

      // set the new frequency value
      widgets.getSatFrequency().setValueQuietly(locked, newFrequency);

      // copy the IF frequency level value back again to the IF frequency control; this is required if the setting of the
      // satellite frequency value changed this value
      if (widgets.getZfFrequency().getValue() != newLevel)
      {
        widgets.getZfFrequency().setValue(newLevel);
      }
    }

    return signalLevel;
  }

  /**
   * Updates the IF frequency control based on the setting the sat frequency value.
   */
  private void updateOffsetFromLevel()
  {
    // get the current LO frequency value in MHz
    int currentLoValue = widgets.getLoFrequency().getSelectedItem() == null ? 0 : ((Integer) widgets.getLoFrequency()
        .getSelectedItem()).intValue();

    // IF = sat frequency − LO. Example: 11500 − 10600 = 900. With no LO selected the LO counts as
    // 0, so the IF equals the sat frequency.
    float newLevel = widgets.getSatFrequency().getValue() - currentLoValue;

    // determine if the frequency and level values have changed and update them
    if (newLevel != signalLevel)
    {
      signalLevel = newLevel;

      // update the IF spinner
      widgets.getZfFrequency().setValue(signalLevel);
    }
  }

  /**
   * Indicates if the current channel is locked in a digital service (dedicated transponder).
   */
  private void updateDigitalLock()
  {
    // check if the satellite table is loaded
    if (satelliteTable == null)
    {
      // No transponder can be matched before a satellite table has been loaded.
      return;
    }

    // check now for the satellite transponder and load it
    if (transponders == null)
    {
      // Reloads transponders for the selected satellite. They stay null when no satellite is
      // selected.
      updateSatelliteCode(true);

      if (transponders == null)
      {
        return;
      }
    }

    // determine the current sat frequency
    float lockRange = 2.0f;
    double startFrequency = widgets.getSatFrequency().getValue() - lockRange;
    double endFrequency = widgets.getSatFrequency().getValue() + lockRange;

    try
    {
      // Only digital delivery systems select program entries; for other systems the box is left as
      // it is.
      if (deliverySystem.equals(SignalType.Digital))
      {
        for (Iterator<ServiceGroup> it = transponders.iterator(); it.hasNext();)
        {
          ServiceGroup transponder = it.next();
          long freq = transponder.getType().toMhzRounded();

          if ((freq <= endFrequency) && (freq >= startFrequency))
          {
            // equals compares the frequency and the trimmed name, so this new entry is equal to
            // the one fillTransponders put into the program box for the same transponder.
            FrequencyEntry entry = new FrequencyEntry(freq, transponder.getDisplayName());
            widgets.getProgramBox().setSelectedItemNotify(false, entry);
            return;
          }
        }

        // No transponder lies within the window, so the selection is cleared without notifying
        // listeners.
        widgets.getProgramBox().setSelectedIndexNotify(false, -1);
      }
    }
    catch (Exception ex)
    {
      // Any exception while matching clears the program selection instead of propagating. The
      // selection is only touched if one exists.
      if (widgets.getProgramBox().getSelectedIndex() != -1)
      {
        widgets.getProgramBox().setSelectedIndexNotify(false, -1);
      }
    }
  }

  /**
   * Returns the current satellite code.
   */
  public short getSatelliteCode()
  {
    return updateSatelliteCode(true);
  }

  /**
   * Updates the transponder table based on the currently selected satellite and returns its id.
   * 
   * @param locked
   *          the flag handed to the sat frequency spinner when its value is set
   * @return The current satellite code
   */
  public short updateSatelliteCode(boolean locked)
  {
    // determine the selected satellite id
    Satellite satellite = getSelectedSatellite();

    // Returns 0 when no satellite is selected, unlike the -1 used for FrequencyPrefs lookups.
    if (satellite != null)
    {
      // make sure the transponders for the selected satellite are available
      reloadTransponders();
      fillTransponders();

      // determine the current LO frequency value in MHz
      int currentLoValue = widgets.getLoFrequency().getSelectedItem() == null ? 0 : ((Integer) widgets.getLoFrequency()
          .getSelectedItem()).intValue();

      // check if no LO frequency is selected yet
      if (currentLoValue == 0)
      {
        // remember the current signal level
        float oldLevel = signalLevel;

        // find the corresponding level range for the current frequency value
        applyLevel(widgets.getSatFrequency().getValue());

        // set the IF frequency value in the panel
        widgets.getZfFrequency().setValueQuietly(false, oldLevel);
      }

      updateFrequency(locked);

      return satellite.getId();
    }
    else
    {
      return 0;
    }
  }

  /**
   * Returns the frequency of the currently selected transponder as text.
   * 
   * @return The current transponder level
   */
  public String getLevelText()
  {
    float entry = getTransponderLevel();

    // 0 doubles as "no transponder", so a level of exactly 0 yields "". Otherwise the result looks
    // like "11494.0".
    if (entry == 0)
    {
      return "";
    }
    else
    {
      return String.valueOf(entry);
    }
  }

  /**
   * Returns the frequency of the currently selected transponder. Suitable for diagram input.
   * 
   * @return The current transponder level
   */
  public float getTransponderLevel()
  {
    // Returns 0 while transponders is null, as after resetLoFrequency, even if the box still shows
    // a selection.
    if ((widgets.getProgramBox().getSelectedIndex() == -1) ||
        (transponders == null))
    {
      return 0.0f;
    }
    else
    {
      // Program box items are the FrequencyEntry objects put there by fillTransponders.
      FrequencyEntry entry = (FrequencyEntry) widgets.getProgramBox().getSelectedItem();
      return entry.getFrequency();
    }
  }

  /**
   * Returns the current channel name and updates the linked controls such as the satellite frequency spinner, the
   * displayed symbol rate, the corresponding LO and IF frequency levels.
   */
  public String getChannelName()
  {
    String name;
    double frequencyLevel;

    // check for a missing selection
    if (widgets.getSatBox().getSelectedIndex() == -1)
    {
      return "";
    }
    else
    {
      name = "";
      frequencyLevel = 0;
    }

    // remember the current satellite record
    Satellite satellite = getSelectedSatellite();

    if (deliverySystem.equals(SignalType.Digital))
    {
      // analyse the selected list record
      String item = getLevelText();
      // The level text holds no name, so for digital systems the returned name is the frequency
      // text, e.g. "11494.0", or "" when nothing is selected. For other systems the name stays ""
      // and the frequency written below is 0.
      int pos = item.lastIndexOf('(');

      // cut off a bracketed suffix
      if (pos >= 0)
      {
        name = item.substring(0, pos).trim();
      }
      else
      {
        name = item.trim();
      }

      // restore the frequency level
      frequencyLevel = getTransponderLevel();
    }

    // store the LO and IF frequency levels
    widgets.getSatFrequency().setValue(frequencyLevel);
    applyLevel((float) frequencyLevel);

    // store the symbol rate
    if (deliverySystem.equals(SignalType.Digital) && (satellite != null))
    {
      // The symbol rate is looked up only for digital systems with a selected satellite.
      SymbolRate symbols = SatController.getInstance().getSymbolRate(satellite.getId(), frequencyLevel);
      widgets.getSymbolRate().setValue(symbols.getMegaSymbols().doubleValue());
    }

    return name;
  }

  /**
   * Returns null when nothing is selected. The sat box is assumed to hold only Satellite items.
   */
  private Satellite getSelectedSatellite()
  {
    if (widgets.getSatBox().getSelectedItem() == null)
    {
      return null;
    }

    Satellite satellite = (Satellite) widgets.getSatBox().getSelectedItem();

    if (satellite != null)
    {
      return satellite;
    }

    return null;
  }

  /**
   * Selects the LO frequency for the given level: below the switch frequency of the selected satellite the low LO
   * frequency, otherwise the high one. Then the sat frequency range is updated.
   * 
   * @param level
   *          the frequency level
   */
  private void applyLevel(float level)
  {
    // Below the satellite's switch frequency the low LO is selected; at or above it, the high LO.
    // Example: with a switch at 11700, 11699 picks the low LO and 11700 the high one. Code -1 is
    // used when no satellite is selected.
    final Satellite satellite = getSelectedSatellite();
    final short satelliteCode = satellite == null ? (short) -1 : satellite.getId();

    if (level < FrequencyPrefs.getInstance().getSwitchFrequency(satelliteCode))
    {
      widgets.getLoFrequency().setSelectedItem(Integer.valueOf(FrequencyPrefs.getInstance().getLoFrequency(satelliteCode)));
    }
    else
    {
      widgets.getLoFrequency().setSelectedItem(Integer.valueOf(FrequencyPrefs.getInstance().getHiFrequency(satelliteCode)));
    }

    /*
     * update the sat frequency spinner range for the selected satellite
     */
    updateFrequencyWindow(satelliteCode);
  }

  /**
   * Puts the list of available satellites to the satellite combo box, selects the given satellite and updates the
   * transponder list.
   */
  private void fillSatellites(boolean locked, short satelliteCode)
  {
    // If no table entry equals this satellite, selIndex stays -1 and the combo selection is
    // cleared.
    Satellite satellite = satelliteTable.getSatellite(Short.valueOf(satelliteCode));
    int selIndex = -1;

    // store all available satellite entries in a sorted set
    Set<Satellite> bouquets = new TreeSet<Satellite>();
    bouquets.addAll(satelliteTable.getAll());

    int pos = 0;

    for (Iterator<Satellite> it = bouquets.iterator(); it.hasNext();)
    {
      Satellite bouquet = it.next();

      if (bouquet.equals(satellite))
      {
        selIndex = pos;
        break;
      }

      pos++;
    }

    // fill the satellite combo box manually
    widgets.getSatBox().setModel(new DefaultComboBoxModel(
        bouquets.toArray(new Satellite[bouquets.size()])));

    // set the selected sat record
    widgets.getSatBox().setSelectedIndexNotify(false, selIndex);

    //
    // update the transponders and frequencies for the selected satellite
    //
    updateSatelliteCode(locked);

    //
    // update the list of all available transponders
    //
    fillTransponders();

    // select the permanent transponder if available
    updateDigitalLock();
  }

  /**
   * Fills the table of all transponders related to the currently selected satellite. Required when the satellite or
   * media type is changed.
   */
  private void fillTransponders()
  {
    if (transponders != null)
    {
      // Entries are kept in a TreeSet ordered by FrequencyEntry.compareTo, which compares
      // frequency only. Two transponders on the same frequency therefore yield a single combo
      // entry, and the one added first is kept. A null transponder list leaves the current program
      // model untouched.
      Set<FrequencyEntry> comboList = new TreeSet<FrequencyEntry>();

      for (Iterator<ServiceGroup> it = transponders.iterator(); it.hasNext();)
      {
        ServiceGroup pm = it.next();
        comboList.add(new FrequencyEntry(pm.getType().toMhzRounded(), pm.getDisplayName()));
      }

      widgets.getProgramBox().setModel(
          new DefaultComboBoxModel(comboList.toArray(new FrequencyEntry[comboList.size()])));
    }
  }

  /**
   * Selects the given LO frequency if it is a known one, otherwise the low LO frequency of the selected satellite.
   */
  private void selectLoFrequency(int value)
  {
    // value must exactly equal one of the LoFrequency values; otherwise the satellite's low LO is
    // used. The combo is only changed when the value differs, and without notification.
    int pos = 0;
    boolean found = false;

    LoFrequency[] values = LoFrequency.values();

    for (; !found && (pos < values.length); pos++)
    {
      found = (value == values[pos].getFrequency());
    }

    // prepare the various frequency value
    final Satellite satellite = getSelectedSatellite();
    final short satelliteCode = satellite == null ? (short) -1 : satellite.getId();
    int newLoValue = found ? value : FrequencyPrefs.getInstance().getLoFrequency(satelliteCode);
    Integer oldLoValue = (Integer) widgets.getLoFrequency().getSelectedItem();

    if ((oldLoValue == null) || (oldLoValue.intValue() != newLoValue))
    {
      widgets.getLoFrequency().setSelectedItemNotify(false, Integer.valueOf(newLoValue));
    }
  }

  /**
   * Reloads the table of satellites, filtered by the media type unless the list is fixed.
   */
  private void reloadSatelliteTable()
  {
    if (fixedList)
    {
      satelliteTable = SatController.getInstance().getSatellitesByType(deliverySystem);
    }
    else
    {
      satelliteTable = SatController.getInstance().findSatellites(mediaType, deliverySystem);
    }
  }

  /**
   * Reloads the transponders of the selected satellite, filtered by the media type unless the list is fixed.
   */
  private void reloadTransponders()
  {
    // Without a selected satellite, the transponder list keeps its previous content.
    Satellite satellite = getSelectedSatellite();

    if (satellite != null)
    {
      if (fixedList)
      {
        // In fixed mode the services are requested with a null media type.
        transponders = SatController.getInstance().getTransponders(
            satellite.getId(), null);
      }
      else
      {
        transponders = SatController.getInstance().getTransponders(
            satellite.getId(), mediaType);
      }
    }
  }

  /**
   * An unsupported type is logged and ignored. Listeners are not notified here; applySelection
   * does that.
   */
  public void setMediaType(ServiceCategory medType)
  {
    // check for a valid media type
    if (!supportedMediaTypes.contains(medType))
    {
      LOG.error("SatControl.setMediaType(...): Media type is not supported: " + medType);
      return;
    }

    // check for a changed media type
    boolean changed = !this.mediaType.equals(medType);
    this.mediaType = medType;

    // update the current satellite if the media type actually changed to keep the selection consistant
    if (changed)
    {
      // The selection is read before the table reload so the same satellite can be reselected by
      // id in the new table.
      Satellite satellite = getSelectedSatellite();
      reloadSatelliteTable();

      if (satellite != null)
      {
        fillSatellites(true, satellite.getId());
        // Rewrites the sat frequency from LO + IF after the satellite switch.
        getFrequency();
      }
    }
  }

  /**
   * Returns all GUI element required to handle satellite tuner settings.
   * 
   * @return the user interface module.
   */
  public SatWidgets getWidgets()
  {
    return widgets;
  }

  /**
   * Releases all resources taken by this module.
   */
  public void dispose()
  {
    // After dispose, widgets is null, so no other method may be called.
    if (searchListener != null)
    {
      widgets.getSearchButton().removeActionListener(searchListener);
      searchListener = null;
    }

    if (prefsListener != null)
    {
      widgets.getPrefsButton().removeActionListener(prefsListener);
      prefsListener = null;
    }

    widgets.dispose();
    widgets = null;

    satelliteTable = null;
    transponders = null;
  }

  /**
   * A combination of a frequency level and the corresponding transponder name to be placed in the program combo box.
   */
  private static class FrequencyEntry implements Comparable
  {

    /**
     * Remember the frequency in MHz.
     */
    private final float frequency;

    /**
     * The name of the program related to the transponder level.
     */
    private final String name;

    /**
     * A null name becomes "". Names are trimmed, so equals matches entries built from untrimmed
     * display names.
     */
    public FrequencyEntry(float freq, String name)
    {
      this.frequency = freq;
      this.name = name == null ? "" : name.trim();
    }

    public float getFrequency()
    {
      return frequency;
    }

    public String getName()
    {
      return name;
    }

    /**
     * Returns a standard format for the list entry string to make it compatible with the remaining list items.
     */
    @Override
    public String toString()
    {
      // Frequency text, " MHz, " and the name. This text is shown in the popup list and used as
      // the tool tip.
      StringBuilder sb = new StringBuilder(30);
      sb.append(NumberFormatUtils.formatFloat(frequency, 0, 0));
      sb.append(" ");
      sb.append("MHz");
      sb.append(", ");
      sb.append(name);

      return sb.toString();
    }

    /**
     * Compares the frequency values of the receiver and the parameter. That means, the higher the frequency is the
     * greater the item is.
     */
    @Override
    public int compareTo(Object obj)
    {
      // The frequency difference is truncated to int, so entries less than 1 MHz apart compare as
      // equal even when their names differ. Example: 11493.4 vs 11493.9 gives (int) -0.5 = 0.
      return (int) (frequency - ((FrequencyEntry) obj).frequency);
    }

    /**
     * An entry is equal to another if both the level values and the names are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
      if (this == obj)
      {
        return true;
      }

      if (obj == null)
      {
        return false;
      }

      if (getClass() != obj.getClass())
      {
        return false;
      }

      final FrequencyEntry other = (FrequencyEntry) obj;

      return (frequency == other.frequency) && (name.equals(other.name));
    }

    /**
     * Combines the level value and the name.
     */
    @Override
    public int hashCode()
    {
      // Built from the same two fields as equals.
      return (int) frequency + name.hashCode();
    }
  }

  /**
   * A cell renderer class rendering the transponder combo box list entries.
   */
  private class ProgramCellRenderer extends DefaultListCellRenderer
      implements PopupMenuListener
  {

    /**
     * Toggled by this renderer's own popup callbacks.
     */
    private boolean popupVisible = false;

    /**
     * Renders an entry of the program combo box list and shows the entry text as tool tip of selected cells.
     */
    @Override
    @SuppressWarnings(
    { "rawtypes", "unchecked" })
    public Component getListCellRendererComponent(JList list, Object entry, int index, boolean selected,
        boolean hasFocus)
    {
      // fill the cell with the standard renderer
      Component renderer = super.getListCellRendererComponent(list, entry, index, selected, hasFocus);

      // update the font and the cell content
      setFont(list.getFont());
      // A null entry renders as empty text.
      setText((entry == null) ? "" : entry.toString());

      // show only the program name of the selected item while the popup list is hidden
      if (!popupVisible)
      {
        if ((widgets.getProgramBox().getSelectedItem() == entry) && (entry instanceof FrequencyEntry))
        {
          ((JLabel) renderer).setText(((FrequencyEntry) entry).getName());
        }
      }

      // take over the selection colors
      setOpaque(selected);

      if (selected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());

        // Index -1 is the combo's own display cell; only popup rows set the tool tip.
        if (index > -1)
        {
          // display here the cell content as tool tip
          list.setToolTipText(entry.toString());
        }
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }

      return renderer;
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
    {
      popupVisible = true;
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
    {
      popupVisible = false;
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent evt)
    {
      // change the painting status of the cell renderer
      popupVisible = false;

      // tell the program combo box to paint itself again to avoid remaining pixels from the selected entry
      widgets.getProgramBox().repaint();
    }
  }

  /**
   * Implements all the specific widgets required for the most satellite-tuner screens.
   */
  public class SatWidgets
  {

    /**
     * The selection of a satellite the level of the received signal belongs to.
     */
    private ComboGroup satBox = new ComboGroup(I18N.getString("Module.satellite"), null, new DefaultComboBoxModel(),
        300);

    /**
     * The selection of a program the level of the received signal.
     */
    private ComboGroup programBox;

    /**
     * The search button used in open service tuner control panels.
     */
    private JButton searchButton;

    /**
     * Remember the current frequency level in MHz of the input signal.
     */
    private RangeSpinnerPanel satFrequency;

    /**
     * Remember the current intermediate frequency level in MHz of the input signal.
     */
    private RangeSpinnerPanel zfFrequency;

    /**
     * The preference button of the zf frequency spinner opening the preferences dialog.
     */
    private JButton prefsButton;

    /**
     * Remember the current symbol rate.
     */
    private RangeSpinnerPanel symbolRate;

    /**
     * Remember the current low frequency level in MHz of the input signal.
     */
    private ComboGroup loFrequency;

    /**
     * Installs all required components of the satellite tuner user interface.
     */
    public SatWidgets()
    {
      /*
       * the satellite combo boxes
       */
      // sat box
      satBox.setToolTipFromSelection(true);
      // program box
      programBox = new ComboGroup(I18N.getString("Module.program"), null, new DefaultComboBoxModel(), 300);
      programBox.setToolTipFromSelection(true);
      // define one cell renderer for both list rendering and combo box popup menu's
      ProgramCellRenderer cellRenderer = new ProgramCellRenderer();
      // One instance serves as both renderer and popup listener, so popupVisible tracks this
      // combo's popup.
      programBox.setRenderer(cellRenderer);
      programBox.setPopupListener(cellRenderer);

      // the search button
      searchButton = new JButton();
      searchButton.setIcon(I18N.getIcon("search.search"));
      searchButton.setToolTipText(I18N.getString("search.title"));
      programBox.setExtraComponent(searchButton);

      /*
       * The frequency spinners
       */
      // sat spinner
      satFrequency = new RangeSpinnerPanel(I18N.getString("Module.satfrequency"), "MHz",
          1.0, minFrequency, maxFrequency);
      // symbol rate spinner
      symbolRate = new RangeSpinnerPanel(I18N.getString("Module.symbolrate"), "MS/s",
          1.0, minSymbolRate, maxSymbolRate);

      // lo frequency combo
      LoFrequency[] values = LoFrequency.values();
      // The LO combo holds Integer items; the casts in SatControl rely on this.
      Integer[] data = new Integer[values.length];

      for (int i = 0; i < values.length; i++)
      {
        data[i] = Integer.valueOf(values[i].getFrequency());
      }

      loFrequency = new ComboGroup(I18N.getString("Module.lofrequency"), "MHz", data);

      // IF frequency spinner
      zfFrequency = new RangeSpinnerPanel(I18N.getString("Module.zffrequency"), "MHz",
          1.0, minFrequency, maxFrequency);

      // the preference button
      prefsButton = new JButton();
      prefsButton.setIcon(I18N.getIcon("prefs"));
      prefsButton.setToolTipText(I18N.getString("prefs.tooltip"));
      zfFrequency.setAuxiliaryComponent(prefsButton);
    }

    /**
     * Arranges the widgets to be displayed on the user interface screen.
     */
    public void arrange()
    {
      // set the combo widths
      loFrequency.setComboWidth(80);
      // Arranging clears the satellite selection without notifying listeners.
      satBox.setSelectedIndexNotify(false, -1);
      satBox.setComboWidth(170);
      programBox.setComboWidth(170);

      // scale the button in the spinner panels
      searchButton.setPreferredSize(new Dimension(21, 21));
      prefsButton.setPreferredSize(new Dimension(21, 21));
    }

    /**
     * Repaints the spinners after new values or ranges were applied, marking values out of range.
     * Unlike arrange() this keeps the satellite selection.
     */
    public void refresh()
    {
      satFrequency.updateBackground();
      symbolRate.updateBackground();
      zfFrequency.updateBackground();
    }

    /**
     * The combo box listing all available satellites and allowing for the selection between them.
     */
    public ComboGroup getSatBox()
    {
      return satBox;
    }

    /**
     * The spinner displaying the search frequency of the receiver.
     */
    public RangeSpinnerPanel getSatFrequency()
    {
      return satFrequency;
    }

    /**
     * The spinner displaying the symbol rate of the receiver.
     */
    public RangeSpinnerPanel getSymbolRate()
    {
      return symbolRate;
    }

    /**
     * The spinner displaying the IF frequency of the receiver.
     */
    public RangeSpinnerPanel getZfFrequency()
    {
      return zfFrequency;
    }

    /**
     * The combo box listing currently received transponders and allowing for the selection between them.
     */
    public ComboGroup getProgramBox()
    {
      return programBox;
    }

    /**
     * The search button launching the channel search engine.
     */
    public JButton getSearchButton()
    {
      return searchButton;
    }

    /**
     * The button launching the preferences dialog.
     */
    public JButton getPrefsButton()
    {
      return prefsButton;
    }

    /**
     * The combo box listing all possible low/ high frequencies of the satellite and allowing for the selection between
     * them.
     */
    public ComboGroup getLoFrequency()
    {
      return loFrequency;
    }

    /**
     * Releases all resources taken by this module.
     */
    public void dispose()
    {
      // The buttons are only dropped, not disposed.
      satBox.dispose();
      programBox.dispose();
      satFrequency.dispose();
      symbolRate.dispose();
      loFrequency.dispose();
      zfFrequency.dispose();

      satBox = null;
      programBox = null;
      searchButton = null;
      prefsButton = null;
      satFrequency = null;
      symbolRate = null;
      loFrequency = null;
      zfFrequency = null;
    }
  }
}
