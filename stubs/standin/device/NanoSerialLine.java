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

/**
 * Reads module frames from the line and answers each with the same first and command bytes: a
 * frame with payload is a write (kept per command, answered with an empty payload), a frame
 * without payload reads back what was last written under that command. The identify command
 * (5, no payload) is answered with the module's identity, which the program's slot info reads.
 */
final class NanoSerialLine extends Thread {
    private static final Logger log = Logger.getLogger(NanoSerialLine.class);
    /** the identify command (empty payload) and the second header byte of its answer */
    private static final byte IDENTIFY = 5;
    private static final byte IDENTITY = 32;
    private final DeviceState state;
    private final RandomAccessFile line;
    private volatile boolean closed;

    NanoSerialLine(DeviceState state, String pty) throws IOException {
        super("device stand-in serial line");
        setDaemon(true);
        this.state = state;
        this.line = new RandomAccessFile(pty, "rw");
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
        String key = "cmd:" + (frame[2] & 0xFF);
        byte[] payload;
        if (frame[2] == IDENTIFY && len == 0) {
            // the module names itself: UFO 30 (legacy type 195), ready
            payload = new byte[] {(byte) 0x80, 1, 'A', 0, 0, (byte) 195, 0, 0, 0};
        } else if (len > 0) {
            kept.put(key, Arrays.copyOfRange(frame, 4, 4 + len));
            payload = new byte[0];
        } else {
            payload = kept.getOrDefault(key, new byte[0]);
        }
        byte[] out = new byte[4 + payload.length];
        out[0] = frame[0];
        out[1] = frame[2] == IDENTIFY ? IDENTITY : frame[1];
        out[2] = frame[2];
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        return Crc16Checksum.appendChecksum(out);
    }
}
