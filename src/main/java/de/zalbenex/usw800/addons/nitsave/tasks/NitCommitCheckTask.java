/*
 * Runs as one second-phase task per locked channel unit. It asks the unit's legacy controller to
 * commit the NIT already sent to it. It adds the unit to the shared failure list when the commit
 * returns false or anything throws, and reports one progress step only when the commit succeeds.
 */
package de.zalbenex.usw800.addons.nitsave.tasks;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.lcnnit.api.DeprecatedAddonService;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEngine;
import de.zalbenex.usw800.addons.dvbt.tuning.NITEntry;
import de.zalbenex.usw800.addons.dvbt.tuning.TuningListener;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.util.List;

import org.apache.log4j.Logger;

final class NitCommitCheckTask implements Runnable
{
  // Static Fields
	static final Logger logger = Logger.getLogger(NitStateCheckTask.class);
	static final LocalizedResources i18n = LocalizedResources.getInstance("resource.i18n.nit" + LanguagePrefs.getInstance().getLanguage());

  // Instance Fields
  private final List<NITEntry> failedChannelUnits;
  private final NITEntry channelUnit;
  private final TuningListener statusListener; 
  
  public NitCommitCheckTask(final NITEntry channelUnit, final TuningListener statusListener, final List<NITEntry> failedChannelUnits)
  {
    this.channelUnit = channelUnit;
    this.failedChannelUnits = failedChannelUnits;
    this.statusListener = statusListener;
  }
  
  // Methods
  @Override
  public void run()
  {
    try
    {
      logger.debug("NITSaveEngine.storeNITDataToTPs(...): Checking NIT state for channel unit " + channelUnit.getChannel() + "/" + channelUnit.getPosition().getGuiString(null) + ", TP-Type=" + channelUnit.getUnitType().getValue());
      
      // The controller is cast without a type check, so a controller of another type throws
      // ClassCastException here, which the catch below turns into a failed unit.
      if (!((DeprecatedAddonService) NITEngine.getTPController(channelUnit)).getLegacyController().commitNit())
      {
        logger.error("Unable to commit NIT data! Aborting.");
        failedChannelUnits.add(channelUnit);
        return;
      }
    }
    catch (Exception ex)
    {
      logger.error(i18n.getString("nit.commerror.text"), ex);
      failedChannelUnits.add(channelUnit);
      return;
    }
    
    // Both failure paths return before this point, so a failed commit adds no progress step.
    if (statusListener != null)
      statusListener.step();
  }
}
