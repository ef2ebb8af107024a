/*
 * A prototype-scoped Spring controller that drives a Swing panel showing transport stream
 * processing settings and status for one component address. postConstruct builds an input and an
 * output table, each with its own table and column model and highlighters, and creates the
 * TsProcessingPanel. reload then fills the filter widgets and rows from the cached configuration,
 * applies the hex mode and re-registers the listeners. Status beans arrive through setParameters,
 * which finds the status bean for the address and fills both tables. Widget edits reach
 * fieldChanged(FilterField), which builds a partial configuration bean that pollAsync posts to the
 * dialog context. Almost every method dereferences presenter and context, so postConstruct must
 * run first and nothing may run after dispose.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras;

import static de.zalbenex.usw800.config.enums.TsProcessingSubtableState.FAILURE;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.config.basic.CatProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.BasicConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.config.model.backend.BackendConfigurationBean;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.TsProcessingPanel.FieldChangeListener;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.TsProcessingPanel.FilterField;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.TsProcessingPanel.StyledPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table.TsColumn;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table.TsColumnModel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table.TsRowHighlightPredicate;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table.TsStatusHighlighter;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.table.TsTableModel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumnHighlighter;
import de.zalbenex.usw800.plugins.control.ParameterContainer;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.value.BooleanFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.FlagSetting;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.MainInputIndexPresent;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.NitProcessingActive;
import de.zalbenex.usw800.value.PidProcessingActive;
import de.zalbenex.usw800.value.PidProcessingActive2;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.decorator.Highlighter;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * The annotation is written fully qualified because this class is itself named Controller.
 * Prototype scope yields a new instance per lookup, matching the per-instance constructor
 * arguments.
 */
