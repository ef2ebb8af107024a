package standin.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.cascade.ModuleCommands;
import de.zalbenex.usw800.comm.serial.SerialManager;
import de.zalbenex.usw800.common.types.ComPortName;
import de.zalbenex.usw800.common.types.ModuleType;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.config.ModuleInfo;
import de.zalbenex.usw800.util.Crc16Checksum;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The nano type over a serial line: the program's SerialManager (RxtxSerialPort) on one end of a
 * socat pseudo-terminal pair, the stand-in on the other.
 */
public class NanoStandInTest {
    private Process socat;
    private DeviceStandIn device;
    private Demultiplexer demux;

    @Before
    public void connect() throws Exception {
        File dir = Files.createTempDirectory("nano").toFile();
        File program = new File(dir, "program");
        File line = new File(dir, "device");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + program, "pty,raw,echo=0,link=" + line).start();
        for (int i = 0; i < 50 && !(program.exists() && line.exists()); i++) {
            Thread.sleep(100);
        }
        device = new DeviceStandIn("nano", "NA0001", "", 1);
        device.startSerial(line.getPath());
        // as USW800Application, USW800Frame and ConnectEngine.loginSerialWith set it up
        System.setProperty("java.security.auth.login.config", getClass().getResource("/config/jaas_mini.conf").toString());
        demux = ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
        demux.setOption(new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIALNUMBER_ONLY)));
        demux.replaceConnection(Connection.NetworkType.SERIAL, new SerialManager((ListenerSource) demux));
        demux.setOption(new Connection.NetworkOption(Connection.NetworkType.SERIAL));
        demux.setOption(new Connection.DeviceOption(new ComPortName(program.getPath())));
    }

    @After
    public void disconnect() throws Exception {
        demux.connect();
        device.stop();
        socat.destroy();
    }

    @Test
    public void moduleIsFoundAndItsDataWrittenAndReadBack() throws Exception {
        UswDemultiplexerUniqueKey key = demux.connectWithKey(true);
        List<ModuleInfo> modules = CascadeService.readSlotInfo(key);
        assertEquals(1, modules.size());
        assertTrue(modules.get(0).isReady());
        assertEquals(ModuleType.MODULE_195, modules.get(0).getModuleType());

        ModuleInfo module = modules.get(0);
        byte[] settings = {1, 0, 0x21, 3, 10, 20, 30};
        ModuleCommands.sendModuleCommand(module, Crc16Checksum.appendChecksum(settings), 1000L);
        byte[] answer = ModuleCommands.sendModuleCommand(module, Crc16Checksum.appendChecksum(new byte[] {1, 0, 0x21, 0}), 1000L);
        assertTrue(Crc16Checksum.verifyChecksum(answer));
        assertArrayEquals(new byte[] {10, 20, 30}, Arrays.copyOfRange(answer, 4, 4 + answer[3]));
    }
}
