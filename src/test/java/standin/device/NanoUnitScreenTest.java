package standin.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.common.channel.Satellite;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The nano's UFO 30 screen as a user works it, the program in its own JVM and home, the stand-in
 * on the other end of a socat pair: the system read, the unit's node double-clicked once, a
 * satellite, a transponder and an LO frequency picked, both channel units' programs read and two
 * passed, PIDs read, added and deleted; the values
 * edited, both channel units' PID tables with them, saved to a file, opened, the screen closed,
 * written and saved again; online, Undo and Close > No after a Store, and a Read after a Store;
 * the module's program tables read and saved with the screen closed, opened and written; offline,
 * a UFO 30 added from a new system's port popup, saved and opened.
 */
public class NanoUnitScreenTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private Process socat;
    private DeviceStandIn device;
    private Process program;
    private File output;

    /** ARD on 11836 MHz with the high LO 10600 MHz: IF 1236 MHz, 27.5 MS/s, each as the module takes it */
    private static final byte[] IF_1236 = {(byte) 0xD4, 4, 0, 0};
    private static final byte[] SYMBOLS_27500 = {0x6C, 0x6B};
    /** the same transponder with the LO 10750 MHz picked: IF 1086 MHz */
    private static final byte[] IF_1086 = {0x3E, 4, 0, 0};
    private static final byte[] LO_10750 = {(byte) 0xFE, 0x29, 0, 0};
    /** a program table passing the services 201 and 202 (SID low byte first, state 0) */
    private static final byte[] TABLE_201_202 = {2, (byte) 201, 0, 0, (byte) 202, 0, 0};
    /** what the module holds before the program starts */
    private final Map<String, byte[]> held = new java.util.HashMap<>();

    @Test
    public void unitScreenOpensSendsWhatIsPickedAndFiltersPids() throws Exception {
        // the module holds one PID (0x0100) in channel unit 1's table
        start("screen", new byte[] {1, 0x00, 0x01});
        step("read");
        Thread.sleep(3000);
        assertFalse("a read must not change the device: " + requests(), requests().contains("serial [1, 0, 13,"));
        go();
        assertEquals("step screen true", step("screen"));
        go();
        step("transponder");
        assertArrayEquals(IF_1236, kept("param:05.00."));
        assertArrayEquals(SYMBOLS_27500, kept("param:06.00."));
        go();
        step("lo");
        assertArrayEquals(LO_10750, kept("param:22.00."));
        assertArrayEquals(IF_1086, kept("param:05.00."));
        go();
        // the programs of the stand-in's input on each channel unit; two of unit 2 passed and stored
        assertEquals("step programs NA0030 1.1,NA0030 1.2,NA0030 1.3 NA0030 2.1,NA0030 2.2,NA0030 2.3", step("programs"));
        go();
        step("chosen");
        assertArrayEquals(TABLE_201_202, kept("param:3d.00.01."));
        assertTrue("the filter on: " + requests(), requests().contains("serial [1, 0, 13, 4, 58, 0, 1, 1,"));
        go();
        assertEquals("step pids 1 0100", step("pids"));
        go();
        step("stored");
        // 0x0100 deleted, 0x0200 added
        assertArrayEquals(new byte[] {1, 0x00, 0x02}, Arrays.copyOf(kept("param:20.00.00."), 3));
        go();
        // stored with channel unit 2 at IF 1236 MHz, both units changed, Undo: the module and the
        // screen are back at the IFs stored, and the polling goes on
        assertEquals("step undone 1086.0 1236.0", step("undone"));
        assertArrayEquals(IF_1086, kept("param:05.00."));
        assertArrayEquals(IF_1236, kept("param:24.00."));
        int polls = requests().split("serial \\[1, 0, 12, 2, 69,").length;
        Thread.sleep(5000);
        assertTrue(requests(), requests().split("serial \\[1, 0, 12, 2, 69,").length > polls);
        go();
        // changed again, Close > No: the screen closes, the module is back at the IF stored
        assertEquals("step closed true", step("closed"));
        assertArrayEquals(IF_1086, kept("param:05.00."));
        go();
        // changed on both channel units, stored; after System > Read the screen shows them, the
        // filters on and the input locked (the status set)
        assertEquals("step reread 256 QAM 474.0 6.9 Locked On 22.0 482.0 On On", step("reread"));
        go();
        // File > Quit, after the sheets it asks
        assertTrue(read(), program.waitFor(40, TimeUnit.SECONDS));
    }

    @Test
    public void editedValuesAreSavedOpenedAndWritten() throws Exception {
        start("file", new byte[] {1, 0x00, 0x01});
        step("saved");
        String saved = saved("system.usw");
        assertTrue(saved, saved.contains("<parameter name=\"inputFrequencyA\" value=\"1086.0\"/>")
                && saved.contains("<parameter name=\"loFrequencyA\" value=\"10750\"/>")
                && saved.contains("<parameter name=\"serviceListB\" value=\"2/201/0/202/0/\"/>")
                && saved.contains("<parameter name=\"prgFilterOnOffB\" value=\"1\"/>"));
        // the module loses its parameters; System > Write gives them back
        synchronized (device.state) {
            device.state.moduleData.clear();
        }
        go();
        String written = step("written");
        assertTrue("the opened unit's node, the overview's channel: " + written, written.contains("UFO30") && written.contains("Channel unit 1"));
        assertArrayEquals(IF_1086, kept("param:05.00."));
        assertArrayEquals(LO_10750, kept("param:22.00."));
        // both PID tables saved with the system (0x0200, 0x0300) come back with it, and stay in it
        assertArrayEquals(new byte[] {1, 0x00, 0x02}, Arrays.copyOf(kept("param:20.00.00."), 3));
        assertArrayEquals(new byte[] {1, 0x00, 0x03}, Arrays.copyOf(kept("param:3f.00.01."), 3));
        // and the program table stored on unit 2
        assertArrayEquals(TABLE_201_202, kept("param:3d.00.01."));
        String again = saved("again.usw");
        assertTrue(again, again.contains("<parameter name=\"pidListA\" value=\"1/512/\"/>")
                && again.contains("<parameter name=\"pidListB\" value=\"1/768/\"/>"));
        go();
        program.waitFor(20, TimeUnit.SECONDS);
    }

    @Test
    public void tablesReadAreSavedWithTheScreenClosedAndWritten() throws Exception {
        // the module's program tables: 101 and 103 on channel unit 1, 202 on 2
        held.put("param:1e.00.00.", new byte[] {2, 101, 0, 0, 103, 0, 0});
        held.put("param:3d.00.01.", new byte[] {1, (byte) 202, 0, 0});
        start("unopened", null);
        step("read");
        // the background program filter tasks ask for channel unit 2's table last
        asked("serial [1, 0, 12, 3, 61, 0, 1,");
        step("unopened saved");
        String saved = saved("read.usw");
        assertTrue(saved, saved.contains("<parameter name=\"serviceListA\" value=\"2/101/0/103/0/\"/>")
                && saved.contains("<parameter name=\"serviceListB\" value=\"1/202/0/\"/>"));
        // the module loses its parameters; closed, opened, System > Write sends the tables and filter states the file holds
        synchronized (device.state) {
            device.state.moduleData.clear();
        }
        int from = requests().length();
        go();
        assertEquals("step unopened written true", step("unopened written"));
        String sent = requests().substring(from);
        assertTrue(sent, sent.contains("serial [1, 0, 13, 10, 30, 0, 0, 2, 101, 0, 0, 103, 0, 0,") && sent.contains("serial [1, 0, 13, 7, 61, 0, 1, 1, -54, 0, 0,")
                && sent.contains("serial [1, 0, 13, 4, 27, 0, 0, " + saved.replaceAll("(?s).*prgFilterOnOffA\" value=\"(\\d+).*", "$1") + ",")
                && sent.contains("serial [1, 0, 13, 4, 58, 0, 1, " + saved.replaceAll("(?s).*prgFilterOnOffB\" value=\"(\\d+).*", "$1") + ","));
        assertTrue(read(), read().contains("Successfully written") && !read().contains("NumberFormatException"));
        go();
        program.waitFor(20, TimeUnit.SECONDS);
    }

    @Test
    public void unitIsAddedOfflineFromThePortPopup() throws Exception {
        start("add", null);
        String added = step("added");
        assertTrue("the new unit's screen, the opened system's node: " + added, added.startsWith("step added true") && added.contains("UFO30"));
        String saved = saved("added.usw");
        assertTrue(saved, saved.contains("name=\"UFO30\" number=\"0\" type=\"legacyId:195\""));
        go();
        program.waitFor(20, TimeUnit.SECONDS);
    }

    /** Starts the stand-in (with the PID table given) and the program, which then follows the mode's steps. */
    private void start(String mode, byte[] pids) throws Exception {
        File home = folder.getRoot();
        File port = new File(home, "ufo30");
        File line = new File(home, "device");
        socat = socat(port, line);
        device = new DeviceStandIn("nano", "NA0030", "", 1);
        if (pids != null) {
            device.state.module(0).put("param:20.00.00.", pids);
        }
        device.state.module(0).putAll(held);
        device.startSerial(line.getPath());
        home(home, "UFONANO", "nano", "<category name=\"SERIAL\"><property name=\"currentPortName\" value=\"" + port + "\"/></category>");
        output = new File(home, "out.txt");
        program = launch(home, output, List.of(), UnitSession.class, mode);
    }

    @After
    public void stop() throws Exception {
        if (program != null) {
            program.destroyForcibly().waitFor();
        }
        if (device != null) {
            device.stop();
        }
        if (socat != null) {
            socat.destroy();
        }
    }

    /** the steps the program was let go on from */
    private int released;

    /**
     * Waits for the program to reach the step (letting it go on from the steps before) and gives
     * its line back; the program waits there until go().
     */
    private String step(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 240000; System.currentTimeMillis() < end && program.isAlive(); Thread.sleep(200)) {
            List<String> steps = new ArrayList<>();
            for (String l : read().split("\n")) {
                if (l.startsWith("step ")) {
                    steps.add(l);
                }
            }
            for (; released < steps.size(); go()) {
                if (steps.get(released).startsWith("step " + name)) {
                    return steps.get(released);
                }
            }
        }
        throw new AssertionError("no step " + name + ":\n" + read());
    }

    private void go() throws Exception {
        OutputStream in = program.getOutputStream();
        in.write('\n');
        in.flush();
        released++;
    }

    private String read() throws Exception {
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /** the system file saved under the name, once it is written whole */
    private String saved(String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1) : "";
            if (text.contains("</system>")) {
                return text;
            }
        }
        throw new AssertionError(name + " not saved whole:\n" + read());
    }

    private String requests() throws Exception {
        synchronized (device.state) {
            return device.state.log.toString("UTF-8");
        }
    }

    /** waits until the stand-in is asked the request */
    private void asked(String request) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; !requests().contains(request); Thread.sleep(200)) {
            assertTrue("not asked " + request + ": " + requests(), System.currentTimeMillis() < end);
        }
    }

    private byte[] kept(String key) throws Exception {
        synchronized (device.state) {
            Map<String, byte[]> kept = device.state.module(0);
            assertTrue(key + " not in " + kept.keySet(), kept.containsKey(key));
            return kept.get(key);
        }
    }

    /**
     * Runs USW800Application.main and works it as a user does, printing each step reached and
     * waiting for a line on its input before it goes on.
     */
    public static final class UnitSession {
        private static final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        public static void main(String[] args) throws Exception {
            startProgram();
            if ("add".equals(args[0])) {
                add();
            }
            readSystem(ReadWriteSystemTest.Session::answerDialogs, 150);
            step("read");
            if ("unopened".equals(args[0])) {
                unopened();
            }
            // one double-click on the unit's node
            openUnit(1, 0);
            JTree tree = (JTree) showing(null, JTree.class).get(0);
            await("the unit's screen", () -> screen() != null);
            JInternalFrame frame = screen();
            step("screen " + (frame != null));
            // channel unit 1: the satellite, its first transponder, then the LO frequency 10750
            pick(frame, Satellite.class, 0);
            Thread.sleep(1000);
            pick(frame, null, 0);
            Thread.sleep(2000);
            step("transponder");
            pick(frame, Integer.class, 10750);
            Thread.sleep(2000);
            step("lo");
            filterPrograms(frame);
            filterPids(frame);
            if ("screen".equals(args[0])) {
                undo(frame);
                reread();
                EventQueue.invokeAndWait(() -> menuItem("menuitem.file.quit.name").doClick());
                // the program ends itself once its questions are answered
                answer(150);
                System.out.println("still open");
                return;
            }
            secondPidTable(frame);
            chosen = new File("system.usw").getAbsoluteFile();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            await("the saved " + chosen, chosen::exists);
            step("saved");
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.open.name").doClick());
            // the opened unit's screen shows by itself once System > Write can be clicked again
            JMenuItem write = menuItem("menuitem.system.write.name");
            await("the opened unit's screen", () -> write.isEnabled() && screen() != null && screen() != frame);
            JInternalFrame opened = screen();
            // ... and is closed with its close button before System > Write, whatever it asks answered No
            EventQueue.invokeLater(opened::doDefaultCloseAction);
            for (int i = 0; i < 50 && screen() != null; i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> click(null, "No"));
            }
            EventQueue.invokeAndWait(() -> menuItem("menuitem.system.write.name").doClick());
            await("the write's end", () -> written);
            // the system saved again after the write
            chosen = new File("again.usw").getAbsoluteFile();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            await("the saved " + chosen, chosen::exists);
            // the opened system's tree, as after the read: the unit's node under the device's
            List<Object> rows = new ArrayList<>();
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < tree.getRowCount(); i++) {
                    rows.add(tree.getPathForRow(i).getLastPathComponent());
                }
            });
            // View > Output overview names the unit's channels
            EventQueue.invokeAndWait(() -> menuItem("menuitem.view.outputoverview.name").doClick());
            awaitDialogs(50, () -> showing(null, JTable.class).stream().anyMatch(t -> ((JTable) t).getRowCount() > 0));
            EventQueue.invokeAndWait(() -> showing(null, JTable.class).forEach(t -> {
                for (int c = 0; c < ((JTable) t).getColumnCount(); c++) {
                    rows.add(((JTable) t).getValueAt(0, c));
                }
            }));
            step("written " + rows);
            System.exit(0);
        }

        /**
         * Program filter tab: the programs read for channel unit 1, then for channel unit 2; the first
         * two of unit 2 passed, the filter on, the screen's settings stored
         */
        private static void filterPrograms(JInternalFrame frame) throws Exception {
            select(frame, "Program filter");
            String first = programs(frame);
            select(frame, "Channel unit 2");
            String second = programs(frame);
            step("programs " + first + " " + second);
            EventQueue.invokeAndWait(() -> {
                JTable table = programTable(frame);
                table.setValueAt(true, 0, table.getColumnCount() - 1);
                table.setValueAt(true, 1, table.getColumnCount() - 1);
            });
            EventQueue.invokeAndWait(() -> click(frame, "Store"));
            Thread.sleep(3000);
            step("chosen");
        }

        /** the names of the programs the showing program table lists, once it lists some */
        private static String programs(JInternalFrame frame) throws Exception {
            List<String> names = new ArrayList<>();
            for (int i = 0; i < 100 && names.isEmpty(); i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> {
                    JTable table = programTable(frame);
                    for (int r = 0; table != null && r < table.getRowCount(); r++) {
                        names.add(String.valueOf(table.getValueAt(r, 1)));
                    }
                });
            }
            return String.join(",", names);
        }

        /** the showing program table of the screen */
        private static JTable programTable(JInternalFrame frame) {
            for (Component c : showing(frame, JTable.class)) {
                if (((JTable) c).getColumnCount() > 1 && "Name".equals(((JTable) c).getColumnName(1))) {
                    return (JTable) c;
                }
            }
            return null;
        }

        /**
         * Offline: a new system, its Direct Connection's empty port right-clicked, New, the UFO 30;
         * its screen opened and closed, the system saved, opened again, its tree read.
         */
        private static void add() throws Exception {
            // tool bar New, once it shows: a new system, the Direct Connection with its port
            String newTip = java.util.ResourceBundle.getBundle("resource.i18n.menu_en").getString("toolbar.new.tooltip");
            awaitDialogs(100, () -> showing(null, JButton.class).stream().anyMatch(b -> newTip.equals(((JButton) b).getToolTipText()) && b.isEnabled()));
            EventQueue.invokeAndWait(() -> showing(null, JButton.class).stream()
                    .filter(b -> newTip.equals(((JButton) b).getToolTipText())).findFirst().ifPresent(b -> ((JButton) b).doClick()));
            for (int i = 0; i < 30 && popupItem("UFO30") == null; i++) {
                EventQueue.invokeAndWait(() -> showing(null, Component.class).stream().filter(c -> c.getClass().getSimpleName().equals("SlotImagePanel"))
                        .forEach(port -> {
                            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                                port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 8, 8, 1, true, MouseEvent.BUTTON3));
                            }
                        }));
                awaitDialogs(10, () -> popupItem("UFO30") != null);
            }
            EventQueue.invokeAndWait(() -> {
                popupItem("UFO30").doClick();
                MenuSelectionManager.defaultManager().clearSelectedPath();
            });
            // its node double-clicked
            openUnit(1, 0);
            awaitDialogs(50, () -> screen() != null);
            boolean shown = screen() != null;
            EventQueue.invokeAndWait(() -> click(screen(), "Close"));
            awaitDialogs(50, () -> screen() == null);
            chosen = new File("added.usw").getAbsoluteFile();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            await("the saved " + chosen, chosen::exists);
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.open.name").doClick());
            // the opened unit's screen shows by itself
            await("the opened unit's screen", () -> screen() != null);
            List<Object> rows = new ArrayList<>();
            EventQueue.invokeAndWait(() -> {
                JTree tree = (JTree) showing(null, JTree.class).get(0);
                for (int i = 0; i < tree.getRowCount(); i++) {
                    rows.add(tree.getPathForRow(i).getLastPathComponent());
                }
            });
            step("added " + shown + " " + rows);
            System.exit(0);
        }

        /**
         * The unit's screen left closed: the system read saved once the background program filter
         * tasks have run, closed, opened, written
         */
        private static void unopened() throws Exception {
            chosen = new File("read.usw").getAbsoluteFile();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            await("the saved " + chosen, chosen::exists);
            step("unopened saved");
            JMenuItem write = menuItem("menuitem.system.write.name");
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.close.name").doClick());
            await("the system closed", () -> !write.isEnabled());
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.open.name").doClick());
            await("the opened system", write::isEnabled);
            EventQueue.invokeAndWait(write::doClick);
            await("the write's end", () -> written);
            step("unopened written " + written);
            System.exit(0);
        }

        /** the item of the showing popup menu, or of its submenus, so named */
        private static JMenuItem popupItem(String text) {
            return showing(null, JPopupMenu.class).stream().map(p -> find((JPopupMenu) p, text)).filter(i -> i != null).findFirst().orElse(null);
        }

        /**
         * General settings: channel unit 2 on the first transponder, Store; both units on another
         * transponder, Undo; channel unit 1 changed again, the screen closed with No.
         */
        private static void undo(JInternalFrame frame) throws Exception {
            select(frame, "General settings");
            select(frame, "Channel unit 2");
            pick(frame, Satellite.class, 0);
            Thread.sleep(1000);
            pick(frame, null, 0);
            Thread.sleep(2000);
            EventQueue.invokeAndWait(() -> click(frame, "Store"));
            Thread.sleep(3000);
            pick(frame, null, 1);
            select(frame, "Channel unit 1");
            pick(frame, null, 1);
            Thread.sleep(2000);
            EventQueue.invokeAndWait(() -> click(frame, "Undo"));
            Thread.sleep(5000);
            String first = field(frame, "IF frequency", 0, null);
            select(frame, "Channel unit 2");
            step("undone " + first + " " + field(frame, "IF frequency", 0, null));
            select(frame, "Channel unit 1");
            pick(frame, null, 1);
            Thread.sleep(2000);
            EventQueue.invokeLater(() -> click(frame, "Close"));
            for (int i = 0; i < 50 && screen() != null; i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> click(null, "No"));
            }
            step("closed " + (screen() == null));
        }

        /**
         * The screen opened again: channel unit 1's QAM mode, output frequency and symbol rate,
         * channel unit 2's RF output and input symbol rate changed, Store; System > Read, the
         * screen opened: what it shows of them, of channel unit 1's lock state, PID filter and
         * channel unit 2's program filter
         */
        private static void reread() throws Exception {
            openUnit(1, 0);
            await("the unit's screen", () -> screen() != null);
            JInternalFrame frame = screen();
            select(frame, "Channel unit 1");
            field(frame, "QAM mode", 0, "256 QAM");
            field(frame, "Output frequency", 0, 474f);
            field(frame, "Symbol rate", 1, 6.9f);
            select(frame, "Channel unit 2");
            field(frame, "RF output", 0, "On");
            field(frame, "Symbol rate", 0, 22f);
            Thread.sleep(1000);
            EventQueue.invokeAndWait(() -> click(frame, "Store"));
            Thread.sleep(3000);
            // System > Read: the system closed, its questions answered, and read anew
            Thread before = USW800Application.getInstance().getConnectEngineThread();
            EventQueue.invokeLater(() -> menuItem("menuitem.system.read.name").doClick());
            await("the system read", () -> USW800Application.getInstance().getConnectEngineThread() != before
                    && USW800Application.getInstance().getConnectEngineThread().getState() == Thread.State.TERMINATED);
            openUnit(1, 0);
            await("the unit's screen", () -> screen() != null);
            JInternalFrame read = screen();
            select(read, "Channel unit 1");
            String shown = field(read, "QAM mode", 0, null) + " " + field(read, "Output frequency", 0, null) + " "
                    + field(read, "Symbol rate", 1, null) + " " + field(read, "Lock state", 0, null);
            select(read, "Channel unit 2");
            // its output frequency follows unit 1's, one channel up, and takes no typed input
            shown += " " + field(read, "RF output", 0, null) + " " + field(read, "Symbol rate", 0, null)
                    + " " + field(read, "Output frequency", 0, "650.5");
            select(read, "PID filter");
            select(read, "Channel unit 1");
            shown += " " + field(read, "PID filter", 0, null);
            select(read, "Program filter");
            select(read, "Channel unit 2");
            step("reread " + shown + " " + field(read, "Program filter", 0, null));
        }

        /**
         * the n-th showing spinner, combo box or text field after a label so named: set to the value
         * (unless null; a text typed into a spinner, where it can be typed), then what it shows
         */
        private static String field(JInternalFrame frame, String label, int n, Object value) throws Exception {
            String[] shown = new String[1];
            EventQueue.invokeAndWait(() -> {
                List<Component> fields = new ArrayList<>();
                boolean after = false;
                for (Component c : showing(frame, Component.class)) {
                    if (after && (c instanceof JSpinner || c instanceof JComboBox || c instanceof JTextComponent)) {
                        fields.add(c);
                        after = false;
                    }
                    after |= c instanceof JLabel && label.equals(((JLabel) c).getText());
                }
                Component field = fields.get(n);
                if (value instanceof Float && field instanceof JSpinner) {
                    ((JSpinner) field).setValue(value);
                }
                JTextComponent text = field instanceof JSpinner ? ((JSpinner.DefaultEditor) ((JSpinner) field).getEditor()).getTextField() : null;
                if (value instanceof String && text != null && text.isEditable()) {
                    text.setText((String) value);
                    try {
                        ((JSpinner) field).commitEdit();
                    } catch (java.text.ParseException e) {
                        throw new IllegalStateException(e);
                    }
                }
                for (int i = 0; value != null && field instanceof JComboBox && i < ((JComboBox<?>) field).getItemCount(); i++) {
                    if (value.equals(String.valueOf(((JComboBox<?>) field).getItemAt(i)))) {
                        ((JComboBox<?>) field).setSelectedIndex(i);
                    }
                }
                shown[0] = String.valueOf(field instanceof JSpinner ? ((JSpinner) field).getValue()
                        : field instanceof JComboBox ? ((JComboBox<?>) field).getSelectedItem() : ((JTextComponent) field).getText());
            });
            return shown[0];
        }

        /** the tab so titled, or the item so named in the screen's combo boxes, selected */
        private static void select(JInternalFrame frame, String text) throws Exception {
            EventQueue.invokeAndWait(() -> {
                for (Component c : showing(frame, Component.class)) {
                    if (c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab(text) >= 0) {
                        ((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(text));
                    }
                    for (int i = 0; c instanceof JComboBox && i < ((JComboBox<?>) c).getItemCount(); i++) {
                        if (text.equals(String.valueOf(((JComboBox<?>) c).getItemAt(i)))) {
                            ((JComboBox<?>) c).setSelectedIndex(i);
                        }
                    }
                }
            });
            Thread.sleep(1000);
        }

        /** PID filter tab: the table read from the module, one PID added, the first deleted, stored */
        private static void filterPids(JInternalFrame frame) throws Exception {
            select(frame, "PID filter");
            List<JTable> table = new ArrayList<>();
            for (int i = 0; i < 50 && (table.isEmpty() || table.get(0).getRowCount() == 0); i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> {
                    table.clear();
                    table.addAll(pidTables(frame));
                });
            }
            JTable pids = table.get(0);
            step("pids " + pids.getRowCount() + " " + pids.getValueAt(0, 1));
            EventQueue.invokeAndWait(() -> {
                click(frame, "Add");
                pids.editCellAt(pids.getRowCount() - 1, 1);
                ((JTextComponent) pids.getEditorComponent()).setText("0200");
                pids.getCellEditor().stopCellEditing();
                pids.setRowSelectionInterval(0, 0);
                click(frame, "Delete");
                click(frame, "Store");
            });
            Thread.sleep(3000);
            step("stored");
        }

        /** PID filter tab, channel unit 2 picked: one PID added to its empty table, stored */
        private static void secondPidTable(JInternalFrame frame) throws Exception {
            select(frame, "Channel unit 2");
            EventQueue.invokeAndWait(() -> {
                JTable pids = pidTables(frame).get(0);
                click(frame, "Add");
                pids.editCellAt(pids.getRowCount() - 1, 1);
                ((JTextComponent) pids.getEditorComponent()).setText("0300");
                pids.getCellEditor().stopCellEditing();
                click(frame, "Store");
            });
            Thread.sleep(3000);
        }

        /** the showing PID tables of the screen */
        private static List<JTable> pidTables(JInternalFrame frame) {
            List<JTable> tables = new ArrayList<>();
            for (Component c : showing(frame, JTable.class)) {
                if (((JTable) c).getColumnCount() > 1 && "PID".equals(((JTable) c).getColumnName(1))) {
                    tables.add((JTable) c);
                }
            }
            return tables;
        }

        /** the unit's screen, if it shows */
        private static JInternalFrame screen() {
            for (Component c : showing(null, JInternalFrame.class)) {
                if (((JInternalFrame) c).getTitle().startsWith("UFO30")) {
                    return (JInternalFrame) c;
                }
            }
            return null;
        }

        /** Picks in the showing combo box whose items are of the type (the transponders where null) the index, or the item. */
        private static void pick(JInternalFrame frame, Class<?> type, int item) throws Exception {
            EventQueue.invokeAndWait(() -> {
                for (Component c : showing(frame, JComboBox.class)) {
                    JComboBox<?> box = (JComboBox<?>) c;
                    Object first = box.getItemCount() > 0 ? box.getItemAt(0) : null;
                    if (type == null ? first != null && first.getClass().getSimpleName().equals("FrequencyEntry") : type.isInstance(first)) {
                        if (type == Integer.class) {
                            box.setSelectedItem(item);
                        } else {
                            box.setSelectedIndex(item);
                        }
                    }
                }
            });
        }

        private static void click(Container frame, String text) {
            for (Component c : showing(frame, JButton.class)) {
                if (text.equals(((JButton) c).getText())) {
                    ((JButton) c).doClick();
                }
            }
        }

        /** answers the dialogs until the condition holds; where it has not after two minutes, says what did not come and ends */
        private static void await(String what, java.util.function.BooleanSupplier done) throws Exception {
            ReadWriteSystemTest.Session.await(what, 600, done);
        }

        private static void answer(int times) throws Exception {
            for (int i = 0; i < times; i++) {
                EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                Thread.sleep(200);
            }
        }

        private static void step(String name) throws Exception {
            System.out.println("step " + name);
            in.readLine();
        }
    }
}
