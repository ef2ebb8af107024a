package de.zalbenex.usw800.common;

import java.util.ArrayList;
import java.util.List;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.usw800.util.widgets.ProgressNode;

/**
 * A Utility class to handle byte to string convertion in the context of usw800. Handles different kinds of strings
 * e.g. fixed sized, null terminated, etc.
 */
public final class ByteStrings
{
  /**
   * Reads fixed size strings.
   *
   * @param data The whole data.
   * @param offset The offset to read the strings.
   * @param size The size of each string.
   * @param progressNode Use optional progressNode to gather progress information from the read process.
   * @return The strings.
   */
  public static List<String> readFixedStrings(byte[] data, int offset, int size, ProgressNode progressNode)
  {
    if (data == null)
    {
      // Null data yields null, not an empty list.
      return null;
    }

    // Integer division drops a trailing partial record: a length of 30, offset 2 and size 8 give 3
    // strings and 4 unread bytes. Size must be non-zero, and offset must not exceed data.length,
    // or the ArrayList capacity is negative.
    final int count = (data.length - offset) / size;

    List<String> resultList = new ArrayList<String>(count);

    for (int i = 0; i < count; i++)
    {
      // The buffer is one byte longer than the bytes copied, so its last byte always stays zero.
      byte[] bytes = new byte[size + 1];

      System.arraycopy(data, i * size + offset, bytes, 0, size);

      String ssid = HexBytes.bytesToAscii(bytes).trim();

      resultList.add(ssid);

      // Update progess info
      if (progressNode != null)
      {
        progressNode.setStatus(ssid);
        // The progress node advances once per string, not per byte.
        progressNode.increment();
      }
    }

    return resultList;
  }

  /**
   * Reads zero terminated strings.
   *
   * @param data The whole data.
   * @param offset The offset to read the strings.
   * @param progressNode Use optional progressNode to gather progress information from the read process.
   * @return The strings.
   */
  public static List<String> readNullTerminatedStrings(byte[] data, int offset, ProgressNode progressNode)
  {
    if (data == null)
    {
      return null;
    }

    List<String> resultList = new ArrayList<String>();

    int currentStringStart = offset;

    // An offset at or past the end gives an empty list. Data holding only zero bytes also gives an
    // empty list.
    while (currentStringStart < data.length)
    {
      // Read until end of sequence of null characters
      while (currentStringStart < data.length && data[currentStringStart] == 0)
      {
        currentStringStart++;
      }

      if (currentStringStart < data.length)
      {
        // Read until the first zero
        int currentStringEnd = data.length;

        for (int i = currentStringStart; i < data.length; i++)
        {
          if (data[i] == 0)
          {
            currentStringEnd = i;
            break;
          }
        }

        byte[] bytes = new byte[currentStringEnd - currentStringStart + 1];

        System.arraycopy(data, currentStringStart, bytes, 0, currentStringEnd - currentStringStart);

        String ssid = HexBytes.bytesToAscii(bytes).trim();

        resultList.add(ssid);

        if (progressNode != null)
        {
          progressNode.setStatus(ssid);
          progressNode.increment();
        }

        // Resumes at the terminator itself; the skip loop above then steps past it.
        currentStringStart = currentStringEnd;
      }
    }

    return resultList;
  }
}
