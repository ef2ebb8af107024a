// Stand-in for the device (head-end): not part of the program. The nano type's serial line, run
// over the stand-in's end of a pseudo-terminal pair (socat). Module frames: 4-byte header (byte 2
// the command, byte 3 the payload length), payload, 2 CRC bytes.
package standin.device;

import de.zalbenex.usw800.util.Crc16Checksum;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads module frames from the line and answers each with the same first and command bytes and
 * 32 as the second: a parameter read (12: number, 0, arguments) with status 0 and the value last
 * written to it by a parameter write (13: the same with the value behind), zeros before that, a
 * PID or program table with its channel unit before it (a write kept under the number and the
 * arguments that the program's UFO 30 definition declares, an argument that refers to a parameter
 * as that parameter's value); a read of one of the definition's sets with the values last written
 * to the parameters it bundles, each at its offset and length; the program filter's reads of a channel
 * unit's input services ({@link ReceivedStream#SERVICES} a channel unit, named from the device's
 * serial number) and of the services its program table passes; the inputs locked in the status set;
 * the version request (0x50) with the module's firmware version in ASCII; the identify command
 * (5) with the module's identity, which the program's slot info reads. Other frames
 * with payload are kept per command and read back by the same command without payload.
 */
final class NanoSerialLine extends Thread {
    private static final Logger log = Logger.getLogger(NanoSerialLine.class);
    /** the identify command (empty payload) and the second header byte of the module's answers */
    private static final byte IDENTIFY = 5;
    private static final byte ANSWER = 32;
    /** the parameter read and write commands, and the firmware version request with its answer */
    private static final byte READ = 0x0c;
    private static final byte WRITE = 0x0d;
    private static final byte VERSION = 0x50;
    /** the save command, which keeps the module's parameters, and the reload command, which puts them back */
    private static final byte SAVE = 0x0e;
    private static final byte RELOAD = 0x0f;
    private static final String FIRMWARE = "V1.05";
    /**
     * the program filter's reads (channel unit as argument): the page of the input's services
     * (with index and count), their number, the first, the free service filters and the services
     * the program table passes
     */
    private static final int SERVICE_PAGE = 94;
    private static final int NUM_SERVICES = 100;
    private static final int FIRST_SERVICE = 101;
    private static final int FREE_FILTERS = 106;
    private static final int FILTERED_SERVICES = 109;
    /** the UFO 30 definition's status set, its program tables of channel units 1 and 2, and its tables */
    private static final int STATUS = 0x45;
    private static final byte[] PROGRAM_TABLES = {0x1E, 0x3D};
    private static final java.util.Set<Integer> TABLES = java.util.Set.of(0x1E, 0x20, 0x3D, 0x3F);
    private final DeviceState state;
    private final RandomAccessFile line;
    private volatile boolean closed;
    /** the program's UFO 30 definition: its parameters with their arguments, and its sets */
    private final Document definition;

    NanoSerialLine(DeviceState state, String pty) throws IOException {
        super("device stand-in serial line");
        setDaemon(true);
        this.state = state;
        this.line = new RandomAccessFile(pty, "rw");
        try (java.io.InputStream in = NanoSerialLine.class.getResourceAsStream("/plugins/units/nano/ufo30/xml/ufo30.xml")) {
            definition = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new IOException(e);
        }
    }

    void close() throws IOException {
        closed = true;
        line.close();
    }

    @Override
    public void run() {
        try {
            while (!closed) {
                byte[] header = new byte[4];
                line.readFully(header);
                byte[] rest = new byte[(header[3] & 0xFF) + 2];
                line.readFully(rest);
                byte[] frame = new byte[4 + rest.length];
                System.arraycopy(header, 0, frame, 0, 4);
                System.arraycopy(rest, 0, frame, 4, rest.length);
                byte[] answer;
                synchronized (state) {
                    answer = answer(frame);
                }
                line.write(answer);
            }
        } catch (IOException e) {
            if (!closed) {
                log.error("serial line ended", e);
            }
        }
    }

