/*
 * Renders a table cell that holds a list of one or two ManualEntry values as one combined icon.
 * Each entry equal to ENABLED is drawn with the manual image and any other value with the
 * automatic image. A single entry is paired with a placeholder image, while two entries each get
 * their own image. Any other value renders as empty text. The three images are loaded once per
 * class from a resource bundle whose name ends in the current language code.
 */
package de.zalbenex.usw800.addons.scan.render;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.dvb.model.ManualEntry;
import de.zalbenex.usw800.util.widgets.IconCellRenderer;
import de.zalbenex.usw800.util.widgets.MultiImageIcon;

import java.awt.Image;
import java.util.List;

public class ManualEntryCellRenderer extends IconCellRenderer
{
    public ManualEntryCellRenderer()
    {
        setHorizontalAlignment( CENTER );
    }



    @Override
    public void setValue( Object value )
    {
        // Alignment is set again on every call so that each rendered value is centred.
        setHorizontalAlignment( CENTER );

        if( value instanceof List )
        {
            List<?> values = (List<?>) value;

            // Lists of any other size, including an empty list, match neither branch, so no icon
            // and no text is set here.
            if( values.size() == 1 )
            {
                final Object object = values.get( 0 );

                // a single entry is shown next to a placeholder image
                if( object instanceof ManualEntry )
                    setIcon(new MultiImageIcon(null,
                            1,
                            new Image[] {
                                    ManualEntry.ENABLED.equals((ManualEntry) object) ? manualIcon : automaticIcon, dummyIcon
                            }));
                else
                    super.setValue( "" );
            }

            // Example: a list holding ENABLED and then a different entry yields the manual image
            // followed by the automatic image.
            if( values.size() == 2 )
            {
                final Object firstItem = values.get( 0 );
                final Object secondItem = values.get( 1 );

                // Both items must be ManualEntry values; if either one is not, the cell gets empty
                // text instead.
                if( (firstItem instanceof ManualEntry) && (secondItem instanceof ManualEntry) )
                    setIcon( new MultiImageIcon( null,
                                                 2,
                                                 new Image[]{
                                                                 ManualEntry.ENABLED.equals( (ManualEntry) firstItem ) ? manualIcon : automaticIcon,
                                                                 ManualEntry.ENABLED.equals( (ManualEntry) secondItem ) ? manualIcon : automaticIcon
                                                 } ) );
                else
                    super.setValue( "" );
            }
        }
        else
        {
            super.setValue( "" );
        }
    }

    private static Image          dummyIcon;
    private static Image          manualIcon;
    private static Image          automaticIcon;
    /**
     * The bundle name is the fixed prefix with the language code appended directly to it.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage() );

    /**
     * Static initializers run in textual order, so this block must stay below messages; otherwise
     * it would read the field before the bundle has been assigned.
     */
    static
    {
        dummyIcon     = messages.getImage( "manualentry.cellrenderer.dummy" );
        manualIcon    = messages.getImage( "manualentry.cellrenderer.manual" );
        automaticIcon = messages.getImage( "manualentry.cellrenderer.automatic" );
    }
}
