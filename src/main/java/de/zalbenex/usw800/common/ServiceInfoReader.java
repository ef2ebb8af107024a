/*
 * Reads the service list of a channel unit in chunks through a PayloadCodec, filling the caller's
 * map from service ID to printable name and returning how many entries were read.
 * readServiceInformation clears the map, then sends one request per chunk and parses each reply,
 * repeating while the chunk's first byte is 1. The optional ProgressNode gets a status and an
 * increment for each entry and is finished at the end.
 */
package de.zalbenex.usw800.common;

import de.zalbenex.common.java5.utils.HexBytes;
import de.zalbenex.common.java5.utils.HexUtils;
import de.zalbenex.usw800.plugins.units.framework.compact.PayloadCodec;
import de.zalbenex.usw800.util.widgets.ProgressNode;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This is singleton class which is used to read service information from a channel unit.
 * 
 *
 */
public final class ServiceInfoReader {
    private static final Logger logger = Logger.getLogger(ServiceInfoReader.class);

    private static final ServiceInfoReader instance = new ServiceInfoReader();

    private ServiceInfoReader() {
    }

    /**
     * @return The single instance.
     */
    public static ServiceInfoReader getInstance() {
        return instance;
    }

    /**
     * The map is cleared first, so its content afterwards comes only from this read; if parsing
     * fails, entries put before the failure stay in the map while the return value is 0.
     */
    public int readServiceInformation(byte unitID, byte dataID, int opTimeout,
        Map<Short, String> services, PayloadCodec deviceCommunicator,
        ProgressNode readPNode, Boolean addLastServices) {
        // Refresh service list
        services.clear();

        // true while the unit reports further chunks
        boolean moreChunks;
        int chunkIndex = 0;
        byte[] request;
        byte[] response;
        int entryCount = 0;
        do {
            // The request grows by one byte when addLastServices is given, which shifts the
            // continuation flag from byte 6 to byte 7.
            request = new byte[addLastServices != null ? 8 : 7];
            request[0] = unitID;
            request[1] = 0; // ignored
            request[2] = 12;
            if (addLastServices != null) {
                request[3] = 4;
            } else {
                request[3] = 3;
            }
            request[4] = dataID;
            request[5] = 0; // ignored
            if (addLastServices != null) {
                // true sends 0 and false sends 1.
                request[6] = (byte) (addLastServices ? 0 : 1);
                // The continuation flag is 0 for the first request and 1 for every later one.
                request[7] = (byte) (chunkIndex != 0 ? 1 : 0);
            } else {
                request[6] = (byte) (chunkIndex != 0 ? 1 : 0);
            }
            response = deviceCommunicator
                    .transformRange(PayloadCodec.Direction.READ, request, opTimeout, 262, true);
            try {

                byte[] chunk;
                // A null response becomes a one-byte chunk with a zero flag, which ends the loop
                // with no entries for this round.
                if (response == null) {
                    chunk = new byte[] { 0 };
                } else {
                    // The chunk length comes from response byte 3 and its payload is copied from
                    // offset 5; one byte fewer than the length is copied, so the chunk's last byte
                    // stays 0 and the entry loop below stops before it.
                    chunk = new byte[response[3] & 0xFF];

                    System.arraycopy(response, 5, chunk, 0, chunk.length - 1);
                }
                // A first chunk byte of 1 means the unit has more chunks to send.
                moreChunks = chunk[0] == 1;
                int pos = 1;
                while (pos < chunk.length - 1) {
                    // Each entry starts with a two-byte service ID, low byte first: bytes 0x34
                    // then 0x12 give 0x1234.
                    short sid = (short) (((chunk[pos + 1] << 8) & 0x0000FF00) | (chunk[pos] & 0x000000FF));
                    // The third byte is the name length; the name bytes follow directly after it.
                    byte nameSize = chunk[pos + 2];
                    // One byte longer than the name, so the array ends in a zero byte.
                    byte[] sidName = new byte[nameSize + 1];
                    System.arraycopy(chunk, pos + 3, sidName, 0, nameSize);
                    // replace everything outside the printable range 32..126 by a space
                    for (int i = 0; i < nameSize; i++) {
                        if (sidName[i] < 0x20 || sidName[i] > 0x7E) {
                            sidName[i] = (byte) 0x20;
                        }
                    }
                    String name = HexBytes.bytesToAscii(sidName);
                    // An empty name is replaced by "SID " and the ID in hex, high byte first.
                    if (name.length() < 1) {
                        name = "SID "
                                + HexUtils.formatHex(chunk[pos + 1] & 0x000000FF, 2, true)
                                + HexUtils.formatHex(chunk[pos] & 0x000000FF, 2, false);
                    }
                    services.put(sid, name);
                    if (readPNode != null) {
                        readPNode.setStatus(name);
                        readPNode.increment();
                    }
                    // Moves to the next entry: two ID bytes, one length byte and the name.
                    pos += (3 + nameSize);
                    entryCount++;
                }

            } catch (Exception e) {
                // Any parse error, for example a length that runs past the chunk, stops the loop
                // and makes the method report 0 entries.
                logger.error("ServiceReadUtility.readServiceInformation(...): "
                        + "Catched exception during reading service information from "
                        + "chanel unit! Aborting.", e);
                moreChunks = false;
                entryCount = 0;
            }
            chunkIndex++;
        } while (moreChunks);
        if (readPNode != null) {
            readPNode.finish();
        }
        // Counts the entries of all chunks together, including IDs that repeat, whereas the map
        // keeps one name per ID.
        return entryCount;
    }

}
