/*
 * Runs a wildcard search for services across satellites and shows the matches in a dialog.
 * Pressing Enter or the search button hands performSearch to the application dispatcher.
 * performSearch stores a compiled pattern in static fields, walks each satellite's transponder
 * groups and their services, and collects matching satellite/service pairs in two parallel lists.
 * It then gives these lists to SearchResultTableModel on the Swing thread. showDialog resets the
 * options and centres the dialog. The select and cancel actions set selectionMade, and the
 * getSelected methods return a row only when that flag is set.
 */
package de.zalbenex.usw800.gui.channelunit;

import de.zalbenex.common.swing.base.BusyCursor;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.table.SortableTableModel;
import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.application.USW800Frame;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.PatternMatcher;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.channel.Satellite;
import de.zalbenex.usw800.common.channel.ServiceGroup;
import de.zalbenex.usw800.common.channel.UswService;
import de.zalbenex.usw800.constants.SatelliteOptions.ServiceCategory;
import de.zalbenex.usw800.constants.SatelliteOptions.SignalType;
import de.zalbenex.usw800.gui.channelunit2.SearchDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Search dialog controller.
 */
public class SearchController {

    private static final Logger LOGGER = Logger.getLogger(SearchController.class);

    private static final LocalizedResources resources = LocalizedResources.getInstance("resource.i18n.channelunit" + LanguagePrefs.getInstance().getLanguage());
    private static final String[] COLUMN_NAMES = { resources.getString("search.table.satellite"),
                                                   resources.getString("search.table.bouquet"),
                                                   resources.getString("search.table.name"),
                                                   resources.getString("search.table.type"),
                                                   resources.getString("search.table.freq_pol") };

    private SearchResultTableModel resultModel = new SearchResultTableModel();
    private SearchDialog searchDialog = new SearchDialog(resultModel);

    private KeyListener enterKeyListener;
    private ActionListener searchButtonListener;
    private ListSelectionListener selectionListener;
    private MouseListener doubleClickListener;
    private ActionListener enterAction;
    private ActionListener selectAction;
    private ActionListener cancelAction;
    private boolean selectionMade;

    /**
     * Row i of the table describes element i of satellites, services and groups, so all three
     * lists must stay aligned by index. Sorting changes only the view order, and rowMapping
     * translates it back.
     */
    public static class SearchResultTableModel extends SortableTableModel implements TableModel {

        private final List<Satellite> satellites = new ArrayList<Satellite>();
        private final List<UswService> services = new ArrayList<UswService>();
        private final List<ServiceGroup> groups = new ArrayList<ServiceGroup>();

        /**
         * Column indices follow COLUMN_NAMES: 0 satellite, 1 bouquet, 2 name, 3 type, 4
         * frequency/polarisation.
         */
        public static int getNameColumn() {
            return 2;
        }

        public static int getBouquetColumn() {
            return 1;
        }

        @Override
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        @Override
        public String getColumnName(int column) {
            return (column >= 0 && column < COLUMN_NAMES.length) ? COLUMN_NAMES[column] : null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }

        public Satellite getBouquetAt(int row) {
            // rowMapping, inherited from SortableTableModel, turns a sorted view row into an index
            // in the backing lists. When it is null, or the row is past its length, the row is
            // used directly.
            int rr = rowMapping != null && row < rowMapping.length ? rowMapping[row].getIndex() : row;
            return satellites.get(rr);
        }

