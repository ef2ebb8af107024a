/*
 * Decides cell by cell whether a SwingX highlighter applies. A cell is highlighted only when its
 * column is among the source's highlighted columns and the source marks its row. Both indices are
 * converted from view to model first, so sorting or dragging columns never moves a highlight off
 * its data.
 */
package de.zalbenex.usw800.addons.lcnnit.servicelist;

import java.awt.Component;
import java.util.Set;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

public class ServiceHighlightPredicate
    implements HighlightPredicate
{

    public interface HighlightSource
    {
        Set<Integer> getHighlightedColumns();

        boolean isRowHighlighted( int _modelRowIndex );
    }

    private final HighlightSource source;

    public ServiceHighlightPredicate( final HighlightSource _highlightSource )
    {
        source = _highlightSource;
    }

    @Override
    public boolean isHighlighted( final Component _component, final ComponentAdapter _adapter )
    {
        final int modelColumnIndex = _adapter.convertColumnIndexToModel( _adapter.column );

        if ( source.getHighlightedColumns().contains( modelColumnIndex ) )
        {
            final int modelRowIndex = _adapter.convertRowIndexToModel( _adapter.row );
            return source.isRowHighlighted( modelRowIndex );
        }
        return false;
    }
}
