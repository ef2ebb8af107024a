package de.zalbenex.usw800.plugins.pidfilter;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.common.swing.base.SwingDispatcher;
import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.application.SeverityDialogFactory;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ModuleType;
import de.zalbenex.usw800.common.TranscoderDataCache;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.gui.channelunit.ProgramFilterController;
import de.zalbenex.usw800.plugins.control.Argument;
import de.zalbenex.usw800.plugins.control.DataField;
import de.zalbenex.usw800.plugins.control.GuiElement;
import de.zalbenex.usw800.plugins.control.Item;
import de.zalbenex.usw800.plugins.control.Parameter;
import de.zalbenex.usw800.plugins.control.ValueUtil;
import de.zalbenex.usw800.plugins.units.framework.channel.ChannelNavigationUnit;
import de.zalbenex.usw800.plugins.units.framework.compact.AbstractUfoCompactController;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.services.events.systemevents.ISystemEventPublisher;
import de.zalbenex.usw800.services.events.systemevents.SystemEvent;
import de.zalbenex.usw800.util.widgets.ProgressDialog;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

/**
 * Utility class helping to read, write and interpret the program filters of channel units.
 */
@Deprecated
public final class ProgramFilterUtil {

    /**
     * Cached program maps of a channel unit (SID to name, separated by service type)
     * together with its active filters.
     */
    private static class CachedPrograms {
        public Map<Short, String> tvServices;
        public Map<Short, String> radioServices;
        public Map<Short, String> otherServices;
        public Map<Short, Byte> filters;
    }

    /**
     * Serializes the asynchronous reads of the program filter table.
     */
    private static final ReentrantLock displayLock = new ReentrantLock(true);


    private static final Logger logger = Logger.getLogger(ProgramFilterUtil.class);


    /** Localized resources. */
    private static final LocalizedResources bundle = LocalizedResources.getInstance("resource.i18n.channelunit"+LanguagePrefs.getInstance().getLanguage());


    /**
     * Helper function to sanitize a program name from the invalid characters: '/' (must not have, its a separator!),
     * and the characters "'&<>\.
     * @param name is the original name to sanitize
     * @return returns an empty String if the given String is null, the sanitized String otherwise.
     */
    private static String sanitizeName(String name) {
        // Null gives an empty string so callers can append the result without a check.
        if (name == null) return "";
        // '/' must go because publishFilterLists joins fields with '/' and counts tokens. For
        // example "A/B" becomes "A_B". '&' becomes '+', not '_', and the result is trimmed.
        return name.replace("/", "_").replace("\"", "_").replace("'", "_").replace("&", "+").replace("<", "_").
            replace(">", "_").replace("\\", "_").trim();
    }

    /**
     * Read the service from the answer returned by the channel unit.
     * @param command is the command request (for logging purposes)
     * @param res is the response as returned by the CU.
     * @param index is the running index of the service
     * @return the corresponding ChannelUnitInfo object, or null in case of communication errors.
     */
    private static ChannelUnitInfo extractService(byte[] command, byte[] res,int index) {
        // A response shorter than 4 bytes, or with byte 3 below 8, counts as a communication
        // error. Command and response are logged, and the null lets callers retry.
        if (res == null || res.length < 4 || (res[3]&0xFF) < 8) {
            logger.error("ProgramFilterUtil.extractService(...): Unable to get service from channel unit!");
            logger.error("ProgramFilterUtil.extractService(...): Command (no CRC):  "+HexUtils.toHexString(command));
            logger.error("ProgramFilterUtil.extractService(...): Response (no CRC): "+HexUtils.toHexString(res));
            return null;
        }
        // The SID is little-endian at bytes 5 (low) and 6 (high). The mask removes the sign
        // extension of the signed byte. Example: res[5]=0x34, res[6]=0x12 gives 0x1234 = 4660;
        // res[6]=(byte)0x81 gives 0x8100, not a negative value.
        int sid = (res[6] << 8 & 0xff00) | (res[5] & 0xff);

        // The unit number is 1-based in the response and 0-based in ChannelUnitInfo, so 1 becomes
        // 0 and 2 becomes 1.
        byte channelUnitNumber = (byte)(res[7] - 1);
        if (channelUnitNumber < 0) channelUnitNumber = 0; // TODO Do we need this? Can the value 0 occur at all?
        // The service type byte is taken unsigned, so values run 0..255.
        ModuleType serviceType = new ModuleType(res[8]&0xFF);

        byte descramblingStatus = res[9];
        // Only the exact value 1 marks the service as filtered. Any other value means not
        // filtered.
        boolean filter = (res[10] & 0xff) == 1;

        // Extract name.
        String name = HexBytes.bytesToAsciiRange(res, 12, res[11]);

        // Entries are numbered from 1, so index 0 becomes entry 1.
        return new ChannelUnitInfo(index + 1, sid, channelUnitNumber, serviceType, descramblingStatus, filter, name);
    }

    /**
     * Read the filter state of a channel unit.
     * This supports the V2 firmware only.
     * @param controller
     * @param channelUnitNumber
     * @param  parameter
     * @return null or a map of currently active (= descrambling enabled for) services.
     */
    public static Map<Short, Byte> getActiveServicesV2(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, int channelUnitNumber, DataField parameter) {

    	// Without a parameter there is no address or command to send. Nothing is read and null is
    	// returned.
    	if(parameter==null){
    	  logger.warn("ProgramFilterUtil.getActiveServicesV2(...): Parameter is null! Aborting.");
    	  return null;
    	}

        // -1 means no valid response yet. A valid response that lists 0 SIDs ends the retries with
        // an empty map.
        int numberOfServices = -1;

        Map<Short, Byte> result = new HashMap<Short, Byte>();

        // Address and command come from the parameter; byte 6 carries the channel unit number, cut
        // to a byte.
        byte[] command = new byte[] { parameter.getAddress(), 0, 12, 3, parameter.getStatus(), 0, (byte)(channelUnitNumber) };
        // The read is sent at most three times. The loop stops at the first response that passes
        // the check below.
        int tries = 3;
        do {
            // Each try starts with an empty map.
            result.clear();

            // Parse result: [6] n = number of SIDs, followed by n * [SID-lo, SID-hi, descrambling status].
            byte[] res = controller.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true);
            // A valid response has more than 6 bytes and byte 3 above 1. Byte 6 then holds the
            // number of SIDs, taken unsigned (0..255).
            if (res != null && res.length > 6 && (res[3]&0xff) > 1) {
                numberOfServices = res[6]&0xff;

                for (int i = 0; i < numberOfServices; i++) {
                    // Entry i starts at byte 7+3*i: SID low, SID high, status. Example: i=2 uses
                    // bytes 13, 14 and 15.
                    int sid = (res[8+3*i]&0xff)*256 + (res[7+3*i]&0xff);
                    byte descramblingStatus = (byte)(res[9+3*i]&0xff);

                    // Keys are cast to short, so SIDs from 0x8000 up become negative keys. A SID
                    // listed twice keeps the later status.
                    result.put((short)sid, descramblingStatus);
                }
            }

            // The counter drops after each try, so three failed responses end the loop with
            // numberOfServices still -1.
            tries--;
        } while (tries > 0 && numberOfServices < 0);

        // Show message in case of errors.
        if (numberOfServices < 0) {
            logger.error("ProgramFilterUtil.getActiveServicesV2(...): "+" Unable to read short list of SIDs! Aborting.");
            controller.showMessage(bundle.getString("programfilter.msg.numberofservices"), SeverityDialogFactory.Severity.SEV_ERROR);
            return null;
        }

