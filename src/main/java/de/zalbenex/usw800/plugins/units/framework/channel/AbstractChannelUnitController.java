package de.zalbenex.usw800.plugins.units.framework.channel;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.common.java5.utils.NumberFormatUtils;
import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame.SheetCallback;
import de.zalbenex.usw800.addons.export.UnitDescriptor;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.application.SeverityDialogFactory.Severity;
import de.zalbenex.usw800.common.ChannelPlan;
import de.zalbenex.usw800.common.OutputFrequencyGuard;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.timer.TimerController;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.Frequency;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.TransmissionStandard;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.gui.transfer.ParameterSet;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.plugins.control.ConfigAreaType;
import de.zalbenex.usw800.plugins.control.Channel.ModulationType;
import de.zalbenex.usw800.plugins.control.Channel.Multiplicity;
import de.zalbenex.usw800.plugins.control.ChannelControlElement;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.GuiElement.RomanLevel;
import de.zalbenex.usw800.plugins.control.LocalizedText;
import de.zalbenex.usw800.services.events.port.IPortEventPublisher;
import de.zalbenex.usw800.services.events.port.PortDirtyFlagChangedEvent;
import de.zalbenex.usw800.services.events.port.PortSelectionChangedEvent;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent.SystemEventType;
import de.zalbenex.usw800.services.preferences.GeneralPreferences;
import de.zalbenex.usw800.systemvalue.ChannelUnit;
import de.zalbenex.usw800.systemvalue.SystemValueController;
import de.zalbenex.usw800.util.threads.ThreadPools;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;

import javax.inject.Inject;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

