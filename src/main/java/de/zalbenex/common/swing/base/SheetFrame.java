package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * A frame subclass which implements sheets.
 */
public class SheetFrame extends JFrame
 {

/**
 * An inner class which is used to implement sheet animation.
 */
private class SlideListener implements ActionListener
 {
    /**
     * This runs on each timer tick. proportion is the elapsed time over 500 ms, capped at 1. For
     * example, 250 ms into a slide with a 300 px content pane gives 0.5, so 150 px are visible
     * whether sliding in or out.
     */
    @Override
    public void actionPerformed ( final ActionEvent e )
     {
        // Ticks that arrive after the slide has stopped find sliding false and are ignored.
        if ( sliding )
         {
            final double proportion = Math.min( 1.0, ( System.currentTimeMillis() - startTime ) / 500.0 );
            int visible;
            if ( direction == SheetDirection.SHEET_INCOMING )
             {
                visible = ( ( int ) ( proportion * ( ( JComponent ) sheetDialog.getContentPane() ).getHeight() ) );
             }
            else
             {
                visible = ( ( int ) ( ( 1.0 - proportion ) * ( ( JComponent ) sheetDialog.getContentPane() )
                        .getHeight() ) );
             }
            sheetPanel.setVisibleHeight( visible );
            sheetPanel.repaint();
            if ( proportion >= 1.0 )
             {
                stopSlide();
                if ( direction == SheetDirection.SHEET_INCOMING )
                 {
                    finishSheetIn();
                 }
                else
                 {
                    // The component listener must be removed before the glass pane is hidden, or
                    // it would make the pane visible again at once.
                    getGlassPane().removeMouseListener( blockingMouseListener );
                    ( ( JPanel ) getGlassPane() ).removeAll();
                    getGlassPane().removeComponentListener( glassVisibilityListener );
                    getGlassPane().setVisible( false );
                    sheetShown = false;
                    // Closing through a window event lets the dialog's default close operation
                    // run; for option sheets that is DISPOSE_ON_CLOSE. The next queued dialog, if
                    // any, then slides in.
                    sheetDialog.dispatchEvent( new WindowEvent( sheetDialog, WindowEvent.WINDOW_CLOSING ) );
                    sheetDialog = null;
                    showNextSheet();
                 }
             }
         }

     }
 }

/**
 * An inner class which implements a JPanel that can be changed in height to animate transition
 * between frame and sheet.
 */
private static class SheetCurtain extends JPanel
 {
    /**
     * One shared Dimension is returned by all three size getters, so setVisibleHeight resizes the
     * curtain for the layout too. The width comes from the content and the height is animated.
     */
    private final Dimension size;
    private JComponent content;

    private BufferedImage snapshot;

    public SheetCurtain (  )
     {
        this.size = new Dimension( 1, 1 );
        setOpaque( true );

     }

    public void setContent ( final JComponent content )
     {
        this.content = content;
        this.size.width = content.getWidth();
        captureImage( content );

     }

    public void setVisibleHeight ( final int visible )
     {
        // paint draws the bottom rows of the snapshot at the top of the curtain, so the sheet
        // appears to come out from under the top edge. For example, a snapshot height of 300 with
        // visible 100 shows rows 200 to 299.
        this.size.height = visible;
        setSize( this.size );

     }

    /**
     * The content needs a width and height above zero here. A zero size makes image creation throw
     * IllegalArgumentException.
     */
    private void captureImage ( final JComponent toPaint )
     {
        this.snapshot = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration()
                .createCompatibleImage( toPaint.getWidth(), toPaint.getHeight() );

        final Graphics2D graphics = this.snapshot.createGraphics();
        toPaint.paint( graphics );
        graphics.dispose();

     }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getPreferredSize (  )
     {
        return this.size;
     }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMinimumSize (  )
     {
        return this.size;
     }

    /**
     * {@inheritDoc}
     */
    @Override
    public Dimension getMaximumSize (  )
     {
        return this.size;
     }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paint ( final Graphics g )
     {
        // draw the lowest part of the captured image that fits the visible height
        g.drawImage( this.snapshot.getSubimage( 0, this.snapshot.getHeight() - this.size.height,
                this.content.getWidth(), this.size.height ), 0, 0, this );

     }

 }

private enum SheetDirection
 {
    SHEET_INCOMING, SHEET_OUTGOING;

 }

/**
 * An interface to implement when a callback Object is needed to receive results of a sheet dialog.
 * The first parameter is the users chooses of the buttons.
 */
public interface SheetCallback
 {
    /**
     * The only method necessary to acquire result.
     *
     * @param result (index of) button selected
     */
    void resultChosen ( int result );

 }

/**
 * {@link ComponentListener} that gets called when visibility of glass pane has changed.
 * 
 */
private final ComponentListener glassVisibilityListener = new ComponentListener()
 {
    @Override
    public void componentResized ( final ComponentEvent e )
     {
        // ignore

     }

    @Override
    public void componentMoved ( final ComponentEvent e )
     {
        // ignore

     }

    @Override
    public void componentShown ( final ComponentEvent e )
     {
        // ignore

     }

    // This undoes anything that hides the glass pane while a sheet is up, such as
    // BusyCursor.hideBusy. The listener is attached only for incoming slides and removed after the
    // outgoing one.
    @Override
    public void componentHidden ( final ComponentEvent e )
     {
        // keep the glass pane visible while the sheet is shown
        getGlassPane().setVisible( true );

     }
 };

/**
 * An empty mouse adapter that blocks mouse input on the glass pane while it is visible.
 */
private static final MouseAdapter blockingMouseListener = new MouseAdapter()
 {
 };

/**
 * Lock guarding the start of a sheet transition.
 */
private static final Object lock = new Object();

/**
 * The time in ms at which the current slide started.
 */
private long startTime;
/**
 * The animating curtain panel.
 */
private final SheetCurtain sheetPanel = new SheetCurtain();
/**
 * The Dialog that is showed as a sheet.
 */
private JDialog sheetDialog;
/**
 * The direction towards the sheet is opening/closing.
 */
private SheetDirection direction;
/**
 * The timer that drives the animation.
 */
private Timer timer;

/**
 * List of dialogs that are waiting to be shown as sheets.
 */
private final List<JDialog> pendingDialogs = new ArrayList<JDialog>();

/**
 * Whether a sheet is fully shown.
 */
private boolean sheetShown;

/**
 * Default constructor.
 */
public SheetFrame (  )
 {
    super();

    initGlassPane();

 }

/**
 * Constructor with title.
 */
public SheetFrame ( final String title )
 {
    super( title );

    initGlassPane();

 }

/**
 * Initializes the {@link LayoutManager} of the glass pane.
 */
private void initGlassPane (  )
 {
    ( ( JPanel ) getGlassPane() ).setLayout( new GridBagLayout() );

    this.sheetPanel.setBorder( new LineBorder( Color.BLACK, 1 ) );

 }


/**
 * Start to show a Dialog in the frame as a sheet.
 *
 * @param dlg dialog to display
 * @return the content pane of the sheet
 */
public JComponent showSheet ( final JDialog dlg )
 {
    // Visible owned windows that implement Refreshable are refreshed first, from the last owned
    // window to the first.
    final Window[] windows = getOwnedWindows();
    if ( windows != null )
     {
        for ( int i = windows.length - 1; i >= 0; i-- )
         {
            if ( windows[i].isVisible() && ( windows[i] instanceof Refreshable ) )
             {
                ( ( Refreshable ) windows[i] ).refresh();
             }
         }
     }

    // remember if another sheet is opened or slided at this moment
    if ( this.sliding || this.sheetShown )
     {
        // While a sheet is shown or sliding, the dialog is only queued. Its border is added when
        // showNextSheet takes it, but its content pane is returned at once.
        final JComponent content = ( JComponent ) dlg.getContentPane();
        this.pendingDialogs.add( dlg );
        // waiting is done by listener
        return content;
     }
    else
     {
        // add a border to the content pane
        ( ( JComponent ) dlg.getContentPane() ).setBorder( new LineBorder( Color.BLACK, 1 ) );

        this.sheetDialog = dlg;
        this.direction = SheetDirection.SHEET_INCOMING;
        startSlide();
        return ( JComponent ) dlg.getContentPane();
     }
 }

/**
 * DISPOSE_ON_CLOSE makes the WINDOW_CLOSING event sent at the end of the outgoing slide dispose
 * the dialog.
 */
public JComponent showOptionSheet ( final JOptionPane pane, final SheetCallback callback )
 {
    pane.addPropertyChangeListener( new OptionListener( callback ) );
    final JDialog dlg = pane.createDialog( SheetFrame.this, "" );
    dlg.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
    return showSheet( dlg );

 }

/**
 * A listener that dismisses the sheet when the option pane receives a value and reports the
 * chosen option to the callback.
 * 
 */
private class OptionListener implements PropertyChangeListener
 {
    private final SheetCallback callback;

    /**
     * Default constructor.
     */
    public OptionListener ( final SheetCallback callback )
     {
        this.callback = callback;

     }

    /**
     * Handle input listener events.
     * 
     * @param event the {@link PropertyChangeEvent}
     */
    @Override
    public void propertyChange ( final PropertyChangeEvent event )
     {
        if ( event.getPropertyName().equals( "value" ) )
         {
            // A value was set or input from the user was received. Dismiss the dialog.
            int choice;
            // Without custom options the pane reports the chosen button as an Integer constant.
            // Otherwise the value is the option object itself, and its index is found with equals;
            // the first match wins. For example, options {"Save", "Discard"} with value "Discard"
            // give 1, and no match gives -1.
            Object selectedValue = event.getNewValue();
            try
             {
                choice = ( Integer ) selectedValue;
             }
            catch ( final NumberFormatException e )
             {
                choice = -1;
             }
            catch ( final ClassCastException e )
             {
                choice = -1; // the value is no index; look it up among the options
                if ( ( event.getSource() instanceof JOptionPane ) )
                 {
                    final Object[] options = ( ( JOptionPane ) event.getSource() ).getOptions();
                    for ( int i = 0; ( ( choice < 0 ) && ( i < options.length ) ); i++ )
                     {
                        if ( options[i].equals( selectedValue ) )
                         {
                            choice = i;
                         }
                     }
                 }
             }
            dismissSheet();
            if ( this.callback != null )
             {
                this.callback.resultChosen( choice );
             }
            // the listener is used only once
            if ( event.getSource() instanceof Component )
             {
                ( ( Component ) event.getSource() ).removePropertyChangeListener( this );
             }
         }
     }

 }

/**
 * Without a current sheet there is nothing to dismiss, as startSlide reads the content pane of
 * sheetDialog; a sheet already sliding out (its content pane taken off the glass pane) is not
 * dismissed again.
 */
public void dismissSheet (  )
 {
    if ( this.sheetDialog == null || this.direction == SheetDirection.SHEET_OUTGOING )
     {
        return;
     }
    this.direction = SheetDirection.SHEET_OUTGOING;
    startSlide();

 }

/**
 * Start a sheet transition.
 */
private void startSlide (  )
 {
    // The lock is static, so slide starts are serialized across all SheetFrame instances. An
    // incoming slide that arrives while another is running aborts it and resets the glass pane
    // first.
    synchronized ( SheetFrame.lock )
     {
        if ( this.direction == SheetDirection.SHEET_INCOMING )
         {
            if ( this.sliding )
             {
                // abort the running transition and reset the glass pane
                stopSlide();
                getGlassPane().removeMouseListener( SheetFrame.blockingMouseListener );
                ( ( JPanel ) getGlassPane() ).removeAll();
                getGlassPane().removeComponentListener( this.glassVisibilityListener );
                getGlassPane().setVisible( false );
                this.sheetShown = false;
             }

            // Any mouse listener makes the glass pane take mouse events, so the frame beneath gets
            // none while the sheet is up.
            getGlassPane().addMouseListener( SheetFrame.blockingMouseListener );

            this.sheetPanel.setVisibleHeight( 1 );
         }

        getGlassPane().repaint();
        // The snapshot is retaken for every slide, so an outgoing sheet animates with its current
        // contents.
        this.sheetPanel.setContent( ( JComponent ) this.sheetDialog.getContentPane() );
        ( ( JPanel ) getGlassPane() ).removeAll();
        // The sheet sits in row 0, anchored north. The glue in row 1 has a huge weight and takes
        // all spare height, which pins the sheet to the top centre.
        final GridBagConstraints gridbag = new GridBagConstraints();
        gridbag.anchor = GridBagConstraints.NORTH;
        ( ( JPanel ) getGlassPane() ).add( this.sheetPanel, gridbag );
        gridbag.gridy = 1;
        gridbag.weighty = Integer.MAX_VALUE;
        ( ( JPanel ) getGlassPane() ).add( Box.createGlue(), gridbag );

        if ( this.direction == SheetDirection.SHEET_INCOMING )
         {
            // keep the glass pane visible while the sheet is shown
            getGlassPane().addComponentListener( this.glassVisibilityListener );
         }

        getGlassPane().setVisible( true );
        ( ( JPanel ) getGlassPane() ).revalidate();
        getGlassPane().repaint();

        // Resetting the start time restarts proportion at 0. The single timer fires every 10 ms
        // and is reused across slides.
        this.startTime = System.currentTimeMillis();
        if ( this.timer == null )
         {
            this.timer = new Timer( 10, new SlideListener() );
         }
        this.sliding = true;
        // sheetShown stays false during a slide; finishSheetIn sets it to true.
        this.sheetShown = false;
        this.timer.start();
     }

 }

/**
 * Stops the sheet transition.
 */
private void stopSlide (  )
 {
    this.timer.stop();
    this.sliding = false;

 }

/**
 * Finish showing a Dialog in the frame as a sheet by displaying the dialog's content pane
 * instead of the captured image.
 */
private void finishSheetIn (  )
 {
    ( ( JPanel ) getGlassPane() ).removeAll();

    // The live content pane replaces the snapshot. Adding it to the glass pane moves it out of the
    // dialog, since an AWT component has only one parent.
    final GridBagConstraints gridbag = new GridBagConstraints();
    gridbag.anchor = GridBagConstraints.NORTH;
    ( ( JPanel ) getGlassPane() ).add( this.sheetDialog.getContentPane(), gridbag );
    gridbag.gridy = 1;
    gridbag.weighty = Integer.MAX_VALUE;
    ( ( JPanel ) getGlassPane() ).add( Box.createGlue(), gridbag );

    ( ( JPanel ) getGlassPane() ).revalidate();
    getGlassPane().repaint();
    this.sheetShown = true;

 }

/**
 * Show the next waiting sheet in the list of pending dialogs to be shown.
 */
private void showNextSheet (  )
 {
    // if we got no more sheets, stop
    if ( this.pendingDialogs.isEmpty() )
     {
        return;
     }
    // Queued dialogs are shown first in, first out.
    this.sheetDialog = this.pendingDialogs.remove( 0 );
    // start the sheet sliding motion for the new sheet
    // which in turn will show it

    // add a border to the content pane
    ( ( JComponent ) this.sheetDialog.getContentPane() ).setBorder( new LineBorder( Color.BLACK, 1 ) );
    this.direction = SheetDirection.SHEET_INCOMING;
    startSlide();

 }

/**
 * Indicates if a sheet is displayed.
 */
public boolean isSheetShown (  )
 {
    return this.sheetShown;

 }


/**
 * Indicates if a sheet is slided.
 */
public boolean isSliding (  )
 {
    return this.sliding;

 }

/**
 * Whether a sheet transition is running.
 */
private boolean sliding;

 }
