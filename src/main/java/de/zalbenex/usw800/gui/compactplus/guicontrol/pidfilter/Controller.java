/*
 * Drives a panel that shows and edits the per-input PID filter list of one transport stream
 * processing unit, next to a table with one status row per input. At setup, initializeUnits looks
 * up the device parameters for every input of ownerUnit, ending the process when any is missing,
 * and builds unitModel from their bindings. Toolbar actions and double-clicks then edit unitModel,
 * and applyUnitSettings writes it back through the framework and rebuilds the tables. Polled
 * status arrives through setParameters, which stores IDs, presence and counters and raises an ID
 * mismatch warning. Swing work is moved onto the event dispatch thread, and listeners are detached
 * while the model is rewritten.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter;

import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.common.exceptions.ConfigurationException;
import de.zalbenex.usw800.common.exceptions.InitializationException;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;
import de.zalbenex.usw800.config.basic.PidConfigurationBean;
import de.zalbenex.usw800.config.basic.PidConfigurationContainerBean;
import de.zalbenex.usw800.config.basic.PidProcessingConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.backend.beans.PortRefIdBean;
import de.zalbenex.usw800.config.enums.TsProcessingFilterAction;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.config.enums.TsRoutingPortType;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.status.beans.BasicStatusBean;
import de.zalbenex.usw800.status.beans.ChangeCountersBean;
import de.zalbenex.usw800.status.beans.IdMappingsBean;
import de.zalbenex.usw800.status.beans.PidInformationBean;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.status.beans.ServicePidInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamProcessingStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusChangeCountersBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ChangePId;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.MainInputIndexPresent;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.PacketId;
import de.zalbenex.usw800.value.StreamType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterPanel.FilterAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel.ColumnType;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel.PidFilterRow;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel2.Column;
import de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.PidFilterTableModel2.Row2;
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Prototype scope gives each panel its own controller, because nearly all state below is per unit
 * and per input. postConstruct must run before any other method, since it creates the view, the
 * models, the dialog and inputIndices.
 */
