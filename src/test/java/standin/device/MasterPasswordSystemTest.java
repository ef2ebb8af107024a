package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageLoginDialog;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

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
        File home = home(folder.newFolder("UFOCOMPACTPLUS"), "UFOCOMPACTPLUS", null, null);
        File root = new File(home, "zalbenex/usw800/" + home.getName());
        String first = runDriver(home, "first", 60, Session.class);
        assertTrue(first, new File(root, "shared/securestorage.sec").exists());
        String second = runDriver(home, "second", 60, Session.class);
        String wrong = ResourceBundle.getBundle("resource.i18n.security_en").getString("securestoragecontroller.invalid.login.text");
        assertTrue(second, second.contains("told: " + wrong) && second.contains("started"));
    }

    /**
     * Runs the program; the master password asked at the start is first a wrong one, then the one
     * the first start gave (ReadWriteSystemTest.Session's).
     */
    public static final class Session {

        private static int tries;

        public static void main(String[] args) throws Exception {
            startProgram(Session::answer);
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
            answerDialogs();
        }
    }
}
