/*
 * Keeps an ordered list of client information entries in which equal entries appear once, and
 * announces each change as a clientInformationEntries property event. Every copy route leads to
 * deepCopy, which copies each entry into a fresh list. copyFrom merges another bean's entries
 * through the same putEntry path.
 */
package de.zalbenex.usw800.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.value.ClientInformationEntry;

import java.util.ArrayList;
import java.util.List;

public final class ClientInfoBean extends AbstractBean2 implements Cloneable
{
  private List<ClientInformationEntry> entries = new ArrayList();

  public void putEntry(ClientInformationEntry entry)
  {
    // The snapshot is taken before the list changes, so listeners receive the previous contents as
    // the old value.
    List oldEntries = new ArrayList(this.entries);
    // Replaces an equal entry, the new one goes to the end
    this.entries.remove(entry);
    this.entries.add(entry);
    firePropertyChange("clientInformationEntries", oldEntries, this.entries);
  }

  public ClientInfoBean deepCopy()
  {
    ClientInfoBean other = (ClientInfoBean)super.copyWithoutRegistry();

    // The copy gets its own list before entries are added, so filling it leaves this bean's list
    // untouched.
    other.entries = new ArrayList(this.entries.size());
    for (ClientInformationEntry e : getEntries()) {
      other.putEntry(e.copy());
    }
    return other;
  }

  public String describe()
  {
    return "ClientInfoBean";
  }

  public List<ClientInformationEntry> getEntries() {
    return this.entries;
  }

  public ClientInformationEntry findEntry(String key) {
    for (ClientInformationEntry e : getEntries()) {
      // A null key matches the first entry whose key is null. Otherwise the first entry with an
      // equal key wins, and no match returns null.
      if ((key == null) && (e.getKey() == null)) {
        return e;
      }
      if ((key != null) && (key.equals(e.getKey()))) {
        return e;
      }
    }
    return null;
  }

  public void mergeFrom(ClientInfoBean other)
  {
    super.copyFrom(other);

    // Entries equal to one already here replace it and move to the end; the rest are appended.
    for (ClientInformationEntry e : other.getEntries())
      putEntry(e.copy());
  }

  public void copyFrom(AbstractBean2 other)
  {
    mergeFrom((ClientInfoBean)other);
  }

  public AbstractBean2 copyWithoutRegistry()
  {
    return deepCopy();
  }

  public CopyableBean copy() {
    return deepCopy();
  }

  public BaseBean copyBean() {
    return deepCopy();
  }

  public Object clone() throws CloneNotSupportedException {
    return deepCopy();
  }
}
