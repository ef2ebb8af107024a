package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The mini's System menu's recent device and the File menu's recent file, as a user picks them,
 * the program driven by {@link WizardDriver}: the device is read again once, with no device list;
 * the file opens in place of the open system, which is then left unchanged; Settings, System
 * configuration's Recent devices then shows each of the device's columns once in Expert mode.
 */
public class RecentSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recentDeviceAndFileOpenWhatTheyName() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI0815", "", 2);
        int port = device.startTcp(0);
        File home = folder.newFolder("recent");
        try (WizardsSystemTest.Driver program = new WizardsSystemTest.Driver(home, "UFOMINI", "miniplus", port)) {
            program.send("read");
            program.send("wait 2000");
            int once = reads(device);
            String again = program.send("item System MI0815") + program.send("answer") + program.send("wait 8000") + program.send("answer");
            assertFalse(again, again.contains("device chosen"));
            assertEquals(2 * once, reads(device));
            program.send("file " + new File(home, "system.usw"));
            program.send("menu menuitem.file.saveas.name");
            program.send("wait 2000");
            program.send("answer");
            program.send("item File system.usw");
            program.send("answer");
            program.send("wait 5000");
            assertTrue(program.send("dump").contains("label UFO83CI_E"));
            // opened, not merged into the open system: closed without the question about changes
            program.send("menu menuitem.file.close.name");
            String close = program.send("answer");
            assertFalse(close, close.contains("answered"));
            for (String command : List.of("menu menuitem.settings.systemconfig.name", "await Refresh", "tab Recent devices", "click Expert mode")) {
                program.send(command);
            }
            String recent = program.send("dump");
            assertTrue(recent, recent.contains("stand-in | 127.0.0.1 | " + port + " | 8\n"));
        } finally {
            device.stop();
        }
    }

    /** the cascade requests the device has taken (a read sends the same number each time) */
    private static int reads(DeviceStandIn device) throws Exception {
        synchronized (device.state) {
            return device.state.log.toString("UTF-8").split("getCascadeReq", -1).length - 1;
        }
    }
}
