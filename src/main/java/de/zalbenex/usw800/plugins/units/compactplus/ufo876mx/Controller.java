/*
 * Reuses the inherited controller and reports this unit's own version and firmware requirements:
 * minimum 1, required "V01". isDataValid rewrites the given cache in place. Transport-stream
 * processing beans get their active flag cleared, and QAM backends set to TS_CW_ON_ERR are
 * switched to TRANSPORT_STREAM. Each edited bean is then passed to applyVariables.
 */
package de.zalbenex.usw800.plugins.units.compactplus.ufo876mx;

import de.zalbenex.usw800.cache.ObjectCache;
import de.zalbenex.usw800.a.a.c.b.qam.QamBackendConfigurationBean;
import de.zalbenex.usw800.config.basic.TsProcessingConfigurationBean;
import de.zalbenex.usw800.config.enums.QamModeEnum;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service("de.zalbenex.usw800.plugins.units.compactplus.ufo876mx.Controller")
@Scope("prototype")

@SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
public class Controller extends de.zalbenex.usw800.plugins.units.compactplus.ufo876.Controller
{

  // ------------------------------------------------- Controller methods -------------------------------------------------


  @Override
  protected boolean isDataValid(ObjectCache p_cacheObjectCache)
  {
    // Holds for every finite firmware version; only NaN or positive infinity skips the rewrites.
    if (getFirmwareVersion() <= Double.MAX_VALUE)
    {
      for (TsProcessingConfigurationBean tspBean_p : p_cacheObjectCache.findAll(TsProcessingConfigurationBean.class))
      {
        // TS Processing not available
        tspBean_p.getBasicConfigurationBean().setTransportStreamProcessingActive(null);
        applyVariables(tspBean_p);
      }
      for (QamBackendConfigurationBean qambcbBean_p : p_cacheObjectCache.findAll(QamBackendConfigurationBean.class))
      {
        // TS_CW_ON_ERR not available
        if (QamModeEnum.TS_CW_ON_ERR.equals(qambcbBean_p.getQamMode()))
        {
          qambcbBean_p.setQamMode(QamModeEnum.TRANSPORT_STREAM);
          // Only changed backends are re-applied; a null or other mode is left alone.
          applyVariables(qambcbBean_p);
        }
      }
    }
    // Always true: unsupported settings are rewritten, never rejected.
    return true;
  }

  @Override
  public String getUnitVersion()
  {
    return "1.0";
  }

  @Override
  public double getMinimumFirmwareVersion()
  {
    return 1d;
  }

  @Override
  public String getRequiredFirmwareVersion()
  {
    return "V01";
  }
}
