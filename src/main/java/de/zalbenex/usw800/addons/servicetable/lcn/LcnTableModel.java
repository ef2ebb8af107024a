package de.zalbenex.usw800.addons.servicetable.lcn;

import de.zalbenex.usw800.addons.deliverysystem.WizardModel;
import de.zalbenex.usw800.addons.lcn.tablemodel.ServiceTableModel;
import de.zalbenex.usw800.common.filter.ServiceMatcher;

/**
 * Passes config and matcher to ServiceTableModel unchanged and adds no behaviour of its own.
 */
public class LcnTableModel extends ServiceTableModel
{

	public LcnTableModel(final WizardModel config, final ServiceMatcher settings)
	{
		super(config, settings);
	}

}
