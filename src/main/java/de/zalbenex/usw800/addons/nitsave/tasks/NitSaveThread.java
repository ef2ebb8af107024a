/*
 * Saves a network information table to all channel units on a background thread, reporting
 * progress and state to an optional listener. run prepares the network settings, loads the channel
 * units, keeps the table entries whose modulation the options enable and sizes the progress bar.
 * storeNitToTransponders then writes the table in two pooled phases: a transfer task per unit,
 * then a commit or state check per unit. If storing fails, the controllers of active units are
 * reset and an invalid-table status text is set. cancel sets a volatile flag that run and the
 * tasks poll between steps.
 */
package de.zalbenex.usw800.addons.nitsave.tasks;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.dvbt.tuning.DvbStandards;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener.State;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.NetworkInfo;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.composition.controller.CompositionUnit;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.plugins.control.Channel.ModulationType;
import de.zalbenex.usw800.util.Crc16Checksum;
import de.zalbenex.usw800.util.threads.ThreadPools;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import org.apache.log4j.Logger;

public class NitSaveThread extends Thread
{
  // Static Fields
	static final Logger logger = Logger.getLogger(NitSaveThread.class);
	static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
		
	// Instance Fields
	private final DvbStandards nitOptions;
	/**
	 * Supplies the entries to send and the network ID and name applied before storing.
	 */
	private final NetworkInfo tableSource;

	/**
	 * Synchronized because this same list is handed to every transfer task, which reads it on a
	 * pool thread.
	 */
	private final List<NitEntry> nitEntries = Collections.synchronizedList(new ArrayList<NitEntry>());
	private List<NITEntry> channelUnits = new ArrayList<NITEntry>();
	private final List<Runnable> pendingTasks = Collections.synchronizedList(new LinkedList<Runnable>());
	private TuningListener statusListener;
	/**
	 * Message and tip for the user, set only when no channel unit exists or storing fails; null
	 * otherwise.
	 */
	private String[] statusText;
	/**
	 * Volatile because cancel runs on another thread while run and the pool tasks read the flag
	 * through isAborted.
	 */
	private volatile boolean aborted = false;
	private Future<Boolean> nitFuture;
	
	// Constructors
	public NitSaveThread(final NetworkInfo tableSource, final DvbStandards nitOptions, final TuningListener statusListener)
	{
	  super("Save NIT Thread");
	  
		this.tableSource = tableSource;
		this.nitOptions = nitOptions;
		this.statusListener = statusListener;
	}

	/**
	 * Clearing the listener stops further updates from run, but tasks already created hold their
	 * own reference and may still step it.
	 */
	public void cancel()
	{
	  if (nitFuture != null)
	    nitFuture.cancel(true);

	  statusListener = null;
		aborted = true;
	}

	// Bit 1 of the standards mask enables QAM units, bit 2 enables COFDM units:
	private boolean isTypeEnabled(final NITEntry channelUnit, final DvbStandards standards)
	{
		// Flags 2, for example, enable only COFDM, so a unit of type NONE is then skipped just
		// like a QAM unit.
		return ((channelUnit.getUnitType() == ModulationType.QAM || channelUnit.getUnitType() == ModulationType.NONE) && (standards.getFlags() & 1) != 0) || 
		       (channelUnit.getUnitType() == ModulationType.COFDM && (standards.getFlags() & 2) != 0);
	}

	@SuppressFBWarnings("EI_EXPOSE_REP")
  public String[] getStatusText()
	{
		return statusText;
	}

	public boolean isAborted()
	{
		return aborted;
	}

