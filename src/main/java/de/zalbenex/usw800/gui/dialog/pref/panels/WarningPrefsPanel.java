/*
 * Shows one checkbox that mirrors the frequency-conflict warning switch in UswPreferences. The box
 * is set from the stored value before its change listener is attached. After that, stateChanged
 * raises the dirty flag whenever the box differs from the stored value. save writes the box back
 * and clears the flag, and load rereads the stored value.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class WarningPrefsPanel extends JPanel implements PrefPanel, ChangeListener
{
    private static final Logger LOG = Logger.getLogger(WarningPrefsPanel.class);
    private static final LocalizedResources messages = LocalizedResources.getInstance(
            "resource.i18n.prefs" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Once stateChanged sets this, it stays set even if the box is toggled back, until load or
     * save resets it.
     */
    private boolean changed = false;
    private JCheckBox warningCheckBox;

    public WarningPrefsPanel()
    {
        super(new BorderLayout());
        buildUi();
    }

    private void buildUi()
    {
        warningCheckBox = new JCheckBox(messages.getString("prefs.warning.freqconflict.switch"));
        warningCheckBox.setMnemonic(messages.getMnemonic("prefs.warning.freqconflict.switch"));
        JPanel pnlNorth = new JPanel(new GridBagLayout());
        pnlNorth.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createTitledBorder(" " + messages.getString("prefs.warning.freqconflict.title") + " ")));
        pnlNorth.add(warningCheckBox, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 6, 10, 10), 0, 0));
        // This filler in column 3 has weightx 1.0 and takes the spare width, so the checkbox stays
        // at the left.
        pnlNorth.add(new JPanel(), new GridBagConstraints(3, 0, 1, 3, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        add(pnlNorth, BorderLayout.NORTH);
        add(new JPanel(), BorderLayout.CENTER);
        UswPreferences prefs = UswPreferences.getInstance();
        warningCheckBox.setSelected(prefs.isFreqConflictWarningSwitch());
        // Attached after setSelected, so the initial value does not mark the panel dirty.
        warningCheckBox.addChangeListener(this);
    }

    @Override
    public boolean isDirty()
    {
        return changed;
    }

    public boolean isWarningEnabled()
    {
        return warningCheckBox.isSelected();
    }

    @Override
    public void load()
    {
        UswPreferences prefs = UswPreferences.getInstance();
        // Any change event this fires compares equal to the stored value, so it does not mark
        // dirty; the reset on the next line clears any flag left from earlier edits.
        warningCheckBox.setSelected(prefs.isFreqConflictWarningSwitch());
        changed = false;
    }

    @Override
    public void setDirty(boolean dirty)
    {
        changed = dirty;
    }

    @Override
    public void stateChanged(ChangeEvent event)
    {
        // The box also reports rollover and press, so only a state that differs from the stored
        // one counts.
        if (event.getSource().equals(warningCheckBox)
                && warningCheckBox.isSelected() != UswPreferences.getInstance().isFreqConflictWarningSwitch())
        {
            setDirty(true);
        }
    }

    @Override
    public void save()
    {
        UswPreferences prefs = UswPreferences.getInstance();
        // After this write the stored value matches the box, so further events from it no longer
        // count until the box is toggled again.
        prefs.setFreqConflictWarningSwitch(isWarningEnabled());
        changed = false;
    }

}
