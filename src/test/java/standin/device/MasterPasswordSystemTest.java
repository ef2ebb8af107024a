package standin.device;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageLoginDialog;
import de.zalbenex.usw800.application.USW800Application;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the compact-plus program twice in its own JVM and home: the first start creates the
 * secure storage with a master password; at the second start a wrong password is told as wrong
 * before the dialog asks again, and the right one opens the storage.
 */
public class MasterPasswordSystemTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void wrongMasterPasswordIsTold() throws Exception {
        File home = folder.newFolder("UFOCOMPACTPLUS");
        File root = new File(home, "zalbenex/usw800/" + home.getName());
        FavouriteReadSystemTest.write(new File(root, "shared/usw800_config.xml"), "<category name=\"BOOTPREFS\"><property name=\"type\" "
                + "value=\"UFOCOMPACTPLUS\"/><property name=\"showTypeSelectionAtStartup\" value=\"false\"/></category>");
        String first = start(home, "first");
        assertTrue(first, new File(root, "shared/securestorage.sec").exists());
        String second = start(home, "second");
        String wrong = ResourceBundle.getBundle("resource.i18n.security_en").getString("securestoragecontroller.invalid.login.text");
        assertTrue(second, second.contains("told: " + wrong) && second.contains("started"));
    }

    private static String start(File home, String run) throws Exception {
        File output = new File(home, run + ".txt");
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
                "-cp", System.getProperty("java.class.path"), Session.class.getName())
                .directory(home).redirectErrorStream(true).redirectOutput(output).start();
        try {
            process.waitFor(60, TimeUnit.SECONDS);
            return new String(Files.readAllBytes(output.toPath()));
        } finally {
            process.destroyForcibly().waitFor();
        }
    }

    /**
     * Runs the program; the master password asked at the start is first a wrong one, then the one
     * the first start gave (ReadWriteSystemTest.Session's).
     */
    public static final class Session {

        private static int tries;

        public static void main(String[] args) throws Exception {
            Thread application = new Thread(() -> USW800Application.main(new String[0]));
            application.start();
            while (application.isAlive()) {
                EventQueue.invokeAndWait(Session::answer);
                application.join(200);
            }
            System.out.println("started");
            System.exit(0);
        }

        private static void answer() {
            for (Window window : Window.getWindows()) {
                if (!window.isShowing()) {
                    continue;
                }
                List<Component> components = new ArrayList<>();
                collect(window, components);
                if (window instanceof SecureStorageLoginDialog) {
                    for (Component c : components) {
                        if (c instanceof JPasswordField) {
                            ((JPasswordField) c).setText(tries++ == 0 ? "wrong" : "first start");
                        }
                    }
                    for (Component c : components) {
                        if (c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getActionCommand())) {
                            ((AbstractButton) c).doClick();
                        }
                    }
                    return;
                }
                for (Component c : components) {
                    if (c instanceof JOptionPane && tries == 1) {
                        System.out.println("told: " + ((JOptionPane) c).getMessage());
                    }
                }
            }
            ReadWriteSystemTest.Session.answerDialogs();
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
