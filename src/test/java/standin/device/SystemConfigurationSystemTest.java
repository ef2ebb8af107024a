package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
        File home = home(folder.newFolder("UFOCOMPACTPLUS"), "UFOCOMPACTPLUS", null, null);
        try {
            String out = runDriver(home, "out", 80, Session.class, "127.0.0.1:" + port);
            // serial, comment, mode, IP, mask, gateway
            assertTrue(out, out.contains("base unit: " + device.state.serial + " | stand-in | Manual (IPv4) | 127.0.0.1 | 8 | 127.0.0.9 |"));
        } finally {
            device.stop();
        }
    }

    /**
     * The mini's Settings, System configuration, as a user does it once the device has been read
     * and the system closed: the recent device double-clicked; the dialog stays, shows the device,
     * sets its time, identifies it, changes its password, and in Expert mode a new address with
     * its gateway, edited and applied, reaches the device; the user is told of the reset, reads the
     * device again, and a second gateway with another address reaches it too, each saved without
     * the IndexOutOfBoundsException.
     */
    @Test
    public void miniDialogReachesTheRecentDevice() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI0815", "", 2);
        int port = device.startTcp(0);
        try (WizardsSystemTest.Driver program = new WizardsSystemTest.Driver(folder.newFolder("mini"), "UFOMINI", "miniplus", port)) {
            for (String command : List.of("read", "menu menuitem.file.close.name", "answer", "wait 3000", "menu menuitem.settings.systemconfig.name",
                    "await Refresh", "tab Recent devices", "row 0 0 2", "wait 8000")) {
                program.send(command);
            }
            String shown = program.send("dump");
            assertTrue(shown, shown.contains("carrier | MI0815 | 20610136"));
            StringBuilder out = new StringBuilder();
            for (String command : List.of("click Set time", "row 1 0 1", "click Identify", "click Change password", "typein 1 new", "typein 2 new",
                    "click OK", "wait 2000", "answer", "click Expert mode", "row 1 0 1", "click Edit", "await Discard", "typein 0 192.168.1.50",
                    "typein 2 192.168.1.1", "select Manual (IPv4)", "click Apply", "click Apply", "wait 3000", "dump")) {
                out.append(program.send(command));
            }
            assertTrue(out.toString(), out.toString().contains("The device is being reset.") && !out.toString().contains("IndexOutOfBoundsException"));
            synchronized (device.state) {
                assertTrue(device.state.log.toString("UTF-8").contains("setTimeReq") && device.state.identifyCount > 0 && "new".equals(device.state.password));
                assertTrue(device.state.gateway, "192.168.1.1".equals(device.state.gateway));
            }
            out.setLength(0);
            // the reset answered, the recent device (still 127.0.0.1) read again with its new password and a second gateway applied
            for (String command : List.of("answer", "tab Recent devices", "row 0 0 2", "await Enter the password of the device:", "typein 0 new",
                    "click OK", "wait 8000", "row 1 0 1", "click Edit", "await Discard", "typein 0 192.168.1.60", "typein 2 192.168.1.254",
                    "select Manual (IPv4)", "click Apply", "click Apply", "wait 3000", "dump")) {
                out.append(program.send(command));
            }
            assertTrue(out.toString(), out.toString().contains("The device is being reset.") && !out.toString().contains("IndexOutOfBoundsException"));
            synchronized (device.state) {
                assertTrue(device.state.gateway, "192.168.1.254".equals(device.state.gateway) && "192.168.1.60".equals(device.state.ipAddress));
            }
        } finally {
            device.stop();
        }
    }

    /** Runs the program, opens the system configuration and connects to the address given. */
    public static final class Session {

        public static void main(String[] args) throws Exception {
            startProgram();
            EventQueue.invokeLater(() -> menuItem("menuitem.settings.systemconfig.name").doClick());
            JTextField input = null;
            for (int i = 0; i < 50 && input == null; i++) {
                Thread.sleep(200);
                input = (JTextField) showing(null, Component.class).stream().filter(c -> c.getClass().getSimpleName().equals("NodeIdField"))
                        .findFirst().orElse(null);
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
                    for (Component c : showing(null, Component.class)) {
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
    }
}