@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.pidfilter.Controller")
@Scope("prototype")
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class Controller extends AbstractGuiControl implements GeneralPreferencesChangedEventHandler {
	
	/**
	 * Dispatches the panel's button commands by comparing the action command with FilterAction
	 * names. ADDACTION opens the edit dialog with a null row, which editEntry treats as a new
	 * entry. Commands that match no name are ignored.
	 */
	private class ActionHandler implements ActionListener {
		
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (e.getActionCommand().equals(FilterAction.BLOCKACTION.name())) {
				blockSelected();
			} else if (e.getActionCommand().equals(FilterAction.PASSACTION.name())) {
				passSelected();
			} else if (e.getActionCommand().equals(FilterAction.INVERTACTION.name())) {
				invertSelected();
			} else if (e.getActionCommand().equals(FilterAction.DELETEACTION.name())) {
				deleteSelected();
			} else if (e.getActionCommand().equals(FilterAction.CONSOLIDTE.name())) {
				consolidateSelected();
			} else if (e.getActionCommand().equals(FilterAction.ADDACTION.name())) {
				editEntry((PidFilterRow) null);
			} else if (e.getActionCommand().equals(FilterAction.DEFAULTFILTERACTION.name())) {
				resetSelected();
			}
			
		}
		
	}
	
	/**
	 * Opens the edit dialog on a double-click, but only when a row is selected. The selected view
	 * index is converted to a model index because the filter table can be sorted, so view order
	 * and model order may differ.
	 */
	class MouseHandler implements MouseListener {
		
		@Override
		public void mouseClicked(final MouseEvent e) {
			if (e.getClickCount() == 2 && ((JXTable) e.getSource()).getSelectedRow() != -1) {
				final JXTable component = (JXTable) e.getSource();
				final PidFilterRow selected = ((PidFilterTableModel) ((JXTable) e.getSource()).getModel()).getRow(component
						.convertRowIndexToModel(component.getSelectedRow()));
				editEntry(selected);
			}
			
		}
		
		@Override
		public void mouseEntered(final MouseEvent e) {
			// NOP
		}
		
		@Override
		public void mouseExited(final MouseEvent e) {
			// NOP
		}
		
		@Override
		public void mousePressed(final MouseEvent e) {
			// NOP
		}
		
		@Override
		public void mouseReleased(final MouseEvent e) {
			// NOP
		}
		
	}
	
	/**
	 * An inclusive span of view row indices, firstIndex to lastIndex, so a selection can be
	 * re-added with one interval call per run of rows.
	 */
	private static class RowRange {
		
		int lastIndex;
		int firstIndex;
	}
	
	private static final Logger log = Logger.getLogger(Controller.class);
	
	/**
	 * Edit dialog created in postConstruct and reused for every edit; release disposes it and
	 * clears the field.
	 */
	private PidFilterDialog dialog;
	
	/**
	 * A single instance, created in postConstruct, is both added and removed, so
	 * removeActionListeners finds the one that was attached.
	 */
	private volatile ActionHandler actionListener = null;
	/**
	 * Shared instance so that detachListeners removes exactly the listener that attachListeners
	 * added.
	 */
	private final MouseHandler mouseListener = new MouseHandler();
	/**
	 * Set by editEntry after a change. It tells refreshTable, and the next setParameters, to
	 * recompute the already-passed markers; setParameters clears it afterwards.
	 */
	private volatile boolean pendingRefresh = false;
	
	/**
	 * Latest automatic ID mapping change counter per input; an input whose poll carries no such
	 * counter is given 0.
	 */
	private volatile Map<InputOutputIndex, ChangeCounter> idMappingCounters = new HashMap<>();
	
	/**
	 * Latest information change counter total per input, taken from each poll.
	 */
	private volatile Map<InputOutputIndex, ChangeCounter> infoChangeCounters = new HashMap<>();
	
	/**
	 * Last polled original network and transport stream IDs per input. An entry is null when the
	 * device flags that ID as not present; applyUnitSettings copies these values into the snapshot
	 * bean.
	 */
	private volatile Map<InputOutputIndex, NetworkId> originalNetworkIds = new HashMap<>();
	private volatile Map<InputOutputIndex, TransportStreamId> transportStreamIds = new HashMap<>();
	
	/**
	 * Latest polled transport stream presence per input, passed to the status table.
	 */
	private volatile Map<InputOutputIndex, TransportStreamPresent> presenceStates = new HashMap<>();
	
	/**
	 * Model behind the filter table. Rows are looked up by model index, so callers convert view
	 * indices first.
	 */
	private volatile PidFilterTableModel pidTableModel;
	
	@Inject
	private GeneralPreferences preferencesService;
	@Resource(name = "HexEditModeConfigurationChangedEventChannel")
	private SubscribableChannel hexEditModeConfigurationChangedChannel;
	
	/**
	 * Per input, whether the configured snapshot IDs disagree with the polled ones; any true entry
	 * keeps the warning visible.
	 */
	private volatile Map<InputOutputIndex, Boolean> idMismatches = new HashMap<>();
	
	/**
	 * Per-input caches of resolved device parameters, filled once by the ensure methods.
	 * exitOnMissingPolling reads their keys for its listing, and buildSnapshot merges the
	 * configuration ones.
	 */
	private volatile Map<InputOutputIndex, ConfigParameter> infoChangeCounterParameters = new HashMap<>();
	
	/**
	 * Sorted set of the inputs of ownerUnit. It is created in postConstruct, filled by
	 * initializeUnits, and replaced as a whole by setParameters.
	 */
	private volatile Set<InputOutputIndex> inputIndices;
	
	private volatile Map<InputOutputIndex, ConfigParameter> statusChangeCounterParameters = new HashMap<>();
	
	private volatile Map<InputOutputIndex, ChangeCounter> defaultValues = new HashMap<>();
	private volatile Map<InputOutputIndex, ChangeCounter> cachedValues = new HashMap<>();
	private volatile Map<InputOutputIndex, TransportStreamPresent> presenceStatesPrevious = new HashMap<>();
	private volatile String title;
	
	private volatile Map<InputOutputIndex, ConfigParameter> originalNetworkIdParameters = new HashMap<>();
	
	private volatile Map<InputOutputIndex, ConfigParameter> originalNetworkIdPresentParameters = new HashMap<>();
	
	/**
	 * onIdSnapshot, tsIdSnapshot, snapshotConfigured and pidConfiguration parameters are the four
	 * binding sources that buildSnapshot merges.
	 */
	private volatile Map<InputOutputIndex, ConfigParameter> onIdSnapshotParameters = new HashMap<>();
	
	private volatile Map<InputOutputIndex, ConfigParameter> pidConfigurationParameters = new HashMap<>();
	
	/**
	 * Firmware version from which PID remapping is offered; a null threshold turns remapping off.
	 */
	private final Double threshold;
	private final Double maxValue;
	
	/**
	 * Access to the unit's parameters and to device reads and writes; release sets it to null.
	 */
	private volatile UnitDialogApi framework;
	
	/**
	 * True while setParameters is applying a poll; onShow skips its own already-passed pass during
	 * that time.
	 */
	private volatile boolean updating = false;
	
	private volatile TransportStreamProcessingStatusBean pollRequest;
	
	private volatile Map<InputOutputIndex, ConfigParameter> sdtActualStateParameters = new HashMap<>();
	private volatile Map<InputOutputIndex, ConfigParameter> serviceInformationPresentParameters = new HashMap<>();
	private volatile Map<InputOutputIndex, ConfigParameter> transportStreamIdParameters = new HashMap<>();
	private volatile Map<InputOutputIndex, ConfigParameter> transportStreamIdPresentParameters = new HashMap<>();
	private volatile Map<InputOutputIndex, ConfigParameter> transportStreamPresentParameters = new HashMap<>();
	
	private volatile Map<InputOutputIndex, ConfigParameter> tsIdSnapshotParameters = new HashMap<>();
	
	/**
	 * Model behind the status table, holding one Row2 per input.
	 */
	private volatile PidFilterTableModel2 muxerTableModel;
	
	private volatile Map<InputOutputIndex, ConfigParameter> snapshotConfiguredParameters = new HashMap<>();
	
	/**
	 * Component index of the unit this controller edits. Every parameter lookup is keyed by it,
	 * and markAlreadyPassed skips it when scanning the other units.
	 */
	private volatile ComponentIndex ownerUnit;
	/**
	 * Working copy of the unit's configuration. reloadModel rebuilds it, and the filter actions
	 * edit it in place before applyUnitSettings sends it.
	 */
	private volatile TsProcessingConfigurationBean unitModel;
	
	private volatile PidFilterPanel view;
	
	/**
	 * Only stores its arguments. Views and models are built in postConstruct, so the instance is
	 * not usable until injection has finished.
	 */
	public Controller(final String title, final UnitDialogApi framework, final ComponentIndex ownerUnit, final Double maxValue,
			final Double threshold) {
		this.framework = framework;
		this.ownerUnit = ownerUnit;
		this.title = title;
		this.maxValue = maxValue;
		this.threshold = threshold;
	}
	
	@Override
	public void onCreate() {
		// NOP
	}
	
	@Override
	public void onDestroy() {
		// NOP
	}
	
	@Override
	public void onPause() {
		// The null check covers calls that arrive after release.
		if (view != null) {
			view.lockEditing();
		}
	}
	
	@Override
	public void onResume() {
		if (view != null) {
			view.unlockEditing();
		}
	}
	
	@Override
	public JPanel getPanel() {
		return getView();
	}
	
	/**
	 * Must not be called after release, which clears view.
	 */
	public PidFilterPanel.ContentPanel getView() {
		return view.getContentPanel();
	}
	
	/**
	 * Listeners are detached first, so no panel action or double-click reaches the controller
	 * while units and tables are rebuilt. The finally block reattaches them even if setup throws.
	 * initializeUnits must run before configureTables, because column visibility and persistence
	 * keys depend on how many inputs it found.
	 */
	public void reinitialize() {
		
		detachListeners();
		
		try {
			initializeUnits();
			
			configureTables();
			
			refreshOnEdt();
			
		} finally {
			attachListeners();
		}
		
	}
	
	/**
	 * Detaches listeners, disposes the dialog and drops the framework and the view. The controller
	 * cannot be used afterwards, since most methods dereference view or getFramework().
	 */
	public void release() {
		
		detachListeners();
		
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
		
		framework = null;
		
		if (view != null) {
			view.clearFilter();
			view = null;
		}
	}
	
	/**
	 * Merges the current bindings of the four per-input configuration parameter caches into one
	 * fresh bean, so the result covers every input resolved so far. Each binding must be a
	 * TsProcessingConfigurationBean, or the cast fails. With two inputs, eight bindings are
	 * merged: for each input, the configured flag, the ONID, the TSID and the PID list.
	 */
	public TsProcessingConfigurationBean buildSnapshot() {
		
		final TsProcessingConfigurationBean snapshot = new TsProcessingConfigurationBean();
		for (final ConfigParameter p : snapshotConfiguredParameters.values()) {
			snapshot.mergeFrom((TsProcessingConfigurationBean) p.getBinding());
		}
		
		for (final ConfigParameter p : onIdSnapshotParameters.values()) {
			snapshot.mergeFrom((TsProcessingConfigurationBean) p.getBinding());
		}
		
		for (final ConfigParameter p : tsIdSnapshotParameters.values()) {
			snapshot.mergeFrom((TsProcessingConfigurationBean) p.getBinding());
		}
		
		for (final ConfigParameter p : pidConfigurationParameters.values()) {
			snapshot.mergeFrom((TsProcessingConfigurationBean) p.getBinding());
		}
		
		return snapshot;
	}
	
	@Override
	protected void onHide() {
		// NOP
	}
	
	@Override
	protected void onShow() {
		// Skipped while a poll is being applied, so this pass does not run alongside
		// setParameters.
		if (!updating) {
			markAlreadyPassed(true);
		}
		
	}
	
	/**
	 * Marks rows whose PID another unit on the same input connection already passes.
	 */
	private void markAlreadyPassed(final boolean refresh) {
		try {
			// First pass: map each of this unit's rows to the port feeding its input. A row whose
			// input is unrouted or disconnected gets no entry and so can never be marked.
			final Map<PidFilterRow, PortRefIdBean> ports = new HashMap<>();
			for (final PidFilterRow r : view.getFilterModel().getRows()) {
				final PortRefIdBean port = InputRouter.findInputConnection(getFramework(), unitModel, r.getInput());
				if ((port != null) && (port.getPortType() != TsRoutingPortType.DISCONNECTED)) {
					ports.put(r, port);
				}
			}
			
			// Markers are cleared before they are rebuilt, so a unit that stopped passing a PID
			// loses its mark.
			pidTableModel.clearAlreadyPassed();
			// Second pass: for every other unit and each of its connected inputs, a row matches
			// when both ports share the same component index and port type.
			for (final TsProcessingConfigurationBean u : getFramework().getUnit().getElementSet().findAll(TsProcessingConfigurationBean.class)) {
				if (u.getComponentIndex().equals(ownerUnit)) {
					continue;
				}
				
				for (final PidProcessingConfigurationBean ppb : u.getPidProcessingConfigurationBeans()) {
					final InputOutputIndex input = ppb.getInputIndex();
					final PortRefIdBean port = InputRouter.findInputConnection(getFramework(), u, input);
					if ((port != null) && (port.getPortType() != TsRoutingPortType.DISCONNECTED)) {
						for (final Entry<PidFilterRow, PortRefIdBean> e : ports.entrySet()) {
							if (e.getValue().getComponentIndex().equals(port.getComponentIndex())
									&& (e.getValue().getPortType() == port.getPortType())) {
								final PidFilterRow row = e.getKey();
								
								// Only the first configuration entry with the row's PID is
								// checked, because the break stops the search whether or not that
								// entry is PASS. Example: our row has PID 256, and unit B's input
								// is fed from the same port with PID 256 set to PASS, so B is
								// added to the row.
								for (final PidConfigurationBean cb : ppb.getPidConfigurationContainerBean().getPidConfigurationBeans()) {
									if (cb.getPacketId().equals(e.getKey().getPid())) {
										if (cb.getFilterAction() == TsProcessingFilterAction.PASS) {
											row.addAlreadyPassed(u.getComponentIndex());
										}
										break;
									}
								}
							}
						}
						
					}
				}
			}
			
			// setParameters passes false, so no selection is restored from there.
			if (refresh) {
				restoreSelection();
			}
			
		} catch (InitializationException | ConfigurationException e1) {
			log.error("Controller.setAlreadyPassedTableEntry(...): ", e1);
		}
	}
	
	/**
	 * Reapplies the current selection after a model change. The rows are captured as objects
	 * before the change and mapped back to view indices afterwards, because sorting may move them.
	 * When called off the event dispatch thread, it blocks in invokeAndWait until the work is
	 * done.
	 */
	private void restoreSelection() {
		final Runnable doRun = new Runnable() {
			@Override
			public void run() {
				final List<PidFilterRow> rows = selectedEntries();
				
				pidTableModel.fireDataChangedLater();
				
				view.getFilterTable().getSelectionModel().clearSelection();
				for (final RowRange rr : toSelectionRanges(rows)) {
					view.getFilterTable().getSelectionModel().addSelectionInterval(rr.firstIndex, rr.lastIndex);
				}
			}
		};
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(doRun);
			} catch (final InvocationTargetException e) {
				log.error("Controller.updateTableModel(...): ", e);
			} catch (final InterruptedException e) {
				log.error("Controller.updateTableModel(...): ", e);
			}
		} else {
			doRun.run();
		}
	}
	
	/**
	 * Resolves the four configuration parameters of one input. The && chain stops at the first
	 * missing one, so each call logs only that one; the initial true is overwritten at once.
	 */
	private boolean ensureAllParameters(final InputOutputIndex index) {
		boolean result = true;
		
		result = ensureSnapshotConfiguredParameter(index);
		result = result && ensureOnIdSnapshotParameter(index);
		result = result && ensureTsIdSnapshotParameter(index);
		result = result && ensurePidConfigurationParameter(index);
		
		return result;
	}
	
	/**
	 * Writes thisBean to the device, then reloads the table for input and selects the rows of pids
	 * when any are given. Before posting, the input's TSID/ONID snapshot is updated. When the
	 * framework reports changes, the snapshot is filled with the polled IDs and marked configured
	 * only if both are known; otherwise it is marked not configured.
	 */
	void applyUnitSettings(final TsProcessingConfigurationBean thisBean, final InputOutputIndex input,
			final PacketId... pids) {
		if (getFramework().hasChanges()) {
			view.disableControls();
			TsIdOnIdSnapshotBean originator = unitModel.findPidProcessingConfigurationBean(input).getTsIdOnIdSnapshotBean();
			// Example: ONID polled as 1 and TSID not present gives configured FALSE, while ONID 1
			// and a null TSID are still copied in.
			originator.setConfigured(originalNetworkIds.get(input) != null && transportStreamIds.get(input) != null ? DataPresentFlag.TRUE
					: DataPresentFlag.FALSE);
			originator.setOriginalNetworkId(originalNetworkIds.get(input));
			originator.setTransportStreamId(transportStreamIds.get(input));
			
		} else {
			TsIdOnIdSnapshotBean originator = thisBean.findPidProcessingConfigurationBean(input).getTsIdOnIdSnapshotBean();
			
			originator.setConfigured(DataPresentFlag.FALSE);
		}
		
		getFramework().setActive(true);
		
		// Only this one unit is read back.
		final List<ComponentConfigurationBean<?>> units = new ArrayList<>();
		units.add(thisBean);
		
		// Framework and view are captured, so the posted job keeps using them even if release
		// clears the fields.
		final UnitDialogApi currentFramework = getFramework();
		final PidFilterPanel currentView = view;
		currentFramework.post(new Runnable() {
			@Override
			public void run() {
				// Listeners are removed for the duration of the write, so no user action can edit
				// unitModel meanwhile.
				hexEditModeConfigurationChangedChannel.unsubscribe(Controller.this);
				currentView.removeActionListeners(actionListener);
				currentView.getFilterTable().removeMouseListener(mouseListener);
				try {
					if (currentFramework.hasChanges()) {
						
						// When the framework holds changes, the unit is read back with a timeout
						// argument of 180000. An outcome other than OK discards local edits by
						// rebuilding unitModel from the parameter bindings; OK applies the
						// framework's variables to unitModel instead.
						final UnitDialogApi.ReadResult result = currentFramework.readValues(true, units, 180000);
						
						currentView.hideWarning();
						
						if (result.result != UnitDialogApi.Outcome.OK) {
							reloadModel();
							
						} else {
							currentFramework.applyVariables(unitModel);
						}
						
					} else {
						currentFramework.applyVariables(unitModel);
					}
					// The table is refreshed only when the input still has a PID configuration
					// container.
					if ((unitModel.findPidProcessingConfigurationBean(input) != null)
							&& (unitModel.findPidProcessingConfigurationBean(input).getPidConfigurationContainerBean() != null)) {
						
						// A null entries list leaves the PID information rows as they are, and
						// lets refreshTable recompute already-passed markers when pendingRefresh
						// is set.
						refreshTable(null, unitModel.findPidProcessingConfigurationBean(input).getPidConfigurationContainerBean()
								.getPidConfigurationBeans(), input, pids);
					}
				} finally {
					try {
						// Runs on the event dispatch thread and waits for it, so the listeners are
						// back before the job ends; an exception here is only logged.
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								attachListeners();
								view.refreshEnabled();
							}
						});
					} catch (final Exception e) {
						log.error("Unable to execute view.enableGui()", e);
					}
				}
				
			}
		});
		
	}
	
	/**
	 * With more than one input, both tables use separate persistence keys, so single-input and
	 * multi-input layouts are saved apart. The default states are installed before the saved
	 * states are restored, and refreshEnabled runs last.
	 */
	private void configureTables() {
		if (hasMultipleInputs()) {
			view.getTsTable().setPersistenceKey("TSINFOTABLEMUXER");
			view.getFilterTable().setPersistenceKey("FILTERTABLEMUXER");
		}
		
		view.getFilterTable().setDefaultState(createFilterTableState());
		view.getTsTable().setDefaultState(createMuxerTableState());
		
		view.getFilterTable().restoreSavedState();
		view.getTsTable().restoreSavedState();
		view.refreshEnabled();
	}
	
	/**
	 * Default layout of the status table: input, state, TSID and ONID, sorted ascending by input.
	 * The input column is hidden when there is only one input, but it stays in the column control.
	 */
	private TableState createMuxerTableState() {
		final TableState state = new TableState();
		
		final List<String> sequence = new ArrayList<>();
		sequence.add(Column.INPUT.getKey());
		sequence.add(Column.STATE.getKey());
		sequence.add(Column.TSID.getKey());
		sequence.add(Column.ONID.getKey());
		
		state.setColumnSequence(sequence);
		state.setHorizontalScrollEnabled(true);
		
		final Map<String, SortOrder> sortOrder = new LinkedHashMap<>();
		
		sortOrder.put(Column.INPUT.getKey(), SortOrder.ASCENDING);
		
		state.setSortedColumns(sortOrder);
		
		final List<TableColumnState> tcStates = new ArrayList<>();
		
		// INPUT
		final TableColumnState firstColumn = new TableColumnState();
		firstColumn.setIdentifier(Column.INPUT.getKey());
		firstColumn.setVisible(hasMultipleInputs());
		firstColumn.setShowInColumnControl(true);
		firstColumn.setPreferredWidth(80);
		
		tcStates.add(firstColumn);
		
		// STATE
		final TableColumnState secondColumn = new TableColumnState();
		secondColumn.setIdentifier(Column.STATE.getKey());
		secondColumn.setVisible(true);
		secondColumn.setShowInColumnControl(true);
		secondColumn.setPreferredWidth(120);
		
		tcStates.add(secondColumn);
		
		// TSID
		final TableColumnState thirdColumn = new TableColumnState();
		thirdColumn.setIdentifier(Column.TSID.getKey());
		thirdColumn.setVisible(true);
		thirdColumn.setShowInColumnControl(true);
		thirdColumn.setPreferredWidth(60);
		
		tcStates.add(thirdColumn);
		
		// ONID
		final TableColumnState fourthColumn = new TableColumnState();
		fourthColumn.setIdentifier(Column.ONID.getKey());
		fourthColumn.setVisible(true);
		fourthColumn.setShowInColumnControl(true);
		fourthColumn.setPreferredWidth(60);
		
		tcStates.add(fourthColumn);
		
		state.setTableColumnStateList(tcStates);
		
		return state;
	}
	
	/**
	 * Walks the inputs defined for ownerUnit in the definition cache. For each input it records
	 * the index, resolves all its parameters (ending the process if any is missing) and rebuilds
	 * unitModel. It then fills the table from that input's PID list and starts its status row as
	 * absent, with no states or IDs.
	 */
	private void initializeUnits() {
		final Cache definition = getFramework().getDefinition();
		
		final TsProcessingConfigurationBean ref = new TsProcessingConfigurationBean();
		ref.setComponentIndex(ownerUnit);
		
		for (final PidProcessingConfigurationBean ppb : definition.find(ref).getPidProcessingConfigurationBeans()) {
			
			final InputOutputIndex input = ppb.getInputIndex();
			
			inputIndices.add(input);
			
			requireParameters(input);
			// Rebuilt for each input, because the snapshot covers only parameters already
			// resolved, and the lookup below needs this input's bean in it.
			reloadModel();
			
			view.hideWarning();
			
			// An empty entries list clears the PID information, whereas a null list would keep it.
			refreshTable(new ArrayList<PidInformationBean>(), unitModel.findPidProcessingConfigurationBean(input)
					.getPidConfigurationContainerBean().getPidConfigurationBeans(), input);
			
			updateTransportStreamStatus(new TransportStreamPresent(false), null, null, null, null, input, false);
			
		}
		
	}
	
	/**
	 * Default layout of the filter table. Sorting is by PID, then by input, in the insertion order
	 * the LinkedHashMap keeps. The remap column is shown, and offered in the column control, only
	 * when remapping is available; the input column is shown only when there are several inputs.
	 */
	private TableState createFilterTableState() {
		final TableState state = new TableState();
		
		final List<String> sequence = new ArrayList<>();
		sequence.add(ColumnType.NUMBER.getConstantName());
		sequence.add(ColumnType.INPUT.getConstantName());
		sequence.add(ColumnType.PID.getConstantName());
		sequence.add(ColumnType.PIDREMAP.getConstantName());
		sequence.add(ColumnType.FILTERMODE.getConstantName());
		sequence.add(ColumnType.ALREADYPASSED.getConstantName());
		
		state.setColumnSequence(sequence);
		state.setHorizontalScrollEnabled(true);
		
		final Map<String, SortOrder> sortOrder = new LinkedHashMap<>();
		
		sortOrder.put(ColumnType.PID.getConstantName(), SortOrder.ASCENDING);
		sortOrder.put(ColumnType.INPUT.getConstantName(), SortOrder.ASCENDING);
		
		state.setSortedColumns(sortOrder);
		
		final List<TableColumnState> tcStates = new ArrayList<>();
		
		// NUMBER
		final TableColumnState firstColumn = new TableColumnState();
		firstColumn.setIdentifier(ColumnType.NUMBER.getConstantName());
		firstColumn.setVisible(true);
		firstColumn.setShowInColumnControl(true);
		firstColumn.setPreferredWidth(40);
		
		tcStates.add(firstColumn);
		
		// INPUT
		final TableColumnState fifthColumn = new TableColumnState();
		fifthColumn.setIdentifier(ColumnType.INPUT.getConstantName());
		fifthColumn.setVisible(hasMultipleInputs());
		fifthColumn.setShowInColumnControl(true);
		fifthColumn.setPreferredWidth(40);
		
		// PID
		final TableColumnState secondColumn = new TableColumnState();
		secondColumn.setIdentifier(ColumnType.PID.getConstantName());
		secondColumn.setVisible(true);
		secondColumn.setShowInColumnControl(true);
		secondColumn.setPreferredWidth(70);
		
		tcStates.add(secondColumn);
		// The input column state is added after PID, so the order of the state list differs from
		// the column sequence, which puts input before PID.
		tcStates.add(fifthColumn);
		
		// PIDREMAP
		final TableColumnState thirdColumn = new TableColumnState();
		thirdColumn.setIdentifier(ColumnType.PIDREMAP.getConstantName());
		thirdColumn.setVisible(isRemapAvailable());
		thirdColumn.setShowInColumnControl(isRemapAvailable());
		thirdColumn.setPreferredWidth(70);
		
		tcStates.add(thirdColumn);
		
		// FILTERMODE
		
		final TableColumnState fourthColumn = new TableColumnState();
		fourthColumn.setIdentifier(ColumnType.FILTERMODE.getConstantName());
		fourthColumn.setVisible(true);
		fourthColumn.setShowInColumnControl(true);
		fourthColumn.setPreferredWidth(120);
		
		tcStates.add(fourthColumn);
		
		// ALREADYPASSED
		final TableColumnState sixthColumn = new TableColumnState();
		sixthColumn.setIdentifier(ColumnType.ALREADYPASSED.getConstantName());
		sixthColumn.setVisible(true);
		sixthColumn.setShowInColumnControl(true);
		sixthColumn.setPreferredWidth(35);
		
		tcStates.add(sixthColumn);
		
		state.setTableColumnStateList(tcStates);
		
		return state;
	}
	
	/**
	 * Removes the preferences subscription, the button listener and the double-click listener.
	 */
	private void detachListeners() {
		hexEditModeConfigurationChangedChannel.unsubscribe(this);
		
		view.removeActionListeners(actionListener);
		view.getFilterTable().removeMouseListener(mouseListener);
	}
	
	/**
	 * Detaches first, because Swing keeps duplicate listeners; repeated attaches would otherwise
	 * run each action more than once.
	 */
	private void attachListeners() {
		detachListeners();
		view.addActionListeners(actionListener);
		view.getFilterTable().addMouseListener(mouseListener);
		hexEditModeConfigurationChangedChannel.subscribe(this);
	}
	
	private void refreshUi() {
		
	}
	
	/**
	 * Runs refreshUi at once when already on the event dispatch thread; otherwise it queues the
	 * call without waiting.
	 */
	private void refreshOnEdt() {
		if (EventQueue.isDispatchThread()) {
			refreshUi();
		} else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					refreshUi();
				}
			});
		}
	}
	
	/**
	 * Returns null after release.
	 */
	private UnitDialogApi getFramework() {
		return framework;
	}
	
	/**
	 * Replaces unitModel with a fresh merge of the parameter bindings, dropping any edits that
	 * were not sent.
	 */
	private void reloadModel() {
		unitModel = buildSnapshot();
	}
	
	/**
	 * Maps the selected view rows to model rows, in selection order. The list is empty when
	 * nothing is selected.
	 */
	List<PidFilterRow> selectedEntries() {
		final int[] selection = view.getSelectedRows();
		
		final List<PidFilterRow> rows = new LinkedList<>();
		
		for (final int row : selection) {
			final int realRow = view.getFilterTable().convertRowIndexToModel(row);
			rows.add(pidTableModel.getRow(realRow));
		}
		
		return rows;
	}
	
	/**
	 * Maps model rows to sorted view indices and merges consecutive indices into ranges. For
	 * example, view indices {2, 3, 4, 7} give the ranges 2..4 and 7..7. Requested rows not found
	 * via PidFilterRow.equals are dropped. Each requested row is consumed at most once.
	 */
	private List<RowRange> toSelectionRanges(final List<PidFilterRow> rows) {
		final List<RowRange> toSelect = new LinkedList<>();
		
		// Works on a copy, so found rows can be removed without touching the caller's list; this
		// also lets each request match at most one table row.
		final List<PidFilterRow> positions = new LinkedList<>(rows);
		
		final SortedSet<Integer> converted = new TreeSet<>();
		RowRange rr = null;
		
		// Stops early once every requested row has been found.
		for (int row = 0; row < pidTableModel.getRowCount(); row++) {
			
			final Iterator<PidFilterRow> i = positions.iterator();
			while (i.hasNext()) {
				final PidFilterRow c = i.next();
				if (pidTableModel.getRow(row).equals(c)) {
					// The TreeSet sorts the view indices, so the merge below sees them in
					// ascending order.
					converted.add(view.getFilterTable().convertRowIndexToView(row));
					i.remove();
					break;
				}
			}
			if (positions.isEmpty()) {
				break;
			}
		}
		
		// A range grows while each index is one more than its last index; any gap starts a new
		// range.
		for (final int row : converted) {
			if (rr == null) {
				rr = new RowRange();
				rr.firstIndex = row;
				rr.lastIndex = row;
				toSelect.add(rr);
			} else if (rr.lastIndex == (row - 1)) {
				rr.lastIndex = row;
			} else {
				rr = new RowRange();
				rr.firstIndex = row;
				rr.lastIndex = row;
				toSelect.add(rr);
			}
		}
		return toSelect;
	}
	
	/**
	 * Shows the edit dialog for oldRow, or for a new entry when oldRow is null, and applies the
	 * result to unitModel. The dialog's parent is the nearest enclosing internal frame or frame;
	 * if there is none, the loop ends with null. A cancelled dialog returns null and nothing
	 * changes.
	 */
	private void editEntry(final PidFilterRow oldRow) {
		try {
			Component parent = view.getContentPanel();
			
			do {
				parent = parent.getParent();
			} while ((parent != null) && !((parent instanceof JInternalFrame) || (parent instanceof JFrame)));
			
			final PidFilter row = dialog.showDialog(isRemapAvailable(), inputIndices, oldRow, collectRowElements(), parent,
					preferencesService.isHexEditMode());
			
			if (row == null) {
				return;
			}
			
			// Nothing is written when an existing row comes back with the same input, mode and
			// PID, all compared by identity.
			if (!((oldRow != null) && (row.getInput() == oldRow.getInput()) && (row.getMode() == oldRow.getFilterMode()) && (row
					.getPid() == oldRow.getPid()))) {
				
				// The container belongs to the row's input as returned by the dialog, which may be
				// a new input.
				final PidConfigurationContainerBean cb = unitModel.findPidProcessingConfigurationBean(row.getInput())
						.getPidConfigurationContainerBean();
				
				final PidConfigurationBean bean = new PidConfigurationBean();
				bean.setFilterAction(row.getMode());
				bean.setPacketId(row.getPid());
				
				// When the input changed, the old entry (the selected row) is first removed from
				// its former input.
				if ((oldRow != null) && !oldRow.getInput().equals(row.getInput())) {
					deleteSelected();
				}
				
				// For an edited row with no remap PID, an unassigned row is simply deleted;
				// otherwise remapping is switched off and the changed PID set to null.
				if ((oldRow != null) && (row.getRemapPid() == null)) {
					if (oldRow.isUnassigned()) {
						deleteSelected();
						return;
					}
					
					bean.setChangedPacketId(row.getRemapPid());
					bean.setChangePacketId(ChangePId.FALSE);
				} else {
					// For a new row, remapping is turned on only when a remap PID was given.
					if (row.getRemapPid() == null) {
						bean.setChangePacketId(ChangePId.FALSE);
					} else {
						bean.setChangePacketId(ChangePId.TRUE);
						bean.setChangedPacketId(row.getRemapPid());
					}
				}
				
				// Tells refreshTable to recompute the already-passed markers once the write has
				// completed.
				pendingRefresh = true;
				cb.replacePidConfiguration(bean);
				
				// The entry's PID is passed, so the refreshed table selects it.
				applyUnitSettings(unitModel, row.getInput(), row.getPid());
				
			}
		} catch (final Exception e) {
			log.error("Unable to finish doBlockAction", e);
		}
		
	}
	
	/**
	 * Sets every selected row to BLOCK on its own input. A row without a configuration bean gets a
	 * new one for its PID; an existing bean loses its sticky stream type and user note.
	 * applyUnitSettings runs for each input of the unit, including inputs with no selected rows,
	 * and each call posts its own write.
	 */
	private void blockSelected() {
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						PidConfigurationBean bean = row.getService();
						if (bean == null) {
							bean = new PidConfigurationBean();
							bean.setPacketId(row.getPid());
							
						} else {
							bean.setStickyStreamType((StreamType) null);
							bean.setStickyUserNote((UserNote) null);
						}
						bean.setFilterAction(TsProcessingFilterAction.BLOCK);
						
						cb.replacePidConfiguration(bean);
					}
				}
				
				applyUnitSettings(unitModel, index);
			}
			
		} catch (final Exception e) {
			log.error("Unable to finish doBlockAction", e);
		}
	}
	
	/**
	 * Same flow as blockSelected, but sets PASS.
	 */
	private void passSelected() {
		
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						PidConfigurationBean bean = row.getService();
						
						if (bean == null) {
							bean = new PidConfigurationBean();
							bean.setPacketId(row.getPid());
						} else {
							bean.setStickyStreamType((StreamType) null);
							bean.setStickyUserNote((UserNote) null);
						}
						
						bean.setFilterAction(TsProcessingFilterAction.PASS);
						
						cb.replacePidConfiguration(bean);
					}
				}
				
				applyUnitSettings(unitModel, index);
			}
			
		} catch (final Exception e) {
			log.error("Unable to finish doPassAction", e);
		}
	}
	
	/**
	 * Removes the configuration entries of selected rows that have one and carry no remap entry.
	 * Rows with a remap keep their entry, and rows without an entry are skipped.
	 */
	private void consolidateSelected() {
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						PidConfigurationBean bean = row.getService();
						
						if ((bean != null) && !row.hasRemapEntry()) {
							cb.removePidConfiguration(bean);
						}
					}
				}
				applyUnitSettings(unitModel, index);
			}
		} catch (final Exception e) {
			log.error("Unable to finish doBlockAction", e);
		}
	}
	
	/**
	 * Same flow as blockSelected, but sets each row back to the DEFAULT filter action.
	 */
	private void resetSelected() {
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						PidConfigurationBean bean = row.getService();
						
						if (bean == null) {
							bean = new PidConfigurationBean();
							bean.setPacketId(row.getPid());
						} else {
							bean.setStickyStreamType((StreamType) null);
							bean.setStickyUserNote((UserNote) null);
						}
						
						bean.setFilterAction(TsProcessingFilterAction.DEFAULT);
						
						cb.replacePidConfiguration(bean);
					}
				}
				
				applyUnitSettings(unitModel, index);
			}
			
		} catch (final Exception e) {
			log.error("Unable to finish doBlockAction", e);
		}
		
	}
	
	/**
	 * Removes each selected row's configuration bean from its input's container, then writes every
	 * input back.
	 */
	private void deleteSelected() {
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						cb.removePidConfiguration(row.getService());
					}
				}
				
				applyUnitSettings(unitModel, index);
			}
		} catch (final Exception e) {
			log.error("Unable to finish doDeleteAction", e);
		}
	}
	
	/**
	 * Swaps BLOCK and PASS for selected rows that have a bean; any other action becomes DEFAULT.
	 * Rows without a bean are skipped, and their input is still written back.
	 */
	private void invertSelected() {
		final List<PidFilterRow> selected = selectedEntries();
		
		if (selected.isEmpty()) {
			return;
		}
		
		try {
			for (final PidProcessingConfigurationBean pb : unitModel.getPidProcessingConfigurationBeans()) {
				final InputOutputIndex index = pb.getInputIndex();
				
				final PidConfigurationContainerBean cb = pb.getPidConfigurationContainerBean();
				
				for (final PidFilterRow row : selected) {
					if (row.getInput().equals(index)) {
						final PidConfigurationBean bean = row.getService();
						
						if (bean != null) {
							bean.setStickyStreamType((StreamType) null);
							bean.setStickyUserNote((UserNote) null);
							
							switch (bean.getFilterAction()) {
							case BLOCK:
								
								bean.setFilterAction(TsProcessingFilterAction.PASS);
								
								break;
							
							case PASS:
								bean.setFilterAction(TsProcessingFilterAction.BLOCK);
								break;
							
							default:
								bean.setFilterAction(TsProcessingFilterAction.DEFAULT);
								break;
							}
							
							cb.replacePidConfiguration(bean);
						}
					}
				}
				
				applyUnitSettings(unitModel, index);
			}
		} catch (final Exception e) {
			log.error("Unable to finish doInvertAction", e);
		}
	}
	
	/**
	 * Handles a hex edit mode change by redrawing the cells and resetting the ID column headers.
	 */
	@Override
	public void fieldChanged(final HexEditModeConfigurationChangedEvent evt) {
		updateColumnHeaders();
	}
	
	/**
	 * Applies one poll result, and only while the panel is showing. The record for this unit is
	 * found by equality with a bean carrying only ownerUnit's index; if several match, the last
	 * wins. A missing section for any input ends the process through exitOnMissingPolling, except
	 * a missing ID mapping counter, which counts as 0.
	 */
	@Override
	public void setParameters(final List<CopyableBean<?>> records) {
		if (view.isPanelShowing()) {
			// Keeps onShow from recomputing markers while this method runs.
			updating = true;
			final TransportStreamProcessingStatusBean ref = new TransportStreamProcessingStatusBean();
			ref.setComponentIndex(ownerUnit);
			
			TransportStreamProcessingStatusBean bean = null;
			
			for (final CopyableBean<?> record : records) {
				if (record.equals(ref)) {
					bean = (TransportStreamProcessingStatusBean) record;
				}
			}
			
			// A fixed index, used only to name the missing parameters when no record matched.
			final InputOutputIndex selected = new InputOutputIndex("0");
			
			final List<InputOutputIndex> poll = new LinkedList<>();
			
			if (bean == null) {
				// No status bean for this unit: report the missing polling parameters and terminate
				exitOnMissingPolling(selected);
			}
			
			final BasicStatusBean basic = bean.getBasicStatusBean();
			
			InputOutputIndex mainInput = null;
			
			// The main input is known only when the device flags it as present; otherwise no row
			// is marked active.
			if ((basic != null) && MainInputIndexPresent.TRUE.equals(basic.getMainInputIndexPresent())) {
				mainInput = basic.getMainInputIndex();
			}
			
			for (final TransportStreamInformationBean ti : bean.getInputTransportStreamInformationBeans()) {
				// Both states start as FAILURE and keep that value unless SI table states arrive
				// for the input.
				TsProcessingSubtableState sdtState = TsProcessingSubtableState.FAILURE;
				TsProcessingSubtableState mappedsdtState = TsProcessingSubtableState.FAILURE;
				
				final InputOutputIndex input = ti.getIndex();
				poll.add(input);
				
				if (bean.findInputSiTableStatesBean(input) != null) {
					final SiTableStatesBean bb = bean.findInputSiTableStatesBean(input);
					sdtState = bb.getSdtActualState();
					// The status table's state column receives the PAT state, and its alternate
					// state receives the SDT actual state.
					mappedsdtState = bb.getPatState();
					
				} else {
					exitOnMissingPolling(input);
				}
				
				if (bean.getChangeCountersBean() != null) {
					
					// The information change counter is required; the automatic ID mapping counter
					// is optional.
					final TransportStreamInformationChangeCountersBean mcb = bean.getChangeCountersBean().findInputInfo(input);
					if (mcb != null) {
						infoChangeCounters.put(input, mcb.getTotal());
					} else {
						exitOnMissingPolling(input);
					}
					
					final TransportStreamInformationChangeCountersBean mcb2 = bean.getChangeCountersBean().findAutomaticIdMapping(input);
					if (mcb2 != null) {
						idMappingCounters.put(input, mcb2.getTotal());
					} else {
						idMappingCounters.put(input, new ChangeCounter(Integer.valueOf(0)));
					}
					
				} else {
					exitOnMissingPolling(input);
				}
				
				boolean modeChanged = false;
				final TransportStreamStatusBean ob = bean.findInputTransportStreamStatusBean(input);
				if ((ob != null) && (ob.getTransportStreamBasicStatusBean() != null)) {
					presenceStates.put(input, ob.getTransportStreamBasicStatusBean().getTransportStreamPresent());
					modeChanged = !presenceStates.get(input).equals(presenceStatesPrevious == null ? null : presenceStatesPrevious.get(input));
				} else {
					exitOnMissingPolling(input);
				}
				
				final TransportStreamInformationBean info = bean.findInputTransportStreamInformationBean(input);
				if (info != null) {
					final TransportStreamBasicInformationBean bi = info.getTransportStreamBasicInformationBean();
					
					if (bi != null) {
						
						// An ID is kept only when its present flag is TRUE; otherwise null is
						// stored. A null later leaves the snapshot unconfigured and drops that ID
						// from the mismatch check.
						transportStreamIds.put(input, DataPresentFlag.TRUE.equals(bi.getTransportStreamIdPresent()) ? bi
								.getTransportStreamId() : null);
						
						originalNetworkIds.put(input, DataPresentFlag.TRUE.equals(bi.getOriginalNetworkIdPresent()) ? bi
								.getOriginalNetworkId() : null);
						
						bi.getServiceInformationPresent();
					} else {
						exitOnMissingPolling(input);
					}
				} else {
					exitOnMissingPolling(input);
				}
				
				// mainInput is true only for the input equal to the reported main input index.
				updateTransportStreamStatus(presenceStates.get(input), sdtState, mappedsdtState, originalNetworkIds.get(input),
						transportStreamIds.get(input), input, input.equals(mainInput));
				
			}
			
			if (poll != null) {
				// The set is replaced by a new set, so readers never see it half cleared.
				// Being a TreeSet, the inputs stay sorted and duplicates collapse.
				inputIndices = new TreeSet<>(poll);
			}
			
			// Recomputes the markers once after an edit, without restoring the selection.
			if (pendingRefresh) {
				markAlreadyPassed(false);
				pendingRefresh = false;
			}
			updating = false;
		}
	}
	
	/**
	 * Redraws all rows of both tables and resets the header text of the ID columns from each
	 * model's current column name. The row-count checks prevent firing an update for the range 0
	 * to -1 on an empty model.
	 */
	protected void updateColumnHeaders() {
		
		final JXTable tsTable = view.getTsTable();
		if ((tsTable != null) && (muxerTableModel != null)) {
			if (muxerTableModel.getRowCount() > 0) {
				muxerTableModel.fireTableRowsUpdated(0, muxerTableModel.getRowCount() - 1);
			}
			
			// Header text is taken from the model by column index, and the table column is located
			// by its key.
			tsTable.getColumnExt(Column.ONID.getKey()).setHeaderValue(muxerTableModel.getColumnName(Column.ONID.getIndex()));
			tsTable.getColumnExt(Column.TSID.getKey()).setHeaderValue(muxerTableModel.getColumnName(Column.TSID.getIndex()));
		}
		
		final JXTable infoTable = view.getFilterTable();
		if ((infoTable != null) && (pidTableModel != null)) {
			if (pidTableModel.getRowCount() > 0) {
				pidTableModel.fireTableRowsUpdated(0, pidTableModel.getRowCount() - 1);
			}
			infoTable.getColumnExt(ColumnType.PID.getConstantName()).setHeaderValue(
					pidTableModel.getColumnName(ColumnType.PID.getIndex()));
			infoTable.getColumnExt(ColumnType.PIDREMAP.getConstantName()).setHeaderValue(
					pidTableModel.getColumnName(ColumnType.PIDREMAP.getIndex()));
			
		}
	}
	
	/**
	 * Builds probe rows from only PID and input. Matching relies on PidFilterRow.equals finding the real
	 * table rows from these two values.
	 */
	private List<RowRange> rangesForEntries(final InputOutputIndex input, final PacketId... pids) {
		final List<PidFilterRow> toSelect = new LinkedList<>();
		
		for (final PacketId p : pids) {
			toSelect.add(new PidFilterRow(p, input));
		}
		return toSelectionRanges(toSelect);
	}
	
	/**
	 * Lists the PID each row shows, taking the remap PID where one is set. For rows with PIDs 100
	 * and 200, where 200 is remapped to 300, the result is 100, 300. The list is passed to the
	 * edit dialog.
	 */
	private List<PacketId> collectRowElements() {
		final List<PacketId> pids = new LinkedList<>();
		
		for (int row = 0; row < pidTableModel.getRowCount(); row++) {
			final PidFilterRow r = pidTableModel.getRow(row);
			if (r.getRemapPid() != null) {
				pids.add(r.getRemapPid());
			} else {
				pids.add(r.getPid());
			}
			
		}
		return pids;
	}
	
	/**
	 * Updates the filter table on the event dispatch thread, waiting when called from any other
	 * thread. A non-null services list refreshes the already-passed data for input, and a non-null
	 * entries list replaces the PID information. The selection is then either restored or set to
	 * the given pids on input, and the view scrolls to the first selected range.
	 */
	private void refreshTable(final List<PidInformationBean> entries, final List<PidConfigurationBean> services,
			final InputOutputIndex input, final PacketId... pids) {
		final Runnable doRun = new Runnable() {
			@Override
			public void run() {
				
				// Captured before the model changes, because selectedEntries reads view indices
				// that the update may shift.
				final List<PidFilterRow> rows = selectedEntries();
				
				if (services != null) {
					pidTableModel.updateAlreadyPassed(services, input);
				}
				
				if (entries != null) {
					pidTableModel.setEntries(entries);
				}
				
				view.getFilterTable().getSelectionModel().clearSelection();
				
				List<RowRange> ranges = null;
				
				// With no pids, the previous selection is kept. With pids, they replace it, which
				// is how an entry just edited becomes selected.
				if (pids.length == 0) {
					ranges = toSelectionRanges(rows);
					if (ranges != null) {
						for (final RowRange rr : ranges) {
							view.getFilterTable().getSelectionModel().addSelectionInterval(rr.firstIndex, rr.lastIndex);
						}
					}
					
				} else {
					ranges = rangesForEntries(input, pids);
					if (ranges != null) {
						for (final RowRange rr : ranges) {
							view.getFilterTable().getSelectionModel().addSelectionInterval(rr.firstIndex, rr.lastIndex);
						}
					}
					
				}
				
				// Scrolls only when something was selected; the rectangle is the first-column cell
				// of the topmost selected row, since the ranges are ascending.
				if ((ranges != null) && !ranges.isEmpty()) {
					view.getFilterTable().scrollRectToVisible(
							new Rectangle(view.getFilterTable().getCellRect(ranges.iterator().next().firstIndex, 0, true)));
				}
				// Markers are recomputed, and the selection restored, only after a write (null
				// entries) with an edit pending; setParameters clears pendingRefresh itself.
				if (pendingRefresh && (entries == null)) {
					markAlreadyPassed(true);
				}
			}
		};
		
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(doRun);
			} catch (final InvocationTargetException e) {
				log.error("Controller.updateTableModel(...): ", e);
			} catch (final InterruptedException e) {
				log.error("Controller.updateTableModel(...): ", e);
			}
		} else {
			doRun.run();
		}
	}
	
	/**
	 * Writes one input's status into the status table and re-evaluates the ID mismatch warning, on
	 * the event dispatch thread and waiting when called from any other thread. An input without a
	 * row gets a new row through setRows. An existing row has only its changed fields set, and is
	 * marked active when it is the main input.
	 */
	private void updateTransportStreamStatus(final TransportStreamPresent presence, final TsProcessingSubtableState sdtState,
			final TsProcessingSubtableState patState, final NetworkId originalNetworkId, final TransportStreamId transportStreamId,
			final InputOutputIndex input, final boolean mainInput) {
		final Runnable doRun = new Runnable() {
			@Override
			public void run() {
				
				// Looks up the row for input in the table's current model.
				final Row2 row = ((PidFilterTableModel2) view.getTsTable().getModel()).findRow(input);
				
				if (row == null) {
					
					// A new row takes every value as given, including the null states that
					// initializeUnits passes.
					final Row2 value = new Row2(input, presence, sdtState, patState, transportStreamId, originalNetworkId, mainInput);
					
					final List<Row2> rows = new LinkedList<>();
					rows.add(value);
					
					muxerTableModel.setRows(rows);
					
				} else {
					// Each field is set only when it differs from the new value; a null field is
					// always set.
					if ((row.getOnid() == null) || !row.getOnid().equals(originalNetworkId)) {
						row.setOnid(originalNetworkId);
					}
					if ((row.getAltState() == null) || !row.getAltState().equals(sdtState)) {
						row.setAltState(sdtState);
					}
					if ((row.getState() == null) || !row.getState().equals(patState)) {
						row.setState(patState);
					}
					if ((row.getTsid() == null) || !row.getTsid().equals(transportStreamId)) {
						row.setTsid(transportStreamId);
					}
					if ((row.getStatus() == null) || !row.getStatus().equals(presence)) {
						row.setStatus(presence);
					}
					// Active is reset on every call, so an input that is no longer the main input
					// loses its mark.
					row.setActive(mainInput);
					
					view.getTsTable().repaint();
					
				}
				
				// A mismatch needs a configured snapshot, at least one PID entry on the input, and
				// a polled ID that is non-null and differs from the snapshot. Example: snapshot
				// ONID 1, polled ONID 2 and one PID entry give true; a null polled ONID never
				// counts.
				final TsIdOnIdSnapshotBean setter = unitModel.findPidProcessingConfigurationBean(input).getTsIdOnIdSnapshotBean();
				
				if (DataPresentFlag.TRUE.equals(setter.getConfigured())
						&& (((originalNetworkId != null) && !setter.getOriginalNetworkId().equals(originalNetworkId)) || ((transportStreamId != null) && !setter
								.getTransportStreamId().equals(transportStreamId)))
						&& !unitModel.findPidProcessingConfigurationBean(input).getPidConfigurationContainerBean()
								.getPidConfigurationBeans().isEmpty()) {
					idMismatches.put(input, true);
				} else {
					idMismatches.put(input, false);
				}
				
				// The warning covers all inputs: it stays up while any input has a mismatch.
				if (idMismatches.containsValue(true)) {
					view.showWarning();
				} else {
					view.hideWarning();
				}
			}
		};
		
		if (!SwingUtilities.isEventDispatchThread()) {
			try {
				SwingUtilities.invokeAndWait(doRun);
			} catch (final InvocationTargetException e) {
				log.error("Controller.updateTransportStreamStatusInformation(...): ", e);
			} catch (final InterruptedException e) {
				log.error("Controller.updateTransportStreamStatusInformation(...): ", e);
			}
		} else {
			doRun.run();
		}
	}
	
	/**
	 * Logs the keys of the nine polling parameters of input and terminates the JVM with status -1,
	 * so callers never continue past it. The keys come from the caches that
	 * ensureAllPollingParameters fills.
	 */
	private void exitOnMissingPolling(final InputOutputIndex input) {
		log.fatal("Required Polling data not configured!!");
		log.fatal("You have to configure at least the following polling parameters:");
		log.fatal("  " + infoChangeCounterParameters.get(input).getKey());
		log.fatal("  " + statusChangeCounterParameters.get(input).getKey());
		log.fatal("  " + transportStreamPresentParameters.get(input).getKey());
		log.fatal("  " + originalNetworkIdParameters.get(input).getKey());
		log.fatal("  " + originalNetworkIdPresentParameters.get(input).getKey());
		log.fatal("  " + transportStreamIdParameters.get(input).getKey());
		log.fatal("  " + transportStreamIdPresentParameters.get(input).getKey());
		log.fatal("  " + serviceInformationPresentParameters.get(input).getKey());
		log.fatal("  " + sdtActualStateParameters.get(input).getKey());
		
		System.exit(-1);
	}
	
	/**
	 * Resolves the nine polling parameters of one input in a fixed order. The && chain stops at
	 * the first missing one, so only the first gap is logged.
	 */
	private boolean ensureAllPollingParameters(final InputOutputIndex input) {
		boolean result = true;
		
		result = ensureInfoChangeCounterParameter(input);
		result = result && ensureStatusChangeCounterParameter(input);
		result = result && ensureTransportStreamPresentParameter(input);
		result = result && ensureTransportStreamIdPresentParameter(input);
		result = result && ensureTransportStreamIdParameter(input);
		result = result && ensureOriginalNetworkIdPresentParameter(input);
		result = result && ensureOriginalNetworkIdParameter(input);
		result = result && ensureServiceInformationPresentParameter(input);
		result = result && ensureSdtActualStateParameter(input);
		
		return result;
		
	}
	
	/**
	 * The non-short-circuit & evaluates both groups, so a gap in the polling group does not hide a
	 * gap in the configuration group. If either group reports a gap, the process exits.
	 */
	private void requireParameters(final InputOutputIndex input) {
		
		if (!(ensureAllPollingParameters(input) & ensureAllParameters(input))) {
			log.fatal("To get controller running you have to configure the parameters listed above!!! The application will be terminated right now!!!");
			System.exit(-1);
		}
	}
	
	/**
	 * Meaningful only after the inputs are collected. One input gives false, which hides the input
	 * columns and keeps the single-input persistence keys.
	 */
	private Boolean hasMultipleInputs() {
		return inputIndices.size() > 1;
	}
	
	/**
	 * A null threshold means no remapping. Firmware version 0 counts as available; otherwise the
	 * version must reach the threshold. Example: threshold 3.0 with version 2 gives false, and
	 * with version 3 gives true.
	 */
	private Boolean isRemapAvailable() {
		Boolean available = false;
		if (threshold != null) {
			available = getFramework().getFirmwareVersion() == 0 ? true : getFramework().getFirmwareVersion() >= threshold;
		}
		return available;
	}
	
	/**
	 * Runs after injection because the models, panel and dialog all need the preferences service.
	 * inputIndices is created here, and every method that counts or fills inputs depends on it.
	 */
	@PostConstruct
	protected void postConstruct() {
		actionListener = new ActionHandler();
		pidTableModel = new PidFilterTableModel(preferencesService);
		muxerTableModel = new PidFilterTableModel2(preferencesService);
		view = new PidFilterPanel(preferencesService);
		view.setFilterModel(pidTableModel);
		view.setTsModel(muxerTableModel);
		// The dialog is parented to the application's main frame instance.
		dialog = new PidFilterDialog(USW800Frame.getInstance());
		
		inputIndices = new TreeSet<>();
		
		buildPollRequest();
	}
	
	/**
	 * Builds a status request for ownerUnit with one empty sub-bean in each section. The sections
	 * are information and status change counters, stream information with basic info plus one
	 * service PID and one other PID entry, stream status with one present PID, one automatic ID
	 * mapping and SI table states. No sub-bean gets an index.
	 */
	private final void buildPollRequest() {
		pollRequest = new TransportStreamProcessingStatusBean();
		pollRequest.setComponentIndex(ownerUnit);
		
		final ChangeCountersBean ccb = new ChangeCountersBean();
		final TransportStreamInformationChangeCountersBean tccb = new TransportStreamInformationChangeCountersBean();
		ccb.addInputInfo(tccb);
		final TransportStreamStatusChangeCountersBean tssb = new TransportStreamStatusChangeCountersBean();
		ccb.addInputStatus(tssb);
		
		pollRequest.setChangeCountersBean(ccb);
		
		final TransportStreamInformationBean tb = new TransportStreamInformationBean();
		tb.setTransportStreamBasicInformationBean(new TransportStreamBasicInformationBean());
		tb.addServicePidInformationBean(new ServicePidInformationBean());
		tb.addOtherPidInformationBean(new PidInformationBean());
		pollRequest.addInputTransportStreamInformationBean(tb);
		
		final TransportStreamStatusBean st = new TransportStreamStatusBean();
		final PidStatusBean psb = new PidStatusBean();
		st.addPresentPid(psb);
		pollRequest.addInputTransportStreamStatusBean(st);
		
		final IdMappingsBean imb = new IdMappingsBean();
		final List<IdMappingsBean> mapping = new LinkedList<>();
		
		mapping.add(imb);
		
		pollRequest.setAutomaticIdMappingBeans(mapping);
		
		final SiTableStatesBean ssb = new SiTableStatesBean();
		pollRequest.addInputSiTableStatesBean(ssb);
		
	}
	
	/**
	 * Resolves, once per input, the device parameter that holds the snapshot's configured flag. A
	 * request for ownerUnit is filled with only this field for the input, converted to parameter
	 * names, and its first name is looked up in the unit. A failed lookup caches null, logs the
	 * expected parameter declaration and returns false, so a later call tries again.
	 */
	private boolean ensureSnapshotConfiguredParameter(final InputOutputIndex index) {
		if (snapshotConfiguredParameters.get(index) == null) {
			final TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
			request.setComponentIndex(ownerUnit);
			
			final PidProcessingConfigurationBean pids = new PidProcessingConfigurationBean();
			pids.setInputIndex(index);
			request.addPidProcessingConfigurationBean(pids);
			
			final TsIdOnIdSnapshotBean snap = new TsIdOnIdSnapshotBean();
			snap.setConfigured(DataPresentFlag.FALSE);
			pids.setTsIdOnIdSnapshotBean(snap);
			
			// The request holds a single field besides its keys, so the first generated name is
			// taken as the parameter's name.
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			snapshotConfiguredParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (snapshotConfiguredParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the snapshot's original network ID of the input.
	 */
	private boolean ensureOnIdSnapshotParameter(final InputOutputIndex index) {
		if (onIdSnapshotParameters.get(index) == null) {
			final TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
			request.setComponentIndex(ownerUnit);
			
			final PidProcessingConfigurationBean pids = new PidProcessingConfigurationBean();
			pids.setInputIndex(index);
			request.addPidProcessingConfigurationBean(pids);
			
			final TsIdOnIdSnapshotBean snap = new TsIdOnIdSnapshotBean();
			snap.setOriginalNetworkId(new NetworkId("0"));
			pids.setTsIdOnIdSnapshotBean(snap);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			onIdSnapshotParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (onIdSnapshotParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's PID configuration list; the request carries only an
	 * empty container.
	 */
	private boolean ensurePidConfigurationParameter(final InputOutputIndex index) {
		if (pidConfigurationParameters.get(index) == null) {
			final TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
			request.setComponentIndex(ownerUnit);
			
			final PidProcessingConfigurationBean pids = new PidProcessingConfigurationBean();
			pids.setInputIndex(index);
			request.addPidProcessingConfigurationBean(pids);
			
			final PidConfigurationContainerBean ppcb = new PidConfigurationContainerBean();
			
			pids.setPidConfigurationContainerBean(ppcb);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			pidConfigurationParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (pidConfigurationParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Raw\" />");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the snapshot's transport stream ID of the input.
	 */
	private boolean ensureTsIdSnapshotParameter(final InputOutputIndex index) {
		if (tsIdSnapshotParameters.get(index) == null) {
			final TsProcessingConfigurationBean request = new TsProcessingConfigurationBean();
			request.setComponentIndex(ownerUnit);
			
			final PidProcessingConfigurationBean pids = new PidProcessingConfigurationBean();
			pids.setInputIndex(index);
			request.addPidProcessingConfigurationBean(pids);
			
			final TsIdOnIdSnapshotBean snap = new TsIdOnIdSnapshotBean();
			snap.setTransportStreamId(new TransportStreamId("0"));
			pids.setTsIdOnIdSnapshotBean(snap);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			tsIdSnapshotParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (tsIdSnapshotParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme on the status side, for the polled original network ID of the input.
	 */
	private boolean ensureOriginalNetworkIdParameter(final InputOutputIndex index) {
		if (originalNetworkIdParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamInformationBean ref = new TransportStreamInformationBean();
			ref.setIndex(index);
			final TransportStreamBasicInformationBean ti = new TransportStreamBasicInformationBean();
			ti.setOriginalNetworkId(new NetworkId("0"));
			ref.setTransportStreamBasicInformationBean(ti);
			
			request.addInputTransportStreamInformationBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			originalNetworkIdParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (originalNetworkIdParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the flag that tells whether the polled original network ID is
	 * present.
	 */
	private boolean ensureOriginalNetworkIdPresentParameter(final InputOutputIndex index) {
		if (originalNetworkIdPresentParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamInformationBean ref = new TransportStreamInformationBean();
			ref.setIndex(index);
			final TransportStreamBasicInformationBean ti = new TransportStreamBasicInformationBean();
			ti.setOriginalNetworkIdPresent(DataPresentFlag.FALSE);
			ref.setTransportStreamBasicInformationBean(ti);
			
			request.addInputTransportStreamInformationBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			originalNetworkIdPresentParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (originalNetworkIdPresentParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's information change counter; the request sets only the
	 * counter total, to -1.
	 */
	private boolean ensureInfoChangeCounterParameter(final InputOutputIndex selected) {
		if (infoChangeCounterParameters.get(selected) == null) {
			final TransportStreamProcessingStatusBean ref = new TransportStreamProcessingStatusBean();
			ref.setComponentIndex(ownerUnit);
			final ChangeCountersBean changeCounters = new ChangeCountersBean();
			final TransportStreamInformationChangeCountersBean tccb = new TransportStreamInformationChangeCountersBean();
			tccb.setIndex(selected);
			tccb.setTotal(new ChangeCounter(Integer.valueOf(-1)));
			changeCounters.addInputInfo(tccb);
			
			ref.setChangeCountersBean(changeCounters);
			
			final String name = BeanConverter.convertAll(ref).keySet().iterator().next();
			
			infoChangeCounterParameters.put(selected, getFramework().getUnit().getElementByName(name));
			
			if (infoChangeCounterParameters.get(selected) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Raw\" DEFAULT=\"\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's status change counter; the request sets only the total,
	 * to -1.
	 */
	private boolean ensureStatusChangeCounterParameter(final InputOutputIndex selected) {
		if (statusChangeCounterParameters.get(selected) == null) {
			final TransportStreamProcessingStatusBean ref = new TransportStreamProcessingStatusBean();
			ref.setComponentIndex(ownerUnit);
			final ChangeCountersBean changeCounters = new ChangeCountersBean();
			final TransportStreamStatusChangeCountersBean tccb = new TransportStreamStatusChangeCountersBean();
			tccb.setIndex(selected);
			tccb.setTotal(new ChangeCounter(Integer.valueOf(-1)));
			changeCounters.addInputStatus(tccb);
			
			ref.setChangeCountersBean(changeCounters);
			
			final String name = BeanConverter.convertAll(ref).keySet().iterator().next();
			
			statusChangeCounterParameters.put(selected, getFramework().getUnit().getElementByName(name));
			
			if (statusChangeCounterParameters.get(selected) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Raw\" DEFAULT=\"\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's SDT actual state in the SI table states.
	 */
	private boolean ensureSdtActualStateParameter(final InputOutputIndex index) {
		if (sdtActualStateParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final SiTableStatesBean ti = new SiTableStatesBean();
			ti.setIndex(index);
			ti.setSdtActualState(TsProcessingSubtableState.NOTPRESENT);
			
			request.addInputSiTableStatesBean(ti);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			sdtActualStateParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (sdtActualStateParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's service information present flag.
	 */
	private boolean ensureServiceInformationPresentParameter(final InputOutputIndex index) {
		if (serviceInformationPresentParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamInformationBean ref = new TransportStreamInformationBean();
			ref.setIndex(index);
			final TransportStreamBasicInformationBean ti = new TransportStreamBasicInformationBean();
			ti.setServiceInformationPresent(DataPresentFlag.FALSE);
			ref.setTransportStreamBasicInformationBean(ti);
			
			request.addInputTransportStreamInformationBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			serviceInformationPresentParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (serviceInformationPresentParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the polled transport stream ID of the input.
	 */
	private boolean ensureTransportStreamIdParameter(final InputOutputIndex index) {
		if (transportStreamIdParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamInformationBean ref = new TransportStreamInformationBean();
			ref.setIndex(index);
			final TransportStreamBasicInformationBean ti = new TransportStreamBasicInformationBean();
			ti.setTransportStreamId(new TransportStreamId("0"));
			ref.setTransportStreamBasicInformationBean(ti);
			
			request.addInputTransportStreamInformationBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			transportStreamIdParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (transportStreamIdParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the flag that tells whether the polled transport stream ID is
	 * present.
	 */
	private boolean ensureTransportStreamIdPresentParameter(final InputOutputIndex index) {
		if (transportStreamIdPresentParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamInformationBean ref = new TransportStreamInformationBean();
			ref.setIndex(index);
			final TransportStreamBasicInformationBean ti = new TransportStreamBasicInformationBean();
			ti.setTransportStreamIdPresent(DataPresentFlag.FALSE);
			ref.setTransportStreamBasicInformationBean(ti);
			
			request.addInputTransportStreamInformationBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			transportStreamIdPresentParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (transportStreamIdPresentParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same lookup scheme, for the input's transport stream presence in its basic status.
	 */
	private boolean ensureTransportStreamPresentParameter(final InputOutputIndex index) {
		if (transportStreamPresentParameters.get(index) == null) {
			final TransportStreamProcessingStatusBean request = new TransportStreamProcessingStatusBean();
			request.setComponentIndex(ownerUnit);
			
			final TransportStreamStatusBean ref = new TransportStreamStatusBean();
			ref.setIndex(index);
			final TransportStreamBasicStatusBean ti = new TransportStreamBasicStatusBean();
			ti.setTransportStreamPresent(TransportStreamPresent.ABSENT);
			ref.setTransportStreamBasicStatusBean(ti);
			
			request.addInputTransportStreamStatusBean(ref);
			
			final String name = BeanConverter.convertAll(request).keySet().iterator().next();
			
			transportStreamPresentParameters.put(index, getFramework().getUnit().getElementByName(name));
			
			if (transportStreamPresentParameters.get(index) == null) {
				log.fatal("Unable to find Parameter:");
				log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + name + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
				return false;
			}
		}
		return true;
	}
}
