/*
 * Builds a Swing view with two service tables side by side: a configured table in column 2 and a
 * sortable available table in column 4, each under a localized label with a find button, plus a
 * bold count label in a footer row. In non-editable mode only the available side is added to the
 * layout. Callers push models, column models, highlighters, popup menus and model-based row
 * selections through the LcnTableView methods. Drag and drop is enabled only by
 * setTransferHandlers in editable mode and is switched off again by refresh. Double-clicks on the
 * available table are reported to registered TableListener instances as model row indices.
 */
package de.zalbenex.usw800.addons.lcnnitwizard.services.ui;

import com.google.common.collect.Range;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.widgets.ColorTheme;
import de.zalbenex.usw800.util.highlight.predicate.DropLocationPredicate;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;
import org.jdesktop.swingx.table.TableColumnModelExt;

public final class LcnServicesPanel extends JXPanel implements LcnTableView
{
    /**
     * Persistent table used for the available side; it passes the same first and last constructor
     * arguments as the configured table.
     */
    private static class AvailableServicesTable extends PersistentTable implements
            TableProvider
    {

        public AvailableServicesTable()
        {
            super( "NITLCN", "AvailableServicesTable", 1 );
        }

        @Override
        public JXTable getTable()
        {
            // The table is its own provider, so callers of getTable receive this same instance.
            return this;
        }

    }

    /**
     * Wrapper panel that exposes the table it contains. After construction it holds the available
     * table, not the configured one.
     */
    private static class ConfiguredServicesPanel extends JXPanel implements
            TableProvider
    {
        private JXTable table;

        @Override
        @CheckForNull
        public JXTable getTable()
        {
            // Returns null until setTable has been called; the constructor calls it, so it is
            // non-null afterwards.
            return table;
        }

        public void setTable( @Nonnull final JXTable table )
        {
            this.table = table;
        }

    }

    /**
     * The bundle name is built by appending the language from the preferences. It is resolved once
     * when the class loads, so a later language change does not affect panels created afterwards.
     */
    private static final LocalizedResources messages = LocalizedResources
            .getInstance( "resource.i18n.lcnnitwizard"
                    + LanguagePrefs.getInstance().getLanguage() );

    /**
     * Read again in setTransferHandlers, so a read-only panel never enables drag and drop even
     * when handlers are supplied.
     */
    private final boolean editable;

    /**
     * One instance is shared by both tables. Its predicate decides which cells are painted with
     * the configured table's selection background.
     */
    private final ColorHighlighter selectionHighlighter;
    /**
     * Alternating row colours from the theme. addHighlighters and removeHighlighters reset each
     * table to this highlighter before adding others, so striping is always kept.
     */
    private final Highlighter stripingHighlighter = HighlighterFactory
            .createAlternateStriping(
                    ColorTheme.backgroundColor(),
                    ColorTheme.highlightTextColor() );

    private final JXLabel countLabel;

    private final PersistentTable configuredTable;
    private final PersistentTable availableTable;
    private final ConfiguredServicesPanel configuredPanel;

