/*
 * Wires the preset wizard page together. From the controller's wizard data it builds the action
 * factory and a PresetHighlighterPanel as the primary table, and it supplies PresetFilter as the
 * settings and FransatProHiddenFilter as the default settings. After each Next step it asks the
 * panel to recompute whether Next stays enabled.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import de.zalbenex.usw800.addons.lcnnit.wizard.ui.components.RevertAndHexSelection;
import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTablePresenter;
import de.zalbenex.usw800.addons.lcn.presenter.LcnTableSupport;
import de.zalbenex.usw800.addons.lcn.presenter.ServiceTableActions;
import de.zalbenex.usw800.addons.lcnnitwizard.services.ui.LcnTableView;
import de.zalbenex.usw800.common.filter.ServiceMatcher;
import de.zalbenex.usw800.util.exception.WizardPanel;

import javax.swing.JPopupMenu;

@SuppressWarnings( "boxing" )
public class PresetTableController extends
        LcnTablePresenter
{
    /**
     * defaultIdentifier
     */
    public static final WizardPanel.WizardPanelIdentifier DEFAULT_FILTER = new WizardPanel.WizardPanelIdentifier( WizardPanel.nextId() );

    public PresetTableController( final RevertAndHexSelection and )
    {
        super( and, DEFAULT_FILTER );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ServiceTableActions createModel()
    {
        return new PresetPanelFactory( getController().getData() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ServiceMatcher createSettings()
    {
        return new PresetFilter();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LcnTableSupport createTable( final LcnTableView lcnTableView,
            final ServiceMatcher matcher, final JPopupMenu popupMenu,
            final JPopupMenu menu )
    {
        return new PresetHighlighterPanel( lcnTableView, matcher, popupMenu,
                menu, getController().getData(), getModel() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ServiceMatcher createDefaultSettings()
    {
        // The default settings accept FRANSATPRO-supported types, the exact opposite of what
        // createSettings returns.
        return new FransatProHiddenFilter();
    }

    /**
     * @return {@link PresetHighlighterPanel}
     */
    protected PresetHighlighterPanel initTables()
    {
        // getPrimaryTable below delegates here, so this must call super.getPrimaryTable to avoid
        // recursion. The cast expects the table made by createTable.
        return (PresetHighlighterPanel) super.getPrimaryTable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNext()
    {
        super.onNext();
        // Runs after the superclass's step, so the Next state reflects the model as that step left
        // it.
        initTables().updateCount();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected LcnTableSupport getPrimaryTable()
    {
        return initTables();
    }
}
