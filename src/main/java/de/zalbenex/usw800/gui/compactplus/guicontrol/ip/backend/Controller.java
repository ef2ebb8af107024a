/*
 * Connects the IP backend panel and its SPTS settings dialog to the unit's cached configuration
 * and live processing status. postConstruct builds the table models, highlighters, both views and
 * a status template. reload pushes settings into the views and then rebinds listeners. Panel
 * events become small configuration beans sent through applyWithConfirm, which posts a task that
 * may write with a progress dialog and that re-applies the view if the write fails. setParameters
 * filters status batches by change counter, reads the full status, and updates both service tables
 * on the Swing thread, keeping the selected service by its ID.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend;

import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpStreamConfigurationBean;
import de.zalbenex.usw800.config.network.NetworkIfConfigurationBean;
import de.zalbenex.usw800.config.output.ip.IpOutputConfigurationBean;
import de.zalbenex.usw800.config.enums.NetworkTypeEnum;
import de.zalbenex.usw800.config.enums.StreamProtocolType;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.IdMappingsBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns.Column;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns.ColumnModel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns.IpSettingsDialog;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.columns.ServiceTableModel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.IpColumn;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.IpColumnModel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.IpRow;
import de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.table.IpTableModel;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.sort.TableSortController;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**Controller for the `Backend` unit in IP control mode.<br/>
 * The `ServiceTableModel` backs the service table of the `IpSettingsDialog`.
 * When selecting a row in that table, the dialog will be updated.
 * 
 */

