/*
 * Picks the COM port scanner matching the running operating system: the Linux one on Linux, the
 * Windows one on Windows, and null on any other system.
 */
package de.zalbenex.usw800.comm.com;

import com.jgoodies.common.base.SystemUtils;

import de.zalbenex.usw800.comm.com.impl.linux.ComPortUtil;

public final class ComPortUtilProvider
{
  public static IComPortUtil createComPortUtil()
  {
    IComPortUtil retUtil = null;

    if (SystemUtils.IS_OS_LINUX)
    {
      retUtil = new ComPortUtil();
    }
    else
    {
      if (SystemUtils.IS_OS_WINDOWS)
      {
        retUtil = new de.zalbenex.usw800.comm.com.impl.windows.ComPortUtil();
      }
    }

    return retUtil;
  }
}
