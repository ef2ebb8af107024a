/*
 * Builds and runs the application's main window as a lazily created Spring singleton: init() runs
 * once after injection to set the look and feel, check the Java version and wire close handling,
 * and startup() then configures the device connection, loads registries and plug-ins behind a
 * splash screen, builds the Swing view and creates one task scheduler per carrier port. Connection
 * callbacks light the traffic labels and queue short reset tasks that grey them again, while a
 * polling thread puts "OK" back in the status line after a quiet spell. shutdown() runs its
 * teardown on the application dispatcher and ends with setVisible(false), which stops the process.
 * Most other members read or write the singleton preference stores or reuse the shared file
 * chooser.
 */
package de.zalbenex.usw800.application;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import de.zalbenex.common.java5.utils.logging.Log4JConfigurator;
import de.zalbenex.common.swing.base.IntelligentDesktopPane;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SheetFrame;
import de.zalbenex.common.swing.base.StatusLineWithHistory;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.common.swing.base.TiledImagePanel;
import de.zalbenex.usw800.addons.cni.CniController;
import de.zalbenex.usw800.application.prefs.EthernetPrefs;
import de.zalbenex.usw800.application.prefs.FavoritesPrefs;
import de.zalbenex.usw800.application.prefs.FrequencyPrefs;
import de.zalbenex.usw800.application.prefs.LnbPrefs;
import de.zalbenex.usw800.application.prefs.SerialPrefs;
import de.zalbenex.usw800.application.prefs.UswPreferences;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.tcp.SslCommManager;
import de.zalbenex.usw800.comm.serial.SerialManager;
import de.zalbenex.usw800.common.MemoryInfoLogger;
import de.zalbenex.usw800.common.OutputFrequencyGuard;
import de.zalbenex.usw800.common.SaveController;
import de.zalbenex.usw800.common.buildinfo.BuildInfo;
import de.zalbenex.usw800.common.channel.SatController;
import de.zalbenex.usw800.common.schedule.USW800TaskScheduler;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.NetMask;
import de.zalbenex.usw800.common.types.ProductNumber;
import de.zalbenex.usw800.common.types.SerialNumber;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.composition.controller.CarrierCompositionController;
import de.zalbenex.usw800.composition.panel.ClosablePanel;
import de.zalbenex.usw800.constants.ConnectionType;
import de.zalbenex.usw800.constants.DeviceModel;
import de.zalbenex.usw800.constants.FileTypes;
import de.zalbenex.usw800.constants.LocaleSuffixes;
import de.zalbenex.usw800.constants.UfoSizes;
import de.zalbenex.usw800.gui.InternalFrameManager;
import de.zalbenex.usw800.gui.MemoryInfoUpdater;
import de.zalbenex.usw800.gui.ToolBarControl;
import de.zalbenex.usw800.gui.dialog.FileChooser;
import de.zalbenex.usw800.gui.dialog.systemconfig.SystemConfigView;
import de.zalbenex.usw800.gui.guiendisabler.GuiUpdater;
import de.zalbenex.usw800.gui.menu.ContextMenu;
import de.zalbenex.usw800.gui.menu.applicationmenu.ApplicationMenuController2;
import de.zalbenex.usw800.gui.tree.NavigationTree;
import de.zalbenex.usw800.plugins.PluginController;
import de.zalbenex.usw800.plugins.paramlistener.ParameterMonitor;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReadTaskBuilder;
import de.zalbenex.usw800.plugins.pidfilter.PidFilterReloadTaskBuilder;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterReadTaskFactory;
import de.zalbenex.usw800.plugins.pidfilter.ProgramFilterReloadTaskBuilder;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.services.info.EnvironmentInfo;
import de.zalbenex.usw800.services.preferences.EthernetPreferences;
import de.zalbenex.usw800.services.securestorage.AutoSaveSettings;
import de.zalbenex.usw800.ufx.TabbedFrame;
import de.zalbenex.usw800.util.DemultiplexerSettings;
import de.zalbenex.usw800.util.schedule.BaseTask;
import de.zalbenex.usw800.util.schedule.TaskScheduler;
import de.zalbenex.usw800.util.widgets.AutoCollapsePanel;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;
import org.jdesktop.core.animation.timing.Animator;
import org.jdesktop.core.animation.timing.TimingSource;
import org.jdesktop.swing.animation.timing.sources.SwingTimerTimingSource;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Lookup;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.messaging.SubscribableChannel;
import org.springframework.stereotype.Service;

/**
 * The Main Window Class. Displays the Device's Tree, Desktop and Status elements.
 */
@Service("USW800Frame")
@Scope("singleton")
@Lazy(true)
@SuppressFBWarnings("CD_CIRCULAR_DEPENDENCY")
public class USW800Frame extends SheetFrame implements SeverityDialogFactory, ConnectionListener, ApplicationContextAware
{
    /**
     * Key for the per-port task schedulers: a carrier alone, with a null port, is the carrier-wide
     * key, and a carrier plus a module port names one port. Keys sort by carrier first and then by
     * port, with the carrier-wide key before all ports of the same carrier.
     */
    public static class CarrierPort implements Comparable
    {
        private final CarrierId carrier;
        private final ModulePortId port;

        /**
         * Initializes a new instance of the {@link CarrierPort} class.
         */
        public CarrierPort(final CarrierId carrier)
        {
            // Java checks asserts only when assertions are enabled; without them a null carrier is
            // stored and fails later with a NullPointerException in compareKey or hashCode.
            assert carrier != null : "carrierNumber must not be null";
            this.carrier = carrier;
            // A null port marks the carrier-wide key; compareKey and hashCode handle it as its own
            // case.
            this.port = null;
        }

        /**
         * Initializes a new instance of the {@link CarrierPort} class.
         */
        public CarrierPort(final CarrierId carrier, final ModulePortId port)
        {
            assert carrier != null : "carrierNumber must not be null";
            assert port != null : "portNumber must not be null";
            this.carrier = carrier;
            this.port = port;
        }

        /**
         * Compares two keys.<br>
         * 
         * @param other Another key to compare to
         * @return The comparison result
         */
        @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_MIGHT_BE_INFEASIBLE")
        public int compareKey(final CarrierPort other)
        {
            // The carrier comparison decides first, and the port only breaks ties. Example: the
            // key (carrier 1) against (carrier 1, port 0) gives 0 here, this.port is null and
            // other.port is not, so the result is -1 and the carrier-wide key sorts first.
            int result = carrier.compareCarrier(other.carrier);
            if (result == 0)
            {
                if (port == null && other.port != null)
                {
                    return -1;
                }
                else if (port != null && other.port == null)
                {
                    return 1;
                }
                else if (port == null && other.port == null)
                {
                    return 0;
                }
                else
                {
                    // Only reached when both ports are set, so comparePortId never gets null from
                    // this path.
                    return port.comparePortId(other.port);
                }
            }
            else
            {
                return result;
            }
        }

        /**
         * Checks if the specified Object is equal to {@code this}.<br>
         * 
         * @param o1 Object instance to check
         * @return true if objects are equal, false otherwise
         */
        @Override
        public boolean equals(final Object o1)
        {
            // Equality means compareKey returns 0, so equals agrees with compareTo; null or any
            // other type is unequal, because instanceof is false for both.
            if (o1 instanceof CarrierPort)
            {
                return compareKey((CarrierPort) o1) == 0;
            }
            return false;
        }

        /**
         * Return the hash code for this object.<br>
         * 
         * @return The hash code.
         */
        @Override
        public int hashCode()
        {
            // The carrier hash is multiplied by 31 and the port hash added, with -2 used when
            // there is no port. Example: a carrier hash of 5 and no port gives 5 * 31 - 2 = 153.
            return carrier.hashCode() * 31 + ((port != null) ? port.hashCode() : -2);
        }