@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.ip.backend.Controller")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class Controller extends AbstractGuiControl implements BackendEventListener, GeneralPreferencesChangedEventHandler
{
	/**
	 * bindViews subscribes this controller to the channel and unbindViews unsubscribes it, so hex
	 * edit mode changes arrive only while the views are bound.
	 */
	@Resource(name="HexEditModeConfigurationChangedEventChannel")
	private SubscribableChannel hexEditModeConfigurationChangedChannel;

  private static final Logger log = Logger.getLogger( Controller.class );

  /** Overall {@link InputOutputIndex} of this backend. */
  private final InputOutputIndex deviceContext;

  /** View of the backend. */
  private volatile IpBackendPanel view;

  /** Dialog for SPTS service configuration. */
  private volatile IpSettingsDialog dialogController;

  /** Cached settings from the device. */
  private Cache settingsService;

  /** Current device settings. */
  private IpBackendConfigurationBean settingsRequest;

  /** Output configurations read from the cache. */
  private List<IpOutputConfigurationBean> serviceList;

  /** Registry containing all backend related settings. */
  private final ComponentIndex settingsHolder;

  /**
   * Created in postConstruct from paramNamesList, registered with ParameterListenerManager by
   * reload and removed by release.
   */
  private ParameterChangeListener paramListener;

  /**
   * Serialises registration and removal of paramListener with the shared ParameterListenerManager.
   */
  private final Object lock = new Object();

  /** unique context for communication with the unit. */
  private final UnitDialogApi context;

  /**
   * Built once by initPipeline and passed to readValue on every getPipeline call.
   */
  private volatile TransportStreamProcessingStatusBean pipeline;

  /** Component index of the processing status. */
  private final ComponentIndex settingsRef;

  /** ServiceTable rows. */
  private ServiceTableModel sptsTableModel;

  /** ServiceTable selection. */
  private ListSelectionModel selectionModel;

  /** ServiceTable sorts. */
  private TableSortController<ServiceTableModel> sortController;

  /** ServiceTable columns. */
  private ColumnModel sptsTable;

  /**
   * Lets setParameters process one status batch at a time: a call that finds the flag already set
   * is dropped, not queued, and the flag is cleared in a finally block even on early returns.
   */
  private final AtomicBoolean updating = new AtomicBoolean( false );
	
	/** Name given at construction. */
	private final String name;
	
	/**
	 * Returned unchanged by ParameterChangeListener.getEventNames.
	 */
	private final List<String> paramNamesList;

  /**
   * Compared against the unit's firmware version by isBelowLowThreshold. A null threshold makes
   * that check return false.
   */
  private final Double lowThreshold;
  /**
   * Compared against the firmware version by isAboveHighThreshold. A null threshold makes that
   * check return false.
   */
  private final Double highThreshold;

  /** The data model for the signal statuses. */
  private IpTableModel serviceTableModel;

  /** The columns for the signal statuses. */
  private IpColumnModel serviceTableController;

  @Inject
  private GeneralPreferences preferences;

  /**
   * Total change counter taken from the last full status read. It starts as null, so the first
   * batch that carries a counter is never skipped.
   */
  private volatile ChangeCounter lastSource = null;

  /**
   * Stream-present state from the last processed batch. Together with lastSource, it lets
   * setParameters skip batches in which neither value changed.
   */
  private volatile TransportStreamPresent lastSourceState;

  /**
   * onDestroy cancels this timer if it is set and then clears it.
   */
  private Timer refreshTimer = null;

  public Controller(
  	@Nonnull String name,
    @Nonnull UnitDialogApi context,
    @Nonnull ComponentIndex settingsHolder,
    @Nonnull InputOutputIndex deviceContext,
    @Nonnull List<String> paramNamesList,
    @Nullable Double lowThreshold,
    @Nullable Double highThreshold )
  {
    super();
    this.paramNamesList = paramNamesList;
    this.name = name;
    this.context = context;
    this.lowThreshold = lowThreshold;
    this.highThreshold = highThreshold;
    this.settingsHolder = settingsHolder;
    // The same index serves the configuration lookups (settingsHolder) and the processing status
    // lookups (settingsRef).
    this.settingsRef = settingsHolder;
    this.deviceContext = deviceContext;
  }

  /**
   * The models are created first because the views and the sort controller receive them as
   * arguments. initPipeline runs last and needs settingsRef from the constructor.
   */
  @PostConstruct
  protected void postConstruct()
  {
    /* Create models */
    serviceTableModel = new IpTableModel(preferences);
    serviceTableController = new IpColumnModel(preferences);
    sptsTable = new ColumnModel(preferences);
    sptsTableModel = new ServiceTableModel(preferences);
    selectionModel = new DefaultListSelectionModel();
    // The sorter wraps the SPTS model and is shared with the dialog, so view and model row indices
    // are converted through this same instance in applyServiceList and onBackendEvent.
    sortController = new TableSortController<ServiceTableModel>(sptsTableModel);
    paramListener = new ParameterChangeListener(paramNamesList);

    /* Create shared highlighter */
    final ColorHighlighter OUT_OF_RANGE = new ColorHighlighter(
      new IpAddressHighlightPredicate(),
      null,
      Color.RED );
    // The same striping instance is given to both the panel table and the dialog table.
    final Highlighter STRIPED = HighlighterFactory.createAlternateStriping( ColorTheme.backgroundColor(), ColorTheme.highlightTextColor() );

    /* Create subviews */
    view = new IpBackendPanel(
      serviceTableModel,
      serviceTableController,
      new Highlighter[] { STRIPED, OUT_OF_RANGE } );
    dialogController = new IpSettingsDialog(
      context,
      sptsTableModel,
      sptsTable,
      selectionModel,
      sortController,
      new Highlighter[] { STRIPED } );

    // Prepares the status template before setParameters can call getPipeline.
    initPipeline();
  }


  @Override
  public void onCreate()
  {
  }


  /**
   * Cancels the refresh timer if one is set and drops the reference, so a later call does nothing.
   */
  @Override
  public void onDestroy() {
    if (refreshTimer!=null) refreshTimer.cancel();
    refreshTimer = null;
  }


  /**
   * Detaches this controller from the panel, the dialog selection and the hex edit channel.
   * bindViews calls this first so that repeated binds do not stack listeners.
   */
  private void unbindViews()
  {
    view.removeBackendEventListener( this );
    dialogController.removeSelectionListener( this );
    hexEditModeConfigurationChangedChannel.unsubscribe(this);
  }

  
  /**
   * Watches parameter changes. When this unit's output-configuration parameter gets a new value,
   * it re-reads the backend settings and updates the IP version shown in the panel and the address
   * family used by the table model.
   */
  public class ParameterChangeListener implements ParameterListener
  {
    final List<String> paramNames;

    public ParameterChangeListener( List<String> paramNames )
    {
      this.paramNames = paramNames;
    }

    /**
     * Builds a throwaway output configuration bean for the output referenced by settingsRequest,
     * with network type UNKNOWN, and converts it to get its parameter key. settingsRequest must
     * already be loaded, which happens in the first applySettings.
     */
    private String getParamKey()
    {
    	IpOutputConfigurationBean configurationBeans = new IpOutputConfigurationBean();
    	configurationBeans.setComponentIndex(settingsRequest.getRefOutputComponentIndex());
    	
    	NetworkIfConfigurationBean prov = new NetworkIfConfigurationBean();
    	prov.setNetworkType(NetworkTypeEnum.UNKNOWN);

    	configurationBeans.setNetworkIfConfiguration(prov);

      // convertAll yields a map of parameters; only one bean is given, so the first value is used.
      final ConfigParameter configParam = BeanConverter.convertAll( configurationBeans )
    			.values().iterator().next(); //... we are looking for the param of the settings bean (only 1 bean is given). 
      return configParam.getKey();
    }


    @Override
    public List<String> getEventNames()
    {
      return paramNames;
    }


    @Override
    public void valueChanged(
      String eventName,
      final Item item,
      final Object value )
    {
      // No work is done until postConstruct has created the panel.
      final IpBackendPanel panel = getView();
      if ( panel != null )
      {
        // Reference comparison: the item must belong to this exact unit instance.
        if (item.getChannel() == getPluginContext().getUnit())
        {
          if(getParamKey().equals(item.getKey()))
          {
	          // is match for the given item and value
	          if ( !value.equals( item.getValue() ) )
	          {
	            // Deferred to the event dispatch thread, because it updates Swing components and
	            // the shared settingsRequest.
	            SwingUtilities.invokeLater( new Runnable() {
	              @Override
	              public void run()
	              {
	              	// Fresh cache values are merged into the held settings before the network type
	              	// is read, so the panel reflects the new output configuration.
	              	settingsRequest.mergeFrom(queryStreamSettings());
	                NetworkTypeEnum eType = settingsRequest.resolveAddress().getNetworkIfConfiguration().getNetworkType();
	                panel.setIpVersion( eType );
	                serviceTableModel.setAddressFamily(eType);
	              }
	            } );
	          }
          }
        }
      }
    }
    
    @Override
    public void valueWillChange(
      String eventName,
      Item item,
      Object value )
    {
      // we are not interested in notification before set value really set;
    }
    
    @Override
    public String getListenerName()
    {
      return "IPBackend.ParamerterListenerImpl";
    }
  }

  /**
   * Passes the flag to the dialog, if one exists, and then repaints both tables.
   */
  private void refreshView( boolean sidDecimal )
  {
    if ( dialogController != null )
    {
      dialogController.setSidDecimal( sidDecimal );
    }
    refreshTables();
  }

  /** Repaint all columns that are represented by displayed IDs. */
  protected void refreshTables()
  {
    // For each model that exists, notifies a row update across every row so that cells are
    // rendered again, and then re-reads the SID column header from the model. For example, with 5
    // rows it fires rows 0 to 4.
    if ( serviceTableModel != null )
    {
      // An empty table would give the range 0 to -1, so the notification is skipped.
      if ( serviceTableModel.getRowCount() > 0 )
      {
        serviceTableModel.fireTableRowsUpdated( 0, serviceTableModel.getRowCount() - 1 );
      }
      serviceTableController
        .getColumnExt( IpColumn.SID.getLabel() )
        .setHeaderValue( serviceTableModel.getColumnName( IpColumn.SID.getCode() ) );
    }
    if ( sptsTableModel != null )
    {
      if ( sptsTableModel.getRowCount() > 0 )
      {
        sptsTableModel.fireTableRowsUpdated( 0, sptsTableModel.getRowCount() - 1 );
      }
      sptsTable
        .getColumnExt( Column.SID.getTitle() )
        .setHeaderValue( sptsTableModel.getColumnName( Column.SID.getCode() ) );
    }
  }


  @Override
  protected void onHide()
  {
  }


  @Override
  public void fieldChanged(
    HexEditModeConfigurationChangedEvent event )
  {
    // The event's hex edit state is passed on as the flag for refreshView.
    refreshView(event.isHexEditMode());
  }


  @Override
  protected void onShow()
  {
  }


  private void bindViews()
  {
    // Unbinding first keeps each listener registered at most once, however often bindViews is
    // called.
    unbindViews();
    view.addBackendEventListener( this );
    dialogController.addSelectionListener( this );
    hexEditModeConfigurationChangedChannel.subscribe(this);
  }

  private void registerParamListener()
  {
    synchronized ( lock )
    {
      ParameterListenerManager.getInstance().addListener( paramListener );
    }
  }

  private void unregisterParamListener()
  {
    synchronized ( lock )
    {
      ParameterListenerManager.getInstance().removeListener( paramListener );
    }
  }


  /** Stops listening for parameter changes. */
  public void release()
  {
    // Removes only the parameter listener; the view bindings and the channel subscription stay in
    // place.
    unregisterParamListener();
  }


  @Override
  public JPanel getPanel()
  {
    return view.getPanel();
  }

  /** Synchronous query of the backend settings.
   * @return currently set backend settings.
   */
  private IpBackendConfigurationBean queryStreamSettings()
  {
    // Selects only the backend and output configuration types from the unit's cache and finds the
    // backend bean whose component index matches settingsHolder.
    IpBackendConfigurationBean configuration = new IpBackendConfigurationBean();

    final List<Class<? extends CopyableBean>> list = new LinkedList<Class<? extends CopyableBean>>();
    list.add( IpBackendConfigurationBean.class );
    list.add( IpOutputConfigurationBean.class );

    Cache settings = getPluginContext().getUnit() .selectByTypes( list );
    
    configuration.setComponentIndex( settingsHolder );
    
    return settings.find( configuration );
	}

  /** Load the current settings from the backend. */
  private boolean initSettingsCache()
  {
    if ( settingsRequest == null )
    {
      IpBackendConfigurationBean configuration = new IpBackendConfigurationBean();

      final List<Class<? extends CopyableBean>> list = new LinkedList<Class<? extends CopyableBean>>();
      list.add( IpBackendConfigurationBean.class );
      list.add( IpOutputConfigurationBean.class );

      configuration.setComponentIndex( settingsHolder );

      settingsRequest = getSettingsService().find( configuration );
      // All output configurations, later offered in the panel as output choices.
      serviceList = getSettingsService().findAll( IpOutputConfigurationBean.class );
      
      return true;
    }
    return false;
  }

  private Cache getSettingsService()
  {
    // Fetched lazily from the plugin context and then kept, so later lookups reuse the same cache.
    if ( settingsService == null )
    {
      settingsService = getPluginContext().getDefinition();
    }
    return settingsService;
  }


  private UnitDialogApi getPluginContext()
  {
    return context;
  }


  private IpBackendPanel getView()
  {
    return view;
  }


  public void reload()
  {
    // Listeners are detached while settings are pushed into the views. The finally block
    // re-registers the parameter listener and rebinds the views even if applying the settings
    // throws.
    unbindViews();
    try
    {
      applySettings();
      clearView();
      refreshView( preferences.isHexEditMode() );
    }
    finally
    {
      registerParamListener();
      bindViews();
    }
  }
  
  private void clearView()
  {
    view.clear();
  }


  /**
   * Fills the views from the settings. On the first call the panel table rows come from the cached
   * SPTS beans. The SPTS mode depends on the high threshold. Fresh cache values are then merged in
   * before the protocol choices and the MPTS fields are set.
   */
  private void applySettings()
  {
    final boolean firstly = initSettingsCache();

    if ( firstly )
    {
      serviceTableModel.setRows(settingsRequest.getSptsConfigurationBeans());
    	serviceTableModel.setAddressFamily(settingsRequest.resolveAddress().getNetworkIfConfiguration().getNetworkType());
    }
    final boolean isHighEnd = isAboveHighThreshold();
    view.setSptsModeEnabled( isHighEnd );

    List<StreamProtocolType> protocols = new LinkedList<StreamProtocolType>();
    
    settingsRequest.mergeFrom(queryStreamSettings());
    
    // When isBelowLowThreshold returns true (firmware version 0.0, or at least lowThreshold), both
    // RTP and UDP are offered. Otherwise only the current MPTS protocol is offered. For example,
    // with a threshold of 2.0, firmware 2.5 offers both and firmware 1.5 offers one.
    if ( isBelowLowThreshold() )
    {
      protocols.add( StreamProtocolType.RTP );
      protocols.add( StreamProtocolType.UDP );
    }
    else
    {
      protocols.add( settingsRequest.getMptsConfigurationBean().getStreamProtocolType() );
    }
    view.setProtocolChoices( protocols );
    dialogController.setProtocols( protocols );
    
    final IpStreamConfigurationBean mpts = settingsRequest.getMptsConfigurationBean();
    view.setActiveState( mpts.getBackendActive() );
    view.setSapStatus( mpts.getEnableSapAnnouncement() );
    // The network type from the resolved output decides how the address is shown. The table model
    // gets the same family so the red highlight matches.
    view.setIpAddress( mpts.getDestIpAddress(), settingsRequest.resolveAddress().getNetworkIfConfiguration().getNetworkType() );
    serviceTableModel.setAddressFamily(settingsRequest.resolveAddress().getNetworkIfConfiguration().getNetworkType());
    view.setPort( mpts.getDestPortNumber() );
    view.setProtocol( mpts.getStreamProtocolType() );
    view.setStreamMode( settingsRequest.getStreamingMode() );
    view.setOutputChoices( serviceList, settingsRequest.resolveAddress() );

    // Runs last because it reads the stream mode and the IP address that were just set on the
    // view.
    updateMulticast();
  }


  /** Initialize the data model to hand to the backend. */
  private final void initPipeline()
  {
    // Builds a skeleton status bean for settingsRef with one empty child of each kind. Only the
    // stream status entry carries deviceContext as its index.
    pipeline = new TransportStreamProcessingStatusBean();
    pipeline.setComponentIndex( settingsRef );

    TransportStreamStatusBean info = new TransportStreamStatusBean();
    info.setIndex( deviceContext );
    TransportStreamBasicStatusBean basic = new TransportStreamBasicStatusBean();
    info.setTransportStreamBasicStatusBean( basic );
    pipeline.addInputTransportStreamStatusBean( info );

    TransportStreamInformationChangeCountersBean cbean = new TransportStreamInformationChangeCountersBean();
    ChangeCountersBean cb = new ChangeCountersBean();
    cb.addInputInfo( cbean );
    pipeline.setChangeCountersBean( cb );

    TransportStreamInformationBean tbean = new TransportStreamInformationBean();
    TransportStreamBasicInformationBean tpbbean = new TransportStreamBasicInformationBean();
    tbean.setTransportStreamBasicInformationBean( tpbbean );
    tbean.addServiceInformationBean( new ServiceInformationBean() );

    pipeline.addInputTransportStreamInformationBean( tbean );

    IdMappingsBean mappings = new IdMappingsBean();
    List<IdMappingsBean> autoMapping = new LinkedList<IdMappingsBean>();
    autoMapping.add( mappings );
    pipeline.setAutomaticIdMappingBeans( autoMapping );

    SiTableStatesBean sitables = new SiTableStatesBean();
    pipeline.addInputSiTableStatesBean( sitables );
  }


  private Boolean isBelowLowThreshold()
  {
    // Returns false when no low threshold is set. Otherwise it returns true for firmware version
    // 0.0 or for a version at least equal to the threshold; for example, threshold 3.0 with
    // version 3.0 gives true.
    Boolean isLowEnd = false;
    if ( lowThreshold != null )
    {
      Double ratio = getPluginContext().getFirmwareVersion();
      if ( ratio == 0.0 ) isLowEnd = true;
      else isLowEnd = getPluginContext().getFirmwareVersion() >= lowThreshold;
    }
    return isLowEnd;
  }


  /** Reads the current processing status from the unit.
   * 
   * @return the current status bean, maybe <code>null</code>.
   */
  // see also init, needed for init
  private TransportStreamProcessingStatusBean getPipeline()
  {
    // Reads the status described by the pipeline template and casts it. The result may be null,
    // which setParameters checks.
    return (TransportStreamProcessingStatusBean) getPluginContext().readValue( true, pipeline );
  }


  /** Check if the threshold is given and if so then the unit stands above it.
  * 
  * @return <code>true</code> if the threshold is set and the ratio is 0 or not lower than the threshold. Else the result is <code>false</code>.
  */
  private final boolean isAboveHighThreshold()
  {
    Boolean isHighEnd = false;
    if ( highThreshold != null )
    {
      Double ratio = getPluginContext().getFirmwareVersion();
      if ( ratio == 0.0 ) isHighEnd = true;
      else isHighEnd = getPluginContext().getFirmwareVersion() >= highThreshold;
    }
    return isHighEnd;
  }


  /** Set variable values on the device. */
  private void applySettingsBean( IpBackendConfigurationBean beans )
  {
    // Writes the bean's values to the unit through the plugin context.
    getPluginContext().applyVariables( beans );
  }


  /** Set variable values on the device and prompt for APPLY feedback if applicable.
   * 
   * @param parsera - to be applied.
   * @param confirmRequest <code>true</code> iff operation should be prompted, <code>false</code> else.
   */
  void applyWithConfirm(
    final IpBackendConfigurationBean parsera,
    final boolean confirmRequest )
  {
    // The unit context is marked active before the write is posted. All later work runs inside the
    // posted task.
    getPluginContext().setActive( true );
    getPluginContext().post( new Runnable() {
      @Override
      public void run()
      {
        ProgressNode applySptsSettingsProgress = null;

        // Without pending changes the bean is applied directly, with no progress dialog and no
        // read-back.
        if ( getPluginContext().hasChanges() )
        {
          UnitDialogApi.ReadResult readSingleValue = null;
          IpBackendConfigurationBean completePayload = null;
          try
          {
            if ( confirmRequest )
            {
              /* Prompt SPTS save */
              final int[] postconditionsRoot = { 0 };
              SwingDispatcher.dispatch( new Runnable() {
                @Override
                public void run()
                {
                  ProgressDialog.getInstance().setTitle( "Save settings" );

                  postconditionsRoot[0] = ProgressDialog.getInstance().addProgressTree( "Save SPTS settings", 1 );
                  ProgressDialog.getInstance().getTreeNode( postconditionsRoot[0], 0 )
                    .reset(
                      context.getUnit() .getName(),
                      "SPTS",
                      true,
                      1 );

                  ProgressDialog.getInstance().setVisible( true );
                }
              } );
              applySptsSettingsProgress = ProgressDialog.getInstance().getTreeNode( postconditionsRoot[0], 0 );
              applySptsSettingsProgress.setStatus( "SAVE SPTS" );
            }

            /* Save SPTS */
            completePayload = null;
            // Unless isBelowLowThreshold is true, a deep copy with every stream protocol cleared
            // is sent, so the caller's bean keeps its protocols. Otherwise the bean is sent
            // unchanged.
            if ( !isBelowLowThreshold() )
            {
              completePayload = parsera.deepCopy();
              clearSettingsChannels( completePayload );
            }
            else
            {
              completePayload = parsera;
            }
            // set timeout to 3 minutes in max, for setting attribute values.
            readSingleValue = getPluginContext().readSingleValue( true, completePayload, 3 * 60 * 1000 );
          }
          finally
          {
            // The progress node is finished even if the write throws.
            if ( applySptsSettingsProgress != null )
            {
              applySptsSettingsProgress.finish();
            }
          }
          // Reached only when readSingleValue returned normally. A non-OK result re-applies the
          // settings to the view on the Swing thread. An OK result applies the original bean,
          // protocols included.
          if ( readSingleValue.result != UnitDialogApi.Outcome.OK ) //if an error has occured
          {
            SwingDispatcher.dispatch( new Runnable()
            {
              @Override
              public void run()
              {
                applySettings();
              }
            } );
          }
          else
          {
            applySettingsBean( parsera );
          }
        }
        else
        {
          applySettingsBean( parsera );
        }
      }
    } );
  }


  /**
   * Sets the protocol type to null on the MPTS bean and on each SPTS bean, skipping a missing MPTS
   * bean or SPTS list.
   */
  private void clearSettingsChannels(
    IpBackendConfigurationBean beans )
  {
    IpStreamConfigurationBean mpts = beans.getMptsConfigurationBean();
    if ( mpts != null ) mpts.setStreamProtocolType( null );
    List<IpStreamConfigurationBean> sptsBeans = beans.getSptsConfigurationBeans();
    if ( sptsBeans != null )
    {
      for ( IpStreamConfigurationBean spts : sptsBeans )
      {
        spts.setStreamProtocolType( null );
      }
    }
  }


  @SuppressWarnings( "unchecked" )
  @Override public void setParameters( final List<CopyableBean<?>> beans )
  {
    // Status batches are ignored while the panel is hidden.
    if ( view.isPanelShowing() ) //let's see if stuff needs to be updated.
    {
      if ( updating.compareAndSet( false, true ) ) //not busy
      {
        try
        {
          // The matching status bean is found by equality with a template that carries only
          // settingsRef. If the batch holds none, nothing else happens.
          TransportStreamProcessingStatusBean berri =
              new TransportStreamProcessingStatusBean();
            berri.setComponentIndex( settingsRef );
  
            TransportStreamProcessingStatusBean updatedPipeline = null;
            for ( final CopyableBean<?> b : beans )
            {
              if ( b.equals( berri ) )
              {
                final TransportStreamProcessingStatusBean newPipeline = (TransportStreamProcessingStatusBean) b;
                updatedPipeline = newPipeline;
                break;
              }
            }
            if ( updatedPipeline == null )
            {
              return;
            }
  
            TransportStreamPresent nowSourceState = null;
            final TransportStreamStatusBean information =
              updatedPipeline.findInputTransportStreamStatusBean( deviceContext );
            if ( information != null && information.getTransportStreamBasicStatusBean() != null )
            {
              nowSourceState = information.getTransportStreamBasicStatusBean().getTransportStreamPresent();
            }
            ChangeCounter newSource = null;
            
            final TransportStreamInformationChangeCountersBean ichangebean =
              updatedPipeline.getChangeCountersBean().findInputInfo( deviceContext );
            if ( ichangebean != null )
            {
              newSource = ichangebean.getTotal();
            }
            
            // The batch is skipped only when the counter equals lastSource and the present state
            // is non-null and equals lastSourceState. For example, with last values 7 and PRESENT,
            // a batch with 7 and PRESENT returns here, while a batch with 8 goes on. A batch
            // without a counter is always processed.
            if ( newSource != null )
            {
              if ( newSource.equals( lastSource ) && ( nowSourceState != null && nowSourceState.equals( lastSourceState ) ) )
              {
                return;
              }
            }
  
            // The notification only signals a change; the full status is read again from the unit
            // here.
            final TransportStreamProcessingStatusBean pipe =
              getPipeline(); //the operational status data
            if ( pipe != null )
            {
              final TransportStreamInformationBean information0 =
                pipe.findInputTransportStreamInformationBean( deviceContext ); //see init
  
              final TransportStreamStatusBean streamStatusBean = pipe.findInputTransportStreamStatusBean( deviceContext );
              final TransportStreamBasicStatusBean signalStatusBean = streamStatusBean.getTransportStreamBasicStatusBean();
  
              final TransportStreamBasicInformationBean infoBean =
                information0.getTransportStreamBasicInformationBean();
  
              final List<ServiceInformationBean> info = new LinkedList<ServiceInformationBean>();
  
              // The remembered counter comes from this fresh read, not from the notification
              // batch.
              lastSource = pipe.getChangeCountersBean().findInputInfo( deviceContext ).getTotal();
  
              // take the services only if their information is flagged as present
              if ( DataPresentFlag.TRUE.equals( infoBean.getServiceInformationPresent() ) )
              {
                for ( final ServiceInformationBean service : information0.getServiceInformationBeans() )
                {
                  info.add( service );
                }
              }
              applyServiceListAsync( signalStatusBean, infoBean, info );
  
              // Stored only after a successful status read, so a null read leaves both remembered
              // values unchanged.
              lastSourceState = nowSourceState;
            }
          }
          finally
          {
            updating.set( false );
          }
        }
    }
  }


  /** Update multicast related controls only (subset of `applySettings()`). */
  protected void updateMulticast()
  {
    switch ( view.getStreamMode() )
    {
      case MPTS:
        if ( getView().hasValidIp() )
        {
          getView().setSapControlsEnabled(  getView().getIpAddress().getAddress().isMulticastAddress() );
        }
        else { getView().setSapControlsEnabled(  true ); }
        break;
      default:
        getView().setSapControlsEnabled(  false );
    }
  }


  /** Update the SPTS table from the list of ServiceInformationBean.
   * 
   * @param signalStatus - signal status of the stream.
   * @param info - list of service information elements.
   */
  private void applyServiceList(
    @Nonnull TransportStreamBasicStatusBean signalStatus,
    @Nonnull List<ServiceInformationBean> info )
  {
    // Remembers the service ID of the first selected view row, mapped to the model through the
    // sorter. After the contents are replaced, it finds that ID's new model row, maps it back to a
    // view row and selects that single row. If the ID is gone, the selection is not set.
    int[] selectedRows = null;
    ServiceId sid = null;
    int res = selectionModel.getMinSelectionIndex();
    if ( res != -1 )
    {
      final int row = sortController.convertRowIndexToModel( res );
      sid = (ServiceId) sptsTableModel.getValueAt( row, Column.SID.getCode() );
    }
    sptsTableModel.setContents( signalStatus, info );
    res = sptsTableModel.rowIndexOf( sid );
    if ( res != -1 )
    {
      final int row = sortController.convertRowIndexToView( res );
      selectedRows = new int[] { row, row };
    }
    if ( selectedRows != null )
    {
      selectionModel.setSelectionInterval( selectedRows[0], selectedRows[1] );
    }
  } 

  private void applyServiceSettings(
		  @Nonnull TransportStreamBasicStatusBean signalStatus,
		  @Nonnull TransportStreamBasicInformationBean basicInfoStatus,
		  @Nonnull List<ServiceInformationBean> info )
	{
	  // Passes the stream status, basic information and services to the panel table model.
	  serviceTableModel.updateStatuses( signalStatus, basicInfoStatus, info );
	}

  
  /** Update both service tables asynchronously.
   * 
   * @param signalStatus - signal status of the stream.
   * @param basicInfoStatus - basic information of the stream.
   * @param serviceInfo - list of service information elements.
   */
  private void applyServiceListAsync(
		@Nonnull final TransportStreamBasicStatusBean signalStatus,
    @Nonnull final TransportStreamBasicInformationBean basicInfoStatus,
    @Nonnull final List<ServiceInformationBean> serviceInfo )
  {
    // Both tables are updated in one Swing task, the dialog's SPTS table first and the panel table
    // second.
    SwingDispatcher.dispatch( new Runnable() {
      @Override public void run()
      {
    	applyServiceList( signalStatus, serviceInfo );
      applyServiceSettings(signalStatus, basicInfoStatus, serviceInfo);
      } } );
  }


  /**
   * Limits the red highlight to IP address column cells whose model row passes the table model's
   * address family check.
   */
  private class IpAddressHighlightPredicate extends HighlightPredicate.ColumnHighlightPredicate
  {
    public IpAddressHighlightPredicate()
    {
      super( IpColumn.IPADDRESS.getCode() );
    }


    @Override
    public boolean isHighlighted(
      Component renderer,
      ComponentAdapter adapter )
    {
      final boolean b = super.isHighlighted( renderer, adapter );
      if ( b )
      {
        // The renderer's view row is mapped to the model row first, since sorting can reorder
        // rows.
        final int row = adapter.convertRowIndexToModel( adapter.row );
        return serviceTableModel.matchesAddressFamily( row );
      }
      return false;
    }
  }

  @Override
  public void onBackendEvent( BackendEvent event )
  {
    // Each setting event sends a bean that holds only the component index and the changed field,
    // written without a confirmation dialog.
    final IpBackendConfigurationBean settings = new IpBackendConfigurationBean();
    settings.setComponentIndex( settingsHolder );

    final IpStreamConfigurationBean mpts = new IpStreamConfigurationBean();

    switch ( event )
    {
      case MPTSBACKENDACTIVE:
        settings.setMptsConfigurationBean( mpts );
        mpts.setBackendActive( view.getActiveState() );
        applyWithConfirm( settings, false );
        break;
      case MPTSBACKENDENABLESAP:
        settings.setMptsConfigurationBean( mpts );
        mpts.setEnableSapAnnouncement( view.getSapStatus() );
        applyWithConfirm( settings, false );
        break;
      case MPTSDESTIPADDRESS:
        settings.setMptsConfigurationBean( mpts );
        mpts.setDestIpAddress( view.getIpAddress() );
        applyWithConfirm( settings, false );
        break;
      // Only refreshes the SAP controls; nothing is written to the unit.
      case MPTSDESTIPADDRESSVALIDSTATECHANGED:
        updateMulticast();
        break;
      case MPTSDESTPORTNUMBER:
        settings.setMptsConfigurationBean( mpts );
        mpts.setDestPortNumber( view.getPort() );
        applyWithConfirm( settings, false );
        break;
      case MPTSPROTOCOL:
        settings.setMptsConfigurationBean( mpts );
        mpts.setStreamProtocolType( view.getProtocol() );
        applyWithConfirm( settings, false );
        break;
      case SERVICETABLESELECTION:
        // Maps the first selected dialog row through the sorter to the model and passes its
        // service ID to the dialog.
        final int minsel = selectionModel.getMinSelectionIndex();
          if ( minsel != -1 )
          {
            final int row = sortController.convertRowIndexToModel( minsel );
            final ServiceId sid = (ServiceId) sptsTableModel.getValueAt( row, Column.SID.getCode() );
            dialogController.setSid( sid );
          }
        break;
      case STREAMINGMODE:
        // The streaming mode sits on the top-level bean, so no MPTS bean is attached.
        settings.setStreamingMode( view.getStreamMode() );
        applyWithConfirm( settings, false );
        break;
      case SHOWOUTPUT:
      	// Checks access to the output configuration area of the referenced output and then sends a
      	// bean that carries only the component index.
      	getPluginContext().checkAccess( ConfigAreaType.OUTPUT, settingsRequest.resolveAddress().getComponentIndex() );
      	applyWithConfirm( settings, false );
        break;
      case SHOWSPTSDIALOG:
        // Opens the SPTS dialog for the panel's selected row. Only when editing returns true is
        // the row's source bean added and applied with the progress dialog.
        final int selectedRow = getView().getSelectedRow();
        if ( selectedRow != -1 )
        {
          final IpRow row = serviceTableModel.getRow( selectedRow );
          if ( dialogController.editSettings( row, settingsRequest.resolveAddress().getNetworkIfConfiguration().getNetworkType(), getView().getPanel() ) )
          {
            settings.addSptsConfigurationBean( row.getSource() );
            applyWithConfirm( settings, true );
          }
        }
        break;
      default:
        return;
    }
  }
}