        public UswService getServiceAt(int row) {
            int rr = rowMapping != null && row < rowMapping.length ? rowMapping[row].getIndex() : row;
            return services.get(rr);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Here row indexes the backing list directly, without rowMapping. Matching uses the
         * pattern from the last performSearch with ignoreCase false.
         */
        public boolean matchesServiceName(final int row) {
            return SearchController.matches(services.get(row).getName(), false);
        }

        public boolean matchesFrequency(final int row) {
            return SearchController.matches(groups.get(row).getDisplayName(), false);
        }

        /**
         * The two lists must be paired element by element, and the loop stops at the shorter one.
         * For each pair, the first transponder group of the satellite that contains the service
         * becomes that row's group.
         */
        public void setResults(List<Satellite> satellites, List<UswService> services) {
            this.satellites.clear();
            this.satellites.addAll(satellites);
            this.services.clear();
            this.services.addAll(services);
            groups.clear();
            String[][] dataRows = new String[satellites.size()][getColumnCount()];

            int row = 0;
            Iterator<Satellite> satIt = satellites.iterator();
            Iterator<UswService> serIt = services.iterator();
            while (satIt.hasNext() && serIt.hasNext()) {
                Satellite sat = satIt.next();
                ServiceGroup grp = null;
                UswService ser = serIt.next();
                for (ServiceGroup s : sat.getTransponders()) {
                    grp = s.findService(ser);
                    if (grp != null) {
                        break;
                    }
                }
                // A null group is still added so that groups stays index-aligned with services.
                groups.add(grp);
                ServiceCategory cat = ser.getMediaType();
                String mediaName = "";
                if (ServiceCategory.TV.equals(cat)) {
                    mediaName = resources.getString("search.tv");
                } else if (ServiceCategory.Radio.equals(cat)) {
                    mediaName = resources.getString("search.radio");
                }
                dataRows[row] = new String[getColumnCount()];
                dataRows[row][0] = sat.getDisplayName();
                dataRows[row][1] = ser.getProvider();
                dataRows[row][2] = ser.getName();
                // Without a group, only columns 0 to 2 are filled, and columns 3 and 4 stay null.
                if (grp != null) {
                    // Group index 0 or 1 gives "DVB-S", and index 2 gives "DVB-S2".
                    String pol = (grp.getIndex() < 2) ? "DVB-S" : "DVB-S" + grp.getIndex();
                    // The provider name written into column 1 above is replaced by the group's
                    // most common name whenever a group was found.
                    dataRows[row][1] = grp.getMostCommonName();
                    dataRows[row][3] = mediaName + " / " + pol;
                    dataRows[row][4] = grp.getType().formatMhz((Locale) null) + " MHz / " + grp.getSource().getGuiString(null);
                }
                row++;
            }

            // This replaces the whole table content and then sorts by the satellite column, so row
            // order differs from list order and later lookups go through rowMapping.
            setDataVector(dataRows, COLUMN_NAMES);
            sortByColumn(0, true);
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Cells are read-only.
        }

        /**
         * Passing null data together with the column names empties the table but keeps its header.
         */
        public void clearResults() {
            satellites.clear();
            services.clear();
            setDataVector((Object[][]) null, COLUMN_NAMES);
            sortByColumn(0, true);
        }
    }


    // -------------------------------------------------------------------------
    // Pattern of the last search, also used by the result table model.
    // -------------------------------------------------------------------------

    private static Pattern namePattern;
    /**
     * matcher and namePattern are static, so every instance and the table model share the pattern
     * of the most recent performSearch.
     */
    private static PatternMatcher matcher;

    /**
     * Both fields stay null until performSearch first runs, so this must not be called before a
     * search.
     */
    private static boolean matches(String text, boolean ignoreCase) {
        return matcher.matches(namePattern, text, ignoreCase);
    }

    // -------------------------------------------------------------------------

    public SearchController() {
        // Every listener is attached to the dialog here, once per controller.
        initListeners();
    }

    // -------------------------------------------------------------------------

