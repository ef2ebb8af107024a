/*
 * Turns a list of NIT entries into raw device command packets for COFDM. createCommands runs two
 * passes over the same list and returns their output in that order. buildEntryCommands packs each
 * accepted CofdmEntry's ids, frequency, delivery bytes and LCN records into 254-byte buffers, and
 * spreads long record lists over continuation packets. buildChannelUnitCommands then sends, for
 * each configured channel unit, a clear command followed by chunks of service records. Both passes
 * read the same NitEntry and LcnEntry objects, and the first pass calls removeInvalidEntries on
 * them before the second pass runs.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.CofdmEntry;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.common.types.CarrierId;
import de.zalbenex.usw800.common.types.ModulePortId;
import de.zalbenex.usw800.plugins.control.Channel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Command generator for COFDM NIT entries and channel unit service details.
 */
public class NitStoreCmdGenCofdm implements ReportExporter {
    private static final Logger log = Logger.getLogger(NitStoreCmdGenCofdm.class);

    /**
     * Only entries whose supports(modulation) is true are encoded by either pass; the field is
     * protected and not final, so a subclass can change the filter.
     */
    protected Channel.ModulationType modulation = Channel.ModulationType.COFDM;
    /**
     * Position i in this array is matched against NitEntry.getChannelUnit() == i, and the command
     * for that match is addressed to the value stored at i. The varargs array reference is kept as
     * given; null or empty makes the channel-unit pass return nothing.
     */
    private final int[] channelIndices;

    /**
     * @param channelIndices should contain valid ChannelUnit indices
     *                       specified Channel units will be cleared and filled by commands generated through this method
     */
    public NitStoreCmdGenCofdm(int... channelIndices) {
        this.channelIndices = channelIndices;
    }

    /**
     * Puts a 4-byte transport header in front of a payload whose first byte is the opcode: 0x01,
     * 0x00, the command-set byte (0x0C for a get, 0x0D for a set) and a length byte, then the
     * opcode, a 0x00 filler and the rest of the payload. The result is payload length + 5 bytes;
     * e.g. a 14-byte payload becomes 19 bytes with length byte 15, which counts every byte after
     * the header. command[0] is always read, so the payload must not be empty.
     */
    private byte[] wrapCommand(byte[] command, boolean getCommand) {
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
        // A one-byte payload yields only the header, the opcode and the filler.
        if (command.length > 1) {
            System.arraycopy(command, 1, result, 6, command.length - 1);
        }
        return result;
    }

