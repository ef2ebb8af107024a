/*
 * Drives the LCN table of the preset wizard page. It makes a RowIndexList the table's entry model,
 * tints cells by comparing channel numbers, and turns the dialog's Next button on or off whenever
 * that model changes. Each row's position gives its migration LCN (model row + 1). In the HDRPLCN
 * column that number is compared with the service's own id, and in the LCN column with the first
 * position the model records for it. PresetTableController creates this panel and calls
 * updateCount again after each Next step.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcnnitwizard.service.ServiceKey;
import de.zalbenex.usw800.addons.service.rows.RowIndexList;
import de.zalbenex.usw800.addons.servicetable.lcn.LcnColumn;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTableSupport;
import de.zalbenex.usw800.addons.lcntable.model.ChannelSlotModel;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.dvb.model.LogicalChannelNumber;
import de.zalbenex.usw800.util.highlight.AlphaBlendHighlighter;
import de.zalbenex.usw800.util.exception.WizardDialog;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;

@SuppressFBWarnings( "CD_CIRCULAR_DEPENDENCY" )
public class PresetHighlighterPanel extends
        LcnTableSupport
{

    /**
     * rowSource
     */
    private final WizardDialog<WizardModel> rowSource;

    public PresetHighlighterPanel(
            @Nonnull final LcnTableView lcnTableView,
            @Nonnull final ServiceMatcher matcher,
            @Nullable final JPopupMenu popupMenu,
            @Nullable final JPopupMenu serviceMenu,
            @Nonnull final WizardModel service, final WizardDialog<WizardModel> dialog )
    {
    	super( lcnTableView, matcher, popupMenu, serviceMenu, service );
        // The dialog is kept only so updateCount can toggle its Next button.
        rowSource = dialog;
    }

    /**
     * Marks the dialog ready only when the model has no matching pairs left.
     */
    public void updateCount()
    {
        // Runs after every change event from the RowIndexList and after each Next step. Because
        // both branches set the flag, Next turns off again as soon as matching pairs reappear.
        if( getModel().getMatchingPairs().isEmpty() )
        {
            rowSource.setNextEnabled( true );
        }
        else
        {
            rowSource.setNextEnabled( false );
        }
    }

    /**
     * @return {@link RowIndexList}
     */
    protected RowIndexList createModel()
    {
        // Built from the superclass's data source and preferences. createEntryModel delegates
        // here, which is how the entry model becomes a RowIndexList.
        return new RowIndexList( getDataSource(), getPreferences() );
    }

    /**
     * @return {@link RowIndexList}
     */
    public RowIndexList getModel()
    {
        // Calls super.getEntryModel, because the getEntryModel override below calls back into this
        // method and would recurse. The cast expects createEntryModel to have produced a
        // RowIndexList.
        return (RowIndexList) super.getEntryModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Highlighter[] createHighlighters()
    {
        // The 0.1f argument selects the float constructor, so the int arguments widen to float and
        // these colors are pure green and pure red at 10 percent alpha.
        final Color opaqueGreen = new Color( 0, 1, 0, 0.1f );
        final Color opaqueRed = new Color( 1, 0, 0, 0.1f );
        // The identifier and type predicates limit a tint to HDRPLCN cells whose value is a
        // LogicalChannelNumber.
        final HighlightPredicate identifier = new HighlightPredicate.IdentifierHighlightPredicate( LcnColumn.HDRPLCN );
        final HighlightPredicate type = new HighlightPredicate.TypeHighlightPredicate( LogicalChannelNumber.class );
        final HighlightPredicate greater = new HighlightPredicate()
        {
            @SuppressWarnings( "boxing" )
            @Override
            public boolean isHighlighted( final Component renderer, final ComponentAdapter adapter )
            {
                final ServiceKey key = getModel().getEntry( adapter.convertRowIndexToModel( adapter.row ) );
                // Model row 4 gives LCN 5. A service id of 7 compares greater and tints the
                // HDRPLCN cell green, while an id of 5 or 3 satisfies lessOrEqual and tints it
                // red. Converting to the model index keeps the result fixed when the view is
                // sorted or filtered.
                final LogicalChannelNumber migrationLcn = new LogicalChannelNumber( adapter.convertRowIndexToModel( adapter.row ) + 1 );
                final LogicalChannelNumber actualLcn = key.getServiceId();
                // A null service id fails both this test and lessOrEqual, so the cell gets neither
                // tint from them.
                return actualLcn != null && actualLcn.compareValue( migrationLcn ) > 0;
            }
        };
        final HighlightPredicate lessOrEqual = new HighlightPredicate()
        {
            @SuppressWarnings( "boxing" )
            @Override
            public boolean isHighlighted( final Component renderer, final ComponentAdapter adapter )
            {
                final ServiceKey key = getModel().getEntry( adapter.convertRowIndexToModel( adapter.row ) );
                final LogicalChannelNumber migrationLcn = new LogicalChannelNumber( adapter.convertRowIndexToModel( adapter.row ) + 1 );
                final LogicalChannelNumber actualLcn = key.getServiceId();
                return actualLcn != null && actualLcn.compareValue( migrationLcn ) <= 0;
            }
        };
        final HighlightPredicate hdrpLcnGreen = new HighlightPredicate.AndHighlightPredicate( identifier, type, greater );
        final Highlighter hdrpLcnGreenHighlighter = new AlphaBlendHighlighter( opaqueGreen, hdrpLcnGreen );
        final HighlightPredicate hdrpLcnRed = new HighlightPredicate.AndHighlightPredicate( identifier, type, lessOrEqual );
        final Highlighter hdrpLcnRedHighlighter = new AlphaBlendHighlighter( opaqueRed, hdrpLcnRed );
        final HighlightPredicate nonInjectableLcn = new HighlightPredicate()
        {
            @SuppressWarnings( "boxing" )
            @Override
            public boolean isHighlighted( final Component renderer, final ComponentAdapter adapter )
            {
                final LogicalChannelNumber lcn = new LogicalChannelNumber( adapter.convertRowIndexToModel( adapter.row ) + 1 );
                final Collection<LogicalChannelNumber> identicalChannels = getModel().getPositions( lcn );
                // Only the first recorded position is compared. For LCN 5, a first position of 5
                // or lower tints the LCN cell green, one above 5 tints it red through
                // injectableLcn, and an empty collection gives neither tint.
                return !identicalChannels.isEmpty() && identicalChannels.iterator().next().compareValue( lcn ) <= 0;
            }
        };
        final HighlightPredicate injectableLcn = new HighlightPredicate()
        {
            @SuppressWarnings( "boxing" )
            @Override
            public boolean isHighlighted( final Component renderer, final ComponentAdapter adapter )
            {
                final LogicalChannelNumber migrationLcn = new LogicalChannelNumber( adapter.convertRowIndexToModel( adapter.row ) + 1 );
                final Collection<LogicalChannelNumber> identicalLcns = getModel().getPositions( migrationLcn );
                // Mirror of nonInjectableLcn: true only when the first recorded position lies
                // above the row's migration LCN.
                return !identicalLcns.isEmpty() && identicalLcns.iterator().next().compareValue( migrationLcn ) > 0;
            }
        };
        final HighlightPredicate identifierLCN = new HighlightPredicate.IdentifierHighlightPredicate( LcnColumn.LCN );
        final HighlightPredicate typeLCN = new HighlightPredicate.TypeHighlightPredicate( LogicalChannelNumber.class );
        final HighlightPredicate greenLCN = new HighlightPredicate.AndHighlightPredicate( identifierLCN, typeLCN, nonInjectableLcn );
        final HighlightPredicate greaterLCN = new HighlightPredicate.AndHighlightPredicate( identifierLCN, typeLCN, injectableLcn );
        final HighlightPredicate lessLCN = new HighlightPredicate.AndHighlightPredicate( identifierLCN, typeLCN, lessOrEqual );
        // An LCN cell is tinted red if its first recorded position lies above its row LCN, or if
        // lessOrEqual holds for the row's service id.
        final HighlightPredicate redLCN = new HighlightPredicate.OrHighlightPredicate( greaterLCN, lessLCN );
        final Highlighter greenHighlighterLCN = new AlphaBlendHighlighter( opaqueGreen, greenLCN );
        final Highlighter redHighlighterLCN = new AlphaBlendHighlighter( opaqueRed, redLCN );
        // Arrays.asList returns a fixed-size list, so the superclass highlighters are copied into
        // a LinkedList before the four new ones are appended after them.
        final List<Highlighter> highlightersList = new LinkedList<Highlighter>( Arrays.asList( super.createHighlighters() ) );
        highlightersList.add( hdrpLcnGreenHighlighter );
        highlightersList.add( greenHighlighterLCN );
        highlightersList.add( redHighlighterLCN );
        // JXTable applies highlighters in array order, so these four act after the superclass ones
        // and in the order added here.
        highlightersList.add( hdrpLcnRedHighlighter );
        return highlightersList.toArray( new Highlighter[ highlightersList.size() ] );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void tableChanged( final TableModelEvent e )
    {
        super.tableChanged( e );
        // Only events whose source is this panel's RowIndexList recompute the Next state. Events
        // from other models go to the superclass alone.
        if( e.getSource().equals( getModel() ) )
        {
            updateCount();
        }
    }

    @Override
    public ChannelSlotModel getEntryModel()
    {
        // Exposes the same RowIndexList through the superclass's ChannelSlotModel type, so
        // superclass code and getModel see one model.
        return this.getModel();
    }

    @Override
    protected ChannelSlotModel createEntryModel()
    {
        // The superclass calls this hook for its entry model.
        return createModel();
    }
}