    /** Answers one module frame (header, payload, CRC) from the module data kept for slot 0. */
    byte[] answer(byte[] frame) {
        state.log("serial " + Arrays.toString(frame));
        int len = frame[3] & 0xFF;
        if (!Crc16Checksum.verifyChecksum(frame)) {
            log.warn("frame with a wrong checksum dropped");
            return new byte[0];
        }
        Map<String, byte[]> kept = state.module(0);
        byte[] request = Arrays.copyOfRange(frame, 4, 4 + len);
        byte[] payload;
        if (frame[2] == IDENTIFY) {
            // the module names itself: UFO 30 (legacy type 195), ready (also asked with a 0 byte
            // after a save, until byte 4 of the answer's payload is 0)
            payload = new byte[] {(byte) 0x80, 1, 'A', 0, 0, (byte) 195, 0, 0, 0};
        } else if (frame[2] == VERSION) {
            payload = FIRMWARE.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        } else if (frame[2] == READ) {
            // a parameter or a set of them (number, 0, arguments): status 0, then its value
            byte[] value = read(request, kept);
            payload = new byte[1 + value.length];
            System.arraycopy(value, 0, payload, 1, value.length);
        } else if (frame[2] == WRITE) {
            // a parameter with its value behind the arguments it declares: kept under its key, an
            // argument that refers to a parameter as that parameter's value
            Element parameter = find("PARAMETER", "UFOPARAM", String.format("%02X", request[0]));
            NodeList args = parameter == null ? null : parameter.getElementsByTagName("ARG");
            int at = 2;
            for (int i = 0; args != null && i < args.getLength(); i++) {
                Element arg = (Element) args.item(i);
                Element ref = find("PARAMETER", "NAME", arg.getAttribute("REF"));
                int size = size(ref == null ? arg : ref);
                if (ref != null) {
                    kept.put(key(ref), Arrays.copyOfRange(request, at, at + size));
                }
                at += size;
            }
            kept.put(parameter == null ? key(Arrays.copyOf(request, 2)) : key(parameter), Arrays.copyOfRange(request, at, len));
            payload = new byte[] {0};
        } else if (frame[2] == SAVE) {
            state.savedModuleData.put(0, new java.util.TreeMap<>(kept));
            payload = new byte[0];
        } else if (frame[2] == RELOAD) {
            // the parameters saved last (as the module left the factory if it never saved) in place of the current ones
            kept.clear();
            kept.putAll(state.savedModuleData.getOrDefault(0, state.factoryModuleData.get(0)));
            payload = new byte[0];
        } else if (len > 0) {
            kept.put("cmd:" + (frame[2] & 0xFF), request);
            payload = new byte[0];
        } else {
            payload = kept.getOrDefault("cmd:" + (frame[2] & 0xFF), new byte[0]);
        }
        byte[] out = new byte[4 + payload.length];
        out[0] = frame[0];
        out[1] = ANSWER;
        out[2] = frame[2];
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        return Crc16Checksum.appendChecksum(out);
    }

