/*
 * Shows a modal utility dialog in which the user picks one row of a given table model, then
 * reports whether the choice was confirmed and which model row it was. A single click or a
 * selection change records the row and enables OK. A double click on a row records it and closes
 * the dialog as confirmed, while Cancel or closing the window leaves it unconfirmed. Callers show
 * the dialog, which blocks until it is hidden, then read isConfirmed and getSelectedRow.
 */
package de.zalbenex.usw800.addons.lcnnit.servicelist.hdreplacement;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.swing.persistenttable.PersistentTable;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class HdReplacementDialog
    extends JDialog
{

    /**
     * Any action command other than "OK" counts as cancel. Both paths hide the dialog, which
     * returns control to the code that showed it.
     */
    private class ButtonActionListener
        implements ActionListener
    {

        @Override
        public void actionPerformed( final ActionEvent _e )
        {
            switch ( _e.getActionCommand() )
            {
                case "OK":
                    confirmed = true;
                    setVisible( false );
                    break;

                default:
                    confirmed = false;
                    setVisible( false );
                    break;
            }

        }
    }

    /**
     * A double click with a selected row closes the dialog as confirmed with that row; any other
     * click only updates selectedRow and the OK button. Indices are converted from view to model,
     * so a sorted table still reports the row in the caller's model.
     */
    private class RowClickListener
        extends MouseAdapter
    {
        @Override
        public void mousePressed( final MouseEvent e )
        {
            if ( e.getClickCount() == 2 )
            {
                final JTable target = (JTable) e.getSource();
                final int row = target.getSelectedRow();
                final int modelRow = row == -1 ? -1 : target.convertRowIndexToModel( row );
                if ( modelRow != -1 )
                {
                    selectedRow = modelRow;
                    confirmed = true;
                    setVisible( false );
                }
                else
                {
                    selectedRow = null;
                    okButton.setEnabled( false );
                }
            }
            else
            {
                final JTable target = (JTable) e.getSource();
                final int row = target.getSelectedRow();
                final int modelRow = row == -1 ? -1 : target.convertRowIndexToModel( row );
                if ( modelRow != -1 )
                {
                    selectedRow = modelRow;
                    okButton.setEnabled( true );
                }
                else
                {
                    selectedRow = null;
                    okButton.setEnabled( false );
                }
            }
        }
    }

    private final static LocalizedResources bundle = LocalizedResources.getInstance( "resource.i18n.lcnnitwizard"
            + LanguagePrefs.getInstance().getLanguage() );

    private final JPanel contentPanel = new JPanel();

    private final JButton okButton;

    /**
     * Reset to false each time the dialog is shown; only OK or a double click on a row sets it to
     * true.
     */
    private boolean confirmed;

    /**
     * Model row index of the current choice, or null when no row is selected. Unlike confirmed, it
     * is not reset when the dialog is shown again.
     */
    private Integer selectedRow;

    public HdReplacementDialog( final @Nonnull TableModel _serviceMatchingModel,
            final @Nonnull TableColumnModel _matchingTableColumnModel, final @Nonnull String _tableName,
            final int _tableVersion )
    {
        super( USW800Frame.getInstance() );
        setTitle( bundle.getString( "backendselectiondialog.title" ) );
        confirmed = false;

        final ButtonActionListener buttonActionListener = new ButtonActionListener();

        setType( Type.UTILITY );
        setModalityType( ModalityType.APPLICATION_MODAL );
        getContentPane().setLayout( new BorderLayout() );
        contentPanel.setBorder( new EmptyBorder( 0, 5, 0, 5 ) );
        getContentPane().add( contentPanel, BorderLayout.CENTER );
        contentPanel.setLayout( new BorderLayout( 0, 0 ) );

        final JScrollPane scrollPane = new JScrollPane();
        contentPanel.add( scrollPane );

        final PersistentTable table = new PersistentTable( "NITLCN", _tableName, _tableVersion );
        final Highlighter highlighter = HighlighterFactory.createAlternateStriping( ColorTheme.backgroundColor(),
                ColorTheme.highlightTextColor() );
        table.setHighlighters( highlighter );
        table.setColumnControlVisible( true );
        table.setEditable( false );
        table.setHorizontalScrollEnabled( true );
        table.setVisibleRowCount( 8 );
        table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        scrollPane.setViewportView( table );

        final JPanel buttonPane = new JPanel();
        buttonPane.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        getContentPane().add( buttonPane, BorderLayout.SOUTH );
        okButton = new JButton( bundle.getString( "hdreplacementserviceselection.button.ok" ),
                bundle.getIcon( "hdreplacementserviceselection.button.ok" ) );
        okButton.setActionCommand( "OK" );
        buttonPane.add( okButton );
        // Making OK the default button lets Enter confirm the choice, but only while OK is
        // enabled, which requires a selected row.
        getRootPane().setDefaultButton( okButton );
        final JButton cancelButton = new JButton( bundle.getString( "hdreplacementserviceselection.button.cancel" ),
                bundle.getIcon( "hdreplacementserviceselection.button.cancel" ) );
        cancelButton.setActionCommand( "Cancel" );
        buttonPane.add( cancelButton );

        table.setColumnModel( _matchingTableColumnModel );
        table.setModel( _serviceMatchingModel );
        table.restoreSavedState();
        pack();
        // Packs once to measure, caps the preferred width at 800 while keeping the height, packs
        // again to apply it, and then uses the result as the minimum size. Example: a measured
        // width of 1200 becomes 800, while 600 stays 600.
        setPreferredSize( new Dimension( Math.min( 800, getPreferredSize().width ), getPreferredSize().height ) );
        pack();
        setMinimumSize( getPreferredSize() );

        okButton.addActionListener( buttonActionListener );
        cancelButton.addActionListener( buttonActionListener );

        table.addMouseListener( new RowClickListener() );
        // Keeps selectedRow and OK in step with keyboard and programmatic selection changes, not
        // just mouse clicks. Clearing the selection sets selectedRow to null and disables OK.
        table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
        {
            @Override
            public void valueChanged( final ListSelectionEvent _e )
            {
                final int row = table.getSelectedRow();
                final int modelRow = row == -1 ? -1 : table.convertRowIndexToModel( row );
                selectedRow = modelRow == -1 ? null : modelRow;
                okButton.setEnabled( modelRow != -1 );
            }
        } );
    }

    @CheckForNull
    public Integer getSelectedRow()
    {
        return selectedRow;
    }

    public boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Showing the dialog clears the confirmation and disables OK before super.setVisible, which
     * blocks for this modal dialog until it is hidden. A click or a selection change is then
     * needed to enable OK again.
     */
    @Override
    public void setVisible( final boolean _b )
    {
        if ( _b )
        {
            confirmed = false;
            okButton.setEnabled( false );
        }
        super.setVisible( _b );
    }
}