    /**
     * Encodes entries into opcode-0x58 packets. One packet can hold the heads of several entries,
     * each 13 bytes (index, tsId, onId, type flag, frequency, three delivery bytes), and each head
     * may be followed by a sub header [start, count, total] and 4-byte LCN records. A single
     * buffer is filled and flushed whenever the next head or record does not fit.
     */
    protected List<byte[]> buildEntryCommands(List<NitEntry> entries) {
        // 254 bytes keeps the wrapped length byte (payload + 1) within an unsigned byte.
        final int maxTransferSize = 254;
        // At most 63 LCN records of one entry are encoded; the rest are dropped.
        final int maxEntriesPerPacket = 63;
        // This caps the accepted entries overall, not per packet: the outer loop stops after 100
        // entries have been encoded, and it also keeps the index byte below 100.
        final int itemsPerPacket = 100;
        int bytesPerItem = 1;
        int bytesPerLcnEntry = 4;


        int actualEntryIndex = 0;
        ByteBuffer buffer = ByteBuffer.allocate(maxTransferSize);
        // Little-endian, so putShort and putInt write the low byte first; e.g. a tsId of 0x1234 is
        // written as 0x34, 0x12.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        List<byte[]> commands = new ArrayList<>();
        for (int entryCounter = 0; entryCounter < entries.size() && actualEntryIndex < itemsPerPacket; entryCounter++) {
            NitEntry entrySubject = entries.get(entryCounter);
            // The instanceof check is needed for the cast below; an entry that fails either check
            // is only logged at debug level and gets no index.
            if (entrySubject.supports(modulation) && entrySubject instanceof CofdmEntry) {
                CofdmEntry cofdmEntry = (CofdmEntry) entrySubject;

                //initialize the Entry's handle head
                if (buffer.position() == 0) {
                    buffer.put((byte) 0x58);
                } else if (buffer.remaining() < 13) {
                    // A head needs 13 bytes (index 1, tsId 2, onId 2, flag 1, frequency 4,
                    // delivery 3). With fewer bytes left, the packet so far is copied out (rewind,
                    // then get of position bytes) and wrapped, and the buffer is reused for a new
                    // packet.
                    byte[] completedArray = new byte[buffer.position()];
                    buffer.rewind();
                    buffer.get(completedArray);
                    commands.add(wrapCommand(completedArray, false));
                    buffer.clear();
                    buffer.put((byte) 0x58);
                }
                // The index counts accepted entries only, so skipped entries leave no gaps.
                buffer.put((byte) actualEntryIndex);
                buffer.putShort((short) cofdmEntry.getTsId());
                buffer.putShort((short) cofdmEntry.getOnId());

                // This changes the entry itself before its records are copied; the channel-unit
                // pass later reads the same entry.
                cofdmEntry.removeInvalidEntries();
                List<LcnEntry> partOfNitEntriesList = new ArrayList<>(cofdmEntry.getEntries());

                // 0x03 is written only when at least 15 bytes remain before the flag. That leaves
                // 7 bytes after the remaining 8 head bytes, enough for the 3-byte sub header and
                // one record; e.g. 20 bytes left at the head give 15 here and room for one record.
                // With 0x01 and a non-empty list, no record fits in this packet, and all records
                // go into 0x02 continuation packets.
                if (!partOfNitEntriesList.isEmpty() && buffer.remaining() - bytesPerItem >= 14) {
                    // main header 3, sub header 0x02
                    buffer.put((byte) 0x03);
                } else {
                    // only main header
                    buffer.put((byte) 0x01);
                }


                // The frequency is scaled by 1000 and truncated; e.g. 474.5 becomes 474500,
                // written as four little-endian bytes.
                buffer.putInt((int) (cofdmEntry.getFrequency() * 1000.0F));

                // delivery parameters taken from the raw entry
                buffer.put(cofdmEntry.toBytes()[4]);
                // toBytes() is called once per copied byte, so it must return at least 7 bytes,
                // with the same content on each call.
                buffer.put(cofdmEntry.toBytes()[5]);
                buffer.put(cofdmEntry.toBytes()[6]);

                //Entry data array
                int maxEntriesPerSection = (buffer.remaining() - 3 > 0) ? ((buffer.remaining() - 3) / bytesPerLcnEntry) : 0;
                // Worked case for a first entry in an empty buffer: the head ends at position 14,
                // so 240 bytes remain and (240 - 3) / 4 = 59 records fit. With 70 records,
                // entryCntMax is 63 and entriesPerCom is 59, which gives sub header [0, 59, 63]
                // and a full 253-byte packet.
                int positionMainHead = 0;
                int entryCntMax = (partOfNitEntriesList.size() > maxEntriesPerPacket) ? maxEntriesPerPacket : partOfNitEntriesList.size();
                int entriesPerCom = (maxEntriesPerSection > entryCntMax - positionMainHead) ? (entryCntMax - positionMainHead) : maxEntriesPerSection;
                // write first subheader for the following values
                if (entriesPerCom > 0) {
                    // The sub header is written only when at least one record goes into this
                    // packet. Otherwise entriesPerCom is 0, and the first loop pass opens a
                    // continuation packet at once.
                    buffer.put((byte) positionMainHead);
                    buffer.put((byte) entriesPerCom);
                    buffer.put((byte) entryCntMax);
                }
                int entriesInSection = 0;
                // positionMainHead is both the record's index within the entry and the start value
                // of each continuation; the loop stops at 63.
                for (int indexLcnEntry = 0; indexLcnEntry < partOfNitEntriesList.size() && positionMainHead < maxEntriesPerPacket; positionMainHead++, indexLcnEntry++) {
                    LcnEntry lcnEntry = partOfNitEntriesList.get(indexLcnEntry);
                    if (entriesInSection < entriesPerCom) {
                        // The section sizing depends on every record serializing to exactly
                        // bytesPerLcnEntry (4) bytes.
                        buffer.put(lcnEntry.toBytes(false));
                        entriesInSection++;
                    } else {
                        // section is full: send it and continue with a sub header
                        byte[] completedArray = new byte[buffer.position()];
                        buffer.rewind();
                        buffer.get(completedArray);
                        commands.add(wrapCommand(completedArray, false));
                        buffer.clear();
                        buffer.put((byte) 0x58);
                        buffer.put((byte) actualEntryIndex);
                        buffer.putShort((short) cofdmEntry.getTsId());
                        buffer.putShort((short) cofdmEntry.getOnId());
                        // A continuation repeats the opcode, index and ids but uses type 0x02, and
                        // it carries no frequency or delivery bytes.
                        buffer.put((byte) 0x02);
                        // 7 bytes are used at this point, so 247 remain. 247 / 4 = 61 and 3 + 61 *
                        // 4 = 247, so a full continuation fills the buffer exactly. In the
                        // 70-record example, records 59 to 62 follow with sub header [59, 4, 63].
                        maxEntriesPerSection = buffer.remaining() / bytesPerLcnEntry;
                        entriesPerCom = (maxEntriesPerSection > entryCntMax - positionMainHead) ? (entryCntMax - positionMainHead) : maxEntriesPerSection;
                        buffer.put((byte) positionMainHead);
                        buffer.put((byte) entriesPerCom);
                        buffer.put((byte) entryCntMax);
                        buffer.put(lcnEntry.toBytes(false));
                        // The current record is already written, so the count restarts at 1.
                        entriesInSection = 1;
                    }
                }
                // Incremented once per accepted entry, even when its records spanned several
                // packets.
                actualEntryIndex++;
            } else {
                log.debug("Skipped NITentry because it does not support QAM");
            }
        }

        // The buffer is non-empty only after at least one entry was accepted, so an empty or fully
        // skipped input yields an empty list.
        if (buffer.position() > 0) {
            byte[] unfinalizedBytes = new byte[buffer.position()];
            buffer.rewind();
            buffer.get(unfinalizedBytes);

            commands.add(wrapCommand(unfinalizedBytes, false));
            // flush buffer
            buffer.clear();
        }

        return commands;
    }

