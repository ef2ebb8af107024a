/*
 * Lets the user pick how long transcoder cache data stays valid, and lets them empty that cache on
 * demand. The combo box starts at the cache's current period. Later selections pass through the
 * combo's action listener into stateChanged, which raises the dirty flag that isDirty reports.
 * save writes the chosen period's label into UswPreferences and clears the flag. The clear button
 * acts on the cache at once, apart from save. load resyncs the combo with the cache and clears the
 * flag.
 */
package de.zalbenex.usw800.gui.dialog.pref.panels;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.TranscoderDataCache;
import de.zalbenex.usw800.common.TranscoderDataCache.ValidityPeriod;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class CachePrefsPanel extends JPanel implements PrefPanel, ChangeListener
{
    private static final Logger LOG = Logger.getLogger(CachePrefsPanel.class);
    /**
     * Static, so it is evaluated once when the class is initialised and uses the language suffix
     * current at that moment.
     */
    private static final LocalizedResources messages = LocalizedResources.getInstance(
            "resource.i18n.prefs" + LanguagePrefs.getInstance().getLanguage());
    /**
     * Set to true by a combo selection or by setDirty, and reset by load and save.
     */
    private boolean changed = false;
    private JComboBox<ValidityPeriod> durationCombo;

    public CachePrefsPanel()
    {
        super(new BorderLayout());
        buildUi();
    }

    /**
     * The combo is filled only with ValidityPeriod constants, so the cast from the Object returned
     * by getSelectedItem holds.
     */
    public ValidityPeriod getSelectedDuration()
    {
        return (ValidityPeriod) durationCombo.getSelectedItem();
    }

    private void buildUi()
    {
        ValidityPeriod[] validityPeriods = ValidityPeriod.values();
        durationCombo = new JComboBox<ValidityPeriod>(validityPeriods);
        ValidityPeriod currentPeriod = TranscoderDataCache.getInstance().getValidityPeriod();
        // The item is selected before the listener is attached, so building the panel does not
        // count as a change.
        durationCombo.setSelectedItem(currentPeriod);
        // Routes every combo action into stateChanged with the combo as source, which is the only
        // source stateChanged accepts.
        durationCombo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                stateChanged(new ChangeEvent(durationCombo));
            }
        });

        JLabel lblDuration = new JLabel(messages.getString("prefs.transcoder.cache.duration"));
        lblDuration.setDisplayedMnemonic(messages.getMnemonic("prefs.transcoder.cache.duration"));
        lblDuration.setLabelFor(durationCombo);

        JButton btnClear = new JButton();
        btnClear.setText(messages.getString("prefs.transcoder.cache.clear"));
        btnClear.setMnemonic(messages.getMnemonic("prefs.transcoder.cache.clear"));
        btnClear.setIcon(messages.getIcon("prefs.transcoder.cache.clear"));
        btnClear.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Acts on the cache right away and leaves the dirty flag untouched, so it does not
                // wait for save.
                TranscoderDataCache.getInstance().clearCache();
                LOG.info("Cleared transcoder cache.");
            }
        });

        JLabel lblExplanation = new JLabel(messages.getString("prefs.transcoder.cache.hint"));

        JPanel pnlNorth = new JPanel(new GridBagLayout());
        pnlNorth.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
                BorderFactory.createTitledBorder(" " + messages.getString("prefs.transcoder.cache.name") + " ")));
        pnlNorth.add(lblDuration, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 10, 10, 10), 0, 0));
        pnlNorth.add(durationCombo, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 0, 10, 10), 0, 0));
        pnlNorth.add(btnClear, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 10), 0, 0));
        pnlNorth.add(lblExplanation, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 10), 0, 0));
        // This empty filler in column 2 has weightx 1.0 and spans all three rows, so it takes the
        // spare width and keeps the controls left-aligned at their preferred size.
        pnlNorth.add(new JPanel(), new GridBagConstraints(2, 0, 1, 3, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        add(pnlNorth, BorderLayout.NORTH);
        // The empty centre panel takes the remaining height, so the titled box stays at the top.
        add(new JPanel(), BorderLayout.CENTER);
    }

    @Override
    public boolean isDirty()
    {
        return changed;
    }

    @Override
    public void load()
    {
        ValidityPeriod currentPeriod = TranscoderDataCache.getInstance().getValidityPeriod();
        // Selecting an item fires the combo's action listener, which sets the flag, so the reset
        // on the next line must come after this call.
        durationCombo.setSelectedItem(currentPeriod);
        changed = false;
    }

    @Override
    public void setDirty(boolean dirty)
    {
        changed = dirty;
    }

    /**
     * Accepts only events from the combo and marks dirty without comparing against the current
     * period, so choosing the period already shown also counts as a change.
     */
    @Override
    public void stateChanged(ChangeEvent event)
    {
        if (event.getSource().equals(durationCombo))
        {
            setDirty(true);
        }
    }

    @Override
    public void save()
    {
        ValidityPeriod ageLimit = getSelectedDuration();
        // Only the period's label string is stored here; the ValidityPeriod itself is not passed
        // to the cache.
        UswPreferences.getInstance().setTranscoderCache(ageLimit.getLabel());
        changed = false;
    }
}
