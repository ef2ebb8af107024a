package standin.device;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.application.USW800Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Settings, Systemconfig for compact-plus, as a user does it: the stand-in's address typed into
 * the address input and connected; the base unit's table then shows the device's IP, mask and
 * gateway each in its own column.
 */
public class SystemConfigurationSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void baseUnitTableShowsTheAddresses() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        device.state.gateway = "127.0.0.9";
        int port = device.startTcp(0);
        File home = folder.newFolder("UFOCOMPACTPLUS");
        File root = new File(home, "zalbenex/usw800/" + home.getName());
        FavouriteReadSystemTest.write(new File(root, "shared/usw800_config.xml"), "<category name=\"BOOTPREFS\"><property name=\"type\" "
                + "value=\"UFOCOMPACTPLUS\"/><property name=\"showTypeSelectionAtStartup\" value=\"false\"/></category>");
        File output = new File(home, "out.txt");
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
                "-cp", System.getProperty("java.class.path"), Session.class.getName(), "127.0.0.1:" + port)
                .directory(home).redirectErrorStream(true).redirectOutput(output).start();
        try {
            process.waitFor(80, TimeUnit.SECONDS);
            String out = new String(Files.readAllBytes(output.toPath()));
            // serial, comment, mode, IP, mask, gateway
            assertTrue(out, out.contains("base unit: " + device.state.serial + " | stand-in | V4 | 127.0.0.1 | 8 | 127.0.0.9 |"));
        } finally {
            process.destroyForcibly().waitFor();
            device.stop();
        }
    }

    /** Runs the program, opens the system configuration and connects to the address given. */
    public static final class Session {

        public static void main(String[] args) throws Exception {
            Thread application = new Thread(() -> USW800Application.main(new String[0]));
            application.start();
            while (application.isAlive()) {
                EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                application.join(200);
            }
            EventQueue.invokeLater(() -> ReadWriteSystemTest.Session.menuItem("menuitem.settings.systemconfig.name").doClick());
            JTextField input = null;
            for (int i = 0; i < 50 && input == null; i++) {
                Thread.sleep(200);
                input = (JTextField) showing().stream().filter(c -> c.getClass().getSimpleName().equals("NodeIdField")).findFirst().orElse(null);
            }
            JTextField field = input;
            // the dialog has done setting up once it shows the devices it discovers
            Thread.sleep(3000);
            EventQueue.invokeAndWait(() -> field.setText(args[0]));
            EventQueue.invokeAndWait(() -> {
                List<Component> panel = new ArrayList<>();
                collect(field.getParent(), panel);
                for (Component c : panel) {
                    if (c instanceof JButton) {
                        ((JButton) c).doClick();
                    }
                }
            });
            String row = "";
            for (int i = 0; i < 150 && row.isEmpty(); i++) {
                Thread.sleep(200);
                StringBuilder text = new StringBuilder();
                EventQueue.invokeAndWait(() -> {
                    for (Component c : showing()) {
                        if (c instanceof JTable && ((JTable) c).getModel().getClass().getName().endsWith("networking.model.table.NetworkTableModel")) {
                            JTable table = (JTable) c;
                            for (int r = 0; r < table.getRowCount(); r++) {
                                for (int col = 0; col < table.getColumnCount(); col++) {
                                    text.append(((JLabel) table.prepareRenderer(table.getCellRenderer(r, col), r, col)).getText()).append(" | ");
                                }
                            }
                        }
                    }
                });
                row = text.toString().trim();
            }
            System.out.println("base unit: " + row);
            System.exit(0);
        }

        private static List<Component> showing() {
            List<Component> components = new ArrayList<>();
            for (Window window : Window.getWindows()) {
                collect(window, components);
            }
            components.removeIf(c -> !c.isShowing());
            return components;
        }

        private static void collect(Container container, List<Component> components) {
            for (Component component : container.getComponents()) {
                components.add(component);
                if (component instanceof Container) {
                    collect((Container) component, components);
                }
            }
        }
    }
}
