/*
 * Supplies FransatPro filters to the preset page's service-table actions: HDTV types as the
 * replace filter and SDTV types as the selectable filter. The wizard model is passed straight to
 * ServiceTableActions.
 */
package de.zalbenex.usw800.addons.lcnwizard.ui.presets;

import javax.annotation.Nonnull;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.presenter.ServiceTableActions;
import de.zalbenex.usw800.common.filter.ServiceMatcher;

public class PresetPanelFactory extends
        ServiceTableActions
{

    public PresetPanelFactory(
            @Nonnull
            WizardModel model )
    {
        super( model );
    }

    /**
     * @return {@link ServiceMatcher}
     */
    @Override
    protected ServiceMatcher createReplaceFilter()
    {
        return new FransatProVisibleFilter();
    }

    /**
     * @return {@link ServiceMatcher}
     */
    @Override
    protected ServiceMatcher createSelectableFilter()
    {
        return new FransatProActiveFilter();
    }

}
