package de.zalbenex.usw800.comm.com.impl.windows;

import de.zalbenex.usw800.comm.com.IComPortUtil;
import de.zalbenex.usw800.comm.com.PortInfo;

import gnu.io.CommPortIdentifier;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists the serial ports (COM1, COM2, ...) that the serial library finds on Windows. Like the Linux
 * one it returns null when scanning fails.
 */
public class ComPortUtil implements IComPortUtil
{
  public ComPortUtil()
  {
  }

  @Override
  public List<PortInfo> scanComPorts()
  {
    try
    {
      List<PortInfo> retLst = new LinkedList<PortInfo>();
      Enumeration<?> identifiers = CommPortIdentifier.getPortIdentifiers();
      while (identifiers.hasMoreElements())
      {
        CommPortIdentifier identifier = (CommPortIdentifier) identifiers.nextElement();
        if (identifier.getPortType() == CommPortIdentifier.PORT_SERIAL)
        {
          // A port that another program holds open cannot be used.
          retLst.add(new PortInfo(identifier.getName(), "Serial Port", "", !identifier.isCurrentlyOwned()));
        }
      }
      Collections.sort(retLst);
      return retLst;
    }
    catch (Exception | LinkageError theException)
    {
      return null;
    }
  }
}
