package standin.device;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.application.USW800Application;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTree;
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
        File home = folder.newFolder(typeDir);
        File root = new File(home, "zalbenex/usw800/" + home.getName());
        write(new File(root, "shared/usw800_config.xml"), "<category name=\"BOOTPREFS\"><property name=\"type\" value=\"" + type + "\"/>"
                + "<property name=\"showTypeSelectionAtStartup\" value=\"false\"/></category>");
        write(new File(root, typeDir + "/usw800_config.xml"), "");
        File out = new File(home, "out.txt");
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home, "-cp",
                System.getProperty("java.class.path"), Driver.class.getName(), "127.0.0.1:" + port).directory(home).redirectErrorStream(true)
                .redirectOutput(out).start();
        String output = "";
        try {
            boolean changed = false;
            for (long end = System.currentTimeMillis() + 150000; process.isAlive() && System.currentTimeMillis() < end
                    && !output.contains("status " + awaited); Thread.sleep(200)) {
                output = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
                if (!changed && output.contains("status 42 %")) {
                    synchronized (device.state) {
                        device.state.usage = 17;
                        device.state.maxUsage.clear();
                    }
                    changed = true;
                }
            }
            Thread.sleep(4000);
            return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        } finally {
            process.destroyForcibly().waitFor();
            device.stop();
        }
    }

    private static void write(File file, String category) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"no\"?>\n<properties>" + category
                + "</properties>\n").getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Reads the system, opens the unit of tree row 1 and prints its data rate or CAM slot state as it changes. */
    public static final class Driver {
        public static void main(String[] args) throws Exception {
            ReadWriteSystemTest.Session.address = args[0];
            Thread application = new Thread(() -> USW800Application.main(new String[0]));
            application.start();
            while (application.isAlive()) {
                EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                application.join(200);
            }
            EventQueue.invokeAndWait(() -> ReadWriteSystemTest.Session.menuItem("menuitem.system.read.name").doClick());
            JTree[] tree = new JTree[1];
            for (int i = 0; i < 300 && (tree[0] == null || tree[0].getRowCount() < 2); i++) {
                EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                Thread.sleep(200);
                EventQueue.invokeAndWait(() -> ReadWriteSystemTest.Session.showing(null, JTree.class).forEach(t -> tree[0] = (JTree) t));
            }
            Thread.sleep(2000);
            EventQueue.invokeAndWait(() -> {
                Rectangle row = tree[0].getRowBounds(1);
                tree[0].dispatchEvent(new MouseEvent(tree[0], MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        row.x + 5, row.y + 5, 2, false, MouseEvent.BUTTON1));
            });
            String last = "";
            for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(200)) {
                String[] text = { "" };
                EventQueue.invokeAndWait(() -> {
                    for (Component c : ReadWriteSystemTest.Session.showing(null, JTextComponent.class)) {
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
