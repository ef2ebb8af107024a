package de.zalbenex.usw800.plugins.paramlistener;

import de.zalbenex.common.java5.helper.AssertUtil;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.ConnectionListener;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.plugins.control.Item;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Cares for listening to parameter changes and writing it to a monitor file.
 * 
 * The file may be monitored by external programs.
 * By default the monitor file is a temporary file; its name can be changed by setFileName(...).
 * 
 * The parameters to be monitored are set by setParameterNames(...) as a comma separated list.
 * 
 * The monitor file is rewritten once a second while monitoring is active.
 * The recorded parameter values are written on a single line, separated by a pipe symbol '|'.
 * Each parameter name and its value are separated by an equals symbol '='.
 * 
 * Here is a sample monitor file content:
 * 
 * 10.2=0|11.1=1|12.2=0
 * 
 */
public final class ParameterMonitor implements ConnectionListener {

    /**
     * Single instance, created when the class is loaded; its constructor already picks the
     * temporary monitor file.
     */
    private static final Logger logger = Logger.getLogger(ParameterMonitor.class);

    // =========================================================================
    // private static fields
    // =========================================================================

    private static final ParameterMonitor INSTANCE = new ParameterMonitor();

    // =========================================================================
    // private fields
    // =========================================================================

    private File monitorFile;
    /**
     * Keys are the monitored names from setParameterNames. A null value means not recorded yet, or
     * cleared, and is left out of the file. The TreeMap writes keys in string order, so "10.2"
     * comes before "9.1". This map is also the lock for all value access.
     */
    private final Map<String, Object> parameterValues = new TreeMap<String, Object>();
    private CarrierId lastPrimaryType = CarrierId.UNDEFINED;
    private ModulePortId lastSecondaryType = ModulePortId.NONE;
    private ModuleType lastTertiaryType = ModuleType.NONE;
    private Timer monitorTimer;

    // =========================================================================
    // private constructors
    // =========================================================================

    private ParameterMonitor() {
        try {
            this.monitorFile = File.createTempFile("USW800_Monitor", ".txt");
        } catch (IOException exception) {
            logger.error("ParameterMonitor.ParameterMonitor(...): Unable to create temporary monitor file!", exception);
            // With a null file, each timer tick only logs an error until setFileName is called.
            this.monitorFile = null;
        }
    }

    // =========================================================================
    // public static methods
    // =========================================================================

    public static ParameterMonitor getInstance() {
        return ParameterMonitor.INSTANCE;
    }

    // =========================================================================
    // public methods
    // =========================================================================

    /**
     * Sets the name of the monitor file into which an ongoing monitor output shall be written.
     * 
     * @param name The file name of the monitor file to be used.
     */
    public void setFileName(final String name) {
        AssertUtil.assertTrue(name != null);
        logger.info("ParameterMonitor.setFileName(...): Set monitor file to: " + name);
        this.monitorFile = new File(name);
    }


    /**
     * Sets the names of the parameters to be  monitored.
     * 
     * @param names The parameter names to be monitored, separated by commas.
     */
    public void setParameterNames(final String names) {
        AssertUtil.assertTrue(names != null);
        logger.info("ParameterMonitor.setParameterNames(...): Set monitor parameter names to: " + names);
        synchronized (this.parameterValues) {
            // Replacing the names drops every value recorded so far.
            this.parameterValues.clear();

            // Empty tokens between consecutive commas are skipped and duplicates collapse into one
            // key: "10.2, 11.1,,10.2" gives the keys "10.2" and "11.1".
            final StringTokenizer parser = new StringTokenizer(names, ",");
            while (parser.hasMoreTokens()) {
                this.parameterValues.put(parser.nextToken().trim(), null);
            }
        }
    }


    /**
     * Records the new value of a parameter Item.
     * 
     * The value is only recorded if the key of the Item is one of the monitored parameter names.
     * The recorded values are written to the monitor file periodically once a second.
     * So you have to make sure, that you only call this method if a value changes, 
     * because otherwise the 1 second delay really shows up.
     * 
     * @param parameterItem The parameter Item to be recorded.
     */
    public void recordParameter(final Item parameterItem) {
        AssertUtil.assertTrue(parameterItem != null);
        synchronized (this.parameterValues) {
            // Items without a channel skip the channel check and are recorded against the current
            // channel types.
            if (parameterItem.getChannel() != null) {
                final CarrierId primaryType = parameterItem.getChannel().getCarrier();
                final ModulePortId secondaryType = parameterItem.getChannel().getPortId();
                final ModuleType tertiaryType = parameterItem.getChannel().getTargetType();

                // A change in any of the three channel types clears all recorded values first, so
                // the file never mixes values from different channel types.
                if (!primaryType.equals(this.lastPrimaryType)
                        || !secondaryType.equals(this.lastSecondaryType)
                        || !tertiaryType.equals(this.lastTertiaryType)) {
                    this.clearValues();
                    this.lastPrimaryType = primaryType;
                    this.lastSecondaryType = secondaryType;
                    this.lastTertiaryType = tertiaryType;
                }
            }

            // Only names already set by setParameterNames are recorded; any other key is ignored.
            if (this.parameterValues.containsKey(parameterItem.getKey())) {
                this.parameterValues.put(parameterItem.getKey(), parameterItem.getValue());
            }
        }
    }


