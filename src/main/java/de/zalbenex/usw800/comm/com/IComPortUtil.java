package de.zalbenex.usw800.comm.com;

import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateClassName;
import de.zalbenex.common.java5.utils.obfuscation.INoObfuscateMethods;

import java.util.List;

/**
 * Implementations are picked per operating system by ComPortUtilProvider; the Linux one returns
 * null when scanning fails.
 */
public interface IComPortUtil extends INoObfuscateClassName, INoObfuscateMethods
{
  /***************************************************************************
   *  Method to get a sorted list of all available COM ports
   *
   * @return a list of all COM ports sorted by port name
   **************************************************************************/
  public List<PortInfo> scanComPorts();
}
