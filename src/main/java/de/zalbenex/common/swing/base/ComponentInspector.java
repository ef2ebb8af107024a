package de.zalbenex.common.swing.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * This is a class which can be used for debugging to view
 * the structure of the component hierarchy of a JFrame.
 * To use the component inspector, display the JFrame in
 * question and add the following line to the main() method:
 * <code>ComponentInspector.forFrame(frame).setVisible(true);</code>.
 * This will cause the inspector to be drawn on the glass pane
 * of the target JFrame. To get rid of it again, just click
 * once in the target frame and it will be deactivated.
 */
public final class ComponentInspector extends JComponent
 {
/**
 * There is at most one inspector per frame. Hiding removes the entry, so the next forFrame call
 * builds a new inspector.
 */
private static final Map<JFrame, ComponentInspector> instances = new HashMap<JFrame, ComponentInspector>();

private final JFrame frame;

private Point mousePosition;
private final Component originalGlassPane;

/**
 * Private constructor for creating new ComponentInspectors on demand.
 *
 * @param frame
 *        The frame to inspect.
 */
private ComponentInspector ( final JFrame frame )
 {
    super();

    this.frame = frame;
    // The glass pane is captured once here. Hiding restores this pane, not any pane installed
    // later.
    this.originalGlassPane = this.frame.getGlassPane();
    this.mousePosition = new Point();
    addMouseMotionListener( new MouseMotionAdapter()
     {
        @Override
        public void mouseMoved ( final MouseEvent e )
         {
            // The point is copied because paintOutlines shifts mousePosition in place during
            // painting.
            ComponentInspector.this.mousePosition = new Point( e.getPoint() );
            repaint();
         }
     } );
    addMouseListener( new MouseAdapter()
     {
        @Override
        public void mouseClicked ( final MouseEvent e )
         {
            setVisible( false );
         }
     } );

    // A new JComponent starts visible, so the override would not return early. It would swap glass
    // panes and touch the instance map while the inspector is still being built; calling super
    // avoids that.
    super.setVisible( false );

 }

/**
 * Returns an appropriate inspector for the given JFrame.
 *
 * @param frame the frame to inspect
 */
public static ComponentInspector forFrame ( final JFrame frame )
 {
    ComponentInspector instance = ComponentInspector.instances.get( frame );
    if ( instance == null )
     {
        instance = new ComponentInspector( frame );
        ComponentInspector.instances.put( frame, instance );
     }
    return instance;

 }

public static void hideAll (  )
 {
    // This iterates over a copy because setVisible(false) removes each instance from the map.
    final List<ComponentInspector> instances_ = new ArrayList<ComponentInspector>( ComponentInspector.instances
            .values() );
    for ( final ComponentInspector instance : instances_ )
     {
        instance.setVisible( false );
     }

 }

/**
 * Sets the ComponentInspector visible in the glassPane of its target JFrame.
 * Setting the inspector to visible will cause the components in the hierarchy
 * to be outlined, while setting the inspector to invisible will get rid
 * of it and restore the original glass pane.
 */
@Override
public void setVisible ( final boolean visible )
 {
    // An unchanged value means no glass pane swap. The first show works because the constructor
    // left the inspector hidden.
    if ( isVisible() == visible )
     {
        return;
     }
    if ( visible )
     {
        this.frame.setGlassPane( this );
     }
    else
     {
        this.frame.setGlassPane( this.originalGlassPane );
        ComponentInspector.instances.remove( this.frame );
     }
    super.setVisible( visible );

 }

@Override
public void paint ( final Graphics g )
 {
    // Outlines start at the content pane, so the menu bar is not covered.
    paintOutlines( this.frame.getContentPane(), g );

 }

private void paintOutlines ( final Component root, final Graphics g )
 {
    final int x = root.getX();
    final int y = root.getY();

    // Both the graphics and the mouse point are shifted into this component's coordinates. Both
    // are shifted back at the end, so sibling components see the parent's coordinates again.
    g.translate( x, y );

    this.mousePosition.translate( -x, -y );

    final int width = root.getWidth();
    final int height = root.getHeight();

    // Each nesting level adds another 30% red layer, so deeper components look redder.
    g.setColor( new Color( 1.0f, 0.5f, 0.5f, 0.3f ) );
    g.fillRect( 0, 0, width, height );
    g.setColor( Color.RED );
    g.drawRect( 0, 0, width, height );

    // paint component name into the top left corner of the component (inspector overlay)
    if ( root.contains( this.mousePosition ) )
     {
        // Every component under the mouse, ancestors included, gets its class name at its own
        // top-left corner. Deeper labels are drawn later and cover the outer ones.
        final String name = root.getClass().getName();
        final FontMetrics fontMetrics = g.getFontMetrics();
        final int nameWidth = fontMetrics.stringWidth( name );
        final int nameHeight = fontMetrics.getHeight();
        // The ascent is used as the baseline, so the text starts inside the box at y 0.
        final int face = fontMetrics.getAscent();
        g.setColor( new Color( 1.0f, 1.0f, 1.0f, 0.7f ) );
        g.fillRect( 0, 0, nameWidth, nameHeight );
        g.setColor( Color.WHITE );
        g.drawRect( 0, 0, nameWidth, nameHeight );
        g.setColor( Color.BLACK );
        g.drawString( name, 0, face );
     }

    if ( root instanceof Container )
     {
        // The first selected internal frame is skipped in the loop and painted after its siblings,
        // so its outlines lie on top.
        Component activeFrame = null;
        final Container container = ( Container ) root;
        for ( int i = 0; i < container.getComponentCount(); i++ )
         {
            final Component component = container.getComponent( i );
            if ( ( activeFrame == null ) && ( component instanceof JInternalFrame ) )
             {
                final JInternalFrame internalFrame = ( JInternalFrame ) component;
                if ( internalFrame.isSelected() )
                 {
                    activeFrame = component;
                    continue;
                 }
             }
            paintOutlines( component, g );
         }
        if ( activeFrame != null )
         {
            paintOutlines( activeFrame, g );
         }
        // All tab contents are children of the tabbed pane and are outlined. The selected one is
        // painted again so it ends up on top.
        if ( ( root instanceof JTabbedPane ) && ( ( ( JTabbedPane ) root ).getSelectedComponent() != null ) )
         {
            paintOutlines( ( ( JTabbedPane ) root ).getSelectedComponent(), g );
         }
     }

    this.mousePosition.translate( x, y );
    g.translate( -x, -y );

 }

 }
