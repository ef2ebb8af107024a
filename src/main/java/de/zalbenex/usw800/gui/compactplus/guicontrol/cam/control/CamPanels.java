/*
 * Builds the Swing layout for the CAM screen: a titled header holding a tabbed pane with the
 * configuration and history views, and below it a titled settings box holding the settings view.
 * CamControl owns one instance and reaches the tabbed pane to re-select tabs. It sets busy cursors
 * on the header and the settings box separately, so a menu action and a settings request each show
 * their own wait cursor.
 */
package de.zalbenex.usw800.gui.compactplus.guicontrol.cam.control;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;

import java.awt.Cursor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CamPanels {

    private static final Logger LOG = Logger.getLogger(CamPanels.class);

    /**
     * The bundle name is the cammmi base followed directly by the current language, fixed once
     * when the class loads.
     */
    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.cammmi"
            + LanguagePrefs.getInstance().getLanguage());

    public final class TabPanel extends JPanel {

        private final JPanel headerPanel;
        private final JPanel settingsPanel;

        private JTabbedPane tabs;

        /**
         * The header row of the outer layout grows with the panel, while the settings row keeps
         * its default height. Both boxes fill their cells.
         */
        private TabPanel(final JComponent configView, final JComponent historyView, final JComponent settingsView) {
            headerPanel = new JPanel();
            headerPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") },
                    new RowSpec[] { RowSpec.decode("fill:default:grow") }));
            headerPanel.setBorder(new TitledBorder(null, resources.getString("header.mmi.name"), TitledBorder.LEADING,
                    TitledBorder.TOP, null, null));

            tabs = new JTabbedPane(SwingConstants.TOP);
            headerPanel.add(tabs, "1, 1, fill, fill");

            tabs.addTab(resources.getString("tabs.config.name"), configView);
            tabs.addTab(resources.getString("tabs.history.name"), historyView);

            setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") }, new RowSpec[] {
                    RowSpec.decode("fill:default:grow"), FormSpecs.DEFAULT_ROWSPEC }));
            add(headerPanel, "1, 1, fill, fill");

            settingsPanel = new JPanel();
            settingsPanel.setLayout(new FormLayout(new ColumnSpec[] { ColumnSpec.decode("pref:grow") }, new RowSpec[] {
                    RowSpec.decode("fill:default:grow") }));
            settingsPanel.setBorder(new TitledBorder(resources.getString("header.settings.name")));
            settingsPanel.add(settingsView, "1, 1, fill, fill");

            add(settingsPanel, "1, 2, fill, fill");
        }

        /**
         * After this, getTabs returns null and setEnabled does nothing.
         */
        private void clear() {
            removeAll();

            tabs = null;
        }

        private JTabbedPane getTabs() {
            return tabs;
        }

        /**
         * Only the tabbed pane is enabled or disabled. super is not called, so the panel's own
         * enabled flag and the settings box keep their state.
         */
        @Override
        public void setEnabled(boolean enabled) {
            if (tabs != null) {
                tabs.setEnabled(enabled);
            }
        }

    }

    private final TabPanel panel;

    CamPanels(final JComponent configView, final JComponent historyView, final JComponent settingsView) {
        panel = new TabPanel(configView, historyView, settingsView);
    }

    void clearTabs() {
        panel.clear();
    }

    TabPanel getTabs() {
        return panel;
    }

    JTabbedPane getTabPane() {
        return panel.getTabs();
    }

    boolean isShowing() {
        return panel.isShowing();
    }

    /**
     * Sets the cursor on the header box only. The settings box keeps its own cursor, which
     * setSettingsCursor controls.
     */
    void setPanelCursor(final Cursor cur) {
        panel.headerPanel.setCursor(cur);
    }

    void setSettingsCursor(final Cursor cur) {
        panel.settingsPanel.setCursor(cur);
    }
}