    public LcnServicesPanel( final boolean editable )
    {

        this.editable = editable;

        // LCN Panel
        setOpaque( false );
        setBackground( Color.WHITE );
        // The editable layout has two growing columns for the two tables. The read-only layout
        // starts with two minimum-width columns that stay empty, because only the column-4 panel
        // is added in that mode.
        if ( editable )
        {
            // @formatter:off
            setLayout( new FormLayout( new ColumnSpec[] {
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode( "default:grow" ),
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode( "default:grow" ),
                    FormSpecs.RELATED_GAP_COLSPEC,
            }, new RowSpec[] {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode( "default:grow" ),
                    RowSpec.decode( "fill:default" ),
                    FormSpecs.RELATED_GAP_ROWSPEC
            } ) );
            // @formatter:on
        }
        else
        {
            // @formatter:off
            setLayout( new FormLayout( new ColumnSpec[] {
                    FormSpecs.MIN_COLSPEC,
                    FormSpecs.MIN_COLSPEC,
                    FormSpecs.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode( "default:grow" ),
                    FormSpecs.RELATED_GAP_COLSPEC,
            }, new RowSpec[] {
                    FormSpecs.RELATED_GAP_ROWSPEC,
                    RowSpec.decode( "default:grow" ),
                    RowSpec.decode( "fill:default" ),
                    FormSpecs.RELATED_GAP_ROWSPEC
            } ) );
            // @formatter:on
        }

        // This local panel holds the configured table. It is built in both modes but only attached
        // to the layout when editable.
        final JXPanel configuredPanel = new JXPanel();
        configuredPanel.setOpaque( false );
        if ( editable )
        {
            add( configuredPanel, "2, 2, fill, fill" ); //$NON-NLS-1$
        }
        // @formatter:off
        configuredPanel.setLayout( new FormLayout( new ColumnSpec[] {
                ColumnSpec.decode( "default:grow" ),
        }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode( "default:grow" ),
        } ) );
        // @formatter:on

        final JXLabel configuredLabel = new JXLabel();
        configuredLabel.setText( messages
                .getString( "lcnconfigpanel.usedlcn.label" ) );
        configuredPanel.add( configuredLabel, "1, 2, fill, fill" ); //$NON-NLS-1$

        final JScrollPane configuredScrollPane = new JScrollPane();
        configuredScrollPane.setOpaque( false );
        configuredScrollPane.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        configuredPanel.add( configuredScrollPane, "1, 4, fill, fill" ); //$NON-NLS-1$

        // Sorting is turned off for the configured table, so its rows stay in model order.
        configuredTable = new PersistentTable( "NITLCN",
                "ConfiguredeServicesTable", 1 );
        configuredTable.setSortsOnUpdates( false );
        configuredTable.setSortable( false );
        configuredTable.setHorizontalScrollEnabled( true );
        configuredTable.setColumnControlVisible( true );

        // Multiple-interval selection is needed so that setRowRanges can select several separate
        // ranges at once.
        configuredTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        selectionHighlighter = new ColorHighlighter(
                new DropLocationPredicate() );
        selectionHighlighter
                .setBackground( configuredTable.getSelectionBackground() );
        configuredTable.setHighlighters( stripingHighlighter,
                selectionHighlighter );
        final ActionMap actionMap = configuredTable.getActionMap();
        // No-op action that disables cut, copy and paste on the tables
        final AbstractAction dummyCut = new AbstractAction()
        {
            @Override
            public void actionPerformed( final ActionEvent arg0 )
            {
            }
        };
        // Key bindings look up their action by name, so mapping the standard cut, copy and paste
        // names to the no-op action makes those keystrokes do nothing on this table.
        actionMap
                .put( TransferHandler.getCutAction().getValue( Action.NAME ),
                        dummyCut );
        actionMap.put( TransferHandler.getCopyAction().getValue( Action.NAME ),
                dummyCut );
        actionMap.put( TransferHandler.getPasteAction().getValue( Action.NAME ),
                dummyCut );

        configuredScrollPane.setViewportView( configuredTable );

        final JXButton configuredButton = new JXButton();
        // Reuses the table's own "find" action. The text is cleared afterwards because setAction
        // copies the action's name onto the button, which should show only the icon.
        configuredButton.setAction( configuredTable.getActionMap().get( "find" ) ); //$NON-NLS-1$
        configuredButton.setText( null );
        configuredButton.setIcon( messages.getIcon( "search.search" ) ); //$NON-NLS-1$
        // A fixed 21x21 size keeps the icon button small beside the label in the same cell, where
        // it is aligned right.
        configuredButton.setPreferredSize( new Dimension( 21, 21 ) );
        configuredPanel.add( configuredButton, "1, 2, right, fill" ); //$NON-NLS-1$

