/*
 * Provides the cable delivery system page's header text and the names and versions of its two
 * tables to the shared service-list panel. The header, the first table name and the second table
 * name each depend on the wizard variant. Both table versions are fixed.
 */
package de.zalbenex.usw800.addons.nit.wizard.cable.panel;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceListPanel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

public class DvbCDeliverySystemPanel extends ServiceListPanel {

	private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

	public DvbCDeliverySystemPanel(Variant mode)
	{
		// A PRO variant gets the online header, and any other variant gets the plain header.
		super(mode.equals(Variant.PRO) ? strings.getString("DvbCDeliverySystemPanel.online.header") :
			strings.getString("DvbCDeliverySystemPanel.header"), mode);
	}

	@Override
	protected String getFirstTableName() {
		// Only BASIC uses the plain table names, so every other variant, PRO included, gets the
		// "Pro" names. The same rule holds for the second table.
		if (Variant.BASIC.equals(getMode()))
			return "CableDeliverySystemTable";
		else
			return "CableDeliverySystemTablePro";
	}

	@Override
	protected int getFirstTableVersion() {
		return 2;
	}

	@Override
	protected String getSecondTableName() {
		if (Variant.BASIC.equals(getMode()))
			return "CableDeliverySystemServiceTable";
		else
			return "CableDeliverySystemServiceTablePro";
	}

	@Override
	protected int getSecondTableVersion() {
		return 1;
	}
}
