/*
 * Lists USB serial ports by walking /dev/serial/by-id, resolving each symbolic link to its device
 * and keeping targets matching /dev/ttyUSB*. Each becomes a PortInfo with the device path, a fixed
 * description, the link name and a usable flag; the list is sorted.
 */
package de.zalbenex.usw800.comm.com.impl.linux;

import de.zalbenex.usw800.comm.com.IComPortUtil;
import de.zalbenex.usw800.comm.com.PortInfo;

import java.nio.file.DirectoryStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ComPortUtil implements IComPortUtil
{
  public ComPortUtil()
  {
  }

  @Override
  public List<PortInfo> scanComPorts()
  {
    // try read out the USB ports via filesystem
    try
    {
      String thePattern = "/dev/ttyUSB*";
      PathMatcher matcher = FileSystems.getDefault().getPathMatcher("glob:" + thePattern);
      Path thePath = FileSystems.getDefault().getPath("/dev/serial/by-id");
      try (DirectoryStream<Path> dirContent = Files.newDirectoryStream(thePath))
      {
      Iterator<Path> iter = dirContent.iterator();
      List<PortInfo> retLst = new LinkedList<PortInfo>();
      while (iter.hasNext())
      {
        Path theFile = iter.next();
        // Stays empty for an entry that is not a symbolic link, so the entry's own path is
        // matched.
        String theLinkName = "";
        // we got a link, resolve the link
        if (Files.isSymbolicLink(theFile))
        {
          // get the linkname
          theLinkName = theFile.getFileName().toString();
          Path theRealFile = Files.readSymbolicLink(theFile);
          if (theRealFile.isAbsolute())
          {
            theFile = theRealFile.normalize();
          }
          else
          {
            // A relative target is resolved against the link's directory, e.g. ../../ttyUSB0 from
            // /dev/serial/by-id normalizes to /dev/ttyUSB0.
            Path aParent = theFile.getParent();
            theFile = aParent.resolve(theRealFile).normalize();
          }
        }

        final boolean isReadable = Files.isReadable(theFile);
        final boolean isWritable = Files.isWritable(theFile);

        if (matcher.matches(theFile))
        {
          String theName = theFile.toString();
          final String theDescription = "USB Serial Port";
          boolean isUsable = false;
          // A port counts as usable only when it is both readable and writable.
          if (isReadable && isWritable)
          {
            isUsable = true;
          }
          retLst.add(new PortInfo(theName, theDescription, theLinkName, isUsable));
        }
      }
      // Orders ports by device path only.
      Collections.sort(retLst);
      return retLst;
      }
    }
    catch (Exception theException)
    {
      // Any failure, such as a missing /dev/serial/by-id directory, yields null rather than an
      // empty list.
      return null;
    }

  }
}
