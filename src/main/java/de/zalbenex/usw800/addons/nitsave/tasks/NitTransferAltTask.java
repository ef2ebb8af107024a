/*
 * Transfers the NIT entries to one locked channel unit through its legacy controller, as a
 * first-phase task of NitSaveThread. Each attempt builds command groups from the shared entries
 * and the main composition's network name and ID, then sends them in order. Up to three attempts
 * run, with a one-second pause before each retry. Progress steps track transmitted entries across
 * attempts, an abort seen through the engine ends the task silently, and a unit that fails every
 * attempt goes to the shared failure list.
 */
package de.zalbenex.usw800.addons.nitsave.tasks;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.AddonMarker;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.config.model.ComponentConfigurationBean;

import java.util.List;

import org.apache.log4j.Logger;

final class NitTransferAltTask implements Runnable
{
  // Static Fields
	static final Logger logger = Logger.getLogger(NitTransferAltTask.class);
	static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());
	
  // Instance Fields
  private final List<NITEntry> failedChannelUnits;
  private final NitSaveThread engine;
  private final List<NitEntry> entries;
  private final TuningListener statusListener; 
  private final NITEntry channelUnit;
  
  // Constructors
  public NitTransferAltTask(final NitSaveThread engine, final NITEntry channelUnit, final TuningListener statusListener, final List<NitEntry> entries, final List<NITEntry> failedChannelUnits)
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
    DeprecatedAddonService controller;
    boolean success = false;
    // Three attempts at most: the counter drops before each try and the loop repeats only while it
    // is above zero.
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
          // An interrupt during the pause ends the retries with success false, so the unit is
          // reported as failed.
          break;
        }
      }
      
      retries--;
      
      success = true;
      try
      {
        logger.debug("NITSaveEngine.storeNITDataToTPs(...): Transferring NIT parameters to channel unit " + channelUnit.getChannel() + "/" + channelUnit.getPosition().getGuiString(null));

        final AddonMarker marker = NITEngine.getTPController(channelUnit);
        // A controller of any other type leaves success true, so the unit passes without any
        // command sent.
        if (marker instanceof DeprecatedAddonService)
        {
          controller = (DeprecatedAddonService) marker;
          
          List<List<ComponentConfigurationBean<? extends ComponentConfigurationBean>>> cmds = null;
          if (success)
          {
            // Transfer the parameters:
            cmds = controller.getLegacyController().buildCommands(entries, NITEngine.getMainComposition().getNetworkName(), NITEngine.getMainComposition().getNetworkId());
            for (int i = 0; i < cmds.size(); i++)
            {
              // Check, whether operation has been cancelled during receiving the data:
              if (engine.isAborted())
                return;

              // A failed group clears success, but the loop still sends the remaining groups of
              // this attempt.
              if (!controller.getLegacyController().sendCommands(cmds.get(i)))
              {
                success = false;
              }
              
              if (success && statusListener != null)
              {
                // transmittedElements keeps entries counted in an earlier attempt from being
                // stepped twice: with 5 entries, if group 3 fails after groups 0 to 2 were
                // stepped, the retry steps only for groups 3 and 4.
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
            // Tops the count up to entries.size() when fewer groups than entries were built; 2
            // groups for 5 entries add three more steps here.
            for (int i = cmds.size(); i < entries.size() && i >= transmittedElements; i++, transmittedElements++)
            {
              statusListener.step();
            }
          }
          
          // Check, whether operation has been cancelled during receiving the data:
          if (engine.isAborted())
            return;
        }
      }
      catch (Exception ex)
      {
        logger.error("NITSaveEngine.storeNITDataToTPs(): " + i18n.getString("nit.commerror.text"), ex);
        success = false;
      }
    }
    while (!success && retries > 0);
    
    if (!success)
    {
      logger.error("NITSaveEngine.storeNITDataToTPs(...): All retries failed! Aborting.");
      failedChannelUnits.add(channelUnit);
    }
    
    // This final step makes entries.size() + 1 per unit, the amount NitSaveThread advances for a
    // skipped unit; abort returns skip it and the failure list alike.
    if (statusListener != null)
      statusListener.step();
  }
}