    /**
     * For each configured channel unit, sends a 0x5C clear command carrying the record count, then
     * the unit's service records in 0x5D commands of up to 50 records. Each record is 5 bytes: the
     * first 4 bytes of toBytes(true) plus the service type's module type.
     */
    protected List<byte[]> buildChannelUnitCommands(List<NitEntry> entries, CarrierId carrier, ModulePortId port) {
        List<byte[]> commands = new ArrayList<>();

        // Logs and returns an empty list when no indices were given; the entry packets from the
        // other pass are still returned by createCommands.
        if (channelIndices == null || channelIndices.length < 1) {
            log.error("NitStoreCmdGenGeneration4Qam.getCommandsForEntries(...): ChannelUnit indices were NOT initialized!");
            return commands;
        }

        for (int iChannelUnitId = 0; iChannelUnitId < channelIndices.length; iChannelUnitId++) {

            NitEntry nitLCNEntriesOneChUnit = null;
            // Takes the first entry that matches; later entries for the same carrier, port and
            // unit are ignored.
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

            // When no entry matches, the unit still gets a clear command with count 0 and nothing
            // else.
            if (nitLCNEntriesOneChUnit == null) {
                nitEntries = new ArrayList<>();
            } else {
                nitEntries = new ArrayList<>(nitLCNEntriesOneChUnit.getEntries());
            }

            // Records with an LCN number below 1 are removed from the copy only; the entry's own
            // list keeps them.
            for (Iterator<LcnEntry> iLcnEntry = nitEntries.iterator(); iLcnEntry.hasNext(); ) {
                if (iLcnEntry.next().getLcnNumber() < 1) {
                    iLcnEntry.remove();
                }
            }

            // Used as stored; NitStoreCmdGenQam adds 1 at this point.
            int usedChannelUnit = channelIndices[iChannelUnitId];

            /* clear old service infos */
            byte[] clearCommand = new byte[8];
            // This command is built already in wire form, without wrapCommand: header 0x01 0x00
            // 0x0D, length 4 for the four bytes after it, opcode 0x5C, 0x00, the unit, and the
            // number of records the following 0x5D commands deliver.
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
                    // This sets origSid on the LcnEntry objects themselves, because the list copy
                    // holds the same references. It runs after the entry pass, so the entry
                    // packets were built before this change.
                    if (lcnEntry.getOrigSid() == 0) {
                        lcnEntry.setOrigSid(lcnEntry.getSid());
                    }
                }

                /* build command */
                int maxLcnEntries = 50;
                // Worked case: 120 records give three commands, with start indexes 0, 50 and 100
                // and with 50, 50 and 20 records. A full command is 8 + 250 = 258 bytes with
                // length byte 254.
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
                    // Only the first 4 bytes of toBytes(true) are copied; the fifth byte of each
                    // 5-byte slot is the module type.
                    System.arraycopy(nitEntries.get(el).toBytes(true), 0, tmpCommand, 8 + el * 5, 4);
                    tmpCommand[8 + el * 5 + 4] = (byte) nitEntries.get(el).getServiceType().getModuleType();
                }
                commands.add(tmpCommand);

                int entryNumber = lcnEntriesSize;
                // Each further command has the same layout, with byte 7 holding the index of its
                // first record.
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
     * Entry packets come first and channel-unit commands after them; this call order also means
     * the entry pass changes the shared entries before the channel-unit pass reads them.
     */
    @Override
    public List<byte[]> createCommands(List<NitEntry> nitEntries, CarrierId carrier, ModulePortId modport) {

        List<byte[]> commands = new ArrayList<>();

        List<byte[]> result1 = buildEntryCommands(nitEntries);
        List<byte[]> result2 = buildChannelUnitCommands(nitEntries, carrier, modport);

        commands.addAll(result1);
        commands.addAll(result2);

        return commands;
    }
}
