/*
 * Drives a pair of PID tables, one for input and one for output, for a single unit component,
 * keeping their models filled from the unit's polled status. On each setParameters call it reads a
 * change counter from the incoming beans. When that counter differs from the last one handled, it
 * reads fresh polling data and pushes the present input and output PID lists into the two models
 * on the Swing event thread, keeping the current selection. Selecting a row in one table selects
 * the same PID in the other. A hex-edit-mode event retitles the PID columns. postConstruct must
 * run before anything else: it builds the models, the view and the polling request that every
 * other method relies on.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus;

import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.a.a.bean.container.status.CamControllerStatusBean;
import de.zalbenex.usw800.a.a.bean.container.status.ChangeCountersBean;
import de.zalbenex.usw800.a.a.bean.container.status.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.status.beans.PidStatusBean;
import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.cam.pidstatus.Controller")
@Scope(value = "prototype")
@SuppressFBWarnings({ "CD_CIRCULAR_DEPENDENCY" })
public class Controller extends AbstractGuiControl implements PidTablesView.TableSelectionListener, GeneralPreferencesChangedEventHandler {
	/* Logger for this class. */
	private static final Logger logger = Logger.getLogger(Controller.class);

	// unit
	private volatile ComponentIndex module;

	// services
    @Inject
    private GeneralPreferences preferences;
	@Resource(name="HexEditModeConfigurationChangedEventChannel")
	private SubscribableChannel hexEditModeConfigurationChangedChannel;		

	// parameter request
	private volatile CamControllerStatusBean parameterRequest;

	// Key of the configuration parameter found by initParameter; it is printed when polling data
	// is missing.
	private volatile String pollingParameterName;

	private volatile PidTableModel inputModel;

	// Change counter of the last polling data loaded into the models; null forces the next
	// setParameters to fetch.
	private volatile ChangeCounter lastPid = null;

	private volatile String identifier;

	private volatile PidTableModel outputModel;

	private volatile UnitDialogApi units;

	// Built in postConstruct with an empty service container and empty counters, and sent to
	// readValue to request both PID lists.
	private volatile CamControllerStatusBean pollingRequest;

	/** Flag to prevent re-entrance. */
	private final AtomicBoolean selecting = new AtomicBoolean();

	// Created in postConstruct; release disposes it and sets it to null.
	private volatile PidTablesView view;

	/**
	 * Creates a new controller.
	 * 
	 * @param paramId
	 *            String containing a unit specific identifier.
	 * @param unitParent
	 *            the parent dialog.
	 * @param unitIndex
	 *            the index of the unit component
	 */
	public Controller(final String paramId, final UnitDialogApi unitParent, final ComponentIndex unitIndex) {
		// initialise fields
		units = unitParent;
		module = unitIndex;
		identifier = paramId;
	}

	@Override
	public void onCreate() {
	}

	// Searches model order by Row.equals, which compares only the PID. It returns the matching
	// view index so sorting is accounted for, or null if that PID is not in the input table.
	private Integer findInputRow(final PidTableModel.Row row) {
		for (int i = 0; i < this.inputModel.getRowCount(); i++) {
			if (inputModel.getRow(i).equals(row)) {
				return this.view.getInputTable().convertRowIndexToView(i);
			}
		}
		return null;
	}

	private Integer findOutputRow(final PidTableModel.Row row) {
		for (int i = 0; i < this.outputModel.getRowCount(); i++) {
			if (outputModel.getRow(i).equals(row)) {
				return this.view.getOutputTable().convertRowIndexToView(i);
			}
		}
		return null;
	}

	// Same scan as findInputRow/findOutputRow but for any model and table pair; a null row gives
	// null without scanning.
	private Integer findRowInTable(final PidTableModel.Row row, final PidTableModel model, final JTable table) {
		if (row == null) {
			return null;
		}

		for (int i = 0; i < model.getRowCount(); i++) {
			if (model.getRow(i).equals(row)) {
				return table.convertRowIndexToView(i);
			}
		}
		return null;
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Detaches all EventListeners from the view.
	 */
	private void detach() {
		// Undoes attach. attach also calls it, so the controller is unsubscribed before it
		// subscribes again.
		this.hexEditModeConfigurationChangedChannel.unsubscribe(this);
		view.removeSelectionListener(this);
	}

	// Detaches listeners, drops the unit reference and disposes the view. Nothing that uses the
	// view works after this call.
	public void release() {
		this.detach();

		units = null;

		if (view != null) {
			this.view.dispose();
			view = null;
		}

	}

	@Override
	protected void onHide() {
	}

	@Override
	protected void onShow() {
	}

	/** Updates the current view. */
	private void updateView() {
		// nothing for now
	}

	/**
	 * Attaches all EventListeners to this component.
	 */
	private void attach() {
		// Detaching first keeps repeated attach calls, as reload makes, from adding this
		// controller twice.
		detach();

		view.addSelectionListener(this);
		hexEditModeConfigurationChangedChannel.subscribe(this);
	}

	public PidTablesView.TablesPanel getView() {
		return view.getPanel();
	}

	/**
	 * Returns the parameter request.
	 * 
	 * @return Returns the parameterRequest.
	 */
	private CamControllerStatusBean getParameterRequest() {
		return parameterRequest;
	}

	/**
	 * Returns the units.
	 * 
	 * @return Returns the units.
	 */
	private UnitDialogApi getUnits() {
		return units;
	}

	// Converts the selected view row to a model index before reading the row, because the table
	// may be sorted; the result is null when nothing is selected.
	PidTableModel.Row getInputSelection() {
		final Integer inputRow = view.getSelectedInputRow();
		if (inputRow != null) {
			final int convertRowIndexToModel = view.getInputTable().convertRowIndexToModel(inputRow);
			return inputModel.getRow(convertRowIndexToModel);
		}
		return null;
	}

	PidTableModel.Row getOutputSelection() {
		final Integer outputRow = this.view.getSelectedOutputRow();
		if (outputRow != null) {
			int convertRowIndexToModel = view.getOutputTable().convertRowIndexToModel(outputRow);
			return outputModel.getRow(convertRowIndexToModel);
		}
		return null;
	}

	@Override
	public void fieldChanged(HexEditModeConfigurationChangedEvent event) {
		// Runs when the hex edit mode changes, so the PID column can switch between its hex and
		// decimal titles.
		this.updateHeaders();
	}

	/** Reloads the component to view fresh data. */
	public void reload() {
		// Listeners stay off while the models are reset, so selection changes made on this thread
		// do not go to selectionChanged. The finally block reattaches them even if restart exits
		// or throws.
		detach();
		try {
			clearTables();
			restart();
			refreshLater();
		} finally {
			attach();
		}
	}

	private void clearTables() {
		// Only enables the tables through the view; restart is what empties the rows.
		view.enableTables();
	}

	private boolean initParameter() {
		// Runs only until it succeeds: parameterRequest is assigned only on the success path, so a
		// failed lookup is retried on the next call.
		if (parameterRequest == null) {
			final CamControllerStatusBean statusBean = new CamControllerStatusBean();
			statusBean.setComponentIndex(this.module);

			final ChangeCountersBean changeCounters = new ChangeCountersBean();
			// A counter of -1 is filled in so the converter emits the counter's parameter name;
			// the first key of the converted map is then taken as the parameter to look up.
			changeCounters.setInputOutputPidChangeCounter(new ChangeCounter(Integer.valueOf(-1)));
			statusBean.setChangeCounters(changeCounters);

			String key = null;
			key = BeanConverter.convertAll(statusBean).keySet().iterator().next();

			final ConfigParameter parameter = getUnits().getUnit().getElementByName(key);
			if (parameter == null) {
				logger.fatal("Unable to find Parameter:");
				// Logs the configuration entry that would declare the missing parameter.
				logger.fatal("<COMPACTPLUSPARAMETER NAME=\"" + key + "\" TYPE=\"Integer\" DEFAULT=\"\"/>");
				return false;
			}
			pollingParameterName = parameter.getKey();
			this.parameterRequest = statusBean;
		}
		return true;
	}

	private void restart() {
		// Clearing lastPid makes the next polled counter differ from it, so setParameters fetches
		// fresh lists.
		this.lastPid = null;
		this.checkConfigured();

		// Empty lists make updateModels clear both tables until polling data arrives.
		this.updateModels(new ArrayList<PidStatusBean>(), new ArrayList<PidStatusBean>());
	}

	private void checkConfigured() {
		if (!this.isConfigured()) {
			logger.fatal("To get controller running you have to configure the parameters listed above!!! The application will be terminated right now!!!");
			// A missing parameter is treated as fatal and ends the JVM with status -1.
			System.exit(-1);
		}

	}

	private final void buildPollingRequest() {
		this.pollingRequest = new CamControllerStatusBean();
		this.pollingRequest.setComponentIndex(this.module);
		this.pollingRequest.setServiceContainer(new ServiceConfigurationContainerBean());
		this.pollingRequest.setChangeCounters(new ChangeCountersBean());
	}

	private boolean isConfigured() {
		if (!this.initParameter()) {
			return false;
		}
		return true;
	}

	private void abortMissingPolling() {
		logger.fatal("Required Polling data not configured!!");
		logger.fatal("You have to configure at least the following polling parameters:");
		logger.fatal("  " + this.pollingParameterName);
		System.exit(-1);
	}

	private CamControllerStatusBean fetchPollingData() {
		// Synchronous read against the unit using pollingRequest; setParameters treats a null
		// result as no data delivered.
		return (CamControllerStatusBean) this.getUnits().readValue(true, this.pollingRequest);
	}

	@PostConstruct
	protected void postConstruct() {
		// Each table gets its own model, and both share the preferences so titles follow the hex
		// edit mode.
		this.inputModel = new PidTableModel(preferences);
		this.outputModel = new PidTableModel(preferences);

		this.view = new PidTablesView(preferences);
		this.view.configureTables(inputModel, outputModel);

		this.buildPollingRequest();
	}

	// ************************************************************************
	// implementation of TableSelectionListener
	// ************************************************************************

	/** {@inheritDoc} */
	@Override
	public void selectionChanged(final PidTablesView.TableType tableType) {
		// Selecting rows in the other table fires this listener again. The flag makes that nested
		// call a no-op, so the two tables do not keep triggering each other.
		if (this.selecting.compareAndSet(false, true)) {
			try {
				switch (tableType) {
				case INPUT:
					// The other table's selection is cleared first, so it is left with no
					// selection when the PID is not present there.
					this.view.getOutputTable().getSelectionModel().clearSelection();
					final PidTableModel.Row row = getInputSelection();
					if (row != null) {
						final Integer integer = findOutputRow(row);
						if (integer != null) {
							this.view.getOutputTable().getSelectionModel().setSelectionInterval(integer, integer);
							// Scrolls to column 1, the PID column, of the matched row.
							this.view.getOutputTable().scrollCellToVisible(integer, 1);
						}
					}

					break;
				// Every table type other than INPUT is handled as the output table.
				default:
					this.view.getInputTable().getSelectionModel().clearSelection();
					final PidTableModel.Row row2 = getOutputSelection();
					if (row2 != null) {
						final Integer integer = findInputRow(row2);
						if (integer != null) {
							this.view.getInputTable().getSelectionModel().setSelectionInterval(integer, integer);
							this.view.getInputTable().scrollCellToVisible(integer, 1);
						}
					}
				}
			} finally {
				this.selecting.compareAndSet(true, false);
			}
		}
	}

	private void refreshLater() {
		if (EventQueue.isDispatchThread()) {
			updateView();
		} else {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateView();
				}
			});
		}
	}

	@Override
	public void setParameters(final List<CopyableBean<?>> beans) {

		// Polling work is skipped while the tables are not showing.
		if (this.view.isTablesShowing()) {
			final ObjectCache cache = new ObjectCache();
			for (final CopyableBean<?> bean : beans) {
				cache.merge(bean);
			}

			ChangeCounter changeCounter = null;
			// Merges all incoming beans into one cache, then finds the bean that matches the
			// lookup request for this component.
			final CamControllerStatusBean statusBean = cache.find(getParameterRequest());

			if (statusBean == null) {
				// abortMissingPolling ends the JVM, so the code after it runs only when a bean and
				// its counter were found.
				this.abortMissingPolling();
			}
			if (statusBean.getChangeCounters() != null) {
				final ChangeCountersBean changeCounters = statusBean.getChangeCounters();

				if (changeCounters != null && changeCounters.getInputOutputPidChangeCounter() != null) {
					changeCounter = changeCounters.getInputOutputPidChangeCounter();
				} else {
					this.abortMissingPolling();
				}
			} else {
				this.abortMissingPolling();
			}

			// Example: after restart lastPid is null, so a counter of 5 triggers a fetch; a later
			// 5 matches and nothing is fetched; a 6 fetches again.
			if (!changeCounter.equals(this.lastPid)) {
				final CamControllerStatusBean pollingBean = this.fetchPollingData();
				if (pollingBean != null) {
					// lastPid is taken from the polling response, not from the cache, so it
					// matches the lists actually loaded.
					this.lastPid = pollingBean.getChangeCounters().getInputOutputPidChangeCounter();
					this.updateModels(pollingBean.getServiceContainer().getPresentInputPids(), pollingBean.getServiceContainer().getPresentOutputPids());
				}
				else {
					logger.fatal("Unable to receive polling data!! Module does not deliver the required data!!");
				}
			}
		}
	}

	// On the event thread this runs at once; from other threads it is queued with invokeLater. A
	// null list leaves that model as it is.
	private void updateModels(final List<PidStatusBean> inputs, final List<PidStatusBean> outputs) {

		final Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// preserve selection
				final PidTableModel.Row selectedInput = getInputSelection();
				final PidTableModel.Row selectedOutput = getOutputSelection();

				if (inputs != null) {
					Controller.this.inputModel.updateRows(inputs);
				}

				if (outputs != null) {
					Controller.this.outputModel.updateRows(outputs);
				}

				// restore selection
				final Integer inputRow = findRowInTable(selectedInput, inputModel, Controller.this.view.getInputTable());
				final Integer outputRow = findRowInTable(selectedOutput, outputModel, Controller.this.view.getOutputTable());

				Controller.this.view.getInputTable().getSelectionModel().clearSelection();
				Controller.this.view.getOutputTable().getSelectionModel().clearSelection();
				// At most one table gets a selection back, and the input table wins when both had
				// one.
				if (inputRow != null) {
					Controller.this.view.getInputTable().getSelectionModel().addSelectionInterval(inputRow, inputRow);
				} else if (outputRow != null) {
					Controller.this.view.getOutputTable().getSelectionModel().addSelectionInterval(outputRow, outputRow);
				}
			}

		};

		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(runnable);
		} else {
			runnable.run();
		}
	}

	protected void updateHeaders() {
		final JXTable table = this.view.getInputTable();
		if (table != null && this.inputModel != null) {
			// Empty models are skipped because a 0 to -1 update range is not valid. Otherwise
			// every row is marked updated so all cells repaint after a mode change.
			if (inputModel.getRowCount() > 0) {
				inputModel.fireTableRowsUpdated(0, inputModel.getRowCount() - 1);
			}
			// Finds the column by its key, PID, and takes the header from getColumnName, which
			// chooses the hex or decimal title.
			table.getColumnExt(PidTableModel.Column.PID.getKey()).setHeaderValue(inputModel.getColumnName(PidTableModel.Column.PID.getIndex()));
		}
		final JXTable table1 = this.view.getOutputTable();
		if (table1 != null && this.outputModel != null) {
			if (outputModel.getRowCount() > 0) {
				outputModel.fireTableRowsUpdated(0, outputModel.getRowCount() - 1);
			}
			table1.getColumnExt(PidTableModel.Column.PID.getKey()).setHeaderValue(outputModel.getColumnName(PidTableModel.Column.PID.getIndex()));
		}

	}

	@Override
	public JPanel getPanel() {
		return this.getView();
	}
}
