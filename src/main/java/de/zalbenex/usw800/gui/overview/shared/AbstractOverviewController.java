/*
 * Keeps an overview frame's table of output rows in step with device parameter changes and system
 * events, and opens the matching unit when a row is double-clicked. initView builds the view and
 * four listeners; attach registers them with the frame, its tables, the parameter listener manager
 * and the system event channel, and closing or hiding the frame unregisters them. Parameter
 * changes replace single rows, while system events rebuild, remove or reload the rows of a carrier
 * and port and then re-run the frequency conflict check on a serial executor. Three static flags,
 * shared by every controller instance, suppress row updates while port threads connect, a standard
 * selection is applied or a channel unit reloads. Subclasses supply the view, the parameter names,
 * the table state and the row lookups.
 */
package de.zalbenex.usw800.gui.overview.shared;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.ses.common.obfuscation.annotations.DoNotObfuscate;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.OutputFrequencyGuard;
import de.zalbenex.usw800.common.swing.persistenttable.TableState;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.gui.overview.output.AbstractEntityTableModel;
import de.zalbenex.usw800.gui.overview.output.FrontendOutputRow;
import de.zalbenex.usw800.gui.overview.output.FrontendRow;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListener;
import de.zalbenex.usw800.plugins.paramlistener.ParameterListenerManager;
import de.zalbenex.usw800.plugins.units.framework.channel.AbstractChannelUnitController;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBase;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactControllerBaseV2;

import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEventHandler;
import de.zalbenex.usw800.util.threads.ThreadPools;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTable;
import org.springframework.messaging.SubscribableChannel;

public abstract class AbstractOverviewController<T1 extends AbstractOverviewFrame, T2 extends AbstractEntityTableModel, E extends Enum<E>> {
		
	/**
	 * Listens for the parameters named by getParameterNames and replaces the affected rows of the
	 * view's model, so the table shows current values without a full rebuild.
	 */
	public class ParamListener implements ParameterListener {

		@Override
		public List<String> getEventNames() {
			return AbstractOverviewController.this.getParameterNames();
		}

		@Override
		public String getListenerName() {
			return "OverviewParamerterListener";
		}

