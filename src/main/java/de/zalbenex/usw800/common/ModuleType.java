/*
 * Wraps an integer module code and sorts it into TV, HDTV and radio groups by fixed code sets.
 * toString turns that grouping into a localized label, and equals and hashCode compare by the code
 * alone.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

/**
 * Type of a module
 */
@Deprecated
public class ModuleType
{
  /**
   * Loaded once at class initialization from a bundle name that ends with the configured language,
   * so a later language change does not affect labels.
   */
  private static final LocalizedResources channelUnitBundle = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());

  private final int moduleType;

  public ModuleType(int moduleType)
  {
    this.moduleType = moduleType;
  }

  public int getModuleType()
  {
    return this.moduleType;
  }

  public boolean isTv()
  {
    return this.moduleType == 1  ||
           this.moduleType == 4  ||
           this.moduleType == 5  ||
           this.moduleType == 17 ||
           this.moduleType == 22 ||
           this.moduleType == 23 ||
           this.moduleType == 24 ||
           this.moduleType == 25 ||
           this.moduleType == 26 ||
           this.moduleType == 27;
  }

  /**
   * Each HD code here is also in isTv, so HDTV is a subset of TV.
   */
  public boolean isHdtv()
  {
    // MPEG-2 HD and advanced codec HD television, including the HD NVOD codes
    return this.moduleType == 17 ||
           this.moduleType == 25 ||
           this.moduleType == 26 ||
           this.moduleType == 27;
  }

  public boolean isRadio()
  {
    return this.moduleType == 2 || this.moduleType == 10;
  }

  @Override
  public String toString()
  {
    // TV is tested first, so HD code 25 yields the Module.tv label; codes 3 and 12 fall outside
    // both groups.
    if (this.isTv())
    {
      return channelUnitBundle.getString("Module.tv");
    }
    if (this.isRadio())
    {
      return channelUnitBundle.getString("Module.radio");
    }
    if (this.moduleType == 3)
    {
      return channelUnitBundle.getString("Module.teletext");
    }
    if (this.moduleType == 12)
    {
      return channelUnitBundle.getString("Module.data");
    }
    return channelUnitBundle.getString("Module.other");
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Exact class comparison keeps a subclass with the same code unequal.
    if (this.getClass() != obj.getClass())
    {
      return false;
    }
    final ModuleType other = (ModuleType) obj;
    return this.moduleType == other.moduleType;
  }

  @Override
  public int hashCode()
  {
    // Equal codes give equal hashes, matching equals.
    return this.moduleType;
  }
}
