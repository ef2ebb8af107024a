/*
 * Turns a list of NIT entries into raw device command packets for QAM. createCommands runs two
 * passes over the same list and returns their output in that order. buildEntryCommands packs each
 * accepted QamEntry's ids, frequency, symbol rate, mode byte and LCN records into 254-byte
 * buffers, and spreads long record lists over continuation packets. buildChannelUnitCommands then
 * sends, for each configured channel unit, a clear command and chunks of service records. The
 * first pass calls removeInvalidEntries on accepted entries before the second pass reads the same
 * objects.
 */
package de.zalbenex.usw800.plugins.channelsetup;

import de.zalbenex.usw800.addons.lcnnit.api.ReportExporter;
import de.zalbenex.usw800.addons.f.b.nit.LcnEntry;
import de.zalbenex.usw800.addons.f.b.nit.NitEntry;
import de.zalbenex.usw800.addons.f.b.nit.QamEntry;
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
 * Command generator for QAM NIT entries, packing several entries into one command.
 */
public class NitStoreCmdGenQamExtended implements ReportExporter {

    private static final Logger log = Logger.getLogger(NitStoreCmdGenQamExtended.class);
    /**
     * Only entries whose supports(modulation) is true are encoded by either pass; the field is
     * protected and not final.
     */
    protected Channel.ModulationType modulation = Channel.ModulationType.QAM;
    /**
     * Position i is matched against NitEntry.getChannelUnit() == i, and the command is addressed
     * to the value stored at i; the reference is kept as given.
     */
    private final int[] channelIndices;

    /**
     * @param channelIndices should contain valid ChannelUnit indices
     *                       specified Channel units will be cleared and filled by commands generated through this method
     */
    public NitStoreCmdGenQamExtended(int... channelIndices) {
        this.channelIndices = channelIndices;
    }