    private void initListeners() {

        // Listen for ENTER in the editable combo box of the search field.
        // This triggers the same action as the search button.

        enterKeyListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // The Enter key is turned into an ActionEvent with an empty command for
                    // enterAction. enterAction is assigned further down, but it is read only on a
                    // key press, after initListeners has finished.
                    enterAction.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "", e.getWhen(), e.getModifiers()));
                }
            }
        };
        Component editor = searchDialog.getSearchField().getEditor().getEditorComponent();
        editor.addKeyListener(enterKeyListener);

        // Listen for radio button and checkbox changes. The combo box
        // itself is an editable text field, and has been covered by
        // a keylistener.

        searchButtonListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Each option change re-checks which buttons may be enabled.
                updateButtons();
            }
        };
        searchDialog.getDigitalRadio().addActionListener(searchButtonListener);
        searchDialog.getProgramsBox().addActionListener(searchButtonListener);
        searchDialog.getBouquetsBox().addActionListener(searchButtonListener);
        searchDialog.getTvBox().addActionListener(searchButtonListener);
        searchDialog.getRadioBox().addActionListener(searchButtonListener);

        // Activate/deactivate 'Select' button.

        selectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        };
        searchDialog.getResultTable().getSelectionModel().addListSelectionListener(selectionListener);

        // We close (and select) the search dialog on double click.

        doubleClickListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click (click count above 1) with the left button counts, and it
                // behaves like the Apply button.
                if (e.getClickCount() > 1 && e.getButton() == MouseEvent.BUTTON1) {
                    selectAction.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "", e.getWhen(), e.getModifiers()));
                }
            }
        };
        searchDialog.getResultTable().addMouseListener(doubleClickListener);

        // Start search from ENTER event. Scheduled via application.

        enterAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable requestSearch = new Runnable() {
                    @Override
                    public void run() {
                        performSearch();
                    }
                };
                // The search is handed to the application dispatcher instead of running inside the
                // button handler. Its UI changes go back through SwingDispatcher.
                USW800Application.getInstance().dispatch(requestSearch);
            }
        };
        searchDialog.getSearchButton().addActionListener(enterAction);

        // Accept the selection and hide the dialog.

        selectAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Setting the flag before hiding lets the caller read the chosen row with
                // getSelectedBouquet or getSelectedService.
                selectionMade = true;
                showDialog(false, null, null, null);
            }
        };
        searchDialog.getApplyButton().addActionListener(selectAction);

        // Undo selection when hiding dialog.

        cancelAction = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel clears the flag, so both getters return null even if a row is still
                // selected.
                selectionMade = false;
                showDialog(false, null, null, null);
            }
        };
        searchDialog.getCancelButton().addActionListener(cancelAction);
    }

    // -------------------------------------------------------------------------

    public final void performSearch() {

        // Reset search window

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                BusyCursor.showBusy(USW800Frame.getInstance().getRootPane());
                searchDialog.setStatusText(resources.getString("search.progress"));
                resultModel.clearResults();
                updateButtons();
                if (searchDialog.getSearchField().getSelectedItem() != null) {
                    String comboText = searchDialog.getSearchField().getSelectedItem().toString();
                    if (comboText.length() > 0) {
                        // Non-empty search text is passed to promoteItem on the combo box.
                        searchDialog.getSearchField().promoteItem(comboText);
                    }
                }
            }
        });

        // Bouquet and service names are searched with the wildcards '?'
        // and '*'. If the text contains no '*', one is added at the start
        // and at the end unless the text starts or ends with '?'.

        StringBuilder textToSearch = new StringBuilder();
        // With no selected item, the search text is "*", which matches every name.
        if (searchDialog.getSearchField().getSelectedItem() == null) {
            textToSearch.append('*');
        } else {
            textToSearch.append(searchDialog.getSearchField().getSelectedItem().toString());
        }
        // Examples: "news" becomes "*news*", "?ews" becomes "?ews*", "a?" becomes "*a?", and "ne*"
        // stays as it is because it already has a '*'.
        if (textToSearch.length() < 1) {
            textToSearch.append('*');
        } else if (textToSearch.indexOf("*") < 0) {
            if (textToSearch.charAt(0) != '?') {
                textToSearch.insert(0, '*');
            }
            if (textToSearch.charAt(textToSearch.length() - 1) != '?') {
                textToSearch.append('*');
            }
        }

        boolean caseSensitive = searchDialog.isCaseSensitive();
        final Object sat = searchDialog.getSatelliteSelection();
        final boolean isDigital = searchDialog.getDigitalRadio().isSelected();
        final boolean allPrograms = searchDialog.getProgramsBox().isSelected();
        final boolean allBouquets = searchDialog.getBouquetsBox().isSelected();
        final boolean allTv = searchDialog.getTvBox().isSelected();
        final boolean allRadio = searchDialog.getRadioBox().isSelected();

        // A fresh matcher and pattern replace the static ones. The table model's matches methods
        // use them after this point.
        matcher = new PatternMatcher();
        namePattern = matcher.compile(textToSearch.toString(), caseSensitive);
        List<SignalType> signals = new ArrayList<SignalType>(1);
        if (isDigital) {
            signals.add(SignalType.Digital);
        }

        Collection<Satellite> list;
        // A selected Satellite limits the search to that satellite. Any other selection searches
        // all satellites, copied into a TreeSet and so ordered by Satellite's natural ordering.
        if (sat instanceof Satellite) {
            list = new ArrayList<Satellite>(1);
            list.add((Satellite) sat);
        } else {
            list = new TreeSet<Satellite>(SatController.getInstance().getSatellites());
        }

        // Collect all services of the selected media types whose program
        // or bouquet name matches the search text.

        final List<Satellite> matchedBouquets = new ArrayList<Satellite>();
        final List<UswService> matchedServices = new ArrayList<UswService>();
        String name;
        for (Satellite satMatch : list) {
            Collection<ServiceGroup> grps = satMatch.getTransponders();
            for (ServiceGroup group : grps) {
                // The bouquet option matches this group name, not the service's provider.
                String freq = group.getMostCommonName();
                for (UswService service : group.getServices().getAllServices()) {
                    // A service must be of a checked media type. TV and radio are the only
                    // categories tested, so other categories never match.
                    boolean matchesOnMediaType = ((allTv && ServiceCategory.TV.equals(service.getMediaType())) ||
                                                  (allRadio && ServiceCategory.Radio.equals(service.getMediaType())));
                    if (matchesOnMediaType) {
                        name = service.getName();
                        // A service is kept when its name matches with programs checked, or its
                        // group name matches with bouquets checked. Each hit adds one satellite
                        // and one service, which keeps the two lists paired. A satellite therefore
                        // repeats once per matching service.
                        if ((allPrograms && (name != null && SearchController.matches(name, caseSensitive))) || (allBouquets && (freq != null && SearchController.matches(freq, caseSensitive)))) {
                            matchedBouquets.add(satMatch);
                            matchedServices.add(service);
                        }
                    }
                }
            }
        }
        LOGGER.debug("SearchProgramBouquetController.performSearch(...): Found " + matchedBouquets.size() + " matches for: " + textToSearch);

        // Show the results.

        SwingDispatcher.invokeLater(new Runnable() {
            @Override
            public void run() {
                resultModel.setResults(matchedBouquets, matchedServices);
                searchDialog.enableRowSorter();
                if (matchedBouquets.isEmpty()) {
                    searchDialog.setStatusText(resources.getString("search.found.nothing"));
                } else if (matchedBouquets.size() == 1) {
                    searchDialog.setStatusText(resources.getString("search.found.one"));
                } else {
                    searchDialog.setStatusText(matchedBouquets.size() + " " + resources.getString("search.found.many"));
                }
                updateButtons();
                BusyCursor.hideBusy(USW800Frame.getInstance().getRootPane());
            }
        });
    }

    // -------------------------------------------------------------------------

    public final void updateButtons() {
        int row = searchDialog.getResultTable().getSelectedRow();
        // Apply is enabled only while a row is selected. getServiceAt maps the view row through
        // the sort order.
        UswService selected = (row < 0) ? null : resultModel.getServiceAt(row);
        searchDialog.getApplyButton().setEnabled(selected != null);

        boolean a = searchDialog.getBouquetsBox().isSelected();
        boolean b = searchDialog.getDigitalRadio().isSelected();
        // Bouquet search is possible only for digital. When digital is off, the box is unchecked
        // and a is set to false so the check below sees the change.
        searchDialog.getBouquetsBox().setEnabled(b);
        if (!b && a) {
            searchDialog.getBouquetsBox().setSelected(a = false);
        }

        // Search over programs or bouquets, and search over radio or TV.

        b = searchDialog.getProgramsBox().isSelected();
        boolean c = searchDialog.getTvBox().isSelected();
        boolean d = searchDialog.getRadioBox().isSelected();
        // Searching needs at least one of programs or bouquets and at least one of TV or radio.
        // For example, programs checked but TV and radio unchecked leaves the button disabled.
        searchDialog.getSearchButton().setEnabled((b || a) && (c || d));
    }

    // -------------------------------------------------------------------------

    public final void showDialog(boolean show, SignalType ct, List<ServiceCategory> cats, Component parent) {
        // Only showing resets and positions the dialog. Hiding leaves the results, the selection
        // and selectionMade unchanged.
        if (show) {

            // Digital programs are always searched. Any change of the
            // search options invalidates the results shown so far.

            boolean modified = !searchDialog.getDigitalRadio().isSelected();
            searchDialog.getDigitalRadio().setSelected(true);
            if (modified) {
                searchDialog.getBouquetsBox().setSelected(true);
            }

            // Check if we have any TV.

            boolean flag = (cats == null) || (cats.contains(ServiceCategory.TV));
            if (!flag) {
                // When TV is not offered and its box is enabled, the box is disabled and
                // unchecked. This counts as a change only if the box was checked.
                if (searchDialog.getTvBox().isEnabled()) {
                    modified = modified || searchDialog.getTvBox().isSelected();
                    searchDialog.getTvBox().setEnabled(flag);
                    searchDialog.getTvBox().setSelected(flag);
                }
            } else if (!searchDialog.getTvBox().isEnabled()) {
                modified = true;
                searchDialog.getTvBox().setEnabled(flag);
                searchDialog.getTvBox().setSelected(flag);
            }

            // Check if we have any radio.

            flag = (cats == null) || (cats.contains(ServiceCategory.Radio));
            if (!flag) {
                if (searchDialog.getRadioBox().isEnabled()) {
                    modified = modified || searchDialog.getRadioBox().isSelected();
                    searchDialog.getRadioBox().setEnabled(flag);
                    searchDialog.getRadioBox().setSelected(flag);
                }
            } else if (!searchDialog.getRadioBox().isEnabled()) {
                modified = true;
                searchDialog.getRadioBox().setEnabled(flag);
                searchDialog.getRadioBox().setSelected(flag);
            }

            // Old results could contain services of a category that is no longer allowed, so any
            // change clears them.
            if (modified) {
                resultModel.clearResults();
                searchDialog.setStatusText(" ");
            }

            // Each opening starts with no accepted selection, so the getters return null until the
            // user selects again.
            selectionMade = false;
            searchDialog.getResultTable().clearSelection();
            updateButtons();
            searchDialog.getSearchField().requestFocus();

            // Without a parent the main frame is used. Otherwise the dialog is centred on the best
            // enclosing container.
            if (parent == null) {
                parent = USW800Frame.getInstance();
            } else {
                parent = findDialogParent(parent);
            }

            // Example: a parent at screen x 100 with width 800 and a dialog 400 wide gives 100 +
            // 200 = 300. A negative result is clamped to 0 so the dialog never starts left of or
            // above the screen.
            int x = parent.getLocationOnScreen().x + (parent.getWidth() - searchDialog.getWidth()) / 2;
            if (x < 0) {
                x = 0;
            }
            int y = parent.getLocationOnScreen().y + (parent.getHeight() - searchDialog.getHeight()) / 2;
            if (y < 0) {
                y = 0;
            }
            searchDialog.setLocation(x, y);
        }
        searchDialog.setVisible(show);
    }

    // -------------------------------------------------------------------------

    /**
     * Search the best parent frame to be used for the given
     * component. Internal frames are preferred over panels.
     *
     * @param component the component needing a unique parent.
     * @return the parent component.
     */
    private Component findDialogParent(Component component) {

        // The loop walks every ancestor. The outermost JInternalFrame wins. Without one, the
        // outermost JPanel is used, and with neither the component itself is returned.
        Component result = component;
        Component parent = result.getParent();
        while (parent != null) {
            if (parent instanceof JInternalFrame) {
                result = parent;
            } else if (parent instanceof JPanel) {
                // Once an internal frame has been found, enclosing panels no longer replace it,
                // but an outer internal frame still does.
                if (!(result instanceof JInternalFrame)) {
                    result = parent;
                }
            }
            parent = parent.getParent();
        }
        return result;
    }

    // -------------------------------------------------------------------------

    public Satellite getSelectedBouquet() {
        // This returns null unless the dialog was last closed through the select action. The
        // selected view row is mapped through the sort order.
        if (!selectionMade) {
            return null;
        }
        int row = searchDialog.getResultTable().getSelectedRow();
        Satellite selected = (row < 0) ? null : resultModel.getBouquetAt(row);
        return selected;
    }

    // -------------------------------------------------------------------------

    public UswService getSelectedService() {
        // Like getSelectedBouquet, this returns null after a cancel or a new showDialog, and it
        // returns the service paired with the same row.
        if (!selectionMade) {
            return null;
        }
        int row = searchDialog.getResultTable().getSelectedRow();
        UswService selected = (row < 0) ? null : resultModel.getServiceAt(row);
        return selected;
    }
}

// -----------------------------------------------------------------------------
