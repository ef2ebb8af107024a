package de.zalbenex.common.swing.base;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

/**
 * Glass pane and busy cursor management.
 * <p>
 * Helper methods to show and hide a busy cursor. A busy cursor is used to indicate that the
 * user should wait.
 *
 */
public final class BusyCursor
 {
private static final Cursor waitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );
private static final Cursor defaultCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );

/**
 * The glass pane mouse handler, this will do nothing.
 */
private static final MouseAdapter blocker = new MouseAdapter()
 {
 };

/**
 * The last registered mouse handler to the glass pane.
 */
private static MouseAdapter activeBlocker = null;

/**
 * Displays a busy cursor and prevents the user from making any further input until the cursor
 * is withdrawn again.
 *
 * @param component The displayed component, e.g. JComponent.
 * @see BusyCursor#showBusyBlocking(JComponent, boolean)
 */
public static void showBusy ( final JComponent component )
 {
    showBusyBlocking( component, true );

 }

/**
 * Displays a busy cursor and optionally prevents the user from making any further input until
 * the cursor is withdrawn again.
 *
 * @param component The displayed component, e.g. JComponent.
 * @param blocking <code>true</code> if user input should be blocked, otherwise
 *        <code>false</code>.
 * @see BusyCursor#hideBusy( JComponent )
 */
public static void showBusyBlocking ( final JComponent component, final boolean blocking )
 {
    // This does nothing if the component is null, has no top-level ancestor, or that window has no
    // glass pane.
    if ( ( component != null ) && ( ( RootPaneContainer ) ( component.getTopLevelAncestor() ) != null )
            && ( ( RootPaneContainer ) ( component.getTopLevelAncestor() ) ).getGlassPane() != null )
     {

        final RootPaneContainer topLevelAncestor = ( RootPaneContainer ) ( component.getTopLevelAncestor() );
        // The wait cursor is set on the glass pane, so it shows only while the glass pane is
        // visible, which is arranged at the end.
        topLevelAncestor.getGlassPane().setCursor( BusyCursor.waitCursor );

        if ( blocking )
         {
            // blocker also serves as the lock for activeBlocker, which records the last blocker
            // registered.
            synchronized ( BusyCursor.blocker )
             {
                BusyCursor.activeBlocker = BusyCursor.blocker;
                topLevelAncestor.getGlassPane().removeMouseListener( BusyCursor.activeBlocker );
                topLevelAncestor.getGlassPane().addMouseListener( BusyCursor.activeBlocker );
             }
         }

        // Without the blocker, the visible glass pane has no mouse listener, so clicks still reach
        // the components beneath.
        topLevelAncestor.getGlassPane().setVisible( true );
     }
 }

/**
 * Hide the busy cursor and mouse hindering and allow for user input.
 *
 * @see BusyCursor#showBusyBlocking( JComponent, boolean )
 */
public static void hideBusy ( final JComponent component )
 {
    if ( ( component != null ) && ( ( RootPaneContainer ) ( component.getTopLevelAncestor() ) != null )
            && ( ( RootPaneContainer ) ( component.getTopLevelAncestor() ) ).getGlassPane() != null )
     {

        final RootPaneContainer topLevelAncestor = ( RootPaneContainer ) ( component.getTopLevelAncestor() );
        topLevelAncestor.getGlassPane().setCursor( BusyCursor.defaultCursor );
        synchronized ( BusyCursor.blocker )
         {
            topLevelAncestor.getGlassPane().removeMouseListener( BusyCursor.blocker );
            if ( BusyCursor.activeBlocker != null )
             {
                BusyCursor.activeBlocker = null;
             }
         }
        // The glass pane is hidden no matter who made it visible. In a SheetFrame with a sheet up,
        // its listener shows the pane again.
        topLevelAncestor.getGlassPane().setVisible( false );
     }
 }

 }
