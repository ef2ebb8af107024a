/*
 * Controller variant that inherits all behaviour of the ufo378tp Controller and overrides only
 * three values: an activation level and minimum utilization of 0, and a PID limit of 80.
 */
package de.zalbenex.usw800.plugins.units.compact.ufo374tp;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The prototype scope makes Spring build a new instance on every lookup; the FindBugs suppression
 * covers sharing the simple name Controller with its superclass.
 */
@Service(value = "de.zalbenex.usw800.plugins.units.compact.ufo374tp.Controller")
@Scope(value = "prototype")
@SuppressFBWarnings("NM_SAME_SIMPLE_NAME_AS_SUPERCLASS")
public class Controller extends de.zalbenex.usw800.plugins.units.compact.ufo378tp.Controller
{

  @Override
  protected double getActivationLevel()
  {
    return 0;
  }

  @Override
  protected int getPidLimit()
  {
    return 80;
  }

  @Override
  protected double getMinUtilization()
  {
    return 0;
  }
}
