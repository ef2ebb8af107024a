/*
 * Builds an abstract wizard page: a titled main table of services with a collapsible second table
 * below it, both persistent tables whose names and versions come from the subclass. Callers
 * install models, highlighters, popup menus and mouse listeners on each table after construction.
 * Selections in the first table become model row indices and go to registered SelectionListener
 * objects. The second table's selection is reachable only through the selection model returned by
 * setSecondTableModel. The variant given at construction sets both tables to single selection for
 * BASIC and multiple-interval selection for any other variant.
 */
package de.zalbenex.usw800.addons.lcnnit.servicelist;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentColumnFactory;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.exception.StepIndicatorPanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.EventListener;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXCollapsiblePane;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public abstract class ServiceListPanel
    extends JXPanel
{

    /**
     * Receives the first table's selected row as a model index, or -1 when nothing is selected.
     * When several rows are selected, it gets the lowest selected view row, converted to the
     * model.
     */
    public interface SelectionListener
        extends EventListener
    {

        void rowSelected(int rowIndex);
    }

    /**
     * Loaded once for all instances: the bundle name is the base name plus the language read from
     * the preferences when the class is initialised, so a later language change does not reach it.
     */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.lcnnitwizard"
            + LanguagePrefs.getInstance().getLanguage());

    private final Variant mode;

    private final StepIndicatorPanel titleLabel;

    /**
     * Reinstalled as the first highlighter by setFirstTableHighlighters and
     * setSecondTableHighlighters, so striping stays beneath any highlighters the caller supplies.
     */
    private final Highlighter stripingHighlighter = HighlighterFactory.createAlternateStriping(
            ColorTheme.backgroundColor(),
            ColorTheme.highlightTextColor());

    private final EventListenerList listeners = new EventListenerList();

    private final PersistentTable serviceTable;

    /**
     * Kept in a field so that the same instance can be removed before it is added, which prevents
     * double registration on the first table's selection model.
     */
    private final ListSelectionListener selectionListener;

    private final PersistentTable collapsibleTable;

    /**
     * Calls the four abstract table name and version methods while the superclass is still being
     * constructed. Subclass overrides therefore run before the subclass's own fields are
     * initialised and must not depend on them. The outer layout rows hold, from top to bottom, the
     * title, a separator, the growing content area and a trailing gap.
     */
    @SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
    public ServiceListPanel( final @Nonnull String _displayName, final @Nonnull Variant _mode )
    {

        mode = _mode;
        setLayout( new FormLayout( new ColumnSpec[] { ColumnSpec.decode( "pref:grow" ) }, new RowSpec[] {
            FormSpecs.PREF_ROWSPEC,
            FormSpecs.PREF_ROWSPEC, RowSpec.decode( "fill:pref:grow" ), FormSpecs.RELATED_GAP_ROWSPEC, } ) );

        titleLabel = new StepIndicatorPanel();
        titleLabel.setStepText( _displayName );
        titleLabel.setStepCount( (short) 10 );
        titleLabel.setCurrentStep( (short) 1 );
        titleLabel.setBackground( Color.WHITE );
        titleLabel.setZoom( StepIndicatorPanel.ZoomLevel.BIG );
        titleLabel.setStepFont( new Font( "Dialog", Font.BOLD, 14 ) );
        titleLabel.setBackground( Color.WHITE );
        add( titleLabel, "1, 1, fill, fill" );

        final JSeparator separator = new JSeparator();
        add( separator, "1, 2, default, center" );

        setBackground( Color.WHITE );
        final JXPanel panel = new JXPanel();
        panel.setBackground( Color.WHITE );
        add( panel, "1, 3, fill, fill" );
        panel.setLayout( new BorderLayout( 0, 0 ) );

        final JXPanel serviceTablePanel = new JXPanel();
        serviceTablePanel.setBackground( Color.WHITE );
        panel.add( serviceTablePanel, BorderLayout.CENTER );
        serviceTablePanel.setLayout( new FormLayout( new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode( "default:grow" ), FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] {
            RowSpec.decode( "fill:pref:grow" ), FormSpecs.PREF_ROWSPEC, } ) );

        final JXPanel tableButtonsPanel = new JXPanel();
        tableButtonsPanel.setBackground( Color.WHITE );
        serviceTablePanel.add( tableButtonsPanel, "2, 1, fill, fill" );
        tableButtonsPanel.setLayout( new FormLayout( new ColumnSpec[] { ColumnSpec.decode( "default:grow" ), },
                new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC, RowSpec.decode( "fill:pref:grow" ), } ) );

        final JScrollPane serviceScrollPane = new JScrollPane();
        tableButtonsPanel.add( serviceScrollPane, "1, 2, fill, fill" );

        serviceTable = new PersistentTable( "NITLCN", getFirstTableName(), getFirstTableVersion() );
        final Highlighter highlighter = HighlighterFactory.createAlternateStriping( ColorTheme.backgroundColor(),
                ColorTheme.highlightTextColor() );
        serviceTable.setHighlighters( highlighter );
        serviceTable.setEditable( false );
        // BASIC allows one selected row; any other variant allows several ranges, yet listeners
        // still receive only a single row index.
        serviceTable.setSelectionMode( _mode.equals( Variant.BASIC ) ? ListSelectionModel.SINGLE_SELECTION
                                                                    : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        serviceTable.setColumnControlVisible( true );
        serviceTable.setHorizontalScrollEnabled( true );
        serviceTable.setVisibleRowCount( 8 );
        serviceScrollPane.setViewportView( serviceTable );
        serviceScrollPane.setPreferredSize( new Dimension( 50, 50 ) );

        final JXPanel JXPanel = new JXPanel();
        JXPanel.setBackground( Color.WHITE );
        serviceTablePanel.add( JXPanel, "2, 2, fill, fill" );
        JXPanel.setLayout( new FormLayout( new ColumnSpec[] { ColumnSpec.decode( "default:grow" ), },
                new RowSpec[] { FormSpecs.NARROW_LINE_GAP_ROWSPEC, FormSpecs.PREF_ROWSPEC, } ) );

        final JXCollapsiblePane collapsiblePane = new JXCollapsiblePane();
        collapsiblePane.getContentPane().setBackground( Color.WHITE );
        collapsiblePane.setBackground( Color.WHITE );
        // The second table starts hidden; the toggle button below runs the pane's own toggle
        // action to show or hide it.
        collapsiblePane.setCollapsed( true );
        panel.add( collapsiblePane, BorderLayout.SOUTH );

        final Action action = collapsiblePane.getActionMap().get( JXCollapsiblePane.TOGGLE_ACTION );
        // The action's name is emptied, and the button's text is then set directly from the
        // bundle, overriding what the action would supply.
        action.putValue( Action.NAME, "" );
        action.putValue( JXCollapsiblePane.EXPAND_ICON, bundle.getIcon( "servicelist.colapse" ) );
        action.putValue( JXCollapsiblePane.COLLAPSE_ICON, bundle.getIcon( "servicelist.expand" ) );
        final JToggleButton toggleButton = new JToggleButton( action );
        toggleButton.setFocusPainted( false );
        toggleButton.setSelected( true );
        toggleButton.setText( bundle.getString( "servicelist.button.title" ) );
        JXPanel.add( toggleButton, "1, 2, fill, fill" );

        collapsiblePane.getContentPane().setLayout( new FormLayout( new ColumnSpec[] { FormSpecs.RELATED_GAP_COLSPEC,
            ColumnSpec.decode( "pref:grow" ), FormSpecs.RELATED_GAP_COLSPEC, },
                new RowSpec[] { FormSpecs.NARROW_LINE_GAP_ROWSPEC, RowSpec.decode( "fill:pref:grow" ), } ) );

        collapsibleTable = new PersistentTable( "NITLCN", getSecondTableName(), getSecondTableVersion() );
        collapsibleTable.setHighlighters( highlighter );
        collapsibleTable.setRowSelectionAllowed( true );
        collapsibleTable.setHorizontalScrollEnabled( true );
        collapsibleTable.setSelectionMode( _mode.equals( Variant.BASIC ) ? ListSelectionModel.SINGLE_SELECTION
                                                                         : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        collapsibleTable.setColumnControlVisible( true );
        collapsibleTable.setVisibleRowCount( 14 );

        final JScrollPane scrollPane_1 = new JScrollPane( collapsibleTable );
        collapsiblePane.getContentPane().add( scrollPane_1, "2, 2, fill, fill" );

        // Acts only once a selection gesture has finished and ignores intermediate adjusting
        // events. It then converts the view row to a model row so that sorting does not change the
        // reported index. For example, if sorting shows model row 5 at view row 0, selecting the
        // top row fires 5; clearing the selection fires -1.
        selectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged( final ListSelectionEvent _e )
            {
                if ( !_e.getValueIsAdjusting() )
                {
                    int viewRow = serviceTable.getSelectedRow();
                    viewRow = viewRow == -1 ? -1 : serviceTable.convertRowIndexToModel( viewRow );

                    fireSelectionChanged( viewRow );
                }
            }
        };
        attachSelectionListener();
    }

    public void addSelectionListener( final @Nonnull SelectionListener _selectionListener )
    {
        listeners.add( SelectionListener.class, _selectionListener );
    }

    private final void detachSelectionListener()
    {
        serviceTable.getSelectionModel().removeListSelectionListener( selectionListener );
    }

    /**
     * Removing first makes this idempotent: calling it twice still leaves exactly one registration
     * of selectionListener.
     */
    private final void attachSelectionListener()
    {
        detachSelectionListener();
        serviceTable.getSelectionModel().addListSelectionListener( selectionListener );

    }

    /**
     * EventListenerList stores class and listener pairs in one array, with the class at even
     * positions and the listener at odd ones. Walking backward by two notifies the most recently
     * added listener first. With two listeners the array has four entries, so i takes 2 and then
     * 0.
     */
    private void fireSelectionChanged( final int _rowIndex )
    {
        final Object[] lns = listeners.getListenerList();
        for ( int i = lns.length - 2; i >= 0; i -= 2 )
        {
            if ( lns[i] == SelectionListener.class )
            {
                ( (SelectionListener) lns[i + 1] ).rowSelected( _rowIndex );
            }
        }
    }

    protected Variant getMode()
    {
        return mode;
    }

    @Nonnull
    public StepIndicatorPanel getTitleLabel()
    {
        return titleLabel;
    }

    /**
     * @return the name of the first table
     */
    protected abstract String getFirstTableName();

    /**
     * @return the version number of the first table
     */
    protected abstract int getFirstTableVersion();

    /**
     * @return the name of the second table
     */
    protected abstract String getSecondTableName();

    /**
     * @return the version number of the second table
     */
    protected abstract int getSecondTableVersion();

    public void removeSelectionListener( final @Nonnull SelectionListener _selectionListener )
    {
        listeners.remove( SelectionListener.class, _selectionListener );
    }

    /**
     * Resets the first table to striping only, then appends each given highlighter in order.
     * Repeated calls therefore replace earlier extras instead of piling them up, and with no
     * arguments only striping remains.
     */
    public void setFirstTableHighlighters( final Highlighter... _highlighter )
    {
        serviceTable.setHighlighters( stripingHighlighter );
        for ( final Highlighter h : _highlighter )
        {
            serviceTable.addHighlighter( h );
        }
    }

    /**
     * Same as setFirstTableHighlighters, applied to the collapsible second table.
     */
    public void setSecondTableHighlighters( final Highlighter... _highlighter )
    {
        collapsibleTable.setHighlighters( stripingHighlighter );
        for ( final Highlighter h : _highlighter )
        {
            collapsibleTable.addHighlighter( h );
        }
    }

    /**
     * The column factory is installed before the models, and restoreSavedState runs last, once
     * both the column model and the data model are in place.
     */
    public void setFirstTableModel( final @Nonnull TableColumnModel _columnModel, final @Nonnull TableModel _model )
    {
        serviceTable.setColumnFactory( new PersistentColumnFactory() );
        serviceTable.setColumnModel( _columnModel );
        serviceTable.setModel( _model );
        serviceTable.restoreSavedState();
    }

    /**
     * Works like setFirstTableModel for the second table. Its returned selection model is how
     * callers follow selection there, since the internal listener watches only the first table.
     */
    public ListSelectionModel setSecondTableModel( final @Nonnull TableColumnModel _columnModel,
            final @Nonnull TableModel _model )
    {
        collapsibleTable.setColumnFactory( new PersistentColumnFactory() );
        collapsibleTable.setColumnModel( _columnModel );
        collapsibleTable.setModel( _model );
        collapsibleTable.restoreSavedState();
        return collapsibleTable.getSelectionModel();
    }

    /**
     * Passing null removes any popup menu from the second table.
     */
    public void setSecondTablePopupMenu( final @Nullable JPopupMenu _jPopupMenu )
    {
        collapsibleTable.setComponentPopupMenu( _jPopupMenu );
    }

    public void setFirstTablePopupMenu( final @Nullable JPopupMenu _jPopupMenu )
    {
        serviceTable.setComponentPopupMenu( _jPopupMenu );
    }

    /**
     * Each call adds another listener to the first table rather than replacing earlier ones.
     */
    public void addFirstTableMouseListener( final MouseListener _actionListener )
    {
        serviceTable.addMouseListener( _actionListener );
    }

    public void addSecondTableMouseListener( final MouseListener _actionListener )
    {
        collapsibleTable.addMouseListener( _actionListener );
    }
}
