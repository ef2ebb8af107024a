package de.zalbenex.usw800.comm.com;

/**
 * Ordering uses only the name, so sorting a list of ports sorts by name; description, link name
 * and usability never affect order.
 */
public class PortInfo implements Comparable
{
  /*****************************************************************************
   *                         //============================\\
   *                         ||      instance members      ||
   *                         \\============================//
   *****************************************************************************/
  private final String name;
  private final String description;
  private final String linkName;
  private final Boolean usable;

  /*****************************************************************************
   *  Constructs a port information object.
   *
   * @param name          The name of the port, must not be null.
   * @param description   The description of the port.
   * @param linkName      The link name of this port.
   * @param usable        Indicates that this port is usable.
   ****************************************************************************/
  public PortInfo(String name, String description, String linkName, boolean usable)
  {
    super();
    if (name == null)
    {
      throw new IllegalArgumentException("name was null");
    }
    this.name = name;
    this.description = description;
    this.linkName = linkName;
    // Stored as a boxed Boolean from a primitive, so getUsable never returns null.
    this.usable = usable;
  }

  public Boolean getUsable()
  {
    return this.usable;
  }

  public String getName()
  {
    return name;
  }

  public String getLinkName()
  {
    return linkName;
  }

  @Override
  public String toString()
  {
    if (description == null)
    {
      return name;
    }
    else
    {
      StringBuilder builder = new StringBuilder();
      builder.append(name);
      // Two spaces separate name and description, e.g. "/dev/ttyUSB0  USB Serial Port".
      builder.append("  ");
      // we don't use the description for sorting,
      // so we can append it to the textual representation here for convenience:
      builder.append(description);
      return builder.toString();
    }
  }

  /*****************************************************************************
   *  Compares this object with another object by their name
   *
   * @param otherInfo the object to compare with
   * @return
   * <ul>
   * <li> negative this is lower than otherInfo
   * <li> zero (0) this is equal to otherInfo
   * <li> positive this is above otherInfo
   * </ul>
   ****************************************************************************/
  public int compareByName(PortInfo otherInfo)
  {
    if (otherInfo == null)
    {
      // This object ranks above a null argument, so a null entry sorts first.
      return +1;
    }
    String otherName = otherInfo.getName();
    if (name == null)
    {
      return (otherName == null) ? 0 : -1;
    }
    else
    {
      if (otherName == null)
      {
        return +1;
      }
      else
      {
        return name.compareTo(otherName);
      }
    }
  }

  @Override
  public int compareTo(Object obj)
  {
    // A non-PortInfo argument throws ClassCastException; a null argument passes through and yields
    // +1.
    PortInfo otherInfo = (PortInfo) obj;
    return compareByName(otherInfo);
  }
}
