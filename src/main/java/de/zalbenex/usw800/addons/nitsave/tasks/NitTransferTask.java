/*
 * Writes the NIT to one unlocked channel unit through its data-service controller, as a
 * first-phase task of NitSaveThread. Each attempt clears the unit's table and writes the byte
 * commands built for this unit's channel and position. It then sets the main composition's network
 * name and ID, checks that the table is ready, and activates it. The first failing step clears
 * success. Up to three attempts run with a one-second pause between them, and the engine's abort
 * flag is polled between steps. A unit failing all attempts goes to the shared failure list.
 */
package de.zalbenex.usw800.addons.nitsave.tasks;

import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.AddonDataService;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.List;

import org.apache.log4j.Logger;

final class NitTransferTask implements Runnable
{
  // Static Fields
	static final Logger logger = Logger.getLogger(NitTransferTask.class);
	static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

  // Instance Fields
  private final List<NITEntry> failedChannelUnits;
  private final NitSaveThread engine;
  private final List<NitEntry> entries;
  private final NITEntry channelUnit;
  private final TuningListener statusListener; 
  
  // Constructors
  public NitTransferTask(final NitSaveThread engine, final NITEntry channelUnit, final TuningListener statusListener, final List<NitEntry> entries, final List<NITEntry> failedChannelUnits)
  {
    this.engine = engine;
    this.channelUnit = channelUnit;
    this.failedChannelUnits = failedChannelUnits;
    this.entries = entries;
    this.statusListener = statusListener;
  }
    
  // Methods
  @Override
  public void run()
  {
    boolean success = false;
    AddonDataService controller;
    // Three attempts at most; the sleep runs only from the second attempt on.
    int retries = 3;
    int transmittedElements = 0;
    
    do
    {
      if (retries < 3)
      {
        try
        {
          Thread.sleep(1000);
        }
        catch (InterruptedException ex)
        {
          Thread.currentThread().interrupt();
          // An interrupt during the pause leaves success false, so the unit is reported as failed
          // without further attempts.
          break;
        }
      }
      
      retries--;
      
      // Perform NIT transfer to channel unit:
      success = true;
      try
      {
        logger.debug("NITSaveEngine.storeNITDataToTPs(...): Transferring NIT parameters to channel unit " + channelUnit.getChannel() + "/" + channelUnit.getPosition().getGuiString(null));

        AddonMarker marker = NITEngine.getTPController(channelUnit);
        // With a controller of another type nothing is written and success stays true.
        if (marker instanceof AddonDataService)
        {
          controller = (AddonDataService) marker;
          
          // A failed clear skips every later step of this attempt.
          if (!controller.clearNit())
          {
            logger.error("NITSaveEngine.storeNITDataToTPs(...): Clearing the NIT parameters failed!");
            
            success = false;
          }
          
          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;

          List<byte[]> cmds = null;
          if (success)
          {
            // Transfer the parameters:
            cmds = controller.getExporter().createCommands(entries, channelUnit.getChannel(), channelUnit.getPosition());
            // Every command is written even after one fails; only the progress steps stop once
            // success is false.
            for (int i = 0; i < cmds.size(); i++)
            {
              // Check, whether operation has been cancelled during receiving the data:
              if (engine.isAborted())
                return;

              if (!controller.writeCommand(cmds.get(i)))
              {
                logger.error("NITSaveEngine.storeNITDataToTPs(...): Storing the NIT failed for command " + i + ": " + HexUtils.toHexString(cmds.get(i)));
                
                success = false;
              }
              
              if (success && statusListener != null)
              {
                // transmittedElements persists across attempts, so an entry already counted is not
                // stepped again on a retry: with 4 entries and a write failing at command 2, the
                // retry steps only for commands 2 and 3.
                if (i < entries.size() && i >= transmittedElements) 
                {
                  statusListener.step();
                  transmittedElements++;
                }
              }
            }
          }
          
          if (success && statusListener != null)
          {
            // cmds was assigned in this attempt because success is still true; the loop tops the
            // count up to entries.size() when fewer commands than entries came back.
            for (int i = cmds.size(); i < entries.size() && i >= transmittedElements; i++, transmittedElements++)
            {
              statusListener.step();
            }
          }
          
          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;

          // Set network name:
          if (success && !controller.setNetworkName(NITEngine.getMainComposition().getNetworkName()))
          {
            logger.error("NITSaveEngine.storeNITDataToTPs(...): Storing the network name failed!");
            success = false;
          }
          
          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;

          // Set network ID:
          if (success && !controller.setNetworkId(NITEngine.getMainComposition().getNetworkId()))
          {
            logger.error("NITSaveEngine.storeNITDataToTPs(...): Storing the network ID failed!");
            success = false;
          }
          
          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;

          // Verify, that the table is ready for saving:
          if (success && !controller.isTableReady())
          {
            logger.error("NITSaveEngine.storeNITDataToTPs(...): Setting up the NIT table failed!");
            success = false;
          }

          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;

          // Finally activate the NIT:
          if (success && !controller.applySettings(true, true))
          {
            logger.error("NITSaveEngine.storeNITDataToTPs(...): Activation of the NIT failed!");
            success = false;
          }
        }
      }
      catch (Exception ex)
      {
        logger.error("NITSaveEngine.storeNITDataToTPs(): " + i18n.getString("nit.commerror.text"), ex);
        success = false;
      }
    }
    while (!success && retries > 0);
    
    // Abort returns inside the loop bypass this check, so an aborted unit is neither failed nor
    // stepped.
    if (!success)
    {
      logger.error("NITSaveEngine.storeNITDataToTPs(...): All retries failed! Aborting.");
      failedChannelUnits.add(channelUnit);
    }
    
    // One step beyond the entries, giving the entries.size() + 1 per unit that NitSaveThread's
    // progress maximum counts on.
    if (statusListener != null)
      statusListener.step();
  }
}
