/*
 * Builds raw command packets for QAM NIT entries in one method. For each entry that supports QAM,
 * createCommands first sends one opcode-0x58 command with ids, delivery fields and up to 58 LCN
 * records, plus 0x02 continuation commands for the remaining records. After that, for each
 * configured channel unit, it sends a 0x5C clear command and 0x5D commands with that unit's
 * service records. copyTransportIds and copyDeliveryFields reorder bytes of NitEntry.toBytes()
 * into each entry command, and wrapCommand adds the transport header.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command generator for QAM NIT entries and channel unit service details.
 */
public class NitStoreCmdGenQam implements ReportExporter {

    private static final Logger log = Logger.getLogger(NitStoreCmdGenQam.class);
    /**
     * Only entries whose supports(modulation) is true are encoded; the field is protected and not
     * final.
     */
    protected Channel.ModulationType modulation = Channel.ModulationType.QAM;
    /**
     * Position i is matched against NitEntry.getChannelUnit() == i, and the command goes to the
     * value stored at i plus 1.
     */
    private final int[] channelIndices;

    /**
     * @param channelIndices should contain valid ChannelUnit indices
     *                       specified Channel units will be cleared and filled by commands generated through this method
     */
    public NitStoreCmdGenQam(int... channelIndices) {
        this.channelIndices = channelIndices;
    }

