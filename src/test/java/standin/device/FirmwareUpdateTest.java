package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.gui.dialog.update.UpdateDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The firmware jobs, each from the program's start in its own JVM against the compact-plus
 * stand-in: the automatic check after a read offers a newer KUB of the firmware folder; the
 * update dialog shows the chosen file's info and uploads it (the image, a module's firmware);
 * the program reconnects to the device once it is back and rebuilds the system.
 */
public class FirmwareUpdateTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private static final ResourceBundle UPDATE = ResourceBundle.getBundle("resource.i18n.updatedialog_en");

    @Test
    public void newerFirmwareIsOfferedAfterARead() throws Exception {
        File firmware = folder.newFolder("classpath", "firmware");
        kub(new File(firmware, UPDATE.getString("update.firmwarechecker.ufx800.prefix") + "-V5.kub"), "20610123", "V5");
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        String output = run(device, "check", firmware.getParentFile().getPath());
        assertTrue(output, output.contains("answered: " + UPDATE.getString("ufocompactplusdemuxfirwarecheckeventhandler.update.message")));
        // the update dialog opens with the file offered (the upload itself: chosenImageIsShownAndUploaded)
        assertTrue(output, output.contains("info: ") && output.contains("Prefix-V5.kub") && output.contains("main.img"));
    }

    @Test
    public void chosenImageIsShownAndUploaded() throws Exception {
        File text = folder.newFile("notes.txt");
        Files.write(text.toPath(), "no update file\n".getBytes(StandardCharsets.UTF_8));
        File image = kub(folder.newFile("Image-V6.kub"), "20610123", "V6");
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        String output = run(device, "update", "", text.getPath(), image.getPath());
        // a file without bundle info is not offered for the upload
        assertTrue(output, output.contains("start enabled for " + text.getPath() + ": false")
                && output.contains("message: " + UPDATE.getString("update.updatestatus.fileerror")));
        assertTrue(output, output.contains("start enabled for " + image.getPath() + ": true") && output.contains("info: ")
                && output.contains("20610123") && output.contains("V6"));
        // the device row's status follows the stand-in's
        assertTrue(output, output.contains("status: device " + UPDATE.getString("update.updatestatus.updating"))
                && output.contains("status: device " + UPDATE.getString("update.updatestatus.updateok"))
                && output.contains("message: " + UPDATE.getString("update.message.successful")));
        synchronized (device.state) {
            assertTrue(output, "Image-V6.kub".equals(device.state.firmwareName) && device.state.moduleFirmware.isEmpty());
        }
    }

    @Test
    public void moduleFirmwareIsUploaded() throws Exception {
        File module = kub(folder.newFile("Module-V2.kub"), "20610142", "V2");
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        String output = run(device, "update", "", module.getPath());
        // the module's row follows the status the stand-in reports for its slot
        assertTrue(output, output.contains("status: slot 0 " + UPDATE.getString("update.updatestatus.updating"))
                && output.contains("status: slot 0 " + UPDATE.getString("update.updatestatus.updateok"))
                && output.contains("message: " + UPDATE.getString("update.message.successful")));
        synchronized (device.state) {
            assertTrue(output, "Module-V2.kub".equals(device.state.moduleFirmware.get(0))
                    && device.state.firmwareParts == device.state.firmwareMaxParts && device.state.firmwareParts > 0);
        }
    }

    @Test
    public void systemIsRebuiltOnReconnect() throws Exception {
        DeviceStandIn device = new DeviceStandIn("compactplus", "SI4711", "", 2);
        String output = run(device, "reconnect", "");
        // the open system bound to the device again, not read a second time beside it
        assertTrue(output, output.contains("compositions after reconnect: 1") && output.contains("bound to the device: true"));
        synchronized (device.state) {
            String requests = device.state.log.toString("UTF-8");
            // the cascade read twice: at the read and again on the reconnect
            assertTrue(requests, requests.indexOf("getCascadeReq") != requests.lastIndexOf("getCascadeReq"));
        }
    }

    /**
     * Starts the program in its own JVM and home (extra: a folder added to its class path), has
     * it read the system from the stand-in and run the job; for the reconnect, the stand-in goes
     * away once read and comes back once the program has lost it.
     */
    private String run(DeviceStandIn device, String job, String extra, String... files) throws Exception {
        File home = home(folder.newFolder("home"), ApplicationType.UFOCOMPACTPLUS.name(), null, null);
        File out = new File(home, "out.txt");
        int port = device.startTcp(0);
        List<String> args = new ArrayList<>(List.of(job, "127.0.0.1:" + port));
        args.addAll(List.of(files));
        Process process = launch(home, out, extra.isEmpty() ? List.of() : List.of("-cp", System.getProperty("java.class.path")
                + File.pathSeparator + extra), Session.class, args.toArray(new String[0]));
        try {
            // the reconnect: 0 before the read, 1 while the device is away, 2 once it is back
            int step = "reconnect".equals(job) ? 0 : 2;
            for (long end = System.currentTimeMillis() + 100000; process.isAlive() && System.currentTimeMillis() < end; Thread.sleep(200)) {
                String output = output(out);
                if (step == 0 && output.contains("system read")) {
                    device.stop();
                    step = 1;
                } else if (step == 1 && output.contains("device lost")) {
                    device.startTcp(port);
                    process.getOutputStream().write('\n');
                    process.getOutputStream().flush();
                    step = 2;
                }
            }
            return output(out);
        } finally {
            process.destroyForcibly().waitFor();
            device.stop();
        }
    }

    /** An update file as bundle_info.xml describes it: the target's product number, the version, one part. */
    private static File kub(File file, String target, String version) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("bundle_info.xml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<body xmlns=\"http://www.zalbenex.de/xsd/kub\">"
                    + "<document_version value=\"1\"/><target bn=\"" + target + "\"/><bundle_version value=\"" + version + "\"/>"
                    + "<compatible_target_hw value=\"1\"/><components description=\"test bundle\"><entry name=\"main\" value=\"main.img\"/>"
                    + "</components></body>\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("main.img"));
            zip.write(new byte[70000]);
        }
        return file;
    }

    /** The program, driven as a user does: System, Read, then the job. */
    public static final class Session {

        public static void main(String[] args) throws Exception {
            String job = args[0];
            address = args[1];
            startProgram();
            readSystem(ReadWriteSystemTest.Session::answerDialogs, 200);
            if ("check".equals(job)) {
                // the offer is answered (yes) by answerDialogs; the dialog opens with the file
                info(awaitDialog());
            } else if ("update".equals(job)) {
                EventQueue.invokeAndWait(() -> menuItem(UPDATE_ITEM).doClick());
                UpdateDialog dialog = awaitDialog();
                for (int i = 2; i < args.length; i++) {
                    String file = args[i];
                    EventQueue.invokeAndWait(() -> {
                        JTextField field = find(dialog, JTextField.class).get(0);
                        field.setText(file);
                        field.postActionEvent();
                    });
                    EventQueue.invokeAndWait(() -> System.out.println("start enabled for " + file + ": " + start(dialog).isEnabled()));
                    if (!start(dialog).isEnabled()) {
                        EventQueue.invokeAndWait(() -> System.out.println("message: " + find(dialog, JTextArea.class).get(0).getText()));
                    }
                }
                upload(dialog);
            } else {
                // the device goes away; once the program has lost it, it asks whether to reconnect
                JOptionPane[] lost = new JOptionPane[1];
                for (int i = 0; i < 300 && lost[0] == null; i++) {
                    Thread.sleep(200);
                    EventQueue.invokeAndWait(() -> showing(null, JOptionPane.class).stream()
                            .filter(p -> String.valueOf(((JOptionPane) p).getMessage()).startsWith(KEEPALIVE)).forEach(p -> lost[0] = (JOptionPane) p));
                }
                System.out.println("device lost");
                new BufferedReader(new InputStreamReader(System.in)).readLine();
                // reconnect: the first option
                EventQueue.invokeAndWait(() -> lost[0].setValue(lost[0].getOptions()[0]));
                Thread.sleep(3000);
                awaitRead(ReadWriteSystemTest.Session::answerDialogs, 200);
                for (de.zalbenex.usw800.composition.controller.Composition c : de.zalbenex.usw800.application.USW800Frame.getInstance().getCompositionController().getCompositions()) {
                    System.out.println("composition after reconnect bound to the device: " + (c.getCompositionType() != null));
                }
                System.out.println("compositions after reconnect: "
                        + de.zalbenex.usw800.application.USW800Frame.getInstance().getCompositionController().getCompositions().size());
            }
            System.exit(0);
        }

        /** the menu item that opens the update dialog (Extras > Update starts the installed updater application) */
        private static final String UPDATE_ITEM = "menuitem.extras.moduleupdate.name";

        private static UpdateDialog awaitDialog() throws Exception {
            for (int i = 0; i < 150; i++) {
                EventQueue.invokeAndWait(ReadWriteSystemTest.Session::answerDialogs);
                Thread.sleep(200);
                if (window("UpdateDialog") != null) {
                    System.out.println("dialog shown");
                    return (UpdateDialog) window("UpdateDialog");
                }
            }
            throw new IllegalStateException("no update dialog");
        }

        /** the "Update file" tab read */
        private static void info(UpdateDialog dialog) throws Exception {
            EventQueue.invokeAndWait(() -> dialog.getTabbedPane().setSelectedIndex(UpdateDialog.UpdateTab.KUBINFOTAB.getTabIndex()));
            EventQueue.invokeAndWait(() -> System.out.println("info: " + find(dialog, JTextPane.class).get(0).getText()));
        }

        /** the file's info, then Start, then the rows' status as it changes, until the upload's message shows; the dialog closed. */
        private static void upload(UpdateDialog dialog) throws Exception {
            info(dialog);
            EventQueue.invokeAndWait(() -> dialog.getTabbedPane().setSelectedIndex(UpdateDialog.UpdateTab.STATUSTAB.getTabIndex()));
            EventQueue.invokeAndWait(() -> start(dialog).doClick());
            List<String> seen = new ArrayList<>();
            String[] message = { "" };
            for (int i = 0; i < 200 && !message[0].equals(UPDATE.getString("update.message.successful")); i++) {
                Thread.sleep(100);
                EventQueue.invokeAndWait(() -> {
                    JXTreeTable table = find(dialog, JXTreeTable.class).get(0);
                    for (int row = 0; row < table.getRowCount(); row++) {
                        Object slot = table.getValueAt(row, 1);
                        String line = "status: " + (slot == null ? "device" : "slot " + slot) + " " + table.getValueAt(row, 3);
                        if (!seen.contains(line)) {
                            seen.add(line);
                            System.out.println(line);
                        }
                    }
                    message[0] = find(dialog, JTextArea.class).get(0).getText();
                });
            }
            System.out.println("message: " + message[0]);
            EventQueue.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        }

        private static JButton start(UpdateDialog dialog) {
            for (JButton b : find(dialog, JButton.class)) {
                if (UPDATE.getString("update.button.start").equals(b.getText())) {
                    return b;
                }
            }
            throw new IllegalStateException("no start button");
        }

        @SuppressWarnings("unchecked")
        private static <T> List<T> find(Container container, Class<T> type) {
            List<T> found = new ArrayList<>();
            for (Component c : container.getComponents()) {
                if (type.isInstance(c)) {
                    found.add((T) c);
                }
                if (c instanceof Container) {
                    found.addAll(find((Container) c, type));
                }
            }
            return found;
        }
    }
}
