/*
 * Runs the program twice, once per application type, each in its own process with its own home
 * folder and output file, and checks the lines each run printed. In each process `Session.main`
 * starts the program in test mode and calls `mini` or `compactPlus`. These click menu items and
 * tool bar buttons on the event thread and print one line per observation. The test strips the log
 * lines with `said` and asserts each expected line. The waiting helpers `await` and `until` poll
 * every 200 ms, up to 50 times, reading Swing state on the event thread.
 */
package standin.device;

import static org.junit.Assert.assertTrue;
import static standin.device.ReadWriteSystemTest.Session.*;

import de.zalbenex.usw800.common.ApplicationType;
import de.zalbenex.usw800.gui.dialog.TsRoutingModeFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each menu item and tool bar button runs the action its label names: the program runs in its own
 * JVM and home (compact-plus and mini, offline) and is driven through its menus and tool bar by
 * their texts; what each item opens or does is printed and checked.
 */
public class MenuBindingTest {
    /**
     * Gives each application type a separate folder, named after the type, under a folder removed
     * after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachItemDoesWhatItsLabelSays() throws Exception {
        List<Process> processes = new ArrayList<>();
        List<File> outputs = new ArrayList<>();
        try {
            // The mini run passes "miniplus" to `home` and the compact-plus run passes
            // "compactplus"; the last argument is empty for both.
            for (ApplicationType type : new ApplicationType[] { ApplicationType.UFOCOMPACTPLUS, ApplicationType.UFOMINI }) {
                File home = home(folder.newFolder(type.name()), type.name(), type == ApplicationType.UFOMINI ? "miniplus" : "compactplus",
                        "");
                // Outputs are added in launch order, so index 0 is the compact-plus run and index
                // 1 the mini run; the assertions below rely on that order.
                outputs.add(new File(home, "out.txt"));
                // the installed launchers of the updater (179) and the satellite-list updater (240)
                processes.add(launch(home, outputs.get(outputs.size() - 1), List.of("-Dinstall4j.launcher.179=touch "
                        + new File(home, "updater-179"), "-Dinstall4j.launcher.240=touch " + new File(home, "satlist-240")), Session.class,
                        type.name()));
            }
            // `waitFor` with a timeout returns false on expiry instead of throwing; a process
            // still running is only ended in the finally block.
            for (Process process : processes) {
                process.waitFor(120, TimeUnit.SECONDS);
            }
            String cp = said(outputs.get(0));
            for (String line : new String[] { "close enabled: false", "import enabled: true", "base: system open",
                    "create item: Create extension unit", "favorites item: Favorites", "import: file chooser", "close: system closed",
                    "activate nit enabled: false", "deactivate nit enabled: false", "create nit enabled: true",
                    "toolbar new: system open", "toolbar close: system closed", "toolbar read: device read question",
                    "toolbar write: twin", "toolbar favorites: twin", "create nit: NIT/LCN wizard question",
                    "update: launcher 179", "satupdate: launcher 240", "favorites: FavoriteDialog",
                    "ts-routing: Switch to TS-Routing expert mode", "moduleupdate: connect question", "moduleupdate: UpdateDialog" }) {
                // The trailing newline makes the expected text end a line, so "close enabled:
                // false" cannot match inside a longer line that merely begins with it; the message
                // carries the whole output for diagnosis.
                assertTrue(line + "\n" + cp, cp.contains(line + "\n"));
            }
            String mini = said(outputs.get(1));
            for (String line : new String[] { "close shown: true", "import shown: false", "base enabled: true",
                    "base: UfoMiniTypeSelectionDialog" }) {
                assertTrue(line + "\n" + mini, mini.contains(line + "\n"));
            }
        } finally {
            // Runs even when an assertion fails, so no program process outlives the test; on an
            // already finished process this just returns.
            for (Process process : processes) {
                process.destroyForcibly().waitFor();
            }
        }
    }

    /** what the session printed, without the program's log lines */
    private static String said(File output) throws Exception {
        StringBuilder said = new StringBuilder();
        for (String line : Files.readAllLines(output.toPath(), StandardCharsets.UTF_8)) {
            // Drops every line that starts with four digits, a dash, two digits, a dash, two
            // digits and a space, the shape of the program's log lines; every other line is kept
            // with a newline restored.
            said.append(line.matches("\\d{4}-\\d\\d-\\d\\d .*") ? "" : line + "\n");
        }
        return said.toString();
    }

