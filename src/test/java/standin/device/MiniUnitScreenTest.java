package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.BackendConfig.BackendConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.transmodulator.CofdmBackendConfig.CofdmBackendConfiguration;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import com.google.protobuf.ExtensionRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mini type's modulator screen (UFO83CI_M) as a user works it: a base module carrier built
 * offline from the toolbar's New, values chosen on the screen, the screen closed and opened again
 * from the tree, the system saved and opened again, then written to the stand-in.
 */
public class MiniUnitScreenTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** the values chosen, as the screen shows them: mode, bandwidth, code rate, guard, frequency */
    private static final String CHOSEN = "PRBS BW_7MHZ CR_3_4 GUARD_1_8 306000000";

    @Test
    public void valuesChosenOnTheModulatorScreenAreShownKeptSavedAndWritten() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI0815", "", 8);
        int port = device.startTcp(0);
        File home = home(folder.newFolder("UFOMINI"), "UFOMINI", "miniplus", "");
        File saved = new File(home, "system.usw");
        try {
            String output = runDriver(home, "out", 150, Screen.class, "127.0.0.1:" + port, saved.getPath());
            // shown after the screen is opened again, and after the saved system is opened
            assertTrue(output, output.contains("reopened: " + CHOSEN) && output.contains("opened: " + CHOSEN));
            assertTrue(output, output.contains("enabled when new: [OFF]") && output.contains("overview rows: 1")
                    && output.contains("enabled after CW, Undo: [BW_7MHZ, CR_3_4, GUARD_1_8, PRBS, QAM64]"));
            // offline editing (all before the device is chosen for the write) logs no exception
            String offline = output.substring(0, output.indexOf("device chosen"));
            assertTrue(output, !offline.contains("NullPointerException") && !offline.contains("UncaughtExceptionLogger"));
            // saved as compact-plus saves its values: the frequency in whole hertz
            String file = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(file, file.contains("frequency\" value=\"306000000\"") && file.contains("codeRate\" value=\"CR_3_4\""));
            // System > Write: the modulator in the carrier's first slot holds the values
            assertTrue(output, output.contains("system written"));
            ExtensionRegistry registry = ExtensionRegistry.newInstance();
            BackendConfig.registerAllExtensions(registry);
            CofdmBackendConfig.registerAllExtensions(registry);
            CofdmBackendConfiguration written;
            synchronized (device.state) {
                written = UcpConfiguration.parseFrom(DeviceState.config(device.state.moduleData.get(0), "backendConfiguration", 0), registry)
                        .getExtension(BackendConfiguration.backendConfiguration).getExtension(CofdmBackendConfiguration.cofdmBackendConfiguration);
            }
            assertEquals("PRBS BW_7MHz CODERATE_3_4 GUARD_1_8 306000", written.getOutputMode() + " " + written.getBandwidth() + " "
                    + written.getCofdmCodeRate() + " " + written.getGuardIntervall() + " " + written.getFrequencyKHz());
        } finally {
            device.stop();
        }
    }

    @Test
    public void ciExtensionShowsTheCamOfTheDeviceAndTheModulatorsModeIsWrittenAndUndone() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI0815", "", 8);
        int port = device.startTcp(0);
        try {
            String output = runDriver(home(folder.newFolder("UFOMINI"), "UFOMINI", "miniplus", ""), "out", 150, Read.class, "127.0.0.1:" + port);
            assertTrue(output, output.contains("CI extension: Stand-in CAM CAM READY") && output.contains("enabled after OFF: [OFF]"));
            // the factory mode again (never saved), on the device and on the screen
            assertTrue(output, output.contains("enabled after Undo: [BW_8MHZ, CR_2_3, GUARD_1_4, QAM64, TRANSPORT_STREAM]"));
            synchronized (device.state) {
                assertTrue(device.state.log.toString().contains("outputMode: OFF"));
            }
        } finally {
            device.stop();
        }
    }

    /** Reads the system, shows the CI extension's screen, then switches the modulator's output off and undoes it. */
    public static final class Read {

        public static void main(String[] args) throws Exception {
            address = args[0];
            startProgram();
            readSystem(ReadWriteSystemTest.Session::answerDialogs, 150);
            Screen.open(2, "UFO83CI_E");
            // the CAM's name and slot state, once the first poll has filled them
            awaitDialogs(100, () -> Screen.frame("UFO83CI_E") != null && !showing(Screen.frame("UFO83CI_E"), JTextField.class).isEmpty()
                    && showing(Screen.frame("UFO83CI_E"), JTextField.class).stream().noneMatch(c -> ((JTextField) c).getText().isEmpty()));
            EventQueue.invokeAndWait(() -> System.out.println("CI extension: " + showing(Screen.frame("UFO83CI_E"), JTextField.class)
                    .stream().map(c -> ((JTextField) c).getText()).collect(java.util.stream.Collectors.joining(" "))));
            Screen.open(1, "UFO83CI_M");
            EventQueue.invokeAndWait(() -> Screen.choose("OFF"));
            Thread.sleep(2000);
            EventQueue.invokeAndWait(() -> System.out.println("enabled after OFF: " + Screen.enabled()));
            // Undo has the module restore the configuration it saved; the screen reads it again and shows it
            EventQueue.invokeAndWait(() -> Screen.click(Screen.frame(), "Undo"));
            Thread.sleep(2000);
            EventQueue.invokeAndWait(() -> System.out.println("enabled after Undo: " + Screen.enabled()));
            System.exit(0);
        }
    }

    @Test
    public void pasteGivesTheCopiedModulatorsValuesToTheTarget() throws Exception {
        File home = home(folder.newFolder("UFOMINI"), "UFOMINI", "miniplus", "");
        File saved = new File(home, "system.usw");
        String output = runDriver(home, "out", 150, Popup.class, saved.getPath());
        assertTrue(output, saved.exists());
        // the second carrier's modulator holds the first one's values
        String file = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
        String second = file.substring(file.indexOf("<carrier BN=\"20610136\" number=\"1\""));
        assertTrue(file, second.contains("outputMode\" value=\"PRBS\"") && second.contains("frequency\" value=\"306000000\""));
    }

    /**
     * Builds two base module carriers offline, chooses values on the first one's modulator,
     * copies it from its port's popup and pastes it onto the second one's, then saves.
     */
    public static final class Popup {

        public static void main(String[] args) throws Exception {
            chosen = new File(args[0]);
            startProgram();
            Screen.newCarrier();
            EventQueue.invokeAndWait(() -> {
                for (String value : "PRBS 306000000".split(" ")) {
                    Screen.choose(value);
                }
                Screen.click(Screen.frame(), "Close");
            });
            awaitDialogs(100, () -> Screen.frame() == null);
            Screen.newCarrier();
            EventQueue.invokeAndWait(() -> Screen.click(Screen.frame(), "Close"));
            awaitDialogs(100, () -> Screen.frame() == null);
            ResourceBundle popup = ResourceBundle.getBundle("resource.i18n.channelunit_en");
            portMenu("Basic", popup.getString("portpopup.copy"));
            portMenu("Extension", popup.getString("portpopup.paste"));
            Thread.sleep(3000);
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            awaitDialogs(100, () -> chosen.exists());
            Thread.sleep(1000);
            System.exit(0);
        }

        /** right-click on the modulator's port in the carrier frame so titled, then the item */
        private static void portMenu(String carrier, String item) throws Exception {
            EventQueue.invokeAndWait(() -> {
                for (Component f : showing(null, JInternalFrame.class)) {
                    if (((JInternalFrame) f).getTitle().startsWith(carrier)) {
                        Component port = showing((Container) f, javax.swing.JComponent.class).stream()
                                .filter(c -> c.getClass().getSimpleName().equals("PortBody")).findFirst().get();
                        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                            port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                                    port.getWidth() / 2, port.getHeight() / 2, 1, true, MouseEvent.BUTTON3));
                        }
                    }
                }
            });
            awaitDialogs(100, () -> showing(null, javax.swing.JMenuItem.class).stream()
                    .anyMatch(c -> item.equals(((javax.swing.JMenuItem) c).getText())));
            EventQueue.invokeAndWait(() -> Screen.click(null, item));
            Thread.sleep(1000);
        }
    }

    /** Runs the program and works the UFO83CI_M screen as a user does. */
    public static final class Screen {

        public static void main(String[] args) throws Exception {
            address = args[0];
            chosen = new File(args[1]);
            startProgram();
            newCarrier();
            // a new modulator's output is off: only its Mode combo is enabled; the output overview lists its output
            EventQueue.invokeAndWait(() -> System.out.println("enabled when new: " + enabled()));
            EventQueue.invokeAndWait(() -> menuItem("menuitem.view.outputoverview.name").doClick());
            awaitDialogs(50, () -> showing(null, JTable.class).stream().anyMatch(t -> ((JTable) t).getRowCount() > 0));
            EventQueue.invokeAndWait(() -> showing(null, JTable.class).forEach(t -> {
                System.out.println("overview rows: " + ((JTable) t).getRowCount());
                ((JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(JInternalFrame.class, t)).doDefaultCloseAction();
            }));
            // the modulator's screen: the values chosen one after the other, the screen closed
            // (its changes kept) and opened again by a double-click on its node in the tree
            EventQueue.invokeAndWait(() -> {
                for (String value : CHOSEN.split(" ")) {
                    choose(value);
                }
                click(frame(), "Close");
            });
            awaitDialogs(100, () -> frame() == null);
            open(1, "UFO83CI_M");
            EventQueue.invokeAndWait(() -> System.out.println("reopened: " + shown()));
            // CW switches the other controls off; Undo takes the screen back to PRBS, and them on
            EventQueue.invokeAndWait(() -> choose("CW"));
            EventQueue.invokeAndWait(() -> click(frame(), "Undo"));
            Thread.sleep(1000);
            EventQueue.invokeAndWait(() -> System.out.println("enabled after CW, Undo: " + enabled()));
            // File > Save As, then File > Open of the saved file
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.saveas.name").doClick());
            awaitDialogs(100, () -> chosen.exists());
            Thread.sleep(1000);
            JInternalFrame before = frame();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.file.open.name").doClick());
            Thread.sleep(2000);
            awaitDialogs(100, () -> frame() != null && frame() != before);
            Thread.sleep(1000);
            EventQueue.invokeAndWait(() -> System.out.println("opened: " + shown()));
            // System > Write to the stand-in
            EventQueue.invokeAndWait(() -> menuItem("menuitem.system.write.name").doClick());
            awaitDialogs(150, () -> written);
            System.exit(0);
        }

        /** opens the unit's screen by a double-click on its node in the tree (row 1 the modulator, row 2 the CI extension) */
        static void open(int row, String unit) throws Exception {
            openUnit(row, 0);
            awaitDialogs(100, () -> frame(unit) != null);
            Thread.sleep(2000);
        }

        /** the values of the modulator screen's enabled combo boxes, sorted */
        static String enabled() {
            return String.valueOf(showing(frame(), JComboBox.class).stream().filter(Component::isEnabled)
                    .map(c -> String.valueOf(((JComboBox<?>) c).getSelectedItem())).sorted().collect(java.util.stream.Collectors.toList()));
        }

        /** toolbar New: the base module carrier chosen from the list, OK; its modulator's screen shows */
        static void newCarrier() throws Exception {
            String newTip = ResourceBundle.getBundle("resource.i18n.menu_en").getString("toolbar.new.tooltip");
            // New, once the tool bar shows it; the carrier types are listed in their dialog
            awaitDialogs(100, () -> showing(null, JButton.class).stream().anyMatch(b -> newTip.equals(((JButton) b).getToolTipText()) && b.isEnabled()));
            EventQueue.invokeLater(() -> showing(null, JButton.class).stream()
                    .filter(b -> newTip.equals(((JButton) b).getToolTipText())).findFirst().ifPresent(b -> ((JButton) b).doClick()));
            String carrier = ResourceBundle.getBundle("resource.i18n.ufominicarriertypedef_en").getString("carrier.20610136.name");
            awaitDialogs(100, () -> window("UfoMiniTypeSelectionDialog") != null && !showing(window("UfoMiniTypeSelectionDialog"), JTable.class).isEmpty());
            EventQueue.invokeAndWait(() -> {
                JTable table = (JTable) showing(window("UfoMiniTypeSelectionDialog"), JTable.class).get(0);
                for (int row = 0; row < table.getRowCount(); row++) {
                    if (carrier.equals(table.getValueAt(row, 0))) {
                        table.setRowSelectionInterval(row, row);
                    }
                }
                click(null, "OK");
            });
            await("the UFO83CI_M screen", 100, () -> frame() != null);
            Thread.sleep(1000);
        }

        /** the modulator's frame, while it shows */
        static JInternalFrame frame() {
            return frame("UFO83CI_M");
        }

        /** the unit's frame, while it shows */
        static JInternalFrame frame(String unit) {
            for (Component c : showing(null, JInternalFrame.class)) {
                if (((JInternalFrame) c).getTitle().startsWith(unit)) {
                    return (JInternalFrame) c;
                }
            }
            return null;
        }

        /** picks the value in the combo box that offers it, or types it into the spinner */
        static void choose(String value) {
            for (Component c : showing(frame(), JComboBox.class)) {
                JComboBox<?> combo = (JComboBox<?>) c;
                for (int i = 0; i < combo.getItemCount(); i++) {
                    if (value.equals(String.valueOf(combo.getItemAt(i)))) {
                        combo.setSelectedIndex(i);
                        return;
                    }
                }
            }
            JFormattedTextField field = ((JSpinner.DefaultEditor) ((JSpinner) showing(frame(), JSpinner.class)
                    .get(0)).getEditor()).getTextField();
            field.setText(value);
            try {
                field.commitEdit();
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }

        /** the values the screen shows, in the order chosen */
        private static String shown() {
            StringBuilder shown = new StringBuilder();
            for (String value : CHOSEN.split(" ")) {
                for (Component c : showing(frame(), JComboBox.class)) {
                    JComboBox<?> combo = (JComboBox<?>) c;
                    for (int i = 0; i < combo.getItemCount(); i++) {
                        if (value.equals(String.valueOf(combo.getItemAt(i)))) {
                            shown.append(combo.getSelectedItem()).append(' ');
                        }
                    }
                }
            }
            Number frequency = (Number) ((JSpinner) showing(frame(), JSpinner.class).get(0)).getValue();
            return shown.append(frequency.longValue()).toString();
        }

        static void click(Container container, String text) {
            for (Component c : showing(container, AbstractButton.class)) {
                if (text.equals(((AbstractButton) c).getText())) {
                    ((AbstractButton) c).doClick();
                    return;
                }
            }
        }
    }
}