    @Override
    public List<byte[]> createCommands(List<NitEntry> entries, CarrierId carrier, ModulePortId port) {
        List<byte[]> commands = new ArrayList<>();
        // Counts only entries that pass the modulation filter, so the index byte has no gaps; no
        // cap on the number of entries is applied here.
        int nitIndex = 0;
        for (int i = 0; i < entries.size(); i++) {
            NitEntry nitEntry = entries.get(i);
            // Only supports() is checked, because the command bytes come from the generic
            // toBytes() rather than from typed getters.
            if (!nitEntry.supports(modulation)) {
                /* skip entry, as this NitEntry does not support this modulation */
                continue;
            }

            // Filtering works on a copy, so the entry's own list keeps records whose LCN is below
            // 1.
            final List<LcnEntry> nitEntries = new ArrayList<>(nitEntry.getEntries());
            for (Iterator<LcnEntry> iLcnEntry = nitEntries.iterator(); iLcnEntry.hasNext(); ) {
                if (iLcnEntry.next().getLcnNumber() < 1) {
                    iLcnEntry.remove();
                }
            }
            // With 58 records the first command is 14 + 3 + 232 = 249 bytes, which wraps to 254
            // bytes with length byte 250.
            int maxLcnEntries = 58;
            int lcnEntriesSize = (nitEntries.size() < maxLcnEntries) ? nitEntries.size() : maxLcnEntries;
            // Serialized once and reused for the first command and every continuation; it must
            // hold at least 11 bytes for the copies below.
            byte[] asBytesNitEntry = nitEntry.toBytes();

            // 14 bytes without records: opcode, index, 4 id bytes, flag and 7 delivery bytes.
            int commandLenght = 14;
            if (lcnEntriesSize > 0) {
                commandLenght += 3 + lcnEntriesSize * 4;
            }

            byte[] tmpCommand = new byte[commandLenght];
            tmpCommand[0] = 0x58;
            tmpCommand[1] = (byte) nitIndex;
            copyTransportIds(tmpCommand, asBytesNitEntry, 2);
            // 0x03 means a sub header and records follow; 0x01 marks a head with nothing after it.
            tmpCommand[6] = (byte) (nitEntries.isEmpty() ? 0x01 : 0x03);
            copyDeliveryFields(tmpCommand, asBytesNitEntry, 7);

            if (!nitEntries.isEmpty()) {
                // Sub header: start index 0, the number of records in this command, and the total
                // after filtering.
                tmpCommand[14] = 0x00;
                tmpCommand[15] = (byte) lcnEntriesSize;
                tmpCommand[16] = (byte) nitEntries.size();
                for (int el = 0; el < lcnEntriesSize; el++) {
                    System.arraycopy(nitEntries.get(el).toBytes(false), 0, tmpCommand, 17 + el * 4, 4);
                }
            }
            // Worked case: 130 records give commands with 58 records from 0, 58 records from 58
            // and 14 records from 116.
            int entryNumber = lcnEntriesSize;
            // The first command is sent even when the entry has no records.
            commands.add(wrapCommand(tmpCommand, false));
            while (nitEntries.size() > entryNumber) {
                int tmpNumber = nitEntries.size() - entryNumber;
                lcnEntriesSize = (tmpNumber < maxLcnEntries) ? tmpNumber : maxLcnEntries;
                // Continuation layout: opcode, index, ids, type 0x02, then start, count and total
                // at bytes 7 to 9, and records from byte 10; no delivery fields are included.
                tmpCommand = new byte[10 + lcnEntriesSize * 4];
                tmpCommand[0] = 0x58;
                tmpCommand[1] = (byte) nitIndex;
                copyTransportIds(tmpCommand, asBytesNitEntry, 2);
                tmpCommand[6] = 0x02;
                tmpCommand[7] = (byte) entryNumber;
                tmpCommand[8] = (byte) lcnEntriesSize;
                tmpCommand[9] = (byte) nitEntries.size();
                for (int el = 0; el < lcnEntriesSize; el++) {
                    System.arraycopy(nitEntries.get(entryNumber + el).toBytes(false), 0, tmpCommand, 10 + el * 4, 4);
                }
                entryNumber += lcnEntriesSize;
                commands.add(wrapCommand(tmpCommand, false));
            }
            nitIndex++;
        }

        // The check comes after the entry commands, so those are still returned when no indices
        // were given.
        if (channelIndices == null || channelIndices.length < 1) {
            log.error("NitStoreCmdGenGeneration4Qam.getCommandsForEntries(...): ChannelUnit indices were NOT initialized!");
            return commands;
        }

        for (int iChannelUnitId = 0; iChannelUnitId < channelIndices.length; iChannelUnitId++) {

            NitEntry nitLCNEntriesOneChUnit = null;
            // Takes the first match; the match is on loop position i, while the command is
            // addressed through channelIndices.
            for (NitEntry tmpNitEntry : entries) {
                CarrierId enCarrier = tmpNitEntry.getCarrier();
                ModulePortId enModport = tmpNitEntry.getPort();
                int enUnit = tmpNitEntry.getChannelUnit();
                if (tmpNitEntry.supports(modulation)
                        && enCarrier.equals(carrier)
                        && enModport.equals(port)
                        && enUnit == iChannelUnitId) {
                    /* found */
                    nitLCNEntriesOneChUnit = tmpNitEntry;
                    break;
                }
            }

            final List<LcnEntry> nitEntries;

            // When no entry matches, the unit still gets a clear command with count 0.
            if (nitLCNEntriesOneChUnit == null) {
                nitEntries = new ArrayList<>();
            } else {
                nitEntries = new ArrayList<>(nitLCNEntriesOneChUnit.getEntries());
            }

            // Removal affects only the copy, not the entry's list.
            for (Iterator<LcnEntry> iLcnEntry = nitEntries.iterator(); iLcnEntry.hasNext(); ) {
                if (iLcnEntry.next().getLcnNumber() < 1) {
                    iLcnEntry.remove();
                }
            }

            // Adds 1 to the stored index; the other two generators use the value unchanged.
            int usedChannelUnit = channelIndices[iChannelUnitId] + 1;

            /* clear old service infos */
            byte[] clearCommand = new byte[8];
            // Built in wire form, without wrapCommand: length 4 covers opcode 0x5C, 0x00, the
            // unit, and the number of records that follow.
            clearCommand[0] = (byte) 0x01;
            clearCommand[1] = (byte) 0x00;
            clearCommand[2] = (byte) 0x0D;           //command-set
            clearCommand[3] = (byte) 4;
            clearCommand[4] = 0x5C;
            clearCommand[5] = (byte) (0x00);
            clearCommand[6] = (byte) usedChannelUnit;          //channel unit
            clearCommand[7] = (byte) nitEntries.size();
            commands.add(clearCommand);


            if (!nitEntries.isEmpty()) {

                // entries without a service number take their default one
                for (LcnEntry lcnEntry : nitEntries) {
                    // This changes the shared LcnEntry objects, because the list copy holds the
                    // same references.
                    if (lcnEntry.getOrigSid() == 0) {
                        lcnEntry.setOrigSid(lcnEntry.getSid());
                    }
                }

                /* build command */
                int maxLcnEntries = 50;
                // Worked case: 70 records give one command of 50 records from index 0 and one of
                // 20 from index 50; the full one has length byte 4 + 250 = 254.
                int lcnEntriesSize = (nitEntries.size() < maxLcnEntries) ? nitEntries.size() : maxLcnEntries;


                int commandLenght = 8 + lcnEntriesSize * 5;
                byte[] tmpCommand = new byte[commandLenght];
                tmpCommand[0] = (byte) 0x01;
                tmpCommand[1] = (byte) 0x00;
                tmpCommand[2] = (byte) 0x0D;           //command-set
                tmpCommand[3] = (byte) (4 + lcnEntriesSize * 5);
                tmpCommand[4] = 0x5D;
                tmpCommand[5] = 0x00;
                tmpCommand[6] = (byte) usedChannelUnit;          //channel unit
                tmpCommand[7] = 0x00;                              //start index

                for (int el = 0; el < lcnEntriesSize; el++) {
                    // Only the first 4 bytes of toBytes(true) are copied; byte 5 of each slot is
                    // the module type.
                    System.arraycopy(nitEntries.get(el).toBytes(true), 0, tmpCommand, 8 + el * 5, 4);
                    tmpCommand[8 + el * 5 + 4] = (byte) nitEntries.get(el).getServiceType().getModuleType();
                }
                commands.add(tmpCommand);

                int entryNumber = lcnEntriesSize;
                // Each further command has the same layout, with byte 7 holding its first record's
                // index.
                while (nitEntries.size() > entryNumber) {
                    int tmpNumber = nitEntries.size() - entryNumber;
                    lcnEntriesSize = (tmpNumber < maxLcnEntries) ? tmpNumber : maxLcnEntries;

                    commandLenght = 8 + lcnEntriesSize * 5;
                    tmpCommand = new byte[commandLenght];
                    tmpCommand[0] = (byte) 0x01;
                    tmpCommand[1] = (byte) 0x00;
                    tmpCommand[2] = (byte) 0x0D;           //command-set
                    tmpCommand[3] = (byte) (4 + lcnEntriesSize * 5);
                    tmpCommand[4] = 0x5D;
                    tmpCommand[5] = 0x00;
                    tmpCommand[6] = (byte) usedChannelUnit;          //channel unit
                    tmpCommand[7] = (byte) entryNumber;

                    for (int el = 0; el < lcnEntriesSize; el++) {
                        System.arraycopy(nitEntries.get(entryNumber + el).toBytes(true), 0, tmpCommand, 8 + el * 5, 4);
                        tmpCommand[8 + el * 5 + 4] = (byte) nitEntries.get(entryNumber + el).getServiceType().getModuleType();
                    }
                    entryNumber += lcnEntriesSize;


                    commands.add(tmpCommand);
                }
            }
        }

        return commands;
    }

