// Stand-in for com.install4j.api.launcher.ApplicationLauncher (install4j runtime API, not served by the
// registry). The installed launchers are looked up by id in the system property
// "install4j.launcher.<id>", which holds the command line to start; there is no installer here.
package com.install4j.api.launcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ApplicationLauncher {

    /** Told about the end of a launched application. */
    public interface Callback {

        void exited(int exitValue);

        void prepareShutdown();
    }

    private ApplicationLauncher() {
    }

    /**
     * Starts the launcher with the given id.
     *
     * @param id the launcher's id
     * @param arguments extra arguments, may be null
     * @param wait whether to block until the application ends
     * @param callback told when the application ends, may be null
     * @throws IOException if no launcher has this id or it cannot be started
     */
    public static void launchApplication(final String id, final String[] arguments, final boolean wait,
            final Callback callback) throws IOException {
        final String command = System.getProperty("install4j.launcher." + id);
        if (command == null || command.trim().isEmpty()) {
            throw new IOException("No launcher with id " + id + " is installed");
        }
        final List<String> cmd = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
        if (arguments != null) {
            cmd.addAll(Arrays.asList(arguments));
        }
        final Process process = new ProcessBuilder(cmd).inheritIO().start();
        final Runnable waiter = new Runnable() {

            @Override
            public void run() {
                int exitValue;
                try {
                    exitValue = process.waitFor();
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                    exitValue = -1;
                }
                if (callback != null) {
                    callback.exited(exitValue);
                }
            }
        };
        if (wait) {
            waiter.run();
        } else {
            final Thread t = new Thread(waiter, "launcher-" + id);
            t.setDaemon(true);
            t.start();
        }
    }
}
