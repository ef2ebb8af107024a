package de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.eventhandler;

import de.zalbenex.usw800.comm.discovery.DiscoveryListener;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.controller.Controller;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.NetworkEntry;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.network.table.NetworkTableModel;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.TableActionListener;
import de.zalbenex.usw800.gui.compactplus.dialog.systemconfig.main.view.View;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.NetworkInterface;

import javax.annotation.Nonnull;
import javax.jmdns.ServiceInfo;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jdesktop.swingx.JXTable;

/**
 * The scan-event-handler.
 * <p />
 */
public class ScanEventHandler implements DiscoveryListener, TableActionListener {
    private Controller controller;
    private boolean disposed = false;
    private Timer timer;
    private View view;

    /**
     * Constructor.
     *
     * @param controller the controller.
     * @param view       the view.
     */
    public ScanEventHandler(@Nonnull final Controller controller, @Nonnull final View view) {
        this.controller = controller;
        this.view = view;

        // 4000 ms after onRestartDiscovery starts it, this fires onTimeout, which re-enables the buttons and
        // stops the timer. In effect it fires once per cancel.
        this.timer = new javax.swing.Timer(4000, new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                onTimeout();
            }
        });
    }

    /**
     * Disposes the event-handler.
     */
    public void dispose() {
        disposed = true;
        view = null;
        controller = null;
        // Stopped before the reference is dropped so no more ticks fire. onTimeout would ignore
        // them anyway once disposed is set.
        timer.stop();
        timer = null;
    }

    @Override
    public void onEnd(final int timeout) {
        // The disposed check runs inside the runnable because a deferred run may come after
        // dispose().
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final View view = getView();

                // check for being disposed
                if (!isDisposed()) {
                    view.resetProgress();
                }
            }
        };

        // check for being on the java-awt thread
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Gets the controller.
     *
     * @return the controller.
     */
    private Controller getController() {
        return controller;
    }

    /**
     * Gets the timer.
     *
     * @return the timer.
     */
    private Timer getTimer() {
        return timer;
    }

    /**
     * Gets the view.
     *
     * @return the view.
     */
    private View getView() {
        return view;
    }

    /**
     * Invoked by the internal swing timer.
     */
    public void onTimeout() {
        // Both are read before the disposed check. After dispose() they are null but are used only
        // inside it.
        final View view = getView();
        final Timer timer = getTimer();

        // check for being disposed
        if (!isDisposed()) {
            view.enableButtons();
            timer.stop();
        }
    }

    @Override
    public void onOpenConnection(final JXTable table) {
        final Controller controller = getController();

        // check for being disposed
        if (!isDisposed()) {
            int selectedRow = table.getSelectedRow();

            // Maps the view row to the model row; -1 (no selection) is kept as is.
            selectedRow = (selectedRow == -1) ? selectedRow : table.convertRowIndexToModel(selectedRow);
            if (selectedRow != -1) {
                final NetworkTableModel tableModel = (NetworkTableModel) table.getModel();

                final NetworkEntry networkEntry = tableModel.getRow(selectedRow);
                if (networkEntry != null) {
                    // Connects to the entry's name or IP, with its port value wrapped in a new
                    // UswPort.
                    controller.connect(networkEntry.getNameIp(), new UswPort(networkEntry.getPort().getValue().intValue()));
                }
            }
        }
    }

    /**
     * Disables the buttons and starts the timer, which enables them again.
     */
    @Override
    public void onRestartDiscovery() {
        final View view = getView();
        final Controller controller = getController();
        final Timer timer = getTimer();

        // check for being disposed
        if (!isDisposed()) {
            // The controller's refreshDiscovery is called first, and then the buttons stay disabled until
            // the timer calls onTimeout.
            controller.refreshDiscovery();

            view.disableButtons();

            timer.start();
        }
    }

    @Override
    public void onStart(final int total) {
        // The disposed check sits inside the runnable because the run may be deferred until after
        // dispose().
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final View view = getView();

                // check for being disposed
                if (!isDisposed()) {
                    view.setupProgressBars();
                }
            }
        };

        // check for being on the java-awt thread
        if (!SwingUtilities.isEventDispatchThread()) {

            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Checks if this event-handler is disposed.
     *
     * @return true if this event-handler is disposed; otherwise false.
     */
    private boolean isDisposed() {
        return disposed;
    }

    @Override
    public void serviceDiscovered(@Nonnull final NetworkInterface networkInterface, @Nonnull final ServiceInfo serviceInfo) {
        final Controller controller = getController();

        // check for being disposed
        if (!isDisposed()) {
            // Forwards only the service info. The interface it was resolved on is not passed on.
            controller.onServiceResolved(serviceInfo);
        }
    }

    @Override
    public void onProgress(final int total, final int progress) {
        // The disposed check sits inside the runnable because the run may be deferred until after
        // dispose().
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final View view = getView();

                // check for being disposed
                if (!isDisposed()) {
                    view.setProgress(progress);
                }
            }
        };

        // check for being on the java-awt thread
        if (!SwingUtilities.isEventDispatchThread()) {

            SwingUtilities.invokeLater(runnable);
        } else {
            runnable.run();
        }
    }

}
