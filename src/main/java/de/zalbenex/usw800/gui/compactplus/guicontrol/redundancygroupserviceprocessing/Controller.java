/*
 * Lets the user edit how a unit processes the services of one redundancy group, and shows the
 * unit's live transport stream status next to that configuration. postConstruct builds the table
 * model, view and dialog, and reload then resolves every configuration and polling parameter and
 * loads the current filter. If any parameter is missing, reload ends the JVM. User actions arrive
 * through ActionDispatcher or a table double click, change the shared currentFilter bean and hand
 * it to applyFilter, which writes it on the framework's queue with the listeners detached.
 * setParameters turns each poll into status labels and table entries, and every view change goes
 * through the Swing event thread.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.TableColumnState;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;
import de.zalbenex.usw800.config.basic.TsIdOnIdSnapshotBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.BasicConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.RedundancyGroupConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceConfigurationContainerBean;
import de.zalbenex.usw800.a.a.c.beans.redundancy.ServiceProcessingConfigurationBean;
import de.zalbenex.usw800.parametermapping.BeanConverter;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigActionEnum;
import de.zalbenex.usw800.config.enums.RedundancyGroupProcessingConfigOperatingModeEnum;
import de.zalbenex.usw800.config.enums.TsProcessingSubtableState;
import de.zalbenex.usw800.a.a.j.b.status.ChangeCountersBean;
import de.zalbenex.usw800.a.a.j.b.status.RedundancyGroupStatusBean;
import de.zalbenex.usw800.status.beans.ServiceInformationBean;
import de.zalbenex.usw800.status.beans.SiTableStatesBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamBasicStatusBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationBean;
import de.zalbenex.usw800.status.beans.TransportStreamInformationChangeCountersBean;
import de.zalbenex.usw800.status.beans.TransportStreamStatusBean;
import de.zalbenex.usw800.value.ChangeCounter;
import de.zalbenex.usw800.value.ComponentIndex;
import de.zalbenex.usw800.value.DataPresentFlag;
import de.zalbenex.usw800.value.InputOutputIndex;
import de.zalbenex.usw800.value.NetworkId;
import de.zalbenex.usw800.value.ServiceId;
import de.zalbenex.usw800.value.ServiceName;
import de.zalbenex.usw800.value.ServiceType;
import de.zalbenex.usw800.value.TransportStreamId;
import de.zalbenex.usw800.value.TransportStreamPresent;
import de.zalbenex.usw800.value.UserNote;
import de.zalbenex.usw800.gui.compactplus.guicontrol.AbstractGuiControl;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupTableModel.Column;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupServiceView.ControlAction;
import de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.RedundancyGroupServiceView.ServiceViewPanel;
import de.zalbenex.usw800.plugins.control.ConfigParameter;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.lazy.UnitDialogApi;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.GeneralPreferencesChangedEventHandler;
import de.zalbenex.usw800.services.events.preferences.generalpreferences.HexEditModeConfigurationChangedEvent;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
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

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;

/**
 * Controller of the redundancy group service processing view. The filter currently used by the unit
 * is loaded from the filter parameters, modified by the user actions of the view and written back to
 * the unit. The view is updated from the polling parameters of the unit.
 */
@Scope("prototype")
@org.springframework.stereotype.Controller("de.zalbenex.usw800.gui.compactplus.guicontrol.redundancygroupserviceprocessing.Controller")
@SuppressFBWarnings(value = "CD_CIRCULAR_DEPENDENCY")
public class Controller extends AbstractGuiControl implements GeneralPreferencesChangedEventHandler {

  /**
   * Maps each action command from the view to one handler by comparing it with the ControlAction
   * names. A command that matches none of them is ignored.
   */
  private class ActionDispatcher implements ActionListener {
    @Override
    public void actionPerformed(final ActionEvent e) {
      if (e.getActionCommand().equals(ControlAction.BLOCKACTION.name())) {
        blockSelectedGroups();
      } else if (e.getActionCommand().equals(ControlAction.PASSACTION.name())) {
        passSelectedGroups();
      } else if (e.getActionCommand().equals(ControlAction.DEFAULTFILTERACTION.name())) {
        applyDefaultFilter();
      } else if (e.getActionCommand().equals(ControlAction.INVERTACTION.name())) {
        invertSelectedGroups();
      } else if (e.getActionCommand().equals(ControlAction.DELETEACTION.name())) {
        deleteSelectedGroups();
      } else if (e.getActionCommand().equals(ControlAction.CONSOLIDTE.name())) {
        consolidateRedundancyGroups();
      } else if (e.getActionCommand().equals(ControlAction.ADDACTION.name())) {
        // A null row tells editRedundancyGroup to open the dialog for a new entry, and a null row
        // always counts as a change there.
        editRedundancyGroup((RedundancyGroupTableModel.Row2) null);
      } else if (e.getActionCommand().equals(ControlAction.DEFAULTFILTERSELECTIONCHANGED.name())) {
        changeDefaultFilterMode();
      } else if (e.getActionCommand().equals(ControlAction.OPERATINGMODECHANGED.name())) {
        changeOperatingMode();
      }

    }
  }

  /**
   * Reacts to the unit's operating mode changed event by pushing the new mode into the view. It is
   * registered with ParameterListenerManager by addParameterListener and removed by
   * removeParameterListener.
   */
  private class OperatingModeParameterListener implements ParameterListener {
    /**
     * Filled lazily by getEventNames, because changedEventName is only known after
     * initOperatingModeEventParam has found the event.
     */
    final List<String> parameterNames = new ArrayList<String>();

    /** {@inheritDoc} */
    @Override
    public List<String> getEventNames() {
      // If this runs before changedEventName is set, the list stays empty and a later call fills
      // it. Once filled, the list keeps that single name.
      if (parameterNames.isEmpty() && changedEventName != null) {
        parameterNames.add(changedEventName);
      }
      return parameterNames;
    }

    /** {@inheritDoc} */
    @Override
    public String getListenerName() {
      return "RedundancyGroupServiceProcessing.ParameterListener";
    }