    /**
     * The value of a parameter read: the input's services and program tables of the channel unit
     * its argument names (the program filter's numbers), the lock state of the inputs in the status
     * set, the table a PID or program table read names with that channel unit before its count;
     * a set as its parameters were last written; any other as last written, or the factory zeros.
     */
    private byte[] read(byte[] request, Map<String, byte[]> kept) {
        int number = request[0] & 0xFF;
        int unit = request.length > 2 ? request[2] & 0xFF : 0;
        byte[] table = kept.getOrDefault(key(new byte[] {PROGRAM_TABLES[unit % 2], 0, (byte) unit}), new byte[1]);
        Element set = find("UFOPARAM", "BYTE", String.format("%02X", request[0]));
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(260).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        if (number == NUM_SERVICES) {
            out.put((byte) ReceivedStream.SERVICES);
        } else if (number == FREE_FILTERS) {
            out.put((byte) (ReceivedStream.SERVICES - table[0]));
        } else if (number == FILTERED_SERVICES) {
            out.put((byte) unit).put(table);
        } else if (number == FIRST_SERVICE) {
            byte[] name = name(unit, 1);
            out.putShort((short) sid(unit, 1)).put((byte) 0).put((byte) 1).put((byte) 0).put((byte) (filtered(table, sid(unit, 1)) ? 1 : 0))
                    .put((byte) name.length).put(name);
        } else if (number == SERVICE_PAGE) {
            // a page: result 0, its entries from the index asked, the total; each entry name length,
            // name, type (TV), SID
            int from = request[3] & 0xFF;
            int to = Math.min(ReceivedStream.SERVICES, from + (request[4] & 0xFF));
            out.put((byte) 0).put((byte) Math.max(0, to - from)).put((byte) ReceivedStream.SERVICES);
            for (int k = from + 1; k <= to; k++) {
                byte[] name = name(unit, k);
                out.put((byte) name.length).put(name).put((byte) 1).putShort((short) sid(unit, k));
            }
        } else if (number == STATUS) {
            // the inputs receive the stand-in's stream: read, locked, with a NIT (channel unit 1 at
            // byte 0, channel unit 2 at byte 8)
            byte[] status = kept.getOrDefault(key(request), new byte[32]).clone();
            status[0] = 7;
            status[8] = 7;
            out.put(status);
        } else if (set != null) {
            NodeList entries = ((Element) set.getParentNode()).getElementsByTagName("BUNCHPARAMETER");
            byte[] values = new byte[32];
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                byte[] value = kept.getOrDefault(key(find("PARAMETER", "NAME", entry.getAttribute("REF"))), new byte[0]);
                System.arraycopy(value, 0, values, Integer.parseInt(entry.getAttribute("OFFSET")),
                        Math.min(value.length, Integer.parseInt(entry.getAttribute("LENGTH"))));
            }
            out.put(values);
        } else {
            byte[] value = kept.getOrDefault(key(request), new byte[32]);
            if (request.length > 2 && TABLES.contains(number)) {
                out.put((byte) unit);
            }
            out.put(value);
        }
        return Arrays.copyOf(out.array(), out.position());
    }

    /** the SID of the channel unit's input's k-th service (1, 2, ...): 101, 102, ... for channel unit 1, 201, ... for 2 */
    private static int sid(int unit, int k) {
        return unit * 100 + 100 + k;
    }

    /** the name of the channel unit's input's k-th service, from the device's serial number */
    private byte[] name(int unit, int k) {
        return (state.serial + " " + (unit + 1) + "." + k).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** whether the program table (count, then SID and state each) passes the SID */
    private static boolean filtered(byte[] table, int sid) {
        for (int i = 0; i < (table[0] & 0xFF) && 3 + 3 * i <= table.length; i++) {
            if (((table[1 + 3 * i] & 0xFF) | (table[2 + 3 * i] & 0xFF) << 8) == sid) {
                return true;
            }
        }
        return false;
    }

    /** the definition's first element of the tag whose attribute has the value, or null */
    private Element find(String tag, String attribute, String value) {
        NodeList nodes = definition.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            if (((Element) nodes.item(i)).getAttribute(attribute).equals(value)) {
                return (Element) nodes.item(i);
            }
        }
        return null;
    }

    /** the bytes a value of the parameter's or argument's type takes */
    private static int size(Element typed) {
        String type = typed.getAttribute("TYPE");
        return type.equals("Short") ? 2 : type.equals("Integer") || type.equals("Float") ? 4 : 1;
    }

    /** the key the definition's parameter is kept under: its number and the arguments it declares with their values */
    private static String key(Element parameter) {
        StringBuilder key = new StringBuilder(key(new byte[] {(byte) Integer.parseInt(parameter.getAttribute("UFOPARAM"), 16), 0}));
        NodeList args = parameter.getElementsByTagName("ARG");
        for (int i = 0; i < args.getLength(); i++) {
            if (!((Element) args.item(i)).hasAttribute("REF")) {
                key.append(String.format("%02x.", Integer.parseInt(((Element) args.item(i)).getAttribute("VALUE"))));
            }
        }
        return key.toString();
    }

    /** the parameter's number and arguments as the key its value is kept under */
    private static String key(byte[] parameter) {
        StringBuilder key = new StringBuilder("param:");
        for (byte b : parameter) {
            key.append(String.format("%02x.", b & 0xFF));
        }
        return key.toString();
    }
}