        // This field panel wraps the available table and is added in both modes.
        // setTransferHandlers gives it the available handler, so drops on the panel around the
        // table go to that handler.
        this.configuredPanel = new ConfiguredServicesPanel();
        this.configuredPanel.setOpaque( false );
        add( this.configuredPanel, "4, 2, fill, fill" ); //$NON-NLS-1$
        // @formatter:off
        this.configuredPanel.setLayout( new FormLayout( new ColumnSpec[] {
                ColumnSpec.decode( "default:grow" ),
        }, new RowSpec[] {
                FormSpecs.RELATED_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode( "default:grow" ),
        } ) );
        // @formatter:on

        final JXLabel availableLabel = new JXLabel();
        availableLabel.setText( messages
                .getString( "lcnconfigpanel.available.label" ) );
        this.configuredPanel.add( availableLabel, "1, 2, fill, fill" ); //$NON-NLS-1$

        final JScrollPane availableScrollPane = new JScrollPane();
        availableScrollPane.setOpaque( false );
        availableScrollPane.setVerticalScrollBarPolicy( javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        this.configuredPanel.add( availableScrollPane, "1, 4, fill, fill" ); //$NON-NLS-1$

        availableTable = new AvailableServicesTable();
        // The available table sorts and re-sorts on updates, so view and model row orders can
        // differ; setRowRanges and the double-click handler convert between them for that reason.
        availableTable.setSortsOnUpdates( true );
        availableTable.setSortable( true );
        availableTable.setEditable( false );
        availableTable.setHorizontalScrollEnabled( true );
        availableTable.setColumnControlVisible( true );

        availableTable.setHighlighters( stripingHighlighter,
                selectionHighlighter );
        final ActionMap availableActionMap = availableTable.getActionMap();
        // Same no-op mapping as on the configured table, so clipboard keystrokes are ignored here
        // too.
        availableActionMap.put(
                TransferHandler.getCutAction().getValue( Action.NAME ),
                dummyCut );
        availableActionMap.put(
                TransferHandler.getCopyAction().getValue( Action.NAME ),
                dummyCut );
        availableActionMap.put(
                TransferHandler.getPasteAction().getValue( Action.NAME ),
                dummyCut );

        availableScrollPane.setViewportView( availableTable );
        this.configuredPanel.setTable( availableTable );

        final JXButton availableButton = new JXButton();
        availableButton
                .setAction( availableTable.getActionMap().get( "find" ) ); //$NON-NLS-1$
        availableButton.setText( null );
        availableButton.setIcon( messages.getIcon( "search.search" ) ); //$NON-NLS-1$
        availableButton.setPreferredSize( new Dimension( 21, 21 ) );
        this.configuredPanel.add( availableButton, "1, 2, right, fill" ); //$NON-NLS-1$

        // The footer spans columns 2 to 4 of row 3 in editable mode. In read-only mode it is never
        // added, so the count label is not shown.
        final JXPanel footerPanel = new JXPanel();
        footerPanel.setOpaque( false );
        footerPanel.setBorder( null );
        if ( editable )
        {
            add( footerPanel, "2, 3, 3, 1, fill, fill" ); //$NON-NLS-1$
        }
        // @formatter:off
        footerPanel.setLayout( new FormLayout( new ColumnSpec[] {
                FormSpecs.DEFAULT_COLSPEC,
        }, new RowSpec[] {
                FormSpecs.NARROW_LINE_GAP_ROWSPEC,
                FormSpecs.DEFAULT_ROWSPEC,
                FormSpecs.NARROW_LINE_GAP_ROWSPEC,
        } ) );
        // @formatter:on

        countLabel = new JXLabel();
        countLabel.setFont( new Font( "Dialog", Font.BOLD, 12 ) ); //$NON-NLS-1$
        footerPanel.add( countLabel, "1, 2, fill, fill" ); //$NON-NLS-1$

        // Initial text comes from the zero case: max 0 selects the "nonr" label.
        selectRange( 0, 0 );

        availableTable.addMouseListener( new MouseAdapter()
        {
            @Override
            public void mousePressed( final MouseEvent event )
            {
                // The click position is converted to a row on the table that fired the event.
                // rowAtPoint yields -1 when the point is below the last row.
                final JTable table = (JTable) event.getSource();
                final int row = table.rowAtPoint( event.getPoint() );
                // Only a click count of exactly 2 fires; a triple click reports 3 and is ignored.
                if ( event.getClickCount() == 2 )
                {
                    try
                    {
                        // Listeners receive a model index. If the view row is rejected with
                        // IndexOutOfBoundsException, the event is dropped and no listener is
                        // notified.
                        final int index = table.convertRowIndexToModel( row );
                        fireRowDoubleClicked( index );
                    }
                    catch ( final IndexOutOfBoundsException ex )
                    {
                    }
                }
            }
        } );
    }