    /** {@inheritDoc} */
    @Override
    public void valueChanged(final String name, final Item item, final Object value) {
      // The view check stops updates after release, which nulls view. The identity check keeps
      // only events from the unit this controller's framework is bound to.
      if (view != null && item.getChannel() == getFramework().getUnit()) {
        // Null-aware inequality: true when exactly one of the two values is null, or when both are
        // set and not equal. An event that repeats the stored value does nothing.
        if (value != null && item.getValue() == null || value == null && item.getValue() != null
            || value != null && item.getValue() != null && !value.equals(item.getValue())) {
          // The binding is read on the notifying thread and captured, so the runnable below uses
          // the bean as it was when the event arrived.
          final RedundancyGroupConfigurationBean filter = (RedundancyGroupConfigurationBean) ((ConfigParameter) item)
              .getBinding();
          // The view is a Swing component, so the update is queued on the event thread instead of
          // running on the listener's thread.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              view.updateOperatingMode(filter.getBasicConfigurationBean().getOperatingMode());
            }
          });
        }
      }
    }

    /**
     * Only completed changes matter here, so the pre-change notification does nothing.
     */
    @Override
    public void valueWillChange(final String name, final Item item, final Object value) {
    }
  }

  /**
   * An inclusive range of view row indices, start through end, in the form JTable's selection
   * model expects for addSelectionInterval.
   */
  private class SelectionRange {
    int start;
    int end;
  }

  /** Logger of this class. */
  private static final Logger log = Logger.getLogger(Controller.class);
  /**
   * The bundle name is the base name with the language from LanguagePrefs appended. Because the
   * field is static, the language is read once when the class loads.
   */
  private static final LocalizedResources resourceBundle = LocalizedResources
      .getInstance("resource.i18n.redundancygroupserviceprocessing"
          + LanguagePrefs.getInstance().getLanguage());

  /**
   * Created in postConstruct and disposed in release; editRedundancyGroup reuses this one instance
   * for every add or edit.
   */
  private AddServiceFilterDialog dialog;

  /** Action listener to all widgets in the view. */
  private volatile ActionDispatcher actionListener = null;

  /** Mouse listener of the table in the view. */
  private final TableMouseListener mouseListener = new TableMouseListener();

  /**
   * Last polled original network id, or null when the unit reports it as not present.
   * setParameters writes it and applyFilter copies it into the filter's snapshot.
   */
  private NetworkId originalNetworkId;
  private TransportStreamId transportStreamId;
  /**
   * Firmware version limit for the ensurance column; null always hides the column (see
   * isEnsuranceVisible).
   */
  private final Double threshold;
  /**
   * Resolved lazily by initFilterModeParam; its binding is the bean into which readCurrentFilter
   * merges the other configuration parameters.
   */
  private volatile ConfigParameter filterModeParam;
  /**
   * Passed to the view in updateView to enable or disable the default filter mode selector.
   */
  private final boolean enabled;
  /**
   * Rows are looked up through this model in model order; view indices must be converted with the
   * table before use.
   */
  private volatile RedundancyGroupTableModel tableModel;

  /**
   * Needed by postConstruct for the model and view, and by editRedundancyGroup for the hex edit
   * flag, so injection must finish before postConstruct.
   */
  @Inject
  private GeneralPreferences preferences;

  /**
   * Delivers hex edit mode changes to fieldChanged. attachListeners subscribes and detachListeners
   * unsubscribes.
   */
  @Resource(name = "HexEditModeConfigurationChangedEventChannel")
  private SubscribableChannel hexEditModeConfigurationChangedChannel;

  private volatile ConfigParameter changeCounterParam;
  /**
   * Change counter total from the last full read. null forces the next poll in setParameters to
   * fetch all data again.
   */
  private volatile ChangeCounter lastPollValue = null;
  /**
   * Present state last applied to the table model. updateTableModel only overwrites it with
   * non-null values, and refreshEverything resets it to null.
   */
  private TransportStreamPresent lastPresentStatus = null;
  private volatile String parameterName;
  private volatile ConfigParameter originalNetworkIdParam;
  private volatile ConfigParameter originalNetworkIdPresentParam;
  private volatile ConfigParameter onIdFilterParam;
  private volatile ConfigParameter operatingModeParam;
  private volatile ConfigParameter operatingModeEventParam;
  /**
   * Set by initOperatingModeEventParam to the parameter key plus ".changed" once the parameter
   * declares that event. It stays null otherwise.
   */
  private String changedEventName = null;
  /**
   * Created at most once per registration under lock, and set back to null when it is
   * unregistered.
   */
  private volatile OperatingModeParameterListener parameterListener = null;

  /**
   * Guards parameterListener so that add and remove cannot interleave between the null check and
   * the manager call.
   */
  private final Object lock = new Object();

  /** COMPACTPlus system framework interface. */
  private volatile UnitDialogApi framework;

  /**
   * Template bean built by initPollingData; fetchPollingData passes it to readValue so the unit
   * fills in every sub-bean set on it.
   */
  private volatile RedundancyGroupStatusBean pollingData;

  /** Filter currently used by the unit, read from the filter parameters. */
  private volatile RedundancyGroupConfigurationBean currentFilter;

  /** Component index of this module. */
  private volatile ComponentIndex componentIndex;

  /**
   * Polling parameters, each resolved once by its init method from a prototype bean.
   * checkPollingParams requires all of them.
   */
  private volatile ConfigParameter sdtActualStateParam;
  private volatile ConfigParameter serviceConfigurationParam;
  private volatile ConfigParameter serviceInformationPresentParam;
  private volatile ConfigParameter tsIdParam;
  private volatile ConfigParameter tsIdPresentParam;
  private volatile ConfigParameter transportStreamPresentParam;

  private volatile ConfigParameter tsIdFilterParam;

  /**
   * Configuration parameters that readCurrentFilter merges, resolved through checkPrimaryParams.
   */
  private volatile ConfigParameter configuredParam;

  /**
   * Created in postConstruct and set to null by release; most methods dereference it without a
   * check, so they assume release has not run.
   */
  private volatile RedundancyGroupServiceView view;

  /**
   * Creates the controller.
   *
   * @param moduleId - module id
   * @param myFramework - to get access to framework
   * @param module - module data for this redundancy group
   * @param isEnabled - whether the filter mode selection is enabled
   * @param theThreshold - minimum ratio to show the ensurance column, or null to hide it
   */
  public Controller(final String moduleId, final UnitDialogApi myFramework, final ComponentIndex module,
      final boolean isEnabled, final Double theThreshold) {
    // Only stores the arguments. Injected collaborators and the view come later, in postConstruct.
    framework = myFramework;
    threshold = theThreshold;
    componentIndex = module;
    parameterName = moduleId;
    enabled = isEnabled;
  }

  /**
   * No action here; setup happens in postConstruct and reload.
   */
  @Override
  public void onCreate() {

  }

  /**
   * Turns the given rows into merged view-index ranges. Each model row is compared with the
   * remaining wanted rows, and a match is converted to its view index and dropped from the copy so
   * it is matched only once. The sorted indices are then joined where they are adjacent. Example:
   * matches at view rows 2, 3, 4 and 7 give the ranges 2–4 and 7–7. Wanted rows with no equal
   * model row are left out, and an empty input gives an empty list.
   */
  private List<SelectionRange> buildSelectionRanges(
      final List<RedundancyGroupTableModel.Row2> currentSelections) {

    final List<SelectionRange> result = new LinkedList<SelectionRange>();
    // Works on a copy so that removing matched rows does not change the caller's list.
    final List<RedundancyGroupTableModel.Row2> currentSelectedRows = new LinkedList<RedundancyGroupTableModel.Row2>(
        currentSelections);
    // The sorted set orders the view indices ascending and drops duplicates, which the adjacency
    // merge below relies on.
    final SortedSet<Integer> selectedRows = new TreeSet<Integer>();
    SelectionRange current = null;
    // The outer loop visits model rows. With the early exit below, it stops as soon as every
    // wanted row has been found.
    for (int row = 0; row < tableModel.getRowCount(); row++) {
      for (final Iterator<RedundancyGroupTableModel.Row2> iterator = currentSelectedRows
          .iterator(); iterator.hasNext();) {
        final RedundancyGroupTableModel.Row2 currentRow = iterator.next();
        if (tableModel.getRow(row).equals(currentRow)) {
          // Stored as a view index because sorting makes view order differ from model order, and
          // the selection model uses view indices.
          selectedRows.add(view.getTable().convertRowIndexToView(row));
          iterator.remove();
          break;
        }
      }
      // Nothing left to match, so the remaining model rows need not be scanned.
      if (currentSelectedRows.isEmpty()) {
        break;
      }
    }

    // Each index either starts the first range, extends the current range when it is exactly one
    // past its end, or starts a new range after a gap.
    for (final Iterator<Integer> iterator = selectedRows.iterator(); iterator.hasNext();) {
      final int rowIndex = iterator.next().intValue();
      if (current == null) {
        current = new SelectionRange();
        current.start = rowIndex;
        current.end = rowIndex;
        result.add(current);
      } else if (current.end == rowIndex - 1) {
        current.end = rowIndex;
      } else {
        current = new SelectionRange();
        current.start = rowIndex;
        current.end = rowIndex;
        result.add(current);
      }
    }

    return result;

  }

  /**
   * Builds selection ranges for the given service ids by wrapping each id in a Row2. Matching
   * therefore depends on Row2.equals treating such a row as equal to the model's row for that id.
   */
  private List<SelectionRange> toSelectionRanges(
      final ServiceId... serviceId) {
    final List<RedundancyGroupTableModel.Row2> rows = new LinkedList<RedundancyGroupTableModel.Row2>();
    for (final ServiceId id : serviceId) {
      rows.add(new RedundancyGroupTableModel.Row2(id));

    }
    return buildSelectionRanges(rows);
  }

  /**
   * No action here; teardown happens in release.
   */
  @Override
  public void onDestroy() {

  }

  /** Unregisters from listeners. */
  private void detachListeners() {
    // attachListeners calls this first, so a repeated attach replaces the registrations instead of
    // adding a second copy. It dereferences view, so view must still be set.
    hexEditModeConfigurationChangedChannel.unsubscribe(this);
    view.removeActionListener(actionListener);
    view.getTable().removeMouseListener(mouseListener);

  }

  /** Removes the parameter listener from the parameter listener manager. */
  private void removeParameterListener() {
    // Synchronized on the same lock as addParameterListener, so a listener cannot be registered
    // and removed at the same time.
    synchronized (lock) {
      if (parameterListener != null) {
        ParameterListenerManager.getInstance().removeListener(parameterListener);
        parameterListener = null;
      }
    }
  }

  /**
   * Unregisters all listeners and releases the references to the framework, the dialog and the view.
   */
  public void release() {
    // Listeners are detached first, while view is still set, because detachListeners dereferences
    // it. After release, view is null, and a second call would fail in this step.
    detachListeners();
    removeParameterListener();
    framework = null;
    // The dialog owns a native window, so it is disposed rather than only dropped.
    if (dialog != null) {
      dialog.dispose();
      dialog = null;
    }
    // The table is cleared before the reference goes, so the view no longer holds the rows.
    if (view != null) {
      view.clearTable();
      view = null;

    }
    if (actionListener != null) {
      actionListener = null;
    }
    if (parameterListener != null) {
      parameterListener = null;
    }

  }

  /**
   * Opens the add/edit dialog for the given row, or for a new entry when row is null. A null
   * result means the dialog was cancelled and nothing changes. Otherwise a fresh
   * ServiceConfigurationBean is built from the dialog values and added to the current filter's
   * container. applyFilter then writes it and selects the row for that service id. If any step
   * throws, the controls are enabled again and the error is logged.
   */
  private void editRedundancyGroup(final RedundancyGroupTableModel.Row2 row) {
    try {
      // Takes the container from currentFilter, so loadFilter must have run; otherwise the
      // NullPointerException ends up in the catch below.
      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();
      Component comp = view.getMainPanel();

      Component parent = comp;
      // Walks up the component tree to the nearest internal frame or top-level frame, which the
      // dialog uses as its parent. If neither is found, parent ends up null.
      do {
        parent = parent.getParent();

      } while (parent != null && !(parent instanceof JInternalFrame) && !(parent instanceof JFrame));
      // The dialog receives whether the ensurance column is visible, the operating mode currently
      // selected in the view and the hex edit preference, so it can show or format the matching
      // fields.
      final RedundancyFilter filter = dialog.showDialog(
          isEnsuranceVisible().booleanValue(), row, parent,
          view.getSelectedOperatingMode(), preferences.isHexEditMode());
      // Cancelling the dialog leaves currentFilter and the unit untouched.
      if (filter == null) {
        return;
      }

      // A null row, from the add action, always takes this branch.
      if (row == null || filter.getType() != row.getFilterMode() || filter.getEnsuranceMode() != row.getServiceState()
          || filter.getServiceId() != row.getServiceId() || filter.getName() != row.getServiceName()) {
        // create a service processing configuration bean
        final ServiceConfigurationBean serviceConfiguration = new ServiceConfigurationBean();
        serviceConfiguration.setProcessingConfig(filter.getType());
        serviceConfiguration.setServiceId(filter.getServiceId());
        serviceConfiguration.setStickyServiceName(filter.getName());
        serviceConfiguration.setEnsuranceEnabled(filter.getEnsuranceMode());
        StringBuilder sb = null;
        RedundancyGroupTableModel.Row2 row2 = null;
        // If a row with the same service id currently has a live entry, the name received from the
        // unit replaces the name typed in the dialog. Because the loop does not stop, the last
        // such row wins.
        for (int i = 0; i < tableModel.getRowCount(); i++) {
          row2 = tableModel.getRow(i);
          // hasEntry limits the override to rows the unit currently reports, so a
          // configuration-only row keeps the dialog's name.
          if (row2.getServiceId().equals(serviceConfiguration.getServiceId()) && row2.hasEntry()) {
            sb = new StringBuilder(row2.getServiceName().getGuiString(null));
            // shorten long names and mark them with an ellipsis
            if (sb.length() >= 19) {
              // Names of 19 characters or more keep their first 15 characters plus "...", which
              // gives 18 in all. Example: a 25-character name becomes 15 characters and "...". An
              // 18-character name is kept as it is.
              sb.delete(18 - ("...".length()), sb.length());
              sb.append("...");
            }
            serviceConfiguration.setStickyServiceName((new ServiceName(sb.toString())));
          }
        }

        // The bean is added to the shared currentFilter, which applyFilter then writes to the
        // unit.
        serviceProcessingConfig.addServiceConfiguration(serviceConfiguration);
        // Passing the service id makes updateTableModel select the edited row instead of restoring
        // the previous selection.
        applyFilter(currentFilter, filter.getServiceId());
      }

    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doBlockAction", e);
    }
  }

  /** Handles the view will hide event. */
  @Override
  protected void onHide() {
  }

  /** Handles the view will show event. */
  @Override
  protected void onShow() {
  }

  /**
   * Asks for confirmation in a sheet. When it is confirmed, every configuration whose row has no
   * live entry is removed, meaning services that are configured but not currently received, and
   * the filter is applied. Only answer 0, the first option of the YES_NO dialog, acts; any other
   * answer does nothing.
   */
  private void consolidateRedundancyGroups() {
    final SheetFrame.SheetCallback callback = new SheetFrame.SheetCallback() {
      @Override
      public void resultChosen(final int result) {
        // 0 is the confirming option of the sheet
        if (result == 0) {
          // Consolidation looks at every row of the table, not at the selection.
          final List<RedundancyGroupTableModel.Row2> selectedRows = getAllRows();
          if (selectedRows.isEmpty()) {
            return;
          }
          try {
            final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
                .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();
            for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
              // Rows with a live entry are kept, and rows without any configuration have nothing
              // to remove.
              final ServiceConfigurationBean serviceConfiguration = row2.getService();
              if (serviceConfiguration != null && !row2.hasEntry()) {
                serviceProcessingConfig.removeServiceConfiguration(serviceConfiguration);
              }
            }

            // Called without service ids, so the previous selection is restored where its rows
            // still exist.
            applyFilter(currentFilter);
          } catch (final Exception e) {
            // re-enable the controls after a failure
            view.enableControls();
            log.error("Unable to finish doConsolidateAction", e);
          }
        }

      }
    };

    // The prompt text comes from the language-specific bundle loaded when the class was loaded.
    final String message = resourceBundle.getString("consolidate.optionpane.message");
    final JOptionPane optionPane = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
    // The sheet reports the chosen option through the callback above; all work happens inside
    // resultChosen.
    USW800Frame.getInstance().showOptionSheet(optionPane, callback);
  }

  /**
   * Sets every selected row to the DEFAULT processing action and applies the filter. A row without
   * a configuration gets a new bean with its service id and a shortened name. An existing bean has
   * its sticky type and note cleared. An empty selection returns before anything changes.
   */
  private void applyDefaultFilter() {
    final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
    if (selectedRows.isEmpty()) {
      return;
    }
    try {
      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();

      StringBuilder sb = null;
      for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
        // getService returns null for a row that is received but not yet configured, which is the
        // case that needs a new bean.
        ServiceConfigurationBean serviceConfiguration = row2.getService();
        if (serviceConfiguration == null) {
          serviceConfiguration = new ServiceConfigurationBean();
          serviceConfiguration.setServiceId(row2.getServiceId());
          sb = new StringBuilder(row2.getServiceName().getGuiString(null));
          // Same 18-character cut as in editRedundancyGroup: 19 or more characters become the
          // first 15 plus "...".
          if (sb.length() >= 19) {
            sb.delete(18 - ("...".length()), sb.length());
            sb.append("...");
          }
          serviceConfiguration.setStickyServiceName((new ServiceName(sb.toString())));
        } else {
          // The casts pick the setter overload for the null argument.
          serviceConfiguration.setStickyServiceType((ServiceType) null);
          serviceConfiguration.setStickyUserNote((UserNote) null);

        }
        // Set after either branch, so existing and new beans end up with the same action.
        serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DEFAULT);
        serviceProcessingConfig.addServiceConfiguration(serviceConfiguration);
      }

      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doDefaultFilterAction", e);
    }
  }

  /**
   * Copies the default filter mode selected in the view into currentFilter and writes it to the
   * unit with applyFilter. A failure enables the controls again and logs the error.
   */
  private void changeDefaultFilterMode() {
    try {
      currentFilter.getServiceProcessingConfigurationBean()
          .setDefaultProcessingConfig(view.getSelectedFilterMode());
      final RedundancyGroupConfigurationBean value = new RedundancyGroupConfigurationBean();
      value.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean basicConfigurationBean = new ServiceProcessingConfigurationBean();
      basicConfigurationBean.setDefaultProcessingConfig(view.getSelectedFilterMode());
      value.setServiceProcessingConfigurationBean(basicConfigurationBean);
      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doDefaultFilterModeChangedAction", e);
    }

  }

  /**
   * Removes the configuration of every selected row from currentFilter and applies the change. An
   * empty selection returns without writing.
   */
  private void deleteSelectedGroups() {
    final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
    if (selectedRows.isEmpty()) {
      return;
    }
    try {
      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();

      for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
        // getService is passed as it is, including null for a row that has no configuration.
        serviceProcessingConfig.removeServiceConfiguration(row2.getService());
      }

      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doDeleteAction", e);
    }
  }

  /**
   * Same steps as applyDefaultFilter, but each selected row is set to DISABLED. Missing
   * configurations are created with the row's service id and a name shortened to at most 18
   * characters.
   */
  private void blockSelectedGroups() {
    final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
    if (selectedRows.isEmpty()) {
      return;
    }
    try {

      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();
      StringBuilder sb = null;
      for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
        ServiceConfigurationBean serviceConfiguration = row2.getService();
        if (serviceConfiguration == null) {
          serviceConfiguration = new ServiceConfigurationBean();
          serviceConfiguration.setServiceId(row2.getServiceId());
          sb = new StringBuilder(row2.getServiceName().getGuiString(null));
          if (sb.length() >= 19) {
            sb.delete(18 - ("...".length()), sb.length());
            sb.append("...");
          }
          serviceConfiguration.setStickyServiceName((new ServiceName(sb.toString())));

        } else {
          serviceConfiguration.setStickyServiceType((ServiceType) null);
          serviceConfiguration.setStickyUserNote((UserNote) null);
        }
        // Written to both new and existing beans, so every selected row is blocked.
        serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DISABLED);
        serviceProcessingConfig.addServiceConfiguration(serviceConfiguration);
      }
      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doBlockAction", e);
    }
  }

  /**
   * Same steps as blockSelectedGroups, but each selected row is set to ENABLED.
   */
  private void passSelectedGroups() {
    final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
    if (selectedRows.isEmpty()) {
      return;
    }
    try {

      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();
      StringBuilder sb = null;
      for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
        ServiceConfigurationBean serviceConfiguration = row2.getService();
        if (serviceConfiguration == null) {
          serviceConfiguration = new ServiceConfigurationBean();
          serviceConfiguration.setServiceId(row2.getServiceId());
          sb = new StringBuilder(row2.getServiceName().getGuiString(null));
          if (sb.length() >= 19) {
            sb.delete(18 - ("...".length()), sb.length());
            sb.append("...");
          }
          serviceConfiguration.setStickyServiceName((new ServiceName(sb.toString())));

        } else {
          serviceConfiguration.setStickyServiceType((ServiceType) null);
          serviceConfiguration.setStickyUserNote((UserNote) null);
        }

        // Written to both new and existing beans, so every selected row passes.
        serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.ENABLED);
        serviceProcessingConfig.addServiceConfiguration(serviceConfiguration);
      }
      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doEnabledAction", e);
    }
  }

  /**
   * Swaps the processing action of each selected row that already has a configuration: ENABLED
   * becomes DISABLED, DISABLED becomes ENABLED, and any other action becomes DEFAULT. Rows without
   * a configuration are skipped, so no bean is created for them. Sticky type and note are cleared
   * on every bean that is changed.
   */
  private void invertSelectedGroups() {
    final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
    if (selectedRows.isEmpty()) {
      return;
    }
    try {
      final ServiceConfigurationContainerBean serviceProcessingConfig = currentFilter
          .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean();

      for (final RedundancyGroupTableModel.Row2 row2 : selectedRows) {
        final ServiceConfigurationBean serviceConfiguration = row2.getService();
        // Only configured rows are changed; a row that is only received stays unconfigured.
        if (serviceConfiguration != null) {
          serviceConfiguration.setStickyServiceType((ServiceType) null);
          serviceConfiguration.setStickyUserNote((UserNote) null);
          // A null action would make the switch throw a NullPointerException, which ends up in the
          // catch below.
          switch (serviceConfiguration.getProcessingConfig()) {
            case DISABLED:
              serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.ENABLED);
              break;
            case ENABLED:
              serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DISABLED);
              break;
            default:
              // Any action other than ENABLED or DISABLED is reset to DEFAULT rather than kept.
              serviceConfiguration.setProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DEFAULT);
              break;
          }
          serviceProcessingConfig.addServiceConfiguration(serviceConfiguration);
        }
      }
      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doInvertAction", e);
    }
  }

  /**
   * Copies the operating mode selected in the view into currentFilter's basic configuration and
   * writes it with applyFilter. A failure enables the controls again and logs the error.
   */
  private void changeOperatingMode() {
    try {
      // Assumes currentFilter has a basic configuration bean, which readCurrentFilter provides
      // through the merged operating mode parameter.
      currentFilter.getBasicConfigurationBean().setOperatingMode(
          view.getSelectedOperatingMode());
      final RedundancyGroupConfigurationBean value = new RedundancyGroupConfigurationBean();
      value.setComponentIndex(componentIndex);
      final BasicConfigurationBean basicConfigurationBean = new BasicConfigurationBean();
      basicConfigurationBean.setOperatingMode(view.getSelectedOperatingMode());
      value.setBasicConfigurationBean(basicConfigurationBean);
      applyFilter(currentFilter);
    } catch (final Exception e) {
      // re-enable the controls after a failure
      view.enableControls();
      log.error("Unable to finish doOperatingModeConfigChangedAction", e);
    }
  }

  /** Refresh hook of the view; currently without action. */
  private void onRefresh() {

  }

  /** Registers all needed listeners. */
  private void attachListeners() {
    // Detaching first makes a repeated attach leave one set of registrations instead of two.
    detachListeners();
    view.addActionListener(actionListener);
    view.getTable().addMouseListener(mouseListener);

    // The subscription is the last step, after the view listeners are in place.
    hexEditModeConfigurationChangedChannel.subscribe(this);

  }

  /**
   * Creates and registers the operating mode listener only when none is registered. reload calls
   * this after checkParameters, so changedEventName is set by the time getEventNames is asked.
   */
  private void addParameterListener() {
    synchronized (lock) {
      // The null check under the lock stops a second listener from being registered when this runs
      // twice.
      if (parameterListener == null) {
        parameterListener = new OperatingModeParameterListener();
        ParameterListenerManager.getInstance().addListener(parameterListener);
      }
    }
  }

  /**
   * Returns a list of all rows of the table model.
   *
   * @return all rows
   */
  List<RedundancyGroupTableModel.Row2> getAllRows() {
    // Rows are returned in model order, not in the sorted order of the view.
    final List<RedundancyGroupTableModel.Row2> allRows = new LinkedList<RedundancyGroupTableModel.Row2>();

    for (int row = 0; row < tableModel.getRowCount(); row++) {
      allRows.add(tableModel.getRow(row));
    }
    return allRows;
  }

  /**
   * Returns the main view panel of this controller.
   *
   * @return main panel of the view
   */
  public ServiceViewPanel getMainPanel() {
    // Delegates to the view; view must not have been released.
    return view.getMainPanel();
  }

  /**
   * Loads the filter currently used by the unit from the filter parameters and stores it in this
   * controller.
   */
  private void loadFilter() {
    // Replaces the shared filter with a fresh merge of the configuration parameters. applyFilter
    // also calls this when a write fails, so the view shows the unit's values again.
    currentFilter = readCurrentFilter();
  }

  /**
   * Builds the table layout that updateView applies: a fixed column order, widths per column, and
   * sorting by SID and then name, both ascending. TYPE and STATE have equal minimum and maximum
   * widths (40 and 75), so they cannot be resized. Whether the ensurance column is visible and
   * listed in the column control follows isEnsuranceVisible.
   */
  private TableState createTableState() {
    final TableState newTableState = new TableState();

    final List<String> columnSequence = new ArrayList<String>();

    columnSequence.add(Column.NUMBER.getKey());
    columnSequence.add(Column.NAME.getKey());
    columnSequence.add(Column.SID.getKey());
    columnSequence.add(Column.TYPE.getKey());
    columnSequence.add(Column.FILTERMODE.getKey());
    columnSequence.add(Column.STATE.getKey());
    columnSequence.add(Column.ENSURANCE.getKey());
    newTableState.setColumnSequence(columnSequence);
    newTableState.setHorizontalScrollEnabled(true);

    // LinkedHashMap keeps insertion order, which makes SID the primary sort key and NAME the
    // secondary one.
    final Map<String, SortOrder> sortedColumns = new LinkedHashMap<String, SortOrder>();
    sortedColumns.put(Column.SID.getKey(), SortOrder.ASCENDING);
    sortedColumns.put(Column.NAME.getKey(), SortOrder.ASCENDING);
    newTableState.setSortedColumns(sortedColumns);

    final List<TableColumnState> columnStates = new ArrayList<TableColumnState>();

    // adapt the column states
    TableColumnState tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.NUMBER.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(40);
    tableColumn.setMinWidth(30);
    tableColumn.setMaxWidth(45);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.NAME.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(165);
    tableColumn.setMinWidth(100);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.SID.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(70);
    tableColumn.setMinWidth(60);
    tableColumn.setMaxWidth(80);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.TYPE.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(40);
    tableColumn.setMinWidth(40);
    tableColumn.setMaxWidth(40);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.FILTERMODE.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(110);
    tableColumn.setMinWidth(90);
    tableColumn.setMaxWidth(120);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.STATE.getKey());
    tableColumn.setVisible(true);
    tableColumn.setShowInColumnControl(true);
    tableColumn.setPreferredWidth(75);
    tableColumn.setMinWidth(75);
    tableColumn.setMaxWidth(75);
    columnStates.add(tableColumn);

    tableColumn = new TableColumnState();
    tableColumn.setIdentifier(Column.ENSURANCE.getKey());
    // The Boolean is unboxed here; isEnsuranceVisible never returns null.
    tableColumn.setVisible(isEnsuranceVisible());
    tableColumn.setShowInColumnControl(isEnsuranceVisible());
    tableColumn.setPreferredWidth(90);
    tableColumn.setMinWidth(90);
    tableColumn.setMaxWidth(110);
    columnStates.add(tableColumn);

    // set the column states
    newTableState.setTableColumnStateList(columnStates);

    return newTableState;
  }

  private UnitDialogApi getFramework() {
    return framework;
  }

  /**
   * Returns a list of all selected rows which may contain entries or free redundancy groups.
   *
   * @return selected rows
   */
  List<RedundancyGroupTableModel.Row2> getSelectedRows() {
    // The view's selection holds view indices; each one is converted to a model index before the
    // row is fetched, because sorting reorders the view.
    final int[] selectedRows = view.getSelectedRows();
    final List<RedundancyGroupTableModel.Row2> selectedRowArray = new LinkedList<RedundancyGroupTableModel.Row2>();

    int modelRow;
    for (final int row : selectedRows) {
      modelRow = view.getTable().convertRowIndexToModel(row);
      selectedRowArray.add(tableModel.getRow(modelRow));
    }
    return selectedRowArray;
  }

  /**
   * Starts with the binding of filterModeParam and merges into it the bindings of the operating
   * mode, configured flag, ONID filter, TSID filter and service configuration parameters, in that
   * order. All six parameters must already be resolved, which checkParameters ensures.
   */
  private RedundancyGroupConfigurationBean readCurrentFilter() {
    final RedundancyGroupConfigurationBean value = (RedundancyGroupConfigurationBean) filterModeParam
        .getBinding();

    // Each mergeFrom adds one part of the configuration to the same bean, so the result is the
    // whole filter.
    value.mergeFrom((RedundancyGroupConfigurationBean) operatingModeParam.getBinding());
    value.mergeFrom((RedundancyGroupConfigurationBean) configuredParam.getBinding());
    value.mergeFrom((RedundancyGroupConfigurationBean) onIdFilterParam.getBinding());
    value.mergeFrom((RedundancyGroupConfigurationBean) tsIdFilterParam.getBinding());
    value.mergeFrom((RedundancyGroupConfigurationBean) serviceConfigurationParam.getBinding());

    return value;
  }

  @Override
  public void fieldChanged(final HexEditModeConfigurationChangedEvent evt) {
    // A hex edit mode change redraws the rows and the SID header, which depend on that preference.
    refreshTable();
  }

  /** Reloads the contents of this panel. */
  public void reload() {
    // Rebuilds the controller against the unit: resolves the parameters, resets the view and table
    // layout, and reloads the filter and selections. Listeners are detached first so that no
    // events arrive while the state is rebuilt. The finally block attaches them again even when a
    // step throws.
    detachListeners();
    removeParameterListener();

    try {
      // Must come first: updateView reads operatingModeEventParam and refreshEverything reads the
      // filter parameters, and both are resolved here.
      checkParameters();
      updateView();
      refreshEverything();
      refreshView();

    } finally {
      // Adding the listener after checkParameters means changedEventName is already known.
      addParameterListener();
      attachListeners();
    }
  }

  /**
   * Follows the same pattern as every init method below. A prototype bean with only the wanted
   * field set is built, BeanConverter.convertAll turns it into a key map, the first key is taken
   * as the parameter name and the unit is asked for it. A parameter that was found is cached in
   * its field. A missing one is logged with the declaration the unit needs, and the method returns
   * false.
   */
  private boolean initFilterModeParam() {
    if (filterModeParam == null) {
      // The Byte 'default filter mode' Parameter:
      final RedundancyGroupConfigurationBean fv = new RedundancyGroupConfigurationBean();
      fv.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean basicConfigurationBean = new ServiceProcessingConfigurationBean();
      fv.setServiceProcessingConfigurationBean(basicConfigurationBean);
      basicConfigurationBean
          .setDefaultProcessingConfig(RedundancyGroupProcessingConfigActionEnum.DEFAULT);
      // Takes the first key of the converted map, so the prototype must yield at least one key; an
      // empty map would make next() throw NoSuchElementException.
      final String configKey = BeanConverter.convertAll(fv).keySet().iterator().next();

      // get an instance of the parameter;
      filterModeParam = getFramework().getUnit().getElementByName(configKey);
      // getElementByName returning null means the unit has no parameter of that name, so the
      // controller cannot run; checkParameters acts on the false result.
      if (filterModeParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        // The log line shows the declaration, with name, type and default, that the unit would
        // need.
        log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + configKey + "\" TYPE=\"Byte\" DEFAULT=\"1\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Puts the view into its starting state: enables the selectors, resets the transport stream, SI,
   * ONID and TSID indicators to unknown or absent, shows the operating mode from the event
   * parameter, applies the default table layout and enables the controls.
   */
  private void updateView() {
    view.setFilterModeEnabled(enabled);
    view.setOperatingModeEnabled(true);

    // null and ABSENT are the no-data values until the first poll reaches updateTransportStatus.
    view.setTsStatus(null);
    view.setSiDataStatus(null, null);
    view.setOnIdStatus(null, TransportStreamPresent.ABSENT);
    view.setTsIdStatus(null, TransportStreamPresent.ABSENT);

    // The binding must contain a basic configuration bean; otherwise the chained call throws.
    final RedundancyGroupConfigurationBean value = (RedundancyGroupConfigurationBean) operatingModeEventParam
        .getBinding();
    view.updateOperatingMode(value.getBasicConfigurationBean().getOperatingMode());

    // The true flag is passed to JXTable's applyState together with the layout from
    // createTableState.
    view.getTable().applyState(createTableState(), true);

    // force to reorder and rerender the complete table
    view.getTable().refresh();

    view.enableControls();

  }

  /**
   * Resolves the change counter polling parameter. The prototype sets a total and input index "0"
   * on the change counter bean so that the converter emits the key for that field.
   */
  private boolean initChangeCounterParam() {
    if (changeCounterParam == null) {
      // The Raw 'change counter' polling Parameter:
      final RedundancyGroupStatusBean pollingData = new RedundancyGroupStatusBean();
      pollingData.setComponentIndex(componentIndex);
      final ChangeCountersBean inputTransportStreamChangeCountersBean = new ChangeCountersBean();
      final TransportStreamInformationChangeCountersBean inputChangeCountersBean = new TransportStreamInformationChangeCountersBean();
      // The counter value on the prototype only has to be present for the key to be generated.
      inputChangeCountersBean.setTotal(new ChangeCounter(Integer.valueOf((-1))));
      inputChangeCountersBean.setIndex(new InputOutputIndex("0"));
      inputTransportStreamChangeCountersBean.setInputInfo(inputChangeCountersBean);
      pollingData.setChangeCounters(inputTransportStreamChangeCountersBean);
      // Same first-key lookup as in initFilterModeParam.
      final String configKey = BeanConverter.convertAll(pollingData).keySet().iterator().next();
      // initialize the parameter
      changeCounterParam = getFramework().getUnit().getElementByName(configKey);
      if (changeCounterParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Raw\" DEFAULT=\"\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resets the poll memory, resolves the parameters, loads the filter, updates both selectors,
   * hides the warning and fills the table from the configuration alone. With no entries and ABSENT
   * as the state, the table shows configured services only until the first poll.
   */
  private void refreshEverything() {
    // Both reset to null, so the first poll after a reload fails the equality checks in
    // setParameters and always fetches full data.
    lastPollValue = null;
    lastPresentStatus = null;
    checkParameters();
    // Must precede the calls below, which all read currentFilter.
    loadFilter();
    updateDefaultFilterSelection();
    updateOperatingModeSelection();
    view.hideWarning();
    // The container's bean list goes straight to the model. No service ids are passed, so the
    // previous selection is restored where possible.
    updateTableModel(TransportStreamPresent.ABSENT, new ArrayList<ServiceInformationBean>(),
        currentFilter.getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean()
            .getServiceConfigurationBeans());
  }

  /**
   * Resolves the original network id polling parameter at input index "0"; the ONID on the
   * prototype only has to be set for the key to be emitted.
   */
  private boolean initOriginalNetworkIdParam() {
    if (originalNetworkIdParam == null) {
      // The Short 'original network id' polling Parameter:
      final RedundancyGroupStatusBean pollingData = new RedundancyGroupStatusBean();
      pollingData.setComponentIndex(componentIndex);
      final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
      inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
      transportStreamBasicInformationBean.setOriginalNetworkId(new NetworkId("0"));
      inputTransportStreamInformationBean
          .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);

      pollingData.setInputTransportStreamInformation(inputTransportStreamInformationBean);

      final String configKey = BeanConverter.convertAll(pollingData).keySet().iterator().next();
      // initialize the parameter
      originalNetworkIdParam = getFramework().getUnit().getElementByName(configKey);
      if (originalNetworkIdParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the flag that tells whether the original network id is present; setParameters uses it
   * to decide whether originalNetworkId holds a value or null.
   */
  private boolean initOriginalNetworkIdPresentParam() {
    if (originalNetworkIdPresentParam == null) {
      // The Byte 'original network id present' polling Parameter:
      final RedundancyGroupStatusBean pollingData2 = new RedundancyGroupStatusBean();
      pollingData2.setComponentIndex(componentIndex);
      final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
      inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
      transportStreamBasicInformationBean.setOriginalNetworkIdPresent(DataPresentFlag.FALSE);
      inputTransportStreamInformationBean
          .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);
      pollingData2.setInputTransportStreamInformation(inputTransportStreamInformationBean);
      final String configKey = BeanConverter.convertAll(pollingData2).keySet().iterator().next();
      // initialize the parameter
      originalNetworkIdPresentParam = getFramework().getUnit().getElementByName(configKey);
      if (originalNetworkIdPresentParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;

  }

  /**
   * Resolves the ONID field of the filter's ONID/TSID snapshot. readCurrentFilter merges this
   * parameter, and applyFilter rewrites the snapshot field before each write.
   */
  private boolean initOnIdFilterParam() {
    if (onIdFilterParam == null) {
      // The Short 'Onid Filter' Parameter:
      final RedundancyGroupConfigurationBean fv = new RedundancyGroupConfigurationBean();
      fv.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean processingConfigFilterPolling = new ServiceProcessingConfigurationBean();
      fv.setServiceProcessingConfigurationBean(processingConfigFilterPolling);
      final TsIdOnIdSnapshotBean processingConfigFilter = new TsIdOnIdSnapshotBean();
      processingConfigFilter.setOriginalNetworkId(new NetworkId("0"));
      processingConfigFilterPolling.setTsIdOnIdSnapshotBean(processingConfigFilter);
      final String configKey = BeanConverter.convertAll(fv).keySet().iterator().next();

      // get an instance of the parameter;
      onIdFilterParam = getFramework().getUnit().getElementByName(configKey);
      if (onIdFilterParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the writable operating mode parameter, whose binding readCurrentFilter merges into
   * the filter.
   */
  private boolean initOperatingModeParam() {
    if (operatingModeParam == null) {
      // The Byte 'operating mode' Parameter:
      final RedundancyGroupConfigurationBean rawFilterMode = new RedundancyGroupConfigurationBean();
      rawFilterMode.setComponentIndex(componentIndex);
      final BasicConfigurationBean basicConfigurationBean = new BasicConfigurationBean();
      rawFilterMode.setBasicConfigurationBean(basicConfigurationBean);
      basicConfigurationBean
          .setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
      final String configKey = BeanConverter.convertAll(rawFilterMode).keySet().iterator().next();

      // initialize the parameter
      operatingModeParam = getFramework().getUnit().getElementByName(configKey);
      if (operatingModeParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Byte\" DEFAULT=\"1\"/>");
        return false;
      }

    }
    return true;
  }

  /**
   * Resolves the operating mode parameter that OperatingModeParameterListener watches. It also
   * requires the parameter to declare an event named key plus ".changed", because that event is
   * the only one the listener subscribes to.
   */
  private boolean initOperatingModeEventParam() {
    if (operatingModeEventParam == null) {
      // The Byte 'operating mode' Parameter with its changed event:
      final RedundancyGroupConfigurationBean rawFilterModePolling = new RedundancyGroupConfigurationBean();
      rawFilterModePolling.setComponentIndex(componentIndex);
      final BasicConfigurationBean basicConfigurationBeanPolling = new BasicConfigurationBean();
      basicConfigurationBeanPolling
          .setOperatingMode(RedundancyGroupProcessingConfigOperatingModeEnum.DESCRAMBLING);
      rawFilterModePolling.setBasicConfigurationBean(basicConfigurationBeanPolling);

      final String configKey = BeanConverter.convertAll(rawFilterModePolling).keySet().iterator().next();

      // initialize the parameter
      operatingModeEventParam = getFramework().getUnit().getElementByName(configKey);
      if (operatingModeEventParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
        return false;
      }
      // search the changed event among the tags of the parameter
      for (final String tag : operatingModeEventParam.getListeners()) {
        if (tag.equals(configKey + ".changed")) {
          changedEventName = configKey + ".changed";
          break;
        }
      }
      // Without the event the listener would subscribe to nothing, so a missing event counts as a
      // configuration error and returns false.
      if (changedEventName == null) {
        log.fatal(configKey + " does not specify the mandatory event: '" + configKey
            + ".changed" + "'");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Byte\" DEFAULT=\"0\" EVENT=\""
            + configKey + ".changed" + "\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves all configuration and polling parameters, and ends the JVM with status -1 when any is
   * missing.
   */
  private void checkParameters() {
    // The single & evaluates both groups, so missing parameters from both are logged before
    // exiting; within each group, && stops at the first one missing.
    if (!(checkPrimaryParams() & checkPollingParams())) {
      log.fatal("To get controller running you have to configure the parameters listed above!!! The application will be terminated right now!!!");
      // System.exit ends the whole application, not only this view.
      System.exit(-1);
    }
  }

  /**
   * Builds the template for full reads: status, change counters, transport stream information with
   * one empty service information bean, and SI table states, all at input index "0". readValue
   * fills whichever parts are set on the template.
   */
  private final void initPollingData() {
    // initialize the polling data
    pollingData = new RedundancyGroupStatusBean();
    pollingData.setComponentIndex(componentIndex);
    final TransportStreamStatusBean inputTransportStreamStatusBean = new TransportStreamStatusBean();
    inputTransportStreamStatusBean.setIndex(new InputOutputIndex("0"));
    final TransportStreamBasicStatusBean inputTransportStreamBasicStatusBean = new TransportStreamBasicStatusBean();
    inputTransportStreamStatusBean
        .setTransportStreamBasicStatusBean(inputTransportStreamBasicStatusBean);
    pollingData.setInputTransportStreamStatus(inputTransportStreamStatusBean);
    final TransportStreamInformationChangeCountersBean inputChangeCountersBean = new TransportStreamInformationChangeCountersBean();
    inputChangeCountersBean.setIndex(new InputOutputIndex("0"));
    final ChangeCountersBean inputTransportStreamChangeCountersBean = new ChangeCountersBean();
    inputTransportStreamChangeCountersBean.setInputInfo(inputChangeCountersBean);
    pollingData.setChangeCounters(inputTransportStreamChangeCountersBean);
    final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
    inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
    final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
    inputTransportStreamInformationBean
        .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);
    // The single empty service information bean lets the read return the list of services.
    inputTransportStreamInformationBean
        .addServiceInformationBean(new ServiceInformationBean());
    pollingData.setInputTransportStreamInformation(inputTransportStreamInformationBean);
    final SiTableStatesBean inputSiTableStatesBean = new SiTableStatesBean();
    inputSiTableStatesBean.setIndex(new InputOutputIndex("0"));
    pollingData.setInputSiTableStates(inputSiTableStatesBean);

  }

  /**
   * Resolves the SDT actual state polling parameter of the SI table states at input index "0".
   */
  private boolean initSdtActualStateParam() {
    if (sdtActualStateParam == null) {
      // The Byte 'State' polling Parameter:
      final RedundancyGroupStatusBean pollingData3 = new RedundancyGroupStatusBean();
      pollingData3.setComponentIndex(componentIndex);

      final SiTableStatesBean inputSiTableStatesBean = new SiTableStatesBean();
      inputSiTableStatesBean.setIndex(new InputOutputIndex("0"));
      inputSiTableStatesBean.setSdtActualState(TsProcessingSubtableState.NOTPRESENT);
      pollingData3.setInputSiTableStates(inputSiTableStatesBean);
      final String configKey = BeanConverter.convertAll(pollingData3).keySet().iterator().next();
      // initialize the parameter
      sdtActualStateParam = getFramework().getUnit().getElementByName(configKey);
      if (sdtActualStateParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the raw parameter that holds the list of per-service configurations. An empty
   * container on the prototype is enough to produce its key.
   */
  private boolean initServiceConfigurationParam() {
    if (serviceConfigurationParam == null) {
      // The Raw 'Filter' Parameter:
      final RedundancyGroupConfigurationBean fv = new RedundancyGroupConfigurationBean();
      fv.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean processingConfigFilter = new ServiceProcessingConfigurationBean();
      fv.setServiceProcessingConfigurationBean(processingConfigFilter);
      // The empty container only makes BeanConverter emit the key for the service list.
      processingConfigFilter.setServiceConfigurationContainerBean(new ServiceConfigurationContainerBean());
      final String configKey = BeanConverter.convertAll(fv).keySet().iterator().next();

      // get an instance of the parameter;
      serviceConfigurationParam = getFramework().getUnit().getElementByName(configKey);
      if (serviceConfigurationParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\"" + configKey + "\" TYPE=\"Raw\" />");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the flag that tells whether service information is present; a FALSE value makes
   * setParameters clear the table entries.
   */
  private boolean initServiceInformationPresentParam() {
    if (serviceInformationPresentParam == null) {
      // The Byte 'service information present' polling Parameter:
      final RedundancyGroupStatusBean pollingData2 = new RedundancyGroupStatusBean();
      pollingData2.setComponentIndex(componentIndex);
      final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
      inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
      transportStreamBasicInformationBean.setServiceInformationPresent(DataPresentFlag.FALSE);
      inputTransportStreamInformationBean
          .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);
      pollingData2.setInputTransportStreamInformation(inputTransportStreamInformationBean);
      final String configKey = BeanConverter.convertAll(pollingData2).keySet().iterator().next();
      // initialize the parameter
      serviceInformationPresentParam = getFramework().getUnit().getElementByName(configKey);
      if (serviceInformationPresentParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * The && chain stops at the first missing configuration parameter, so later ones are resolved on
   * the next call.
   */
  private boolean checkPrimaryParams() {
    return initFilterModeParam() && initOperatingModeParam() && initConfiguredParam() && initOnIdFilterParam()
        && initTsIdFilterParam() && initOperatingModeEventParam() && initServiceConfigurationParam();
  }

  /**
   * Resolves the transport stream id polling parameter at input index "0".
   */
  private boolean initTsIdParam() {
    if (tsIdParam == null) {
      // The Short 'transport stream id' polling Parameter:
      final RedundancyGroupStatusBean pollingData2 = new RedundancyGroupStatusBean();
      pollingData2.setComponentIndex(componentIndex);
      final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
      inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
      transportStreamBasicInformationBean.setTransportStreamId(new TransportStreamId("0"));
      inputTransportStreamInformationBean
          .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);
      pollingData2.setInputTransportStreamInformation(inputTransportStreamInformationBean);
      final String configKey = BeanConverter.convertAll(pollingData2).keySet().iterator().next();
      // initialize the parameter
      tsIdParam = getFramework().getUnit().getElementByName(configKey);
      if (tsIdParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the flag that tells whether the transport stream id is present; setParameters only
   * keeps transportStreamId when it is TRUE.
   */
  private boolean initTsIdPresentParam() {
    if (tsIdPresentParam == null) {
      // The Byte 'transport stream id present' polling Parameter:
      final RedundancyGroupStatusBean pollingData2 = new RedundancyGroupStatusBean();
      pollingData2.setComponentIndex(componentIndex);
      final TransportStreamInformationBean inputTransportStreamInformationBean = new TransportStreamInformationBean();
      inputTransportStreamInformationBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicInformationBean transportStreamBasicInformationBean = new TransportStreamBasicInformationBean();
      transportStreamBasicInformationBean.setTransportStreamIdPresent(DataPresentFlag.FALSE);
      inputTransportStreamInformationBean
          .setTransportStreamBasicInformationBean(transportStreamBasicInformationBean);
      pollingData2.setInputTransportStreamInformation(inputTransportStreamInformationBean);
      final String configKey = BeanConverter.convertAll(pollingData2).keySet().iterator().next();
      // initialize the parameter
      tsIdPresentParam = getFramework().getUnit().getElementByName(configKey);
      if (tsIdPresentParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the transport stream present polling parameter from the basic status bean at input
   * index "0".
   */
  private boolean initTransportStreamPresentParam() {
    if (transportStreamPresentParam == null) {
      // The Byte 'transport stream present' polling Parameter:
      final RedundancyGroupStatusBean pollingData2 = new RedundancyGroupStatusBean();
      pollingData2.setComponentIndex(componentIndex);
      final TransportStreamStatusBean transportStreamStatusBean = new TransportStreamStatusBean();

      transportStreamStatusBean.setIndex(new InputOutputIndex("0"));
      final TransportStreamBasicStatusBean transportStreamBasicStatusBean = new TransportStreamBasicStatusBean();
      transportStreamBasicStatusBean
          .setTransportStreamPresent(TransportStreamPresent.ABSENT);
      transportStreamStatusBean.setTransportStreamBasicStatusBean(transportStreamBasicStatusBean);

      pollingData2.setInputTransportStreamStatus(transportStreamStatusBean);
      final String configKey = BeanConverter.convertAll(pollingData2).keySet().iterator().next();
      // get an instance of the parameter;
      transportStreamPresentParam = getFramework().getUnit().getElementByName(configKey);

      if (transportStreamPresentParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * The && chain stops at the first missing polling parameter, so only that one is logged for this
   * group.
   */
  private boolean checkPollingParams() {
    // the Polling parameter
    return initChangeCounterParam() && initTransportStreamPresentParam() && initTsIdPresentParam() && initTsIdParam()
        && initOriginalNetworkIdPresentParam() && initOriginalNetworkIdParam() && initServiceInformationPresentParam() && initSdtActualStateParam();
  }

  /**
   * Resolves the TSID field of the filter's ONID/TSID snapshot, the counterpart of
   * initOnIdFilterParam.
   */
  private boolean initTsIdFilterParam() {
    if (tsIdFilterParam == null) {
      // The Short 'Tsid Filter' Parameter:
      final RedundancyGroupConfigurationBean fv = new RedundancyGroupConfigurationBean();
      fv.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean processingConfigFilterPolling = new ServiceProcessingConfigurationBean();
      fv.setServiceProcessingConfigurationBean(processingConfigFilterPolling);
      final TsIdOnIdSnapshotBean processingConfigFilter = new TsIdOnIdSnapshotBean();
      processingConfigFilter.setTransportStreamId(new TransportStreamId("0"));
      processingConfigFilterPolling.setTsIdOnIdSnapshotBean(processingConfigFilter);
      final String configKey = BeanConverter.convertAll(fv).keySet().iterator().next();

      // get an instance of the parameter;
      tsIdFilterParam = getFramework().getUnit().getElementByName(configKey);
      if (tsIdFilterParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Short\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * Resolves the flag that marks the ONID/TSID snapshot as configured; applyFilter sets it and
   * updateTransportStatus reads it to decide on the warning.
   */
  private boolean initConfiguredParam() {
    if (configuredParam == null) {
      // The Byte 'snapshot configured' Parameter:
      final RedundancyGroupConfigurationBean fv = new RedundancyGroupConfigurationBean();
      fv.setComponentIndex(componentIndex);
      final ServiceProcessingConfigurationBean processingConfigFilterPolling = new ServiceProcessingConfigurationBean();
      fv.setServiceProcessingConfigurationBean(processingConfigFilterPolling);
      final TsIdOnIdSnapshotBean processingConfigFilter = new TsIdOnIdSnapshotBean();
      processingConfigFilter.setConfigured(DataPresentFlag.FALSE);
      processingConfigFilterPolling.setTsIdOnIdSnapshotBean(processingConfigFilter);
      final String configKey = BeanConverter.convertAll(fv).keySet().iterator().next();

      // get an instance of the parameter;
      configuredParam = getFramework().getUnit().getElementByName(configKey);
      if (configuredParam == null) {
        // there is an error in the unit description
        log.fatal("Unable to find Parameter:");
        log.fatal("<COMPACTPLUSPARAMETER NAME=\""
            + configKey
            + "\" TYPE=\"Byte\" DEFAULT=\"0\"/>");
        return false;
      }
    }
    return true;
  }

  /**
   * A null threshold hides the ensurance column. Firmware version 0 shows it. Any other version
   * shows it only when it is at least the threshold. Example: with threshold 2.5, firmware 3 shows
   * the column and firmware 2 hides it.
   */
  private Boolean isEnsuranceVisible() {
    Boolean visible = Boolean.valueOf(false);
    if (threshold == null) {
      visible = Boolean.valueOf(false);
    } else if (getFramework().getFirmwareVersion() == 0) {
      visible = Boolean.valueOf(true);
    } else {
      // The firmware version is compared with the double value of the threshold.
      visible = Boolean.valueOf(getFramework().getFirmwareVersion() >= threshold.doubleValue());
    }

    return visible;
  }

  /**
   * Logs the keys of all eight polling parameters and ends the JVM. It reads each parameter's key,
   * so checkPollingParams must have resolved all of them.
   */
  private void reportMissingPolling() {
    log
        .fatal("Required Polling data not configured!!");
    log.fatal("You have to configure at least the following polling parameters:");
    log
        .fatal("  "
            + changeCounterParam.getKey());
    log
        .fatal("  "
            + transportStreamPresentParam.getKey());
    log
        .fatal("  "
            + originalNetworkIdParam.getKey());

    log
        .fatal("  "
            + originalNetworkIdPresentParam.getKey());
    log
        .fatal("  "
            + tsIdParam.getKey());
    log
        .fatal("  "
            + tsIdPresentParam.getKey());
    log
        .fatal("  "
            + serviceInformationPresentParam.getKey());
    log
        .fatal("  "
            + sdtActualStateParam.getKey());

    // Ends the application with status -1, so callers never continue past this call.
    System.exit(-1);
  }

  /**
   * Reads every field set on the template from the unit; setParameters treats a null result as
   * missing data.
   */
  private RedundancyGroupStatusBean fetchPollingData() {
    // read this data from framework
    return (RedundancyGroupStatusBean) getFramework().readValue(true, pollingData);
  }

  /**
   * Runs after injection, because the model and view both need preferences. Creates the
   * dispatcher, model, view and dialog, wires the model into the view and builds the polling
   * template; reload must come after this.
   */
  @PostConstruct
  protected void postConstruct() {
    actionListener = new ActionDispatcher();
    // The model receives the preferences, as the view does below.
    tableModel = new RedundancyGroupTableModel(preferences);
    // initialize the view
    view = new RedundancyGroupServiceView(preferences);
    view.setTableModel(tableModel);
    // The dialog's parent is the application's main frame, which must exist by now.
    dialog = new AddServiceFilterDialog(USW800Frame.getInstance());
    initPollingData();
  }

  /**
   * Writes filter to the unit asynchronously. Each call in this class passes currentFilter, so
   * both branches below act on the same bean. The optional service ids choose which rows are
   * selected after the table update; with none, the previous selection is restored.
   */
  void applyFilter(final RedundancyGroupConfigurationBean filter,
      final ServiceId... serviceId) {
    // If the framework has changes, controls are disabled until the write finishes and the
    // snapshot takes the polled ids. Otherwise the snapshot is only marked as not configured.
    if (getFramework().hasChanges()) {
      view.disableControls();
      final TsIdOnIdSnapshotBean snapshot = currentFilter.getServiceProcessingConfigurationBean()
          .getTsIdOnIdSnapshotBean();
      // The snapshot counts as configured only when both ids are known. Example: an ONID of 1 with
      // a TSID of null gives FALSE, while the ids themselves are still copied as they are.
      snapshot.setConfigured((originalNetworkId != null) && (transportStreamId != null) ? DataPresentFlag.TRUE
          : DataPresentFlag.FALSE);
      snapshot.setOriginalNetworkId(originalNetworkId);
      snapshot.setTransportStreamId(transportStreamId);
    } else if (filter.getServiceProcessingConfigurationBean().getTsIdOnIdSnapshotBean() != null) {
      filter.getServiceProcessingConfigurationBean()
          .getTsIdOnIdSnapshotBean()
          .setConfigured(DataPresentFlag.FALSE);
    }
    // push all changed data to parameters
    getFramework().setActive(true);
    final List<ComponentConfigurationBean<?>> changes = new ArrayList<ComponentConfigurationBean<?>>();
    changes.add(filter);
    // Framework and view are captured in locals so the posted task keeps working with the
    // instances that were current when it was posted.
    final UnitDialogApi currentFramework = getFramework();
    final RedundancyGroupServiceView currentView = view;
    // The write runs on the framework's queue, off the Swing thread. Listeners are removed during
    // the write so that the changes it causes do not trigger further actions.
    currentFramework.post(new Runnable() {
      @Override
      public void run() {
        // first of all unregister from parameter events
        hexEditModeConfigurationChangedChannel.unsubscribe(Controller.this);
        // Same removals as detachListeners, done on the captured view.
        currentView.removeActionListener(actionListener);
        currentView.getTable().removeMouseListener(mouseListener);

        try {
          // apply all values to unit with a timeout of 180 seconds
          if (currentFramework.hasChanges()) {
            // Blocks for at most 180 × 1000 = 180000 ms while the changes are applied to the unit.
            final UnitDialogApi.ReadResult changeOutcome = currentFramework
                .readValues(true, changes, 180 * 1000);
            // eventually hide the warning panel
            currentView.hideWarning();
            // reload the filter on failure
            if (changeOutcome.result != UnitDialogApi.Outcome.OK) {
              // On any outcome other than OK the filter is reloaded from the parameters, so the
              // view goes back to what the unit holds.
              loadFilter();
            } else {
              // On success the written values are applied to the framework's variables.
              currentFramework.applyVariables(currentFilter);
            }
          } else {
            // With nothing pending, the variables are still applied, so the table below always
            // reflects currentFilter.
            currentFramework.applyVariables(currentFilter);
          }
          // eventually updated current operating mode by filter value
          if (currentFilter.getBasicConfigurationBean() != null
              && currentFilter.getBasicConfigurationBean().getOperatingMode() != null) {
            // Only updates the selector when the filter has a mode; updateOperatingModeSelection
            // would otherwise dereference a missing bean.
            updateOperatingModeSelection();
          }
          // updateTableModel is called with null state and entries, so only the configuration list
          // changes and the last known state and entries are kept.
          if (currentFilter.getServiceProcessingConfigurationBean() != null) {
            // The service ids from the caller are passed on here, which is what makes a newly
            // added row selected.
            if (currentFilter.getServiceProcessingConfigurationBean()
                .getServiceConfigurationContainerBean() != null) {
              // eventually update the table model
              updateTableModel(null, null, currentFilter.getServiceProcessingConfigurationBean()
                  .getServiceConfigurationContainerBean().getServiceConfigurationBeans(), serviceId);
            }
            // The default selector is updated only when the filter carries a default action.
            if (currentFilter.getServiceProcessingConfigurationBean().getDefaultProcessingConfig() != null) {
              // eventually updated current default filter mode by filter value
              updateDefaultFilterSelection();
            }
          }
        } finally {
          try {
            // Runs on the Swing thread and waits for it, so listeners and controls are back before
            // the posted task ends, whether the write succeeded or threw.
            SwingUtilities.invokeAndWait(new Runnable() {

              @Override
              public void run() {
                // register again to parameter events
                attachListeners();
                // enable gui
                view.enableControls();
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
   * Shows the filter's default processing action in the selector. Off the event thread it waits
   * with invokeAndWait; on it, it runs at once, because invokeAndWait cannot be called from the
   * event thread.
   */
  private void updateDefaultFilterSelection() {
    final Runnable update = new Runnable() {

      @Override
      public void run() {
        view.setFilterMode(currentFilter.getServiceProcessingConfigurationBean()
            .getDefaultProcessingConfig());

      }

    };
    // Failures in the Swing call are logged rather than rethrown, so the caller goes on.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(update);
      } catch (final InvocationTargetException e) {
        log.error("Controller.updateDefaultFilterModeSelection(...): ", e);
      } catch (final InterruptedException e) {
        log.error("Controller.updateDefaultFilterModeSelection(...): ", e);
      }
    } else {
      update.run();
    }
  }

  /**
   * Runs onRefresh on the event thread, directly when already there and queued otherwise.
   * onRefresh itself has no action.
   */
  private void refreshView() {
    if (EventQueue.isDispatchThread()) {
      onRefresh();
    } else {
      EventQueue.invokeLater(new Runnable() {
        @Override
        public void run() {
          onRefresh();
        }
      });
    }
  }

  /**
   * Shows the filter's operating mode in the view, on the event thread and synchronously for
   * callers on other threads.
   */
  private void updateOperatingModeSelection() {
    final Runnable update = new Runnable() {

      @Override
      public void run() {
        view.updateOperatingMode(currentFilter.getBasicConfigurationBean().getOperatingMode());

      }

    };
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(update);
      } catch (final InvocationTargetException e) {
        log.error("Controller.updateOperatingModeSelection(...): ", e);
      } catch (final InterruptedException e) {
        log.error("Controller.updateOperatingModeSelection(...): ", e);
      }
    } else {
      update.run();
    }
  }

  /**
   * Processes the polled parameters of the unit and updates the view.
   *
   * @param parameters - the current parameters
   */
  @Override
  public void setParameters(final List<CopyableBean<?>> parameters) {
    // All polling is processed only while view.isWarningShowing() returns true; otherwise the call
    // returns without touching the view.
    if (view.isWarningShowing()) {
      // Starts as FAILURE, so the status below shows failure unless the poll supplies SI table
      // states.
      TsProcessingSubtableState sdtState = TsProcessingSubtableState.FAILURE;
      TsProcessingSubtableState patState = TsProcessingSubtableState.FAILURE;
      TransportStreamPresent presentStatus = null;
      ChangeCounter count = null;
      // Set below when the transport stream present state differs from the last one applied to the
      // table.
      boolean renewPolling = false;
      originalNetworkId = null;
      transportStreamId = null;
      RedundancyGroupStatusBean unitTypeData = null;
      unitTypeData = new RedundancyGroupStatusBean();
      unitTypeData.setComponentIndex(componentIndex);
      RedundancyGroupStatusBean tempData;
      tempData = null;
      // search all values for actual page
      for (final CopyableBean<?> bean : parameters) {
        // Compares each bean with a template holding only the component index, to find this
        // module's status bean. If several match, the last one is used.
        if (bean.equals(unitTypeData)) {
          tempData = (RedundancyGroupStatusBean) bean;
        }
      }
      // reportMissingPolling ends the JVM, so the code after it never sees a null tempData or
      // missing sub-bean.
      if (tempData == null) {
        reportMissingPolling();
      }
      if (tempData.getInputSiTableStates() != null) {
        sdtState = tempData.getInputSiTableStates().getSdtActualState();
        patState = tempData.getInputSiTableStates().getPatState();
      } else {
        reportMissingPolling();

      }
      if (tempData.getChangeCounters() != null) {
        final TransportStreamInformationChangeCountersBean inputInfo = tempData.getChangeCounters()
            .getInputInfo();
        if (inputInfo != null) {
          count = inputInfo.getTotal();
        } else {
          reportMissingPolling();

        }
      } else {
        reportMissingPolling();

      }
      TransportStreamStatusBean transportStreamStatusBean;
      transportStreamStatusBean = tempData.getInputTransportStreamStatus();
      if (transportStreamStatusBean != null) {
        if (transportStreamStatusBean.getTransportStreamBasicStatusBean() != null) {
          presentStatus = transportStreamStatusBean
              .getTransportStreamBasicStatusBean().getTransportStreamPresent();
          // renewPolling forces a full read when the transport stream present state differs from
          // the state last applied to the table. refreshEverything resets lastPresentStatus to null,
          // so the first poll after a reload always renews.
          renewPolling = !presentStatus.equals(lastPresentStatus);
        } else {
          reportMissingPolling();

        }
      } else {
        reportMissingPolling();

      }
      TransportStreamInformationBean inputTransportStreamInformationBean;
      inputTransportStreamInformationBean = tempData.getInputTransportStreamInformation();
      if (inputTransportStreamInformationBean != null) {
        if (inputTransportStreamInformationBean.getTransportStreamBasicInformationBean() != null) {
          // The id is kept only when its present flag is TRUE; otherwise it becomes null. Example:
          // a present flag of FALSE gives null whatever id value was polled.
          transportStreamId = DataPresentFlag.TRUE
              .equals(inputTransportStreamInformationBean
                  .getTransportStreamBasicInformationBean().getTransportStreamIdPresent()) ? inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getTransportStreamId()
              : null;
          // Same rule for the original network id and its present flag.
          originalNetworkId = DataPresentFlag.TRUE.equals(inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getOriginalNetworkIdPresent()) ? inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getOriginalNetworkId()
              : null;
          inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getServiceInformationPresent();
        } else {
          reportMissingPolling();

        }
      } else {
        reportMissingPolling();

      }

      // renew the polling data when the change counter or the transport stream state changed
      if (!count.equals(lastPollValue) || renewPolling) {
        List<ServiceInformationBean> serviceInformationBeans;
        // Runs when the change counter differs from lastPollValue or the present state changed.
        // After a reload, lastPollValue is null, so the equality fails and a full read always
        // happens.
        final RedundancyGroupStatusBean unitPollData = fetchPollingData();
        if (unitPollData != null) {
          if (unitPollData.getInputSiTableStates() != null) {
            sdtState = unitPollData.getInputSiTableStates().getSdtActualState();
            patState = unitPollData.getInputSiTableStates().getPatState();
          }
          // Values from the full read replace those from the poll, because they come from the
          // same, newer read.
          inputTransportStreamInformationBean = unitPollData
              .getInputTransportStreamInformation();
          transportStreamId = DataPresentFlag.TRUE
              .equals(inputTransportStreamInformationBean
                  .getTransportStreamBasicInformationBean().getTransportStreamIdPresent()) ? inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getTransportStreamId()
              : null;
          originalNetworkId = DataPresentFlag.TRUE
              .equals(inputTransportStreamInformationBean
                  .getTransportStreamBasicInformationBean().getOriginalNetworkIdPresent()) ? inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getOriginalNetworkId()
              : null;
          inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getServiceInformationPresent();

          // Read to decide whether the service list is used at all.
          final DataPresentFlag serviceInformationPresent = inputTransportStreamInformationBean
              .getTransportStreamBasicInformationBean().getServiceInformationPresent();

          // Stored so that later polls with the same counter skip the full read.
          lastPollValue = unitPollData.getChangeCounters().getInputInfo().getTotal();
          // FALSE means the unit has no service information, so an empty list clears the live
          // entries in the table.
          if (DataPresentFlag.FALSE.equals(serviceInformationPresent)) {
            serviceInformationBeans = new LinkedList<ServiceInformationBean>();
          } else {
            serviceInformationBeans = inputTransportStreamInformationBean
                .getServiceInformationBeans();

          }
          // The present state from the full read wins when that read contains one; otherwise the
          // value from the poll is kept.
          if ((unitPollData.getInputTransportStreamStatus() != null)
              && (unitPollData.getInputTransportStreamStatus()
                  .getTransportStreamBasicStatusBean() != null)) {
            presentStatus = unitPollData.getInputTransportStreamStatus()
                .getTransportStreamBasicStatusBean().getTransportStreamPresent();
          }

          // now update the gui
          updateTableModel(presentStatus, serviceInformationBeans, null);
        } else {
          // A null read is only logged; the status update below still runs with the poll's values.
          log.fatal("Unable to receive polling data!! Module does not deliver the required data!!");
        }
      }
      // Runs on every processed poll, with or without a full read.
      updateTransportStatus(presentStatus, sdtState, patState, originalNetworkId,
          transportStreamId);
    }

  }

  /**
   * Repaints all rows of the table and updates the header of the SID column and the transport
   * stream labels.
   */
  protected void refreshTable() {
    // Redraws every row, so changes such as hex edit mode show, and resets the SID header from the
    // model's column name, which can change with that mode. The transport stream labels are
    // updated as well.
    final JXTable table = view.getTable();
    if ((table != null) && (tableModel != null)) {
      // An empty table skips the event, since the range 0 to -1 would not be valid.
      if (tableModel.getRowCount() > 0) {
        tableModel.fireTableRowsUpdated(0, (tableModel
            .getRowCount() - 1));
      }
      // The header is taken from the model by the SID column index, so the header follows the
      // model's current name.
      table
          .getColumnExt(RedundancyGroupTableModel.Column.SID.getKey()).setHeaderValue(
              tableModel
                  .getColumnName(RedundancyGroupTableModel.Column.SID.getIndex()));
    }
    view.updateTsLabels();
  }

  /**
   * Applies the given state, entries and configurations to the model on the event thread, then
   * restores the selection. Off the event thread it waits until the work is done. A null list
   * leaves that part of the model as it is.
   */
  private void updateTableModel(final TransportStreamPresent presentStatus,
      final List<ServiceInformationBean> serviceInformationBeans,
      final List<ServiceConfigurationBean> serviceConfigurationBeans,
      final ServiceId... serviceId) {

    final Runnable update = new Runnable() {

      @Override
      public void run() {
        // A null state keeps the last known one, so configuration-only updates do not reset the
        // view mode.
        if (presentStatus != null) {
          lastPresentStatus = presentStatus;
        }
        // The selection is read before the model changes, because updates can reorder or replace
        // rows and their indices.
        final List<RedundancyGroupTableModel.Row2> selectedRows = getSelectedRows();
        // The view mode always uses the remembered state, which may still be null before the first
        // poll.
        tableModel.setViewMode(lastPresentStatus);
        // Configurations and entries are updated separately, so a poll refresh keeps the
        // configuration and a filter write keeps the entries.
        if (serviceConfigurationBeans != null) {
          tableModel.updateServices(serviceConfigurationBeans);
        }
        if (serviceInformationBeans != null) {
          tableModel.updateEntries(serviceInformationBeans);
        }

        List<SelectionRange> selectionRanges = null;
        // Cleared first, so only the recomputed ranges end up selected.
        view.getTable().getSelectionModel().clearSelection();
        // Without service ids the previous rows are selected again by equality; with ids, only the
        // rows for those services are selected.
        if (serviceId.length == 0) {
          selectionRanges = buildSelectionRanges(selectedRows);
          for (final SelectionRange intervall : selectionRanges) {
            view.getTable().getSelectionModel().addSelectionInterval(
                intervall.start, intervall.end);
          }
        } else {
          selectionRanges = toSelectionRanges(serviceId);
          for (final SelectionRange intervall : selectionRanges) {
            view.getTable().getSelectionModel().addSelectionInterval(
                intervall.start, intervall.end);
          }
        }
        // Scrolls so that column 0 of the first range's start row is visible; an empty selection
        // leaves the scroll position as it is.
        if ((selectionRanges != null) && !selectionRanges.isEmpty()) {
          view.getTable().scrollRectToVisible(
              new Rectangle(view.getTable().getCellRect(
                  selectionRanges.iterator().next().start, 0, true)));
        }
      }
    };
    // updateTableModel is called both from the framework's posted task and from the event thread,
    // hence the two paths.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(update);
      } catch (final InvocationTargetException e) {
        log.error("Controller.updateTableModel(...): ", e);
      } catch (final InterruptedException e) {
        log.error("Controller.updateTableModel(...): ", e);
      }
    } else {
      update.run();
    }
  }

  /**
   * Shows the transport stream, SI, ONID and TSID status, then shows or hides the id warning. The
   * warning appears only when the snapshot is marked configured, at least one service is
   * configured, and a received id differs from the stored one. Example: snapshot ONID 1, received
   * ONID 2, one configuration: the warning is shown. A null received id never counts as a
   * difference.
   */
  private void updateTransportStatus(final TransportStreamPresent presentStatus,
      final TsProcessingSubtableState sdtState, final TsProcessingSubtableState patState,
      final NetworkId onId, final TransportStreamId tsId) {
    final Runnable update = new Runnable() {

      @Override
      public void run() {
        // update transport stream status
        view.setTsStatus(presentStatus);
        // update SI data status
        view.setSiDataStatus(sdtState, patState);
        // update ONID status
        view.setOnIdStatus(onId, presentStatus);
        // update TSID status
        view.setTsIdStatus(tsId, presentStatus);
        // The snapshot must exist, because its configured flag is read at once; readCurrentFilter
        // supplies it through the merged snapshot parameters.
        final TsIdOnIdSnapshotBean snapshot = currentFilter.getServiceProcessingConfigurationBean()
            .getTsIdOnIdSnapshotBean();

        // warn when the configured ids differ from the received ones
        if ((DataPresentFlag.TRUE.equals(snapshot.getConfigured())) && (((onId != null) && !snapshot.getOriginalNetworkId().equals(onId))
            || ((tsId != null) && !snapshot.getTransportStreamId().equals(tsId)))
            && !currentFilter
                .getServiceProcessingConfigurationBean().getServiceConfigurationContainerBean()
                .getServiceConfigurationBeans().isEmpty()) {
          // The warning showing is also what lets setParameters process later polls.
          view.showWarning();
        } else {
          view.hideWarning();
        }
      }

    };
    // Exceptions from the Swing call are logged and the caller goes on.
    if (!SwingUtilities.isEventDispatchThread()) {
      try {
        SwingUtilities.invokeAndWait(update);
      } catch (final InvocationTargetException e) {
        log.error("Controller.updateTransportStreamStatusInformation(...): ", e);
      } catch (final InterruptedException e) {
        log.error("Controller.updateTransportStreamStatusInformation(...): ", e);
      }
    } else {
      update.run();
    }

  }

  /** {@inheritDoc} */
  @Override
  public JPanel getPanel() {

    // The main panel of the view is the panel the host embeds.
    return getMainPanel();
  }

  /**
   * Opens the edit dialog on a double click in the table. Every other mouse callback does nothing.
   */
  class TableMouseListener implements MouseListener {

    @Override
    public void mouseClicked(final MouseEvent arg0) {
      // Only a click count of exactly 2 counts, so a third click in the same sequence does not
      // open the dialog again.
      if (arg0.getClickCount() == 2) {
        final JXTable table = (JXTable) arg0.getSource();
        // Uses the table's current selection rather than the point clicked; with no selection it
        // returns.
        final int viewRow = table.getSelectedRow();
        if (viewRow < 0) {
          return;
        }
        int modelRow;
        // Converted to a model index because sorting makes view rows differ from model rows.
        modelRow = table.convertRowIndexToModel(viewRow);
        final RedundancyGroupTableModel model = (RedundancyGroupTableModel) ((JXTable) arg0
            .getSource()).getModel();
        final RedundancyGroupTableModel.Row2 row = model.getRow(modelRow);
        // Passing the row makes the dialog edit an existing entry rather than create a new one.
        editRedundancyGroup(row);

      }
    }

    @Override
    public void mouseEntered(final MouseEvent arg0) {

    }

    @Override
    public void mouseExited(final MouseEvent arg0) {

    }

    @Override
    public void mousePressed(final MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(final MouseEvent arg0) {

    }

  }

}