@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.Controller")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class Controller extends AbstractGuiControl
        implements FieldChangeListener, GeneralPreferencesChangedEventHandler {

    /**
     * Used only by setParameters, when the merged beans hold no status bean for this address.
     */
    private static final Logger LOG = Logger.getLogger(Controller.class);

    /**
     * Field-injected, so it is not yet set in the constructor. It is read in postConstruct to
     * build the four models and in reload for the current hex mode.
     */
    @Inject
    private GeneralPreferences preferences;

    /**
     * Delivers hex edit mode events to fieldChanged(HexEditModeConfigurationChangedEvent). This
     * controller subscribes in attachToChannel and unsubscribes in detachFromChannel.
     */
    @Resource(name = "HexEditModeConfigurationChangedEventChannel")
    private SubscribableChannel hexEditModeConfigurationChangedChannel;

    /**
     * context is cleared by dispose, so the runnable posted in pollAsync uses the context taken
     * when it was posted.
     */
    private volatile ComponentIndex address;
    private volatile String title;

    /**
     * Set in the constructor and set to null by dispose. After dispose, getContext returns null,
     * so buildRequest, countMatches, applyFilters, fillExtrasTable and pollAsync must not be
     * called.
     */
    private volatile UnitDialogApi context;

    /**
     * Created in postConstruct and cleared in dispose. Most methods dereference it without a null
     * check.
     */
    private volatile TsProcessingPanel presenter;

    /**
     * The constructor takes these flags in the order K, I, J, and postConstruct hands them to the
     * panel in that same order, not in field order.
     */
    private final boolean flagI;
    private final boolean flagJ;
    private final boolean flagK;

    /**********
     * Input-Table
     **********/
    private TsColumnModel processingTable;
    /**
     * The input-table models are kept in fields so refreshHeaders can reach them directly. They
     * stay null until postConstruct, which is why refreshHeaders checks processingModel for null.
     */
    private TsTableModel processingModel;

    /**********
     * Output-Table
     **********/
    private de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumnModel extrasTable;
    /**
     * The output-table classes share simple names with the input-table ones but come from the
     * tsstatus package, hence the fully qualified types.
     */
    private de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsTableModel extrasModel;

    /**
     * Only stores the arguments. The panel cannot be built here because the injected preferences
     * are not set yet, so that work happens in postConstruct.
     */
    public Controller(final String title, final UnitDialogApi context, final ComponentIndex address,
                      final boolean hasFlagK, final boolean hasFlagI,
                      final boolean hasFlagJ) {

        this.context = context;
        this.address = address;
        this.title = title;

        flagK = hasFlagK;
        flagI = hasFlagI;
        flagJ = hasFlagJ;

    }

    /**
     * No work happens in these lifecycle hooks; setup is done in postConstruct and reload.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Undoes both registrations made by attachToChannel. It dereferences presenter, so it needs
     * postConstruct to have run.
     */
    private void detachFromChannel() {
        presenter.removeProcessingListener(this);
        hexEditModeConfigurationChangedChannel.unsubscribe(this);
    }

    @Override
    public void onPause() {
        // onPause disables the panel and onResume enables it again; neither touches the listener
        // registrations.
        presenter.disable();
    }

    /**
     * Disconnects the components from the channel and from the context. This
     * makes sure the Garbage Collector can free all resources attached to this
     * controller.
     */
    public void dispose() {

        // Detaching runs first because detachFromChannel dereferences presenter, which is cleared
        // a few lines below.
        detachFromChannel();
        context = null;

        if (presenter != null) {
            // The panel's initialize is called before the reference is dropped.
            presenter.initialize();
            presenter = null;
        }
    }

    @Override
    protected void onHide() {
    }

    @Override
    protected void onShow() {
    }

    private void attachToChannel() {

        // Detaching first means repeated reload calls never register this controller twice on the
        // panel or the channel.
        detachFromChannel();

        presenter.addProcessingListener(this);

        hexEditModeConfigurationChangedChannel.subscribe(this);
    }

    @Override
    public void onResume() {
        presenter.enable();
    }

    /**
     * Uses a fresh bean that carries only the component index as a lookup key into the unit's
     * cache, restricted to TsProcessingConfigurationBean. Callers dereference the result without a
     * null check, so an entry for the address must exist.
     */
    private TsProcessingConfigurationBean buildRequest() {

        final TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
        final List<Class<? extends CopyableBean>> locationList = new LinkedList<>();

        locationList.add(TsProcessingConfigurationBean.class);

        // get the configuration cache from the local data sink
        final ObjectCache sink = getContext().getUnit().selectByTypes(locationList);

        request.setComponentIndex(address);

        final TsProcessingConfigurationBean result = sink.find(request);

        return result;

    }

    public StyledPanel getStyledPanel() {
        return presenter.getPanel();
    }

    /**
     * Reads from the definition cache, not the unit cache that buildRequest uses. It returns the
     * number of service processing configuration beans, which postConstruct passes as the panel's
     * first argument. The parameter shadows the field of the same name.
     */
    private int countMatches(ComponentIndex address) {

        final Cache cache = getContext().getDefinition();

        TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();

        bean.setComponentIndex(address);

        bean = cache.find(bean);

        return bean.getServiceProcessingConfigurationBeans().size();
    }

    private UnitDialogApi getContext() {
        return context;
    }

    /**
     * Hex mode events are only received while attached, so reload applies the preference directly
     * instead.
     */
    @Override
    public void fieldChanged(final HexEditModeConfigurationChangedEvent event) {
        applyHexMode(event.isHexEditMode());
    }

    /**
     * Listeners are detached during the refresh, so any field-change or hex-mode events it raises
     * are not delivered to this controller. The finally block re-attaches them even if a step
     * throws.
     */
    public void reload() {

        detachFromChannel();

        try {

            activatePanel();

            applyFilters();

            // apply current settings
            applyHexMode(preferences.isHexEditMode());

        } finally {
            attachToChannel();
        }
    }

    private void activatePanel() {

        presenter.activate();

    }

    /**
     * Draws on two sources: the unit cache via buildRequest feeds the filter and ID widgets, and
     * the definition cache supplies the list of service beans that become input rows.
     */
    private void applyFilters() {

        final TsProcessingConfigurationBean bean = buildRequest();

        ServiceProcessingConfigurationBean serviceBean;
        PidProcessingActive2 flagH = null;
        PidProcessingActive flagG = null;

        flagH = bean.getBasicConfigurationBean().getServiceProcessingActive();
        flagG = bean.getBasicConfigurationBean().getTransportStreamProcessingActive();

        // Transport stream processing maps to the PID filter and service processing maps to the
        // program filter. Only TRUE switches a filter on, and a null flag makes equals return
        // false, so the filter shows as off.
        presenter.setPidFilter(PidProcessingActive.TRUE.equals(flagG));
        presenter.setProgramFilter(PidProcessingActive2.TRUE.equals(flagH));

        presenter.setOnIdValue(bean.getBasicConfigurationBean().getChangedOriginalNetworkId());
        presenter.setOnIdFlag(bean.getBasicConfigurationBean().getChangeOriginalNetworkId());
        presenter.setTsIdValue(bean.getBasicConfigurationBean().getChangedTransportStreamId());
        presenter.setTsIdFlag(bean.getBasicConfigurationBean().getChangeTsId());
        presenter.setOperatorIdValue(bean.getCatProcessingConfigurationBean().getChangedOperatorId());
        presenter.setOperatorIdFlag(bean.getCatProcessingConfigurationBean().getChangeOperatorId());

        final Cache cache = getContext().getDefinition();

        TsProcessingConfigurationBean filterBean = new TsProcessingConfigurationBean();

        filterBean.setComponentIndex(address);

        // search for address set up at configuration tree
        filterBean = cache.find(filterBean);

        // Each service bean produces one updateRow call carrying only its input index, with every
        // status column null and the main-input flag false. For example, beans with inputs 1, 2
        // and 3 give three calls. The real status values arrive later through fillProcessingTable.
        final Collection<ServiceProcessingConfigurationBean> bSet = filterBean
                .getServiceProcessingConfigurationBeans();

        InputOutputIndex mainIn = null;

        Iterator<ServiceProcessingConfigurationBean> iter = bSet.iterator();

        while (iter.hasNext() == true) {

            serviceBean = iter.next();
            final InputOutputIndex tempMainIn = serviceBean.getInputIndex();
            final boolean isMainIn = false;

            mainIn = tempMainIn;

            ((TsTableModel) presenter.getInputTable().getModel()).updateRow(null, null, null, null, null, null,
                    null, null, mainIn, isMainIn);
        }

        ((de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsTableModel) presenter
                .getOutputTable().getModel()).updateRow(null, null, null, null, null, null, null, null, null,
                new InputOutputIndex("0"));

    }

    /**
     * Runs after injection, so preferences is available. It must finish before reload,
     * setParameters or getPanel, because it creates presenter and the models.
     */
    @PostConstruct
    protected void postConstruct() {

        processingModel = new TsTableModel(preferences);
        processingTable = new TsColumnModel(preferences);
        extrasModel = new de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsTableModel(
                preferences);
        extrasTable = new de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumnModel(
                preferences);

        final Highlighter errorHighlighter = new TsStatusHighlighter();
        final Highlighter overlayHighlighter = new TsColumnHighlighter();

        // Blends the valid-overlay color over input rows chosen by a predicate built from the
        // INPUT, ONID, SIDATA, STATE and TSID column codes.
        final Highlighter alphaHighlighter = new AlphaBlendHighlighter(ColorTheme.validOverlayColorValue(),
                new TsRowHighlightPredicate(TsColumn.INPUT.getCode(),
                        TsColumn.ONID.getCode(), TsColumn.SIDATA.getCode(), TsColumn.STATE.getCode(),
                        TsColumn.TSID.getCode()));

        // The input table receives the status and alpha-blend highlighters, while the output table
        // receives only the column highlighter. countMatches needs context and a definition-cache
        // entry for the address.
        presenter = new TsProcessingPanel(countMatches(address), processingModel, processingTable, extrasModel,
                extrasTable, new Highlighter[]{errorHighlighter, alphaHighlighter},
                new Highlighter[]{overlayHighlighter}, flagK, flagI, flagJ);

    }

    /**
     * Marks the dialog active and returns right away; the request is handled when the context runs
     * the posted runnable.
     */
    void pollAsync(final TsProcessingConfigurationBean request) {
        final UnitDialogApi dialogContext = getContext();
        dialogContext.setActive(true);

        final Runnable postRunnable = new Runnable() {
            @Override
            public void run() {

                // Both branches end in applyVariables. Only the branch with pending changes first
                // calls readSingleValue.
                if (dialogContext.hasChanges() == true) {

                    // While connected, the request is first sent to the unit with a timeout of
                    // 180000, then applied to the dialog state.
                    dialogContext.readSingleValue(true, request, 180000);

                    // send request for the bean
                    dialogContext.applyVariables(request);

                } else {
                    dialogContext.applyVariables(request);
                }

            }
        };

        dialogContext.post(postRunnable);
    }

    /**
     * Sets the hex mode and refreshes the headers.
     */
    private void applyHexMode(final boolean hexMode) {

        // Switches the panel first. refreshHeaders then redraws the rows and re-reads the ONID and
        // TSID header text from the models.
        presenter.setHexMode(hexMode);

        refreshHeaders();
    }

    /**
     * Fills the input table with data from the respective data bean.
     *
     * @param data the bean containing the data displayed.
     */
    private void fillProcessingTable(@Nonnull final TransportStreamProcessingStatusBean data) {

        // The main input index is taken only when its present flag is TRUE. Otherwise it stays
        // null, and no row is marked as main because equals(null) is false.
        final BasicStatusBean basicStatusBean = data.getBasicStatusBean();
        InputOutputIndex mainInputIndex = null;

        if (basicStatusBean != null) {
            if (MainInputIndexPresent.TRUE.equals(basicStatusBean.getMainInputIndexPresent())) {
                mainInputIndex = basicStatusBean.getMainInputIndex();
            }
        }

        for (final SiTableStatesBean inputSiTableStatesBean : data.getInputSiTableStatesBeans()) {

            // The FAILURE defaults are overwritten straight away by the bean getters, so a null
            // from a getter reaches the row as null rather than FAILURE.
            TsProcessingSubtableState sdtAc = FAILURE;
            TsProcessingSubtableState patState = FAILURE;
            TsProcessingSubtableState pmtState = FAILURE;
            TsProcessingSubtableState catState = FAILURE;
            TsProcessingSubtableState nitAc = FAILURE;

            final InputOutputIndex inputIndex = inputSiTableStatesBean.getIndex();
            sdtAc = inputSiTableStatesBean.getSdtActualState();
            patState = inputSiTableStatesBean.getPatState();
            pmtState = inputSiTableStatesBean.getPmtState();
            catState = inputSiTableStatesBean.getCatState();
            nitAc = inputSiTableStatesBean.getNitActualState();

            DataPresentFlag isOnIdDataPresent = null;
            DataPresentFlag isTsIdDataPresent = null;

            TransportStreamPresent transportStreamPresent = null;
            NetworkId originalNetworkId = null;
            TransportStreamId transportStreamId = null;

            // The information bean and the status bean are dereferenced without null checks, so
            // data must hold both for every input listed in the SI table states beans.
            final TransportStreamInformationBean transportStreamInformationBean = data
                    .findInputTransportStreamInformationBean(inputIndex);

            // The fields Identifier and Original Network Id are being checked
            // for the values being present... if not the table fields are
            // being left blank

            isOnIdDataPresent = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                    .getTransportStreamIdPresent();

            transportStreamPresent = data.findInputTransportStreamStatusBean(inputIndex).getTransportStreamBasicStatusBean()
                    .getTransportStreamPresent();
            // isOnIdDataPresent holds the transport stream id presence flag and gates
            // transportStreamId. Any value other than TRUE leaves that cell null, so it shows
            // blank.
            if (DataPresentFlag.TRUE.equals(isOnIdDataPresent))
                transportStreamId = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                        .getTransportStreamId();

            isTsIdDataPresent = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                    .getOriginalNetworkIdPresent();
            // isTsIdDataPresent holds the original network id presence flag and gates
            // originalNetworkId in the same way.
            if (DataPresentFlag.TRUE.equals(isTsIdDataPresent))
                originalNetworkId = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                        .getOriginalNetworkId();

            ((TsTableModel) presenter.getInputTable().getModel()).updateRow(transportStreamPresent, sdtAc, patState,
                    pmtState, catState, nitAc, originalNetworkId, transportStreamId, inputIndex,
                    inputIndex.equals(mainInputIndex));

        }
    }

    /**
     * Fills the output table data from the output data bean.
     *
     * @param data the bean containing the data for the filling of the table.
     */
    private void fillExtrasTable(final TransportStreamProcessingStatusBean data) {

        // Builds the single output row from two parts: the primary group gives the SI table states
        // and the secondary group gives the stream IDs. The presence checks work as in
        // fillProcessingTable.
        final SiTableStatesBean outputSiTablesStatesBean = data.getPrimaryGroup();

        TsProcessingSubtableState sdtAc = FAILURE;
        TsProcessingSubtableState patState = FAILURE;
        TsProcessingSubtableState pmtState = FAILURE;
        TsProcessingSubtableState catState = FAILURE;
        TsProcessingSubtableState nitAc = FAILURE;

        final InputOutputIndex outputIndex = outputSiTablesStatesBean.getIndex();
        sdtAc = outputSiTablesStatesBean.getSdtActualState();
        patState = outputSiTablesStatesBean.getPatState();
        pmtState = outputSiTablesStatesBean.getPmtState();
        catState = outputSiTablesStatesBean.getCatState();
        nitAc = outputSiTablesStatesBean.getNitActualState();

        DataPresentFlag isOnIdDataPresent = null;
        DataPresentFlag isTsIdDataPresent = null;

        TransportStreamPresent transportStreamPresent = null;
        NetworkId originalNetworkId = null;
        TransportStreamId transportStreamId = null;
        NitProcessingActive nitValue = null;
        NitProcessingActive nitProcessingActive = null;

        final TransportStreamInformationBean transportStreamInformationBean = data
                .getSecondaryGroup();

        // The fields Identifier and Original Network Id are being checked for
        // the values being present... if not the table fields are being left
        // blank

        isOnIdDataPresent = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                .getTransportStreamIdPresent();

        transportStreamPresent = data.getOutputTransportStreamStatusBean().getTransportStreamBasicStatusBean().getTransportStreamPresent();
        if (DataPresentFlag.TRUE.equals(isOnIdDataPresent))
            transportStreamId = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                    .getTransportStreamId();

        isTsIdDataPresent = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                .getOriginalNetworkIdPresent();
        if (DataPresentFlag.TRUE.equals(isTsIdDataPresent))
            originalNetworkId = transportStreamInformationBean.getTransportStreamBasicInformationBean()
                    .getOriginalNetworkId();

        // The NIT processing flag comes from the configuration in the unit cache, not from the
        // status data.
        final TsProcessingConfigurationBean requestBean = buildRequest();

        nitProcessingActive = requestBean.getNitActualProcessingConfigurationBean().getNitActualBasicConfiguration()
                .getProcessingActive();

        // The cache is restricted to BackendConfigurationBean, and the key used below is a
        // QamBackendConfigurationBean carrying this address.
        final ObjectCache cache = getContext().getUnit()
                .selectByType(new Class[]{BackendConfigurationBean.class});

        // the NIT value type depends on whether a QAM backend configuration is cached
        final QamBackendConfigurationBean backendBean = new QamBackendConfigurationBean();

        backendBean.setComponentIndex(address);

        // A null processing flag leaves nitValue null. Otherwise the same underlying value is
        // wrapped as a BooleanFlag when the QAM lookup finds a bean, and as a FlagSetting when it
        // does not.
        if (nitProcessingActive != null) {
            if (cache.find(backendBean) != null) {
                nitValue = new BooleanFlag(nitProcessingActive.getValue());
            } else {
                nitValue = new FlagSetting(nitProcessingActive.getValue());
            }
        }

        ((de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsTableModel) presenter
                .getOutputTable().getModel()).updateRow(transportStreamPresent, sdtAc, patState, pmtState, catState,
                nitAc, originalNetworkId, transportStreamId, nitValue, outputIndex);
    }

    /**
     * Runs only while the panel is showing; any other time the beans are ignored. The beans are
     * merged into a fresh cache, and the status bean for this address is looked up there.
     */
    @Override
    public void setParameters(final List<CopyableBean<?>> objects) {

        TransportStreamProcessingStatusBean data = null;

        if (presenter.isPanelShowing()) {

            final ObjectCache cache = new ObjectCache();

            for (final CopyableBean<?> o : objects) {
                cache.merge(o);
            }

            final TransportStreamProcessingStatusBean query = new TransportStreamProcessingStatusBean();
            query.setComponentIndex(address);

            data = cache.find(query);

            if (data != null) {
                fillProcessingTable(data);
                fillExtrasTable(data);
            } else {
                // When no matching status bean is found, both tables keep their previous contents.
                LOG.fatal("Unable to receive polling data!! Module does not deliver the required data!!");
            }
        }
    }

    /**
     * The null checks let this run safely before postConstruct has created the models.
     */
    protected void refreshHeaders() {

        if (processingModel != null) {
            // The row-update event covers every row, 0 to count - 1; for example, four rows give 0
            // to 3. It is skipped for an empty table, where the range would run from 0 to -1.
            if (processingModel.getRowCount() > 0)
                processingModel.fireTableRowsUpdated(0, processingModel.getRowCount() - 1);

            // Input columns are looked up by label and output columns by name. In both tables the
            // header text comes from the model's column name for the column code.
            processingTable.getColumnExt(TsColumn.ONID.getLabel())
                    .setHeaderValue(processingModel.getColumnName(TsColumn.ONID.getCode()));
            processingTable.getColumnExt(TsColumn.TSID.getLabel())
                    .setHeaderValue(processingModel.getColumnName(TsColumn.TSID.getCode()));
        }

        if (extrasModel != null) {
            if (extrasModel.getRowCount() > 0)
                extrasModel.fireTableRowsUpdated(0, extrasModel.getRowCount() - 1);

            extrasTable
                    .getColumnExt(de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumn.ONID
                            .getName())
                    .setHeaderValue(extrasModel.getColumnName(
                            de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumn.ONID
                                    .getCode()));
            extrasTable
                    .getColumnExt(de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumn.TSID
                            .getName())
                    .setHeaderValue(extrasModel.getColumnName(
                            de.zalbenex.usw800.gui.compactplus.guicontrol.tsprocessingextras.tsstatus.TsColumn.TSID
                                    .getCode()));
        }
    }

    /**
     * Sends only the field that changed: a new configuration bean holding just one sub-bean with a
     * single value set. For example, TSIDCHECKBOX sends a BasicConfigurationBean with only
     * changeTsId set. Both sub-beans are created on every call, but only one is attached.
     */
    @Override
    public void fieldChanged(final FilterField filterField) {

        final TsProcessingConfigurationBean bean = new TsProcessingConfigurationBean();
        bean.setComponentIndex(address);

        BasicConfigurationBean basicConfigurationBean = new BasicConfigurationBean();
        CatProcessingConfigurationBean catProcessingConfigurationBean = new CatProcessingConfigurationBean();

        switch (filterField) {
            case ONIDCHECKBOX:

                basicConfigurationBean.setChangeOriginalNetworkId(presenter.getOnIdFlag());
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;
            case ONIDTEXTFIELD:

                basicConfigurationBean.setChangedOriginalNetworkId(presenter.getOnIdValue());
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;
            case OPERATORIDCHECKBOX:

                catProcessingConfigurationBean.setChangeOperatorId(presenter.getOperatorIdFlag());
                bean.setCatProcessingConfigurationBean(catProcessingConfigurationBean);

                break;
            case OPERATORIDTEXTFIELD:

                catProcessingConfigurationBean.setChangedOperatorId(presenter.getOperatorIdValue());
                bean.setCatProcessingConfigurationBean(catProcessingConfigurationBean);

                break;
            case TSIDCHECKBOX:

                basicConfigurationBean.setChangeTsId(presenter.getTsIdFlag());
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;
            case TSIDTEXTFIELD:
                basicConfigurationBean.setChangedTransportStreamId(presenter.getTsIdValue());
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;

            case PIDFILTER:

                // This uses the same mapping as applyFilters: the PID filter maps to transport
                // stream processing and the program filter to service processing.
                basicConfigurationBean.setTransportStreamProcessingActive(
                        presenter.isPidFilterOn() ? PidProcessingActive.TRUE : PidProcessingActive.FALSE);
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;

            case PROGRAMMFILTER:

                basicConfigurationBean.setServiceProcessingActive(
                        presenter.isProgramFilterOn() ? PidProcessingActive2.TRUE : PidProcessingActive2.FALSE);
                bean.setBasicConfigurationBean(basicConfigurationBean);

                break;

            // Any other field returns early, so nothing is posted.
            default:
                return;
        }
        pollAsync(bean);

    }

    @Override
    public JPanel getPanel() {
        return getStyledPanel();
    }

}
