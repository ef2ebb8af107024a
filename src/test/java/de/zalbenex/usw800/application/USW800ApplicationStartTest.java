/*
 * Starts the application once per ApplicationType, each in a child JVM whose user.home is a fresh
 * folder, so every run is a first start. In each child, FirstStart runs USW800Application.main on
 * its own thread. While that thread lives, FirstStart answers the startup-mode and secure-storage
 * dialogs on the event thread. It then prints a marker if the main frame shows with the chosen
 * type, and the parent looks for that marker in each child's captured output.
 */
package de.zalbenex.usw800.application;

import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.addons.securestorage.dialogs.SecureStorageCreateDialog;
import de.zalbenex.usw800.common.ApplicationType;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * First start of the program for each device type, each in its own JVM with its own empty home.
 */
public class USW800ApplicationStartTest {

	@Rule
	public final TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void firstStartShowsTheMainWindowForEachType() throws Exception {
		final List<Process> processes = new ArrayList<Process>();
		final List<File> outputs = new ArrayList<File>();
		try {
			// Processes and output files are added in enum order, so index i in the loop below
			// belongs to ApplicationType.values()[i].
			for (final ApplicationType type : ApplicationType.values()) {
				final File home = folder.newFolder(type.name());
				outputs.add(new File(home, "out.txt"));
				processes.add(new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
						"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), FirstStart.class.getName(),
						type.name()).redirectErrorStream(true).redirectOutput(outputs.get(outputs.size() - 1)).start());
			}
			for (int i = 0; i < processes.size(); i++) {
				// The result of waitFor is not used; a child still running after 60 seconds fails
				// through the missing marker in its output.
				processes.get(i).waitFor(60, TimeUnit.SECONDS);
				final String output = new String(Files.readAllBytes(outputs.get(i).toPath()));
				assertTrue(output, output.contains("main window showing: " + ApplicationType.values()[i]));
			}
		} finally {
			for (final Process process : processes) {
				// Every child is killed and reaped, also after a failed assertion, so none
				// outlives the test.
				process.destroyForcibly().waitFor();
			}
		}
	}

	/**
	 * Runs USW800Application.main and answers the first-start dialogs as a user would: picks the
	 * device type and enters a master password for the secure storage.
	 */
	public static final class FirstStart {

		public static void main(final String[] args) throws Exception {
			final ApplicationType type = ApplicationType.valueOf(args[0]);
			final Thread application = new Thread(() -> USW800Application.main(new String[0]));
			application.start();
			while (application.isAlive()) {
				// Dialogs are answered every 200 ms on the event thread until main returns, which
				// covers dialogs that appear one after another.
				EventQueue.invokeAndWait(() -> answerDialogs(type));
				application.join(200);
			}
			EventQueue.invokeAndWait(() -> {
				if (USW800Frame.getInstance().isShowing() && ApplicationType.getCurrent() == type) {
					System.out.println("main window showing: " + type);
				}
			});
			// Exits explicitly, since the shown Swing windows would otherwise keep the child JVM
			// running.
			System.exit(0);
		}

		private static void answerDialogs(final ApplicationType type) {
			for (final Window window : Window.getWindows()) {
				if (window.isShowing()
						&& (window instanceof StartupModeDialog || window instanceof SecureStorageCreateDialog)) {
					final List<Component> components = new ArrayList<Component>();
					collect(window, components);
					final List<JRadioButton> typeButtons = new ArrayList<JRadioButton>();
					for (final Component component : components) {
						if (component instanceof JRadioButton) {
							typeButtons.add((JRadioButton) component);
						} else if (component instanceof JPasswordField) {
							((JPasswordField) component).setText("first start");
						}
					}
					if (!typeButtons.isEmpty()) {
						// compact-plus, mini and nano, in the order of the type enum
						typeButtons.get(type.ordinal()).doClick();
					}
					// Runs after the password fields and the type button are set, so OK submits
					// the filled-in values.
					for (final Component component : components) {
						if (component instanceof AbstractButton && "OK".equals(((AbstractButton) component).getActionCommand())) {
							((AbstractButton) component).doClick();
						}
					}
				}
			}
		}

		/**
		 * Depth-first, each container before its children, so components inside nested panels are
		 * reached as well.
		 */
		private static void collect(final Container container, final List<Component> components) {
			for (final Component component : container.getComponents()) {
				components.add(component);
				if (component instanceof Container) {
					collect((Container) component, components);
				}
			}
		}
	}
}
