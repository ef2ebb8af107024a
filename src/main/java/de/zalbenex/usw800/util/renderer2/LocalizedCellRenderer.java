/*
 * Shows OtherFrequencyFlag values centred, using getGuiString(null); null and values of any other
 * type give an empty cell.
 */
package de.zalbenex.usw800.util.renderer2;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.dvb.model.OtherFrequencyFlag;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class LocalizedCellRenderer extends DefaultTableCellRenderer {

    /**
     * This is resolved once, when the class loads, from the base name joined with the language
     * preference in effect at that moment, so a later change of language does not reach it.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.tablecellrenderer"
        + LanguagePrefs.getInstance().getLanguage());

    public LocalizedCellRenderer() {
        super();
    }

    @Override
    public void setValue(Object aValue) {
        setHorizontalAlignment(SwingConstants.CENTER);
        if (aValue instanceof OtherFrequencyFlag) {
            super.setValue(((OtherFrequencyFlag) aValue).getGuiString(null));
        } else {
            super.setValue("");
        }
    }
}
