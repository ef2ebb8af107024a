/*
 * Sort and hash key that pairs a ServiceBean with its RowEntry. It orders by service id, then by
 * the entry's owner key, so rows can be sorted or kept in hashed collections.
 */
package de.zalbenex.usw800.addons.excel.styles.rows;

import de.zalbenex.usw800.model.nit.ServiceBean;

import javax.annotation.Nonnull;

public class RowSortKey implements Comparable {
  private final RowEntry entry;

  private final ServiceBean key;

  public RowSortKey(@Nonnull ServiceBean key, @Nonnull RowEntry entry) {
    this.key = key;
    this.entry = entry;
  }

  /**
   * A null argument sorts before this key. Ties on service id are decided by owner: with the same
   * id, a null owner here and a non-null one in k gives -1, and two null owners give 0.
   */
  public int compareWith(RowSortKey k) {
    if (k == null)
      return 1;
    else {
      int v = getKey().compareServiceIds(k.getKey());
      if (v == 0) {
        if (getEntry().getOwner() == null && k.getEntry().getOwner() == null)
          return 0;
        else if (getEntry().getOwner() == null)
          return -1;
        else if (k.getEntry().getOwner() == null)
          return 1;
        else
          return getEntry().getOwner().compareKey(k.getEntry().getOwner());

      }
      return v;
    }

  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof RowSortKey) {
      RowSortKey k = (RowSortKey)obj;
      return compareWith(k) == 0;
    }
    return false;
  }

  public RowEntry getEntry() {
    return entry;
  }

  public ServiceBean getKey() {
    return key;
  }

  @Override
  public int hashCode() {
    // Mixes in the owner's hash (v * 32 + owner hash) only when an owner is set.
    int v = getKey().hashCode();
    if (getEntry().getOwner() != null) {
      v = v * 32 + getEntry().getOwner().hashCode();
    }
    return v;
  }

  @Override
  public int compareTo(@Nonnull Object o) {
    return compareWith((RowSortKey)o);
  }
}
