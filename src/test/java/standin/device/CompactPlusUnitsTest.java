/*
 * Two tests each start the program in a separate JVM through launch, with a fresh home, and read
 * what it prints from out.txt. Driver is the main class of that JVM: it creates a base carrier
 * through the menus and then either edits units (mode edit) or prepares a system and writes it to
 * a DeviceStandIn on a local TCP port. It finds Swing components by walking the window trees,
 * sends synthetic mouse events and menu clicks on the event thread, and polls with awaitDialogs
 * and sleeps. Each step prints a line, and the tests assert on those lines plus, after the write,
 * on the module data the DeviceStandIn saved. Driver's steps depend on order: a unit's screen must
 * be open before its combos are picked, and close waits until the screen is gone.
 */
package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.IpBeConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamBackendConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.google.protobuf.ExtensionRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The compact-plus units as a user handles them, the program in its own JVM: added, deleted,
 * copied and pasted through the port and tree popups of a system built offline, their screens
 * opened and edited, the values kept in a file; a system built offline written to the stand-in;
 * an open screen's status following the stand-in's.
 */
public class CompactPlusUnitsTest {
    /**
     * Each run gets its own folder named after its mode; the rule deletes it after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** the units by the submenu of New that lists them, at ports 1 to 10 of a base carrier */
    static final String[][] UNITS = { { "Modulator", "UFO828" }, { "Transmodulator", "UFO834" }, { "Transmodulator", "UFO836" },
            { "Transmodulator", "UFO836MX" }, { "IP", "UFO844" }, { "Modulator", "UFO858" }, { "Transmodulator", "UFO876" },
            { "Transmodulator", "UFO876MX" }, { "Transmodulator", "UFO878" }, { "Converter", "UFZ896" } };

    @Test
    public void unitsAreAddedEditedCopiedPastedAndKeptInTheFile() throws Exception {
        // The edit mode needs no device, so its address is empty.
        String output = run("edit", "");
        for (String[] unit : UNITS) {
            // The trailing space stops a type name from matching as the prefix of a longer type
            // name such as one with an MX suffix.
            assertTrue(output, output.contains("screen " + unit[1] + " "));
        }
        // The unit put at port 10 after the first delete must have opened a screen too.
        assertTrue(output, output.contains("screen UVO830 "));
        // Port 1's combos were set to TRANSPORT_STREAM and QAM64 and must show them again when
        // reopened.
        assertTrue(output, output.contains("reopened 1: TRANSPORT_STREAM QAM64"));
        // pasted offline with no unit's check before the write failing (the UFO 828's)
        assertTrue(output, output.contains("pasted 10: TRANSPORT_STREAM QAM64") && !output.contains("NullPointerException"));
        assertTrue(output, output.contains("from file 1: TRANSPORT_STREAM QAM64"));
        // Port 2's combos are printed in screen order: index 0 got BW_7MHZ, index 1 kept QAM64,
        // and index 2 got TRANSPORT_STREAM, so the printed order follows combo position, not the
        // order of picking.
        assertTrue(output, output.contains("from file 2: BW_7MHZ QAM64 TRANSPORT_STREAM"));
    }