    /**
     * copies the input parameters to output
     * @param destination target byte[]
     * @param source      values will be used
     * @param offset      start writing position
     */
    protected void copyTransportIds(byte[] destination, byte[] source, int offset) {
        // Swaps each byte pair: source bytes 7..8 and 9..10 are written in the order 8, 7, 10, 9;
        // e.g. source[7] = 0x12 and source[8] = 0x34 become 0x34, 0x12.
        destination[offset] = source[8];
        destination[offset + 1] = source[7];
        destination[offset + 2] = source[10];
        destination[offset + 3] = source[9];
    }

    /**
     * copies the input parameters to output
     * @param destination target byte[]
     * @param source      values will be used
     * @param offset      start writing position
     */
    protected void copyDeliveryFields(byte[] destination, byte[] source, int offset) {
        // Reverses the 4 bytes at source 0..3 and the 2 bytes at 4..5, then writes source[6] minus
        // 0x04 (e.g. 0x05 becomes 0x01). Seven bytes are written, from offset to offset + 6, so
        // source needs at least 7 bytes.
        destination[offset++] = source[3];
        destination[offset++] = source[2];
        destination[offset++] = source[1];
        destination[offset++] = source[0];
        destination[offset++] = source[5];
        destination[offset++] = source[4];
        destination[offset] = (byte) (source[6] - 0x04);
    }

    /**
     * returns byte array containing 'query get' or 'command set' header to given data
     * @param command Command which will be wrapped
     * @param getCommand true if it should be a 'query', false if it should be a 'command'
     * @return resulting byte array
     */
    private byte[] wrapCommand(byte[] command, boolean getCommand) {
        // Output is command.length + 5 bytes; e.g. a 57-byte command becomes 62 bytes with length
        // byte 58. Byte 2 is 0x0C for a get and 0x0D for a set, and command must not be empty.
        final int bytesPerItem = 1;
        final int bytesPerCommand = 2;
        final int numUnitIds = 1;
        final int bytesPerNumElem = 2;
        byte[] result = new byte[bytesPerItem + bytesPerCommand + numUnitIds + bytesPerNumElem + (command.length - 1)];
        result[0] = 0x01;
        result[1] = 0x00;
        result[2] = (byte) (getCommand ? (0x0C | 4) : (0x0D | 4));
        result[3] = (byte) (command.length + 1);
        result[4] = command[0];
        result[5] = 0x00;
        if (command.length > 1) {
            System.arraycopy(command, 1, result, 6, command.length - 1);
        }
        return result;
    }

}
