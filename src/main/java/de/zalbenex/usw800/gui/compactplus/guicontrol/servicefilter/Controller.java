package de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.exceptions.ConfigurationException;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterPanel.ContentPanel;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterPanel.FilterAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.ServiceFilterTableModel.ServiceFilterRow;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationBean;
import de.zalbenex.usw800.config.basic.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.IdMappingsBean;
import de.zalbenex.usw800.status.beans.ServiceIdMappingBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ChangeSIdFlag;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.MainInputIndexPresent;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.util.routing.InputRouter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Prototype scope gives each request for this bean a new controller with its own state.
 */
@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.servicefilter.Controller")
@Scope(value = "prototype")
@SuppressFBWarnings ({ "CD_CIRCULAR_DEPENDENCY" })
public class Controller extends AbstractGuiControl implements GeneralPreferencesChangedEventHandler {


    private class CellEditorHandler implements CellEditorListener {
        @Override
		public void editingCanceled(ChangeEvent e) {
        }

        @Override
		public void editingStopped(ChangeEvent e) {
            // Only stops that happen while the view reports editing apply the combo values.
            // Cancelled edits change nothing.
            if (view.isComboEnabled())
                resetDefaultFilterMode();
        }
    }

    /**
     * Inner class used to hold information about ranges in the table.
     *
     */
    private static class RowRange {
        int end;
        int start;
    }

    private static final Logger logger = Logger.getLogger(Controller.class);

    /**
     * The messages the controller writes
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.servicefilter"+LanguagePrefs.getInstance().getLanguage());

    private ServiceFilterDialog filterDialog;

    private volatile ToolbarActionListener toolbarListener = null;
    private final TableMouseListener tableMouseListener = new TableMouseListener();
    // Set by edits and full reads. It triggers one recomputation of the already-passed flags.
    private volatile boolean refreshPending = false;
    // sids and sidRemaps hold the counters of the latest poll per input.
    private volatile Map<InputOutputIndex,ChangeCounter> sidRemaps = new HashMap<>();
    private volatile Map<InputOutputIndex,ChangeCounter> sids = new HashMap<>();

    /** the network id values */
    private volatile Map<InputOutputIndex,NetworkId> originalNetworkIds = new HashMap<>();
    /** the TS id values */
    private volatile Map<InputOutputIndex,TransportStreamId> transportStreamIds = new HashMap<>();
    /** the transport stream presence states */
    private volatile Map<InputOutputIndex,TransportStreamPresent> presenceStates = new HashMap<>();
    /** the parameters storing the default filter mode setting */
    private volatile Map<InputOutputIndex,ConfigParameter> defaultParams = new HashMap<>();
    /** the cell editor handler implementation */
    private volatile CellEditorHandler cellEditorListener = new CellEditorHandler();
    // Null disables editing of the default filter mode, and a unit ratio of 0 always enables it.
    private final Double defaultFilterEditRatio;
    /** the service table model */
    private volatile ServiceFilterTableModel serviceModel;

    @Inject
    GeneralPreferences preferences;

    @Resource(name="HexEditModeConfigurationChangedEventChannel")
    private SubscribableChannel hexEditModeConfigurationChangedChannel;

    /** set to true, if the configured TSID/OnID of an input do not match the received values */
    private volatile Map<InputOutputIndex,Boolean> idMismatches = new HashMap<>();

    /** the parameters storing the change counters */
    private volatile Map<InputOutputIndex,ConfigParameter> changeCounterParams = new HashMap<>();
    /** the input indices of the unit */
    private volatile Set<InputOutputIndex> inputIndices;
    // sidRemapValues and sidValuesPrevious hold the counters of the last full read per input.
    private volatile Map<InputOutputIndex,ChangeCounter> sidRemapValues = new HashMap<>();
    private volatile Map<InputOutputIndex,ChangeCounter> sidValuesPrevious = new HashMap<>();
    // Presence last passed to updateRows. It is the reference for detecting presence changes while
    // polling.
    private volatile Map<InputOutputIndex,TransportStreamPresent> presenceStatesPrevious = new HashMap<>();
    private volatile String serviceName;
    private volatile Map<InputOutputIndex,ConfigParameter> originalNetworkIdParams = new HashMap<>();

    private volatile Map<InputOutputIndex,ConfigParameter> originalNetworkIdPresentParams = new HashMap<>();

    private volatile Map<InputOutputIndex,ConfigParameter> onIdSnapshotParams = new HashMap<>();
    /** the reference to the unit dialog api */
    private volatile UnitDialogApi unitFramework;

    /** is set to true while updating */
    private volatile boolean updating = false;
    private volatile TransportStreamProcessingStatusBean pollingRequest;
    private volatile Map<InputOutputIndex,ConfigParameter> sdtActualStateParams = new HashMap<>();
    /** the parameters storing the service configurations */
    private volatile Map<InputOutputIndex,ConfigParameter> serviceConfigurationParams = new HashMap<>();
    private volatile Map<InputOutputIndex,ConfigParameter> serviceInformationPresentParams = new HashMap<>();
    /** the minimum ratio for allowing SID remapping */
    private final Double sidRemapRatio;
    private volatile Map<InputOutputIndex,ConfigParameter> transportStreamIdParams = new HashMap<>();
    private volatile Map<InputOutputIndex,ConfigParameter> transportStreamIdPresentParams = new HashMap<>();
    private volatile Map<InputOutputIndex,ConfigParameter> transportStreamPresentParams = new HashMap<>();
    private volatile Map<InputOutputIndex,ConfigParameter> tsIdSnapshotParams = new HashMap<>();
    /** the device table model */
    private volatile ServiceFilterTableModel2 tsModel;
    private volatile Map<InputOutputIndex,ConfigParameter> snapshotConfiguredParams = new HashMap<>();
    /** the component index of the unit, represented by this panel */
    private volatile ComponentIndex componentIndex;
    /** the model data reflecting the unit configuration - contains all unit data */
    private volatile TsProcessingConfigurationBean modelData;
    /** the view instance, connected to the control */
    private volatile ServiceFilterPanel view;


    /**
     * Default constructor, also used to initialize temporary data structures
     *
     * @param serviceName text information about the service
     * @param unitFramework The unit's framework
     * @param componentIndex The component index
     * @param defaultFilterEditRatio The minimum ratio for allowing the default filter mode to be edited
     * @param sidRemapRatio The minimum ratio for allowing SID remapping
     */
    public Controller(String serviceName, UnitDialogApi unitFramework, ComponentIndex componentIndex, Double defaultFilterEditRatio, Double sidRemapRatio) {
        this.serviceName = serviceName;
        this.unitFramework = unitFramework;
        this.componentIndex = componentIndex;
        this.defaultFilterEditRatio = defaultFilterEditRatio;
        this.sidRemapRatio = sidRemapRatio;

        // A TreeSet keeps inputs sorted, so InputOutputIndex has to be comparable.
        inputIndices = new TreeSet<>();
    }

    @Override
    public void onCreate()
    {
        // Nothing to do
    }

    /**
     * Compacts a list of SDT table rows into ranges of rows. This is used for (re)selecting a list of service according to
     * the currently present data in the table.
     *
     * @param modelRows The list of models
     * @return A set of ranges of table rows. The ranges are linear in the view (not in the model)
     */
    private List<RowRange> toRowRanges(List<ServiceFilterRow> modelRows) {
        List<RowRange> result = new LinkedList<>();

        // Copy the rows to look up
        List<ServiceFilterRow> allModelRows = new LinkedList<>(modelRows);

        // The TreeSet keeps view indices ascending and without duplicates, which the merge loop
        // below depends on.
        SortedSet<Integer> viewRows = new TreeSet<>();

        RowRange currentRange = null;

        // Model rows are scanned in model order. Each requested row is removed once it matches, so
        // a row requested twice consumes two equal model rows. The scan stops as soon as every
        // requested row has been found, and requested rows absent from the model are ignored.
        for (int i = 0; i < serviceModel.getRowCount(); i++) {
            Iterator<ServiceFilterRow> iter = allModelRows.iterator();

            while (iter.hasNext()) {
                ServiceFilterRow row = iter.next();

                if (serviceModel.getRow(i).equals(row)) {
                    // Indices are converted to view order because the ranges are used as selection
                    // intervals on the sorted table.
                    viewRows.add(Integer.valueOf(view.getFilterTable().convertRowIndexToView(i)));
                    // Remove the same element only once
                    iter.remove();

                    break;
                }
            }

            // All rows were found
            if (allModelRows.isEmpty())
                break;
        }

        // Now combine the rows to ranges
        for (int value : viewRows) {
            if (currentRange == null) {
                // no start or end yet defined

                currentRange = new RowRange();
                currentRange.start = value;
                currentRange.end = value;

                result.add(currentRange);

                continue;
            }

            // Consecutive view rows extend the open range. For example, {2,3,4,7,9,10} gives 2–4,
            // 7–7 and 9–10. An empty request gives an empty list.
            if (currentRange.end == value - 1) {
                // Extend the current range
                currentRange.end = value;
                continue;
            }

            // Close old range and start new one
            currentRange = new RowRange();
            currentRange.start = value;
            currentRange.end = value;

            result.add(currentRange);
        }

        return result;
    }

    /**
     * Returns the rows in the current table containing the specified SIDs.
     *
     * @param inputIndex The input index to use
     * @param sids The list of IDs to look up
     * @return a set of row ranges for the specified SIDs
     */
    private List<RowRange> rangesFor(InputOutputIndex inputIndex, ServiceId ... sids) {
        List<ServiceFilterRow> modelRows = new LinkedList<>();

        // Add a row for each SID
        for (ServiceId sid : sids) {
            modelRows.add(new ServiceFilterRow(sid, inputIndex));
        }

        return toRowRanges(modelRows);
    }

    /**
     * Collects the remapped SIDs of all rows in the table
     *
     * @return A list of the remapped SIDs
     */
    private List<ServiceId> collectCheckedServices() {
        List<ServiceId> checked = new LinkedList<>();


        for (int i = 0; i < serviceModel.getRowCount(); i++) {
            ServiceFilterRow row = serviceModel.getRow(i);

            // Only rows that actually carry a remapped SID count, across all inputs.
            if (row.getRemappedSid() == null || !row.hasRemappedSid())
                continue;

            checked.add(row.getRemappedSid());
        }

        return checked;
    }

