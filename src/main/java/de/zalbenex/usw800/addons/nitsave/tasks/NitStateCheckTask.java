/*
 * Runs as one second-phase task per unlocked channel unit. It schedules a save on the unit's
 * data-service controller and blocks on the returned future for a Boolean. The unit is marked as
 * failed unless that result is true. Any exception, including a failed cast of the controller,
 * also marks the unit as failed unless the future was cancelled. The failure list is shared by all
 * tasks of the phase and read by the caller after the pool ends.
 */
package de.zalbenex.usw800.addons.nitsave.tasks;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.List;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

final class NitStateCheckTask implements Runnable
{
  // Static Fields
	static final Logger logger = Logger.getLogger(NitStateCheckTask.class);
	static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
	  
  // Instance Fields
	private volatile boolean cancelled = false;
  private final List<NITEntry> failedChannelUnits;
  private final NITEntry channelUnit;
  private final TuningListener statusListener; 
  private volatile Future<Boolean> nitFuture;
  
  public NitStateCheckTask(final NITEntry channelUnit, final TuningListener statusListener, final List<NITEntry> failedChannelUnits)
  {
    this.channelUnit = channelUnit;
    this.failedChannelUnits = failedChannelUnits;
    this.statusListener = statusListener;
  }

  // Methods
  @Override
  public void run()
  {
    Boolean active = null;
    
    try
    {
      logger.debug("NITSaveEngine.storeNITDataToTPs(...): Checking NIT state for channel unit " + channelUnit.getChannel() + "/" + channelUnit.getPosition().getGuiString(null) + ", TP-Type=" + channelUnit.getUnitType().getValue());
      
      nitFuture = ((AddonDataService)NITEngine.getTPController(channelUnit)).scheduleSave(true);
      
      // get blocks the pool thread until the save completes; a null result counts as inactive
      // below.
      active = nitFuture.get();
      
      if (cancelled || nitFuture.isCancelled())
        return;
      
      if (!Boolean.TRUE.equals(active))
      {
        logger.error("NITSaveEngine.storeNITDataToTPs(...): NIT is still inactive! Aborting.");
        
        failedChannelUnits.add(channelUnit);
      }
    }
    catch (InterruptedException ex)
    {
      // Restores the interrupt flag that was cleared when the exception was thrown, so the pool
      // thread still sees the interrupt.
      Thread.currentThread().interrupt();
      if (cancelled || (nitFuture != null && nitFuture.isCancelled()))
        return;
      
      logger.error(i18n.getString("nit.commerror.text"), ex);
      failedChannelUnits.add(channelUnit);
    }
    catch (Exception ex)
    {
      if (cancelled || (nitFuture != null && nitFuture.isCancelled()))
        return;
      
      logger.error(i18n.getString("nit.commerror.text"), ex);
      failedChannelUnits.add(channelUnit);
    }
    finally
    {
      // Cleared on every path, so no finished future stays referenced.
      nitFuture = null;
    }

    // Progress is only reported for a unit whose NIT is active:
    if (Boolean.TRUE.equals(active) && statusListener != null)
      statusListener.step();
  }
}