    /** Starts the program in test mode and uses its menus and tool bar as a user does. */
    public static final class Session {

        /**
         * Item texts and tool tips are looked up from their keys in the English bundle, so the
         * searches match what the program displays.
         */
        private static final ResourceBundle MENU = ResourceBundle.getBundle("resource.i18n.menu_en");

        public static void main(String[] args) throws Exception {
            startProgram(ReadWriteSystemTest.Session::answerDialogs, "-TEST");
            try {
                if (ApplicationType.valueOf(args[0]) == ApplicationType.UFOMINI) {
                    mini();
                } else {
                    compactPlus();
                }
            } finally {
                // Ends the JVM even if a step throws, so the test's `waitFor` returns instead of
                // running into its timeout with windows still open.
                System.exit(0);
            }
        }

        private static void mini() throws Exception {
            print("close shown: " + item("menuitem.file.close.name").isVisible());
            print("import shown: " + item("menuitem.file.import.name").isVisible());
            print("base enabled: " + item("menuitem.system.create.base.name").isEnabled());
            // the carrier types are offered in a modal dialog
            EventQueue.invokeLater(item("menuitem.system.create.base.name")::doClick);
            Window carriers = await(w -> w instanceof JDialog && w.getClass().getSimpleName().equals("UfoMiniTypeSelectionDialog"));
            print("base: " + (carriers == null ? null : carriers.getClass().getSimpleName()));
            // Does nothing when the dialog never appeared.
            close(carriers);
        }

