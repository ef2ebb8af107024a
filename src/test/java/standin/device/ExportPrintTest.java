package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.gui.dialog.ExportDialog;
import de.zalbenex.usw800.gui.dialog.UfoMiniTypeSelectionDialog;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * File > Export and File > Print of a system read from the stand-in, as a user runs them: the
 * exported PDF holds each unit with its outputs, and the print reaches the stand-in printer.
 */
public class ExportPrintTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /** the program's output of the last run */
    private String log;

    @Test
    public void compactPlusSystemIsExportedAndPrinted() throws Exception {
        // the UFO 828 in slot 0 with its QAM output (frequency in MHz / channel)
        String pdf = run("compactplus", "UFOCOMPACTPLUS", "compactplus", true);
        assertTrue(pdf, pdf.contains("\n0\nUFO828\n1\n306.0 / S21\n"));
    }

    @Test
    public void miniSystemBuiltOfflineIsExported() throws Exception {
        // the new carrier's modulator, its output as its definition sets it
        String pdf = run(null, "UFOMINI", "miniplus", false);
        assertTrue(pdf, pdf.contains("\n1\nUFO83CI_M\n1\n474.0 / K21\n2\nUFO83CI_E\n"));
    }

    /** a system built offline and not saved stays unsaved after its export, so closing still asks to save it */
    @Test
    public void exportLeavesAnUnsavedSystemUnsaved() throws Exception {
        run(null, "UFOMINI", "miniplus", false);
        assertTrue(log, log.contains("modified: true"));
    }

    /** reads the system of the type from a stand-in, exports it (and prints it); the PDF's text */
    private String run(String device, String type, String typeDir, boolean print) throws Exception {
        File home = home(folder.newFolder(type), type, typeDir, "");
        DeviceStandIn standIn = device == null ? null : new DeviceStandIn(device, "SI4711", "", 2);
        String address = device == null ? "" : "127.0.0.1:" + standIn.startTcp(0);
        File output = new File(home, "out.txt");
        File pdf = new File(home, "system.pdf");
        File printed = new File(home, "printed.ps");
        Process process = launch(home, output, List.of("-Dstandin.printer.file=" + printed), Session.class, address, pdf.getPath(),
                String.valueOf(print));
        try {
            assertTrue(output(output), process.waitFor(150, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly().waitFor();
            if (standIn != null) {
                standIn.stop();
            }
        }
        String out = output(output);
        log = out;
        assertTrue(out, pdf.length() > 0);
        if (print) {
            // the stand-in printer's file: PostScript pages, the unit's name among their texts (hex strings)
            String ps = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1);
            assertTrue(out, ps.startsWith("%!PS") && ps.contains("showpage")
                    && ps.contains(String.format("<%x>", new java.math.BigInteger(1, "UFO828".getBytes(StandardCharsets.US_ASCII)))));
        }
        return text(Files.readAllBytes(pdf.toPath()));
    }

    /** the PDF's texts, a line each: the strings of each text operator of its content streams */
    private static String text(byte[] pdf) throws Exception {
        StringBuilder text = new StringBuilder("\n");
        String raw = new String(pdf, StandardCharsets.ISO_8859_1);
        Matcher m = Pattern.compile("(?<!end)stream\r?\n").matcher(raw);
        while (m.find()) {
            Inflater inflater = new Inflater();
            inflater.setInput(pdf, m.end(), raw.indexOf("endstream", m.end()) - m.end());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                while (!inflater.finished() && !inflater.needsInput()) {
                    out.write(buffer, 0, inflater.inflate(buffer));
                }
            } catch (DataFormatException e) {
                continue; // not deflated: the logo
            }
            Matcher operator = Pattern.compile("\\[(.*?)\\] TJ").matcher(out.toString("ISO-8859-1"));
            while (operator.find()) {
                Matcher string = Pattern.compile("\\((.*?)\\)").matcher(operator.group(1));
                StringBuilder line = new StringBuilder();
                while (string.find()) {
                    line.append(line.length() == 0 ? "" : " ").append(string.group(1));
                }
                text.append(line).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Runs the program, reads the system through System > Read from the address given, then
     * File > Export into the PDF file given and, if asked, File > Print, answering the dialogs.
     */
    public static final class Session {

        public static void main(String[] args) throws Exception {
            address = args[0];
            startProgram();
            if (args[0].isEmpty()) {
                // offline: the toolbar's New builds a carrier of the type chosen (the first)
                EventQueue.invokeLater(() -> ((AbstractButton) ((JToolBar) showing(null, JToolBar.class).get(0))
                        .getComponentAtIndex(0)).doClick());
                for (int i = 0; i < 100 && ((JTree) showing(null, JTree.class).get(0)).getRowCount() < 2; i++) {
                    EventQueue.invokeAndWait(() -> {
                        Window dialog = window("UfoMiniTypeSelectionDialog");
                        if (dialog != null) {
                            showing(dialog, JTable.class).forEach(c -> ((JTable) c).setRowSelectionInterval(0, 0));
                            click(showing(dialog, AbstractButton.class), "OK");
                        }
                    });
                    Thread.sleep(200);
                }
                Thread.sleep(3000);
            } else {
                readSystem(ReadWriteSystemTest.Session::answerDialogs, 150);
            }
            File pdf = new File(args[1]);
            File printed = new File(System.getProperty("standin.printer.file"));
            EventQueue.invokeLater(() -> menuItem("menuitem.file.export.name").doClick());
            awaitDialogs(pdf);
            System.out.println("exported: " + pdf.length());
            System.out.println("modified: " + SaveController.getInstance().isModified());
            if (Boolean.parseBoolean(args[2])) {
                EventQueue.invokeLater(() -> menuItem("menuitem.file.print.name").doClick());
                awaitDialogs(printed);
                System.out.println("printed: " + printed.length());
            }
            System.exit(0);
        }

        /** answers the dialogs until the file is written to its end: the export dialog, the print dialog */
        private static void awaitDialogs(File file) throws Exception {
            String start = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("supportinfozipper.start");
            // the JDK's print dialog's approve button
            String print = "Print";
            for (int i = 0; i < 150 && !written(file); i++) {
                EventQueue.invokeAndWait(() -> {
                    Window export = window("ExportDialog");
                    if (export != null) {
                        // the file name is the last field (export only), then Start
                        List<Component> fields = showing(export, JTextField.class);
                        if (file.getName().endsWith(".pdf")) {
                            ((JTextField) fields.get(fields.size() - 1)).setText(file.getPath());
                        }
                        click(showing(export, AbstractButton.class), start);
                    }
                    Window service = window("ServiceDialog");
                    if (service != null) {
                        click(showing(service, AbstractButton.class), print);
                    }
                    answerDialogs();
                });
                Thread.sleep(200);
            }
            Thread.sleep(1000);
        }

        /** whether the PDF or PostScript file ends with its end-of-file comment */
        private static boolean written(File file) throws Exception {
            byte[] bytes = file.length() == 0 ? new byte[0] : Files.readAllBytes(file.toPath());
            String tail = new String(bytes, Math.max(0, bytes.length - 32), Math.min(32, bytes.length), StandardCharsets.ISO_8859_1);
            return tail.contains("%%EOF");
        }

        private static void click(List<Component> components, String text) {
            for (Component c : components) {
                if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
                    System.out.println("clicked: " + text);
                    ((AbstractButton) c).doClick();
                    return;
                }
            }
        }
    }
}
