package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Unit status polling: the screen of the first unit, opened from the tree of a system read from
 * the stand-in, shows what the module reports while it shows.
 */
public class UnitStatusPollingTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** the mini modulator's data rate follows the module's */
    @Test
    public void openModulatorScreenFollowsTheModulesDataRate() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI3737", "", 2);
        String output = run(device, "UFOMINI", "miniplus", "17 %");
        assertTrue(output, output.contains("status 42 %") && output.contains("status 17 %"));
    }

    /** a UFZ 896 whose module has reported no CAM status yet shows an empty slot, without errors */
    @Test
    public void camModuleWithoutStatusShowsAnEmptySlot() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI3737", "", 2);
        device.state.setModules(new String[] { "20610129" });
        String output = run(device, "UFOCOMPACTPLUS", "compactplus", "CAM EMPTY");
        assertTrue(output, output.contains("status CAM EMPTY") && !output.contains("NullPointerException"));
    }

    /** runs the driver in its own JVM and home until the screen shows the text; the mini's usage changes once it shows 42 % */
    private String run(DeviceStandIn device, String type, String typeDir, String awaited) throws Exception {
        int port = device.startTcp(0);
        File home = home(folder.newFolder(typeDir), type, typeDir, "");
        File out = new File(home, "out.txt");
        Process process = launch(home, out, List.of(), Driver.class, "127.0.0.1:" + port);
        String output = "";
        try {
            boolean changed = false;
            for (long end = System.currentTimeMillis() + 150000; process.isAlive() && System.currentTimeMillis() < end
                    && !output.contains("status " + awaited); Thread.sleep(200)) {
                output = output(out);
                if (!changed && output.contains("status 42 %")) {
                    synchronized (device.state) {
                        device.state.usage = 17;
                        device.state.maxUsage.clear();
                    }
                    changed = true;
                }
            }
            Thread.sleep(4000);
            return output(out);
        } finally {
            process.destroyForcibly().waitFor();
            device.stop();
        }
    }

    /** Reads the system, opens the unit of tree row 1 and prints its data rate or CAM slot state as it changes. */
    public static final class Driver {
        public static void main(String[] args) throws Exception {
            address = args[0];
            startProgram();
            EventQueue.invokeAndWait(() -> menuItem("menuitem.system.read.name").doClick());
            openUnit(1, 2000);
            String last = "";
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
                String[] text = { "" };
                EventQueue.invokeAndWait(() -> {
                    for (Component c : showing(null, JTextComponent.class)) {
                        if (((JTextComponent) c).getText().matches(".*%.*|CAM.*")) {
                            text[0] = ((JTextComponent) c).getText();
                        }
                    }
                });
                if (!text[0].equals(last)) {
                    System.out.println("status " + text[0]);
                    last = text[0];
                }
            }
        }
    }
}
