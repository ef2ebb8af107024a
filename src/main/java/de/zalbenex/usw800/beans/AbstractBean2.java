/*
 * Base for beans that carry a Cache registry. Every copy route (copy, copyBean, clone) ends in
 * copyWithoutRegistry, which copies through the parent class and then clears the registry on the
 * result. equals and compareTo both delegate to self, which returns 0 unless a subclass overrides
 * it.
 */
package de.zalbenex.usw800.beans;

import de.zalbenex.usw800.base.BaseBean;
import de.zalbenex.usw800.base.CopyableBean;
import de.zalbenex.usw800.cache.Cache;

import java.io.Serializable;

public abstract class AbstractBean2<T extends AbstractBean2> extends CopyableBean
  implements Serializable, Cloneable, Comparable {
  /**
   * @Type de.zalbenex.usw800.cache.Cache
   */
  private Cache registry;

  public T copyWithoutRegistry() {
    AbstractBean2 bean = (AbstractBean2) super.copy();

    // Copies never keep the source's registry, and setting it fires a beanRegistry change on the
    // copy.
    bean.setRegistry((Cache) null);

    return (T) bean;
  }

  public int self(T rhs) {
    return 0;
  }

  public boolean equals(Object rhs)
  {
    if (this == rhs) {
      return true;
    }if (rhs == null)
    {
      return false;
    }if (rhs.getClass().equals(getClass()))
    {
      return self((T)rhs) == 0;
    }
    return false;
  }

  public Cache getRegistry()
  {
    return this.registry;
  }

  public int hashCode() {
    // equals accepts only objects of the same class, so hashing on the class gives equal beans
    // equal hash codes.
    return getClass().hashCode();
  }

  public void copyFrom(T other)
  {
    // A source with a null registry leaves this bean's registry unchanged.
    if (other.getRegistry() != null)
      setRegistry(other.getRegistry());
  }

  public void setRegistry(Cache newRegistry)
  {
    Cache oldRegistry = this.registry;
    this.registry = newRegistry;
    firePropertyChange("beanRegistry", oldRegistry, newRegistry);
  }

  public CopyableBean copy()
  {
    return copyWithoutRegistry();
  }

  public BaseBean copyBean() {
    return copyWithoutRegistry();
  }

  public Object clone() throws CloneNotSupportedException {
    return copyWithoutRegistry();
  }

  public int compareTo(Object o) {
    return self((T)o);
  }
}
