/*
 * Shows and edits how transport streams are routed through one unit: which frontends, external
 * left and right ports and backends feed each ts processing module, or are fed by it. The
 * constructor builds a read-only ConnectorPanel from the service definition through
 * loadAndValidate. refresh loads the unit's beans into the cache field and redraws through
 * validateRouting. validateRouting checks bean counts and types against the view's slots, then
 * draws connections with routeControllerInputs and routeBackendInput. editRouting shows a second
 * ConnectorPanel in a dialog. On apply, collectRoutingBeans and buildModuleBeans turn that panel
 * back into beans, which storeRouting writes through UnitDialogApi on the service's own thread and
 * then reloads. System events and a parameter listener keep the neighbour labels and the view
 * current, and Swing work started from other threads is moved onto the event dispatch thread.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UnsignedInt;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.cofdm.CofdmBackendConfigurationBean;
import de.zalbenex.usw800.config.model.backend.ip.IpBackendConfigurationBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.FrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.asi.AsiFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.universal.UniversalDvbFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbc.DvbCFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.dvbt.DvbTFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.ip.IpFrontendConfigurationBean;
import de.zalbenex.usw800.core.config.model.frontend.sat.SatFrontendConfigurationBean;
import de.zalbenex.usw800.backend.beans.AsiBackendBean;
import de.zalbenex.usw800.backend.beans.BackendBean;
import de.zalbenex.usw800.backend.beans.CofdmBackendBean;
import de.zalbenex.usw800.backend.beans.ExternalOutLeftBean;
import de.zalbenex.usw800.backend.beans.ExternalOutRightBean;
import de.zalbenex.usw800.backend.beans.IpBackendBean;
import de.zalbenex.usw800.backend.beans.InputPortBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.backend.beans.QamBackendBean;
import de.zalbenex.usw800.backend.beans.TsProcessingControllerBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.enums.StreamingMode;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.gui.compactplus.backend.BackendView;
import de.zalbenex.usw800.gui.compactplus.backend.BackendType;
import de.zalbenex.usw800.gui.compactplus.dragdrop.container.SlotDropPanel;
import de.zalbenex.usw800.gui.compactplus.connectors.ConnectorPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.BackendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.FrontendDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.LeftPortDragData;
import de.zalbenex.usw800.gui.compactplus.dragdrop.RightPortDragData;
import de.zalbenex.usw800.gui.compactplus.port.PortControl;
import de.zalbenex.usw800.gui.compactplus.routing.table.RoutingTablePanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotState;
import de.zalbenex.usw800.gui.compactplus.dragdrop.listeners.SlotValidator;
import de.zalbenex.usw800.gui.compactplus.slots.model.SlotEntry;
import de.zalbenex.usw800.gui.compactplus.status.ValidityPanel;
import de.zalbenex.usw800.gui.compactplus.ports.PortPanel;
import de.zalbenex.usw800.gui.compactplus.routing3.RoutingPanel;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendType;
import de.zalbenex.usw800.gui.compactplus.dragdrop.slots.FrontendView;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.Resource;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * With prototype scope, Spring hands out a new instance for each lookup, so each instance owns its
 * own views, dialog and parameter listener. The class is also the SlotValidator and ActionListener
 * passed to its own panels and button.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
@org.springframework.stereotype.Controller("TSroutingController")
@Scope("prototype")
public final class Controller extends AbstractGuiControl
        implements SlotValidator, SystemEventHandler, ActionListener {

    /**
     * Log4j Logger
     */
    private static final Logger logger = Logger.getLogger(Controller.class);


    /**
     * The bundle name is the base name with the language from LanguagePrefs appended. It is
     * resolved once when the class loads, so a later language change does not affect these texts.
     */
    private static final LocalizedResources TEXTS = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Only reloadCache assigns this field. refreshView and editRouting pass it to validateRouting,
     * so refresh or storeRouting must have run before either is used. It is volatile because
     * storeRouting's posted task writes it while the event dispatch thread reads it.
     */
    private volatile ObjectCache cache;

    /**
     * The overview panel built in the constructor and placed in the config panel. Edits never
     * happen here; they happen on editView, and this panel is redrawn from the cache afterwards.
     * cleanup disposes it and sets it to null.
     */
    private volatile ConnectorPanel routingView;

    /**
     * Set only while editRouting runs; its finally block and cleanup dispose it and reset it to
     * null.
     */
    private TsRoutingDialog dialog;

    /**
     * Non-null only while editRouting runs. handleEvent checks it before updating its labels.
     */
    private ConnectorPanel editView;

    /**
     * Merged with extra by ParameterChangeListener.getEventNames to form the parameter names whose
     * changes trigger a reload.
     */
    private final List<String> parameterNames;

    /**
     * Like slot, frontend, programTable and pidTable, this flag reaches the edit panel only in
     * NORMAL mode; EXPERT mode passes a fixed set of flags instead.
     */
    private final boolean hideRoutes;

    private final boolean slot;

    /**
     * When false, validateRouting disables each frontend slot that at least one module input
     * references. When true, those slots stay enabled.
     */
    private final boolean keepEnabled;

    private final List<String> extra;

    private volatile String name;

    /**
     * Null means no listener is registered with ParameterListenerManager. It is only created or
     * removed while holding semaphore.
     */
    private volatile ParameterChangeListener parameterListener = null;

    /**
     * Lock object that makes the null check and the add or remove in registerListener and
     * unregisterListener one atomic step.
     */
    private final Object semaphore = new Object();

    /**
     * Every read of unit data, validation and store goes through this service. cleanup sets it to
     * null, so getService returns null afterwards.
     */
    private volatile UnitDialogApi routingService;

    private final boolean frontend;

    private final boolean pidTable;

    private final boolean programTable;

    /**
     * Injected by bean name. onCreate subscribes this controller; onDestroy and cleanup
     * unsubscribe it.
     */
    @Resource(name = "SystemEventChannel")
    private SubscribableChannel systemEventChannel;

    /**
     * Owns the config panel and the configure button. ParameterChangeListener checks it for null
     * so that no reload runs once cleanup has released it.
     */
    private volatile TsRoutingView panelSet;

    /**
     * @return the mode
     */
    public static Controller.Mode getMode() {
        // The mode is read from a JVM-wide system property on every call, so all instances share
        // it. Boolean.valueOf yields true only for "true" in any letter case; a missing property
        // gives NORMAL.
        if (Boolean.valueOf(System.getProperty("tsrouting.mode")).booleanValue()) {
            return Controller.Mode.EXPERT;
        } else {
            return Controller.Mode.NORMAL;
        }
    }

    /**
     * @param mode the mode to set
     */
    public static void setMode(final Controller.Mode mode) {
        // Writes the shared property that getMode reads. NORMAL and any other value store "false".
        // The change takes effect at the next editRouting call.
        switch (mode) {
            case EXPERT:
                System.setProperty("tsrouting.mode", "true");
                break;
            case NORMAL:
            default:
                System.setProperty("tsrouting.mode", "false");
                break;

        }
    }


    /**
     * Instantiates a new controller.
     *
     * @param name           the name
     * @param routingService the UnitDialogApi reference.
     * @param routing        keeps frontends enabled that are already in use.
     * @param slot           flag passed to the routing view.
     * @param frontend       flag passed to the routing view.
     * @param programTable   flag passed to the routing view.
     * @param HiddenRoutes   flag passed to the routing view.
     * @param pidTable       flag passed to the routing view.
     * @param extra          additional parameter names the listener observes.
     * @param parameterNames parameter names the listener observes.
     */
    private Controller(
            final String name,
            final UnitDialogApi routingService,
            final boolean routing,
            final boolean slot,
            final boolean frontend,
            final boolean programTable,
            final boolean HiddenRoutes,
            final boolean pidTable,
            @Nonnull List<String> extra,
            List<String> parameterNames) {
        super();
        this.name = name;
        this.routingService = routingService;
        this.keepEnabled = routing;
        this.slot = slot;
        this.programTable = programTable;
        this.hideRoutes = HiddenRoutes;
        this.pidTable = pidTable;
        this.frontend = frontend;
        this.extra = extra;
        this.parameterNames = parameterNames;
        // The order matters here. routingService must be assigned before loadAndValidate, which
        // reads getService().getDefinition(). panelSet must exist before routingView is added to
        // its config panel. Passing this makes the controller the panel's SlotValidator.
        panelSet = new TsRoutingView();
        routingView = new ConnectorPanel(false, true,
                false, false, true, false,
                true, this);
        // The boolean result is ignored. If the definition does not fit, validateRouting runs with
        // loadViewElements true and leaves the view cleared.
        this.loadAndValidate(this.routingView);
        panelSet.getConfigPanel().add(routingView, BorderLayout.CENTER);
        // Pressing the configure button reaches actionPerformed and so opens the edit dialog
        // through editRouting.
        panelSet.getConfigureButton().addActionListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        editRouting();
    }


    @Override
    public void onCreate() {
        // From here on, handleEvent receives system events; they stop after onDestroy or cleanup
        // unsubscribes.
        this.systemEventChannel.subscribe(this);
    }


    /**
     * The five has*Config methods answer the view's SlotValidator questions. Each asks the service
     * to validate the given component index for one ConfigAreaType, and the result is passed back
     * unchanged.
     */
    @Override
    public boolean hasBackendConfig(@Nullable final ComponentIndex device) {
        return this.routingService.validate(ConfigAreaType.BACKEND, device);
    }


    @Override
    public boolean hasFrontendConfig(@Nullable final ComponentIndex device) {
        return this.routingService.validate(ConfigAreaType.FRONTEND, device);
    }


    @Override
    public boolean hasPidTableConfig(@Nullable final ComponentIndex device) {
        return this.routingService.validate(ConfigAreaType.PIDTABLE, device);

    }


    @Override
    public boolean hasProgramTableConfig(@Nullable final ComponentIndex device) {
        return this.routingService.validate(ConfigAreaType.PROGRAMTABLE, device);
    }


    @Override
    public boolean hasTsProcessingConfig(@Nullable final ComponentIndex device) {
        return this.routingService.validate(ConfigAreaType.TSPROCESSING, device);
    }


    /**
     * Routes the input of a backend into the routing view.
     *
     * @param routingView  the reference to the routing view.
     * @param leftPorts    a cache holding ExternalOutLeftBean instances.
     * @param rightPorts   a cache holding ExternalOutRightBean instances.
     * @param usedLeft     collects the ExternalOutLeftBean instances in use.
     * @param usedRight    collects the ExternalOutRightBean instances in use.
     * @param references   counts the routing references per backend.
     * @param backend      the reference to the backend bean.
     * @param backendTypes the backend type shown in the view.
     */
    private void routeBackendInput(
            final ConnectorPanel routingView,
            final SortedMap<ComponentIndex, ExternalOutLeftBean> leftPorts,
            final SortedMap<ComponentIndex, ExternalOutRightBean> rightPorts,
            final Map<ComponentIndex, ExternalOutLeftBean> usedLeft,
            final Map<ComponentIndex, ExternalOutRightBean> usedRight,
            final Map<ComponentIndex, Integer> references,
            final BackendBean backend,
            final BackendType backendTypes
    ) {
        // Only input port 0 is read. validateRouting calls this only for backends with exactly one
        // input port.
        InputPortBean backendInputBean = backend.findInputPort(new InputOutputIndex(new UnsignedInt(0)));
        PortRefIdBean portRefIdBean = backendInputBean.getInputRef();
        // Only three source kinds draw anything. A backend whose input is disconnected or points
        // at a frontend leaves the view unchanged and is not counted in references.
        switch (portRefIdBean.getPortType()) {

            // The backend reads straight from a module: its drag data is applied to the tuner
            // panel of output 0 of the module slot named by the reference.
            case TRANSPORTSTREAM_PROCESSING_BLOCK:
                ValidityPanel validityPanel = routingView.getModules()
                        .findSlot(portRefIdBean.getComponentIndex())
                        .findOutputView(new InputOutputIndex(new UnsignedInt(0)));
                BackendDragData backendInput = new BackendDragData(backend.getComponentIndex(), backendTypes);
                validityPanel.getTunerPanel().applyDragData(backendInput);
                // Counts how many times each backend is drawn. For example, with backend index 5
                // and no entry yet, the entry becomes 1; a second route for index 5 makes it 2.
                // validateRouting uses these keys to disable backends that are already routed.
                Integer references0 = references.get(backend.getComponentIndex());
                references.put(backend.getComponentIndex(), (references0 != null) ? references0.intValue() + 1 : 1);
                break;
            // The backend reads an external left port. The port is marked used even when nothing
            // is drawn. A connection appears only when that port is itself fed by a module.
            case EXTERNAL_INPUT_LEFT:
                LeftPortDragData leftPort = new LeftPortDragData(portRefIdBean.getComponentIndex());
                ExternalOutLeftBean left1 = leftPorts.get(portRefIdBean.getComponentIndex());
                // leftPorts must hold a bean for the referenced index, because its input port is
                // read on the next line.
                usedLeft.put(portRefIdBean.getComponentIndex(), left1);
                InputPortBean flowInLeft = left1.findInputPort(new InputOutputIndex(new UnsignedInt(0)));
                PortRefIdBean portRefIdBean0 = flowInLeft.getInputRef();
                switch (portRefIdBean0.getPortType()) {
                    case TRANSPORTSTREAM_PROCESSING_BLOCK:
                        ValidityPanel validityPanel2 = routingView.getModules()
                                .findSlot(portRefIdBean0.getComponentIndex())
                                .findOutputView(new InputOutputIndex(new UnsignedInt(0)));
                        BackendDragData backendInput2 = new BackendDragData(backend.getComponentIndex(), backendTypes);

                        // The module output first shows the hop through the left port, then the
                        // backend drag data is applied to the same output's tuner panel.
                        validityPanel2.getRoutingPanel().connectLeft(leftPort);
                        validityPanel2.getTunerPanel().applyDragData(backendInput2);

                        Integer references1 = references.get(backend.getComponentIndex());
                        references.put(backend.getComponentIndex(), (references1 != null) ? references1.intValue() + 1 : 1);
                        break;

                }
                break;
            // Mirrors the left port case for external right ports, using connectRight and the
            // usedRight map.
            case EXTERNAL_INPUT_RIGHT:
                RightPortDragData rightPort = new RightPortDragData(portRefIdBean.getComponentIndex());
                ExternalOutRightBean right1 = rightPorts.get(portRefIdBean.getComponentIndex());
                usedRight.put(portRefIdBean.getComponentIndex(), right1);
                InputPortBean flowInRight = right1.findInputPort(new InputOutputIndex(new UnsignedInt(0)));
                PortRefIdBean portRefIdBean1 = flowInRight.getInputRef();
                switch (portRefIdBean1.getPortType()) {
                    case TRANSPORTSTREAM_PROCESSING_BLOCK:
                        ValidityPanel validityPanel2 = routingView.getModules()
                                .findSlot(portRefIdBean1.getComponentIndex())
                                .findOutputView(new InputOutputIndex(new UnsignedInt(0)));
                        BackendDragData backendInput2 = new BackendDragData(backend.getComponentIndex(), backendTypes);
                        validityPanel2.getRoutingPanel().connectRight(rightPort);
                        validityPanel2.getTunerPanel().applyDragData(backendInput2);
                        Integer references1 = references.get(backend.getComponentIndex());
                        references.put(backend.getComponentIndex(), (references1 != null) ? references1.intValue() + 1 : 1);
                        break;
                }
                break;
        }
    }

    /**
     * Writes the routing target of the given port panel into the port reference.
     * Exits the application if the panel holds an invalid configuration.
     */
    private void applyRoutingConfig(PortRefIdBean portRefIdBean, PortPanel routing) {

        // Only two slot states are accepted. VALID writes a real target and NOTCONFIGURED writes a
        // disconnected reference. Any other state logs a fatal message and ends the process
        // through System.exit(-1).
        if (routing.getConfigState().equals(SlotState.VALID)) {
            switch (routing.getTarget()) {
                case TOFRONTEND:
                    // Maps the frontend slot's primary type to a port type: MULTISTANDARD becomes
                    // FRONTEND_DVB and DVB_S becomes FRONTEND_SAT, and the other types map by
                    // name. collectRoutingBeans uses the same mapping for ports fed by frontends.
                    switch (routing.getCentralPort().getPrimaryType()) {
                        case ASI:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_ASI);
                            break;
                        case MULTISTANDARD:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_DVB);
                            break;
                        case DVB_C:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_DVBC);
                            break;
                        case DVB_S:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_SAT);
                            break;
                        case DVB_T:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_DVBT);
                            break;
                        case IP:
                            portRefIdBean.setPortType(TsRoutingPortType.FRONTEND_IP);
                            break;
                        // UNDEFINED or any unlisted type ends the process after the fatal log, so
                        // the component index below is never written for it.
                        case UNDEFINED:
                        default:
                            logger.fatal("Unsupported FrontendType: " + routing.getCentralPort().getPrimaryType() + " Check implementation!!");
                            System.exit(-1);
                            break;

                    }
                    // Runs after any of the six mapped types and stores the frontend's device
                    // index as the source.
                    portRefIdBean.setComponentIndex(routing.getCentralPort().getDevice());
                    break;
                // The source is the address of an external left port rather than a frontend, so no
                // frontend type lookup is needed.
                case TOLEFTPORT:
                    portRefIdBean.
                            setComponentIndex(routing.
                                    getLeftAddress());
                    portRefIdBean.
                            setPortType(TsRoutingPortType.EXTERNAL_INPUT_LEFT);
                    break;
                case TORIGHTPORT:
                    portRefIdBean.
                            setComponentIndex(routing.
                                    getRightAddress());
                    portRefIdBean.
                            setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
                    break;
                default:
                    logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                    System.exit(-1);
                    break;
            }
        } else if (routing.getConfigState().equals(SlotState.NOTCONFIGURED)) {
            // The not-configured state is stored as DISCONNECTED with component index 0, the same
            // pair collectRoutingBeans writes for backends and ports that have no source.
            portRefIdBean.
                    setComponentIndex(new ComponentIndex(new UnsignedInt(0)));
            portRefIdBean.
                    setPortType(TsRoutingPortType.DISCONNECTED);


        } else {
            // Reached for any state other than VALID or NOTCONFIGURED.
            logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
            System.exit(-1);
        }
    }

    /**
     * Fills the routing view from the beans of the given cache and checks them against the
     * slots of the view. If the check fails, the view is cleared or reloaded from the
     * service cache.
     *
     * @return true if the routing is valid.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean validateRouting(ConnectorPanel routeView, Cache cache, boolean loadViewElements) {
        // The view is cleared first, so that connections drawn by an earlier call do not mix with
        // the ones drawn from this cache.
        routeView.clear();

        // Read the beans from the cache, the first bean per id wins

        SortedMap leftPortObjects = new TreeMap();
        // Keyed by ComponentIndex in a TreeMap, so iteration runs in ascending index order. Only
        // the first bean per index is kept. For example, two left port beans with index 2 count as
        // one port.
        for (ExternalOutLeftBean externalOutLeftBean : cache.findAll(ExternalOutLeftBean.class)) {
            if (!leftPortObjects.containsKey(externalOutLeftBean.getComponentIndex())) {
                leftPortObjects.put(externalOutLeftBean.getComponentIndex(), externalOutLeftBean);
            }
        }

        SortedMap rightPortObjects = new TreeMap();
        for (ExternalOutRightBean externalOutRightBean : cache.findAll(ExternalOutRightBean.class)) {
            if (!rightPortObjects.containsKey(externalOutRightBean.getComponentIndex())) {
                rightPortObjects.put(externalOutRightBean.getComponentIndex(), externalOutRightBean);
            }
        }

        // A TreeSet orders the controller beans and collapses any that compare as equal, so its
        // size is the number of distinct controllers compared with the module slot count.
        SortedSet availableControllers = new TreeSet(cache.findAll(TsProcessingControllerBean.class));

        // Universal frontend beans are read before the general frontend beans. With
        // first-per-index winning, a universal bean takes precedence over any other frontend bean
        // with the same index.
        SortedMap fes = new TreeMap();
        for (UniversalDvbFrontendConfigurationBean object : cache.findAll(UniversalDvbFrontendConfigurationBean.class)) {
            if (!fes.containsKey(object.getComponentIndex())) {
                fes.put(object.getComponentIndex(), object);
            }
        }
        for (FrontendConfigurationBean object : cache.findAll(FrontendConfigurationBean.class)) {
            if (!fes.containsKey(object.getComponentIndex())) {
                fes.put(object.getComponentIndex(), object);
            }

        }

        SortedSet availableTsConfigurations = new TreeSet(cache.findAll(TsProcessingConfigurationBean.class));

        // These are plain lists, so duplicate backend configurations or backends are not collapsed
        // and do count toward the size checks.
        List configurations = cache.findAll(BackendConfigurationBean.class);
        List backends = cache.findAll(BackendBean.class);

        // Mismatches only set this flag, so every count and type problem is logged before the
        // single failure handling further down.
        boolean invalidConfiguration = false;
        // The count checks run only when checking an already built layout (loadViewElements
        // false). With true, slot types are written from the beans instead of being checked.
        if (!loadViewElements) {
            // Check for left port count
            if (leftPortObjects.size() != routingView.getPortPanel().getLeftPorts().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'ExternalOutLeftBean': expected "
                        + routingView.getPortPanel().getLeftPorts().getSlots().size() + ", received "
                        + leftPortObjects.size());
            }
            // Check for right port count
            if (rightPortObjects.size() != routingView.getPortPanel().getRightPorts().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'ExternalOutRightBean': expected "
                        + routingView.getPortPanel().getRightPorts().getSlots().size() + ", received "
                        + rightPortObjects.size());
            }

            // Check for integrity of controllers
            if (availableControllers.size() != routingView.getModules().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'TsProcessingControllerBean': expected "
                        + routingView.getModules().getSlots().size() + ", received "
                        + availableControllers.size());
            }

            // Check for integrity of ts processing configurations
            if (availableTsConfigurations.size() != routingView.getModules().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'TsProcessingConfigurationBean': expected "
                        + routingView.getModules().getSlots().size() + ", received "
                        + availableTsConfigurations.size());
            }

            // Check for frontend count
            if (fes.size() != routingView.getPortPanel().getFrontends().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'AbstractFrontendConfigurationBean': expected "
                        + routingView.getPortPanel().getFrontends().getSlots().size() + ", received "
                        + fes.size());
            }
            // Check for backend count
            if (configurations.size() != routingView.getPortPanel().getBackends().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'AbstractBackendConfigurationBean': expected "
                        + routingView.getPortPanel().getBackends().getSlots().size() + ", received "
                        + configurations.size());

            }
        }

        // Enable the frontend slots and check their types

        Map frontendLUT = new TreeMap();
        // Each distinct frontend needs a matching slot. If the slot is missing, the method returns
        // false at once, without the clear or reload done for the other failures.
        for (FrontendConfigurationBean frontend : (Collection<FrontendConfigurationBean>) fes.values()) {
            FrontendView slot1 = routeView.getPortPanel().getFrontends().findSlot(frontend.getComponentIndex());
            if (slot1 == null) {
                logger.error("Invalid Routing Configuration. No matching AvailableFrontend with id " + frontend.getComponentIndex().toString() + " found!");
                return false;
            }
            // Enabled here so that it can be used; the keepEnabled rule further down may disable
            // it again.
            slot1.setEnabled(true);
            // A universal frontend always ends with MULTISTANDARD as primary type and its selected
            // standard as secondary type, or UNDEFINED for an unlisted standard. Both branches
            // write the same types; only the checking branch first demands a MULTISTANDARD slot.
            if (frontend instanceof UniversalDvbFrontendConfigurationBean) {
                UniversalDvbFrontendConfigurationBean frontendConfig = (UniversalDvbFrontendConfigurationBean) frontend;
                if (loadViewElements) {
                    switch (frontendConfig.getDvbStandardSelection()) {
                        case ASI:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.ASI
                            );
                            break;
                        case DVB_C:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_C
                            );
                            break;
                        case DVB_S:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_S
                            );
                            break;
                        case DVB_T:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_T
                            );
                            break;
                        case IP:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.IP
                            );
                            break;
                        default:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.UNDEFINED
                            );
                            break;

                    }
                } else {
                    // A mismatch is logged and flagged, but the types are still overwritten. For
                    // example, a slot showing DVB_T with a universal bean set to DVB_C logs an
                    // error and ends up as MULTISTANDARD with DVB_C.
                    if (!slot1.getPrimaryType().equals(FrontendType.MULTISTANDARD)) {
                        invalidConfiguration = true;
                        logger.error("Invalid Frontend Type for frontend "
                                + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                                + ", received " + "DVB");
                    }

                    switch (frontendConfig.getDvbStandardSelection()) {
                        case ASI:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.ASI
                            );
                            break;
                        case DVB_C:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_C
                            );
                            break;
                        case DVB_S:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_S
                            );
                            break;
                        case DVB_T:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.DVB_T
                            );
                            break;
                        case IP:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.IP
                            );
                            break;
                        default:
                            slot1.setTypes(
                                    FrontendType.MULTISTANDARD,
                                    FrontendType.UNDEFINED
                            );
                            break;

                    }
                }
                // this frontend has dvb capabilities.
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_DVB);
                continue;
            }

            // Single-standard frontends all follow one pattern. With loadViewElements true the
            // slot's primary type is set; with false the slot must already show that type, or the
            // configuration is flagged invalid.
            if (frontend instanceof DvbTFrontendConfigurationBean) {
                if (loadViewElements) {
                    slot1.setPrimaryType(
                            FrontendType.DVB_T
                    );
                } else if (!slot1.getPrimaryType().equals(FrontendType.DVB_T)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                            + ", received " + "DVB_T");
                }
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_DVBT);
                continue;
            }

            if (frontend instanceof DvbCFrontendConfigurationBean) {
                if (loadViewElements) {
                    slot1.setPrimaryType(
                            FrontendType.DVB_C
                    );
                } else if (!slot1.getPrimaryType().equals(FrontendType.DVB_C)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                            + ", received " + "DVB_C");
                }
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_DVBC);
                continue;
            }

            if (frontend instanceof SatFrontendConfigurationBean) {
                if (loadViewElements) {
                    slot1.setPrimaryType(
                            FrontendType.DVB_S
                    );
                } else if (!slot1.getPrimaryType().equals(FrontendType.DVB_S)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                            + ", received " + "DVB_S");
                }
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_SAT);
                continue;
            }

            if (frontend instanceof AsiFrontendConfigurationBean) {
                if (loadViewElements) {
                    slot1.setPrimaryType(
                            FrontendType.ASI
                    );
                } else if (!slot1.getPrimaryType().equals(FrontendType.ASI)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                            + ", received " + "ASI");
                }
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_ASI);
                continue;
            }

            if (frontend instanceof IpFrontendConfigurationBean) {
                if (loadViewElements) {
                    slot1.setPrimaryType(
                            FrontendType.IP
                    );
                } else if (!slot1.getPrimaryType().equals(FrontendType.IP)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + slot1.getDevice().toString() + " : expected " + slot1.getPrimaryType().name()
                            + ", received " + "IP");
                }
                frontendLUT.put(slot1.getDevice(), TsRoutingPortType.FRONTEND_IP);
                continue;
            }

            // A frontend bean of any other class ends validation at once with false.
            logger.error("Invalid Routing Configuration. Unknown frontend type  " + frontend.getClass().getSimpleName());
            return false;
        }

        // Enable the backend slots and check their types

        SlotDropPanel backendSlots = routeView.getPortPanel().getBackends();
        // Each backend configuration needs a slot, which gets enabled. COFDM maps to DVB_T and QAM
        // to DVB_C; the same set-or-check rule applies as for frontends.
        for (BackendConfigurationBean configuration : (List<BackendConfigurationBean>) configurations) {
            BackendView backendSlot = backendSlots.findSlot(configuration.getComponentIndex());
            if (backendSlot == null) {
                logger.error("Invalid Routing Configuration. No matching AvailableBackend with id " + configuration.getComponentIndex().toString() + " found!");
                return false;
            }
            backendSlot.setEnabled(true);
            if (configuration instanceof CofdmBackendConfigurationBean) {
                if (loadViewElements) {
                    backendSlot.setBackendType(BackendType.DVB_T);
                    continue;
                }
                if (!backendSlot.getBackendType().equals(BackendType.DVB_T)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + backendSlot.getBackend().toString() + " : expected " + backendSlot.getBackendType().name()
                            + ", received " + "DVB_T");
                }
                continue;
            }
            if (configuration instanceof QamBackendConfigurationBean) {
                if (loadViewElements) {
                    backendSlot.setBackendType(BackendType.DVB_C);
                    continue;
                }
                if (!backendSlot.getBackendType().equals(BackendType.DVB_C)) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + backendSlot.getBackend().toString() + " : expected " + backendSlot.getBackendType().name()
                            + ", received " + "DVB_C");
                }
                continue;
            }
            // For IP backends the streaming mode picks the variant: SPTS gives SPTS, MPTS gives
            // MSPTS, and anything else gives IP. In checking mode the slot must already hold a
            // streaming type according to BackendType.isStreaming; only then is its variant
            // overwritten from the configuration.
            if (configuration instanceof IpBackendConfigurationBean) {
                if (loadViewElements) {
                    IpBackendConfigurationBean ipConfiguration = (IpBackendConfigurationBean) configuration;
                    if (StreamingMode.SPTS.equals(ipConfiguration.getStreamingMode())) {
                        backendSlot.setBackendType(BackendType.SPTS);
                        continue;
                    }
                    if (StreamingMode.MPTS.equals(ipConfiguration.getStreamingMode())) {
                        backendSlot.setBackendType(BackendType.MSPTS);
                        continue;
                    }
                    backendSlot.setBackendType(BackendType.IP);
                    continue;
                }
                if (!BackendType.isStreaming(backendSlot.getBackendType())) {
                    invalidConfiguration = true;
                    logger.error("Invalid Frontend Type for frontend "
                            + backendSlot.getBackend().toString() + " : expected " + backendSlot.getBackendType().name()
                            + ", received " + "IP");
                    continue;
                }
                IpBackendConfigurationBean ipConfiguration = (IpBackendConfigurationBean) configuration;
                if (StreamingMode.SPTS.equals(ipConfiguration.getStreamingMode())) {
                    backendSlot.setBackendType(BackendType.SPTS);
                    continue;
                }
                if (StreamingMode.MPTS.equals(ipConfiguration.getStreamingMode())) {
                    backendSlot.setBackendType(BackendType.MSPTS);
                    continue;
                }
                backendSlot.setBackendType(BackendType.IP);
                continue;
            }
            logger.error("Invalid Routing Configuration. Unknown backend type  " + configuration.getClass().getSimpleName());
            return false;
        }

        // Checking mode also needs each module's input count to match. Each module must have as
        // many pid processing configurations as its panel has input views.
        if (!loadViewElements) {
            // Check the input count of each ts processing configuration
            for (TsProcessingConfigurationBean configuration : (SortedSet<TsProcessingConfigurationBean>) availableTsConfigurations) {
                RoutingPanel panel = routeView.getModules().findSlot(configuration.getComponentIndex());
                // findSlot's result is used directly, so every ts processing configuration index
                // must exist as a module slot.
                if (configuration.getPidProcessingConfigurationBeans().size() != panel.getInputViews().size()) {
                    invalidConfiguration = true;
                    logger.error("Invalid Routing Configuration for 'TsProcessingConfigurationBean' " + configuration.getComponentIndex().toString()
                            + ": expected " + panel.getInputViews().size() + "inputs,  received " + configuration.getPidProcessingConfigurationBeans().size());
                }
            }
            if (availableTsConfigurations.size() != routingView.getModules().getSlots().size()) {
                invalidConfiguration = true;
                logger.error("Invalid Routing Configuration 'TsProcessingConfigurationBean': expected "
                        + routingView.getModules().getSlots().size() + ", received "
                        + availableTsConfigurations.size());
            }
        }

        // With loadViewElements true the view is just cleared. With false it is rebuilt from the
        // service definition with true, so the recursion is at most one level deep, because the
        // true path never recurses. Both paths return false, and the recursive call's result is
        // discarded.
        if (invalidConfiguration) {
            if (loadViewElements) {
                routeView.clear();
            } else {
                validateRouting(routeView, getService().getDefinition(), true);
            }
            return false;
        }

        // Route the inputs of the ts processing modules

        Map frontendReferences = new TreeMap();
        // These reference and used-port maps are filled by routeControllerInputs and
        // routeBackendInput and read by the steps below. All are keyed by component index.
        Map backendReferences = new TreeMap();
        Map usedLeft = new TreeMap();
        Map usedRight = new TreeMap();
        // Module inputs are drawn before backends. routeControllerInputs resets each module's
        // output 0 tuner panel, which would otherwise wipe the backends that routeBackendInput
        // draws later.
        boolean routingError = routeControllerInputs(routeView, leftPortObjects, rightPortObjects, availableControllers,
                frontendReferences, usedLeft, usedRight);
        if (routingError) {
            if (loadViewElements) {
                routeView.clear();
            } else {
                validateRouting(routeView, getService().getDefinition(), true);
            }
            return false;
        }

        // Right ports fed directly by a frontend
        for (ExternalOutRightBean rightBean : (Collection<ExternalOutRightBean>) rightPortObjects.values()) {
            // Only right ports not yet claimed by a module input are considered. If such a port's
            // source is a frontend, that frontend's slot is connected to the port. A missing
            // frontend slot is skipped, but the port is still marked as used.
            if (!usedRight.containsKey(rightBean.getComponentIndex())) {
                PortRefIdBean portRef = rightBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                switch (portRef.getPortType()) {
                    case FRONTEND_ASI:
                    case FRONTEND_DVB:
                    case FRONTEND_DVBC:
                    case FRONTEND_IP:
                    case FRONTEND_DVBT:
                    case FRONTEND_SAT:
                        {
                            ComponentIndex frontendIndex = portRef.getComponentIndex();
                            FrontendView frontendView = routeView.getPortPanel().getFrontends().findSlot(frontendIndex);
                            if (frontendView != null) {
                                frontendView.connectTarget(rightBean.getComponentIndex());
                            }
                            usedRight.put(rightBean.getComponentIndex(), rightBean);
                            continue;
                        }
                    default:
                        continue;
                }
            }
        }

        // Left ports fed directly by a frontend
        for (ExternalOutLeftBean leftBean : (Collection<ExternalOutLeftBean>) leftPortObjects.values()) {
            // Same rule for left ports, using connectSource.
            if (!usedLeft.containsKey(leftBean.getComponentIndex())) {
                // Same rule for left ports: unclaimed ports fed by a frontend are attached with
                // connectSource.
                PortRefIdBean portRef = leftBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                switch (portRef.getPortType()) {
                    case FRONTEND_ASI:
                    case FRONTEND_DVB:
                    case FRONTEND_DVBC:
                    case FRONTEND_IP:
                    case FRONTEND_DVBT:
                    case FRONTEND_SAT:
                        {
                            ComponentIndex frontendIndex = portRef.getComponentIndex();
                            FrontendView frontendView = routeView.getPortPanel().getFrontends().findSlot(frontendIndex);
                            if (frontendView != null) {
                                frontendView.connectSource(leftBean.getComponentIndex());
                            }
                            usedLeft.put(leftBean.getComponentIndex(), leftBean);
                            continue;
                        }
                    default:
                        continue;
                }
            }
        }

        // Replace the frontend references of the module inputs by the full frontend data
        for (FrontendView frontendView : routeView.getPortPanel().getFrontends().getSlots()) {
            // For each module input whose central port is this frontend, the device-only
            // FrontendDragData from routeControllerInputs is replaced by one that carries the
            // slot's types and its left and right port data. This depends on the frontend type
            // loop and the two port loops above having run first.
            for (RoutingPanel module : routeView.getModules().getSlots()) {
                for (RoutingTablePanel input : module.getInputViews()) {
                    FrontendView connected = input.getTablePanel().getCentralPort();
                    if (frontendView.getDevice().equals(connected.getDevice())) {
                        // The second argument is passed as null; the rest is copied from the
                        // frontend slot as it now stands.
                        FrontendDragData frontendData = new FrontendDragData(frontendView.getDevice(),
                                null, frontendView.getPrimaryType(), frontendView.getSecondaryType(),
                                frontendView.getLeftSlot().getData(), frontendView.getRightSlot().getData());
                        input.getTablePanel().connectFrontend(frontendData);
                    }
                }
            }
        }

        // frontendReferences is filled only by routeControllerInputs. So a frontend feeding at
        // least one module input is disabled, while a frontend feeding only external ports stays
        // enabled.
        if (!keepEnabled) {
            for (FrontendView frontendView : routeView.getPortPanel().getFrontends().getSlots()) {
                if (frontendReferences.containsKey(frontendView.getDevice())) {
                    frontendView.setEnabled(false);
                }
            }
        }

        // Route the backends
        for (BackendBean backend : (List<BackendBean>) backends) {
            BackendView backendSlot = backendSlots.findSlot(backend.getComponentIndex());
            // routeBackendInput reads input port 0 only, so a backend with zero or several input
            // ports is skipped and counted as a routing error.
            if (backend.getInputPorts().size() != 1) {
                routingError = true;
                logger.error("Invalid Routing Configuration: " + backend.getComponentIndex()
                        + ". Invalid number of getInputPortBeans expected: 1 but received: " + backend.getInputPorts().size());
                continue;
            }
            // Each backend class is routed only when its slot shows the matching type, as set or
            // checked above: QAM with DVB_C, COFDM with DVB_T, ASI with ASI, IP with any streaming
            // type. On any mismatch nothing is drawn and the error flag is set.
            if (backend instanceof QamBackendBean) {
                if (backendSlot.getBackendType().equals(BackendType.DVB_C)) {
                    routeBackendInput(routeView, leftPortObjects, rightPortObjects, usedLeft, usedRight, backendReferences,
                            backend, BackendType.DVB_C);
                    continue;
                }
                routingError = true;
                logger.error("Invalid Routing Configuration of 'QamBackendBean': " + backend.getComponentIndex()
                        + ". Invalid type expected COFDM");
                continue;
            }
            if (backend instanceof CofdmBackendBean) {
                if (backendSlot.getBackendType().equals(BackendType.DVB_T)) {
                    routeBackendInput(routeView, leftPortObjects, rightPortObjects, usedLeft, usedRight, backendReferences,
                            backend, BackendType.DVB_T);
                    continue;
                }
                routingError = true;
                logger.error("Invalid Routing Configuration of 'CofdmBackendBean': " + backend.getComponentIndex()
                        + ". Invalid type expected QAM");
                continue;
            }
            if (backend instanceof IpBackendBean) {
                // IP backends pass the slot's own type, so the drawn backend keeps its IP, SPTS or
                // MSPTS variant.
                if (BackendType.isStreaming(backendSlot.getBackendType())) {
                    routeBackendInput(routeView, leftPortObjects, rightPortObjects, usedLeft, usedRight, backendReferences,
                            backend, backendSlot.getBackendType());
                    continue;
                }
                routingError = true;
                logger.error("Invalid Routing Configuration of 'IPBackendBean': " + backend.getComponentIndex() + ". Invalid type expected IP");
                continue;
            }
            if (backend instanceof AsiBackendBean) {
                if (backendSlot.getBackendType().equals(BackendType.ASI)) {
                    routeBackendInput(routeView, leftPortObjects, rightPortObjects, usedLeft, usedRight, backendReferences,
                            backend, BackendType.ASI);
                    continue;
                }
                routingError = true;
                logger.error("Invalid Routing Configuration of 'CofdmBackendBean': " + backend.getComponentIndex()
                        + ". Invalid type expected ASI");
                continue;
            }
            // A backend bean of any other class is flagged as an error but does not stop the loop.
            routingError = true;
            logger.error("Invalid Routing Configuration: " + backend.getComponentIndex() + ". Unsupported type: " + backend.getClass().getSimpleName());
        }

        // Backends that are already routed cannot be dragged again
        for (BackendView backendSlot : routeView.getPortPanel().getBackends().getSlots()) {
            // A backend slot is enabled exactly when routeBackendInput counted no reference for
            // it. This overrides the earlier setEnabled(true), so a backend with a disconnected
            // input stays available for dragging.
            backendSlot.setEnabled(!backendReferences.containsKey(backendSlot.getBackend()));
        }

        // Backend routing errors are handled the same way as earlier failures: clear when loading,
        // otherwise reload once from the service definition.
        if (routingError) {
            if (loadViewElements) {
                routeView.clear();
            } else {
                validateRouting(routeView, getService().getDefinition(), true);
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the backend, external port and controller beans of a ts processing panel.
     * Backends that get written are removed from the given map.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<ComponentConfigurationBean<?>> buildModuleBeans(RoutingPanel panel,
            Map<ComponentIndex, BackendBean> remainingBackends) {
        // The list keeps insertion order: the backend and port beans of each valid output come
        // first, then one controller bean per input view.
        List beans = new LinkedList<>();
        // An INVALID module panel logs a fatal message and ends the process; any other panel state
        // goes on to build beans.
        if (!panel.getState().equals(SlotState.INVALID)) {
            for (ValidityPanel output : panel.getOutputViews()) {
                // Only outputs in state VALID produce a backend bean; outputs in other states are
                // skipped without a message.
                if (output.getState().equals(SlotState.VALID)) {
                    BackendView backendSlot = output.getTunerPanel().getEditor();
                    BackendBean backend = null;
                    // IP, MSPTS and SPTS all become an IpBackendBean. The variant itself is not
                    // written here.
                    switch (backendSlot.getBackendType()) {
                        case DVB_T:
                            backend = new CofdmBackendBean();
                            break;
                        case DVB_C:
                            backend = new QamBackendBean();
                            break;
                        case ASI:
                            backend = new AsiBackendBean();
                            break;
                        case IP:
                        case MSPTS:
                        case SPTS:
                            backend = new IpBackendBean();
                            break;
                        default:
                            logger.fatal("Unsupported backend type:" + backendSlot.getBackendType().name());
                            System.exit(-1);
                            break;
                    }
                    // The new bean takes its index from the backend slot shown on the output, so
                    // it replaces the stored backend with that index.
                    backend.setComponentIndex(backendSlot.getBackend());
                    de.zalbenex.usw800.gui.compactplus.routing2.RoutingPanel routing = output.getRoutingPanel();
                    if (!routing.getState().equals(SlotState.INVALID)) {
                        InputPortBean inputPort = new InputPortBean();
                        inputPort.setIndex(new InputOutputIndex(new UnsignedInt("0")));
                        PortRefIdBean portRef = new PortRefIdBean();
                        // NOROUTING makes the backend read the module directly
                        // (panel.getChannel()). TOLEFTPORT and TORIGHTPORT make the backend read
                        // the external port, and they also emit a port bean whose input is the
                        // module, giving the chain module, port, backend.
                        switch (routing.getDirection()) {
                            case NOROUTING:
                                portRef.setComponentIndex(panel.getChannel());
                                portRef.setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
                                break;
                            case TOLEFTPORT:
                                {
                                    portRef.setComponentIndex(routing.getLeftInPort().getData());
                                    portRef.setPortType(TsRoutingPortType.EXTERNAL_INPUT_LEFT);
                                    ExternalOutLeftBean leftBean = new ExternalOutLeftBean();
                                    leftBean.setComponentIndex(routing.getLeftInPort().getData());
                                    InputPortBean leftInput = new InputPortBean();
                                    leftInput.setIndex(new InputOutputIndex(new UnsignedInt(0)));
                                    PortRefIdBean leftRef = new PortRefIdBean();
                                    leftRef.setComponentIndex(panel.getChannel());
                                    leftRef.setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
                                    leftInput.setInputRef(leftRef);
                                    leftBean.addInputPort(leftInput);
                                    beans.add(leftBean);
                                    break;
                                }
                            case TORIGHTPORT:
                                {
                                    portRef.setComponentIndex(routing.getRightInPort().getData());
                                    portRef.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
                                    ExternalOutRightBean rightBean = new ExternalOutRightBean();
                                    rightBean.setComponentIndex(routing.getRightInPort().getData());
                                    InputPortBean rightInput = new InputPortBean();
                                    rightInput.setIndex(new InputOutputIndex(new UnsignedInt(0)));
                                    PortRefIdBean rightRef = new PortRefIdBean();
                                    rightRef.setComponentIndex(panel.getChannel());
                                    rightRef.setPortType(TsRoutingPortType.TRANSPORTSTREAM_PROCESSING_BLOCK);
                                    rightInput.setInputRef(rightRef);
                                    rightBean.addInputPort(rightInput);
                                    beans.add(rightBean);
                                    break;
                                }
                            default:
                                logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                                System.exit(-1);
                                break;
                        }
                        inputPort.setInputRef(portRef);
                        backend.addInputPort(inputPort);
                        beans.add(backend);
                        // Removing the index tells collectRoutingBeans that this backend is
                        // routed, so no disconnected copy of it is emitted.
                        remainingBackends.remove(backend.getComponentIndex());
                        continue;
                    }
                    // Reached only when the output's routing panel is INVALID; logs a fatal
                    // message and ends the process.
                    logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                    System.exit(-1);
                }
            }
            // Each input view yields its own TsProcessingControllerBean. All of them carry the
            // module's index, each with a single input port whose index is the input's model
            // value.
            for (RoutingTablePanel input : panel.getInputViews()) {
                TsProcessingControllerBean controller = new TsProcessingControllerBean();
                controller.setComponentIndex(panel.getChannel());
                InputPortBean inputPort = new InputPortBean();
                inputPort.setIndex(input.getModel());
                PortRefIdBean portRef = new PortRefIdBean();
                if (!input.getState().equals(SlotState.INVALID)) {
                    de.zalbenex.usw800.gui.compactplus.routing2.RoutingPanel routing = input.getRoutingPanel();
                    if (!routing.getState().equals(SlotState.INVALID)) {
                        // NOROUTING and UNDEFINED write the table panel's target straight into the
                        // controller input. The port directions point the controller input at the
                        // external port and write the table panel's target into that port's input,
                        // giving the chain source, port, module.
                        switch (input.getRoutingPanel().getDirection()) {
                            case NOROUTING:
                            case UNDEFINED:
                                applyRoutingConfig(portRef, input.getTablePanel());
                                break;
                            case TOLEFTPORT:
                                {
                                    portRef.setComponentIndex(routing.getLeftInPort().getData());
                                    portRef.setPortType(TsRoutingPortType.EXTERNAL_INPUT_LEFT);
                                    ExternalOutLeftBean leftBean = new ExternalOutLeftBean();
                                    leftBean.setComponentIndex(routing.getLeftInPort().getData());
                                    InputPortBean leftInput = new InputPortBean();
                                    leftInput.setIndex(new InputOutputIndex(new UnsignedInt(0)));
                                    PortRefIdBean leftRef = new PortRefIdBean();
                                    applyRoutingConfig(leftRef, input.getTablePanel());
                                    leftInput.setInputRef(leftRef);
                                    leftBean.addInputPort(leftInput);
                                    beans.add(leftBean);
                                    break;
                                }
                            case TORIGHTPORT:
                                {
                                    portRef.setComponentIndex(routing.getRightInPort().getData());
                                    portRef.setPortType(TsRoutingPortType.EXTERNAL_INPUT_RIGHT);
                                    ExternalOutRightBean rightBean = new ExternalOutRightBean();
                                    rightBean.setComponentIndex(routing.getRightInPort().getData());
                                    InputPortBean rightInput = new InputPortBean();
                                    rightInput.setIndex(new InputOutputIndex(new UnsignedInt(0)));
                                    PortRefIdBean rightRef = new PortRefIdBean();
                                    applyRoutingConfig(rightRef, input.getTablePanel());
                                    rightInput.setInputRef(rightRef);
                                    rightBean.addInputPort(rightInput);
                                    beans.add(rightBean);
                                    break;
                                }
                            default:
                                logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                                System.exit(-1);
                                break;
                        }
                    } else {
                        logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                        System.exit(-1);
                    }
                } else {
                    logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
                    System.exit(-1);
                }
                inputPort.setInputRef(portRef);
                controller.addInputPort(inputPort);
                beans.add(controller);
            }
        } else {
            // The else branch for a module panel in state INVALID.
            logger.fatal("Invalid routing configuration. Check implementation of dialog!!");
            System.exit(-1);
        }
        return beans;
    }

    /**
     * Connects the inputs of the ts processing panels as described by the controller beans.
     *
     * @return true if an input has an unsupported type.
     */
    private boolean routeControllerInputs(ConnectorPanel routeView,
            SortedMap<ComponentIndex, ExternalOutLeftBean> leftPorts,
            SortedMap<ComponentIndex, ExternalOutRightBean> rightPorts, SortedSet<TsProcessingControllerBean> controllers,
            Map<ComponentIndex, Integer> frontendReferences, Map<ComponentIndex, ExternalOutLeftBean> usedLeft,
            Map<ComponentIndex, ExternalOutRightBean> usedRight) {
        // Only an unsupported port type at the controller input sets this flag. Unknown types
        // further along a port chain just reset the table panel and still draw the port hop.
        boolean error = false;
        for (TsProcessingControllerBean controller : controllers) {
            // findSlot's result is used directly, so every controller index must exist as a module
            // slot.
            RoutingPanel panel = routeView.getModules().findSlot(controller.getComponentIndex());
            // Clears what output 0 of this module showed before; validateRouting draws backends
            // only after this loop.
            panel.findOutputView(new InputOutputIndex(new UnsignedInt(0))).getTunerPanel().reset();
            for (InputPortBean inputPort : controller.getInputPorts()) {
                RoutingTablePanel input = panel.findInputView(inputPort.getIndex());
                PortRefIdBean portRef = inputPort.getInputRef();
                switch (portRef.getPortType()) {
                    // A disconnected input resets its table panel, and no port or frontend is
                    // marked.
                    case DISCONNECTED:
                        input.getTablePanel().reset();
                        continue;
                    // The input reads a left port, and the port's own source decides the drawing.
                    // For a disconnected port, the table shows the left port itself. For a port
                    // chained to another port or a frontend, the table shows that source and the
                    // routing panel shows the hop through this port.
                    case EXTERNAL_INPUT_LEFT:
                        {
                            LeftPortDragData leftPort = new LeftPortDragData(portRef.getComponentIndex());
                            ExternalOutLeftBean leftBean = leftPorts.get(portRef.getComponentIndex());
                            // leftPorts must contain the referenced index, because the bean's
                            // input port is read on the next line.
                            usedLeft.put(portRef.getComponentIndex(), leftBean);
                            PortRefIdBean leftRef = leftBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                            switch (leftRef.getPortType()) {
                                case DISCONNECTED:
                                    input.getTablePanel().connectLeftPort(leftPort);
                                    continue;
                                case EXTERNAL_INPUT_LEFT:
                                    {
                                        LeftPortDragData source = new LeftPortDragData(leftRef.getComponentIndex());
                                        usedLeft.put(leftRef.getComponentIndex(), leftPorts.get(leftRef.getComponentIndex()));
                                        input.getTablePanel().connectLeftPort(source);
                                        input.getRoutingPanel().connectLeft(leftPort);
                                        continue;
                                    }
                                case EXTERNAL_INPUT_RIGHT:
                                    {
                                        RightPortDragData source = new RightPortDragData(leftRef.getComponentIndex());
                                        usedRight.put(leftRef.getComponentIndex(), rightPorts.get(leftRef.getComponentIndex()));
                                        input.getTablePanel().connectRightPort(source);
                                        input.getRoutingPanel().connectLeft(leftPort);
                                        continue;
                                    }
                                case FRONTEND_ASI:
                                case FRONTEND_DVB:
                                case FRONTEND_DVBC:
                                case FRONTEND_IP:
                                case FRONTEND_DVBT:
                                case FRONTEND_SAT:
                                    {
                                        FrontendDragData frontendData = new FrontendDragData(leftRef.getComponentIndex());
                                        input.getTablePanel().connectFrontend(frontendData);
                                        input.getRoutingPanel().connectLeft(leftPort);
                                        // Counts module inputs per frontend, including those
                                        // reached through a port. For example, frontend 3 feeding
                                        // one input directly and another through a left port ends
                                        // with the entry 3 mapped to 2.
                                        Integer references = frontendReferences.get(leftRef.getComponentIndex());
                                        frontendReferences.put(leftRef.getComponentIndex(), references != null ? references.intValue() + 1 : 1);
                                        continue;
                                    }
                                // Any other source type resets the table panel and keeps only the
                                // hop through the left port.
                                default:
                                    input.getTablePanel().reset();
                                    input.getRoutingPanel().connectLeft(leftPort);
                                    continue;
                            }
                        }
                    // Mirrors the left port case for right ports, using connectRightPort,
                    // connectRight and usedRight.
                    case EXTERNAL_INPUT_RIGHT:
                        {
                            RightPortDragData rightPort = new RightPortDragData(portRef.getComponentIndex());
                            ExternalOutRightBean rightBean = rightPorts.get(portRef.getComponentIndex());
                            usedRight.put(portRef.getComponentIndex(), rightBean);
                            PortRefIdBean rightRef = rightBean.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                            switch (rightRef.getPortType()) {
                                case DISCONNECTED:
                                    input.getTablePanel().connectRightPort(rightPort);
                                    continue;
                                case EXTERNAL_INPUT_LEFT:
                                    {
                                        LeftPortDragData source = new LeftPortDragData(rightRef.getComponentIndex());
                                        input.getTablePanel().connectLeftPort(source);
                                        input.getRoutingPanel().connectRight(rightPort);
                                        usedLeft.put(rightRef.getComponentIndex(), leftPorts.get(rightRef.getComponentIndex()));
                                        continue;
                                    }
                                case EXTERNAL_INPUT_RIGHT:
                                    {
                                        RightPortDragData source = new RightPortDragData(rightRef.getComponentIndex());
                                        input.getTablePanel().connectRightPort(source);
                                        input.getRoutingPanel().connectRight(rightPort);
                                        usedRight.put(rightRef.getComponentIndex(), rightPorts.get(rightRef.getComponentIndex()));
                                        continue;
                                    }
                                case FRONTEND_ASI:
                                case FRONTEND_DVB:
                                case FRONTEND_DVBC:
                                case FRONTEND_IP:
                                case FRONTEND_DVBT:
                                case FRONTEND_SAT:
                                    {
                                        FrontendDragData frontendData = new FrontendDragData(rightRef.getComponentIndex());
                                        input.getTablePanel().connectFrontend(frontendData);
                                        input.getRoutingPanel().connectRight(rightPort);
                                        Integer references = frontendReferences.get(rightRef.getComponentIndex());
                                        frontendReferences.put(rightRef.getComponentIndex(), references != null ? references.intValue() + 1 : 1);
                                        continue;
                                    }
                                default:
                                    input.getTablePanel().reset();
                                    input.getRoutingPanel().connectRight(rightPort);
                                    continue;
                            }
                        }
                    // A frontend feeding the input directly is shown with device-only drag data
                    // and counted in frontendReferences; validateRouting later swaps in the full
                    // frontend data.
                    case FRONTEND_ASI:
                    case FRONTEND_DVB:
                    case FRONTEND_DVBC:
                    case FRONTEND_IP:
                    case FRONTEND_DVBT:
                    case FRONTEND_SAT:
                        {
                            FrontendDragData frontendData = new FrontendDragData(portRef.getComponentIndex());
                            input.getTablePanel().connectFrontend(frontendData);
                            Integer references = frontendReferences.get(portRef.getComponentIndex());
                            frontendReferences.put(portRef.getComponentIndex(), references != null ? references.intValue() + 1 : 1);
                            continue;
                        }
                    // Any other type at the controller input is logged and flags an error, and the
                    // loop goes on with the next input.
                    default:
                        error = true;
                        logger.error("Invalid Routing Configuration of 'TsProcessingControllerBean' input index: " + inputPort.getIndex()
                                + ". Invalid input type " + portRef.getPortType().name());
                        continue;
                }
            }
        }
        return error;
    }

    /**
     * Collects all beans describing the routing shown in the given view.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<ComponentConfigurationBean<?>> collectRoutingBeans(ConnectorPanel view) {
        // The stored port and backend beans are read from the service definition, not from the
        // cache field.
        List beans = new ArrayList<>();
        Map leftPorts = new TreeMap<>();
        // A plain put lets a later bean with the same index replace an earlier one, unlike
        // validateRouting, where the first bean per index wins.
        for (ExternalOutLeftBean leftBean : getService().getDefinition().findAll(ExternalOutLeftBean.class)) {
            leftPorts.put(leftBean.getComponentIndex(), leftBean);
        }
        Map rightPorts = new TreeMap<>();
        for (ExternalOutRightBean rightBean : getService().getDefinition().findAll(ExternalOutRightBean.class)) {
            rightPorts.put(rightBean.getComponentIndex(), rightBean);
        }
        // Starts with every stored backend; buildModuleBeans removes the ones it writes, and the
        // rest are emitted as disconnected.
        Map remainingBackends = new TreeMap<>();
        for (BackendBean backend : getService().getDefinition().findAll(BackendBean.class)) {
            remainingBackends.put(backend.getComponentIndex(), backend);
        }
        // Module beans are collected before the beans for frontend-fed ports and disconnected
        // backends.
        for (RoutingPanel panel : view.getModules().getSlots()) {
            beans.addAll(buildModuleBeans(panel, remainingBackends));
        }
        // External ports fed directly by a frontend
        for (FrontendView frontendView : view.getPortPanel().getFrontends().getSlots()) {
            // Each frontend slot has a left and a right output. An output that is enabled and
            // holds a port index makes that port's bean read from this frontend.
            PortControl leftOutput = frontendView.getLeftSlot();
            PortControl rightOutput = frontendView.getRightSlot();
            if (leftOutput.isEnabled() && leftOutput.getData() != null) {
                // Removing the bean from the map means each stored port bean is emitted at most
                // once here, even when two frontend slots name the same port. Indices with no
                // stored bean are skipped.
                ExternalOutLeftBean leftBean = (ExternalOutLeftBean) leftPorts.remove(leftOutput.getData());
                if (leftBean != null) {
                    // A copy is changed, so the bean held by the service definition stays as it
                    // is.
                    ExternalOutLeftBean copy = (ExternalOutLeftBean) leftBean.copy();
                    PortRefIdBean portRef = copy.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                    portRef.setComponentIndex(frontendView.getDevice());
                    // Same type mapping as applyRoutingConfig. Unlisted types keep the port type
                    // copied from the stored bean.
                    switch (frontendView.getPrimaryType()) {
                        case ASI:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_ASI);
                            break;
                        case MULTISTANDARD:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVB);
                            break;
                        case DVB_C:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVBC);
                            break;
                        case DVB_S:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_SAT);
                            break;
                        case DVB_T:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVBT);
                            break;
                        case IP:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_IP);
                            break;
                        default:
                            break;
                    }
                    beans.add(copy);
                }
            }
            // Right output of the same frontend slot; handled exactly like the left output above.
            if (rightOutput.isEnabled() && rightOutput.getData() != null) {
                ExternalOutRightBean rightBean = (ExternalOutRightBean) rightPorts.remove(rightOutput.getData());
                if (rightBean != null) {
                    ExternalOutRightBean copy = (ExternalOutRightBean) rightBean.copy();
                    PortRefIdBean portRef = copy.findInputPort(new InputOutputIndex(new UnsignedInt(0))).getInputRef();
                    portRef.setComponentIndex(frontendView.getDevice());
                    switch (frontendView.getPrimaryType()) {
                        case ASI:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_ASI);
                            break;
                        case MULTISTANDARD:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVB);
                            break;
                        case DVB_C:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVBC);
                            break;
                        case DVB_S:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_SAT);
                            break;
                        case DVB_T:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_DVBT);
                            break;
                        case IP:
                            portRef.setPortType(TsRoutingPortType.FRONTEND_IP);
                            break;
                        default:
                            break;
                    }
                    beans.add(copy);
                }
            }
        }
        // Backends no longer routed get disconnected
        for (BackendBean backend : (Collection<BackendBean>) remainingBackends.values()) {
            // A backend that no valid module output claimed is written back as a copy with
            // DISCONNECTED and component index 0.
            BackendBean copy = (BackendBean) backend.copy();
            PortRefIdBean portRef = copy.findInputPort(new InputOutputIndex(new UnsignedInt("0"))).getInputRef();
            portRef.setPortType(TsRoutingPortType.DISCONNECTED);
            portRef.setComponentIndex(new ComponentIndex(new UnsignedInt("0")));
            beans.add(copy);
        }
        // Every enabled left port slot emits a new disconnected bean. These come after any bean
        // for the same port added above in the list.
        for (PortControl portSlot : view.getPortPanel().getLeftPorts().getSlots()) {
            if (portSlot.isEnabled()) {
                ExternalOutLeftBean leftBean = new ExternalOutLeftBean();
                leftBean.setComponentIndex(portSlot.getData());
                InputPortBean inputPort = new InputPortBean();
                inputPort.setIndex(new InputOutputIndex("0"));
                PortRefIdBean portRef = new PortRefIdBean();
                portRef.setComponentIndex(new ComponentIndex("0"));
                portRef.setPortType(TsRoutingPortType.DISCONNECTED);
                inputPort.setInputRef(portRef);
                leftBean.addInputPort(inputPort);
                beans.add(leftBean);
            }
        }
        // Same for enabled right port slots.
        for (PortControl portSlot : view.getPortPanel().getRightPorts().getSlots()) {
            if (portSlot.isEnabled()) {
                ExternalOutRightBean rightBean = new ExternalOutRightBean();
                rightBean.setComponentIndex(portSlot.getData());
                InputPortBean inputPort = new InputPortBean();
                inputPort.setIndex(new InputOutputIndex("0"));
                PortRefIdBean portRef = new PortRefIdBean();
                portRef.setComponentIndex(new ComponentIndex("0"));
                portRef.setPortType(TsRoutingPortType.DISCONNECTED);
                inputPort.setInputRef(portRef);
                rightBean.addInputPort(inputPort);
                beans.add(rightBean);
            }
        }
        return beans;
    }

    @Override
    public void onDestroy() {
        // Stops system event delivery; cleanup unsubscribes as well.
        systemEventChannel.unsubscribe(this);
    }

    private void unregisterListener() {
        // Removes and forgets the listener while holding semaphore; a second call does nothing.
        synchronized (semaphore) {
            if (parameterListener != null) {
                ParameterListenerManager.getInstance().removeListener(parameterListener);
                parameterListener = null;
            }
        }
    }

    /**
     * Releases in order: event subscription, parameter listener, service reference, then the panel
     * set, overview panel, dialog and edit panel, each disposed and set to null. After this,
     * getService returns null.
     */
    public void cleanup() {
        systemEventChannel.unsubscribe(this);
        unregisterListener();
        routingService = null;
        if (panelSet != null) {
            panelSet.release();
            panelSet = null;
        }
        if (routingView != null) {
            routingView.dispose();
            routingView = null;
        }
        if (dialog != null) {
            dialog.dispose();
            dialog = null;
        }
        if (editView != null) {
            editView.dispose();
            editView = null;
        }
        if (parameterListener != null) {
            parameterListener = null;
        }
        if (systemEventChannel != null) {
            systemEventChannel = null;
        }
    }

    @Override
    protected void onShow() {}

    @Override
    protected void onHide() {}

    /**
     * Refills the overview panel from the cache field in checking mode, then rebuilds, invalidates
     * and repaints it. As a Swing update, it is called on the event dispatch thread, through
     * refreshViewLater or the listener.
     */
    private void refreshView() {
        validateRouting(routingView, cache, false);
        routingView.rebuild();
        routingView.invalidate();
        routingView.repaint();
    }

    /**
     * Creates and registers a listener only if none is registered, so repeated calls keep a single
     * registration.
     */
    private void registerListener() {
        synchronized (semaphore) {
            if (parameterListener == null) {
                parameterListener = new ParameterChangeListener();
                ParameterListenerManager.getInstance().addListener(parameterListener);
            }
        }
    }

    public TsRoutingView.ConfigPanel getConfigPanel() {
        return panelSet.getConfigPanel();
    }

    /**
     * Selects from the unit all beans of the seven types that validateRouting reads from its cache
     * argument.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public ObjectCache loadCache() {
        List beanClasses = new LinkedList<>();
        beanClasses.add(ExternalOutLeftBean.class);
        beanClasses.add(ExternalOutRightBean.class);
        beanClasses.add(BackendBean.class);
        beanClasses.add(TsProcessingControllerBean.class);
        beanClasses.add(TsProcessingConfigurationBean.class);
        beanClasses.add(BackendConfigurationBean.class);
        beanClasses.add(FrontendConfigurationBean.class);
        return getService().getUnit().selectByTypes(beanClasses);
    }

    private void reloadCache() {
        // Replaces the cache reference in one write; readers see either the old or the new cache.
        cache = loadCache();
    }

    /**
     * Every service access in the class goes through this getter.
     */
    private UnitDialogApi getService() {
        return routingService;
    }

    @Override
    public void handleEvent(final SystemEvent event) {
        // The event is handled later on the event dispatch thread. Labels change only when the
        // service is ready, the event adds or removes a channel unit, and the carrier is this
        // unit's carrier.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Controller.this.getService().isReady() && (event.getType()
                            .equals(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT)
                            || event.getType().equals(SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT))
                            && event.getCarrier().equals(Controller.this.getService().getUnit().getCarrier())) {
                        // Neighbours are the port ids one below and one above. For example, at
                        // port id 3 only events for ports 2 and 4 update the labels.
                        ModulePortId currentSlot = Controller.this.getService().getPortId();
                        ModulePortId previousSlot = new ModulePortId(currentSlot.getPortId() - 1);
                        ModulePortId nextSlot = new ModulePortId(currentSlot.getPortId() + 1);
                        // only a change of a neighbouring unit affects the labels
                        if (event.getPort().equals(previousSlot) || event.getPort().equals(nextSlot)) {
                            // Both the overview and any open edit panel get new labels; any
                            // exception thrown while doing so is caught and dropped.
                            Controller.this.updateSlotLabels(Controller.this.routingView);
                            if (Controller.this.editView != null) {
                                Controller.this.updateSlotLabels(Controller.this.editView);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // errors while updating the labels are ignored
                }
            }
        });
    }

    public void refresh() {
        // The listener is removed first and added back last, so no listener is registered while
        // the cache is replaced and the view redrawn.
        unregisterListener();
        updateSlotLabels(routingView);
        loadData();
        // The view is redrawn after loadData, so validateRouting sees the new cache;
        // refreshViewLater moves the redraw onto the event dispatch thread when needed.
        refreshViewLater();
        registerListener();
    }

    /**
     * Initializes the view with the modules and slot counts of the service cache and validates it.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private boolean loadAndValidate(ConnectorPanel view) {
        // The layout always comes from the service definition. Modules come from the ts processing
        // configurations, and the slot counts come from the frontend, backend and port beans.
        Cache currentCache = getService().getDefinition();
        List tsConfigurations = currentCache.findAll(TsProcessingConfigurationBean.class);
        // A TreeSet orders the modules and requires SlotEntry to be Comparable.
        Collection modules = new TreeSet<>();
        for (TsProcessingConfigurationBean configuration : (List<TsProcessingConfigurationBean>) tsConfigurations) {
            // Each module slot gets its index and, as its input count, the number of pid
            // processing configurations; the third argument is 1 for every module.
            modules.add(new SlotEntry(configuration.getComponentIndex(), configuration.getPidProcessingConfigurationBeans().size(), 1));
        }
        List frontends = currentCache.findAll(FrontendConfigurationBean.class);
        // Frontend indices go into a TreeSet, so the frontend slot count is the number of distinct
        // indices. The backend and port counts are raw list sizes.
        SortedSet frontendIds = new TreeSet<>();
        for (FrontendConfigurationBean frontendBean : (List<FrontendConfigurationBean>) frontends) {
            frontendIds.add(frontendBean.getComponentIndex());
        }
        List backendConfigurations = currentCache.findAll(BackendConfigurationBean.class);
        List leftPorts = currentCache.findAll(ExternalOutLeftBean.class);
        List rightPorts = currentCache.findAll(ExternalOutRightBean.class);
        view.build(modules, frontendIds.size(), backendConfigurations.size(), leftPorts.size(), rightPorts.size());
        // Runs in loading mode, so slot types are written from the same definition the layout came
        // from.
        return validateRouting(view, currentCache, true);
    }

    private void loadData() {
        reloadCache();
    }

    @Override
    public void showBackendConfig(ComponentIndex device) {
        routingService.checkAccess(ConfigAreaType.BACKEND, device);
    }

    public void editRouting() {
        // The mode is read on each call. EXPERT uses a fixed set of panel flags, while NORMAL
        // passes the flags given to the constructor.
        if (getMode().equals(Mode.EXPERT)) {
            editView = new ConnectorPanel(true, false, true, true, false, true, false, this);
        } else {
            editView = new ConnectorPanel(keepEnabled, slot, frontend, programTable, hideRoutes, pidTable, false, this);
        }
        // First the layout is built and loaded from the service definition. Then the cache is
        // checked against that layout and drawn. If they do not match, validateRouting falls back
        // to the definition.
        loadAndValidate(editView);
        validateRouting(editView, cache, false);
        updateSlotLabels(editView);
        // The dialog wraps the edit panel and is centred on the application frame.
        dialog = new TsRoutingDialog(editView);
        dialog.setLocationRelativeTo(USW800Frame.getInstance());
        dialog.setVisible(true);
        // isApplied is read as soon as setVisible returns. storeRouting gets the beans already
        // built, so disposing the edit panel in finally does not affect the store.
        try {
            if (dialog.isApplied()) {
                storeRouting(collectRoutingBeans(editView));
            }
        } finally {
            // Runs even when collecting or posting throws, so the dialog and edit panel are always
            // disposed and the fields reset to null.
            dialog.dispose();
            editView.dispose();
            editView = null;
            dialog = null;
        }
    }

    private void showError(final String message) {
        // On the event dispatch thread the error sheet is shown at once; on any other thread it is
        // queued with invokeLater.
        if (EventQueue.isDispatchThread()) {
            JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            USW800Frame.getInstance().showOptionSheet(pane, null);
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
                    USW800Frame.getInstance().showOptionSheet(pane, null);
                }
            });
        }
    }

    @Override
    public void showFrontendConfig(ComponentIndex device) {
        // Like the other show*Config methods, this passes the device and its ConfigAreaType to the
        // service's checkAccess.
        routingService.checkAccess(ConfigAreaType.FRONTEND, device);
    }

    @Override
    public void showPidTableConfig(ComponentIndex device) {
        routingService.checkAccess(ConfigAreaType.PIDTABLE, device);
    }

    @Override
    public void showProgramTableConfig(ComponentIndex device) {
        routingService.checkAccess(ConfigAreaType.PROGRAMTABLE, device);
    }

    @Override
    public void showTsProcessingConfig(ComponentIndex device) {
        routingService.checkAccess(ConfigAreaType.TSPROCESSING, device);
    }

    /**
     * Stores the given beans on the unit and updates the view afterwards.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    void storeRouting(final List<ComponentConfigurationBean<?>> beans) {
        // objectCache is filled on the caller's thread before execute. When offline, nothing is
        // stored and every bean is applied only through applyVariables. When online, a failure that
        // lists no failed beans clears everything, so nothing is applied. A failure that lists
        // failed beans drops only those beans.
        final UnitDialogApi currentService = getService();
        // The service is marked active on the calling thread, before the store task is posted.
        currentService.setActive(true);
        final ObjectCache objectCache = new ObjectCache();
        for (ComponentConfigurationBean bean : beans) {
            objectCache.merge(bean);
        }
        currentService.post(new Runnable() {
            @Override
            public void run() {
                ProgressNode progressNode = null;
                String errorMessage = null;
                try {
                    // Without pending changes nothing is written to the unit, and every merged
                    // bean goes straight to applyVariables.
                    if (currentService.hasChanges()) {
                        UnitDialogApi.ReadResult result;
                        try {
                            // A one-element array lets the dispatched Runnable hand the progress
                            // tree id back to this task.
                            final int[] taskIds = {0};
                            SwingDispatcher.dispatch(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialog.getInstance().setTitle(Controller.TEXTS.getString("tsrouting.save.message"));
                                    taskIds[0] = ProgressDialog.getInstance()
                                            .addProgressTree(Controller.TEXTS.getString("tsrouting.saveinprogress.message"), 1);
                                    ProgressDialog.getInstance().getTreeNode(taskIds[0], 0)
                                            .reset(currentService.getUnit().getName(),
                                            Controller.TEXTS.getString("tsrouting.dialog.title"), true, 1);
                                    ProgressDialog.getInstance().setVisible(true);
                                }
                            });
                            progressNode = ProgressDialog.getInstance().getTreeNode(taskIds[0], 0);
                            progressNode.setStatus(Controller.TEXTS.getString("tsrouting.dialog.title"));
                            // The original bean list is sent with a timeout argument of 180000;
                            // the outcome decides which beans stay in objectCache.
                            result = currentService.readValues(true, beans, 180000);
                        } finally {
                            // The progress node is finished even when readValues throws, so the
                            // progress tree does not stay open.
                            if (progressNode != null) {
                                progressNode.finish();
                            }
                        }
                        // A non-OK result with no values empties objectCache. A non-OK result that
                        // lists beans removes only those. Either way an error text is chosen for
                        // display.
                        if (result.result != UnitDialogApi.Outcome.OK) {
                            if (result.values.isEmpty()) {
                                objectCache.clear();
                                errorMessage = Controller.TEXTS.getString("tsrouting.save.error.message1");
                            } else {
                                errorMessage = Controller.TEXTS.getString("tsrouting.save.error.message2");
                                for (ComponentConfigurationBean<?> failedBean : result.values) {
                                    objectCache.remove(failedBean);
                                }
                            }
                        }
                    }
                    // Applies whatever is left in objectCache.
                    currentService.applyVariables(objectCache.findAll(ComponentConfigurationBean.class).toArray(new ComponentConfigurationBean[0]));
                } finally {
                    try {
                        // Runs in finally, so the cache is reloaded and the view redrawn whatever
                        // the store outcome; failures here are only logged.
                        Controller.this.reloadCache();
                        Controller.this.refreshViewLater();
                    } catch (Exception ex) {
                        Controller.logger.error("Unable to execute view.storeData()", ex);
                    } finally {
                        // The error is shown last, through showError, which moves it onto the
                        // event dispatch thread.
                        if (errorMessage != null) {
                            Controller.this.showError(errorMessage);
                        }
                    }
                }
            }
        });
    }

    private void refreshViewLater() {
        // Redraws at once on the event dispatch thread, otherwise queues the redraw there.
        if (EventQueue.isDispatchThread()) {
            refreshView();
        } else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    Controller.this.refreshView();
                }
            });
        }
    }

    @Override
    public void setParameters(List<CopyableBean<?>> list) {}

    /**
     * Shows the names and slot labels of the current unit and its neighbours.
     */
    private void updateSlotLabels(ConnectorPanel view) {
        // Labels the current slot and its two neighbours from the unit's port id on its carrier.
        ModulePortId currentSlot = getService().getPortId();
        ModulePortId previousSlot = new ModulePortId(currentSlot.getPortId() - 1);
        ModulePortId nextSlot = new ModulePortId(currentSlot.getPortId() + 1);
        // The number of channel units on this carrier; it bounds whether the next slot gets a
        // label.
        int size = SystemValueController.getInstance().getCarrier(getService().getUnit().getCarrier()).getChannelUnits().size();
        ChannelUnit nextUnit = SystemValueController.getInstance().getChannelUnit(getService().getUnit().getCarrier(), nextSlot);
        // The previous unit is looked up only when its slot id is valid, while the next unit is
        // looked up in any case. A missing unit or name gives an empty label.
        ChannelUnit previousUnit = previousSlot.isValid()
                ? SystemValueController.getInstance().getChannelUnit(getService().getUnit().getCarrier(), previousSlot) : null;
        view.setCurrentUnitName(routingService.getUnit().getName());
        if (nextUnit != null && nextUnit.getName() != null) {
            view.setNextUnitName(nextUnit.getName());
        } else {
            view.setNextUnitName("");
        }
        if (previousUnit != null && previousUnit.getName() != null) {
            view.setPreviousUnitName(previousUnit.getName());
        } else {
            view.setPreviousUnitName("");
        }
        if (previousSlot.isValid()) {
            view.setPreviousSlotLabel(TEXTS.getFormatted("tsrouting.label.slot", new Object[]{previousSlot.getGuiString(null)}));
        } else {
            view.setPreviousSlotLabel("");
        }
        view.setCurrentSlotLabel(TEXTS.getFormatted("tsrouting.label.slot", new Object[]{currentSlot.getGuiString(null)}));
        // The next slot is labelled only when its id is below the unit count. For example, with 4
        // units and current port id 3, the next id 4 is not below 4, so its label is empty.
        if (nextSlot.getPortId() < size) {
            view.setNextSlotLabel(TEXTS.getFormatted("tsrouting.label.slot", new Object[]{nextSlot.getGuiString(null)}));
        } else {
            view.setNextSlotLabel("");
        }
    }

    @Override
    public JPanel getPanel() {
        // The panel embedded in the application is the config panel holding routingView.
        return getConfigPanel();
    }

    /**
     * Chooses the panel flags used by editRouting; the current value lives in the tsrouting.mode
     * system property.
     */
    public enum Mode {
        EXPERT,
        NORMAL
    }

    /**
     * Reloads the cache and redraws the view when a watched parameter of this unit changes value.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    private class ParameterChangeListener implements ParameterListener {
        /**
         * Filled lazily from parameterNames and extra by getEventNames.
         */
        final List<String> parameters = new ArrayList<>();

        @Override
        public List<String> getEventNames() {
            // Filled on the first call only. If both source lists are empty, it stays empty and
            // the check repeats on each call. A name present in both lists appears twice.
            if (parameters.isEmpty()) {
                parameters.addAll(Controller.this.parameterNames);
                parameters.addAll(Controller.this.extra);
            }
            return parameters;
        }

        @Override
        public String getListenerName() {
            return "TSRouting.ParameterListener";
        }

        /**
         * Reloads only while panelSet exists, when the item's channel is the very same object as
         * this unit (compared with ==), and when the values differ under null-aware equality. For
         * example, "5" against "5" does nothing, while null against "5" reloads.
         */
        @Override
        public void valueChanged(String parameter, Item item, Object value) {
            // reload only if the value of a parameter of this unit really changed
            if (Controller.this.panelSet != null && item.getChannel() == Controller.this.getService().getUnit() && (value != null && item.getValue() == null
                    || value == null && item.getValue() != null || value != null && item.getValue() != null && !value.equals(item.getValue()))) {
                // On the event dispatch thread the reload and redraw run at once; on any other
                // thread both are queued there together.
                if (EventQueue.isDispatchThread()) {
                    Controller.this.reloadCache();
                    Controller.this.refreshView();
                } else {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            Controller.this.reloadCache();
                            Controller.this.refreshView();
                        }
                    });
                }
            }
        }

        /**
         * Announced changes are ignored; only valueChanged triggers a reload.
         */
        @Override
        public void valueWillChange(String parameter, Item item, Object value) {}
    }
}
