package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.common.ConfigurationCommands.UcpConfiguration;
import de.zalbenex.ses.protobuf.ufocompact.modules.messaging.tsprocessing.TsProcConfig;

import com.google.protobuf.ExtensionRegistry;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The wizards as a user runs them, the program in its own JVM driven by {@link WizardDriver}: the
 * NIT/LCN wizard of the mini type scans its module and uploads the NIT; Extras, Deactivate and
 * Activate NIT switch a compact-plus UFO 828's and UFO 858's NIT processing; the group wizards of
 * the compact-plus type build, change and release groups on three stand-in devices.
 */
public class WizardsSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void nitWizardScansAndUploadsTheNit() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI4242", "", 2);
        int port = device.startTcp(0);
        try (Driver program = new Driver(folder.newFolder("nit"), "UFOMINI", "miniplus", port)) {
            program.send("read");
            assertTrue(ready(program, "menuitem.extras.nit.activate.name"));
            program.send("menu menuitem.extras.nit.create.name");
            assertTrue(program.send("dump").contains("button Next"));
            // the scan starts on Next and shows the LCN standards; NorDig LCNs for the services found
            program.send("click Next");
            await(program, "LCN-Standard");
            program.send("select NorDig version 1");
            program.send("click Next");
            program.send("click Next");
            program.send("click Next");
            // the first service found dragged onto LCN 5
            program.send("drag 1 0 0 4");
            String lcns = program.send("dump");
            assertTrue(lcns, lcns.contains("UnsignedShort value='5' />' /> | true | <ServiceName value='stand-in 1.1' />")
                    && lcns.contains("stand-in 1.3"));
            program.send("click Next");
            program.send("click Write to device");
            await(program, "Finish");
            program.send("click Finish");
            // NIT processing switched off and on again in the module
            program.send("menu menuitem.extras.nit.deactivate.name");
            program.send("wait 3000");
            String off = nitProcessing(device);
            assertTrue(off, off.contains("processingActive: false") && !off.contains("processingActive: true"));
            program.send("answer");
            program.send("menu menuitem.extras.nit.activate.name");
            program.send("wait 3000");
            assertTrue(nitProcessing(device).contains("processingActive: true"));
        } finally {
            device.stop();
        }
        synchronized (device.state) {
            // the NIT data sent, and the module's NIT processing set
            assertTrue(!device.state.nitParts.isEmpty());
            ExtensionRegistry registry = ExtensionRegistry.newInstance();
            TsProcConfig.registerAllExtensions(registry);
            UcpConfiguration cfg = UcpConfiguration.parseFrom(DeviceState.config(device.state.module(0), "tsProcessingConfig", 0), registry);
            assertTrue(cfg.toString(), cfg.hasExtension(TsProcConfig.TsProcessingConfig.tsProcessingConfig));
        }
    }

    @Test
    public void groupWizardsSendTheirRequests() throws Exception {
        List<Integer> ports = new ArrayList<>();
        List<DeviceStandIn> devices = start("", ports, "GA", "GA-2", "GA-3");
        devices.get(0).state.setModules("20610142", "20610143");
        try (Driver program = new Driver(folder.newFolder("groups"), "UFOCOMPACTPLUS", "compactplus", ports.get(0))) {
            // NIT processing of GA's UFO 828 and UFO 858 switched off and on, once their units are ready
            program.send("read");
            ready(program, "menuitem.extras.nit.deactivate.name");
            program.send("menu menuitem.extras.nit.deactivate.name");
            program.send("wait 3000");
            String off = nitProcessing(devices.get(0));
            assertTrue(off, off.split("processingActive: false").length == 3 && !off.contains("processingActive: true"));
            program.send("menu menuitem.extras.nit.activate.name");
            program.send("wait 3000");
            String on = nitProcessing(devices.get(0));
            assertTrue(on, on.split("processingActive: true").length == 3 && !on.contains("processingActive: false"));
            // the system closed, which lets go of the device
            program.send("menu menuitem.file.close.name");
            program.send("answer");
            program.send("wait 2000");
            program.send("maximize");
            program.send("menu menuitem.settings.systemconfig.name");
            connect(program, ports.get(0), "button Create group");
            // new group: GA with GA-2
            join(program, "Create group");
            finish(program);
            assertEquals("[GA, GA-2]", members(devices.get(1)));
            // add member GA-3
            program.send("await Add members");
            join(program, "Add members");
            finish(program);
            assertEquals("[GA, GA-2, GA-3]", members(devices.get(2)));
            // remove member GA-3
            program.send("await Remove members");
            program.send("click Remove members");
            program.send("click Next");
            program.send("tick 1");
            program.send("click Next");
            program.send("click Next");
            finish(program);
            assertEquals("[GA, GA-2]", members(devices.get(0)));
            assertEquals("[]", members(devices.get(2)));
            // GA-3 again, then gone: cleanup keeps the members still there
            program.send("await Add members");
            join(program, "Add members");
            finish(program);
            devices.get(2).stop();
            cleanUp(program, ports.get(0));
            finish(program);
            assertEquals("[GA, GA-2]", members(devices.get(0)));
            // GA-2 leaves
            connect(program, ports.get(1), "button Leave group");
            program.send("click Leave group");
            program.send("click Next");
            finish(program);
            assertEquals("[GA]", members(devices.get(0)));
            assertEquals("[]", members(devices.get(1)));
            // GA deletes its group
            connect(program, ports.get(0), "button Delete group");
            program.send("click Delete group");
            program.send("click Next");
            finish(program);
            assertEquals("[]", members(devices.get(0)));
        } finally {
            for (DeviceStandIn device : devices) {
                device.stop();
            }
        }
    }

    @Test
    public void groupWizardsSendThePasswordsTyped() throws Exception {
        List<Integer> ports = new ArrayList<>();
        List<DeviceStandIn> devices = start("pw", ports, "GP", "GP-2", "GP-3");
        try (Driver program = new Driver(folder.newFolder("passwords"), "UFOCOMPACTPLUS", "compactplus", ports.get(0))) {
            program.send("maximize");
            program.send("menu menuitem.settings.systemconfig.name");
            connect(program, ports.get(0), "button Create group");
            // GP with GP-2, then GP-3 added: the password typed for the member GP-2 is sent
            for (int members = 1; members <= 2; members++) {
                join(program, members == 1 ? "Create group" : "Add members");
                await(program, "Passwords of the devices");
                for (int row = 0; row < members; row++) {
                    program.send("cell " + row + " 2 pw");
                }
                program.send("click Next");
                finish(program);
                connect(program, ports.get(0), "button Add members");
            }
            assertEquals("[GP, GP-2, GP-3]", members(devices.get(2)));
            // GP-3 gone: clean up sends GP-2 its password
            devices.get(2).stop();
            cleanUp(program, ports.get(0));
            await(program, "Passwords of the devices");
            program.send("cell 0 2 pw");
            program.send("click Next");
            finish(program);
            assertEquals("[GP, GP-2]", members(devices.get(0)));
        } finally {
            for (DeviceStandIn device : devices) {
                device.stop();
            }
        }
    }

    /** compact-plus stand-ins of these serials with the password, each on a free port (added to the ports) */
    private static List<DeviceStandIn> start(String password, List<Integer> ports, String... serials) throws Exception {
        List<DeviceStandIn> devices = new ArrayList<>();
        for (String serial : serials) {
            DeviceStandIn device = new DeviceStandIn("compactplus", serial, password, 2);
            ports.add(device.startTcp(0));
            devices.add(device);
        }
        return devices;
    }

    /** Whether the menu item is enabled within ten seconds: the NIT items wait for the units read to be ready. */
    private static boolean ready(Driver program, String item) throws Exception {
        for (int i = 0; i < 20; i++) {
            if (program.send("enabled " + item).contains(": true")) {
                return true;
            }
            program.send("wait 500");
        }
        return false;
    }

    /** the NIT processing configurations the modules hold, slot by slot */
    private static String nitProcessing(DeviceStandIn device) throws Exception {
        ExtensionRegistry registry = ExtensionRegistry.newInstance();
        TsProcConfig.registerAllExtensions(registry);
        StringBuilder all = new StringBuilder();
        synchronized (device.state) {
            for (java.util.Map<String, byte[]> module : device.state.moduleData.values()) {
                byte[] cfg = DeviceState.config(module, "tsProcessingConfig", 0);
                all.append(cfg == null ? "" : UcpConfiguration.parseFrom(cfg, registry).toString());
            }
        }
        return all.toString();
    }

    /** the group wizard of the button (create, add members) with the first device without a group ticked, on to its next page */
    private static void join(Driver program, String button) throws Exception {
        program.send("click " + button);
        program.send("click Next");
        await(program, "Devices without a group");
        program.send("tick 0");
        program.send("click Next");
        program.send("click Next");
    }

    /** Clean up group on the device of the port, on past its overview pages */
    private static void cleanUp(Driver program, int port) throws Exception {
        connect(program, port, "button Clean up group");
        program.send("click Clean up group");
        program.send("click Next");
        program.send("click Next");
        program.send("click Next");
    }

    /** connects the system configuration to the device and waits for the group button */
    private static void connect(Driver program, int port, String button) throws Exception {
        for (int i = 0; i < 5; i++) {
            program.send("typeat Address: 127.0.0.1:" + port);
            program.send("clickat Address: Connect");
            program.send("wait 3000");
            if (program.send("dump").contains("window LoginDialog")) {
                // a device with a password: the login typed
                program.send("type pw");
                program.send("click OK");
                program.send("wait 3000");
            }
            if (program.send("dump").contains(button)) {
                return;
            }
        }
        throw new AssertionError("not connected to " + port);
    }

    /** waits until a label or button shows the text */
    private static void await(Driver program, String text) throws Exception {
        String seen = program.send("await " + text);
        assertTrue(seen + program.send("dump"), seen.startsWith("seen " + text) || seen.contains("\nseen " + text));
    }

    /** the wizard's last page: Finish, which closes it */
    private static void finish(Driver program) throws Exception {
        await(program, "Finish");
        program.send("click Finish");
        program.send("wait 2000");
    }

    private static String members(DeviceStandIn device) {
        synchronized (device.state) {
            List<String> serials = new ArrayList<>();
            for (String[] member : device.state.group) {
                serials.add(member[0]);
            }
            return serials.toString();
        }
    }

    /** the program in its own JVM and home, under {@link WizardDriver} */
    static final class Driver implements AutoCloseable {
        private final Process process;
        private final File printed;
        /** the printed lines taken so far */
        private int taken;

        Driver(File home, String type, String typeDir, int port) throws Exception {
            printed = new File(home(home, type, typeDir, ""), "driver.txt");
            process = launch(home, printed, List.of(), WizardDriver.class, "127.0.0.1:" + port);
            await("started", 120);
        }

        /** sends a command and returns what the driver printed for it */
        String send(String command) throws Exception {
            process.getOutputStream().write((command + "\n").getBytes(StandardCharsets.UTF_8));
            process.getOutputStream().flush();
            String output = await("done " + command, 120);
            Thread.sleep(command.startsWith("click") ? 1000 : 0);
            return output;
        }

        private String await(String last, int seconds) throws Exception {
            StringBuilder output = new StringBuilder();
            for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(200)) {
                String[] lines = output(printed).split("\n", -1);
                while (taken < lines.length - 1) {
                    String line = lines[taken++];
                    if (line.equals(last)) {
                        return output.toString();
                    }
                    if (!line.contains(" INFO ") && !line.contains(" DEBUG ") && !line.contains(" WARN ")) {
                        output.append(line).append('\n');
                    }
                }
            }
            throw new AssertionError("no \"" + last + "\" after: " + output);
        }

        @Override
        public void close() throws Exception {
            process.destroyForcibly().waitFor();
        }
    }

    @Test
    public void nitWizardUploadsTheIec62216Lcns() throws Exception {
        DeviceStandIn device = new DeviceStandIn("mini", "MI4242", "", 2);
        int port = device.startTcp(0);
        try (Driver program = new Driver(folder.newFolder("iec"), "UFOMINI", "miniplus", port)) {
            program.send("read");
            program.send("menu menuitem.extras.nit.create.name");
            program.send("click Next");
            await(program, "LCN-Standard");
            program.send("select IEC 62216");
            program.send("click Save an Excel report of the written data");
            program.send("click Next");
            program.send("typeat Network name: Net2");
            program.send("click Next");
            program.send("click Next");
            // on the IEC 62216 LCN table the first service found dragged onto LCN 5, kept on Next
            program.send("drag 1 0 0 4");
            program.send("click Next");
            program.send("click Write to device");
            // the report written, and the wizard can be finished
            await(program, "has been saved in");
            assertTrue(program.send("dump").contains("button Finish\n"));
            program.send("click Finish");
            // the wizard opens again on the data written
            program.send("menu menuitem.extras.nit.create.name");
            program.send("click Next");
            await(program, "LCN-Standard");
            program.send("click Next");
            assertTrue(program.send("dump").contains("text Net2"));
        } finally {
            device.stop();
        }
        synchronized (device.state) {
            java.io.ByteArrayOutputStream nit = new java.io.ByteArrayOutputStream();
            for (byte[] part : device.state.nitParts.values()) {
                nit.write(part);
            }
            String store = de.zalbenex.ses.protobuf.ufo.usw.nitlcn.store.Root.NitLcnStore.parseFrom(nit.toByteArray(),
                    de.zalbenex.usw800.comm.protobuf.ExtensionRegistryProvider.getExtensionRegistry()).toString();
            assertTrue(store, store.contains("usedNitLcnSpec: IEC62216") && store.contains("Net2") && store.replaceAll("\\s+", " ").contains("logicalChannelNumber: 5 sId: 101"));
        }
    }
}