        private static void compactPlus() throws Exception {
            String home = System.getProperty("user.home");
            print("close enabled: " + item("menuitem.file.close.name").isEnabled());
            print("import enabled: " + item("menuitem.file.import.name").isEnabled());
            click(item("menuitem.system.create.base.name"));
            print("base: " + (until(() -> systemOpen()) ? "system open" : "none"));
            // The extension item is read only once it exists; after about 10 s `until` gives up
            // and returns false.
            until(() -> item("menuitem.system.create.extension.name") != null);
            print("create item: " + item("menuitem.system.create.extension.name").getText());
            print("favorites item: " + item("menuitem.system.favorites.name").getText());
            print("activate nit enabled: " + item("menuitem.extras.nit.activate.name").isEnabled());
            print("deactivate nit enabled: " + item("menuitem.extras.nit.deactivate.name").isEnabled());
            print("create nit enabled: " + item("menuitem.extras.nit.create.name").isEnabled());

            // File > Import: a file to merge is chosen; cancelled, the system stays
            click(item("menuitem.file.import.name"));
            // Any showing window that contains a file chooser anywhere in its tree counts.
            Window chooser = await(w -> !components(w, JFileChooser.class).isEmpty());
            if (chooser != null && systemOpen()) {
                print("import: file chooser");
                // Cancelling leaves the open system as it was, which the following Close then
                // depends on.
                EventQueue.invokeAndWait(() -> ((JFileChooser) components(chooser, JFileChooser.class).get(0)).cancelSelection());
            }
            // File > Close: asked to close the changed system, yes
            click(item("menuitem.file.close.name"));
            // Waits for the option pane whose message starts with the confirm-close text and
            // answers yes.
            answer(ResourceBundle.getBundle("resource.i18n.usw800_en").getString("ConfirmDialog.confirm_close"), JOptionPane.YES_OPTION);
            print("close: " + (until(() -> !systemOpen()) ? "system closed" : "still open"));

            // the tool bar's twins, found by their tips
            click(button(MENU.getString("toolbar.new.tooltip")));
            print("toolbar new: " + (until(() -> systemOpen()) ? "system open" : "none"));
            click(button(MENU.getString("toolbar.close_all.tooltip")));
            answer(ResourceBundle.getBundle("resource.i18n.usw800_en").getString("ConfirmDialog.confirm_close"), JOptionPane.YES_OPTION);
            print("toolbar close: " + (until(() -> !systemOpen()) ? "system closed" : "still open"));
            click(button(MENU.getString("toolbar.import.tooltip")));
            String readTitle = ResourceBundle.getBundle("resource.i18n.usw800_en").getString("devicereaddialog.title");
            Window read = await(w -> w instanceof Dialog && readTitle.equals(((Dialog) w).getTitle()));
            if (read != null) {
                print("toolbar read: device read question");
                EventQueue.invokeAndWait(() -> ((JOptionPane) components(read, JOptionPane.class).get(0)).setValue(JOptionPane.NO_OPTION));
            }
            // Each pair is a menu item key and the tool tip key of its tool bar button. "twin"
            // means the button exists and is enabled exactly when the item is. The printed label
            // is the item text lowercased, so "toolbar write" and "toolbar favorites" depend on
            // the English texts.
            for (String[] key : new String[][] { { "menuitem.system.write.name", "toolbar.export.tooltip" },
                    { "menuitem.system.favorites.name", "toolbar.favorites.tooltip" } }) {
                AbstractButton button = button(MENU.getString(key[1]));
                print("toolbar " + item(key[0]).getText().toLowerCase() + ": "
                        + (button != null && button.isEnabled() == item(key[0]).isEnabled() ? "twin" : "none"));
            }

            // Extras
            click(item("menuitem.extras.nit.create.name"));
            // `answer` returns true only if the question came; the NO answer declines it.
            if (answer(ResourceBundle.getBundle("resource.i18n.lcnnitwizard_en").getString("nocarrier.showlegacynitlcnwizard"), JOptionPane.NO_OPTION)) {
                print("create nit: NIT/LCN wizard question");
            }
            click(item("menuitem.extras.update.name"));
            // The launcher property given at launch runs `touch` on a marker file. It is looked
            // for under `user.home`, so this matches only when that is the home folder passed to
            // `launch`.
            print("update: " + (until(() -> new File(home, "updater-179").exists()) ? "launcher 179" : "none"));
            click(item("menuitem.extras.satupdate.name"));
            print("satupdate: " + (until(() -> new File(home, "satlist-240").exists()) ? "launcher 240" : "none"));

            // Test > Select TS-Routing mode
            click(find(frame().getJMenuBar(), "Select TS-Routing mode"));
            // Polls up to 25 times at 200 ms, about 5 s, for the internal frame inside the main
            // frame.
            for (int i = 0; i < 25 && components(frame(), TsRoutingModeFrame.class).isEmpty(); i++) {
                Thread.sleep(200);
            }
            for (Component c : components(frame(), TsRoutingModeFrame.class)) {
                print("ts-routing: " + ((JInternalFrame) c).getTitle());
            }

            // System > Favorites (tried twice: the first open after a start may fail)
            Window favorites = null;
            // At most two clicks; the loop stops as soon as the dialog is seen, and each `await`
            // can take about 10 s.
            for (int i = 0; i < 2 && favorites == null; i++) {
                click(item("menuitem.system.favorites.name"));
                favorites = await(w -> w.getClass().getSimpleName().equals("FavoriteDialog"));
            }
            print("favorites: " + (favorites == null ? null : favorites.getClass().getSimpleName()));
            close(favorites);

            // Extras > Moduleupdate, offline: asked to connect, no; the update dialog
            click(item("menuitem.extras.moduleupdate.name"));
            // Offline, the connect question is answered no; the update dialog is then still
            // expected to open.
            if (answer(ResourceBundle.getBundle("resource.i18n.updatedialog_en").getString("update.open.dialogmesssage.connect"), JOptionPane.NO_OPTION)) {
                print("moduleupdate: connect question");
            }
            Window update = await(w -> w.getClass().getSimpleName().equals("UpdateDialog"));
            print("moduleupdate: " + (update == null ? null : update.getClass().getSimpleName()));
            close(update);
        }

