package de.zalbenex.usw800.addons.nitwizard.networkinfo.nitversion;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.modulation.FixedVersion;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Combo box entry for one FixedVersion; a null version stands for "automatic".
 */
public class NitVersionItem
{
  /**
   * The resources of this dialog
   */
  static private final LocalizedResources strings = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );

  /**
   * The model of the combobox - basically an integer preceded by "Automatic"
   * 
   * @return the model to be used in the combobox
   */
  static 
  public Collection<NitVersionItem> allItems()
  {
    // "Automatic" comes first, followed by the versions in enum order.
    final List<NitVersionItem> ret = new LinkedList<NitVersionItem>();
    ret.add( new NitVersionItem( null ) );
    for ( final FixedVersion version : FixedVersion.values() )
    {
      ret.add( new NitVersionItem( version ) );
    }
    return ret;
  }

  final private FixedVersion version;

  /**
   * @param version the version
   */
  public NitVersionItem( final FixedVersion version )
  {
    this.version = version;
  }

  /**
   * @return <code>true</code> if equals
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals( final Object aThat )
  {
    if ( aThat instanceof NitVersionItem )
    {
      final NitVersionItem that = (NitVersionItem) aThat;
      // Equality depends only on the version, and two "automatic" items are equal, so a freshly
      // built item matches the combo entry with the same version.
      return this.version != null ? this.version.equals( that.version ) : that.version == null;
    }
    else
    {
      return false;
    }
  }

  /**
   * @return the version - or <code>null</code> for "automatic".
   */
  public FixedVersion getVersion()
  {
    return this.version;
  }

  /**
   * @return the hash code
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Consistent with equals: all "automatic" items share the constant 999 term.
    return 13 * NitVersionItem.class.hashCode() + ( this.version != null ? 13 * this.version.hashCode() : 999 );
  }

  /**
   * @return <code>Automatic</code> for the first entry, the nit version otherwise
   * @see Object#toString()
   */
  @Override
  public String toString()
  {
    if ( this.version == null )
    {
      return strings.getString( "nitversioncomboboxmodelentry.auto" );
    }
    else
    {
      return Integer.toString( this.version.getNumber() );
    }
  }

}