	/**
	 * Called only after a failed store. For each active unit with a controller, a data-service
	 * controller gets its snapshot sent as a module command with a CRC-16 checksum appended and no
	 * response awaited. A legacy controller is asked to reset its module, and any other controller
	 * is only logged.
	 */
	private void resetTpControllers()
	{
		AddonMarker marker;

		// reset all TP controllers:
		for (final NITEntry channelUnit : channelUnits)
		{
			if (!channelUnit.isActive())
				continue;

			marker = NITEngine.getTPController(channelUnit);
			if (marker != null)
			{
			  CompositionUnit compositionUnit = USW800Frame.getInstance().getCompositionController().createCompositionForRoute(channelUnit.getChannel()).getUnit(channelUnit.getPosition());
			  
				logger.debug("NITSaveEngine.resetTPControllers(...): Performing reset for channel unit " + channelUnit.getChannel() + "/" + channelUnit.getPosition().getGuiString(null));
				
				// The composition unit's lock is held while its module is addressed and released
				// in finally, even when sending throws; a failing unit is logged and the loop goes
				// on.
				final Lock lock = compositionUnit.getLock();
				lock.lock();
				try
				{
		      final ModulePortId portId = compositionUnit.getUnitId();
		      final UswDemultiplexerUniqueKey key = compositionUnit.getKey();
		      final ModuleInfo module = new ModuleInfo(key, portId);

					if (marker instanceof AddonDataService)
					{
						ModuleCommands.sendModuleCommandNoResponse(module, Crc16Checksum.appendChecksum(((AddonDataService) marker).getSnapshot()));
					}
          else if (marker instanceof DeprecatedAddonService)
					{
						if (!((DeprecatedAddonService) marker).getLegacyController().resetModule())
							logger.error("Unable to reset module:" + module.toString());
					}
          else
					{
						logger.warn("The following module does not support the reset command after NIT generation failed:" + module.toString());
					}
				}
				catch (Exception e)
				{
					logger.error(i18n.getString("nit.commerror.text"), e);
        }
        finally
        {
          lock.unlock();
        }
			}
		}
	}

  @Override
  public void run()
  {
    if (statusListener != null)
    {
      statusListener.setLabel(i18n.getString("nit.status.prepare"));
      statusListener.setState(TuningListener.State.PROCESSING);
    }

    nitEntries.clear();

    // Each abort return ends run without completing the listener or setting a final state.
    if (aborted)
      return;

    try
    {
      // Errors while sending the settings are only logged; the save still continues.
      NITEngine.sendNetworkSettings((TuningListener) null);
    }
    catch (Exception ex)
    {
      logger.error("NITSaveEngine.run(): Catched exception during NIT generation: ", ex);
    }

    if (aborted)
      return;

    // Retrieve the channel units
    channelUnits = NITEngine.getNitEntries();
    // Without channel units there is nothing to store: the status text says so and the listener
    // goes back to EDIT.
    if (channelUnits.isEmpty())
    {
      statusText = new String[] { i18n.getString("nit.tpmissing.text"), i18n.getString("nit.tpmissing.tip") };
      if (statusListener != null)
      {
        statusListener.complete();
        statusListener.setLabel(i18n.getString("nit.status.ready"));
        statusListener.setState(TuningListener.State.EDIT);
      }
      return;
    }

    if (aborted)
      return;

    final List<NitEntry> entries = tableSource.getEntries();

    NitEntry entry;
    // Keeps QamEntry items when flag 1 is set and CofdmEntry items when flag 2 is set; nulls are
    // skipped, and any other entry, including one of a disabled type, is logged and dropped.
    for (int i = 0; i < entries.size(); i++)
    {
      entry = entries.get(i);
      
      if (entry == null)
        continue;

      if (entry instanceof QamEntry && (nitOptions.getFlags() & 1) != 0)
      {
        nitEntries.add(entry);
        continue;
      }

      if (entry instanceof CofdmEntry && (nitOptions.getFlags() & 2) != 0)
      {
        nitEntries.add(entry);
        continue;
      }

      logger.error("NITSaveEngine.run(...): Cannot find the correct type of the NIT entry!");
    }

    if (statusListener != null)
      statusListener.setMaximum(channelUnits.size() * (nitEntries.size() + 2));

    if (aborted)
      return;

    NITEngine.applyNetworkSettings(tableSource.getNetworkId(), tableSource.getNetworkName(), statusListener);
    if (statusListener != null)
      statusListener.setLabel(i18n.getString("nit.status.save"));

    if (aborted)
      return;

    // On failure, the listener gets one extra step, the controllers of active units are reset, and
    // the listener returns to EDIT with the invalid-table text.
    if (!storeNitToTransponders())
    {
      if (statusListener != null)
        statusListener.step();
      resetTpControllers();
      statusText = new String[] { i18n.getString("nit.invalidtable.text2"), i18n.getString("nit.invalidtable.tip") };

      if (statusListener != null)
      {
        statusListener.complete();
        statusListener.setLabel(i18n.getString("nit.invalidtable.text2"));
        statusListener.setState(TuningListener.State.EDIT);
      }
      return;
    }

    if (aborted)
      return;

    if (statusListener != null)
    {
      statusListener.complete();
      statusListener.setState(TuningListener.State.READY);
    }
  }
  