        private static void print(String line) {
            System.out.println(line);
            // Flushing after each line gets it into the output file before `System.exit` or a
            // forced kill.
            System.out.flush();
        }

        private static JMenuItem item(String key) {
            return find(frame().getJMenuBar(), MENU.getString(key));
        }

        /** the tool bar's button with this tip */
        private static AbstractButton button(String tip) {
            // Tool bars are searched at any depth under the main frame, but buttons only among
            // each bar's direct children; null when no tip matches.
            for (Component bar : components(frame(), JToolBar.class)) {
                for (Component c : ((Container) bar).getComponents()) {
                    if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText())) {
                        return (AbstractButton) c;
                    }
                }
            }
            return null;
        }

        private static JFrame frame() {
            // The first window with a menu bar is taken as the main frame. With none, null is
            // returned, and `components(null, …)` then yields an empty list.
            for (Window window : Window.getWindows()) {
                if (window instanceof JFrame && ((JFrame) window).getJMenuBar() != null) {
                    return (JFrame) window;
                }
            }
            return null;
        }

        private static boolean systemOpen() {
            List<Component> trees = components(frame(), JTree.class);
            // A system counts as open when the first tree found has at least one row; no tree or
            // zero rows means closed.
            return !trees.isEmpty() && ((JTree) trees.get(0)).getRowCount() > 0;
        }

        private static void click(AbstractButton button) throws Exception {
            // Returns only after the click's listeners have run on the event thread.
            EventQueue.invokeAndWait(button::doClick);
        }

        private static void close(Window window) throws Exception {
            if (window != null) {
                // A `WINDOW_CLOSING` event runs the window's own close handling, as the title
                // bar's close button would.
                EventQueue.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
            }
        }

        /** answers the question that starts with this text, if it comes */
        private static boolean answer(String text, int option) throws Exception {
            // `String.valueOf` turns a null message into "null", so the prefix test cannot throw.
            Window window = await(w -> components(w, JOptionPane.class).stream()
                    .anyMatch(p -> String.valueOf(((JOptionPane) p).getMessage()).startsWith(text)));
            if (window != null) {
                // Setting the pane's value is what makes its dialog close with that option.
                EventQueue.invokeAndWait(() -> ((JOptionPane) components(window, JOptionPane.class).get(0)).setValue(option));
            }
            return window != null;
        }

        private static Window await(Predicate<Window> wanted) throws Exception {
            // A one-element array, because the lambda can only capture an effectively final
            // holder.
            Window[] found = new Window[1];
            until(() -> {
                for (Window w : Window.getWindows()) {
                    // Across one scan the last showing match wins; an earlier match is kept when
                    // later windows do not match.
                    found[0] = w.isShowing() && wanted.test(w) ? w : found[0];
                }
                return found[0] != null;
            });
            return found[0];
        }

        private static boolean until(java.util.function.BooleanSupplier done) throws Exception {
            boolean[] result = new boolean[1];
            // The first check comes only after the first 200 ms sleep; after 50 tries, about 10 s,
            // false is returned instead of throwing.
            for (int i = 0; i < 50 && !result[0]; i++) {
                Thread.sleep(200);
                // The condition runs on the event thread, so it reads Swing state there.
                EventQueue.invokeAndWait(() -> result[0] = done.getAsBoolean());
            }
            return result[0];
        }

        /**
         * Searches depth first and includes matches nested at any level, but never tests the
         * container itself; a null container yields an empty list.
         */
        private static List<Component> components(Container container, Class<?> type) {
            List<Component> found = new ArrayList<>();
            if (container != null) {
                for (Component c : container.getComponents()) {
                    if (type.isInstance(c)) {
                        found.add(c);
                    }
                    if (c instanceof Container) {
                        found.addAll(components((Container) c, type));
                    }
                }
            }
            return found;
        }
    }
}
