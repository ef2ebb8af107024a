/*
 * Base class for a carrier controller that owns one port controller per bank slot and links them
 * to a device handle and to stored carrier values. Spring supplies the application context and the
 * publishers. initControllers must then run to obtain the frame controller and fill the port map,
 * before getUnits, showFrame or mouse handling can use them. getUnits reads slot information over
 * the cascade service and returns the ports whose slots are identified, showing a progress tree
 * while it does so. The version and date getters read either live from the device channel or from
 * SystemValueController's stored carrier. An optional observation thread polls the slots every few
 * seconds and queues port reloads or removals on a worker pool.
 */
package de.zalbenex.usw800.composition.controller.base;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.CommException;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.BootLoaderVersion;
import de.zalbenex.usw800.common.types.BundleVersion;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.FirmwareVersion;
import de.zalbenex.usw800.common.types.HardwareVersion;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.OsVersion;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.composition.Composition;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.composition.panel.ValuePanel;
import de.zalbenex.usw800.gui.menu.ufxpopupmenu.UfxPopupMenuController;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.value.BuildDate;
import de.zalbenex.usw800.value.BuildNumber;
import de.zalbenex.usw800.plugins.units.framework.compact.UfoCompactControllerTemplate;
import de.zalbenex.usw800.services.events.carrier.ICarrierEventPublisher;
import de.zalbenex.usw800.services.events.port.BeforePortRemovedEvent;
import de.zalbenex.usw800.services.events.port.IPortEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.ufx.Controller;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;
import de.zalbenex.usw800.systemvalue.Carrier;
import de.zalbenex.usw800.systemvalue.SystemValueController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * A CarrierController controls a bundle of different port controllers.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class AbstractCarrierController<T extends de.zalbenex.usw800.composition.controller.Composition, P extends AbstractController>
        implements de.zalbenex.usw800.composition.controller.Composition ,Comparable, ApplicationContextAware
{
    private static final Logger logger = Logger.getLogger(AbstractCarrierController.class);
    /**
     * The bundle name is built once, at class load, from the language preference at that moment,
     * so a later language change does not affect these progress strings.
     */
    private static final LocalizedResources progressDialogStrings = LocalizedResources
    .getInstance("resource.i18n.progressbardialog"+LanguagePrefs.getInstance().getLanguage());
    /**
     * Set by Spring through setApplicationContext. initControllers fetches the Controller bean
     * from it, so it must be set before initControllers runs.
     */
    private ApplicationContext applicationContext;
    
    /**
     * Used by removePort to announce a port before it is removed.
     */
    @Inject
    protected IPortEventPublisher portEventPublisher;
    
    @Inject
    protected ICarrierEventPublisher carrierEventPublisher;
    
    /**
     * Overwritten by the constructor. dispose and setRoute reset it later.
     */
    protected CarrierId carrierId = CarrierId.ZERO_ID;

    /**
     * Read and replaced only inside the lock in startObservation and stopObservation, so at most
     * one thread reference is held at a time.
     */
    private volatile ObservationThread observationThread;
    /**
     * Monitor shared by startObservation and stopObservation. Java monitors are reentrant, so
     * startObservation can call stopObservation while holding it.
     */
    private final Object lock = new Object();

    /**
     * Receives the reload, remove and removed channel-unit events published by the observation
     * thread.
     */
    @Inject
    private ISystemEventPublisher systemEventPublisher;
    
    /** the port controllers, one for every slot of a carrier */
    private final Map<ModulePortId, P> portControllers = new HashMap<ModulePortId, P>(
            UfoSizes.getBankCount());
    /**
     * Null until initControllers runs, and null again after dispose. showFrame and handleMouse
     * need it to be set.
     */
    private Controller ufx;
    
    /**
     * When null, the carrier counts as inactive: isActive and isEnabled return false, getKey
     * returns null, the online getters fall back to stored values, and initComponents returns
     * null.
     */
    private Composition deviceHandle; // handle used to identify this carrier when communicating to the hardware

    /**
     * Shows the popup menu on a right click, positioned at the event's coordinates on the carrier
     * view.
     */
    @Inject
    private UfxPopupMenuController popupMenuProvider;

    /**
     * Instantiate a new CarrierController.
     * 
     * @param carrierId
     */
    public AbstractCarrierController(final CarrierId carrierId)
    {
        this.carrierId = carrierId;
    }

    /** handles mouse clicks; must not be called in the event dispatch thread */
    protected void handleMouse(final MouseEvent event)
    {
        // handleMouse is reached from CarrierMouseListener.mouseReleased through
        // USW800Application.dispatch, not directly on the event dispatch thread.
        AssertUtil.assertTrue(!EventQueue.isDispatchThread());

        // Only a left double click opens the frame. A right click with any click count shows the
        // popup, and every other button or click combination is ignored.
        if (SwingUtilities.isLeftMouseButton(event) && event.getClickCount() == 2)
        {
            Runnable action = new Runnable()
            {
                @Override
                public void run()
                {
                    // ufx is non-null only between initControllers and dispose.
                    ufx.showFrame();
                }
            };
            USW800Application.getInstance().dispatch(action);
        }
        else if (SwingUtilities.isRightMouseButton(event))
        {
            // The popup is shown through SwingDispatcher. When the click came from a child
            // component, mouseReleased has already shifted the coordinates by that child's
            // position.
            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    popupMenuProvider.show(AbstractCarrierController.this, getCarrierView(),
                            event.getX(), event.getY());
                }
            });
        }
    }

    /**
     * Compares the route of this carrier with the route of the given one.
     */
    public int compareRoute(de.zalbenex.usw800.composition.controller.Composition controller)
    {
        // Ordering depends only on CarrierId.compareCarrier. compareTo delegates here, and this
        // order is what the registry's TreeSet uses when it renumbers carriers.
        return getRoute().compareCarrier(controller.getRoute());
    }

    /**
     * Creates a new Port controller.
     * 
     * @param portId
     * 
     * @return a Port controller.
     */
    protected abstract P createPortController(ModulePortId portId);

    /**
     * Releases the frame controller, drops the device handle (so isActive turns false) and empties
     * the port map. initControllers must run again before getUnits, because initComponents looks
     * up every port index in that map.
     */
    @Override
    /**
     * Disposes this Carrier and its connected Ports.
     */
    public void dispose()
    {
        if (ufx != null)
        {
            ufx.close();
            ufx = null;
        }

        // The registry reads isActive before calling dispose, because this line makes it false.
        deviceHandle = null;
        portControllers.clear();

        // reset the carrier id
        carrierId = CarrierId.ZERO_ID;

    }    

    protected ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }
    
    @Override
    public UswDemultiplexerUniqueKey getKey()
    {
        // Null when no composition is set. resolveRoute and sendIdentify pass this value on.
        UswDemultiplexerUniqueKey key=null;
        if (getCompositionType()!=null)
        {
            // Uses the key of the current device handle. observation rounds skip the carrier while
            // this is null.
            key=getCompositionType().getKey();
        }

        return key;
    };
    /**
     * Gets the route of the Carrier.
     * 
     * @return the route to get the Carrier.
     */
    @Override
    public CarrierId getRoute()
    {
        // Returns CarrierId.ZERO_ID after dispose until setRoute is called.
        return carrierId;
    }

   /**
     * return some descriptive name of this controller
     */
    @Override
    public String getName()
    {
        // This name also labels the progress tree in initComponents and names the observation
        // thread and its worker pool.
        return "Carrier Controller "+carrierId.getGuiString(null);
    }

    /**
     * Find the associated port controller to the provided portId.
     * 
     * @param portId
     * @return the port controller, or null
     */
    public P getPortController(final ModulePortId portId)
    {
        // Returns null before initControllers, after dispose, or for an index outside 0 to bank
        // count minus one.
        return portControllers.get(portId);
    }

    @Override
    public Map<ModulePortId, P> getUnitMap()
    {
        // Returns the live map itself, so callers see later clear or put calls.
        return portControllers;
    }

    @Override
    public Composition getCompositionType()
    {
        return deviceHandle;
    }

    /**
     * Return the carrier view of this carrier controller.
     * 
     * @return the view of this carrier controller.
     */
    @Nonnull
    protected abstract ValuePanel getCarrierView();

    @Override
    public void release()
    {
    }

    /**
     * Builds the frame controller, then one port controller per bank index. With a bank count of
     * 4, ports 0, 1, 2 and 3 are created and stored, replacing any entries for the same ids.
     */
    public void initControllers(final boolean reload)
    {
        // Spring's getBean(Class, Object...) passes this controller as the creation argument, and
        // it needs the application context to be set.
        ufx = getApplicationContext().getBean(Controller.class,this);

        // The same bank count bounds the loops in initComponents and setSelected, so every index
        // they visit has an entry here.
        final int portCount = UfoSizes.getBankCount();

        for (int i = 0; i < portCount; i++)
        {
            final P portController = createPortController(
                    new ModulePortId(i));
            portControllers.put(new ModulePortId(i), portController);
        }
    }


    /**
     * scans for connected service modules
     */
    private List<P> initComponents()
    {
        // A single-element array so the anonymous Runnable can write back the id of the progress
        // tree it creates.
        final int treeId[] = new int[1];
        if (getCompositionType() == null)
        {
            logger.error("CarrierController.initComponents(): Unable to access UFX. Device handle missing.");
            // getUnits replaces this null with an empty list.
            return null;
        }

        final int portCount = UfoSizes.getBankCount();
        // The dialog is titled, given one tree node per port and made visible through
        // SwingDispatcher, not on the calling thread.
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                ProgressDialog.getInstance().setTitle(progressDialogStrings.getString("progress.readconfig"));
                treeId[0] = ProgressDialog.getInstance().addProgressTree(
                        getName(), portCount);
                ProgressDialog.getInstance().setVisible(true);
            }
        });

        // Stays null if the read throws. In that case every slot below counts as unidentified and
        // no port is returned.
        List<ModuleInfo> slotInfoList = null;
        try
        {
            slotInfoList = CascadeService.readSlotInfo(getCompositionType().getKey());
        }
        catch (final Exception e)
        {
            logger.error("CarrierController.initComponents(): Communication failed.", e);
        }

        int filter = 0x0001;
        final List<P> initControllers = new ArrayList<P>(portCount);
        for (int idx = 0; idx < portCount; idx++)
        {
            // Requires initControllers to have filled the map. An empty map, for example after
            // dispose, yields null here.
            final P portController = getPortController(new ModulePortId(idx));
            // Every port gets the same progress tree id, whether or not its slot is identified.
            portController.setIndex(treeId[0]);

            // A slot counts as identified only if the list has an entry at this index and that
            // entry has a non-null slot id. A list of 2 entries with a bank count of 4 leaves
            // ports 2 and 3 unidentified.
            boolean slotIdentified = false;
            if (slotInfoList != null)
            {
                if (slotInfoList.size() > idx)
                {
                    final ModuleInfo slotInfo = slotInfoList.get(idx);
                    if (slotInfo.getSlotId()!=null)
                    {
                        slotIdentified = true;
                    }
                }
            }

            if (!slotIdentified)
            {
            	// Unidentified ports get their unit controller closed, and their progress node is
            	// finished so the tree can complete without them.
            	portController.closeUnitController();
                ProgressNode node = ProgressDialog.getInstance()
                        .getTreeNode(treeId[0], idx);
                if (node != null)
                {
                    node.finish();
                }
            }
            else
            {
                // Identified ports can react to the dialog's cancel action and are returned in
                // ascending index order.
                ProgressDialog.getInstance()
                        .addCancelListener(portController);
                initControllers.add(portController);
            }

            filter <<= 1;
        }

        return initControllers;
    }

    @Override
    public boolean isActive()
    {
        // Active means only that a device handle is set, not that communication works.
        return deviceHandle != null;
    }

    @Override
    public boolean isEnabled()
    {
        if (deviceHandle!=null)
        {
            // Enabled needs both a device handle and a matching key, as reported by the handle.
            return deviceHandle.isKeyMatching();
        }
        return false;
    }
    
    /**
     * Shared pattern of the channel-based getters: online with a handle reads from the channel,
     * and yields null if the channel is null. Otherwise, including online without a handle, they
     * read the stored carrier for the current route, yielding null if none is stored. Exceptions
     * are logged and null is returned.
     */
    @Override
    public BuildDate getBootloaderBuildDate(final boolean onlineValue)
    {
        BuildDate date = null;
        try
        {
            // Online with a handle but a null channel returns null here, without trying the stored
            // carrier.
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    date = getCompositionType().getChannel().getBootloaderBuildDate();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    date = carrier.getBootloaderBuildDate();
                }

            }

        }
        catch (Exception e)
        {
        	logger.error("Unable to read UFX BootLoaderBuildDate",e);
        }

        return date;
    }

    @Override
    public BootLoaderVersion getBootloaderVersion(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        BootLoaderVersion version = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    version = getCompositionType().getChannel().getBootloaderVersion();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    version = carrier.getBootloader();
                }

            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX BootLoaderVersion",e);
        }

        return version;
    }

    @Override
    public BuildNumber getBuildNumber(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        BuildNumber buildNumber = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    buildNumber = getCompositionType().getChannel().getBuildNumber();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    buildNumber = carrier.getBuildNumber();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX BuildNumber",e);
        }

        return buildNumber;
    }

    @Override
	public BundleVersion getBundleVersion(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        BundleVersion version = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    version = getCompositionType().getChannel().getBundleVersion();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    version = carrier.getBundleVersion();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX UswBundleVersion",e);
        }

        return version;
    }

    @Override
	public BuildDate getFirmwareBuildDate(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        BuildDate date = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    date = getCompositionType().getChannel().getFirmwareBuildDate();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    date = carrier.getFirmwareBuildDate();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX FirmwareBuildDate",e);
        }

        return date;
    }

    @Override
	@CheckForNull
    public FirmwareVersion getFirmwareVersion(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        FirmwareVersion version = null;
        try
        {

            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    version = getCompositionType().getChannel().getFirmwareVersion();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    version = carrier.getFirmware();
                }

            }
        }
        catch (Exception e)
        {
        	logger.error("Unable to read UFX UswBootLoaderVersion",e);
        }

        return version;
    }

    @Override
	public List<P> getUnits()
    {
        // register is empty in this class, so subclasses that override it run their registration
        // before the slots are read.
        register();
        // Blocks on the cascade read and on the progress setup, so it should not be called from
        // code that must stay responsive.
        List<P> units = initComponents();
        if (units == null)
        {
            units = new ArrayList<P>(0);
        }

        return units;
    }

    @Override
	@CheckForNull
    public HardwareVersion getHardwareVersion(final boolean onlineValue)
    {
    	// Follows the same online or stored pattern as getBootloaderBuildDate.
    	HardwareVersion version = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    version = getCompositionType().getChannel().getHardwareVersion();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    version = carrier.getGst();
                }
            }
        }
        catch (Exception e)
        {
        	logger.error("Unable to read UFX UswBootLoaderVersion",e);
        }

        return version;
    }

    @Override
	public BuildDate getOsBuildDate(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        BuildDate date = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    date = getCompositionType().getChannel().getOsBuildDate();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    date = carrier.getOsBuildDate();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX OsBuildDate",e);
        }

        return date;
    }

    @Override
    public OsVersion getOsVersion(final boolean onlineValue)
    {
        // Follows the same online or stored pattern as getBootloaderBuildDate.
        OsVersion version = null;
        try
        {
            if (onlineValue && getCompositionType() != null)
            {
                if (getCompositionType().getChannel()!=null)
                {
                    version = getCompositionType().getChannel().getOsVersion();
                }
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    version = carrier.getOs();
                }

            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX OSVersion",e);
        }

        return version;
    }

    @Override
	@CheckForNull
    public ProductNumber getProductNumber(final boolean onlineValue)
    {
        ProductNumber number = null;
        try
        {
            // Unlike the channel-based getters, a null online product number falls through to the
            // stored board number, so online mode can still return a stored value.
            if (onlineValue && getCompositionType() != null &&
                    getCompositionType().getProductNumber() != null)
            {
                number = getCompositionType().getProductNumber();
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    number = carrier.getBoardNumber();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Unable to read UFX ProductNumber",e);
            
        }

        return number;
    }

    @Override
	@CheckForNull
    public SerialNumber getSerialNumber(final boolean onlineValue)
    {
        SerialNumber number = null;
        try
        {
            // Each link in the chain, from handle to key to serial number, is checked. If any is
            // null, the stored carrier's serial number is used instead.
            if (onlineValue && getCompositionType() != null &&
                    getCompositionType().getKey()!=null &&
                    getCompositionType().getKey().getSerialNumber() != null)
            {
                number = getCompositionType().getKey().getSerialNumber();
            }
            else
            {
                Carrier carrier = SystemValueController.getInstance().getCarrier(getRoute());
                if (carrier != null)
                {
                    number = carrier.getSerialNumber();
                }
            }
        }
        catch (Exception e)
        {
        	logger.error("Unable to read UFX ProductNumber",e);
        }

        return number;
    }

    @Override
	public void setSelected(final boolean selected)
    {
        // Visits every bank index and asks each existing port controller to show its port frame.
        // Indexes without a controller are skipped.
        for (int i = 0; i < UfoSizes.getBankCount(); i++)
        {
            final CompositionUnit uc = getPortController(new ModulePortId(i));
            if (uc != null)
            {
                uc.showPortFrame();
            }
        }
    }

    @Override
	public void sendIdentify()
    {
        try
        {
            // getKey is null when no device handle is set, and the cascade service receives that
            // value as is. Communication failures are only logged, never rethrown.
            CascadeService.identify(getKey());
        }
        catch (IOException | TimeoutException | InterruptedException | CommException e)
        {
            logger.error("AbstractCarrierController.sendIdentify(...): ",e);
        }
    }

    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException
    {
        this.applicationContext=applicationContext;
    }
    
    /**
     * @param carrierId the carrierId to set
     */
    @Override
    public void setRoute(CarrierId carrierId)
    {
        // Called by the registry when it renumbers carriers. The observation thread and reloadPort
        // read carrierId afresh, so they pick up the new id.
        this.carrierId = carrierId;
    }


    /**
     * @param deviceHandle the deviceHandle to set
     */
    @Override
    public void setCompositionType(Composition deviceHandle)
    {
        // Setting a handle makes the carrier active. Setting null returns it to the inactive state
        // described at the field.
        this.deviceHandle = deviceHandle;
    }
    

    @Override
    public void showFrame()
    {
        // Requires initControllers to have run, and dispose not to have run since.
        ufx.showFrame();
    }

    @Override
    public void register()
    {

    }
    
    /** Start observing this carrier. */
    protected void startObservation()
    {
        synchronized (lock)
        {
            // Asks any running thread to stop first, so the null check below always passes and
            // each call starts a fresh thread.
            stopObservation();
            if (this.observationThread == null)
            {
                // The thread takes the carrier's name at this moment. A later setRoute does not
                // rename the thread.
                observationThread = new ObservationThread(getName());
                observationThread.start();
            }
        }
    }

    /** Stop observing this carrier. */
    protected void stopObservation()
    {
        synchronized (lock)
        {
            if (this.observationThread != null)
            {
                // Only sets a flag, without interrupting or joining the thread. The old thread
                // finishes its current round, including up to 300 seconds of pool waiting, before
                // it exits.
                observationThread.requestStop();
                observationThread = null;
            }
        }
    }

    @Override
    public void updateTitle(final boolean onlineValue)
    {
    }

    @Override
	public CompositionUnit getUnit(final ModulePortId id)
    {
        return getPortController(id);
    }

    @Override
	public int compareTo(Object o) 
	{
		// o must be a Composition controller, and two carriers compare equal when their routes
		// compare equal.
		return compareRoute((de.zalbenex.usw800.composition.controller.Composition) o);
	}

    protected class CarrierMouseListener extends MouseAdapter
    {
        public CarrierMouseListener()
        {
        }

        @Override
        public void mouseClicked(final MouseEvent e)
        {
            // nothing to do
        }

        @Override
        public void mouseEntered(final MouseEvent e)
        {
            // The border appears on hover only when the status panel is selected, but mouseExited
            // always removes it.
            if (getStatusPanel().isSelected())
            {
                getCarrierView().setBordered(true);
            }
        }

        @Override
        public void mouseExited(final MouseEvent e)
        {
                getCarrierView().setBordered(false);
        }

        @Override
        public void mousePressed(final MouseEvent e)
        {
            getCarrierView().setSelected(true);
        }

        @Override
        public void mouseReleased(final MouseEvent event)
        {
            getCarrierView().setSelected(false);
            final MouseEvent evt;
            // Coordinates are left as they are when the click landed on the carrier view itself.
            if ((event.getComponent())==getCarrierView())
            {
                evt = event;
            }
            else
            {
                Component component=event.getComponent();
                // translatePoint changes the event in place. A child at (10,20) clicked at (5,5)
                // yields (15,25), relative to the child's parent.
                event.translatePoint(component.getX(), component.getY());
                evt = event;
            }
            Runnable action = new Runnable()
            {
                @Override
                public void run()
                {
                    handleMouse(evt);
                }
            };
            // handleMouse asserts it is off the event dispatch thread, so the work is handed to
            // USW800Application.dispatch instead of being run here.
            USW800Application.getInstance().dispatch(action);
        }
    }

    /**
     * a thread for observing communication carrier changes in the hardware
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    protected class ObservationThread extends Thread
    {

        /** if thread is stopped */
        private volatile boolean stopped = false;
        private final String carrierName;
        /**
         * This logger shadows the outer class's static logger inside the thread.
         */
        private final Logger logger = Logger.getLogger(ObservationThread.class);

        /**
         * Instantiates a new observation thread.
         */
        public ObservationThread(final String carrierName)
        {
            super("CarrierObservationThread: " + carrierName);
            this.carrierName = carrierName;
        }

        public void requestStop()
        {
            stopped = true;
        }
        
        private void reloadPort(final P port)
        {
            // Runs on the worker pool created in run, never on the event dispatch thread.
            AssertUtil.assertTrue(!EventQueue.isDispatchThread());
            final ModulePortId portId = port.getUnitId();

            // Reads the outer carrierId at publish time. The reload itself is left to the event's
            // subscribers, after which the port's updating flag is cleared.
            systemEventPublisher.publish(new SystemEvent(SystemEventType.RELOAD_CHANNEL_UNIT, carrierId, portId));

            port.updating = false;
        }
        
        private void removePort(final P port)
        {
            AssertUtil.assertTrue(!EventQueue.isDispatchThread());
            // The id is taken once, so the REMOVE and REMOVED events carry the same id even if
            // setRoute runs in between.
            final CarrierId id=AbstractCarrierController.this.carrierId;
            final ModulePortId portId = port.getUnitId();

            // Order of steps: announce REMOVE, publish the before-removed event, remove the unit
            // from SystemValueController on Swing, stop the port if it is running, announce
            // REMOVED, and mark the setup as modified.
            systemEventPublisher.publish(new SystemEvent(SystemEventType.REMOVE_CHANNEL_UNIT, id, portId));

            BeforePortRemovedEvent beforeEvent = new BeforePortRemovedEvent(port, AbstractCarrierController.this);
            portEventPublisher.publishBeforePortRemovedEvent(beforeEvent);

            SwingDispatcher.dispatch(new Runnable()
            {
				
				@Override
				public void run() 
				{
		            // The route is read when the Runnable runs, from the port's composition, not
		            // from the snapshot id.
		            SystemValueController.getInstance().removeChannelUnit(port.getComposition().getRoute(), port.getUnitId());
	            }
            });
	        
	        // delete the port
            port.showPortFrame();
            // Only a running port is stopped, and the desktop is repainted after it stops.
            if(port.isRunning())
            {
	            port.stop();
	            
	            SwingDispatcher.dispatch(new Runnable()
	            {
					
					@Override
					public void run() 
					{
			            USW800Frame.getInstance().getDesktop().repaint();
		            }
	            });
            }
            
            systemEventPublisher.publish(new SystemEvent(SystemEventType.REMOVED_CHANNEL_UNIT, id, portId));
            // Marks the configuration as changed.
            SaveController.getInstance().setModified(true);
        }

        /**
         * the main observation loop
         */
        @Override
		public void run()
        {
            // Each round runs only when observation is enabled in preferences, the carrier has a
            // handle, and its key is non-null. Otherwise the thread just sleeps again.
            while (!stopped)
            {
                if (UswPreferences.getInstance().isCarrierObservationEnabled())
                {
                    UswDemultiplexerUniqueKey key = getKey();
                    if (isActive() && key != null)
                    {
                        try
                        {
                            List<ModuleInfo> slotInfo = CascadeService.readSlotInfo(key);

                            // Checked after the possibly long read, so a stop request made during
                            // it prevents any reload or removal.
                            if (stopped)
                            {
                                return;
                            }

                            // A new pool is created each round and shut down in the finally block.
                            // awaitTermination then keeps the next round from starting before this
                            // round's tasks finish or time out.
                            ThreadPoolExecutor addReloadPool=ThreadPools.createPool(10, "Reload Module ThreadPool: " + carrierName);

                            try
                            {
                            for(final ModuleInfo info: slotInfo)
                            {
                            	// Looks up the port for the slot id reported by the hardware, not
                            	// by list position.
                            	final P port = getPortController(info.getSlotId());

                                // With no module type, only a running port that is not a compact
                                // template is removed. Every other port is left alone.
                                if (info.getModuleType()==null) //old slot info list with no info there
                                {
                                	if (port.isRunning() && !(port.getUnitType() instanceof UfoCompactControllerTemplate))
                                	{
                                		// remove port controller
                                		addReloadPool.execute(new Runnable() {
        									@Override
        									public void run() {
        										removePort(port);
        									}
        								});
                                	}
                                }
                                else if (info.isReady())
                                {
        	                        // A ready slot is reloaded when the port is not running, is a
        	                        // compact template, has a different unit type, or is not
        	                        // readable. For example, a slot reporting type A while the
        	                        // port runs type B is reloaded.
        	                        if (!port.isRunning() || port.getUnitType() instanceof UfoCompactControllerTemplate
        	                        		|| !info.getModuleType().equals(port.getUnitType().getUnitType())
        	                        		|| !port.getUnitType().isReadable())
        	                        {
        	                            // port has been changed externally, so
        	                            // reload it
        	                        	addReloadPool.execute(new Runnable() {
        									@Override
        									public void run() {
        										reloadPort(port);
        									}
        								});
        	                        }
                                }
                                else
                                {
                                     // A slot that is not ready is reloaded when its port is
                                     // running, not a compact template and readable, or when its
                                     // port is not running, or is running as a compact template. A
                                     // running, non-compact, unreadable port is left alone.
                                     if (port.isRunning() && !(port.getUnitType() instanceof UfoCompactControllerTemplate) && port.getUnitType().isReadable())
                                     {
                                         addReloadPool.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                reloadPort(port);
                                            }
                                        });
                                    }
                                    else if (!port.isRunning() || port.isRunning() && port.getUnitType() instanceof UfoCompactControllerTemplate)
                                    {
                                        addReloadPool.execute(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                reloadPort(port);
                                            }
                                        });
                                    }
                                }
                            }
                            }
                            finally
                            {
                                addReloadPool.shutdown();
                            }
        					// Waits up to 300 seconds. On timeout, only an error is logged and the
        					// loop goes on to its next round.
        					if (!addReloadPool.awaitTermination(300L, TimeUnit.SECONDS)) {
        						logger.error("Unable to reload modules. Cause: TIMEOUT");
        					}
                        }
                        catch (Exception e)
                        {
                            // Any failure in the round, including a null port for an unknown slot
                            // id, is logged, and the thread carries on to its sleep.
                            logger.error("Unable to check all ports of carrier:  "+carrierName, e);
                        }
                    }
                }

                // wait for the next round
                try
                {
                    // The three-second pause also applies when observation is disabled or the
                    // carrier is inactive.
                    Thread.sleep(3000L);// wait 3 secs
                }
                catch (InterruptedException e)
                {
                    // An interrupt during the sleep ends the thread for good. startObservation
                    // must be called to resume.
                    stopped = true;
                    logger.error(e);
                    return;
                }

            }
        }
    }

}