    @Override
    public void refresh()
    {
        // Disables dragging and clears every transfer handler installed by setTransferHandlers,
        // including the one on the wrapper panel.
        configuredTable.setDragEnabled( false );
        configuredTable.setTransferHandler( null );
        availableTable.setDragEnabled( false );
        availableTable.setTransferHandler( null );
        configuredPanel.setTransferHandler( null );
    }

    @Override
    public void setTransferHandlers(
            @Nonnull final TransferHandler configuredTransferHandler,
            @Nonnull final TransferHandler availableTransferHandler )
    {
        if ( editable )
        {
            // The configured table accepts drops either onto a row or between rows.
            configuredTable.setTransferHandler( configuredTransferHandler );
            configuredTable.setDragEnabled( true );
            configuredTable.setDropMode( DropMode.ON_OR_INSERT_ROWS );

            configuredPanel.setTransferHandler( availableTransferHandler );

            availableTable.setDragEnabled( true );
            availableTable.setTransferHandler( availableTransferHandler );
            // Removing the drop target means the available table itself takes no drops; drops
            // aimed at the available side reach the wrapper panel's handler instead.
            availableTable.setDropTarget( null );
        }
        else
        {
            // A read-only panel ignores both handlers and resets to the no-drag state.
            refresh();
        }
    }

    @Override
    public void addHighlighters( final Highlighter... highlighters )
    {
        // Replaces all of the available table's highlighters, so highlighters added by an earlier
        // call are dropped. The shared selection highlighter is not re-added here.
        availableTable.setHighlighters( stripingHighlighter );
        for ( final Highlighter highlighter : highlighters )
        {
            availableTable.addHighlighter( highlighter );
        }
    }

    @Override
    public void setModels( final TableModel model,
            final TableColumnModelExt columnModel )
    {
        // Both the column model and the data model are replaced on the available table.
        availableTable.setColumnModel( columnModel );
        availableTable.setModel( model );
    }

    @Override
    public void setRowRanges( final List<Range<Integer>> ranges )
    {
        // The previous selection is always cleared, so a null or empty list leaves nothing
        // selected.
        availableTable.getSelectionModel().clearSelection();
        if ( ranges != null )
        {
            for ( final Range<Integer> range : ranges )
            {
                // Each range must have both endpoints and is walked inclusively in model indices.
                // For example, a range from 2 to 4 selects model rows 2, 3 and 4, each converted
                // to its current view row and added as a one-row interval, so rows that sorting
                // has scattered are still all selected.
                int selectionRow = range.lowerEndpoint();
                while ( selectionRow <= range.upperEndpoint() )
                {
                    final int selRow = availableTable
                            .convertRowIndexToView( selectionRow );
                    availableTable.getSelectionModel().addSelectionInterval(
                            selRow, selRow );
                    selectionRow++;
                }
            }
        }
    }

    @Override
    public void setPopupMenu( final JPopupMenu contextMenu )
    {
        availableTable.setComponentPopupMenu( contextMenu );
    }

    @Override
    public void removeHighlighters( final Highlighter... highlighters )
    {
        // Works on the configured table: striping first, then the given highlighters, then the
        // shared selection highlighter, so that one is applied last.
        configuredTable.setHighlighters( stripingHighlighter );
        for ( final Highlighter highlighter : highlighters )
        {
            configuredTable.addHighlighter( highlighter );
        }
        configuredTable.addHighlighter( selectionHighlighter );
    }