    @Override
    public void onDestroy()
    {
        // Nothing to do
    }

    /**
     * Detaches all previously attached listeners
     */
    private void detachListeners(final ServiceFilterPanel view) {
        hexEditModeConfigurationChangedChannel.unsubscribe(this);
        view.removeListeners(toolbarListener);

        // The editor lookup may throw, for instance for a column without a cell editor. This is
        // logged at debug level only, and the finally block still removes the mouse listener.
        try {
            for (TableColumn column : view.getServiceTable().getColumns(true)) {
                if (column.getIdentifier().equals(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getKey()))
                    column.getCellEditor().removeCellEditorListener(cellEditorListener);
            }
        }

        catch (Exception error) {
            logger.debug(error);
        }

        finally {
            view.getFilterTable().removeMouseListener(tableMouseListener);
        }
    }

    @Override
    public void onPause()
    {
        // view is null after release, hence the guard.
        if (view != null)
            view.lock();
    }

    /**
     * Last code executed before the view control dies.
     *
     */
    public void release() {
        // Listeners are detached while view is still set, because detachListeners dereferences it.
        detachListeners(view);

        if (filterDialog != null) {
            filterDialog.dispose();
            filterDialog = null;
        }

        // From here on getUnitFramework returns null.
        unitFramework = null;

        if (view != null) {
            view.clear();
            view = null;
        }
    }

    /**
     * Edits a service
     *
     * @param editableRow The row to edit or null to add a new service
     */
    private void editService(ServiceFilterRow editableRow) {
        try {
            Component parent = view.getContentPanel();

            // Traverses the component's parent hierarchy to find an
            // internal frame or frame

            do {
                // The search starts at the content panel's parent and stops at the first internal
                // frame or frame. If the panel is in no window, parent ends up null and is passed
                // to the dialog as such.
                parent = parent.getParent();
            } while (parent != null && !(parent instanceof JInternalFrame) && !(parent instanceof JFrame));

            // A null result means the user cancelled. The remapped SIDs of all rows on all inputs
            // are handed to the dialog.
            ServiceFilter filter = filterDialog.showDialog(isRemapEnabled(), inputIndices, editableRow, collectCheckedServices(), parent, preferences.isHexEditMode());

            // User canceled the dialog
            if (filter == null)
                return;

            // Check if the user did not make any changes
            if (editableRow != null && Objects.equals(filter.getInput(), editableRow.getKey()) && Objects.equals(filter.getFilterMode(), editableRow.getPolicy()) && Objects.equals(filter.getReplaceById(), editableRow.getRemappedSid()) && Objects.equals(filter.getServiceId(), editableRow.getSid()) && Objects.equals(filter.getServiceName(), editableRow.getName()))
                return;

            ServiceConfigurationContainerBean configurations = modelData.findServiceProcessingConfigurationBean(filter.getInput()).getServiceConfigurationContainerBean();

            // Add the service id
            ServiceConfigurationBean configuration = new ServiceConfigurationBean();
            configuration.setFilterAction(filter.getFilterMode());
            configuration.setServiceId(filter.getServiceId());
            configuration.setStickyServiceName(filter.getServiceName());

            // When the input was changed in the dialog, the old configuration is removed through
            // deleteSelected. That method works on the current table selection, not on
            // editableRow, and it refreshes each input on its own.
            if (editableRow != null && !editableRow.getKey().equals(filter.getInput()))
                // Silently delete the row
                deleteSelected();

            // When an existing row is saved without a replacement SID, a row that reports itself
            // empty is deleted instead of saved. Otherwise SID remapping is switched off for it.
            if (editableRow != null && filter.getReplaceById() == null) {
                if (editableRow.isEmpty()) {
                    // Silently delete the row
                    deleteSelected();
                    return;
                }

                // The user wants to cancel the SID remapping
                configuration.setChangedServiceId(filter.getReplaceById()); // null
                configuration.setChangeServiceId(ChangeSIdFlag.FALSE);
            }

            else if (filter.getReplaceById() == null)
                configuration.setChangeServiceId(ChangeSIdFlag.FALSE);

            else {
                configuration.setChangeServiceId(ChangeSIdFlag.TRUE);
                configuration.setChangedServiceId(filter.getReplaceById());
            }


            // If the service is currently reported on the chosen input (row has status), the
            // received name replaces the name from the dialog, truncated by the rule below.
            for (int i = 0; i < serviceModel.getRowCount(); i++) {
                ServiceFilterRow row = serviceModel.getRow(i);

                // same service
                if (row.getSid().equals(configuration.getServiceId()) && row.getKey().equals(filter.getInput()) && row.hasStatus()) {
                    StringBuilder nameText = new StringBuilder(row.getName().getGuiString(null));

                    // Names of 19 or more characters are cut to 15 characters plus "...", which
                    // gives 18 in total. For example, a 25-character name keeps characters 0 to
                    // 14. Names of 18 characters or fewer stay unchanged.
                    if (nameText.length() >= 19) {
                        // Cut the text and append tree dots as glob marker
                        nameText.delete(18 - "...".length(), nameText.length());
                        nameText.append("...");
                    }

                    configuration.setStickyServiceName(new ServiceName(nameText.toString()));
                }

            }

            // Set before the change so that the configuration-only update in updateRows recomputes
            // the already-passed flags.
            refreshPending = true;
            // Replace/insert the SID/type pair
            configurations.replaceServiceConfiguration(configuration);

            // The edited SID is passed on so that its row is selected and scrolled into view after
            // the refresh.
            requestRefresh(modelData, filter.getInput(), filter.getServiceId());
        }

        catch (Exception error) {
            logger.error("Unable to finish doBlockAction", error);
        }
    }

    /**
     * If services are selected, those get blocked
     *
     */
    private void blockSelected() {
        List<ServiceFilterRow> selected = getSelectedRows();

        if (selected.isEmpty())
            // Nothing to do
            return;

        try {
            ServiceConfigurationBean configuration = null;


        	// Rows are grouped by input: for each input of the model only the selected rows with
        	// that key change, then that input is refreshed. Inputs without selected rows are
        	// refreshed too.
        	for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
            {
    			InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
    			ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();
    			for (ServiceFilterRow row : selected) {
    				if (row.getKey().equals(inputIndex)) {
                    // Retrieve the Configuration
                    configuration = row.getConfig();

                    // A row without a configuration gets a new one holding its SID and truncated
                    // name.
                    if (configuration == null) {
                        // So we have to add the service SID to the model
                        configuration = new ServiceConfigurationBean();
                        configuration.setServiceId(row.getSid());

                        StringBuilder nameText = new StringBuilder(row.getName().getGuiString(null));

                        // Same truncation rule as in editService: from 19 characters on, 15
                        // characters plus "...".
                        if (nameText.length() >= 19) {
                            // Cut the text and append three dots as glob marker
                            nameText.delete(18 - "...".length(), nameText.length());
                            nameText.append("...");
                        }

                        configuration.setStickyServiceName(new ServiceName(nameText.toString()));
                    } else {
                    	// Existing configurations lose their sticky service type and user note
                    	// when changed here.
                    	configuration.setStickyServiceType((ServiceType)null);
                    	configuration.setStickyUserNote((UserNote)null);
                    }

                    configuration.setFilterAction(TsProcessingFilterAction.BLOCK);
                    configurations.replaceServiceConfiguration(configuration);
    				}
    			}
                requestRefresh(modelData, inputIndex);
            }
        }

        catch (Exception error) {
            logger.error("Unable to finish doBlockAction", error);
        }
    }

	@Override
	protected void onHide() {

	}

	@Override
	protected void onShow() {
		if (!updating)
			updateAlreadyPassed(true);
	}

	/**
     * After confirmation, removes the configurations of all services that are not present. This method may
     * dramatically change the view after invocation.
     *
     */
    private void consolidateSelected() {
        SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
            @Override
			public void resultChosen(int index) {
                // YES_OPTION and OK_OPTION are both 0, so the Yes button of the yes/no pane passes
                // this check.
                if (index == JOptionPane.OK_OPTION) {
                    List<ServiceFilterRow> selected = getAllRows();

                    if (selected.isEmpty())
                        // Nothing to do
                        return;

                    try {
                        ServiceConfigurationBean configuration = null;

        				for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
        	            {
            	            InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
            	            ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();
        				for (ServiceFilterRow row : selected) {
        				if (row.getKey().equals(inputIndex)) {

                            // Retrieve the Configuration
                            configuration = row.getConfig();

                            // Only configurations of rows without status are removed. Rows that
                            // have no configuration, or that are currently reported with status,
                            // are kept.
                            if (configuration == null || row.hasStatus())
                                // We may not delete this one
                                continue;

                            configurations.removeServiceConfiguration(configuration);
                        }
        				}
                        requestRefresh(modelData, inputIndex);
        				// The mismatch flag of every input is reset here, so the warning can
        				// disappear until updateTransportStreamEntry evaluates that input again.
        				idMismatches.put(inputIndex, Boolean.valueOf(false));
                    	}
                    }

                    catch (Exception error) {
                        logger.error("Unable to finish doConsolidateAction", error);
                    }
                }
            }
        };