    @Test
    public void systemBuiltOfflineIsWrittenToTheDevice() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI0018", "", 11);
        // UNITS.length + 1 = 11 entries: entry 0 stays empty and entry i + 1 holds the product
        // number of the unit at port i + 1, so saved module data is indexed by port below.
        String[] modules = new String[UNITS.length + 1];
        modules[0] = "";
        for (int i = 0; i < UNITS.length; i++) {
            // valueOf needs the type text to be exactly an enum constant name;
            // getNumber().getText() gives its product number as text.
            modules[i + 1] = de.zalbenex.usw800.common.types.ProductNumber.ProductModel.valueOf(UNITS[i][1]).getNumber().getText();
        }
        device.state.setModules(modules);
        try {
            // startTcp(0) lets the system pick a free port and returns it; the driver gets that
            // address on the local host.
            String output = run("write", "127.0.0.1:" + device.startTcp(0));
            // written with no unit's check before the write failing (the UFO 844's)
            assertTrue(output, output.contains("system written") && !output.contains("Incompatible") && !output.contains("NullPointerException"));
            // the UFO 828's and 858's IP inputs in the frontend overview
            assertTrue(output, output.contains("overview: 2 IP rows, ") && output.contains("'239.0.0.1'") && output.contains("'RTP'"));
            // the output overview lists the outputs of the units at ports 1 to 10, the UFO 844's first in SPTS mode
            assertTrue(output, output.contains("outputs: 12, ") && output.contains("UFO844 IP SPTS") && output.contains("UFO878 DVB-C"));
            // the offline system's module firmware update dialog, its rows named by the units' types
            assertTrue(output, output.contains("update rows: Basic Module Carrier UFO828 UFO834 UFO836 UFO836MX UFO844 UFO858 UFO876 UFO876MX UFO878 UFZ896\n"));
            // Write asks which device to write to
            assertTrue(output, output.contains("opened: Choose the device"));
            // All four sets of backend extensions are registered, because the QAM, COFDM and IP
            // configurations are extensions nested in the backend configuration, which is itself
            // an extension.
            ExtensionRegistry registry = ExtensionRegistry.newInstance();
            BackendConfig.registerAllExtensions(registry);
            QamBackendConfig.registerAllExtensions(registry);
            CofdmBackendConfig.registerAllExtensions(registry);
            IpBeConfig.registerAllExtensions(registry);
            // The saved module data is read while holding device.state's monitor, so any writer
            // that synchronises on the state cannot change it meanwhile.
            synchronized (device.state) {
                // the values chosen on the screens of the UFO 828 (port 1) and UFO 834 (port 2),
                // saved by the modules
                BackendConfiguration qam = UcpConfiguration.parseFrom(DeviceState.config(device.state.savedModuleData.get(1), "backendConfiguration", 0), registry)
                        .getExtension(BackendConfiguration.backendConfiguration);
                assertEquals("QAM64", qam.getExtension(QamBackendConfiguration.qamBackendConfiguration).getQamConstellation().name());
                BackendConfiguration cofdm = UcpConfiguration.parseFrom(DeviceState.config(device.state.savedModuleData.get(2), "backendConfiguration", 0), registry)
                        .getExtension(BackendConfiguration.backendConfiguration);
                // The protobuf enum name is BW_7MHz, while the combo on the screen shows BW_7MHZ.
                assertEquals("BW_7MHz", cofdm.getExtension(CofdmBackendConfiguration.cofdmBackendConfiguration).getBandwidth().name());
                // the UFO 844's (port 5) first output switched off and sending its single-program stream
                IpBeConfig.IpBackendConfiguration ip = UcpConfiguration.parseFrom(DeviceState.config(device.state.savedModuleData.get(5), "backendConfiguration", 0), registry)
                        .getExtension(BackendConfiguration.backendConfiguration).getExtension(IpBeConfig.IpBackendConfiguration.ipBackendConfiguration);
                // Joined into one string so that one assert covers SPTS streaming, an inactive
                // MPTS and exactly one SPTS config.
                assertEquals("SPTS false 1", ip.getStreamingMode() + " " + ip.getMptsConfig().getActive() + " " + ip.getSptsConfigsCount());
            }
        } finally {
            // Stops the device even when an assertion failed.
            device.stop();
        }
    }

    /** runs the driver in its own JVM and home */
    private String run(String mode, String address) throws Exception {
        // The home folder is named after the mode, so the two tests never share one.
        File home = home(folder.newFolder(mode), "UFOCOMPACTPLUS", "compactplus", "");
        File out = new File(home, "out.txt");
        Process process = launch(home, out, List.of(), Driver.class, mode, address);
        try {
            // Polls every 200 ms for up to 170 s and stops early when the process exits or a line
            // starting with done appears; the newline keeps done inside another line from
            // matching.
            for (long end = System.currentTimeMillis() + 170000; process.isAlive() && System.currentTimeMillis() < end
                    && !output(out).contains("\ndone");) {
                Thread.sleep(200);
            }
            return output(out);
        } finally {
            // In finally, so the child JVM is killed and reaped even after a timeout; the output
            // was already read for the return.
            process.destroyForcibly().waitFor();
        }
    }

    /** Starts the program and drives it through its menus, popups and screens as a user does. */
    public static final class Driver {
        public static void main(String[] args) throws Exception {
            // address is the Session field the program uses; it is empty in edit mode.
            address = args[1];
            startProgram();
            // A base carrier is created first; the wait ends when the carrier's internal frame,
            // the one whose title lacks Position, shows.
            click(menuItem("menuitem.system.create.base.name"));
            awaitDialogs(300, () -> carrier() != null);
            // Any mode other than edit writes to the device.
            if ("edit".equals(args[0])) {
                edit();
            } else {
                writeToDevice();
            }
            System.out.println("done");
            // Exits explicitly, because the program's open windows keep the AWT threads and so the
            // JVM alive.
            System.exit(0);
        }

        private static void edit() throws Exception {
            for (int i = 0; i < UNITS.length; i++) {
                // Each unit is added through the New submenu of its slot's popup, by kind then
                // type, at port i + 1; opening and closing it prints its screen line.
                add(i + 1, UNITS[i][0] + "/" + UNITS[i][1]);
                open(i + 1);
                close();
            }
            // the UFO 828's mode and constellation, kept when its screen is opened again
            set(1, 0, "TRANSPORT_STREAM", 1, "QAM64");
            // The reopened screen's combo values are printed in order; the test expects
            // TRANSPORT_STREAM QAM64.
            System.out.println("reopened 1: " + open(1));
            close();
            set(2, 2, "TRANSPORT_STREAM", 0, "BW_7MHZ");
            // the UFZ 896 deleted through the tree's popup, a UVO 830 in its place
            popup(tree(), findRow(10), "Delete");
            // findRow(10) < 0 means the tree no longer lists a unit at port 10; the sleep that
            // follows gives the carrier view time before the next popup.
            awaitDialogs(300, () -> findRow(10) < 0);
            Thread.sleep(2000);
            add(10, "Modulator/UVO830");
            open(10);
            close();
            // a UFO 828 in its place, the first one's values copied and pasted into it
            popup(slot(10), 0, "Delete");
            awaitDialogs(300, () -> findRow(10) < 0);
            Thread.sleep(2000);
            add(10, "Modulator/UFO828");
            // Copy and Paste change nothing the tree shows, so fixed sleeps follow them instead of
            // waits.
            popup(slot(1), 0, "Copy");
            Thread.sleep(1000);
            popup(slot(10), 0, "Paste");
            Thread.sleep(3000);
            String pasted = "";
            // The screen is reopened up to five times until it shows the copied values, since the
            // paste can reach the screen late; the last values read are printed either way.
            for (int i = 0; i < 5 && !pasted.equals("TRANSPORT_STREAM QAM64"); i++) {
                pasted = open(10);
                close();
            }
            System.out.println("pasted 10: " + pasted);
            // saved to a file and opened again
            File file = new File("system.usw").getAbsoluteFile();
            // chosen is set to the file before Save As, the wait then expects the file to exist,
            // and Open later loads the same system again.
            chosen = file;
            click(menuItem("menuitem.file.saveas.name"));
            awaitDialogs(300, file::exists);
            Thread.sleep(1000);
            JTree before = tree();
            // Port 1's tree node is remembered so that the wait after Open can tell the reloaded
            // tree from the old one by object identity.
            Object shown = before.getPathForRow(findRow(1)).getLastPathComponent();
            click(menuItem("menuitem.file.open.name"));
            // Done once port 2 is listed again and port 1's node is a different object than
            // before.
            awaitDialogs(300, () -> findRow(2) >= 0 && tree().getPathForRow(findRow(1)).getLastPathComponent() != shown);
            Thread.sleep(2000);
            // Values read back from the file; the test expects the same ones as before saving.
            System.out.println("from file 1: " + open(1));
            close();
            System.out.println("from file 2: " + open(2));
            close();
        }

        private static void writeToDevice() throws Exception {
            // The units are only added here; their screens are first opened by set.
            for (int i = 0; i < UNITS.length; i++) {
                add(i + 1, UNITS[i][0] + "/" + UNITS[i][1]);
            }
            // the UFO 844's first backend switched off and to its single-program stream
            set(5, 1, "false", 2, "SPTS");
            // the output overview of the new units at ports 1 to 10, their outputs as the definitions set them
            click(menuItem("menuitem.view.outputoverview.name"));
            // overview returns a table only once it has rows, so this waits until the output
            // overview is filled.
            awaitDialogs(100, () -> overview("OutputTableModel") != null);
            // Read on the event thread, where Swing components and their models are meant to be
            // used.
            EventQueue.invokeAndWait(() -> {
                javax.swing.JTable table = overview("OutputTableModel");
                StringBuilder rows = new StringBuilder("outputs: " + (table == null ? 0 : table.getRowCount()));
                for (int row = 0; table != null && row < table.getRowCount(); row++) {
                    // Model columns 3 and 7 are printed for each row; the test expects pairs such
                    // as a unit's type followed by IP SPTS.
                    rows.append(", ").append(table.getModel().getValueAt(row, 3)).append(" ").append(table.getModel().getValueAt(row, 7));
                }
                System.out.println(rows);
                // The overview frame is closed through its default close action so that later
                // frame and table lookups do not find it.
                if (table != null) {
                    ((JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(JInternalFrame.class, table)).doDefaultCloseAction();
                }
            });
            // the module firmware update dialog of the offline system, a row per unit
            EventQueue.invokeLater(menuItem("menuitem.extras.moduleupdate.name")::doClick);
            // Waits until a showing JXTreeTable, the row tree of the update dialog, exists.
            awaitDialogs(100, () -> !showing(null, org.jdesktop.swingx.JXTreeTable.class).isEmpty());
            EventQueue.invokeAndWait(() -> {
                org.jdesktop.swingx.JXTreeTable rows = (org.jdesktop.swingx.JXTreeTable) showing(null, org.jdesktop.swingx.JXTreeTable.class).get(0);
                // expandAll so that child rows are listed as well as the top-level ones.
                rows.expandAll();
                StringBuilder names = new StringBuilder("update rows:");
                for (int row = 0; row < rows.getRowCount(); row++) {
                    names.append(" ").append(rows.getValueAt(row, 0));
                }
                System.out.println(names);
                Window dialog = javax.swing.SwingUtilities.getWindowAncestor(rows);
                // Closed by a WINDOW_CLOSING event, as the window's close button would close it.
                dialog.dispatchEvent(new java.awt.event.WindowEvent(dialog, java.awt.event.WindowEvent.WINDOW_CLOSING));
            });
            set(1, 0, "TRANSPORT_STREAM", 1, "QAM64");
            set(2, 2, "TRANSPORT_STREAM", 0, "BW_7MHZ");
            // the titles of the dialogs Write opens
            java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
                // Each dialog that opens from now on prints its title, which is how the test sees
                // Write ask for the device.
                if (e.getID() == java.awt.event.WindowEvent.WINDOW_OPENED && e.getSource() instanceof java.awt.Dialog) {
                    System.out.println("opened: " + ((java.awt.Dialog) e.getSource()).getTitle());
                }
            }, java.awt.AWTEvent.WINDOW_EVENT_MASK);
            JMenuItem write = menuItem("menuitem.system.write.name");
            click(write);
            // written is a Session field that turns true once the system has been written.
            awaitDialogs(300, () -> written);
            click(menuItem("menuitem.view.frontendoverview.name"));
            awaitDialogs(300, () -> overview("FrontendTableModel") != null);
            EventQueue.invokeAndWait(() -> {
                javax.swing.JTable table = overview("FrontendTableModel");
                int ip = 0;
                String first = "";
                // Counts the rows whose joined cells contain "IP " and keeps the first such row
                // for printing; the test expects two rows, the first showing the multicast address
                // and RTP.
                for (int row = 0; row < table.getRowCount(); row++) {
                    StringBuilder cells = new StringBuilder();
                    for (int column = 0; column < table.getModel().getColumnCount(); column++) {
                        cells.append(table.getModel().getValueAt(row, column)).append(" ");
                    }
                    // The space after IP keeps a cell from counting where IP only begins a longer
                    // word.
                    if (cells.toString().contains("IP ")) {
                        ip++;
                        first = first.isEmpty() ? cells.toString() : first;
                    }
                }
                System.out.println("overview: " + ip + " IP rows, " + first);
            });
        }

        /** the frontend or output overview's table (by its model), once it lists rows */
        private static javax.swing.JTable overview(String model) {
            for (Window w : Window.getWindows()) {
                for (Component c : w instanceof Container ? all((Container) w) : new ArrayList<Component>()) {
                    // Matched by simple class names and the model's name, and only once rows
                    // exist, so an empty overview counts as not there yet.
                    if (c.isShowing() && c.getClass().getSimpleName().equals("OverviewTable") && ((javax.swing.JTable) c).getRowCount() > 0
                            && ((javax.swing.JTable) c).getModel().getClass().getSimpleName().equals(model)) {
                        return (javax.swing.JTable) c;
                    }
                }
            }
            return null;
        }

        private static void click(JMenuItem item) throws Exception {
            // invokeAndWait runs doClick on the event thread and returns only after its action
            // listeners have run.
            EventQueue.invokeAndWait(item::doClick);
        }

        private static JFrame main() {
            for (Window w : Window.getWindows()) {
                // The main window is the showing JFrame that has a menu bar; null before it shows.
                if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getJMenuBar() != null) {
                    return (JFrame) w;
                }
            }
            return null;
        }

        /**
         * Lists all descendants depth-first, each parent before its children.
         */
        private static List<Component> all(Container container) {
            List<Component> list = new ArrayList<>();
            for (Component c : container.getComponents()) {
                list.add(c);
                if (c instanceof Container) {
                    list.addAll(all((Container) c));
                }
            }
            return list;
        }

        private static JInternalFrame frame(boolean carrier) {
            for (Component c : all(main().getLayeredPane())) {
                // A title containing Position marks a unit screen: with carrier true the first
                // showing frame without it is returned, with false the first one with it.
                if (c instanceof JInternalFrame && c.isShowing() && ((JInternalFrame) c).getTitle().contains("Position") != carrier) {
                    return (JInternalFrame) c;
                }
            }
            return null;
        }

        private static JInternalFrame carrier() {
            return frame(true);
        }

        /** the port's slot in the carrier frame */
        private static Component slot(int port) {
            List<Component> slots = new ArrayList<>();
            for (Component c : all(carrier().getContentPane())) {
                if (c.getClass().getSimpleName().equals("SlotPanel")) {
                    slots.add(c);
                }
            }
            // Takes the SlotPanel at list index port, counting in component order from 0, so ports
            // 1 to 10 never use the first panel.
            return slots.get(port);
        }

        private static JTree tree() {
            // The first JTree in the main window's content pane.
            for (Component c : all(main().getContentPane())) {
                if (c instanceof JTree) {
                    return (JTree) c;
                }
            }
            return null;
        }

        /** the tree row of the unit at the port, or -1 */
        private static int findRow(int port) {
            JTree tree = tree();
            for (int i = 0; tree != null && i < tree.getRowCount(); i++) {
                // Tree rows read like "<html>3: ..." or "<html>&nbsp;3: ..."; requiring the colon
                // right after the number keeps port 1 from matching a port 10 row.
                if (String.valueOf(tree.getPathForRow(i).getLastPathComponent()).matches("<html>(&nbsp;)?" + port + ": .*")) {
                    return i;
                }
            }
            return -1;
        }

        private static void mouse(Component target, int row, int button, int count) throws Exception {
            EventQueue.invokeAndWait(() -> {
                // A tree is hit 5 pixels inside the row's bounds, any other target 5 pixels in
                // from its top-left corner.
                int x = 5;
                int y = 5;
                if (target instanceof JTree) {
                    Rectangle bounds = ((JTree) target).getRowBounds(row);
                    x = bounds.x + 5;
                    y = bounds.y + 5;
                }
                int mask = button == 3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
                long now = System.currentTimeMillis();
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    // Press, release and click are sent in this order; for the right button press
                    // and release carry popupTrigger, since platforms differ on which of the two
                    // opens a popup.
                    target.dispatchEvent(new MouseEvent(target, id, now, mask, x, y, count, button == 3 && id != MouseEvent.MOUSE_CLICKED,
                            button == 3 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
                }
            });
        }

        private static JPopupMenu popupMenu() {
            for (Window w : Window.getWindows()) {
                for (Component c : all(w)) {
                    // The first showing popup in any window; null once the menu has closed.
                    if (c instanceof JPopupMenu && c.isShowing()) {
                        return (JPopupMenu) c;
                    }
                }
            }
            return null;
        }

        private static JMenuItem item(MenuElement menu, String path) {
            // The path is split at its first slash only: "New/Modulator/X" matches New at this
            // level and then looks for "Modulator/X" in its sub-elements.
            String[] parts = path.split("/", 2);
            for (MenuElement e : menu.getSubElements()) {
                if (e instanceof JMenuItem && ((JMenuItem) e).isVisible() && parts[0].equals(((JMenuItem) e).getText())) {
                    return parts.length == 1 ? (JMenuItem) e : item(e, parts[1]);
                }
                // A JPopupMenu element is searched with the whole path, since a menu's items sit
                // in its popup one level further down.
                JMenuItem found = e instanceof JPopupMenu ? item(e, path) : null;
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** right-clicks the slot, or the tree on the row, and picks the item of its popup */
        private static void popup(Component target, int row, String path) throws Exception {
            // right-clicked again while no popup shows (a click before the window is ready is lost)
            for (int i = 0; i < 30 && popupMenu() == null; i++) {
                // Each try right-clicks and then waits a short time for a popup to show.
                mouse(target, row, 3, 1);
                awaitDialogs(10, () -> popupMenu() != null);
            }
            // item is null when no visible entry matches the path, and the doClick below then
            // throws.
            JMenuItem item = item(popupMenu(), path);
            EventQueue.invokeAndWait(() -> {
                item.doClick();
                // Clearing the selected path closes the popup, so the next popup call finds none
                // showing and right-clicks again.
                MenuSelectionManager.defaultManager().clearSelectedPath();
            });
        }

        private static void add(int port, String path) throws Exception {
            popup(slot(port), 0, "New/" + path);
            // Adding is done once the tree lists a unit at that port.
            awaitDialogs(300, () -> findRow(port) >= 0);
        }

        /** opens the unit's screen from the tree; answers its values once they show */
        private static String open(int port) throws Exception {
            // A double left-click on the port's tree row opens its screen.
            mouse(tree(), findRow(port), 1, 2);
            awaitDialogs(300, () -> frame(false) != null);
            // A fixed sleep lets the screen fill its combos after the frame has shown.
            Thread.sleep(1500);
            JInternalFrame frame = frame(false);
            System.out.println("screen " + frame.getTitle());
            StringBuilder values = new StringBuilder();
            for (JComboBox<?> combo : combos()) {
                // Selected items joined by single spaces in component order, for example
                // "TRANSPORT_STREAM QAM64".
                values.append(values.length() == 0 ? "" : " ").append(combo.getSelectedItem());
            }
            return values.toString();
        }

        private static List<JComboBox<?>> combos() {
            List<JComboBox<?>> list = new ArrayList<>();
            JInternalFrame frame = frame(false);
            if (frame != null) {
                for (Component c : all(frame.getContentPane())) {
                    // Only showing combo boxes count, so the indexes used by pick shift when a
                    // combo is hidden.
                    if (c instanceof JComboBox && c.isShowing()) {
                        list.add((JComboBox<?>) c);
                    }
                }
            }
            return list;
        }

        private static void pick(int index, String value) throws Exception {
            JComboBox<?> combo = combos().get(index);
            // Waits until the combo is enabled, as a screen can enable its controls after it
            // shows.
            awaitDialogs(300, combo::isEnabled);
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < combo.getItemCount(); i++) {
                    // Items are compared by their text; a value not in the list leaves the
                    // selection unchanged.
                    if (value.equals(String.valueOf(combo.getItemAt(i)))) {
                        combo.setSelectedIndex(i);
                    }
                }
            });
            Thread.sleep(1000);
        }

        private static void button(String text) throws Exception {
            EventQueue.invokeAndWait(() -> {
                // Clicks every button with exactly that text in the open screen; a unit screen
                // must be showing, since frame(false) would be null otherwise.
                for (Component c : all(frame(false).getContentPane())) {
                    if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                        ((JButton) c).doClick();
                    }
                }
            });
        }

        /** opens the unit's screen, picks the two values in the combo boxes at the indexes given, stores and closes */
        private static void set(int port, int index, String value, int second, String other) throws Exception {
            open(port);
            pick(index, value);
            pick(second, other);
            // Store is pressed before Close so that the picked values are kept.
            store();
            close();
        }

        private static void store() throws Exception {
            button("Store");
            Thread.sleep(1500);
        }

        private static void close() throws Exception {
            button("Close");
            // Waits until no unit screen shows, so the next open finds the new frame rather than
            // the old one.
            awaitDialogs(300, () -> frame(false) == null);
        }
    }
}