        /**
         * Raw Comparable: the argument is cast without a check, so a non-CarrierPort throws
         * ClassCastException and null throws NullPointerException when compareKey reads
         * other.carrier.
         */
        @Override
        @SuppressFBWarnings("NP_NULL_ON_SOME_PATH_MIGHT_BE_INFEASIBLE")
        public int compareTo(final Object o1)
        {
            return compareKey((CarrierPort) o1);
        }
    }

    /**
     * Special label type, that has tooltip displayed at a specific location.<br>
     */
    private static class TooltipLabel extends JLabel
    {
        /**
         * Swing reads this point in the label's own coordinate system, so the (-20, -18) used in
         * initView puts the tooltip up and to the left of the label, wherever the mouse is.
         */
        private final Point tipLocation;

        /**
         * Initializes a new instance of the {@link TooltipLabel} class.<br>
         * 
         * @param tipLocation Location of the tooltip.
         */
        public TooltipLabel(final Point tipLocation)
        {
            super();
            this.tipLocation = tipLocation;
        }

        /**
         * Will return the tool tip location of the receiver.<br>
         * 
         * @param event is the mouse event
         * @return Location of the tooltip in display coordinates.
         */
        @Override
        public Point getToolTipLocation(final MouseEvent event)
        {
            // The mouse event is ignored, so the tooltip shows at the same point for every hover.
            return tipLocation;
        }
    }

    /**
     * Special progress bar type, that has tooltip displayed at a specific location.<br>
     */
    private static class TooltipProgressBar extends JProgressBar
    {
        /**
         * Same fixed tooltip offset as TooltipLabel, for the memory bar, which is created with
         * (-20, -18).
         */
        private final Point tipLocation;

        /**
         * Initializes a new instance of the {@link TooltipProgressBar} class.<br>
         * 
         * @param tipLocation Location of the tooltip.
         */
        public TooltipProgressBar(final Point tipLocation)
        {
            super();
            this.tipLocation = tipLocation;
        }

        /**
         * Will return the tool tip location of the receiver.<br>
         * 
         * @param event is the mouse event
         * @return Location of the tooltip in display coordinates.
         */
        @Override
        public Point getToolTipLocation(final MouseEvent event)
        {
            // Ignores the event and returns the fixed point every time.
            return tipLocation;
        }
    }

    /**
     * Copies the width and height of the component that fired the resize onto a target. initView
     * uses it so the tiled background image covers the whole desktop after every resize.
     */
    private static class SizeSyncListener extends ComponentAdapter
    {
        private final Component target;

        public SizeSyncListener(final Component target)
        {
            this.target = target;
        }

        @Override
        public void componentResized(final ComponentEvent event)
        {
            // Events whose source is not a Component are ignored. Only the size is copied; the
            // target's location stays as it is.
            final Object source = event.getSource();
            if (source instanceof Component)
            {
                final Component component = (Component) source;
                target.setSize(component.getWidth(), component.getHeight());
            }
        }
    }

