/*
 * Sets up the generic service-list panel for terrestrial DVB delivery, picking the header text and
 * the names of both tables from the wizard variant and reporting version 1 for both tables.
 */
package de.zalbenex.usw800.addons.lcnnit.wizard.ui.panels.deliverysystem.dvb.terrestrial;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.addons.wizard.WizardController2.Variant;
import de.zalbenex.usw800.addons.lcnnit.servicelist.ServiceListPanel;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import javax.annotation.Nonnull;

public class TerrestrialDeliverySystemPanel extends ServiceListPanel {

    /**
     * Static so that it can be used inside the super constructor call, where instance fields are
     * not yet available.
     */
    private static final LocalizedResources bundle2 = LocalizedResources.getInstance("resource.i18n.lcnnitwizard" + LanguagePrefs.getInstance().getLanguage());

    public TerrestrialDeliverySystemPanel(@Nonnull final Variant mode) {
        // PRO gets the online header key; any other variant gets the plain header key.
        super(mode.equals(Variant.PRO) ? bundle2.getString("DvbTDeliverySystemPanel" + ".online.header") : bundle2.getString("DvbTDeliverySystemPanel" + ".header"), mode);
    }

    @Override
    protected String getFirstTableName() {
        // Only BASIC gets the plain table name, and every other variant gets the Pro name, which
        // matches the header choice when PRO is the only other variant.
        return (Variant.BASIC.equals(getMode())) ? "TerrestrialDeliverySystemTable" : "TerrestrialDeliverySystemTablePro";
    }

    @Override
    protected int getFirstTableVersion() {
        return 1;
    }

    @Override
    protected String getSecondTableName() {
        return (Variant.BASIC.equals(getMode())) ? "TerrestrialDeliverySystemServiceTable" : "TerrestrialDeliverySystemServiceTablePro";
    }

    @Override
    protected int getSecondTableVersion() {
        return 1;
    }

}
