/*
 * Builds a titled panel with a three-by-three FormLayout. Only when power supply settings exist
 * does it add a check box in the centre cell, starting unchecked. When they don't,
 * getPowerSupplyCheckBox returns null, and callers such as FrontendStatusControl check for that
 * before every use.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.frontend.status;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel holding the power supply option of a frontend.
 */
public class PowerSupplyPanel
{
    private final ContentPanel contentPanel;

    public class ContentPanel extends JPanel
    {
    }

    /**
     * Remains null unless the constructor flag is true.
     */
    private JCheckBox powerSupplyCheckBox = null;
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"
            + LanguagePrefs.getInstance().getLanguage());

    public PowerSupplyPanel(final String channelText, final boolean isPowerSupplySettingsExists)
    {
        contentPanel = new ContentPanel();
        contentPanel.setBorder(new TitledBorder(null, channelText, TitledBorder.LEFT, TitledBorder.TOP,
                null, null));

        // Gap, growing content cell, gap in each direction, so constraint "2, 2" is the only
        // content cell.
        FormLayout fl_statusPanel = new FormLayout(new ColumnSpec[] {
                FormSpecs.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormSpecs.RELATED_GAP_ROWSPEC,
                RowSpec.decode("pref:grow"),
                FormSpecs.RELATED_GAP_ROWSPEC, });
        contentPanel.setLayout(fl_statusPanel);

        if (isPowerSupplySettingsExists)
        {
            powerSupplyCheckBox = new JCheckBox(bundle.getString("Module.powersupplyactive"));
            // Starts unchecked; the real state is set later by the owning control's refresh.
            powerSupplyCheckBox.setSelected(false);
            contentPanel.add(powerSupplyCheckBox, "2, 2");
        }
    }

    public ContentPanel getContentPanel()
    {
        return contentPanel;
    }

    public JCheckBox getPowerSupplyCheckBox()
    {
        return powerSupplyCheckBox;
    }

    public void release()
    {

    }
}