  /**
   * Returns true when every enabled unit stored and confirmed its table, and false on any failure,
   * timeout or interrupt. It also returns true on abort, so run skips the reset and stops at its
   * next abort check.
   */
  private boolean storeNitToTransponders()
  {
    // Store NIT to all transponders:
    final List<NITEntry> failedUnits = Collections.synchronizedList(new ArrayList<NITEntry>());
    final ThreadPoolExecutor storeExecutor = ThreadPools.createPool("NITStoreDataToTPPool");
    boolean applyNeeded = false;
    
    Runnable task;
    for (final NITEntry channelUnit : channelUnits)
    {
      // Perform some initial checks:
      if (aborted)
        return true;

      // Inactive units and units whose modulation is disabled get no task; advancing by
      // nitEntries.size() + 1 covers the steps a transfer task would have made.
      if (!channelUnit.isActive() || !isTypeEnabled(channelUnit, nitOptions))
      {
        if (statusListener != null)
          statusListener.advance(nitEntries.size() + 1);
        continue;
      }
      
      // Start task to transfer the NIT to a single channel unit:
      if (channelUnit.isLocked())
        task = new NitTransferAltTask(this, channelUnit, statusListener, nitEntries, failedUnits);
      else
      {
        // applyNeeded records that at least one unit is written through NitTransferTask, whose
        // attempt ends with applySettings.
        applyNeeded = true;
        task = new NitTransferTask(this, channelUnit, statusListener, nitEntries, failedUnits);
      }
      
      storeExecutor.execute(task);
    }

    // shutdown lets queued tasks finish while accepting no new ones; awaitTermination then waits
    // up to 60 minutes for all of them.
    storeExecutor.shutdown();
    
    try
    {
      if (!storeExecutor.awaitTermination(60L, TimeUnit.MINUTES))
      {
        logger.error("Timeout! Aborting.");
        return false;
      }
    }
    catch (InterruptedException ex)
    {
      logger.error("Thread has been interrupted! Aborting.");
      return false;
    }
    
    // Any failed transfer stops before the commit phase, and run then resets the controllers.
    if (!failedUnits.isEmpty())
    {
      logger.error("At least one Module failed! Aborting.");
      return false;
    }

    // Commit the tables of locked units and check, that the NIT of each other unit is active:
    if (applyNeeded)
    {
      try
      {
        // Pauses three seconds before the state checks only when some unit had its settings
        // applied in the first phase; an exception during the sleep is ignored.
        Thread.sleep(3000);
      }
      catch (Exception ex)
      {
        // Ignore
      }
    }
    
    // The same failure list is reused for the second phase.
    failedUnits.clear();
    pendingTasks.clear();

    NitCommitCheckTask commitTask;
    NitStateCheckTask checkTask;
    
    for (final NITEntry channelUnit : channelUnits)
    {
      // Perform some initial checks:
      if (aborted)
        return true;

      if (!channelUnit.isActive() || !isTypeEnabled(channelUnit, nitOptions))
      {
        if (statusListener != null)
          statusListener.step();
        continue;
      }

      // Start task to commit the table or to check its state:
      if (channelUnit.isLocked())
      {
        commitTask = new NitCommitCheckTask(channelUnit, statusListener, failedUnits);
        
        // Locked units, written through the legacy controller, get their table committed; all
        // other units get their active state checked.
        pendingTasks.add(commitTask);
      }
      else
      {
        checkTask = new NitStateCheckTask(channelUnit, statusListener, failedUnits);
        
        pendingTasks.add(checkTask);
      }
    }
    
    final ThreadPoolExecutor ensureIsActiveExecutor = ThreadPools.createPool("NITEnsureIsActivePool");

    for (final Runnable pendingTask : pendingTasks)
      ensureIsActiveExecutor.execute(pendingTask);
    
    ensureIsActiveExecutor.shutdown();

    try
    {
      // 10 * 60 seconds gives the second phase ten minutes in total.
      if (!ensureIsActiveExecutor.awaitTermination(10 * 60L, TimeUnit.SECONDS))
      {
        logger.error("Timeout! Aborting.");
        return false;
      }
    }
    catch (InterruptedException ex)
    {
      logger.error("Thread has been interrupted! Aborting.");
      return false;
    }
    
    pendingTasks.clear();

    return failedUnits.isEmpty();
  }
}