    /**
     * Empties all recorded parameter values, so thy are considered as outdated.
     * They are not written into the monitor files anymore, 
     * until they will be recorded again by recordParameter(...).
     */
    private void clearValues() {
        synchronized (this.parameterValues) {
            // Nothing to reset when no names are monitored.
            if (this.parameterValues.isEmpty()) {
                return;
            }
         
            // The keys are copied because clear() empties the live key set.
            final Set<String> keys = new HashSet<String>(this.parameterValues.keySet());
            this.parameterValues.clear();
      
            for (final String key : keys) {
                this.parameterValues.put(key, null);
            }
        }
    }
    

    /**
     * @see de.zalbenex.usw800.comm.ConnectionListener#onStateChanged(de.zalbenex.usw800.comm.Connection.NetworkType)
     */
    @Override
    public void onStateChanged(Connection.NetworkType newType) {
        // Any running timer is cancelled first, so at most one timer writes the file.
        if (this.monitorTimer != null) {
            this.monitorTimer.cancel();
            this.monitorTimer = null;
        }

        synchronized (this.parameterValues) {
            // Without monitored names no timer is started, so setParameterNames has to be called
            // before the state change for monitoring to begin.
            if (this.parameterValues.isEmpty()) {
                return;
            }
        }

        // A daemon thread does not keep the JVM from exiting. The first write comes after one
        // second, then one every second at a fixed rate.
        this.monitorTimer = new Timer("Parameter Monitor Timer", true);
        this.monitorTimer.scheduleAtFixedRate(new UpdateMonitorFileTask(), 1000L, 1000L);
    }

    /**
     * @see de.zalbenex.usw800.comm.ConnectionListener#onConnectionClosed()
     */
    @Override
    public void onConnectionClosed() {
        if (this.monitorTimer != null) {
            this.monitorTimer.cancel();
            this.monitorTimer = null;
        }
    }


    /**
     * @see de.zalbenex.usw800.comm.ConnectionListener#onMessage(long, de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey,
     *      de.zalbenex.usw800.common.types.ModulePortId)
     */
    @Override
    public void onMessage(final long seqNo, UswDemultiplexerUniqueKey key, ModulePortId moduleType) {
    }


    /**
     * @see de.zalbenex.usw800.comm.ConnectionListener#onNotification(long, de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey,
     *      de.zalbenex.usw800.common.types.ModulePortId)
     */
    @Override
    public void onNotification(final long seqNo, UswDemultiplexerUniqueKey key, ModulePortId moduleType) {
    }

    // =========================================================================
    // private inner classes
    // =========================================================================

    private class UpdateMonitorFileTask extends TimerTask {

        /**
         * Set by cancel(); a run that starts after cancel() on this task returns without writing.
         */
        private boolean cancelled = false;


        /**
         * {@inheritDoc}
         * 
         * @see java.util.TimerTask#run()
         */
        @Override
        public void run() {
            if (this.cancelled) {
                return;
            }

            if (ParameterMonitor.this.monitorFile == null) {
                logger.error("ParameterMonitor.UpdateMonitorFileTask.run(...): Missing monitor file, so nothing will be monitored!");
            } else {
                FileWriter fileWriter;
                try {
                    // FileWriter truncates the file, so it always holds only the latest snapshot.
                    fileWriter = new FileWriter(monitorFile);
                } catch (IOException exception) {
                    logger.error("ParameterMonitor.UpdateMonitorFileTask.run(...): Error while opening the monitor file for writing!",
                                             exception);
                    fileWriter = null;
                }

                if (fileWriter != null) {
                    final PrintWriter writer = new PrintWriter(fileWriter);
                    int count = 0;

                    // Writing under the lock keeps the line consistent with concurrent
                    // recordParameter calls.
                    synchronized (ParameterMonitor.this.parameterValues) {
                        for (final String key : ParameterMonitor.this.parameterValues.keySet()) {
                            final Object value = ParameterMonitor.this.parameterValues.get(key);
                            if (value != null) {
                                if (count > 0) {
                                    writer.print("|");
                                }

                                writer.print(key);
                                writer.print("=");
                                writer.print(value);
                                count++;
                            }
                        }
                    }

                    // With no recorded value the file is left empty, without a line break.
                    if (count > 0) {
                        writer.println();
                    }

                    writer.flush();
                    writer.close();
                }
            }
        }


        /**
         * {@inheritDoc}
         * 
         * @see java.util.TimerTask#cancel()
         */
        @Override
        public boolean cancel() {
            this.cancelled = true;

            return super.cancel();
        }
    }

}
