package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.application.USW800Application;
import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageCreateDialog;
import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.QamBackendConfig.QamBackendConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;

import com.google.protobuf.ExtensionRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reads the system from the stand-in, for each type, through the program's System menu (Read) as
 * a user does it: the program runs in its own JVM with its own home; the stand-in's address is
 * typed into the device list (compact-plus, mini) or is the stored serial port (nano).
 */
public class ReadWriteSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void systemIsReadFromTheDeviceAndWrittenBack() throws Exception {
        List<DeviceStandIn> devices = new ArrayList<>();
        List<Process> processes = new ArrayList<>();
        List<File> outputs = new ArrayList<>();
        List<Integer> ports = new ArrayList<>();
        Process socat = null;
        try {
            for (ApplicationType type : ApplicationType.values()) {
                File home = folder.newFolder(type.name());
                String typeDir;
                String settings;
                DeviceStandIn device;
                String address = "";
                String unit = "";
                if (type == ApplicationType.UFONANO) {
                    File program = new File(home, "program");
                    File line = new File(home, "device");
                    socat = Session.socat(program, line);
                    device = new DeviceStandIn("nano", "NA0001", "", 1);
                    // the module's input frequencies: 1236 and 1086 MHz
                    device.state.module(0).put("param:05.00.", new byte[] {(byte) 0xD4, 4, 0, 0});
                    device.state.module(0).put("param:24.00.", new byte[] {0x3E, 4, 0, 0});
                    device.startSerial(line.getPath());
                    typeDir = "nano";
                    settings = "<category name=\"SERIAL\"><property name=\"currentPortName\" value=\"" + program + "\"/></category>";
                    ports.add(0);
                } else {
                    boolean mini = type == ApplicationType.UFOMINI;
                    device = new DeviceStandIn(mini ? "mini" : "compactplus", mini ? "MI0815" : "SI4711", "", 2);
                    ports.add(device.startTcp(0));
                    address = "127.0.0.1:" + ports.get(ports.size() - 1);
                    unit = mini ? "" : "CW";
                    typeDir = mini ? "miniplus" : "compactplus";
                    settings = "";
                }
                devices.add(device);
                Session.home(home, type.name(), typeDir, settings);
                outputs.add(new File(home, "out.txt"));
                processes.add(Session.launch(home, outputs.get(outputs.size() - 1), List.of(), Session.class, address, unit));
            }
            // once read (and the compact-plus module's mode stored from its unit screen), the
            // compact-plus and mini devices go away and come back with their modules'
            // configuration lost; the program, offline by then, is told to write
            boolean[] away = new boolean[processes.size()];
            String[] storedModes = new String[processes.size()];
            ExtensionRegistry registry = ExtensionRegistry.newInstance();
            BackendConfig.registerAllExtensions(registry);
            QamBackendConfig.registerAllExtensions(registry);
            boolean[] back = new boolean[processes.size()];
            int heard = 0;
            long quietSince = System.currentTimeMillis();
            for (long end = System.currentTimeMillis() + 80000; System.currentTimeMillis() < end; Thread.sleep(200)) {
                boolean done = true;
                for (int i = 0; i < processes.size(); i++) {
                    String output = Session.output(outputs.get(i));
                    if (ports.get(i) == 0 && requests(devices.get(i)).length() != heard) {
                        heard = requests(devices.get(i)).length();
                        quietSince = System.currentTimeMillis();
                    }
                    if (ports.get(i) == 0 && !back[i] && output.contains("system read") && requests(devices.get(i)).contains(LAST_SET)
                            && System.currentTimeMillis() - quietSince > 3000) {
                        // nano: once the module's last parameter set is read and the unit has done
                        // loading (the line quiet), the module loses its parameters, and the
                        // program saves the system and opens it offline
                        synchronized (devices.get(i).state) {
                            devices.get(i).state.moduleData.clear();
                        }
                        processes.get(i).getOutputStream().write('\n');
                        processes.get(i).getOutputStream().flush();
                        back[i] = true;
                        done = false;
                    } else if (ports.get(i) == 0 || back[i]) {
                        done &= !processes.get(i).isAlive();
                    } else if (!away[i] && (ApplicationType.values()[i] == ApplicationType.UFOCOMPACTPLUS
                            ? output.contains("unit stored") && saved(devices.get(i)) : output.contains("system read"))) {
                        synchronized (devices.get(i).state) {
                            if (devices.get(i).state.savedModuleData.containsKey(0)) {
                                storedModes[i] = UcpConfiguration.parseFrom(DeviceState.config(devices.get(i).state.savedModuleData.get(0), "backendConfiguration", 0), registry)
                                        .getExtension(BackendConfiguration.backendConfiguration).getExtension(QamBackendConfiguration.qamBackendConfiguration)
                                        .getQamModus().name();
                            }
                            devices.get(i).state.savedModuleData.clear();
                            devices.get(i).state.moduleData.clear();
                            devices.get(i).state.nitParts.clear();
                        }
                        devices.get(i).stop();
                        away[i] = true;
                        done = false;
                    } else if (away[i] && output.contains("offline: true")) {
                        devices.get(i).startTcp(ports.get(i));
                        processes.get(i).getOutputStream().write('\n');
                        processes.get(i).getOutputStream().flush();
                        back[i] = true;
                        done = false;
                    } else {
                        done = false;
                    }
                }
                if (done) {
                    break;
                }
            }
            for (int i = 0; i < processes.size(); i++) {
                String output = Session.output(outputs.get(i));
                assertTrue(output, output.contains("system read"));
                // the program's requests as the stand-in took them: the cascade and the slots
                // (compact-plus, mini), the module's identity on the serial line (nano)
                String requests;
                synchronized (devices.get(i).state) {
                    requests = devices.get(i).state.log.toString("UTF-8");
                }
                assertTrue(requests, ports.get(i) == 0 ? requests.contains("serial [") : requests.contains("getCascadeReq")
                        && requests.contains("getSlotInfoReq"));
                if (ApplicationType.values()[i] == ApplicationType.UFOCOMPACTPLUS) {
                    // the mode chosen on the unit screen, saved in the module by Store
                    assertEquals(output, "CW", storedModes[i]);
                }
                if (ports.get(i) == 0) {
                    // written over the serial line: the additional parameters' set (0x46) with its
                    // version 3 (parameter 1) and the input frequencies of both channel units (5, 0x24)
                    // as read, each under its number
                    assertTrue(output, output.contains("system written") && output.contains("Successful"));
                    synchronized (devices.get(i).state) {
                        java.util.Map<String, byte[]> kept = devices.get(i).state.module(0);
                        assertTrue(kept.keySet().toString(), java.util.Arrays.equals(new byte[] {3, 0}, kept.get("param:01.00."))
                                && java.util.Arrays.equals(new byte[] {(byte) 0xD4, 4, 0, 0}, kept.get("param:05.00."))
                                && java.util.Arrays.equals(new byte[] {0x3E, 4, 0, 0}, kept.get("param:24.00.")));
                    }
                } else {
                    // written: the module in slot 0 told to save its configuration, the NIT data sent
                    assertTrue(output, output.contains("system written") && output.contains("Successful"));
                    synchronized (devices.get(i).state) {
                        assertTrue(requests, devices.get(i).state.savedModuleData.containsKey(0) && !devices.get(i).state.nitParts.isEmpty());
                    }
                }
            }
        } finally {
            for (Process process : processes) {
                process.destroyForcibly().waitFor();
            }
            for (DeviceStandIn device : devices) {
                device.stop();
            }
            if (socat != null) {
                socat.destroy();
            }
        }
    }

    /** the read of the nano module's last parameter set (number 0x46) on the serial line */
    private static final String LAST_SET = "serial [1, 0, 12, 2, 70, 0,";

    /** whether the module in slot 0 has saved its configuration (Store reaches it after the click) */
    private static boolean saved(DeviceStandIn device) {
        synchronized (device.state) {
            return device.state.savedModuleData.containsKey(0);
        }
    }

    private static String requests(DeviceStandIn device) throws Exception {
        synchronized (device.state) {
            return device.state.log.toString("UTF-8");
        }
    }

    /**
     * Runs USW800Application.main, then picks System, Read from the menu and answers the dialogs
     * as a user would: a master password for the secure storage, yes to the questions, the
     * stand-in's address typed into the device list, added and chosen. The other system tests
     * write the settings, launch their drivers, start the program and answer its dialogs with its
     * helpers.
     */
    public static final class Session {

        static String address;
        /** the first line of the question the program asks when it has lost the device */
        static final String KEEPALIVE = java.util.ResourceBundle.getBundle("resource.i18n.usw800_en").getString("keepalive.message1");

        public static void main(String[] args) throws Exception {
            address = args.length > 0 ? args[0] : "";
            startProgram();
            readSystem(Session::answerDialogs, 150);
            if (address.isEmpty()) {
                // nano: the system read is saved to a file, which is opened again without the
                // device; System > Write then sends it over the serial line
                chosen = new File("system.usw").getAbsoluteFile();
                new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine();
                EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
                awaitDialogs(100, () -> chosen.exists());
                EventQueue.invokeAndWait(() -> menuItem("menuitem.file.open.name").doClick());
            }
            if (!args[1].isEmpty()) {
                editUnit(args[1]);
            }
            // the device goes away; once the program has lost it, System > Write is offered
            JMenuItem write = menuItem("menuitem.system.write.name");
            awaitDialogs(100, write::isEnabled);
            System.out.println("offline: " + write.isEnabled());
            if (!address.isEmpty()) {
                // ... until the device is back
                new java.io.BufferedReader(new java.io.InputStreamReader(System.in)).readLine();
            }
            EventQueue.invokeAndWait(write::doClick);
            awaitDialogs(150, () -> written);
            System.exit(0);
        }

        /**
         * Opens the unit in slot 0 by a double-click on its node in the navigation tree, picks
         * the mode on its screen once the screen has read it from the module, and stores.
         */
        private static void editUnit(String mode) throws Exception {
            openUnit(1, 0);
            // the unit's frame: the internal frame with the mode's combo box
            List<Component> unit = new ArrayList<>();
            for (int i = 0; i < 50 && (unit.isEmpty() || !(unit.get(0) instanceof JComboBox) || ((JComboBox<?>) unit.get(0)).getSelectedItem() == null); i++) {
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> {
                    unit.clear();
                    for (Component frame : showing(null, JInternalFrame.class)) {
                        unit.addAll(showing((Container) frame, JComboBox.class));
                        unit.addAll(showing((Container) frame, JButton.class));
                    }
                });
            }
            JComboBox<?> modes = (JComboBox<?>) unit.get(0);
            EventQueue.invokeAndWait(() -> {
                for (int i = 0; i < modes.getItemCount(); i++) {
                    if (mode.equals(String.valueOf(modes.getItemAt(i)))) {
                        modes.setSelectedIndex(i);
                    }
                }
            });
            // the mode is sent to the module as it is chosen; Store has the module save it
            Thread.sleep(1000);
            EventQueue.invokeAndWait(() -> unit.stream().filter(c -> c instanceof JButton && "Store".equals(((JButton) c).getText()))
                    .forEach(c -> ((JButton) c).doClick()));
            System.out.println("unit stored");
        }

        /** double-clicks the row of the navigation tree once the tree has it (the dialogs answered meanwhile) and the pause is over */
        static void openUnit(int row, long pause) throws Exception {
            awaitDialogs(300, () -> !showing(null, JTree.class).isEmpty() && ((JTree) showing(null, JTree.class).get(0)).getRowCount() > row);
            Thread.sleep(pause);
            EventQueue.invokeAndWait(() -> {
                JTree tree = (JTree) showing(null, JTree.class).get(0);
                Rectangle bounds = tree.getRowBounds(row);
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        bounds.x + 5, bounds.y + 5, 2, false, MouseEvent.BUTTON1));
            });
        }

        /** the showing components of the type within the container, or within all windows */
        static List<Component> showing(Container container, Class<?> type) {
            List<Component> components = new ArrayList<>();
            for (Container c : container == null ? Window.getWindows() : new Container[] { container }) {
                collect(c, components);
            }
            components.removeIf(c -> !c.isShowing() || !type.isInstance(c));
            return components;
        }

        /** a socat pair of pseudo-terminals, linked as the program's end and the device's end */
        static Process socat(File program, File device) throws Exception {
            Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + program, "pty,raw,echo=0,link=" + device).start();
            for (int i = 0; i < 50 && !(program.exists() && device.exists()); i++) {
                Thread.sleep(100);
            }
            return socat;
        }

        /** the showing window whose class has this simple name, or null */
        static Window window(String name) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window.getClass().getSimpleName().equals(name)) {
                    return window;
                }
            }
            return null;
        }

        /** the file the nano's system is saved to and opened from */
        static File chosen;

        /** answers the dialogs as they come until the condition, read on the event thread, holds (or the tries are spent) */
        static void awaitDialogs(int tries, java.util.function.BooleanSupplier done) throws Exception {
            boolean[] met = new boolean[1];
            for (int i = 0; i < tries; i++) {
                EventQueue.invokeAndWait(() -> {
                    answerDialogs();
                    met[0] = done.getAsBoolean();
                });
                if (met[0]) {
                    return;
                }
                Thread.sleep(200);
            }
        }

        /** as awaitDialogs; where the condition has not come to hold, says what did not come and ends the program */
        static void await(String what, int tries, java.util.function.BooleanSupplier done) throws Exception {
            awaitDialogs(tries, done);
            if (!done.getAsBoolean()) {
                System.out.println(what + " did not come");
                System.exit(1);
            }
        }

        /** writes the settings of a program started in this home: the type chosen, and the type's own settings (if typeDir is given) */
        static File home(File home, String type, String typeDir, String settings) throws Exception {
            File root = new File(home, "zalbenex/usw800/" + home.getName());
            write(new File(root, "shared/usw800_config.xml"), "<category name=\"BOOTPREFS\"><property name=\"type\" value=\"" + type
                    + "\"/><property name=\"showTypeSelectionAtStartup\" value=\"false\"/></category>");
            if (typeDir != null) {
                write(new File(root, typeDir + "/usw800_config.xml"), settings);
            }
            return home;
        }

        private static void write(File file, String category) throws Exception {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"no\"?>\n<properties>"
                    + category + "</properties>\n").getBytes(StandardCharsets.ISO_8859_1));
        }

        /**
         * Starts the driver's main in its own JVM with this home (also its start folder), the JVM
         * options before the class path (the test's class path unless they give one with -cp);
         * what it prints goes to the output file.
         */
        static Process launch(File home, File output, List<String> options, Class<?> driver, String... args) throws Exception {
            List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home));
            command.addAll(options);
            command.addAll(options.contains("-cp") ? List.of() : List.of("-cp", System.getProperty("java.class.path")));
            command.add(driver.getName());
            command.addAll(List.of(args));
            return new ProcessBuilder(command).directory(home).redirectErrorStream(true).redirectOutput(output).start();
        }

        /** launches the driver, its output into name.txt in the home; what it printed once it has ended (or the seconds are over) */
        static String runDriver(File home, String name, int seconds, Class<?> driver, String... args) throws Exception {
            File output = new File(home, name + ".txt");
            Process process = launch(home, output, List.of(), driver, args);
            try {
                process.waitFor(seconds, TimeUnit.SECONDS);
                return output(output);
            } finally {
                process.destroyForcibly().waitFor();
            }
        }

        static String output(File output) throws Exception {
            return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        }

        /** runs USW800Application.main with these arguments, the dialogs of its start answered */
        static void startProgram(Runnable answer, String... args) throws Exception {
            Thread application = new Thread(() -> USW800Application.main(args));
            application.start();
            while (application.isAlive()) {
                EventQueue.invokeAndWait(answer);
                application.join(200);
            }
        }

        static void startProgram() throws Exception {
            startProgram(Session::answerDialogs);
        }

        /** System > Read, then {@link #awaitRead} */
        static void readSystem(Runnable answer, int tries) throws Exception {
            EventQueue.invokeLater(() -> menuItem("menuitem.system.read.name").doClick());
            System.out.println("reading");
            awaitRead(answer, tries);
        }

        /** answers the dialogs until the connect engine has read the system (or the tries are spent) */
        static void awaitRead(Runnable answer, int tries) throws Exception {
            for (int i = 0; i < tries; i++) {
                EventQueue.invokeAndWait(answer);
                Thread.sleep(200);
                USW800Application.ConnectEngineThread engine = USW800Application.getInstance().getConnectEngineThread();
                if (engine != null && !engine.isAlive()) {
                    System.out.println("system read");
                    return;
                }
            }
        }

        /** set when the upload's report shows */
        static volatile boolean written;

        static JMenuItem menuItem(String key) {
            String text = java.util.ResourceBundle.getBundle("resource.i18n.menu_en").getString(key);
            for (Window window : Window.getWindows()) {
                if (window instanceof JFrame && ((JFrame) window).getJMenuBar() != null) {
                    JMenuItem item = find(((JFrame) window).getJMenuBar(), text);
                    if (item != null) {
                        return item;
                    }
                }
            }
            throw new IllegalStateException("no menu item " + text);
        }

        static JMenuItem find(MenuElement menu, String text) {
            for (MenuElement e : menu.getSubElements()) {
                if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) {
                    return (JMenuItem) e;
                }
                JMenuItem found = find(e, text);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }

        /** the windows and option panes answered, each once while it shows */
        private static final Set<Component> answered = Collections.newSetFromMap(new IdentityHashMap<>());

        /** the file chooser's window last approved */
        private static Window approved;

        static void answerDialogs() {
            answered.removeIf(c -> !c.isShowing());
            if (approved != null && !approved.isShowing()) {
                // approved before its modal show, run off the event thread, began to wait: hidden again, so that the show returns
                approved.setVisible(false);
            }
            for (Window window : Window.getWindows()) {
                if (!window.isShowing() || answered.contains(window)) {
                    continue;
                }
                List<Component> components = new ArrayList<>();
                collect(window, components);
                if (window instanceof SecureStorageCreateDialog) {
                    for (Component c : components) {
                        if (c instanceof JPasswordField) {
                            ((JPasswordField) c).setText("first start");
                        }
                    }
                    for (Component c : components) {
                        if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getActionCommand())) {
                            ((AbstractButton) c).doClick();
                        }
                    }
                } else if (chosen != null && components.stream().anyMatch(c -> c instanceof JFileChooser)) {
                    JFileChooser chooser = (JFileChooser) components.stream().filter(c -> c instanceof JFileChooser).findFirst().get();
                    System.out.println("file chosen: " + chosen);
                    chooser.setSelectedFile(chosen);
                    chooser.approveSelection();
                    answered.add(approved = window);
                } else if (window.getClass().getSimpleName().equals("DemuxDiscoveryDialog")) {
                    // the device list: the stand-in's address typed in and added, then chosen
                    JButton ok = (JButton) call(window, "getOkButton");
                    if (ok.isEnabled()) {
                        System.out.println("device chosen: " + address);
                        ok.doClick();
                        answered.add(window);
                    } else if (((JTable) call(window, "getDiscoveredTable")).getRowCount() > 0) {
                        ((JTable) call(window, "getDiscoveredTable")).setRowSelectionInterval(0, 0);
                    } else if (((JTextField) call(window, "getIpField")).getText().isEmpty()) {
                        ((JTextField) call(window, "getIpField")).setText(address);
                        ((JButton) call(window, "getAddButton")).doClick();
                    }
                } else {
                    for (Component c : components) {
                        if (c instanceof JOptionPane && c.isShowing() && answered.add(c)) {
                            Object message = ((JOptionPane) c).getMessage();
                            System.out.println("answered: " + message);
                            if (message instanceof javax.swing.JScrollPane
                                    && ((javax.swing.JScrollPane) message).getViewport().getView() instanceof javax.swing.JList) {
                                // the upload's report
                                javax.swing.ListModel<?> report = ((javax.swing.JList<?>) ((javax.swing.JScrollPane) message).getViewport().getView()).getModel();
                                for (int i = 0; i < report.getSize(); i++) {
                                    System.out.println("report: " + report.getElementAt(i));
                                }
                                System.out.println("system written");
                                written = true;
                            }
                            // the first option: OK, yes; the last one where the lost device is
                            // asked about: carry on without it
                            Object[] options = ((JOptionPane) c).getOptions();
                            ((JOptionPane) c).setValue(options == null ? Integer.valueOf(JOptionPane.YES_OPTION)
                                    : options[String.valueOf(message).startsWith(KEEPALIVE) ? options.length - 1 : 0]);
                        }
                    }
                }
            }
        }

        /** the getter's value, the getter called by reflection */
        static Object call(Object target, String getter) {
            try {
                Method method = target.getClass().getMethod(getter);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        static void collect(Container container, List<Component> components) {
            for (Component component : container.getComponents()) {
                components.add(component);
                if (component instanceof Container) {
                    collect((Container) component, components);
                }
            }
        }
    }
}