		@Override
		@SuppressWarnings("unchecked")
		public void valueChanged(String key, Item item, Object oldValue) {
			// Changes that arrive before initView has created the view are dropped.
			if (getView() == null) {
				return;
			}
			// A null old value means there was no earlier value to compare against, so the change
			// is not treated as an update.
			if (oldValue == null) {
				return;
			}
			boolean equals = false;
			// Raw values are byte arrays, whose equals compares identity, so both sides are cast
			// and compared by content with Arrays.equals.
			if (item.getValueType().equals(ValueUtil.DataType.Raw)) {
				equals = Arrays.equals((byte[]) ValueUtil.castValue(oldValue, item.getValueType()), (byte[]) ValueUtil.castValue(item.getValue(), item.getValueType()));
			} else {
				equals = oldValue.equals(item.getValue());
			}
			// Updates are skipped while port threads connect, while a standard selection is being
			// applied, or between RELOAD_CHANNEL_UNIT and RELOADED_CHANNEL_UNIT, because each of
			// those cases rebuilds the affected rows afterwards.
			if (oldValue != null && !equals && !portThreadsRunning && !standardSelectionInProgress && !reloadingChannelUnit) {
				final ModulePortId port = item.getChannel().getPortId();
				final CarrierId carrier = item.getChannel().getCarrier();
				final Collection<RomanLevel> events = item.getOptions();
				final String event = key;
				log.debug("Event: " + event);
				try {
					final T2 model = (T2) getView().getModel();
					// Locking the model keeps row replacement from interleaving with other code
					// that also synchronizes on this model.
					synchronized (model) {
						for (RomanLevel level : events) {
							// Keys of the form "@...changed" carry the unit and stream numbers
							// inside the key; other keys use the code of each option level as the
							// unit number.
							if (event.startsWith("@") && event.endsWith("changed")) {
								Integer channelUnitNr = null;
								Integer streamNr = null;
								// The first bracketed one- or two-digit number is the unit and the
								// second is the stream; for example "@x[3].y[1].changed" gives
								// unit 3 and stream 1. If a key has no brackets, both stay null.
								final Pattern pattern = Pattern.compile("\\[(\\d{1,2})\\]");
								final Matcher matcher = pattern.matcher(event);
								if (matcher.find()) {
									channelUnitNr = Integer.parseInt(matcher.group(1));
									if (matcher.find()) {
										streamNr = Integer.parseInt(matcher.group(1));
									}
								}
								// A streaming mode change can alter which rows exist, so the whole
								// row set is reloaded instead of one row being replaced.
								if (event.contains("streamingMode")) {
									model.setRows(getOutputSettings().getRows());
									refreshView();
									getView().addMouseListenerToTables(getCellClickListener());
								} else if (event.contains("dvbStandardSelection")) {
									// The flag makes this listener ignore the changes the
									// replacement itself may trigger, and the finally block clears
									// it even when a lookup throws.
									standardSelectionInProgress = true;
									try {
									FrontendOutputRow entityOutput = (FrontendOutputRow) findEntriesByUnit(carrier, port, channelUnitNr).get(0);
									if (entityOutput != null) {
										model.replaceRowByIndex(entityOutput, carrier, port, channelUnitNr);
										refreshFrequencies(model);
										refreshView();
										getView().addMouseListenerToTables(getCellClickListener());
									}
									} finally {
										standardSelectionInProgress = false;
									}
								} else {
									// Only the first row found for the unit and stream is used.
									FrontendOutputRow entityOutput = (FrontendOutputRow) findEntriesByUnitAndCarrier(carrier, port, channelUnitNr, streamNr).get(0);
									if (entityOutput != null) {
										model.replaceRow(entityOutput, carrier, port, channelUnitNr, streamNr);
									}
								}
							} else {
								// Here the unit number comes from the level's code, not from the
								// key.
								FrontendOutputRow entityOutput = (FrontendOutputRow) findEntriesByUnit(carrier, port, level.getCode()).get(0);
								if (entityOutput != null) {
									model.replaceRowByIndex(entityOutput, carrier, port, level.getCode());
									// Only these two keys can change output frequencies, so only
									// they re-run the conflict check.
									if ("outputFrequency".equals(event) || "recalcOutputSpectrum".equals(event)) {
										refreshFrequencies(model);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					log.error(e);
				}
			}
		}

		@Override
		public void valueWillChange(String key, Item item, Object newValue) {
		}
	}

	/**
	 * Called after rows change so the subclass can rebuild or repaint its tables; callers add the
	 * click listener again afterwards.
	 */
	public abstract void refreshView();

	/**
	 * Turns system events about channel units, carriers, port threads and frequency checks into
	 * table updates; any exception is logged so event delivery continues.
	 */
	private class SystemEventListener implements SystemEventHandler {
		@Override
		public void handleEvent(SystemEvent event) {
			try {
				if (event.getType().equals(SystemEvent.SystemEventType.ADDED_CHANNEL_UNIT)) {
					final Runnable refreshOutputTable = new Runnable() {
						@Override
						public void run() {
							try {
								// The parameter listener is removed during the rebuild so that row
								// updates from parameter changes cannot run against rows being
								// replaced; the finally block always puts it back.
								ParameterListenerManager.getInstance().removeListener(paramListener);
								// The 200 ms pause happens on the thread that delivered the event,
								// since run is called directly rather than submitted.
								Thread.sleep(200);
								@SuppressWarnings("unchecked")
								final T2 model = (T2) getView().getModel();
								model.setRows(getOutputSettings().getRows());
								refreshFrequencies(model);
								refreshView();
							} catch (InterruptedException e) {
								// Restores the interrupt flag that catching InterruptedException
								// clears.
								Thread.currentThread().interrupt();
								log.error(e);
							} finally {
								getView().addMouseListenerToTables(getCellClickListener());
								ParameterListenerManager.getInstance().addListener(paramListener);
							}
						}
					};
					// A newly added unit ends any reload in progress, so parameter updates are
					// accepted again.
					reloadingChannelUnit = false;
					// While port threads run, the rebuild is left to
					// ALL_PORTCONTROLLER_THREADS_FINISHED, which reloads every row.
					if (!portThreadsRunning) {
						refreshOutputTable.run();
					}
				} else if (event.getType().equals(SystemEvent.SystemEventType.REMOVED_CHANNEL_UNIT)) {
					try {
						@SuppressWarnings("unchecked")
						final T2 model = (T2) getView().getModel();
						// Only the rows of the removed unit's carrier and port are dropped; if
						// there are none, the table is left as it is.
						final List<FrontendOutputRow> entitiesByKey = model.findRowsByKey(event.getCarrier(), event.getPort());
						if (!entitiesByKey.isEmpty()) {
							model.removeRows(entitiesByKey);
							refreshFrequencies(model);
							refreshView();
							getView().addMouseListenerToTables(getCellClickListener());
						}
					} catch (Exception e) {
						log.error(e);
					}
				} else if (event.getType().equals(SystemEvent.SystemEventType.CLOSE_SYSTEM)) {
					try {
						// On close the table is reset to a single empty tab, with the parameter
						// listener removed meanwhile and re-added in finally.
						ParameterListenerManager.getInstance().removeListener(paramListener);
						getView().getModel().clearRows();
						getView().getTabbedPane().removeAll();
						// The placeholder table uses InputType.NONE as its key and passes null
						// columns, so addTable sets no row filter.
						getView().addTable(new OverviewTable(null, null, 1, getView().getModel(), createTableState(null), null), FrontendRow.InputType.NONE, getView().getTableTitle(), null, null, null);
					} catch (Exception e) {
						log.error(e);
					} finally {
						ParameterListenerManager.getInstance().addListener(paramListener);
					}		
				} else if (event.getType().equals(SystemEvent.SystemEventType.REMOVED_CARRIER)) {
					final Runnable refreshOutputLogic = new Runnable() {
						@Override
						public void run() {
							try {
								@SuppressWarnings("unchecked")
								final T2 model = (T2) getView().getModel();
								model.setRows(getOutputSettings().getRows());
								refreshFrequencies(model);
								refreshView();
							} catch (Exception e) {
								log.error(e);
							} finally {
								getView().addMouseListenerToTables(getCellClickListener());
							}
						}
					};
					refreshOutputLogic.run();
				} else if (event.getType().equals(SystemEvent.SystemEventType.RELOAD_CHANNEL_UNIT)) {
					// Marks the start of a reload; parameter changes are ignored until
					// RELOADED_CHANNEL_UNIT clears the flag.
					reloadingChannelUnit = true;
				} else if (event.getType().equals(SystemEvent.SystemEventType.RELOADED_CHANNEL_UNIT)) {
					try {
						@SuppressWarnings("unchecked")
						final T2 model = (T2) getView().getModel();
						// Old rows are removed before the reloaded rows are inserted, so the
						// port's rows are not listed twice.
						model.removeRows(model.findRowsByKey(event.getCarrier(), event.getPort()));
						model.replaceRows(findEntries(event.getCarrier(), event.getPort()), Boolean.valueOf(false));
						refreshFrequencies(model);
					} catch (Exception e) {
						log.error(e);
					}
					// Cleared outside the try, so a failed reload still re-enables parameter
					// updates.
					reloadingChannelUnit = false;
				} else if (event.getType().equals(SystemEvent.SystemEventType.CHECK_OUTPUT_FREQUENCIES_CHANGED)) {
					final Runnable refreshOutputLogic = new Runnable() {
						@Override
						public void run() {
							@SuppressWarnings("unchecked")
							final T2 model = (T2) getView().getModel();
							refreshFrequencies(model);
							model.refresh();
						}
					};
					refreshOutputLogic.run();
				} else if (event.getType().equals(SystemEvent.SystemEventType.ALL_PORTCONTROLLER_THREADS_FINISHED)) {
					// The whole table is rebuilt once all port threads finish, covering every
					// change skipped while they ran.
					portThreadsRunning = false;
					Runnable refreshOutputTable = new Runnable() {
						@Override
						public void run() {
							try {
								@SuppressWarnings("unchecked")
								final T2 model = (T2) getView().getModel();
								model.setRows(getOutputSettings().getRows());
								refreshFrequencies(model);
								refreshView();
							} catch (Exception e) {
								log.error(e);
							} finally {
								// Registers the parameter listener again; attachListeners does not
								// detach first here, so this relies on the manager's own handling
								// of a listener already present.
								ParameterListenerManager.getInstance().addListener(paramListener);
								getView().addMouseListenerToTables(getCellClickListener());
							}
						}
					};
					refreshOutputTable.run();
				} else if (event.getType().equals(SystemEvent.SystemEventType.CONNECT_ENGINE_THREAD_START)) {
					// From now on parameter updates and unit-added rebuilds are held back until
					// the port threads finish.
					portThreadsRunning = true;
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
	}

	/**
	 * On a double click, opens the channel unit of the selected row, brings its port up to date
	 * and selects the row's channel in it.
	 */
	@DoNotObfuscate
	class CellClickListener implements MouseListener {

		@Override
		public void mouseClicked(MouseEvent event) {
			// Single clicks only select; an empty selection ends the handling.
			if (event.getClickCount() == 2) {
				final JXTable table = (JXTable) event.getSource();
				if (table.getSelectedRow() == -1) {
					return;
				}
				@SuppressWarnings("unchecked")
				final T2 model = (T2) ((JXTable) event.getSource()).getModel();
				// The view row is mapped to the model row because sorting and filtering change the
				// row order the table shows.
				final int modelRow = table.convertRowIndexToModel(table.getSelectedRow());
				final AbstractChannelUnitController channelUnit = model.getRow(modelRow).getUnit();
				Runnable showChannelUnit = new Runnable() {
					@Override
					public void run() {
						// Each controller family needs its own call sequence, and other unit types
						// are ignored. The row selected at the time of the click is used, even if
						// the selection changed in between.
						if (channelUnit instanceof AbstractChannelUnitController) {
							final AbstractChannelUnitController channelUnitController = channelUnit;
							channelUnitController.getPortController().dispatchUpdate();
							channelUnitController.selectItem(getParameterGroup());
							channelUnitController.getFrame().setChannelIndex(model.getRow(modelRow).getChannelUnit());
						} else if (channelUnit instanceof AbstractUfoCompactControllerBase) {
							final AbstractUfoCompactControllerBase compactUnitController = (AbstractUfoCompactControllerBase) channelUnit;
							compactUnitController.getPortController().dispatchUpdate();
							compactUnitController.getFrame().setChannelIndex(0);
						} else if (channelUnit instanceof AbstractUfoCompactControllerBaseV2) {
							final AbstractUfoCompactControllerBaseV2 compactUnitController = (AbstractUfoCompactControllerBaseV2) channelUnit;
							compactUnitController.getPortController().dispatchUpdate();
							compactUnitController.showStatus(model.getRow(modelRow).getChannel());
							compactUnitController.setValue(model.getRow(modelRow).getChannelUnit());
						}
					}
				};
				// The work is handed to the application dispatcher instead of running inside the
				// mouse event handler.
				USW800Application.getInstance().dispatch(showChannelUnit);
			}
		}

		@Override
		public void mouseEntered(MouseEvent event) {
		}

		@Override
		public void mouseExited(MouseEvent event) {
		}

		@Override
		public void mousePressed(MouseEvent event) {
		}

		@Override
		public void mouseReleased(MouseEvent event) {
		}

	}

	/**
	 * Only the closed event is used: closing the frame detaches every listener.
	 */
	private class FrameListener implements InternalFrameListener {

		@Override
		public void internalFrameActivated(InternalFrameEvent event) {
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent event) {
			onClosed();
		}

		@Override
		public void internalFrameClosing(InternalFrameEvent event) {
		}

		@Override
		public void internalFrameDeactivated(InternalFrameEvent event) {
		}

		@Override
		public void internalFrameDeiconified(InternalFrameEvent event) {

		}

		@Override
		public void internalFrameIconified(InternalFrameEvent event) {

		}

		@Override
		public void internalFrameOpened(InternalFrameEvent event) {

		}
	}

	/**
	 * Static, so the flags are shared by every controller instance and set by the system event
	 * handler of any of them.
	 */
	public static volatile Boolean portThreadsRunning = false;
	public static volatile Boolean standardSelectionInProgress = false;
	private static final Logger log = Logger.getLogger(AbstractOverviewController.class);
	public static volatile Boolean reloadingChannelUnit = false;
	/**
	 * A serial executor runs frequency checks one at a time, in submission order, so an older
	 * check cannot overwrite the result of a newer one.
	 */
	private final ExecutorService executor = ThreadPools.createSerialExecutor();
	/**
	 * The bundle is chosen once, when the class loads, from the language then set in the
	 * preferences.
	 */
	public static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.frontendoutputoverview" + LanguagePrefs.getInstance().getLanguage());
	private CellClickListener cellClickListener;
	private FrameListener frameListener;
	private ParameterListener paramListener;
	private SystemEventHandler systemEventListener;
	/**
	 * Injected by name; attach and detach both use it, so it must be set before either is called.
	 */
	@Resource(name = "SystemEventChannel")
	private SubscribableChannel systemEventChannel;
	private T1 view;

	private void attachListeners() {
		// Detaching first keeps a repeated attach from registering the same listeners twice.
		detachListeners();
		view.addInternalFrameListener(frameListener);
		view.addMouseListenerToTables(cellClickListener);

		ParameterListenerManager.getInstance().addListener(paramListener);
		systemEventChannel.subscribe(systemEventListener);
	}

	/**
	 * Asks OutputFrequencyGuard for the conflicting outputs and marks their rows active, which the
	 * frame's frequency highlighter paints in the failure colour. The check runs later on the
	 * serial executor, so it has not finished when this method returns.
	 */
	protected void refreshFrequencies(final T2 model) {
		class FrequencyRefresh implements Callable<Boolean> {
			@Override
			public Boolean call() throws Exception {
				final Set<OutputFrequencyGuard.ConflictKey> allConflicts = OutputFrequencyGuard.getInstance().getConflictingKeys();
				// All rows are cleared first, so a resolved conflict loses its highlight on the
				// next check.
				model.deselectAll();
				if (allConflicts != null && !allConflicts.isEmpty()) {
					Iterator<OutputFrequencyGuard.ConflictKey> iterator = allConflicts.iterator();
					while (iterator.hasNext()) {
						final OutputFrequencyGuard.ConflictKey key = iterator.next();
						// Rows are matched by carrier, port and unit code, with no stream number;
						// conflicts whose row is not in the table are skipped.
						final FrontendOutputRow entityOutput = model.findRow(key.getCarrier(), key.getModulePortId(), key.getChannelUnit().getCode(), null);
						if (entityOutput != null) {
							entityOutput.setActive(true);
						}
					}
					model.refresh();
					return true;
				}
				model.refresh();
				return false;
			}
		}
		final FrequencyRefresh callable = new FrequencyRefresh();
		executor.submit(callable);
	}

	/**
	 * Returns null unless a subclass overrides it; callers use it to reload every row.
	 */
	public T2 getOutputSettings() {
		return null;
	}

	public List<? extends FrontendOutputRow> findEntriesByUnitAndCarrier(CarrierId carrier, ModulePortId port, Integer channelUnitNr, Integer streamNr) {
		return null;
	}

	public List<? extends FrontendOutputRow> findEntriesByUnit(CarrierId carrier, ModulePortId port, Integer channelUnitNr) {
		return null;
	}

	public List<? extends FrontendOutputRow> findEntries(CarrierId carrier, ModulePortId port) {
		return null;
	}

	/**
	 * Builds the persisted column state for the table with the given key; null is passed for the
	 * placeholder table created on close.
	 */
	protected abstract TableState createTableState(E key);

	protected abstract ConfigAreaType getParameterGroup();

	protected abstract T1 createView();

	public abstract List<String> getParameterNames();

	public void onClosed() {
		detachListeners();
	}

	public T1 getView() {
		return view;
	}

	/**
	 * Runs once after injection and must come before attach, which registers the listeners created
	 * here.
	 */
	@PostConstruct
	protected void initView() {
		this.view = createView();
		cellClickListener = new CellClickListener();
		frameListener = new FrameListener();
		paramListener = new ParamListener();
		systemEventListener = new SystemEventListener();
	}

	/**
	 * Undoes attachListeners in reverse order; called on attach, on frame close and when the frame
	 * is hidden.
	 */
	private void detachListeners() {
		systemEventChannel.unsubscribe(systemEventListener);
		ParameterListenerManager.getInstance().removeListener(paramListener);
		view.removeMouseListenerFromTables(cellClickListener);
		view.removeInternalFrameListener(frameListener);
	}

	/**
	 * Does nothing when the frame is already in the requested state. Showing does not attach
	 * listeners; attach does that.
	 */
	public void setShown(boolean shown) {
		if (shown && this.view != null && this.view.isVisible()) {
			return;
		}
		if (!shown && (this.view == null || !this.view.isVisible())) {
			return;
		}
		// Listeners are detached before the frame is hidden, so a hidden frame receives no
		// updates.
		if (!shown) {
			onClosed();
		}
		this.view.setVisible(shown);
	}

	public void attach() {
		attachListeners();
	}

	public AbstractOverviewController<T1, T2, E>.CellClickListener getCellClickListener() {
		return cellClickListener;
	}

}