        // An empty map means the unit reported no SIDs; null means the read failed and the user
        // was told.
        return result;
    }



    /**
     * Read the filter state of a channel unit and store it in the DataField 'parameter'.
     * @param controller
     * @param channelUnitNumber
     * @param  parameter
     * @return number of already activated channels, -1 means unknown.
     */
    public static int getAndStoreActiveServicesV2(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, int channelUnitNumber, DataField parameter) {

        // Nothing is read and the DataField keeps its old value.
        if(parameter==null){
            logger.warn("ProgramFilterUtil.getAndStoreActiveServicesV2(...): Parameter is null! Aborting.");
            return -1;
          }

        // A failed read has already shown an error message to the user; here it only yields -1.
        Map<Short, Byte> result = getActiveServicesV2(controller, channelUnitNumber, parameter);

        if (result==null)
         return -1;

        // Make a String with this information and store it in the DataField's value, so it can be assigned to fields in the template.
        // Format: String: n / SID / DescramblingStatus / [ / SID / DescramblingStatus]
        StringBuilder builder = new StringBuilder();
            // The count comes first, then each SID and its status, each followed by '/'. Example:
            // {4660→1, 5→0} gives "2/4660/1/5/0/". SIDs from 0x8000 print as negative shorts;
            // saveAllProgramFilterV2 keeps only their low 16 bits, so they still round-trip.
            builder.append(result.size());
            builder.append("/");

        // The order of the pairs follows HashMap iteration and is not fixed.
        for (Short sid : result.keySet()) {
            Byte descramblingStatus = result.get(sid);

            builder.append(String.valueOf(sid));
            builder.append("/");
            builder.append(String.valueOf(descramblingStatus));
            builder.append("/");
        }

        // saveAllProgramFilterV2 and the no-signal branch of displayProgramFilterTable parse this
        // string, so its format must stay in step with them.
        parameter.setValue(builder.toString());

        // Equals the number of pairs written, 0 if the unit reported none.
        return result.size();
    }

    /**
     * Get the application context (needed to publish events).
     * @return the ApplicationContext.
     */
    private static ApplicationContext getApplicationContext() {
        return ApplicationContextHolder.getInstance().getContext();
    }

    /**
     * Read the first service of the given channel unit.
     * @param  controller
     * @param  index is the number of the channel unit.
     * @return the service, or null in case of errors.
     */
    private static ChannelUnitInfo readService(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, byte index) {
        // The result is extracted with index 0, so the service comes back as entry number 1.
        byte[] command = new byte[] { 1, 0, 12, 3, 101, 0, index };
        // At most three requests; the first parseable response is returned at once.
        int tries = 3;
        do {
            tries--;
            byte[] res = controller.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true);
            ChannelUnitInfo chuInfo = extractService(command, res, 0);
            if (chuInfo != null)
                return chuInfo;

        } while (tries > 0);

        // After three failed tries the result is null. Unlike getNumberOfServices, no message is
        // shown.
        return null;
    }

    /**
     * Read the number of free service filters.
     * @param  controller
     * @param  channelUnitNumber
     * @return the number of free service filters, or -1 in case of errors.
     */
    private static int getNumberOfFreeServiceFilters(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, byte channelUnitNumber) {
        // -1 is the error result; a response of 0 counts as a valid answer.
        int numberOfServices = -1;

        byte[] command = new byte[] { 1, 0, 12, 3, 106, 0, channelUnitNumber };
        int tries = 3;
        do {
            byte[] res = controller.transformRange(PayloadCodec.Direction.READ, command, 1000, 8, true);
            // Byte 5 is read unsigned, so the count is 0..255.
            if (res != null && res.length > 5 && (res[3]&0xff) > 1) {
                numberOfServices = res[5]&0xFF;
            }

            tries--;
        } while (tries > 0 && numberOfServices < 0);

        // The failure is only logged; no message is shown to the user.
        if (numberOfServices < 0) {
            logger.error("ProgramFilterUtil.getNumberOfFreeServiceFilters(...): Unable to read number of free service filters!");
        }

        return numberOfServices;
    }

    /**
     * Read the number of services residing in the CU/Tuner.
     * @param controller
     * @param tiuNumber
     * @return The number of services in the transport stream, or -1 if it could not be read.
     */
    private static int getNumberOfServices(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, byte tiuNumber) {
        int numberOfServices = -1;

        byte[] command = new byte[] { 1, 0, 12, 3, 100, 0, tiuNumber };
        int tries = 3;
        do {
            byte[] res = controller.transformRange(PayloadCodec.Direction.READ, command, 1000, 8, true);
            // Same response check as for free filters; byte 5 is the count, 0..255.
            if (res != null && res.length > 5 && (res[3]&0xff) > 1) {
                numberOfServices = res[5]&0xFF;
            }

            tries--;
        } while (tries > 0 && numberOfServices < 0);

        // Unlike the free filter read, this failure is also shown to the user. Callers treat any
        // result below 1 as the end.
        if (numberOfServices < 0) {
            logger.error("ProgramFilterUtil.getNumberOfServices(...): Unable to read number of services! Aborting.");
            controller.showMessage(bundle.getString("programfilter.msg.numberofservices"), SeverityDialogFactory.Severity.SEV_ERROR);
        }

        return numberOfServices;
    }

    /**
     * Evaluate the 'store status flag bit'.
     * Returns true if bit 1 is set.
     * @param  parameter contains the value to evaluate, may be null.
     * @return true if the bit 1 is set.
     */
    private static boolean isFlagBitSet(DataField parameter) {
        // A null parameter, or a value that is neither Byte nor Integer, gives false.
        boolean storeCheck = false;
        if (parameter != null) {
            // Bit 1 is mask 0x02: 0x03 gives true, 0x05 gives false.
            if (parameter.getValue() instanceof Byte) storeCheck = (((Byte)parameter.getValue()).byteValue() &0x02) != 0;

            if (parameter.getValue() instanceof Integer) storeCheck = (((Integer)parameter.getValue()).intValue() &0x02) != 0;
        }

        return storeCheck;
    }

    /**
     * Displays the list of all services which can be filtered.
     * Without signal, the list is built from the values of the fields only. With signal and a filter controller,
     * the table is read in a background thread while a ProgressDialog is shown.
     *
     * @param controller the controller of the channel unit
     * @param caption is the title shown in the ProgressDialog
     * @param levels is the roman levels of the channel units
     * @param channelUnitNumber is the number of the channel unit, 0 for all channel units
     * @param sources holds the filtered services with their descrambling status
     * @param names holds the service names
     * @param sids together with freqs identify the cached program maps
     * @param freqs together with sids identify the cached program maps
     * @param v2 selects version 2.0 of the channelUnit interface
     * @param filterController is the GUI controller. If it is null, the filter table is only read, but not displayed.
     */
    public static void displayProgramFilterTable(
            final AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
            final String caption, final GuiElement.RomanLevel[] levels,
            final byte channelUnitNumber,
            final DataField[] sources,
            final DataField[] names,
            final short[] sids,
            final float[] freqs,
            final boolean v2,
            final ProgramFilterController filterController) {

        // An offline module, or a missing controller, port controller or composition, counts as no
        // signal. In that case the fields are the only source.
        boolean signalPresent = controller != null && controller.getPortController() != null && controller.getPortController().getComposition() != null && (controller.getPortController().getComposition().isActive());

        // Handle case where we do not have signal:
        if (!signalPresent) {
            // Without signal and without a GUI there is nothing to show and nothing is read.
            if (filterController == null)
                return;

            // Clear the view.
            filterController.initView();

            // Look only at information extracted from GUI fields:
            Map<Integer, ChannelUnitInfo> allChannelUnitInfoServices = new HashMap<Integer, ChannelUnitInfo>();
            // Keeps first-seen order, since the HashMap does not. Entries are added to the view in
            // the order of the fields.
            List<Integer> insertedServiceIds = new ArrayList<Integer>();

            for (int i=0; i<names.length; i++) {
                // 0-based unit of field i. With channelUnitNumber 0 and one level it is 1; with
                // several levels it is i; otherwise it is channelUnitNumber-1. Example:
                // channelUnitNumber 2 gives 1.
                byte sourceChannelUnitNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 1 : (byte)i) : (byte)(channelUnitNumber - 1);

                // Retrieve services.
                String text = (String)names[i].getValue();

                // Format "n/name/SID/type/…". Names were sanitized, so '/' never occurs inside a
                // name. Empty tokens are skipped, so "0/" gives no entries.
                StringTokenizer tokenizer = new StringTokenizer(text, "/");
                // An empty text gives 0 elements. A non-numeric count throws
                // NumberFormatException.
                int elementCount = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken()) : 0;
                for (int j=0; j<elementCount; j++) {
                    String name = tokenizer.nextToken();
                    int sid = Integer.parseInt(tokenizer.nextToken());
                    int serviceType = Integer.parseInt(tokenizer.nextToken());
                    // Entry numbers continue across all fields. Status 0 and no filter until the
                    // sources loop marks the service.
                    ChannelUnitInfo info = new ChannelUnitInfo(allChannelUnitInfoServices.size() + 1, sid, sourceChannelUnitNumber, new ModuleType(serviceType), (byte)0, false, name);
                    final int key = (sourceChannelUnitNumber << 16) | (sid & 0xffff);
                    allChannelUnitInfoServices.put(key, info);
                    insertedServiceIds.add(key);
                }
            }

            // Sources come after names, so filtered SIDs can find the entry that already has a
            // name.
            for (int i=0; i<sources.length; i++) {
                byte sourceChannelUnitNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 1 : (byte)i) : (byte)(channelUnitNumber - 1);

                // Retrieve filtered services.
                String text = (String)sources[i].getValue();

                StringTokenizer tokenizer = new StringTokenizer(text, "/");
                int elementCount = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken()) : 0;
                for (int j=0; j<elementCount; j++) {
                    int sid = Integer.parseInt(tokenizer.nextToken());
                    // The status string is parsed as int and cut to a byte: 200 becomes -56, and
                    // "-56" parses back to -56.
                    byte descramblingStatus = (byte)Integer.parseInt(tokenizer.nextToken());
                    final int key = (sourceChannelUnitNumber << 16) | (sid & 0xffff);
                    ChannelUnitInfo info = allChannelUnitInfoServices.get(key);
                    if (info == null) {
                        // Filtered service without a known name.
                        info = new ChannelUnitInfo(allChannelUnitInfoServices.size() + 1, sid, sourceChannelUnitNumber, new ModuleType(1), descramblingStatus, true, "");
                        allChannelUnitInfoServices.put(key, info);
                        insertedServiceIds.add(key);
                    } else {
                        info.setFilter(true);
                        info.setDescramblingStatus(descramblingStatus);
                    }
                }
            }

            // Each SID is added once per insertion, in the order read.
            for (Integer i : insertedServiceIds) {
                filterController.addEntry(allChannelUnitInfoServices.get(i));
            }

            // Without signal the device is never accessed.
            return;
        }

        // Handle case where signal is present. Get the information from the CU.
        if (filterController == null) {
            // Without a GUI the read runs on the calling thread, with no lock and no progress
            // node. It runs only if at least one level has signal.
            boolean active = false;
            // The || stops querying levels once one has signal.
            for (int i=0; i<levels.length; i++) active = active || controller.isSignalPresent(levels[i]);
            if (!active) return;

            // v2 selects the cached-map path. Otherwise readAndDisplayProgramFilterTable picks the
            // path by firmware type.
            if (v2)
                readAndDisplayProgramFilterTableInternalV2(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, null);
            else
                readAndDisplayProgramFilterTable(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, null);

        } else {
            // Read in a background thread and show a ProgressDialog.
            Runnable asyncReadTask = new Runnable() {
                @Override
                public void run() {
                    // The lock is fair, so overlapping requests run one at a time in the order
                    // they arrived.
                    displayLock.lock();
                    try {
                        // Clear the view.
                        SwingDispatcher.dispatch(new Runnable() {
                            public void run() {
                                // runAndWait makes the view empty before this thread adds any
                                // entry.
                                filterController.initView();
                            }
                        });

                        // Test for presence of signal, if not present, do not go on.
                        boolean active = false;
                        // Signal is checked again inside the task. Without it the view stays
                        // cleared and no dialog appears.
                        for (int i=0; i<levels.length; i++) active = active || controller.isSignalPresent(levels[i]);
                        // The return still passes through finally, which releases displayLock.
                        if (!active) return;

                        // Notify that the program filter of the channel unit is being read.
                        CarrierId carrierId = sources[0].getContext().getCarrier();
                        // sources must not be empty: the module of sources[0] identifies the
                        // event, which is published before reading starts.
                        ModulePortId modulePortId = sources[0].getContext().getPortId();
                        ISystemEventPublisher eventPublisher = getApplicationContext().getBean(ISystemEventPublisher.class);
                        SystemEvent event = new SystemEvent(SystemEvent.SystemEventType.READ_PROGRAM_FILTER_OF_CHANNEL_UNIT,
                                carrierId, modulePortId);
                        eventPublisher.publish(event);

                        // Show the ProgressDialog.
                        final int[] idx = { 0 };
                        // idx is a one-element array so the EDT runnable can hand the tree index
                        // back to this thread.
                        SwingDispatcher.dispatch(new Runnable() {
                            public void run() {
                                ProgressDialog.getInstance().setTitle(bundle.getString("Module.read"));
                                idx[0] = ProgressDialog.getInstance().addProgressTree(bundle.getString("Module.read.programtable"), 1);
                                ProgressNode progressNode = ProgressDialog.getInstance().getTreeNode(idx[0], 0);
                                // One step as a placeholder; the read methods reset the node with
                                // the real step count.
                                progressNode.reset(caption, bundle.getString("programfilter.title"), false, 1);
                                progressNode.setStatus(bundle.getString("programfilter.title"));
                                ProgressDialog.getInstance().setVisible(true);
                            }
                        });
                        // The node is looked up again here with the index set on the EDT, since
                        // runAndWait has returned.
                        ProgressNode progressNode = ProgressDialog.getInstance().getTreeNode(idx[0], 0);

                        if (v2)
                            readAndDisplayProgramFilterTableInternalV2(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);
                        else
                            readAndDisplayProgramFilterTable(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);

                    } finally {
                        // Released in finally, so an exception or the early return cannot block
                        // later reads.
                        displayLock.unlock();
                    }
                }
            };
            // Returns at once; the read runs on the shared channel unit executor.
            AbstractUfoCompactController.channelUnitExecutor.execute(asyncReadTask);
        }
    }

    /**
     * Read and display the ProgramFilterTable according to the firmware type.
     * Only call this if signal is present!
     *
     * @param controller
     * @param caption
     * @param levels
     * @param channelUnitNumber
     * @param sources
     * @param names
     * @param sids
     * @param freqs
     * @param filterController
     * @param progressNode
     */
    public static void readAndDisplayProgramFilterTable(
            AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
            String caption,
            GuiElement.RomanLevel[] levels,
            byte channelUnitNumber,
            DataField[] sources,
            DataField[] names,
            short[] sids,
            float[] freqs,
            ProgramFilterController filterController,
            ProgressNode progressNode) {

        // VERSION2 reads the whole list in pages. Every other firmware type reads service by
        // service.
        PayloadCodec.ProtocolVersion fwType = controller.getFirmwareType();
        switch(fwType) {
            case VERSION2:
                readAndDisplayProgramFilterTableInternal(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);
                break;
            default:
                // The array cast needs sources and names to be Item arrays at runtime, or
                // ClassCastException is thrown.
                readAndDisplayProgramFilterTableInternalLegacy(controller, caption, levels, channelUnitNumber, (Item[])sources, (Item[])names, sids, freqs, filterController, progressNode);
                break;
        }
    }

    /**
     * Read and display the ProgramFilterTable. (internal: Assumes signal is present!)
     * Only call this if signal is present!
     * @param controller
     * @param caption
     * @param levels
     * @param channelUnitNumber
     * @param sources
     * @param names
     * @param sids
     * @param freqs
     * @param filterController
     * @param progressNode
     */
    public static void readAndDisplayProgramFilterTableInternal(
            AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
            String caption,
            GuiElement.RomanLevel[] levels,
            byte channelUnitNumber,
            DataField[] sources,
            DataField[] names,
            short[] sids,
            float[] freqs,
            ProgramFilterController filterController,
            ProgressNode progressNode) {

        List<ChannelUnitInfo> newServices = new ArrayList<ChannelUnitInfo>();
        // Saved before the read; finally restores the controller's active state to this value.
        boolean needsReconnect = controller.isDirty();
        int serviceCount = 0;
        int[] maxSelectedServiceFilters = new int[levels.length];
        Lock portLock = null;

        if (filterController != null) {
            // The port is locked only when a GUI is given. All requests then run without other
            // holders of this lock interleaving.
            portLock = controller.getPortController().getLock();
            portLock.lock();
        }
        try {
            newServices.clear();
            int numberOfServices = getNumberOfServices(controller, channelUnitNumber);
            // 0 services also ends here. finally still runs, but the fields and the cache are not
            // updated, because the return is inside try.
            if (numberOfServices < 1) return; // Error case of getNumberOfServices.
            logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Number of services: "+numberOfServices);

            // Set the length of the ProgressNode.
            if (progressNode != null)
                SwingDispatcher.dispatch(new Runnable() {
                    public void run() {
                        // Steps = services + 2, matching the two increments in
                        // readProgramFilterList before the per-service ones. Example: 10 services
                        // give 12 steps.
                        progressNode.reset(caption, bundle.getString("programfilter.title"), false, numberOfServices + 2);
                    }
                });

            // 1. Read the Program Map = Input Service List.
            List<ChannelUnitInfo> channelUnitInfos = readProgramFilterList(controller, levels, channelUnitNumber, progressNode);

            // 2. Process the Program Map and check the selected services.
            if (channelUnitInfos != null) {
                // The count includes services of levels without signal. Only those with signal are
                // shown, published and cached.
                serviceCount = channelUnitInfos.size();

                for (ChannelUnitInfo channelUnitInfo : channelUnitInfos) {
                    // Clamp the channel unit number to a valid level index.
                    byte index = channelUnitInfo.getChannelUnitNumber() < levels.length ? channelUnitInfo.getChannelUnitNumber() : 0;

                    // Count the selected service filters.
                    if (channelUnitInfo.isFilter())
                        maxSelectedServiceFilters[index]++;

                    // Filters of a level without signal still count toward its maximum, but its
                    // services are not listed.
                    if (controller.isSignalPresent(levels[index])) {
                        if (filterController != null)
                            filterController.addEntry(channelUnitInfo);

                        newServices.add(channelUnitInfo);
                    }
                }
            }

            if (filterController != null) {
                // Read the number of free service filters for each channel unit.
                int[] maxNumSelectedServices = new int[levels.length];
                for (int i = 0; i < levels.length; i++) {
                    // 1-based port: channelUnitNumber 0 with one level gives 2, with several
                    // levels i+1; otherwise channelUnitNumber for every level.
                    int portNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (i + 1)) : (int)channelUnitNumber;
                    maxNumSelectedServices[i] = getNumberOfFreeServiceFilters(controller, (byte)portNumber);

                    logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Number of free service filters for ChannelUnit "+portNumber+": "+maxNumSelectedServices[i]);
                }

                // Processing the result.
                if (channelUnitInfos != null) {
                    // The maximum number of selected services for ALL channel units.
                    if (channelUnitNumber == 0) {
                        // Overall maximum = free filters + already selected filters over all
                        // units. Example: free {3,5} and selected {2,0} give 10.
                        int maxSelectedServices = 0;
                        for (int i = 0; i < maxNumSelectedServices.length; i++) {
                            maxSelectedServices += maxNumSelectedServices[i];
                        }
                        for (int i = 0; i < maxSelectedServiceFilters.length; i++) {
                            maxSelectedServices += maxSelectedServiceFilters[i];
                        }
                        filterController.setMaxOverall(maxSelectedServices);

                        logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Setting maximal number of selected services to "+maxSelectedServices+".");
                    }

                    // The maximum number of selected services for each individual channel unit.
                    if (channelUnitNumber != 0 || levels.length > 1) {

                        // Copy the current maxima per channel unit.
                        int[] maxNumSelectedServicesOld = filterController.getMaxPerUnit();
                        // Works on a copy; units not touched by the loop below keep their previous
                        // maxima.
                        int[] maxNumSelectedServicesNew = new int[maxNumSelectedServicesOld.length];
                        System.arraycopy(maxNumSelectedServicesOld, 0, maxNumSelectedServicesNew, 0, maxNumSelectedServicesOld.length);

                        // Update the number of maximal selected services for all ports individually.
                        for (int i = 0; i < levels.length; i++) {
                            // With several levels the slot is i. With one level it is
                            // channelUnitNumber-1, or 0 if that number exceeds the array. This
                            // branch needs channelUnitNumber != 0 when there is one level, so the
                            // slot is never negative.
                            int iPort = levels.length == 1 ? channelUnitNumber <= maxNumSelectedServicesOld.length ? channelUnitNumber - 1 : 0 : i;

                            // Example: 4 free + 3 selected allows 7 services on this unit.
                            int numAllSelectedPlusAllFree = maxNumSelectedServices[i] + maxSelectedServiceFilters[i];
                            maxNumSelectedServicesNew[iPort] = numAllSelectedPlusAllFree;

                            logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Setting maximal number of selected services for ChannelUnit "+(iPort+1)+" to "+numAllSelectedPlusAllFree+".");
                        }

                        filterController.setMaxPerUnit(maxNumSelectedServicesNew);
                    }
                } else {
                    // The list read failed; the maxima keep their old values.
                    controller.showMessage(bundle.getString("programfilter.msg.service"), SeverityDialogFactory.Severity.SEV_ERROR);
                }
            }

        } finally {
            // Unlock the port.
            if (portLock != null)
                portLock.unlock();

            // Finish the ProgressNode.
            if (progressNode != null)
                progressNode.finish();

            // Restore the previous active state of the controller.
            controller.setActive(needsReconnect);
        }

        // Reached only when no early return happened in try.
        logger.info("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Read "+serviceCount+" services.");

        // Update the value so that it also can be saved as templates.
        publishFilterLists(newServices, sources, names);

        // Store the Program Maps, so we can add a check to detect if the program has changed.
        cacheProgramMaps(newServices, sids, freqs);

    }

    /**
     * Read and display the ProgramFilterTable service by service. (internal: Assumes signal is present!)
     * Only call this if signal is present!
     *
     * @param controller
     * @param caption
     * @param levels
     * @param channelUnitNumber
     * @param sources
     * @param names
     * @param sids
     * @param freqs
     * @param filterController
     * @param progressNode
     */
    public static void readAndDisplayProgramFilterTableInternalLegacy(
                    AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
                    String caption,
                    GuiElement.RomanLevel[] levels,
                    byte channelUnitNumber,
                    Item[] sources,
                    Item[] names,
                    short[] sids,
                    float[] freqs,
                    ProgramFilterController filterController,
                    ProgressNode progressNode) {
        List<ChannelUnitInfo> newServices = new ArrayList<ChannelUnitInfo>();
        boolean needsReconnect = controller.isDirty();
        int serviceCount = 0;
        int[] maxSelectedServiceFilters = new int[levels.length];
        Lock portLock = null;

        if (filterController != null) {
            portLock = controller.getPortController().getLock();
            portLock.lock();
        }
        try {
            int numberOfServices = getNumberOfServices(controller, channelUnitNumber);
            if (numberOfServices < 1) return; // Error case of getNumberOfServices.
            logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Number of services: "+numberOfServices);

            // Read the number of free service filters for each channelUnit.
            int[] maxNumSelectedServices = new int[levels.length];
            // Here the free filter counts are read before the services, unlike the bulk read.
            for (int i = 0; i < levels.length; i++) {
                int portNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (i + 1)) : (int)channelUnitNumber;
                maxNumSelectedServices[i] = getNumberOfFreeServiceFilters(controller, (byte)portNumber);

                logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Number of free service filters for ChannelUnit "+portNumber+": "+maxNumSelectedServices[i]);
            }

            // Up to three complete passes over all services.
            int tries = 3;
            do {
                if (progressNode != null) {
                    // Each pass restarts the progress at 0 of numberOfServices.
                    SwingDispatcher.dispatch(new Runnable() {
                        public void run() {
                            progressNode.reset(caption, bundle.getString("programfilter.title"), false, numberOfServices);
                        }
                    });
                }

                // Decremented first, so tries > 0 inside the loop means another pass is still
                // possible.
                tries--;
                // Do a read on the new services.
                serviceCount = 0;
                // Counters and list are reset so a repeated pass does not count services twice.
                for (int i = 0; i < levels.length; i++) maxSelectedServiceFilters[i] = 0;

                newServices.clear();

                byte[] command = new byte[] { 1, 0, 12, 3, 101, 0, channelUnitNumber };

                for (int i = 0; i < numberOfServices; i++) {

                    // serviceCount is the entry index, so entries are numbered 1.. in the order of
                    // successful reads.
                    ChannelUnitInfo channelUnitInfo = extractService(command, controller.transformRange(PayloadCodec.Direction.READ, command, 1000, 262, true), serviceCount);
                    // A failure with passes left clears the view and restarts. On the last pass
                    // the service is skipped, serviceCount stays below numberOfServices and the
                    // error message follows.
                    if (channelUnitInfo == null) {
                        // Retry from the start unless this is the last try.
                        if (tries > 0) {
                            if (filterController != null) filterController.initView();
                            break;
                        }

                    } else {
                        serviceCount++;

                        // Clamp the channel unit number to a valid level index.
                        byte index = channelUnitInfo.getChannelUnitNumber() < levels.length ? channelUnitInfo.getChannelUnitNumber() : 0;

                        // Count the selected service filters.
                        if (channelUnitInfo.isFilter())
                            maxSelectedServiceFilters[index]++;

                        if (controller.isSignalPresent(levels[index])) {
                            if (filterController != null) filterController.addEntry(channelUnitInfo);
                            newServices.add(channelUnitInfo);
                        }
                    }

                    // Progress advances on every request, including failed ones.
                    if (progressNode != null) progressNode.increment();

                    // After the first service, request the following services with the short command.
                    if (i == 0) command = new byte [] {1, 0, 12, 2, 0x60, 0};
                }
            } while (tries > 0 && numberOfServices != serviceCount);

            // Set the maximum number of selected services for port filtering.
            if (filterController != null) {
                // Maxima are set only when every service was read. The partial list is still
                // published and cached below.
                if (numberOfServices == serviceCount) {
                    // The maximum number of selected services for ALL channel units.
                    if (channelUnitNumber == 0) {
                        int maxSelectedServices = 0;
                        for (int i = 0; i < maxNumSelectedServices.length; i++) {
                            maxSelectedServices += maxNumSelectedServices[i];
                        }
                        for (int i = 0; i < maxSelectedServiceFilters.length; i++) {
                            maxSelectedServices += maxSelectedServiceFilters[i];
                        }
                        filterController.setMaxOverall(maxSelectedServices);

                        logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Setting maximal number of selected services to "+maxSelectedServices+".");
                    }

                    // The maximum number of selected services for each individual channel unit.
                    if (channelUnitNumber != 0 || levels.length > 1) {

                        int[] maxNumSelectedServicesOld = filterController.getMaxPerUnit();
                        int[] maxNumSelectedServicesNew = new int[maxNumSelectedServicesOld.length];
                        System.arraycopy(maxNumSelectedServicesOld, 0, maxNumSelectedServicesNew, 0, maxNumSelectedServicesOld.length);

                        // Update the number of maximal selected services for all ports individually.
                        for (int i = 0; i < levels.length; i++) {
                            int iPort = levels.length == 1 ? channelUnitNumber <= maxNumSelectedServicesOld.length ? channelUnitNumber - 1 : 0 : i;
                            int numAllSelectedPlusAllFree = maxNumSelectedServices[i] + maxSelectedServiceFilters[i];
                            maxNumSelectedServicesNew[iPort] = numAllSelectedPlusAllFree;

                            logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Setting maximal number of selected services for ChannelUnit "+(iPort+1)+" to "+numAllSelectedPlusAllFree+".");
                        }

                        filterController.setMaxPerUnit(maxNumSelectedServicesNew);
                    }
                } else {
                    controller.showMessage(bundle.getString("programfilter.msg.service"), SeverityDialogFactory.Severity.SEV_ERROR);
                }
            }

        } finally {
            // Unlock the port.
            if (portLock != null) portLock.unlock();

            // Finish the ProgressNode.
            if (progressNode != null) progressNode.finish();

            // Restore the previous active state of the controller.
            controller.setActive(needsReconnect);
        }

        logger.info("ProgramFilterUtil.readAndDisplayProgramFilterTableInternal(...): Read "+serviceCount+" services.");

        // Update the value so that it also can be saved as templates.
        publishFilterLists(newServices, sources, names);

        // Store the Program Maps, so we can add a check to detect if the program has changed.
        cacheProgramMaps(newServices, sids, freqs);

    }

    /**
     * Read and display the ProgramFilterTable. (internal: Assumes signal is present!).
     * This version uses the V2 firmware interface and the cached Program Maps; if the cache does not match,
     * the table is read completely.
     *
     * @param controller is the Load/Save-Controller of the ChannelUnit.
     * @param caption
     * @param levels
     * @param channelUnitNumber number of the channelunit: 0 for all channel units, > 0 is a specific ChannelUnit to read.
     * @param sources
     * @param names
     * @param sids
     * @param freqs
     * @param filterController
     * @param progressNode
     */
    public static void readAndDisplayProgramFilterTableInternalV2(
                    AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
                    String caption,
                    GuiElement.RomanLevel[] levels,
                    byte channelUnitNumber,
                    DataField[] sources,
                    DataField[] names,
                    short[] sids,
                    float[] freqs,
                    ProgramFilterController filterController,
                    ProgressNode progressNode) {

        // Replaced at the start of the real work; finally restores whatever value it holds then.
        boolean needsReconnect = controller.isDirty();
        List<ChannelUnitInfo> finalNewServices;

        try {
            int serviceCount = 0;

            // TreeMap keyed by the 1-based unit number, so entries are built unit by unit in
            // ascending order.
            Map<Integer,CachedPrograms> programMaps = new TreeMap<Integer,CachedPrograms>();

            // Check to see, if we have the necessary programs cached. If not, we have to read the full table.
            for (int i=0; i<levels.length; i++) {

                // Levels without signal get no cache entry and are skipped by every later loop.
                if (!controller.isSignalPresent(levels[i])) continue;

                int actualChannelUnitNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (i+1)) : (int)channelUnitNumber;

                // A failed read returns -1, which never equals a cached count, so it forces the
                // full read.
                int numberOfServices = getNumberOfServices(controller, (byte)actualChannelUnitNumber);

                // The cache is keyed by sids[i] and freqs[i]; both arrays need at least
                // levels.length entries.
                Map<Short,String> tvServices = TranscoderDataCache.getInstance().getServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.TV);
                Map<Short,String> radioServices = TranscoderDataCache.getInstance().getServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.Radio);
                Map<Short,String> otherServices = TranscoderDataCache.getInstance().getServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.Other);

                // A missing map counts as 0 entries.
                int cachedEntries = (tvServices != null ? tvServices.size() : 0) +
                                    (radioServices != null ? radioServices.size() : 0) +
                                    (otherServices != null ? otherServices.size() : 0);

                boolean mainServiceSame = false;
                // Check, if the main service is really the same as the one cached here.
                if (cachedEntries == numberOfServices) {

                    // Counts match; the first service of the unit shows whether the cached list is
                    // still the current one.
                    ChannelUnitInfo chuInfo = readService(controller, (byte)actualChannelUnitNumber);
                    if (chuInfo != null) {

                        ModuleType serviceType = chuInfo.getServiceType();

                        Map<Short,String> cachedServiceList;
                        // The type of the first service chooses which cached map must hold its
                        // SID.
                        if (serviceType.isTv())
                            cachedServiceList = tvServices;
                        else if (serviceType.isRadio())
                            cachedServiceList = radioServices;
                        else
                            // All other service types can be handled with "Other".
                            cachedServiceList = otherServices;

                        if (cachedServiceList != null) {
                            int sid = chuInfo.getSID();
                            String name = chuInfo.getName();
                            // Example: a 16-character name matches a cached 20-character name that
                            // starts with it. A 15-character name must match in full.
                            String cachedName = cachedServiceList.get((short)sid);

                            // The cached name may be longer than the name returned by the model, so a prefix match is made.
                            // However, if name returned by the model is *shorter* than 16 characters, we must expect a full match:
                            if (name.length() < 16)
                                mainServiceSame = cachedName != null && cachedName.equals(name);
                            else
                                mainServiceSame = cachedName != null && cachedName.startsWith(name);
                        }
                    }
                }

                // So either the number of services does not match, or the main service is not the expected one.
                if (cachedEntries != numberOfServices || mainServiceSame == false) {
                    // Clears the cache only if something was cached; the full read stores fresh
                    // maps through cacheProgramMaps.
                    if (cachedEntries > 0) {
                        logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): ====================== RE-READ PROGRAM MAP ======================");
                        TranscoderDataCache.getInstance().putServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.TV, null);
                        TranscoderDataCache.getInstance().putServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.Radio, null);
                        TranscoderDataCache.getInstance().putServices(sids[i], freqs[i], TranscoderDataCache.ServiceType.Other, null);
                    }

                    // This will read the Program Maps into the cache.
                    readAndDisplayProgramFilterTable(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);
                    // The full read covers all levels, so the remaining levels are not checked.
                    // finally still runs afterwards.
                    return;
                }

                // Used only for logging.
                serviceCount += cachedEntries;

                // If we really get here, we can use the cache data to run it.
                CachedPrograms cachedPrograms = new CachedPrograms();
                // Missing maps become empty ones, so containsKey and keySet below never see null.
                cachedPrograms.tvServices = tvServices != null ? tvServices : new HashMap<Short,String>();
                cachedPrograms.radioServices = radioServices != null ? radioServices : new HashMap<Short,String>();
                cachedPrograms.otherServices = otherServices != null ? otherServices : new HashMap<Short,String>();

                // Keyed by the same unit number the second loop computes.
                programMaps.put(actualChannelUnitNumber, cachedPrograms);
            }

            for (int i=0; i<levels.length; i++) {

                if (!controller.isSignalPresent(levels[i])) continue;

                int actualChannelUnitNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (i+1)) : (int)channelUnitNumber;

                CachedPrograms cachedPrograms = programMaps.get(actualChannelUnitNumber);
                // Levels with no cache entry are skipped.
                if (cachedPrograms == null) continue;

                // Read active services.
                Map<Short, Byte> activeServices = getActiveServicesV2(controller, actualChannelUnitNumber, sources[i]);

                // Without the filter state the cache cannot be used, so everything is read in
                // full.
                if (activeServices == null) {

                    // Error case: So we MUST read the Program Maps!
                    readAndDisplayProgramFilterTable(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);
                    return;
                }

                // The check below reads the filters of every map entry.
                cachedPrograms.filters = activeServices;
            }

            // Number of active filters per channel unit.
            int[] maxSelectedServiceFiltersPerUnit = new int[levels.length];
            for (int i = 0; i < levels.length; i++) maxSelectedServiceFiltersPerUnit[i] = 0;

            // Check if the filters match the program maps read.
            for (Integer actualChannelUnitNumber : programMaps.keySet()) {
                CachedPrograms programMap = programMaps.get(actualChannelUnitNumber);

                // Slot actual-1 if within levels, else 0. Example: one level and unit 2 give slot
                // 0.
                maxSelectedServiceFiltersPerUnit[actualChannelUnitNumber <= levels.length ? actualChannelUnitNumber - 1 : 0] = programMap.filters.size();

                for (Short sid : programMap.filters.keySet()) {
                    // A filtered SID missing from all three cached maps means the cache is out of
                    // date.
                    if (!programMap.tvServices.containsKey(sid) && !programMap.radioServices.containsKey(sid) && !programMap.otherServices.containsKey(sid)) {
                        logger.info("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Unable to find SID "+sid+" in cached data, so data will be re-read.");

                        readAndDisplayProgramFilterTable(controller, caption, levels, channelUnitNumber, sources, names, sids, freqs, filterController, progressNode);
                        return;
                    }
                }
            }

            logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Number of services: "+serviceCount);

            // Initialize the ProgressNode.
            if (progressNode != null) {
                SwingDispatcher.dispatch(new Runnable() {
                    public void run() {
                        // Two steps, the first done at once; the rest is finished in finally.
                        progressNode.reset(caption, bundle.getString("programfilter.title"), false, 2);
                        progressNode.increment();
                    }
                });
            }


            // *********** PREPARATORY WORK ENDED HERE, NOW DO THE REAL WORK *******************

            // Compute here the Service List:
            finalNewServices = new ArrayList<ChannelUnitInfo>();
            // Read again after the preparatory requests; finally restores this value.
            needsReconnect = controller.isDirty();

            // Read the number of free service filters for each channel unit.
            int[] maxNumSelectedServices = new int[levels.length];
            // Same port mapping as the checks above.
            for (int i = 0; i < levels.length; i++) {
                int logicalportNumber = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (i + 1)) : (int)channelUnitNumber;
                maxNumSelectedServices[i] = getNumberOfFreeServiceFilters(controller, (byte)logicalportNumber);

                logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Number of free service filters for ChannelUnit "+logicalportNumber+": "+maxNumSelectedServices[i]);
            }

            // Build the entries from the cached data.
            // TODO The entry ID is thus not unique per channelunit, but for all services.
            int serviceIdx = 0;
            // serviceIdx keeps counting across units.
            for (Integer actualChannelUnitNumber : programMaps.keySet()) {

                CachedPrograms programMap = programMaps.get(actualChannelUnitNumber);
                for (Short sid : programMap.tvServices.keySet()) {

                    String name = programMap.tvServices.get(sid);
                    Byte filterStatus = programMap.filters.get(sid);

                    // Units are stored 0-based. A SID without a filter entry gets status 0 and no
                    // filter. TV entries carry type 1, radio 2 and the rest 255.
                    ChannelUnitInfo chInfo = new ChannelUnitInfo(++serviceIdx, sid, (byte)(actualChannelUnitNumber - 1), new ModuleType(1), filterStatus == null ? 0 : filterStatus.byteValue(), filterStatus != null, name);
                    // Signal is checked again for every entry, so a level that lost signal adds
                    // nothing.
                    if (controller.isSignalPresent(levels[actualChannelUnitNumber <= levels.length ? actualChannelUnitNumber - 1 : 0])) {
                        if (filterController != null) filterController.addEntry(chInfo);
                        finalNewServices.add(chInfo);
                    }
                }

                for (Short sid : programMap.radioServices.keySet()) {

                    String name = programMap.radioServices.get(sid);
                    Byte filterStatus = programMap.filters.get(sid);

                    ChannelUnitInfo chInfo = new ChannelUnitInfo(++serviceIdx, sid, (byte)(actualChannelUnitNumber - 1), new ModuleType(2), filterStatus == null ? 0 : filterStatus.byteValue(), filterStatus != null, name);
                    if (controller.isSignalPresent(levels[actualChannelUnitNumber <= levels.length ? actualChannelUnitNumber - 1 : 0])) {
                        if (filterController != null) filterController.addEntry(chInfo);
                        finalNewServices.add(chInfo);
                    }
                }

                for (Short sid : programMap.otherServices.keySet()) {

                    String name = programMap.otherServices.get(sid);
                    Byte filterStatus = programMap.filters.get(sid);

                    ChannelUnitInfo chInfo = new ChannelUnitInfo(++serviceIdx, sid, (byte)(actualChannelUnitNumber - 1), new ModuleType(255), filterStatus == null ? 0 : filterStatus.byteValue(), filterStatus != null, name);
                    if (controller.isSignalPresent(levels[actualChannelUnitNumber <= levels.length ? actualChannelUnitNumber - 1 : 0])) {
                        if (filterController != null) filterController.addEntry(chInfo);
                        finalNewServices.add(chInfo);
                    }
                }
            }

            // Pass the results on to the GUI:
            if (filterController != null) {

                // The maximum number of selected services for ALL channel units.
                if (channelUnitNumber == 0) {
                    int maxSelectedServices = 0;
                    for (int i = 0; i < maxNumSelectedServices.length; i++) {
                        maxSelectedServices += maxNumSelectedServices[i];
                    }
                    for (int i = 0; i < maxSelectedServiceFiltersPerUnit.length; i++) {
                        maxSelectedServices += maxSelectedServiceFiltersPerUnit[i];
                    }
                    filterController.setMaxOverall(maxSelectedServices);

                    logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Setting maximal number of selected services to "+maxSelectedServices+".");
                }

                // The maximum number of selected services for each individual channel unit.
                if (channelUnitNumber != 0 || levels.length > 1) {

                    int[] maxNumSelectedServicesOld = filterController.getMaxPerUnit();
                    int[] maxNumSelectedServicesNew = new int[maxNumSelectedServicesOld.length];
                    System.arraycopy(maxNumSelectedServicesOld, 0, maxNumSelectedServicesNew, 0, maxNumSelectedServicesOld.length);

                    // Update the number of maximal selected services for all ports individually.
                    for (int i = 0; i < levels.length; i++) {
                        int iPort = levels.length == 1 ? channelUnitNumber <= maxNumSelectedServicesOld.length ? channelUnitNumber - 1 : 0 : i;
                        int numAllSelectedPlusAllFree = maxNumSelectedServices[i] + maxSelectedServiceFiltersPerUnit[i];
                        maxNumSelectedServicesNew[iPort] = numAllSelectedPlusAllFree;

                        logger.debug("ProgramFilterUtil.readAndDisplayProgramFilterTableInternalV2(...): Setting maximal number of selected services for ChannelUnit "+(iPort+1)+" to "+numAllSelectedPlusAllFree+".");
                    }

                    filterController.setMaxPerUnit(maxNumSelectedServicesNew);
                }
            }

        } finally {
            // Finish the ProgressNode.
            if (progressNode != null)
                SwingDispatcher.dispatch(new Runnable() {
                                      public void run() {
                                          progressNode.finish();
                                      }
                                  });

            // Restore the previous active state of the controller.
            controller.setActive(needsReconnect);
        }

        // Update the value so that it also can be saved as templates.
        publishFilterLists(finalNewServices, sources, names);

    }

    /**
     * Reads the selected (filtered) services of the channel units.
     *
     * @param controller describes the controller to handle
     * @param levels are the roman levels of the navigators
     * @param channelUnitNumber describing the position of the channel unit 1, 2, 3 or 4, 0 for all
     * @return the selected services by position, or null in case of errors.
     */
    private static Map<ChannelUnitKey.Position, ChannelUnitKey> readInputServiceMap(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, GuiElement.RomanLevel[] levels, byte channelUnitNumber) {
        // Returned list of selected services.
        Map<ChannelUnitKey.Position, ChannelUnitKey> selectedServices = new HashMap<ChannelUnitKey.Position, ChannelUnitKey>();

        // Set if a response holds more than one group; then no further channel unit is read.
        boolean truncated = false;

        // Each level is queried separately unless a response carries groups for more than one
        // unit.
        for (int i = 0; i < levels.length; i++) {
            // 1-based: channelUnitNumber 0 with one level gives 2, with several levels i+1;
            // otherwise channelUnitNumber.
            byte chUniNumberTuner = channelUnitNumber == 0 ? (levels.length == 1 ? 2 : (byte)(i+1)) : channelUnitNumber;

            // A throwaway parameter used only to build the request bytes.
            DataField chuParameter = new Parameter("ReadFilterTableInternalDummyParamName");
            chuParameter.setAddress((byte)1);
            chuParameter.setStatus((byte)109);

            Argument.ArgumentBuilder inTsArgument = new Argument.ArgumentBuilder("inputTs");
            inTsArgument.setType(ValueUtil.DataType.Byte);
            inTsArgument.setValue(Byte.toString(chUniNumberTuner));

            chuParameter.addElement(inTsArgument.build());

            // The request is built from address, command and the argument.
            byte[] command = chuParameter.buildFrame();

            // Read service list
            byte[] res = controller.transferData(PayloadCodec.Direction.READ, command, 1000, true);

            // Check result.
            if (res == null || res.length < 4 || (res[3]&0xFF) < 1) {
                logger.error("ProgramFilterUtil.readInputServices(...): Unable to get service from channel unit!");
                logger.error("ProgramFilterUtil.readInputServices(...): Command (no CRC):  "+HexUtils.toHexString(command));
                logger.error("ProgramFilterUtil.readInputServices(...): Response (no CRC): "+HexUtils.toHexString(res));
                // One failed unit makes the whole map null.
                return null;
            }

            // Parse the result: groups of [channel unit, n, n * [SID-lo, SID-hi, descrambling status]].
            int idx = 5;
            // Parsing starts at byte 5. Each group is [unit, n, n*(SID-lo, SID-hi, status)].
            // Example: 01 02 34 12 00 05 00 01 gives unit 0 with SID 4660 status 0 and SID 5
            // status 1.
            boolean firstRepeat = true;
            do  {
                // Only the first group is expected; any further group sets truncated.
                if (firstRepeat) firstRepeat = false;
                else truncated = true;

                // 1-based in the response, 0-based here; a 0 is clamped to 0.
                int channelUnitNumberPort = (res[idx++]&0xFF) - 1;
                if (channelUnitNumberPort < 0) channelUnitNumberPort = 0;
                int n = res[idx++]&0xFF;
                for (int k = 0; k < n; k++) {
                    // Java evaluates left to right, so the low byte is read before the high byte.
                    int sid = (res[idx++]&0xFF)|(res[idx++]<<8&0xFF00);
                    byte descramblingStatus = res[idx++];
                    ChannelUnitKey key = new ChannelUnitKey(sid, descramblingStatus, channelUnitNumberPort);

                    // Store in list.
                    selectedServices.put(key.getPosition(), key);
                }

            } while (idx < res.length);

            // A response with several groups already covered the other units.
            if (truncated) break;
        }

        return selectedServices;
    }

    /**
     * Read the input services from the CU and mark the selected ones.
     *
     * @param controller describes the controller to handle
     * @param levels are the roman levels of the navigators
     * @param channelUnitNumber describing the position of the channel unit 1, 2, 3 or 4, 0 for all
     * @param progressNode is incremented while reading, may be null
     * @return a list of channel unit infos or null in case of errors.
     */
    public static List<ChannelUnitInfo> readProgramFilterList(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, GuiElement.RomanLevel[] levels, byte channelUnitNumber, ProgressNode progressNode) {

        // The first of the two fixed steps counted in the progress length.
        if (progressNode != null)
            progressNode.increment();

        // Get map with selected services.
        Map<ChannelUnitKey.Position, ChannelUnitKey> selectedServices = readInputServiceMap(controller, levels, channelUnitNumber);
        if (selectedServices == null)
            // A null result corresponds to an Error case, so forward it.
            return null;

        // The second fixed step; readInputServices adds one per service.
        if (progressNode != null)
            progressNode.increment();

        List<ChannelUnitInfo> list = readInputServices(controller, levels, channelUnitNumber, progressNode);
        if (list == null)
            // A null result corresponds to an Error case, so forward it.
            return null;

        // Update descrambling status and filter flag.
        for (ChannelUnitInfo channelUnitInfo : list) {
            // Both lists store 0-based units, so the Position keys match.
            ChannelUnitKey key = selectedServices.get(new ChannelUnitKey.Position(channelUnitInfo.getSID(), channelUnitInfo.getChannelUnitNumber()));
            if (key != null) {
                channelUnitInfo.setDescramblingStatus(key.getDescramblingStatus());
                channelUnitInfo.setFilter(true);
            }

            // Every service is logged, filtered or not.
            logger.info(channelUnitInfo.toString());
        }

        return list;
    }

    /**
     * Reads the input services (SID, name and service type) of the channel units, page by page.
     *
     * @param controller describes the controller to handle
     * @param levels are the roman levels of the navigators
     * @param channelUnitNumber describing the position of the channel unit 1, 2, 3 or 4, 0 for all
     * @param progressNode is incremented while reading, may be null
     * @return the list of services or null in case of errors.
     */
    private static List<ChannelUnitInfo> readInputServices(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, GuiElement.RomanLevel[] levels, byte channelUnitNumber, ProgressNode progressNode) {
        // Returned list of services.
        List<ChannelUnitInfo> list = new LinkedList<ChannelUnitInfo>();

        // Running index over all services read.
        int idx0 = 0;

        // i advances only when a unit is complete, so the inner loop keeps paging the same unit.
        for (int i = 0; i < levels.length; ) {

            // Get the ChannelUnitNumber (1, 2, 3 or 4)
            byte chUniNumberTuner = channelUnitNumber == 0 ? (levels.length == 1 ? (byte)2 : (byte)(i+1)) : channelUnitNumber;

            // Index of next list item of this channel unit.
            int idx = 0;

            // Number of list items.
            int n = 0;

            // Retry counter.
            int repeat = 0;

            // Number of progress steps done.
            int progress = 0;

            // Services of this channel unit.
            List<ChannelUnitInfo> servTmp = new LinkedList<ChannelUnitInfo>();

            Argument.ArgumentBuilder chuArgument = new Argument.ArgumentBuilder("inputTs");
            chuArgument.setType(ValueUtil.DataType.Byte);
            chuArgument.setValue(Byte.toString(chUniNumberTuner));

            Argument.ArgumentBuilder indexArgument = new Argument.ArgumentBuilder("index");
            indexArgument.setType(ValueUtil.DataType.Byte);

            Argument.ArgumentBuilder maxServices = new Argument.ArgumentBuilder("maxServices");
            maxServices.setType(ValueUtil.DataType.Byte);
            // Asks for at most 100 services per response.
            maxServices.setValue("100");

            while (true) {
                // Each page starts at the number of services of this unit read so far.
                indexArgument.setValue(Integer.toString(idx));

                DataField inCUAParameter = new Parameter("ReadInputServicesInternalDummyParamName");
                inCUAParameter.setAddress((byte)1);
                inCUAParameter.setStatus((byte)94);

                inCUAParameter.addElement(chuArgument.build());
                inCUAParameter.addElement(indexArgument.build());
                inCUAParameter.addElement(maxServices.build());

                byte[] command = inCUAParameter.buildFrame();

                byte[] res = controller.transferData(PayloadCodec.Direction.READ, command, 1000, true);

                // Check the result.
                if (res == null || res.length < 6 || (res.length < 8 && res[5] != 0x01 && res[5] != 0x02) || (res[3]&0xFF) < 1) {
                    logger.error("ProgramFilterUtil.readInputServices(...): Unable to get service from channel unit!");
                    logger.error("ProgramFilterUtil.readInputServices(...): Command (no CRC):  "+HexUtils.toHexString(command));
                    logger.error("ProgramFilterUtil.readInputServices(...): Response (no CRC): "+HexUtils.toHexString(res));
                    return null;
                }

                // 0x01 aborts, 0x02 restarts the unit, and anything else carries a page of
                // services.
                byte status = res[5];
                if (status == 0x01) {
                    // 0x01: failed.
                    return null;
                }

                // Total number of services of this channel unit.
                int m;
                if (status == 0x02) {
                    // 0x02: start over.
                    servTmp.clear();
                    // The running index over all units is reset too, so entry numbers start again
                    // at 1.
                    idx = 0;
                    idx0 = 0;
                    m = 0;

                    // Never try more than 3 times.
                    if (++repeat > 2) return null;
                    // Request this channel unit again from the first service.
                    continue;
                } else {
                    // Page data starts at byte 8. Byte 6 holds the services in this page, byte 7
                    // the total for the unit.
                    int idx3 = 8;
                    n = res[6]&0xFF;
                    m = res[7]&0xFF;

                    // Get services of this partial list:
                    for (int k = 0; k < n; k++) {

                        // Name = text
                        int sz = res[idx3++]&0xFF;
                        // Entry layout [len, name, type, SID-lo, SID-hi]. Example: 03 'A' 'B' 'C'
                        // 01 34 12 gives "ABC", type 1, SID 4660, 7 bytes.
                        String serviceName = HexBytes.bytesToAsciiRange(res, idx3, sz);
                        idx3+=sz;

                        ModuleType serviceType = new ModuleType(res[idx3++]&0xff);
                        // Left-to-right evaluation reads the low byte first.
                        int sid = (res[idx3++]&0xFF)|(res[idx3++]<<8&0xFF00);

                        int slot = chUniNumberTuner - 1;
                        if (slot < 0) slot = 0;
                        // Services are stored 0-based by requested unit; entry numbers continue
                        // over all units.
                        servTmp.add(new ChannelUnitInfo(idx0+1, sid, (byte)slot, serviceType, (byte)0, false, serviceName));

                        idx++;
                        idx0++;

                        // After a restart, progress advances again only once idx passes the
                        // services already counted.
                        if (progressNode != null && idx > progress) {
                            progressNode.increment();
                            progress++;
                        }
                    }
                }

                // Finished reading this channel unit.
                if (idx >= m) {
                    // A unit's services are added only when complete, so a restart never leaves
                    // partial pages in the list.
                    list.addAll(servTmp);
                    i++;
                    break;
                }
            }
        }

        return list;
    }

    /**
     * Writes the filters stored in the DataField to the channel unit.
     *
     * @param controller describes the controller to handle
     * @param firstChannelUnit selects channel unit 1 if true, channel unit 2 otherwise
     * @param parameter holds the filters in the format n / SID / descrambling status [/ ...]
     * @return false if the filters could not be stored.
     */
    public static boolean saveAllProgramFilterV2(AbstractUfoCompactController<? extends ChannelNavigationUnit> controller, boolean firstChannelUnit, DataField parameter) {
        // The value must be a String "n/SID/status/…". Empty text gives n = 0 and an 8-byte
        // command.
        String text = (String)parameter.getValue();
        StringTokenizer tokenizer = new StringTokenizer(text, "/");
        int elementCount = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken()) : 0;

        // Command: header, channel unit, n, n * [SID-lo, SID-hi, descrambling status].
        byte[] command = new byte[8 + elementCount * 3];
        command[0] = parameter.getAddress();
        command[1] = 0;
        command[2] = 13;
        // Byte 3 counts the bytes after it: 8+3n total minus 4. Example: n=2 gives 10 in a 14-byte
        // array. The byte cast keeps the low 8 bits, so n=84 gives 0.
        command[3] = (byte)(4 + elementCount * 3);
        command[4] = parameter.getStatus();
        command[5] = 0;
        // true selects unit 1, false unit 2.
        command[6] = (byte)(firstChannelUnit ? 1 : 2);
        command[7] = (byte)elementCount;
        for (int i = 0; i < elementCount; i++) {
            int sid = Integer.parseInt(tokenizer.nextToken());
            int descramblingStatus = Integer.parseInt(tokenizer.nextToken());
            // Little-endian SID. A negative SID such as -32767 still writes 0x01 then 0x80.
            command[8 + i * 3] = (byte)(sid & 0xff);
            command[9 + i * 3] = (byte)((sid & 0xff00) >> 8);
            command[10 + i * 3] = (byte)descramblingStatus;
        }

        // Up to three writes; only a null response counts as failure.
        int tries = 3;
        byte[] res;
        do {
            res = controller.transformRange(PayloadCodec.Direction.WRITE, command, 1700, 262, true);
            tries--;
        } while (res == null && tries > 0);

        if (res == null) {
            logger.error("ProgramFilterUtil.saveAllProgramFilterV2(...): Failed to store program table for channelUnit "+command[6]+".");
            return false;
        }
        return true;
    }

    /**
     * Stores the changed filters service by service and waits, if requested, until the filtering has started.
     *
     * @param controller describes the controller to handle
     * @param caption is the title shown in the ProgressDialog
     * @param channelUnitNumber is the number of the channel unit to activate
     * @param statusParameter holds the store status flag and is polled while waiting for the filtering
     * @param channelUnitNumbers are the channel unit numbers of the sources
     * @param sources hold the previously stored filters
     * @param filterController is the GUI controller
     * @return false if the filters could not be stored.
     */
    public static boolean saveProgramFilterTable(
            AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
            final String caption,
            byte channelUnitNumber,
            DataField statusParameter,
            int[] channelUnitNumbers,
            DataField[] sources,
            ProgramFilterController filterController) {

        boolean signalPresent = controller != null && controller.getPortController() != null && controller.getPortController().getComposition() != null && controller.getPortController().getComposition().isActive();
        // Without signal nothing is written; only the GUI's modified state is reset.
        // filterController must not be null.
        if (!signalPresent) {
            filterController.commitEntries();
            return true;
        }

        // Read before writing; it decides whether to wait for the filtering afterwards.
        boolean waitForFiltering = isFlagBitSet(statusParameter);
        controller.showMessage(bundle.getString("programfilter.msg.start.store"), SeverityDialogFactory.Severity.SEV_INFO);

        // Every filtered entry adds one second to the polling timeout.
        int filterCount = 0;
        // This method empties entries through remove and clear.
        List<ChannelUnitInfo> entries = filterController.getEntries();
        for (ChannelUnitInfo info : entries) {
            if (info.isFilter())
                filterCount++;
        }

        // Collect the services whose filter differs from the stored one.
        final List<ChannelUnitInfo> changedServices = new ArrayList<ChannelUnitInfo>();
        // Each stored pair is matched to the entry with the same SID and unit. Stored pairs with
        // no entry are ignored.
        for (int i = 0; i < sources.length; i++) {
            String text = (String)sources[i].getValue();
            StringTokenizer tokenizer = new StringTokenizer(text, "/");
            int elementCount = tokenizer.hasMoreTokens() ? Integer.parseInt(tokenizer.nextToken()) : 0;
            for (int j = 0; j < elementCount; j++) {
                int sid = Integer.parseInt(tokenizer.nextToken());
                int descramblingStatus = Integer.parseInt(tokenizer.nextToken());
                Iterator<ChannelUnitInfo> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    ChannelUnitInfo info = iterator.next();
                    // channelUnitNumbers are 1-based and entries 0-based, hence +1.
                    if (info.getSID() != sid || channelUnitNumbers[i] != info.getChannelUnitNumber() + 1) {
                        continue;
                    }
                    // Unfiltered or with a new status: written again. Otherwise unchanged and
                    // skipped.
                    if (!info.isFilter() || info.getDescramblingStatus() != descramblingStatus) {
                        changedServices.add(info);
                    }
                    // A matched entry is removed so the loop below does not treat it as new.
                    iterator.remove();
                    break;
                }
            }
        }
        // The remaining filtered services are new.
        for (ChannelUnitInfo info : entries) {
            // Entries left over are new filters; unfiltered leftovers were never stored and need
            // no write.
            if (info.isFilter())
                changedServices.add(info);
        }
        entries.clear();

        // Show the ProgressDialog.
        final int[] idx = { 0 };
        SwingDispatcher.dispatch(new Runnable() {
            public void run() {
                ProgressDialog.getInstance().setTitle(bundle.getString("Module.write"));
                idx[0] = ProgressDialog.getInstance().addProgressTree(bundle.getString("Module.save"), 1);
                // Steps = changed services + 2, for activation and completion.
                ProgressDialog.getInstance().getTreeNode(idx[0], 0).reset(caption, bundle.getString("programfilter.title"), false, changedServices.size() + 2);
                ProgressDialog.getInstance().setVisible(true);
            }
        });
        ProgressNode progressNode = ProgressDialog.getInstance().getTreeNode(idx[0], 0);
        progressNode.setStatus(bundle.getString("programfilter.title"));

        // The lock covers all writes and the activation, not the polling.
        Lock portLock = controller.getPortController().getLock();
        portLock.lock();
        try {
            for (ChannelUnitInfo info : changedServices) {
                // The flag is written as well, so unselecting a service writes 0.
                byte filter = (byte)(info.isFilter() ? 1 : 0);
                byte sidHigh = (byte)((info.getSID() & 0xff00) >> 8);
                byte sidLow = (byte)(info.getSID() & 0xff);
                byte serviceChannelUnit = (byte)(info.getChannelUnitNumber() + 1);
                byte descramblingStatus = info.getDescramblingStatus();
                // One write per changed service, SID little-endian.
                byte[] command = new byte[] { 1, 0, 13, 7, 98, 0, sidLow, sidHigh, serviceChannelUnit, descramblingStatus, filter };
                // A failed write stops everything: later services and the activation are not sent,
                // and finally releases the lock.
                if (controller.transform(PayloadCodec.Direction.WRITE, command, true) == null) {
                    logger.error("ProgramFilterUtil.saveProgramFilterTable(...): Failed to store program table ("+info.getName()
                            +", "+HexUtils.formatHex(sidHigh & 0xFF, 2, true)+HexUtils.formatHex(sidLow & 0xFF, 2, false)+").");
                    controller.showMessage(bundle.getString("programfilter.msg.store")+" ("+info.getName()+", "+HexUtils.formatHex(sidHigh & 0xFF, 2, true)
                            +HexUtils.formatHex(sidLow & 0xFF, 2, false)+").", SeverityDialogFactory.Severity.SEV_ERROR);
                    progressNode.finish();
                    return false;
                }
                progressNode.increment();
            }

            // Activate the new filters.
            progressNode.setStatus(bundle.getString("programfilter.processing"));
            byte[] command = new byte[] { 1, 0, 13, 3, 99, 0, channelUnitNumber };
            controller.transform(PayloadCodec.Direction.WRITE, command, true);
            progressNode.increment();
        } finally {
            portLock.unlock();
        }

        if (waitForFiltering) {
            try {
                // Polling starts after a fixed 3 s.
                Thread.sleep(3000L);
            } catch (Exception e) {}

            // Poll the status until bit 3 signals that the filtering has started.
            long timeout = 60000 + filterCount * 1000;
            // Timeout = 60 s + 1 s per filtered entry, counted after the 3 s. Example: 12 filters
            // give 72000 ms, shown as 72 seconds. Polls run every 500 ms.
            long startTime = System.currentTimeMillis();
            byte[] res;
            do {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {}
                // A null or short response keeps polling. The end needs byte 4 zero and mask 8 of
                // byte 5 set.
                res = controller.transform(PayloadCodec.Direction.READ,
                        new byte[] { statusParameter.getAddress(), 0, 12, 2, statusParameter.getStatus(), 0 }, true);
                if (System.currentTimeMillis() - startTime > timeout) {
                    logger.error("ProgramFilterUtil.saveProgramFilterTable(...): Filtering did not start after "
                            +timeout / 1000L+" seconds of polling.");
                    StringBuilder builder = new StringBuilder();
                    Formatter formatter = new Formatter(builder);
                    try {
                        formatter.format(bundle.getString("programfilter.msg.filtering"), Long.valueOf(timeout / 1000L));
                    } finally {
                        formatter.close();
                    }
                    controller.showMessage(builder.toString(), SeverityDialogFactory.Severity.SEV_ERROR);
                    progressNode.finish();
                    return false;
                }
            } while (res == null || res.length < 6 || res[4] != 0 || (res[5] & 8) == 0);
        }

        // Reached only after all writes succeeded and, if requested, filtering started.
        controller.finishSave(false);
        controller.setActive(false);
        filterController.commitEntries();
        controller.showMessage(bundle.getString("programfilter.msg.finish.store"), SeverityDialogFactory.Severity.SEV_INFO);
        progressNode.increment();
        progressNode.finish();
        return true;
    }

    /**
     * Stores the filters of each channel unit in the fields and, with signal, writes them to the channel unit
     * and waits, if requested, until the filtering has started.
     *
     * @param controller describes the controller to handle
     * @param caption is the title shown in the ProgressDialog
     * @param channelUnitNumber is the number of the channel unit to activate
     * @param statusParameter holds the store status flag and is polled while waiting for the filtering
     * @param channelUnitNumbers are the channel unit numbers of the sources
     * @param sources receive the filters
     * @param filterController is the GUI controller
     * @return false if the filters could not be stored.
     */
    public static boolean saveProgramFilterTableV2(
            AbstractUfoCompactController<? extends ChannelNavigationUnit> controller,
            final String caption,
            byte channelUnitNumber,
            DataField statusParameter,
            int[] channelUnitNumbers,
            final DataField[] sources,
            ProgramFilterController filterController) {

        boolean signalPresent = controller != null && controller.getPortController() != null && controller.getPortController().getComposition() != null && controller.getPortController().getComposition().isActive();
        // Read before the fields change; used only when there is signal.
        boolean waitForFiltering = isFlagBitSet(statusParameter);
        if (signalPresent) {
            controller.showMessage(bundle.getString("programfilter.msg.start.store"), SeverityDialogFactory.Severity.SEV_INFO);
        }

        // Filtered services per source.
        List<ChannelUnitInfo>[] filteredServices = new List[sources.length];
        for (int i = 0; i < sources.length; i++) {
            filteredServices[i] = new ArrayList<ChannelUnitInfo>();
        }
        // A null list leaves every source with "0/".
        List<ChannelUnitInfo> entries = filterController.getEntries();
        if (entries != null) {
            for (ChannelUnitInfo info : entries) {
                if (info.isFilter()) {
                    for (int i = 0; i < sources.length; i++) {
                        // An entry goes to the first source of its 1-based unit; entries with no
                        // such source are dropped.
                        if (channelUnitNumbers[i] == info.getChannelUnitNumber() + 1) {
                            filteredServices[i].add(info);
                            break;
                        }
                    }
                }
            }
        }

        // Show the ProgressDialog.
        final int[] idx = { 0 };
        if (signalPresent) {
            SwingDispatcher.dispatch(new Runnable() {
                public void run() {
                    ProgressDialog.getInstance().setTitle(bundle.getString("Module.write"));
                    idx[0] = ProgressDialog.getInstance().addProgressTree(bundle.getString("Module.save"), 1);
                    // Without signal there is no dialog, and progressNode stays null.
                    ProgressDialog.getInstance().getTreeNode(idx[0], 0).reset(caption, bundle.getString("programfilter.title"), false, sources.length + 4);
                    ProgressDialog.getInstance().setVisible(true);
                }
            });
        }
        // Every later use of progressNode is guarded by signalPresent.
        ProgressNode progressNode = signalPresent ? ProgressDialog.getInstance().getTreeNode(idx[0], 0) : null;
        if (signalPresent) {
            progressNode.setStatus(bundle.getString("programfilter.title"));
        }

        int filterCount = 0;
        for (int i = 0; i < sources.length; i++) {
            filterCount += filteredServices[i].size();

            // Format: n / SID / descrambling status [/ ...]
            StringBuilder builder = new StringBuilder();
            // The field text is built even without signal, so the filters are kept for templates.
            builder.append(filteredServices[i].size());
            builder.append("/");

            // Command: header, channel unit, n, n * [SID-lo, SID-hi, descrambling status].
            byte[] command;
            if (signalPresent) {
                command = new byte[8 + filteredServices[i].size() * 3];
                command[0] = sources[i].getAddress();
                command[1] = 0;
                command[2] = 13;
                command[3] = (byte)(4 + filteredServices[i].size() * 3);
                command[4] = sources[i].getStatus();
                command[5] = 0;
                // Same layout as saveAllProgramFilterV2, with the unit from channelUnitNumbers[i].
                command[6] = (byte)channelUnitNumbers[i];
                command[7] = (byte)filteredServices[i].size();
            } else {
                command = null;
            }

            for (int j = 0; j < filteredServices[i].size(); j++) {
                ChannelUnitInfo info = filteredServices[i].get(j);
                builder.append(String.valueOf(info.getSID()));
                builder.append("/");
                builder.append(String.valueOf(info.getDescramblingStatus()));
                builder.append("/");
                if (signalPresent) {
                    command[8 + j * 3] = (byte)(info.getSID() & 0xff);
                    command[9 + j * 3] = (byte)((info.getSID() & 0xff00) >> 8);
                    command[10 + j * 3] = info.getDescramblingStatus();
                }
            }
            // Set before the write, so after a failure the earlier sources are already updated.
            sources[i].setValue(builder.toString());

            if (signalPresent) {
                int tries = 3;
                byte[] res;
                do {
                    res = controller.transformRange(PayloadCodec.Direction.WRITE, command, 1700, 262, true);
                    tries--;
                } while (res == null && tries > 0);

                // Later sources are neither stored in fields nor written, and the activation is
                // not sent.
                if (res == null) {
                    logger.error("ProgramFilterUtil.saveProgramFilterTableV2(...): Failed to store program table for channelUnit "
                            +channelUnitNumbers[i]+".");
                    controller.showMessage(bundle.getString("programfilter.msg.store")+" ("+channelUnitNumbers[i]+").",
                            SeverityDialogFactory.Severity.SEV_ERROR);
                    progressNode.finish();
                    return false;
                }
                progressNode.increment();
            }
        }

        if (signalPresent) {
            // Activate the new filters.
            progressNode.setStatus(bundle.getString("programfilter.processing"));
            // One activation after all sources are written.
            byte[] command = new byte[] { 1, 0, 13, 3, 99, 0, channelUnitNumber };
            controller.transform(PayloadCodec.Direction.WRITE, command, true);
            progressNode.increment();
        }

        if (signalPresent && waitForFiltering) {
            try {
                Thread.sleep(3000L);
            } catch (Exception e) {}

            // Poll the status until bit 3 signals that the filtering has started.
            long timeout = 60000 + filterCount * 1000;
            long startTime = System.currentTimeMillis();
            byte[] res;
            do {
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {}
                res = controller.transform(PayloadCodec.Direction.READ,
                        new byte[] { statusParameter.getAddress(), 0, 12, 2, statusParameter.getStatus(), 0 }, true);
                if (System.currentTimeMillis() - startTime > timeout) {
                    logger.error("ProgramFilterUtil.saveProgramFilterTableV2(...): Filtering did not start after "
                            +timeout / 1000L+" seconds of polling.");
                    StringBuilder builder = new StringBuilder();
                    Formatter formatter = new Formatter(builder);
                    try {
                        formatter.format(bundle.getString("programfilter.msg.filtering"), Long.valueOf(timeout / 1000L));
                    } finally {
                        formatter.close();
                    }
                    controller.showMessage(builder.toString(), SeverityDialogFactory.Severity.SEV_ERROR);
                    progressNode.finish();
                    return false;
                }
            } while (res == null || res.length < 6 || res[4] != 0 || (res[5] & 8) == 0);
            // Extra step only when filtering was awaited.
            progressNode.increment();
        }

        if (signalPresent) {
            controller.finishSave(false);
            controller.setActive(false);
        }
        // Reset even without signal, since the fields already hold the new filters.
        filterController.commitEntries();
        if (signalPresent) {
            controller.showMessage(bundle.getString("programfilter.msg.finish.store"), SeverityDialogFactory.Severity.SEV_INFO);
            progressNode.increment();
            progressNode.finish();
        }
        return true;
    }

    /**
     * Stores the services in the fields, so that they can be saved as templates.
     * Names get the format n / name / SID / service type [/ ...],
     * sources get the filtered services in the format n / SID / descrambling status [/ ...].
     *
     * @param services are the services read
     * @param sources receive the filtered services per channel unit
     * @param names receive the services per channel unit
     */
    public static void publishFilterLists(List<ChannelUnitInfo> services, Item[] sources, Item[] names) {
        // builders has sources.length entries and serves both lists in turn.
        StringBuilder[] builders = new StringBuilder[sources.length];
        for (int i = 0; i < builders.length; i++) {
            builders[i] = new StringBuilder();
        }
        for (ChannelUnitInfo info : services) {
            if (names.length > 0) {
                // A unit beyond the names array is put in slot 0.
                byte index = info.getChannelUnitNumber() < names.length ? info.getChannelUnitNumber() : 0;
                // Sanitized so a name never adds '/' tokens.
                // An empty name is stored as a blank so it still forms a token.
                String name = sanitizeName(info.getName());
                builders[index].append(name.length() == 0 ? " " : name);
                builders[index].append("/");
                builders[index].append(String.valueOf(info.getSID()));
                builders[index].append("/");
                builders[index].append(String.valueOf(info.getServiceType().getModuleType()));
                builders[index].append("/");
            }
        }
        for (int i = 0; i < builders.length; i++) {
            String text = builders[i].toString();
            StringTokenizer tokenizer = new StringTokenizer(text, "/");
            // The count is tokens/3. Example: two services give "2/A/4660/1/B/5/2/"; no services
            // give "0/".
            names[i].setValue(tokenizer.countTokens() / 3 + "/" + text);
        }

        for (int i = 0; i < builders.length; i++) {
            // The builders are reused for the filter list.
            builders[i].setLength(0);
        }
        for (ChannelUnitInfo info : services) {
            if (info.isFilter() && sources.length > 0) {
                byte index = info.getChannelUnitNumber() < sources.length ? info.getChannelUnitNumber() : 0;
                builders[index].append(String.valueOf(info.getSID()));
                builders[index].append("/");
                builders[index].append(String.valueOf(info.getDescramblingStatus()));
                builders[index].append("/");
            }
        }
        for (int i = 0; i < builders.length; i++) {
            String text = builders[i].toString();
            StringTokenizer tokenizer = new StringTokenizer(text, "/");
            // The count is tokens/2. Example: one filter gives "1/4660/1/".
            sources[i].setValue(tokenizer.countTokens() / 2 + "/" + text);
        }
    }

    /**
     * Stores the Program Maps of the services in the cache, separated by channel unit and service type.
     *
     * @param services are the services read
     * @param sids together with freqs identify the cached program maps
     * @param freqs together with sids identify the cached program maps
     */
    public static void cacheProgramMaps(List<ChannelUnitInfo> services, short[] sids, float[] freqs) {
        // Grouped by 0-based unit.
        Map<Integer, CachedPrograms> programMaps = new TreeMap<Integer, CachedPrograms>();
        for (ChannelUnitInfo info : services) {
            byte serviceChannelUnit = info.getChannelUnitNumber();
            // Cast to short, matching the (short) lookups of the V2 read.
            short sid = (short)info.getSID();
            String name = info.getName();
            CachedPrograms cachedPrograms = programMaps.get((int)serviceChannelUnit);
            if (cachedPrograms == null) {
                cachedPrograms = new CachedPrograms();
                cachedPrograms.tvServices = new HashMap<Short, String>();
                cachedPrograms.radioServices = new HashMap<Short, String>();
                cachedPrograms.otherServices = new HashMap<Short, String>();
                programMaps.put((int)serviceChannelUnit, cachedPrograms);
            }
            // TV is checked before radio; every other type goes to "other".
            if (info.getServiceType().isTv()) {
                cachedPrograms.tvServices.put(sid, name);
                continue;
            }
            if (info.getServiceType().isRadio()) {
                cachedPrograms.radioServices.put(sid, name);
                continue;
            }
            cachedPrograms.otherServices.put(sid, name);
        }
        for (Integer serviceChannelUnit : programMaps.keySet()) {
            CachedPrograms cachedPrograms = programMaps.get(serviceChannelUnit);
            // A unit beyond the sids array is stored under the key of index 0.
            int index = serviceChannelUnit.intValue() < sids.length ? serviceChannelUnit.intValue() : 0;
            // All three maps are written, so empty maps also replace older entries. Units without
            // any service keep their old cache.
            TranscoderDataCache.getInstance().putServices(sids[index], freqs[index], TranscoderDataCache.ServiceType.TV, cachedPrograms.tvServices);
            TranscoderDataCache.getInstance().putServices(sids[index], freqs[index], TranscoderDataCache.ServiceType.Radio, cachedPrograms.radioServices);
            TranscoderDataCache.getInstance().putServices(sids[index], freqs[index], TranscoderDataCache.ServiceType.Other, cachedPrograms.otherServices);
        }
    }

    /**
     * Static methods only; no instances.
     */
    private ProgramFilterUtil() {}
}