    /**
     * Adds the 4-byte header 0x01, 0x00, command-set (0x0C get, 0x0D set) and a length byte, then
     * the opcode, a 0x00 filler and the rest of the payload. A 14-byte payload becomes 19 bytes
     * with length byte 15. command[0] is always read, so the payload must not be empty.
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
        if (command.length > 1) {
            System.arraycopy(command, 1, result, 6, command.length - 1);
        }
        return result;
    }

    /**
     * Fills one 254-byte buffer with opcode 0x58, followed by 13-byte entry heads (index, tsId,
     * onId, flag, frequency, symbol rate, mode), optional sub headers [start, count, total] and
     * 4-byte LCN records, and flushes it when the next head or record does not fit.
     */
    protected List<byte[]> buildEntryCommands(List<NitEntry> entries) {
        // 254 keeps the wrapped length byte (payload + 1) within an unsigned byte.
        final int maxTransferSize = 254;
        // At most 63 LCN records per entry are encoded; the rest are dropped.
        final int maxEntriesPerPacket = 63;
        // Caps the accepted entries overall, not per packet: the loop stops after 100 entries.
        final int itemsPerPacket = 100;
        int bytesPerItem = 1;
        int bytesPerLcnEntry = 4;

        int actualEntryIndex = 0;
        ByteBuffer buffer = ByteBuffer.allocate(maxTransferSize);
        // Little-endian, so putShort and putInt write the low byte first.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        List<byte[]> commands = new ArrayList<>();
        for (int entryCounter = 0; entryCounter < entries.size() && actualEntryIndex < itemsPerPacket; entryCounter++) {
            NitEntry entrySubject = entries.get(entryCounter);
            // The instanceof check is needed for the cast and for the QAM getters; other entries
            // are only logged at debug level.
            if (entrySubject.supports(modulation) && entrySubject instanceof QamEntry) {
                QamEntry fourQamEntry = (QamEntry) entrySubject;

                //initialize the Entry's handle head
                if (buffer.position() == 0) {
                    buffer.put((byte) 0x58);
                } else if (buffer.remaining() < 13) {
                    // The head takes 13 bytes (1 + 2 + 2 + 1 + 4 + 2 + 1); with fewer bytes left,
                    // the packet so far is copied out, wrapped, and a new one started.
                    byte[] completedArray = new byte[buffer.position()];
                    buffer.rewind();
                    buffer.get(completedArray);
                    commands.add(wrapCommand(completedArray, false));
                    buffer.clear();
                    buffer.put((byte) 0x58);
                }
                // The index counts accepted entries only.
                buffer.put((byte) actualEntryIndex);
                buffer.putShort((short) fourQamEntry.getTsId());
                buffer.putShort((short) fourQamEntry.getOnId());

                // This changes the entry itself; the channel-unit pass later reads the same entry.
                fourQamEntry.removeInvalidEntries();
                List<LcnEntry> partOfNitEntriesList = new ArrayList<LcnEntry>(fourQamEntry.getEntries());

                // 0x03 is written only when at least 15 bytes remain here, which leaves 7 after
                // the head: enough for the sub header and one record. With 0x01 and records
                // present, the records all go into 0x02 continuation packets.
                if (!partOfNitEntriesList.isEmpty() && buffer.remaining() - bytesPerItem >= 14) {
                    // main header 3, sub header 0x02
                    buffer.put((byte) 0x03);
                } else {
                    // only main header
                    buffer.put((byte) 0x01);
                }


                // Scaled by 1000 and truncated; e.g. 474.5 becomes 474500.
                buffer.putInt((int) (fourQamEntry.getFrequency() * 1000.0F));


                // The symbol rate is scaled by 1000 and truncated to its low 16 bits; e.g. 6.875
                // becomes 6875.
                buffer.putShort((short) ((int) (fourQamEntry.getSymbolRate() * 1000.0F)));
                // The mode byte from QamEntry.getQamModeByte, minus 0x04, written as one byte.
                buffer.put((byte) (QamEntry.getQamModeByte(fourQamEntry.getQam()) - 0x04));

                //Entry data array
                int maxEntriesPerSection = (buffer.remaining() - 3 > 0) ? ((buffer.remaining() - 3) / bytesPerLcnEntry) : 0;
                // Worked case in an empty buffer: the head ends at position 14, so 240 remain and
                // (240 - 3) / 4 = 59 records fit. 70 records give entryCntMax 63, sub header [0,
                // 59, 63] and a 253-byte packet.
                int positionMainHead = 0;
                int entryCntMax = (partOfNitEntriesList.size() > maxEntriesPerPacket) ? maxEntriesPerPacket : partOfNitEntriesList.size();
                int entriesPerCom = (maxEntriesPerSection > entryCntMax - positionMainHead) ? (entryCntMax - positionMainHead) : maxEntriesPerSection;
                // write first subheader for the following values
                if (entriesPerCom > 0) {
                    // The sub header is written only if at least one record fits in this packet;
                    // otherwise the first loop pass opens a continuation.
                    buffer.put((byte) positionMainHead);
                    buffer.put((byte) entriesPerCom);
                    buffer.put((byte) entryCntMax);
                }
                int entriesInSection = 0;
                // positionMainHead is both the record index and the start value of continuations;
                // the loop stops at 63.
                for (int indexLcnEntry = 0; indexLcnEntry < partOfNitEntriesList.size() && positionMainHead < maxEntriesPerPacket; positionMainHead++, indexLcnEntry++) {
                    LcnEntry lcnEntry = partOfNitEntriesList.get(indexLcnEntry);
                    if (entriesInSection < entriesPerCom) {
                        // The sizing depends on each record serializing to exactly 4 bytes.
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
                        buffer.putShort((short) fourQamEntry.getTsId());
                        buffer.putShort((short) fourQamEntry.getOnId());
                        // A continuation repeats the index and ids with type 0x02 and has no
                        // frequency, symbol rate or mode byte.
                        buffer.put((byte) 0x02);
                        // 247 bytes remain; 3 + 61 * 4 = 247, so a full continuation fills the
                        // buffer exactly. In the example, records 59 to 62 follow with sub header
                        // [59, 4, 63].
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
                // Incremented once per accepted entry, however many packets its records used.
                actualEntryIndex++;
            } else {
                log.debug("Skipped NITentry because it does not support QAM");
            }
        }

        // The buffer is non-empty only if at least one entry was accepted; otherwise the result is
        // an empty list.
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
     * For each configured channel unit, sends a 0x5C clear command with the record count, then
     * 0x5D commands of up to 50 five-byte records (the first 4 bytes of toBytes(true) plus the
     * module type).
     */
    protected List<byte[]> buildChannelUnitCommands(List<NitEntry> entries, CarrierId carrier, ModulePortId port) {
        List<byte[]> commands = new ArrayList<byte[]>();

        // Logs and returns an empty list; createCommands still returns the entry packets.
        if (channelIndices == null || channelIndices.length < 1) {
            log.error("NitStoreCmdGenGeneration4Qam.getCommandsForEntries(...): ChannelUnit indices were NOT initialized!");
            return commands;
        }

        for (int iChannelUnitId = 0; iChannelUnitId < channelIndices.length; iChannelUnitId++) {

            NitEntry nitLCNEntriesOneChUnit = null;
            // Takes the first matching entry; later matches for the same unit are ignored.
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
                nitEntries = new ArrayList<LcnEntry>();
            } else {
                nitEntries = new ArrayList<>(nitLCNEntriesOneChUnit.getEntries());
            }

            // Records with an LCN below 1 are dropped from the copy only.
            for (Iterator<LcnEntry> iLcnEntry = nitEntries.iterator(); iLcnEntry.hasNext(); ) {
                if (iLcnEntry.next().getLcnNumber() < 1) {
                    iLcnEntry.remove();
                }
            }

            // Used as stored, not offset.
            int usedChannelUnit = channelIndices[iChannelUnitId];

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
                    // This sets origSid on the shared LcnEntry objects, after the entry packets
                    // were already built.
                    if (lcnEntry.getOrigSid() == 0) {
                        lcnEntry.setOrigSid(lcnEntry.getSid());
                    }
                }

                /* build command */
                int maxLcnEntries = 50;
                // Worked case: 120 records give commands from indexes 0, 50 and 100 with 50, 50
                // and 20 records; a full command is 258 bytes with length byte 254.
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
                tmpCommand[7] = (byte) 0x00;                       //start index

                for (int el = 0; el < lcnEntriesSize; el++) {
                    // Only the first 4 bytes of toBytes(true) are copied; byte 5 of each slot is
                    // the module type.
                    System.arraycopy(nitEntries.get(el).toBytes(true), 0, tmpCommand, 8 + el * 5, 4);
                    tmpCommand[8 + el * 5 + 4] = (byte) nitEntries.get(el).getServiceType().getModuleType();
                }
                commands.add(tmpCommand);

                int entryNumber = lcnEntriesSize;
                // Each further command repeats the layout, with byte 7 holding its first record's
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
     * Entry packets come first and channel-unit commands after them; this order also means the
     * entry pass changes the shared entries before the channel-unit pass reads them.
     */
    @Override
    public List<byte[]> createCommands(List<NitEntry> nitEntries, CarrierId carrier, ModulePortId modport) {

        List<byte[]> commands = new ArrayList<byte[]>();

        List<byte[]> result1 = buildEntryCommands(nitEntries);
        List<byte[]> result2 = buildChannelUnitCommands(nitEntries, carrier, modport);

        commands.addAll(result1);
        commands.addAll(result2);

        return commands;
    }
}