/**
 * Binds a channel unit U to its internal frame T. The lifecycle is attach, then
 * showFrame, then closeFrame or destroy. The dirty flag decides whether closing asks to save.
 */
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public abstract class AbstractChannelUnitController<T extends ChannelNavigationUnit, U extends Channel> 
		implements UnitDescriptor, UnitPresenter<U> {

	private static final Logger logger = Logger.getLogger(AbstractChannelUnitController.class);
	
	private static final LocalizedResources resourceBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
	
	/**
	 * One pool of 20 threads is shared by all controllers. Save, apply and close tasks run here to
	 * stay off the event dispatch thread.
	 */
	public static final Executor channelUnitExecutor = ThreadPools.createPool(20, "ChannelUnitGlobal");

	private ApplicationContext applicationContext;
	
	/**
	 * Set while a save is running and while the timer is suspended.
	 */
	protected volatile boolean initialized = false;

	/**
	 * Call backs for all tuners. The key is the tuner id of the tuner.
	 */
	protected final Map<Byte, Callback> callbacks = new HashMap<Byte, Callback>(2);

	/**
	 * This flag currently is used in different derivates of the
	 * AbstractChannelUnitController. Thus, it reflects nothing, if it not
	 * overridden and used from that classes.
	 */
	protected boolean updating = false;

	/**
	 * Current firmware version.
	 */
	protected double firmwareVersionNumber;

	@Inject
	private GeneralPreferences preferences;
	
	private volatile boolean started = false;
	
	protected boolean suspended = false;
	
	/**
	 * This is the dirty flag. It reflects if any changes has been done by user
	 * on current panel.
	 */
	protected volatile boolean dirty = false;
	
	protected String errorMessage = "";
	
	/**
     * Delay in ms to refresh controls.
     * 
     */
    private volatile int delayMillis = 2000;
	
	/**
	 * Change listener for the exec events.
	 */
	protected ChangeListener changeListener;
	
	/**
	 * Timer used to poll the port controller.
	 */
	protected volatile TimerController timer = new TimerController();

	/**
     * Current selected {@link CompositionUnit}.
     */
	private volatile CompositionUnit portController;
	
	@Inject
	private IPortEventPublisher portEventPublisher;

	/**
	 * This is the internal frame, where all units are drawn into.
	 */
	protected volatile T frame;
	
	/**
	 * This is the internal frame Listener.
	 */
	protected FrameListener frameListener;
	
	/**
	 * Cascade offset of the frame.
	 */
	protected int x = 0;

	/**
	 * If this flag is true, method updateTitle draws also
	 * a string "- position <position>" to title of the frame.
	 */
	private boolean showPosition = true;
	
	/**
	 * Interface to provide system events published around the system.
	 * 
	 */
	@Inject
	protected ISystemEventPublisher systemEventPublisher;
	
	
	/**
     * This is the channel unit which is currently controlled by this channel unit controller.
     * 
     */
	protected volatile U channelUnit;

	/**
     * This flag indicates that the channel unit (or cassette) data which this controller 
     * represents could be read from the device. If it's true, the channel unit data has been 
     * read successfully, otherwise false.
     * 
     */
    private boolean readable = true;

    /**
     * Reference to the close action listener.
     * 
     */
    protected CloseActionListener closeListener;

    /**
     * Reference to the apply action listener.
     * 
     */
    protected ApplyActionListener applyListener;

    /**
     * Reference to the save action listener.
     * 
     */
    protected SaveActionListener saveListener;
    
    
	
	/**
	 * Per-tuner completion hooks. onCompletedWithFlag(true) is sent on save and discard and keeps
	 * the entry. onCompleted is sent when finishing a save or closing, and afterwards the map is
	 * cleared.
	 */
	public interface Callback extends Runnable {
		void onCompleted();
		void onCompletedWithFlag(boolean saveState);
	}
	
	
	/**
	 * Locking object to synchronize callbacks collection.
	 */
	public final Object lock = new Object();
	
	/**
	 * Closes this window. If window is dirty, save quest would be asked first.
	 * 
	 * @param choice
	 * 			Choice of already asked choice dialog, otherwise negativ value.
	 * @param callback
	 * 			Callback to finish.
	 */
	public void closeFrame(
			int choice, 
			final SheetCallback callback) {
		
		if (frame == null) {
			if (callback != null)
				callback.resultChosen(JOptionPane.OK_OPTION);
			return;
		}
		
		// Turn off timer task
		timer.cancel(9001);

		// Checks for unsaved changes
		if (isDirty() == false) {
			// Not dirty, so there is nothing to ask. The close still runs on the shared executor
			// because closeAndRemove asserts it is not on the event dispatch thread.
			Runnable task = new Runnable() {
				@Override
				public void run() {

					// destroy
					closeAndRemove();
					if (callback != null)
						callback.resultChosen(JOptionPane.OK_OPTION);
				}
			};
			channelUnitExecutor.execute(task);
			return;
		}
		
		// Handles the unsaved-changes answer. OK saves and closes, NO discards and closes, and
		// CANCEL keeps the frame open.
		final SheetCallback sheetCallback = new SheetCallback() {
			@Override
			public void resultChosen(final int result) {
				
				// Save also already recorded changes
				if (result == JOptionPane.OK_OPTION) {
					
					Runnable task = new Runnable() {
						@Override
						public void run() {
							
							// A device save happens only when online. Offline, the changes are
							// only marked as modified for the save controller.
							if (hasChanges())
								new SaveTask(false).run();
							
							scheduleSave(true);
							notifyChannelUnits();
							setActive(false);
							
							// destroy
							closeAndRemove();
							if (callback != null)
								callback.resultChosen(result);
						}					
					};
					channelUnitExecutor.execute(task);
				}
				
				// User discards the changes: the callbacks are notified
				// and the editors are reset to the previous data.
				else if (result == JOptionPane.NO_OPTION) {					

					BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());			
					Runnable task = new Runnable() {
						@Override
						public void run() {				

							// Call all callbacks
							synchronized (lock) {
								// Callbacks get onCompletedWithFlag(true) but stay registered.
								// closeAndRemove below then sends onCompleted and clears the map.
								if (callbacks.isEmpty() == false) {
									Collection<Callback> callbacks = AbstractChannelUnitController.this.callbacks.values();
									for (Callback callback : callbacks)
										callback.onCompletedWithFlag(true);
								}
							}

							// clear 
							clearEditors();
							
							// Refresh
							refreshChannelUnits();
							
							BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());						
							setActive(false);
							
							// destroy
							closeAndRemove();
							if (callback != null)
								callback.resultChosen(result);
						}
					};
					channelUnitExecutor.execute(task);
				
				} 
				else if (result == JOptionPane.CANCEL_OPTION) 
				{			
					// Restore timer id necessary
					if (hasChanges() == true) {
						// The timer was cancelled when closing began. It is restarted only when
						// the composition is online, which is what hasChanges reports.
						timer.schedule(9001, AbstractChannelUnitController.this, delayMillis, true);
					}
					if (callback != null)
						callback.resultChosen(result);
				}
			}
		};

		// Show quest for saving changes, if any.
		if (choice < 0) {
			
			// A negative choice means the user has not been asked yet. Otherwise the given answer
			// is used as if chosen in the dialog.
			String message = resourceBundle.getString("Module.unsaved");
			JOptionPane opt = new JOptionPane(message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
			USW800Frame.getInstance().showOptionSheet(opt, sheetCallback);
		} else {
			sheetCallback.resultChosen(choice);
		}
	}
	
	/**
	 * Saves the values and notifies all registered callbacks.
	 * 
	 * @param persist
	 * 		true, if the values shall also be stored persistently.
	 * @return true, if the values have been persisted.
	 */
	public boolean save(boolean persist) {
		showMessage(resourceBundle.getString("Module.save"), Severity.SEV_INFO);
		synchronized (lock) {
			if (callbacks.isEmpty() == false) {
				for (Callback callback : callbacks.values())
					callback.onCompletedWithFlag(true);
			}
		}
		boolean persisted = finishSave(persist);
		if (persisted)
			setActive(false);
		return persisted;
	}

	
	private class SaveTask implements Runnable {
		private final boolean force;
		public SaveTask(boolean forceSave) {
			force = forceSave;
		}
		@Override
		public void run() {
			BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());					
			// Marks the controller busy for the duration of the save. The finally block resets the
			// flag and the cursor even if saving throws.
			setInitialized(true);
			try {
				showMessage(resourceBundle.getString("Module.save"), Severity.SEV_INFO);
				// saveSucceeded runs only when save returns true. Its scheduleSave(false)
				// is then overridden by the following scheduleSave(true), which leaves the display
				// enabled and the save controller modified.
				if (save(force)) {
					saveSucceeded();
				}
				scheduleSave(true);
			} finally {
				setInitialized(false);
				BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
			}
		}
	}

	
	/**
	 * The output frequency conflict warning comes first. Only OK continues, with -1 so that
	 * unsaved changes are still asked about.
	 */
	private class CloseActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			SheetCallback callback = new SheetCallback() {
				@Override
				public void resultChosen(int result) {
					if (result == JOptionPane.OK_OPTION) {
						closeFrame(-1, null);
					}
				}
			};
			OutputFrequencyGuard.getInstance().showConflictWarning(callback, getUnit());
		}
	}
	
	/**
	 * Online, the subclass apply task runs on the executor. Offline, items are re-attached, the
	 * views are refreshed and the dirty flag is cleared.
	 */
	private class ApplyActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {		
			if (getPortController().getCurrentComposition().isActive()) {
				// Start the apply task asynchronously!
				Runnable task = createApplyTask();
				channelUnitExecutor.execute(task);
			} else {
				refreshChannelUnits();
				refreshOnSwingThread();
				refreshView();
				refreshAfterUpdate();
				if (frame != null)
					frame.repaint();
				setActive(false);
			}
		}
	}
	
	private class SaveActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			SheetCallback callback = new SheetCallback() {
				@Override
				public void resultChosen(int result) {
					if (result == JOptionPane.OK_OPTION) {	
						
						if (getPortController().getCurrentComposition().isActive()) {
							// Start the save task asynchronously!
							Runnable task = new SaveTask(true);
							channelUnitExecutor.execute(task);
						} else {
							
							// Well, in case of offline save it's not necessary to start a task...
							onBeforeSave();
							saveSucceeded();
							scheduleSave(true);
						}
					}
				}
			};
			OutputFrequencyGuard.getInstance().showConflictWarning(callback, getUnit());
		}
	}	

	private class FrameListener extends InternalFrameAdapter {
		
		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			super.internalFrameActivated(e);
			
			ChannelNavigationUnit frame = (ChannelNavigationUnit) e.getSource();
			// Publishes the selection only for this controller's own frame.
			if (AbstractChannelUnitController.this.frame.equals(frame)) {
						
				// notify tuner controllers
				if (portEventPublisher != null)
					portEventPublisher.publishPortSelectionChangedEvent(new PortSelectionChangedEvent(getPortController(), AbstractChannelUnitController.this));
			}
		}
		
		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			SheetCallback callback = new SheetCallback() {
				@Override
				public void resultChosen(int result) {
					if (result == JOptionPane.OK_OPTION) {
						closeFrame(-1, null);
					}
				}
			};
			OutputFrequencyGuard.getInstance().showConflictWarning(callback, getUnit());
		}
	};

	/**
	 * Creates and registers all listeners.
	 */
	protected void initListeners() {

		// Create listeners
		frameListener = new FrameListener();
		// Button wiring: the cancel button runs apply, the extra button runs save, and the OK
		// button runs close. unregisterListeners removes them from the same buttons.
		frame.addInternalFrameListener(frameListener); // Erzeuge Listener, der
														// aktive Fenster
														// erkennt
		changeListener = createChangeListener();
		
		// Add property listener to timer object
		timer.setListener(changeListener);

		// Create apply listener
		applyListener = new ApplyActionListener();
		frame.getCancelButton().addActionListener(applyListener);

		// Create save listener
		saveListener = new SaveActionListener();
		frame.getExtraButton().addActionListener(saveListener);

		// Create close listener
        closeListener = new CloseActionListener();
		frame.getOkButton().addActionListener(closeListener);
	}
	
	/**
     * Calls {@link AbstractChannelUnitController#onRefresh} on the GUI update thread, so that 
     * GUI components like JButtons, JTables etc. could safely be manipulated there.
     * 
     */
    protected final void refreshOnSwingThread() {
    	SwingDispatcher.dispatch(new Runnable() {
    		@Override
    		public void run() {
    			onRefresh();
    		}
    	});
    }

    /**
     * Calls {@link AbstractChannelUnitController#onUpdate} on the GUI update thread.
     * 
     */
    protected final void refreshAfterUpdate() {
		SwingDispatcher.dispatch(new Runnable() {
			@Override
			public void run() {
				onUpdate();
			}
		});
	}
    
    /**
     * Called after the values have been persisted, if this controller is detachable.
     * 
     */
	public abstract void waitUntilReady();

    /**
     * Releases resources held in this controller. Called when the visible frame is closed.
     * 
     * @return Release status.
     */
	protected abstract boolean releaseResources();
	
	/**
	 * Creates the controls of the connectors, panels and ports once.
	 * <p>
	 * Has to be executed in the swing event dispatch thread.
	 * </p>
	 * 
	 */
	protected void initializeOnce() {

		// A call from the wrong thread is only logged. The method still runs.
		if (SwingUtilities.isEventDispatchThread() == false)
			logger.fatal("Method has to be executed in the SWING EVENT Thread!!");

		// Creates controls only on the first call. Later calls only keep started set.
		if (started == false) {
			
			for (ChannelControlElement channelControl: getUnit().getConnectors())
				channelControl.initGuiControl();
			initPanels(); // Create panels

			for (GuiElement portControl: getUnit().getPorts())
				 portControl.createControl();
		}
		started = true;
	}
	
	/**
	 * Creates all listeners in order to detect controls' changes.
	 * 
	 * @return A change listener.
	 */
	protected abstract ChangeListener createChangeListener();
	
	/**
	 * The derivats may define here controls.
	 */
	public abstract void initComponents();

	/**
	 * Closes this controller by detaching its frame.
	 */
	public final void closeQuietly() {
		setFrame(null);
	}
	
	/**
	 * This method is called before the visible frame is closed.
	 * 
	 */
	protected void onBeforeClose() {
		
	}
	
	/**
	 * If the value is set to <code>true</code> then the AbstractChannelUnitController
	 * is now ready to be updated. Otherwise it is <code>false</code>
	 * 
	 * @param updating
	 */
	public void setUpdating(boolean updating) {
	    this.updating = updating;
	}

	/**
     * Detaches this controller from the port controller. Important and necessary step when
     * controlled port controller has to be removed.
     * 
     */
	public void detachPorts() {
		// Clearing the publisher stops further selection and dirty events from this controller.
		getUnit().refresh();
		portEventPublisher = null;
	}

	/**
	 * Release alle resources used by this channel unit controller. This method 
	 * must not be executed on the event dispatch thread. 
	 * <p>
	 * This method is a combination of {@link AbstractChannelUnitController#closeAndRemove}
	 * and {@link AbstractChannelUnitController#detachPorts}.
	 * </p>
	 * 
	 */
	public void destroy() {

		// Order: listeners are removed while frame is still set, then the controller is closed and
		// detached from its ports, and finally the frame is closed. Afterwards frame, port
		// controller and timer are null, and only suspendTimer checks the timer for null.
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());

		Runnable runnable;

		// Both runnables run directly on the calling thread; they are not dispatched to Swing.
		runnable = new Runnable() {
			@Override
			public void run() {
				// Remove all listeners
				if (frame != null)
					unregisterListeners();
			}
		};
		runnable.run();

		closeAndRemove();

		detachPorts();

		runnable = new Runnable() {
			@Override
			public void run() {

				try {
					if (frame != null) {
						USW800Frame.getInstance().getDesktop().setAutoPlace(false);
						// The frame is added back to the desktop with the layout unlocked so that
						// setClosed acts on a frame inside the desktop. Any failure here is only
						// logged.
						USW800Frame.getInstance().getDesktop().add(frame);
						USW800Frame.getInstance().getDesktop().setAutoPlace(true);
						frame.setClosed(true);
						try {
							USW800Frame.getInstance().getDesktop().selectFrame(true);
						} catch (Exception ignored) {
						}
					}
				} catch (Exception exc) {
					logger.warn("Unable to dispode PortFrame. Disposed twice",
							exc);
				}

				frame = null;
				clearPort();
				timer = null;
				setErrorMessage(null);
			}
		};
		runnable.run();
	}
	
	/**
	 * Creates the panels of the frame.
	 */
	protected abstract void initPanels();

	/**
	 * Additional steps when port or channel unit (cassette!) has been bound.
	 */
	protected abstract void onLoaded();

	/**
	 * Additional steps at the end of a view refresh.
	 */
	protected abstract void afterRefresh();
	
	/**
	 * Additional steps when port or channel unit (cassette!) has been bound.
	 */
	protected abstract void onChannelUnitBound();

	
    /**
     * This method is called before the channel unit specific data is saved offline.
     * 
     */
	    public void onBeforeSave() {
	
	}

	/**
     * This method is called on the GUI update thread after a refresh.
     * 
     */
    public void onRefresh() {
    	
    }
    
    /**
     * This method is called on the GUI update thread after an update.
     * 
     */
    public void onUpdate() {
    	
    }
    
	/**
	 * Persists the values.
	 * 
	 * @param save
	 * 		Check this if value has to be saved to persistent storage.
	 * @return
	 * 		Returns true, if all values has been applied correctly.
	 */
	protected abstract boolean persistValues(boolean save);
	
	/**
	 * Clear all editors and set it initial.
	 */
	protected abstract void clearEditors();

	@Override
	public void post(Runnable runnable) {
		channelUnitExecutor.execute(runnable);
	}
	
	public ParameterSet getGuiModel() {
		return getUnit() == null ? null : getUnit().getTunerType();
	}


    /**
     * This method calls the applyValue methods of all channel unit items in order to refresh this item.
     * 
     */
	public void refreshChannelUnits() {
		for (Item item: Arrays.asList(getUnit().getItems())) {
			item.applyValue(this);
		}
	}
	
    @Override
    public ApplicationContext getAppContext() {
    	return applicationContext;
    }
	
    protected String[] getTitleArgs() { 
    	return new String[] {getUnitName()}; 
    }
    
	/**
	 * This method returns the designation of this channel unit depending
	 * on its multiplicity (twin, quad or octal).
	 * 
	 * @return channelUnit designation.
	 */
	public String getDesignation() {
		
		// A count of 4 is quad and 8 is octal. Every other count, including 1 and 2, falls back to
		// twin.
		switch(getMultiplicity().getCount()) {
		case 4:
			return resourceBundle.getString("plugin.channelunit.designation.quad");
		case 8:
			return resourceBundle.getString("plugin.channelunit.designation.octal");
		default:
			return resourceBundle.getString("plugin.channelunit.designation.twin");
		}
	}
	
	@Override
	public String getLabel(GuiElement.RomanLevel roman) {
		switch(getMultiplicity().getCount()) {
		case 4:
			return 	resourceBundle.getFormatted("plugin.channelunit.designation.quad.index", new Object[] {getChannelUnitName(roman)});
		case 8:
			return resourceBundle.getFormatted("plugin.channelunit.designation.octal.index", new Object[] {getChannelUnitName(roman)});
		default:
			return resourceBundle.getFormatted("plugin.channelunit.designation.twin.index", new Object[] {getChannelUnitName(roman)});
		}
	}

	/**
	 * Returns collection of different channelUnit identifiers, one for each
	 * index below the multiplicity count.
	 * 
	 * @return channelUnit identifiers.
	 */
	public Collection<GuiElement.RomanLevel> getChannelUnitIdentifiers() {
		List<RomanLevel> list = new LinkedList<RomanLevel>();
		// Indices run from 0 up to the count minus one. An index without a RomanLevel is logged
		// and skipped, so the list can be shorter than the count.
		for(int index = 0; index < getMultiplicity().getCount(); index++) {
			RomanLevel roman = RomanLevel.fromNumber(index);
			if (roman != null) {
				list.add(roman);	
			} else {	
				logger.warn("getChannelUnitIdentifiers(): Pleas check CHANNEL_UNIT Enumeration and multiplicity of Module. CHANNEL_UNIT does not suppurt the given index: " + index);
			}	
		}
		return list;
	}

	/**
	 * Returns the channelUnit name of given roman level.
	 * 
	 * @param roman
	 * @return
	 */
	public String getChannelUnitName(GuiElement.RomanLevel roman) {	
		return roman.getRoman();
	}
	
	/**
	 * Returns the unit id of the current port controller.
	 * 
	 * @return The unit id.
	 */
	@Override
	public ModulePortId getPortId() {
		return getPortController().getUnitId();
	}
	
	public Multiplicity getMultiplicity() {
		// With no unit bound, this defaults to SINGLE.
		return getUnit() == null ? Channel.Multiplicity.SINGLE : getUnit().getMultiplicity();
	}
	
	@Override
	public ChannelUnit getChannelUnit() {
		// Null without a port controller. Otherwise the port controller must have a current
		// composition.
		return getPortController() == null ? null : SystemValueController.getInstance().getChannelUnit(getPortController().getCurrentComposition().getRoute(), getPortController().getUnitId());
	}

	public Multiplicity getInstanceMode() {
		return getUnit() == null ? Channel.Multiplicity.SINGLE : getUnit().getMaxMultiplicity();
	}

	/**
	 * Preferences object.
	 * 
	 * @return the preferences
	 */
	protected GeneralPreferences getPreferences() {
		return preferences;
	}

	/**
	 * @return the errorMessage
	 */
	protected String getErrorMessage() {
		return errorMessage;
	}
	
	public String getConfigLabel() {
		if (getUnit() == null)
			return null;
		LocalizedText labelText = getUnit().getSettings();
		if (labelText == null)
			return null;
		LocalizedResources bundle = resourceBundle;
		return labelText.resolve(bundle);
	}
	
	@Override
	public String getUnitName() {
		ChannelUnit item = getChannelUnit();
		return item == null ? null : item.getName();
	}
	
	/**
	 * Creates the task which applies the values when the system is online
	 * and the apply button has been pressed. The task is executed asynchronously.
	 * 
	 * @return apply task.
	 */
	public abstract Runnable createApplyTask();
	
    /**
     * Formats a given value with the format number method.
     * 
     * @param value
     *                Value to be formatted.
     * @return Return the same value formatted as string.
     */
    public String formatValue(Object value) {
    	
    	// Null and empty values become a single blank rather than an empty string. Anything else
    	// goes through NumberFormatUtils.
    	String newText;
    	
		// Check value
		if (value == null)
			newText = " ";
		else if (value.toString().length() <= 0)
			newText = " ";
		else
			newText = NumberFormatUtils.format(value);
		
		return newText;
    }	

	/**
	 * Returns the number of columns this channel unit supports.
	 * 
	 * @return Amount of columns
	 */
	public int getColumnCount() {
		// Fixed at 2 unless a subclass overrides it.
		return 2;
	}
	
	/**
	 * Returns the amount of channels this channel unit supports.
	 * 
	 * @return Amount of channels
	 */
	public abstract int getChannelCount();
	
	/**
	 * Formats the frequency value of the named item as channel label for the given
	 * transmission standard. Returns an empty string if there is no channel label.
	 * 
	 * @param name
	 *            Name of the item holding the frequency.
	 * @param transmission
	 *            The transmission standard.
	 * @return The channel label or an empty string.
	 */
	@Deprecated
	private String formatFrequencyValue(String name, TransmissionStandard transmission) {
		// The named item must exist and hold a Float value.
		Float frequency = (Float) getUnit().findItem(name).getValue();
		String text = ChannelPlan.getLabelMhz(transmission, frequency.floatValue());
		// "---" or a label ending in MHz means no channel name exists, so an empty string is
		// returned instead.
		return text.equals("---") || text.endsWith("MHz") ? "" : text;
	}
	
	private String formatFrequency(Frequency frequency, TransmissionStandard transmission) { 
		String text = ChannelPlan.getLabel(transmission, frequency);
		return text.equals("---") || text.endsWith("MHz") ? "" : text;
	}
	
	/**
	 * Formats the frequency of the named item for cable.
	 * 
	 * @param name
	 *            Name of the item holding the frequency.
	 * @return The channel label or an empty string.
	 */
	@Deprecated
	public String formatCableFrequency(String name) {
		return formatFrequencyValue(name, TransmissionStandard.DVBC);
	}
	
	
	public String formatCable(Frequency frequency) { 
		return formatFrequency(frequency, TransmissionStandard.DVBC);
	}
	
	/**
	 * Formats the frequency of the named item for terrestrial.
	 * 
	 * @param name
	 *            Name of the item holding the frequency.
	 * @return The channel label or an empty string.
	 */
	@Deprecated
	public String formatTerrestrialFrequency(String name) {
		return formatFrequencyValue(name, TransmissionStandard.DVBT);
	}
	
	public String formatTerrestrial(Frequency frequency) { 
		return formatFrequency(frequency, TransmissionStandard.DVBT);
	}
	
	/**
	 * The port instance which is selected by this channel unit
	 * controller.
	 * 
	 * @return The port controller object which is currently bound by this
	 * controller or null.
	 */
	public CompositionUnit getPortController() {
		return portController;
	}
	
	/**
	 * Gets the instance frame.
	 * 
	 * @return
	 * 	the frame
	 */
	public T getFrame() {
		return frame;
	}
	
	public String[] getErrorTexts() {
		return isReadable() ? getTitleArgs() : 
				new String[] {resourceBundle.getString("unreadable.message"), getErrorMessage()};
	}

	public ModulationType getChannelUnitKind() {
		return getUnit().getModulationType();
	}

	@Override
	public U getUnit() {
		return channelUnit;
	}
	
	@Override
	public double getFirmwareVersion() {
		return firmwareVersionNumber;
	}

	@Override
	public ModuleType getUnitType() {
		return getUnit() == null ? ModuleType.NONE : getUnit().getTargetType();
	}

	@Override
	public abstract String getUnitVersion();

	public void handleGuiAction(String name) {
		
		GuiElement element = getUnit().findPort(name);
		if (element == null)
			logger.error("AbstractUfoCompactControllerBase.handleActionsOfGUIElement(...): Unable to find GUI element: " + name);
		else {
			element.executeActions(this, false);
		}
	}

	public boolean isDetachable() {
		return false;
	}
	
	/**
	 * Close and remove this channel unit controller immediately.
	 * 
	 * @return
	 * 		Returns closing status.
	 */
	public boolean closeAndRemove() {
		
		// Must run off the event dispatch thread. The Swing removal below is dispatched, while the
		// callbacks run on the calling thread with the lock held. A callback must therefore not
		// wait for another thread that needs this lock.
		AssertUtil.assertTrue(!EventQueue.isDispatchThread());
		
		synchronized (lock) {
			try {

				// Turn off timer task
				suspendTimer();

				// Call all callbacks
				if (callbacks.isEmpty() == false) {
					Collection<Callback> callbacks = this.callbacks.values();
					for (Callback callback : callbacks)
						callback.onCompleted();
					this.callbacks.clear();
				}
				
				// Only a visible frame gets onBeforeClose and releaseResources. For a hidden or
				// missing frame, the method only suspends the timer and completes the callbacks.
				if (frame != null && frame.isVisible()) {
					onBeforeClose();
					releaseResources();
					SwingDispatcher.dispatch(new Runnable() {
						
						@Override
						public void run() {
							USW800Frame.getInstance().getDesktop().remove(frame);
							try {
								USW800Frame.getInstance().getDesktop().selectFrame(true);
							} catch (Exception e) {
							}
						}
					});
				}
			} catch (Exception e) {
				// Any exception ends the close with false. Callbacks before the failing one may
				// already have run, and the map is then not cleared.
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Method to check if it is possible to import the external instrument settings
	 * into this channel unit controller.
	 * 
	 * @param model The {@link ParameterSet} representation of the instrument.
	 * @return The list of the channel unit for the given model, or null if there 
	 *         is no channel unit. 
	 */
	public List<String> checkCompatibility(final ParameterSet model) {
		final List<String> options;
		
		// Check the instrument is available
		if (getUnit() == null) {
			logger.error("AbstractUfoCompactControllerBase.importParameters(...): Unable to import parameters because there is no channel unit!");
			return null;
		}
		options = getUnit().getOptions(model);
		return options;
	}

	@Override
	public void attach(U unit, CompositionUnit composition) {
		
		// The unit is stored before the port controller. A null unit is accepted, and then item
		// reset and the bound and loaded hooks are skipped.
		channelUnit = unit;
		
		// Bind port controller 
		setPortController(composition);
		
		if (getUnit() != null) {
			
			// Initialize items for refresh
			for (Item item: Arrays.asList(getUnit().getItems()))
				item.reset();
			
			// Prepare channel unit 
			onChannelUnitBound();
			onLoaded();
		}
	}
	
	/**
	 * (Re)draws all GUI elements, e.g. called by activation of a parameter.
	 */
	public void refreshView() {
		// Controls are created once, then the title is updated. All ports are initialized before
		// any port listeners are bound.
		SwingDispatcher.dispatch(new Runnable() {
		/**
		 * Refresh view of the main panel.
		 */
		@Override
		public void run() {
			
			// Step one - refresh internal state
			initializeOnce();
			updateTitle();
			
			// Connect joint view elements (joint modules)
			for (ChannelControlElement channelControl: getUnit().getConnectors())
				channelControl.createGuiControl(getUnit());
			
			for (GuiElement portControl : getUnit().getPorts())
				portControl.initGuiObject(AbstractChannelUnitController.this);

			for (GuiElement portControl : getUnit().getPorts()) {
				portControl.addGuiListener(AbstractChannelUnitController.this);
			}
			
	        afterRefresh();

		}});
	}

	/**
	 * Redraws all GUI elements when <code>required</code> is true, e.g. after the actions of an
	 * element that needs a refresh have changed parameters.
	 */
	@Override
	public void setRefreshRequired(boolean required) {
		if (required)
			refreshView();
	}

	/**
	 * Creates a frame when necessary.
	 */
	public abstract void createFrame();
	
	/**
	 * Sets the frame from outside.
	 * <p>
	 * A previously set different frame is closed and disposed.
	 * </p>
	 * 
	 * @param frame the frame to set
	 */
	public final synchronized void setFrame(T frame) {
	
		// If there is already a frame ...
		if (this.frame != null && this.frame.equals(frame) == false) {
			closeAndRemove();
			unregisterListeners();
			this.frame.dispose();
			this.frame = null;
		}
	
		this.frame = frame;
		
		if(this.frame == null)
			return;
	
		// Closing is handled by the frame listener
		this.frame.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
	
		this.frame.pack();
	
		this.frame.setLocation(0, 0);
		// Create listeners
		initListeners();
	}
	
	/**
	 * Resets the current firmware version.
	 */
	public void resetFirmwareVersion() {
		// getFirmwareVersion returns this value until a new version is set.
		firmwareVersionNumber = 9999.99;
	}
	
	/**
	 * Called when the controller has been closed.
	 */
	public abstract void onClosed();

	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * Returns dirty state. 
	 * <p>
	 * If true, that controller cannot be closed immediately
	 * and a message has to be displayed and user has to make 
	 * a decision what to do.
	 * </p>
	 * @return the dirty
	 */
	public boolean isDirty() {
		return dirty;
	}
	
	/**
	 * Returns true, if the current composition of the port controller is online.
	 * 
	 * @return
	 */
	public boolean hasChanges() {
		// Despite the name, this is true only when a port controller with a current composition is
		// bound and that composition is online.
		return getPortController() != null && getPortController().getCurrentComposition() != null && getPortController().getCurrentComposition().isActive();
	}

	/**
	 * If true, the channel unit data could be read.
	 * 
	 * @return the readable
	 */
	public boolean isReadable() {
		return readable;
	}
	
	/**
	 * Returns true, if this frame is selected. 
	 * 
	 * @return true, frame is selected.
	 */
	protected boolean isSelectedFrame() {
		return frame == null ? false : frame.isSelected();
	}
	
	/**
	 * Returns if auto refresh of the content of controls is suspended or not. 
	 * 
	 * @return the suspended
	 */
	protected boolean isSuspended() {
		return suspended;
	}

	public boolean isFrameVisible() {
		// An iconified frame counts as visible.
		return frame != null && (frame.isShowing() || frame.isIcon());
	}

	public boolean isEnabled() {
		return getUnit() == null ? false : getUnit().isReady();
	}
	
	/**
	 * This method is called at the end of {@link AbstractChannelUnitController#load}
	 * after the port controller lock has been released.
	 * 
	 */
	protected abstract void onLoadComplete();
	
	/**
	 * Validates the loaded data.
	 * <p>
	 * Set readable state to <code>false</code>
	 * when validation failed and finally set error message. 
	 * </p>
	 */
	public abstract void validateOnLoad();
	
	/**
	 * Reads the unit's data and handles it at once.
	 */
	public abstract void pollNow();

	/**
	 * Selects the configuration item that belongs to the specified area. Units without configuration
	 * areas have no item to select, so this does nothing by default.
	 */
	public void selectItem(final ConfigAreaType area) {
	}
	
	
	/**
	 * Resets the dirty flag, if the current composition is online.
	 */
	protected void autoSaveIfDirty() {
		
		// Does not save anything. When online it only clears the dirty flag, which publishes the
		// change event if the flag was set. It requires a bound port controller.
		if (getPortController().getCurrentComposition().isActive() == false)
			return;
		
		setActive(false);
	}
	
	/**
	 * Validates the data while holding the lock of the port controller.
	 * 
	 * @throws Exception when the data is not readable.
	 */
	public void load() throws Exception {
		
		// Validation and the dirty reset run under the port controller's lock. onLoadComplete runs
		// only after the lock is released, and is skipped when the data is unreadable, because an
		// exception is thrown then.
		Lock lock = getPortController().getLock();
		lock.lock();
		try {
			validateOnLoad();
			if(isReadable() == false)
				throw new Exception(getErrorMessage());
			
			// Auto save changes
			autoSaveIfDirty();
		}
		finally {
			lock.unlock();
		}
		onLoadComplete();
	}

	/**
	 * Removes all listeners registered by {@link AbstractChannelUnitController#initListeners}. 
	 */
	protected void unregisterListeners() {
		// Requires a frame and a timer. The listener fields are nulled so that initListeners
		// creates fresh ones.
		timer.removeListener(changeListener);
		frame.removeInternalFrameListener(frameListener);
		frame.getCancelButton().removeActionListener(applyListener);
		frame.getExtraButton().removeActionListener(saveListener);
		frame.getOkButton().removeActionListener(closeListener);
		frameListener = null;
		changeListener = null;
		applyListener = null;
		saveListener = null;
		closeListener = null;
	}
	
	/**
	 * Removes the port controller from this controller. 
	 */
	protected void clearPort() {
		portController = null;	
	}
	
	/**
	 * Persists the values and notifies all registered callbacks.
	 * 
	 * @param save is true, if values shall be saved persistently
 	 * 		otherwise false.
	 */
	public boolean finishSave(boolean save) {
		// Returns the result of persistValues. Callbacks then
		// get onCompleted and are removed.
		boolean persisted = persistValues(save);
		
		if (isDetachable()){
			waitUntilReady();
		}
		
		// Call all callbacks
		synchronized (lock) {
			if (callbacks.isEmpty() == false) {
				Collection<Callback> callbacks = this.callbacks.values();
				for (Callback callback : callbacks)
					callback.onCompleted();
				this.callbacks.clear();
			}
		}
		return persisted;
	}

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
	
		this.applicationContext = applicationContext;
	}

	/**
	 * @param initialized true, if initialized
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Sets the dirty flag and publishes a dirty flag changed event,
	 * if the flag has changed.
	 * 
	 * @param active
	 * 		If true <code>dirty</code> flag would set to <code>true</code>
	 * 		otherwise to <code>false</code>
	 */
	@Override
	public void setActive(boolean active) {
		// The event is published only when the flag actually changes. After detachPorts the
		// publisher is null, so changes are then silent.
		boolean previous = dirty;
		dirty = active;
		// Fire dirty flag changed event
		if (previous != dirty && portEventPublisher != null) 
			portEventPublisher.publishPortDirtyFlagChangedEvent(
				new PortDirtyFlagChangedEvent(getPortController(), dirty, this));
	}

	/**
	 * Set this flag to <code>true</code> if the module is readable or 
	 * otherwise to <code>false</code>.
	 * 
	 * @param readable
	 */
	protected void setReadable(boolean readable) {
		this.readable = readable;
	}

	/**
	 * Suspends auto updates of this controller.
	 * 
	 * @param suspended the suspended to set
	 */
	protected void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Attaches a new port controller instance to this controller.
	 * 
	 * @param portController The port controller to set.
	 */
	protected void setPortController(CompositionUnit portController) {
		// This check runs only with assertions enabled.
		assert portController != null : "usw800PortController must not be null!";
		this.portController = portController;
	}
	
	/**
	 * Sets the frame without registering listeners.
	 * 
	 * @param frame
	 *            The frame.
	 */
	protected void attachFrame(T frame) {
		// Unlike setFrame, this skips the close operation, pack, location and listener
		// registration.
		this.frame = frame;
	}
	
	/**
	 * @param x
	 *            The cascade location to set.
	 */
	public void setX(int x) {
		this.x = x;
	}
	
	/**
	 * Message to status bar and status frame.
	 * 
	 * @param message
	 * 		The message to display on status frame and on status bar
	 * @param severity
	 * 		The severity of the event
	 */
	public void showMessage(final String message, final Severity severity) { 
		// Produces "<description> (<carrier>/<port>): <message>". Nothing is shown unless both a
		// unit and a port controller are bound, and a current composition is required.
		if (getUnit() != null && getPortController() != null) {
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(getUnit().getDescription()).append(" (");
			stringBuilder.append(getPortController().getCurrentComposition().getRoute().getGuiString(null)).append('/');
			stringBuilder.append(getPortId().getGuiString(null)).append("): ");
			stringBuilder.append(message);
			USW800Frame.getInstance().showStatus(stringBuilder.toString(), severity);
		}
	}
	
	/**
	 * Sets whether the position is shown in the frame title.
	 * 
	 * @param showPosition
	 * 		The flag showPosition to set.
	 */
	protected final void setShowPosition(boolean showPosition) {
		this.showPosition = showPosition;
	}
	
	/**
	 * Method show a port controller to desktop as Frame.
	 * <p>
	 * Must not be called on the event dispatch thread.
	 * </p>
	 * 
	 * @return false, if the frame could not be created, otherwise true. 
	 */
	public boolean showFrame() {

		AssertUtil.assertTrue(EventQueue.isDispatchThread() == false);

		BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());		
		try {
			// Unreadable data shows an error sheet and still returns true. false is returned only
			// when createFrame leaves frame null.
			if (isReadable() == false) {
				String message = resourceBundle.getString("unreadable.message");
				String statusMessage = getUnit().getDescription() + ": " + message;
				if (getErrorMessage() != null) {
					message += ":\n" + getErrorMessage();
					statusMessage += ": " + getErrorMessage();
				}
				USW800Frame.getInstance().showStatus(statusMessage, Severity.SEV_ERROR);
				SheetCallback callback = null;
				JOptionPane pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				USW800Frame.getInstance().showOptionSheet(pane, callback);
				return true;
			}

			// Start system events
			CarrierId carrierId = getPortController().getCurrentComposition().getRoute();
			ModulePortId id = getPortController().getUnitId();
			SystemEvent systemEvent = new SystemEvent(SystemEventType.DISPLAY_CHANNEL_UNIT_FRAME, carrierId, id);
			systemEventPublisher.publish(systemEvent);

			if (frame == null)
				createFrame();

			// If frame cannot be created then abort step
			if (frame == null)
				return false;

			// Items are re-attached and the view rebuilt only for a frame that is neither showing
			// nor iconified. An open frame is only brought to the front.
			if (frame.isShowing() == false && frame.isIcon() == false) {
				refreshChannelUnits();
				refreshView();
			}

			// Add to desktop pane

			SwingDispatcher.dispatch(new Runnable() {
				@Override
				public void run() {
					// Set everything in desktop pane
					if (frame.isShowing() == false) {
						if (frame.isIcon() == true) {
							try {
								frame.setIcon(false);
							} catch (PropertyVetoException e) {
							}
						}
						else {
							JDesktopPane desktop = USW800Frame.getInstance().getDesktop();
							// The layout is unlocked only while adding a frame that has no desktop
							// parent yet, and it is locked again once the frame is added.
							USW800Frame.getInstance().getDesktop().setAutoPlace(frame.getLastLocation() == null);
							frame.pack();
							frame.validate();
							desktop.add(frame);
							frame.restoreLastSize();
							USW800Frame.getInstance().getDesktop().setAutoPlace(true);
						}
					}
					frame.toFront();
					try {
						frame.setSelected(true);
					} catch (PropertyVetoException e) {
					}
				}
			});
		}
		finally {
			BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());				
		}
		return true;
	}
	
	/**
	 * Pause time
	 * 
	 * @param millis
	 * 		Millis to pause
	 */
	public void pause(long millis) {
		// An interrupt ends the sleep early and is not rethrown.
		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Pause time, if online.
	 * <p>
	 * This method checks <code>isOnline</code> first,
	 * before it goes to sleep.
	 * </p>
	 * 
	 * @param millis
	 * 		Millis to pause
	 */
	public void pauseIfOnline(long millis) {
		// Returns at once when nothing is bound, there is no composition, or the composition is
		// offline.
		if (getPortController() == null || getPortController().getCurrentComposition() == null || getPortController().getCurrentComposition().isActive() == false)
			return;

		try {
			Thread.sleep(millis);
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Resumes the timer with the current delay, if online and polling is enabled.
	 */
	public void resumeTimer() {
		// Does nothing offline or with polling disabled. Otherwise it clears the busy and
		// suspended flags and restarts the timer with the stored delay, which is 2000 ms unless
		// changed by restartWithDelay.
		if (getPortController().getCurrentComposition().isActive() == false 
				|| USW800Application.isPollingEnabled() == false)
			return;
		
		setInitialized(false);
		suspended = false;
		timer.schedule(9001, this, delayMillis, true);
	}


	/**
	 * Restarts the timer with the given delay.
	 * 
	 * @param delayMillis Delay in millis or a value not greater than zero to stop timer task
	 */
	public void restartWithDelay(int delayMillis) {
		// A delay of zero or less stops polling. A positive delay is stored for later resumes only
		// when online and polling is enabled; otherwise it is ignored.
		if (delayMillis <= 0) {
			// Turn off timer task
			suspendTimer();
		}
		else {
			if (getPortController().getCurrentComposition().isActive() == false 
					|| USW800Application.isPollingEnabled() == false)
				return;
			
			setInitialized(false);
			suspended = false;
			this.delayMillis = delayMillis;
			timer.schedule(9001, this, this.delayMillis, true);
		}
	}


	/**
	 * The timer is terminated, if polling is enabled.
	 */
	public void suspendTimer() {
		
		// With polling disabled, this changes nothing, including the initialized and suspended
		// flags.
		if (USW800Application.isPollingEnabled() == true) {
			setInitialized(true);
			suspended = true;
			if (timer != null)
				timer.cancel(9001);
		}
	}
	
	/**
     * This method calls the storeValue methods of all channel unit items.
     * 
     */
    public void notifyChannelUnits() {
		for (Item item: Arrays.asList(getUnit().getItems())) {
			item.storeValue(this);
		}
    }

    /**
     * Executed when the save succeeded.
     */
    public void saveSucceeded() {
        // Items are detached before the dirty flag is cleared, and the display is disabled last.
        notifyChannelUnits();
		setActive(false);
		showMessage(resourceBundle.getString("Module.success"), Severity.SEV_INFO);
		scheduleSave(false);
    }

	/**
	 * Passes the flag to the channel unit display and marks the save controller
	 * as modified, if the flag is set.
	 * 
	 * @param modified
	 * 		The flag to pass.
	 */
	private void scheduleSave(boolean modified) {
		
		// The display's enabled flag mirrors the argument. The save controller is only ever set to
		// modified here and never reset.
		if (getPortController() != null && getChannelUnit() != null)
			getChannelUnit().setEnabled(modified);
		if (modified)
			SaveController.getInstance().setModified(true);
	} 
	

    /**
     * This method updates the title of the frame.
     * 
     */	
	public void updateTitle() {
		// The description, firmware and gst are appended without separators. The position suffix
		// adds the composition name only when one exists.
		if (frame != null && getChannelUnit() != null) {
			if (getUnit() == null)
				frame.setTitle("");
			else {
				
				// The frame title displays the module description string, the firmware version and
				// a position suffix 
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append(getUnit().getDescription());
				stringBuilder.append(getChannelUnit().getFirmware());
				stringBuilder.append(getChannelUnit().getGst());

				// Position suffix only if enabled
				if (showPosition == true) {
					
					stringBuilder.append("- ");
					if (getPortController() != null && getPortController().getCurrentComposition() != null) {
						stringBuilder.append(getPortController().getCurrentComposition().getName());
						stringBuilder.append(", ");
					}
					stringBuilder.append(resourceBundle.getString("Module.position"));
					stringBuilder.append(' ');
					stringBuilder.append(getChannelUnit().getNumber().getGuiString(null));
				}
				frame.setTitle(stringBuilder.toString());
			}
		}
	}
	
	protected void onInitialized() {
	}
	
	/**
	 * Handles an event forwarded to this controller.
	 */
	public abstract boolean handleEvent(ProgressNode node);
}
