package standin.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.zalbenex.usw800.application.ApplicationContextHolder;
import de.zalbenex.usw800.comm.Connection;
import de.zalbenex.usw800.comm.Demultiplexer;
import de.zalbenex.usw800.comm.ListenerSource;
import de.zalbenex.usw800.comm.cascade.CascadeService;
import de.zalbenex.usw800.comm.tcp.SslCommManager;
import de.zalbenex.usw800.common.types.HostName;
import de.zalbenex.usw800.common.types.SerialNumberSchema;
import de.zalbenex.usw800.common.types.UswDemultiplexerUniqueKey;
import de.zalbenex.usw800.common.types.UswPort;
import de.zalbenex.usw800.plugins.units.miniplus.carrier.CarrierTypeManager;

import org.junit.After;
import org.junit.Test;

/**
 * The mini type: a device without password, keyed by serial and product number, logged in
 * anonymously through config/jaas_mini.conf.
 */
public class MiniStandInTest {
    private DeviceStandIn device;
    private Demultiplexer demux;

    @After
    public void disconnect() throws Exception {
        demux.connect();
        device.stop();
    }

    @Test
    public void anonymousLoginKeysTheDeviceBySerialAndProductNumber() throws Exception {
        // as USW800Application and USW800Frame set it up for the mini type
        System.setProperty("java.security.auth.login.config", getClass().getResource("/config/jaas_mini.conf").toString());
        device = new DeviceStandIn("mini", "MI0815", "", 1);
        int port = device.startTcp(0);
        demux = ApplicationContextHolder.getInstance().getContext().getBean(Demultiplexer.class);
        demux.setOption(new Connection.UniqueKeyModeOption(new SerialNumberSchema(SerialNumberSchema.SchemaKind.SERIAL_AND_PRODUCTNUMBER)));
        demux.replaceConnection(Connection.NetworkType.NETWORK_TCPIP, new SslCommManager((ListenerSource) demux));
        demux.setOption(new Connection.NetworkOption(Connection.NetworkType.NETWORK_TCPIP));
        demux.setOption(new Connection.ConfigOption(new HostName("127.0.0.1")));
        demux.setOption(new Connection.ProtocolOption(new UswPort(port)));
        demux.setOption(new Connection.SessionTimeoutOption(5000));
        demux.setOption(new Connection.PollIntervalOption(5000));

        UswDemultiplexerUniqueKey key = demux.connectWithKey(false);
        assertEquals("MI0815", key.getSerialNumber().getText());
        // a carrier the mini's screens know (ProductNumberLabelProvider, the carrier selection)
        assertNotNull(CarrierTypeManager.getInstance().getCarrierType2(key.getProductNumber()));
        assertEquals(key.getProductNumber(), CascadeService.readUfxInfo(null).getBootInfo());
        synchronized (device.state) {
            assertEquals(device.state.lockHolder != null, true);
        }
    }
}
