package de.zalbenex.common.swing.base;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.apache.log4j.Logger;

/**
 * ClipboardController manages clipboard access for the entire application.
 */
public final class ClipboardController implements ClipboardOwner
 {

private static final Logger logger = Logger.getLogger( ClipboardController.class );

/**
 * The only instance of the ClipboardController (Singleton).
 */
private static final ClipboardController INSTANCE = new ClipboardController();

/**
 * Singleton constructor.
 */
private ClipboardController (  )
 {
    super();

 }

/**
 * Returns the only instance of the ClipboardController.
 */
public static ClipboardController getInstance (  )
 {
    return ClipboardController.INSTANCE;

 }

/**
 * Writes the given contents to the system clipboard.
 *
 * @param newContents
 *        the new Clipboard {@link Transferable}.
 * @return <code>true</code> if successful, <code>false</code> if it was not possible to write
 *         to the Clipboard.
 */
public boolean setClipboardContents ( final Transferable newContents )
 {
    final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    try
     {
        // Passing this as owner means lostOwnership is called when another owner takes the
        // clipboard, and it does nothing. If the clipboard is busy, IllegalStateException is
        // thrown and reported here as false.
        clipboard.setContents( newContents, this );
        return true;
     }
    catch ( final IllegalStateException e )
     {
        ClipboardController.logger
                .error( "ClipboardController.setContents(...): Clipboard is currently unavailable!" );
        return false;
     }

 }

/**
 * Gets the <code>Transferable</code> from the clipboard.
 *
 * @return the <code>Transferable</code> from the clipboard.
 */
public Transferable getContents (  )
 {
    final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    try
     {
        // An unavailable clipboard yields null rather than an exception, so callers must check for
        // null.
        return clipboard.getContents( null );
     }
    catch ( final IllegalStateException e )
     {
        ClipboardController.logger
                .error( "ClipboardController.getContents(): Clipboard is currently unavailable!" );
        return null;
     }

 }

/**
 * Tests for the availability the given {@link DataFlavor}.
 * 
 * @param flavor
 *        the requested DataFlavor.
 *
 * @return whether the given {@link DataFlavor} is available.
 */
public boolean isFlavorAvailable ( final DataFlavor flavor )
 {
    // A null flavor is answered with false without touching the clipboard, since
    // isDataFlavorAvailable throws NullPointerException for null.
    if ( flavor == null )
     {
        return false;
     }
    final Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    try
     {
        return clipboard.isDataFlavorAvailable( flavor );
     }
    catch ( final IllegalStateException e )
     {
        ClipboardController.logger
                .error( "ClipboardController.isContentsAvailable(...): Clipboard is currently unavailable!" );
        return false;
     }

 }

/**
 * {@inheritDoc}
 */
@Override
public void lostOwnership ( final Clipboard clipboard, final Transferable contents )
 {
    // nothing to do

 }

 }
