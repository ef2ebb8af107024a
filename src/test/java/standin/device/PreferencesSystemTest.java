package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Settings, Prefs, as a user does it, for the nano type whose settings file holds only the serial
 * port (as the README writes it): Auto Change on the Frequency tab switched and OK; a new LNB
 * added on the LNB tab, its band and switch cells edited, and OK; that LNB picked for a satellite on the
 * Frequency tab and OK, then its cell left and OK. After a restart all is still there.
 */
public class PreferencesSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void everyTabKeepsItsChanges() throws Exception {
        File home = home(folder.newFolder("UFONANO"), "UFONANO", "nano",
                "<category name=\"SERIAL\"><property name=\"currentPortName\" value=\"/tmp/nano-program\"/></category>");
        String first = runDriver(home, "change", 60, Session.class, "change");
        assertTrue(first, first.contains("auto change: true, LNB types: 1") && first.contains("changed"));
        String second = runDriver(home, "check", 60, Session.class, "check");
        // the new LNB Twin's low band picked in its cell, its high band cell left unchanged, its switch
        // typed; then Twin picked for the first satellite, and its cell left
        assertTrue(second, second.contains("auto change: false, LNB types: 2, Twin 9,350/10,600/11800, first satellite Twin"));
        // the switch cell left unchanged
        assertTrue(second, second.contains("switch left: 11800"));
    }

    /** A full LNB name (20 characters) takes no further character typed in front of it. */
    @Test
    public void lnbNameStaysWithinItsLength() throws Exception {
        File home = home(folder.newFolder("UFONANO"), "UFONANO", "nano",
                "<category name=\"SERIAL\"><property name=\"currentPortName\" value=\"/tmp/nano-program\"/></category>");
        String out = runDriver(home, "limit", 60, Session.class, "limit");
        assertTrue(out, out.contains("name: 12345678901234567890\n"));
    }

    /** Runs the program, opens the preferences and changes them ("change"), shows them ("check") or types a long LNB name ("limit"). */
    public static final class Session {

        private static final ResourceBundle PREFS = ResourceBundle.getBundle("resource.i18n.prefs_en");

        public static void main(String[] args) throws Exception {
            startProgram();
            open();
            JCheckBox autoChange = (JCheckBox) tab("FrequencyPrefPanel", c -> c instanceof JCheckBox
                    && PREFS.getString("prefs.frequency.diseqc.autoChange").equals(((JCheckBox) c).getText()));
            JTable lnbs = (JTable) tab("LnbSettingsPanel", c -> c instanceof JTable);
            JTable satellites = (JTable) tab("FrequencyPrefPanel", c -> c instanceof JTable);
            System.out.println("auto change: " + autoChange.isSelected() + ", LNB types: " + lnbs.getRowCount() + (lnbs.getRowCount() < 2 ? ""
                    : ", Twin " + lnbs.getValueAt(twin(lnbs), 1) + "/" + lnbs.getValueAt(twin(lnbs), 2) + "/" + lnbs.getValueAt(twin(lnbs), 3) + ", first satellite "
                    + satellites.getValueAt(0, 2)));
            if (args[0].equals("limit")) {
                JTextField name = (JTextField) tab("LnbSettingsPanel", c -> c instanceof JTextField && c.isEnabled());
                EventQueue.invokeAndWait(() -> {
                    name.setText("12345678901234567890");
                    name.setCaretPosition(0);
                    name.replaceSelection("x");
                });
                System.out.println("name: " + name.getText());
            } else if (args[0].equals("change")) {
                tab("FrequencyPrefPanel", c -> c == autoChange);
                EventQueue.invokeAndWait(autoChange::doClick);
                EventQueue.invokeAndWait(() -> button("prefs.button.ok.name").doClick());
                open();
                JTextField name = (JTextField) tab("LnbSettingsPanel", c -> c instanceof JTextField && c.isEnabled());
                JTable types = (JTable) tab("LnbSettingsPanel", c -> c instanceof JTable);
                EventQueue.invokeAndWait(() -> {
                    name.setText("Twin");
                    button("prefs.lnb.add.name").doClick();
                    pick(types, twin(types), 1, "9,350");
                    pick(types, twin(types), 2, null);
                    pick(types, twin(types), 3, "11800");
                    button("prefs.button.ok.name").doClick();
                });
                open();
                JTable picked = (JTable) tab("FrequencyPrefPanel", c -> c instanceof JTable);
                EventQueue.invokeAndWait(() -> {
                    pick(picked, 0, 2, "Twin");
                    button("prefs.button.ok.name").doClick();
                });
                open();
                tab("FrequencyPrefPanel", c -> c == picked);
                EventQueue.invokeAndWait(() -> {
                    pick(picked, 0, 2, null);
                    button("prefs.button.ok.name").doClick();
                });
                System.out.println("changed");
            } else if (lnbs.getRowCount() > 1) {
                tab("LnbSettingsPanel", c -> c == lnbs);
                EventQueue.invokeAndWait(() -> pick(lnbs, twin(lnbs), 3, null));
                System.out.println("switch left: " + lnbs.getValueAt(twin(lnbs), 3));
            }
            System.exit(0);
        }

        private static int twin(JTable lnbs) {
            for (int row = 0; ; row++) {
                if ("Twin".equals(lnbs.getValueAt(row, 0))) {
                    return row;
                }
            }
        }

        /** Edits the cell, picks the combo editor's item of that text or types it (none if null) and leaves the cell. */
        private static void pick(JTable table, int row, int column, String item) {
            table.editCellAt(row, column);
            Component editor = table.getEditorComponent();
            if (editor instanceof JTextField && item != null) {
                ((JTextField) editor).setText(item);
            } else if (editor instanceof JComboBox) {
                JComboBox<?> box = (JComboBox<?>) editor;
                for (int i = 0; item != null && i < box.getItemCount(); i++) {
                    if (item.equals(box.getItemAt(i).toString())) {
                        box.setSelectedIndex(i);
                    }
                }
            }
            // a pick ends the edit itself
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
        }

        private static void open() throws Exception {
            EventQueue.invokeAndWait(() -> menuItem("menuitem.settings.prefs.name").doClick());
            Thread.sleep(1000);
        }

        /** Selects the tab of the named panel and gives its first component that matches. */
        private static Component tab(String panel, java.util.function.Predicate<Component> match) throws Exception {
            Component[] found = new Component[1];
            EventQueue.invokeAndWait(() -> {
                for (Component c : all()) {
                    if (c instanceof JTabbedPane && c.isShowing()) {
                        JTabbedPane tabs = (JTabbedPane) c;
                        for (Component p : all()) {
                            if (p.getClass().getSimpleName().equals(panel) && SwingUtilities.isDescendingFrom(p, tabs)) {
                                for (int i = 0; i < tabs.getTabCount(); i++) {
                                    if (SwingUtilities.isDescendingFrom(p, tabs.getComponentAt(i))) {
                                        tabs.setSelectedIndex(i);
                                    }
                                }
                                List<Component> inside = new ArrayList<>();
                                collect((Container) p, inside);
                                found[0] = inside.stream().filter(match).findFirst().orElse(null);
                            }
                        }
                    }
                }
            });
            return found[0];
        }

        private static JButton button(String key) {
            String text = PREFS.getString(key);
            return (JButton) all().stream().filter(c -> c instanceof JButton && c.isShowing() && text.equals(((JButton) c).getText()))
                    .findFirst().get();
        }

        private static List<Component> all() {
            List<Component> components = new ArrayList<>();
            for (Window window : Window.getWindows()) {
                collect(window, components);
            }
            return components;
        }
    }
}