    @Override
    public void setSecondaryModels( final TableModel model,
            final TableColumnModelExt columnModel )
    {
        // Same replacement as setModels, applied to the configured table.
        configuredTable.setColumnModel( columnModel );
        configuredTable.setModel( model );
    }

    @Override
    public void setRowRanges( final List<Range<Integer>> ranges,
            final boolean adding )
    {
        // Same clearing and inclusive model-to-view walk as the one-argument overload, applied to
        // the configured table.
        configuredTable.getSelectionModel().clearSelection();
        if ( ranges != null )
        {
            for ( final Range<Integer> range : ranges )
            {
                int selectionRow = range.lowerEndpoint();
                while ( selectionRow <= range.upperEndpoint() )
                {
                    final int selRow = configuredTable
                            .convertRowIndexToView( selectionRow );
                    configuredTable.getSelectionModel().addSelectionInterval(
                            selRow, selRow );
                    selectionRow++;
                }
            }
            // getSelectedRow returns the lowest selected view row, or -1 when nothing is selected.
            final int firstSelected = configuredTable.getSelectedRow();
            if ( adding && firstSelected != -1 )
            {
                // When adding, the row after the first selected one is scrolled into view. For
                // example, if view row 5 is the first selected, the cell rectangle of row 6,
                // column 0 is made visible.
                configuredTable.scrollRectToVisible( new Rectangle(
                        configuredTable.getCellRect( firstSelected + 1, 0, true ) ) );
            }
        }
    }

    @Override
    public void setSecondaryPopupMenu( final JPopupMenu contextMenu )
    {
        // The popup is attached to the configured table only; the available table's popup is set
        // by setPopupMenu.
        configuredTable.setComponentPopupMenu( contextMenu );
    }

    @Override
    public void selectRange( final int max, final int min )
    {
        // The text depends on max. Above 1 the plural label is formatted with max and min, for
        // example max 3 and min 7. Exactly 1 uses the singular label with only min. Zero or a
        // negative value uses the unformatted "nonr" label.
        if ( max > 1 )
        {
            countLabel.setText( messages.getFormatted(
                    "lcnconfigpanel.nr.label", max, min ) ); //$NON-NLS-1$
        }
        else if ( max == 1 )
        {
            countLabel.setText( messages.getFormatted(
                    "lcnconfigpanel.onenr.label", min ) ); //$NON-NLS-1$
        }
        else
        {
            countLabel.setText( messages
                    .getString( "lcnconfigpanel.nonr.label" ) ); //$NON-NLS-1$
        }
    }

    @Override
    public JTable getTable()
    {
        // The available table serves as the primary table; getSecondaryTable returns the
        // configured one.
        return availableTable;
    }

    /**
     * Package-visible registry shared by addTableListener, removeTableListener and
     * fireRowDoubleClicked.
     */
    EventListenerList listeners = new EventListenerList();

    protected void fireRowDoubleClicked( final int rowIndex )
    {
        // The list is a flat array of class and listener pairs. The loop walks it backwards in
        // steps of 2, so the most recently added listener is called first. With two listeners the
        // length is 4, and indices 2 and then 0 are checked.
        final Object listeners[] = this.listeners.getListenerList();
        final int numListeners = listeners.length;
        for ( int i = numListeners - 2; i >= 0; i -= 2 )
        {
            if ( listeners[i] == TableListener.class )
            {
                ( (TableListener) listeners[i + 1] ).onRowChanged( rowIndex );
            }
        }
    }

    @Override
    public void addTableListener( final TableListener listener )
    {
        // Registering the same listener twice adds two entries, so it is notified twice per
        // double-click until it is removed as often.
        listeners.add( TableListener.class, listener );
    }

    @Override
    public void removeTableListener( final TableListener listener )
    {
        listeners.remove( TableListener.class, listener );
    }

    @Override
    public JTable getSecondaryTable()
    {
        return configuredTable;
    }

}
