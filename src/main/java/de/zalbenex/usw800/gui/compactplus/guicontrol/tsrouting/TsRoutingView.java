/*
 * Builds a titled panel holding one configure button and hands the panel and button to
 * same-package code through package-private getters. The panel is created together with the view.
 * release() empties the panel and drops the reference to it.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.tsrouting;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Configuration view of ts routings.
 */
public class TsRoutingView {
    /**
     * The bundle name ends with the language from LanguagePrefs and is resolved once, when the
     * class loads.
     */
    private static final LocalizedResources resources
            = LocalizedResources.getInstance("resource.i18n.transmodulatortsrouting" + LanguagePrefs.getInstance().getLanguage());
    
    private ConfigPanel configPanel=new ConfigPanel();

    /**
     * Releases the view and related resources.
     */
    public void release() {
        // Removes the child components before dropping the reference, so the button no longer
        // belongs to the panel.
        configPanel.removeAll();
        configPanel=null;
    }

    JButton getConfigureButton() {
        return configPanel.configureButton;
    }
    
    /**
     * A non-static inner class, so constructing it requires an enclosing TsRoutingView instance.
     */
    public class ConfigPanel extends JPanel {
        private final JButton configureButton;
        
        public ConfigPanel() {
            setLayout(new BorderLayout(0, 0));
            
            TitledBorder titledBorder=new TitledBorder(resources.getString("tsrouting.dialog.title"));
            setBorder(titledBorder);
            
            JPanel configButtonPanel=new JPanel();
            configButtonPanel.setLayout(new BorderLayout());
            
            configureButton=new JButton(resources.getString("tsrouting.button.configure.label"));
            configureButton.setIcon(resources.getIcon("tsrouting.button.configure"));            
            // BorderLayout.CENTER stretches the button across the full width of its wrapper panel.
            configButtonPanel.add(configureButton, BorderLayout.CENTER);
            // The wrapper sits at the bottom edge of the titled panel.
            add(configButtonPanel, BorderLayout.SOUTH);
        }
    }

    ConfigPanel getConfigPanel() {
        return configPanel;
    }
}