        String message = messages.getString("consolidate.optionpane.message");
        JOptionPane pane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        USW800Frame.getInstance().showOptionSheet(pane, callback);

    }

    /**
     * If services are selected, those get resetted to the default filter action.
     *
     */
    private void applyDefaultFilter() {
    	List<ServiceFilterRow> selected = getSelectedRows();

        if (selected.isEmpty())
            // Nothing to do
            return;

        try {
            ServiceConfigurationBean configuration = null;

			for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
            {
	            InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
	            ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();

    			for (ServiceFilterRow row : selected) {
    				if (row.getKey().equals(inputIndex)) {
            // Retrieve the Configuration
            configuration = row.getConfig();

            // As in blockSelected, a row without a configuration gets a new one with SID and
            // truncated name.
            if (configuration == null) {
                // So we have to add the service SID to the model
                configuration = new ServiceConfigurationBean();
                configuration.setServiceId(row.getSid());

                StringBuilder nameText = new StringBuilder(row.getName().getGuiString(null));

                // Same truncation rule: from 19 characters on, 15 characters plus "...".
                if (nameText.length() >= 19) {
                    // Cut the text and append tree dots as glob marker
                    nameText.delete(18 - "...".length(), nameText.length());
                    nameText.append("...");
                }
                configuration.setStickyServiceName(new ServiceName(nameText.toString()));
            }else {
            	configuration.setStickyServiceType((ServiceType)null);
            	configuration.setStickyUserNote((UserNote)null);
            }


            configuration.setFilterAction(TsProcessingFilterAction.DEFAULT);
            configurations.replaceServiceConfiguration(configuration);
            }
    			}
    	         requestRefresh(modelData, inputIndex);
            }
        }

        catch (Exception error) {
            logger.error("Unable to finish doDefaultFilterAction", error);
        }
    }

    /*
     * Applies the default filter modes chosen in the view.
     */
    private void resetDefaultFilterMode() {
		try {
			TsProcessingConfigurationBean device = null;

			// For each input the combo value is written into modelData, and a separate bean
			// holding only that input's default action is built. That bean serves as the read
			// request of one refresh per input.
			for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
			{
				device = new TsProcessingConfigurationBean();
				device.setComponentIndex(componentIndex);
				InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
				serviceProcessing.setDefaultFilterAction(view.getFilterAction(inputIndex));
				ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
				processing.setInputIndex(inputIndex);
				processing.setDefaultFilterAction(view.getFilterAction(inputIndex));
				device.addServiceProcessingConfigurationBean(processing);
				requestRefresh(device, inputIndex);
			}
		}

		catch (Exception error) {
			// On failure the views are redrawn from the current models before the error is logged.
			view.enableControls();
			logger.error("Unable to finish doDefaultFilterModeChangedAction", error);
		}
    }

    /**
     * If rows are selected, these rows are removed and the SI table gets rebuilt.
     *
     */
    private void deleteSelected() {
        List<ServiceFilterRow> selected = getSelectedRows();

        if (selected.isEmpty())
            // Nothing to do
            return;

        try {
    		for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
            {
	            InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
	            ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();

    			for (ServiceFilterRow entry : selected) {
	            if (entry.getKey().equals(inputIndex)) {
    	            configurations.removeServiceConfiguration(entry.getConfig());
    				}
    			}
            	requestRefresh(modelData, inputIndex);
            }
        }

        catch (Exception error) {
            logger.error("Unable to finish doDeleteAction", error);
        }
    }

    /**
     * If services are selected, those get inverted in the table. This method may dramatically change the
     * view after invocation.
     */
    private void invertSelected() {
        List<ServiceFilterRow> selected = getSelectedRows();

        if (selected.isEmpty())
            // Nothing to do
            return;

        try {
    		ServiceConfigurationBean configuration = null;

    		for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
            {
	            InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
	            ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();

    			for (ServiceFilterRow row : selected) {
    				if (row.getKey().equals(inputIndex)) {

                // Retrieve the Configuration
                configuration = row.getConfig();

                if (configuration == null)
                    // Nothing to invert
                    continue;

            	configuration.setStickyServiceType((ServiceType)null);
            	configuration.setStickyUserNote((UserNote)null);

                // BLOCK and PASS swap. Any other action becomes DEFAULT. Rows without a
                // configuration were skipped above.
                switch (configuration.getFilterAction()) {
                    case BLOCK:
                        configuration.setFilterAction(TsProcessingFilterAction.PASS);
                        break;

                    case PASS:
                        configuration.setFilterAction(TsProcessingFilterAction.BLOCK);
                        break;

                    default:
                        configuration.setFilterAction(TsProcessingFilterAction.DEFAULT);
                }
                configurations.replaceServiceConfiguration(configuration);
                	}
    	        }
                requestRefresh(modelData, inputIndex);
            }
        }

        catch (Exception error) {
            logger.error("Unable to finish doInvertAction", error);
        }
    }

    /**
     * If services are selected, those get passed. This method may dramatically change the
     * view after invocation.
     *
     *
     */
    private void passSelected() {
        List<ServiceFilterRow> selected = getSelectedRows();

        if (selected.isEmpty())
            // Nothing to do
            return;

        try {
            ServiceConfigurationBean configuration = null;

            for (ServiceProcessingConfigurationBean serviceProcessing : modelData.getServiceProcessingConfigurationBeans())
            {
	            InputOutputIndex inputIndex = serviceProcessing.getInputIndex();
	            ServiceConfigurationContainerBean configurations = serviceProcessing.getServiceConfigurationContainerBean();

    			for (ServiceFilterRow row : selected) {
    				if (row.getKey().equals(inputIndex)) {

                // Retrieve the Configuration
                configuration = row.getConfig();

                // As in blockSelected, a row without a configuration gets a new one with SID and
                // truncated name.
                if (configuration == null) {
                    // So we have to add the service name and SID to the model
                    configuration = new ServiceConfigurationBean();
                    configuration.setServiceId(row.getSid());

                    StringBuilder nameText = new StringBuilder(row.getName().getGuiString(null));

                    // Same truncation rule: from 19 characters on, 15 characters plus "...".
                    if (nameText.length() >= 19) {
                        // Cut the text and append tree dots as glob marker
                        nameText.delete(18 - "...".length(), nameText.length());
                        nameText.append("...");
                    }

                    configuration.setStickyServiceName(new ServiceName(nameText.toString()));
                } else {
                	configuration.setStickyServiceType((ServiceType)null);
                	configuration.setStickyUserNote((UserNote)null);
                }
                configuration.setFilterAction(TsProcessingFilterAction.PASS);
                configurations.replaceServiceConfiguration(configuration);
                	}
    				}
                requestRefresh(modelData, inputIndex);
            }
        }

        catch (Exception error) {
            logger.error("Unable to finish doPassAction", error);
        }
    }

    private void refreshTable() {
    }

    /**
     * Attaches listeners to various GUI components if needed.
     */
    private void attachListeners() {
        // Detaching first keeps every listener registered at most once, although reload and each
        // refresh call this again.
        detachListeners(view);

        view.addListeners(toolbarListener);

        // Add a lister to the combo box columns to check combo box changes for default filter mode
        try {
            for (TableColumn column : view.getServiceTable().getColumns(true)) {
                if (column.getIdentifier().equals(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getKey()))
                    column.getCellEditor().addCellEditorListener(cellEditorListener);
            }
        }

        catch (Exception error) {
            logger.debug(error);
        }

        finally {
            view.getFilterTable().addMouseListener(tableMouseListener);
        }
        hexEditModeConfigurationChangedChannel.subscribe(this);
    }

    @Override
	public void onResume() {
        if (view != null)
            view.unlock();
    }

    /**
     * Collects all table rows of the model.
     *
     * @return The list of all rows of the model. beware - may not be the same as the currently viewable rows!!
     */
    List<ServiceFilterRow> getAllRows() {
        List<ServiceFilterRow> result = new LinkedList<>();

        // Get all rows of the model
        for (int i = 0; i < serviceModel.getRowCount(); i++) {
            result.add(serviceModel.getRow(i));
        }

        return result;
    }

    public ContentPanel getViewComponent() {
        return view.getContentPanel();
    }

    /**
     * Rebuilds the model for the currently active data entries.
     *
     */
    private void rebuildModel() {
        modelData = buildModelData();
    }

    /**
     * Creates the initial table state for the SDT view table.
     *
     * @return The table state for the SDT table
     */
    private TableState createServiceTableState() {
        TableState result = new TableState();

        List<String> columnSequence = new ArrayList<>();

        // Set the column sequence
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.NUMBER.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.INPUT.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.NAME.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.SID.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.SIDREMAP.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.TYPE.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.FILTERMODE.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.ALREADYPASSED.getHeader());
        columnSequence.add(ServiceFilterTableModel.ServiceFilterColumn.STATE.getHeader());

        result.setColumnSequence(columnSequence);
        result.setHorizontalScrollEnabled(true);

        // Set the column sorting
        LinkedHashMap<String, SortOrder> columnSorting = new LinkedHashMap<>();

        columnSorting.put(ServiceFilterTableModel.ServiceFilterColumn.SID.getHeader(), SortOrder.ASCENDING);
        columnSorting.put(ServiceFilterTableModel.ServiceFilterColumn.NAME.getHeader(), SortOrder.ASCENDING);
        columnSorting.put(ServiceFilterTableModel.ServiceFilterColumn.INPUT.getHeader(), SortOrder.ASCENDING);

        result.setSortedColumns(columnSorting);

        // Construct the table column details
        List<TableColumnState> columnStateList = new ArrayList<>();

        // Number column
        TableColumnState columnState = new TableColumnState();

        // Service table columns are identified by header, device table columns by key.
        // refreshTableHeaders looks them up the same way.
        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.NUMBER.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(40);
        columnStateList.add(columnState);

        // Input column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.INPUT.getHeader());
        // The input column is shown only when more than one input is known.
        columnState.setVisible(hasMultipleInputs());
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(40);
        columnStateList.add(columnState);

        // Name column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.NAME.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(140);
        columnStateList.add(columnState);

        // SID column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.SID.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(70);
        columnStateList.add(columnState);

        // SID remap column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.SIDREMAP.getHeader());
        // Without remap permission the column is hidden and also left out of the column control.
        columnState.setVisible(isRemapEnabled());
        columnState.setShowInColumnControl(isRemapEnabled());
        columnState.setPreferredWidth(70);
        columnStateList.add(columnState);

        // Type column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.TYPE.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(35);
        columnStateList.add(columnState);

        // Filtermode column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.FILTERMODE.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(120);
        columnStateList.add(columnState);

        // Already passed column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.ALREADYPASSED.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(35);
        columnStateList.add(columnState);

        // State column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel.ServiceFilterColumn.STATE.getHeader());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(75);
        columnStateList.add(columnState);

        result.setTableColumnStateList(columnStateList);

        return result;
    }

    /**
     * Returns the unit dialog api instance.
     *
     * @return The dialog api
     */
    private UnitDialogApi getUnitFramework() {
        return unitFramework;
    }

    /**
     * Returns the currently selected SDT rows.
     *
     * @return The selected row indices reflecting the model rows!
     */
    List<ServiceFilterRow> getSelectedRows() {
        int[] rows = view.getSelectedRows();

        List<ServiceFilterRow> result = new LinkedList<>();

        // Get all selected rows in the view
        for (int idx : rows) {
            // Translate it to the table model
            int modelRow = view.getFilterTable().convertRowIndexToModel(idx);

            // Puts the data structual item to the list
            result.add(serviceModel.getRow(modelRow));
        }

        return result;
    }

    /**
     * Creates the initial table state for the device view table.
     *
     * @return The table state for the device table
     */
    private TableState createDeviceTableState() {
        TableState result = new TableState();

        // Initialize the column sequence
        List<String> columnSequence = new ArrayList<>();

        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getKey());
        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.STATE.getKey());
        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.SIDATA.getKey());
        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getKey());
        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getKey());
        columnSequence.add(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getKey());

        result.setColumnSequence(columnSequence);
        result.setHorizontalScrollEnabled(true);

        // Initialize the column sorting. The input is the default sort
        LinkedHashMap<String, SortOrder> columnSorting = new LinkedHashMap<>();

        columnSorting.put(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getKey(), SortOrder.ASCENDING);

        result.setSortedColumns(columnSorting);

        // Initialize the table column details
        List<TableColumnState> columnStateList = new ArrayList<>();

        // Initialize the input column
        TableColumnState columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.INPUT.getKey());
        columnState.setVisible(hasMultipleInputs());
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(80);
        columnStateList.add(columnState);

        // Initialize the state column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.STATE.getKey());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(120);
        columnStateList.add(columnState);

        // Initialize the SI data column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.SIDATA.getKey());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(60);
        columnStateList.add(columnState);

        // Initialize the TSID column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getKey());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(60);
        columnStateList.add(columnState);

        // Initialize the ONID column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getKey());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(60);
        columnStateList.add(columnState);

        // Initalize the original default filter mode column
        columnState = new TableColumnState();

        columnState.setIdentifier(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getKey());
        columnState.setVisible(true);
        columnState.setShowInColumnControl(true);
        columnState.setPreferredWidth(120);
        columnStateList.add(columnState);

        result.setTableColumnStateList(columnStateList);

        return result;
    }
    /**
     * Builds a model of the current controller view model data. This model is used for synchronizing
     * the current view state.
     */
    public TsProcessingConfigurationBean buildModelData() {
        TsProcessingConfigurationBean result = new TsProcessingConfigurationBean();

        // Add the default filter mode configurations
        for (ConfigParameter param : defaultParams.values()) {
            result.mergeFrom((TsProcessingConfigurationBean)param.getBinding());
        }

        // Add the TSID/OnID snapshot configured flags
        for (ConfigParameter param : snapshotConfiguredParams.values()) {
            result.mergeFrom((TsProcessingConfigurationBean)param.getBinding());
        }

        // Add the OnID snapshots
        for (ConfigParameter param : onIdSnapshotParams.values()) {
            result.mergeFrom((TsProcessingConfigurationBean)param.getBinding());
        }

        // Add the TSID snapshots
        for (ConfigParameter param : tsIdSnapshotParams.values()) {
            result.mergeFrom((TsProcessingConfigurationBean)param.getBinding());
        }

        // Add the service filter configurations
        for (ConfigParameter param : serviceConfigurationParams.values()) {
            result.mergeFrom((TsProcessingConfigurationBean)param.getBinding());
        }

        return result;
    }

	@Override
	public void fieldChanged(HexEditModeConfigurationChangedEvent event) {
		refreshTableHeaders();
	}

    /**
     * A method to drive reloading of the backing model if something vital has changed.
     *
     */
    public void reload() {
        // Listeners are off while loading, so model and combo updates do not trigger the edit
        // handlers. The finally block restores them.
        detachListeners(view);

        try {
            // Load the provisioned list of services
            loadServices();

            // Apply various table settings
            applyTableSettings();
            refreshLater();
        }

        finally {
            attachListeners();
        }
    }

    /**
     * The ensuring of the default parameter.
     *
     * @param inputIndex The input to query
     * @return success of the ensured parameter
     */
    private boolean ensureDefaultParam(InputOutputIndex inputIndex) {
        // Each ensure method builds a bean with one field set for this input, converts it and
        // looks up the unit parameter under the resulting name. The result is cached per input, so
        // the lookup happens once.
        if (defaultParams.get(inputIndex) == null) {
            TsProcessingConfigurationBean device = new TsProcessingConfigurationBean();

            device.setComponentIndex(componentIndex);

            ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
			processing.setInputIndex(inputIndex);
            device.addServiceProcessingConfigurationBean(processing);
            processing.setDefaultFilterAction(TsProcessingFilterAction.DEFAULT);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            // The first converted key is taken as the parameter name. The bean is discarded
            // afterwards, so the value set above only decides which key the converter produces.
            String parameterName = (String) actualParameters.keySet().iterator().next();

            defaultParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (defaultParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                // Logs the parameter declaration that has to be configured for the unit.
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Byte\" DEFAULT=\"1\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the change counter parameter.
     *
     * @param inputIndex The input to retrieve the parameter for
     * @return Returns true, if the parameter configuration was successful
     */
    private boolean ensureChangeCounterParam(InputOutputIndex inputIndex) {
        if (changeCounterParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            ChangeCountersBean changeCounter = new ChangeCountersBean();
            TransportStreamInformationChangeCountersBean changeInformation = new TransportStreamInformationChangeCountersBean();
            changeInformation.setIndex(inputIndex);
            changeInformation.setTotal(new ChangeCounter(Integer.valueOf(-1)));
            changeCounter.addInputInfo(changeInformation);
            device.setChangeCountersBean(changeCounter);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            changeCounterParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (changeCounterParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Raw\" DEFAULT=\"\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the original network ID parameter for one input.
     *
     * @param inputIndex An input
     * @return success of the ensured parameter
     */
    private boolean ensureOriginalNetworkIdParam(InputOutputIndex inputIndex) {
        if (originalNetworkIdParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamInformationBean information = new TransportStreamInformationBean();
            information.setIndex(inputIndex);

            TransportStreamBasicInformationBean basicInfo = new TransportStreamBasicInformationBean();
            basicInfo.setOriginalNetworkId(new NetworkId("0"));
            information.setTransportStreamBasicInformationBean(basicInfo);
            device.addInputTransportStreamInformationBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            originalNetworkIdParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (originalNetworkIdParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }

        }
        return true;
    }

    /**
     * Ensures the original network ID present parameter.
     *
     * @param inputIndex An input
     * @return success of the ensured parameter
     */
    private boolean ensureOriginalNetworkIdPresentParam(InputOutputIndex inputIndex) {
        if (originalNetworkIdPresentParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamInformationBean information = new TransportStreamInformationBean();
            information.setIndex(inputIndex);

            TransportStreamBasicInformationBean basicInfo = new TransportStreamBasicInformationBean();
            basicInfo.setOriginalNetworkIdPresent(DataPresentFlag.FALSE);
            information.setTransportStreamBasicInformationBean(basicInfo);
            device.addInputTransportStreamInformationBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            originalNetworkIdPresentParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (originalNetworkIdPresentParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }
        return true;
    }

    /**
     * Ensures the OnID snapshot parameter.
     *
     * @param inputIndex The input to use
     * @return success of the ensured parameter
     */
    private boolean ensureOnIdSnapshotParam(InputOutputIndex inputIndex) {
        if (onIdSnapshotParams.get(inputIndex) == null) {
            TsProcessingConfigurationBean device = new TsProcessingConfigurationBean();
            device.setComponentIndex(componentIndex);
            ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
            processing.setInputIndex(inputIndex);
            device.addServiceProcessingConfigurationBean(processing);
            TsIdOnIdSnapshotBean tsIdOnIdSnapshot = new TsIdOnIdSnapshotBean();
            tsIdOnIdSnapshot.setOriginalNetworkId(new NetworkId("0"));
            processing.setTsIdOnIdSnapshotBean(tsIdOnIdSnapshot);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            onIdSnapshotParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (onIdSnapshotParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the visibility, editability and state of the tables.
     */
    private void applyTableSettings() {
        Boolean editable = Boolean.valueOf(false);

        // Editability rule: a null defaultFilterEditRatio never allows editing, and a ratio of 0 always does.
        // Otherwise ratio >= defaultFilterEditRatio is required. With defaultFilterEditRatio 2.0, ratio 1.5 gives false and
        // ratio 2.0 gives true.
        if (defaultFilterEditRatio != null) {
            if (getUnitFramework().getFirmwareVersion() == 0)
                editable = true;
            else
                editable = getUnitFramework().getFirmwareVersion() >= defaultFilterEditRatio;
        }

        view.setComboEnabled(editable.booleanValue());
        tsModel.setEditableOverride(Integer.valueOf(ServiceFilterTableModel2.ServiceFilterColumn.DEFAULTFILTERMODE.getIndex()), editable);

        // Use separate table states for units with several inputs
        if (hasMultipleInputs()) {
            view.getServiceTable().setPersistenceKey("TSINFOTABLEMUXER");
            view.getFilterTable().setPersistenceKey("FILTERTABLEMUXER");
        }

        // Default states must be registered before restoreSavedState, which falls back on them
        // when nothing is stored.
        view.getFilterTable().setDefaultState(createServiceTableState());
        view.getServiceTable().setDefaultState(createDeviceTableState());
        view.getFilterTable().restoreSavedState();
        view.getServiceTable().restoreSavedState();
        view.enableControls();
    }

    /**
     * Loads the configured inputs of the unit and fills the tables with their initial data.
     */
    private void loadServices() {
        Cache provider = getUnitFramework().getDefinition();
        TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
        request.setComponentIndex(componentIndex);

        // For each configured input: register it, ensure its parameters (or exit), rebuild the
        // model so it contains the input, then show it as absent with no received services.
        for (ServiceProcessingConfigurationBean processing : provider.find(request).getServiceProcessingConfigurationBeans()) {
            InputOutputIndex inputIndex = processing.getInputIndex();
            inputIndices.add(inputIndex);
            checkRequiredParams(inputIndex);
            // Rebuilt inside the loop because the lookups below need the bindings of the input
            // just ensured.
            rebuildModel();
            view.enableControls();
            updateRows(TransportStreamPresent.ABSENT, new ArrayList<>(), modelData.findServiceProcessingConfigurationBean(inputIndex).getServiceConfigurationContainerBean().getServiceConfigurationBeans(), null, inputIndex);
            updateTransportStreamEntry(new TransportStreamPresent(false), null, null, null, null, inputIndex, false);
            updateRow(inputIndex);
        }
    }

    /**
     * Checks the required parameters and quits, if these
     * parameters are missing
     *
     * @param inputIndex An input to check
     */
    private void checkRequiredParams(InputOutputIndex inputIndex) {
        boolean parameterSet = true;

        // &= evaluates both groups, so missing parameters of both are logged before exit. Inside
        // each group && stops at the first missing parameter.
        parameterSet &= checkBasicParams(inputIndex);

        parameterSet &= checkPollingParams(inputIndex);

        if (!parameterSet) {
            logger.fatal("To get controller running you have to configure the parameters listed above!!! The application will be terminated right now!!!");
            // Ends the JVM with status -1. No caller sees a return.
            System.exit(-1);
        }
    }

    /**
     * Initializes the polling request.
     */
    private final void initPollingModel() {
        pollingRequest = new TransportStreamProcessingStatusBean();
        pollingRequest.setComponentIndex(componentIndex);

        TransportStreamStatusBean tsStatus = new TransportStreamStatusBean();
        tsStatus.setTransportStreamBasicStatusBean(new TransportStreamBasicStatusBean());
        pollingRequest.addInputTransportStreamStatusBean(tsStatus);
        TransportStreamInformationChangeCountersBean infoChangeCounter = new TransportStreamInformationChangeCountersBean();
        ChangeCountersBean change = new ChangeCountersBean();
        change.addInputInfo(infoChangeCounter);
        pollingRequest.setChangeCountersBean(change);
        TransportStreamInformationBean tsInfo = new TransportStreamInformationBean();
        tsInfo.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
        tsInfo.addServiceInformationBean(new ServiceInformationBean());
        pollingRequest.addInputTransportStreamInformationBean(tsInfo);
        IdMappingsBean spot = new IdMappingsBean();
        List<IdMappingsBean> spots = new LinkedList<>();
        spots.add(spot);
        pollingRequest.setAutomaticIdMappingBeans(spots);
        SiTableStatesBean siTableState = new SiTableStatesBean();
        pollingRequest.addInputSiTableStatesBean(siTableState);
    }

    /**
     * The ensure parameter for one input.
     *
     * @param inputIndex The streamIndex to query
     * @return success of the ensuring
     */
    private boolean ensureSdtActualStateParam(InputOutputIndex inputIndex) {
        if (sdtActualStateParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            SiTableStatesBean si = new SiTableStatesBean();
            si.setIndex(inputIndex);
            si.setSdtActualState(TsProcessingSubtableState.NOTPRESENT);
            device.addInputSiTableStatesBean(si);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            sdtActualStateParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (sdtActualStateParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the service configuration parameter.
     *
     * @param inputIndex An input to use
     * @return Returns true on success
     */
    private boolean ensureServiceConfigurationParam(InputOutputIndex inputIndex) {
        if (serviceConfigurationParams.get(inputIndex) == null) {
            TsProcessingConfigurationBean device = new TsProcessingConfigurationBean();
            device.setComponentIndex(componentIndex);

            ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
            processing.setInputIndex(inputIndex);
            device.addServiceProcessingConfigurationBean(processing);
            processing.setServiceConfigurationContainerBean(new ServiceConfigurationContainerBean());
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            serviceConfigurationParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (serviceConfigurationParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Raw\" />");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the service information present parameter.
     *
     * @param inputIndex The index to query
     * @return success of the ensuring
     */
    private boolean ensureServiceInformationPresentParam(InputOutputIndex inputIndex) {
        if (serviceInformationPresentParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamInformationBean information = new TransportStreamInformationBean();
            information.setIndex(inputIndex);

            TransportStreamBasicInformationBean basicInfo = new TransportStreamBasicInformationBean();
            basicInfo.setServiceInformationPresent(DataPresentFlag.FALSE);
            information.setTransportStreamBasicInformationBean(basicInfo);
            device.addInputTransportStreamInformationBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            serviceInformationPresentParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (serviceInformationPresentParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the transport stream ID parameter.
     *
     * @param inputIndex The stream index to query
     * @return success of the ensuring
     */
    private boolean ensureTransportStreamIdParam(InputOutputIndex inputIndex) {
        if (transportStreamIdParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamInformationBean information = new TransportStreamInformationBean();
            information.setIndex(inputIndex);

            TransportStreamBasicInformationBean basicInfo = new TransportStreamBasicInformationBean();
            basicInfo.setTransportStreamId(new TransportStreamId("0"));
            information.setTransportStreamBasicInformationBean(basicInfo);
            device.addInputTransportStreamInformationBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            transportStreamIdParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (transportStreamIdParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the transport stream ID present parameter.
     *
     * @param inputIndex The stream index to use
     * @return success of the ensuring
     */
    private boolean ensureTransportStreamIdPresentParam(InputOutputIndex inputIndex) {
        if (transportStreamIdPresentParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamInformationBean information = new TransportStreamInformationBean();
            information.setIndex(inputIndex);

            TransportStreamBasicInformationBean basicInfo = new TransportStreamBasicInformationBean();
            basicInfo.setTransportStreamIdPresent(DataPresentFlag.FALSE);
            information.setTransportStreamBasicInformationBean(basicInfo);
            device.addInputTransportStreamInformationBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            transportStreamIdPresentParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (transportStreamIdPresentParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the transport stream present parameter.
     *
     * @param inputIndex The input index to query
     * @return Returns true, if everything was correctly ensured
     */
    private boolean ensureTransportStreamPresentParam(InputOutputIndex inputIndex) {
        if (transportStreamPresentParams.get(inputIndex) == null) {
            TransportStreamProcessingStatusBean device = new TransportStreamProcessingStatusBean();

            device.setComponentIndex(componentIndex);

            TransportStreamStatusBean information = new TransportStreamStatusBean();
            information.setIndex(inputIndex);
            TransportStreamBasicStatusBean basicInfo = new TransportStreamBasicStatusBean();
            basicInfo.setTransportStreamPresent(TransportStreamPresent.ABSENT);
            information.setTransportStreamBasicStatusBean(basicInfo);
            device.addInputTransportStreamStatusBean(information);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            transportStreamPresentParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (transportStreamPresentParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the TSID snapshot parameter for one input.
     *
     * @param inputIndex The input index
     * @return success of the ensuring
     */
    private boolean ensureTsIdSnapshotParam(InputOutputIndex inputIndex) {
        if (tsIdSnapshotParams.get(inputIndex) == null) {
            TsProcessingConfigurationBean device = new TsProcessingConfigurationBean();

            device.setComponentIndex(componentIndex);

            ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
            processing.setInputIndex(inputIndex);
            device.addServiceProcessingConfigurationBean(processing);

            TsIdOnIdSnapshotBean snapshot = new TsIdOnIdSnapshotBean();
            snapshot.setTransportStreamId(new TransportStreamId("0"));
            processing.setTsIdOnIdSnapshotBean(snapshot);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            tsIdSnapshotParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (tsIdSnapshotParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the snapshot configured parameter.
     *
     * @param inputIndex
     *            The stream to query
     * @return success of the ensuring
     */
    private boolean ensureSnapshotConfiguredParam(InputOutputIndex inputIndex) {
        if (snapshotConfiguredParams.get(inputIndex) == null) {
            TsProcessingConfigurationBean device = new TsProcessingConfigurationBean();

            device.setComponentIndex(componentIndex);

            ServiceProcessingConfigurationBean processing = new ServiceProcessingConfigurationBean();
            processing.setInputIndex(inputIndex);
            device.addServiceProcessingConfigurationBean(processing);
            TsIdOnIdSnapshotBean snapshot = new TsIdOnIdSnapshotBean();
            snapshot.setConfigured(DataPresentFlag.FALSE);
            processing.setTsIdOnIdSnapshotBean(snapshot);
            Map<?, ?> actualParameters = BeanConverter.convertAll(device);
            String parameterName = (String) actualParameters.keySet().iterator().next();

            snapshotConfiguredParams.put(inputIndex, getUnitFramework().getUnit().getElementByName(parameterName));

            if (snapshotConfiguredParams.get(inputIndex) == null) {
                logger.fatal("Unable to find Parameter:");
                logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + parameterName + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
                return false;
            }
        }

        return true;
    }

    /**
     * Ensures the basic parameters.
     *
     * @param inputIndex The input index
     * @return The state of the parameters
     */
    private boolean checkBasicParams(InputOutputIndex inputIndex) {
        // These are the five parameter groups merged by buildModelData. They must all exist before
        // rebuildModel runs for this input.
        return ensureDefaultParam(inputIndex) && ensureSnapshotConfiguredParam(inputIndex) && ensureOnIdSnapshotParam(inputIndex) && ensureTsIdSnapshotParam(inputIndex) && ensureServiceConfigurationParam(inputIndex);
    }

    /**
     * Ensures the polling parameters.
     *
     * @param inputIndex An input to use
     * @return The state of the parameters
     */
    private boolean checkPollingParams(InputOutputIndex inputIndex) {
        return ensureChangeCounterParam(inputIndex) && ensureTransportStreamPresentParam(inputIndex)
                && ensureTransportStreamIdPresentParam(inputIndex) && ensureTransportStreamIdParam(inputIndex)
                && ensureOriginalNetworkIdPresentParam(inputIndex) && ensureOriginalNetworkIdParam(inputIndex) && ensureServiceInformationPresentParam(inputIndex)
                && ensureSdtActualStateParam(inputIndex);
    }

    /**
     * Checks, if the unit has more than one input.
     *
     * @return true, if more than one input is known
     */
    private Boolean hasMultipleInputs() {
        return inputIndices.size() > 1;
    }

    /**
     * Returns whether SID remapping is allowed for the unit's ratio.
     *
     * @return true, if SID remapping is enabled
     */
    private Boolean isRemapEnabled() {
        Boolean result = Boolean.valueOf(false);

        // Same rule as the default filter mode editability, using sidRemapRatio: null never allows
        // remapping, and a ratio of 0 always does.
        if (sidRemapRatio != null) {
            if (getUnitFramework().getFirmwareVersion() == 0)
                result = true;
            else
                result = getUnitFramework().getFirmwareVersion() >= sidRemapRatio;
        }

        return result;
    }


    /**
     * Reports a missing polling and terminates the application.
     *
     * @param inputIndex The input index to report on
     */
    private void reportMissingPolling(InputOutputIndex inputIndex) {
        // Logs the labels of the polling parameters of this input, then terminates the
        // application.
        logger.fatal("Required Polling data not configured!!");
        logger.fatal("You have to configure at least the following polling parameters:");

        logger.fatal("  " + changeCounterParams.get(inputIndex).getKey());
        logger.fatal("  " + transportStreamPresentParams.get(inputIndex).getKey());
        logger.fatal("  " + originalNetworkIdParams.get(inputIndex).getKey());
        logger.fatal("  " + originalNetworkIdPresentParams.get(inputIndex).getKey());
        logger.fatal("  " + transportStreamIdParams.get(inputIndex).getKey());
        logger.fatal("  " + transportStreamIdPresentParams.get(inputIndex).getKey());
        logger.fatal("  " + serviceInformationPresentParams.get(inputIndex).getKey());
        logger.fatal("  " + sdtActualStateParams.get(inputIndex).getKey());

        System.exit(-1);
    }

    /**
     * Reads the polling request data from the unit.
     *
     * @return The polling request
     */
    private TransportStreamProcessingStatusBean fetchPollingRequest() {
        // Reads the full status request built once in initPollingModel.
        return (TransportStreamProcessingStatusBean)getUnitFramework().readValue(true, pollingRequest);
    }

    /**
     * This method initializes the control instance.
     */
    @PostConstruct
    protected void postConstruct() {
        // The injected preferences are available only after construction, so models and view that
        // need them are built here.
        toolbarListener = new ToolbarActionListener();

        // Initialize the models
        serviceModel = new ServiceFilterTableModel(preferences);
        tsModel = new ServiceFilterTableModel2(preferences);

        // Initialize the content view component
        view = new ServiceFilterPanel(preferences);

        // Set the initial table models
        view.setFilterModel(serviceModel);
        view.setServiceModel(tsModel);

        // Initialize the service filter dialog
        filterDialog = new ServiceFilterDialog(USW800Frame.getInstance());

        // Initialize the polling request
        initPollingModel();
    }

    /**
     * Updates the table rows, in a way that the displayed rows reflect the rows in the ServiceModel.
     */
    private void updateTableModel() {
        // The selection is kept as model rows across the refresh and mapped back to view ranges,
        // since the refresh may reorder rows.
        Runnable runner = new Runnable() {
			@Override
            public void run() {
                // Remember the currently selected rows
                List<ServiceFilterRow> selectedRows = getSelectedRows();

                serviceModel.refresh();

                int[] selectedIndices = null;

                view.getFilterTable().getSelectionModel().clearSelection();

                // Reselect the rows
                for (RowRange range : toRowRanges(selectedRows)) {
                    view.getFilterTable().getSelectionModel().addSelectionInterval(range.start, range.end);
                }
            }
        };

        // On the event dispatch thread the update runs at once. From other threads the caller
        // waits for it, and interruptions are only logged.
        if (!SwingUtilities.isEventDispatchThread())
            try {
                // Use invokeAndWait to run the update in the event dispatch thread
                SwingUtilities.invokeAndWait(runner);
            }

            catch (InvocationTargetException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }

            catch (InterruptedException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }
        else
            runner.run();
    }

    /**
     * Checks for already passed service filtering settings.
     *
     */
    private void updateAlreadyPassed(boolean updateModel) {
        // For all devices and all service entries check for already pass flag
        try {
            // List of all service rows and related signal paths
            Map<ServiceFilterRow,PortRefIdBean> measurements = new HashMap<>();

            // The signal source of each own row is looked up. Rows on disconnected or unrouted
            // inputs take no part in the comparison.
            for (ServiceFilterRow row : view.getFilterModel().getRows()) {
                PortRefIdBean source = InputRouter.findInputConnection(getUnitFramework(), modelData, row.getKey());

                if (source != null && source.getPortType() != TsRoutingPortType.DISCONNECTED) {
                    // Accept measurement
                    measurements.put(row, source);
                }
            }

            // Clear the already passed service flags
            serviceModel.clearPassedEntries();

            for (TsProcessingConfigurationBean device : getUnitFramework().getUnit().getElementSet().findAll(TsProcessingConfigurationBean.class)) {
                // Services of our own device are not taken into account
                if (device.getComponentIndex().equals(componentIndex))
                    continue;

                // So we iterate over all measurements for this device
                for (ServiceProcessingConfigurationBean processing : device.getServiceProcessingConfigurationBeans()) {
                	InputOutputIndex inputIndex = processing.getInputIndex();
                    // Fetch the signal source for the iterated measurement entry
                    PortRefIdBean  source = InputRouter.findInputConnection(getUnitFramework(), device, inputIndex);

                    if (source == null || source.getPortType() == TsRoutingPortType.DISCONNECTED)
                        // A disconnected or unassigned port
                        continue;

                    for (Map.Entry<ServiceFilterRow,PortRefIdBean> compatibles : measurements.entrySet()) {
                        // Compare unit component index and port type
                        if (!compatibles.getValue().getComponentIndex().equals(source.getComponentIndex()) || compatibles.getValue().getPortType() != source.getPortType())
                            // These measurements obviously can't be the same, since the signal source is not the same
                            continue;

                        // Cache away the service row related to this signal source
                        ServiceFilterRow otherRow = compatibles.getKey();
                        Boolean found = false;

                        for (ServiceConfigurationBean config : processing.getServiceConfigurationContainerBean().getServiceConfigurationBeans()) {
                        	if (!config.getServiceId().equals(compatibles.getKey().getSid()))
                                // not same SID
                                continue;

                            // A service counts as passed by the other device when its
                            // configuration there is PASS, or DEFAULT while that input's default
                            // action is PASS. The first configuration with the same SID decides.
                            if (config.getFilterAction() == TsProcessingFilterAction.PASS)
                            	// Explicitly marked as to pass services
                                otherRow.addPassedEntry(device.getComponentIndex());

                            else if (config.getFilterAction() == TsProcessingFilterAction.DEFAULT && processing.getDefaultFilterAction() == TsProcessingFilterAction.PASS)
                            	// Resulting action on the input is pass
                                otherRow.addPassedEntry(device.getComponentIndex());

                            found = true;
                            break;
                        }

                        // Without a configuration for the SID, the other device's PASS default
                        // marks the row as passed, but only when the input indices are equal.
                        if (!found && otherRow.getKey().equals(inputIndex) && processing.getDefaultFilterAction() == TsProcessingFilterAction.PASS)
                        	// Resulting action on the input is pass
                            otherRow.addPassedEntry(device.getComponentIndex());
                    }
                }
            }

            // Callers inside a polling pass false and leave the table refresh to later updates.
            if (updateModel)
                updateTableModel();
        }

        catch (InitializationException | ConfigurationException error) {
            logger.error("Controller.setAlreadyPassedTableEntry(...): ",error);
        }
    }

    /**
     * Issues a request to the server to refresh the data for a device, and updates values
     * and policies. This method runs asynchronously.
     *
     * @param modelBean The model data to potentially commit to the server
     * @param inputIndex The input index to update
     * @param sidCheck optional SIDs to select after the update
     */
    void requestRefresh(final TsProcessingConfigurationBean modelBean, final InputOutputIndex inputIndex, final ServiceId ... sidCheck) {

        // With pending changes, the snapshot of this input in modelData takes the received IDs.
        // Configured is TRUE only when both OnID and TSID are known. For example, an OnID with a
        // null TSID gives FALSE, and null is stored as the TSID.
        if (getUnitFramework().hasChanges()) {
            view.disableControls();
            TsIdOnIdSnapshotBean snapshot = modelData.findServiceProcessingConfigurationBean(inputIndex).getTsIdOnIdSnapshotBean();
            // Configured only if OnID and TSID are present
            snapshot.setConfigured(originalNetworkIds.get(inputIndex)==null || transportStreamIds.get(inputIndex)==null ? DataPresentFlag.FALSE : DataPresentFlag.TRUE);
            snapshot.setOriginalNetworkId(originalNetworkIds.get(inputIndex));
            snapshot.setTransportStreamId(transportStreamIds.get(inputIndex));
        }else {
			// Without pending changes, only the snapshot of modelBean (if it has one) is marked as
			// not configured.
			if (modelBean.findServiceProcessingConfigurationBean(inputIndex).getTsIdOnIdSnapshotBean()!=null){
				modelBean.findServiceProcessingConfigurationBean(inputIndex).getTsIdOnIdSnapshotBean().setConfigured(DataPresentFlag.FALSE);
        }
        }
        getUnitFramework().setActive(true);

        // Create and submit the read requests

        final List<ComponentConfigurationBean<?>> requests = new ArrayList<>();

        // Add the model bean
        requests.add(modelBean);

        // The work runs as a task posted to the unit framework. Listeners stay detached meanwhile,
        // and the finally block reattaches them on the event dispatch thread even after an
        // exception.
        final UnitDialogApi currentFramework = getUnitFramework();
        final ServiceFilterPanel currentView = view;
        currentFramework.post(new Runnable() {
            @Override
			public void run() {
                detachListeners(currentView);

                try {
                    if (currentFramework.hasChanges()) {
                        // Submit the changes
                        UnitDialogApi.ReadResult readResult = currentFramework.readValues(true, requests, 180 * 1000);

                        currentView.enableControls();

                        // If the read does not return OK, modelData is rebuilt from the parameter
                        // bindings and local edits are dropped. Only on OK is the model applied.
                        if (readResult.result != UnitDialogApi.Outcome.OK)
                            rebuildModel();

                        else
                            currentFramework.applyVariables(modelData);
                    }

                    else
                        currentFramework.applyVariables(modelData);

                    // Only the refreshed input is updated here. sidCheck selects the given SIDs
                    // after the rows are rebuilt.
                    if (modelData.findServiceProcessingConfigurationBean(inputIndex)!=null) {
                    	if (modelData.findServiceProcessingConfigurationBean(inputIndex).getServiceConfigurationContainerBean()!= null)
                    		updateRows(null, null, modelData.findServiceProcessingConfigurationBean(inputIndex).getServiceConfigurationContainerBean().getServiceConfigurationBeans(), null, inputIndex, sidCheck);
                    	if (modelData.findServiceProcessingConfigurationBean(inputIndex).getDefaultFilterAction()!= null)
							updateRow(inputIndex);
                    }
                }

                finally {
                    try {
                        // Enable the view again
                        SwingUtilities.invokeAndWait(new Runnable() {
                            @Override
                            public void run() {
                                attachListeners();

                                view.enableControls();
                            }
                        });
                    }

                    catch (Exception error) {
                        logger.error("Unable to execute view.enableGui()", error);
                    }
                }
            }
        });
    }

    /**
     * The updater for the default filter mode combo box
     *
     * @param inputIndex the input index to use
     */
    private void updateRow(final InputOutputIndex inputIndex) {
        Runnable runner = new Runnable() {
			@Override
            public void run() {
                // Shows the default filter action stored in modelData for this input,
                // synchronously on the event dispatch thread.
                view.setFilterAction(inputIndex, modelData.findServiceProcessingConfigurationBean(inputIndex).getDefaultFilterAction());
            }
        };

        if (!SwingUtilities.isEventDispatchThread())
            try {
                // Use invokeAndWait to run the update in the event dispatch thread
                SwingUtilities.invokeAndWait(runner);
            }

            catch (InvocationTargetException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }

            catch (InterruptedException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }
        else
            runner.run();
    }

    /**
     * Either invokes the update in the event queue or executes it immediately, if we are already
     * in the event queue.
     */
    private void refreshLater() {
        if (EventQueue.isDispatchThread())
            refreshTable();

        else {
            EventQueue.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        refreshTable();
                    }
                });
        }
    }

	@Override
	public void setParameters(List<CopyableBean<?>> data) {
		// Polling data is ignored until the view is ready.
		if (view.isContentShowing()) {
			// We may have some non handable responses/confirmation/error messages here,
			// so it is better to assume updating
			updating = true;
			TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(componentIndex);
			TransportStreamProcessingStatusBean polling = null;

			// Find the polling response of this unit
			for (CopyableBean<?> item : data) {

				// The request bean carries only this unit's component index, and the response is
				// picked by equals against it. If several items match, the last one wins.
				if (item.equals(request))
					polling = (TransportStreamProcessingStatusBean) item;
			}

			InputOutputIndex inputIndex = new InputOutputIndex("0");

			List<InputOutputIndex> polledInputs = new LinkedList<>();

			BasicStatusBean basics = polling.getBasicStatusBean();

			InputOutputIndex currentSelection = null;

			// The main input is taken only when its present flag is TRUE. Otherwise
			// currentSelection stays null and no transport stream row is marked as main.
			if (basics != null && MainInputIndexPresent.TRUE.equals(basics.getMainInputIndexPresent()))
				// We got a usable main input index
				currentSelection = basics.getMainInputIndex();

			for (TransportStreamInformationBean information : polling.getInputTransportStreamInformationBeans()) {
				// Both states stay FAILURE unless the SI table states for this input are found.
				TsProcessingSubtableState siState = TsProcessingSubtableState.FAILURE;
				TsProcessingSubtableState state = TsProcessingSubtableState.FAILURE;
				inputIndex = information.getIndex();
				polledInputs.add(inputIndex);

				// reportMissingPolling terminates the application, so a response lacking any of
				// these parts ends the program.
				if (polling.findInputSiTableStatesBean(inputIndex) != null) {
					siState = polling.findInputSiTableStatesBean(inputIndex).getSdtActualState();
					state = polling.findInputSiTableStatesBean(inputIndex).getPatState();
				} else
					reportMissingPolling(inputIndex);

				// Update SIDs and remaps
				if (polling.getChangeCountersBean() != null) {
					TransportStreamInformationChangeCountersBean counterHolder = polling.getChangeCountersBean()
							.findInputInfo(inputIndex);

					if (counterHolder != null)
						sids.put(inputIndex, counterHolder.getTotal());
					else
						reportMissingPolling(inputIndex);

					counterHolder = polling.getChangeCountersBean().findAutomaticIdMapping(inputIndex);

					// An input without an automatic mapping counter is treated as counter 0.
					// Without mappings it then compares equal from poll to poll.
					if (counterHolder != null)
						sidRemaps.put(inputIndex, counterHolder.getTotal());

					else
						sidRemaps.put(inputIndex, new ChangeCounter(Integer.valueOf(0)));
				}

				else
					reportMissingPolling(inputIndex);

				Boolean tsChanged = false;
				TransportStreamStatusBean tsStatus = polling.findInputTransportStreamStatusBean(inputIndex);

				if (tsStatus != null && tsStatus.getTransportStreamBasicStatusBean() != null) {
					presenceStates.put(inputIndex, tsStatus.getTransportStreamBasicStatusBean().getTransportStreamPresent());

					// Presence is compared with presenceStatesPrevious. Only updateRows writes that
					// map, and only when it is given a non-null state. A changed presence is
					// therefore reported on every poll until a full read passes the new state to
					// updateRows.
					tsChanged = !presenceStates.get(inputIndex).equals(presenceStatesPrevious == null ? null : presenceStatesPrevious.get(inputIndex));
				}

				else
					reportMissingPolling(inputIndex);

				TransportStreamInformationBean tsInfo = polling.findInputTransportStreamInformationBean(inputIndex);

				if (tsInfo != null) {
					TransportStreamBasicInformationBean basicInfo = tsInfo.getTransportStreamBasicInformationBean();

					if (basicInfo != null) {
                        // TSID and OnID are kept only when their present flag is TRUE, otherwise
                        // null. Null means unknown to the snapshot logic in requestRefresh and to
                        // the mismatch check in updateTransportStreamEntry.
                        transportStreamIds.put(inputIndex,
                                DataPresentFlag.TRUE.equals(basicInfo.getTransportStreamIdPresent()) ? basicInfo
                                        .getTransportStreamId() : null);
                        originalNetworkIds.put(inputIndex,
                                DataPresentFlag.TRUE.equals(basicInfo.getOriginalNetworkIdPresent()) ? basicInfo
                                        .getOriginalNetworkId() : null);
						basicInfo.getServiceInformationPresent();
					}

					else
						reportMissingPolling(inputIndex);
				}

				else
					reportMissingPolling(inputIndex);

                // A full read is triggered only when the polled total counter, the automatic
                // mapping counter or the stream presence differs from the values kept from the
                // last full read. Those maps start empty, so on the first poll of each input the
                // comparison is against null and a full read always happens. Later polls with
                // unchanged counters skip the second read.
                if (!sids.get(inputIndex).equals(sidValuesPrevious == null ? null : sidValuesPrevious.get(inputIndex))
                        || !sidRemaps.get(inputIndex).equals(sidRemapValues == null ? null : sidRemapValues.get(inputIndex))
						|| tsChanged) {
					// If the SIDs, the SID remaps or the TS presence have changed,
					// do a complete refresh of data
					TransportStreamProcessingStatusBean newPolling = fetchPollingRequest();

					if (newPolling != null) {
						if (newPolling.findInputSiTableStatesBean(inputIndex) != null) {
							siState = newPolling.findInputSiTableStatesBean(inputIndex).getSdtActualState();
							state = newPolling.findInputSiTableStatesBean(inputIndex).getPatState();
						}

						TransportStreamInformationBean information2 = newPolling
								.findInputTransportStreamInformationBean(inputIndex);
						transportStreamIds.put(inputIndex, DataPresentFlag.TRUE.equals(
                                information2.getTransportStreamBasicInformationBean().getTransportStreamIdPresent()) ? information2
                                .getTransportStreamBasicInformationBean().getTransportStreamId() : null);
						originalNetworkIds.put(inputIndex, DataPresentFlag.TRUE.equals(
                                information2.getTransportStreamBasicInformationBean().getOriginalNetworkIdPresent()) ? information2
                                .getTransportStreamBasicInformationBean().getOriginalNetworkId() : null);
						DataPresentFlag present = information2
								.getTransportStreamBasicInformationBean().getServiceInformationPresent();
						ChangeCounter newCC = newPolling.getChangeCountersBean().findInputInfo(inputIndex).getTotal();
						ChangeCounter sidRemapCounter = null;

						if (newPolling.getChangeCountersBean().findAutomaticIdMapping(inputIndex) != null)
							sidRemapCounter = newPolling.getChangeCountersBean()
									.findAutomaticIdMapping(inputIndex).getTotal();

						else
							sidRemapCounter = new ChangeCounter(Integer.valueOf(0));

                        // These counters become the reference for the comparison above on the next
                        // poll. They are written only here, so they always describe the last full
                        // read and never a plain poll.
                        sidValuesPrevious.put(inputIndex, newCC);
                        sidRemapValues.put(inputIndex, sidRemapCounter);
						List<ServiceInformationBean> services;

						// When the unit flags service information as absent, an empty list is
						// passed for this input instead of the reported service beans.
						if (DataPresentFlag.FALSE.equals(present))
							services = new LinkedList<>();

						else
							services = information2.getServiceInformationBeans();

						TransportStreamStatusBean newTsStatus = newPolling.findInputTransportStreamStatusBean(inputIndex);

						if (newTsStatus != null && newTsStatus.getTransportStreamBasicStatusBean() != null)
							presenceStates.put(inputIndex, newTsStatus.getTransportStreamBasicStatusBean().getTransportStreamPresent());

						// Marks the already-passed flags for recomputation after all inputs have
						// been processed.
						refreshPending = true;
						updateRows(presenceStates.get(inputIndex), services, null,
								newPolling.findAutomaticIdMappingBean(inputIndex) == null ? null : newPolling.findAutomaticIdMappingBean(inputIndex).getSidMappingBeans(), inputIndex);
					} else
						logger.fatal("Unable to receive polling data!! Module does not deliver the required data!!");
				}

				// Runs on every poll, whether or not a full read happened, so the device row
				// always shows the latest polled state and IDs.
				updateTransportStreamEntry(presenceStates.get(inputIndex), siState, state, originalNetworkIds.get(inputIndex), transportStreamIds.get(inputIndex), inputIndex,
						inputIndex.equals(currentSelection));
			}

			if (polledInputs != null) {
				// After every poll the set is replaced by a new set holding exactly the inputs of
				// this response, kept in sorted order, so readers never see it partly filled.
				inputIndices = new TreeSet<>(polledInputs);
			}

			// Edits and full reads set refreshPending. The already-passed flags are then
			// recomputed once per poll without a table refresh, and the flag is cleared.
			if (refreshPending) {
				// Update the already passed information
				updateAlreadyPassed(false);
				refreshPending = false;
			}
			updating = false;
		}
	}

    /**
     * Refreshes the rows and the SID, SID remap, ONID and TSID column headers of the tables
     *
     */
    protected void refreshTableHeaders() {
        JXTable table = null;

        // Update the device table headers
        table = view.getServiceTable();

        if (table != null && tsModel != null) {
            // Trigger a table updated event, if we got rows
            if (tsModel.getRowCount() > 0) {
                tsModel.fireTableRowsUpdated(0, tsModel.getRowCount() - 1);
            }

            // Set the header values of the ID columns
            table.getColumnExt(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getKey()).setHeaderValue(tsModel.getColumnName(ServiceFilterTableModel2.ServiceFilterColumn.ONID.getIndex()));
            table.getColumnExt(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getKey()).setHeaderValue(tsModel.getColumnName(ServiceFilterTableModel2.ServiceFilterColumn.TSID.getIndex()));
        }

        // Update the service table headers
        table = view.getFilterTable();

        if (table != null && serviceModel != null) {
            // Trigger a table updated event, if we got rows
            if (serviceModel.getRowCount() > 0) {
                serviceModel.fireTableRowsUpdated(0, serviceModel.getRowCount() - 1);
            }

            // Set the header values of the ID columns
            table.getColumnExt(ServiceFilterTableModel.ServiceFilterColumn.SID.getHeader()).setHeaderValue(serviceModel.getColumnName(ServiceFilterTableModel.ServiceFilterColumn.SID.getIndex()));
            table.getColumnExt(ServiceFilterTableModel.ServiceFilterColumn.SIDREMAP.getHeader()).setHeaderValue(serviceModel.getColumnName(ServiceFilterTableModel.ServiceFilterColumn.SIDREMAP.getIndex()));
        }
    }

    /**
     * Updates the table model.
     *
     * @param inputIndex The input index to use
     * @param serviceIds The services to select
     */
    private void updateRows(final TransportStreamPresent state, final List<ServiceInformationBean> services, final List<ServiceConfigurationBean> configurations,
    		final List<ServiceIdMappingBean> idMappings, final InputOutputIndex inputIndex, final ServiceId... serviceIds) {
    	 // Update the state in the event queue
        Runnable runner = new Runnable() {
			@Override
            public void run() {
                // A null state leaves the stored presence untouched. Configuration-only updates
                // from requestRefresh rely on this.
                if (state != null)
                    presenceStatesPrevious.put(inputIndex, state);

                // Remember the currently selected rows
                List<ServiceFilterRow> selectedRows = getSelectedRows();

                // Assign the service state
                serviceModel.putServiceState(inputIndex, presenceStatesPrevious.get(inputIndex));

                // Update the configurations
                if (configurations != null)
                	serviceModel.updateConfigs(configurations, inputIndex);

                // Update the statuses
                if (services != null)
                    serviceModel.updateStatuses(services, idMappings, inputIndex);

                int[] selectedIndices = null;

                view.getFilterTable().getSelectionModel().clearSelection();
                List<RowRange> ranges;

                // Without explicit SIDs the previous selection is restored. With SIDs, the rows of
                // those SIDs on this input are selected instead.
                if (serviceIds.length == 0) {
					ranges = toRowRanges(selectedRows);

					// Reselect the rows
					if (ranges != null)
						for (RowRange range : ranges) {
							view.getFilterTable().getSelectionModel()
									.addSelectionInterval(range.start, range.end);
                        }
                } else {
                	ranges = rangesFor(inputIndex, serviceIds);

                	if (ranges != null)
						for (RowRange range : ranges) {
							view.getFilterTable().getSelectionModel()
									.addSelectionInterval(range.start, range.end);
                        }
                }

                // Scrolls to the first selected range so the updated or edited row is visible.
                if (ranges != null && !ranges.isEmpty())
                    view.getFilterTable().scrollRectToVisible(new Rectangle(view.getFilterTable().getCellRect(ranges.iterator().next().start, 0, true)));

                // Configuration-only updates (services null) recompute the already-passed flags
                // here and refresh the table. Polling updates leave this to setParameters.
                if (refreshPending && services == null)
                    updateAlreadyPassed(true);
            }
        };

        if (!SwingUtilities.isEventDispatchThread())
            try {
                // Use invokeAndWait to run the update in the event dispatch thread
                SwingUtilities.invokeAndWait(runner);
            }

            catch (InvocationTargetException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }

            catch (InterruptedException error) {
                logger.error("Controller.updateTableModel(...): ",error);
            }
        else
            runner.run();
    }

    /**
     * Sets the current entry of the transport stream table entry.
     *
     * @param state The transport stream presence state
     * @param siData The SDT state
     * @param patData The PAT state
     * @param onId The current network id of the entry or null
     * @param tsId The current tsid of the entry or null
     * @param inputIndex The input index to use
     * @param isCurrentOne whether the input is the main input
     */
    private void updateTransportStreamEntry(final TransportStreamPresent state, final TsProcessingSubtableState siData,
    		final TsProcessingSubtableState patData, final NetworkId onId, final TransportStreamId tsId,
    		final InputOutputIndex inputIndex, final boolean isCurrentOne) {
        Runnable runner = new Runnable() {
			@Override
            public void run() {
				ServiceFilterTableModel2.ServiceRow row = ((ServiceFilterTableModel2) view.getServiceTable().getModel()).findRow(inputIndex);

				// The first call for an input creates its row. Later calls update only the fields
				// that differ.
				if (row == null) {
					// No row yet present, so we may create one and fill it with
					// current values
					row = new ServiceFilterTableModel2.ServiceRow(inputIndex, state, siData, patData, tsId, onId, isCurrentOne);
					List<ServiceFilterTableModel2.ServiceRow> rows = new LinkedList<>();
					rows.add(row);
					tsModel.setRows(rows);
				} else {
					// Check all the values for difference with the new ones
					// OnID
					if (row.getOnId() == null || !row.getOnId().equals(onId))
						row.setOnId(onId);
					// SI status
					if (row.getSiStatus() == null || !row.getSiStatus().equals(siData))
						row.setSiStatus(siData);
					// SI data
					if (row.getSiData() == null || !row.getSiData().equals(patData))
						row.setSiData(patData);
					// TSID
					if (row.getTsid() == null || !row.getTsid().equals(tsId))
						row.setTsid(tsId);
					// State
					if (row.getState() == null || !row.getState().equals(state))
						row.setState(state);
					// The main input flag is always rewritten, since another input may have become
					// the main one.
					row.setSelected(isCurrentOne);
					// Update the view
					view.getServiceTable().repaint();
				}

				// update the selection map
				TsIdOnIdSnapshotBean snaphotBean = modelData.findServiceProcessingConfigurationBean(inputIndex)
						.getTsIdOnIdSnapshotBean();

				// An input is flagged when its snapshot is configured, a received OnID or TSID
				// differs from the snapshot, and the input has configured services. For example,
				// snapshot TSID 5 against a received TSID 6 flags it. A null received ID never
				// flags.
				if (DataPresentFlag.TRUE.equals(snaphotBean.getConfigured())
						&& ((onId != null && !snaphotBean.getOriginalNetworkId().equals(onId))
								|| (tsId != null && !snaphotBean.getTransportStreamId().equals(tsId)) )
								&& !modelData.findServiceProcessingConfigurationBean(inputIndex)
									.getServiceConfigurationContainerBean()
									.getServiceConfigurationBeans().isEmpty())
					// Configuration not matching TS ID or original network id
					idMismatches.put(inputIndex, Boolean.valueOf(true));
				else
					idMismatches.put(inputIndex, Boolean.valueOf(false));

				// The warning stays while any input is flagged. Only when none is flagged is
				// hideBusy called.
				if (idMismatches.containsValue(Boolean.valueOf(true)))
					view.showWarning();
				else
					view.enableControls();
            }
        };

        if (!SwingUtilities.isEventDispatchThread())
            try {
                // Use invokeAndWait to run the update in the event dispatch thread
                SwingUtilities.invokeAndWait(runner);
            }

            catch (InvocationTargetException error) {
                logger.error("Controller.updateTransportStreamStatusInformation(...): ",error);
            }

            catch (InterruptedException error) {
                logger.error("Controller.updateTransportStreamStatusInformation(...): ",error);
            }
        else
            runner.run();
    }


    /**
     * The toolbar listener implementation for the toolbar events.
     *
     */
    private class ToolbarActionListener implements ActionListener {
        @Override
         public void actionPerformed(ActionEvent evt) {
        	// Commands are matched against FilterAction names. The add action passes null so that
        	// the dialog creates a new service.
        	if (evt.getActionCommand().equals(FilterAction.BLOCKACTION.name()))
        	            blockSelected();

            else if (evt.getActionCommand().equals(FilterAction.PASSACTION.name()))
                passSelected();

            else if (evt.getActionCommand().equals(FilterAction.DEFAULTFILTERACTION.name()))
                applyDefaultFilter();

            else if (evt.getActionCommand().equals(FilterAction.INVERTACTION.name()))
                invertSelected();

            else if (evt.getActionCommand().equals(FilterAction.DELETEACTION.name()))
                deleteSelected();

            else if (evt.getActionCommand().equals(FilterAction.CONSOLIDTE.name()))
                consolidateSelected();

            else if (evt.getActionCommand().equals(FilterAction.ADDACTION.name()))
                editService((ServiceFilterRow)null);

        }
    }

    /**
     * The mouse listener implementation for double clicks on rows.
     */
    class TableMouseListener implements MouseListener {

        @Override
    	public void mouseClicked(MouseEvent e) {
            // A double click edits the row selected in the source table, whose model is cast to
            // ServiceFilterTableModel. The listener therefore belongs on the service table only.
            if (e.getClickCount() == 2 && ((JXTable) e.getSource()).getSelectedRow() != -1) {
                JXTable Source = (JXTable) e.getSource();
                ServiceFilterRow entry = ((ServiceFilterTableModel)((JXTable)e.getSource()).getModel()).getRow(Source.convertRowIndexToModel(Source.getSelectedRow()));

                editService(entry);
            }
        }

        @Override
		public void mousePressed(MouseEvent e) {
        }

        @Override
		public void mouseReleased(MouseEvent e) {
        }

        @Override
		public void mouseEntered(MouseEvent e) {
        }

        @Override
		public void mouseExited(MouseEvent e) {
        }

    }

    @Override
    public JPanel getPanel()
    {
    	return getViewComponent();
    }
}
