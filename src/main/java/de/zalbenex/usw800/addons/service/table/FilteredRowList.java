/*
 * Plugs IEC 62216 matchers into the inherited ServiceTableActions: the replace filter matches HDTV
 * service types and the selectable filter matches SDTV types, with a new instance on each call.
 */
package de.zalbenex.usw800.addons.service.table;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.presenter.ServiceTableActions;
import de.zalbenex.usw800.common.filter.ServiceMatcher;

import javax.annotation.Nonnull;

public class FilteredRowList extends ServiceTableActions {

	public FilteredRowList(@Nonnull WizardModel model) {
		super(model);
	}

	@Override
	protected ServiceMatcher createReplaceFilter() {
		return new Iec62216DisplayFilter();
	}

	@Override
	protected ServiceMatcher createSelectableFilter() {
		return new Iec62216ModeFilter();
	}
}