    /**
     * Scheduled 300 ms after incoming traffic to grey the receive label. onMessage cancels any
     * pending instance first, so a steady stream of messages keeps the label lit.
     */
    private class ReceiveIndicatorReset extends BaseTask
    {
        @Override
        public void execute()
        {
            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    // The interrupted flag is read on the Swing thread after the hop through
                    // SwingDispatcher, so the label is left unchanged if the flag has been set by
                    // then.
                    if (!interrupted)
                    {
                        // Disabling the label makes it show the disabled icon set in initView
                        // (traffic.incoming.inactive).
                        trafficInLabel.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Helper class to reset the Traffic out Status Label after a given time.
     */
    private class SendIndicatorReset extends BaseTask
    {
        /**
         * Same mechanism as ReceiveIndicatorReset, for the send label, rescheduled by
         * onNotification.
         */
        @Override
        public void execute()
        {
            SwingDispatcher.dispatch(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!interrupted)
                    {
                        // Switches the send label to its disabled, inactive icon.
                        trafficOutLabel.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Background thread that checks once a second whether the last status text is more than five
     * seconds old and, if so, writes "OK". touch() records each new status text; both touch() and
     * the check run in Runnables on the Swing side, touch() through showStatus.
     */
    private class StatusResetThread extends Thread
    {
        /**
         * Set by stopThread during shutdown; the loop leaves after the pass in which it sees true.
         */
        private boolean stopped = false;
        /**
         * Time of the latest status text in milliseconds; 0 means no message is waiting to be
         * replaced by "OK".
         */
        private long lastActivity = 0;

        /**
         * Stops the Thread.
         */
        public void stopThread()
        {
            stopped = true;
            // The interrupt wakes the thread from its one-second sleep, so the loop reaches its
            // stopped check without waiting out the full second.
            interrupt();
        }

        @Override
        public void run()
        {
            do
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Example: a message at t = 10,000 ms; checks up to t = 15,000 see a
                        // difference of at most 5000, and the first check after that writes "OK".
                        // Resetting lastActivity to 0 means "OK" is written once per quiet spell,
                        // not every second.
                        if (lastActivity > 0 && System.currentTimeMillis() - lastActivity > 5000)
                        {
                            statusBar.addText("OK", Severity.SEV_INFO);
                            lastActivity = 0;
                        }
                    }
                });
                try
                {
                    // The one-second poll means "OK" appears between five and about six seconds
                    // after the last message.
                    Thread.sleep(1000);
                }
                catch (final InterruptedException ie)
                {
                    // do nothing
                }
            }
            while (!stopped);
        }

        /**
         * Called from showStatus on the event dispatch thread for every status text, which
         * restarts the five-second countdown.
         */
        public void touch()
        {
            lastActivity = System.currentTimeMillis();
        }
    }

    /** Standard log4j logger. */
    private static final Logger log = Logger.getLogger(USW800Frame.class);
    /** The resources for menus and dialogs. */
    public static final LocalizedResources messages = LocalizedResources.getInstance("resource.i18n.usw800"
            + LanguagePrefs.getInstance().getLanguage());

    private ApplicationContext applicationContext;

    /**
     * Resolves the bean through ApplicationContextHolder. Because the bean is a lazy singleton,
     * the first call creates it and runs init(), and later calls return the same instance.
     */
    public static USW800Frame getInstance()
    {
        return ApplicationContextHolder.getInstance().getContext().getBean(USW800Frame.class);
    }

    /**
     * Runs when the class is first initialised, after the static logger and messages fields, and
     * configures logging only when no one has done so already.
     */
    static
    {
        if (!Log4JConfigurator.isInitialized())
        {
            USW800Application.configureLogging(USW800Frame.class);
        }
    }

    /**
     * Protected constructor (Singleton).
     */
    protected USW800Frame()
    {
    }

    /**
     * Checks if the installed Java version meets the minimum requirements.<br>
     * 
     * @return true if the installed Java version is OK, otherwise false.
     */
    private boolean checkJavaVersion()
    {
        // Plain String.compareTo, character by character. Example: "1.8.0_292" against "1.7"
        // differs first at index 2, where '8' is greater than '7', so the result is positive and
        // the check passes.
        final String installedVersion = System.getProperty("java.version");
        final String requiredVersion = "1.7";
        if (installedVersion.compareTo(requiredVersion) >= 0)
        {
            log.info("Installed Java version OK (installed: " + installedVersion + ", min. required: " + requiredVersion
                    + ").");
            return true;
        }
        else
        {
            log.error("Installed Java version mismatched requirements (installed: " + installedVersion + ", required: "
                    + requiredVersion + ")!");
            return false;
        }
    }

    /**
     * Asks for saving unsaved changes and shuts down the application when the choice is 0.
     */
    public void confirmClose()
    {
        // SaveController asks about unsaved changes and reports the user's choice here. Choice 0
        // shuts the application down; any other value leaves it running and refreshes which GUI
        // controls are enabled.
        final SheetCallback callback = new SheetCallback()
        {
            @Override
            public void resultChosen(final int choice)
            {
                if (choice == 0)
                {
                    // shutdown() queues its work on the application dispatcher, so this callback
                    // returns at once.
                    getInstance().shutdown();
                }
                else
                {
                    guiEndisabler.update();
                }
            }
        };
        SaveController.getInstance().confirmClose(callback);
    }

    /**
     * Only forwards the flag to the application's idle thread; no component of the frame is
     * changed here.
     */
    public void setApplicationEnabled(final boolean enabled)
    {
        USW800Application.getInstance().startIdleThread(enabled);
    }

    /**
     * Disables the traffic indicators and marks them as not connected.
     */
    @Override
    public void onConnectionClosed()
    {
        // Pending resets are cancelled first so a reset queued before the close cannot fire
        // afterwards; the labels are then switched off directly.
        trafficScheduler.cancelByClass(ReceiveIndicatorReset.class);
        trafficScheduler.cancelByClass(SendIndicatorReset.class);
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Two hops: the outer Runnable runs on the application dispatcher and the inner
                // one on the Swing side, where the labels are greyed and their tooltips set to the
                // not-connected text.
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        trafficInLabel.setEnabled(false);
                        trafficOutLabel.setEnabled(false);
                        trafficInLabel.setToolTipText(messages.getString("traffic.notconnected"));
                        trafficOutLabel.setToolTipText(messages.getString("traffic.notconnected"));
                    }
                });
            }
        };
        // Queued rather than run inline, so this callback returns without touching Swing.
        USW800Application.getInstance().dispatch(runnable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStateChanged(final Connection.NetworkType networkType)
    {
        // Builds a description of the connection for the tooltips: host name and protocol for
        // TCP/IP, the demultiplexer key for UDP, and nothing for any other network type, which
        // leaves empty brackets in the tooltip.
        trafficScheduler.cancelByClass(ReceiveIndicatorReset.class);
        trafficScheduler.cancelByClass(SendIndicatorReset.class);
        final StringBuilder builder = new StringBuilder();
        switch (networkType)
        {
            case NETWORK_TCPIP:
                // The options are read from the demultiplexer at call time, so the text shows the
                // settings in force when the change is reported. Example: host name "h" and
                // protocol text "p" give "h:p".
                builder.append(commController.getOption(Connection.ConfigOption.class).getValue().getHostName());
                builder.append(':');
                builder.append(commController.getOption(Connection.ProtocolOption.class).getValue().getGuiString(null));
                break;
            case NETWORK_UDP:
                builder.append(commController.getOption(Connection.DemultiplexerKeyOption.class).getValue().getGuiString(null));
                break;
            default:
                break;
        }
        // Built outside the Runnable so the final String can be captured by the anonymous classes
        // below.
        final String two = builder.toString();
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // HTML tooltip: the first line is the direction text, the second the
                        // network type text from getConfigKey followed by the connection
                        // description in brackets.
                        trafficInLabel.setToolTipText("<html>" + messages.getString("traffic.received") + "<br>(" + messages.getString(networkType.getConfigKey()) + "[" + two + "])</html>");
                        trafficOutLabel.setToolTipText("<html>" + messages.getString("traffic.sent") + "<br>(" + messages.getString(networkType.getConfigKey()) + "[" + two + "])</html>");
                        // Both labels are switched on here and greyed by the resets scheduled
                        // below, so a state change shows as a short flash on both.
                        trafficInLabel.setEnabled(true);
                        trafficOutLabel.setEnabled(true);
                    }
                });
                // Scheduled from the application dispatcher after the Swing update has been
                // dispatched; each reset greys its label 300 ms later unless newer traffic cancels
                // it.
                trafficScheduler.scheduleDelayed(new ReceiveIndicatorReset(), 300);
                trafficScheduler.scheduleDelayed(new SendIndicatorReset(), 300);
            }
        };
        USW800Application.getInstance().dispatch(runnable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessage(final long byteCount, final UswDemultiplexerUniqueKey key, final ModulePortId slot)
    {
        // The pending receive reset is cancelled before a new one is queued, so each message
        // restarts the 300 ms window. Example: messages at 0, 200 and 400 ms keep the label lit
        // until about 700 ms.
        trafficScheduler.cancelByClass(ReceiveIndicatorReset.class);
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        trafficInLabel.setEnabled(true);
                    }
                });
                trafficScheduler.scheduleDelayed(new ReceiveIndicatorReset(), 300);
            }
        };
        // Both the label update and the rescheduling run off the caller's thread, through the
        // application dispatcher.
        USW800Application.getInstance().dispatch(runnable);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotification(final long byteCount, final UswDemultiplexerUniqueKey key, final ModulePortId slot)
    {
        // Same scheme as onMessage, but for the send label and SendIndicatorReset.
        trafficScheduler.cancelByClass(SendIndicatorReset.class);
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        trafficOutLabel.setEnabled(true);
                    }
                });
                // Restarts the 300 ms window after which the send label goes grey.
                trafficScheduler.scheduleDelayed(new SendIndicatorReset(), 300);
            }
        };
        USW800Application.getInstance().dispatch(runnable);
    }

    /**
     * Shows a the Java version mismatch error message.<br>
     */
    private void showJvmError()
    {
        // Builds three lines: message1, then message2 with the required version "1.7", then
        // message3 with the running java.version.
        final StringBuilder builder = new StringBuilder();
        builder.append(messages.getString("usw800.error.jvm.message1"));
        builder.append('\n');
        builder.append(messages.getString("usw800.error.jvm.message2"));
        builder.append(' ');
        builder.append("1.7");
        builder.append('\n');
        builder.append(messages.getString("usw800.error.jvm.message3"));
        builder.append(' ');
        builder.append(System.getProperty("java.version"));
        final String title = messages.getString("usw800.error.init.title");
        // Passing null as the owner shows the dialog without a parent frame; it is modal and
        // blocks until closed.
        JOptionPane.showMessageDialog(null, builder.toString(), title, JOptionPane.ERROR_MESSAGE);
    }

    private ApplicationContext getApplicationContext()
    {
        return applicationContext;
    }

    @Lookup
    protected ApplicationMenuController2 getApplicationMenuControllerService()
    {
        return null;
    }

    /**
     * @return the scheduler
     */
    public USW800TaskScheduler getScheduler(CarrierPort key)
    {
        // Returns null for keys not created in startup() and for every key after shutdown has
        // cleared the map.
        return schedulers.get(key);
    }

    /**
     * Injected by Spring; shutdown calls its shutdown through this getter.
     */
    public CarrierCompositionController getCompositionController()
    {
        return compositionController;
    }

    public String getProjectName()
    {
        return projectName;
    }

    /**
     * Read from the preferences on each call, not cached in the frame.
     */
    public DeviceModel getRemoteDevice()
    {
        return UswPreferences.getInstance().getRemoteDevice();
    }

    public ConnectionType getConnectionType()
    {
        return UswPreferences.getInstance().getConnectionType();
    }

    public int getDividerLocation()
    {
        // Needs splitPane, which exists only after initView has run; called earlier it throws
        // NullPointerException.
        return splitPane.getDividerLocation();
    }

    /**
     * When no host name is stored, a fixed default host is returned instead.
     */
    public HostName getIpAddress()
    {
        final String hostName = EthernetPrefs.getInstance().getHostName();
        if (hostName == null)
        {
            return new HostName("169.254.1.1");
        }
        return new HostName(hostName);
    }

    public UswPort getPortNumber()
    {
        // The stored port number is wrapped on each call; nothing is cached here.
        return new UswPort(EthernetPrefs.getInstance().getPortNumber());
    }

    public List<DemultiplexerSettings> getFavorites()
    {
        return FavoritesPrefs.getInstance().getFavorites();
    }

    /**
     * Returns this, for callers that only need the frame as a plain JFrame.
     */
    public JFrame getFrame()
    {
        return this;
    }

    /**
     * @return the secureStorageController
     */
    @Lookup
    protected AutoSaveSettings getISecureStorageControllerInit()
    {
        // Resolved by Spring as a lookup; initSecureStorage and checkSecureStorage call it on each
        // use.
        return null;
    }

    /**
     * @return the language2
     */
    public String getLanguageCode()
    {
        // Returns the current language setting; messages was loaded once, when the class was
        // initialised, so a later language change does not reload it.
        return LanguagePrefs.getInstance().getLanguage();
    }

    public List<DemultiplexerSettings> getLastDevices()
    {
        return EthernetPrefs.getInstance().getLastDevices();
    }

    public IntelligentDesktopPane getDesktop()
    {
        return desktop;
    }

    /**
     * Gets the old system configuration.
     * 
     * @return the systemConfigurationServiceOld
     */
    @Lookup
    protected SystemConfigView getOldSystemConfigurationService()
    {
        // Lookup method; saveConnectionSettings uses it to restart discovery when that view is
        // visible.
        return null;
    }

    public ProductNumber getProductNumber()
    {
        // The stored text is wrapped as it is; this method does not check it.
        final String productNumberAsString = EthernetPrefs.getInstance().getProductNumber();
        return new ProductNumber(productNumberAsString);
    }

    public SerialNumber getSerialNumber()
    {
        final String serialNumberAsString = EthernetPrefs.getInstance().getSerialNumber();
        return new SerialNumber(serialNumberAsString);
    }

    public long getServiceScanDuration()
    {
        return EthernetPrefs.getInstance().getServiceScanDuration();
    }

    /**
     * The list is filled by the dispatched Runnable, so a caller sees the entries once that
     * Runnable has run; a null array from getMessages leaves the list empty.
     */
    public List<String> getStatusMessages()
    {
        final List<String> items = new ArrayList<String>();
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                final String[] selected = statusBar.getMessages(true);
                if (selected != null)
                {
                    items.addAll(Arrays.asList(selected));
                }
            }
        });
        return items;
    }

    @Lookup
    protected ToolBarControl getToolBarController()
    {
        return null;
    }

    public ComPortName getComPort()
    {
        final String portName = SerialPrefs.getInstance().getCurrentPortName();
        // Use default portName, if needed.
        if (portName == null)
        {
            // With no stored port name, com1 is used as the port name.
            return new ComPortName("com1");
        }
        return new ComPortName(portName);
    }

    /**
     * Initialization method called after construction of the object.<br>
     */
    @PostConstruct
    private void init()
    {
        // Order matters: the look and feel is installed before startup builds the view in
        // initView, so those components use it.
        initLookAndFeel();
        logSystemProperties();
        // On a failed check, setVisible(false) runs this class's override, which removes the
        // connection listener, logs the termination banner and calls System.exit(0), so the rest
        // of init never runs.
        if (!checkJavaVersion())
        {
            showJvmError();
            this.setVisible(false);
        }
        initStatusMessages();
        // Routes the window's close button to confirmClose; initView sets DO_NOTHING_ON_CLOSE so
        // Swing itself does not close the window.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(final WindowEvent event)
            {
                confirmClose();
            }
        });
        ToolTipManager.sharedInstance().registerComponent(memoryBar);
        memoryBar.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent event)
            {
                // A double left click asks the JVM for garbage collection and then refreshes the
                // bar at once instead of waiting for the updater's next cycle.
                if (event.getClickCount() > 1)
                {
                    if (SwingUtilities.isLeftMouseButton(event))
                    {
                        System.gc();
                        memoryInfoUpdater.updateMemoryInfo();
                    }
                }
            }
        });
        // These settings apply to the shared ToolTipManager and so to every tooltip in the
        // application: 30 seconds until a tip is hidden, 1 second before it appears, and no delay
        // before it is shown again.
        ToolTipManager.sharedInstance().setDismissDelay(30000);
        ToolTipManager.sharedInstance().setInitialDelay(1000);
        ToolTipManager.sharedInstance().setReshowDelay(0);
        // Started here so the reset tasks queued by the connection callbacks can run; shutdown
        // cancels it.
        trafficScheduler.start();
    }

    /**
     * Initializes the Look &amp; Feel for the application.<br>
     */
    private void initLookAndFeel()
    {
        try
        {
            // Registers the Kunststoff look and feel under a display name so it is in the
            // installed list; it becomes active only when the preference asks for it, and
            // otherwise the platform's system look and feel is used.
            final UIManager.LookAndFeelInfo lookAndFeelInfo = new UIManager.LookAndFeelInfo("Acme Look and Feel",
                    KunststoffLookAndFeel.class.getName());
            UIManager.installLookAndFeel(lookAndFeelInfo);
            if (UswPreferences.getInstance().isZalbenexLookAndFeel())
            {
                UIManager.setLookAndFeel(lookAndFeelInfo.getClassName());
            }
            else
            {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                UIManager.put("ComboBox.border", "EmptyBorder");
            }
            UIManager.put("ComboBox.border", "EmptyBorder");
        }
        catch (final ClassNotFoundException e)
        {
            // Every failure is only logged; Swing keeps whatever look and feel was active before,
            // and startup goes on.
            log.error("initLookAndFeel()", e);
        }
        catch (final InstantiationException e)
        {
            log.error("initLookAndFeel()", e);
        }
        catch (final IllegalAccessException e)
        {
            log.error("initLookAndFeel()", e);
        }
        catch (final UnsupportedLookAndFeelException e)
        {
            log.error("initLookAndFeel()", e);
        }
    }

    /**
     * Initializes the status window.<br>
     */
    private void initStatusMessages()
    {
        // Registers one text style per Severity value, with that value's colour and offset, so
        // statusBar.addText can show each severity in its own style.
        Severity[] severities = Severity.values();
        for (int i = 0; i < severities.length; ++i)
        {
            statusBar.addStyle(severities[i], severities[i].getColor(), severities[i].getOffset());
        }
    }

    /**
     * Initialize animator.
     */
    private void initAnimator()
    {
        // force Swing Timing Source
        TimingSource ts = new SwingTimerTimingSource();
        // Makes a Swing timer the default timing source, so animation ticks run on the event
        // dispatch thread. startup installs it in its final Swing step, and disposeAnimator
        // removes it during shutdown.
        Animator.setDefaultTimingSource(ts);
        ts.init();
    }

    /**
     * Initializes the instance of USW800Frame.<br>
     */
    private void initView()
    {
        // Must run on the Swing thread; startup() dispatches it there before the frame is shown.
        int extendedState;
        // The title is built from deviceInfo, the connection state and the save file;
        // setProjectName calls updateTitle again later.
        updateTitle();
        // Three icon sizes are offered, and the platform picks the one that fits each place it
        // shows the window icon.
        final List<Image> images = new ArrayList<Image>();
        images.add(messages.getImage("usw800.frame.lowres"));
        images.add(messages.getImage("usw800.frame.midres"));
        images.add(messages.getImage("usw800.frame.highres"));
        setIconImages(images);
        // Closing goes through windowClosing and confirmClose, which asks about unsaved changes
        // before any shutdown.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // ---------------------------------------------------------------
        // Desktop & NavigationTree
        // ---------------------------------------------------------------
        desktop = new AutoCollapsePanel();
        // Auto-placement is enabled, and three panel types are registered with the same placement
        // point.
        desktop.setAutoPlace(true);
        desktop.registerPlacement(ClosablePanel.class, new Point(27, 27));
        desktop.registerPlacement(ChannelNavigationUnit.class, new Point(27, 27));
        desktop.registerPlacement(TabbedFrame.class, new Point(27, 27));
        // Fetched from the context that Spring set through setApplicationContext before init().
        NavigationTree tree = getApplicationContext().getBean(NavigationTree.class);
        final JScrollPane treePanel = new JScrollPane(tree.getComponent());
        Point location = UswPreferences.getInstance().getFrameLocation();
        Dimension size = UswPreferences.getInstance().getFrameSize();
        // A stored size below 1 in either direction is replaced with 1026 x 610; for example a
        // stored 0 x 0 becomes 1026 x 610.
        if (size.width < 1)
        {
            size.width = 1026;
        }
        if (size.height < 1)
        {
            size.height = 610;
        }
        final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        extendedState = UswPreferences.getInstance().getExtendedFrameState();
        // When the saved state was maximised horizontally, the normal width is set to 1026 and
        // centred. Example: on a 1920 px wide screen x becomes (1920 - 1026) / 2 = 447. The
        // maximised state itself is restored by setExtendedState at the end.
        if ((extendedState & JFrame.MAXIMIZED_HORIZ) == JFrame.MAXIMIZED_HORIZ)
        {
            size.width = 1026;
            location.x = (screenSize.width - size.width) / 2;
        }
        // Same for the vertical case. Example: a 1080 px tall screen gives y = (1080 - 610) / 2 =
        // 235.
        if ((extendedState & JFrame.MAXIMIZED_VERT) == JFrame.MAXIMIZED_VERT)
        {
            size.height = 610;
            location.y = (screenSize.height - size.height) / 2;
        }
        // Each call to the lookup method returns the menu controller bean from the context; its
        // view becomes the frame's menu bar.
        setJMenuBar(getApplicationMenuControllerService().getView());
        // ---------------------------------------------------------------
        // Status bar
        // ---------------------------------------------------------------
        final String mylanguage = LanguagePrefs.getInstance().getLanguage();
        Locale locale = null;
        // Maps the language suffix to the status line's locale; any suffix not listed falls back
        // to English.
        if (mylanguage.equals(LocaleSuffixes.germanSuffix))
        {
            locale = Locale.GERMAN;
        }
        else if (mylanguage.equals(LocaleSuffixes.spanishSuffix))
        {
            locale = LocaleSuffixes.spanishLocale;
        }
        else if (mylanguage.equals(LocaleSuffixes.italianSuffix))
        {
            locale = Locale.ITALIAN;
        }
        else if (mylanguage.equals(LocaleSuffixes.frenchSuffix))
        {
            locale = Locale.FRENCH;
        }
        else
        {
            locale = Locale.ENGLISH;
        }
        // Configured after the locale is chosen; the status line then shows timestamps with each
        // entry.
        statusBar.init();
        statusBar.setDuplicateText("OK");
        statusBar.setShowTimestamps(true);
        statusBar.setLocale(locale);
        final Icon trafficInOnIcon = messages.getIcon("traffic.incoming.active");
        final Icon trafficInOffIcon = messages.getIcon("traffic.incoming.inactive");
        final Icon trafficOutOnIcon = messages.getIcon("traffic.outgoing.active");
        final Icon trafficOutOffIcon = messages.getIcon("traffic.outgoing.inactive");
        // --- Traffic In Label ---
        trafficInLabel = new TooltipLabel(new Point(-20, -18));
        // The active icon is the enabled icon and the inactive one the disabled icon, so the
        // traffic code switches icons only by calling setEnabled.
        trafficInLabel.setIcon(trafficInOnIcon);
        trafficInLabel.setDisabledIcon(trafficInOffIcon);
        // --- Traffic Out Label ---
        trafficOutLabel = new TooltipLabel(new Point(-20, -18));
        trafficOutLabel.setIcon(trafficOutOnIcon);
        trafficOutLabel.setDisabledIcon(trafficOutOffIcon);
        // Right after registration the labels are put into the not-connected state by
        // onConnectionClosed, which queues the Swing update through the application dispatcher.
        ToolTipManager.sharedInstance().registerComponent(trafficInLabel);
        ToolTipManager.sharedInstance().registerComponent(trafficOutLabel);
        // --- Traffic panel ---
        onConnectionClosed();
        final JPanel trafficPanel = new JPanel(new BorderLayout(2, 0));
        trafficPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED), BorderFactory
                .createEmptyBorder(0, 3, 0, 2)));
        trafficPanel.add(trafficInLabel, BorderLayout.WEST);
        trafficPanel.add(trafficOutLabel, BorderLayout.EAST);
        // --- Memory bar ---
        memoryBar.setMinimum(0);
        // A range of 0 to 100 matches the percentage computed in updateMemoryBar.
        memoryBar.setMaximum(100);
        memoryBar.setStringPainted(true);
        final JPanel progressbarPanel = new JPanel(new BorderLayout());
        progressbarPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        progressbarPanel.add(memoryBar, BorderLayout.CENTER);
        // --- Status Panel ---
        statusPanel = new JPanel(new GridBagLayout());
        statusPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), BorderFactory.createMatteBorder(2, 0, 0, 0,
                Color.WHITE)));
        // The grid bag weights split extra width 95 to 5 between the status text and the memory
        // bar; the traffic panel has weight 0 and stays at its preferred width.
        statusPanel.add(statusBar.getComponent(), new GridBagConstraints(0, 0, 1, 1, 0.95, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 2, 2, 2), 0,
                0));
        statusPanel.add(trafficPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 2, 2), 0, 0));
        statusPanel.add(progressbarPanel, new GridBagConstraints(2, 0, 1, 1, 0.05, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        BufferedImage desktopImage = null;
        try
        {
            // The background image depends on the device model; the resource name comes from the
            // message bundle, and the leading "/" makes getResource look from the root of the
            // classpath.
            if (deviceInfo.isUfoMini())
            {
                desktopImage = ImageIO.read(USW800Frame.class.getResource("/" + messages.getString("usw800.background.mini.image")));
            }
            else if (deviceInfo.isUfoNano())
            {
                desktopImage = ImageIO.read(USW800Frame.class.getResource("/" + messages.getString("usw800.background.nano.image")));
            }
            else
            {
                desktopImage = ImageIO.read(USW800Frame.class.getResource("/" + messages.getString("usw800.background.image")));
            }
        }
        catch (final IOException e)
        {
            // A read failure is only logged, and desktopImage stays null for the TiledImagePanel
            // below.
            log.error("USW800Frame.initView(): Unable to load background image!", e);
        }
        desktop.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(final MouseEvent event)
            {
                if (SwingUtilities.isRightMouseButton(event))
                {
                    // A right click anywhere on the desktop opens the shared context menu at the
                    // click point.
                    ContextMenu.getInstance().show(desktop, event.getX(), event.getY());
                }
            }
        });
        final TiledImagePanel image = new TiledImagePanel(desktopImage);
        // FRAME_CONTENT_LAYER is far below JLayeredPane's default layer, so internal frames added
        // on the default or higher layers paint above the background.
        desktop.add(image, JLayeredPane.FRAME_CONTENT_LAYER);
        // Keeps the background panel the same size as the desktop after every resize.
        desktop.addComponentListener(new SizeSyncListener(image));
        // ---------------------------------------------------------------
        // Splitpane
        // ---------------------------------------------------------------
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, new JScrollPane(desktop));
        splitPane.setOneTouchExpandable(true);
        // Starting divider position in pixels; setDividerLocation changes it later.
        splitPane.setDividerLocation(330);
        // ---------------------------------------------------------------
        // Content (status + splitpane)
        // ---------------------------------------------------------------
        final JPanel pane = new JPanel(new BorderLayout());
        pane.add(getToolBarController().getToolBarView(), BorderLayout.NORTH);
        pane.add(splitPane, BorderLayout.CENTER);
        pane.add(statusPanel, BorderLayout.SOUTH);
        getContentPane().add(pane);
        // pack() makes the frame displayable first; then the normal size and location are set, and
        // the extended state is applied last so a maximised state is laid over those normal
        // bounds.
        pack();
        setSize(new Dimension(size.width, size.height));
        setLocation(location);
        setExtendedState(extendedState);
    }

    public File chooseOpenFile(final Component parent)
    {
        // The chooser is a shared singleton, so filters and the selected name left by earlier uses
        // are cleared before the favourites filter is added.
        FileChooser.getInstance().clearFilters();
        FileChooser.getInstance().addFilter(FileTypes.getFavExtension(), FileTypes.getFavFileType());
        FileChooser.getInstance().setAppendExtension(true);
        FileChooser.getInstance().setSelectedFileName(null);
        FileChooser.getInstance().showDialog(parent, messages.getString("OpenDialog.button.name"), FileChooser.AccessMode.READ);
        // Returns whatever the chooser reports as selected after the dialog closes.
        return FileChooser.getInstance().getSelectedFile();
    }

    public File chooseOpenLnbFile(final Component parent)
    {
        FileChooser.getInstance().clearFilters();
        // The LNB extension is passed as both the filter's extension and its description.
        FileChooser.getInstance().addFilter(FileTypes.getLnbExtension(), FileTypes.getLnbExtension());
        FileChooser.getInstance().setAppendExtension(true);
        FileChooser.getInstance().setSelectedFileName(null);
        FileChooser.getInstance().showDialog(parent, messages.getString("OpenDialog.button.name"), FileChooser.AccessMode.READ);
        return FileChooser.getInstance().getSelectedFile();
    }

    private void initSecureStorage()
    {
        // Runs near the end of shutdown; Nano devices skip the secure storage step.
        if (!deviceInfo.isUfoNano())
        {
            getISecureStorageControllerInit().saveStorage(true);
        }
    }

    private void checkSecureStorage()
    {
        if (!deviceInfo.isUfoNano())
        {
            // Called at the end of startup. If the storage cannot be set up, the Swing side logs a
            // fatal error, shows a dialog over the frame and starts shutdown; Nano devices skip
            // the check.
            if (!getISecureStorageControllerInit().initStorage())
            {
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        log.fatal("Unable to create secure storage.");
                        JOptionPane.showMessageDialog(getInstance(), "Unable to create secure storage.", "Fatal error", JOptionPane.ERROR_MESSAGE);
                        getInstance().shutdown();
                    }
                });
            }
        }
    }

    /**
     * Logs some interesting System Properties<br>
     */
    private void logSystemProperties()
    {
        log.info("-----------------------------------------------------------------------");
        log.info("USW800 Properties:");
        log.info("-----------------------------------------------------------------------");
        // Two formats are used: a medium date for the version line and a UTC timestamp pattern for
        // the Build Date line; a missing build date prints "---" or "N/A" instead.
        final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        final String buildDateText = BuildInfo.getInstance().getBuildDate() != null ? format.format(BuildInfo.getInstance()
                .getBuildDate()) : "---";
        log.info("USW800 Version: " + BuildInfo.getInstance().getBuildVersion().getGuiString(null) + " (" + buildDateText + ")");
        log.info("Build Number:  " + BuildInfo.getInstance().getBuildNumber());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault(Locale.Category.FORMAT));
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        log.info("Build Date:  "
                + (BuildInfo.getInstance().getBuildDate() != null ? sdf.format(BuildInfo.getInstance().getBuildDate()) : "N/A"));
        // Integer division by 1024 * 1024 gives whole megabytes. Example: 268,435,456 bytes of max
        // heap prints as 256 MB.
        log.info("Max. VM Size:  " + (Runtime.getRuntime().maxMemory() / (1024 * 1024)) + " MB");
        log.info("-----------------------------------------------------------------------");
        log.info("System Properties:");
        log.info("-----------------------------------------------------------------------");
        log.info("java.version:      " + System.getProperty("java.version"));
        log.info("java.home:         " + System.getProperty("java.home"));
        log.info("java.class.path:   " + System.getProperty("java.class.path"));
        log.info("java.library.path: " + System.getProperty("java.library.path"));
        log.info("java.io.tmpdir:    " + System.getProperty("java.io.tmpdir"));
        log.info("os.name:           " + System.getProperty("os.name"));
        log.info("os.version:        " + System.getProperty("os.version"));
        log.info("os.arch:           " + System.getProperty("os.arch"));
        log.info("user.home:         " + System.getProperty("user.home"));
        log.info("user.dir:          " + System.getProperty("user.dir"));
        log.info("-----------------------------------------------------------------------");
        log.info("");
    }

    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException
    {
        // Spring calls this before the @PostConstruct init(), so the context is ready by the time
        // startup and initView run.
        this.applicationContext = applicationContext;
    }

    public void setProjectName(String name)
    {
        // The title shows the name only while connected and when it is not empty, so a null or
        // empty name leaves it out.
        this.projectName = name;
        updateTitle();
    }

    public void setDividerLocation(int location)
    {
        // Like getDividerLocation, this needs splitPane from initView.
        splitPane.setDividerLocation(location);
    }

    public void setIpAddress(final HostName address)
    {
        // Written straight to the Ethernet preferences; the frame keeps no copy.
        EthernetPrefs.getInstance().setHostName(address.getHostName());
    }

    /**
     * Stores the net mask setting.
     * 
     * @param netmask net mask to store
     */
    public void setNetmask(final NetMask netmask)
    {
        // The net mask is stored as its bits text.
        EthernetPrefs.getInstance().setNetmask(netmask.getBitsText());
    }

    public void setPortNumber(final UswPort port)
    {
        EthernetPrefs.getInstance().setPortNumber(port.getPort());
    }

    public void setFavorites(final List<DemultiplexerSettings> history)
    {
        FavoritesPrefs.getInstance().setFavorites(history);
    }

    public void showStatusMessage(final String text, final boolean isOk)
    {
        // Maps the flag to a severity: true shows as info, false as an error.
        showStatus(text, isOk ? Severity.SEV_INFO : Severity.SEV_ERROR);
    }

    public void saveConnectionSettings(final List<DemultiplexerSettings> lastDevices)
    {
        // The history goes to both stores; discovery in the older system configuration view is
        // started again only while that view is visible.
        EthernetPrefs.getInstance().setLastDevices(lastDevices);
        preferencesService.saveConnectionHistory(lastDevices, this);
        if (getOldSystemConfigurationService().isVisible())
        {
            getOldSystemConfigurationService().startDiscovery();
        }
    }

    /**
     * @param value used memory in MByte
     * @param max maximum memory in MByte
     */
    public void updateMemoryBar(final int value, final int max)
    {
        // Computed as a float before the dispatch. Example: value 96 and max 256 give 37.5, shown
        // as 37 %. With max 0 the float division yields Infinity or NaN, and the int casts turn
        // these into Integer.MAX_VALUE or 0.
        final float percent = (float) value / (float) max * 100;
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                memoryBar.setValue((int) percent);
                memoryBar.setString(messages.getString("usw800.memory.text") + " " + (int) percent + "%");
                // The tooltip shows the raw value and maximum in megabytes, next to the
                // rounded-down percentage on the bar.
                memoryBar.setToolTipText(messages.getString("usw800.memory.tooltip") + " " + value + "/" + max + " MByte");
            }
        });
    }

    public void setProductNumber(final ProductNumber productNumber)
    {
        // Goes through the preferences service, while setSerialNumber writes the Ethernet
        // preferences directly.
        preferencesService.setProductNumber(productNumber);
    }

    public void setSerialNumber(final SerialNumber serialNumber)
    {
        EthernetPrefs.getInstance().setSerialNumber(serialNumber.getText());
    }

    public void showStatus(final String text, final Severity severity)
    {
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // The text is added and the reset countdown restarted in the same step, on the
                // event dispatch thread.
                statusBar.addText(text, severity);
                statusResetThread.touch();
            }
        };
        // Runs at once when already on the event dispatch thread and is queued otherwise, so texts
        // from any thread reach the status line in call order.
        if (EventQueue.isDispatchThread())
        {
            runnable.run();
        }
        else
        {
            EventQueue.invokeLater(runnable);
        }
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.JFrame#setVisible(boolean)
     */
    @Override
    public void setVisible(boolean b)
    {
        // Showing the frame starts the memory updater and logger and registers it as a connection
        // listener, so traffic callbacks arrive only while it is shown. Hiding it is the exit
        // path: it unregisters, logs memory use and a termination banner, then calls
        // System.exit(0) and never returns.
        super.setVisible(b);
        if (b)
        {
            memoryInfoUpdater.start();
            memoryInfoLogger.start();
            commController.addListener(this);
        }
        else
        {
            commController.removeListener(this);
            memoryInfoLogger.logMemoryUsage();
            memoryInfoLogger.stopLogging();
            memoryInfoUpdater.stopUpdating();
            log.info("");
            log.info("=======================================================================");
            log.info("=======================================================================");
            log.info("  USW800 Application Termination");
            log.info("=======================================================================");
            log.info("=======================================================================");
            System.exit(0);
        }
    }

    public void showDialog(final JOptionPane dialog)
    {
        // Shown as a sheet with no callback, so the chosen option is not reported back.
        showOptionSheet(dialog, null);
    }

    public void startup()
    {
        // The splash screen's counter is raised once per phase below, and its status text names
        // the current phase.
        final SplashScreen splashScreen = SplashScreen.getInstance();
        splashScreen.setStatus("Conditioning...");
        InternalFrameManager internalFrameManager = null;
        // ---------------------------------------------------------------
        // Communication Setup
        // ---------------------------------------------------------------
        final Connection.UniqueKeyModeOption option;
        // The unique-key mode depends on the device model: Mini uses serial plus product number,
        // and every other model serial number only.
        if (deviceInfo.isUfoMini())
        {
            option = new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER));
        }
        else if (deviceInfo.isUfoNano())
        {
            option = new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIALNUMBER_ONLY));
        }
        else
        {
            option = new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIALNUMBER_ONLY));
        }
        commController.setOption(option);
        final SslCommManager iCrimsonCommController = new SslCommManager(commManager);
        final SerialManager serialManager = new SerialManager(commManager);
        // Both managers are built over the same commManager, but only one is registered: the
        // serial one for Nano, TCP/IP for all other models.
        if (deviceInfo.isUfoNano())
        {
            commController.registerConnection(Connection.NetworkType.SERIAL, serialManager);
        }
        else
        {
            commController.registerConnection(Connection.NetworkType.NETWORK_TCPIP, iCrimsonCommController);
        }
        splashScreen.incrementCounter();
        splashScreen.setStatus("Loading registry...");
        // ---------------------------------------------------------------
        // Registry
        // ---------------------------------------------------------------
        if (USW800Application.getMonitorFile() != null)
        {
            // Monitoring of a file and of parameters is set up only when the application was given
            // them; the monitor is registered as a connection listener either way.
            ParameterMonitor.getInstance().setFileName(USW800Application.getMonitorFile());
        }
        if (USW800Application.getMonitorParams() != null)
        {
            ParameterMonitor.getInstance().setParameterNames(USW800Application.getMonitorParams());
        }
        commController.addListener(ParameterMonitor.getInstance());
        splashScreen.incrementCounter();
        // Creates the SatController singleton instance.
        SatController.getInstance();
        FrequencyPrefs.getInstance().loadFrequencies();
        LnbPrefs.getInstance().initialize();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Loading CNI codes...");
        // CNI codes are loaded after the satellite, frequency and LNB data.
        CniController.getInstance().load();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Loading Plug-ins...");
        PluginController.getInstance();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Initializing Menu...");
        // The returned controller is discarded; the call only fetches the bean from the context
        // here, and initView and bindActions use it later.
        getApplicationMenuControllerService();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Initializing Toolbar...");
        getToolBarController();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Initializing User Interface...");
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                // The scheduler loop below hands splitPane to each scheduler, so it relies on
                // initView having created it by then.
                initView();
            }
        });
        splashScreen.incrementCounter();
        // For each slot index i, one scheduler is made per bank j and keyed (carrier i, port j),
        // plus one carrier-wide scheduler keyed (carrier i). Example: 2 slots and 4 banks give 2 x
        // (4 + 1) = 10 schedulers, each started and subscribed to system events.
        for (int i = 0; i < UfoSizes.getSlotCount(); i++)
        {
            //module slots
            for (int j = 0; j < UfoSizes.getBankCount(); j++)
            {
                USW800TaskScheduler scheduler = new USW800TaskScheduler(splitPane, "TaskScheduler for Carrier '" + i + "', Slot '" + j + "'");
                schedulers.put(new CarrierPort(new CarrierId(i), new ModulePortId(j)), scheduler);
                scheduler.start();
                systemEventChannel.subscribe(scheduler);
            }
            //global UfxSlot
            USW800TaskScheduler scheduler = new USW800TaskScheduler(splitPane, "TaskScheduler for Carrier '" + i + "', UfxSlot");
            // The carrier-wide key, built without a port, is the one getScheduler expects for the
            // UfxSlot.
            schedulers.put(new CarrierPort(new CarrierId(i)), scheduler);
            scheduler.start();
            systemEventChannel.subscribe(scheduler);
        }
        // Four task builders for program and PID filters are subscribed to system events; no field
        // keeps them, unlike the schedulers.
        systemEventChannel.subscribe(new ProgramFilterReadTaskFactory());
        systemEventChannel.subscribe(new PidFilterReadTaskBuilder());
        systemEventChannel.subscribe(new ProgramFilterReloadTaskBuilder());
        systemEventChannel.subscribe(new PidFilterReloadTaskBuilder());
        splashScreen.setStatus("Initializing Components...");
        internalFrameManager = InternalFrameManager.getInstance();
        splashScreen.incrementCounter();
        splashScreen.setStatus("Reconditioning...");
        // Actions are bound only after plug-ins, menu, toolbar and view exist.
        getApplicationMenuControllerService().bindActions();
        // A Thread can be started only once; a second start throws IllegalThreadStateException, so
        // startup must run at most once per process.
        statusResetThread.start();
        // Initialize output frequency guard
        OutputFrequencyGuard.getInstance();
        splashScreen.incrementCounter();
        // The splash screen is closed before the frame is made visible.
        splashScreen.dispose();
        internalFrameManager = null;
        SwingDispatcher.dispatch(new Runnable()
        {
            @Override
            public void run()
            {
                // The last Swing step shows the frame, which also registers the connection
                // listener, then refreshes control states, writes "OK" and installs the animator
                // timing source.
                setVisible(true);
                guiEndisabler.update();
                statusBar.addText("OK");
                initAnimator();
            }
        });
        // Runs after the frame has been queued for display, so a storage failure is reported over
        // the main window.
        checkSecureStorage();
    }

    public void shutdown()
    {
        // The whole teardown runs in order on the application dispatcher: animator off, events
        // published, schedulers stopped, geometry saved, threads stopped, connections
        // unregistered, secure storage saved, and finally setVisible(false), which exits the
        // process.
        final Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                disposeAnimator();
                // Both events are published while the schedulers are still subscribed; the loop
                // below unsubscribes them afterwards.
                systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.CLOSE_SYSTEM));
                systemEventPublisher.publish(new SystemEvent(SystemEvent.SystemEventType.DELETE_LAST_LOGIN_CREDENTIALS));
                for (USW800TaskScheduler scheduler : schedulers.values())
                {
                    systemEventChannel.unsubscribe(scheduler);
                    scheduler.cancel();
                }
                // After this every getScheduler lookup returns null.
                schedulers.clear();
                getCompositionController().shutdown();
                USW800Application.getInstance().startIdleThread(true);
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // remember location
                        UswPreferences.getInstance().setFrameLocation(getLocation());
                        // The location, size and extended state stored here are what initView
                        // reads on the next start.
                        UswPreferences.getInstance().setFrameSize(getSize());
                        UswPreferences.getInstance().setExtendedFrameState(getExtendedState());
                    }
                });
                trafficScheduler.cancel();
                // Stops the status thread; stopThread wakes it from its sleep so it leaves its
                // loop.
                statusResetThread.stopThread();
                USW800Application.getInstance().shutdownThreads();
                commController.unregisterConnections();
                // Secure storage is saved after the connections are unregistered and before the
                // frame is hidden.
                initSecureStorage();
                SwingDispatcher.dispatch(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The final step: the setVisible override calls System.exit(0), so nothing
                        // after this runs.
                        setVisible(false);
                    }
                });
            }
        };
        USW800Application.getInstance().dispatch(runnable);
    }

    /**
     * Stop animator.
     */
    private void disposeAnimator()
    {
        // The default is cleared before the old source is disposed; a RuntimeException from either
        // step is only logged as a warning, so the rest of shutdown still runs.
        try
        {
            final TimingSource ts = Animator.getDefaultTimingSource();
            if (ts != null)
            {
                Animator.setDefaultTimingSource(null);
                ts.dispose();
            }
        }
        catch (final RuntimeException re)
        {
            log.warn(re);
        }
    }

    /**
     * Toggles visibility of tool- &amp; statusbar.
     */
    public void toggleToolbars()
    {
        // The toolbar may sit inside this frame or in another window; in the first case the
        // toolbar view is toggled, otherwise the whole window holding it.
        ToolBarControl toolBarController = getToolBarController();
        Container topLevelAncestor = toolBarController.getToolBarView().getTopLevelAncestor();
        if (topLevelAncestor instanceof USW800Frame)
        {
            toolBarController.getToolBarView().setVisible(!toolBarController.getToolBarView().isVisible());
        }
        else
        {
            topLevelAncestor.setVisible(!topLevelAncestor.isVisible());
        }
        // The menu bar and status panel each flip their own visibility, so if their states differ
        // they stay out of step with each call.
        getApplicationMenuControllerService().getView().setVisible(!getApplicationMenuControllerService().getView().isVisible());
        statusPanel.setVisible(!statusPanel.isVisible());
    }

    /**
     * Updates the Frame Title (Device connstatus, profile name).<br>
     */
    public void updateTitle()
    {
        // Example: with the base title T, a connection, project "Lab" and save file a.fav, the
        // result is T - "Lab" - <a.fav>; without a connection the project part is left out.
        String usw800Title = null;
        final StringBuilder project = new StringBuilder();
        if (deviceInfo.isUfoMini())
        {
            project.append(messages.getString("usw800.mini.title"));
        }
        else if (deviceInfo.isUfoNano())
        {
            project.append(messages.getString("usw800.nano.title"));
        }
        else
        {
            project.append(messages.getString("usw800.title"));
        }
        // The project name is added only while connected and when it is non-empty.
        if (commController.isConnected() && projectName != null && projectName.length() > 0)
        {
            project.append(" - \"");
            project.append(projectName);
            project.append('"');
        }
        final File file = SaveController.getInstance().getSaveFile();
        if (file != null)
        {
            project.append(" - <");
            project.append(file.getName());
            project.append('>');
        }
        usw800Title = project.toString();
        setTitle(usw800Title);
    }

    public File showSaveDialog()
    {
        FileChooser.getInstance().clearFilters();
        FileChooser.getInstance().addFilter(FileTypes.getFavExtension(), FileTypes.getFavFileType());
        FileChooser.getInstance().setAppendExtension(true);
        FileChooser.getInstance().setSelectedFileName(null);
        // Unlike the open dialogs, no parent component is passed here; only the button text and
        // the write mode are passed.
        FileChooser.getInstance().showDialog(messages.getString("SaveDialog.button.name"), FileChooser.AccessMode.WRITE);
        return FileChooser.getInstance().getSelectedFile();
    }

    public File showSaveAsDialog()
    {
        FileChooser.getInstance().clearFilters();
        // Same steps as showSaveDialog, but filtered for LNB files.
        FileChooser.getInstance().addFilter(FileTypes.getLnbExtension(), FileTypes.getLnbExtension());
        FileChooser.getInstance().setAppendExtension(true);
        FileChooser.getInstance().setSelectedFileName(null);
        FileChooser.getInstance().showDialog(messages.getString("SaveDialog.button.name"), FileChooser.AccessMode.WRITE);
        return FileChooser.getInstance().getSelectedFile();
    }

    /**
     * Both are started when the frame is shown and stopped in the exit path of setVisible; each is
     * given a fixed interval argument.
     */
    private final MemoryInfoUpdater memoryInfoUpdater = new MemoryInfoUpdater(10000);
    private final MemoryInfoLogger memoryInfoLogger = new MemoryInfoLogger(300000);
    /** Application desktop. */
    private AutoCollapsePanel desktop = null;
    /** Memory bar. */
    private final JProgressBar memoryBar = new TooltipProgressBar(new Point(-20, -18));
    /** Nested container for status information. */
    private JPanel statusPanel = null;
    /** Label indicating incoming traffic. */
    private JLabel trafficInLabel = null;
    /** Label indicating outgoing traffic. */
    private JLabel trafficOutLabel = null;
    /** Split pane between tree pane and desktop. */
    private JSplitPane splitPane = null;
    /** Status line. */
    private final StatusLineWithHistory statusBar = new StatusLineWithHistory();
    /** Thread that resets the status line to "OK" after a period without new status messages. */
    private final StatusResetThread statusResetThread = new StatusResetThread();
    /** Channel for system events. */
    @Resource(name = "SystemEventChannel")
    private SubscribableChannel systemEventChannel;

    /**
     * Publishes the close and credential events during shutdown.
     */
    @Inject
    private ISystemEventPublisher systemEventPublisher;

    /** Reference to the Communication Manager. */
    @Inject
    private ListenerSource commManager;
    /** The scheduler for traffic display. */
    private final TaskScheduler trafficScheduler = new TaskScheduler(null, "TrafficScheduler");
    /**
     * Initial capacity is slots × banks. The map is filled in startup() and cleared in shutdown()
     * on the application dispatcher, while getScheduler may be called from other threads.
     */
    private final Map<CarrierPort, USW800TaskScheduler> schedulers = new ConcurrentHashMap<>(UfoSizes.getSlotCount() * UfoSizes.getBankCount());
    /**
     * Injected by Spring and shut down during shutdown through getCompositionController.
     */
    @Inject
    private transient CarrierCompositionController compositionController;
    /** Global variable to store project name (non-logical, view part). */
    private String projectName;
    /**
     * Decides the device model in startup, initView, updateTitle and the secure storage methods.
     */
    @Inject
    private EnvironmentInfo deviceInfo;
    @Inject
    private EthernetPreferences preferencesService;
    /**
     * Holds the connection options, listeners and registered connections; startup configures it
     * and shutdown unregisters its connections.
     */
    @Inject
    private Demultiplexer commController;
    /**
     * Refreshes which GUI controls are enabled, after startup and when a close is cancelled.
     */
    @Inject
    private GuiUpdater guiEndisabler;
}
