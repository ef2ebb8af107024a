/*
 * Builds a modal, fixed-size dialog with four tabs: a product panel with logo and build data, a
 * table of libraries and their licenses, a table of loaded plugins, and a table of satellites with
 * service counts. The constructor only sets the owner, modality and resizability. initLayout must
 * be called afterwards to create the tabs. Each tab reads its data once, when it is built, from
 * BuildInfo, PluginController or SatController. All panels share the static strings bundle, and
 * refresh hides the dialog rather than rebuilding it.
 */
package de.zalbenex.usw800.gui.dialog;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.Refreshable;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.common.buildinfo.BuildInfo;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.control.Channel;
import de.zalbenex.usw800.util.widgets.ColorTheme;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SortOrder;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class AboutDialog extends JDialog implements Refreshable {

    /**
     * Lays out the product tab on a GridBagLayout. The logo spans columns 0-1 and rows 0-9 on the
     * left, and the texts stack in columns 2-3 at rows 0, 3, 4, 5, 6 and 7. Rows 1-2 hold nothing,
     * so the visible gaps come from the top insets, not from the skipped rows.
     */
    private static class AboutPanel extends JPanel {
        public AboutPanel() {
            super(new GridBagLayout());

            Icon icon = strings.getIcon("about.about.logo");
            add(new JLabel(icon),
                    new GridBagConstraints(0, 0, 2, 10, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 15, 0, 20), 0, 0));

            JLabel text1;
            // Picks the headline key by the current application type: UFOMINI and UFONANO have
            // their own keys, and any other type falls back to the generic text.
            switch (ApplicationType.getCurrent()) {
            case UFOMINI:
                text1 = new JLabel(strings.getString("about.about.mini.text1"));
                break;
            case UFONANO:
                text1 = new JLabel(strings.getString("about.about.nano.text1"));
                break;
            default:
                text1 = new JLabel(strings.getString("about.about.text1"));
            }
            Font boldFont = text1.getFont();
            // The headline keeps the label's default font family but becomes bold and six points
            // larger, e.g. a 12-point default becomes 18-point bold.
            text1.setFont(new Font(boldFont.getName(), Font.BOLD, boldFont.getSize() + 6));
            add(text1, new GridBagConstraints(2, 0, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 10), 0, 0));

            add(new JLabel(strings.getString("about.about.text2")),
                    new GridBagConstraints(2, 3, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 0, 0, 10), 0, 0));
            add(new JLabel(strings.getString("about.about.text3")),
                    new GridBagConstraints(2, 4, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 10), 0, 0));
            add(new JLabel(strings.getString("about.about.text4")),
                    new GridBagConstraints(2, 5, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(18, 0, 0, 10), 0, 0));

            // The medium date style follows the default locale, while the zone is fixed to UTC so
            // a given build timestamp shows the same calendar day on every machine. A missing
            // build date shows as three dashes.
            DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = (BuildInfo.getInstance().getBuildDate() == null) ? "---" : format.format(BuildInfo.getInstance().getBuildDate());

            // The version label takes column 2 only (gridwidth 1, no weight), leaving column 3 of
            // the same row free for the grey software number.
            add(new JLabel(strings.getString("about.about.text5") + " " + BuildInfo.getInstance().getBuildVersion().getGuiString(null) + " (" + date + ")"),
                    new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 0, 0, 10), 0, 0));

            JLabel buildNumber = new JLabel(BuildInfo.getInstance().getSoftwareNumber().getGuiString(null) + " ("
                    + BuildInfo.getInstance().getSoftwareRelease().getGuiString(null) + ")");
            buildNumber.setFont(buildNumber.getFont().deriveFont(Font.ITALIC));
            buildNumber.setForeground(Color.GRAY);
            // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so this label is the last cell
            // of row 6.
            add(buildNumber, new GridBagConstraints(3, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 0, 0, 10), 0, 0));

            add(new JLabel("[Build: " + BuildInfo.getInstance().getBuildNumber() + "]"),
                    new GridBagConstraints(2, 7, 2, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 0, 10), 0, 0));

            // An empty filler with weighty 1 at row 12 takes all spare vertical space, which
            // pushes the texts to the top of the tab.
            add(new JPanel(), new GridBagConstraints(2, 12, 2, 8, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * License tab: two header lines, a read-only table of libraries and licenses, then two footer
     * lines, all stacked in one GridBagLayout column.
     */
    private static class LicensePanel extends JPanel {
        private SortableTableModel licenseModel;

        /**
         * Creates a fresh two-column model and fills it with fixed library/license pairs. It must
         * run before the table is created, because the constructor hands licenseModel to the
         * JXTable.
         */
        private final void populateLicenses() {
            licenseModel = new SortableTableModel() {
                @Override
                public Class<?> getColumnClass(int col) {
                    // Every column reports String, so rendering and sorting treat all cells as
                    // text.
                    return String.class;
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            // Only the column headers come from the localized bundle; the row values are the same
            // in every language.
            licenseModel.addColumn(strings.getString("about.license.table.library"));
            licenseModel.addColumn(strings.getString("about.license.table.license"));

            // Rows appear on screen by the ascending sort set in the constructor, not in the order
            // they are added here.
            licenseModel.addRow(new String[] { "AOP Alliance", "Public Domain" });
            licenseModel.addRow(new String[] { "Apache Avalon", "Apache Software License 1.1" });
            licenseModel.addRow(new String[] { "Apache Batik", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache Commons Lang", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache FOP", "Apache Software License 1.1" });
            licenseModel.addRow(new String[] { "Apache Log4J", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache POI", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache POI-OOXML", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache POI-OOXML-Schemas", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Apache POI-Scratchpad", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "BlowfishJ", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "ESAPI", "BSD License" });
            licenseModel.addRow(new String[] { "FindbugsAnnotations", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Guava", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "JFreeChart", "LGPL" });
            licenseModel.addRow(new String[] { "JGoodies-Binding", "BSD License" });
            licenseModel.addRow(new String[] { "JGoodies-Common", "BSD License" });
            licenseModel.addRow(new String[] { "JGoodies-Common", "BSD License" });
            licenseModel.addRow(new String[] { "JGoodies-Forms", "BSD License" });
            licenseModel.addRow(new String[] { "JGoodies-Looks", "BSD License" });
            licenseModel.addRow(new String[] { "jsr-305", "New BSD License" });
            licenseModel.addRow(new String[] { "Javax Inject", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "JConfig", "BSD License" });
            licenseModel.addRow(new String[] { "JmDNS", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Kunststoff Look&Feel", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Nrjavaserial (Fork of the RXTX library )", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "SureLogic Promise Annotations", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Protobuf", "New BSD License" });
            licenseModel.addRow(new String[] { "SLF4J-API", "MIT License" });
            licenseModel.addRow(new String[] { "SLF4J-LOG4J12", "MIT License" });
            licenseModel.addRow(new String[] { "Spring-Aop", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Beans", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Context", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Core", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Expression", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Oxm", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Integration", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Messaging", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Retry", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Spring-Tx", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Swingx-Action", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Autocomplete", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Common", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Core", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Graphics", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Painters", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Swingx-Plaf", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "jna", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "jna-platform", "LGPL 2.1" });
            licenseModel.addRow(new String[] { "Timing Framework - Swing", "Apache License 2.0" });
            licenseModel.addRow(new String[] { "Timing Framework - Core", "Apache License 2.0" });
        }

        public LicensePanel() {
            setLayout(new GridBagLayout());
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

            populateLicenses();
            JXTable libraryTable = new JXTable(licenseModel);
            libraryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Column reordering is disabled, which keeps the library name at column index 0, the
            // column the sort below refers to.
            libraryTable.getTableHeader().setReorderingAllowed(false);
            libraryTable.setAutoCreateRowSorter(true);
            // Sorts the view by column 0, the library name, ascending.
            libraryTable.setSortOrder(0, SortOrder.ASCENDING);

            Highlighter rowHighlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
            libraryTable.setHighlighters(rowHighlighter);

            JScrollPane libraryScroller = new JScrollPane(libraryTable);
            // The viewport takes the table's background, so the empty area below the last row
            // matches the table instead of showing another color.
            libraryScroller.getViewport().setBackground(libraryTable.getBackground());
            // Keeping the vertical scroll bar always visible means the table's width does not
            // change when the rows outgrow the visible height.
            libraryScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            // All five rows share weight 1 in both directions and fill horizontally only. Extra
            // height is therefore split evenly between the rows, and the table itself does not
            // stretch taller.
            add(new JLabel(strings.getString("about.license.header1")), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 5, 5));

            add(new JLabel(strings.getString("about.license.header2")), new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 5, 5));

            add(libraryScroller, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 5, 5));

            add(new JLabel(strings.getString("about.license.text1")), new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 5, 5));

            add(new JLabel(strings.getString("about.license.text2")), new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 5, 5));
        }
    }

    /**
     * Plugin tab: one read-only table with a row for each unit from PluginController, showing its
     * label, localized target type and alias, sorted by the first column.
     */
    private static class PluginsPanel extends JPanel {
        private SortableTableModel pluginModel;
        /**
         * Localized headers. Their count also sets the width of each row in populatePlugins and
         * the number of columns sized in the constructor.
         */
        private final String[] columnNames = {strings.getString("about.plugins.name"),
                strings.getString("about.plugins.type"), strings.getString("about.plugins.version") };
        private final JXTable pluginTable;

        public PluginsPanel() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            // The model must be filled first, because the JXTable below is created on pluginModel.
            populatePlugins();
            pluginTable = new JXTable(pluginModel);
            pluginTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            pluginTable.getTableHeader().setReorderingAllowed(false);
            pluginTable.setAutoCreateRowSorter(true);

            Highlighter rowHighlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
            pluginTable.setHighlighters(rowHighlighter);

            JScrollPane pluginScroller = new JScrollPane(pluginTable);
            pluginScroller.getViewport().setBackground(pluginTable.getBackground());
            pluginScroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), pluginScroller.getBorder()));
            pluginScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            add(pluginScroller);

            // Each column gets at least 80 and preferably 125 pixels. The loop bound comes from
            // columnNames, so it always matches the model's column count.
            TableColumnModel tcm = pluginTable.getColumnModel();
            for (int i = 0; i < columnNames.length; i++) {
                tcm.getColumn(i).setMinWidth(80);
                tcm.getColumn(i).setPreferredWidth(125);
            }
            // Sorts the model by column 0, the plugin label.
            pluginModel.sortByColumn(0, true);
        }

        private void populatePlugins() {
            pluginModel = new SortableTableModel() {
                @Override
                public Class<?> getColumnClass(int col) {
                    return String.class;
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            // Copying the units into a list fixes the row count used to size pluginArray. Each
            // unit then fills row i in iteration order, and the target type is rendered for the
            // default locale.
            List<Channel> plugins = new ArrayList<>(PluginController.getInstance().getUnits());
            Iterator<Channel> pluginsIterator = plugins.iterator();
            Object[][] pluginArray = new Object[plugins.size()][columnNames.length];
            int i = 0;
            while (pluginsIterator.hasNext()) {
                Channel currentPlugin = pluginsIterator.next();
                Object[] objArray = new Object[columnNames.length];
                objArray[0] = currentPlugin.getLabel();
                objArray[1] = currentPlugin.getTargetType().getGuiString(getDefaultLocale());
                objArray[2] = currentPlugin.getAlias();
                pluginArray[i++] = objArray;
            }
            // setDataVector replaces all rows and headers in one step. With no units, the table is
            // empty but still has its three columns.
            pluginModel.setDataVector(pluginArray, columnNames);
        }
    }

    /**
     * Satellite tab: satellites that share a display name are merged into one row showing the
     * name, the position and an "analog / digital" service count.
     */
    private static class SatellitesPanel extends JPanel {
        private SortableTableModel satelliteModel;
        private final String[] columnNames = {strings.getString("about.satellites.name"),
                strings.getString("about.satellites.position"), strings.getString("about.satellites.digital") };
        private final JXTable satelliteTable;

        /**
         * Per-row accumulator: the plain name for column 0 and the two counters shown in column 2.
         */
        private static class SatelliteEntry {
            public String name;
            public int analogCount;
            public int digitalCount;
        }

        public SatellitesPanel() {
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            populateSatellites();
            satelliteTable = new JXTable(satelliteModel);
            satelliteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            satelliteTable.getTableHeader().setReorderingAllowed(false);
            Highlighter rowHighlighter = HighlighterFactory.createAlternateStriping(ColorTheme.backgroundColor(), ColorTheme.highlightTextColor());
            satelliteTable.setHighlighters(rowHighlighter);

            JScrollPane satelliteScroller = new JScrollPane(satelliteTable);
            satelliteScroller.getViewport().setBackground(satelliteTable.getBackground());
            satelliteScroller.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), satelliteScroller.getBorder()));
            satelliteScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            add(satelliteScroller);
            // Sorting is enabled once the scroller is in place, and the model is then sorted by
            // column 0, the satellite name.
            satelliteTable.setAutoCreateRowSorter(true);

            satelliteModel.sortByColumn(0, true);
        }

        private void populateSatellites() {
            satelliteModel = new SortableTableModel() {
                @Override
                public Class<?> getColumnClass(int col) {
                    return String.class;
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }
            };
            Iterator<Satellite> satellites = SatController.getInstance().getSatellites().iterator();
            // The map is keyed by display name, so several Satellite objects with the same display
            // name add up into one entry. That entry keeps the plain name of the first one seen.
            Map<String, SatelliteEntry> satelliteMap = new HashMap<>();
            while (satellites.hasNext()) {
                Satellite currentSatellite = satellites.next();
                String distinctName = currentSatellite.getDisplayName();
                SatelliteEntry entry = satelliteMap.get(distinctName);
                if (entry == null) {
                    entry = new SatelliteEntry();
                    entry.name = currentSatellite.getName();
                    satelliteMap.put(distinctName, entry);
                }

                // Each transponder group adds the size of its service list, e.g. two groups with
                // 40 and 12 services give a digital count of 52.
                for (ServiceGroup serviceGroup : currentSatellite.getTransponders()) {
                    // The satellite registry holds digital services only (see
                    // SatController.getSatellitesByType), so analogCount stays 0.
                    entry.digitalCount += serviceGroup.getServices().getAllServices().size();
                }
            }
            // HashMap iteration order is unspecified, so rows are built in no particular order;
            // the on-screen order comes from the sort in the constructor.
            Iterator<String> keysIterator = satelliteMap.keySet().iterator();
            Object[][] satelliteArray = new Object[satelliteMap.size()][columnNames.length];
            int i = 0;
            while (keysIterator.hasNext()) {
                String currentKey = keysIterator.next();
                SatelliteEntry satelliteEntry = satelliteMap.get(currentKey);
                // the key is "<name> (<position>)", cut out the position
                String position = currentKey.substring(satelliteEntry.name.length() + 2, currentKey.length() - 1);
                Object[] objArray = new Object[columnNames.length];
                objArray[0] = satelliteEntry.name;
                objArray[1] = position;
                // Column 2 reads "analog / digital", e.g. "0 / 52". Because it is text, it sorts
                // lexically, not numerically.
                objArray[2] = Integer.toString(satelliteEntry.analogCount) + " / " + Integer.toString(satelliteEntry.digitalCount);
                satelliteArray[i++] = objArray;
            }
            satelliteModel.setDataVector(satelliteArray, columnNames);
        }
    }

    /**
     * The bundle name is the base name with the current language appended. It is resolved once,
     * when the class loads, so later language changes are not picked up by this class.
     */
    private static final LocalizedResources strings = LocalizedResources.getInstance("resource.i18n.about" + LanguagePrefs.getInstance().getLanguage());

    /**
     * Creates a modal dialog owned by the main frame, with an empty title. Nothing is laid out
     * until initLayout runs.
     */
    public AboutDialog() {
        super(USW800Frame.getInstance(), "", true);
        setResizable(false);
    }

    /**
     * Builds the content: a tabbed pane with the four panels above a centered OK button. The
     * panels read their data here, so the plugin and satellite tables show the state at the time
     * of this call.
     */
    public void initLayout() {
        setTitle(strings.getString("about.dialog.title"));

        JButton okButton = new JButton(strings.getString("about.about.ok"));
        okButton.setIcon(strings.getIcon("about.about.ok"));
        // OK only hides the dialog without disposing it, so the same content can be shown again.
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });

        JPanel okPanel = new JPanel(new FlowLayout());
        okPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        okPanel.add(okButton);

        JTabbedPane aboutTabs = new JTabbedPane();
        aboutTabs.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        aboutTabs.add(strings.getString("about.about.title"), new AboutPanel());
        aboutTabs.add(strings.getString("about.license.title"), new LicensePanel());
        aboutTabs.add(strings.getString("about.plugins.title"), new PluginsPanel());
        aboutTabs.add(strings.getString("about.satellites.title"), new SatellitesPanel());

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(aboutTabs, BorderLayout.CENTER);
        contentPanel.add(okPanel, BorderLayout.SOUTH);
        getContentPane().add(contentPanel);

        // Makes Enter trigger the OK button.
        getRootPane().setDefaultButton(okButton);

        // pack sizes the fixed-size dialog to the panels' preferred sizes, which must happen
        // before it is centered over the owner frame.
        this.pack();
        setLocationRelativeTo(getOwner());
    }

    @Override
    public void refresh() {
        this.setVisible(false);
    }
}
