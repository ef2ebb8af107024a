package de.zalbenex.common.swing.base;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;

import org.apache.log4j.Logger;

/**
 * A JCheckBox that cycles through the states NOT_SELECTED, SELECTED and DONT_CARE.
 */
public class JTristateCheckBox extends JCheckBox
 {

private static final Logger logger =  
    Logger.getLogger(JTristateCheckBox.class);
/**
 * The different states of this checkbox.
 */
public static enum CheckState
 {

    /**
     * The unselected state.
     */
    NOT_SELECTED,
    /**
     * The selected state.
     */
    SELECTED,
    /**
     * The DONT_CARE state.
     */
    DONT_CARE;

 }

/**
 * Creates a tristate checkbox with text, icon and the given initial state.
 *
 * @param text the text of the checkbox
 * @param icon the Icon image to display
 * @param initial the initial state
 */
public JTristateCheckBox ( final String text, final Icon icon, final CheckState initial )
 {
    // The model created here is a plain one and is wrapped below. Every later cast to
    // TristateModel relies on that wrap having happened. The press listener is added through super
    // because this class's addMouseListener drops every listener.
    super( text, icon );

    // Add a listener for when the mouse is pressed
    super.addMouseListener( new MouseAdapter()
     {
        @Override
        public void mousePressed( final MouseEvent e )
         {
            // The look and feel adds its button mouse listener through the overridable
            // addMouseListener, which drops it, so this listener is the only mouse handling. The
            // state therefore changes on press, not on release.
            if ( !isEnabled() )
             {
                return;
             }
            grabFocus();

            ( ( TristateModel ) getModel() ).cycleState();

         }
     } );

    // Reset the keyboard action map
    final ActionMap map = new ActionMapUIResource();
    // A key press cycles the state at once, like a mouse press. "released" is mapped to null so
    // that releasing the key does not cause a second change.
    map.put( "pressed", new AbstractAction() {
        @Override
        public void actionPerformed( final ActionEvent e )
         {
            grabFocus();

            ( ( TristateModel ) getModel() ).cycleState();

         }
     } );
    map.put( "released", null );
    // This map replaces the look and feel's action map for this button, so only these two entries
    // are bound.
    SwingUtilities.replaceUIActionMap( this, map );

    // set the model to the adapted model
    setModel( new TristateModel( getModel() ) );
    // This must follow setModel, because applyState is reached through a cast of getModel() to
    // TristateModel.
    setState( initial );

 }

/**
 * Creates a tristate checkbox with text and the given initial state.
 *
 * @param text the text of the checkbox
 * @param initial the initial state
 */
public JTristateCheckBox ( final String text, final CheckState initial )
 {
    this( text, null, initial );

 }

/**
 * Creates a tristate checkbox with text, and with dontCare as its initial state.
 *
 * @param text the text of the checkbox
 */
public JTristateCheckBox ( final String text )
 {
    // With no initial state given, the box starts as DONT_CARE. The no-argument constructor
    // inherits that.
    this( text, CheckState.DONT_CARE );

 }

/**
 * Creates a tristate checkbox without text.
 */
public JTristateCheckBox (  )
 {
    this( null );

 }

/**
 * {@inheritDoc}
 */
@Override
@Deprecated
public final void addMouseListener ( final MouseListener l )
 {
    // Further mouse listeners are ignored
 }

/**
 * Sets the current state of the button. Note that this method does no checking about whether
 * this is a valid state transition from the current state so this method can be used to transition
 * to any state. 
 */
public final void setState ( final CheckState state )
 {
    ( ( TristateModel ) getModel() ).applyState( state );

 }

/**
 * Set the new state to either SELECTED or NOT_SELECTED. Deselects the DONT_CARE state.
 */
@Override
public void setSelected ( final boolean b )
 {
    // Routing through setState means setSelected(true) also clears the armed flag, so a DONT_CARE
    // box becomes plain SELECTED. setSelected(false) always gives NOT_SELECTED.
    if ( b )
     {
        setState( CheckState.SELECTED );
     }
    else
     {
        setState( CheckState.NOT_SELECTED );
     }

 }

/**
 * A ButtonModel that wraps another ButtonModel. Holds three states of selection.
 */
private final class TristateModel implements ButtonModel
 {
    /**
     * All button state lives in the wrapped model. This wrapper keeps none of its own.
     */
    private final ButtonModel delegate;

    public TristateModel ( final ButtonModel model )
     {
        // Save the delegate
        delegate = model;

     }

    /**
     * The three states are kept in the wrapped model. NOT_SELECTED is unselected and unarmed.
     * SELECTED is selected and unarmed. DONT_CARE is selected and armed, with pressed kept equal
     * to armed. Armed and pressed are written on the delegate directly because this model's
     * setArmed and setPressed ignore calls.
     */
    private void applyState ( final CheckState state )
     {
        if ( state == CheckState.NOT_SELECTED )
         {
            // Disarm before releasing the press. The wrapped toggle model treats a release while
            // armed as a click and would flip the selection.
            this.delegate.setArmed( false );
            this.delegate.setPressed( false );
            setSelected( false );
         }
        else if ( state == CheckState.SELECTED )
         {
            this.delegate.setArmed( false );
            this.delegate.setPressed( false );
            setSelected( true );
         }
        else
         {
            this.delegate.setArmed( true );
            this.delegate.setPressed( true );
            setSelected( true );
         }
     }

    /**
     * Pressed is not consulted. Armed together with selected marks DONT_CARE, and armed without
     * selected still reads as NOT_SELECTED.
     */
    private CheckState currentState (  )
     {
        if ( isSelected() && !isArmed() )
         {
            // normal JCheckBox state SELECTED
            return CheckState.SELECTED;
         }
        else if ( isSelected() && isArmed() )
         {
            // selected and armed marks the DONT_CARE state
            return CheckState.DONT_CARE;
         }
        else
         {
            // normal JCheckBox state NOT_SELECTED
            return CheckState.NOT_SELECTED;
         }
     }

    /**
     * Cycle through the three possible states
     */
    private void cycleState (  )
     {
        // advance the state
        final CheckState state = currentState();
        // The cycle runs NOT_SELECTED, SELECTED, DONT_CARE, then back to NOT_SELECTED.
        if ( state == CheckState.NOT_SELECTED )
         {
            applyState( CheckState.SELECTED );
         }
        else if ( state == CheckState.SELECTED )
         {
            applyState( CheckState.DONT_CARE );
         }
        else if ( state == CheckState.DONT_CARE )
         {
            applyState( CheckState.NOT_SELECTED );
         }

     }

    /**
     * Dropping outside setArmed calls stops mouse and key handling from setting or clearing the
     * DONT_CARE marker. Only applyState changes armed, through the delegate.
     */
    @Override
    @Deprecated
    public void setArmed ( final boolean b )
     {
        // Ignore that we armed button as it gets pressed
     }

    /**
     * A disabled box also loses focusability, so the focused-key "pressed" binding cannot cycle
     * it.
     */
    @Override
    public void setEnabled ( final boolean b )
     {
        // Keep the focusability in step with the enabled state
        JTristateCheckBox.this.setFocusable( b );
        this.delegate.setEnabled( b );

     }

    /**
     * From here on, every method but setPressed forwards to the delegate unchanged. Listeners,
     * mnemonic, group and action command all live on the wrapped model.
     */
    @Override
    public boolean isArmed (  )
     {
        return this.delegate.isArmed();

     }

    @Override
    public boolean isSelected (  )
     {
        return this.delegate.isSelected();

     }

    @Override
    public boolean isEnabled (  )
     {
        return this.delegate.isEnabled();

     }

    @Override
    public boolean isPressed (  )
     {
        return this.delegate.isPressed();

     }

    @Override
    public boolean isRollover (  )
     {
        return this.delegate.isRollover();

     }

    @Override
    public void setSelected ( final boolean b )
     {
        this.delegate.setSelected( b );

     }

    /**
     * Ignored like setArmed. The look and feel releases the press when focus leaves, and the
     * wrapped toggle model would take that release of an armed DONT_CARE box as a click.
     */
    @Override
    public void setPressed ( final boolean b )
     {
        // Only applyState changes pressed, through the delegate
     }

    @Override
    public void setRollover ( final boolean b )
     {
        this.delegate.setRollover( b );

     }

    @Override
    public void setMnemonic ( final int key )
     {
        this.delegate.setMnemonic( key );

     }

    @Override
    public int getMnemonic (  )
     {
        return this.delegate.getMnemonic();

     }

    @Override
    public void setActionCommand ( final String s )
     {
        this.delegate.setActionCommand( s );

     }

    @Override
    public String getActionCommand (  )
     {
        return this.delegate.getActionCommand();

     }

    @Override
    public void setGroup ( final ButtonGroup group )
     {
        this.delegate.setGroup( group );

     }

    @Override
    public void addActionListener ( final ActionListener l )
     {
        this.delegate.addActionListener( l );

     }

    @Override
    public void removeActionListener ( final ActionListener l )
     {
        this.delegate.removeActionListener( l );

     }

    @Override
    public void addItemListener ( final ItemListener l )
     {
        this.delegate.addItemListener( l );

     }

    @Override
    public void removeItemListener ( final ItemListener l )
     {
        this.delegate.removeItemListener( l );

     }

    @Override
    public void addChangeListener ( final ChangeListener l )
     {
        this.delegate.addChangeListener( l );

     }

    @Override
    public void removeChangeListener ( final ChangeListener l )
     {
        this.delegate.removeChangeListener( l );

     }

    @Override
    public Object[] getSelectedObjects (  )
     {
        return this.delegate.getSelectedObjects();

     }

 }

/**
 * A frame demonstrating how this class functions.
 */
public static final class DemoProgram
 {
    private DemoProgram (  )
     {
        super();

     }

    public static void main ( final String[] args ) throws Exception
     {
        final JFrame frame = new JFrame( "TristateCheckBoxTest" );
        frame.getContentPane().setLayout(
                new GridLayout( 0, 1, 5, 5 ) );

        final JTristateCheckBox tristate = new JTristateCheckBox( "Testing the tristate checkbox" );
        tristate.setMnemonic( 'T' );
        frame.getContentPane().add( tristate );

        frame.getContentPane().add( new JCheckBox( "The normal checkbox" ) );

        // Set the look and feel
        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );

        // These two boxes are created after the look-and-feel switch above, unlike the first pair.
        final JTristateCheckBox preselected = new JTristateCheckBox( "Testing the tristate checkbox",
                CheckState.SELECTED );
        frame.getContentPane().add( preselected );

        final JCheckBox preselected2 = new JCheckBox( "The normal checkbox" );
        frame.getContentPane().add( preselected2 );

        // This thread disables the preselected pair for three seconds and then enables them again,
        // showing a disabled tristate box beside a normal one.
        new Thread(  )
         {
            @Override
            public void run (  )
             {
                try
                 {
                    preselected.setEnabled( false );
                    preselected2.setEnabled( false );
                    Thread.sleep( 3000 );
                    preselected.setEnabled( true );
                    preselected2.setEnabled( true );
                 }
                catch ( final InterruptedException e )
                 {
                    JTristateCheckBox.logger.error( "DemoProgram.main(...): ", e );
                 }
             }
         }.start();

        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.pack();
        frame.setVisible( true );

     }

 }

 }
